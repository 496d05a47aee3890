/*
 * RecyclerView adapter that binds each PK candidate's avatar, level badge, score, nickname and ID
 * into a row. It routes the row's start button to OnPKRoomListener.startPk with that candidate's
 * uid.
 */
package com.calrovel.live.room.pk;

import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.calrovel.live.utils.DrawableUtility;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.galmeto.base.bean.pk.PKListBean;

import java.util.List;

public class PKListAdapter extends BaseQuickAdapter<PKListBean, BaseViewHolder> {
    private OnPKRoomListener mListener;

    public PKListAdapter(int layoutResId, @Nullable List<PKListBean> data, OnPKRoomListener listener) {
        super(layoutResId, data);
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, PKListBean item) {
        GlideHelper.load(((ImageView) helper.getView(R.id.pkAvatar)), item.getAvatar());
        FrameLayout flPKLevel = helper.getView(R.id.flPKLevel);
        // The badge background is chosen by DrawableUtility from the candidate's level.
        flPKLevel.setBackgroundResource(DrawableUtility.getLevelDrawable(item.getLevel()));
        TextView tvPKGrade = helper.getView(R.id.tvPKGrade);
        // The score text uses a font loaded from the app's assets on every bind.
        Typeface typeface = Typeface.createFromAsset(tvPKGrade.getContext().getAssets(), "DINCond-Bold.otf");
        tvPKGrade.setTypeface(typeface);
        helper.setText(R.id.tvPKGrade, item.getScore());
        helper.setText(R.id.pkName, item.getNickname());
        helper.setText(R.id.pkId, "ID:" + item.getUid());
        // With no listener passed at construction, the start button gets no click handler from
        // this adapter.
        if (mListener!= null) {
            helper.setOnClickListener(R.id.btnStartPk, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The uid is captured from this bind's item, so a recycled row reports
                    // whichever candidate it last showed.
                    mListener.startPk(item.getUid());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }
}
