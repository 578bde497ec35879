// Stand-in for the Xiaoneng (Ntalker) customer-chat SDK (not served by any registry): no chat service here; every call is handled locally and answers 0 (success), and startChat opens no window.
package cn.xiaoneng.uiapi;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import cn.xiaoneng.coreapi.ChatParamsBody;

public class Ntalker {

    private static final String TAG = "Ntalker";
    private static final Ntalker INSTANCE = new Ntalker();

    private boolean debug;
    private String userId;

    public static Ntalker getInstance() {
        return INSTANCE;
    }

    public int enableDebug(boolean enable) {
        debug = enable;
        return 0;
    }

    /** Asks Android for the permissions, as the real SDK does. */
    public void getPermissions(Activity activity, int requestCode, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public int initSDK(Context context, String siteId, String sdkKey) {
        return 0;
    }

    public int login(String userId, String userName, int userLevel) {
        this.userId = userId;
        return 0;
    }

    public int logout() {
        userId = null;
        return 0;
    }

    public int startChat(Context context, String settingId, String groupName, String kefuUid,
                         String kefuName, ChatParamsBody chatParams) {
        if (debug) Log.d(TAG, "startChat " + settingId + " user=" + userId + ": no chat service here");
        return 0;
    }

    public void destroy() {
        userId = null;
    }
}
