/*
 * Minimal view contract for progress bar control, delivering loaded data, and load failure.
 */
package com.solnevik.main.ui.mvpview;

public interface BaseView {

    void showProgressBar();

    void dismissProgressBar();

    void onSetData(Object obj);

    void onLoadDataFailed();

}
