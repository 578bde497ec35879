/*
 * Holds shared constants: request codes for runtime permission groups, small signed numbers, timer
 * message codes and file names for an update patch.
 */
package com.sydaren.common;

public class Constant {

    /**
     * Permission request codes run one after another from 0xa001 to 0xa009, one for each group, so
     * a result callback can tell them apart.
     */
    public static final int PERMISSION_STORAGE_REQUEST_CODE = 0xa001;
    public static final int PERMISSION_CAMERA_REQUEST_CODE = 0xa002;
    public static final int PERMISSION_SENSORS_REQUEST_CODE = 0xa003;
    public static final int PERMISSION_PHONE_REQUEST_CODE = 0xa004;
    public static final int PERMISSION_SMS_REQUEST_CODE = 0xa005;
    public static final int PERMISSION_CONTACTS_REQUEST_CODE = 0xa006;
    public static final int PERMISSION_CALENDAR_REQUEST_CODE = 0xa007;
    public static final int PERMISSION_LOCATION_REQUEST_CODE = 0xa008;
    public static final int PERMISSION_MICROPHONE_REQUEST_CODE = 0xa009;

    public static final int NORMAL_ZERO = 0;
    public static final int NUMBER_ONE = 1;
    public static final int NUMBER_TWO = 2;
    public static final int NUMBER_THREE = 3;
    public static final int NUMBER_FOUR = 4;
    public static final int NUMBER_FIVE = 5;
    public static final int NUMBER_SIX= 6;
    public static final int NUMBER_SEVEN= 7;
    public static final int NUMBER_EIGHT= 8;
    public static final int NUMBER_NINE= 9;
    public static final int NUMBER_TEN= 10;

    public static final int NEGATIVE_ONE = -1;
    public static final int NEGATIVE_TWO = -2;
    public static final int NEGATIVE_THREE = -3;
    public static final int NEGATIVE_FOUR = -4;
    public static final int NEGATIVE_FIVE = -5;
    public static final int NEGATIVE_SIX = -6;
    public static final int NEGATIVE_SEVEN = -7;
    public static final int NEGATIVE_EIGHT = -8;
    public static final int NEGATIVE_NINE = -9;
    public static final int NEGATIVE_TEN = -10;

    /**
     * 40960 equals 0xa000, which sits just below the permission request codes.
     */
    public static final int BASIC_NUMBER = 40960;

    /**
     * 与计时器相关的消息 上行计时开始 暂停   下行计时开始 暂停
     */
    public static final int MSG_DOWNTIME_START = 1;
    /**
     * The values don't follow the order they are declared in: down-timer start and pause are 1 and
     * 2, and up-timer start and pause are 3 and 4.
     */
    public static final int MSG_UPTIME_START = 3;
    public static final int MSG_DOWNTIME_PAUSE = 2;
    public static final int MSG_UPTIME_PAUSE = 4;

    //安装包相关
    public static final String PATCH_NAME="apk.patch";
    /**
     * Both values are plain file names without a directory part.
     */
    public static final String NEW_APK_NAME="newApk.apk";

}
