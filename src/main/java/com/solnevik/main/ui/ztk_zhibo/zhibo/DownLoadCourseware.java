/*
 * Serializable record of one lesson's download task, mapped column by column to SQLiteHelper's
 * courseware table. insertDB creates the row with progress, played position, length and size at
 * zero. upDateDLStatus, upDateDLSpace and upDatePlayProgress later change single columns.
 * queryWares reads rows back sorted by course, then lesson number, and attaches the owning
 * course's picture.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One recorded lesson of a course as a download task. down_status: 0 not queued, -2 waiting,
 * 1 downloading, 4 paused, -1 failed, 2 finished. play_progress is the download percent, space the
 * size in bytes, duration the length and play_duration the last played position (ms), play_path
 * the local file once finished. Stored by SQLiteHelper.
 */
public class DownLoadCourseware implements Serializable {

    /**
     * Primary key of the courseware table; every SQLiteHelper update and delete of a single lesson
     * is addressed by it.
     */
    private String download_ID;
    /**
     * Links the lesson to its DownLoadCourse row; queries filter and group on it, and
     * dropEmptyCourse counts by it.
     */
    private String course_ID;
    private String subject_ID;
    private String subject_name;
    private String domain;
    private String liveID;
    private String password;
    /**
     * Lesson number within the course and the second sort key of queryWares.
     */
    private int courseNum;
    /**
     * SQLiteHelper compares this with its finished value 2 to split lessons still downloading from
     * downloaded ones.
     */
    private int down_status;
    /**
     * In SQLiteHelper only insertDB (0 for a new row) and upDateDLStatus with a path (100) write
     * this column.
     */
    private int play_progress;
    private int play_duration;
    private int duration;
    /**
     * A long, so sizes past the int limit of about 2.1 billion bytes still fit; it is stored in an
     * INTEGER column.
     */
    private long space;
    private String play_path;
    /**
     * Transient like the course picture; queryWares sets it from the owning course's stored image,
     * decoding it once per course.
     */
    private transient Drawable image;
    private boolean select;

    public String getDownload_ID() {
        return download_ID;
    }

    public void setDownload_ID(String download_ID) {
        this.download_ID = download_ID;
    }

    public String getCourse_ID() {
        return course_ID;
    }

    public void setCourse_ID(String course_ID) {
        this.course_ID = course_ID;
    }

    public String getSubject_ID() {
        return subject_ID;
    }

    public void setSubject_ID(String subject_ID) {
        this.subject_ID = subject_ID;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getLiveID() {
        return liveID;
    }

    public void setLiveID(String liveID) {
        this.liveID = liveID;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(int courseNum) {
        this.courseNum = courseNum;
    }

    public int getDown_status() {
        return down_status;
    }

    public void setDown_status(int down_status) {
        this.down_status = down_status;
    }

    public int getPlay_progress() {
        return play_progress;
    }

    public void setPlay_progress(int play_progress) {
        this.play_progress = play_progress;
    }

    public int getPlay_duration() {
        return play_duration;
    }

    public void setPlay_duration(int play_duration) {
        this.play_duration = play_duration;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSpace() {
        return space;
    }

    public void setSpace(long space) {
        this.space = space;
    }

    public String getPlay_path() {
        return play_path;
    }

    public void setPlay_path(String play_path) {
        this.play_path = play_path;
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
