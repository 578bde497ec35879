/*
 * Holds an overall count and a done count side by side.
 */
package com.solnevik.main.ui.model;

public class PointSummary {

    public int allCount;
    public int doCount;
}
