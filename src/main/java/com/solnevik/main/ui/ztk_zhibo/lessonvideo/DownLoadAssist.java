/*
 * Runs video downloads as one shared instance that listens both to a VodDownLoader and to a
 * VodSite. init builds the downloader over a "fileDL" folder. onPrepareDL then asks a VodSite for
 * the video object; onVodObject requests its details, and onVodDetail stores the size and duration
 * in SQLite and queues the download. The downloader callbacks write status codes to SQLite (-1 on
 * prepare, 1 on start, 2 on finish, 4 on stop or error) and forward events to the optional
 * OnDLVodListener. init must run before any detail arrives, because onVodDetail uses the
 * downloader directly.
 */
package com.solnevik.main.ui.ztk_zhibo.lessonvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.solnevik.net.PathConfigure;

import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.solnevik.main.ui.UniApplication;

import java.io.File;
import java.util.List;

public class DownLoadAssist implements VodDownLoader.OnDownloadListener, VodSite.OnVodListener {

    /**
     * Marked volatile so that a thread passing the unlocked null check in getInstance sees a fully
     * built object.
     */
    private static volatile DownLoadAssist instance;
    private VodDownLoader mVodDownLoader;
    private OnDLVodListener mDLVodListener;
    private VodSite vodSite;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    public void setmDLVodListener(OnDLVodListener mDLVodListener) {
        this.mDLVodListener = mDLVodListener;
    }




    /**
     * The lock is taken only while no instance exists; the second null check inside it stops two
     * racing threads from each creating one.
     */
    public static DownLoadAssist getInstance() {
        if (instance == null) {
            synchronized (DownLoadAssist.class) {
                if (instance == null)
                    instance = new DownLoadAssist();
            }
        }
        return instance;
    }

    /**
     * Creates the folder under the configured root path when it is absent. download() with no id
     * is called before auto-download of the next item is turned on.
     */
    public synchronized void init(Context context) {
        File fileDL = new File(PathConfigure.getInstance(context).getRootPath(), "fileDL");
        if (!fileDL.exists()) {
            fileDL.mkdirs();
        }
        mVodDownLoader = VodDownLoader.instance(context, this, fileDL.getAbsolutePath());
        mVodDownLoader.download(); // 下载文件
        mVodDownLoader.setAutoDownloadNext(true);

    }

    /**
     * Login account and password are set empty; only the vod password and nickname identify the
     * viewer. Each call replaces vodSite, and onVodObject asks whichever site is held at that
     * moment.
     */
    public void onPrepareDL(Context context, String domain, String id, String password, String nickName) {
        InitParam vodParam = new InitParam();
        vodParam.setDomain(domain);
        vodParam.setLiveId(id);
        vodParam.setLoginAccount("");
        vodParam.setLoginPwd("");
        vodParam.setVodPwd(password);
        vodParam.setNickName(nickName);
        vodParam.setServiceType(ServiceType.ST_CASTLINE);
        vodSite = new VodSite(context);
        vodSite.setVodListener(this);
        vodSite.getVodObject(vodParam);
    }

    @Override
    public void onDLFinish(String id, String filePath) {
        UniApplication.getSqLiteHelper().upDateDLStatus(id, 2, filePath);
        if (mDLVodListener != null) {
            mDLVodListener.onDLFinished(id);
        }
    }

    @Override
    public void onDLPrepare(String id) {
        UniApplication.getSqLiteHelper().upDateDLStatus(id, -1);
        if (mDLVodListener != null) {
            mDLVodListener.onDLPrepare(id);
        }
        Log.v("onDLPrepare",id+"onDLPrepareonDLPrepare");
    }

    /**
     * Progress is only forwarded to the listener; nothing is written to the database.
     */
    @Override
    public void onDLPosition(String id, int position) {
        if (mDLVodListener != null) {
            mDLVodListener.onDLProgress(id, position);

        }
    }

    @Override
    public void onDLStart(String id) {
        UniApplication.getSqLiteHelper().upDateDLStatus(id, 1);
    }

    @Override
    public void onDLStop(String id) {
        UniApplication.getSqLiteHelper().upDateDLStatus(id, 4);
    }

    @Override
    public void onDLError(String id, int errorCode) {
        // Errors mark the download as stopped so it can be started again.
        UniApplication.getSqLiteHelper().upDateDLStatus(id, 4);
        if (mDLVodListener != null) {
            mDLVodListener.onDLNotification(errorCode);
        }
    }


    @Override
    public void onChatHistory(String arg0, List<ChatMsg> arg1, int arg2,
                              boolean arg3) {

    }


    @Override
    public void onQaHistory(String arg0, List<QAMsg> arg1, int arg2,
                            boolean arg3) {

    }

    /**
     * Errors are only logged: no listener is told, and no download starts for that request.
     */
    @Override
    public void onVodErr(int errorNum) {
        Log.v("VodErr", errorNum+"");
    }

    @Override
    public void onVodObject(String vodID) {
        vodSite.getVodDetail(vodID);
    }

    /**
     * Duration is cast to int before it is stored; the vod id then starts the download.
     */
    @Override
    public void onVodDetail(VodObject arg0) {
            UniApplication.getSqLiteHelper().upDateDLSpace(
                    arg0.getVodId(), arg0.getStorage(),
                    (int) arg0.getDuration());
        mVodDownLoader.download(arg0.getVodId());
    }

    /**
     * Afterwards getVodDownLoader returns null, and onVodDetail would fail until init runs again.
     */
    public void resetVodDownLoader(){
        mVodDownLoader.release();
        mVodDownLoader=null;
    }
    public VodDownLoader getVodDownLoader(){
        return  mVodDownLoader;
    }
    /**
     * Releases VodSite through its static method; the vodSite field still holds the last site.
     */
    public void resetVosite(){
        VodSite.release();

    }
}
