/*
 * Streams one HTTP GET into a local file and reports progress as an RxJava Observable. Each
 * subscription builds a Call on one OkHttpClient that all instances share, links disposal to
 * Call.cancel, and runs the work on the io scheduler. download checks the response, creates the
 * parent folder, and copies the body in 8 KB chunks while throttling progress pairs. It then
 * checks the byte count, and the caller sends the closing pair and completion.
 */
package com.quararen.renovace2.request.download;

import android.util.Pair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads url into the file at filePath, replacing it.
 */
public class DownloadRequest {

    /**
     * Progress is emitted at most this often, apart from the final pair.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    /**
     * Shared by every request and reached only through client(), which creates it on first use.
     */
    private static OkHttpClient client;

    private final String url;
    private final String filePath;

    public DownloadRequest(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    /**
     * Starts the download on the io pool for each subscriber and emits (bytes written, total
     * bytes) pairs. While the server gives no length, total is Long.MAX_VALUE. Only the last pair,
     * emitted once the file is complete and closed, has written equal to total; it is followed by
     * completion. A failed or cut-short download ends in an error and may leave a partial file.
     * Disposing cancels the download.
     */
    public Observable<Pair<Long, Long>> asObservable() {
        return Observable.create(new ObservableOnSubscribe<Pair<Long, Long>>() {
            @Override
            public void subscribe(ObservableEmitter<Pair<Long, Long>> emitter) {
                long written;
                try {
                    Call call = client().newCall(new Request.Builder().url(url).build());
                    // Set before execute, so disposing while waiting for headers or while reading
                    // aborts the call; the IOException this raises then reaches tryOnError.
                    emitter.setCancellable(call::cancel);
                    written = download(call, emitter);
                } catch (Exception e) {
                    // tryOnError drops the error once the subscriber has disposed, so a cancel
                    // does not turn into an undeliverable error.
                    emitter.tryOnError(e);
                    return;
                }
                // Reached only after download returned, so the file is closed and the byte count
                // has been checked.
                emitter.onNext(new Pair<>(written, written));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private long download(Call call, ObservableEmitter<Pair<Long, Long>> emitter) throws IOException {
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("download of " + url + " failed: HTTP " + response.code());
            }
            long length = body.contentLength();
            // contentLength is -1 when unknown and 0 for an empty body; both become
            // Long.MAX_VALUE, so written < total always holds and the length check below is
            // skipped.
            long total = length > 0 ? length : Long.MAX_VALUE;
            File file = new File(filePath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            long written = 0;
            // Starting at 0 makes the first chunk always emit, since now minus 0 exceeds the
            // interval. Example: length 20000, read as 8192, 8192 and 3616 within 100 ms, emits
            // only (8192, 20000); the last chunk reaches total and is left to the caller.
            long lastEmit = 0;
            byte[] buffer = new byte[8192];
            // FileOutputStream truncates an existing file, and both streams are closed before the
            // length check.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                    long now = System.currentTimeMillis();
                    // The pair with written == total is left to the caller, after the file is closed.
                    if (now - lastEmit >= PROGRESS_INTERVAL_MS && written < total) {
                        lastEmit = now;
                        emitter.onNext(new Pair<>(written, total));
                    }
                }
            }
            // Catches a body that ended early; the closed file keeps the partial bytes.
            if (length > 0 && written != length) {
                throw new IOException("download of " + url + " ended after " + written + " of " + length + " bytes");
            }
            return written;
        }
    }

    /**
     * Synchronized so concurrent first subscriptions build only one client; the timeouts bound
     * connecting and each single read, not the whole transfer.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
}
