/*
 * Compound level badge that inflates a layout holding a background image and a text. setLevel
 * shows the number in a bundled font and picks one of eight background drawables, one for each
 * band of ten levels.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quararen.logger.LogUtil;
import com.calrovel.live.R;
import com.calrovel.live.utils.Fonts;

/**
 * @类名描述：排行榜等级view
 */

public class RankLevelView extends FrameLayout {

    private ImageView levelBackground;

    private TextView levelText;

    public RankLevelView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public RankLevelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RankLevelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this; inflating with attachToRoot true adds the layout's contents
     * under this FrameLayout, so both lookups search this view.
     */
    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_charm_rank_view, this, true);
        levelBackground = view.findViewById(R.id.iv_treasure_level);
        levelText = view.findViewById(R.id.tv_treasure_level);
    }


    public void setLevel(String level) {
        // A null or empty level is ignored and leaves the previous text and background in place.
        if (TextUtils.isEmpty(level)) {
            return;
        }
        LogUtil.verbose("setLevel--->" + level);
        // The font is looked up through Fonts.fromAsset on every call.
        Typeface typeface = Fonts.fromAsset(getContext(), "DINCond-Bold.otf");
        levelText.setTypeface(typeface);
        levelText.setText(level);
        // A non-numeric string throws NumberFormatException here, after the text has already been
        // set.
        int numberLevel = Integer.valueOf(level);
        // Bands: 1–10 maps to grade_img_1, 11–20 to grade_img_2, and so on up to 71 and above for
        // grade_img_8; zero and negative levels fall to grade_img_1. Example: 35 fails every check
        // down to >= 31, so it gets grade_img_4.
        if (numberLevel >= 71) {
            levelBackground.setBackgroundResource(R.drawable.grade_img_8);
        } else if (numberLevel >= 61) {
            levelBackground.setBackgroundResource(R.drawable.grade_img_7);
        } else if (numberLevel >= 51) {
            levelBackground.setBackgroundResource(R.drawable.grade_img_6);
        } else if (numberLevel >= 41) {
            levelBackground.setBackgroundResource(R.drawable.grade_img_5);
        } else if (numberLevel >= 31) {
            levelBackground.setBackgroundResource(R.drawable.grade_img_4);
        } else if (numberLevel >= 21) {
            levelBackground.setBackgroundResource(R.drawable.grade_img_3);
        } else if (numberLevel >= 11) {
            levelBackground.setBackgroundResource(R.drawable.grade_img_2);
        } else {
            levelBackground.setBackgroundResource(R.drawable.grade_img_1);
        }

    }

}
