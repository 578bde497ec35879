/*
 * setViewPager installs the inner PageListener on the pager, and that listener's three callbacks
 * go to the protected onPager methods. Those methods update the shared mCurrent and mOffset,
 * restyle or scroll the tabs, redraw, and then call the delegate. onDraw reads mCurrent and
 * mOffset to place the underline between the current tab and the next one. The adapter must be set
 * on the pager before setViewPager is called, and its titles are read only when
 * notifyDataSetChanged rebuilds the tabs.
 */
package com.torvenex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs for a ViewPager, one per page titled by the adapter's getPageTitle. Tapping a tab
 * turns to its page; the current tab is highlighted and underlined, the line following the
 * swipe. The pager's page changes are passed on to the listener set with setOnPageChangeListener.
 * Tabs share the width when they fit, otherwise the row scrolls.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Text and underline colour of the current tab; COLOR_NORMAL colours the text of every other
     * tab.
     */
    private static final int COLOR_SELECTED = 0xFF1FA98E;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout mTabs;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mLineHeight;
    private final int mTabPadding;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegate;
    /**
     * During a swipe this is the page on the left of the visible area, and mOffset (0 to 1) is how
     * far the next page has come in; halfway from page 1 to page 2 gives 1 and 0.5.
     */
    private int mCurrent;
    private float mOffset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tab row is stretched to the strip's width, so the tab weights have the whole width
        // to share.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mLineHeight = dp(3);
        mTabPadding = dp(12);
        mLinePaint.setColor(COLOR_SELECTED);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This replaces any listener already set on the pager, so other code gets page events
        // through setOnPageChangeListener instead.
        pager.setOnPageChangeListener(new PageListener());
        // mCurrent is read before the tabs are built so that updateTabStyles highlights the
        // pager's current page.
        mCurrent = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegate = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        // The old tabs are cleared before the null check, so calling this without a pager leaves
        // an empty row.
        mTabs.removeAllViews();
        if (mPager == null) {
            return;
        }
        PagerAdapter adapter = mPager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title != null ? title : "");
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            // A width of 0 with weight 1 gives every tab an equal share of the row's width.
            mTabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        updateTabStyles();
    }

    /** Turns the pager to the given page (and selects its tab). */
    public void setCurrentItem(int item) {
        if (mPager != null) {
            mPager.setCurrentItem(item);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(i == mCurrent ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setSelected(i == mCurrent);
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab, moved on by offset times its width; for a tab with left 300 and
            // width 100 in a 400-wide strip, offset 0 gives 300 - 150 = 150 and offset 0.5 gives
            // 200.
            int x = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
            // Near the first tabs x would be negative, so the scroll is clamped at 0.
            scrollTo(Math.max(0, x), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabs.getChildCount() == 0) {
            return;
        }
        // mCurrent may point past the last tab after the adapter shrinks, so a missing child is
        // skipped.
        View tab = mTabs.getChildAt(mCurrent);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabs.getChildAt(mCurrent + 1);
        // The underline slides toward the next tab; with current 0..100, next 100..250 and offset
        // 0.4 it spans 40..160.
        if (mOffset > 0f && next != null) {
            left = left + (next.getLeft() - left) * mOffset;
            right = right + (next.getRight() - right) * mOffset;
        }
        int h = getHeight();
        canvas.drawRect(left, h - mLineHeight, right, h, mLinePaint);
        // One paint serves both lines: a faint 1px divider across the whole row, then the colour
        // is reset for the next underline.
        mLinePaint.setColor(Color.argb(40, 0, 0, 0));
        canvas.drawRect(0, h - 1, mTabs.getWidth(), h, mLinePaint);
        mLinePaint.setColor(COLOR_SELECTED);
    }

    /** The pager scrolled: moves the underline and passes it on. */
    protected void onPagerScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrent = position;
        mOffset = positionOffset;
        scrollToTab(position, positionOffset);
        invalidate();
        if (mDelegate != null) {
            mDelegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /** A page was selected: highlights its tab and passes it on. */
    protected void onPagerSelected(int position) {
        mCurrent = position;
        mOffset = 0f;
        updateTabStyles();
        invalidate();
        if (mDelegate != null) {
            mDelegate.onPageSelected(position);
        }
    }

    /** The pager's scroll state changed: settles on the current tab when idle, passes it on. */
    protected void onPagerScrollStateChanged(int state) {
        // When scrolling stops, the pager's current item is read again, because mCurrent may still
        // hold the left page from the last onPageScrolled.
        if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
            mCurrent = mPager.getCurrentItem();
            mOffset = 0f;
            updateTabStyles();
            scrollToTab(mCurrent, 0);
            invalidate();
        }
        if (mDelegate != null) {
            mDelegate.onPageScrollStateChanged(state);
        }
    }

    /**
     * Events go through the protected methods, so a subclass can change how the strip reacts.
     */
    private class PageListener implements ViewPager.OnPageChangeListener {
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
}
