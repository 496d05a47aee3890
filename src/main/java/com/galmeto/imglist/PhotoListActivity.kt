/*
 * Shows a swipeable pager of photos taken from the intent's "userinfo" extra, with one
 * PhotoFragment per item, starting at currentPosition. Lifecycle and key callbacks are wrapped
 * with NBS tracing calls around their super calls.
 */
package com.galmeto.imglist

import android.os.Bundle
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.calrovel.live.R
import com.calrovel.live.model.ImgWatchWrap
import com.galmeto.base.SimpleBaseActivity
import kotlinx.android.synthetic.main.activity_photo_list.*

@NBSInstrumented
class PhotoListActivity : SimpleBaseActivity() {
    override fun requestLayoutId(): Int {
        return R.layout.activity_photo_list
    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // The non-null cast requires the "userinfo" extra to be present, or this line throws.
        imgList = intent.getParcelableArrayListExtra<ImgWatchWrap>("userinfo") as ArrayList<ImgWatchWrap>
        val myFragmentAdapter = MyFragmentAdapter(imgList, supportFragmentManager)
        vp_pager.adapter = myFragmentAdapter
        // Nothing shown here changes currentPosition, so paging starts at its initial value of 0.
        vp_pager.currentItem = currentPosition
        iv_back.setOnClickListener {
            onBackPressed()
        }
    }

    // Pages come from the list passed in, so the page count follows imgList's size at the time the
    // adapter is made.
    inner class MyFragmentAdapter(
        val list: ArrayList<ImgWatchWrap>, fm: FragmentManager
    ) : FragmentPagerAdapter(fm) {

        override fun getCount(): Int = list.size

        /**
         * Builds a fresh fragment with the item stored in its arguments.
         */
        override fun getItem(position: Int): Fragment {
            return PhotoFragment.newInstance(list.get(position))
        }
    }

    var currentPosition: Int = 0
    var imgList = ArrayList<ImgWatchWrap>()
    // @JvmField exposes traceUnit as a plain public Java field with no getter or setter.
    @JvmField
    var traceUnit: NBSTraceUnit? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate, so the measured span includes the base class's
        // setup, and activityCreateEndIns closes it afterwards.
        NBSTraceEngine.startTracing(PhotoListActivity::class.java.name)
        super.onCreate(savedInstanceState)
        NBSAppInstrumentation.activityCreateEndIns()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Records the key press, then lets the normal key handling decide the result.
        NBSActionInstrumentation.onKeyDownAction(keyCode, PhotoListActivity::class.java.getName())
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        // Each Begin/End pair brackets the super call, so only the framework and base class work
        // is measured.
        NBSAppInstrumentation.activityRestartBeginIns(PhotoListActivity::class.java.name)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PhotoListActivity::class.java.name)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PhotoListActivity::class.java.name)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        // Marks the activity as stopped before super.onStop. Unlike the other callbacks, there is
        // no closing End call.
        NBSApplicationStateMonitor.getInstance().activityStopped(PhotoListActivity::class.java.name)
        super.onStop()
    }
}
