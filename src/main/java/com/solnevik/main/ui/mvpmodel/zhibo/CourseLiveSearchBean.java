package com.solnevik.main.ui.mvpmodel.zhibo;

import java.util.List;

/**
 * One page of a course search: {code, data:{next, result:[{rid, NetClassId, title, TeacherDesc,
 * ActualPrice, scaleimg, iszhibo, isBuy}]}}; next is 0 on the last page.
 */
public class CourseLiveSearchBean {

    public int code;
    public String message;
    public Data data;

    public static class Data {
        public int next;
        public List<Result> result;
    }

    public static class Result {
        public String rid;
        public String NetClassId;
        public String title;
        public String TeacherDesc;
        public String ActualPrice;
        public String scaleimg;
        public int iszhibo;
        public int isBuy;
    }
}
