// Stand-in for Android-PullToRefresh (com.handmark, not served by any registry): the header/footer row that shows the pull, release or refreshing label and the last-updated label; it is hidden while the list is at rest.
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;

/**
 * Text only: there is no arrow image or progress spinner as in the real row.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

    private final TextView mHeaderText;
    private final TextView mSubHeaderText;
    private CharSequence mPullLabel = "下拉刷新";
    private CharSequence mRefreshingLabel = "正在加载...";
    private CharSequence mReleaseLabel = "松开刷新";

    public LoadingLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(Gravity.CENTER);
        mSubHeaderText = new TextView(context);
        mSubHeaderText.setGravity(Gravity.CENTER);
        mSubHeaderText.setVisibility(View.GONE);
        addView(mHeaderText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mSubHeaderText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    public final void pullToRefresh() {
        mHeaderText.setText(mPullLabel);
        setVisibility(View.VISIBLE);
    }

    public final void releaseToRefresh() {
        mHeaderText.setText(mReleaseLabel);
        setVisibility(View.VISIBLE);
    }

    public final void refreshing() {
        mHeaderText.setText(mRefreshingLabel);
        setVisibility(View.VISIBLE);
    }

    public final void reset() {
        mHeaderText.setText(mPullLabel);
        // At rest the row is GONE; the real library keeps it laid out and scrolls it out of sight.
        setVisibility(View.GONE);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubHeaderText.setText(label);
        mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }
}
