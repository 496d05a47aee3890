/*
 * Adapts the ILoader interface to Glide. init builds the single Glide instance from a
 * GlobalConfig.Builder, and the other calls reach that instance through GlobalConfig.appContext,
 * so GlobalConfig.init must have run first. submit is the load path: applyOptions and its helpers
 * turn a SimpleConfig into one RequestOptions, a bitmap, GIF or drawable request is chosen, and
 * applySource attaches the image source. For bitmap requests the result goes to the config's
 * ImageLoadListener; for the others it goes to an ImageView. Each helper translates one of the
 * library's own enums or ints into the matching Glide setting, with a default case for values it
 * doesn't map.
 */
package com.quararen.imageloader.config;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quararen.imageloader.DownloadImageService;
import com.quararen.imageloader.ILoader;

class GlideLoader implements ILoader {

    //region init
    @Override
    public void init(Context appContext, GlobalConfig.Builder builder) {//初始化
        // All cache sizes below come from the builder in megabytes and are turned into bytes by
        // multiplying by 1024 twice in int arithmetic, so a size of 2048 or more overflows.
        GlideBuilder glideBuilder = new GlideBuilder();
        if (builder.externalCache) {
            // externalCache selects the app's external cache directory over the internal one; the
            // builder default of 250 MB gives the factory 250 * 1024 * 1024 = 262,144,000 bytes.
            glideBuilder.setDiskCache(new ExternalCacheDiskCacheFactory(appContext, builder.diskCacheSize * 1024 * 1024));
        } else {
            glideBuilder.setDiskCache(new InternalCacheDiskCacheFactory(appContext, builder.diskCacheSize * 1024 * 1024));
        }
        // The memory cache gets the whole memoryCacheSize; the default 100 MB becomes 104,857,600
        // bytes.
        glideBuilder.setMemoryCache(new LruResourceCache(builder.memoryCacheSize * 1024 * 1024));
        // The bitmap pool gets one tenth of the memory cache size: 104,857,600 / 10 = 10,485,760
        // bytes, with integer division dropping any remainder.
        glideBuilder.setBitmapPool(new LruBitmapPool(builder.memoryCacheSize * 1024 * 1024 / 10));
        boolean lowMemory = GlobalConfig.isLowMemory(appContext);
        // isLowMemory returns true when available memory is below the threshold, so ARGB_8888 is
        // chosen when more memory is free.
        RequestOptions defaultRequestOptions = new RequestOptions().format(lowMemory ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888);
        glideBuilder.setDefaultRequestOptions(defaultRequestOptions);
        glideBuilder.setDefaultRequestOptions(new RequestOptions().disallowHardwareConfig());
        // Glide.init comes before the Glide.get call below so that the memory category is set on
        // the instance built from this GlideBuilder, not on one that Glide would create with its
        // own defaults.
        Glide.init(appContext, glideBuilder);


        com.bumptech.glide.MemoryCategory mc;
        // Maps this library's MemoryCategory onto Glide's enum of the same names; a null category
        // throws NullPointerException at the switch.
        switch (builder.memoryCategory) {
            case LOW:
                mc = com.bumptech.glide.MemoryCategory.LOW;
                break;
            case NORMAL:
                mc = com.bumptech.glide.MemoryCategory.NORMAL;
                break;
            case HIGH:
                mc = com.bumptech.glide.MemoryCategory.HIGH;
                break;
            default:
                mc = com.bumptech.glide.MemoryCategory.NORMAL;
        }
        Glide.get(appContext).setMemoryCategory(mc);
    }

    @Override
    public void pause() {
        // Works through the RequestManager of GlobalConfig.appContext; resume undoes this with the
        // matching recursive call.
        Glide.with(GlobalConfig.appContext).pauseRequestsRecursive();
    }

    @Override
    public void trimMemory(int level) {
        // Passes the system trim level straight to Glide, which releases cached memory according
        // to that level.
        Glide.get(GlobalConfig.appContext).onTrimMemory(level);
    }

    /**
     * 清除硬盘缓存
     */
    @Override
    public void clearDiskCache() {
        // Glide only allows clearDiskCache off the main thread and throws otherwise, so call this
        // from a background thread.
        Glide.get(GlobalConfig.appContext).clearDiskCache();
    }

    @Override
    public <T> void cancel(T objectOfTarget) {
        if (objectOfTarget instanceof Activity) {
            Glide.with((Activity) objectOfTarget).resumeRequests();
        } else if (objectOfTarget instanceof FragmentActivity) {
            Glide.with((FragmentActivity) objectOfTarget).resumeRequests();
        } else if (objectOfTarget instanceof Fragment) {
            Glide.with((Fragment) objectOfTarget).resumeRequests();
        } else if (objectOfTarget instanceof androidx.fragment.app.Fragment) {
            Glide.with((androidx.fragment.app.Fragment) objectOfTarget).resumeRequests();
        } else if (objectOfTarget instanceof View) {
            Glide.with((View) objectOfTarget).resumeRequests();
        } else {
            Glide.with(GlobalConfig.appContext).resumeRequests();
        }
    }

