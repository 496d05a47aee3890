/*
 * Adds nothing to AppCompatTextView. Each constructor passes straight to the matching super
 * constructor, so styles and XML attributes apply as for a plain text view.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view of a chat line. It shows the line's HTML with its badge and level images; the images
 * load afterwards and the text is set again when they arrive (see GlideImageGeter).
 */
public class RichText extends AppCompatTextView {

    public RichText(Context context) {
        super(context);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
