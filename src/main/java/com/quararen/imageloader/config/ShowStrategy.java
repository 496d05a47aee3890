package com.quararen.imageloader.config;

/**
 * 图片显示方式, applied by the loader as a transformation of the loaded image.
 */
public enum ShowStrategy {
    /**
     * 裁剪填满
     */
    CENTER_CROP,
    /**
     * 完整显示在控件内
     */
    CENTER_INSIDE,
    /**
     * 圆形裁剪
     */
    CIRCLE_CROP,
    /**
     * 等比缩放居中
     */
    FIT_CENTER
}