    @Override
    public void clear(View target) {
        // The request manager comes from the view's own context; clearing cancels the view's
        // pending load and releases what it held.
        Glide.with(target.getContext()).clear(target);
    }

    @Override
    public void download(DownloadImageService downloadImageService) {
        // Each call starts a new thread that runs the service; no reference to the thread is kept.
        new Thread(downloadImageService).start();
    }
    //    endregion

    //    region load
    @Override
    public boolean isCached(String url) {
        return false;
    }

    //    endregion

    /**
     * 清除内存缓存
     */
    @Override
    public void clearMemory() {
        // Glide requires clearMemory to run on the main thread, the opposite of the rule for
        // clearDiskCache.
        Glide.get(GlobalConfig.appContext).clearMemory();
    }

    /**
     * 恢复请求
     */
    @Override
    public void resume() {
        Glide.with(GlobalConfig.appContext).resumeRequestsRecursive();
    }

    @Override
    public <T> void load(T objectOfTarget) {
        if (objectOfTarget instanceof Activity) {
            Glide.with((Activity) objectOfTarget).pauseRequests();
        } else if (objectOfTarget instanceof FragmentActivity) {
            Glide.with((FragmentActivity) objectOfTarget).pauseRequests();
        } else if (objectOfTarget instanceof Fragment) {
            Glide.with((Fragment) objectOfTarget).pauseRequests();
        } else if (objectOfTarget instanceof androidx.fragment.app.Fragment) {
            Glide.with((androidx.fragment.app.Fragment) objectOfTarget).pauseRequests();
        } else if (objectOfTarget instanceof View) {
            Glide.with((View) objectOfTarget).pauseRequests();
        } else {
            Glide.with(GlobalConfig.appContext).pauseRequests();
        }
    }

