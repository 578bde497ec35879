/*
 * Integer codes that screens and adapters use as Handler message identifiers, grouped by screen.
 * All but one are MSG_BASIC_NUMBER (0xA000) plus an offset whose high byte marks the group and
 * whose low byte numbers the message, and all values here are distinct. The class holds only
 * compile-time constants, which Java inlines into the classes that read them, so changing a value
 * requires recompiling those classes.
 */
package com.solnevik.basis;

/**
 * Handler消息标识
 */
public class MsgWhat
{
    /** base */
    public static final int MSG_BASIC_NUMBER = 0xA000;
    /** 启动广告栏 */
    public static final int MSG_ADVER_SHOW_ACT_01 = MSG_BASIC_NUMBER + 0x3301;
    /**
     * 0xA000 + 0x3302 = 0xD302 (54018); the startup-advert group shares high byte 0x33.
     */
    public static final int MSG_ADVER_SHOW_ACT_02 = MSG_BASIC_NUMBER + 0x3302;

    /** 答题卡 */
    public static final int MSG_ANSW_CARD_ACTI_01 = MSG_BASIC_NUMBER + 0x301;
    /**
     * Answer-card codes use group 0x03, so this one is 0xA302.
     */
    public static final int MSG_ANSW_CARD_ACTI_02 = MSG_BASIC_NUMBER + 0x302;
    /** 答案与解析 */
    public static final int MSG_ANSW_RECO_ACTI_01 = MSG_BASIC_NUMBER + 0xB01;
    public static final int MSG_ANSW_RECO_ACTI_02 = MSG_BASIC_NUMBER + 0xB02;
    public static final int MSG_ANSW_RECO_ACTI_03 = MSG_BASIC_NUMBER + 0xB03;
    public static final int MSG_ANSW_RECO_ACTI_04 = MSG_BASIC_NUMBER + 0xB04;
    public static final int MSG_ANSW_RECO_ACTI_05 = MSG_BASIC_NUMBER + 0xB05;
    public static final int MSG_ANSW_RECO_ACTI_06 = MSG_BASIC_NUMBER + 0xB06;
    /**
     * The answer-and-analysis group jumps from 0xB06 to 0xB0E, so suffixes 14 and 15 equal the low
     * byte in decimal (0x0E = 14, 0x0F = 15).
     */
    public static final int MSG_ANSW_RECO_ACTI_14 = MSG_BASIC_NUMBER + 0xB0E;
    public static final int MSG_ANSW_RECO_ACTI_15 = MSG_BASIC_NUMBER + 0xB0F;
    /** 计划模考中的活动列表页 */
    public static final int MSG_ACTIVITYLIST_ACTI_01 = MSG_BASIC_NUMBER + 0x2801;
    public static final int MSG_ACTIVITYLIST_ACTI_02 = MSG_BASIC_NUMBER + 0x2802;
    public static final int MSG_ACTIVITYLIST_ACTI_03 = MSG_BASIC_NUMBER + 0x2803;
    public static final int MSG_ACTIVITYLIST_ACTI_04 = MSG_BASIC_NUMBER + 0x2804;
    /**
     * This code is not offset by MSG_BASIC_NUMBER, so its value is 0x3503 (13571), below the
     * 0xA000-based range every other code here uses; it matches no other code.
     */
    public static final int MSG_ACTIVITYLIST_ACTI_05 = 0x3503;
    /** 线上电子校正 */
    public static final int MSG_CORRECTION_ERR_ACTI_01 = MSG_BASIC_NUMBER + 0x2A01;
    public static final int MSG_CORRECTION_ERR_ACTI_02 = MSG_BASIC_NUMBER + 0x2A02;
    /** 应用更新 */
    public static final int MSG_APP_UPDA_ACTI_01 = MSG_BASIC_NUMBER + 0x201;
    public static final int MSG_APP_UPDA_ACTI_02 = MSG_BASIC_NUMBER + 0x202;
    public static final int MSG_APP_UPDA_ACTI_03 = MSG_BASIC_NUMBER + 0x203;
    /** 指定大学 */
    public static final int MSG_UNIV_LIST_ACTI_01 = MSG_BASIC_NUMBER + 0x901;
    public static final int MSG_UNIV_LIST_ACTI_02 = MSG_BASIC_NUMBER + 0x902;
    public static final int MSG_UNIV_LIST_ACTI_03 = MSG_BASIC_NUMBER + 0x903;
    public static final int MSG_UNIV_LIST_ACTI_04 = MSG_BASIC_NUMBER + 0x904;
    public static final int MSG_UNIV_LIST_ACTI_05 = MSG_BASIC_NUMBER + 0x905;
    /** 竞技练习 */
    public static final int MSG_ATHL_EXER_ACTI_01 = MSG_BASIC_NUMBER + 0x401;
    public static final int MSG_ATHL_EXER_ACTI_02 = MSG_BASIC_NUMBER + 0x402;
    public static final int MSG_ATHL_EXER_ACTI_03 = MSG_BASIC_NUMBER + 0x403;
    /** 竞技训练结果 */
    public static final int MSG_ATHL_RESU_ACTI_01 = MSG_BASIC_NUMBER + 0x501;
    public static final int MSG_ATHL_RESU_ACTI_02 = MSG_BASIC_NUMBER + 0x502;
    public static final int MSG_ATHL_RESU_ACTI_03 = MSG_BASIC_NUMBER + 0x503;
    /** 评论 */
    public static final int MSG_CONT_ACTI_01 = MSG_BASIC_NUMBER + 0x601;
    public static final int MSG_CONT_ACTI_02 = MSG_BASIC_NUMBER + 0x602;
    public static final int MSG_CONT_ACTI_03 = MSG_BASIC_NUMBER + 0x603;
    public static final int MSG_CONT_ACTI_04 = MSG_BASIC_NUMBER + 0x604;
    public static final int MSG_CONT_ACTI_05 = MSG_BASIC_NUMBER + 0x605;
    public static final int MSG_CONT_ACTI_06 = MSG_BASIC_NUMBER + 0x606;
    public static final int MSG_CONT_ACTI_07 = MSG_BASIC_NUMBER + 0x607;
    public static final int MSG_CONT_ACTI_08 = MSG_BASIC_NUMBER + 0x608;
    public static final int MSG_CONT_ACTI_09 = MSG_BASIC_NUMBER + 0x609;
    /**
     * Suffix 10 takes offset 0x612 rather than 0x60a, which no constant uses; suffixes 11 to 17
     * run 0x60b to 0x611, and suffix 18 takes 0x613.
     */
    public static final int MSG_CONT_ACTI_10 = MSG_BASIC_NUMBER + 0x612;
    public static final int MSG_CONT_ACTI_11 = MSG_BASIC_NUMBER + 0x60b;
    public static final int MSG_CONT_ACTI_12 = MSG_BASIC_NUMBER + 0x60c;
    public static final int MSG_CONT_ACTI_13 = MSG_BASIC_NUMBER + 0x60d;
    public static final int MSG_CONT_ACTI_14 = MSG_BASIC_NUMBER + 0x60e;
    public static final int MSG_CONT_ACTI_15 = MSG_BASIC_NUMBER + 0x60f;
    public static final int MSG_CONT_ACTI_16 = MSG_BASIC_NUMBER + 0x610;
    public static final int MSG_CONT_ACTI_17 = MSG_BASIC_NUMBER + 0x611;
    public static final int MSG_CONT_ACTI_18 = MSG_BASIC_NUMBER + 0x613;
    //contadapter
    public static final int MSG_CONT_RECO_ACTI_01 = MSG_BASIC_NUMBER + 0x701;
    /**
     * Comment-adapter codes use group 0x07, with only suffixes 01, 05 and 14 (0x70e) defined; the
     * suffix again equals the low byte in decimal.
     */
    public static final int MSG_CONT_RECO_ACTI_05 = MSG_BASIC_NUMBER + 0x705;
    public static final int MSG_CONT_RECO_ACTI_14 = MSG_BASIC_NUMBER + 0x70e;

