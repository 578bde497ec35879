package com.solnevik.main.ui.mvpmodel.zhibo;

import java.util.List;

/**
 * Handouts of a course: {code, data:[{id, title, url}]}.
 */
public class HandoutBean {

    public int code;
    public String message;
    public List<Course> data;

    public static class Course {
        public int id;
        public String title;
        public String url;
    }
}
