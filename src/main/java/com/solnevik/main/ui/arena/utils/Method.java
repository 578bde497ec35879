/*
 * Interprets server response codes and reads the app's manifest metadata. isNoError maps a
 * BaseResponseModel's code to a success flag, optionally shows a toast, and for one code opens
 * MainActivity. getChannelId reads the UMENG_CHANNEL meta-data entry through getAppMetaData.
 */
package com.solnevik.main.ui.arena.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.utils.CommonUtils;

public class Method {

    /**
     * 判断请求是否报错
     * @param isOpenToastError 开启Toast提示
     */
    public boolean isNoError(BaseResponseModel model, boolean isOpenToastError) {
        // Only code 1000000 yields true. A null model returns false at once, and no toast is
        // shown.
        boolean isSucc = false;
        String showMsg = "";

        if (model == null) {
            return isSucc;
        }
        switch (model.code) {
            case 1000000:
                isSucc = true;
                showMsg = "请求成功";
                break;
            case 1110002:
                // The toast is suppressed for this code whatever the caller passed; MainActivity
                // takes the user back to login.
                isOpenToastError = false;
                showMsg = model.message;
                MainActivity.newIntent(UniApplication.getContext(), MainActivity.RETROFITMANAGER);
                break;
            // This code shows a fixed message in place of the server's message.
            case 1000103:
                showMsg = "资源未发现";
                break;
            default:
                // Any unlisted code counts as failure and uses the server message, which may be
                // null or empty.
                showMsg = model.message;
                break;
        }

        if (isOpenToastError) {
            CommonUtils.showToast(showMsg);
        }

        return isSucc;
    }

    public static String getChannelId() {
        String umChannelId = getAppMetaData("UMENG_CHANNEL");
        return umChannelId;
    }

    /**
     * Returns null for an empty or null key, or when metadata is absent. It also returns null when
     * any exception is thrown during the lookup, such as a missing package. Bundle.getString also
     * returns null when the stored value is not a String.
     */
    public static String getAppMetaData(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = UniApplication.getContext().getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(UniApplication.getContext().getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        resultData = applicationInfo.metaData.getString(key);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultData;
    }
}
