/*
 * A placeholder view for a host who is not live. It inflates its own layout, shows the host's
 * name, avatar and cover from a LiveModel through GlideHelper, and sends confirm-button taps to an
 * OnBackLiveListener. Data arrives through setData after construction. The listener is read at
 * click time, so it can be set at any point.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.live.LiveModel;

public class AnchorNoLiveView extends RelativeLayout {
    Button btnConfirm;
    ImageView ivAnchorImg;
    TextView nickName;
    ImageView ivAnchorCover;
    private OnBackLiveListener mOnBackLiveListener;
    LiveModel mLiveModel;

    public AnchorNoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent and added at the end of the constructor, so the inflated root's
        // layout_ attributes are ignored and it takes this RelativeLayout's default parameters.
        View view = inflater.inflate(R.layout.view_anchor_no_live, null);
        btnConfirm = view.findViewById(R.id.btnConfirm);
        ivAnchorImg = view.findViewById(R.id.img);
        nickName = view.findViewById(R.id.str);
        ivAnchorCover = view.findViewById(R.id.ivAnchorCover);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Nothing happens on tap until a listener has been set.
                if (mOnBackLiveListener != null) {
                    mOnBackLiveListener.onRoomBack();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        if (mLiveModel != null) {
            nickName.setText(mLiveModel.getHost().getUsername());
            GlideHelper.loadImage(ivAnchorImg, mLiveModel.getHost().getAvatar());
            GlideHelper.loadCoverImage(ivAnchorCover,mLiveModel.getCover());
        }

        addView(view);
    }

    /**
     * Stores the model and updates the name, avatar and cover at once. The constructor has always
     * assigned the views, so the guard passes after construction. The model and its host must be
     * non-null.
     */
    public void setData(LiveModel liveModel) {
        mLiveModel = liveModel;
        if (nickName != null && ivAnchorImg != null) {
            nickName.setText(mLiveModel.getHost().getUsername());
            GlideHelper.loadImage(ivAnchorImg, mLiveModel.getHost().getAvatar());
            GlideHelper.loadCoverImage(ivAnchorCover, mLiveModel.getCover());
        }
    }

    public void setOnBackLiveListener(OnBackLiveListener listener) {
        mOnBackLiveListener = listener;
    }

    public interface OnBackLiveListener {
        void onRoomBack();
    }
}
