/*
 * Click callback for an advertisement banner, reporting the clicked item's position.
 */
package com.sydaren.interfaces;

/**
 * 广告栏点击监听器
 */

public interface OnAdvItemClickListener {
    void onItemClick(int position);
}
