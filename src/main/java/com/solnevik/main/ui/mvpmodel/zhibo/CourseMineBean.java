/*
 * Holds the reply shared by HttpService.getCourseMine, getMineSearch and getCourseDiss. Each
 * ResultBean is one course, and its NetClassId and orderId are the pair courseDiss and
 * recoverCourseDiss take to hide or restore it.
 */
package com.solnevik.main.ui.mvpmodel.zhibo;

import java.util.List;

/**
 * The user's courses: {code, data:{result:[{rid, NetClassId, title, Status, iszhibo, isSuit,
 * isStudyExpired, orderId}]}}.
 */
public class CourseMineBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<ResultBean> result;

        public static class ResultBean {
            public String rid;
            public String NetClassId;
            public String title;
            public int Status;
            public int iszhibo;
            public int isSuit;
            public int isStudyExpired;
            public String orderId;
        }
    }
}
