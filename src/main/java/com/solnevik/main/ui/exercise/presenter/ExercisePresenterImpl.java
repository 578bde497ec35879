/*
 * Turns exercise-screen actions into network calls through DataController and reports the results
 * to one IExerciseView. Each call runs on the RxJava io scheduler and is observed on the Android
 * main thread, so every view callback happens on the UI thread. Each call is registered with
 * addSubscription so that releaseSubscription can cancel it; the image preload is the one
 * exception. Loading indicators are keyed by an integer slot per kind of request: 0 papers, 1
 * exercises, 2 details and time lookups, 3 submissions, 4 saves, 5 error reports, 6 deletions.
 * Answer-card calls drop entries whose answer is 0 and send the rest as a Gson JSON array.
 * Exercise HTML is also scanned for image URLs, which are preloaded into Glide's disk cache.
 */
package com.solnevik.main.ui.exercise.presenter;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.sydaren.presenter.impl.BasePresenterImpl;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.solnevik.main.ui.exercise.model.AnswerCardBean;
import com.solnevik.main.ui.exercise.model.ExerciseBeans;
import com.solnevik.main.ui.exercise.model.RealExamBeans;
import com.solnevik.main.ui.exercise.model.TimeBean;
import com.solnevik.main.ui.exercise.view.IExerciseView;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holds no state of its own apart from the view. Every request method builds a fresh subscription,
 * so calling the same method twice sends two requests, and both results reach the view.
 */
public class ExercisePresenterImpl extends BasePresenterImpl implements ExercisePresenter {
    /**
     * Receives every result, loading change and error from this presenter. It is set once in the
     * constructor and never null-checked, so a null view throws on the first callback.
     */
    private IExerciseView exerciseView;

    /**
     * Keeps a reference to the view so that later subscriber callbacks can reach it.
     */
    public ExercisePresenterImpl(IExerciseView view) {
        this.exerciseView = view;
    }

    /**
     * Left empty, so nothing is torn down here. Pending requests are cancelled only through
     * releaseSubscription.
     */
    @Override
    protected void onDestroyView() {
    }


