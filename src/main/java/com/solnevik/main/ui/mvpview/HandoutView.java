/*
 * View contract for handout screens, covering progress control, delivery of handout course lists,
 * and failures that carry an integer code.
 */
package com.solnevik.main.ui.mvpview;

import com.solnevik.main.ui.mvpmodel.zhibo.HandoutBean;

import java.util.List;

public interface HandoutView {

    void showProgressBar();
    void dismissProgressBar();
    void onSetData(List<HandoutBean.Course> handoutBeans);
    void onLoadDataFailed(int code);
}
