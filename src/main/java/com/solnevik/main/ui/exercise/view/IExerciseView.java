/*
 * Callbacks an exercise screen implements so its logic layer can push question and paper data,
 * switch loading and timers on and off, and report collect, submit, save, correction and error
 * results.
 */
package com.solnevik.main.ui.exercise.view;

import com.solnevik.main.ui.exercise.model.ExerciseBeans;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.model.TimeBean;
import com.solnevik.main.ui.me.bean.TestBean;

import java.util.List;

/**
 * 练习视图层接口
 */
public interface IExerciseView{

    void setExerciseData(ExerciseBeans beans);

    void setPaperData(RealExamBeans beans);
    void showLoading(int textId);
    void hideLoading(int textId);
    void collectExercise();
    void cancelCollection();
    String getExerciseIds(List<Integer> idList);
    void getSubmitAnswerCardInfo(RealExamBeans paperBeans, int answerSize);
    void correctError(String paperCardId, String gradePage);
    void submitAnswerCard();
    void saveAnswerCard(boolean isChecked);
    void showGufenWait();
    void showFailureError(int errorCode);
    void startTimer();
    void finishTimer();
    void getTime(TimeBean timeBean);
    /**
     * An overload of getTime for a TestBean, chosen by the type of the argument.
     */
    void getTime(TestBean bean);
    void deleteWrongExercise(int id);
    void closeCorrectError();
    void getCollectStatus(List<Integer> ids);
}
