package com.sydaren.utils.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down on the main thread that can be paused and resumed. Every interval it reports the
 * time left and how far it has come, as a value from 0 to the step (100 unless setStep changes
 * it); when the time is up it calls onFinish.
 */
public abstract class AdvancedDownTimer {

    private final long mDownTimeInterval;
    private final long mTotalTime;
    private long mRemainTime;
    private int mStep = 100;

    private long mStopTimeInFuture;
    private boolean mRunning;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRemainTime = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (mRemainTime <= 0) {
                mRemainTime = 0;
                mRunning = false;
                onTick(0, mStep);
                onFinish();
                return;
            }
            onTick(mRemainTime, percent());
            mHandler.postDelayed(this, Math.min(mDownTimeInterval, mRemainTime));
        }
    };

    /**
     * @param mDownTimeInterval time between two onTick calls, in ms
     * @param mTotalTime        the whole time, in ms
     * @param mRemainTime       the time still to run when started, in ms
     */
    public AdvancedDownTimer(long mDownTimeInterval, long mTotalTime, long mRemainTime) {
        this.mDownTimeInterval = mDownTimeInterval;
        this.mTotalTime = mTotalTime;
        this.mRemainTime = mRemainTime;
    }

    /** The value onTick reports when the time is up. */
    public void setStep(int step) {
        mStep = step;
    }

    /** Starts counting down the remaining time; does nothing when already running. */
    public synchronized void start() {
        if (mRunning) {
            return;
        }
        if (mRemainTime <= 0) {
            onFinish();
            return;
        }
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mRemainTime;
        mHandler.removeCallbacks(mTick);
        mHandler.post(mTick);
    }

    /** Stops counting and keeps the time left, then calls onPause. start resumes. */
    public synchronized void pause() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        mHandler.removeCallbacks(mTick);
        mRemainTime = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
        onPause();
    }

    /** Stops counting for good; neither onTick nor onFinish is called afterwards. */
    public synchronized void cancel() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private int percent() {
        if (mTotalTime <= 0) {
            return mStep;
        }
        return (int) ((mTotalTime - mRemainTime) * mStep / mTotalTime);
    }

    public abstract void onTick(long millisUntilFinished, int percent);

    public abstract void onFinish();

    public abstract void onPause();
}
