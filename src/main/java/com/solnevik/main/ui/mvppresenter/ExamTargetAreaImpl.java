/*
 * Drives a list view through two network requests: saving the chosen exam area and loading the
 * list of areas. Each request goes through ServiceProvider with the shared CompositeSubscription
 * and reports back through anonymous NetResponse callbacks, which forward results or failures to
 * the view.
 */
package com.solnevik.main.ui.mvppresenter;

import com.solnevik.main.ui.base.BaseListResponseModel;
import com.solnevik.main.ui.base.BaseListResponseView;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.base.NetResponse;
import com.solnevik.main.ui.network.ServiceProvider;
import com.solnevik.main.ui.utils.CommonUtils;

import rx.subscriptions.CompositeSubscription;

public class ExamTargetAreaImpl {

    private BaseListResponseView mView;
    /**
     * Supplied by the caller and handed to every ServiceProvider request made here.
     */
    private CompositeSubscription compositeSubscription;

    public ExamTargetAreaImpl(BaseListResponseView mView, CompositeSubscription compositeSubscription) {
        super();
        this.mView = mView;
        this.compositeSubscription = compositeSubscription;
    }


    /**
     * 设置考试地区
     */
    public void setTargetArea(int examTargetId){
        // Shown before the request is sent; both the success and error callbacks below hide it
        // again.
        mView.showProgressBar();
        ServiceProvider.setTargetArea(compositeSubscription,examTargetId,new NetResponse(){
            @Override
            public void onSuccess(BaseResponseModel res) {
                super.onSuccess(res);
                mView.dismissProgressBar();
                // The response's data field is passed to the view unchanged.
                mView.onSetData(res.data);
            }

            @Override
            public void onError() {
                super.onError();
                CommonUtils.showToast("保存考试地区失败");
                mView.dismissProgressBar();
                // On failure a toast is shown first, then the progress bar is hidden, and only
                // then is the view told the load failed.
                mView.onLoadDataFailed();
            }
        });
    }

    /**
     * 获取地区列表
     */
    public void getTargetAreaList(){
        mView.showProgressBar();
        ServiceProvider.getTargetAreaList(compositeSubscription,new NetResponse(){
            @Override
            public void onListSuccess(BaseListResponseModel res) {
                super.onListSuccess(res);
                // The fetched list goes to the view's onSuccess together with the constant flag
                // true.
                mView.onSuccess(res.data, true);
            }

            @Override
            public void onError() {
                super.onError();
                // The view's failure callback is called with no error details.
                mView.onLoadDataFailed();
            }
        });
    }
}
