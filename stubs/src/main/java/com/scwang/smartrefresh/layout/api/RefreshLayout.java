// Stand-in for SmartRefreshLayout 1.x's RefreshLayout (not served by any registry).
package com.scwang.smartrefresh.layout.api;

/** What the refresh / load-more listeners get back to end the refresh or load. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
