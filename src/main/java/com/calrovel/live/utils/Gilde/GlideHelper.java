/*
 * Every public loader first passes the view to canLoad, then builds a Glide request bound to that
 * view. Loading the same view again replaces its earlier request. The loaders differ only in the
 * RequestOptions they apply: placeholders, crop or fit, circle crop, rounded corners through
 * loadRounded, or a blur transform. avatarOptions is shared by both avatar loaders, and
 * loadRounded by the two rounded loaders, which differ only in placeholder.
 */
package com.calrovel.live.utils.Gilde;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.calrovel.live.R;
import com.calrovel.live.utils.ScreenUtils;
import com.galmeto.base.utils.GlideBlurformation;

/**
 * Image loading for the app's views. URLs are loaded as given (callers add any host prefix).
 * Every method does nothing for a null view or a view whose activity is finishing or destroyed,
 * since Glide refuses loads for destroyed activities.
 */
public class GlideHelper {

    /**
     * Blur radius of {@link #loadBackground}.
     */
    private static final int BACKGROUND_BLUR = 25;

    /**
     * Plain load without placeholder or transformation.
     */
    public static void load(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // No placeholder or error image is set, so the view shows nothing while loading or after a
        // failure.
        Glide.with(imageView).load(url).into(imageView);
    }

    /**
     * Picture with the default placeholder, also shown when the load fails.
     */
    public static void loadImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // The same drawable serves as placeholder and error image, so a failed load looks like one
        // still in progress.
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().placeholder(R.drawable.defult).error(R.drawable.defult))
                .into(imageView);
    }

    /**
     * Picture cropped to fill the view with corners rounded by radiusDp; 0 gives square corners.
     */
    public static void loadImage(ImageView imageView, String url, int radiusDp) {
        loadRounded(imageView, url, radiusDp, R.drawable.defult);
    }

    /**
     * Live room cover cropped to fill the view with corners rounded by radiusDp, with the cover
     * placeholder; 0 gives square corners.
     */
    public static void loadRoundImage(ImageView imageView, String url, int radiusDp) {
        loadRounded(imageView, url, radiusDp, R.drawable.defult_crop);
    }

    /**
     * Cover picture cropped to fill the view, with the cover placeholder.
     */
    public static void loadCoverImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // centerCrop scales the picture to cover the view and cuts off the overflow.
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().centerCrop()
                        .placeholder(R.drawable.defult_crop).error(R.drawable.defult_crop))
                .into(imageView);
    }

    /**
     * Round avatar with the default avatar as placeholder and error image.
     */
    public static void loadAvatar(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        Glide.with(imageView)
                .load(url)
                .apply(avatarOptions())
                .into(imageView);
    }

    /**
     * Round avatar like {@link #loadAvatar} but without the cross-fade, for heads in danmaku
     * and list rows that are measured or animated right after binding.
     */
    public static void loadHeadImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // A fresh options object comes from avatarOptions, so adding dontAnimate here does not
        // affect loadAvatar. dontAnimate makes Glide decode only a still image, so an animated
        // source shows a single frame.
        Glide.with(imageView)
                .load(url)
                .apply(avatarOptions().dontAnimate())
                .into(imageView);
    }

    /**
     * Gift icon fitted inside the view, without placeholder or fade so a rebound grid cell does
     * not flicker.
     */
    public static void loadGiftImage(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // fitCenter scales the whole icon inside the view without cropping; dontAnimate decodes a
        // still image only.
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().fitCenter().dontAnimate())
                .into(imageView);
    }

    /**
     * Blurred, cropped copy of the picture for a header background.
     */
    public static void loadBackground(ImageView imageView, String url) {
        if (!canLoad(imageView)) {
            return;
        }
        // The blur transform replaces any default transformation, so the picture is blurred at the
        // size Glide decodes it for the view.
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().transform(new GlideBlurformation(imageView.getContext(), BACKGROUND_BLUR)))
                .into(imageView);
    }

    private static void loadRounded(ImageView imageView, String url, int radiusDp, int placeholder) {
        if (!canLoad(imageView)) {
            return;
        }
        int radius = ScreenUtils.dp2px(imageView.getContext(), radiusDp);
        // One drawable serves as both placeholder and error image.
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        // RoundedCorners needs a radius above 0.
        options = radius > 0
                ? options.transform(new CenterCrop(), new RoundedCorners(radius))
                : options.centerCrop();
        // With a radius, CenterCrop runs before RoundedCorners, so the corners are cut on the
        // cropped, view-sized picture.
        Glide.with(imageView).load(url).apply(options).into(imageView);
    }

    private static RequestOptions avatarOptions() {
        // circleCrop cuts the largest centred circle out of the picture.
        return new RequestOptions().circleCrop()
                .placeholder(R.drawable.icon_defult).error(R.drawable.icon_defult);
    }

    private static boolean canLoad(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        Context context = imageView.getContext();
        // A view's context may wrap the activity, for example in a theme wrapper. Activity is
        // itself a ContextWrapper, so unwrapping stops as soon as one is found.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // A context that leads to no Activity, such as the application context, is always allowed
        // to load.
        return true;
    }
}
