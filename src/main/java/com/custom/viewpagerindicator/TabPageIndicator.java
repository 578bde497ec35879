package com.custom.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.torvenex.PagerSlidingTabStrip;

/**
 * A PageIndicator showing one titled tab per page (room list, course centre): the shared
 * PagerSlidingTabStrip with the PageIndicator calls.
 */
public class TabPageIndicator extends PagerSlidingTabStrip implements PageIndicator {

    public TabPageIndicator(Context context) {
        super(context);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        onPagerScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        onPagerSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        onPagerScrollStateChanged(state);
    }
}
