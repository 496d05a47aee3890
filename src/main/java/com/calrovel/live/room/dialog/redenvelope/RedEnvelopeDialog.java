/*
 * Shows a centered red-envelope dialog that plays an entry animation, asks the live-room view
 * model to open the envelope when Open is tapped, and then flips to a success panel with the coin
 * amount or to a failure panel with the error text. The view-model observers start the flip
 * animator, and that animator's end listener picks the panel from isOpenSuccess, so each observer
 * sets that flag before starting the flip. setData must come before init, which reads the sender's
 * avatar and nickname. After an open result the listener gets that nickname, and all animations
 * are cancelled on dismiss.
 */
package com.calrovel.live.room.dialog.redenvelope;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.frame.mvvm.ViewModelFactory;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.OpenRedEnvelopeModel;
import com.galmeto.base.bean.RedEnvelopeInfoModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class RedEnvelopeDialog extends BaseDialogFragment implements View.OnClickListener {
    private Button btnOpen, btnAccept, btnFail;
    private LinearLayout llEnvelopClose, llEnvelopOpen, llEnvelopOpenFail;
    private RelativeLayout rootView;
    private TextView tvCoinNum, tvFailContent;

    private TextView tvNickname;
    private ImageView ivAvatar;
    private LiveRoomViewModel liveRoomViewModel;


    private RedEnvelopeInfoModel redEnvelopeModel;
    private boolean isOpened = false;
    /**
     * Read by the flip animator's end listener to choose between the success and failure panels.
     */
    private boolean isOpenSuccess = true;

    /**
     * Animators 1 to 4 form the entry animation, 5 and 6 the pulse on the Open button, and 7 the
     * flip that reveals the result.
     */
    private ObjectAnimator objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4, objectAnimator5, objectAnimator6, objectAnimator7;
    private AnimatorSet animatorSet1, animatorSet2;

    /**
     * Cancelling a set also cancels its child animators. Without this, the endlessly repeating
     * pulse would keep running after dismissal. The null checks cover a dismissal before init has
     * built the animators.
     */
    private void cancelAnimator() {
        if (animatorSet1 != null) {
            animatorSet1.cancel();
        }
        if (animatorSet2 != null) {
            animatorSet2.cancel();
        }

        if (objectAnimator7 != null) {
            objectAnimator7.cancel();
        }

    }

    private void setAnimators() {
        // Entry: rootView spins a full turn on Y while the closed envelope fades in and grows from
        // zero size, all four together over 1000 ms.
        objectAnimator1 = ObjectAnimator.ofFloat(rootView, "rotationY", 0.0f, 360.0f);
        objectAnimator1.setDuration(1000);
        objectAnimator1.setRepeatCount(0);
        objectAnimator2 = ObjectAnimator.ofFloat(llEnvelopClose, "alpha", 0.0f, 0.5f, 0.8f, 1.0f);
        objectAnimator2.setDuration(1000);
        objectAnimator3 = ObjectAnimator.ofFloat(llEnvelopClose, "scaleX", 0.0f, 1.0f);
        objectAnimator3.setDuration(1000);
        objectAnimator4 = ObjectAnimator.ofFloat(llEnvelopClose, "scaleY", 0.0f, 1.0f);
        objectAnimator4.setDuration(1000);

        animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(objectAnimator1, objectAnimator2, objectAnimator3, objectAnimator4);
        animatorSet1.start();

        // Pulse: each cycle scales the Open button 1.0 to 1.2 and back over 1500 ms, and a repeat
        // count of -1 makes it repeat without end.
        objectAnimator5 = ObjectAnimator.ofFloat(btnOpen, "scaleY", 1F, 1.2F, 1F);
        objectAnimator5.setDuration(1500);
        objectAnimator5.setRepeatCount(-1);

        objectAnimator6 = ObjectAnimator.ofFloat(btnOpen, "scaleX", 1F, 1.2F, 1F);
        objectAnimator6.setDuration(1500);
        objectAnimator6.setRepeatCount(-1);

        animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(objectAnimator5, objectAnimator6);
        // Delayed by the 1000 ms entry duration, so the pulse starts after the spin.
        animatorSet2.setStartDelay(1000);
        animatorSet2.start();


        // Built here but not started; only the open-result observers start this half-turn flip.
        objectAnimator7 = ObjectAnimator.ofFloat(rootView, "rotationY", 0.0f, -180.0f);
        objectAnimator7.setDuration(500);
        objectAnimator7.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android animators call onAnimationEnd after onAnimationCancel too, so the panel
                // swap also happens if the flip is cancelled on dismiss.
                llEnvelopClose.setVisibility(View.GONE);
                if (isOpenSuccess) {
                    llEnvelopOpen.setVisibility(View.VISIBLE);
                } else {
                    llEnvelopOpenFail.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        super.createViewModelAndObserveLiveData();

        // Passing this fragment to ViewModelProviders.of scopes the view model to this dialog, and
        // the factory gets the fragment's arguments.
        liveRoomViewModel = ViewModelProviders.of(this, new ViewModelFactory(App.getInstance(), getArguments())).get(LiveRoomViewModel.class);
        //开红包回调
        liveRoomViewModel.getOpenRedEnvelopeModelLiveData().observe(this, new Observer<CommonParseModel<OpenRedEnvelopeModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<OpenRedEnvelopeModel> commonParseModel) {
                // Null emissions are ignored. A non-200 code only shows a toast and leaves the
                // flip unstarted, so the closed envelope and its Open button stay on screen.
                if (commonParseModel != null) {
                    isOpened = true;
                    isOpenSuccess = true;
                    if (commonParseModel.code == 200) {
                        if (objectAnimator7 != null) {
                            objectAnimator7.start();
                        }
                        tvCoinNum.setText(commonParseModel.data.getCoin());
                        if (mListener != null) {
                            // The nickname comes from the model given to setData, not from the
                            // open response.
                            mListener.redEnvelopeOpened(redEnvelopeModel.getNickname());
                        }
                    } else {
                        ToastUtil.showToast(getContext(), commonParseModel.message);
                    }
                }
            }
        });
        liveRoomViewModel.getShowToastLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtil.showToast(getContext(), s);
            }
        });
        // Failure path: isOpenSuccess is set to false before the flip starts, so the end listener
        // shows the failure panel with this message.
        liveRoomViewModel.getOpenRedEnvelopeFailedLiveData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                ToastUtil.showToast(getContext(), s);
                isOpened = true;
                isOpenSuccess = false;
                tvFailContent.setText(s);
                if (objectAnimator7 != null) {
                    objectAnimator7.start();
                }
                if (mListener != null) {
                    // The listener is told about failed opens as well, with the same nickname.
                    mListener.redEnvelopeOpened(redEnvelopeModel.getNickname());
                }
            }
        });
    }

    @Override
    public void init() {
        isOpened = false;
        btnOpen = getView().findViewById(R.id.btnOpen);
        llEnvelopClose = getView().findViewById(R.id.llEnvelopClose);
        llEnvelopOpen = getView().findViewById(R.id.llEnvelopOpen);
        llEnvelopOpenFail = getView().findViewById(R.id.llEnvelopOpenFail);
        rootView = getView().findViewById(R.id.rootView);
        tvFailContent = getView().findViewById(R.id.tvFailContent);
        tvCoinNum = getView().findViewById(R.id.tvCoinNum);
        btnAccept = getView().findViewById(R.id.btnAccept);
        ivAvatar = getView().findViewById(R.id.ivAvatar);
        tvNickname = getView().findViewById(R.id.tvNickname);
        btnFail = getView().findViewById(R.id.btnFail);

        btnOpen.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
        btnFail.setOnClickListener(this);


        // Needs redEnvelopeModel from setData; if it is null, this throws.
        GlideHelper.loadAvatar(ivAvatar, redEnvelopeModel.getAvatar());
        tvNickname.setText("恭喜" + redEnvelopeModel.getNickname() + "获得女神垂青");

        //开始屏幕旋转动画
        setAnimators();
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_red_envelope;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btnOpen:
                // Only sends the request; the result arrives through the observers set up in
                // createViewModelAndObserveLiveData. The button is not disabled, so each tap sends
                // another request.
                liveRoomViewModel.getRedPackets();
                break;
            case R.id.btnAccept:
            // Accept on the success panel and the button on the failure panel both just close the
            // dialog.
            case R.id.btnFail:
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);
        cancelAnimator();
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);
    }

    public void setData(RedEnvelopeInfoModel data) {
        this.redEnvelopeModel = data;
    }

    /**
     * Public and nullable, so each call site checks it before use.
     */
    public OnRedEnvelopeListen mListener;

    public void setOnRedEnvelopeListen(OnRedEnvelopeListen listen) {
        this.mListener = listen;
    }

    public interface OnRedEnvelopeListen {
        void redEnvelopeOpened(String nickname);
    }
}
