// Small working replacement of SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout, written
// from its callers (the calls made through this interface).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    void setRefreshHeader(ClassicsHeader header);

    void setRefreshFooter(ClassicsFooter footer);

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    RefreshState getState();

    /** Ends a refresh: the header slides back out of sight. */
    void finishRefresh();
}
