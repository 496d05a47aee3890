/*
 * Collects a name and ID card number, posts them with the user id to a card recognition endpoint,
 * and on a 200 reply marks the shared addiction model as authorised before closing the screen.
 * onCreate wires the back arrow, renders a coin reward tip from that same shared model and
 * attaches the submit handler. The other lifecycle overrides wrap the superclass calls in
 * instrumentation hooks. PreventAddictionView.addictionModel is the state shared with other code:
 * it is read for the reward amount and written after a successful submit.
 */
package com.calrovel.live.activity

import android.os.Bundle
import com.galmeto.base.helper.UserInfoManager
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit
import com.quararen.renovace2.Renovace
import com.quararen.renovace2.ResultCallback
import com.quararen.renovace2.request.PostRequestBuilder
import com.calrovel.live.R
import com.calrovel.live.room.view.addiction.AddictionModel
import com.calrovel.live.room.view.addiction.Model
import com.calrovel.live.room.view.addiction.PreventAddictionView

@NBSInstrumented
class AddicationActivity : FragmentActivity() {
    @JvmField
    var traceUnit: NBSTraceUnit? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate so that inflating the layout falls inside it;
        // activityCreateEndIns at the end of this method closes it.
        NBSTraceEngine.startTracing(AddicationActivity::class.java.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_addication)
        findViewById<ImageView>(R.id.ivBack)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                onBackPressed()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Builds an HTML snippet holding the reward amount in a font tag, then the reward text;
        // Html.fromHtml turns it into styled text for tvCoinTip.
        val stringBuilder = StringBuilder()
        stringBuilder.append("<font color='#FFFFFFF'>  ")
        // Read once at creation, so a later change to the shared model does not update the tip.
        val model: AddictionModel? = PreventAddictionView.addictionModel
        stringBuilder.append(if (model != null) model.send_coin else null)
        stringBuilder.append("</font>金币奖励  ")
        var src: Spanned = Html.fromHtml(stringBuilder.toString())
        val tvCoinTip: TextView = findViewById(R.id.tvCoinTip)
        tvCoinTip.setText(src)
        findViewById<LinearLayout>(R.id.tvOK)!!.setOnClickListener(object : View.OnClickListener {
            public override fun onClick(view: View) {
                NBSActionInstrumentation.onClickEventEnter(view, this)
                val idCard: String = findViewById<EditText>(R.id.etIdCard)!!.getText().toString()
                val name: String = findViewById<EditText>(R.id.etName)!!.getText().toString()
                // Only the empty string is rejected, so whitespace-only input passes both checks.
                // The ID card is checked first, so when both fields are empty only its toast
                // shows.
                if (TextUtils.isEmpty(idCard)) {
                    Toast.makeText(this@AddicationActivity, "请输入身份证", Toast.LENGTH_SHORT).show()
                    // Each early return closes the click trace itself, because it skips the exit
                    // call at the end of the handler.
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this@AddicationActivity, "请输入姓名", Toast.LENGTH_SHORT).show()
                    NBSActionInstrumentation.onClickEventExit()
                    return
                }
                // The cast is needed because url() is not typed as PostRequestBuilder; the three
                // params below carry the typed name, ID card and current user id.
                var builder: PostRequestBuilder = Renovace.post().url("/Openauth/userCardRecognition") as PostRequestBuilder
                builder.addParam("name", name)
                builder.addParam("cardId", idCard)
                builder.addParam("uid", UserInfoManager.getUserIdtoString())
                // The reply is parsed as Model<Any?>; only its code, message and data are used
                // here.
                builder.request(object : ResultCallback<Model<Any?>>() {
                    public override fun onError(code: Int, err: Throwable?) {
                        super.onError(code, err)
                        Log.d("PreventAddictionView", "err  " + err?.message)
                        Toast.makeText(this@AddicationActivity, err?.message, Toast.LENGTH_SHORT).show()
                    }

                    public override fun onSuccess(result: Model<Any?>) {
                        Log.d("PreventAddictionView", "onSuccess" + result.data)
                        // Any code other than 200 counts as a failure even though onSuccess was
                        // reached: the server message is shown and the shared model is left
                        // unchanged.
                        if (result.code != 200) {
                            Toast.makeText(this@AddicationActivity, result.message, Toast.LENGTH_SHORT).show()
                            return
                        }
                        // isFinishing guards the toast and the back press so a reply arriving
                        // while the activity is closing does not act on it; the model flags below
                        // are still written.
                        if (!isFinishing) {
                            Toast.makeText(this@AddicationActivity, "提交成功", Toast.LENGTH_SHORT).show()
                        }
                        // Marks the shared model as authorised and no longer new, so code that
                        // reads PreventAddictionView.addictionModel sees the result after this
                        // screen closes; nothing is written when it is null.
                        val model: AddictionModel? = PreventAddictionView.addictionModel
                        model?.is_auth = "1"
                        val addictionModel: AddictionModel? = PreventAddictionView.addictionModel
                        addictionModel?.is_new = "0"
                        if (!isFinishing) {
                            onBackPressed()
                        }
                    }
                })
                // Closes the click trace once the request has been handed to the builder.
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * These overrides add instrumentation hooks and otherwise delegate to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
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
}
