/*
 * Callbacks through which the answer-card screen receives a submitted paper's result and loaded
 * practice data.
 */
package com.solnevik.main.ui.arena.view;

import com.solnevik.main.ui.base.BaseView;
import com.solnevik.main.ui.exercise.model.RealExamBeans;

public interface ArenaExamAnswercardView extends BaseView {
    /**
     * 提交试卷结果
     */
    void onSubmitAnswerResult(RealExamBeans.RealExamBean result);

    void onGetPractiseSucc(RealExamBeans.RealExamBean result);

}
