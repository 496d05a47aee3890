/*
 * Scale modes a request can choose; GlideLoader maps FIT_CENTER and CENTER_INSIDE to the matching
 * Glide options and any other value to center crop.
 */
package com.quararen.imageloader.config;

public enum ScaleMode {
    /**
     * 支持裁剪和填冲，不留白边
     */
    CENTER_CROP(1),
    /**
     * 处理大于imageview的图片，支持裁剪和填充
     */
    CENTER_INSIDE(2),
    /**
     * 处理小于imageview的图片，支持裁剪和填充，会填充imageview大小
     */
    FIT_CENTER(3);
    int value;

    ScaleMode(int value) {
        this.value = value;
    }

}
