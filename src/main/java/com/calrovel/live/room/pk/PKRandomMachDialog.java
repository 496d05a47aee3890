/*
 * Bottom-anchored dialog that runs a random PK opponent search. On init it shows the user's own
 * avatar with a matching animation, picks a random second between 51 and 57, and starts a
 * 60-second countdown. On the tick whose remaining seconds equal that pick, it asks
 * PKRoomViewModel for a random opponent. A successful reply stops the countdown, shows both
 * avatars with a match animation and hands the opponent's uid to OnPKRoomListener.startPk. The
 * dialog dismisses itself when that animation stops, on any toast message from the view model, or
 * on cancel, and dismissal tears down the timer and drops the listener.
 */
package com.calrovel.live.room.pk;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.ut.TimeUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.viewmodel.PKRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.bean.PKRandomModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.helper.UserInfoManager;

import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @Description: PK 匹配对手
 */
public class PKRandomMachDialog extends BaseDialogFragment {

    private RelativeLayout rlMachIng;
    private RelativeLayout rlMachSuccess;
    private TextView tvCountTime;
    private TextView tvCancel;
    private ImageView ivAvatar;
    private SimpleWebpView pkMatchingWebp;
    private CountDownTimer countDownTimer;
    private String auid;
    private ImageView ivHomeAvatar;
    private ImageView ivOtherAvatar;

    private OnPKRoomListener mListener;

    public void setOnPKRoomListener(OnPKRoomListener listener){
        this.mListener = listener;

    }
    private void startCountTime() {
        if (countDownTimer == null) {
            // 60 s in total with 1 s ticks; the label shows the remaining whole seconds through
            // TimeUtil.format.
            countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    tvCountTime.setText(TimeUtil.format((int) (millisUntilFinished / 1000)));
                    // For example, with machTime 54 the request goes out on the tick showing 54,
                    // about six seconds in.
                    if (millisUntilFinished / 1000 == machTime) {
                        viewModel.randPK();
                    }
                }

                @Override
                public void onFinish() {
                    // A timeout only clears the timer; no request is made and the dialog stays
                    // open.
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }.start();
        }
    }

    /**
     * Candidate trigger seconds; init picks one at random, so the request goes out 3 to 9 seconds
     * after the countdown starts.
     */
    private int[] machTimeArray = new int[]{57, 56, 55, 54, 53, 52, 51};
    private Random random;
    /**
     * Replaced in init before the timer starts, so this initial 2 is never compared against.
     */
    private int machTime = 2;
    private PKRoomViewModel viewModel;
    private SimpleWebpView pkMateWebp;

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();
        // The view model is scoped to this dialog and built from the dialog's arguments.
        viewModel = ViewModelProviders.of(this,
                new ViewModelFactory(App.getInstance(), getArguments()))
                .get(PKRoomViewModel.class);
        viewModel.getPkRandomLiveData().observe(this, new Observer<CommonParseModel<PKRandomModel>>() {
            @Override
            public void onChanged(CommonParseModel<PKRandomModel> pkRandomModelCommonParseModel) {
                if (pkRandomModelCommonParseModel.code == 200) {
                    auid = pkRandomModelCommonParseModel.data.getUid();
                    if (countDownTimer != null) {
                        // Cancelled but not nulled, so countDownTimer stays non-null until
                        // onDismiss and startCountTime would not rebuild it.
                        countDownTimer.cancel();
                    }
                    GlideHelper.load(ivHomeAvatar, UserInfoManager.INSTANCE.getUserInfo().getAvatar());
                    GlideHelper.load(ivOtherAvatar, pkRandomModelCommonParseModel.data.getAvatar());
                    rlMachSuccess.setVisibility(View.VISIBLE);
                    rlMachIng.setVisibility(View.GONE);
                    pkMateWebp.setWebpResource(R.drawable.pk_mate);
                    pkMateWebp.setAutoPlay(true);
                    // An empty uid still switches to the success layout but skips startPk.
                    if (mListener != null && !TextUtils.isEmpty(auid)){
                        mListener.startPk(auid);

                    }
                }
            }
        });
        viewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
              ToastUtils.show(getContext(),s);
                // Every message posted to the toast LiveData also closes the dialog.
                PKRandomMachDialog.this.dismiss();
            }
        });
    }

    @Override
    public void init() {
        rlMachIng = getView().findViewById(R.id.rlMachIng);
        rlMachSuccess = getView().findViewById(R.id.rlMachSuccess);
        tvCountTime = getView().findViewById(R.id.tvCountTime);
        tvCancel = getView().findViewById(R.id.tvCancel);
        ivAvatar = getView().findViewById(R.id.ivAvatar);
        ivHomeAvatar = getView().findViewById(R.id.ivHomeAvatar);
        ivOtherAvatar = getView().findViewById(R.id.ivOtherAvatar);
        pkMatchingWebp = getView().findViewById(R.id.pkMatchingWebp);
        pkMateWebp = getView().findViewById(R.id.pkMateWebp);
        GlideHelper.load(ivAvatar, UserInfoManager.INSTANCE.getUserInfo().getAvatar());
        pkMatchingWebp.setWebpResource(R.drawable.pk_mach);
        pkMatchingWebp.setAutoPlay(true);
        random = new Random();
        // nextInt(7) yields an index from 0 to 6, so machTime is one of 51 to 57.
        machTime = machTimeArray[random.nextInt(machTimeArray.length)];
        startCountTime();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        pkMateWebp.setWebpPlayListener(new SimpleWebpView.WebpPlayListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // Dismisses once the match animation stops playing, ending a successful pairing.
                dismiss();
            }
        });
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_pk_random_mach;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Frees the matching animation; pkMateWebp is not released here.
        pkMatchingWebp.release();
        if (mListener!= null){
            mListener = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bottom gravity is applied again on every start.
        applyGravityStyle(GravityEnum.Bottom);
    }
}
