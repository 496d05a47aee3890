package com.galmeto.base;

import com.quararen.frame.FinalFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * Fragment base for pages without a view model, with the page analytics of {@link BaseFragment}.
 */
public abstract class SimpleBaseFragment extends FinalFragment {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onPause() {
        MobclickAgent.onPause(getContext());
        super.onPause();
    }
}
