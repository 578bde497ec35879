/*
 * Callbacks a video screen's controls fire: switching audio/video, full screen, back, message
 * panel, and opening a vote.
 */
package com.solnevik.activity;

public interface OnVideoClickListener {

	/**
	 * 改变显示流或音频
	 */
    public void changeClick(boolean voiccOrVideo);
    
    /**
	 * 全屏显示
	 */
    public void fullScreen();
    
    /**
	 * 返回
	 */
    public void backClick();
    
    /**
	 * 改变互动栏
	 */
    public void changeMsg();

	public void openVote(String votesate, String questionData, String voteOption);
}
