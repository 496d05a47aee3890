/*
 * Shows a non-cancelable dialog that asks the user to accept terms before permissions are used,
 * with two inline red links that open the user agreement and privacy statement in WebActivity. The
 * view is built in onCreateView through initView, which wires both buttons to this fragment's
 * onClick and builds the linked text. Either button records the choice under "cleannetread" in the
 * "cleannet" preferences, runs initShareSdk, and dismisses the dialog. Only the confirm button
 * also calls the listener registered through setOnClickConfirmListener. The lifecycle overrides
 * wrap the normal fragment callbacks in tracing calls.
 */
package com.calrovel.live.outroom.start;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.quararen.share.UShare;
import com.quararen.ut.AppCache;
import com.quararen.ut.SpUtil;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.BaseApplication;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

@NBSInstrumented
public class PermissionTipDialog extends DialogFragment implements View.OnClickListener {

    public NBSTraceUnit traceUnit;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Optional callback that only the confirm button fires; when it is null the dialog still saves
     * the choice and dismisses.
     */
    private OnClickConfirmListener confirmListener;
    private TextView userInfoText;

    public interface OnClickConfirmListener{
        void onConfirm();
    }

    public static PermissionTipDialog newInstance(){
        return new PermissionTipDialog();
    }

    /**
     * Must run after inflation, because every lookup reads the inflated root; the listeners and
     * spans are attached to the views found here.
     */
    private void initView(View root){
        this.cancelButton = root.findViewById(R.id.btnCancel);
        this.confirmButton = root.findViewById(R.id.btnConfirm);

        this.userInfoText = root.findViewById(R.id.tvUserInfo);

        setListener();
        setupAgreementText();
    }

    /**
     * The two clickable ranges are fixed character offsets into the login_toast_info text, so
     * editing that string, or a translation of different length, moves the links; setSpan throws
     * if the text is shorter than 47 characters.
     */
    private void setupAgreementText() {
        SpannableString spannableString = new SpannableString(getString(R.string.login_toast_info));
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                WebTransportModel msgBanner = new WebTransportModel();
                // The channel from ChannelUtil is appended as the "tune" query parameter, so the
                // page can tell which channel the app came from.
                msgBanner.url = WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                msgBanner.title = "用户协议";
                if (!msgBanner.url.isEmpty()) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle2 = new Bundle();
                    // WebActivity receives the model as a Serializable extra under the key
                    // "msgBanner"; the key must match what the activity reads.
                    bundle2.putSerializable("msgBanner", msgBanner);
                    intent.putExtras(bundle2);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }


            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0000"));
                ds.setUnderlineText(false);
            }
        }, 34, 40, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                WebTransportModel msgBanner2 = new WebTransportModel();
                msgBanner2.url = WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                msgBanner2.title = "隐私声明";
                if (!msgBanner2.url.isEmpty()) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("msgBanner", msgBanner2);
                    intent.putExtras(bundle2);
                    startActivity(intent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#FF0000"));
                ds.setUnderlineText(false);
            }
        }, 41, 47, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userInfoText.setText(spannableString);
        userInfoText.setTextColor(Color.parseColor("#757575"));
        // Without LinkMovementMethod the ClickableSpans would be drawn but taps on them would not
        // reach onClick.
        userInfoText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setListener() {
        this.cancelButton.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
    }

    /**
     * Runs its body only once per install: the "PermissionInfoConfirm" flag is set before the
     * share config is updated, so later calls from either button do nothing.
     */
    public void initShareSdk() {
        if(!SpUtil.getInstance("PermissionState").getBoolean("PermissionInfoConfirm",false)){
            SpUtil.getInstance("PermissionState").putBoolean("PermissionInfoConfirm",true);
            UShare.updateConfig(App.getInstance(), BaseApplication.Companion.newShareConfig().setShareText(BaseApplication.Companion.getChanic()));
        }
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        // Cancel still runs initShareSdk, so the share config is set up whichever button is
        // pressed; only the stored flag differs (false here, true on confirm).
        if (id == R.id.btnCancel) {
            SharedPreferencesTool.saveValue(getActivity(),"cleannet","cleannetread",false);
            initShareSdk();
            dismiss();
        } else if (id == R.id.btnConfirm) {
            SharedPreferencesTool.saveValue(getActivity(),"cleannet","cleannetread",true);
            initShareSdk();
            // The choice is saved and the share config updated before the listener runs, so the
            // callback can already read the stored value.
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(PermissionTipDialog.class.getName());
        super.onCreate(savedInstanceState);
        // Applies the TranslucentNoTitle theme; setStyle has to be called before the dialog is
        // created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
        NBSFragmentSession.fragmentOnCreateEnd(PermissionTipDialog.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(PermissionTipDialog.class.getName(), "com.calrovel.live.outroom.start.PermissionTipDialog", container);
        View view = inflater.inflate(R.layout.dialog_permission_tip, container, false);
        initView(view);
        // Back presses and taps outside do not close the dialog, so the only ways out are the two
        // buttons.
        setCancelable(false);
        NBSFragmentSession.fragmentOnCreateViewEnd(PermissionTipDialog.class.getName(), "com.calrovel.live.outroom.start.PermissionTipDialog");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void setOnClickConfirmListener(OnClickConfirmListener confirmListener){
        this.confirmListener = confirmListener;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(PermissionTipDialog.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(PermissionTipDialog.class.getName(), "com.calrovel.live.outroom.start.PermissionTipDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(PermissionTipDialog.class.getName(), "com.calrovel.live.outroom.start.PermissionTipDialog");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(PermissionTipDialog.class.getName(), "com.calrovel.live.outroom.start.PermissionTipDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(PermissionTipDialog.class.getName(), "com.calrovel.live.outroom.start.PermissionTipDialog");
    }
}
