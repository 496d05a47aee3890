/*
 * Concrete player that passes setup to the engine after the base class has handled it. It binds
 * every controller it is given with the true flag, runs afterReset after each reset and calls
 * release on the engine when paused.
 */
package com.fenrinor.player.video

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import com.fenrinor.player.AbsPlayerEngine
import com.fenrinor.player.video.contronller.IController

open class HappyVideoPlayer @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbsVideoPlayer(context!!, attrs, defStyleAttr) {

    override fun setController(controller: IController) {
        super.setController(controller)
        bindController(controller,true)
    }

    override fun setUp(uir: Uri, map: Map<String, String>?,desFile:Boolean) {
        super.setUp(uir, map,desFile)
        mPlayerEngine?.setUp(uir,map,desFile)
    }

    override fun onReset() {
        super.onReset()
        afterReset()
    }
    
    override fun onPause() {
        super.onPause()
        mPlayerEngine?.release()
    }

    //----------------------缓存view-------------------------
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Keeps its own id-to-view map; a null lookup is stored but searched again on the next call.
     */
    override fun findCachedView(key: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var childView: View? = viewCache!![key]
        if (childView == null) {
            childView = findViewById(key)
            viewCache!![key] = childView
        }
        return childView
    }

    override fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }
}
