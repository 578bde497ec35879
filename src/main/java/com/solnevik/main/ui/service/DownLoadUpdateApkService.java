/*
 * Downloads a file over HTTP to a local path and reports percent progress to an optional dialog.
 * The copy runs on the calling thread, while every dialog call is posted to the main looper. The
 * streams and the connection are released in the finally block, whether the copy ends normally or
 * throws.
 */
package com.solnevik.main.ui.service;

import android.os.Handler;
import android.os.Looper;

import com.solnevik.main.ui.arena.custom.CustomProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update APK. Called off the main thread; shows the given progress dialog with the
 * percent done and leaves dismissing it to the caller.
 */
public class DownLoadUpdateApkService {

    /**
     * Downloads url to the file path (its folder is created) and returns the file. Throws on any
     * network or file error.
     */
    public static File downloadFile(String url, String path, final CustomProgressDialog dialog) throws IOException {
        // Every dialog update is posted through this main-thread Handler in order, so "0%" and
        // show() run before any later percent message.
        final Handler main = new Handler(Looper.getMainLooper());
        if (dialog != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    dialog.setMessage("0%");
                    dialog.show();
                }
            });
        }
        File file = new File(path);
        File dir = file.getParentFile();
        // A false result from mkdirs becomes an IOException before any connection is opened; a
        // path with no parent folder skips this step.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(20000);
        InputStream in = null;
        OutputStream out = null;
        try {
            // Any status but 200, such as a redirect or 404, throws here, and the finally block
            // still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            // getContentLength gives -1 when the length is unknown; with total not above 0 the
            // file is still written, but no progress is posted.
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (dialog != null && total > 0) {
                    final int percent = (int) (done * 100 / total);
                    // Posting only on a change of the whole percent caps the messages near 100,
                    // however many 8 KB reads there are; e.g. 2,500,000 of 10,000,000 bytes gives
                    // 25.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setMessage(percent + "%");
                            }
                        });
                    }
                }
            }
            out.flush();
            return file;
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
    }
}
