/*
 * Supplies an icon resource id for each index and the number of icons.
 */
package com.solnevik.main.ui.view;

/**
 * 切换图片的适配器
 */
public interface IconPagerAdapter {

    int getIconResId(int index);

    //获取图片个数
    int getCount();
}
