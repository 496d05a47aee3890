/*
 * Holds one lazily built HttpProxyCacheServer for the app, reached through a holder-class
 * singleton.
 */
package com.fenrinor.player.cache;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

public class HttpProxyCacheManager {
    /**
     * Read only when the server is first built, so it must be set before the first getProxyServer
     * or preload call; later changes have no effect.
     */
    public HttpProxyCacheServer.Builder builder=null;
    private HttpProxyCacheServer proxyServer = null;

    public HttpProxyCacheServer getProxyServer(Context context) {
        if (proxyServer == null) {
            proxyServer = createProxyServer(context);
        }
        return proxyServer;
    }

    /**
     * 预加载
     *
     * @param videoUrl          播放路径
     * @param startPreloadBytes 暂存大小
     */
    public void preload(Context context, String videoUrl, int startPreloadBytes) {
        HttpProxyCacheServer server = getProxyServer(context);
        server.a(videoUrl, startPreloadBytes);
    }

    private HttpProxyCacheServer createProxyServer(Context context) {
        if(builder != null){
            return builder.build();
        }
        // Default cap of 1024 * 1024 * 1024 = 1,073,741,824 bytes, or 1 GiB.
        return new HttpProxyCacheServer.Builder(context).maxCacheSize(1024 * 1024 * 1024L).build();
    }

    public static HttpProxyCacheManager getInstance(){
        return Holder.instance;
    }

    private HttpProxyCacheManager() {
    }

    public static class Holder {
       private static HttpProxyCacheManager instance = new HttpProxyCacheManager();
    }

}
