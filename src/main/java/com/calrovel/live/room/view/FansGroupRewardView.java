/*
 * Displays one fans-group reward tier and reports taps on it. setRewardStatus stores the reward
 * data and uses its receive code (0 not received, 1 received, 2 can receive) to pick which of the
 * four child views show. The getters read back the stored data, and a tap in rlClick hands that
 * same data to the registered listener. setReceiveReward switches to the received look without
 * changing the stored data.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.galmeto.base.bean.FansChatGroupModel;

@NBSInstrumented
public class FansGroupRewardView extends RelativeLayout implements View.OnClickListener {
    private TextView tvTarget;
    private TextView tvRewardNum;
    private ImageView ivCanReceive;
    private ImageView ivReceived;
    private RelativeLayout rlClick;

    private FansChatGroupModel.RewardBean mRewardBean;

    private OnFansRewardListener listener;

    /**
     * Clicks are taken only from rlClick, not the whole view.
     */
    public FansGroupRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.view_fans_group_reward, null);
        tvTarget = view.findViewById(R.id.tvTarget);
        tvRewardNum = view.findViewById(R.id.tvRewardNum);
        ivCanReceive = view.findViewById(R.id.ivCanReceive);
        ivReceived = view.findViewById(R.id.ivReceived);
        rlClick = view.findViewById(R.id.rlClick);
        rlClick.setOnClickListener(this);
        addView(view);
    }


    /**
     * Returns 0 until setRewardStatus has stored non-null data.
     */
    public int getRewardLv() {
        if (mRewardBean != null) {
            return mRewardBean.getLv();
        }
        return 0;
    }

    /**
     * 0:未领取，1:已领取，2:可领取
     */
    public int getRewardStatus() {
        // Before any data is set this returns 0, the same code as not received, so the two cases
        // look alike.
        if (mRewardBean != null) {
            return mRewardBean.getIs_receive();
        }
        return 0;
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The listener gets null if setRewardStatus never stored data.
        if (listener != null) {
            listener.getReward(mRewardBean);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setOnFansRewardListener(OnFansRewardListener listener) {
        this.listener = listener;
    }

    /**
     * 设置已领取
     */
    public void setReceiveReward() {
        // Only visibility changes; the stored data and getRewardStatus keep their old value.
        tvTarget.setVisibility(GONE);
        tvRewardNum.setVisibility(GONE);
        ivCanReceive.setVisibility(GONE);
        ivReceived.setVisibility(VISIBLE);
    }


    /**
     * 设置领取状态
     */
    public void setRewardStatus(FansChatGroupModel.RewardBean rewardBean) {
        // A null argument is ignored, leaving the previous data and look in place.
        if (rewardBean != null) {
            //0:未领取，1:已领取，2:可领取
            mRewardBean = rewardBean;
            // A code other than 0, 1 or 2 still stores the data and sets the texts but keeps the
            // current visibilities.
            if (rewardBean.getIs_receive() == 0) {
                tvTarget.setVisibility(VISIBLE);
                tvRewardNum.setVisibility(VISIBLE);
                ivCanReceive.setVisibility(GONE);
                ivReceived.setVisibility(GONE);
            } else if (rewardBean.getIs_receive() == 1) {
                tvTarget.setVisibility(GONE);
                tvRewardNum.setVisibility(GONE);
                ivCanReceive.setVisibility(GONE);
                ivReceived.setVisibility(VISIBLE);
            } else if (rewardBean.getIs_receive() == 2) {
                tvTarget.setVisibility(GONE);
                tvRewardNum.setVisibility(VISIBLE);
                ivCanReceive.setVisibility(VISIBLE);
                ivReceived.setVisibility(GONE);
            }

            // With num 10 and reward 50 the texts read 新粉+10 and 50钻.
            tvTarget.setText("新粉+" + rewardBean.getNum());
            tvRewardNum.setText(rewardBean.getReward() + "钻");
        }
    }

    public interface OnFansRewardListener {
        void getReward(FansChatGroupModel.RewardBean mRewardBean);
    }
}
