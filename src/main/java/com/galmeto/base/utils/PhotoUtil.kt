/*
 * Picks a photo from the system album or the storage-backed camera path, optionally crops it, and
 * turns the activity result into a File. The entry points store the crop choice in isNeedCrop,
 * which checkNeedCrop reads later, so callers must go through them before passing results to
 * onActivityResult. With cropping on, the first result only launches the crop activity and returns
 * null. The cropped file arrives on the later REQUESTCODELOAD result.
 */
package com.galmeto.base.utils

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File

/**
 * 调用系统相机
 */
object PhotoUtil {

    /**
     * Set by getPhotoLib and by the crop-flag overload of requestPermissionCamera; the callback
     * overload leaves it alone, so an earlier value carries over.
     */
    private var isNeedCrop = false

    val REQUESTCODESTORAGE = 501

    /**
     * Computed once when the object is first used, so the external wohenok file and the cache copy
     * share this one name for the life of the process.
     */
    val PHOTO_FILE_NAME = "temp_photo" + System.currentTimeMillis() + ".jpg"

    val REQUESTCODECROUP = 502

    val REQUESTCODELOAD = 503

    /**
     * Returns null in two cases: when cropping is on, because the file comes later under
     * REQUESTCODELOAD, or when the content cannot be opened for copying.
     */
    private  fun checkNeedCrop(context: Activity, uri: Uri, photoId: String): File?{
        return if (isNeedCrop) {
            crop(uri, context, photoId)
            null
        }else{
            var path = getRealFilePath(context, uri)
            if (path == null) {
                val copy = File(context.cacheDir, PHOTO_FILE_NAME)
                // A URI with no usable DATA path is copied byte for byte into the cache dir; if
                // openInputStream gives null, the chain is null and the early return fires.
                context.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } } ?: return null
                return copy
            }
            File(path)
        }
    }

    private fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (null == uri) {
            return null
        }
        val scheme = uri.getScheme()
        var data: String? = null
        // A URI with no scheme, or with a file scheme, is read as a plain path; any scheme other
        // than content leaves data null.
        if (scheme == null)
            data = uri.getPath()
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.getPath()
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            // This reads the legacy DATA column and yields null when the row or column is absent;
            // checkNeedCrop then copies the content into the cache dir.
            val cursor = context.getContentResolver().query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * On API 24 and up this replaces the process-wide VM policy with an empty one, which removes
     * StrictMode's file URI exposure detection, then requests storage permission for
     * StorageSubscriber.
     */
    @SuppressLint("CheckResult")
    internal fun getSystemCamera(activity: FragmentActivity) {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        }
        val rxPermissions = RxPermissions(activity)
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(StorageSubscriber(activity))

    }

    /**
     * Album picks come back under REQUESTCODECROUP, which onActivityResult treats as a picked
     * image URI.
     */
    internal fun getSystemPhotoAlbum(activity: Activity) {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        activity.startActivityForResult(intent, REQUESTCODECROUP)
    }

    internal fun hasSdcard(): Boolean {
        val state = Environment.getExternalStorageState()
        return state == Environment.MEDIA_MOUNTED
    }

    /**
     * Launches a 1:1 crop scaled to 600 by 600 JPEG, written as small<photoId>.jpg at the external
     * storage root. onActivityResult rebuilds this path, so both must get the same photoId; the
     * default empty id gives small.jpg.
     */
    fun crop(uri: Uri, activity: Activity, photoId: String) {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)// 裁剪框比例
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 600)// 输出图片大小
        intent.putExtra("outputY", 600)
        intent.putExtra("outputFormat", "JPEG")
        intent.putExtra("noFaceDetection", true)// 关闭人脸识别
        var sdCardDir = Environment.getExternalStorageDirectory()
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file:///" + sdCardDir.path + "/small" + photoId + ".jpg"))
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        activity.startActivityForResult(intent, REQUESTCODELOAD)
    }


    @SuppressLint("CheckResult")
    fun getPhotoLib(activity: FragmentActivity, isCropNeed: Boolean = false) {
        isNeedCrop = isCropNeed
        val rxPermissions = RxPermissions(activity)
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(PhotoLibSubscriber(activity))

    }

    /**
     * Only RESULT_OK for one of the three request codes yields a file; any other code, a null
     * Intent or a null data URI returns null.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context, photoId: String = ""): File? {
        if (requestCode == REQUESTCODECROUP && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                var uri = data.data
                if (uri != null) {
                    return checkNeedCrop(context as Activity, uri, photoId)
                }
            }
        }else if (requestCode == REQUESTCODESTORAGE && resultCode == Activity.RESULT_OK) {
            // 判断存储卡是否可以用，可用进行存储
            if (hasSdcard()) {
                // The Intent is not read for this code: the file is rebuilt from the wohenok
                // directory and PHOTO_FILE_NAME, and the directory is created if it is missing.
                var path = File(Environment.getExternalStorageDirectory(), "wohenok")
                if (!path.exists()) {
                    path.mkdirs()
                }
                var mPath = File(path, PHOTO_FILE_NAME)
                return checkNeedCrop(context as Activity, Uri.fromFile(mPath), photoId)

            } else {
                Toast.makeText(context, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show()
            }

        }else if (requestCode == REQUESTCODELOAD && resultCode == Activity.RESULT_OK) {
            // Built exactly as crop built its output path, so photoId "7" points to small7.jpg.
            var file: File? = null
            var sdCardDir = Environment.getExternalStorageDirectory()
            val uri = Uri.parse("file:///" + sdCardDir.path + "/small" + photoId + ".jpg")
            file = File(getRealFilePath(context, uri))
            return file

        }
        return null
    }

    @SuppressLint("CheckResult")
    fun requestPermissionCamera(activity: FragmentActivity, isCropNeed: Boolean = false) {
        isNeedCrop = isCropNeed
        val rxPermissions = RxPermissions(activity)
        rxPermissions
            .request(Manifest.permission.CAMERA)
            .subscribe(CameraSubscriber(activity))
    }

    /**
     * Unlike the overload above, this leaves isNeedCrop untouched. A grant flows through
     * CameraCallbackConsumer to getSystemCamera below, which requests storage permission and then
     * runs func.
     */
    @SuppressLint("CheckResult")
    fun requestPermissionCamera(activity: FragmentActivity, func:()->Unit){
        val rxPermissions = RxPermissions(activity)
        rxPermissions
            .request(Manifest.permission.CAMERA)
            .subscribe(CameraCallbackConsumer(activity, func))
    }

    @SuppressLint("CheckResult")
    fun getSystemCamera(activity: FragmentActivity, func:()->Unit) {
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        }
        val rxPermissions = RxPermissions(activity)
        rxPermissions
            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .subscribe(StorageCallbackConsumer(func, activity))

    }

}
