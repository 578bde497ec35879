package com.solnevik.main.ui.mvpmodel.special;

/**
 * Today's special practice on the home screen: the point it drills and how many questions.
 */
public class DailySpecialBean {

    public int pointId;
    public String pointName;
    public int size;
    public boolean finished;
}
