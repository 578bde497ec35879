package com.solnevik.main.ui.model;

import java.io.Serializable;
import java.util.List;

/**
 * One knowledge point of the home tree (module, then points under it), with the user's counts:
 * qnum questions in the point, rnum right, wnum wrong, unum not done, times answers given,
 * accuracy in percent, speed in seconds per question.
 */
public class HomeTreeBean implements Serializable {

    public int id;
    public int parent;
    public String name;
    public int level;
    public double accuracy;
    public int speed;
    public int times;
    public int qnum;
    public int unum;
    public int rnum;
    public int wnum;
    public List<HomeTreeBean> children;
}
