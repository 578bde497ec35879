package com.solnevik.main.ui.mvpmodel.zhibo;

/**
 * Reply to hiding, restoring or clearing courses and search words: {code, message}.
 */
public class CourseDiss {

    public int code;
    public String message;
}
