package com.solnevik.main.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused. It runs until the wall-clock end time given (endTimeStamp, in
 * ms since 1970; resetTimeStamp moves it), calling onTick(millisLeft, percentLeft) at start and
 * every countDownInterval, then onFinish once. pause keeps the time left and resume continues
 * from it; bStartPaused makes start wait for resume. Callbacks run on the main thread; cancel
 * stops them, also from inside onTick.
 */
public abstract class AdvancedCountdownTimer {
    private final long mTotal;
    private final long mInterval;
    private final boolean mStartPaused;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mEndTime;
    private long mPausedLeft;
    private boolean mRunning;
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mPaused) {
                return;
            }
            long left = getRemainTime();
            if (left <= 0) {
                mRunning = false;
                onFinish();
                return;
            }
            long before = SystemClock.uptimeMillis();
            onTick(left, mTotal > 0 ? (int) (left * 100 / mTotal) : 0);
            if (mRunning && !mPaused) {
                long delay = Math.min(mInterval, getRemainTime()) - (SystemClock.uptimeMillis() - before);
                mHandler.postDelayed(this, Math.max(delay, 0));
            }
        }
    };

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval, long endTimeStamp,
            boolean bStartPaused) {
        mTotal = millisInFuture;
        mInterval = countDownInterval > 0 ? countDownInterval : 1000;
        mEndTime = endTimeStamp;
        mStartPaused = bStartPaused;
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    public synchronized void start() {
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        if (mStartPaused) {
            mPausedLeft = getRemainTime();
            mPaused = true;
        } else {
            mPaused = false;
            mHandler.post(mTick);
        }
    }

    public synchronized void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public synchronized void pause() {
        if (mRunning && !mPaused) {
            mPausedLeft = getRemainTime();
            mPaused = true;
            mHandler.removeCallbacks(mTick);
        }
    }

    public synchronized void resume() {
        if (mRunning && mPaused) {
            mEndTime = System.currentTimeMillis() + mPausedLeft;
            mPaused = false;
            mHandler.post(mTick);
        }
    }

    /** Moves the end to the given wall-clock time. */
    public synchronized void resetTimeStamp(long endTimeStamp) {
        mEndTime = endTimeStamp;
        if (mPaused) {
            mPausedLeft = Math.max(endTimeStamp - System.currentTimeMillis(), 0);
        }
    }

    /** Milliseconds left (0 once over). */
    public synchronized long getRemainTime() {
        if (mPaused) {
            return mPausedLeft;
        }
        return Math.max(mEndTime - System.currentTimeMillis(), 0);
    }
}
