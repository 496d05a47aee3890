/*
 * Chrome client for the com.tencent.smtt WebView that serves page file inputs and passes progress
 * and titles to the SDK's LifeCallbacks. onShowFileChooser keeps the page's callback. When the
 * held context is an Activity, it starts a chooser offering the gallery plus a camera capture into
 * a fixed temp file. The host must forward the result to handleActivityResult, which answers the
 * stored callback. JavaScript dialogs, icons and touch icons are only logged through TBSSdk, and
 * the dialog hooks return false so the engine keeps its default behaviour.
 */
package com.dorridex.txwebx5.webClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.dorridex.txwebx5.R;
import com.dorridex.txwebx5.TBSSdk;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.ref.WeakReference;

public class TbWebChromeClient extends WebChromeClient {

    /**
     * Request code handleActivityResult uses to recognise the chooser's result.
     */
    private static final int FILE_CHOOSER_REQUEST = 2000;
    /**
     * Only compared in handleActivityResult, where it is reported as handled with no further work.
     */
    private static final int SOUND_REQUEST_CODE = 3000;

    /**
     * Held weakly so this client does not keep the Activity reachable; once it is cleared,
     * launchFileChooser starts nothing.
     */
    private final WeakReference<Context> contextRef;
    /**
     * Fixed for the life of the instance, so every chooser launch reuses this camera target.
     */
    private final File outputFile;

    public TbWebChromeClient(Context context) {
        contextRef = new WeakReference<>(context);
        // The timestamp names the temp file; for example, a timer of 12345 gives tmp_12345-12345.
        final long timer = SystemClock.elapsedRealtime();
        // "image" is appended to the cache path with no separator, so /data/cache becomes
        // /data/cacheimage, and outputFile sits in that directory.
        cachePath = context.getCacheDir().getPath() + "image";
        outputFile = new File(cachePath, "tmp_" + timer + "-" + timer);
    }

    /**
     * Replaced on each onShowFileChooser and left set after a result is delivered.
     */
    public ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Field initializers run before the constructor body, so this null is overwritten by the
     * constructor.
     */
    private String cachePath = null;

    @Override
    public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the engine the request is taken, so the callback has to be answered
        // later through handleActivityResult.
        this.filePathCallback = filePathCallback;
        launchFileChooser();
        return true;
    }

    private void launchFileChooser() {
        // Without an Activity nothing is launched, because startActivityForResult needs one.
        if (contextRef.get() != null && contextRef.get() instanceof Activity) {
            final Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
            gallery.addCategory(Intent.CATEGORY_OPENABLE);
            gallery.setType("*/*");
            // The camera intent goes into the chooser's initial intents while the gallery intent
            // is its main target, so both show in one list.
            final Intent captureFile = createImageCaptureIntent(outputFile);
            final Intent chooser = createChooserIntent(captureFile);
            chooser.putExtra(Intent.EXTRA_INTENT, gallery);
            chooser.putExtra(Intent.EXTRA_TITLE, contextRef.get().getString(R.string.chooser_title));
            ((Activity) contextRef.get()).startActivityForResult(chooser, FILE_CHOOSER_REQUEST);
        }
    }

    private Intent createSoundIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * All given intents become extra entries listed ahead of the chooser's main targets.
     */
    private static Intent createChooserIntent(Intent... intents) {
        final Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }

    private static Intent createImageCaptureIntent(File outputFile) {
        final Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // drop a stale capture so that an existing file later means a new camera shot
        outputFile.delete();
        // The camera app writes its photo to this file URI, which handleActivityResult later
        // checks for.
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outputFile));
        return imageCaptureIntent;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // For other codes, the result is true only for SOUND_REQUEST_CODE and false otherwise,
        // leaving those codes to the caller.
        if (FILE_CHOOSER_REQUEST == requestCode) {
            // No page is waiting for a file, yet the code is still reported as consumed.
            if (null == filePathCallback) return true;

            Uri file = null;
            // check if the file output exists, return it if exists, it is a camera shot
            if (outputFile.exists()) file = Uri.fromFile(outputFile);
                // if there is no data, it is not a camera shot, parse it
            else if (Activity.RESULT_OK == resultCode && data != null)
                file = data.getData();

            TBSSdk.Companion.getInstance().logError(", [onActivityResult], file: " + (file == null ? "null" : file.toString()));
            if (filePathCallback != null) {
                // A null array tells the page nothing was picked, otherwise it gets one URI; for
                // example, if the camera file is absent and the result is not OK, null is sent.
                filePathCallback.onReceiveValue(file == null ? null : new Uri[]{file});
            }
            return true;
        } else {
            return SOUND_REQUEST_CODE == requestCode;
        }
    }

    @Override
    public void onCloseWindow(com.tencent.smtt.sdk.WebView webView) {

    }

    @Override
    public void onRequestFocus(com.tencent.smtt.sdk.WebView webView) {

    }

    /**
     * False keeps the engine's default console handling.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return false;
    }


    /**
     * Only logs the dialog's URL and message; false leaves the dialog itself to the engine.
     */
    @Override
    public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
        TBSSdk.Companion.getInstance().logError(", [onJsAlert], url: " + s + ", message: " + s1);
        return false;
    }


    @Override
    public boolean onJsBeforeUnload(WebView webView, String s, String s1, JsResult jsResult) {
        TBSSdk.Companion.getInstance().logError(", [onJsBeforeUnload], url: " + s + ", message: " + s1);
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
        TBSSdk.Companion.getInstance().logError(", [onJsConfirm], url: " + s + ", message: " + s1);
        return false;
    }


    /**
     * Also logs the prompt's default value before leaving the prompt to the engine.
     */
    @Override
    public boolean onJsPrompt(WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
        TBSSdk.Companion.getInstance().logError(", [onJsPrompt], url: " + s + ", message: " + s1 + ", defaultValue: " + s2);
        return false;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);

        // The listener list is fetched from the singleton on each pass, and every listener gets
        // the raw progress value.
        for (int i = 0; i < TBSSdk.Companion.getInstance().getLifeCallbacks().size(); i++) {
            TBSSdk.Companion.getInstance().getLifeCallbacks().get(i).onProgressChanged(progress);
        }

    }

    /**
     * The icon is only logged, not stored or forwarded.
     */
    @Override
    public void onReceivedIcon(WebView view, Bitmap bitmap) {
        TBSSdk.Companion.getInstance().logError(", [onReceivedIcon], icon: " + bitmap);
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);

        for (int i = 0; i < TBSSdk.Companion.getInstance().getLifeCallbacks().size(); i++) {
            TBSSdk.Companion.getInstance().getLifeCallbacks().get(i).onReceivedTitle(title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        TBSSdk.Companion.getInstance().logError(", [onReceivedTouchIconUrl], url: " + url + ", precomposed: " + precomposed);
    }

}