    /**
     * Resolve codes use group 0x1A, separate from the 0x06 comment group despite the shared
     * MSG_CONT prefix.
     */
    public static final int MSG_CONT_RESOLVE_ACTI_01 = MSG_BASIC_NUMBER + 0x1A01;
    public static final int MSG_CONT_RESOLVE_ACTI_02 = MSG_BASIC_NUMBER + 0x1A02;
    public static final int MSG_CONT_RESOLVE_ACTI_03 = MSG_BASIC_NUMBER + 0x1A03;
    public static final int MSG_CONT_RESOLVE_ACTI_04 = MSG_BASIC_NUMBER + 0x1A04;

    /** 忘记密码 */
    public static final int MSG_RETR_PASS_ACTI_01 = MSG_BASIC_NUMBER + 0x1401;
    public static final int MSG_RETR_PASS_ACTI_02 = MSG_BASIC_NUMBER + 0x1402;
    /** 个人中心 */
    public static final int MSG_HOME_SETT_ACTI_03 = MSG_BASIC_NUMBER + 0xF03;
    /**
     * Declared after 03 but valued by its own offset (0xF01), so declaration order has no effect.
     */
    public static final int MSG_HOME_SETT_ACTI_01 = MSG_BASIC_NUMBER + 0xF01;
    public static final int MSG_HOME_SETT_ACTI_02 = MSG_BASIC_NUMBER + 0xF02;
    /** 意见反馈 */
    public static final int MSG_FEED_BACK_ACTI_01 = MSG_BASIC_NUMBER + 0xC01;
    /**
     * Only 01 and 03 exist in the feedback group; offset 0xC02 is taken by no constant here.
     */
    public static final int MSG_FEED_BACK_ACTI_03 = MSG_BASIC_NUMBER + 0xC03;
    /** 寻找考试 */
    public static final int MSG_FIND_EXAM_ACTI_01 = MSG_BASIC_NUMBER + 0x801;

