// Stand-in for the Gensee VOD player (not served by any registry): there is no VOD source here, so nothing plays; play reports an initialised VOD with no video, no documents and duration 0 (onInit), and pause / resume / seekTo / stop report their plain results (a seek lands within that duration). Callbacks arrive later on the main thread; release() drops any not yet delivered.
package com.gensee.media;

import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.ArrayList;
import java.util.List;

public class VODPlayer {

    /** onInit result: initialised. */
    private static final int INIT_OK = 0;

    public interface OnVodPlayListener {

        default void onInit(int result, boolean haveVideo, int duration, List<DocInfo> docInfos) {
        }

        default void onPlayStop() {
        }

        default void onPlayPause() {
        }

        default void onPlayResume() {
        }

        default void onPosition(int position) {
        }

        default void onSeek(int position) {
        }

        default void onVideoSize(int position, int videoWidth, int videoHeight) {
        }

        default void onVideoStart() {
        }

        default void onPageSize(int position, int width, int height) {
        }

        default void onAudioLevel(int level) {
        }

        default void onCaching(boolean isCaching) {
        }

        default void onChat(List<ChatMsg> chatMsgs) {
        }

        default void onError(int errCode) {
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnVodPlayListener mListener;
    private GSVideoView mVideoView;
    private GSDocViewGx mDocView;
    private int mDuration;
    private PlaySpeed mSpeed = PlaySpeed.SPEED_NORMAL;

    public void setGSVideoView(GSVideoView view) {
        mVideoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        mDocView = view;
    }

    /** path is a VOD id or a local download path; password may be empty. */
    public void play(String path, OnVodPlayListener listener, String password) {
        mListener = listener;
        mDuration = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onInit(INIT_OK, false, mDuration, new ArrayList<DocInfo>());
                }
            }
        });
    }

    public void pause() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayPause();
                }
            }
        });
    }

    public void resume() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayResume();
                }
            }
        });
    }

    public void seekTo(int position) {
        final int landed = Math.max(0, Math.min(position, mDuration));
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onSeek(landed);
                }
            }
        });
    }

    public void setSpeed(PlaySpeed speed, final OnTaskRet ret) {
        mSpeed = speed;
        if (ret != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    ret.onTaskRet(true, 0, null);
                }
            });
        }
    }

    public void stop() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayStop();
                }
            }
        });
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        mListener = null;
        mVideoView = null;
        mDocView = null;
    }

    private void post(Runnable r) {
        mHandler.post(r);
    }
}
