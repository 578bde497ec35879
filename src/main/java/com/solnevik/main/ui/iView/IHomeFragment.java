/*
 * The home screen's view contract. It extends IBaseFragment, so implementers also handle progress
 * and errors. Through it the screen receives advertisement lists, a report, tree points and a
 * BcListBean.
 */
package com.solnevik.main.ui.iView;

import com.sydaren.model.BaseListBean;
import com.solnevik.main.ui.model.BcListBean;
import com.solnevik.main.ui.model.HomeAdvertise;
import com.solnevik.main.ui.model.HomeReport;
import com.solnevik.main.ui.model.HomeTreeBean;

public interface IHomeFragment extends IBaseFragment {

    void updateAdvertise(BaseListBean<HomeAdvertise> advertiseList);

    void updateHomeReport(HomeReport report);

    void updateTreePoint(BaseListBean<HomeTreeBean> treeList);

    void showBcList(BcListBean bcListBean);
}
