/*
 * Callbacks through which the question screen learns an answer card was submitted or saved.
 */
package com.solnevik.main.ui.arena.view;

import com.solnevik.main.ui.base.BaseView;
import com.solnevik.main.ui.exercise.model.RealExamBeans;

public interface ArenaExamQuestionMainView extends BaseView {
    void onSubmitArenaAnswerCardResult(RealExamBeans.RealExamBean result);

    void onSaveArenaAnswerCardSucc(int itemId);
}
