/* Stand-in for SmartRefreshLayout 1.x (not served): the states a refresh layout goes through. */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    /**
     * The library's enum has more states than this one, such as ReleaseToRefresh, which this stub
     * never passes through.
     */
    None,
    PullDownToRefresh,
    Refreshing,
    RefreshFinished,
    PullUpToLoad,
    Loading,
    LoadFinished
}
