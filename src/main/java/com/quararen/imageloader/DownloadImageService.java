/*
 * Runnable that downloads an image at full size through Glide and writes it as a JPEG under the
 * public Pictures directory. run blocks on the Glide future and then calls saveBitmap. That method
 * writes the file, optionally registers it in MediaStore and broadcasts a media-scan intent. The
 * listener hears onSuccess only when a bitmap was saved to an existing file, and onFailure for any
 * exception thrown during loading or saving.
 */
package com.quararen.imageloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DownloadImageService implements Runnable {
    private ImageLoadListener listener;
    private Context context;
    private boolean saveToGallery;
    private String imageUrl;
    private String folderName;
    /**
     * Set by saveBitmap. run reads it afterwards to confirm that the file exists.
     */
    private File imageFile;

    public DownloadImageService(Context context, String url, boolean saveToGallery, String folderName, ImageLoadListener listener) {
        this.imageUrl = url;
        this.listener = listener;
        this.context = context;
        this.saveToGallery = saveToGallery;
        this.folderName = folderName;
    }

    /**
     * Creates Pictures/folderName if it is missing and writes the bitmap at JPEG quality 100.
     */
    private void saveBitmap(Context context, Bitmap bitmap) {
        File fileDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsoluteFile();
        //make base dir.
        File file = new File(fileDir, folderName);
        if (!file.exists()) {
            file.mkdirs();
        }
        // folderName is reassigned to the file name, for example 1700000000000.jpg, and that name
        // also becomes the MediaStore title below.
        folderName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(file, folderName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

        } catch (FileNotFoundException e) {
            // Write failures are rethrown unchecked so run's catch block reports them through
            // onFailure.
            throw new RuntimeException(e);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (saveToGallery) {
            try {
                // A failed gallery insert is only printed. The scan broadcast still goes out and
                // success is still reported.
                MediaStore.Images.Media.insertImage(context.getContentResolver(), imageFile.getAbsolutePath(), folderName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imageFile.getPath()))));
    }

    @Override
    public void run() {

        try {
            // get() blocks until Glide finishes, so run belongs on a background thread.
            // SIZE_ORIGINAL keeps the source dimensions.
            Bitmap bitmap = Glide.with(context).asBitmap().load(imageUrl).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            //保存文件
            if (bitmap != null) {
                saveBitmap(context, bitmap);
            }
            // With no exception but a null bitmap, neither callback is called.
            if (listener != null && (bitmap != null && imageFile.exists())) {
                listener.onSuccess(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null)
                listener.onFailure(e);
        }
    }
}
