package com.calrovel.live.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.quararen.ut.AppCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture from the album or the camera and crops it with the system crop screen. All
 * files are plain file:// Uris in one picture folder; the camera always writes to the same file,
 * so the Uri can be rebuilt in onActivityResult even if this object was recreated.
 */
public class PictureObtain {

    /**
     * Folder name under the external storage root; pictureDir creates the folder on first use.
     */
    private static final String FOLDER = "Qiyu";
    /**
     * A fixed name, so each capture replaces the previous one and only one camera picture exists
     * at a time.
     */
    private static final String CAMERA_FILE = "camera_capture.jpg";
    /**
     * decodeBitmap halves a picture while its longer side would still be at least this size.
     */
    private static final int MAX_DECODE_SIDE = 1024;

    // ---- album ----

    public void pickAlbum(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, requestCode);
    }

    public void openAlbum(Fragment fragment, int requestCode) {
        // Alias of pickAlbum.
        pickAlbum(fragment, requestCode);
    }

    // ---- camera ----

    /**
     * Starts the camera for the fragment's result; the picture goes to the camera file. Does
     * nothing without an activity or when no camera app is installed.
     */
    public void takeCamera(Fragment fragment, Activity activity, int requestCode) {
        Intent intent = cameraIntent(activity);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Alias of takeCamera.
     */
    public void openCamera(Fragment fragment, Activity activity, int requestCode) {
        takeCamera(fragment, activity, requestCode);
    }

    /**
     * Same as the fragment version, with the result delivered to the activity.
     */
    public void openCamera(Activity activity, int requestCode) {
        Intent intent = cameraIntent(activity);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Uri of the file the camera writes to.
     */
    public Uri getCameraUri(Context context) {
        return Uri.fromFile(cameraFile(context));
    }

    public Uri getImageContentUri(Context context) {
        return getCameraUri(context);
    }

    public Uri getCapturedImageUri(Context context) {
        return getCameraUri(context);
    }

    /**
     * Called with the camera Uri after a capture, before cropping: the camera app wrote the file
     * without the media store, so it is scanned for crop screens that look pictures up there.
     */
    public void prepareDistUri(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        // The scan broadcast registers the file with the media store; it returns at once, without
        // waiting for the scan to finish.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Only runs prepareDistUri; it starts no camera.
     */
    public void openCamera(Activity activity, Uri uri) {
        prepareDistUri(activity, uri);
    }

    // ---- crop ----

    /**
     * New, not yet existing file Uri for a crop result.
     */
    public Uri createCropUri() {
        // The millisecond timestamp gives each call its own file name; the folder is resolved
        // through the application context held in AppCache.
        File file = new File(pictureDir(AppCache.getContext()), "crop_" + System.currentTimeMillis() + ".jpg");
        return Uri.fromFile(file);
    }

    public Uri obtainUrl() {
        return createCropUri();
    }

    /**
     * Crops uri in place to width x height; the result comes back to the fragment.
     */
    public void startCrop(Fragment fragment, Uri uri, int requestCode, int width, int height) {
        // Source and output are the same Uri, so the crop screen overwrites the picture it read.
        startCrop(fragment, uri, uri, requestCode, width, height);
    }

    /**
     * Crops source into output at width x height; the result comes back to the fragment.
     */
    public void startCrop(Fragment fragment, Uri source, Uri output, int requestCode, int width, int height) {
        // With a null Uri nothing is started, and no result will arrive for requestCode.
        if (source == null || output == null) {
            return;
        }
        fragment.startActivityForResult(cropIntent(source, output, width, height), requestCode);
    }

    /**
     * Crops uri in place; the result comes back to the activity.
     */
    public void cropPicture(Activity activity, Uri uri, int requestCode, int width, int height) {
        cropPicture(activity, uri, uri, requestCode, width, height);
    }

    public void cropPicture(Activity activity, Uri source, Uri output, int requestCode, int width, int height) {
        if (activity == null || source == null || output == null) {
            return;
        }
        activity.startActivityForResult(cropIntent(source, output, width, height), requestCode);
    }

    // ---- files ----

    /**
     * File path behind a file:// or media content:// Uri, or null when it cannot be found.
     */
    public String getFilePath(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        // Any other scheme, or a content Uri with no activity to query through, yields null.
        if (activity == null || !ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        // Only the DATA column is requested, since it holds the file path of a media-store row; an
        // empty cursor or a missing column leaves path null.
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    path = cursor.getString(index);
                }
            }
            // The cursor is closed once the value has been read, so it is not leaked.
            cursor.close();
        }
        return path;
    }

    public String getRealPath(Activity activity, Uri uri) {
        return getFilePath(activity, uri);
    }

    /**
     * Decodes the picture, halved while the longer side would still be at least 1024 pixels (a
     * 4000 pixel picture comes out at 2000); null if the file is not a picture.
     */
    public Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while the longer side divided by twice the current sample is still at
        // least 1024. For a 3000 x 2000 picture this gives 1500 at sample 2, then 750 at sample 4,
        // so the sample stays 2 and the bitmap is 1500 x 1000. A longest side of 2047 stays at
        // full size. A file that is not a picture has no positive size, so the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second pass decodes the pixels at the chosen power-of-two sample size.
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Writes the bitmap as a JPEG into the picture folder and returns the file's path.
     *
     * @throws IOException if the file cannot be written
     */
    public String saveBitmapFile(Bitmap bitmap) throws IOException {
        // A timestamped name keeps successive saves from overwriting each other.
        File file = new File(pictureDir(AppCache.getContext()), "upload_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Encodes the bitmap as JPEG at quality 90.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } finally {
            // The stream is closed in finally, so the file handle is released even if compress or
            // flush throws.
            out.close();
        }
        return file.getAbsolutePath();
    }

    // ---- helpers ----

    /** The camera intent; null without an activity or, told to the user, without a camera app. */
    private Intent cameraIntent(Activity activity) {
        if (activity == null) {
            return null;
        }
        File file = cameraFile(activity);
        // The file is deleted before each capture, so it only exists afterwards if the camera app
        // wrote a new picture.
        if (file.exists()) {
            file.delete();
        }
        allowFileUris();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // When no installed app handles the capture action, nothing is started and null is
        // returned.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.show(activity, "未找到相机");
            return null;
        }
        return intent;
    }

    private Intent cropIntent(Uri source, Uri output, int width, int height) {
        allowFileUris();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // The read and write grants let the crop app open the source Uri and write to the output
        // Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // The aspect ratio and the output size use the same numbers, so a 300 x 300 request gives
        // a square picture 300 pixels on each side.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // With return-data false, the crop screen writes to EXTRA_OUTPUT instead of returning a
        // bitmap in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        return intent;
    }

    /**
     * From API 24 handing a file:// Uri to another app throws unless the VM policy is relaxed,
     * as PhotoUtil does for its camera.
     */
    private static void allowFileUris() {
        if (Build.VERSION.SDK_INT >= 24) {
            // The VM policy is process-wide, and an empty builder drops every VM check, not only
            // the one for file Uris.
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        }
    }

    private static File cameraFile(Context context) {
        // The Uri builders and cameraIntent share this one path, which is why getCameraUri matches
        // the file the camera wrote.
        return new File(pictureDir(context), CAMERA_FILE);
    }

    /**
     * The Qiyu folder on external storage (shared with other apps, which the camera and crop
     * screens need); the app's cache folder when storage is not mounted.
     */
    private static File pictureDir(Context context) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || context == null) {
            dir = new File(Environment.getExternalStorageDirectory(), FOLDER);
        } else {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            // The folder is created if it is missing, so that later files can be written into it.
            dir.mkdirs();
        }
        return dir;
    }
}
