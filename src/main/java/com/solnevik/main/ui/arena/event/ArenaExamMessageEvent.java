/*
 * Message event identified by an int type code taken from the constants below, with an optional
 * tag and a Bundle of extras. The codes fall in groups: 1 for a question change, 100 for a
 * refresh, 200 to 204 for font, day-night, collection, error-correction and share actions, and
 * values from 50003 up for arena notifications.
 */
package com.solnevik.main.ui.arena.event;

import android.os.Bundle;

public class ArenaExamMessageEvent {
    public String tag;
    public int type;
    public Bundle extraBundle;

    /**
     * Only type is set here; tag and extraBundle stay null until the sender fills them.
     */
    public ArenaExamMessageEvent(int type) {
        this.type = type;
    }

    /**
     * 切换题目
     */
    public static final int ARENA_MESSAGE_TYPE_CHANGE_QUESTION = 1;

    /**
     * 刷新 ArenaMainFragment
     */
    public static final int ARENA_MESSAGE_TYPE_ARENA_MAIN_RECREATED = 100;

    /**
     * 字体大小
     */
    public static final int ARENA_MESSAGE_TYPE_SET_FONT_SIZE = 200;

    /**
     * 昼夜模式
     */
    public static final int ARENA_MESSAGE_TYPE_SET_DAY_NIGHT_MODE = 201;

    /**
     * 收藏
     */
    public static final int ARENA_MESSAGE_TYPE_SET_COLLECTION = 202;

    /**
     * 纠错
     */
    public static final int ARENA_MESSAGE_TYPE_CORRECT_ERROR = 203;

    /**
     * 分享
     */
    public static final int ARENA_MESSAGE_TYPE_SHARE = 204;

    /**
     * 有未完成的竞技
     */
    public static final int ARENA_MESSAGE_TYPE_UNFINISHED_ARENA_NOTIFY = 50003;

    /**
     * 开始竞技
     */
    public static final int ARENA_MESSAGE_TYPE_START_ARENA_NOTIFY = 50006;


    /**
     * 竞技结果
     */
    public static final int ARENA_MESSAGE_TYPE_RESULT_NOTIFY = 50009;

    /**
     * 用户进度
     */
    public static final int ARENA_MESSAGE_TYPE_USER_PROGRESS_NOTIFY = 50008;


}
