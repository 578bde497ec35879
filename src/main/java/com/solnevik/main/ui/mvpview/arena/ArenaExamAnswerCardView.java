/*
 * View contract for an answer-card screen that receives submission results for mock exams, with a
 * finish flag, and for ordinary answers.
 */
package com.solnevik.main.ui.mvpview.arena;

import com.solnevik.main.ui.mvpmodel.exercise.RealExamBeans;
import com.solnevik.main.ui.mvpview.BaseView;

public interface ArenaExamAnswerCardView extends BaseView {

    void onSubmitMokaoAnswerResult(boolean isFinish, RealExamBeans.RealExamBean bean);

    void onSubmitAnswerResult(RealExamBeans.RealExamBean bean);
}
