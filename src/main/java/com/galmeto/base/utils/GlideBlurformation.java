/*
 * Glide transformation that center-crops each decoded bitmap to the target size and then blurs it
 * with EasyBlur at a fixed radius. The radius also goes into the disk cache key, so results with
 * different radii are cached apart.
 */
package com.galmeto.base.utils;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideBlurformation extends BitmapTransformation {
    private Context context;

    private int blurRadius;

    public GlideBlurformation(Context context, int blurRadius) {
        // Keeps only the application context, so a transformation that Glide holds does not keep
        // the caller's context alive.
        this.context = context.getApplicationContext();
        this.blurRadius = blurRadius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first means the blur runs on a bitmap already sized outWidth by outHeight,
        // built with help from Glide's pool.
        Bitmap bitmap = TransformationUtils.centerCrop(pool,toTransform,outWidth,outHeight);
        return EasyBlur.with(context)
                .bitmap(bitmap) //要模糊的图片
                .radius(blurRadius)//模糊半径
                .blur();
    }

    /**
     * The class name and the blur radius are written to the digest, so the cache key includes the
     * blur radius.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((getClass().getName() + blurRadius).getBytes(CHARSET));
    }
}
