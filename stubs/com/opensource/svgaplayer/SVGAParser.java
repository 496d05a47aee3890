/*
 * Stand-in for SVGAPlayer (not served). The parser really reads the animation file (asset or URL)
 * and its movie parameters (size, fps, frames); the image view "plays" it without drawing frames,
 * only reporting progress, repeats and the finish through its SVGACallback.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads .svga files on a background thread and reports on the main thread. Both formats are read:
 * 2.x (zlib-deflated protobuf) and 1.x (zip with movie.binary or movie.spec).
 */
public class SVGAParser {
    /**
     * Result of a parse. Callers override either a(entity)/b() or onComplete(entity)/onError();
     * the parser calls a/b, which hand over to onComplete/onError unless overridden.
     */
    public interface ParseCompletion {
        default void a(SVGAVideoEntity videoItem) {
            onComplete(videoItem);
        }

        default void b() {
            onError();
        }

        default void onComplete(SVGAVideoEntity videoItem) {
        }

        default void onError() {
        }
    }

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final int TIMEOUT_MILLIS = 20_000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Parses an asset by name, or the file at an http(s) address. */
    public void b(final String name, final ParseCompletion callback) {
        parse(() -> {
            if (name == null) {
                throw new IOException("no animation name");
            }
            if (name.startsWith("http://") || name.startsWith("https://")) {
                return openUrl(new URL(name));
            }
            return context.getAssets().open(name);
        }, callback);
    }

    /** Parses the file at the URL. */
    public void a(final URL url, final ParseCompletion callback) {
        parse(() -> openUrl(url), callback);
    }

    /** Same as {@link #a(URL, ParseCompletion)}. */
    public void a_9(URL url, ParseCompletion callback) {
        a(url, callback);
    }

    private interface Source {
        InputStream open() throws Exception;
    }

    private void parse(final Source source, final ParseCompletion callback) {
        EXECUTOR.execute(() -> {
            SVGAVideoEntity entity;
            try (InputStream in = source.open()) {
                entity = decode(readAll(in));
            } catch (Exception e) {
                entity = null;
            }
            final SVGAVideoEntity result = entity;
            if (callback != null) {
                mainHandler.post(() -> {
                    if (result != null) {
                        callback.a(result);
                    } else {
                        callback.b();
                    }
                });
            }
        });
    }

    private static InputStream openUrl(URL url) throws IOException {
        if (url == null) {
            throw new IOException("no animation url");
        }
        URLConnection connection = url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MILLIS);
        connection.setReadTimeout(TIMEOUT_MILLIS);
        return connection.getInputStream();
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

    static SVGAVideoEntity decode(byte[] data) throws Exception {
        if (data.length >= 4 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String name = entry.getName();
                    if (name.endsWith("movie.binary")) {
                        return decodeMovieEntity(readAll(zip));
                    }
                    if (name.endsWith("movie.spec")) {
                        return decodeSpec(new String(readAll(zip), StandardCharsets.UTF_8));
                    }
                }
            }
            throw new IOException("zip holds no movie.binary or movie.spec");
        }
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return decodeMovieEntity(readAll(in));
        }
    }

    /** 1.x movie.spec: {"ver": ..., "movie": {"viewBox": {"width", "height"}, "fps", "frames"}}. */
    private static SVGAVideoEntity decodeSpec(String json) throws Exception {
        // Only the version, view box size, fps and frame count are read from the spec; its images
        // and sprites are dropped, unlike SVGAPlayer, which loads them into the video entity for
        // drawing.
        JSONObject root = new JSONObject(json);
        JSONObject movie = root.getJSONObject("movie");
        JSONObject viewBox = movie.optJSONObject("viewBox");
        return new SVGAVideoEntity(root.optString("ver", "1.0"),
                viewBox != null ? viewBox.optDouble("width", 0) : 0,
                viewBox != null ? viewBox.optDouble("height", 0) : 0,
                movie.optInt("fps", 20),
                movie.optInt("frames", 0));
    }

    /**
     * 2.x MovieEntity protobuf: field 1 version (string), field 2 params (MovieParams: 1 viewBoxWidth
     * float, 2 viewBoxHeight float, 3 fps int32, 4 frames int32); other fields are skipped.
     */
    private static SVGAVideoEntity decodeMovieEntity(byte[] bytes) throws IOException {
        // Only the version and movie params are kept; images, sprites and audio fields are
        // skipped, unlike SVGAPlayer, which decodes them into the video entity so frames can be
        // drawn.
        ProtoReader movie = new ProtoReader(bytes, 0, bytes.length);
        String version = "2.0";
        double width = 0;
        double height = 0;
        int fps = 20;
        int frames = 0;
        while (movie.hasMore()) {
            int tag = (int) movie.varint();
            int field = tag >>> 3;
            int wire = tag & 7;
            if (field == 1 && wire == 2) {
                version = new String(movie.bytes(), StandardCharsets.UTF_8);
            } else if (field == 2 && wire == 2) {
                byte[] p = movie.bytes();
                ProtoReader params = new ProtoReader(p, 0, p.length);
                while (params.hasMore()) {
                    int ptag = (int) params.varint();
                    int pfield = ptag >>> 3;
                    int pwire = ptag & 7;
                    if (pfield == 1 && pwire == 5) {
                        width = Float.intBitsToFloat(params.fixed32());
                    } else if (pfield == 2 && pwire == 5) {
                        height = Float.intBitsToFloat(params.fixed32());
                    } else if (pfield == 3 && pwire == 0) {
                        fps = (int) params.varint();
                    } else if (pfield == 4 && pwire == 0) {
                        frames = (int) params.varint();
                    } else {
                        params.skip(pwire);
                    }
                }
            } else {
                movie.skip(wire);
            }
        }
        return new SVGAVideoEntity(version, width, height, fps, frames);
    }

    /** Minimal protobuf wire-format reader. */
    private static final class ProtoReader {
        private final byte[] buf;
        private int pos;
        private final int end;

        ProtoReader(byte[] buf, int pos, int end) {
            this.buf = buf;
            this.pos = pos;
            this.end = end;
        }

        boolean hasMore() {
            return pos < end;
        }

        long varint() throws IOException {
            long result = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (pos >= end) {
                    throw new IOException("truncated varint");
                }
                byte b = buf[pos++];
                result |= (long) (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return result;
                }
            }
            throw new IOException("malformed varint");
        }

        int fixed32() throws IOException {
            need(4);
            int v = (buf[pos] & 0xff) | (buf[pos + 1] & 0xff) << 8 | (buf[pos + 2] & 0xff) << 16 | (buf[pos + 3] & 0xff) << 24;
            pos += 4;
            return v;
        }

        byte[] bytes() throws IOException {
            long len = varint();
            if (len < 0 || len > end - pos) {
                throw new IOException("truncated field");
            }
            byte[] out = new byte[(int) len];
            System.arraycopy(buf, pos, out, 0, out.length);
            pos += out.length;
            return out;
        }

        void skip(int wire) throws IOException {
            switch (wire) {
                case 0:
                    varint();
                    break;
                case 1:
                    need(8);
                    pos += 8;
                    break;
                case 2:
                    long len = varint();
                    if (len < 0 || len > end - pos) {
                        throw new IOException("truncated field");
                    }
                    pos += (int) len;
                    break;
                case 5:
                    need(4);
                    pos += 4;
                    break;
                default:
                    throw new IOException("unsupported wire type " + wire);
            }
        }

        private void need(int n) throws IOException {
            if (end - pos < n) {
                throw new IOException("truncated field");
            }
        }
    }
}
