/*
 * View contract for the question screen that receives full, partial or failed answer-card saves,
 * arena submission results, and arena saves with an index.
 */
package com.solnevik.main.ui.mvpview.arena;

import com.solnevik.main.ui.mvpmodel.exercise.RealExamBeans;
import com.solnevik.main.ui.mvpview.BaseView;

import java.util.List;

public interface ArenaExamQuestionMainView extends BaseView {

    void onSaveAnswerCardSucc();

    void onSaveAnswerCardPartlySucc(List<Integer> posAry);

    void onSaveAnswerCardPartlyFail(List<Integer> posAry);

    void onSubmitArenaAnswerCardResult(RealExamBeans.RealExamBean realExamBean);

    void onSaveArenaAnswerCardSucc(int firstUnAnsweredIndex);
}
