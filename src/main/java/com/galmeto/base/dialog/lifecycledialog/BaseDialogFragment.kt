package com.galmeto.base.dialog.lifecycledialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.dialog.lifecycledialog.cancelable.BaseCancelableHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

/**
 * Dialog fragment whose content is the layout of [getViewLayoutId]. Once the view exists,
 * [createViewModelAndObserveLiveData] runs first and then [init], so init can use what the former
 * created.
 *
 * Window placement ([applyGravityStyle]) and animation ([setAnimationStyle]) may be set at any
 * time, even from the constructor: they are kept and applied whenever the window exists, and again
 * on every start.
 */
abstract class BaseDialogFragment : DialogFragment() {

    /**
     * Receives the button results and the dismissal of this dialog.
     */
    protected var mDefaultListener: BaseDialogListener? = null

    private var gravityEnum = GravityEnum.Center

    @StyleRes
    private var animationStyle = 0

    /**
     * What [applyCancelable] asked for; null when it was never called.
     */
    private var cancelableStyle: Boolean? = null

    private var cancelableHandler: BaseCancelableHandler? = null

    abstract fun getViewLayoutId(): Int

    /**
     * Sets up the views; called after the view is created, so getView() and requireView() work.
     */
    abstract fun init()

    /**
     * Called just before [init], for creating view models and observing their LiveData.
     */
    open fun createViewModelAndObserveLiveData() {
    }

    fun setDefaultListener(listener: BaseDialogListener?) {
        mDefaultListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A fragment that is added again gets a new lifecycle, so the handler is registered anew.
        attachCancelableHandler()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val layoutId = getViewLayoutId()
        return if (layoutId == 0) null else inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { applyWindowStyle(it) }
    }

    /**
     * Places the window as [gravity] says; takes effect at once when the window exists, otherwise
     * when the dialog starts.
     */
    fun applyGravityStyle(gravity: GravityEnum) {
        gravityEnum = gravity
        dialog?.window?.let { applyWindowStyle(it) }
    }

    /**
     * Window animation style; 0 keeps the default animation.
     */
    fun setAnimationStyle(@StyleRes style: Int) {
        animationStyle = style
        if (style != 0) {
            dialog?.window?.setWindowAnimations(style)
        }
    }

    /**
     * false keeps the dialog open on outside touches and on the back key, so only the dialog's own
     * buttons close it; true allows both again. A later call replaces the earlier one.
     */
    fun applyCancelable(cancelable: Boolean) {
        cancelableStyle = cancelable
        attachCancelableHandler()
    }

    /**
     * Shows the dialog tagged with its class name. Nothing happens when it is already added or the
     * manager is destroyed; after the state was saved it is added without the state check.
     */
    fun show(manager: FragmentManager) {
        if (isAdded || manager.isDestroyed) {
            return
        }
        val dialogTag = javaClass.simpleName
        if (manager.isStateSaved) {
            manager.beginTransaction().add(this, dialogTag).commitAllowingStateLoss()
        } else {
            show(manager, dialogTag)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        mDefaultListener?.onDismiss(this, tag ?: "")
    }

    private fun attachCancelableHandler() {
        val cancelable = cancelableStyle ?: return
        cancelableHandler?.let { lifecycle.removeObserver(it) }
        val handler = BaseCancelableHandler(this).apply {
            this.cancelable = cancelable
        }.build()
        cancelableHandler = handler
        lifecycle.addObserver(handler)
    }

    private fun applyWindowStyle(window: Window) {
        // The layout draws its own background; the window's default frame and padding are removed.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        when (gravityEnum) {
            GravityEnum.Center -> {
                params.gravity = Gravity.CENTER
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            GravityEnum.Bottom -> {
                params.gravity = Gravity.BOTTOM
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            GravityEnum.HeightFullScreen -> {
                params.gravity = Gravity.TOP
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        if (animationStyle != 0) {
            params.windowAnimations = animationStyle
        }
        window.attributes = params
    }

    /**
     * Results of a dialog: the data is what the dialog reports (for example the chosen item), and
     * the dialog's tag when it has nothing more specific.
     */
    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any)

        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
        }

        fun onDismiss(dialog: DialogFragment, any: Any) {
        }
    }
}
