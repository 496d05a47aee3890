/* Stand-in for SmartRefreshLayout 1.x (not served): the layout as the listeners see it. The short names
 * are the ones the app calls: e = finishRefresh(), b = finishLoadMore(), a(int) = finishLoadMore(delay). */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout finishLoadMore(int delayed);

    /** finishRefresh() */
    RefreshLayout e();

    /** finishLoadMore() */
    RefreshLayout b();

    /** finishLoadMore(delayed) */
    RefreshLayout a(int delayed);
}
