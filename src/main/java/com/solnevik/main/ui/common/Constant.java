/*
 * Fixed resource IDs for the day and night themes, used as-is.
 */
package com.solnevik.main.ui.common;

public class Constant {

    public static final int RESOURCES_DAY_THEME = 2131296476;  //日间主题
    public static final int RESOURCES_NIGHTTHEME = 2131296497; //夜晚主题
}
