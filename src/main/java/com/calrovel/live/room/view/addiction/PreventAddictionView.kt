/*
 * Shows a banner that asks the user to fill in anti-addiction verification, and hides it once the
 * user is verified. A cached AddictionModel is shared by every instance and the static checks. It
 * is filled by a POST to /live/userAuthInfo and reused while its uid matches. setUid and ON_RESUME
 * refresh it, then pass the result through handleResult into setView. For type 101 the half image
 * slides in, but only after checkStartAnimal has been called. ON_DESTROY cancels the animation and
 * stops later view updates.
 */
package com.calrovel.live.room.view.addiction

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import com.quararen.ut.helper.ActivityManager
import com.calrovel.live.R
import com.calrovel.live.activity.AddicationActivity

class PreventAddictionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleObserver {


    companion object {
        /**
         * setUid clears this when its uid differs from the new one, so data is never shown for
         * another user.
         */
        var addictionModel: AddictionModel? = null

        // Loads the user's auth info, caches it and, when asked, opens the edit screen for new users.
        private fun checkAddictionFore(jump: Boolean, uid: String, call: (Boolean?) -> Unit) {
            Renovace
                .post()
                .url("/live/userAuthInfo")
                .param("uid", uid)
                .request(object : ResultCallback<Model<AddictionModel>>() {
                    override fun onError(code: Int, err: Throwable?) {
                        super.onError(code, err)
                        Log.d("PreventAddictionView", "err  " + err?.message)
                        call(null)
                    }

                    override fun onSuccess(result: Model<AddictionModel>) {
                        val data = result.data
                        Log.d("PreventAddictionView", "onSuccess" + data.is_auth)
                        // A non-200 response returns without calling call, so the caller gets no
                        // callback at all; the log above still runs first.
                        if (result.code != 200) {
                            return
                        }
                        result.data.uid = uid
                        addictionModel = result.data
                        // Passes true unless is_new is "1"; null reaches the callback only from
                        // onError.
                        call(addictionModel?.is_new != "1")

                        if (addictionModel?.is_new == "1" && jump) {
                            ActivityManager.getInstance().currentActivity()?.let {
                                startEditAddiction(it)
                            }
                        }
                    }
                })
        }

        fun checkAddiction(uid: String, call: (Boolean?) -> Unit) {
            // A cache hit answers true with no request. A new user, another uid or an empty cache
            // triggers a request that may also open the edit screen.
            if (addictionModel != null && addictionModel?.is_new != "1" && uid == addictionModel?.uid) {
                call(true)
            } else {
                checkAddictionFore(true, uid, call)
            }
        }


        fun startEditAddiction(context: Context) {
            context.startActivity(Intent(context, AddicationActivity::class.java))
        }
    }


    private var uid = ""

    private var hasResume = false

    private var hasSureAttach = false

    private var hasShow = false

    private var isDestroy = false

    /**
     * init overwrites this. Attribute index 0 defaults to 100 when unset, so a view without the
     * attribute shows llMatch instead of ivHalf.
     */
    private var type = 101

    init {
        initViewView(attrs)
    }

    private fun initViewView(attrs: AttributeSet?) {
        val attributes =
            context.obtainStyledAttributes(
                attrs,
                R.styleable.PreventAddictionView
            )
        type = attributes.getInt(0, 100)
        attributes.recycle()
        val inflate = LayoutInflater.from(context).inflate(R.layout.view_addiction_match, this, false)
        addView(inflate)

        if (type == 101) {
            findViewById<ImageView>(R.id.ivHalf).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.llMatch).visibility = View.GONE
        }else{
            findViewById<ImageView>(R.id.ivHalf).visibility = View.GONE
            findViewById<LinearLayout>(R.id.llMatch).visibility = View.VISIBLE
        }

        inflate.setOnClickListener {

            // Taps open the edit screen only for an Activity context while the banner is visible.
            if (context is Activity && visibility == View.VISIBLE) {
                context?.let {
                    startEditAddiction(it)
                }
            }

        }

    }

    private var tranx: ObjectAnimator? = null

    private fun setView(addictionModel: AddictionModel) {
        if (addictionModel.is_auth == "1") {
            visibility = View.GONE
        } else {
            // The animation only starts if the view was already visible before this update.
            if (type == 101 && hasSureAttach && !hasShow) {
                // hasShow stops later refreshes from replaying the slide once it has run for this
                // instance.
                startAnim()
            }
            visibility = View.VISIBLE
        }
        // send_coin is inserted inside a white font tag, so only the coin amount is coloured.
        val fromHtml: Spanned =
            Html.fromHtml("点击填写防沉迷认证信息，立即领取<font color='#FFFFFFFF'>  ${addictionModel.send_coin}</font>金币 >>>")
        findViewById<TextView>(R.id.tvGetCoinTip).text = fromHtml
    }

    private fun startAnim() {
        if (visibility == View.VISIBLE && type == 101) {
            if (addictionModel != null && addictionModel?.is_auth != "1") {
                // The image slides from minus its declared layout width to 0. For example, width
                // 200 animates translationX from -200 to 0 over 1000 ms, overshooting past 0
                // before settling.
                val width = findViewById<ImageView>(R.id.ivHalf).layoutParams.width.toFloat()
                tranx = ObjectAnimator.ofFloat(
                    findViewById<ImageView>(R.id.ivHalf),
                    "translationX",
                    -width,
                    0f
                )
                tranx?.setDuration(1000);
                tranx?.setInterpolator(OvershootInterpolator());
                tranx?.start()
                hasShow = true
            }
        }

    }

    fun checkStartAnimal() {
        // The flag is set before startAnim, so if the banner is not visible yet, a later setView
        // can still start the slide.
        hasSureAttach = true
        startAnim()
    }

    /**
     * These handlers run only while the view is added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        tranx?.cancel()
        isDestroy = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        hasResume = true
        // uid stays empty until setUid. A resume before that only records hasResume, so setUid can
        // run the fetch later.
        if (TextUtils.isEmpty(uid)) return
        // jump is false, so a refresh never opens the edit screen by itself.
        checkAddictionFore(false, uid, this::handleResult)
    }


    private fun handleResult(b: Boolean?) {
        // null, from a failed request, is ignored. false, meaning a new user, still updates the
        // view from the cache.
        b ?: return
        if (isDestroy) return
        setView(addictionModel!!)
    }

    fun resetTranslationX() {
        // Shifts the image 1000 pixels left until startAnim's animator drives translationX again.
        findViewById<ImageView>(R.id.ivHalf).translationX = -1000f
    }

    fun setUid(uid: String) {
        this.uid = uid
        if (addictionModel?.uid != uid) {
            addictionModel = null
        }
        if (hasResume) onResume()
        // Applies cached state at once when it already belongs to this uid; the onResume request
        // may update it again later.
        addictionModel?.let {
            setView(it)
        }
    }
}
