package com.solnevik.main.ui.mvpmodel.zhibo;

/**
 * Reply to taking a free course: {code, message}; 1000000 done, -6 the course is offline.
 */
public class FreeOrderBean {

    public int code;
    public String message;
}
