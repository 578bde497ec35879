/*
 * Declares the home screen's three loading actions, implemented by HomePresenterImpl.
 */
package com.solnevik.main.ui.presenter;

import com.sydaren.presenter.BasePresenter;

public interface IHomePresenter extends BasePresenter {

    void getHomeAdvertise();

    void getHomeTreeData();

    void getHomeReport();
}
