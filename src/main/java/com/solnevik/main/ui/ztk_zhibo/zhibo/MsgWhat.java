/*
 * Defines message codes as offsets from the base 0xa000, so all of them are at or above it; for
 * example, MSG_COURSEDETAILS is 0xa000 + 0x3601 = 0xd601.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

/**
 * msgwhat
 */
public class MsgWhat {

    public static final int MSG_BASIC_NUMBER = 0xa000;

    public static final int MSG_COURSE_CENTER_ACT_01 =
            MSG_BASIC_NUMBER + 0x3401;
    public static final int MSG_COURSE_CENTER_ACT_02 =
            MSG_BASIC_NUMBER + 0x3402;
    public static final int MSG_RECOVER_MINE_DISS =
            MSG_BASIC_NUMBER + 0x3403;
    public static final int MSG_COURSE_CENTER_ACT_04 =
            MSG_BASIC_NUMBER + 0x3404;
    public static final int MSG_COURSEDETAILS =
            MSG_BASIC_NUMBER + 0x3601;
    public static final int MSG_COURSEDETAILS_FINISH =
            MSG_BASIC_NUMBER + 0x3602;
    /**
     * Here 0xa000 + 0x2701 gives 0xc701, below the course codes.
     */
    public static final int MSG_SUPERLEAGUE_USERINFO_ACTI_01 =
            MSG_BASIC_NUMBER + 0x2701;
}
