/*
 * An indicator is bound to a ViewPager, optionally at a starting page, receives that pager's page
 * changes, and can pass them on to another listener.
 */
package com.solnevik.main.ui.view;

import android.support.v4.view.ViewPager;

/**
 * 页面指示器
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    //用viewPager初始化指示器
    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();

}
