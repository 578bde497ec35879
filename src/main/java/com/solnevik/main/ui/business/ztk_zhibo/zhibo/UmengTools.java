/*
 * Static wrappers that forward custom events, page-view marks and activity resume/pause calls
 * unchanged to Umeng's MobclickAgent analytics SDK; the string constants serve as event ids for
 * the event methods.
 */
package com.solnevik.main.ui.business.ztk_zhibo.zhibo;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UmengTools {

    /**
     * Event ids passed as the even argument; the SDK records each distinct string as its own
     * event.
     */
    public static final String SPORTS = "sports";
    public static final String TRAINING = "training";
    public static final String ESTSCORE = "EstimateScore";

    public static final String ANALYTICAL = "Analytical";
    public static final String STRENGTHEN = "Strengthen";
    public static final String FORECAST = "Forecast";

    public static final String SEARCH = "Search";
    public static final String ZHUANCHAO = "ZhuanChao";
    public static final String ADVERTISE = "Advertise";
    public static final String SAOYISAO = "Saoyisao";
    public static final String GUFEN = "GuFen";

    public static final String REAL = "RealQuestion";
    public static final String LESSON = "LESSON";
    public static final String ASSESS = "assess";
    public static final String JINGCAI = "JingCai";

    public static final String REGISTER = "register";
    public static final String SIGN = "sign";

    public static void onEvent(Context context, String even) {
        MobclickAgent.onEvent(context, even);
    }

    /**
     * The map adds key/value attributes to the event, so one id can be split by these values.
     */
    public static void onEvent(
            Context context, String even,
            HashMap<String, String> map) {
        MobclickAgent.onEvent(context, even, map);
    }

    // 页面
    public static void onPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    public static void onPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    /**
     * Meant to be matched by onPause from the same Context so session time can be measured.
     */
    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

}
