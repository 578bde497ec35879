package com.solnevik.main.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-up timer that can be paused: after start it calls onTick(elapsed ms) every interval,
 * elapsed counting from the initial duration given (0 by default) and not counting paused time.
 * It never ends by itself, so onFinish (kept for the CountDownTimer shape of the subclasses) is
 * not called; cancel stops it. Callbacks run on the main thread.
 */
public abstract class AdvancedTimer {
    private final long mInterval;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mBase;
    private long mStartedAt;
    private boolean mRunning;
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning || mPaused) {
                return;
            }
            onTick(getDuration());
            if (mRunning && !mPaused) {
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public AdvancedTimer(long countDownInterval) {
        this(countDownInterval, 0);
    }

    public AdvancedTimer(long countDownInterval, long durationTime) {
        mInterval = countDownInterval > 0 ? countDownInterval : 1000;
        mBase = Math.max(durationTime, 0);
    }

    public abstract void onTick(long millis);

    public abstract void onFinish();

    public synchronized void start() {
        mHandler.removeCallbacks(mTick);
        if (mRunning && !mPaused) {
            mBase += SystemClock.elapsedRealtime() - mStartedAt;
        }
        mRunning = true;
        mPaused = false;
        mStartedAt = SystemClock.elapsedRealtime();
        mHandler.post(mTick);
    }

    public synchronized void cancel() {
        if (mRunning && !mPaused) {
            mBase += SystemClock.elapsedRealtime() - mStartedAt;
        }
        mRunning = false;
        mPaused = false;
        mHandler.removeCallbacks(mTick);
    }

    public synchronized void pause() {
        if (mRunning && !mPaused) {
            mBase += SystemClock.elapsedRealtime() - mStartedAt;
            mPaused = true;
            mHandler.removeCallbacks(mTick);
        }
    }

    public synchronized void resume() {
        if (mRunning && mPaused) {
            mPaused = false;
            mStartedAt = SystemClock.elapsedRealtime();
            mHandler.postDelayed(mTick, mInterval);
        }
    }

    /** Milliseconds counted so far. */
    public synchronized long getDuration() {
        if (mRunning && !mPaused) {
            return mBase + SystemClock.elapsedRealtime() - mStartedAt;
        }
        return mBase;
    }
}
