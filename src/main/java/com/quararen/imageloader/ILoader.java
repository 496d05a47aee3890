package com.quararen.imageloader;

import android.content.Context;
import android.view.View;

import com.quararen.imageloader.config.GlobalConfig;
import com.quararen.imageloader.config.SimpleConfig;

/**
 * Backend interface behind the ImageLoader static facade; GlobalConfig supplies the active
 * implementation.
 */
public interface ILoader {

    /**
     * 全局初始化
     * initialize the {@link ImageLoader}
     *
     * @param context ApplicationContext
     */
    void init(Context context, GlobalConfig.Builder builder);

    /**
     * Submits a single image request.
     *
     * @param cBuilder the builder of the single configuration.
     */
    void submit(SimpleConfig cBuilder);


    /**
     * 加载
     *
     * @param tag 标签
     */
    <T> void load(T tag);

    /**
     * 清楚内存缓存
     */
    void clearMemory();

    /**
     * 清楚硬盘缓存
     */
    void clearDiskCache();

    /**
     * clear single image by it's view
     */
    void clear(View view);

    <T> void cancel(T tag);

    void pause();

    void resume();

    /**
     * pluginLevel is passed on unchanged from ImageLoader.trimMemory2.
     */
    void trimMemory(int pluginLevel);

    boolean isCached(String imageUrl);

    /**
     * The implementation decides on which thread service.run() executes; run() blocks, so it needs
     * a background thread.
     */
    void download(DownloadImageService service);
}
