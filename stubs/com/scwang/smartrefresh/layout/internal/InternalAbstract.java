/* Stand-in for SmartRefreshLayout 1.x (not served): base of a custom header/footer view. Placed inside a
 * SmartRefreshLayout it is told of each state change and may delay the end of a refresh. */
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class InternalAbstract extends RelativeLayout {

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }

    /** Called when a refresh or load ends; returns how many ms to wait before the layout goes back to rest. */
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return 0;
    }
}
