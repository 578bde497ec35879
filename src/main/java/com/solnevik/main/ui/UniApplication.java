package com.solnevik.main.ui;

import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadAssist;
import com.solnevik.main.ui.ztk_zhibo.zhibo.SQLiteHelper;
import com.sydaren.UbbApplication;

/**
 * The Application the newer screens ask for. The running application is
 * com.solnevik.basis.SolneVikBaseApplication, a subclass, so getInstance and getContext return it.
 * Holds the screen size (set by BaseApplication.setDevicePixel) and the signed-in user; starts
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

    private static UniApplication instance;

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

    public abstract void setDownloading(boolean down);

    public static SQLiteHelper getSqLiteHelper() {
        return SQLiteHelper.getInstance();
    }
}
