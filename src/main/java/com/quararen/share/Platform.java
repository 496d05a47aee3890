/*
 * Declares the targets as bare constants, without fields, methods or platform data of their own.
 */
package com.quararen.share;

/**
 * Share and login targets a processor can serve; each processor maps them to its SDK's own
 * platform values.
 */
public enum Platform {
    Wechat,
    Wechat_Circle,
    QQ,
    QZONE,
    Sina,
    Facebook,
    Line,
    Twitter
}