    /** 每日特训答题列表 */
    public static final int MSG_DAILY_SET_ACTI_01 = MSG_BASIC_NUMBER + 0x1901;
    public static final int MSG_DAILY_SET_ACTI_02 = MSG_BASIC_NUMBER + 0x1902;
    public static final int MSG_DAILY_SET_ACTI_03 = MSG_BASIC_NUMBER + 0x1903;

    /** 专项练习 */

    public static final int MSG_KNOW_STRE_ACTI_01 = MSG_BASIC_NUMBER + 0x1001;

    /** 离线缓存页面 */

    public static final int MSG_OFFLINE_ACTI_01 = MSG_BASIC_NUMBER + 0x1E01;
    public static final int MSG_OFFLINE_ACTI_02 = MSG_BASIC_NUMBER + 0x1E02;
    public static final int MSG_OFFLINE_ACTI_04 = MSG_BASIC_NUMBER + 0x1E04;
    /**
     * Declared after 04, yet 0x1E03 is still below 0x1E04, since each value comes only from its
     * own offset.
     */
    public static final int MSG_OFFLINE_ACTI_03 = MSG_BASIC_NUMBER + 0x1E03;
    public static final int MSG_OFFLINE_ACTI_05 = MSG_BASIC_NUMBER + 0x1E05;

    /** 消息 */
    public static final int MSG_MESS_ACTI_01 = MSG_BASIC_NUMBER + 0x1101;
    public static final int MSG_MESS_ACTI_02 = MSG_BASIC_NUMBER + 0x1102;

    /** mainactivity 消息 adapter */
    public static final int MSG_MAIN_TO_MESS_ADAP_01 = MSG_BASIC_NUMBER + 0xA01;

    /** 登录 */
    public static final int MSG_LOGI_ACTI_02 = MSG_BASIC_NUMBER + 0x1602;
    public static final int MSG_LOGI_ACTI_03 = MSG_BASIC_NUMBER + 0x1603;
    public static final int MSG_LOGI_ACTI_04 = MSG_BASIC_NUMBER + 0x1604;
    public static final int MSG_LOGI_ACTI_05 = MSG_BASIC_NUMBER + 0x1605;

