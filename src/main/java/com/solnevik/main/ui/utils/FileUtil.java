package com.solnevik.main.ui.utils;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Storage helpers of the offline course list: free and total space of the external storage,
 * and the saving of course pictures.
 */
public class FileUtil {

    private FileUtil() {
    }

    /** Free bytes on the external storage. */
    public static long getFreeDiskSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBytes();
    }

    /** Size in bytes of the external storage. */
    public static long getTotalDiskSpace() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getTotalBytes();
    }

    /** Where the picture of a downloaded course is kept. */
    public static String getDownloadCourseImagePath(String courseName) {
        File dir = new File(Environment.getExternalStorageDirectory(), "solnevik" + File.separator + "courseimg");
        String name = courseName == null ? "course" : courseName.replaceAll("[\\\\/:*?\"<>|]", "_");
        return new File(dir, name + ".jpg").getAbsolutePath();
    }

    /**
     * Writes the stream to the path (creating its folder) and closes the stream.
     *
     * @return the path, or null when writing failed
     */
    public static String saveImageFileRtPath(InputStream inputStream, String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
    }
}
