/*
 * Plain holder for the first and current points of a drawn shape, all starting at 0.
 */
package com.sydaren.paint;

/**
 * 用来记录形状绘图的第一个点和最后一个点
 */

public class FirstCurrentPosition {
    public float firstX = 0, firstY = 0;
    public float currentX = 0, currentY = 0;
}
