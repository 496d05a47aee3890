/*
 * Binds one page of a paged backpack grid and drives item selection, showing the owned count on
 * each item. updateSelection stores the selected global index and steps a counter over
 * App.multiLick, and the caller then has the rows rebound. convert reports the chosen amount to
 * the listener for the selected row and highlights that row. When an amount exceeds the owned
 * count, convert sends only the remaining count and sets the counter to -1, so the next repeat tap
 * restarts at the first amount.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.GiftModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NewPackViewAdapter extends CommonAdapter<GiftModel> {
    private OnClickItemListener itemClickListener;
    private int selectedPosition;
    private int currentPosition;
    private Context context;
    private boolean isSelected = false; // 是否选中
    private String lastClickValue = ""; // 记录上次点击的值
    /**
     * Index into multiLickValues; a value of -1 means the last send was capped at the owned count.
     */
    private int clickCount = 0;
    private ArrayList<String> multiLickValues;

    private Animation scaleAnimation;
    private int pageSize;
    private int pageIndex;

    public interface OnClickItemListener {
        void onMultiClick(String value, int isSingle);

        void onGiftClick(String value,GiftModel giftModel);
    }


    public NewPackViewAdapter(Context context,
                              int layoutId,
                              List<GiftModel> mDatas,
                              int pageSize, int pageIndex,
                              OnClickItemListener itemClickListener) {
        super(context, layoutId, mDatas);
        this.context            = context;
        this.mDatas             = mDatas;
        this.pageSize           = pageSize;
        this.pageIndex          = pageIndex;
        this.itemClickListener  = itemClickListener;
        scaleAnimation          = AnimationUtils.loadAnimation(this.context, R.anim.gift_select_scale_anim);
    }

    @Override
    protected void convert(ViewHolder holder, GiftModel giftModel, int position) {
        // Backpack items always use App.multiLick, whatever their category.
        multiLickValues = App.multiLick;
        // Global index over pages: with pageSize 8 and pageIndex 1, position 0 gives 8.
        currentPosition = position + (pageSize * pageIndex);//当前位置
        TextView strPic = holder.getView(R.id.strPic);
        TextView strName = holder.getView(R.id.strName);
        // getNum is the owned count as a string, and the cap below parses it.
        holder.setText(R.id.tv_pack_num, giftModel.getNum());//包裹数量
        GlideHelper.loadImage((ImageView) holder.getView(R.id.giftView), giftModel.getImg());
        strPic.setText(Utility.formatWanYiCount(giftModel.getPrice()));
        strName.setText(giftModel.getName());
        if (giftModel.getMulti_click().equals("1")) {
            if (selectedPosition == currentPosition && isSelected) {
                holder.setVisible(R.id.strNum, true);
                // After a capped send clickCount is -1, so rebinding before the next tap reports
                // the owned count again.
                String clickValue = clickCount < 0 ? giftModel.getNum() : multiLickValues.get(clickCount);
                // The cap and the -1 reset only run when a listener is set.
                if (itemClickListener != null) {
                    // 超过包裹数量时只送剩余数量，并让下次点击从头开始
                    if (Integer.parseInt(clickValue) > Integer.parseInt(giftModel.getNum())) {
                        // Both strings must parse as integers. With amounts [1, 10, 66] and count
                        // "5", clickCount 1 picks "10", which sends "5" and sets -1; the next
                        // repeat tap steps -1 to 0 and sends "1".
                        clickValue = giftModel.getNum();
                        clickCount = -1;
                    }
                    itemClickListener.onGiftClick(clickValue, giftModel);
                    itemClickListener.onMultiClick(clickValue, 0);
                }


                // The badge shows the amount actually sent, whether capped or not.
                holder.setText(R.id.strNum, String.format("x%s", clickValue));
            } else {
                holder.setVisible(R.id.strNum, false);
                holder.b(R.id.rootGiftView, R.drawable.giftview_tre);
            }
        } else {
            // Single-send items report "1" with flag 1 when selected.
            if (selectedPosition == currentPosition && isSelected) {
                holder.setVisible(R.id.strNum, false);

                if (itemClickListener != null) {
                    itemClickListener.onGiftClick("1", giftModel);
                    itemClickListener.onMultiClick("1", 1);
                }
            }
        }
        holder.setText(R.id.strComment, giftModel.getComment());
        View goddessView = holder.getView(R.id.iv_goddess_icon);
        //女神贵族
        int goddessType = giftModel.getGoddess_type();
        // goddess_type values 1 to 4 choose an icon; any other value hides it.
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
        // This highlight pass runs after the listener calls; the shared animation is cancelled
        // first so that it replays from the start.
        if (selectedPosition == currentPosition && isSelected) {
            if (scaleAnimation.hasStarted()) scaleAnimation.cancel();
            // 选中状态
            ImageView giftView = (ImageView) holder.getView(R.id.giftView);
            // 执行缩放动画
            giftView.startAnimation(scaleAnimation);
            scaleAnimation.start();
            View rootView = holder.getView(R.id.rootGiftView);
            rootView.setBackgroundResource(R.drawable.gift_stroke_img_n);
            holder.setVisible(R.id.strComment, true);
            holder.setVisible(R.id.strName, false);
        } else {
            // Unselected rows hide the badge, show the name and restore the plain background.
            if (scaleAnimation != null) scaleAnimation.cancel();
            holder.setVisible(R.id.strNum, false);
            holder.setVisible(R.id.strComment, false);
            holder.setVisible(R.id.strName, true);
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
        // Loads the list when no row has been bound yet, so the wrap below has a size to compare
        // against.
        if (multiLickValues == null) {
            multiLickValues = App.multiLick;
        }
        // Repeating the last value at a real position steps the counter and wraps it to 0 at the
        // list's size; from -1 it steps to 0.
        if (currentClickValue.equals(lastClickValue) && position != -1) {
            clickCount++;
          
            if (clickCount == multiLickValues.size()) {
                clickCount = 0;
            }
        } else {
            // A new value, or position -1, starts over at the first amount.
            clickCount = 0;
            lastClickValue = currentClickValue;
        }
        this.selectedPosition = selectedPosition;

        this.isSelected = isSelected;
    }

    /**
     * Clears the selection and the counter, including a -1 left by a capped send.
     */
    public void reset() {
        selectedPosition = -1;
        isSelected = false;
        currentPosition = 0;
        clickCount = 0;
        lastClickValue = "";
    }

}
