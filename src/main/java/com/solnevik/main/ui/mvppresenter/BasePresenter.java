/*
 * Presenter contract with one call that cancels pending RxJava subscriptions.
 */
package com.solnevik.main.ui.mvppresenter;

public interface BasePresenter {

    /**
     * 取消RxJava订阅
     */
    void unsubcrible();
}
