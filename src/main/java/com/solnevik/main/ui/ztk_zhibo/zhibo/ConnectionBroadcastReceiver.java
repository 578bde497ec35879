/*
 * Pauses or resumes courseware downloads according to the network state whenever a broadcast
 * arrives. onReceive reads the saved download id from the "downID" preferences, the "isNetWork"
 * flag from "proxy", and the downloading list from the SQLite helper into fields. It then calls
 * onPauseDownLoad or onStartDownLoad, both of which depend on those fields being freshly loaded.
 * Each path stops or starts downloads through DownLoadAssist's downloader and writes a new status
 * per id to the database.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.general.basis.Utility;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadAssist;

import java.util.List;

/**
 * 广播接受者判断网络状态实现断点续传
 *
 */
public class ConnectionBroadcastReceiver extends BroadcastReceiver {

    /**
     * Reloaded on every broadcast and may be overwritten and re-saved by onPauseDownLoad.
     */
    private String downId;
    private SharedPreferences.Editor editor;
    private List<DownLoadCourseware> downingCoursewares;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sPreferences = context.getSharedPreferences(
                "proxy", Context.MODE_PRIVATE);

        SharedPreferences sp = context.getSharedPreferences(
                "downID", Context.MODE_PRIVATE);
        editor = sp.edit();
        downId = sp.getString("downID", "");
        // While false, only Wi-Fi resumes downloads. While true, any connection does.
        boolean isNetWork = sPreferences.getBoolean("isNetWork", false);
        downingCoursewares = UniApplication.getSqLiteHelper().getDowningCoursewares("2");
        // Checked first, so no connection at all pauses downloads even when isNetWork is true.
        if (!NetUtils.isConnected(context)) {  //---- network disabled----

            onPauseDownLoad();

        } else if (!NetUtils.isWifi(context) && !(isNetWork)) {  //--WIFI is disabled,isNetWork is false--

            onPauseDownLoad();

        } else { //---wifi is abled,or isNetWork is true-----

            onStartDownLoad();
        }
    }

    /**
     * 网络断开时调用
     */
    private void onPauseDownLoad() {
        for (int i = 0; i < downingCoursewares.size(); i++) {
            // Entries whose status is neither -1 nor 1 are stopped and set to 4 right away. An
            // entry with -1 or 1 is instead remembered and saved as downId, so if several match,
            // the last one in the list wins.
            if ((downingCoursewares.get(i).getDown_status() != -1) && (downingCoursewares.get(i).getDown_status() != 1)) {
                DownLoadAssist.getInstance().getVodDownLoader().stop(downingCoursewares.get(i).getDownload_ID());
                UniApplication.getSqLiteHelper().upDateDLStatus(downingCoursewares.get(i).getDownload_ID(), 4);
            } else {
                downId = downingCoursewares.get(i).getDownload_ID();
                //---------- 存储下载课程ID-------------
                editor.putString("downID", downId);
                editor.commit();
            }
        }
        // The remembered id is stopped and set to 4 after the loop. An id kept from an earlier
        // broadcast is also stopped, even if it is no longer in the list.
        if (Utility.isAvailable(downId)) {
            //--------将下载的课程暂停下载------
            DownLoadAssist.getInstance().getVodDownLoader().stop(downId);
            UniApplication.getSqLiteHelper().upDateDLStatus(downId, 4);
        }
    }

    /**
     * 网络连接时调用
     */
    private void onStartDownLoad() {
        // The remembered id resumes first with status 1, and each other listed entry starts with
        // status -2. For example, with list [A, B] and downId A, A becomes 1 and B becomes -2.
        if (Utility.isAvailable(downId)) {
            // 将下载的课程开始下载----------
            DownLoadAssist.getInstance().getVodDownLoader().download(downId);
            UniApplication.getSqLiteHelper().upDateDLStatus(downId, 1);
        }
        for (int j = 0; j < downingCoursewares.size(); j++) {
            if (!(downingCoursewares.get(j).getDownload_ID()).equals(downId)) {
                //-------------可以开始下载的未下载课程------------
                DownLoadAssist.getInstance().getVodDownLoader().download(downingCoursewares.get(j).getDownload_ID());
                UniApplication.getSqLiteHelper().upDateDLStatus(downingCoursewares.get(j).getDownload_ID(), -2);
            }
        }
    }

}
