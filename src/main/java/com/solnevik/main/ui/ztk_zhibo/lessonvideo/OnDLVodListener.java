package com.solnevik.main.ui.ztk_zhibo.lessonvideo;

/**
 * 下载点播的回调接口
 */
public interface OnDLVodListener {

	// 下载进度
	public void onDLProgress(String downid, int loadper);
	
	// 下载列队的通知
	public void onDLNotification(int status);
	
	// 下载列队完成
	public void onDLFinished(String downid);
		
	// 下载准备完成
	public void onDLPrepare(String downid);
}
