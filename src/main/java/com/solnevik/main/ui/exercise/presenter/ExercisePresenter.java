/*
 * Contract for exercise screen actions: load data and images, fetch details and timing, save or
 * submit answer maps, and manage collections, error reports and wrong questions.
 */
package com.solnevik.main.ui.exercise.presenter;

import android.app.Application;

import com.google.gson.JsonObject;
import com.solnevik.main.ui.exercise.model.AnswerCardBean;
import com.solnevik.main.ui.exercise.model.ExerciseBeans;

import java.util.Map;

public interface ExercisePresenter {
    void requestExerciseData(String cartoonId);//习题相关数据请求

    void loadImageTask(ExerciseBeans exerciseBean, Application application);

    void getPractiseDetails(long detailId, int isSimulationCard);

    void releaseSubscription();

    /**
     * Answers are passed as a map keyed by Integer; submitData and submitGuFen take the same
     * shape.
     */
    void saveData(long id, Map<Integer, AnswerCardBean> map);

    void submitData(long id, Map<Integer, AnswerCardBean> map);

    void collectExercise(int questionId);

    void cancelCollection(int questionId);

    void correctError(int questionId, JsonObject jsonObject);

    void deleteWrongExercise(int questionId);

    void submitGuFen(long id, Map<Integer, AnswerCardBean> map);

    /**
     * Overloads resolve by argument type: getTime(5) picks the int version, and getTime(5L) picks
     * the long one.
     */
    void getTime(String userPracticeId);
    void getTime( int id);
    void getTime(long id);

    void getExerciseCollectStatus(String trim);
    //模拟试卷
    void requestPaperData(JsonObject jsonObject);
}
