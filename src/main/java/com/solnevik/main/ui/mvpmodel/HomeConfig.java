package com.solnevik.main.ui.mvpmodel;

/**
 * Home page switches sent by the server: which entries the home screen shows.
 */
public class HomeConfig {

    public boolean showArena;
    public boolean showRealPaper;
    public boolean showCourse;
}
