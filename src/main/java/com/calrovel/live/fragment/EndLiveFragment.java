/*
 * Shows an end-of-broadcast summary and lets the user share it as an image on the Wechat or
 * Wechat_Circle platform. Each value is written twice: once into the on-screen widgets and once
 * into a parallel set inside shareView, which bindShareViews binds to the fields ending in 2.
 * initView binds both sets, asks the view model for a QR code, and fills the summary from the
 * serialized EndLiveModel in the arguments. The QR result comes back through observeLiveData and
 * goes only into the share card. A share click snapshots shareView into a bitmap, shows a loading
 * dialog and hands the bitmap to UShare; onResume closes that dialog.
 */
package com.calrovel.live.fragment;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.share.Platform;
import com.quararen.share.UShare;
import com.quararen.share.UShareEntity;
import com.quararen.share.UShareListener;
import com.calrovel.live.R;
import com.calrovel.live.room.viewmodel.LiveRoomViewModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.EndLiveModel;
import com.galmeto.base.bean.GuardianModel;
import com.galmeto.base.bean.QrCodeModel;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class EndLiveFragment extends com.galmeto.base.BaseFragment<LiveRoomViewModel> implements View.OnClickListener
{

    Button confirmButton;
    ImageView coverImage;
    /**
     * weChatButton shares to Platform.Wechat and shareWeChatButton shares to
     * Platform.Wechat_Circle; onClick tells them apart by view id.
     */
    ImageView weChatButton, shareWeChatButton;
    /**
     * Only this container is captured for sharing. Its child widgets repeat the on-screen summary,
     * so the shared image shows only what was written into the suffix-2 fields.
     */
    RelativeLayout shareView;
    TextView hostNameText, coinsText, idText, bestName1, bestCoin1, bestName2, bestCoin2, bestName3, bestCoin3;
    ImageView bestHead1, bestHead2, bestHead3;
    /**
     * Set from the "liveTime" argument string at the end of initView.
     */
    private String liveTime;
    /**
     * These are the share-card copies of the on-screen widgets, bound from shareView in
     * bindShareViews. A value that must appear in the shared image has to be written here as well
     * as on screen.
     */
    private ImageView coverImage2;
    private TextView idText2;
    private TextView hostNameText2;
    private TextView bestName12;
    private ImageView bestHead12;
    private TextView bestName22;
    private ImageView bestHead22;
    private TextView bestName32;
    private ImageView bestHead32;
    private TextView coinsText2;
    private TextView bestCoin12;
    private TextView bestCoin22;
    private TextView bestCoin32;
    /**
     * Bound in initView from the fragment root rather than through bindShareViews, and written
     * only by showLiveInfo.
     */
    private TextView liveTimeText;
    /**
     * Lives inside shareView and is filled only by the QR code observer.
     */
    private ImageView qrCodeImage;

    private List<GuardianModel> guardians = new ArrayList<>();

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_endlive;
    }

    @Override
    protected void setViewData(Bundle saveInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    /**
     * Returns nothing; the response is delivered through getQrCodeLiveData, which observeLiveData
     * watches.
     */
    private void requestQrCode(){
        viewModel.getQrCodeImage();
    }

    @Override
    protected void initView(View view) {
        confirmButton = (Button) view.findViewById(R.id.btnConfirm);
        coverImage = (ImageView) view.findViewById(R.id.img);
        weChatButton = view.findViewById(com.kuaimao.video.R.id.btnWeChat);
        shareWeChatButton = view.findViewById(R.id.shareWeiChat);
        shareView = view.findViewById(R.id.share_view);
        hostNameText = view.findViewById(R.id.str);
        coinsText = view.findViewById(R.id.strCoins);
        idText = view.findViewById(R.id.strId);


        bestHead1 = view.findViewById(R.id.iv_head_best1);
        bestHead2 = view.findViewById(R.id.iv_head_best2);
        bestHead3 = view.findViewById(R.id.iv_head_best3);

        bestName1 = view.findViewById(R.id.tv_name_best1);
        bestName2 = view.findViewById(R.id.tv_name_best2);
        bestName3 = view.findViewById(R.id.tv_name_best3);

        bestCoin1 = view.findViewById(R.id.tv_coin_best1);
        bestCoin2 = view.findViewById(R.id.tv_coin_best2);
        bestCoin3 = view.findViewById(R.id.tv_coin_best3);

        liveTimeText = view.findViewById(R.id.tvLiveTime);
        // Must run before showLiveInfo, because that method writes to the share-card fields. If
        // those fields were still null, its setText calls would throw a NullPointerException.
        bindShareViews(shareView);
        // The image is not set here; the observer in observeLiveData loads it into qrCodeImage
        // when the view model publishes the result.
        requestQrCode();
        confirmButton.setOnClickListener(this);
        weChatButton.setOnClickListener(this);
        shareWeChatButton.setOnClickListener(this);

        Bundle bundle = getArguments();
        // A missing "liveModel" entry yields null, which skips showLiveInfo and leaves the
        // layout's default texts and images in place.
        EndLiveModel liveModel =(EndLiveModel) bundle.getSerializable("liveModel");
        if(liveModel!=null){
            showLiveInfo(liveModel);
        }

        liveTime=getArguments().getString("liveTime");
    }

    @Override
    protected void observeLiveData() {
        viewModel.getQrCodeLiveData().observe(this,new Observer<CommonParseModel<QrCodeModel>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<QrCodeModel> qrCodeModelCommonParseModel) {
                // Only the wrapper is null-checked. The ercode image URL from its data is loaded
                // by Glide into the share card's qrCodeImage, so it appears in shared bitmaps
                // captured after it arrives.
                if(qrCodeModelCommonParseModel!=null){
                    Glide.with(getContext()).load(qrCodeModelCommonParseModel.data.getErcode_image()).into(qrCodeImage);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The click is dispatched by view id. The two share branches differ only in the Platform
        // they pass to UShareEntity.
        int vId = v.getId();
        if (vId == R.id.btnConfirm) {
            // Finishing the host activity is attempted only while the fragment is added, which is
            // when getActivity returns a non-null activity.
            if (isAdded()) {
                getActivity().finish();

            }
        } else if (vId == com.kuaimao.video.R.id.btnWeChat) {
            // The loading dialog stays up until onResume cancels it; the share listener never
            // dismisses it.
            LoadingDialog.getInstance().showLoadingDialog(getActivity());
            UShareEntity uShareEntity = new UShareEntity(Platform.Wechat);
            // The bitmap is taken at click time, so it holds whatever summary and QR image had
            // loaded by then.
            uShareEntity.setPayload(captureView((View) shareView));
            UShare.share(getActivity(), uShareEntity, shareListener);
        }else if (vId == R.id.shareWeiChat) {
            LoadingDialog.getInstance().showLoadingDialog(getActivity());
            UShareEntity uShareEntity = new UShareEntity(Platform.Wechat_Circle);
            uShareEntity.setPayload(captureView((View) shareView));
            UShare.share(getActivity(), uShareEntity, shareListener);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * onStart shows a toast only for the QQ and QZONE platforms, while onResult shows the same
     * toast for any platform. onCancel and onError do nothing.
     */
    public UShareListener shareListener = new UShareListener() {
        @Override
        public void onStart(Platform platform) {
            if (platform.equals(Platform.QQ) || platform.equals(Platform.QZONE)) {
                ToastUtils.show(getContext(),"分享成功");
            }
        }

        @Override
        public void onCancel(Platform platform) {
        }

        @Override
        public void onResult(Platform platform) {
            ToastUtils.show(getContext(),"分享成功");
        }

        @Override
        public void onError(Platform platform, Throwable throwable) {
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the loading dialog opened by a share click whenever this fragment resumes.
        LoadingDialog.getInstance().cancelLoadingDialog();
    }

    private void bindShareViews(RelativeLayout shareView){
        coverImage2 = shareView.findViewById(R.id.img2);
        hostNameText2 = shareView.findViewById(R.id.str2);
        idText2 = shareView.findViewById(R.id.strId2);

        bestHead12 = shareView.findViewById(R.id.iv_head_best12);
        bestHead22 = shareView.findViewById(R.id.iv_head_best22);
        bestHead32 = shareView.findViewById(R.id.iv_head_best32);

        bestName12 = shareView.findViewById(R.id.tv_name_best12);
        bestName22 = shareView.findViewById(R.id.tv_name_best22);
        bestName32 = shareView.findViewById(R.id.tv_name_best32);

        coinsText2 = shareView.findViewById(R.id.strCoins2);
        bestCoin12 = shareView.findViewById(R.id.tv_coin_best12);
        bestCoin22 = shareView.findViewById(R.id.tv_coin_best22);
        bestCoin32 = shareView.findViewById(R.id.tv_coin_best32);
        qrCodeImage = shareView.findViewById(R.id.iv_qr_code);
    }


    /**
     * Assumes getData, getRecord and getHost all return non-null values. The cover, host name,
     * gain and diamond ID are written to both the share card and the on-screen widgets, while the
     * duration is written only to liveTimeText.
     */
    private void showLiveInfo(EndLiveModel model) {
        GlideHelper.loadImage(coverImage2, model.getData().getRecord().getCover());
        hostNameText2.setText(model.getData().getRecord().getHost().getUsername());
        // The null check is on the current live gain, which is the value formatted; when it is
        // null the text shows "0".
        if(model.getData().getCurrentLiveGain()!=null){
            coinsText2.setText(Utility.formatWanYiCount(model.getData().getCurrentLiveGain()));
        }else{
            coinsText2.setText("0");
        }
        // When the time span is null or empty, liveTimeText keeps its layout text. Otherwise the
        // span must be a decimal integer string, because Long.parseLong throws
        // NumberFormatException on anything else.
        if(!TextUtils.isEmpty(model.getData().getTodayTimeSpan())){
            liveTimeText.setText(Utility.formatDuration(Long.parseLong(model.getData().getTodayTimeSpan())));
        }
        // Both ID labels use the same literal prefix followed by the host's uid.
        idText2.setText("钻石ID:  " + model.getData().getRecord().getHost().getUid());

        idText.setText("钻石ID:  " + model.getData().getRecord().getHost().getUid());

        hostNameText.setText(model.getData().getRecord().getHost().getUsername());
        if(model.getData().getCurrentLiveGain()!=null){
            coinsText.setText(Utility.formatWanYiCount(model.getData().getCurrentLiveGain()));
        }else{
            coinsText.setText("0");
        }
        GlideHelper.loadImage(coverImage, model.getData().getRecord().getCover());
    }

    /**
     * Ranks 1 to 3 each fill one share-card slot and the matching on-screen slot with the same
     * avatar, nickname and formatted amount. Any other rank is ignored.
     */
    private void showGuardian(GuardianModel model, int rank) {
        if (rank == 1) {
            GlideHelper.loadImage(bestHead12, model.getAvatar());
            bestName12.setText(model.getNickname());
            bestCoin12.setText(Utility.formatWanYiCount(model.getAmount()));

            GlideHelper.loadImage(bestHead1, model.getAvatar());
            bestName1.setText(model.getNickname());
            bestCoin1.setText(Utility.formatWanYiCount(model.getAmount()));
        } else if (rank == 2) {
            GlideHelper.loadImage(bestHead22, model.getAvatar());
            bestName22.setText(model.getNickname());
            bestCoin22.setText(Utility.formatWanYiCount(model.getAmount()));
            GlideHelper.loadImage(bestHead2, model.getAvatar());
            bestName2.setText(model.getNickname());
            bestCoin2.setText(Utility.formatWanYiCount(model.getAmount()));
        } else if (rank == 3) {
            GlideHelper.loadImage(bestHead32, model.getAvatar());
            bestName32.setText(model.getNickname());
            bestCoin32.setText(Utility.formatWanYiCount(model.getAmount()));

            GlideHelper.loadImage(bestHead3, model.getAvatar());
            bestName3.setText(model.getNickname());
            bestCoin3.setText(Utility.formatWanYiCount(model.getAmount()));
        }
    }

    // Renders the view into a bitmap of its measured size.
    private Bitmap captureView(View view) {
        // The view must already be measured, because Bitmap.createBitmap rejects a zero width or
        // height. ARGB_8888 uses 4 bytes per pixel, so a 720×1280 card takes 3,686,400 bytes.
        Bitmap b = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        // Draws the view and its children in their current state onto the bitmap-backed canvas.
        view.draw(c);
        return b;
    }

}
