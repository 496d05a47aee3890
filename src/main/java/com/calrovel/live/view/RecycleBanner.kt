/*
 * Shows a horizontally scrolling list of banner images and opens a web page for the tapped banner.
 * Every constructor leads into the three-argument one. That constructor inflates the layout,
 * attaches a horizontal LinearLayoutManager and the adapter, then registers the click listener.
 * setBanner later replaces the adapter's list.
 */
package com.calrovel.live.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.LifecycleObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calrovel.live.R
import com.calrovel.live.activity.WebActivity
import com.calrovel.live.model.WebTransportModel
import com.calrovel.live.utils.Gilde.GlideHelper
import com.galmeto.base.bean.user.BannerModel
import kotlinx.android.synthetic.main.view_recycle_banner.view.*

/**
 * 横向轮播图，点击打开对应网页
 */
class RecycleBanner : FrameLayout, LifecycleObserver {
    private var adapter: RecycleBannerAdapter? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // attachToRoot is false and the inflated view is added explicitly, so recyclerBanner from
        // the synthetic import can only be reached after this line.
        addView(LayoutInflater.from(context).inflate(R.layout.view_recycle_banner, this, false))
        val lsm = LinearLayoutManager(context).apply {
            orientation = RecyclerView.HORIZONTAL
        }
        recyclerBanner.layoutManager = lsm
        adapter = RecycleBannerAdapter()
        recyclerBanner.adapter = adapter
        initListener()
    }

    private fun initListener() {
        // The lambda's own adapter parameter shadows the field, so the field is reached through
        // this@RecycleBanner, and position indexes its data directly.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val msg = WebTransportModel()
            msg.url = this@RecycleBanner.adapter?.data?.get(position)?.href
            msg.title = this@RecycleBanner.adapter?.data?.get(position)?.title
            // A banner with a null or empty href is ignored; otherwise the url and title travel to
            // WebActivity as one Serializable under the key msgBanner.
            if (!msg.url.isNullOrEmpty()) {
                val intent = Intent(context, WebActivity::class.java)
                val bundle = Bundle()
                bundle.putSerializable("msgBanner", msg)
                intent.putExtras(bundle)
                context.startActivity(intent)
            }
        }
    }

    fun setBanner(bannerList: ArrayList<BannerModel>) {
        adapter?.setNewData(bannerList)
    }

    class RecycleBannerAdapter : BaseQuickAdapter<BannerModel, BaseViewHolder>(R.layout.item_recycle_banner, ArrayList<BannerModel>()) {
        override fun convert(holder: BaseViewHolder?, model: BannerModel?) {
            GlideHelper.loadImage(holder?.getView<ImageView>(R.id.ivBannerItem), model?.img, 10)
        }
    }
}
