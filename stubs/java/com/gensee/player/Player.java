// Stand-in for the Gensee live SDK player (not served by any registry): there is no live server, so the player shows no video or documents; join reports joined (onJoin(6)), leave reports left (onLeave(1)), and a public chat message counts as sent while joined (OnTaskRet). Callbacks arrive later on the main thread, as the SDK's arrive asynchronously; release() drops any not yet delivered.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

public class Player {

    /** onJoin result: joined the room. */
    private static final int JOIN_OK = 6;
    /** onLeave reason: left normally, after leave(). */
    private static final int LEAVE_NORMAL = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener mPlayListener;
    private OnChatListener mChatListener;
    private GSVideoView mVideoView;
    private GSDocViewGx mDocView;
    private boolean mJoined;

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        mPlayListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mJoined = true;
                if (listener != null) {
                    listener.onJoin(JOIN_OK);
                }
            }
        });
    }

    public void leave() {
        final OnPlayListener listener = mPlayListener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mJoined = false;
                if (listener != null) {
                    listener.onLeave(LEAVE_NORMAL);
                }
            }
        });
    }

    public void release(Context context) {
        mHandler.removeCallbacksAndMessages(null);
        mJoined = false;
        mPlayListener = null;
        mChatListener = null;
        mVideoView = null;
        mDocView = null;
    }

    public void audioSet(boolean mute) {
    }

    public void videoSet(boolean mute) {
    }

    public void setGSVideoView(GSVideoView view) {
        mVideoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        mDocView = view;
    }

    public void setOnChatListener(OnChatListener listener) {
        mChatListener = listener;
    }

    public void chatToPublic(String text, String rich, final OnTaskRet ret) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ret != null) {
                    ret.onTaskRet(mJoined, 0, mJoined ? null : "not joined");
                }
            }
        });
    }
}
