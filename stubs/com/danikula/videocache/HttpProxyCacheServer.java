/* Stand-in for AndroidVideoCache 2.7.x (not served): no local proxy. a(url, bytes) preloads the start of a
 * video into the cache folder in the background (keeping the folder under maxCacheSize); getProxyUrl gives
 * the cached file when the whole video is there, else the original URL. */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs no local proxy server, unlike AndroidVideoCache, whose server streams each request through
 * a localhost port and fills the cache as the player reads; here a file enters the cache folder
 * only when a background preload fetches the whole resource within its byte budget, after which
 * the least recently modified files are deleted until the folder fits the size limit.
 */
public class HttpProxyCacheServer {

    private static final String PARTIAL_SUFFIX = ".download";

    private final File mCacheDir;
    private final long mMaxCacheSize;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "video-preload");
        thread.setDaemon(true);
        return thread;
    });
    private final Set<String> mLoading = Collections.synchronizedSet(new HashSet<String>());

    private HttpProxyCacheServer(File cacheDir, long maxCacheSize) {
        mCacheDir = cacheDir;
        mMaxCacheSize = maxCacheSize;
    }

    /** The fully cached file of the url as a file URL, or the url itself while it is not (fully) cached. */
    public String getProxyUrl(String url) {
        File cached = cacheFile(url);
        if (cached.exists()) {
            cached.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(cached).toString();
        }
        // Unlike the library, which hands back a localhost proxy URL for an uncached video, this
        // returns the original URL, so playback of anything not fully preloaded streams straight
        // from the network and caches nothing.
        return url;
    }

    /** Preload: fetches the first preloadBytes bytes of the url into the cache in the background. */
    public void a(final String url, final long preloadBytes) {
        if (url == null || !url.startsWith("http") || preloadBytes <= 0
                || cacheFile(url).exists() || !mLoading.add(url)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(url, preloadBytes);
                    trim();
                } catch (IOException ignored) {
                    // a failed preload leaves nothing behind; playback streams the url instead
                } finally {
                    mLoading.remove(url);
                }
            }
        });
    }

    private void download(String url, long preloadBytes) throws IOException {
        File partial = new File(mCacheDir, cacheName(url) + PARTIAL_SUFFIX);
        if (partial.exists() && partial.length() >= preloadBytes) {
            return;
        }
        if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
            throw new IOException("cannot create " + mCacheDir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Range", "bytes=0-" + (preloadBytes - 1));
        long written = 0;
        boolean complete = false;
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long total = totalLength(connection, code);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while (written < preloadBytes && (read = in.read(buffer, 0, (int) Math.min(buffer.length, preloadBytes - written))) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                }
            }
            complete = total >= 0 && written >= total;
        } catch (IOException e) {
            partial.delete();
            throw e;
        } finally {
            connection.disconnect();
        }
        if (complete && !partial.renameTo(cacheFile(url))) {
            partial.delete();
        }
    }

    /** Whole size of the resource, or -1 when the server does not say. */
    private static long totalLength(HttpURLConnection connection, int code) {
        if (code == HttpURLConnection.HTTP_PARTIAL) {
            String range = connection.getHeaderField("Content-Range");
            int slash = range == null ? -1 : range.lastIndexOf('/');
            if (slash >= 0) {
                try {
                    return Long.parseLong(range.substring(slash + 1).trim());
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
            return -1;
        }
        return connection.getContentLengthLong();
    }

    /** Deletes the least recently used files until the folder fits in maxCacheSize. */
    private void trim() {
        File[] files = mCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        Arrays.sort(files, (x, y) -> Long.compare(x.lastModified(), y.lastModified()));
        for (File file : files) {
            if (total <= mMaxCacheSize) {
                break;
            }
            long length = file.length();
            if (file.delete()) {
                total -= length;
            }
        }
    }

    private File cacheFile(String url) {
        return new File(mCacheDir, cacheName(url));
    }

    private static String cacheName(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            name = hex.toString();
        } catch (NoSuchAlgorithmException e) {
            name = Integer.toHexString(url.hashCode());
        }
        String path = Uri.parse(url).getLastPathSegment();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && path.length() - dot <= 6) {
            name += path.substring(dot);
        }
        return name;
    }

    public static final class Builder {

        private final File cacheRoot;
        private long maxCacheSize = 512 * 1024 * 1024L;

        public Builder(Context context) {
            cacheRoot = new File(context.getApplicationContext().getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long maxSize) {
            this.maxCacheSize = maxSize;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, maxCacheSize);
        }
    }
}
