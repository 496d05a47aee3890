/*
 * Runs an identity check screen that collects a real name, ID card number and phone number and
 * submits them through MineViewModel.recognizeCard. setViewData binds the views and attaches one
 * shared text watcher to all three fields. The watcher enables the confirm button only while the
 * name and ID fields hold text. submit() validates the fields in order and shows a loading dialog
 * before sending. observeLiveData waits for the view model's identity-auth result: a code of 200
 * closes the dialog, sets result 304 and finishes, so the screen that launched this one learns the
 * data was sent. The remaining lifecycle overrides wrap their super calls with NBS
 * instrumentation.
 */
package com.calrovel.live.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.calrovel.live.R;
import com.calrovel.live.outroom.viewmodel.MineViewModel;
import com.calrovel.live.utils.TCUtils;
import com.calrovel.live.utils.ToastUtils;
import com.galmeto.base.bean.common.CommonParseModel;
import com.galmeto.base.utils.VerificationUtils;
import com.galmeto.base.widget.LoadingDialog;

@NBSInstrumented
public class IdentityAuthActivity extends com.galmeto.base.BaseActivity<MineViewModel> implements View.OnClickListener {

    LinearLayout barLayout;
    Button confirmButton;

    ImageView backButton;
    ImageView addPicView;

    EditText nameEdit;
    EditText idCardEdit;
    EditText phoneEdit;
    public NBSTraceUnit traceUnit;
    /**
     * A single watcher instance is shared by all three fields. Editing any one of them re-reads
     * every field and recomputes the confirm button's state from scratch.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {//在文本改变前
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {//在文本改变时
        }

        @Override
        public void afterTextChanged(Editable editable) {//在文本改变后，此处实现按钮点状态的变化
            String name = nameEdit.getText().toString().trim();
            String idCardNo = idCardEdit.getText().toString().trim();
            String phoneNum = phoneEdit.getText().toString().trim();
            Boolean phoneValid = VerificationUtils.machPhoneNum(phoneNum);
            Boolean idCardNoValid = !TextUtils.isEmpty(idCardNo) && idCardNo.length() > 15;
            // Only the trimmed name and ID card decide the button state; the phone number is
            // checked later in submit(). For example, name "Li" with an empty ID, or an ID of only
            // spaces, gives the grey background and a disabled button.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idCardNo)) {
                confirmButton.setBackgroundResource(R.drawable.selector_home_confirm);
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setBackgroundResource(R.drawable.home_btn_certification_s);
                confirmButton.setEnabled(false);
            }
        }
    };

    /**
     * Registers the shared watcher. It is called once per field in setViewData, so each field
     * carries exactly one copy of it.
     */
    private void addWatcher(EditText editText) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Checks run in a fixed order: name, ID, phone present, then phone format. The first failure
     * shows a toast and returns before the loading dialog appears, so no request is made. For
     * example, phone "123" passes the empty check but fails TCUtils.isMobileNum.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.show(this, "请输入真实姓名!");
            return;
        }
        String idCardNo = idCardEdit.getText().toString().trim();
        if (idCardNo.isEmpty()) {
            ToastUtils.show(this, "请输入身份证号!");
            return;
        }
        String phoneNum = phoneEdit.getText().toString().trim();
        if (phoneNum.isEmpty()) {
            ToastUtils.show(this, "请输入手机号码!");
            return;
        }
        if (!TCUtils.isMobileNum(phoneNum)) {
            ToastUtils.show(this, "请输入正确的手机号码!");
            return;
        }
        // The dialog opens before the request and is closed only by the code-200 branch in
        // observeLiveData.
        LoadingDialog.getInstance().showLoadingDialog(this);
        viewModel.recognizeCard(name, idCardNo, phoneNum);
    }

    @Override
    protected void observeLiveData() {
        viewModel.getIdentityAuthLiveData2().observe(this, new Observer<CommonParseModel<Object>>() {
            @Override
            public void onChanged(@Nullable CommonParseModel<Object> objectCommonParseModel) {
                // Only a non-null model with code 200 is acted on; any other value leaves the
                // screen and the loading dialog as they are.
                if (objectCommonParseModel != null && objectCommonParseModel.code == 200) {
                    LoadingDialog.getInstance().cancelLoadingDialog();
                    ToastUtils.show(IdentityAuthActivity.this, "上传成功，等待审核通过~");
                    // 304 tells the caller that the identity info was submitted
                    setResult(304);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Back finishes without setting a result, so the caller does not receive 304. Confirm goes
        // through submit() and its validation.
        switch (v.getId()) {
            case com.kuaimao.video.R.id.btn_back:
                finish();
                break;
            case R.id.btnConfirm:
                submit();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

        hideToolbar();

        backButton = (ImageView) findViewById(com.kuaimao.video.R.id.btn_back);
        barLayout = findViewById(R.id.layout_bar);

        confirmButton = (Button) findViewById(R.id.btnConfirm);
        addPicView = findViewById(R.id.addPic);

        nameEdit = findViewById(R.id.relName);
        idCardEdit = findViewById(R.id.strCdCard);
        phoneEdit = findViewById(R.id.strPhone);
        confirmButton.setOnClickListener(this);


        addPicView.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The button starts disabled and stays that way until the watchers see both a name and an
        // ID card number.
        confirmButton.setEnabled(false);
        addWatcher(nameEdit);
        addWatcher(idCardEdit);
        addWatcher(phoneEdit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the whole creation, including the base
        // activity's work, falls inside the trace.
        NBSTraceEngine.startTracing(IdentityAuthActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, IdentityAuthActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(IdentityAuthActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(IdentityAuthActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(IdentityAuthActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Stop is only reported to the state monitor; unlike the other overrides there is no
        // closing call after super.
        NBSApplicationStateMonitor.getInstance().activityStopped(IdentityAuthActivity.class.getName());
        super.onStop();
    }

    @Override
    protected int requestLayoutId() {
        // Returned to the base activity, which uses this resource instead of a setContentView call
        // here.
        return R.layout.fragment_identityauth;
    }

}
