/* Stand-in for SmartRefreshLayout 1.x (not served): a FrameLayout that tracks refresh / load-more state and
 * calls its listeners when one starts (a downward drag where no child can scroll up starts a refresh, an
 * upward drag where no child can scroll down starts a load-more; autoRefresh/autoLoadMore start one from
 * code). InternalAbstract children are told of every state change.
 * Short names the app calls: s = setEnableLoadMore, i = setEnableRefresh, a_9 = finishLoadMore(),
 * b_3 = closeHeaderOrFooter(); e/b/a(int) come from RefreshLayout. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mNoMoreData = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    /** How far (px) a drag must go before releasing it starts a refresh or load-more. */
    private final float mTriggerDistance;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless it was switched explicitly before. */
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        // Unlike the library, which turns load-more on only when the new listener is not null,
        // this stub turns it on even for a null listener.
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /** While set, no load-more starts; a finished refresh clears it. */
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    /** Starts a refresh from code, as a user's pull would. Returns false if one cannot start now. */
    public boolean autoRefresh() {
        if (mState != RefreshState.None && mState != RefreshState.PullDownToRefresh) {
            return false;
        }
        if (!mEnableRefresh) {
            return false;
        }
        // Here the state jumps straight to Refreshing and the listener runs at once, inside this
        // call, while the library first animates the header open and only then calls onRefresh.
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load-more from code, as a user's pull-up would. Returns false if one cannot start now. */
    public boolean autoLoadMore() {
        if (mState != RefreshState.None && mState != RefreshState.PullUpToLoad) {
            return false;
        }
        if (!mEnableLoadMore || mNoMoreData) {
            return false;
        }
        // As with autoRefresh, the listener runs at once, inside this call, where the library
        // first animates the footer open before calling onLoadMore.
        setState(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mNoMoreData = false;
        // Nothing closes on screen here: the state changes at once, and only the delays the
        // InternalAbstract children return from onFinish hold back the return to None, where the
        // library also animates the header shut.
        if (mState == RefreshState.Refreshing) {
            setState(RefreshState.RefreshFinished);
            backToRest(RefreshState.RefreshFinished);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) {
            setState(RefreshState.LoadFinished);
            backToRest(RefreshState.LoadFinished);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        if (delayed <= 0) {
            return finishLoadMore();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                finishLoadMore();
            }
        }, delayed);
        return this;
    }

    /** Ends whatever refresh or load-more is running. */
    public RefreshLayout closeHeaderOrFooter() {
        if (mState == RefreshState.Refreshing) {
            finishRefresh();
        } else if (mState == RefreshState.Loading) {
            finishLoadMore();
        } else if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.PullUpToLoad) {
            setState(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout e() {
        return finishRefresh();
    }

    @Override
    public RefreshLayout b() {
        return finishLoadMore();
    }

    @Override
    public RefreshLayout a(int delayed) {
        return finishLoadMore(delayed);
    }

    /** setEnableLoadMore */
    public SmartRefreshLayout s(boolean enabled) {
        return setEnableLoadMore(enabled);
    }

    /** setEnableRefresh */
    public SmartRefreshLayout i(boolean enabled) {
        return setEnableRefresh(enabled);
    }

    /** finishLoadMore() */
    public RefreshLayout a_9() {
        return finishLoadMore();
    }

    /** closeHeaderOrFooter() */
    public RefreshLayout b_3() {
        return closeHeaderOrFooter();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof InternalAbstract) {
                ((InternalAbstract) child).onStateChanged(this, old, state);
            }
        }
    }

    /** Goes back to None after the delay the header/footer views ask for. */
    private void backToRest(final RefreshState finished) {
        int delay = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof InternalAbstract) {
                delay = Math.max(delay, ((InternalAbstract) child).onFinish(this, true));
            }
        }
        Runnable rest = new Runnable() {
            @Override
            public void run() {
                if (mState == finished) {
                    setState(RefreshState.None);
                }
            }
        };
        if (delay <= 0) {
            rest.run();
        } else {
            postDelayed(rest, delay);
        }
    }

    private boolean childCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof InternalAbstract) && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return mState == RefreshState.None && dragStateFor(ev.getY() - mDownY) != null;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A drag only changes the state here, while the library also moves the header and
                // content with the finger.
                if (mState == RefreshState.None) {
                    RefreshState drag = dragStateFor(dy);
                    if (drag != null) {
                        setState(drag);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mState == RefreshState.PullDownToRefresh) {
                    if (dy < mTriggerDistance || !autoRefresh()) {
                        setState(RefreshState.None);
                    }
                } else if (mState == RefreshState.PullUpToLoad) {
                    if (-dy < mTriggerDistance || !autoLoadMore()) {
                        setState(RefreshState.None);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.PullDownToRefresh || mState == RefreshState.PullUpToLoad) {
                    setState(RefreshState.None);
                }
                return true;
            default:
                return true;
        }
    }

    /** The pull state a vertical drag of dy starts, or null if it starts none. */
    private RefreshState dragStateFor(float dy) {
        if (dy > mTouchSlop && mEnableRefresh && !childCanScroll(-1)) {
            return RefreshState.PullDownToRefresh;
        }
        if (-dy > mTouchSlop && mEnableLoadMore && !mNoMoreData && !childCanScroll(1)) {
            return RefreshState.PullUpToLoad;
        }
        return null;
    }
}
