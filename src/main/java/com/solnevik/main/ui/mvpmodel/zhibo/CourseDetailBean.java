/*
 * Holds the reply of HttpService.getCourseDetail; the nested types mirror the JSON nesting, and
 * field names keep the reply's own case and spelling, such as TeacherName and
 * teacher_informatioin.
 */
package com.solnevik.main.ui.mvpmodel.zhibo;

/**
 * Sale details of a course: {code, data:{teacher_informatioin:{rid, title, TeacherName, ActualPrice,
 * isBuy, limitStatus, limitTimes, limitUserCount, studyDate, timeLength, total}}}.
 */
public class CourseDetailBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public TeacherInformatioinBean teacher_informatioin;
    }

    /**
     * This type declares ActualPrice and timeLength as int, where CourseLiveSearchBean and
     * VideoBean hold prices and lengths as String; limitTimes is the only long.
     */
    public static class TeacherInformatioinBean {
        public String rid;
        public String title;
        public String TeacherName;
        public int ActualPrice;
        public int isBuy;
        public int limitStatus;
        public long limitTimes;
        public int limitUserCount;
        public String studyDate;
        public int timeLength;
        public int total;

        /**
         * Each getter returns its public field as is, so reading the field directly gives the same
         * value.
         */
        public String getRid() {
            return rid;
        }

        public String getTitle() {
            return title;
        }

        public String getTeacherName() {
            return TeacherName;
        }

        public int getActualPrice() {
            return ActualPrice;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public int getLimitStatus() {
            return limitStatus;
        }

        public long getLimitTimes() {
            return limitTimes;
        }

        public int getLimitUserCount() {
            return limitUserCount;
        }

        public String getStudyDate() {
            return studyDate;
        }

        public int getTimeLength() {
            return timeLength;
        }

        public int getTotal() {
            return total;
        }
    }
}
