package com.sydaren.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of the framework: the root (the app's external files folder, or its internal files
 * folder when there is no external storage) and the image cache under it, where the splash
 * pictures are kept. Both folders are created on first use.
 */
public class PathConfigure {

    private static PathConfigure instance;

    private final String mRootPath;
    private final String mImgCachePath;

    private PathConfigure(Context context) {
        File root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        mRootPath = root.getAbsolutePath();
        File img = new File(root, "imgcache");
        if (!img.exists()) {
            img.mkdirs();
        }
        mImgCachePath = img.getAbsolutePath();
    }

    public static synchronized PathConfigure getInstance(Context context) {
        if (instance == null) {
            instance = new PathConfigure(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public String getRootPath() {
        return mRootPath;
    }

    public String getImgCachePath() {
        return mImgCachePath;
    }
}
