/*
 * Lets a signed-in user reset their password by phone. Text watchers copy the three inputs into
 * fields. The send-code button asks the view model for an SMS, and a non-null SMS response stores
 * its id and starts a 60-second resend countdown. Confirm checks the copied fields and the stored
 * SMS id, then calls the view model's password change. A response with code 200 shows a dialog
 * whose OK logs the app out. The tracing-agent calls in the lifecycle and click methods wrap each
 * super call or handler body.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.toast.ToastUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.viewModel.SettingViewModel;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.SmsOverseas;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.dialog.CommDialog;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.utils.TCUtils;

/**
 * @Description: 修改密码
 */
@NBSInstrumented
public class ModifyPasswordActivity extends com.galmeto.base.BaseActivity<SettingViewModel> implements View.OnClickListener {
    private TextView userIdTextView, sendCodeTextView;
    private CountDownTimer countDownTimer;
    private Button confirmButton;
    private EditText phoneEditText, codeEditText, passwordEditText;
    private ImageView backImageView;
    /**
     * True from the first countdown tick until onFinish; startCountDown reads it to refuse a
     * second start while the timer runs.
     */
    private boolean isCounting = false;
    /**
     * Set only from a non-null SMS response; submit refuses to run while it is empty, so the code
     * must be requested before confirming.
     */
    private String smsId;

    /**
     * The three copied input values are kept up to date by the watchers in setViewData and stay
     * null until their input is first edited.
     */
    private String verifyCode;//验证码
    private String phoneNumber;//电话
    private String newPassword;//新密码
    public NBSTraceUnit nbsTraceUnit;

    @Override
    protected void observeLiveData() {
        // Fires with the sendSms result; a null value is ignored, leaving smsId and the countdown
        // untouched.
        viewModel.getSendSmsLiveData().observe(this, new Observer<SmsOverseas>() {
            @Override
            public void onChanged(@Nullable SmsOverseas smsOverseas) {
                if (smsOverseas != null) {
                    smsId = smsOverseas.getSmsId();
                    startCountDown();
                }
            }
        });

        viewModel.getModifyPasswordLiveData().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<Object> model) {
                if (model != null) {
                    // Only code 200 reacts here; any other code, or a null model, does nothing in
                    // this observer.
                    if (model.code == 200) {
                        CommDialog commDialog = new CommDialog();
                        commDialog.CommDialog(ModifyPasswordActivity.this, "密码修改成功，请重新登陆",
                                "", true, R.color.color_ff9600, "确定", "", new CommDialog.Callback() {
                                    @Override
                                    public void onOK() {
                                        // OK logs the whole app out, matching the prompt to sign
                                        // in again; onCancel does nothing.
                                        App.getInstance().onAPPLogOut(true);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });

                    }
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        // This enter call and the onClickEventExit at the end must stay paired, so a return added
        // inside the switch would skip the exit.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvSendCode:
                // The phone text is passed as copied, without the format check that submit
                // applies.
                viewModel.sendSms(phoneNumber);
                break;
            case R.id.btnConfirm:
                submit();
                break;
            // The back arrow's id comes from a different package's R class, so it must match the
            // id used in the inflated layout.
            case com.kuaimao.video.R.id.ivBack:
                this.finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {
        hideToolbar();
        sendCodeTextView = findViewById(R.id.tvSendCode);
        phoneEditText = findViewById(R.id.etInputPhone);
        codeEditText = findViewById(R.id.etInputCode);
        passwordEditText = findViewById(R.id.etInputPassword);
        backImageView = findViewById(com.kuaimao.video.R.id.ivBack);
        userIdTextView = findViewById(R.id.tvUserId);
        confirmButton = findViewById(R.id.btnConfirm);

        //设置密码输入框格式
        passwordEditText.setKeyListener(new DigitsKeyListener() {
            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }

            @Override
            protected char[] getAcceptedChars() {
                String number = "0123456789";
                String english = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
                String chars = "~!@#$%^&*()_+{}|:?\"<>/.,';\\][=-`";
                // Any character outside this set, such as a space or a Chinese character, is
                // dropped by the listener's filter.
                String str = number + english + chars;
                char[] data = str.toCharArray();
                return data;
            }
        });

        //倒计时监听
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the seconds: a first tick at 59,990 ms shows 59, and the
                // label counts down until onFinish replaces it.
                sendCodeTextView.setText(String.format("%ds后重发", millisUntilFinished / 1000));
                isCounting = true;
                // Disabling the view blocks further clicks while counting, on top of the
                // isCounting guard.
                sendCodeTextView.setEnabled(false);
            }

            @Override
            public void onFinish() {
                sendCodeTextView.setText("重新发送");
                isCounting = false;
                sendCodeTextView.setEnabled(true);
            }
        };

        userIdTextView.setText("当前ID " + UserInfoManager.INSTANCE.getUserIdtoString());
        //点击事件监听
        sendCodeTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        //各个输入框监听
        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change replaces the whole copied value, so the field always equals the
                // current text.
                phoneNumber = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                verifyCode = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                newPassword = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks run in the order phone, code, password, SMS id, and the first failure shows its toast
     * and stops; TextUtils.isEmpty also covers fields no watcher has set yet.
     */
    private void submit() {
        // validate
        if (TextUtils.isEmpty(phoneNumber) || !TCUtils.isPhoneNumValid(phoneNumber)) {
            ToastUtil.show(this, "请输入正确手机号码");
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtil.show(this, "请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.show(this, "请输入新密码");
            return;
        }
        // smsId exists only after a non-null SMS response, so a code typed without requesting one
        // is rejected here.
        if (TextUtils.isEmpty(smsId)) {
            ToastUtil.show(this, "获取验证码失败");
            return;
        }

        // The outcome arrives through the modify-password observer in observeLiveData.
        viewModel.changePassword(phoneNumber, verifyCode, smsId, newPassword);
    }

    /**
     * Called only from the SMS observer; while a countdown runs, a new SMS response shows a wait
     * toast instead of restarting the timer.
     */
    private void startCountDown() {
        if (!isCounting) {
            countDownTimer.start();
        } else {
            ToastUtils.show(this, "请稍后再试");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup falls inside the trace, and
        // the end marker follows it.
        NBSTraceEngine.startTracing(ModifyPasswordActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ModifyPasswordActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Like the other lifecycle overrides, this brackets the super call with the agent's begin and
     * end markers, so super must stay between them.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ModifyPasswordActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ModifyPasswordActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyPasswordActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyPasswordActivity.class.getName());
        super.onStop();
    }

}
