/*
 * Gives the drawable bounds equal to its intrinsic size before passing it to CenterAlignImageSpan,
 * whose getSize and draw read those bounds.
 */
package com.calrovel.live.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Centred image span built from a drawable resource or a bitmap, at the image's own size.
 */
public class CustomImageSpan extends CenterAlignImageSpan {

    /**
     * Centres the image vertically on the text, unlike ImageSpan's ALIGN_BOTTOM (0) and
     * ALIGN_BASELINE (1).
     */
    public static final int ALIGN_VERTICAL = 3;

    /**
     * verticalAlignment only reaches ImageSpan; the inherited getSize and draw centre the image
     * whatever value is passed.
     */
    public CustomImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(withBounds(ContextCompat.getDrawable(context, resourceId)), verticalAlignment);
    }

    public CustomImageSpan(Context context, Bitmap bitmap, int verticalAlignment) {
        super(withBounds(new BitmapDrawable(context.getResources(), bitmap)), verticalAlignment);
    }

    /**
     * A drawable without intrinsic size (for example a BitmapDrawable of a null bitmap) gets empty
     * bounds.
     */
    private static Drawable withBounds(Drawable drawable) {
        // Intrinsic size is -1 for a drawable that has none. Clamping to 0 keeps the bounds valid,
        // and the span then takes no width.
        drawable.setBounds(0, 0, Math.max(0, drawable.getIntrinsicWidth()),
                Math.max(0, drawable.getIntrinsicHeight()));
        return drawable;
    }
}
