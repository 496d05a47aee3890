/*
 * Defers a subclass's first data load until the activity has been created and the fragment has
 * been shown to the user, and turns later visibility-hint changes into onVisible, onHidden and
 * onFirstHidden callbacks. onActivityCreated and the first visible hint both call lazyLoad, which
 * ignores its first call and runs onLazyLoad on later ones. onPause also reports onHidden while
 * the fragment is the visible page, and pause and resume forward to the analytics agent.
 */
package com.calrovel.live.fragment;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

@NBSInstrumented
public class BaseLazyFragment extends BaseFragment implements View.OnClickListener{

    private boolean hasLoaded = false;
    private boolean firstVisibleHint = true;
    private boolean firstHiddenHint = true;
    private boolean skipFirstResume = true;

    /**
     * Runs onLazyLoad on the second call, once the activity is created and the fragment first became visible.
     */
    public synchronized void lazyLoad() {
        if (!hasLoaded) {
            hasLoaded=true;
        }else{
            onLazyLoad();
        }
    }

    public void onLazyLoad() {};

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }
    public void onFirstHidden() {};
    public void onHidden() {};
    public void onVisible() {};

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint()) {
            onHidden();
        }
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume returns before the analytics resume call, while every onPause still
        // reports a pause.
        if (skipFirstResume) {
            skipFirstResume = false;
            return;
        }
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the first true hint goes to lazyLoad; later true hints go to onVisible instead.
            if (firstVisibleHint) {
                firstVisibleHint = false;
                lazyLoad();
            } else {
                onVisible();
            }
        } else {
            if (firstHiddenHint) {
                firstHiddenHint = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }
}
