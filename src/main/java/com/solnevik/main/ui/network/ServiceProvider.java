package com.solnevik.main.ui.network;

import com.solnevik.main.ui.base.BaseListResponseModel;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.base.NetResponse;
import com.solnevik.main.ui.mvpmodel.area.ProvinceBean;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs an HttpService request off the main thread and reports on the main thread to a NetResponse:
 * onSuccess / onListSuccess when the reply code is 1000000, onError otherwise or when the request
 * fails. The subscription goes into the caller's CompositeSubscription so the caller can cancel it.
 */
public class ServiceProvider {

    private static final int SUCCESS = 1000000;

    /** Exam target areas (GET c/v1/areas). */
    public static void getTargetAreaList(CompositeSubscription compositeSubscription, final NetResponse response) {
        Subscription subscription = RetrofitManager.getInstance().getService().getTargetAreaList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseListResponseModel<ProvinceBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        response.onError();
                    }

                    @Override
                    public void onNext(BaseListResponseModel<ProvinceBean> model) {
                        if (model != null && model.code == SUCCESS) {
                            response.onListSuccess(model);
                        } else {
                            response.onError();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }

    /** Sets the user's exam target area (PUT c/v1/user/area). */
    public static void setTargetArea(CompositeSubscription compositeSubscription, int examTargetId, final NetResponse response) {
        Subscription subscription = RetrofitManager.getInstance().getService().setTargetArea(examTargetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponseModel<ProvinceBean>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        response.onError();
                    }

                    @Override
                    public void onNext(BaseResponseModel<ProvinceBean> model) {
                        if (model != null && model.code == SUCCESS) {
                            response.onSuccess(model);
                        } else {
                            response.onError();
                        }
                    }
                });
        compositeSubscription.add(subscription);
    }
}
