package com.solnevik.main.ui.ztk_zhibo.zhibo;

/**
 * when you want start a new activity , just use the interface to tell other class!
 */
public interface IClickConfigure {
    /**
     * Called before another page or activity is started.
     */
    void beforeGoToOtherPage();
}
