// Stand-in for the Gensee VOD site (not served by any registry): there is no VOD site to ask, so the VOD number in InitParam is taken as the VOD id (onVodObject; a missing number reports onVodErr(-107), "check the parameters"), and getVodDetail reports a VodObject that knows only that id. Callbacks arrive later on the main thread, to the listener set at that time.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.taskret.OnTaskRet;

import java.util.List;

public class VodSite {

    /** onVodErr code: the InitParam lacks a required value. */
    private static final int ERR_PARAM = -107;

    public interface OnVodListener {

        default void onVodObject(String vodId) {
        }

        default void onVodErr(int errCode) {
        }

        default void onVodDetail(VodObject vodObject) {
        }

        default void onChatHistory(String vodId, List<ChatMsg> chatMsgs) {
        }

        default void onChatHistory(String vodId, List<ChatMsg> chatMsgs, int pageIndex, boolean more) {
        }

        default void onQaHistory(String vodId, List<QAMsg> qaMsgs) {
        }

        default void onQaHistory(String vodId, List<QAMsg> qaMsgs, int pageIndex, boolean more) {
        }
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private OnVodListener mListener;

    public VodSite(Context context) {
    }

    public static void init(Context context, final OnTaskRet ret) {
        if (ret != null) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    ret.onTaskRet(true, 0, null);
                }
            });
        }
    }

    public static void release() {
    }

    public void setVodListener(OnVodListener listener) {
        mListener = listener;
    }

    public void getVodObject(InitParam param) {
        final String vodId = param == null ? null : param.getLiveId();
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (vodId == null || vodId.length() == 0) {
                    mListener.onVodErr(ERR_PARAM);
                } else {
                    mListener.onVodObject(vodId);
                }
            }
        });
    }

    public void getVodDetail(final String vodId) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onVodDetail(new VodObject(vodId));
                }
            }
        });
    }
}
