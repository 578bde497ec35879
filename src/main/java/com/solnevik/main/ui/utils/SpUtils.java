/*
 * Keeps the session and settings of the newer screens as typed values under fixed keys in one
 * private SharedPreferences file. Every getter and setter goes through getSp and names its key as
 * a string literal, so a getter and setter agree only by using the same literal. Getters return a
 * default when a key was never written. Setters write with apply, which updates the in-memory
 * values at once and saves to disk in the background. setLoginState(false) also resets the user id
 * of LoginInfo.
 */
package com.solnevik.main.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solnevik.bean.LoginInfo;
import com.sydaren.UbbApplication;

/**
 * The user's session and settings of the newer screens, kept in the "sp_config"
 * SharedPreferences file of the application: account (uid, uname, nick, token ...), exam area,
 * hints already shown, exercise display modes, cached home and course data, course list filters.
 */
public class SpUtils {

    private static final String SP_NAME = "sp_config";

    private SpUtils() {
    }

    /**
     * Needs UbbApplication.getContext() to return a context before any accessor runs. Android
     * hands back the same SharedPreferences object for the same name, so calling this on each
     * access does not reopen the file.
     */
    public static SharedPreferences getSp() {
        return UbbApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Exam area id, 0 when none is chosen. */
    public static int getArea() {
        return getSp().getInt("area", 0);
    }

    public static void setArea(int area) {
        getSp().edit().putInt("area", area).apply();
    }

    /** An empty or non-numeric text clears the area. */
    public static void setArea(String area) {
        int value = 0;
        if (!TextUtils.isEmpty(area)) {
            try {
                // Example: " 12 " is trimmed and stored as 12, while "12a" throws and stores 0.
                value = Integer.parseInt(area.trim());
            } catch (NumberFormatException e) {
                value = 0;
            }
        }
        // Delegates so both overloads write the same int key.
        setArea(value);
    }

    public static String getUname() {
        // Account strings default to an empty string, so a never-written value and a cleared one
        // read alike.
        return getSp().getString("uname", "");
    }

    public static void setUname(String value) {
        getSp().edit().putString("uname", value).apply();
    }

    public static String getUid() {
        return getSp().getString("uid", "");
    }

    public static void setUid(String value) {
        // The uid is kept as text; UserInfoUtil holds a separate numeric userId in memory.
        getSp().edit().putString("uid", value).apply();
    }

    public static String getNick() {
        return getSp().getString("nick", "");
    }

    public static void setNick(String value) {
        getSp().edit().putString("nick", value).apply();
    }

    public static String getToken() {
        return getSp().getString("token", "");
    }

    public static void setToken(String value) {
        getSp().edit().putString("token", value).apply();
    }

    public static String getMobile() {
        return getSp().getString("mobile", "");
    }

    public static void setMobile(String value) {
        getSp().edit().putString("mobile", value).apply();
    }

    public static String getEmail() {
        return getSp().getString("email", "");
    }

    public static void setEmail(String value) {
        getSp().edit().putString("email", value).apply();
    }

    public static String getAvatar() {
        return getSp().getString("avatar", "");
    }

    public static void setAvatar(String value) {
        getSp().edit().putString("avatar", value).apply();
    }

    public static String getAreaname() {
        return getSp().getString("areaname", "");
    }

    public static void setAreaname(String value) {
        getSp().edit().putString("areaname", value).apply();
    }

    public static boolean getLoginState() {
        // Defaults to false, so a fresh install reads as logged out.
        return getSp().getBoolean("login_state", false);
    }

    /** Logging out here also ends the old screens' stored session (LoginInfo), so both agree. */
    public static void setLoginState(boolean value) {
        getSp().edit().putBoolean("login_state", value).apply();
        // Only logging out touches LoginInfo; setting true leaves its stored user id unchanged.
        if (!value) {
            LoginInfo.getInstance(UbbApplication.getContext()).set_UserId(UbbApplication.getContext(), "0");
        }
    }

    public static int getAppLaunchNumber() {
        // Starts at 0; the caller reads, adds and writes back, since nothing here increments it.
        return getSp().getInt("app_launch_number", 0);
    }

    public static void setAppLaunchNumber(int value) {
        getSp().edit().putInt("app_launch_number", value).apply();
    }

    /** False once the user chose not to be asked to rate the app. */
    public static boolean getCommentStatus() {
        return getSp().getBoolean("comment_status", true);
    }

    public static void setCommentStatus(boolean value) {
        getSp().edit().putBoolean("comment_status", value).apply();
    }

    /** When the app market was last opened to rate the app, in ms. */
    public static long getMarketTime() {
        // Defaults to 0 when the market was never opened.
        return getSp().getLong("market_time", 0);
    }

    public static void setMarketTime(long value) {
        getSp().edit().putLong("market_time", value).apply();
    }

    public static long getDialogShowTime() {
        // Defaults to 0 when the dialog time was never written.
        return getSp().getLong("dialog_show_time", 0);
    }

    public static void setDialogShowTime(long value) {
        getSp().edit().putLong("dialog_show_time", value).apply();
    }

    /** Hints shown until the user dismisses them. */
    public static boolean getSuggestJJStart() {
        // The getter is spelled getSuggestJJStart and the setter setSuggestJjStart, but both use
        // the key suggest_jj_start.
        return getSp().getBoolean("suggest_jj_start", true);
    }

    public static void setSuggestJjStart(boolean value) {
        getSp().edit().putBoolean("suggest_jj_start", value).apply();
    }

    public static boolean getSuggestHpHD() {
        return getSp().getBoolean("suggest_hp_hd", true);
    }

    public static void setSuggestHpHD(boolean value) {
        getSp().edit().putBoolean("suggest_hp_hd", value).apply();
    }

    public static boolean getSuggestHpML() {
        // getSuggestHpML and setSuggestHpMl differ only in case; both use suggest_hp_ml.
        return getSp().getBoolean("suggest_hp_ml", true);
    }

    public static void setSuggestHpMl(boolean value) {
        getSp().edit().putBoolean("suggest_hp_ml", value).apply();
    }

    public static boolean getYcxianshi() {
        // Same default of true as the hint flags above.
        return getSp().getBoolean("ycxianshi", true);
    }

    public static void setYcxianshi(boolean value) {
        getSp().edit().putBoolean("ycxianshi", value).apply();
    }

    public static boolean getDeleteRemind() {
        // Defaults to true, so the delete reminder counts as on until false is stored.
        return getSp().getBoolean("delete_remind", true);
    }

    public static void setDeleteRemind(boolean value) {
        getSp().edit().putBoolean("delete_remind", value).apply();
    }

    public static boolean getExertiseTimePauseRemind() {
        // The getter and setter are spelled differently (Exertise, Exercise) but share the key
        // exercise_time_pause_remind.
        return getSp().getBoolean("exercise_time_pause_remind", true);
    }

    public static void setExerciseTimePauseRemind(boolean value) {
        getSp().edit().putBoolean("exercise_time_pause_remind", value).apply();
    }

    /** Exercise font size: 0 medium, 1 small, 2 large. */
    public static int getFontSizeMode() {
        // The setter stores any int without checking the 0..2 range.
        return getSp().getInt("font_size_mode", 0);
    }

    public static void setFontSizeMode(int value) {
        getSp().edit().putInt("font_size_mode", value).apply();
    }

    /** 0 day, 1 night. */
    public static int getDayNightMode() {
        return getSp().getInt("day_night_mode", 0);
    }

    public static void setDayNightMode(int value) {
        // Like the font mode, any int is stored without a range check.
        getSp().edit().putInt("day_night_mode", value).apply();
    }

    /** True when the home data must be fetched again (after an answer sheet was handed in). */
    public static boolean getUpdateStatus() {
        // Defaults to false, so no refetch is asked for until something sets it.
        return getSp().getBoolean("update_status", false);
    }

    public static void setUpdateStatus(boolean value) {
        getSp().edit().putBoolean("update_status", value).apply();
    }

    /** Cached home screen data as JSON. */
    public static String getTree() {
        // Empty string when nothing is cached; the JSON is stored and returned as text, without
        // parsing.
        return getSp().getString("home_tree", "");
    }

    public static void setTree(String value) {
        getSp().edit().putString("home_tree", value).apply();
    }

    public static String getReport() {
        // Cached home report text, empty when none; stored without parsing, like the tree.
        return getSp().getString("home_report", "");
    }

    public static void setReport(String value) {
        getSp().edit().putString("home_report", value).apply();
    }

    /** Cached course lists as JSON. */
    public static String getLessonLiveData() {
        return getSp().getString("lesson_live_data", "");
    }

    public static void setLessonLiveData(String value) {
        // The live and own course lists use separate keys, lesson_live_data and lesson_mine_data.
        getSp().edit().putString("lesson_live_data", value).apply();
    }

    public static void setLessonMineData(String value) {
        getSp().edit().putString("lesson_mine_data", value).apply();
    }

    /** Filters of the course lists; SplashActivity resets them on every start. */
    public static String getCommentPAIXU() {
        // When never written, this returns its fixed Chinese label as the default rather than an
        // empty string.
        return getSp().getString("comment_paixu", "综合排序");
    }

    public static void setCommentPAIXU(String value) {
        getSp().edit().putString("comment_paixu", value).apply();
    }

    public static String getCommentMINE_PAIXU() {
        // Defaults to its own fixed Chinese label when never written.
        return getSp().getString("comment_mine_paixu", "全部课程");
    }

    public static void setCommentMINE_PAIXU(String value) {
        getSp().edit().putString("comment_mine_paixu", value).apply();
    }

    public static int getCommentMINE_PAIXUORIDER() {
        // Order of the own-course filter; defaults to 0.
        return getSp().getInt("comment_mine_paixu_order", 0);
    }

    public static void setCommentMINE_PAIXUORIDER(int value) {
        getSp().edit().putInt("comment_mine_paixu_order", value).apply();
    }

    public static String getCommentPRICE() {
        // The price, date and exam filters default to an empty string.
        return getSp().getString("comment_price", "");
    }

    public static void setCommentPRICE(String value) {
        getSp().edit().putString("comment_price", value).apply();
    }

    public static String getCommentDATE() {
        return getSp().getString("comment_date", "");
    }

    public static void setCommentDATE(String value) {
        getSp().edit().putString("comment_date", value).apply();
    }

    public static String getCommentKAOSHI() {
        return getSp().getString("comment_kaoshi", "");
    }

    public static void setCommentKAOSHI(String value) {
        getSp().edit().putString("comment_kaoshi", value).apply();
    }

    public static int getCOMMENT_LIVE_CATE() {
        // The four live filters share a default of 1000 when never written.
        return getSp().getInt("comment_live_cate", 1000);
    }

    public static void setCOMMENT_LIVE_CATE(int value) {
        getSp().edit().putInt("comment_live_cate", value).apply();
    }

    public static int getCOMMENT_LIVE_DATE() {
        return getSp().getInt("comment_live_date", 1000);
    }

    public static void setCOMMENT_LIVE_DATE(int value) {
        getSp().edit().putInt("comment_live_date", value).apply();
    }

    public static int getCOMMENT_LIVE_PRICE() {
        return getSp().getInt("comment_live_price", 1000);
    }

    public static void setCOMMENT_LIVE_PRICE(int value) {
        getSp().edit().putInt("comment_live_price", value).apply();
    }

    public static int getCOMMENT_LIVE_PAIXU() {
        return getSp().getInt("comment_live_paixu", 1000);
    }

    public static void setCOMMENT_LIVE_PAIXU(int value) {
        // Writes with apply like every setter here, so the value is readable at once though saved
        // to disk later.
        getSp().edit().putInt("comment_live_paixu", value).apply();
    }
}
