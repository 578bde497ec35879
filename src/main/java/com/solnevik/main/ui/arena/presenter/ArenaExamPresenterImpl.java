/*
 * Loads arena and practice data through DataController and hands each result to an
 * ArenaExamMainView. The data covers paper lists, question details, favourite status, answer time
 * records, arena results and share content. Every request shows the progress bar, runs on the io
 * scheduler, delivers on the Android main thread, dismisses the bar first and then calls a success
 * or failure method on the view. Each subscription goes into one shared CompositeSubscription.
 * getPractiseDetails chains into getPractice, which merges three responses by updating the paper's
 * RealExamBean in place; requestExerciseDataAndCollectStatus is a two-request variant without time
 * records or answers.
 */
package com.solnevik.main.ui.arena.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.solnevik.main.ui.arena.ArenaExamDataConverts;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBeans;
import com.solnevik.main.ui.arena.Beans.ArenaExamQuestionBean;
import com.solnevik.main.ui.arena.view.ArenaExamMainView;
import com.solnevik.main.ui.exercise.model.ExerciseBeans;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.model.TimeBean;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ArenaExamPresenterImpl {

    /**
     * Collects every subscription this presenter starts, and no method here ever unsubscribes it.
     * The constructor makes sure it is non-null, so the add calls below need no check.
     */
    private CompositeSubscription mCompositeSubscription = null;
    private ArenaExamMainView mView;

    /**
     * A null subscription argument is replaced by a new CompositeSubscription, so callers may omit
     * one. mView is stored without a check, and every request later calls it.
     */
    public ArenaExamPresenterImpl(CompositeSubscription mCompositeSubscription, ArenaExamMainView mView) {
        //the mCompositeSubscription can be null
        this.mCompositeSubscription = mCompositeSubscription;
        if (mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mView = mView;
    }

    /**
     * Sends a default page size of 10, which only the error-training (6) and special-training (2)
     * requests use.
     */
    public void getPaperData(int practiceType, Bundle extras) {
        getPaperData(practiceType, extras, 10);
    }

    /**
     * Starts work only when extras holds a non-empty "point_ids" string. Null extras or empty ids
     * return without touching the view, so no progress bar is shown and no callback follows; the
     * empty case is only logged. pageSize is sent as text, e.g. 10 becomes "10".
     */
    public void getPaperData(int practiceType, Bundle extras, int pageSize) {
        if (null != extras) {
            String point_ids = extras.getString("point_ids");
            if (TextUtils.isEmpty(point_ids)) {
                LogUtils.e("ArenaExamPresenterImpl.getPaperData:  point_ids is null");
            }
            else {
                // The bar is shown before the type is known, so the default branch below must
                // dismiss it again to keep show and dismiss paired.
                mView.showProgressBar();
                Observable<RealExamBeans> observable = null;
                switch (practiceType) {
                    //每日一题接口
                    case 7: {
                        observable = DataController.getInstance().getDailyTrainingPaper(point_ids);
                        mCompositeSubscription.add(createObservable(observable));
                        break;
                    }
                    //错题训练接口。
                    case 6: {
                        observable = DataController.getInstance().getErrorTrainingPaper(point_ids, String.valueOf(pageSize));
                        mCompositeSubscription.add(createObservable(observable));
                        break;
                    }
                    //专项练习接口。
                    case 2: {
                        observable = DataController.getInstance().getSpecialTrainingPaper(point_ids, String.valueOf(pageSize));
                        mCompositeSubscription.add(createObservable(observable));
                        break;
                    }
                    //真题和模拟题使用同一个接口。
                    case 3:
                    case 9: {
                        observable = DataController.getInstance().getRealOrMockPaper(point_ids);
                        mCompositeSubscription.add(createObservable(observable));
                        break;
                    }
                    // Any other practiceType, e.g. 5, starts no request and gives the view no
                    // failure callback; it only undoes the showProgressBar above.
                    default: {
                        mView.dismissProgressBar();
                        break;
                    }
                }//end of switch
            }
        }
    }

    /**
     * Shared subscriber for the four paper requests. A response counts as success only when both
     * the bean and bean.data are non-null, which leads to onSetPagerDatas. A null bean, null data
     * or a stream error ends in onLoadDataFailed. The bar is dismissed before either callback, and
     * the caller adds the returned subscription to the composite.
     */
    private Subscription createObservable(Observable<RealExamBeans> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RealExamBeans>() {
                    // Empty because onNext and onError already dismiss the bar and report the
                    // outcome.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.dismissProgressBar();
                        e.printStackTrace();
                        mView.onLoadDataFailed();
                    }

                    @Override
                    public void onNext(RealExamBeans bean) {
                        mView.dismissProgressBar();
                        if (null != bean && null != bean.data) {
                            mView.onSetPagerDatas(bean);
                        }
                        else {
                            LogUtils.e("ArenaExamPresenterImpl.getPaperData:  bean == null || bean.data == null");
                            mView.onLoadDataFailed();
                        }
                    }
                });
    }

    /**
     * Joins the ids with commas and drops the trailing comma, e.g. [12, 7, 30] gives "12,7,30",
     * while an empty list gives "". The list itself must not be null, since the loop dereferences
     * it.
     */
    public String getExerciseIds( List<Integer> questions) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : questions) {
            builder.append(id).append(",");
        }
        // This guard keeps deleteCharAt from running on an empty builder.
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }


    /**
     * 该接口在请求练习数据的同时也填充收藏状态。
     */
    public void requestExerciseDataAndCollectStatus(final RealExamBeans.RealExamBean realExamBean) {
        // Returns before the progress bar is shown, so a missing paper or an empty question list
        // gives the view no callback at all.
        if (null == realExamBean || null == realExamBean.paper || null == realExamBean.paper.questions || realExamBean.paper.questions.size() == 0) {
            LogUtils.e("ArenaExamPresenterImpl.requestExerciseDataAndCollectStatus:  realExamBean is null");
           return;
        }
        // One id string feeds both requests, so both responses describe the same questions.
        String strExercises = getExerciseIds(realExamBean.paper.questions);
        if (TextUtils.isEmpty(strExercises)) {
            return;
        }
        mView.showProgressBar();
        final Observable<ExerciseBeans> exerciseBeansObservable = DataController.getInstance().getExercises(strExercises);
        final Observable<JsonObject> collectionObservale = DataController.getInstance().getExerciseCollectStatus(strExercises);
        // zip emits only after both requests have answered; if either fails, onError runs and
        // nothing is merged. The function updates and returns the same realExamBean it was given,
        // so the caller's object changes as well.
        Observable<RealExamBeans.RealExamBean> combineObv = Observable.zip(exerciseBeansObservable, collectionObservale, new Func2<ExerciseBeans, JsonObject, RealExamBeans.RealExamBean>() {
            @Override
            public RealExamBeans.RealExamBean call(ExerciseBeans exerciseBeans, JsonObject jsonObject) {
                RealExamBeans.RealExamBean resultBean = realExamBean;
                // Empty exercise data returns the bean untouched, so any earlier questionBeanList
                // is kept.
                if (null == exerciseBeans.data || exerciseBeans.data.size() == 0) {
                    return resultBean;
                }
                //填充收藏状态
                List<Integer> collectList = ArenaExamDataConverts.parsePractiseCollectionList(jsonObject);
                // Each successful call discards the previous question list and builds a new one.
                resultBean.paper.questionBeanList = new ArrayList<ArenaExamQuestionBean>();
                //填充已经收藏的数据。
                for (int i = 0; i < exerciseBeans.data.size(); i++) {
                    ExerciseBeans.ExerciseBean dataBean = exerciseBeans.data.get(i);
                    ArenaExamQuestionBean bean = ArenaExamDataConverts.convertFromExerciseBean(dataBean);
                    bean.name = realExamBean.name;
                    if (collectList != null) {
                        for (int j = 0; j < collectList.size(); j++) {
                            if (bean.id == collectList.get(j)) {
                                bean.isFaverated = true;
                                break;
                            }
                        }
                    }
                    resultBean.paper.questionBeanList.add(bean);
                }
                return resultBean;
            }
        });
        mCompositeSubscription.add(combineObv.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RealExamBeans.RealExamBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.dismissProgressBar();
                e.printStackTrace();
                mView.onLoadDataFailed();
            }

            @Override
            public void onNext(RealExamBeans.RealExamBean exerciseBeans) {
                mView.dismissProgressBar();
                if (null != exerciseBeans && null != exerciseBeans.paper) {
                    mView.onGetPractiseData(exerciseBeans);
                }
                else {
                    LogUtils.e("ArenaExamPresenterImpl.requestExerciseDataAndCollectStatus:  exerciseBeans == null || exerciseBeans.paper == null");
                    mView.onLoadDataFailed();
                }
            }
        }));
    }


    /**
     * Requests arena details. When status is 3, it prepares the results list with player info
     * before calling onArenaInfoSuccess; any other status passes beans.data straight to the view.
     */
    public void getArenaDetailInfo(long arenaId) {
        mView.showProgressBar();
        Observable<ArenaDetailBeans> arenaDetailBeanObservable = DataController.getInstance().getArenaDetails(arenaId);
        mCompositeSubscription.add(arenaDetailBeanObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArenaDetailBeans>() {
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
                               public void onNext(ArenaDetailBeans beans) {
                                   mView.dismissProgressBar();
                                   if (null == beans || null == beans.data) {
                                       LogUtils.e("ArenaExamPresenterImpl.getArenaDetailInfo:  beans == null || beans.data == null");
                                       mView.onLoadDataFailed();
                                       return;
                                   }
                                   final ArenaDetailBean arenaDetailBean = beans.data;
                                   if (3 == arenaDetailBean.status) {//考试已结束，需要填充成绩UI
                                       //填充player
                                       if (null == arenaDetailBean.results) {
                                           // A null results list is replaced with an empty one, so
                                           // the loops below and the view can always iterate it.
                                           arenaDetailBean.results = new ArrayList<>();
                                       }
                                       // Every result first gets a placeholder Player built from
                                       // its own uid, so userInfo is filled even when no player
                                       // matches.
                                       for (int i = 0; i < arenaDetailBean.results.size(); i++) {
                                           arenaDetailBean.results.get(i).userInfo = new ArenaDetailBean.Player(arenaDetailBean.results.get(i).uid);
                                       }
                                       // Matching runs only when players is non-null and holds at
                                       // least as many entries as results; otherwise the
                                       // placeholders stay. The inner loop has no break, so with
                                       // duplicate player uids the last match wins. For example,
                                       // result uids [4, 8] and player uids [8, 4] pair result 4
                                       // with players[1] and result 8 with players[0].
                                       if (null != arenaDetailBean.players && arenaDetailBean.players.size() >= arenaDetailBean.results.size()) {
                                           for (int i = 0; i < arenaDetailBean.results.size(); i++) {
                                               for (int j = 0; j < arenaDetailBean.players.size(); j++) {
                                                   if (arenaDetailBean.results.get(i).uid == arenaDetailBean.players.get(j).uid) {
                                                       arenaDetailBean.results.get(i).userInfo = arenaDetailBean.players.get(j);
                                                   }
                                               }
                                           }
                                       }
                                   }
                                   LogUtils.i("getArenaDetailInfo success");
                                   mView.onArenaInfoSuccess(arenaDetailBean);
                               }
                           }
                ));
    }

    /**
     * Reads the practice id as a long under the "point_ids" key. Bundle.getLong returns 0 when the
     * key is absent or holds another type, and that 0 fails the check below. The bundle itself
     * must be non-null.
     */
    public void getPractiseDetails(Bundle bundle) {
        long practiceId = bundle.getLong("point_ids");
        if (practiceId <= 0) {
            LogUtils.e("ArenaExamPresenterImpl.getPractiseDetails:  practiceId <= 0");
            return;
        }
        getPractiseDetails(practiceId);
    }

    /**
     * Checks the id a second time because it can be called directly. After a valid response it
     * hands off to getPractice, which shows the bar again; this subscriber dismisses the bar
     * first, so the two stay paired.
     */
    public void getPractiseDetails(long practiceId) {
        if (practiceId <= 0) {
            LogUtils.e("getPractiseDetails direct return, practiceId is 0");
            return;
        }
        mView.showProgressBar();
        mCompositeSubscription.add(DataController.getInstance().getPractiseDetails(practiceId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(RealExamBeans practiceDetailsBeans) {
                        mView.dismissProgressBar();
                        // Order matters here. A non-null response whose code is not "1000000" is
                        // reported with the server's message. Only after that is a null response,
                        // or missing data or paper, reported with the generic message; a null
                        // response skips the first check and fails here.
                        if (null != practiceDetailsBeans && !"1000000".equals(practiceDetailsBeans.code)) {
                            CommonUtils.showToast("获取练习信息失败，" + practiceDetailsBeans.message);
                            LogUtils.e("getPractiseDetails: equals(practiceDetailsBeans.code is not 1000000");
                            mView.onLoadDataFailed();
                            return;
                        }
                        if (null == practiceDetailsBeans || null == practiceDetailsBeans.data || null == practiceDetailsBeans.data.paper) {
                            CommonUtils.showToast("获取练习信息失败，请您重试");
                            LogUtils.e("getPractiseDetails: practiceDetailsBeans is invalid");
                            mView.onLoadDataFailed();
                            return;
                        }
                        RealExamBeans.RealExamBean resultBean = practiceDetailsBeans.data;
                        LogUtils.i("getPractiseDetails success, continue to getPractice");
                        // getPractice dereferences the paper without its own checks, so it relies
                        // on the non-null data and paper checked above.
                        getPractice(resultBean);
                    }
                }));
    }

    /**
     * 这个接口会请求三个网络请求：
     * 1。请求练习数据；
     * 2。请求练习的收藏状态；
     * 3。获取练习的答案耗时信息
     *
     * 最后合并这三个网络请求的结果，并填充可填充的数据。
     */
    public void getPractice(final RealExamBeans.RealExamBean realExamBean) {
        // Needs realExamBean, its paper and paper.questions to be non-null. Unlike
        // requestExerciseDataAndCollectStatus it has no guard, and an empty question list still
        // sends all three requests with an empty id string.
        mView.showProgressBar();
        //练习
        String exerciseIds = getExerciseIds(realExamBean.paper.questions);
        Observable<ExerciseBeans> questionsObservable = DataController.getInstance().getExercises(exerciseIds);

        Observable<JsonObject> collectionObservable = DataController.getInstance().getExerciseCollectStatus(exerciseIds);

        // Builds the same id string again from the same list, so all three requests cover the same
        // questions in the same order.
        Observable<TimeBean> timeBeanObservable = DataController.getInstance().getQuestionsMyRecords(getExerciseIds(realExamBean.paper.questions));
        // Waits for all three responses. Any failure goes to onError, which also shows a toast;
        // otherwise the function updates and returns the caller's realExamBean.
        Observable<RealExamBeans.RealExamBean> combineObv = Observable.zip(questionsObservable, collectionObservable, timeBeanObservable, new Func3<ExerciseBeans, JsonObject, TimeBean, RealExamBeans.RealExamBean>() {
            @Override
            public RealExamBeans.RealExamBean call(ExerciseBeans exerciseBeans, JsonObject jsonObject, TimeBean timeBean) {
                RealExamBeans.RealExamBean resultBean = realExamBean;
                //填充收藏状态
                List<Integer> collectList = ArenaExamDataConverts.parsePractiseCollectionList(jsonObject);
                // When exerciseBeans or its data is null, questionBeanList is not rebuilt and
                // keeps whatever it held before; the loop at 359 then reads that list.
                if (null != exerciseBeans && null != exerciseBeans.data) {
                    resultBean.paper.questionBeanList = new ArrayList<ArenaExamQuestionBean>();
                    //填充已经收藏的数据。
                    for (int i = 0; i < exerciseBeans.data.size(); i++) {
                        ExerciseBeans.ExerciseBean dataBean = exerciseBeans.data.get(i);
                        ArenaExamQuestionBean bean = ArenaExamDataConverts.convertFromExerciseBean(dataBean);
                        bean.name = realExamBean.name;
                        if (collectList != null) {
                            for (int j = 0; j < collectList.size(); j++) {
                                if (bean.id == collectList.get(j)) {
                                    bean.isFaverated = true;
                                    break;
                                }
                            }
                        }

                        // Time records are matched by position, so record i goes to exercise i.
                        // The time response must therefore follow the exercise order and hold at
                        // least as many entries.
                        if (timeBean != null && timeBean.data != null) {
                            TimeBean.Data dataTime = timeBean.data.get(i);
                            bean.timeRecords = dataTime;
                        }

                        resultBean.paper.questionBeanList.add(bean);
                    }
                }
                // The wrong-question list is rebuilt on every call, even when the exercise data
                // was missing.
                resultBean.paper.wrongQuestionBeanList = new ArrayList<ArenaExamQuestionBean>();
                // times, answers and corrects are read as parallel lists: entry i of each belongs
                // to question i of questionBeanList. Each list, when non-null, must be at least as
                // long as questionBeanList.
                for (int i = 0; i < resultBean.paper.questionBeanList.size(); i++) {
                    if (resultBean != null && resultBean.times != null) {
                        resultBean.paper.questionBeanList.get(i).usedTime = resultBean.times.get(i);
                    }
                    if (resultBean != null && resultBean.answers != null) {
                        resultBean.paper.questionBeanList.get(i).userAnswer = resultBean.answers.get(i);
                        //解析answer数字，例如answer是342表示选择了第3， 4， 2选项。
                        int answer = resultBean.answers.get(i);
                        if (0 != answer) {
                            while (answer > 0) {
                                int index = answer % 10;
                                resultBean.paper.questionBeanList.get(i).questionOptions.get(index - 1).isSelected = true;
                                answer = answer / 10;
                            }
                        }
                    }
                    if (resultBean != null && resultBean.corrects != null) {
                        // Stores the raw corrects value; only the value 2 also places the same
                        // question object into wrongQuestionBeanList.
                        resultBean.paper.questionBeanList.get(i).isCorrect = resultBean.corrects.get(i);
                        //这是一张错题
                        if (2 == resultBean.corrects.get(i)) {
                            resultBean.paper.wrongQuestionBeanList.add(resultBean.paper.questionBeanList.get(i));
                        }
                    }
                }
                LogUtils.i("getPractice finish zip");
                return resultBean;
            }
        });
        mCompositeSubscription.add(combineObv.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RealExamBeans.RealExamBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                mView.dismissProgressBar();
                mView.onLoadDataFailed();
                CommonUtils.showToast("获取练习信息失败，请您重试");
            }

            @Override
            public void onNext(RealExamBeans.RealExamBean examBean) {
                mView.dismissProgressBar();
                // The view receives the bean only when it has a paper and a question list;
                // otherwise the user sees a toast and the view gets the failure callback.
                if (null == examBean || null == examBean.paper || null == examBean.paper.questionBeanList) {
                    CommonUtils.showToast("获取练习信息失败，请您重试");
                    LogUtils.e("getPractice: examBean is invalid");
                    mView.onLoadDataFailed();
                    return;
                }
                LogUtils.i("getPractice success, refresh UI");
                mView.onGetPractiseData(examBean);
            }
        }));
    }

    /**
     * An id of 0 is ignored before the bar is shown. currentItem is passed back unchanged to
     * onCollectionCanceled, so the view can update that position. Failures only show a toast and
     * never call onLoadDataFailed.
     */
    public void cancelCollection(int questionId, final int currentItem) {
        if (questionId == 0) {
            return;
        }

        mView.showProgressBar();
        mCompositeSubscription.add(DataController.getInstance().cancelCollection(questionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.dismissProgressBar();
                        CommonUtils.showToast("取消收藏失败");
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mView.dismissProgressBar();
                        // The response must contain a "code" member. Only the text "1000000" leads
                        // to the success toast and the view callback.
                        if (null == jsonObject || !"1000000".equals(jsonObject.get("code").getAsString())) {
                            CommonUtils.showToast("取消收藏失败");
                            return;
                        }
                        CommonUtils.showToast("取消收藏成功");
                        mView.onCollectionCanceled(currentItem);
                    }
                }));
    }

    /**
     * Mirrors cancelCollection: the same id guard, the same code check and the same use of
     * currentItem, but it ends in onCollectionSuccess.
     */
    public void collectExercise(int questionId, final int currentItem) {
        if (questionId == 0) {
            return;
        }
        mView.showProgressBar();
        mCompositeSubscription.add(DataController.getInstance().collectExercise(questionId).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        mView.dismissProgressBar();
                        CommonUtils.showToast("收藏失败");
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        mView.dismissProgressBar();
                        if (null != jsonObject && "1000000".equals(jsonObject.get("code").getAsString())) {
                            CommonUtils.showToast("收藏成功");
                            mView.onCollectionSuccess(currentItem);
                        }else {
                            CommonUtils.showToast("收藏失败");
                        }
                    }
                }));

    }

    /**
     * An id of 0 starts nothing. A stream error only dismisses the bar, with no toast and no view
     * callback.
     */
    public void getShareContents(long id) {
        if (id == 0) {
            return;
        }
        mView.showProgressBar();
        mCompositeSubscription.add(DataController.getInstance().sendImage(id)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TestBean>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   e.printStackTrace();
                                   mView.dismissProgressBar();
                               }

                               @Override
                               public void onNext(TestBean testBean) {
                                   mView.dismissProgressBar();
                                   // Here code is compared as a number, unlike the text comparison
                                   // used for the collection responses. Data must also be present
                                   // before onGetShareContent is called.
                                   if (null == testBean || testBean.code != 1000000 || null == testBean.data) {
                                       CommonUtils.showToast("获取分享数据失败");
                                       return;
                                   }
                                   mView.onGetShareContent(testBean);
                               }
                           }
                ));
    }
}
