package com.solnevik.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a "load more" footer: when loading more is enabled, tapping the footer asks the
 * listener for the next page; stopLoadMore ends that. Pull-to-refresh has no gesture here: the
 * listener's onRefresh is only called through refresh().
 */
public class XListView extends ListView {

    private final TextView mFooter;
    private IXListViewListener mListener;
    private boolean mPullLoadEnable;
    private boolean mPullRefreshEnable = true;
    private boolean mLoading;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(pad, pad, pad, pad);
        mFooter.setText("加载更多");
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPullLoadEnable && !mLoading && mListener != null) {
                    mLoading = true;
                    mFooter.setText("加载中...");
                    mListener.onLoadMore();
                }
            }
        });
        addFooterView(mFooter, null, false);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    /** Asks the listener to reload, when refreshing is enabled. */
    public void refresh() {
        if (mPullRefreshEnable && mListener != null) {
            mListener.onRefresh();
        }
    }

    public void stopRefresh() {
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("加载更多");
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
