/*
 * Receives the flat index of a clicked mock item, such as an answer-card cell.
 */
package com.solnevik.mock.adapter;

public interface MockItemClickCallback {
	public void onClick(int index);
}
