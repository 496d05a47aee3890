/*
 * Connects a WebView's chrome events to the app. JavaScript dialogs, icons and touch icons are
 * logged through the shared TBSSdk instance and otherwise left to default handling, while page
 * progress and title are passed to every registered life callback. File uploads follow a fixed
 * order. onShowFileChooser stores the WebView's callback, then launchFileChooser starts a chooser
 * that offers openable content plus a camera capture into tempImageFile. Finally onActivityResult,
 * which the host must call with its activity results, answers the stored callback with either the
 * captured photo or the picked URI.
 */
package com.dorridex.txwebx5.webClient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dorridex.txwebx5.R;
import com.dorridex.txwebx5.TBSSdk;

import java.io.File;
import java.lang.ref.WeakReference;

public class WebChromeClient1 extends WebChromeClient {
    /**
     * Weak so this client does not keep the Activity alive; every use re-reads get() and must cope
     * with null.
     */
    private final WeakReference<Context> contextRef;

    /**
     * Holds the WebView's upload callback between onShowFileChooser and onActivityResult; each new
     * chooser request replaces it.
     */
    public ValueCallback<Uri[]> filePathCallback = null;
    /**
     * Request code passed to startActivityForResult; onActivityResult claims results carrying it
     * or OTHER_REQUEST_CODE and returns false for any other code.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 2000;
    private static final int OTHER_REQUEST_CODE = 3000;

    private String imageCacheDir = null;
    private final File tempImageFile;

    public WebChromeClient1(Context context) {
        this.contextRef = new WeakReference<>(context);
        // One timestamp is used twice, so the capture file name is fixed for this client's
        // lifetime: 12345 gives "tmp_12345-12345", and every capture reuses that file.
        final long currentTimestamp = SystemClock.elapsedRealtime();
        File baseCacheDir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        if (null == baseCacheDir) {
            baseCacheDir = context.getCacheDir();
        }
        // "image" is appended with no separator, so a cache path ending in "/cache" yields a
        // sibling directory ending in "/cacheimage" rather than a subdirectory.
        imageCacheDir = baseCacheDir.getPath() + "image";
        this.tempImageFile = new File(imageCacheDir, "tmp_"
                + currentTimestamp + "-" + currentTimestamp);
    }

    /**
     * 打开文件选择器
     */
    private void launchFileChooser() {
        // Only an Activity can start an activity for a result, so with no live Activity this
        // returns without launching anything.
        if ((null == contextRef.get()) || (!(contextRef.get() instanceof Activity))) {
            return;
        }

        final Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("*/*");
        Intent[] intentArray;
        // Building the capture intent also creates the image directory and deletes any earlier
        // capture, so once the camera returns, the file exists only if this capture wrote it.
        final Intent takePhotoIntent = createImageCaptureIntent(tempImageFile);
        intentArray = new Intent[]{takePhotoIntent};
        // The camera intent is added as an extra initial choice, while EXTRA_INTENT below supplies
        // the main GET_CONTENT target, so the chooser lists file pickers alongside the camera.
        final Intent chooserIntent = createChooserIntent(intentArray);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, contextRef.get().getString(R.string.chooser_title));
        ((Activity) contextRef.get()).startActivityForResult(chooserIntent, FILE_CHOOSER_REQUEST_CODE);
    }
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        TBSSdk.Companion.getInstance().logError(", [onJsAlert], url: " + url + ", message: " + message);
        // Returning false, here and in the before-unload, confirm and prompt handlers, lets the
        // WebView show its default dialog after the message is logged.
        return false;
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        TBSSdk.Companion.getInstance().logError(", [onJsBeforeUnload], url: " + url + ", message: " + message);
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        TBSSdk.Companion.getInstance().logError(", [onJsConfirm], url: " + url + ", message: " + message);
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        TBSSdk.Companion.getInstance().logError(", [onJsPrompt], url: " + url + ", message: "
                + message + ", defaultValue: " + defaultValue);
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        // The callback list is fetched again on every pass, so callbacks are notified in list
        // order and the size is rechecked at each step.
        for (int i = 0; i < TBSSdk.Companion.getInstance().getLifeCallbacks().size(); i++) {
            TBSSdk.Companion.getInstance().getLifeCallbacks().get(i).onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        TBSSdk.Companion.getInstance().logError(", [onReceivedIcon], icon: " + icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

        for (int i = 0; i < TBSSdk.Companion.getInstance().getLifeCallbacks().size(); i++) {
            TBSSdk.Companion.getInstance().getLifeCallbacks().get(i).onReceivedTitle(title);
        }
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        TBSSdk.Companion.getInstance().logError(", [onReceivedTouchIconUrl], url: " + url + ", precomposed: " + precomposed);
    }


    @Override
    public void onRequestFocus(WebView view) {

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // Stored before launching because the chooser's result arrives later, through
        // onActivityResult.
        this.filePathCallback = filePathCallback;
        launchFileChooser();
        // Returning true takes responsibility for the callback: the WebView waits until
        // onReceiveValue is called, with null on cancel.
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {

    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // false keeps the WebView's default console handling.
        return false;
    }

    private Intent createRecordSoundIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }
    /**
     * Each intent passed in becomes an extra entry in the chooser, beside its main target.
     */
    private static Intent createChooserIntent(Intent... intents) {
        final Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        return chooser;
    }
    private static Intent createImageCaptureIntent(final File tempImageFile) {
        final Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Creates the folder so the camera has somewhere to write the image.
        tempImageFile.getParentFile().mkdirs();
        tempImageFile.delete();
        // The camera writes the full image to this file URI instead of returning it in the result
        // intent.
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempImageFile));
        return imageCaptureIntent;
    }
    /**
     * Not a WebChromeClient callback, so it runs only when the host forwards its results; true
     * means the request code belonged to this client.
     */
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        if (FILE_CHOOSER_REQUEST_CODE == requestCode) {
            // With no stored callback there is nothing to answer, but the result is still reported
            // as handled.
            if (null == filePathCallback) {
                return true;
            }

            // 照片、录音、视频文件
            Uri file = null;
            // A photo on disk wins over the intent, whatever the result code, because the temp
            // file was deleted before launch; otherwise a successful pick supplies its URI through
            // getData().
            if (tempImageFile.exists()) {
                file = Uri.fromFile(tempImageFile);
            } else if ((Activity.RESULT_OK == resultCode) && (null != intent)) {
                file = intent.getData();
            }

            TBSSdk.Companion.getInstance().logError(", [onActivityResult], file: "
                    + ((null == file) ? "null" : file.toString()));

            if (null != filePathCallback) {
                // A null array tells the WebView the selection was cancelled; otherwise a
                // one-element array is sent, such as the file URI of the captured photo.
                filePathCallback.onReceiveValue((file == null) ? null : new Uri[]{file});
            }
            return true;
        } else if (OTHER_REQUEST_CODE == requestCode) {
            // Claimed as handled without further action.
            return true;
        }
        return false;
    }

}
