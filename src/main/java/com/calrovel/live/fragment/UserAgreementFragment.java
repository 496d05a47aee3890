/*
 * Full-screen web page with its own title bar and back button, for hosts that show no toolbar. The
 * title and URL come from two protected methods called once in onCreateView. The WebView lives
 * only as long as the fragment's view.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.quararen.ut.AppCache;
import com.calrovel.live.R;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.utils.ChannelUtil;

/**
 * 用户协议: the agreement web page with its own title bar, as FragmentTransparentActivtiy hides
 * the toolbar. Back finishes the host.
 */
@NBSInstrumented
public class UserAgreementFragment extends BaseFragment {

    /**
     * Set in onCreateView and destroyed in onDestroyView.
     */
    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(getPageTitle());
        // The fragment itself handles the click, through onClick below.
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links inside the page stay in this view instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // getPageTitle and getPageUrl are read only here, so a later change in what they return
        // does not reload the page.
        webView.loadUrl(getPageUrl());
        return view;
    }

    /**
     * Protected so a subclass can show another page in the same frame by overriding this and
     * getPageUrl.
     */
    protected String getPageTitle() {
        return getString(R.string.setting_user_agreement);
    }

    /**
     * The channel goes along as the "tune" parameter, as on the other agreement links.
     */
    protected String getPageUrl() {
        // The base URL must carry no query string of its own, or this adds a second "?".
        return WebUrlConfig.INSTANCE.getLanprotocolsc() + "?tune=" + ChannelUtil.getChannel(AppCache.getContext());
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // requireActivity below throws if the fragment is no longer attached.
        if (v.getId() == R.id.btn_back) {
            requireActivity().finish();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super.onDestroyView, while the view still exists.
        webView.destroy();
        super.onDestroyView();
    }
}
