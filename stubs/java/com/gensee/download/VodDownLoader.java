// Stand-in for the Gensee VOD downloader (not served by any registry): keeps the download list and reports to the OnDownloadListener; there is no VOD source here, so a queued download is prepared (onDLPrepare) and then fails (onDLError) and stays in the list as stopped, and nothing is written to disk. Callbacks arrive later on the main thread.
package com.gensee.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class VodDownLoader {

    /** onDLError code: the VOD content could not be fetched (no VOD source). */
    private static final int ERR_NO_SOURCE = 1;
    private static final int STATUS_PREPARE = -1;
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

    public synchronized void delete(String downLoadId) {
        VodDownLoadEntity entity = find(downLoadId);
        if (entity != null) {
            mList.remove(entity);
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
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDLPrepare(id);
                }
                synchronized (VodDownLoader.this) {
                    entity.setStatus(STATUS_STOPPED, 1);
                }
                if (mListener != null) {
                    mListener.onDLError(id, ERR_NO_SOURCE);
                }
            }
        });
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
