/*
 * Stand-in for the private kding spider SDK (not served). A working fetcher: getAsync() GETs the
 * URL on a background thread within the timeout and hands the text found between the first two
 * occurrences of the separator to onSuccess (on the main thread); any failure (network, HTTP
 * status, timeout, separator not found twice) goes to onError3.
 */
package com.kding.spider;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SpiderBuilder {
    public interface SpiderCallback {
        void onSuccess(String content, SpiderDoc doc);

        void onError3(Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long timeoutMillis = 10_000;
    private String separator;
    private String url;
    private SpiderCallback callback;

    public SpiderBuilder setTimeout(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        return this;
    }

    public SpiderBuilder setSeparator(String separator) {
        this.separator = separator;
        return this;
    }

    public SpiderBuilder setCallback(SpiderCallback callback) {
        this.callback = callback;
        return this;
    }

    public SpiderBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public void getAsync() {
        final String target = url;
        final String sep = separator;
        Request request;
        try {
            request = new Request.Builder().url(target).get().build();
        } catch (RuntimeException e) {
            deliverError(e);
            return;
        }
        OkHttpClient client = CLIENT.newBuilder()
                .callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    ResponseBody body = r.body();
                    if (!r.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + r.code() + " for " + target);
                    }
                    final String text = body.string();
                    final String content = between(text, sep);
                    final SpiderDoc doc = new SpiderDoc(target, text);
                    final SpiderCallback cb = callback;
                    if (cb != null) {
                        mainHandler.post(() -> cb.onSuccess(content, doc));
                    }
                } catch (Exception e) {
                    deliverError(e);
                }
            }
        });
    }

    /** The text between the first two occurrences of the separator. */
    static String between(String text, String sep) {
        if (sep == null || sep.isEmpty()) {
            throw new IllegalArgumentException("no separator set");
        }
        int first = text.indexOf(sep);
        int second = first < 0 ? -1 : text.indexOf(sep, first + sep.length());
        if (second < 0) {
            throw new IllegalStateException("separator \"" + sep + "\" not found twice in the document");
        }
        return text.substring(first + sep.length(), second);
    }

    private void deliverError(final Exception e) {
        final SpiderCallback cb = callback;
        if (cb != null) {
            mainHandler.post(() -> cb.onError3(e));
        }
    }
}
