package com.solnevik.main.ui.base;

/**
 * What a ServiceProvider request reports back; callers override the callbacks they need.
 */
public class NetResponse {

    public void onSuccess(BaseResponseModel model) {
    }

    public void onListSuccess(BaseListResponseModel model) {
    }

    public void onError() {
    }
}
