package com.dorridex.txwebx5.interfaces;

import android.net.Uri;

/**
 * URI 拦截器接口。
 */
public interface UriInterceptor {
    /**
     * 拦截 URI 的方法。
     *
     * @param builder URI 生成器
     * @return 拦截后的 URI
     */
    Uri interceptUri(Uri.Builder builder);
}
