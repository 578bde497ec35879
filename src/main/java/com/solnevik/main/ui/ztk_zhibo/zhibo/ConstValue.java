package com.solnevik.main.ui.ztk_zhibo.zhibo;

import java.util.ArrayList;

public class ConstValue {

    //--------------数据返回----------------
    public static final int TOAST_SLIDE_FIRST = 0xEF3D01;
    /**
     * Message codes share the 0xEF3D prefix and differ in the low byte, so a Handler can tell them
     * apart.
     */
    public static final int TOAST_SLIDE_LAST = 0xEF3D02;
    public static final int TOAST_ERROR = 0xEF3D03;
    public static final int REFRESH_IMAGE = 0xEF3D04;
    public static final int SAVE_PAPER_DATA = 0xEF3D06;
    /**
     * These strings and the ones below are not final, so any class can reassign them process-wide.
     */
    public static String STATUS_REFINE = "精炼";
    public static String STATUS_STRENGTHERN = "强化";
    public static String STATUS_TRAINING = "训练";
    // 将服务器在章节中存放的状态记为常量
    public static String TRAINING_STATUS_DAILY = "DailyExercise";      //每日特训
    /**
     * Each key has a display label below only by matching name. COLLECT and INCORRECT have no
     * label, and ACTIVITYCENTER and UNKNOWN have no key.
     */
    public static String TRAINING_STATUS_FORECAST = "ForecastExercise"; //直播课程
    public static String TRAINING_STATUS_POINT = "KnowledgeExercise";// 考点练习
    public static String TRAINING_STATUS_COLLECT = "CollectionExercise";// 收藏练习
    public static String TRAINING_STATUS_INCORRECT = "IncorrectExercise";// 错题练习
    public static String TRAINING_STATUS_ATHLETIC = "AthleticExercise";// 竞赛练习
    public static String TRAINING_STATUS_REALQUESTION = "realtest";// 真题演练
    public static String TRAINING_STATUS_EVALUATION = "precision";// 精准估分
    public static String TRAINING_STATUS_SUPERLEAGUE = "superleague";// 砖超联赛

    public static String TRAINING_STATUS_DAILY_CHS = "每日特训";
    public static String TRAINING_STATUS_FORECAST_CHS = "直播课程";
    public static String TRAINING_STATUS_ATHLETIC_CHS = "竞技练习";
    public static String TRAINING_STATUS_POINT_CHS = "专项练习";
    public static String TRAINING_STATUS_REALQUESTION_CHS = "真题演练";
    public static String TRAINING_STATUS_ACTIVITYCENTER_CHS = "活动中心";
    public static String TRAINING_STATUS_EVALUATION_CHS = "精准估分";
    public static String TRAINING_STATUS_SUPERLEAGUE_CHS = "砖超联赛";
    public static String TRAINING_STATUS_UNKNOWN_CHS = "敬请期待";

    public static String URL_ERR_DAY = "file:///android_asset/neterr/day_mode.html";
    public static String URL_ERR_NIGHT = "file:///android_asset/neterr/night_mode.html";
    public static String URL_LOCAL_QUESTION_DAY = "file:///android_asset/question/local_question_android_day.html";
    public static String URL_LOCAL_QUESTION_NIGHT = "file:///android_asset/question/local_question_android_night.html";
    public static String URL_LOCAL_ANSWER_DAY = "file:///android_asset/question/local_answer_android_day.html";
    public static String URL_LOCAL_ANSWER_NIGHT = "file:///android_asset/question/local_answer_android_night.html";
    public static String URL_LOCAL_LOAD_DAY = "file:///android_asset/question/load_android_d.html";
    public static String URL_LOCAL_LOAD_NIGHT = "file:///android_asset/question/load_android_n.html";
    public static String URL_LOCAL_SEARCH = "file:///android_asset/search/stemsearch.html";
    public static String URL_TREND = "file:///android_asset/chart.html";
    public static String URL_ERROR = "file:///android_asset/error.html";

    /**
     * These four are final compile-time constants, so changing one needs a rebuild, and code
     * testing them always sees a fixed value.
     */
    public final static boolean ONLYFORDEBUG = false;//-----------打包时设为false

    public final static boolean ONLYFORUITEST = false;

    public final static boolean CHANGE_DEMO = false;

    public final static boolean CHANGE_DOWNLOAD = true;

    // for test
    public static boolean BTNTEXT = false;

    /**
     * Static and process-wide, so activities added here stay referenced until removed.
     */
    public static ArrayList<BasicActivity> arrActivity = new ArrayList<BasicActivity>();

    public static final String HANDLE_ERROR = "errorinfo";

    public static final int HANDLER_MESSAGE_BASE = 0xEF3D00;

    /**
     * Works out to 0xEF3D05, the low byte the codes above skip between 04 and 06, so it clashes
     * with none of them.
     */
    public static final int NONETWORK_WARNING = HANDLER_MESSAGE_BASE + 5;

    /**
     * Mutable process-wide counter starting at 0. Nothing here resets it.
     */
    public static int QUESTION_NUM = 0;
}
