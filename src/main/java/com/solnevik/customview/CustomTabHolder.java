/*
 * Declares two scroll callbacks: one passes a scroll height and a header translation, the other
 * reports a ScrollView's scroll offsets along with that height.
 */
package com.solnevik.customview;

import android.widget.ScrollView;

public interface CustomTabHolder {
	public void adjustScroll(int scrollHeight, int headerTranslationY);
	public void onScrollViewScroll(ScrollView scrollView, int x, int scrollY, int oldx, int oldy, int scrollHeight);
}
