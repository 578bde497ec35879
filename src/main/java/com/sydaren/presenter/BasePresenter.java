package com.sydaren.presenter;

/**
 * 所有 Presenter 的基接口
 */

public interface BasePresenter {
    /**
     * Every presenter implements this teardown hook.
     */
    void unsubcrible();
}
