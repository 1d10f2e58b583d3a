// Small working replacement of SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.constant.RefreshState,
// written from its callers.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    PullUpToLoad,
    ReleaseToLoad,
    Loading
}
