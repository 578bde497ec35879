package com.solnevik.main.ui.ztk_zhibo.xiaonengsdk;

import android.app.Activity;

import com.solnevik.main.ui.utils.SpUtils;

import cn.xiaoneng.coreapi.ChatParamsBody;
import cn.xiaoneng.uiapi.Ntalker;

/**
 * Base of the screens that open the Xiaoneng customer chat: the site keys MainActivity starts the
 * chat SDK with, the chat window's setting and group, and the user's log in and out of the chat.
 */
public class Home extends Activity {

    public static String siteid = "";
    public static String sdkkey = "";

    public String settingid = "";
    public String groupName = "";
    public ChatParamsBody chatparams;
    public int startChat;

    /** Logs the signed-in user into the chat. */
    public void logIn() {
        Ntalker.getInstance().login(SpUtils.getUid(), SpUtils.getUname(), 0);
    }

    public void logOut() {
        Ntalker.getInstance().logout();
    }

    /** Opens the chat window; subclasses set the chat parameters. */
    public void initChat() {
    }
}
