/*
 * Serializable node of a point tree, with per-node counters and an accuracy value.
 */
package com.solnevik.main.ui.exercise.model;

import java.io.Serializable;
import java.util.List;

public class PointBean implements Serializable {
    /**
     * Each child is itself a PointBean, so nodes can nest to any depth.
     */
    public List<PointBean> children;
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

}
