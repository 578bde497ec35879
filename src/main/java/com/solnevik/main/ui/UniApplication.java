package com.solnevik.main.ui;

import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.service.ServiceComponent;
import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadAssist;
import com.solnevik.main.ui.ztk_zhibo.zhibo.SQLiteHelper;
import com.sydaren.UbbApplication;

/**
 * The Application the newer screens ask for. The running application is
 * com.solnevik.basis.SolneVikBaseApplication, a subclass, so getInstance and getContext return it.
 * Holds the screen size (set by BaseApplication.setDevicePixel) and the signed-in user, the
 * exercise screen that is open (MoreActivity works on it), the services of the new API; starts
 * the course downloader and holds the course download database (getSqLiteHelper).
 */
public abstract class UniApplication extends UbbApplication {
    public static float widthScreen;
    public static float heightScreen;
    public static float widthScale;
    public static float heightScale;
    public static float densityScaled;

    public static int userId;
    public static String token = "";

    /** The exercise screen that is open; set by ExerciseActivity when it starts. */
    public ExerciseActivity exerciseActivity;

    private static UniApplication instance;
    private static ServiceComponent serviceComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DownLoadAssist.getInstance().init(this);
    }

    public static UniApplication getInstance() {
        return instance;
    }

    public static UniApplication getContext() {
        return instance;
    }

    public static synchronized ServiceComponent serviceComponent() {
        if (serviceComponent == null) {
            serviceComponent = new ServiceComponent();
        }
        return serviceComponent;
    }

    /** The course download database. */
    public static SQLiteHelper getSqLiteHelper() {
        return SQLiteHelper.getInstance();
    }

    public abstract void setDownloading(boolean down);
}
