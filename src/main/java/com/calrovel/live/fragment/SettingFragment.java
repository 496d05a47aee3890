/*
 * Settings screen: each entry opens its own page, or, for the cache entry, clears the cache and
 * refreshes the size shown. Other fragments are opened through a host activity plus the
 * FRAGMENTNAME extra. Logout is confirmed in a dialog and then handed to App.onAPPLogOut.
 */
package com.calrovel.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.calrovel.live.R;
import com.calrovel.live.activity.CancelAccountActivity;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.MineTitleActivity;
import com.calrovel.live.activity.ModifyPasswordActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.utils.CacheUtils;
import com.calrovel.live.utils.ToastUtils;

/**
 * 设置, shown by FragmentMgrActivity under its "设置" toolbar: password, titles, cache, feedback,
 * agreement and privacy pages, account cancellation and logout.
 */
@NBSInstrumented
public class SettingFragment extends BaseFragment {

    /**
     * Shows the cache size; it is set on creation and refreshed only after a clear.
     */
    private TextView cacheSizeView;
    /**
     * One instance per fragment, used both to read and to clear the cache size.
     */
    private final CacheUtils cacheUtils = new CacheUtils();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        cacheSizeView = view.findViewById(R.id.tvCacheSize);
        // Every id here must exist in fragment_setting, or findViewById returns null and setting
        // the listener throws.
        int[] entries = {R.id.tvModifyPassword, R.id.tvMineTitle, R.id.llClearCache, R.id.tvFeedback,
                R.id.tvUserAgreement, R.id.tvUserPrivate, R.id.tvCancelAccount, R.id.tvLogout};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        // The size is read once here; clearing the cache is the only other time it is refreshed.
        cacheSizeView.setText(cacheUtils.getFormattedCacheSize());
        return view;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Paired with onClickEventExit below, which every branch reaches.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tvModifyPassword) {
            startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));
        } else if (id == R.id.tvMineTitle) {
            startActivity(new Intent(getActivity(), MineTitleActivity.class));
        } else if (id == R.id.llClearCache) {
            // Cleared first and then re-read, so the label shows what remains after clearing
            // rather than the old size.
            cacheUtils.clearCache();
            cacheSizeView.setText(cacheUtils.getFormattedCacheSize());
            ToastUtils.show(getContext(), getString(R.string.setting_clear_cache_done));
        } else if (id == R.id.tvFeedback) {
            // Feedback opens in FragmentMgrActivity, whose toolbar it uses. The agreement and
            // privacy pages open in FragmentTransparentActivtiy because they draw their own title
            // bar.
            openFragment(FragmentMgrActivity.class, "FeedbackFragment");
        } else if (id == R.id.tvUserAgreement) {
            openFragment(FragmentTransparentActivtiy.class, "UserAgreementFragment");
        } else if (id == R.id.tvUserPrivate) {
            openFragment(FragmentTransparentActivtiy.class, "UserPrivateFragment");
        } else if (id == R.id.tvCancelAccount) {
            startActivity(new Intent(getActivity(), CancelAccountActivity.class));
        } else if (id == R.id.tvLogout) {
            showLogoutDialog();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * The host activity picks the fragment by the FRAGMENTNAME extra.
     */
    private void openFragment(Class<?> host, String fragmentName) {
        Intent intent = new Intent(getActivity(), host);
        // The name must match one the host activity recognises, or it opens nothing for it.
        intent.putExtra("FRAGMENTNAME", fragmentName);
        startActivity(intent);
    }

    /**
     * Logging out ends the session and restarts the app at the start screen.
     */
    private void showLogoutDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.dialog_title_tips)
                .setMessage(R.string.dialog_boolean_exit)
                .setNegativeButton(R.string.dialog_btn_cancel, null)
                .setPositiveButton(R.string.dialog_btn_confirm, (dialog, which) -> App.getInstance().onAPPLogOut(true))
                .show();
    }
}
