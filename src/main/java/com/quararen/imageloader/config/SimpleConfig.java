/*
 * Describes one image request and starts it. Callers fill a ConfigBuilder with a source, sizes and
 * display options, then call into, intoCallback or intoSized. Each of these copies the builder
 * into a new SimpleConfig and hands it to the shared loader from GlobalConfig.getLoader, which
 * reads the settings back through the getters. getWidth, getHeight and getContext fill in missing
 * values lazily from the target view or from GlobalConfig. dp sizes are converted with the screen
 * density, so GlobalConfig.init must have stored appContext first.
 */
package com.quararen.imageloader.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.quararen.imageloader.ImageLoadListener;

import java.io.File;

public class SimpleConfig {
    private String url;
    private float sizeMultiplier;
    private int resourceId;
    private String filePath;
    private File cacheFile;
    private String uriString;
    private String relativeUrl;
    private String plainUrl;
    private boolean gif;
    /**
     * -1 means no size was given; only an explicit 0 is resolved later by getWidth and getHeight.
     */
    private int width = -1;
    private int height = -1;
    private int requestWidth = -1;
    private int requestHeight = -1;
    private Bitmap.CompressFormat compressFormat;
    private Bitmap.Config bitmapConfig;
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
    private ScaleMode scaleMode;
    private View targetView;
    private boolean memoryCache;
    private Context context;
    private ShowStrategy showStrategy;
    private int placeholderId;//资源id形式的占位图
    /**
     * 1 for a resource placeholder, 2 for an Animation and 3 for a ViewPropertyAnimator, set by
     * whichever of those builder setters ran last.
     */
    private int placeholderType;//占位图样式
    private Animation animation;//图片出现动画
    private ViewPropertyAnimator viewAnimator;//整个imageview动画
    private int priority;
    private int loadingId;
    private int overrideWidth;
    private int overrideHeight;
    private boolean asBitmap;
    private BitmapTransformation transformation;
    private ImageLoadListener loadListener;
    private OptionsApplyListener optionsListener;

    /**
     * Copies every builder field, so setter calls on the builder afterwards don't change a config
     * that is already built.
     */
    public SimpleConfig(ConfigBuilder builder) {
        context = builder.context;
        url = builder.url;
        sizeMultiplier = builder.sizeMultiplier;
        filePath = builder.filePath;
        cacheFile = builder.cacheFile;
        resourceId = builder.resourceId;
        relativeUrl = builder.relativeUrl;
        plainUrl = builder.plainUrl;
        uriString = builder.uriString;
        memoryCache = builder.memoryCache;
        targetView = builder.targetView;
        width = builder.width;
        height = builder.height;
        requestWidth = builder.requestWidth;
        requestHeight = builder.requestHeight;
        compressFormat = builder.compressFormat;
        bitmapConfig = builder.bitmapConfig;
        diskCacheStrategy = builder.diskCacheStrategy;
        scaleMode = builder.scaleMode;
        showStrategy = builder.showStrategy;
        placeholderId = builder.placeholderId;
        placeholderType = builder.placeholderType;
        viewAnimator = builder.viewAnimator;
        animation = builder.animation;
        priority = builder.priority;
        loadingId = builder.loadingId;
        overrideWidth = builder.overrideWidth;
        overrideHeight = builder.overrideHeight;
        asBitmap = builder.asBitmap;
        gif = builder.gif;
        transformation = builder.transformation;
        loadListener = builder.loadListener;
        optionsListener = builder.optionsListener;
    }

