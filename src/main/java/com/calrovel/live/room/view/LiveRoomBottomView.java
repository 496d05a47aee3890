/*
 * Holds the room's bottom buttons from one inflated layout and routes every tap through a single
 * onClick that matches the view id to a listener method. The role flag set by initData is kept, so
 * showPKBtn can refuse the PK button to viewers. initData can be called again to switch roles,
 * since it sets every role button both ways. The edit, egg and bee buttons are never touched by
 * role and keep the visibility the layout gives them; the two red points are set separately.
 */
package com.calrovel.live.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.calrovel.live.R;

/**
 * Bottom bar of the live room. {@link #initData(boolean)} picks the buttons of the role: the
 * anchor gets tools, beauty, PK and rewards; a viewer gets gifts, backpack, first charge, today's
 * reward and the goddess card. Both get chat and the two games. Taps go to
 * {@link OnBottomViewClickListener}.
 */
public class LiveRoomBottomView extends RelativeLayout implements View.OnClickListener {

    private final View btnEdit;
    private final View btnEggy;
    private final View btnBee;
    private final View btnGoddessCard;
    private final View btnPK;
    private final View btnTool;
    private final View btnBeauty;
    private final View btnAnchorReward;
    private final View btnTodayReward;
    private final View btnFirstCharge;
    private final View btnBackPack;
    private final View btnGift;
    private final View todayRewardPoint;
    private final View giftPoint;
    /**
     * Role chosen by the last initData; false, the viewer role, until the anchor role is set.
     */
    private boolean isLiver;
    private OnBottomViewClickListener listener;

    public LiveRoomBottomView(Context context) {
        this(context, null);
    }

    public LiveRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent, so the layout's own root params are ignored and addView below
        // supplies full width and wrapped height.
        View view = View.inflate(context, R.layout.live_room_bottom_view, null);
        btnEdit = view.findViewById(R.id.btnEdit);
        btnEggy = view.findViewById(R.id.btnEggy);
        btnBee = view.findViewById(R.id.btnBee);
        btnGoddessCard = view.findViewById(R.id.btnGoddessCard);
        btnPK = view.findViewById(R.id.btnPK);
        btnTool = view.findViewById(R.id.btnTool);
        btnBeauty = view.findViewById(R.id.btnBeauty);
        btnAnchorReward = view.findViewById(R.id.btnAnchorReward);
        btnTodayReward = view.findViewById(R.id.btnTodayReward);
        btnFirstCharge = view.findViewById(R.id.btnFirstCharge);
        btnBackPack = view.findViewById(R.id.btnBackPack);
        btnGift = view.findViewById(R.id.btnGift);
        todayRewardPoint = view.findViewById(R.id.vTodayRewardPoint);
        giftPoint = view.findViewById(R.id.vGiftPoint);
        // All twelve buttons share this view as their click listener; onClick tells them apart by
        // id.
        View[] buttons = {btnEdit, btnEggy, btnBee, btnGoddessCard, btnPK, btnTool, btnBeauty, btnAnchorReward,
                btnTodayReward, btnFirstCharge, btnBackPack, btnGift};
        for (View button : buttons) {
            button.setOnClickListener(this);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts in the viewer layout until initData is called with true.
        initData(false);
    }

    /**
     * Shows the buttons of the anchor (true) or of a viewer (false).
     */
    public void initData(boolean isLiver) {
        this.isLiver = isLiver;
        int liver = isLiver ? VISIBLE : GONE;
        int viewer = isLiver ? GONE : VISIBLE;
        btnTool.setVisibility(liver);
        btnBeauty.setVisibility(liver);
        btnPK.setVisibility(liver);
        btnAnchorReward.setVisibility(liver);
        btnGift.setVisibility(viewer);
        btnBackPack.setVisibility(viewer);
        btnFirstCharge.setVisibility(viewer);
        btnTodayReward.setVisibility(viewer);
        btnGoddessCard.setVisibility(viewer);
    }

    /**
     * The anchor's PK button; hidden during a PK. A viewer never has one.
     */
    public void showPKBtn(boolean show) {
        // For a viewer the PK button stays hidden even with show true; for the anchor, false hides
        // it and true shows it again.
        btnPK.setVisibility(show && isLiver ? VISIBLE : GONE);
    }

    /**
     * Red point on today's reward.
     */
    public void setIsShowRedPoint(boolean show) {
        todayRewardPoint.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Red point on the gift button when cards_point is 1 (something new about the goddess card).
     */
    public void setIsShowGiftRedPoint(int cardsPoint) {
        // Any other value, such as 0 or 2, hides the point.
        giftPoint.setVisibility(cardsPoint == 1 ? VISIBLE : GONE);
    }

    /**
     * Returns the button itself, so callers can read its position or change it directly.
     */
    public View getEggyView() {
        return btnEggy;
    }

    public View getGiftView() {
        return btnGift;
    }

    public void setOnBottomViewClickListener(OnBottomViewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped.
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnEdit) {
            listener.clickBtnEdit();
        } else if (id == R.id.btnEggy) {
            listener.clickBtnEggy();
        } else if (id == R.id.btnBee) {
            listener.clickBtnBee();
        } else if (id == R.id.btnGoddessCard) {
            listener.clickGoddessCard();
        } else if (id == R.id.btnPK) {
            listener.clickBtnPK();
        } else if (id == R.id.btnTool) {
            listener.clickBtnTool();
        } else if (id == R.id.btnBeauty) {
            listener.clickBtnBeauty();
        } else if (id == R.id.btnAnchorReward) {
            listener.clickBtnAnchorReward();
        } else if (id == R.id.btnTodayReward) {
            listener.clickBtnTodayReward();
        } else if (id == R.id.btnFirstCharge) {
            listener.clickBtnFirstCharge();
        } else if (id == R.id.btnBackPack) {
            listener.clickBackPack();
        } else if (id == R.id.btnGift) {
            listener.clickBtnGift();
        }
    }

    /**
     * Each method fires once per tap on its button, on the main thread, whatever the current role.
     */
    public interface OnBottomViewClickListener {
        void clickBtnEggy();

        void clickBtnTool();

        void clickBtnAnchorReward();

        void clickBtnGift();

        void clickBackPack();

        void clickBtnTodayReward();

        void clickBtnEdit();

        void clickBtnBeauty();

        void clickBtnFirstCharge();

        void clickBtnBee();

        void clickBtnPK();

        void clickGoddessCard();
    }
}
