/*
 * A mutable holder for a first point and a current point, all float coordinates that start at
 * zero.
 */
package com.solnevik.customview;

public class FirstCurrentPosition {

	public float firstX=0;
	public float firstY=0;
	public float currentX=0;
	public float currentY=0;
	public FirstCurrentPosition() {}

}