    public String getUriString() {
        return uriString;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getRelativeUrl() {
        return relativeUrl;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    /**
     * An explicit 0 is resolved on the first call and the result is stored. The target view's
     * measured height is used first; if that is also 0, because there is no view or it isn't laid
     * out yet, the screen height for the current orientation is used. Negative values such as the
     * -1 default are returned unchanged.
     */
    public int getHeight() {
        if (height == 0) {
            if (targetView != null) {
                height = targetView.getMeasuredHeight();
            }
            if (height == 0) {
                height = GlobalConfig.getScreenHeight();
            }
        }
        return height;
    }

    public int getLoadingId() {
        return loadingId;
    }

    public int getPriority() {
        return priority;
    }

    public int getResourceId() {
        return resourceId;
    }

    /**
     * Resolves 0 the same way as getHeight, using the measured width and then
     * GlobalConfig.getScreenWidth.
     */
    public int getWidth() {
        if (width == 0) {
            if (targetView != null) {
                width = targetView.getMeasuredWidth();
            }
            if (width == 0) {
                width = GlobalConfig.getScreenWidth();
            }
        }
        return width;
    }

    public int getPlaceholderType() {
        return placeholderType;
    }

    public int getRequestHeight() {
        return requestHeight;
    }

    public int getRequestWidth() {
        return requestWidth;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isGif() {
        return gif;
    }

    public boolean isMemoryCache() {
        return memoryCache;
    }

    /**
     * Falls back to the application context, and keeps it, when the builder had none.
     */
    public Context getContext() {
        if (context == null) {
            context = GlobalConfig.appContext;
        }
        return context;
    }

    public File getCacheFile() {
        return cacheFile;
    }

    public String getPlainUrl() {
        return plainUrl;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public ShowStrategy getShowStrategy() {
        return showStrategy;
    }

    public BitmapTransformation getTransformation() {
        return transformation;
    }

    public View getTargetView() {
        return targetView;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public Animation getAnimation() {
        return animation;
    }

    public ViewPropertyAnimator getViewAnimator() {
        return viewAnimator;
    }

    public ImageLoadListener getLoadListener() {
        return loadListener;
    }

    public float getSizeMultiplier() {
        return sizeMultiplier;
    }

    /**
     * Hands this config to the shared loader, which builds and starts the Glide request at once.
     */
    private void load() {
        GlobalConfig.getLoader().submit(this);
    }

    /**
     * dp转px
     */
    private static int dpToPx(float dp) {
        // Needs GlobalConfig.appContext, so GlobalConfig.init must run before any dp size is
        // converted.
        float factor = GlobalConfig.appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 15 dp at density 1.5 is 22.5,
        // plus 0.5 gives 23.0, so the result is 23.
        return (int) (dp * factor + 0.5f);
    }


    /**
     * Collects the settings for one request. The defaults are PNG encoding, RGB_565 decoding, the
     * ALL disk strategy and center crop for both scale mode and show strategy. Nothing loads until
     * one of the into methods is called.
     */
    public static class ConfigBuilder {
        private String url;
        private int resourceId;
        private float sizeMultiplier;
        private String filePath;
        private File cacheFile;
        private String plainUrl;
        private String relativeUrl;
        private String uriString;
        public int placeholderId;
        public Animation animation;
        public ViewPropertyAnimator viewAnimator;
        public int placeholderType;
        private boolean asBitmap;
        private int loadingId;
        private int priority;
        private int overrideWidth;
        private int overrideHeight;
        private View targetView;
        /**
         * Copied from GlobalConfig.debug when the builder is created, so a builder made before
         * GlobalConfig.init gets false.
         */
        private boolean memoryCache = GlobalConfig.debug;
        private boolean gif = false;
        private Context context;
        private int width = -1;
        private int height = -1;
        private int requestWidth = -1;
        private int requestHeight = -1;
        private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
        private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.ALL;
        private ScaleMode scaleMode = ScaleMode.CENTER_CROP;
        private ShowStrategy showStrategy = ShowStrategy.CENTER_CROP;
        private BitmapTransformation transformation;
        private ImageLoadListener loadListener;
        private OptionsApplyListener optionsListener;

        public ConfigBuilder(Context context) {
            this.context = context;
        }

        public ConfigBuilder setResourceId(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        /**
         * Stored as given; GlideLoader adds GlobalConfig.baseUrl when it loads this value.
         */
        public ConfigBuilder setRelativeUrl(String relativeUrl) {
            this.relativeUrl = relativeUrl;
            updateGifFlag(relativeUrl);
            return this;
        }

        public ConfigBuilder setUrl(String url) {
            this.url = url;
            updateGifFlag(url);
            return this;
        }

        public ConfigBuilder setUriString(String uriString) {
            // A content: string is kept as the source; any other string only goes through the gif
            // check and isn't stored. Passing null throws NullPointerException.
            if (uriString.startsWith("content:")) {
                this.uriString = uriString;
                return this;
            } else {
                updateGifFlag(uriString);
            }
            return this;
        }

        public ConfigBuilder setFilePath(String filePath) {
            // Null or empty becomes "", which applySource treats as unset.
            if (TextUtils.isEmpty(filePath)) {
                this.filePath = "";
                return this;
            }
            // A file: string is stored without an existence check or a gif check.
            if (filePath.startsWith("file:")) {
                this.filePath = filePath;
                return this;
            } else {
                // A plain path must point to an existing file; otherwise the error is logged and
                // any earlier filePath is kept.
                File file = new File(filePath);
                if (!file.exists()) {
                    Log.e("imageloader", "文件不存在");
                    return this;
                }
            }
            this.filePath = filePath;
            updateGifFlag(filePath);
            return this;
        }

        public ConfigBuilder setLoadingId(int loadingId) {
            this.loadingId = loadingId;
            return this;
        }

        public ConfigBuilder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public ConfigBuilder setOverrideWidth(int overrideWidth) {
            this.overrideWidth = overrideWidth;
            return this;
        }

        public ConfigBuilder setOverrideHeight(int overrideHeight) {
            this.overrideHeight = overrideHeight;
            return this;
        }

        public ConfigBuilder setMemoryCache(boolean memoryCache) {
            this.memoryCache = memoryCache;
            return this;
        }

        public ConfigBuilder setCompressFormat(Bitmap.CompressFormat compressFormat) {
            this.compressFormat = compressFormat;
            return this;
        }

        public ConfigBuilder setBitmapConfig(Bitmap.Config bitmapConfig) {
            this.bitmapConfig = bitmapConfig;
            return this;
        }

        public ConfigBuilder setSizeMultiplier(float sizeMultiplier) {
            this.sizeMultiplier = sizeMultiplier;
            return this;
        }


        /**
         * Empty input clears the flag; a value ending in gif, compared case-sensitively, sets it;
         * anything else leaves it as it was. So "x.GIF" doesn't set it, and a later "y.png"
         * doesn't clear an earlier true.
         */
        private void updateGifFlag(String url) {
            if (TextUtils.isEmpty(url)) {
                gif = false;
                return;
            }
            if (url.endsWith("gif")) {
                gif = true;
            }
        }

        public ConfigBuilder setCacheFile(File cacheFile) {
            this.cacheFile = cacheFile;
            return this;
        }

        public ConfigBuilder setPlainUrl(String plainUrl) {
            this.plainUrl = plainUrl;
            updateGifFlag(plainUrl);
            return this;
        }

        public ConfigBuilder setTransformation(BitmapTransformation bitmapTransformation) {
            this.transformation = bitmapTransformation;
            return this;
        }

        /**
         * GlideLoader.submit only delivers the image when the target is an ImageView.
         */
        public void into(View target) {
            this.targetView = target;
            new SimpleConfig(this).load();
        }

        /**
         * Asks for a Bitmap that goes to the listener instead of a view, at a size Glide picks
         * because requestWidth and requestHeight stay at -1.
         */
        public void intoCallback(ImageLoadListener loadListener) {
            this.loadListener = loadListener;
            this.asBitmap = true;
            new SimpleConfig(this).load();
        }

        /**
         * Sizes are in dp and converted for the bitmap target, so 100 x 50 dp at density 2 becomes
         * 200 x 100 px.
         */
        public void intoSized(int width, int height, ImageLoadListener loadListener) {
            width = SimpleConfig.dpToPx(width);
            height = dpToPx(height);
            this.requestWidth = width;
            this.requestHeight = height;
            this.loadListener = loadListener;
            this.asBitmap = true;
            new SimpleConfig(this).load();
        }

        /**
         * 设置宽高，单位dp
         */
        public ConfigBuilder setSize(int width, int height) {
            // Converted to pixels here; they become Glide's override size only when both are
            // positive, and a 0 is filled in later by getWidth or getHeight.
            width = SimpleConfig.dpToPx(width);
            height = SimpleConfig.dpToPx(height);
            this.width = width;
            this.height = height;
            return this;

        }


        /**
         * A null strategy makes the switch in GlideLoader throw NullPointerException when the
         * request is submitted.
         */
        public ConfigBuilder setDiskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
            this.diskCacheStrategy = diskCacheStrategy;
            return this;
        }

        public ConfigBuilder setScaleMode(ScaleMode scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public ConfigBuilder setShowStrategy(ShowStrategy showStrategy) {
            this.showStrategy = showStrategy;
            return this;
        }

        /**
         * 设置资源id的占位图
         */
        public ConfigBuilder setPlaceholder(int id) {
            this.placeholderType = 1;
            this.placeholderId = id;
            return this;
        }

        /**
         * 设置ViewAnimator的占位
         */
        public ConfigBuilder setViewAnimator(ViewPropertyAnimator viewAnimator) {
            this.placeholderType = 3;
            this.viewAnimator = viewAnimator;
            return this;
        }

        /**
         * 设置加载图片过程中的出现动画
         */
        public ConfigBuilder setAnimation(Animation animation) {
            this.placeholderType = 2;
            this.animation = animation;
            return this;
        }

        /**
         * 传入一个OptionsApplyListener, 以便在加载前额外配置一些参数
         */
        public ConfigBuilder setOptionsListener(OptionsApplyListener optionsListener) {
            this.optionsListener = optionsListener;
            return this;
        }

    }

    /**
     * GlideLoader.applyOptions calls this after every other option is set, so it can change any of
     * them before the request starts.
     */
    public interface OptionsApplyListener {
        void apply(RequestOptions options);
    }

    public OptionsApplyListener getOptionsListener() {
        return optionsListener;
    }
}
