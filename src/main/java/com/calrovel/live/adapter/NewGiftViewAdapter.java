/*
 * Binds one page of a paged gift grid and drives gift selection. A caller first passes each tap to
 * updateSelection, which stores the selected global index and steps or restarts a counter over a
 * shared list of send amounts. The caller then has the rows rebound. convert compares each row's
 * global index with the stored one, reports the chosen amount to the listener from inside binding,
 * and highlights that row. Category 3 gifts cycle through App.specialmultiLick and other gifts
 * through App.multiLick, and reset clears the selection and the counter.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.GiftModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewGiftViewAdapter extends CommonAdapter<GiftModel> {

    private OnClickItemListener itemClickListener;
    /**
     * Global index of the selected gift across all pages, compared with currentPosition during
     * binding; reset sets it to -1.
     */
    private int selectedPosition;
    private int currentPosition;
    private Context context;
    private boolean isSelected = false; // 是否选中

    private String lastClickValue = ""; // 记录上次点击的值
    /**
     * Index into multiLickValues for the amount shown on the selected multi-send gift;
     * updateSelection steps it and wraps it back to 0.
     */
    private int clickCount = 0;
    /**
     * Points at whichever App list the most recently bound row chose, so updateSelection wraps
     * against that list's size.
     */
    private ArrayList<String> multiLickValues;

    private Animation scaleAnimation;
    private int pageSize;
    private int pageIndex;

    public interface OnClickItemListener {
        void onMultiClick(String value, int isSingle);

        void onGiftClick(String value,GiftModel giftModel);
    }

    public NewGiftViewAdapter(Context context,
                              int layoutId,
                              List<GiftModel> mDatas,
                              int pageSize,int pageIndex,
                              OnClickItemListener itemClickListener) {
        super(context, layoutId, mDatas);
        this.context   = context;
        this.mDatas    = mDatas;
        this.pageSize  =pageSize;
        this.pageIndex =pageIndex;
        this.itemClickListener = itemClickListener;
        // One animation is loaded here and reused by every row this adapter binds.
        scaleAnimation = AnimationUtils.loadAnimation(this.context, R.anim.gift_select_scale_anim);
    }


    @Override
    protected void convert(ViewHolder holder, GiftModel giftModel, int position) {
        // Category 3 gifts take their amounts from App.specialmultiLick; every other category uses
        // App.multiLick.
        if(giftModel.getCategory() == 3){
            multiLickValues    = App.specialmultiLick;
        }else {
            multiLickValues    = App.multiLick;
        }
        // Turns the page-local position into an index over all pages: with pageSize 8 and
        // pageIndex 2, position 3 gives 19.
        currentPosition = position + (pageSize * pageIndex);//当前位置
        TextView strPic         = holder.getView(R.id.strPic);
        TextView strName        = holder.getView(R.id.strName);
        // Hidden first; the viplimit checks below show it again for values 1 to 5.
        holder.getView(R.id.iv_nobility_icon).setVisibility(View.GONE);
        GlideHelper.loadImage((ImageView) holder.getView(R.id.giftView), giftModel.getImg());
        if (giftModel.getIs_fans() == 1) {//粉丝专属标识
            strPic.setText("粉丝专属");
            strPic.setTextColor(ContextCompat.getColor(context, R.color.color_FA36FF));
        } else {
            strPic.setText(Utility.formatWanYiCount(giftModel.getPrice()));
            strPic.setTextColor(ContextCompat.getColor(context, R.color.color_AFAFAF));
        }
        if (giftModel.getIs_prop() != 1) {
            strName.setText(giftModel.getName());
        }else {
            // Props show their held count with the 个 suffix in place of the gift name.
            strName.setText(giftModel.getNum()+"个");
        }
        // A multi_click of "1" marks a gift sent in cycling amounts; getMulti_click must not
        // return null here.
        if(giftModel.getMulti_click().equals("1")){
            // The selected multi-send row reports the current amount with flag 0 to both listener
            // methods, so binding itself notifies the caller; clickCount 2 picks the third entry
            // of the list.
            if (selectedPosition == currentPosition && isSelected) {
                holder.setVisible(R.id.strNum,true);
                String clickValue = multiLickValues.get(clickCount);
                if(itemClickListener != null){
                    itemClickListener.onGiftClick(clickValue,giftModel);
                    itemClickListener.onMultiClick(clickValue,0);

                }
                holder.setText(R.id.strNum,String.format("x%s",clickValue));
            }else {
                holder.setVisible(R.id.strNum,false);
                holder.b(R.id.rootGiftView, R.drawable.giftview_tre);
            }
        }else {
            // Every other gift reports an amount of "1" with flag 1 when its row is the selected
            // one.
            if (selectedPosition == currentPosition && isSelected) {
                holder.setVisible(R.id.strNum,false);
                if(itemClickListener != null){
                    itemClickListener.onGiftClick("1",giftModel);
                    itemClickListener.onMultiClick("1",1);
                }
            }
        }
        holder.setText(R.id.strComment, giftModel.getComment());
        View noView = holder.getView(R.id.iv_nobility_icon);
        View goddessView = holder.getView(R.id.iv_goddess_icon);

        //守护贵族
        int vipLimit = giftModel.getViplimit();
        //女神贵族
        int goddessType = giftModel.getGoddess_type();
        // viplimit values 1 to 5 each choose their own label; any other value hides the label.
        if (vipLimit == 1) {
            noView.setVisibility(View.VISIBLE);
            noView.setBackgroundResource(R.drawable.gift_label_img1_n);
        } else if (vipLimit == 2) {
            noView.setVisibility(View.VISIBLE);
            noView.setBackgroundResource(R.drawable.gift_label_img2_n);
        } else if (vipLimit == 3) {
            noView.setVisibility(View.VISIBLE);
            noView.setBackgroundResource(R.drawable.gift_label_img3_n);
        } else if (vipLimit == 4) {
            noView.setVisibility(View.VISIBLE);
            noView.setBackgroundResource(R.drawable.gift_label_img4_n);
        } else if (vipLimit == 5) {
            noView.setVisibility(View.VISIBLE);
            noView.setBackgroundResource(R.drawable.gift_label_img5_n);
        } else {
            noView.setVisibility(View.GONE);
        }

        // goddess_type values 1 to 4 each choose their own icon; any other value hides it.
        if (goddessType == 1) {
            goddessView.setVisibility(View.VISIBLE);
            goddessView.setBackgroundResource(R.drawable.gift_goddess_img1_n);
        } else if (goddessType == 2) {
            goddessView.setVisibility(View.VISIBLE);
            goddessView.setBackgroundResource(R.drawable.gift_goddess_img2_n);
        } else if (goddessType == 3) {
            goddessView.setVisibility(View.VISIBLE);
            goddessView.setBackgroundResource(R.drawable.gift_goddess_img3_n);
        } else if (goddessType == 4) {
            goddessView.setVisibility(View.VISIBLE);
            goddessView.setBackgroundResource(R.drawable.gift_goddess_img4_n);
        } else {
            goddessView.setVisibility(View.GONE);
        }

        // This styling pass runs after the listener calls, so the selected row is both reported
        // and highlighted in the same bind.
        if (selectedPosition == currentPosition && isSelected) {
            // Cancelling first lets a repeat tap replay the scale from its start.
            if (scaleAnimation.hasStarted()) {
                scaleAnimation.cancel();
            }
            // The selected row always shows the formatted price, replacing the fan-only label set
            // above.
            strPic.setText(Utility.formatWanYiCount(giftModel.getPrice()));
            strPic.setTextColor(ContextCompat.getColor(context, R.color.color_AFAFAF));
            // 选中状态
            ImageView giftView = (ImageView) holder.getView(R.id.giftView);
            // 执行缩放动画
            giftView.startAnimation(scaleAnimation);
            scaleAnimation.start();
            View rootView = holder.getView(R.id.rootGiftView);
            rootView.setBackgroundResource(R.drawable.gift_stroke_img_n);
            holder.setVisible(R.id.strComment, true);
            holder.setVisible(R.id.strName,false);
        } else {
            // Unselected rows also hide the amount badge here, which covers single-send rows that
            // skip the hide above.
            if (scaleAnimation != null) scaleAnimation.cancel();
            holder.setVisible(R.id.strNum,false);
            holder.setVisible(R.id.strComment, false);
            holder.setVisible(R.id.strName,true);
            View rootView = holder.getView(R.id.rootGiftView);
            rootView.setBackgroundResource(R.drawable.giftview_tre);
        }
    }

    /**
     * 更新选中位置
     *
     * @param position         当前的Position
     * @param selectedPosition 选中的Position
     * @param isSelected       是否为选中状态true为选中，false 为为选中。
     */
    public void updateSelection(int position, int selectedPosition, boolean isSelected, String currentClickValue) {
        // Repeating the last tap value at a real position steps the counter; with 4 amounts it
        // runs 0, 1, 2, 3, 0. Before any row is bound, multiLickValues is null and no wrap is
        // applied.
        if (currentClickValue.equals(lastClickValue) && position != -1) {
            clickCount++;
            if (multiLickValues != null && clickCount == multiLickValues.size()) {
                clickCount = 0;
            }
        } else {
            // A new value, or position -1, restarts at the first amount and records the value for
            // the next comparison.
            clickCount = 0;
            lastClickValue = currentClickValue;
        }
        this.selectedPosition = selectedPosition;
        this.isSelected = isSelected;
    }

    /**
     * Clears the selection so that no row matches on the next bind and the next tap starts from
     * the first amount.
     */
    public void reset() {
        selectedPosition = -1;
        isSelected = false;
        currentPosition = 0;
        clickCount = 0;
        lastClickValue = "";
    }


}
