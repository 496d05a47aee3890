/*
 * Shows a centered dialog with the picked card image and either a coin reward message or a
 * no-reward message, both taken from a PickGoddessRewardModel. setData must be called before init
 * runs, because init reads the model at once to choose the image and text. The confirm button only
 * dismisses the dialog.
 */
package com.calrovel.live.room.dialog.pick;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.calrovel.live.R;
import com.galmeto.base.bean.PickGoddessRewardModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

public class PickGoddessRewardDialog extends BaseDialogFragment {
    private ImageView ivRewardGoddess;
    private TextView tvRewardCoin;
    private Button btnConfirm;

    private PickGoddessRewardModel model;
    /**
     * Card drawables in goddess-number order, so number n maps to index n-1.
     */
    private Integer[] goddessRes = new Integer[]{
            R.drawable.pick_goddess_card1_n,
            R.drawable.pick_goddess_card2_n,
            R.drawable.pick_goddess_card3_n,
            R.drawable.pick_goddess_card4_n
    };


    @Override
    public void init() {
        ivRewardGoddess = getView().findViewById(R.id.ivRewardGoddess);
        tvRewardCoin = getView().findViewById(R.id.tvRewardCoin);
        btnConfirm = getView().findViewById(R.id.btnConfirm);

        // For example, getGoddess() of 3 gives index 2 and the third card drawable; a value
        // outside 1 to 4 throws ArrayIndexOutOfBoundsException.
        ivRewardGoddess.setBackgroundResource(goddessRes[model.getGoddess()-1]);
        // Only an is_award of exactly 1 shows the message with the coin amount; any other value
        // shows the fixed no-reward text.
        if (model.getIs_award() == 1) {
            tvRewardCoin.setText("恭喜获得金币 "+model.getCoin());
        }else {
            tvRewardCoin.setText("未能获得奖励明天加油吧");
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_pick_goddess_reward;
    }

    @Override
    public void onStart() {
        super.onStart();
        applyGravityStyle(GravityEnum.Center);

    }

    public void setData(PickGoddessRewardModel model) {
        this.model = model;
    }
}
