package com.solnevik.main.ui.base;

import java.util.List;

/**
 * The view side of a list screen's requests: progress, failure, a saved item and a loaded list.
 */
public interface BaseListResponseView {

    void showProgressBar();

    void dismissProgressBar();

    void onLoadDataFailed();

    void onSetData(Object respData);

    /** @param isRefresh true replaces the list, false appends */
    void onSuccess(List data, boolean isRefresh);
}
