/*
 * Common callbacks for screen views: raw response delivery, load failure, and progress-bar show
 * and hide.
 */
package com.solnevik.main.ui.base;

public interface BaseView {

    void onSetData(BaseResponseModel result);

    /**
     * 数据加载失败
     */
    void onLoadDataFailed();

    /**
     * 显示进度条
     */
    void showProgressBar();

    /**
     * 隐藏进度条
     */
    void dismissProgressBar();


}