    /**
     * Uses the integer "type" to choose both the endpoint and which keys are read from the request
     * object. Any type other than 2, 3, 6, 7 or 9 matches no case, so nothing is requested and the
     * view gets no callback.
     */
    @Override
    public void requestPaperData(JsonObject jsonObject) {
        // The loading state is shown only once a request is sent, since hideLoading(0) is called
        // only from a subscriber callback.
        // "type" must be present. JsonObject.get returns null for a missing key, and getAsInt on
        // that throws.
        int type = jsonObject.get("type").getAsInt();
        // Every branch reports to the view through the same slot 0 and the same setPaperData. The
        // view cannot tell from the callback which type of paper was loaded.
        switch (type) {
            case 2: //专项训练
                // A missing "pointId" makes get return null, and getAsString then throws before
                // any loading is shown.
                String special_pointId = jsonObject.get("pointId")
                        .getAsString();
                String special_size;
                // Unlike "pointId", "size" is optional. When the key is absent, the size falls
                // back to "10".
                if (jsonObject.get("size") == null) {
                    special_size = "10";
                } else {
                    special_size = jsonObject.get("size").getAsString();
                }

                // A present but empty or "0" size is treated like an absent one. For example,
                // "size": 0 arrives here as "0" and is replaced by "10"; "size": 25 stays "25".
                if (TextUtils.isEmpty(special_size) || special_size.equals("0")) {
                    special_size = "10";
                }
                // An empty pointId sends no request and shows no loading, so the caller gets no
                // callback at all.
                if (!TextUtils.isEmpty(special_pointId)) {
                    exerciseView.showLoading(0);
                    // Registering the subscription lets releaseSubscription cancel the request if
                    // the view goes away before it answers.
                    addSubscription(DataController.getInstance()
                            .getSpecialTrainingPaper(special_pointId, special_size)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RealExamBeans>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Hiding the loading first means the indicator is cleared even
                                    // when the view's failure handling returns early.
                                    exerciseView.hideLoading(0);
                                    exerciseView.showFailureError(0);
                                }

                                @Override
                                public void onNext(RealExamBeans realExamBeans) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.setPaperData(realExamBeans);
                                }
                            })
                    );
                }
                break;
            case 3: //真题
                // Cases 3 and 9 read "id" rather than "pointId" and send no size.
                String real_id = jsonObject.get("id")
                        .getAsString();
                if (!TextUtils.isEmpty(real_id)) {//如果id不为空则请求
                    exerciseView.showLoading(0);
                    // Both the real-exam case and the mock case call getRealOrMockPaper with only
                    // the id. They differ only in which switch value routes here.
                    addSubscription(DataController.getInstance()
                            .getRealOrMockPaper(real_id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RealExamBeans>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.showFailureError(0);
                                }

                                @Override
                                public void onNext(RealExamBeans realExamBeans) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.setPaperData(realExamBeans);
                                }
                            })
                    );
                }
                break;
            case 6: //错题训练
                // Case 6 follows the same size defaulting as case 2, written with the null test
                // reversed. A missing, empty or "0" size all become "10".
                String error_pointId = jsonObject.get("pointId")
                        .getAsString();
                String error_size;
                if (jsonObject.get("size") != null) {
                    error_size = jsonObject.get("size").getAsString();
                } else {
                    error_size = "10";
                }
                if (TextUtils.isEmpty(error_size) || error_size.equals("0")) {
                    error_size = "10";
                }

                // As in case 2, the request is skipped silently when the pointId is empty.
                if (!TextUtils.isEmpty(error_pointId)) {
                    exerciseView.showLoading(0);
                    addSubscription(DataController.getInstance()
                            .getErrorTrainingPaper(error_pointId, error_size)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RealExamBeans>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.showFailureError(0);
                                }

                                @Override
                                public void onNext(RealExamBeans realExamBeans) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.setPaperData(realExamBeans);
                                }
                            })
                    );
                }
                break;
            case 7: //日常训练
                // Daily training sends only the pointId, so any "size" in the request object is
                // ignored for this type.
                String daily_pointId = jsonObject.get("pointId")
                        .getAsString();

                if (!TextUtils.isEmpty(daily_pointId)) {
                    exerciseView.showLoading(0);
                    addSubscription(DataController.getInstance()
                            .getDailyTrainingPaper(daily_pointId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RealExamBeans>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.showFailureError(0);
                                }

                                @Override
                                public void onNext(RealExamBeans realExamBeans) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.setPaperData(realExamBeans);
                                }
                            })
                    );
                }
                break;
            case 9: //模拟考试
                // Same flow as case 3, with a separate local variable. It uses the same endpoint
                // and the same slot 0 callbacks.
                String mock_id = jsonObject.get("id")
                        .getAsString();
                if (!TextUtils.isEmpty(mock_id)) {//如果id不为空则请求
                    exerciseView.showLoading(0);
                    addSubscription(DataController.getInstance()
                            .getRealOrMockPaper(mock_id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<RealExamBeans>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.showFailureError(0);
                                }

                                @Override
                                public void onNext(RealExamBeans realExamBeans) {
                                    exerciseView.hideLoading(0);
                                    exerciseView.setPaperData(realExamBeans);
                                }
                            })
                    );
                }
                break;
        }
    }

    /**
     * exerciseIds is passed through as one string, so any separator format is left to
     * DataController. An empty string sends nothing and leaves slot 1 untouched.
     */
    @Override
    public void requestExerciseData(String exerciseIds) {
        if (!TextUtils.isEmpty(exerciseIds)) {//如果id不为空则请求
            exerciseView.showLoading(1);
            addSubscription(DataController.getInstance()
                    .getExercises(exerciseIds)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ExerciseBeans>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Logs the failure under the "devtag" tag before the view is told.
                            // This is the only paper or exercise fetch that logs.
                            Log.i("devtag", "requestExerciseData error:" + e.toString());
                            exerciseView.hideLoading(1);
                            exerciseView.showFailureError(1);
                        }

                        @Override
                        public void onNext(ExerciseBeans exerciseBeans) {
                            exerciseView.hideLoading(1);
                            exerciseView.setExerciseData(exerciseBeans);
                        }
                    })
            );
        }
    }

    /**
     * This String overload shows no loading indicator and passes a TimeBean to the view's getTime.
     */
    @Override
    public void getTime(String ids) {
        if (!TextUtils.isEmpty(ids)) {//如果id不为空则请求
            addSubscription(DataController.getInstance()
                    .sendImage(ids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TimeBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Failures are ignored here, so on error the view gets neither a TimeBean
                        // nor any error callback.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(TimeBean timeBean) {
                            exerciseView.getTime(timeBean);
                        }
                    })
            );
        }
    }

    /**
     * Java picks this overload for long arguments and the int one for int arguments. getTime(5L)
     * lands here and getTime(5) in the next method; both call a sendImage overload and return a
     * TestBean.
     */
    @Override
    public void getTime(long practiceId) {
        // Only 0 is treated as a missing id. Negative ids are still sent.
        if (practiceId != 0) {//如果id不为空则请求
            exerciseView.showLoading(2);
            addSubscription(DataController.getInstance()
                    .sendImage(practiceId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TestBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the slot 2 loading is cleared, but showFailureError is
                            // not called, so the screen gives no error feedback.
                            exerciseView.hideLoading(2);
                        }

                        @Override
                        public void onNext(TestBean timeBean) {
                            exerciseView.hideLoading(2);
                            exerciseView.getTime(timeBean);
                        }
                    })
            );
        }
    }

    /**
     * Shares slot 2 with the long overload and getPractiseDetails. If two of these run at once,
     * the first response to arrive hides the indicator for both.
     */
    @Override
    public void getTime(int qid) {
        if (qid != 0) {//如果id不为空则请求
            exerciseView.showLoading(2);
            addSubscription(DataController.getInstance()
                    .sendImage(qid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<TestBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            exerciseView.hideLoading(2);
                        }

                        @Override
                        public void onNext(TestBean timeBean) {
                            exerciseView.hideLoading(2);
                            exerciseView.getTime(timeBean);
                        }
                    })
            );
        }
    }


    /**
     * freshness is not sent to the server. It is captured by the subscriber and handed unchanged
     * to getSubmitAnswerCardInfo along with the details.
     */
    @Override
    public void getPractiseDetails(long id,int freshness) {
        // Loading is shown after the id check, and an id of 0 sends no request.
        if (id != 0) {//如果id不为空则请求
            exerciseView.showLoading(2);
            addSubscription(DataController.getInstance()
                    .getPractiseDetails(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<RealExamBeans>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            exerciseView.hideLoading(2);
                            exerciseView.showFailureError(2);
                        }

                        @Override
                        public void onNext(RealExamBeans practiceDetailsBeans) {
                            exerciseView.hideLoading(2);
                            // Only a non-null response whose code equals "1000000" reaches the
                            // view. Any other code hides the loading and then does nothing, with
                            // no error shown.
                            if (practiceDetailsBeans != null && "1000000".equals(practiceDetailsBeans.code)) {
                                exerciseView.getSubmitAnswerCardInfo(practiceDetailsBeans,freshness);
                            }
                        }
                    })
            );
        }
    }

    /**
     * Unlike the fetch methods, this has no id check: it sends even when id is 0. A null map
     * throws on the values() call, after slot 3 loading has already been shown.
     */
    @Override
    public void submitGuFen(long id , Map<Integer, AnswerCardBean> map) {
        exerciseView.showLoading(3);
        List<AnswerCardBean> answerCardBeanList = new ArrayList<>();
//        答题卡简单的校验
        for (AnswerCardBean answerCardBean : map.values()) {
            // Entries whose answer is 0 are left out. For example, a map whose values have answers
            // 2, 0 and 1 yields a list of two beans, and the array is built in the map's own
            // iteration order.
            if (answerCardBean.answer != 0) {
                answerCardBeanList.add(answerCardBean);
            }
        }
        Gson gson = new Gson();
        // The TypeToken supplies the generic list type, so Gson serializes each element as an
        // AnswerCardBean. getAsJsonArray is valid because a List serializes to a JSON array, even
        // an empty one.
        JsonArray jsonArray = gson.toJsonTree(answerCardBeanList, new TypeToken<List<AnswerCardBean>>() {}.getType()).getAsJsonArray();
        addSubscription(DataController.getInstance()
                .submitGufenCard(id, jsonArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RealExamBeans>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        exerciseView.hideLoading(3);
                        // A submit failure shows a toast asking the user to resubmit instead of
                        // calling showFailureError. Slot 3 is cleared first.
                        CommonUtils.showToast("提交失败，请您重新提交");
                    }

                    @Override
                    public void onNext(RealExamBeans practiceDetailsBeans) {
                        exerciseView.hideLoading(3);
                        if (practiceDetailsBeans != null && "1000000".equals(practiceDetailsBeans.code)) {
                            // With a matching code, the message field decides the outcome: an
                            // empty message hands the result to the view with freshness 0, while
                            // any message text makes the view show its waiting state instead.
                            if (TextUtils.isEmpty(practiceDetailsBeans.message)) {
                                exerciseView.getSubmitAnswerCardInfo(practiceDetailsBeans, 0);
                            } else {
                                exerciseView.showGufenWait();
                            }
                        }
                    }
                })
        );

        // Runs right after the subscription is set up, not in a callback. The flag is therefore
        // set before the server answers, and whether the submit succeeds or fails.
        SpUtils.setUpdateStatus(true);

    }


    /**
     * Same filtering, serialization and slot 3 handling as submitGuFen, but it posts to
     * submitAnswerCard and has no message branch.
     */
    @Override
    public void submitData(long id, Map<Integer, AnswerCardBean> map) {
        exerciseView.showLoading(3);
        List<AnswerCardBean> answerCardBeanList = new ArrayList<>();
//        答题卡简单的校验
        for (AnswerCardBean answerCardBean : map.values()) {
            if (answerCardBean.answer != 0) {
                answerCardBeanList.add(answerCardBean);
            }
        }
        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(answerCardBeanList, new TypeToken<List<AnswerCardBean>>() {}.getType()).getAsJsonArray();
        addSubscription(DataController.getInstance()
                .submitAnswerCard(id, jsonArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RealExamBeans>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        exerciseView.hideLoading(3);
                        CommonUtils.showToast("提交失败，请您重新提交");
                    }

                    @Override
                    public void onNext(RealExamBeans practiceDetailsBeans) {
                        exerciseView.hideLoading(3);
                        // A matching code always forwards the result with freshness 0. Any other
                        // code only clears the loading.
                        if (practiceDetailsBeans != null && "1000000".equals(practiceDetailsBeans.code)) {
                            exerciseView.getSubmitAnswerCardInfo(practiceDetailsBeans, 0);
                        }
                    }
                })
        );

        // As in submitGuFen, the update flag is set on every call, independent of the request's
        // outcome.
        SpUtils.setUpdateStatus(true);
    }

    /**
     * Saves the answers without submitting them. It uses slot 4 and reports only a boolean result
     * through saveAnswerCard.
     */
    @Override
    public void saveData(long id, Map<Integer, AnswerCardBean> map) {
        exerciseView.showLoading(4);
        List<AnswerCardBean> answerCardBeanList = new ArrayList<>();
//        去掉答案为空的cardId
        for (AnswerCardBean answerCardBean : map.values()) {
            // Unanswered entries, where answer is 0, are stripped here too. A map with only zero
            // answers therefore saves an empty array.
            if (answerCardBean.answer != 0) {
                answerCardBeanList.add(answerCardBean);
            }
        }
        Gson gson = new Gson();
        JsonArray jsonArray = gson.toJsonTree(answerCardBeanList, new TypeToken<List<AnswerCardBean>>() {
        }.getType()).getAsJsonArray();
        addSubscription(DataController.getInstance()
                .saveAnswerCard(id
                        , jsonArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RealExamBeans>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure only clears the indicator. saveAnswerCard is not
                        // called with false here, so the view hears nothing.
                        exerciseView.hideLoading(4);
                    }

                    @Override
                    public void onNext(RealExamBeans practiceDetailsBeans) {
                        exerciseView.hideLoading(4);
                        // A response with any code other than "1000000" is reported as
                        // saveAnswerCard(false).
                        if ("1000000".equals(practiceDetailsBeans.code)) {
                            exerciseView.saveAnswerCard(true);
                        } else {
                            exerciseView.saveAnswerCard(false);
                        }
                    }
                })
        );
    }

    /**
     * questionAdvice is sent as given. Only its "content" field is checked, and it must be
     * present, because get("content") is dereferenced before the qid test can stop the call.
     */
    @Override
    public void correctError(int qid, JsonObject questionAdvice) {
        // Both a zero qid and empty content text skip the request without showing slot 5 loading
        // or any message.
        if (qid != 0 && !TextUtils.isEmpty(questionAdvice.get("content").getAsString())) {
            exerciseView.showLoading(5);
            addSubscription(DataController.getInstance()
                    .correctError(qid, questionAdvice)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            exerciseView.hideLoading(5);
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            exerciseView.hideLoading(5);
                            // The code field must be present in any non-null response, because
                            // get("code").getAsString() is evaluated before the comparison. A
                            // different code leaves the error-report dialog open and shows a retry
                            // toast.
                            if (jsonObject != null && "1000000".equals(jsonObject.get("code").getAsString())) {
                                CommonUtils.showToast("您的纠错建议提交成功");
                                exerciseView.closeCorrectError();
                            } else {
                                CommonUtils.showToast("似乎出现了未知的错误，请您重新提交");
                            }
                        }
                    })
            );
        }
    }

    /**
     * Uses slot 6. The qid parameter is captured by the subscriber and passed back to the view.
     */
    @Override
    public void deleteWrongExercise(int qid) {
        if (qid != 0) {
            exerciseView.showLoading(6);
            addSubscription(DataController.getInstance()
                    .deleteWrongExercise(qid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            exerciseView.hideLoading(6);
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            exerciseView.hideLoading(6);
                            if (jsonObject != null && "1000000".equals(jsonObject.get("code").getAsString())) {
                                CommonUtils.showToast("删除成功");
                                // The same qid that was sent is handed to the view, so it knows
                                // which question to remove from its list.
                                exerciseView.deleteWrongExercise(qid);
                            } else {
                                CommonUtils.showToast("似乎出现了错误，您可以再操作一次");
                            }
                        }
                    })
            );
        }
    }

    /**
     * Shows no loading, and silent failure means the collect state in the view stays as it was.
     */
    @Override
    public void collectExercise(int questionId) {
        if (questionId != 0) {
            addSubscription(DataController.getInstance()
                    .collectExercise(questionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        // Errors are ignored, so a failed collect produces neither a toast nor a
                        // view callback.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            // Only a matching code triggers the success toast and the view's
                            // collectExercise. Any other code does nothing.
                            if ("1000000".equals(jsonObject.get("code").getAsString())) {
                                CommonUtils.showToast("收藏成功");
                                exerciseView.collectExercise();
                            }
                        }
                    })
            );
        }
    }

    /**
     * Mirror of collectExercise against cancelCollection: no loading, silent errors, and a
     * callback only on a matching code.
     */
    @Override
    public void cancelCollection(int questionId) {
        if (questionId != 0) {
            addSubscription(DataController.getInstance()
                    .cancelCollection(questionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            if ("1000000".equals(jsonObject.get("code").getAsString())) {
                                CommonUtils.showToast("取消收藏成功");
                                exerciseView.cancelCollection();
                            }
                        }
                    })
            );
        }
    }

    /**
     * qids is sent as one string, and an empty string skips the call. Failures are only logged
     * under "devtag".
     */
    @Override
    public void getExerciseCollectStatus(String qids) {
        if (!TextUtils.isEmpty(qids)) {
            addSubscription(DataController.getInstance()
                    .getExerciseCollectStatus(qids)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<JsonObject>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.i("devtag", "getExerciseCollectStatus e:" + e.toString());
                        }

                        @Override
                        public void onNext(JsonObject jsonObject) {
                            if ("1000000".equals(jsonObject.get("code").getAsString())) {
                                // The "data" field holds a JSON array encoded as a string, so it
                                // is parsed a second time with Gson. For example, "data":
                                // "[12,40]" becomes the list [12, 40] for getCollectStatus.
                                List<Integer> list = new Gson().<List<Integer>>fromJson(jsonObject.get("data").getAsString(), new TypeToken<List<Integer>>() {
                                }.getType());
                                exerciseView.getCollectStatus(list);
                            }
                        }
                    })
            );
        }
    }


    /**
     * Collects the image URLs found in every text field of the exercises and preloads them. The
     * scan runs on the io scheduler, and the Glide calls run on the main thread.
     */
    @Override
    public void loadImageTask(final ExerciseBeans exerciseBeans, final Application application) {
        // This Observable is subscribed directly rather than through addSubscription, so
        // releaseSubscription does not cancel it.
        Observable.create(new Observable.OnSubscribe<List<String>>() {
            @Override
            public void call(Subscriber<? super List<String>> subscriber) {
                StringBuilder stringBuilder = new StringBuilder();
                // A null bean, null data or an empty list leaves the builder empty. The scan then
                // finds nothing, and an empty list is emitted.
                if (exerciseBeans != null && exerciseBeans.data != null && exerciseBeans.data.size() > 0) {
                    for (ExerciseBeans.ExerciseBean exerciseBean : exerciseBeans.data) {
                        if (exerciseBean != null) {
                            // StringBuilder.append writes "null" for a null field. All fields are
                            // concatenated with no separator before the whole text is scanned.
                            stringBuilder.append(exerciseBean.material);
                            stringBuilder.append(exerciseBean.stem);
                            stringBuilder.append(exerciseBean.analysis);
                            if (exerciseBean.choices != null && exerciseBean.choices.size() > 0) {
                                for (String choice : exerciseBean.choices) {
                                    stringBuilder.append(choice);
                                }
                            }
                        }
                    }
                }

//                匹配imgs
                Pattern pImgs = Pattern.compile("<img.*src=(.*?)[^>]*?>", Pattern.CASE_INSENSITIVE);
                // Each find returns the whole matched <img ...> text, not just the captured group.
                // These tag strings are what the URL pattern then searches.
                Matcher matchers = pImgs.matcher(stringBuilder);
                List<String> imgUrls = new ArrayList<String>();
                while (matchers.find()) {
                    imgUrls.add(matchers.group());
                }

//                预加载请求src内容
                List<String> srcUrls = new ArrayList<String>();
                for (String s : imgUrls) {
                    // Matches from "http:" or "https:" lazily up to the first quote, ">" or run of
                    // whitespace. It is compiled afresh for each tag string.
                    Pattern pUrls = Pattern.compile("https?:\"?(.*?)(\"|>|\\s+)", Pattern.CASE_INSENSITIVE);
                    Matcher srcMatchers = pUrls.matcher(s);
                    while (srcMatchers.find()) {
                        String smallUrl = srcMatchers.group().substring(0, srcMatchers.group().length() - 1);
                        srcUrls.add(smallUrl);
                    }
                }
                // The list is emitted once, even if empty. onCompleted is never called on this
                // subscriber.
                subscriber.onNext(srcUrls);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only prints the stack trace. A failed scan leaves the images unloaded with no
                // callback to the view.
                e.printStackTrace();
            }

            @Override
            public void onNext(List<String> s) {
                for (String url : s) {
                    // Each URL is loaded at its original size with the memory cache skipped and
                    // every disk cache strategy on. This only fills Glide's disk cache, so later
                    // displays of the same URL can read it from disk.
                    Glide.with(application)
                            .load(url)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                }
            }
        });
    }

    /**
     * Delegates to the inherited unsubcrible. Because onDestroyView here is empty, request
     * teardown goes through this method.
     */
    @Override
    public void releaseSubscription() {
        unsubcrible();
    }
}
