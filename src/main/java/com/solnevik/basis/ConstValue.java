/*
 * App-wide constants and shared globals: Handler message codes built on one base, training-type
 * keys with their Chinese display labels, build flags, WebView asset URLs, and static references
 * to open activities and a question count. Nothing here has behaviour. Other code reads these
 * fields, and may reassign the non-final ones, so they act as process-wide state.
 */
package com.solnevik.basis;

import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.HomepageActivity;

import java.util.ArrayList;

/**
 * 常量
 */

public class ConstValue
{
    /**
     * Each code below adds a small offset to this base, so TOAST_SLIDE_FIRST is 15678721 and
     * SAVE_PAPER_DATA is 15678726. These sit far above every value in MsgWhat, the largest of
     * which is 0xA000 + 0x3502 = 54530.
     */
    public static final int HANDLER_MESSAGE_BASE = 15678720;
    
    /**
     * A string key rather than a message code, so it is not part of the base-plus-offset sequence.
     */
    public static final String HANDLE_ERROR = "errorinfo";
    public static final int TOAST_SLIDE_FIRST = HANDLER_MESSAGE_BASE + 1;
    public static final int TOAST_SLIDE_LAST = HANDLER_MESSAGE_BASE + 2;
    public static final int TOAST_ERROR = HANDLER_MESSAGE_BASE + 3;
    public static final int REFRESH_IMAGE = HANDLER_MESSAGE_BASE + 4;
    public static final int NONETWORK_WARNING = HANDLER_MESSAGE_BASE + 5;
    public static final int SAVE_PAPER_DATA = HANDLER_MESSAGE_BASE + 6;
    
    /**
     * These labels are not final, so any code can reassign them at runtime, and every reader sees
     * the change because the fields are static.
     */
    public static String STATUS_REFINE = "精炼";
    public static String STATUS_STRENGTHERN = "强化";
    public static String STATUS_TRAINING = "训练";
    /**首页每日特训*/
    public static String TRAINING_STATUS_DAILY = "DailyExercise";
    /**首页直播课程*/
    public static String TRAINING_STATUS_FORECAST = "ForecastExercise";
    /** 首页专项练习 */
    public static String TRAINING_STATUS_POINT = "KnowledgeExercise";
    /** 首页真题演练 */
    public static String TRAINING_STATUS_REALQUESTION = "realtest";
    /** 首页精准估分 */
    public static String TRAINING_STATUS_EVALUATION = "precision";
    /** 首页超级联赛*/
    public static String TRAINING_STATUS_SUPERLEAGUE ="superleague";
    
    /**  收藏题目 */
    public static String TRAINING_STATUS_COLLECT = "CollectionExercise";
    /**  错题诊断 */
    public static String TRAINING_STATUS_INCORRECT = "IncorrectExercise";
    /**  竞技训练 */
    public static String TRAINING_STATUS_ATHLETIC = "AthleticExercise";
    
    /** 每日特训 */
    public static String TRAINING_STATUS_DAILY_CHS = "每日特训";
    /** 竞技训练 */
    public static String TRAINING_STATUS_ATHLETIC_CHS = "竞技练习";
    /** 直播课程 */
    public static String TRAINING_STATUS_FORECAST_CHS = "直播课程";
    /** 专项训练 */
    public static String TRAINING_STATUS_POINT_CHS = "专项练习";
    /** 真题演练 */
    public static String TRAINING_STATUS_REALQUESTION_CHS = "真题演练";
    /** 敬请期待 */
    public static String TRAINING_STATUS_UNKNOWN_CHS = "敬请期待";
    /** 活动中心 */
    public static String TRAINING_STATUS_ACTIVITYCENTER_CHS = "活动中心";
    /** 精准估分 */
    public static String TRAINING_STATUS_EVALUATION_CHS = "精准估分";
    /** 超级联赛*/
    public static String TRAINING_STATUS_SUPERLEAGUE_CHS ="砖超联赛";
    
    /**
     * Static final booleans are compile-time constants that Java copies into every class reading
     * them, so after changing one, each such class must be recompiled.
     */
    public static final boolean CHANGE_DOWNLOAD = true;   
    public static final boolean CHANGE_DEMO = false; 
    public static final boolean ONLYFORUITEST = false;
    public static final boolean ONLYFORDEBUG = false;    
    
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
    
    public static boolean BTNTEXT = false;
    
    /**
     * A static list holds a strong reference to each activity added until something removes it, so
     * an activity left here stays reachable after it is destroyed.
     */
    public static ArrayList<BasicActivity> arrActivity = new ArrayList<BasicActivity>();
    /**
     * Null until some code assigns it, so readers must handle null.
     */
    public static HomepageActivity activityHome = null;
    
    /**
     * A shared counter that starts at 0; nothing in this class changes it.
     */
    public static int QUESTION_NUM = 0;
}
