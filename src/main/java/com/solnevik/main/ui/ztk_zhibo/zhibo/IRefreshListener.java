package com.solnevik.main.ui.ztk_zhibo.zhibo;

/**
 * when you want refresh, just use the interface
 */
public interface IRefreshListener {
    /**
     * Pull down refreshes, pull up loads more, and position identifies the clicked item.
     */
    void pullDownToRefresh();
    void pullUpToLoadMore();
    void onItemClick(int position);
}
