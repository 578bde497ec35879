package com.solnevik.main.ui.ztk_zhibo.refresh;

/**
 * What a RefreshListView asks of its screen: reload from the first page, or load the next one.
 */
public interface OnRefreshListener {
    void onDownPullRefresh();

    void onLoadingMore();
}
