/*
 * Plain holder for the parent course entry: id, title, teacher description, validity dates and
 * length, all strings.
 */
package com.solnevik.main.ui.business.lessons.bean;

public class CourseSuitFather {
    public String rid;
    public String Title;
    public String TeacherDesc;//教师
    public String EndDate;//有效结束日期
    public String StartDate;
    public String TimeLength;//课程时长
}
