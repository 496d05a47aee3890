/*
 * Blurs a bitmap through a fluent builder whose with, bitmap and radius calls only set state, so
 * they must come before blur. blur shrinks the source and works on a mutable ARGB_8888 copy. It
 * runs PASSES rounds of a horizontal then a vertical box blur, swapping between two int arrays,
 * then writes the pixels back and scales up to the source size.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: {@code EasyBlur.with(context).bitmap(source).radius(10).blur()}.
 * <p>
 * The picture is shrunk to a quarter of its size first, blurred with three passes of a box blur
 * (close to a Gaussian blur) and scaled back to the source size, all in plain Java, so the context
 * is not needed. The source bitmap is not changed.
 */
public class EasyBlur {

    private static final int DEFAULT_RADIUS = 10;
    /**
     * Example: a 1000x600 source is blurred at 250x150, so a radius of 10 reaches about 40 source
     * pixels.
     */
    private static final int SCALE = 4;
    private static final int PASSES = 3;

    private Bitmap bitmap;
    private int radius = DEFAULT_RADIUS;

    private EasyBlur() {
    }

    public static EasyBlur with(Context context) {
        return new EasyBlur();
    }

    public EasyBlur bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * Blur radius in pixels of the shrunk picture; 0 or less only scales.
     */
    public EasyBlur radius(int radius) {
        this.radius = radius;
        return this;
    }

    /**
     * The blurred copy, or null when no usable bitmap was given.
     */
    public Bitmap blur() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Math.max keeps at least one pixel: a source 3 pixels wide gives 3 / 4 = 0, which is
        // raised to 1.
        int smallWidth = Math.max(1, width / SCALE);
        int smallHeight = Math.max(1, height / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, true);
        // createScaledBitmap can hand back the source itself when no size change is needed, and
        // pixels can only be set on a mutable bitmap. Copying in those cases keeps the source
        // untouched and gives setPixels a mutable ARGB_8888 target.
        if (small == bitmap || !small.isMutable() || small.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap copy = small.copy(Bitmap.Config.ARGB_8888, true);
            if (small != bitmap) {
                small.recycle();
            }
            small = copy;
        }
        if (radius > 0) {
            int[] pixels = new int[smallWidth * smallHeight];
            small.getPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
            int[] buffer = new int[pixels.length];
            // Each pass goes from pixels to buffer by rows and from buffer back to pixels by
            // columns, so the finished blur is in pixels after the loop.
            for (int i = 0; i < PASSES; i++) {
                boxBlurHorizontal(pixels, buffer, smallWidth, smallHeight, radius);
                boxBlurVertical(buffer, pixels, smallWidth, smallHeight, radius);
            }
            small.setPixels(pixels, 0, smallWidth, 0, 0, smallWidth, smallHeight);
        }
        // Only a 1x1 source gets here: it shrinks to 1x1 and is returned as the blurred copy
        // without scaling.
        if (smallWidth == width && smallHeight == height) {
            return small;
        }
        Bitmap result = Bitmap.createScaledBitmap(small, width, height, true);
        if (result != small) {
            small.recycle();
        }
        return result;
    }

    /**
     * Each output pixel is the average of the 2 * radius + 1 pixels around it in its row; pixels
     * past the edges repeat the edge pixel.
     */
    private static void boxBlurHorizontal(int[] in, int[] out, int width, int height, int radius) {
        // Example with radius 2: the window is 5, and the first sum for x = 0 covers indices
        // -2..2, clamped to 0, 0, 0, 1, 2.
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[row + clamp(i, width)];
                // Unsigned shift, so an alpha of 255 adds 255 rather than a negative sign-extended
                // value.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            // Sliding sum: after writing x, the pixel at x - radius leaves and the one at x +
            // radius + 1 enters, so each pixel costs one add and one subtract whatever the radius.
            for (int x = 0; x < width; x++) {
                // Integer division rounds each average down, and every channel stays within
                // 0..255, so the repacked pixel is valid.
                out[row + x] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[row + clamp(x - radius, width)];
                int entering = in[row + clamp(x + radius + 1, width)];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    /**
     * Same as {@link #boxBlurHorizontal} along the columns.
     */
    private static void boxBlurVertical(int[] in, int[] out, int width, int height, int radius) {
        int window = radius * 2 + 1;
        for (int x = 0; x < width; x++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[clamp(i, height) * width + x];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int y = 0; y < height; y++) {
                out[y * width + x] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[clamp(y - radius, height) * width + x];
                int entering = in[clamp(y + radius + 1, height) * width + x];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int size) {
        return index < 0 ? 0 : (index >= size ? size - 1 : index);
    }
}
