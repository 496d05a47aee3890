/*
 * Shows a bottom-anchored dialog with a host's avatar and username taken from a LiveModel, plus a
 * follow button that reports clicks to an OnFollowListener. The caller must pass the model through
 * setData before init runs. The caller also handles the follow action itself and any dismissal.
 */
package com.calrovel.live.room.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class FollowTipDialog extends BaseDialogFragment {
    private ImageView ivHeadImg;
    private TextView tvName;
    private Button btnFollow;
    private LiveModel mLiveModel;
    private OnFollowListener listener;

    @Override
    public void init() {
        ivHeadImg = getView().findViewById(R.id.ivHeadImg);
        tvName = getView().findViewById(R.id.tvName);
        btnFollow = getView().findViewById(com.kuaimao.video.R.id.btnFollow);

        // Reads mLiveModel and its host with no null check, so the model from setData and its host
        // must both be present by now.
        GlideHelper.loadAvatar(ivHeadImg, mLiveModel.getHost().getAvatar());
        tvName.setText(mLiveModel.getHost().getUsername());

        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Following does not close the dialog, and with no listener set the click does
                // nothing.
                if (listener != null) {
                    listener.onFollow();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_follow_tip;
    }

    /**
     * The model is read once when init fills the views, so a later call does not change a dialog
     * already shown.
     */
    public void setData(LiveModel model) {
        mLiveModel = model;
    }

    public void setOnFollowListener(OnFollowListener listener) {
        this.listener = listener;
    }

    public interface OnFollowListener {
        void onFollow();
    }
}
