/*
 * Logs a user in with a phone number and an SMS code. A watcher on the phone field keeps
 * phoneValid and phoneNumber current. The send-code button asks the view model for an SMS with
 * country code 86 unless the 60-second countdown is running. The SMS LiveData supplies smsId and
 * starts that countdown. The login button passes the phone, the typed code and smsId to
 * loginByCode. The result listener hides the dialog; on success it stores the login flags and the
 * LoginModel, then opens TabMenuActivity and finishes this screen.
 */
package com.calrovel.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.kuaimao.video.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.activity.viewModel.LoginByCodeViewModel;
import com.calrovel.live.application.App;
import com.calrovel.live.outroom.menu.TabMenuActivity;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.SmsOverseas;
import com.galmeto.base.bean.user.LoginModel;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;

import org.jetbrains.annotations.NotNull;

@NBSInstrumented
public class LoginSendCodeActivity extends com.galmeto.base.BaseActivity<LoginByCodeViewModel> implements View.OnClickListener {

    private EditText phoneEdit;
    private TextView loginButton;
    private TextView sendCodeButton;
    private TextView jumpLoginView;
    private EditText codeEdit;
    private CountDownTimer countDownTimer;
    private ImageView backIcon;
    /**
     * Stays empty until an SMS response arrives, and login is refused while it is empty.
     */
    private String smsId = "";
    /**
     * Set by the timer: true from the first tick until onFinish. requestSmsCode reads it to block
     * repeat requests.
     */
    private boolean countingDown = false;
    /**
     * Both this field and phoneValid are rewritten on every change to the phone field, using the
     * raw, untrimmed text.
     */
    private String phoneNumber;
    private boolean phoneValid;
    public NBSTraceUnit traceUnit;

    @Override
    protected int requestLayoutId() {
        return com.calrovel.live.R.layout.activity_login_send_code;
    }

    @Override
    protected void observeLiveData() {
        // Each SMS response replaces smsId with the server's id and starts the countdown. Login
        // therefore always uses the id from the latest response.
        viewModel.getSendSmsLiveData().observe(this, new Observer<SmsOverseas>() {
            @Override
            public void onChanged(@Nullable SmsOverseas smsOverseas) {
                smsId = smsOverseas.getSmsId();
                countDownTimer.start();
            }
        });
        viewModel.setLoginResultListener(new LoginByCodeViewModel.LoginResultListener() {
            @Override
            public void onFinish() {
                showLoadDialog("");
            }

            @Override
            public void onLoginError(@NotNull Throwable e) {
                hideLoadDialog();
                ToastUtil.show(LoginSendCodeActivity.this, "登录失败" + e.getMessage());

            }

            @Override
            public void onLoginSuccess(@NotNull LoginModel loginModel) {
                hideLoadDialog();
                // The agent and grab flags are copied into static App fields before
                // UserInfoManager takes the model. TabMenuActivity is then opened, and finish()
                // removes this screen so Back does not return to it.
                App.isUnionHost = loginModel.isIsagent();
                App.havesendgrab = loginModel.isHavesendgrab();
                UserInfoManager.INSTANCE.updateLoginModel(loginModel);
                Intent intent = new Intent(LoginSendCodeActivity.this, TabMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both the jump-to-login text and the back icon simply close this screen.
        switch (v.getId()) {
            case com.calrovel.live.R.id.tvJumpLogin:
            case R.id.ivBack: {
                finish();
                break;
            }
            case com.calrovel.live.R.id.tvLogin: {
                // The phone must be valid first, then an smsId must exist. The code text is sent
                // exactly as typed, with no length or trim check here.
                if (phoneValid) {
                    if (TextUtils.isEmpty(smsId)) {
                        ToastUtils.show(this, "验证码无效");
                        break;
                    }
                    viewModel.loginByCode(phoneNumber, codeEdit.getText().toString(), smsId);
                } else {
                    ToastUtils.show(this, "请输入正确的手机号码");
                }
                break;
            }
            case com.calrovel.live.R.id.tvSendCode: {
                if (phoneValid) {
                    requestSmsCode();
                } else {
                    ToastUtils.show(this, "请输入正确的手机号码");
                }
                break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from writing into the send button after the activity is
        // gone.
        countDownTimer.cancel();
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

        hideToolbar();

        phoneEdit = findViewById(com.calrovel.live.R.id.editPhone);
        loginButton = findViewById(com.calrovel.live.R.id.tvLogin);
        codeEdit = findViewById(com.calrovel.live.R.id.editCode);
        sendCodeButton = findViewById(com.calrovel.live.R.id.tvSendCode);
        jumpLoginView = findViewById(com.calrovel.live.R.id.tvJumpLogin);
        backIcon = findViewById(R.id.ivBack);

        // The timer runs 60 000 ms in 1 000 ms ticks. The label uses whole seconds by integer
        // division, so 59 850 ms left shows as 59s.
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeButton.setText(String.format("%ds后重发", millisUntilFinished / 1000));
                // The flag is set on each tick, not when start() is called, so it becomes true
                // with the first tick.
                countingDown = true;
            }

            @Override
            public void onFinish() {
                sendCodeButton.setText("重新发送");
                countingDown = false;
            }
        };

        loginButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        jumpLoginView.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validity is judged on the full text including spaces. For example, a number with
                // a trailing space is checked with that space included.
                phoneValid = TCUtils.isPhoneNumValid(String.valueOf(s));
                phoneNumber = String.valueOf(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only changes the background; the login button stays clickable, and onClick
                // does its own checks. The state is recomputed only when the code field changes,
                // using phoneValid as it stands at that moment.
                if (phoneValid && s.length() > 0) {
                    loginButton.setBackgroundResource(com.calrovel.live.R.drawable.selector_home_confirm);
                } else {
                    loginButton.setBackgroundResource(com.calrovel.live.R.drawable.home_btn_certification_s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * A request is made only when no countdown is running; otherwise a wait toast is shown and
     * nothing is sent.
     */
    private void requestSmsCode() {
        if (!countingDown) {
            // "86": mainland China dialing code
            viewModel.sendSms(phoneNumber, "86");
        } else {
            ToastUtils.show(this, "请稍后再试");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing begins before super.onCreate so that the base activity's setup is included in
        // the trace.
        NBSTraceEngine.startTracing(LoginSendCodeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LoginSendCodeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LoginSendCodeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginSendCodeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginSendCodeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Only the stop is reported; there is no closing instrumentation call after super.
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginSendCodeActivity.class.getName());
        super.onStop();
    }

}
