/*
 * Stand-in for the SenseTime effects demo module (not served): the camera display that runs the licensed
 * effects renderer (native code) on a GLSurfaceView. Without the SDK there is no licence, so no camera is
 * opened and nothing is drawn: the display keeps the effect settings its callers make (beauty parameters,
 * filter, makeup, sticker, object tracking) and the lifecycle state, hands out a blank frame when one is
 * asked for (what 1), and drives the overlay of the object tracking rect through the handler (what 3: draw
 * rect with border, 4: without border, 5: clear).
 */
package sensetime.senseme.com.effects.display;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraDisplayDoubleInputMultithread {

    /** renderer and camera events */
    public interface OnRendererStatusListener {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        /** a camera frame before the effects; returns a status code */
        int onPreviewFrame(byte[] data, int imgFormat, int width, int height, long requestNOV21);

        void setSurfaceWidth(int width, int height);

        void onCameraClosed();
    }

    private static final int MSG_FRAME = 1;
    private static final int MSG_DRAW_RECT = 3;
    private static final int MSG_DRAW_RECT_NO_BORDER = 4;
    private static final int MSG_CLEAR_RECT = 5;
    private static final int MAX_ZOOM = 10;
    /** side of the object tracking rect before it has been placed */
    private static final int RECT_SIZE = 200;

    private final GLSurfaceView glSurfaceView;
    private OnRendererStatusListener listener;
    private Handler handler;

    private boolean paused = false;
    private boolean released = false;
    private boolean mirror = false;
    private int zoom = 0;
    private int filterType = 0;

    private boolean beautifyEnabled = false;
    private boolean showOriginal = false;
    private final Map<Integer, Float> beautyParams = new HashMap<>();

    private boolean filterEnabled = false;
    private String filterPath;
    private float filterStrength = 0f;

    private boolean makeupEnabled = false;
    private final Map<Integer, String> makeupPaths = new HashMap<>();
    private final Map<Integer, Float> makeupStrengths = new HashMap<>();

    private boolean stickerEnabled = false;
    private String stickerPath;

    private boolean objectTrackEnabled = false;
    private boolean objectTracking = false;
    private final Rect indexRect = new Rect();

    /** the preview size never changes here, as there is no camera: changePreviewSizeListener is not called */
    public CameraDisplayDoubleInputMultithread(Context context, ChangePreviewSizeListener changePreviewSizeListener,
                                               GLSurfaceView glSurfaceView) {
        this.glSurfaceView = glSurfaceView;
    }

    public void a(OnRendererStatusListener listener) {
        this.listener = listener;
    }

    /** handler that draws the object tracking overlay */
    public void a(Handler handler) {
        this.handler = handler;
    }

    // ---- lifecycle

    /** onResume */
    public void f_3() {
        paused = false;
    }

    /** onPause: the camera is given up while paused */
    public void e_3() {
        paused = true;
        if (listener != null) {
            listener.onCameraClosed();
        }
    }

    /** onDestroy */
    public void d_3() {
        if (!paused && listener != null) {
            listener.onCameraClosed();
        }
        paused = true;
        released = true;
        listener = null;
        handler = null;
    }

    /**
     * the current frame is asked for (a screenshot): with no camera it is blank, the size of the view, sent to
     * the handler as the SDK sends it (what 1, the ARGB pixels, "imageWidth"/"imageHeight" in its data)
     */
    public void k() {
        Handler target = handler;
        if (target == null || glSurfaceView == null || glSurfaceView.getWidth() <= 0 || glSurfaceView.getHeight() <= 0) {
            return;
        }
        int width = glSurfaceView.getWidth();
        int height = glSurfaceView.getHeight();
        Message message = target.obtainMessage(MSG_FRAME, ByteBuffer.allocate(width * height * 4));
        Bundle size = new Bundle();
        size.putInt("imageWidth", width);
        size.putInt("imageHeight", height);
        message.setData(size);
        target.sendMessage(message);
    }

    /** back to no effects */
    public void l() {
        beautyParams.clear();
        filterEnabled = false;
        filterPath = null;
        filterStrength = 0f;
        makeupEnabled = false;
        makeupPaths.clear();
        makeupStrengths.clear();
        g();
        e(false);
    }

    public void b(int filterType) {
        this.filterType = filterType;
    }

    /** mirror the output */
    public void h(boolean mirror) {
        this.mirror = mirror;
    }

    /** one zoom step in or out */
    public void g(boolean zoomIn) {
        zoom = Math.max(0, Math.min(MAX_ZOOM, zoom + (zoomIn ? 1 : -1)));
    }

    /** focus request: there is no camera to focus */
    public void a_13() {
    }

    // ---- beauty

    public void a(boolean enable) {
        beautifyEnabled = enable;
    }

    /** show the frames without effects */
    public void b(boolean showOriginal) {
        this.showOriginal = showOriginal;
    }

    /** strength 0..1 of the beauty parameter at index */
    public void a(int index, float value) {
        beautyParams.put(index, value);
    }

    // ---- filter

    public void c(boolean enable) {
        filterEnabled = enable;
    }

    /** filter model path */
    public void c(String path) {
        filterPath = path;
    }

    /** filter strength 0..1 */
    public void a(float strength) {
        filterStrength = strength;
    }

    // ---- makeup, by group index

    public void d(boolean enable) {
        makeupEnabled = enable;
    }

    public void a(int type, String path) {
        makeupPaths.put(type, path);
    }

    /** removes the look of a group */
    public void c(int type) {
        makeupPaths.remove(type);
    }

    public void b(int type, float strength) {
        makeupStrengths.put(type, strength);
    }

    // ---- sticker

    public void f(boolean enable) {
        stickerEnabled = enable;
    }

    /** sticker package path */
    public void b(String path) {
        stickerPath = path;
    }

    /** removes the sticker */
    public void g() {
        stickerPath = null;
    }

    // ---- object tracking

    public void e(boolean enable) {
        objectTrackEnabled = enable;
        if (!enable) {
            objectTracking = false;
            send(MSG_CLEAR_RECT);
        }
    }

    /** a new object: the rect goes back to the middle of the view and is drawn there */
    public void h() {
        int size = RECT_SIZE;
        int left = 0;
        int top = 0;
        if (glSurfaceView != null && glSurfaceView.getWidth() > 0) {
            size = Math.min(glSurfaceView.getWidth(), glSurfaceView.getHeight()) / 3;
            left = (glSurfaceView.getWidth() - size) / 2;
            top = (glSurfaceView.getHeight() - size) / 2;
        }
        indexRect.set(left, top, left + size, top + size);
        objectTracking = false;
        send(MSG_DRAW_RECT);
    }

    /** the object tracking rect, in view coordinates */
    public Rect a_10() {
        return indexRect;
    }

    /** moves the rect to left, top; drawn with a border while it is being dragged */
    public void a(int left, int top, boolean dragging) {
        indexRect.offsetTo(left, top);
        send(dragging ? MSG_DRAW_RECT : MSG_DRAW_RECT_NO_BORDER);
    }

    /** the rect has been grabbed: tracking stops while it moves */
    public void c() {
        objectTracking = false;
    }

    /** the rect has been let go: the object in it is tracked from now on */
    public void j() {
        objectTracking = objectTrackEnabled;
    }

    private void send(int what) {
        if (handler == null || released || (!objectTrackEnabled && what != MSG_CLEAR_RECT)) {
            return;
        }
        handler.sendMessage(handler.obtainMessage(what, new Rect(indexRect)));
    }
}
