/*
 * Shows one photo from an ImgWatchWrap that newInstance packs into the fragment arguments and
 * initData unpacks into imgWatchWrap. setViewData shows the thumbnail, and initView wires two
 * buttons: one swaps in the high-quality image and one saves a bitmap to the album. Each load goes
 * through ImageLoader callbacks, which either set picture_view or show a toast.
 */
package com.galmeto.imglist

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.toast.ToastUtil
import com.calrovel.live.R
import com.calrovel.live.model.ImgWatchWrap
import com.galmeto.base.SimpleBaseFragment
import com.galmeto.base.utils.BitMapUitls
import kotlinx.android.synthetic.main.item_photo_list.*

class PhotoFragment : SimpleBaseFragment() {
    override fun requestLayoutId(): Int {
        return R.layout.item_photo_list
    }

    var imgWatchWrap: ImgWatchWrap? = null
    companion object{
        /**
         * Bundle key that both newInstance and initData use, so the two must stay in step.
         */
        const val ARG_IMG_WRAP = "string"
        fun newInstance(img: ImgWatchWrap): PhotoFragment{
            val args =Bundle()
            args.putParcelable(ARG_IMG_WRAP,img)
            val fragment = PhotoFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Reads the fragment's own arguments, not the argments parameter. If the key is missing,
    // imgWatchWrap stays null.
    override fun initData(argments: Bundle?) {
        arguments?.let {
            it.getParcelable<ImgWatchWrap>(ARG_IMG_WRAP)?.let {
                this.imgWatchWrap = it
            }
        }

    }

    // The button is shown only when a wrap exists and its highQuality is non-empty. For example,
    // highQuality "" hides it.
    override fun initView(rootView: View?) {

        btSeeBigImg.visibility = if (imgWatchWrap != null && !TextUtils.isEmpty(imgWatchWrap?.highQuality)) View.VISIBLE else View.GONE
        btSeeBigImg.setOnClickListener {
            ImageLoader.with(context).setUrl(imgWatchWrap?.highQuality).intoCallback(object :
                ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    picture_view.setImageBitmap(bitmap)
                }

                override fun onFailure(e: Throwable?) {
                    ToastUtil.show(context,"查看图失败")
                }

            })
            // Hides the button as soon as it is tapped, before the load finishes, so it cannot
            // start a second load.
            it.visibility = View.GONE
        }
        // An empty or null high-quality URL falls back to the thumbnail.
        btnSaveImg.setOnClickListener {
            // Falls back to the thumbnail when there is no high-quality image
            ImageLoader.with(context).setUrl(imgWatchWrap?.highQuality?.takeIf { it.isNotEmpty() } ?: imgWatchWrap?.thumbnail).intoCallback(object :
                ImageLoadListener {
                override fun onSuccess(bitmap: Bitmap) {
                    BitMapUitls.savePhotoAsnc(bitmap)
                    ToastUtil.show(context,"已保存到相册")
                }

                override fun onFailure(e: Throwable?) {
                    ToastUtil.show(context,"保存失败")
                }

            })

        }
    }

    // Uses imgWatchWrap, so it sees null unless initData has already set it. With a null wrap,
    // setUrl gets a null thumbnail.
    override fun setViewData(savedInstanceState: Bundle?) {
        ImageLoader.with(context)
            .setLoadingId(R.drawable.defult)
            .setOverrideWidth(R.drawable.defult)
            .setOverrideHeight(R.drawable.defult)
            .setUrl(imgWatchWrap?.thumbnail).intoCallback(object : ImageLoadListener{
                override fun onSuccess(bitmap: Bitmap?) {
                    picture_view.setImageBitmap(bitmap)
                }

                override fun onFailure(e: Throwable?) {
                    ToastUtil.show(context,"查看图失败")
                }

            })    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
