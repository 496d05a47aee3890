/*
 * Binds live-room gift entries from GiftModel into list cells showing image, name, description,
 * price and an optional quantity badge. convert restyles each cell by the item's select flag. A
 * selected gift gets a scale animation, a stroked background and its description in place of its
 * name. convert then calls setNobIcon for the VIP and goddess labels, and last sets the price
 * line, which fan-only gifts replace with a fixed label. One Animation, loaded in the constructor,
 * is shared by every cell.
 */
package com.calrovel.live.room.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrovel.live.R;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.galmeto.base.bean.GiftModel;

import java.util.List;

/**
 * 直播间礼物列表适配器
 *
 */
public class GiftListItemAdapter extends BaseQuickAdapter<GiftModel, BaseViewHolder> {

    /**
     * A single instance serves all rows, so starting it on one cell's gift image moves it away
     * from whichever view ran it before.
     */
    private Animation animation;

    /**
     * The context is used only to inflate the selection animation; mContext, used later for
     * colours, comes from the base adapter.
     */
    public GiftListItemAdapter(Context context, int layoutResId, @Nullable List<GiftModel> data) {
        super(layoutResId, data);
        animation = AnimationUtils.loadAnimation(context, R.anim.gift_select_scale_anim);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftModel item) {
        // Every branch below sets visibility both ways, because recycled holders keep whatever
        // state the previous item left.
        GlideHelper.loadGiftImage(helper.getView(R.id.giftView), item.getImg());
        helper.setText(R.id.strName, item.getName());

        helper.setText(R.id.strComment, item.getComment());

        TextView goldTextView = helper.getView(R.id.strPic);

        if (item.isSelect()) {
            // Cancelling first makes the shared animation restart from its beginning on the newly
            // bound view instead of continuing mid-run.
            if (animation.hasStarted()) {
                animation.cancel();
            }
            helper.getView(R.id.giftView).startAnimation(animation);
            animation.start();

            // The fan-only check after setNobIcon sets this text and colour again, so that later
            // block decides what the row finally shows.
            goldTextView.setText(Utility.formatWanYiCount(item.getPrice()));
            goldTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_AFAFAF));

            // 选中时显示说明,隐藏名称
            helper.setVisible(R.id.strComment, true);
            // setGone with false removes the name from layout entirely, while setVisible keeps or
            // restores a view's space.
            helper.setGone(R.id.strName, false);
            // multi_click must be non-null here, since equals is called on it; with multi_click
            // "1" and multi_num 10 the badge reads "x10".
            if (item.getMulti_click().equals("1")) {
                helper.setVisible(R.id.strNum, true);
                helper.setText(R.id.strNum, String.format("x%s", item.getMulti_num()));
            }
            helper.getView(R.id.rootGiftView).setBackgroundResource(R.drawable.gift_stroke_img_n);
        } else {
            // 如果没有选中,则显示这个
            if (animation != null) {
                animation.cancel();
            }

            // The badge text is filled even though the next line hides it.
            helper.setText(R.id.strNum, String.format("x%s", item.getMulti_num()));
            helper.setGone(R.id.strNum, false);
            helper.setBackgroundRes(R.id.rootGiftView, R.drawable.giftview_tre);
            helper.setGone(R.id.strComment, false);
            helper.setVisible(R.id.strName, true);
        }
        setNobIcon(helper, item);
        // is_fans 1 shows the fixed "粉丝专属" label in the pink colour in place of the price; any
        // other value shows the formatted price in grey.
        if (item.getIs_fans() == 1) {
            goldTextView.setText("粉丝专属");
            goldTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FA36FF));
        } else {
            goldTextView.setText(Utility.formatWanYiCount(item.getPrice()));
            goldTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_AFAFAF));
        }

    }

    /**
     * Maps viplimit 1 to 5 onto the matching gift_label_img drawable and goddess_type 1 to 4 onto
     * gift_goddess_img. For example, viplimit 3 with goddess_type 0 shows label 3 and hides the
     * goddess icon.
     */
    private void setNobIcon(BaseViewHolder helper, GiftModel item) {

        int vipLevel = item.getViplimit();
        int goddessType = item.getGoddess_type();

        // vip适配
        if (vipLevel == 1) {
            helper.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_label_img1_n);
        } else if (vipLevel == 2) {
            helper.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_label_img2_n);
        } else if (vipLevel == 3) {
            helper.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_label_img3_n);
        } else if (vipLevel == 4) {
            helper.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_label_img4_n);
        } else if (vipLevel == 5) {
            helper.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_label_img5_n);
        } else {
            // Levels outside 1 to 5, including 0 and negatives, hide the icon, so a recycled cell
            // drops the previous item's label.
            helper.getView(R.id.iv_nobility_icon).setVisibility(View.GONE);
        }

        // 女神卡适配
        if (goddessType == 1) {
            helper.getView(R.id.iv_goddess_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_goddess_icon).setBackgroundResource(R.drawable.gift_goddess_img1_n);
        } else if (goddessType == 2) {
            helper.getView(R.id.iv_goddess_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_goddess_icon).setBackgroundResource(R.drawable.gift_goddess_img2_n);
        } else if (goddessType == 3) {
            helper.getView(R.id.iv_goddess_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_goddess_icon).setBackgroundResource(R.drawable.gift_goddess_img3_n);
        } else if (goddessType == 4) {
            helper.getView(R.id.iv_goddess_icon).setVisibility(View.VISIBLE);
            helper.getView(R.id.iv_goddess_icon).setBackgroundResource(R.drawable.gift_goddess_img4_n);
        } else {
            // Any goddess_type outside 1 to 4 hides the goddess icon.
            helper.getView(R.id.iv_goddess_icon).setVisibility(View.GONE);
        }
    }
}
