package com.solnevik.main.ui;

/*
 *  上拉加载更多
 * */
public interface IRefreshListener {
    /**
     * 处理加载更多
     */
    void pullUpToLoadMore();

    /**
     * 监听下拉刷新事件
     */
    void pullDownToRefresh();

    /**
     * 当item被点击时
     */
    void onItemClick(int position);
}
