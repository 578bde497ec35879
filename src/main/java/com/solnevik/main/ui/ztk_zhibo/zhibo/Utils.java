package com.solnevik.main.ui.ztk_zhibo.zhibo;

/**
 * Countdowns of the course lists and the course detail: a number of seconds as
 * "days;hh;mm;ss", which the callers split on ";".
 */
public class Utils {
    public static String formatTime(long seconds) {
        if (seconds < 0)
            seconds = 0;
        return String.format("%d;%02d;%02d;%02d", seconds / 86400, seconds % 86400 / 3600,
                seconds % 3600 / 60, seconds % 60);
    }

    public static String formatTime(int seconds) {
        return formatTime((long) seconds);
    }
}
