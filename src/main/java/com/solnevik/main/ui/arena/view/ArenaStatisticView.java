/*
 * Callbacks that report share info, with its data, or a failed fetch.
 */
package com.solnevik.main.ui.arena.view;

import com.solnevik.main.ui.base.BaseView;
import com.solnevik.main.ui.me.bean.TestBean;

public interface ArenaStatisticView extends BaseView {
    void getShareInfoSucc(TestBean.Data data);

    void getShareInfoFail();

}
