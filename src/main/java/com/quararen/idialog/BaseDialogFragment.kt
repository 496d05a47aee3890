/*
 * Runs a dialog fragment through fixed steps. onCreate lets the gravity handler set the style and
 * registers a lifecycle observer for cancel behaviour. onCreateView takes the handler's view or
 * the subclass layout, and onStart places the window. The gravity handler can be swapped at any
 * time, and the cancel handler is rebuilt whenever the cancelable flag changes after onCreate.
 */
package com.quararen.idialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.cancelable.BaseCancelableHandler
import com.quararen.idialog.gravity.BaseDialogGravityHandler
import com.quararen.idialog.gravity.GravityEnum

/**
 * 弹窗基类: inflates [getViewLayoutId], then calls [createViewModelAndObserveLiveData] and [init]
 * once the view exists. The window is centered unless [applyGravityStyle] picks another position.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * 按钮点击回调; tag carries whatever the dialog reports, e.g. the chosen item.
     */
    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, tag: Any)

        fun onDialogNegativeClick(dialog: DialogFragment, tag: Any)

        fun onDismiss(dialog: DialogFragment, tag: Any) {
        }
    }

    /**
     * Optional and only stored here; subclasses read it to report clicks.
     */
    protected var mDefaultListener: BaseDialogListener? = null

    /**
     * Center until applyGravityStyle replaces it; the handler in place during onCreate and
     * onCreateView is the one whose hooks run there.
     */
    private var gravityHandler: BaseDialogGravityHandler = BaseDialogGravityHandler.create(this, GravityEnum.Center)

    /**
     * Null before the first onCreate, which lets setCancelable tell whether there is a lifecycle
     * to observe yet.
     */
    private var cancelableHandler: BaseCancelableHandler? = null

    /**
     * 布局id
     */
    abstract fun getViewLayoutId(): Int

    /**
     * 初始化控件, called after [createViewModelAndObserveLiveData].
     */
    abstract fun init()

    /**
     * 创建ViewModel并注册数据监听, called each time the view has been created.
     */
    open fun createViewModelAndObserveLiveData() {
    }

    fun setDefaultListener(listener: BaseDialogListener?) {
        mDefaultListener = listener
    }

    /**
     * 设置弹窗位置; applied at once when the window is already shown, and again on each start.
     */
    fun applyGravityStyle(gravity: GravityEnum) {
        gravityHandler = BaseDialogGravityHandler.create(this, gravity)
        dialog?.window?.let { gravityHandler.applyGravity(it) }
    }

    /**
     * Shows the dialog unless it is already added.
     */
    fun show(manager: FragmentManager) {
        // Prevents a second show while the dialog is already attached.
        if (isAdded) {
            return
        }
        // The class's simple name serves as the fragment tag.
        show(manager, javaClass.simpleName)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the window is made, so the style set by the handler still takes effect.
        gravityHandler.onCreate(this)
        // The lifecycle is a new one each time the fragment is added again, so the handler is
        // registered here and not once for the instance.
        attachCancelableHandler()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return gravityHandler.onCreateView(inflater, container, savedInstanceState)
                ?: inflater.inflate(getViewLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        // super.onStart shows the dialog, so the window exists here and the position is applied to
        // it last.
        dialog?.window?.let { gravityHandler.applyGravity(it) }
    }

    /**
     * Also swaps the handler that blocks the back key while the dialog cannot be cancelled.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        // Before onCreate only the flag is stored, and attachCancelableHandler reads it later.
        if (cancelableHandler != null) {
            attachCancelableHandler()
        }
    }

    private fun attachCancelableHandler() {
        // The previous observer is removed, so only one handler reacts to the lifecycle.
        cancelableHandler?.let { lifecycle.removeObserver(it) }
        val handler = BaseCancelableHandler(this).apply { cancelable = isCancelable }.build()
        cancelableHandler = handler
        lifecycle.addObserver(handler)
    }
}