    /** 忘记密码重置电话 */
    public static final int MSG_RESET_PHONE_ACTI_01 = MSG_BASIC_NUMBER + 0x1C04;
    /**
     * Phone-reset codes continue group 0x1C after the e-mail codes 0x1C01 to 0x1C03, so the two
     * screens share a high byte but no value.
     */
    public static final int MSG_RESET_PHONE_ACTI_02 = MSG_BASIC_NUMBER + 0x1C05;
    public static final int MSG_RESET_PHONE_ACTI_03 = MSG_BASIC_NUMBER + 0x1C06;
    public static final int MSG_RESET_PHONE_ACTI_04 = MSG_BASIC_NUMBER + 0x1C07;

    /** 忘记密码邮箱 */
    public static final int MSG_REGI_EMAIL_ACTI_01 = MSG_BASIC_NUMBER + 0x1C01;
    public static final int MSG_REGI_EMAIL_ACTI_02 = MSG_BASIC_NUMBER + 0x1C02;
    public static final int MSG_REGI_EMAIL_ACTI_03 = MSG_BASIC_NUMBER + 0x1C03;

    /** 注册手机号 */
    public static final int MSG_REGI_PHONE_ACTI_01 = MSG_BASIC_NUMBER + 0x1B01;
    public static final int MSG_REGI_PHONE_ACTI_02 = MSG_BASIC_NUMBER + 0x1B02;
    public static final int MSG_REGI_PHONE_ACTI_03 = MSG_BASIC_NUMBER + 0x1B03;
    public static final int MSG_REGI_PHONE_ACTI_04 = MSG_BASIC_NUMBER + 0x1B04;
    public static final int MSG_REGI_PHONE_ACTI_05 = MSG_BASIC_NUMBER + 0x1B05;
    public static final int MSG_REGI_PHONE_ACTI_06 = MSG_BASIC_NUMBER + 0x1B06;

    /** 注册 */
    public static final int MSG_REGI_ACTI_01 = MSG_BASIC_NUMBER + 0x1301;
    public static final int MSG_REGI_ACTI_02 = MSG_BASIC_NUMBER + 0x1302;
    public static final int MSG_REGI_ACTI_03 = MSG_BASIC_NUMBER + 0x1303;

    /** 真题演练模块 */
    public static final int MSG_REALQUESTION_LIST_ACTI_01 = MSG_BASIC_NUMBER + 0x2201;
    public static final int MSG_REALQUESTION_LIST_ACTI_02 = MSG_BASIC_NUMBER + 0x2202;
    public static final int MSG_REALQUESTION_LIST_ACTI_03 = MSG_BASIC_NUMBER + 0x2203;
    public static final int MSG_REALQUESTION_LIST_ACTI_04 = MSG_BASIC_NUMBER + 0x2204;
    public static final int MSG_REALQUESTION_LIST_ACTI_05 = MSG_BASIC_NUMBER + 0x2205;
    public static final int MSG_REALQUESTION_LIST_ACTI_06 = MSG_BASIC_NUMBER + 0x2206;
    
    /** 考试列表 */
    public static final int MSG_EXAM_LIST_ADAP_01 = MSG_BASIC_NUMBER + 0x000101;
    /**
     * The offsets 0x000101 and 0x000102 give 0xA101 and 0xA102; the leading zeros change nothing,
     * and the group's high byte is 0x01.
     */
    public static final int MSG_EXAM_LIST_ADAP_02 = MSG_BASIC_NUMBER + 0x000102;

    
    /** 报告 */
    public static final int MSG_REPO_ACTI_02 = MSG_BASIC_NUMBER + 0x1702;
    public static final int MSG_REPO_ACTI_03 = MSG_BASIC_NUMBER + 0x1703;
    public static final int MSG_REPO_ACTI_04 = MSG_BASIC_NUMBER + 0x1704;
    
    /** 自定义考试房间 */
    public static final int MSG_ROOM_NUMB_ACTI_02 = MSG_BASIC_NUMBER + 0x1502;
    /**
     * The room group 0x15 defines only suffixes 02, 05 and 07.
     */
    public static final int MSG_ROOM_NUMB_ACTI_05 = MSG_BASIC_NUMBER + 0x1505;
    public static final int MSG_ROOM_NUMB_ACTI_07 = MSG_BASIC_NUMBER + 0x1507;

