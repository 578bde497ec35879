/*
 * Plain holder for one child course entry: id, title, validity dates and length, all strings.
 */
package com.solnevik.main.ui.business.lessons.bean;

public class CourseSuitChild {
    public String rid;
    public String Title;
    public String StartDate;//有效开始日期
    public String EndDate;//有效结束日期
    public String TimeLength;//课程时长
}
