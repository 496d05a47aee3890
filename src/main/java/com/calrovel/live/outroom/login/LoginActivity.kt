/*
 * Account and password login screen. login() trims both fields, refuses empty ones with a prompt,
 * shows the loading dialog and asks the view model to log in with App.imei. The view model answers
 * through two LiveData: login carries the logged-in model and loginFair an error text. Both
 * observers close the loading dialog first, so every request must end in one of them or the dialog
 * stays up. On success the App flags and UserInfoManager are updated before the main menu opens.
 */
package com.calrovel.live.outroom.login

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.lifecycle.Observer
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.calrovel.live.R
import com.calrovel.live.activity.LoginSendCodeActivity
import com.calrovel.live.application.App
import com.calrovel.live.outroom.menu.TabMenuActivity
import com.calrovel.live.outroom.viewmodel.LoginViewModel
import com.calrovel.live.utils.ToastUtils
import com.galmeto.base.BaseActivity
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.LoadingDialog

/**
 * 账号密码登录: reached from the start screen (account login, or when one-key login fails) and
 * from the main menu's emulator notice; its link opens the SMS-code login. A successful login is stored like the other logins and
 * opens the main menu in place of this screen.
 */
@NBSInstrumented
class LoginActivity : BaseActivity<LoginViewModel>(), View.OnClickListener {

    /**
     * Set in setViewData; reading them before then throws.
     */
    private lateinit var accountEdit: EditText
    private lateinit var passwordEdit: EditText

    override fun requestLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        hideToolbar()
        accountEdit = findViewById(R.id.editAccount)
        passwordEdit = findViewById(R.id.editPassword)
        findViewById<View>(R.id.tvLogin).setOnClickListener(this)
        findViewById<View>(R.id.ivBack).setOnClickListener(this)
        findViewById<View>(R.id.tvCodeLogin).setOnClickListener(this)
    }

    override fun observeLiveData() {
        // Registered with this screen as owner, so a result that arrives while the screen is
        // stopped is delivered once it is visible again.
        viewModel.login.observe(this, Observer {
            LoadingDialog.getInstance().cancelLoadingDialog()
            // A null value is ignored after the dialog closes, and no message is shown.
            if (it != null) {
                App.isUnionHost = it.isIsagent()
                App.havesendgrab = it.isHavesendgrab()
                // Stored before the main menu starts, so the menu finds the logged-in user.
                UserInfoManager.updateLoginModel(it)
                startActivity(Intent(this, TabMenuActivity::class.java))
                // Back from the main menu must not return to the login form.
                finish()
            }
        })
        viewModel.loginFair.observe(this, Observer {
            LoadingDialog.getInstance().cancelLoadingDialog()
            // As on the start screen, an account error from the server gets a fixed prompt.
            if (it == null) {
                ToastUtils.show(this, "登录失败")
            } else if (it.contains("account")) {
                ToastUtils.show(this, "请输入正确的账号!")
            } else {
                ToastUtils.show(this, it)
            }
        })
    }

    override fun onClick(v: View) {
        // The enter and exit calls bracket the whole handler for the click instrumentation, so any
        // new branch must stay between them and must not return early.
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v.id) {
            R.id.ivBack -> finish()
            R.id.tvLogin -> login()
            // The code screen's own "password login" link closes it and returns here.
            R.id.tvCodeLogin -> startActivity(Intent(this, LoginSendCodeActivity::class.java))
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    private fun login() {
        // Both values are trimmed, so a field of only spaces counts as empty.
        val account = accountEdit.text.toString().trim()
        val password = passwordEdit.text.toString().trim()
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(this, "请输入账号")
            return
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(this, "请输入密码")
            return
        }
        LoadingDialog.getInstance().showLoadingDialog(this)
        viewModel.requestLogin(account, password, App.imei)
    }
}
