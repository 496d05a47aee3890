/*
 * Static lookups from a numbered level to a drawable resource id. Fixed-range tables go through
 * pick, which treats the level as 1-based and returns 0 outside the table. Fans levels are grouped
 * in fives, and the last badge is reused for every higher level. Several public methods only
 * delegate to another, so changing a table changes the callers of both.
 */
package com.calrovel.live.utils;

import com.calrovel.live.R;

/**
 * Maps levels to their badge drawables. A return of 0 means "no drawable"; setting resource 0
 * clears a view's image or background.
 */
public class DrawableUtility {

    /**
     * Order matters: index i holds the drawable for level i + 1.
     */
    private static final int[] PK_MEDALS = {
            R.drawable.pk_img_medal1_n, R.drawable.pk_img_medal2_n, R.drawable.pk_img_medal3_n,
            R.drawable.pk_img_medal4_n, R.drawable.pk_img_medal5_n, R.drawable.pk_img_medal6_n};

    private static final int[] VIP_ICONS = {
            R.drawable.vip_img_small_1, R.drawable.vip_img_small_2, R.drawable.vip_img_small_3,
            R.drawable.vip_img_small_4, R.drawable.vip_img_small_5};

    private static final int[] GOOD_NUM_ICONS = {
            R.drawable.grade_img_top1, R.drawable.grade_img_top2, R.drawable.grade_img_top3,
            R.drawable.grade_img_top4};

    /**
     * Fans badge colours, one per five levels: 1-5, 6-10, 11-15, 16-20, and 21 and above.
     */
    private static final int[] FANS_BADGES = {
            R.drawable.shape_normal_danmaku_green_bg, R.drawable.shape_normal_danmaku_blue_bg,
            R.drawable.shape_normal_danmaku_purple_bg, R.drawable.shape_normal_danmaku_yellow_bg,
            R.drawable.shape_normal_danmaku_red_bg};

    /**
     * PK level 1 to 6 medal, the same ones the PK room list shows; 0 for any other level.
     */
    public static int getPKLevelBackground(int level) {
        return pick(PK_MEDALS, level);
    }

    /**
     * Medal of a room's PK level in the PK room picker; same mapping as
     * {@link #getPKLevelBackground}.
     */
    public static int getLevelDrawable(int level) {
        return getPKLevelBackground(level);
    }

    /**
     * Small VIP icon for VIP levels 1 to 5; 0 otherwise.
     */
    public static int getVipLevelDrawable(int vipLevel) {
        return pick(VIP_ICONS, vipLevel);
    }

    /**
     * Special-number (goodnum type 1 to 4) icon; 0 for a normal number.
     */
    public static int getGoodNumDrawable(int goodNumType) {
        return pick(GOOD_NUM_ICONS, goodNumType);
    }

    /**
     * Background of the fans badge; 0 when the user has no fans level.
     */
    public static int getFansLevelBackground(int fansLevel) {
        // This check is needed: Java's integer division truncates, so level 0 would give (0 - 1) /
        // 5 = 0 and show the first badge.
        if (fansLevel <= 0) {
            return 0;
        }
        // Level 5 gives 4 / 5 = 0, the first badge; level 6 gives 1; level 37 gives 7, clamped to
        // 4, the last badge.
        return FANS_BADGES[Math.min((fansLevel - 1) / 5, FANS_BADGES.length - 1)];
    }

    /**
     * Fans badge shown on the user card; same mapping as {@link #getFansLevelBackground}.
     */
    public static int getFansLevelRes(int fansLevel) {
        return getFansLevelBackground(fansLevel);
    }

    /**
     * The drawable for a 1-based level, or 0 outside 1..length.
     */
    private static int pick(int[] drawables, int level) {
        // With six medals, level 6 gives index 5 and level 7 gives 0.
        if (level < 1 || level > drawables.length) {
            return 0;
        }
        return drawables[level - 1];
    }
}