    /** 答题模块 */
    public static final int MSG_SLIDEPAGE_QUES_ACTI_01 = MSG_BASIC_NUMBER + 0x2001;

    /**
     * The answer module spans adjacent groups: 0x1F here, 0x20 for question codes and 0x21 for
     * answer codes.
     */
    public static final int MSG_SLIDEPAGE_ACTI_01 = MSG_BASIC_NUMBER + 0x1F01;

    public static final int MSG_SLIDEPAGE_ANSW_ACTI_01 = MSG_BASIC_NUMBER + 0x2101;
    public static final int MSG_SLIDEPAGE_ANSW_ACTI_02 = MSG_BASIC_NUMBER + 0x2102;
    public static final int MSG_SLIDEPAGE_ANSW_ACTI_03 = MSG_BASIC_NUMBER + 0x2103;
    public static final int MSG_SLIDEPAGE_ANSW_ACTI_04 = MSG_BASIC_NUMBER + 0x2104;
    
    /**  卡片课 */
    public static final int MSG_COURSE_CENTER_ACT_01 = MSG_BASIC_NUMBER + 0x3401;
    public static final int MSG_COURSE_CENTER_ACT_02 = MSG_BASIC_NUMBER + 0x3402;
    
    /** (获取估分报告点击估分列表项， 获取答题卡请求按钮 )扫描页面 */
    public static final int MSG_SUBMIT_SHEETCARD_APPLY_02 = MSG_BASIC_NUMBER + 0x3102;

    /**
     * Scan-related codes are spread over groups 0x30, 0x31 and 0x32 rather than sharing one group.
     */
    public static final int MSG_SHEETCARD_APPLY_01 = MSG_BASIC_NUMBER + 0x3001;

    /**
     * Shares group 0x32 with 0x3203 below, which is declared later but is numerically smaller.
     */
    public static final int MSG_SCAN_ANALYSIS_APPLY_02 = MSG_BASIC_NUMBER + 0x3204;
    
    //自定义考试调用扫描页面的标识
    public static final int MSG_SCAN_SHEETCARD_APPLY_01 = MSG_BASIC_NUMBER + 0x3203;

    /** 超级联赛 */
    public static final int MSG_SUPERLEAGUE_APPLY_01 = MSG_BASIC_NUMBER + 0x2901;
    public static final int MSG_SUPERLEAGUE_APPLY_02 = MSG_BASIC_NUMBER + 0x2902;
    public static final int MSG_SUPERLEAGUE_APPLY_03 = MSG_BASIC_NUMBER + 0x2903;
    public static final int MSG_SUPERLEAGUE_APPLY_04 = MSG_BASIC_NUMBER + 0x2904;
    /**
     * This report code sits in group 0x35 beside the match-name code 0x3501, not in group 0x29
     * with the other super-league codes; at 0xA000 + 0x3502 = 54530 it is the largest value here.
     */
    public static final int MSG_SUPERLEAGUE_REPORT_ACTI_01 = MSG_BASIC_NUMBER + 0x3502;
    
    /**赛事名称传参**/
    public static final int MSG_SUPERLEAGUE_USERNAME_ACTI_01 = MSG_BASIC_NUMBER + 0x3501;
    /**启动主页面传userinfo参**/
    public static final int MSG_SUPERLEAGUE_USERINFO_ACTI_01 = MSG_BASIC_NUMBER + 0x2701;
    /**
     * User-info codes use group 0x27, so this one is 0xA000 + 0x2702 = 0xC702 (50946).
     */
    public static final int MSG_SUPERLEAGUE_USERINFO_ACTI_02 = MSG_BASIC_NUMBER + 0x2702;
    
    /** 模考报告页面 */
    public static final int MSG_MOCK_RESULT_ACTI_01 = MSG_BASIC_NUMBER + 0x2601;
    public static final int MSG_MOCK_RESULT_ACTI_02 = MSG_BASIC_NUMBER + 0x2602;

    /** 考分学科详情 */
    public static final int MSG_ESTSCORE_POINT_ACTI_01 = MSG_BASIC_NUMBER + 0x2501;
    public static final int MSG_ESTSCORE_POINT_ACTI_02 = MSG_BASIC_NUMBER + 0x2502;

