/*
 * Holds the reply of HttpService.getCourseInfo: the course header plus its live and recorded
 * lesson lists. Unlike CourseDetailBean, the price, length and user limit here are strings.
 */
package com.solnevik.main.ui.mvpmodel.zhibo;

import java.util.List;

/**
 * A course with its live and recorded lessons: {code, data:{CourseDetail:{...}, LiveCourse:[...],
 * RecordCourse:[...]}}; liveContent is the URL of the course page.
 */
public class VideoBean {

    /**
     * code is a long here, while every other bean in this package uses int.
     */
    public long code;
    public String message;
    public Data data;

    public static class Data {
        public CourseDetail CourseDetail;
        public List<LiveCourse> LiveCourse;
        /**
         * Recorded lessons reuse the LiveCourse type, so both lists carry the same fields.
         */
        public List<LiveCourse> RecordCourse;
    }

    public static class CourseDetail {
        public String rid;
        public String NetClassId;
        public String title;
        public String TeacherDesc;
        public String SubjectName;
        public String TypeName;
        public String ClassNo;
        public String ActualPrice;
        public String TimeLength;
        public int Status;
        public String scaleimg;
        public String startDate;
        public String endDate;
        public String limitUserCount;
        public String liveContent;
        public String descriptions;
        public int descriptionsType;
    }

    public static class LiveCourse {
        public String id;
        public String NetClassId;
        public String Title;
        public int Status;
        public String BeginTime;
        public String EndTime;
        public String JoinCode;
        /**
         * JoinPassword and joinPassword are two separate fields whose names differ only in case;
         * each is set on its own.
         */
        public String JoinPassword;
        public String joinPassword;
        public String domainName;
        public String roomNo;
        public String timeLength;
        public String webUrl;
    }
}
