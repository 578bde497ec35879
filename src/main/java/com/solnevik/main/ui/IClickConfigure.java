package com.solnevik.main.ui;

/**
 * 控制各个Tag切换时的监听类
 */
public interface IClickConfigure {

	/**
	 * 跳转界面前执行
	 */
	public void beforeGoToOtherPage();

}
