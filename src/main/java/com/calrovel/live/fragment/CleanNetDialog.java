/*
 * Shows a consent dialog that cannot be cancelled. Its message carries two red, tappable links,
 * and its two buttons record the user's answer in shared preferences. onCreateView inflates the
 * layout, binds the three views, builds the linked text and then attaches the button listeners, so
 * initView must run before the other two helpers. Each link opens WebActivity with a
 * WebTransportModel that holds a configured address plus the app channel as the tune parameter.
 * Confirm also notifies an optional OnClickConfirmListener before dismissing, and the NBS calls
 * wrap each lifecycle step for tracing.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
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
import com.quararen.ut.AppCache;
import com.calrovel.live.R;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

/**
 * This program using tips
 */
@NBSInstrumented
public class CleanNetDialog extends DialogFragment implements View.OnClickListener {

    TextView userInfoView;

    TextView cancelButton;
    TextView confirmButton;

    /**
     * Creates a dialog with no arguments; a confirm listener, if wanted, is set separately with
     * setOnClickConfirmListener.
     */
    public static CleanNetDialog newInstance() {
        return new CleanNetDialog();
    }

    private void initView(View v){
        userInfoView = (TextView) v.findViewById(R.id.tvUserInfo);
        cancelButton = (TextView) v.findViewById(R.id.btnCancel);
        confirmButton = (TextView) v.findViewById(R.id.btnConfirm);
    }

    private void initAgreementText(){
        // The spans below index into this resource text by character offset, so the agreement link
        // covers characters 34 to 39 and the privacy link covers 41 to 46. If the text is edited,
        // the links move; if it is shorter than 47 characters, setSpan throws
        // IndexOutOfBoundsException.
        SpannableString string = new SpannableString(getString(R.string.login_toast_info));

        ClickableSpan agreementClickSpan =  new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                WebTransportModel webtran = new WebTransportModel();
                // A configured address A becomes A?tune= followed by the channel name, so the page
                // receives the app channel as a query parameter.
                webtran.url = WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                webtran.title = "用户协议";
                if (!webtran.url.isEmpty()) {
                    Intent it = new Intent(getContext(),WebActivity.class);
                    Bundle bundle = new Bundle();
                    // WebActivity receives the model as a Serializable extra under the key
                    // msgBanner.
                    bundle.putSerializable("msgBanner",webtran);
                    it.putExtras(bundle);
                    startActivity(it);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Overrides the default link styling after the superclass applies it, giving red
                // text with no underline.
                super.updateDrawState(ds);
                int mColor = Color.parseColor("#FF0000");
                ds.setColor(mColor);
                ds.setUnderlineText(false);
            }
        };

        string.setSpan(agreementClickSpan, 34, 40, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Works like the agreement span, but opens the privacy page with its own title.
        ClickableSpan priprictClickSpan =  new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                WebTransportModel webtran = new WebTransportModel();
                webtran.url = WebUrlConfig.INSTANCE.getPrivacysc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
                webtran.title = "隐私声明";
                if (!webtran.url.isEmpty()) {
                    Intent it = new Intent(getContext(),WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner",webtran);
                    it.putExtras(bundle);
                    startActivity(it);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                int mColor = Color.parseColor("#FF0000");
                ds.setColor(mColor);
                ds.setUnderlineText(false);
            }
        };
        string.setSpan(priprictClickSpan, 41, 47,SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        userInfoView.setText(string);
        userInfoView.setTextColor(Color.parseColor("#757575"));
        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpans,
        // so neither link would open.
        userInfoView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setListener(){
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        // Confirm notifies the listener first (skipped if none was set), then stores true under
        // file cleannet and key cleannetread, then dismisses. Cancel stores false and dismisses
        // without notifying.
        if (id == R.id.btnConfirm) {
            if (mListener != null) {
                mListener.onConfirm();
            }
            SharedPreferencesTool.saveValue(getActivity(),"cleannet","cleannetread",true);
            dismiss();
        } else if (id == R.id.btnCancel) {
            SharedPreferencesTool.saveValue(getActivity(),"cleannet","cleannetread",false);
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(CleanNetDialog.class.getName());
        super.onCreate(savedInstanceState);
        // The style is set in onCreate so that it applies when the dialog is created, before any
        // view exists.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TranslucentNoTitle);
        NBSFragmentSession.fragmentOnCreateEnd(CleanNetDialog.class.getName());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(CleanNetDialog.class.getName(),"com.calrovel.live.fragment.CleanNetDialog",container);
        View view = inflater.inflate(R.layout.dialog_clean_net, container, false);
        initView(view);
        // Back presses cannot close the dialog, which leaves the two buttons as the way to close
        // it.
        setCancelable(false);
        initAgreementText();
        setListener();
        NBSFragmentSession.fragmentOnCreateViewEnd(CleanNetDialog.class.getName(),"com.calrovel.live.fragment.CleanNetDialog");
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public interface OnClickConfirmListener {
        void onConfirm();
    }

    private OnClickConfirmListener mListener;

    public NBSTraceUnit traceUnit;

    /**
     * Stores a single listener and replaces any earlier one; it is read only when confirm is
     * tapped.
     */
    public void setOnClickConfirmListener(OnClickConfirmListener listener){
         this.mListener = listener;
    }

    @Override
    public void onPause() {
        // The pause hook runs before super, while onResume and onStart wrap super between begin
        // and end hooks.
        NBSFragmentSession.getInstance().fragmentSessionPause(CleanNetDialog.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(CleanNetDialog.class.getName(),"com.calrovel.live.fragment.CleanNetDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(CleanNetDialog.class.getName(),"com.calrovel.live.fragment.CleanNetDialog");
    }

    @Override
    public void onStart() {
          NBSFragmentSession.getInstance().fragmentSessionStarted(CleanNetDialog.class.getName(),"com.calrovel.live.fragment.CleanNetDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(CleanNetDialog.class.getName(),"com.calrovel.live.fragment.CleanNetDialog");
    }

}
