/*
 * Subclass whose only job is to switch on scrolling in the base widget.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Name label of the live room that always scrolls when the text is longer than the view, without
 * needing focus.
 */
public class MarqueTextView extends com.galmeto.base.widget.MarqueTextView {

    public MarqueTextView(Context context) {
        super(context);
        // Each constructor enables scrolling itself, since the constructors call separate super
        // constructors instead of chaining to one another.
        setMarqueeEnable(true);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMarqueeEnable(true);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMarqueeEnable(true);
    }
}
