/*
 * Builds the answer card JSON from a practice and runs the save and submit requests, reporting
 * back to an ArenaExamQuestionMainView. saveAnswerCard and submitAnswerCard share request, which
 * shows the progress bar, runs the call on an io thread and delivers the reply on the main thread.
 * Its index tells a save (0 or more) from the submit (-1). graded merges the server's per-question
 * grades into the questions the user saw, and ArenaAnswerCardFragment also calls it directly.
 */
package com.solnevik.main.ui.arena.presenter;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.arena.view.ArenaExamQuestionMainView;
import com.solnevik.main.ui.exercise.model.AnswerCardBean;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.network.DataController;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Sends the arena answers over HTTP like other papers: save after each question (the server
 * records them, the other players see the progress), submit at the end (the server grades them).
 */
public class ArenaAnswerPresenterImpl {
    private final CompositeSubscription mCompositeSubscription;
    private final ArenaExamQuestionMainView mView;

    public ArenaAnswerPresenterImpl(CompositeSubscription compositeSubscription, Fragment view) {
        // The caller's CompositeSubscription is reused, so unsubscribing it also cancels these
        // requests. With null, a private one is made that only this object holds.
        mCompositeSubscription = compositeSubscription == null ? new CompositeSubscription() : compositeSubscription;
        // The fragment must implement ArenaExamQuestionMainView, or this cast throws
        // ClassCastException.
        mView = (ArenaExamQuestionMainView) view;
    }

    /** the answered questions as the answer card [{questionId, answer, correct, time}] */
    public static JsonArray answerCard(RealExamBeans.RealExamBean bean) {
        List<AnswerCardBean> list = new ArrayList<>();
        for (ArenaExamQuestionBean q : bean.paper.questionBeanList) {
            // Unanswered questions, with userAnswer 0, are left out, so the card lists only
            // answered ones.
            if (q.userAnswer != 0) {
                AnswerCardBean card = new AnswerCardBean();
                card.questionId = q.id;
                card.answer = q.userAnswer;
                // correct is a local guess by whole-number match: key 13 with answer 13 gives 1,
                // and with answer 1 gives 2. The grades shown afterwards come from the server
                // through graded.
                card.correct = q.userAnswer == q.answer ? 1 : 2;
                card.time = q.usedTime;
                list.add(card);
            }
        }
        return new Gson().toJsonTree(list, new TypeToken<List<AnswerCardBean>>() {
        }.getType()).getAsJsonArray();
    }

    public void submitAnswerCard(long practiceId, RealExamBeans.RealExamBean bean) {
        request(DataController.getInstance().submitAnswerCard(practiceId, answerCard(bean)), -1, bean);
    }

    public void saveAnswerCard(long practiceId, final int index, RealExamBeans.RealExamBean bean) {
        request(DataController.getInstance().saveAnswerCard(practiceId, answerCard(bean)), index, bean);
    }

    /** the graded practice keeps the questions shown; each gets the server's grade, the wrong ones are listed */
    public static RealExamBeans.RealExamBean graded(RealExamBeans.RealExamBean result, RealExamBeans.RealExamBean local) {
        // The returned practice takes the same question objects the user answered on, so their
        // picks and times survive and are graded in place.
        result.paper.questionBeanList = local.paper.questionBeanList;
        result.paper.wrongQuestionBeanList = new ArrayList<>();
        // Grades pair with questions by position, and the loop stops at the shorter list; with
        // null corrects, no question is graded and the wrong list stays empty. Example: corrects
        // [1, 2] over three questions marks the second wrong and leaves the third's isCorrect
        // unchanged.
        for (int i = 0; i < result.paper.questionBeanList.size() && result.corrects != null && i < result.corrects.size(); i++) {
            ArenaExamQuestionBean q = result.paper.questionBeanList.get(i);
            q.isCorrect = result.corrects.get(i);
            if (q.isCorrect == 2) {
                result.paper.wrongQuestionBeanList.add(q);
            }
        }
        return result;
    }

    /** index >= 0: a save of that question; -1: the submit */
    private void request(Observable<RealExamBeans> observable, final int index, final RealExamBeans.RealExamBean local) {
        // The progress bar is hidden in both onNext and onError. onCompleted is left empty because
        // those two handle every outcome.
        mView.showProgressBar();
        mCompositeSubscription.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RealExamBeans>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.dismissProgressBar();
                        mView.onLoadDataFailed();
                    }

                    @Override
                    public void onNext(RealExamBeans beans) {
                        mView.dismissProgressBar();
                        // A reply without code "1000000", or without data, is treated like a
                        // network failure.
                        if (beans == null || !"1000000".equals(beans.code) || beans.data == null) {
                            mView.onLoadDataFailed();
                        } else if (index >= 0) {
                            mView.onSaveArenaAnswerCardSucc(index);
                        } else {
                            mView.onSubmitArenaAnswerCardResult(graded(beans.data, local));
                        }
                    }
                }));
    }
}
