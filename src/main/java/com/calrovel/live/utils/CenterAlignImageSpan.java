/*
 * getSize enlarges the line metrics so that an image centred on the text fits. draw places the
 * image around the same centre, so both read the same paint metrics and agree on where it goes.
 */
package com.calrovel.live.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span drawn centred on the text of its line rather than sitting on the baseline. The line
 * grows when the image is taller than the text. The drawable must have its bounds set.
 */
public class CenterAlignImageSpan extends ImageSpan {

    public CenterAlignImageSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Rect rect = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt textFm = paint.getFontMetricsInt();
            // Centre of the text relative to the baseline, which is negative because ascent is
            // negative; ascent -30 and descent 10 give -10.
            int centerY = (textFm.ascent + textFm.descent) / 2;
            int half = rect.height() / 2;
            // Half the image goes above that centre and the rest below. With the numbers above and
            // a 60 px image, ascent becomes min(-30, -40) = -40 and descent becomes max(10, 20) =
            // 20.
            fm.ascent = Math.min(textFm.ascent, centerY - half);
            fm.descent = Math.max(textFm.descent, centerY + rect.height() - half);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The width taken is bounds.right, so bounds starting at 0 give exactly the image width.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline; the image centre is put on the centre of the text's ascent..descent.
        int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        canvas.save();
        // The drawable draws inside its own bounds relative to this translated origin.
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
