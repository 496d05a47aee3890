package com.quararen.imageloader.config;

/**
 * Library-level disk caching choice; GlideLoader.applyDiskCache maps each constant to Glide's own
 * strategy, and the int value is never read there.
 */
public enum DiskCacheStrategy {
    /**
     * cache everything 缓存所有的图片（包括原图和变换后的）
     */
    ALL(0),

    /**
     * cache nothing 不缓存任何图片
     */
    NONE(1),

    /**
     * cache only original file 仅仅缓存原始图片
     */
    DATA(2),

    /**
     * cache only transformed file 仅仅缓存转换后的图片
     */
    RESOURCE(3),
    /**
     * Picks the caching strategy automatically.
     */
    AUTOMATIC(4);

    private int value;

    DiskCacheStrategy(int value) {
        this.value = value;
    }
}
