/*
 * Serializable holder of one course's download data and its lesson list, passed between screens
 * and filled by SQLiteHelper. readCourse sets the scalar fields and the decoded picture from the
 * course table. The caller then attaches the lessons, and getAllFinishedCourses also overwrites
 * totalNum with the number of lessons it attached.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.List;

/**
 * A course whose recorded lessons are downloaded, with its lessons (lists). Passed between the
 * download screens as an extra and stored by SQLiteHelper.
 */
public class DownLoadCourse implements Serializable {

    /**
     * Same key as DownLoadCourseware.course_ID and the course table's primary key; insertDB and
     * readCourse match on it.
     */
    private String course_ID;
    private String course_name;
    private String course_type;
    private String teacher;
    private String imageURL;
    /**
     * Read from the course row, but getAllFinishedCourses replaces it with the count of finished
     * lessons it grouped, e.g. 3 when 3 of 10 are downloaded.
     */
    private int totalNum;
    private int changeStatus;
    private List<DownLoadCourseware> lists;
    /**
     * Transient because a Drawable cannot be serialized, so a copy received through an extra has
     * it null.
     */
    private transient Drawable image;
    /**
     * SQLiteHelper neither stores nor reads this flag; it lives only on the object.
     */
    private boolean select;

    public String getCourse_ID() {
        return course_ID;
    }

    public void setCourse_ID(String course_ID) {
        this.course_ID = course_ID;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    public List<DownLoadCourseware> getLists() {
        return lists;
    }

    public void setLists(List<DownLoadCourseware> lists) {
        this.lists = lists;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
