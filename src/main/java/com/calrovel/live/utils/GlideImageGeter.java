/*
 * Html.fromHtml calls getDrawable once per image tag, and the ImageSpan made from the result takes
 * its size from the drawable's bounds when measured. Asset images are decoded at once and sized by
 * fitLineHeight. Network sources return a UrlDrawable with empty bounds straight away; the Glide
 * target later gives it the loaded bitmap and sets the TextView's text again. Anything unknown or
 * failed becomes a zero-size ColorDrawable, so the text still renders with no gap.
 */
package com.calrovel.live.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Image getter for the chat line HTML. Sources containing one of the image keys get an empty
 * placeholder, because the caller replaces those spans afterwards. file:///android_asset/ images
 * are read at once; http(s) images are loaded with Glide and the text is laid out again when they
 * arrive. Every image is scaled to the line height of the TextView.
 */
public class GlideImageGeter implements Html.ImageGetter {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private final TextView textView;
    private final List<String> imageKeys;

    public GlideImageGeter(Context context, TextView textView, List<String> imageKeys) {
        this.context = context;
        this.textView = textView;
        this.imageKeys = imageKeys;
    }

    @Override
    public Drawable getDrawable(String source) {
        if (source == null) {
            return emptyDrawable();
        }
        if (imageKeys != null) {
            for (String key : imageKeys) {
                // This is a substring match, so a key anywhere in the source selects the
                // placeholder; null keys are skipped.
                if (key != null && source.contains(key)) {
                    return emptyDrawable();
                }
            }
        }
        if (source.startsWith(ASSET_PREFIX)) {
            return assetDrawable(source.substring(ASSET_PREFIX.length()));
        }
        if (source.startsWith("http://") || source.startsWith("https://")) {
            return urlDrawable(source);
        }
        return emptyDrawable();
    }

    private Drawable assetDrawable(String path) {
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            // The path also serves as the source name; a null result means the data could not be
            // decoded and is handled below.
            Drawable drawable = Drawable.createFromResourceStream(context.getResources(), null, in, path);
            if (drawable == null) {
                return emptyDrawable();
            }
            fitLineHeight(drawable);
            return drawable;
        } catch (IOException e) {
            // A missing or unreadable asset gives the zero-size placeholder instead of failing the
            // whole text.
            return emptyDrawable();
        } finally {
            // Closed in finally, so the stream is released on success, failure and early return
            // alike.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private Drawable urlDrawable(String url) {
        final UrlDrawable urlDrawable = new UrlDrawable();
        Context viewContext = textView.getContext();
        // Only the view's own context is checked here, without unwrapping. A finishing activity
        // gets a holder that stays empty, because no load starts.
        if (viewContext instanceof Activity && (((Activity) viewContext).isFinishing()
                || ((Activity) viewContext).isDestroyed())) {
            return urlDrawable;
        }
        // asBitmap decodes to a Bitmap, so it can be wrapped in a BitmapDrawable and sized the
        // same way as an asset image.
        Glide.with(textView).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The resources give the BitmapDrawable the screen density, so its intrinsic size
                // is density-scaled before fitting.
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                fitLineHeight(drawable);
                // The span holds the UrlDrawable, not this one, so the holder must take over the
                // fitted bounds.
                urlDrawable.setDrawable(drawable);
                // Setting the same text again makes the spans measure the new size.
                textView.setText(textView.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
        return urlDrawable;
    }

    private void fitLineHeight(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        int lineHeight = textView.getLineHeight();
        // A drawable with no intrinsic size gets zero bounds; a non-positive line height keeps the
        // natural size.
        if (width <= 0 || height <= 0) {
            drawable.setBounds(0, 0, 0, 0);
        } else if (lineHeight <= 0) {
            drawable.setBounds(0, 0, width, height);
        } else {
            // Height becomes the line height and width keeps the aspect ratio; 120 x 60 with a
            // line height of 45 gives 90 x 45.
            drawable.setBounds(0, 0, Math.round(width * (float) lineHeight / height), lineHeight);
        }
    }

    private static Drawable emptyDrawable() {
        // A transparent colour with zero bounds takes no room in the line.
        Drawable drawable = new ColorDrawable(0);
        drawable.setBounds(0, 0, 0, 0);
        return drawable;
    }

    /**
     * Holds the place of a network image and draws it once loaded; empty until then.
     */
    private static class UrlDrawable extends Drawable {

        private Drawable drawable;

        UrlDrawable() {
            // Zero bounds until loaded, so the span reserves no space before the image arrives.
            setBounds(0, 0, 0, 0);
        }

        void setDrawable(Drawable drawable) {
            this.drawable = drawable;
            // invalidateSelf asks the drawable's callback, if one is set, to redraw with the new
            // content.
            setBounds(drawable.getBounds());
            invalidateSelf();
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            if (drawable != null) {
                drawable.setAlpha(alpha);
            }
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            if (drawable != null) {
                drawable.setColorFilter(colorFilter);
            }
        }

        @Override
        public int getOpacity() {
            // Reported as translucent, since the holder may be empty or the image may have
            // transparent parts.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
