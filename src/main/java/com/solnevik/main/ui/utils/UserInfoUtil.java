package com.solnevik.main.ui.utils;

/**
 * The signed-in user's id in memory, and the clearing of the stored account at logout.
 */
public class UserInfoUtil {

    /** Id of the signed-in user, 0 when nobody is signed in. */
    public static long userId;

    private UserInfoUtil() {
    }

    /** Forgets the account: stored session fields and the id in memory. */
    public static void clearUserInfo() {
        userId = 0;
        SpUtils.setLoginState(false);
        SpUtils.setUid("");
        SpUtils.setUname("");
        SpUtils.setNick("");
        SpUtils.setToken("");
        SpUtils.setMobile("");
        SpUtils.setEmail("");
        SpUtils.setAvatar("");
        SpUtils.setArea(0);
        SpUtils.setAreaname("");
    }
}
