// Stand-in for Android-PullToRefresh (com.handmark, not served by any registry): plays the sound registered for each pull state (raw resources, through MediaPlayer).
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.HashMap;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

    private final Context mContext;
    private final HashMap<PullToRefreshBase.State, Integer> mSoundMap = new HashMap<PullToRefreshBase.State, Integer>();
    private MediaPlayer mCurrentMediaPlayer;

    public SoundPullEventListener(Context context) {
        mContext = context;
    }

    /**
     * The base here reports RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, never
     * MANUAL_REFRESHING or OVERSCROLLING as the real library does.
     */
    public void addSoundEvent(PullToRefreshBase.State event, int resId) {
        mSoundMap.put(event, resId);
    }

    @Override
    public final void onPullEvent(PullToRefreshBase<V> refreshView, PullToRefreshBase.State event,
                                  PullToRefreshBase.Mode direction) {
        Integer soundResIdObj = mSoundMap.get(event);
        if (soundResIdObj != null) {
            playSound(soundResIdObj);
        }
    }

    private void playSound(int resId) {
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.stop();
            mCurrentMediaPlayer.release();
        }
        mCurrentMediaPlayer = MediaPlayer.create(mContext, resId);
        if (mCurrentMediaPlayer != null) {
            mCurrentMediaPlayer.start();
        }
    }
}
