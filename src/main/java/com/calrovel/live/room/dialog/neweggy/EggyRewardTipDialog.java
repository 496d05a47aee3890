/*
 * Shows a centered dialog listing the prizes just won in a horizontal list. It plays an entrance
 * animation on the background container and offers a close button and a "smash again" button.
 * setData must run before init, because init hands the stored list to the adapter. The listener
 * set through setOnSmashEggAgainListen runs when the again button is pressed, and the dialog then
 * dismisses itself. Dismissing also cancels the entrance animation.
 */
package com.calrovel.live.room.dialog.neweggy;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.SimpleWebpView;
import com.galmeto.base.bean.EggyRewardModel;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 砸蛋中奖奖品提示
 */
public class EggyRewardTipDialog extends BaseDialogFragment {
    private RecyclerView recyclerView;
    /**
     * Filled by setData and passed to the adapter in init, so it is null until setData is called.
     */
    private ArrayList<EggyRewardModel.AwardBean> mList;
    private EggyRewardListAdapter rewardListAdapter;
    private Button btnEggyAgain;
    private ImageView btnClose;
    private RelativeLayout rlRewardBg;
    /**
     * Kept as a field so onDismiss can cancel it if the dialog closes while it is still playing.
     */
    private AnimationSet mModalInAnim;//出场动画

    public OnSmashEggAgainListen mListener;

    @Override
    public int getViewLayoutId() {
        return R.layout.dialog_fragment_eggy_reward_tips;
    }

    @Override
    public void init() {
        recyclerView=getView().findViewById(R.id.rvReward);
        btnEggyAgain=getView().findViewById(R.id.btnEggyAgain);
        btnClose=getView().findViewById(R.id.btnClose);
        rlRewardBg=getView().findViewById(R.id.rlRewardBg);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter gets mList itself; a later setData builds a new list that this adapter never
        // sees.
        rewardListAdapter=new EggyRewardListAdapter(R.layout.dialog_fragment_eggy_reward_item,mList);
        recyclerView.setAdapter(rewardListAdapter);

        //出场动画
        mModalInAnim = (AnimationSet) AnimationUtils.loadAnimation(getContext(), R.anim.modal_in);
        // Only the background container animates; the list and buttons move with it as its
        // children.
        rlRewardBg.startAnimation(mModalInAnim);


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnEggyAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, the again button does nothing, and the dialog stays open.
                if (mListener!=null){
                    mListener.smashEggAgain();
                    dismiss();

                }
            }
        });
    }
    @Override
    public void onDismiss(@NotNull DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mModalInAnim!=null){
            mModalInAnim.cancel();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Taps outside the dialog do not close it, so the buttons are the intended way out.
        getDialog().setCanceledOnTouchOutside(false);
    }
    @Override
    public void onStart() {
        super.onStart();
        // Applied on every start, so the dialog is centered again after it comes back to the
        // foreground.
        applyGravityStyle(GravityEnum.Center);
    }
    /**
     * Copies the caller's items into a fresh list, so later changes to the caller's list do not
     * reach the dialog.
     */
    public void setData(List<EggyRewardModel.AwardBean>  awardBeanList){
        mList=new ArrayList<>();
        mList.clear();
        mList.addAll(awardBeanList);
    }

    public class EggyRewardListAdapter extends BaseQuickAdapter<EggyRewardModel.AwardBean, BaseViewHolder> {
        public EggyRewardListAdapter(int layoutResId, ArrayList<EggyRewardModel.AwardBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EggyRewardModel.AwardBean item) {
            SimpleWebpView xWebpView=helper.getView(R.id.propBgWebp);
            // Joins prize name and count with "*", e.g. prop "Rose" with num 3 shows "Rose*3".
            helper.setText(R.id.tvPropName,item.getProp()+"*"+item.getNum());
            // Adds the 金币 suffix to the amount, e.g. 100 shows as "100金币".
            helper.setText(R.id.tvPropValue,String.format("%d金币",item.getAmount()));
            GlideHelper.loadImage((ImageView) helper.getView(R.id.ivPropImg),item.getImg());
            // Every item uses the same animated webp background, started automatically.
            xWebpView.setWebpResource(R.drawable.eggy_prop_bg);
            xWebpView.setAutoPlay(true);

        }
    }

    public interface OnSmashEggAgainListen{
        void smashEggAgain();
    }

    /**
     * Replaces any earlier listener; pass null to make the again button inert.
     */
    public void setOnSmashEggAgainListen(OnSmashEggAgainListen listen){
        this.mListener=listen;
    }
}
