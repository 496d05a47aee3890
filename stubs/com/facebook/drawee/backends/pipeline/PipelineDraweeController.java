/*
 * Stand-in for Fresco (its image pipeline is native code). Plain loading instead: the controller
 * reads the URI's bytes on a background thread, shows them as a bitmap (or, for an animated WebP, an
 * AnimatedDrawable2 that times its loops from the file without drawing frames) and reports the
 * final image or the failure through its ControllerListener.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.fresco.animation.drawable.AnimatedDrawable2;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads the URI from its source on every attach, with none of the memory or disk caching of
 * Fresco's pipeline. It decodes through BitmapFactory with no resize options. It never calls
 * onIntermediateImageSet or onIntermediateImageFailed, which Fresco calls for progressive results.
 */
public class PipelineDraweeController implements DraweeController {
    /**
     * An unbounded cached pool, so each concurrent load may get its own thread, where Fresco runs
     * fetches and decodes on fixed-size executors.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final int TIMEOUT_MILLIS = 20_000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String id = String.valueOf(IDS.getAndIncrement());
    private final ImageRequest request;
    private final ControllerListener<? super ImageInfo> listener;
    private final boolean autoPlayAnimations;
    private ImageView view;
    /** Bumped on every attach and detach, so a late result of an earlier load is dropped. */
    private int load;

    PipelineDraweeController(ImageRequest request, ControllerListener<? super ImageInfo> listener,
                             boolean autoPlayAnimations) {
        this.request = request;
        this.listener = listener;
        this.autoPlayAnimations = autoPlayAnimations;
    }

    @Override
    public void onAttach(ImageView target) {
        view = target;
        final int myLoad = ++load;
        final Context context = target.getContext().getApplicationContext() != null
                ? target.getContext().getApplicationContext() : target.getContext();
        final Uri uri = request != null ? request.getSourceUri() : null;
        if (listener != null) {
            // The caller context is always null here, because this builder has no setCallerContext
            // as Fresco's has.
            listener.onSubmit(id, null);
        }
        EXECUTOR.execute(() -> {
            Loaded loaded = null;
            Throwable error = null;
            try (InputStream in = open(context, uri)) {
                loaded = decode(readAll(in));
            } catch (Throwable t) {
                error = t;
            }
            final Loaded result = loaded;
            final Throwable failure = error;
            mainHandler.post(() -> deliver(myLoad, result, failure));
        });
    }

    @Override
    public void onDetach() {
        load++;
        view = null;
        if (listener != null) {
            listener.onRelease(id);
        }
    }

    private void deliver(int myLoad, Loaded loaded, Throwable failure) {
        if (myLoad != load || view == null) {
            return;
        }
        if (loaded == null) {
            if (listener != null) {
                listener.onFailure(id, failure);
            }
            return;
        }
        Drawable drawable;
        AnimatedDrawable2 animatable = null;
        if (loaded.animated) {
            animatable = new AnimatedDrawable2(loaded.bitmap, loaded.width, loaded.height,
                    loaded.loopCount, loaded.loopDurationMs);
            drawable = animatable;
        } else {
            drawable = new BitmapDrawable(view.getResources(), loaded.bitmap);
        }
        view.setImageDrawable(drawable);
        if (listener != null) {
            listener.onFinalImageSet(id, loaded, (Animatable) animatable);
        }
        if (animatable != null && autoPlayAnimations) {
            animatable.start();
        }
    }

    /** Opens res:///id, asset:///path, http(s), file and content URIs (a bare path is a file). */
    private static InputStream open(Context context, Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("no image uri");
        }
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if (scheme == null) {
            return new FileInputStream(uri.toString());
        }
        switch (scheme) {
            case "res":
                try {
                    return context.getResources().openRawResource(Integer.parseInt(stripSlash(path)));
                } catch (RuntimeException e) {
                    throw new IOException("cannot open " + uri, e);
                }
            case "asset":
                return context.getAssets().open(stripSlash(path));
            case "http":
            case "https":
                URLConnection connection = new URL(uri.toString()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                return connection.getInputStream();
            case "file":
                return new FileInputStream(path);
            case "content":
            case "android.resource":
                InputStream in = context.getContentResolver().openInputStream(uri);
                if (in == null) {
                    throw new IOException("cannot open " + uri);
                }
                return in;
            default:
                throw new IOException("unsupported uri " + uri);
        }
    }

    private static String stripSlash(String path) {
        return path != null && path.startsWith("/") ? path.substring(1) : String.valueOf(path);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A loaded image: the (first-frame) bitmap and, for an animated WebP, its timing. */
    private static final class Loaded implements ImageInfo {
        Bitmap bitmap;
        int width;
        int height;
        boolean animated;
        int loopCount;
        long loopDurationMs;

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }
    }

    static Loaded decode(byte[] data) throws IOException {
        Loaded loaded = new Loaded();
        readWebpAnimation(data, loaded);
        loaded.bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (loaded.bitmap != null) {
            loaded.width = loaded.bitmap.getWidth();
            loaded.height = loaded.bitmap.getHeight();
        } else if (!loaded.animated) {
            throw new IOException("cannot decode image (" + data.length + " bytes)");
        }
        return loaded;
    }

    /**
     * Reads the RIFF chunks of a WebP: VP8X (animation flag, canvas size), ANIM (loop count) and
     * ANMF (frame durations, summed into the loop duration). Other data is left alone.
     */
    private static void readWebpAnimation(byte[] d, Loaded out) {
        if (d.length < 12 || !fourcc(d, 0, "RIFF") || !fourcc(d, 8, "WEBP")) {
            return;
        }
        int pos = 12;
        while (pos + 8 <= d.length) {
            long size = le(d, pos + 4, 4);
            int payload = pos + 8;
            if (size > d.length - payload) {
                break;
            }
            if (fourcc(d, pos, "VP8X") && size >= 10) {
                out.animated = (d[payload] & 0x02) != 0;
                out.width = (int) le(d, payload + 4, 3) + 1;
                out.height = (int) le(d, payload + 7, 3) + 1;
            } else if (fourcc(d, pos, "ANIM") && size >= 6) {
                out.loopCount = (int) le(d, payload + 4, 2);
            } else if (fourcc(d, pos, "ANMF") && size >= 16) {
                out.animated = true;
                out.loopDurationMs += le(d, payload + 12, 3);
            }
            pos = payload + (int) size + (int) (size & 1);
        }
    }

    private static boolean fourcc(byte[] d, int at, String tag) {
        for (int i = 0; i < 4; i++) {
            if (d[at + i] != tag.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    private static long le(byte[] d, int at, int bytes) {
        long v = 0;
        for (int i = bytes - 1; i >= 0; i--) {
            v = (v << 8) | (d[at + i] & 0xff);
        }
        return v;
    }
}
