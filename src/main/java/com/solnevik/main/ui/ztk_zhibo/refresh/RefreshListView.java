/*
 * Adds a hidden header row and a hidden footer row, and watches touches and scroll state itself. A
 * release more than 60dp below the press, with the first row showing, reveals the header and calls
 * onDownPullRefresh. Coming to rest at the last data row reveals the footer and calls
 * onLoadingMore. The refreshing and loadingMore flags block repeat calls until hideHeaderView or
 * hideFooterView clears them, so a screen must call those when its load ends.
 */
package com.solnevik.main.ui.ztk_zhibo.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The course lists: pulling down past the top asks the listener to reload (a header shows until
 * hideHeaderView), scrolling to the last row asks it for the next page (a footer shows until
 * hideFooterView).
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private final TextView header;
    private final TextView footer;
    private OnRefreshListener mListener;
    private boolean loadingMore;
    private boolean refreshing;
    /**
     * -1 means no press has been recorded. It is reset after each release, so a release without a
     * press never refreshes.
     */
    private float downY = -1;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setText("正在刷新...");
        footer = new TextView(context);
        footer.setText("正在加载...");
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
        header.setVisibility(View.GONE);
        footer.setVisibility(View.GONE);
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void hideHeaderView() {
        header.setVisibility(View.GONE);
        refreshing = false;
    }

    public void hideFooterView() {
        footer.setVisibility(View.GONE);
        loadingMore = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // The threshold is 60 times density, in pixels: at density 2, a drag must exceed
                // 120 px.
                if (downY >= 0 && ev.getY() - downY > header.getContext().getResources().getDisplayMetrics().density * 60
                        && getFirstVisiblePosition() == 0 && !refreshing && mListener != null) {
                    refreshing = true;
                    header.setVisibility(View.VISIBLE);
                    mListener.onDownPullRefresh();
                }
                downY = -1;
                break;
        }
        // The event still goes to ListView, so normal scrolling keeps working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the hidden header and footer. With 10 data rows the count is 12, and
        // the test becomes lastVisible >= 10, the position of the last data row.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount()
                && !loadingMore && mListener != null) {
            loadingMore = true;
            footer.setVisibility(View.VISIBLE);
            mListener.onLoadingMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
