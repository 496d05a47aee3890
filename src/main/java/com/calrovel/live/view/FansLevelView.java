/*
 * Badge text view. The constructor fixes its look: centered single line, white 10sp text and
 * horizontal padding. setFansLevel picks the background for the level and composes the label.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.calrovel.live.utils.DrawableUtility;

/**
 * Fans-group badge: the group name and the fans level on the badge background of that level (the
 * same backgrounds as the chat lines use).
 */
public class FansLevelView extends AppCompatTextView {

    public FansLevelView(Context context) {
        this(context, null);
    }

    public FansLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FansLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        // Padding is 4dp on the left and right only. With no vertical padding, the height follows
        // the text and the background.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
    }

    /**
     * For example level 6 of "小蜜蜂" shows "小蜜蜂 6"; without a name only "Lv.6".
     */
    public void setFansLevel(int fansLevel, String fansName) {
        // The background is set on every call, so reusing the view for another level also swaps
        // it.
        setBackgroundResource(DrawableUtility.getFansLevelBackground(fansLevel));
        // TextUtils.isEmpty covers both a null and an empty name, so either falls back to the Lv.
        // label.
        if (TextUtils.isEmpty(fansName)) {
            setText("Lv." + fansLevel);
        } else {
            setText(fansName + " " + fansLevel);
        }
    }
}
