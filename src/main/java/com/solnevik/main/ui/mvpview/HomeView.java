/*
 * Home screen view contract that extends BaseView with callbacks delivering the home config,
 * report, advertisements, tree points and a daily special item.
 */
package com.solnevik.main.ui.mvpview;

import com.solnevik.main.ui.base.BaseListResponseModel;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.model.HomeAdvertise;
import com.solnevik.main.ui.mvpmodel.HomeConfig;
import com.solnevik.main.ui.model.HomeReport;
import com.solnevik.main.ui.model.HomeTreeBean;
import com.solnevik.main.ui.mvpmodel.special.DailySpecialBean;

public interface HomeView extends BaseView {

    void updateHomeConfig(BaseResponseModel<HomeConfig> model);

    /**
     * Unlike the config, advertise and tree-point callbacks, the report arrives as a bare model
     * rather than wrapped in a response model.
     */
    void updateHomeReport(HomeReport model);

    void updateAdvertise(BaseListResponseModel<HomeAdvertise> model);

    void updateTreePoint(BaseListResponseModel<HomeTreeBean> model,boolean clean);

    void dispatchDaily(DailySpecialBean dailySpecialBean);

}
