/*
 * Produces badges for lists and danmaku: VIP icons set on an ImageView, drawables for the top
 * three ranks, and user-level bitmaps. Level bitmaps are rendered off-screen by measuring, laying
 * out and drawing a RankLevelView into a bitmap. They are then cached in a map keyed by the
 * trimmed level string, so each level is drawn at most once per UserMemberLevel, and the member
 * and group variants share the same cache.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.calrovel.live.R;
import com.calrovel.live.view.RankLevelView;

import java.util.HashMap;
import java.util.Map;

/**
 * Level badges for lists and danmaku. Level badges are drawn with {@link RankLevelView} into
 * bitmaps, which are kept per level for the life of this object.
 */
public class UserMemberLevel {

    private final Context context;
    /**
     * Entries are never removed, and null results are stored as well.
     */
    private final Map<String, Bitmap> levelBitmaps = new HashMap<>();

    public UserMemberLevel(Context context) {
        this.context = context;
    }

    /**
     * Shows the small VIP icon for VIP levels 1 to 5 and hides the view for anything else.
     */
    public void setVipLevelIcon(ImageView imageView, String vipLevel) {
        if (imageView == null) {
            return;
        }
        // Zero stands for no icon: it stays zero for an empty or non-numeric level and also when
        // DrawableUtility returns zero, and in every one of these cases the view is hidden.
        int resId = 0;
        if (!TextUtils.isEmpty(vipLevel)) {
            try {
                // Trimming lets " 3 " parse as 3.
                resId = DrawableUtility.getVipLevelDrawable(Integer.parseInt(vipLevel.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        if (resId == 0) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Badge of ranks 1 to 3; null for lower ranks.
     */
    public Drawable getRankTop(int rank) {
        switch (rank) {
            case 1:
                return ContextCompat.getDrawable(context, R.drawable.top_rank_one);
            case 2:
                return ContextCompat.getDrawable(context, R.drawable.top_rank_two);
            case 3:
                return ContextCompat.getDrawable(context, R.drawable.top_rank_three);
            default:
                return null;
        }
    }

    /**
     * User level badge as a bitmap; null for an empty or non-numeric level.
     */
    public Bitmap getLevelBitmap(String level) {
        if (TextUtils.isEmpty(level)) {
            return null;
        }
        // The level is trimmed before the lookup, so "12" and " 12 " share one entry.
        String key = level.trim();
        // containsKey is used rather than a null check, so a level that produced null is answered
        // from the cache instead of being drawn again.
        if (levelBitmaps.containsKey(key)) {
            return levelBitmaps.get(key);
        }
        Bitmap bitmap = drawLevel(key);
        levelBitmaps.put(key, bitmap);
        return bitmap;
    }

    /**
     * Level badge of the site-wide danmaku; the same badge as {@link #getLevelBitmap}.
     */
    public Bitmap getMemberLevelBitmap(String level) {
        return getLevelBitmap(level);
    }

    /**
     * Level badge of the fish-group danmaku; the same badge as {@link #getLevelBitmap}.
     */
    public Bitmap getGroupLevelBitmap(String level) {
        return getLevelBitmap(level);
    }

    private Bitmap drawLevel(String level) {
        RankLevelView view = new RankLevelView(context);
        try {
            // If setLevel throws NumberFormatException, no badge is drawn and null is returned.
            view.setLevel(level);
        } catch (NumberFormatException e) {
            return null;
        }
        // UNSPECIFIED in both directions lets the view report its natural size, and that size
        // becomes the size of the bitmap.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // createBitmap rejects a zero size, so a view that measures empty yields null.
        if (width <= 0 || height <= 0) {
            return null;
        }
        // The view must be laid out before it is drawn, or it draws with no bounds.
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
