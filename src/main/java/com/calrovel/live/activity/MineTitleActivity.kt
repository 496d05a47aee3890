/*
 * Shows the user's titles: the first entry returned by MineViewModel goes into a header view and
 * the rest into a RecyclerView list. Each entry's button asks the view model to change whether
 * that title is used. setViewData builds the list, header and adapter, starts the first load and
 * gives the adapter a click callback, while observeLiveData reacts to three view-model streams. A
 * use request shows a loading dialog that its reply or any toast message dismisses. A use reply
 * also triggers a full reload, which rebinds the header and replaces the list rows.
 */
package com.calrovel.live.activity

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.calrovel.live.R
import com.calrovel.live.outroom.viewmodel.MineViewModel
import com.calrovel.live.utils.PubUtils
import com.calrovel.live.utils.ToastUtils
import com.calrovel.live.view.SimpleWebpView
import com.galmeto.base.bean.MineTitleModel
import com.galmeto.base.bean.common.CommonListResult
import com.galmeto.base.bean.common.CommonParseModel
import com.galmeto.base.widget.LoadingDialog

@NBSInstrumented
class MineTitleActivity : com.galmeto.base.BaseActivity<MineViewModel>() {
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    /**
     * Created in setViewData; the observers reach it with a safe call, so nothing is set on the
     * list while it is null.
     */
    var adapter: MineTitleAdapter? = null
    /**
     * Assigned in setViewData; bindTitle and the use observer read it, so both must run only after
     * setViewData, or the lateinit access throws.
     */
    private lateinit var headerView: View
    override fun onCreate(bundle: Bundle?) {
        NBSTraceEngine.startTracing(MineTitleActivity::class.java.name)
        super.onCreate(bundle)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun observeLiveData() {
        viewModel!!.getMineTitleLiveData2().observe(this, object : Observer<CommonListResult<MineTitleModel>> {
            public override fun onChanged(mineTitleModelCommonListResult: CommonListResult<MineTitleModel>?) {
                // A null result or an empty list is ignored, leaving the header and list as they
                // were. removeAt changes the delivered list in place, so the adapter gets that
                // same list object without its first entry.
                if (mineTitleModelCommonListResult != null && mineTitleModelCommonListResult.data.size > 0) {
                    // The first entry is shown in the header, the rest in the list
                    bindTitle(mineTitleModelCommonListResult.data.removeAt(0))
                    adapter?.setNewData(mineTitleModelCommonListResult.data)
                }
            }
        })
        viewModel!!.getUseLiveData2().observe(this, object : Observer<CommonParseModel<Any>> {
            override fun onChanged(o: CommonParseModel<Any>?) {
                // The selection is flipped as soon as any use reply arrives, whatever its content.
                // The reload that follows runs bindTitle again, which sets the selection from the
                // new is_use. Example: a header with is_use 1 starts unselected, turns selected
                // here, then takes the state the reloaded data gives.
                headerView.findViewById<Button>(R.id.btnUsed)!!.isSelected = !headerView.findViewById<Button>(R.id.btnUsed)!!.isSelected
                LoadingDialog.getInstance().cancelLoadingDialog()
                viewModel!!.loadMineTitles()
            }
        })
        // Any message from the view model also ends the loading dialog, so a failed request does
        // not leave it showing.
        viewModel!!.showToastLiveData.observe(this, object : Observer<String> {
            override public fun onChanged(message: String?) {
                ToastUtils.show(this@MineTitleActivity, message)
                LoadingDialog.getInstance().cancelLoadingDialog()
            }
        })
    }

    /**
     * Order matters here: headerView is set and the adapter attached before loadMineTitles, so the
     * reply can bind the header and fill the list.
     */
    override fun setViewData(bundle: Bundle?) {
        PubUtils.initActivity(this)
        hideToolbar()
        val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        // The header is inflated with no parent and added to the adapter; bindTitle then finds its
        // views with findViewById on the header view.
        val view: View = mInflater.inflate(R.layout.item_header_activity_mine_title, null, false)
        headerView = view
        adapter = MineTitleAdapter()
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The header sits at adapter position 0, above the rows set through setNewData.
        adapter!!.addHeaderView(view)
        viewModel!!.loadMineTitles()
        // Row buttons report clicks through this callback, which sends the request and shows the
        // loading dialog for the use or toast observer to dismiss. mListener is lateinit, so a row
        // click before this call would throw.
        adapter!!.updateListener({ lid: Int, isUse: Int -> viewModel!!.useLabel2(lid, isUse)
            LoadingDialog.getInstance().showLoadingDialog(this@MineTitleActivity)
            Unit })
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(object : View.OnClickListener {
            public override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                this@MineTitleActivity.finish()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    override fun requestLayoutId(): Int {
        return R.layout.activity_mine_title
    }

    /**
     * Fills the header from one model and replaces the button's click listener on every call, so
     * the listener always acts on the latest model.
     */
    private fun bindTitle(model: MineTitleModel) {
        headerView.findViewById<TextView>(R.id.tvPhase).setText(model.periods_text)
        headerView.findViewById<SimpleWebpView>(R.id.titleWebp).loadUrl(model.avatar)
        headerView.findViewById<SimpleWebpView>(R.id.titleWebp).setAutoPlay(true)
        headerView.findViewById<TextView>(R.id.tvTitleName).setText(model.title)
        headerView.findViewById<TextView>(R.id.tvTitleDesc).setText(model.desc)
        // is_get decides the status text and whether the button shows; is_use is checked
        // afterwards and overrides the status text. Example: is_get 1 with is_use 1 gives the
        // in-use text with a visible button; is_get 0 with is_use 1 gives the in-use text with the
        // button gone.
        if (model.is_get == 1) {
            headerView.findViewById<TextView>(R.id.tvGrtStatus).setText("已获得")
            headerView.findViewById<Button>(R.id.btnUsed).setVisibility(View.VISIBLE)
        } else {
            headerView.findViewById<TextView>(R.id.tvGrtStatus).setText("未获得")
            headerView.findViewById<Button>(R.id.btnUsed).setVisibility(View.GONE)
        }
        // is_use 1 leaves the button unselected, and a click sends useLabel2(lid, 1); any other
        // value selects it, and a click sends useLabel2(lid, 0).
        if (model.is_use == 1) {
            headerView.findViewById<TextView>(R.id.tvGrtStatus).setText("使用中")
            headerView.findViewById<Button>(R.id.btnUsed).isSelected = false
            headerView.findViewById<Button>(R.id.btnUsed).setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    viewModel!!.useLabel2(model.lid, 1)
                    LoadingDialog.getInstance().showLoadingDialog(this@MineTitleActivity)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        } else {
            headerView.findViewById<Button>(R.id.btnUsed).isSelected = true
            headerView.findViewById<Button>(R.id.btnUsed).setOnClickListener(object : View.OnClickListener {
                public override fun onClick(v: View) {
                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    viewModel!!.useLabel2(model.lid, 0)
                    LoadingDialog.getInstance().showLoadingDialog(this@MineTitleActivity)
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }
    }

    /**
     * These overrides add instrumentation hooks and otherwise delegate to the superclass.
     */
    public override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.javaClass.name)
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name)
        super.onStop()
    }

    /**
     * Binds each list row the way bindTitle binds the header, but reports clicks through mListener
     * instead of calling the view model.
     */
    class MineTitleAdapter : BaseQuickAdapter<MineTitleModel, BaseViewHolder>(R.layout.item_activity_mine_title, ArrayList<MineTitleModel>()) {
        /**
         * Receives the row's lid and the is_use value to send; set through updateListener.
         */
        lateinit var mListener: Function2<Int, Int, Unit>
        fun updateListener(listener: Function2<Int, Int, Unit>) {
            mListener = listener
        }

        /**
         * Rows are recycled, so each branch sets the status text, button visibility, selection and
         * click listener itself, leaving nothing from a previous item.
         */
        override fun convert(helper: BaseViewHolder, item: MineTitleModel) {
            val button: Button = helper.getView(com.kuaimao.video.R.id.btnUsed)
            helper.setText(com.kuaimao.video.R.id.tvPhase, item.periods_text)
            helper.setText(com.kuaimao.video.R.id.tvTitleName, item.title)
            helper.setText(com.kuaimao.video.R.id.tvTitleDesc, item.desc)
            val simpleWebpView: SimpleWebpView = helper.getView(com.kuaimao.video.R.id.titleWebp)
            simpleWebpView.loadUrl(item.avatar)
            simpleWebpView.setAutoPlay(true)
            if (item.is_get == 1) {
                helper.setText(com.kuaimao.video.R.id.tvGrtStatus, "已获得")
                helper.setVisible(com.kuaimao.video.R.id.btnUsed, true)
            } else {
                helper.setVisible(com.kuaimao.video.R.id.btnUsed, false)
                helper.setText(com.kuaimao.video.R.id.tvGrtStatus, "未获得")
            }
            // Same mapping as the header: is_use 1 gives an unselected button that reports (lid,
            // 1), and any other value gives a selected one that reports (lid, 0).
            if (item.is_use == 1) {
                helper.setText(com.kuaimao.video.R.id.tvGrtStatus, "使用中")
                button.isSelected = false
                button.setOnClickListener(object : View.OnClickListener {
                    public override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        mListener.invoke(item.lid, 1)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            } else {
                button.isSelected = true
                button.setOnClickListener(object : View.OnClickListener {
                    public override fun onClick(v: View) {
                        NBSActionInstrumentation.onClickEventEnter(v, this)
                        mListener.invoke(item.lid, 0)
                        NBSActionInstrumentation.onClickEventExit()
                    }
                })
            }
        }
    }
}