    @Override
    public void submit(final SimpleConfig config) {
        // getContext falls back to GlobalConfig.appContext when the config has no context, and the
        // request is then tied to the application lifecycle rather than to a screen.
        final RequestManager rm = Glide.with(config.getContext());
        RequestBuilder rb;
        // One options object is built for every branch below, so size, cache, priority and
        // transform settings apply equally to bitmap, GIF and drawable loads.
        RequestOptions options = new RequestOptions();
        applyOptions(config, options);
        // Bitmap mode is set by intoCallback and intoSized; the decoded bitmap goes only to the
        // config's listener, never to a view.
        if (config.isAsBitmap()) {
            SimpleTarget simpleTarget;
            // A fixed target size is used only when both request sizes are positive, for example
            // intoSized(100, 50) at density 2 gives 200 x 100 px; the -1 defaults fall through to
            // the no-argument target, whose size Glide chooses.
            if (config.getRequestWidth() > 0 && config.getRequestHeight() > 0) {
                simpleTarget = new SimpleTarget<Bitmap>(config.getRequestWidth(), config.getRequestHeight()) {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        config.getLoadListener().onSuccess(resource);
                    }
                };
            } else {
                simpleTarget = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        config.getLoadListener().onSuccess(resource);
                    }
                };
            }
            // asBitmap has to come before the source, because load is called on the typed builder
            // that asBitmap returns.
            rb = rm.asBitmap();
            rb = applySource(config, rb);
            rb.apply(options).into(simpleTarget);
        } else {
            // The gif flag is set by the builder when a source string ends with gif; every other
            // request decodes as a Drawable.
            if (config.isGif()) {
                rb = rm.asGif();
                rb = applySource(config, rb);
            } else {
                rb = rm.asDrawable();
                rb = applySource(config, rb);
            }
            // A multiplier of 0, the builder default, means no thumbnail; 0.25, for example, asks
            // Glide to show a quarter-size load of the same source first.
            if (config.getSizeMultiplier() != 0f) {
                rb.thumbnail(config.getSizeMultiplier());
            }
            // Only an ImageView target starts the request; for a null target or any other view
            // type, the request is built but never run.
            if (config.getTargetView() instanceof ImageView) {
                rb.apply(options).into((ImageView) config.getTargetView());
            }
        }
    }

    /*region private method*/
    private static String withBaseUrl(String url) {
        // Null or empty input is returned unchanged; applySource only calls this helper with
        // non-empty values.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The test uses contains, so http: or https: anywhere in the string counts as absolute.
        // Otherwise a non-empty baseUrl is prefixed with no separator added, so baseUrl "img/" and
        // "a.png" give "img/a.png".
        return url.contains("http:") || url.contains("https:") || TextUtils.isEmpty(GlobalConfig.baseUrl) ? url : GlobalConfig.baseUrl + url;
    }

    /**
     * Order matters here. The ScaleMode fit is set first, and applyScaleType and
     * applyTransformation run after it and set the transform again. The options listener runs
     * last, so it can override anything set in this method.
     */
    private void applyOptions(SimpleConfig config, RequestOptions options) {
        applyDiskCache(config, options);
        options.placeholder(config.getLoadingId());
        options.fallback(config.getOverrideWidth());
        options.error(config.getOverrideHeight());
        switch (config.getScaleMode()) {
            case FIT_CENTER:
                options.fitCenter();
                break;
            case CENTER_INSIDE:
                options.centerInside();
                break;
            default:
                options.centerCrop();
        }
        // override is set only when both sizes are positive. getWidth and getHeight first replace
        // an explicit 0 with the view's measured size or the screen size, so setSize(0, 100) still
        // ends in an override, while the -1 defaults leave the sizing to Glide.
        if (config.getWidth() > 0 && config.getHeight() > 0) {
            options.override(config.getWidth(), config.getHeight());
        }
        applyCompressFormat(config, options);
        applyDecodeFormat(config, options);
        applyScaleType(config, options);
        applyTransformation(config, options);
        applyPriority(config, options);
        SimpleConfig.OptionsApplyListener optionsListener = config.getOptionsListener();
        if (optionsListener != null) {
            optionsListener.apply(options);
        }
    }

    private void applyDiskCache(SimpleConfig config, RequestOptions options) {
        // Each value maps to Glide's strategy of the same name; the builder default is ALL, and a
        // null strategy throws NullPointerException at the switch.
        switch (config.getDiskCacheStrategy()) {
            case ALL:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                break;
            case NONE:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                break;
            case DATA:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
                break;
            case RESOURCE:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
                break;
            case AUTOMATIC:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC);
                break;
            default:
                options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        }
    }

    private void applyDecodeFormat(SimpleConfig config, RequestOptions options) {
        // ARGB_4444 is grouped with RGB_565 as the lower-memory choice. Configs with no case here,
        // such as ALPHA_8, get Glide's DEFAULT format, and null throws NullPointerException.
        switch (config.getBitmapConfig()) {
            case ARGB_4444:
            case RGB_565:
                options.format(DecodeFormat.PREFER_RGB_565);
                break;
            case ARGB_8888:
                options.format(DecodeFormat.PREFER_ARGB_8888);
                break;
            default:
                options.format(DecodeFormat.DEFAULT);
        }
    }

    private void applyCompressFormat(SimpleConfig config, RequestOptions options) {
        // Sets the format Glide uses when it writes bitmaps to the disk cache; the builder default
        // is PNG.
        options.encodeFormat(config.getCompressFormat());
    }

    @Nullable
    private RequestBuilder applySource(SimpleConfig config, RequestBuilder rq) {
        // Sources are tried in a fixed order, and the first one set wins: url, filePath,
        // uriString, a positive resourceId, cacheFile, plainUrl, then relativeUrl. Only url and
        // relativeUrl get the base URL prefix; plainUrl is loaded exactly as given.
        if (!TextUtils.isEmpty(config.getUrl())) {
            return rq.load(withBaseUrl(config.getUrl()));
        } else if (!TextUtils.isEmpty(config.getFilePath())) {
            return rq.load(config.getFilePath());
        } else if (!TextUtils.isEmpty(config.getUriString())) {
            return rq.load(Uri.parse(config.getUriString()));
        } else if (config.getResourceId() > 0) {
            return rq.load(config.getResourceId());
        } else if (config.getCacheFile() != null) {
            return rq.load(config.getCacheFile());
        } else if (!TextUtils.isEmpty(config.getPlainUrl())) {
            return rq.load(config.getPlainUrl());
        } else if (!TextUtils.isEmpty(config.getRelativeUrl())) {
            return rq.load(withBaseUrl(config.getRelativeUrl()));
        }
        // This is reached when nothing above matched; url is then null or empty and is still
        // passed on as the model.
        return rq.load(config.getUrl());
    }

    private void applyScaleType(SimpleConfig config, RequestOptions options) {
        // Every branch sets a fit transform. CIRCLE_CROP is the only choice that ScaleMode doesn't
        // also offer, and a null strategy throws NullPointerException.
        switch (config.getShowStrategy()) {
            case CENTER_CROP:
                options.centerCrop();
                break;
            case CENTER_INSIDE:
                options.centerInside();
                break;
            case CIRCLE_CROP:
                options.circleCrop();
                break;
            case FIT_CENTER:
                options.fitCenter();
                break;
            default:
                options.centerCrop();
        }
    }

    private void applyTransformation(SimpleConfig config, RequestOptions options) {
        // A custom BitmapTransformation, when one is set, is applied after the fit chosen by the
        // show strategy.
        if (config.getTransformation() != null) {
            options.transform(config.getTransformation());
        }
    }

    private void applyPriority(SimpleConfig config, RequestOptions options) {
        // Priorities 1 to 4 map to LOW, NORMAL, HIGH and IMMEDIATE; any other value, including the
        // builder default of 0, also becomes IMMEDIATE.
        switch (config.getPriority()) {
            case 1:
                options.priority(Priority.LOW);
                break;
            case 2:
                options.priority(Priority.NORMAL);
                break;
            case 3:
                options.priority(Priority.HIGH);
                break;
            case 4:
                options.priority(Priority.IMMEDIATE);
                break;
            default:
                options.priority(Priority.IMMEDIATE);
        }
    }


    /*endregion*/
}
