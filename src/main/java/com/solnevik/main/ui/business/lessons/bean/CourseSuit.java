/*
 * Response wrapper pairing an integer code with a CourseSuitData payload.
 */
package com.solnevik.main.ui.business.lessons.bean;

/**
 * 套餐列表
 */

public class CourseSuit {
    public int code;
    public CourseSuitData data;
}
