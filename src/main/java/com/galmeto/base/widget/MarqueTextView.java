/*
 * A TextView marquee only scrolls while the view is focused or selected. So while the marquee is
 * enabled, this view reports focus and drops focus-loss and window-focus-loss events.
 */
package com.galmeto.base.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view whose marquee, once {@link #setMarqueeEnable(boolean) enabled}, keeps running
 * without the view holding focus: it reports itself focused and ignores losing focus.
 */
public class MarqueTextView extends AppCompatTextView {

    private boolean marqueeEnable;

    public MarqueTextView(Context context) {
        super(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * true makes the text a single scrolling line repeating forever; false ends the line with an
     * ellipsis instead.
     */
    public void setMarqueeEnable(boolean enable) {
        marqueeEnable = enable;
        if (enable) {
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            setMarqueeRepeatLimit(-1);
        } else {
            // Turning it off leaves single-line mode on, so the text still shows as one line, now
            // cut with an ellipsis.
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    public boolean isFocused() {
        // While enabled this is true even for a view that never took focus, which is what lets the
        // marquee start.
        return marqueeEnable || super.isFocused();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Losing focus would stop the marquee.
        if (focused || !marqueeEnable) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Dropping the loss keeps it from reaching the text view, for example when a dialog takes
        // window focus, where it could stop the scrolling.
        if (hasWindowFocus || !marqueeEnable) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
