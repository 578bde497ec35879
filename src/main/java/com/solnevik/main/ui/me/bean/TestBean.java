package com.solnevik.main.ui.me.bean;

/**
 * Share content the server hands out for a paper, a question, a report or a course:
 * {code, data:{title, desc, url}}; code 1000000 is success.
 */
public class TestBean {

    public long code;
    public String message;
    public Data data;

    public static class Data {
        public String title;
        public String desc;
        public String url;
    }
}
