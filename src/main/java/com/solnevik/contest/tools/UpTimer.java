package com.solnevik.contest.tools;

import android.os.Handler;

/**
 * Count-up timer driven by a Handler. The Handler binds to the Looper of the thread that
 * constructs this object, so build it on a Looper thread. onTick runs on that thread.
 */
public abstract class UpTimer {
	private int startTime;// current time value
	private int firstTime;// start time
	private long stepTime;// step of time ms
	private boolean isPause = true;//whether the timer is paused
	private Handler upTimerHandler = new Handler();//posts the timer ticks
	private Thread taskThread;//thread that started the timer
	
	public UpTimer(int startTime,long interval){
		this.startTime = startTime;
		this.firstTime = startTime;
		this.stepTime = interval;
	}
	public UpTimer(long interval){
		this.stepTime = interval;
		this.startTime = 0;
		this.firstTime = 0;
	}
	public boolean isPause(){
		return isPause;
	}
	/**
	 * open timer
	 */
	public final void startTime(){
		// The first tick runs at once, so onTick sees startTime + 1 immediately, then repeats
		// every stepTime ms. Calling this while running starts a second chain of posts.
		timerRunnable.run();
		isPause = false;
		taskThread = Thread.currentThread();
	}
	/**
	 * pause timer
	 */
	public final void pauseTime(){
		// removeCallbacks drops every pending post of timerRunnable before onFinish runs.
		upTimerHandler.removeCallbacks(timerRunnable);
		isPause = true;
		onFinish();
	}
	/**
	 * cancel Timer
	 */
	public final void cancelTime(){
		upTimerHandler.removeCallbacks(timerRunnable);
		isPause = true;
	}
	/**
	 * 
	 * @return	total time
	 */
	public  int getTotalTime(){
		// Counts ticks since construction: firstTime 10 and five ticks give 15 - 10 = 5.
		// setStartTime moves startTime but not firstTime.
		return startTime - firstTime;
	}
	/**
	 * 
	 * @return	start time
	 */
	public  int getStartTime(){
		return this.startTime;
	}
	
	public  void setStartTime(int startTime){
		this.startTime = startTime;
	}
	
	public  void setStepTime(long stepTime){
		this.stepTime = stepTime;
	}
	
	public abstract  void onTick(int startTime);
	
	public abstract void onFinish();
	

    Runnable timerRunnable = new Runnable() {
		        @Override
		        public void run() {
		           startTime++;
		           onTick(startTime);
		           upTimerHandler.postDelayed(this, stepTime);
		        }
    };
}
