/*
 * Provides a SmartRefreshLayout header that inflates custom_refresh_head into itself and
 * auto-plays the refresh_header WebP in its refreshWebp view; state changes do nothing to it, and
 * finishing asks for a delay before springing back.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.calrovel.live.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class MyHeaderView extends InternalAbstract {

    private SimpleWebpView webpView;

    public MyHeaderView(Context context) {
        this(context, null);
    }

    public MyHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With this as root the layout is attached to the header, so headerView is this view
        // itself.
        View headerView = LayoutInflater.from(context).inflate(R.layout.custom_refresh_head, this);
        webpView = headerView.findViewById(R.id.refreshWebp);
        webpView.setWebpResource(R.drawable.refresh_header);
        webpView.setAutoPlay(true);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Every state, listed or not, is ignored.
        switch (newState) {
            case None:
                break;
            case RefreshFinished:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The base class's return value is discarded in favour of the fixed delay below.
        super.onFinish(layout, success);
        return 500;//延迟500毫秒之后再弹回
    }

}
