/*
 * Callbacks through which the arena exam presenter hands the screen its question pages, a
 * practice, arena detail, collect and uncollect results for a pager item, share content, and the
 * list of collected questions.
 */
package com.solnevik.main.ui.arena.view;

import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.base.BaseView;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.me.bean.TestBean;

import java.util.List;

/** The arena exam screen as its presenter reports to it. */
public interface ArenaExamMainView extends BaseView {
    void onSetPagerDatas(RealExamBeans beans);

    void onGetPractiseData(RealExamBeans.RealExamBean bean);

    void onArenaInfoSuccess(ArenaDetailBean bean);

    void onCollectionSuccess(int currentItem);

    void onCollectionCanceled(int currentItem);

    void onGetShareContent(TestBean testBean);

    void onSetCollectStatus(List<Integer> questionList);
}
