package com.solnevik.main.ui.ztk_zhibo.zhibo;

/**
 * What the live screen's video and document panes ask of their host (LiveVideoActivity): back,
 * switch between video and document, full screen, and the lesson list.
 */
public interface OnVideoClickListener {
    void backClick();

    void changeClick(boolean toVideo);

    void changeScreen();

    void showMlList();
}
