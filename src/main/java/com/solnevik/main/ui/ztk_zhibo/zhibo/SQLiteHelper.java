/*
 * Keeps download bookkeeping in two SQLite tables, course and courseware, linked by course_id,
 * behind a lazily created process-wide instance. insertDB upserts a course together with one
 * lesson, and the update methods then change single lesson columns by download_id. Reads build
 * lessons through queryWares and courses through readCourse, which decodes the stored picture.
 * Every read, write and delete method is synchronized on the instance, so calls from different
 * threads run one at a time. Deletes end in dropEmptyCourse, so removing a course's last lesson
 * also removes its course row.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.sydaren.UbbApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The local database of course downloads (UniApplication.getSqLiteHelper()): one row per course
 * (name, type, teacher, picture) and one per lesson (DownLoadCourseware: status, progress, size,
 * file, last played position). Status 2 means the lesson is downloaded. A course row goes when its
 * last lesson is deleted.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Raising DB_VERSION runs onUpgrade, which drops both tables and with them every stored
     * download record.
     */
    private static final String DB_NAME = "course_download.db";
    private static final int DB_VERSION = 1;
    private static final String T_COURSE = "course";
    private static final String T_WARE = "courseware";
    /**
     * down_status value of a downloaded lesson; callers that pass the status as a string use "2"
     * for the same meaning.
     */
    private static final int FINISHED = 2;

    /**
     * Created on the first getInstance with the application context, so it holds no Activity.
     */
    private static SQLiteHelper instance;

    /**
     * Synchronized so two threads racing on the first call cannot create two helpers over the same
     * database file.
     */
    public static synchronized SQLiteHelper getInstance() {
        if (instance == null) {
            instance = new SQLiteHelper(UbbApplication.getContext());
        }
        return instance;
    }

    private SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // course_id is the primary key, so insertDB's update-then-insert keeps one row per course;
        // image holds encoded picture bytes that toDrawable decodes.
        db.execSQL("CREATE TABLE " + T_COURSE + " (course_id TEXT PRIMARY KEY, course_name TEXT, course_type TEXT,"
                + " teacher TEXT, image_url TEXT, image BLOB, total_num INTEGER)");
        // download_id is the primary key. course_id is a plain column with no foreign key, so
        // course rows are removed only through dropEmptyCourse.
        db.execSQL("CREATE TABLE " + T_WARE + " (download_id TEXT PRIMARY KEY, course_id TEXT, subject_id TEXT,"
                + " subject_name TEXT, domain TEXT, live_id TEXT, password TEXT, course_num INTEGER,"
                + " down_status INTEGER, play_progress INTEGER, play_duration INTEGER, duration INTEGER,"
                + " space INTEGER, play_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No data is migrated: an upgrade leaves two empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + T_COURSE);
        db.execSQL("DROP TABLE IF EXISTS " + T_WARE);
        onCreate(db);
    }

    /**
     * Stores the course and its lesson at position as a download task with the given status and
     * lesson number; a lesson already stored keeps its progress.
     */
    public synchronized void insertDB(DownLoadCourse course, int position, int status, byte[] image, int courseNum) {
        // position must be a valid index into course.getLists(), or get throws before anything is
        // written.
        DownLoadCourseware ware = course.getLists().get(position);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues c = new ContentValues();
        c.put("course_id", course.getCourse_ID());
        c.put("course_name", course.getCourse_name());
        c.put("course_type", course.getCourse_type());
        c.put("teacher", course.getTeacher());
        c.put("image_url", course.getImageURL());
        // Leaving image out of the values keeps a picture stored earlier when this call has none
        // to give.
        if (image != null) {
            c.put("image", image);
        }
        c.put("total_num", course.getTotalNum());
        // Update first and insert only when no row matched. A known course gets its details
        // refreshed, e.g. a new teacher name, with no duplicate-key failure.
        if (db.update(T_COURSE, c, "course_id=?", new String[]{course.getCourse_ID()}) == 0) {
            db.insert(T_COURSE, null, c);
        }
        ContentValues w = new ContentValues();
        w.put("download_id", ware.getDownload_ID());
        w.put("course_id", course.getCourse_ID());
        w.put("subject_id", ware.getSubject_ID());
        w.put("subject_name", ware.getSubject_name());
        w.put("domain", ware.getDomain());
        w.put("live_id", ware.getLiveID());
        w.put("password", ware.getPassword());
        w.put("course_num", courseNum);
        w.put("down_status", status);
        // Progress, played position, length and size are put only after the update matched
        // nothing. Re-queuing a known lesson therefore changes its status and number but keeps,
        // e.g., play_progress 40 and its space. A new lesson starts with all four at 0.
        if (db.update(T_WARE, w, "download_id=?", new String[]{ware.getDownload_ID()}) == 0) {
            w.put("play_progress", 0);
            w.put("play_duration", 0);
            w.put("duration", 0);
            w.put("space", 0);
            db.insert(T_WARE, null, w);
        }
    }

    /** All stored lessons of the course, in lesson order. */
    public synchronized List<DownLoadCourseware> getCoursewares(String courseId) {
        return queryWares("course_id=?", new String[]{courseId});
    }

    /** Lessons of every course whose status is not the given one ("2": all not yet downloaded). */
    public synchronized List<DownLoadCourseware> getDowningCoursewares(String status) {
        // Uses <> so every status other than the given one matches; rows come sorted by course,
        // then lesson number, across all courses.
        return queryWares("down_status<>?", new String[]{status});
    }

    /** Lessons of the course with the given status ("2": the downloaded ones). */
    public synchronized List<DownLoadCourseware> getDownedCourseware(String courseId, String status) {
        return queryWares("course_id=? AND down_status=?", new String[]{courseId, status});
    }

    /** Courses with at least one downloaded lesson; each holds only its downloaded lessons. */
    public synchronized List<DownLoadCourse> getAllFinishedCourses() {
        // Rows arrive sorted by course_id and the LinkedHashMap keeps first-seen order, so courses
        // come out ordered by id with their lessons ordered by number.
        List<DownLoadCourseware> wares = queryWares("down_status=?", new String[]{String.valueOf(FINISHED)});
        Map<String, List<DownLoadCourseware>> byCourse = new LinkedHashMap<String, List<DownLoadCourseware>>();
        for (DownLoadCourseware ware : wares) {
            List<DownLoadCourseware> list = byCourse.get(ware.getCourse_ID());
            if (list == null) {
                list = new ArrayList<DownLoadCourseware>();
                byCourse.put(ware.getCourse_ID(), list);
            }
            list.add(ware);
        }
        List<DownLoadCourse> courses = new ArrayList<DownLoadCourse>();
        for (Map.Entry<String, List<DownLoadCourseware>> entry : byCourse.entrySet()) {
            // Lessons whose course row is missing are skipped; totalNum then becomes the number of
            // finished lessons attached, e.g. 3 when 3 of 10 are downloaded.
            DownLoadCourse course = readCourse(entry.getKey());
            if (course != null) {
                course.setLists(entry.getValue());
                course.setTotalNum(entry.getValue().size());
                courses.add(course);
            }
        }
        return courses;
    }

    /** The course with its downloaded lessons, or null when it is not stored. */
    public synchronized DownLoadCourse getCourse(String courseId) {
        DownLoadCourse course = readCourse(courseId);
        if (course != null) {
            // The attached list holds only finished lessons, while totalNum keeps the value stored
            // in the course row.
            course.setLists(getDownedCourseware(courseId, String.valueOf(FINISHED)));
        }
        return course;
    }

    public synchronized void upDateDLStatus(String downloadId, int status) {
        ContentValues v = new ContentValues();
        v.put("down_status", status);
        getWritableDatabase().update(T_WARE, v, "download_id=?", new String[]{downloadId});
    }

    /** Sets the status and the local file of a lesson (status 2 when its download finished). */
    public synchronized void upDateDLStatus(String downloadId, int status, String playPath) {
        // Writing play_progress 100 together with the path records the download as complete,
        // whatever status is passed.
        ContentValues v = new ContentValues();
        v.put("down_status", status);
        v.put("play_path", playPath);
        v.put("play_progress", 100);
        getWritableDatabase().update(T_WARE, v, "download_id=?", new String[]{downloadId});
    }

    /** Stores the size in bytes and the length of a lesson. */
    public synchronized void upDateDLSpace(String downloadId, long space, int duration) {
        // Fills the size and length columns that insertDB started at 0.
        ContentValues v = new ContentValues();
        v.put("space", space);
        v.put("duration", duration);
        getWritableDatabase().update(T_WARE, v, "download_id=?", new String[]{downloadId});
    }

    /** Stores where playback of the lesson stopped. */
    public synchronized void upDatePlayProgress(String downloadId, int position) {
        // Only play_duration changes; down_status and play_progress stay as they were.
        ContentValues v = new ContentValues();
        v.put("play_duration", position);
        getWritableDatabase().update(T_WARE, v, "download_id=?", new String[]{downloadId});
    }

    public synchronized void deleteCourseware(String downloadId, String courseId) {
        // Removes only the database row; the file at play_path is not touched here.
        getWritableDatabase().delete(T_WARE, "download_id=?", new String[]{downloadId});
        dropEmptyCourse(courseId);
    }

    /** Deletes the course's lessons with the given status. */
    public synchronized void deleteCoursewares(String courseId, String status) {
        // E.g. status "2" removes a course's downloaded lessons; if no lessons in other statuses
        // remain, the course row goes too.
        getWritableDatabase().delete(T_WARE, "course_id=? AND down_status=?", new String[]{courseId, status});
        dropEmptyCourse(courseId);
    }

    /**
     * Counts the course's remaining lessons and deletes the course row only at zero; the cursor is
     * closed in finally, so an exception cannot leave it open.
     */
    private void dropEmptyCourse(String courseId) {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + T_WARE + " WHERE course_id=?", new String[]{courseId});
        try {
            if (c.moveToFirst() && c.getInt(0) == 0) {
                db.delete(T_COURSE, "course_id=?", new String[]{courseId});
            }
        } finally {
            c.close();
        }
    }

    private DownLoadCourse readCourse(String courseId) {
        // Returns null when no row has the id; the picture blob is decoded again on every call.
        Cursor c = getReadableDatabase().query(T_COURSE, null, "course_id=?", new String[]{courseId}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            DownLoadCourse course = new DownLoadCourse();
            course.setCourse_ID(c.getString(c.getColumnIndex("course_id")));
            course.setCourse_name(c.getString(c.getColumnIndex("course_name")));
            course.setCourse_type(c.getString(c.getColumnIndex("course_type")));
            course.setTeacher(c.getString(c.getColumnIndex("teacher")));
            course.setImageURL(c.getString(c.getColumnIndex("image_url")));
            course.setTotalNum(c.getInt(c.getColumnIndex("total_num")));
            course.setImage(toDrawable(c.getBlob(c.getColumnIndex("image"))));
            return course;
        } finally {
            c.close();
        }
    }

    private List<DownLoadCourseware> queryWares(String where, String[] args) {
        List<DownLoadCourseware> list = new ArrayList<DownLoadCourseware>();
        Map<String, Drawable> images = new LinkedHashMap<String, Drawable>();
        // Sorted by course_id, then course_num; getAllFinishedCourses relies on this order when it
        // groups lessons by course.
        Cursor c = getReadableDatabase().query(T_WARE, null, where, args, null, null, "course_id, course_num");
        try {
            while (c.moveToNext()) {
                DownLoadCourseware w = new DownLoadCourseware();
                w.setDownload_ID(c.getString(c.getColumnIndex("download_id")));
                w.setCourse_ID(c.getString(c.getColumnIndex("course_id")));
                w.setSubject_ID(c.getString(c.getColumnIndex("subject_id")));
                w.setSubject_name(c.getString(c.getColumnIndex("subject_name")));
                w.setDomain(c.getString(c.getColumnIndex("domain")));
                w.setLiveID(c.getString(c.getColumnIndex("live_id")));
                w.setPassword(c.getString(c.getColumnIndex("password")));
                w.setCourseNum(c.getInt(c.getColumnIndex("course_num")));
                w.setDown_status(c.getInt(c.getColumnIndex("down_status")));
                w.setPlay_progress(c.getInt(c.getColumnIndex("play_progress")));
                w.setPlay_duration(c.getInt(c.getColumnIndex("play_duration")));
                w.setDuration(c.getInt(c.getColumnIndex("duration")));
                w.setSpace(c.getLong(c.getColumnIndex("space")));
                w.setPlay_path(c.getString(c.getColumnIndex("play_path")));
                list.add(w);
            }
        } finally {
            c.close();
        }
        // Pictures are attached after the cursor is closed, with one readCourse per distinct
        // course cached in images. A course without a row caches null, so containsKey stops it
        // from being looked up again.
        for (DownLoadCourseware w : list) {
            if (!images.containsKey(w.getCourse_ID())) {
                DownLoadCourse course = readCourse(w.getCourse_ID());
                images.put(w.getCourse_ID(), course == null ? null : course.getImage());
            }
            w.setImage(images.get(w.getCourse_ID()));
        }
        return list;
    }

    /**
     * A null or empty blob gives no picture, and so do bytes BitmapFactory cannot decode; the
     * drawable is built with the application's resources.
     */
    private static Drawable toDrawable(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap == null ? null : new BitmapDrawable(UbbApplication.getContext().getResources(), bitmap);
    }
}