    /** 估分页面 */
    public static final int MSG_ESTSCORE_LIST_ACTI_01 = MSG_BASIC_NUMBER + 0x2401;
    public static final int MSG_ESTSCORE_LIST_ACTI_02 = MSG_BASIC_NUMBER + 0x2402;
    public static final int MSG_ESTSCORE_LIST_ACTI_03 = MSG_BASIC_NUMBER + 0x2403;
    public static final int MSG_ESTSCORE_LIST_ACTI_04 = MSG_BASIC_NUMBER + 0x2404;

    /** 真题演练模考点 */
    public static final int MSG_MOCK_POINT_ACTI_01 = MSG_BASIC_NUMBER + 0x2301;
    public static final int MSG_MOCK_POINT_ACTI_02 = MSG_BASIC_NUMBER + 0x2302;

    /** 学习详情 */
    public static final int MSG_HOME_PAGE_ADAPTER_ACTI_01 = MSG_BASIC_NUMBER + 0xE01;
    /**
     * Home-page adapter codes use group 0x0E, next to the home-page activity's group 0x0D below.
     */
    public static final int MSG_HOME_PAGE_ADAPTER_ACTI_02 = MSG_BASIC_NUMBER + 0xE02;
    public static final int MSG_HOME_PAGE_ADAPTER_ACTI_03 = MSG_BASIC_NUMBER + 0xE03;
    public static final int MSG_HOME_PAGE_ADAPTER_ACTI_04 = MSG_BASIC_NUMBER + 0xE04;
    public static final int MSG_HOME_PAGE_ADAPTER_ACTI_05 = MSG_BASIC_NUMBER + 0xE05;
    public static final int MSG_HOME_PAGE_ADAPTER_ACTI_06 = MSG_BASIC_NUMBER + 0xE06;

    /**
     * Listed first but valued 0xAD0F, above the 0xD01 to 0xD09 run that follows.
     */
    public static final int MSG_HOME_PAGE_ACTI_15 = MSG_BASIC_NUMBER + 0xD0F;
    public static final int MSG_HOME_PAGE_ACTI_01 = MSG_BASIC_NUMBER + 0xD01;
    public static final int MSG_HOME_PAGE_ACTI_02 = MSG_BASIC_NUMBER + 0xD02;
    public static final int MSG_HOME_PAGE_ACTI_03 = MSG_BASIC_NUMBER + 0xD03;
    public static final int MSG_HOME_PAGE_ACTI_04 = MSG_BASIC_NUMBER + 0xD04;
    public static final int MSG_HOME_PAGE_ACTI_05 = MSG_BASIC_NUMBER + 0xD05;
    public static final int MSG_HOME_PAGE_ACTI_06 = MSG_BASIC_NUMBER + 0xD06;
    public static final int MSG_HOME_PAGE_ACTI_07 = MSG_BASIC_NUMBER + 0xD07;
    public static final int MSG_HOME_PAGE_ACTI_08 = MSG_BASIC_NUMBER + 0xD08;
    public static final int MSG_HOME_PAGE_ACTI_09 = MSG_BASIC_NUMBER + 0xD09;

    /** 每日一练 */
    public static final int MSG_DAILY_ACTI_02 = MSG_BASIC_NUMBER + 0x1802;
    public static final int MSG_DAILY_ACTI_03 = MSG_BASIC_NUMBER + 0x1803;

    /**
     * No group comment marks these two; they use group 0x12, apart from the daily codes' group
     * 0x18 above.
     */
    public static final int MSG_PRED_EXER_ACTI_01 = MSG_BASIC_NUMBER + 0x1201;
    public static final int MSG_PRED_EXER_ACTI_02 = MSG_BASIC_NUMBER + 0x1202;

    /** 私信内容页 */
    public static final int MSG_SPL_ACTI_01 = MSG_BASIC_NUMBER + 0x1D01;
    /**
     * Private-message codes take group 0x1D, giving 0xA000 + 0x1D02 = 0xBD02 here.
     */
    public static final int MSG_SPL_ACTI_02 = MSG_BASIC_NUMBER + 0x1D02;
}
