// Stand-in for the Gensee VOD downloader (not served by any registry): keeps the download list and reports to the OnDownloadListener; a queued download copies the VOD's file from the replacement server (URLConfigure.API_URL + "vod/file/<id>") to <dir>/<id>.mp4 with plain HTTP, reporting onDLPrepare, onDLStart, onDLPosition (percent) and onDLFinish (the file path); a VOD the server does not have reports onDLError and stays in the list as stopped. Callbacks arrive later on the main thread.
package com.gensee.download;

import cn.solnevik.net.URLConfigure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {

    /** onDLError code: the VOD content could not be fetched. */
    private static final int ERR_NO_SOURCE = 1;
    private static final int STATUS_PREPARE = -1;
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_FINISHED = 2;
    private static final int STATUS_STOPPED = 4;

    public interface OnDownloadListener {

        default void onDLPrepare(String downLoadId) {
        }

        default void onDLStart(String downLoadId) {
        }

        default void onDLPosition(String downLoadId, int percent) {
        }

        default void onDLFinish(String downLoadId, String localPath) {
        }

        default void onDLStop(String downLoadId) {
        }

        default void onDLError(String downLoadId, int errorCode) {
        }
    }

    private static VodDownLoader sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<VodDownLoadEntity> mList = new ArrayList<VodDownLoadEntity>();
    private OnDownloadListener mListener;
    private String mDir;
    private boolean mAutoDownloadNext;

    private VodDownLoader() {
    }

    public static synchronized VodDownLoader instance(Context context, OnDownloadListener listener, String dir) {
        if (sInstance == null) {
            sInstance = new VodDownLoader();
        }
        sInstance.mListener = listener;
        sInstance.mDir = dir;
        return sInstance;
    }

    public synchronized List<VodDownLoadEntity> getDownloadList() {
        return new ArrayList<VodDownLoadEntity>(mList);
    }

    public void setAutoDownloadNext(boolean auto) {
        mAutoDownloadNext = auto;
    }

    /** Goes on with the queued downloads (those still preparing). */
    public synchronized void download() {
        for (VodDownLoadEntity e : mList) {
            if (e.getnStatus() == STATUS_PREPARE) {
                start(e);
            }
        }
    }

    public synchronized void download(String downLoadId) {
        VodDownLoadEntity entity = find(downLoadId);
        if (entity == null) {
            entity = new VodDownLoadEntity(downLoadId);
            mList.add(entity);
        }
        if (entity.getnStatus() != STATUS_FINISHED) {
            start(entity);
        }
    }

    public synchronized void stop(final String downLoadId) {
        VodDownLoadEntity entity = find(downLoadId);
        if (entity == null || entity.getnStatus() == STATUS_FINISHED) {
            return;
        }
        entity.setStatus(STATUS_STOPPED, 1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDLStop(downLoadId);
                }
            }
        });
    }

    /** Removes the download from the list and its file from disk. */
    public synchronized void delete(String downLoadId) {
        VodDownLoadEntity entity = find(downLoadId);
        if (entity != null) {
            entity.setStatus(STATUS_STOPPED, 1);
            mList.remove(entity);
        }
        if (mDir != null) {
            new File(mDir, downLoadId + ".mp4").delete();
        }
    }

    public synchronized void delete(List<String> downLoadIds) {
        for (String id : downLoadIds) {
            delete(id);
        }
    }

    public synchronized void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
    }

    private void start(final VodDownLoadEntity entity) {
        entity.setStatus(STATUS_PREPARE, 0);
        final String id = entity.getDownLoadId();
        final String dir = mDir;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDLPrepare(id);
                }
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                fetch(entity, id, dir);
            }
        }, "vod-download-" + id).start();
    }

    /** Copies the VOD file from the replacement server to dir/id.mp4, reporting start, percent and end. */
    private void fetch(final VodDownLoadEntity entity, final String id, String dir) {
        File file = new File(dir, id + ".mp4");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(URLConfigure.API_URL + "vod/file/" + id).openConnection();
            if (c.getResponseCode() != 200) {
                throw new IOException("HTTP " + c.getResponseCode());
            }
            long length = c.getContentLength();
            synchronized (this) {
                entity.setStatus(STATUS_DOWNLOADING, 0);
                entity.setLength(length);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onDLStart(id);
                    }
                }
            });
            InputStream in = c.getInputStream();
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int n;
            try {
                while ((n = in.read(buf)) > 0) {
                    synchronized (this) {
                        if (entity.getnStatus() != STATUS_DOWNLOADING) {
                            return;
                        }
                    }
                    out.write(buf, 0, n);
                    done += n;
                    final int percent = length > 0 ? (int) (done * 100 / length) : 0;
                    synchronized (this) {
                        entity.setPercent(percent);
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.onDLPosition(id, percent);
                            }
                        }
                    });
                }
            } finally {
                in.close();
                out.close();
            }
            synchronized (this) {
                entity.setStatus(STATUS_FINISHED, 0);
            }
            final String path = file.getAbsolutePath();
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onDLFinish(id, path);
                    }
                }
            });
        } catch (IOException e) {
            synchronized (this) {
                entity.setStatus(STATUS_STOPPED, 1);
            }
            post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onDLError(id, ERR_NO_SOURCE);
                    }
                }
            });
        }
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }

    private VodDownLoadEntity find(String downLoadId) {
        for (VodDownLoadEntity e : mList) {
            if (e.getDownLoadId().equals(downLoadId)) {
                return e;
            }
        }
        return null;
    }
}
