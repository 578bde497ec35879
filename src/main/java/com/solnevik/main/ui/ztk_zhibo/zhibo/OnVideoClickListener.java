package com.solnevik.main.ui.ztk_zhibo.zhibo;

/**
 * What the live screen's video and document panes ask of their host (LiveVideoActivity): back,
 * switch between video and document, full screen, the lesson list, and
 * the bars over the video.
 */
public interface OnVideoClickListener {
    void backClick();

    void changeClick(boolean toVideo);

    void changeScreen();

    void showMlList();

    /** A tap on the video: the host has the video pane show or hide its bars. */
    void changeShow();
}
