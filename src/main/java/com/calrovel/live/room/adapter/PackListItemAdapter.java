/*
 * Binds backpack gift cells from GiftModel. It mirrors the gift list: selection adds a scale
 * animation, a stroked background and the description in place of the name. It also shows the
 * owned count in tv_pack_num. setNobIcon handles only the goddess label, with no VIP label. The
 * price line is set last, and fan-only items replace it with a fixed label. One Animation is
 * shared by all cells.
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
 */
public class PackListItemAdapter extends BaseQuickAdapter<GiftModel, BaseViewHolder> {

    /**
     * One animation object for every row; playing it on a newly selected cell takes it off the
     * previous one.
     */
    private Animation animation;

    public PackListItemAdapter(Context context, int layoutResId, @Nullable List<GiftModel> data) {
        super(layoutResId, data);
        animation = AnimationUtils.loadAnimation(context, R.anim.gift_select_scale_anim);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftModel item) {
        GlideHelper.loadGiftImage(helper.getView(R.id.giftView), item.getImg());
        helper.setText(R.id.strName, item.getName());
        helper.setText(R.id.strComment, item.getComment());
        // The owned quantity fills its own text view, separate from the strNum multi-send badge.
        helper.setText(R.id.tv_pack_num, item.getNum());

        TextView goldTextView = helper.getView(R.id.strPic);

        if (item.isSelect()) {
            // Cancelling before starting lets the shared animation replay from the start on this
            // cell's image.
            if (animation.hasStarted()) {
                animation.cancel();
            }
            helper.getView(R.id.giftView).startAnimation(animation);
            animation.start();

            // The fan-only block near the end sets this text and colour again, so that block
            // decides the final price line.
            goldTextView.setText(Utility.formatWanYiCount(item.getPrice()));
            goldTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_AFAFAF));

            // 显示说明
            helper.setVisible(R.id.strComment, true);
            helper.setGone(R.id.strName, false);


            // multi_click must not be null, as equals is called on it. "1" reveals the badge, e.g.
            // multi_num 5 gives "x5".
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
            // Unlike the gift list, the unselected branch only hides the badge and leaves its old
            // text in place.
            helper.setGone(R.id.strNum, false);
            helper.setBackgroundRes(R.id.rootGiftView, R.drawable.giftview_tre);
            helper.setGone(R.id.strComment, false);
            helper.setVisible(R.id.strName, true);
        }

        setNobIcon(helper, item);

        // is_fans 1 shows "粉丝专属" in pink; any other value shows the formatted price in grey.
        if (item.getIs_fans() == 1) {
            goldTextView.setText("粉丝专属");
            goldTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_FA36FF));
        } else {
            goldTextView.setText(Utility.formatWanYiCount(item.getPrice()));
            goldTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_AFAFAF));
        }

    }

    /**
     * Only goddess_type 1 to 4 gets a label, using gift_goddess_img1_n to img4_n; anything else
     * hides the icon so recycled cells drop the previous label.
     */
    private void setNobIcon(BaseViewHolder helper, GiftModel item) {

        int goddessType = item.getGoddess_type();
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
            helper.getView(R.id.iv_goddess_icon).setVisibility(View.GONE);
        }
    }
}
