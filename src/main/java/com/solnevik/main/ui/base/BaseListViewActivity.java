/*
 * Builds the whole layout in code: a vertical LinearLayout holding an optional TopActionBar, a
 * hidden ProgressBar, the XListView taking the remaining height, and optional bottom views.
 * onCreate runs onInitView before onLoadData. Inside onInitView, initAdapter runs after the views
 * exist and before the list receives the adapter. Loaded pages merge into dataList through
 * onSuccess. Both onSuccess and onLoadDataFailed end the list's refresh and load-more states.
 */
package com.solnevik.main.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.view.TopActionBar;
import com.solnevik.main.ui.view.XListView;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * A screen showing one list: an optional top bar, the list, optional bottom buttons. Subclasses
 * make the adapter over dataList and load it in onLoadData; loaded pages arrive in onSuccess.
 */
public abstract class BaseListViewActivity extends Activity implements BaseListResponseView, XListView.IXListViewListener {

    protected Intent originIntent;
    protected TopActionBar topActionBar;
    protected XListView listView;
    protected BaseAdapter mAdapter;
    /**
     * The adapter has to read this same instance, because onSuccess clears it and appends to it in
     * place before notifying.
     */
    protected List dataList = new ArrayList();
    protected boolean isPageDivided = true;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originIntent = getIntent();
        onInitView();
        onLoadData();
    }

    protected void onInitView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        if (hasToolbar()) {
            topActionBar = new TopActionBar(this);
            root.addView(topActionBar);
            // initToolBar runs only when hasToolbar is true, after topActionBar exists; otherwise
            // topActionBar stays null.
            initToolBar();
        }
        mProgressBar = new ProgressBar(this);
        mProgressBar.setVisibility(View.GONE);
        root.addView(mProgressBar);
        listView = new XListView(this);
        listView.setXListViewListener(this);
        // A height of 0 with weight 1 gives the list whatever height the bar, progress bar and
        // bottom views leave.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // getBottomLayout is called twice, once for the null check and once to add. The view added
        // is the one from the second call.
        if (isBottomButtons() && getBottomLayout() != null) {
            root.addView(getBottomLayout());
        }
        setContentView(root);
        initAdapter();
        // initAdapter has to set mAdapter, because onSuccess calls notifyDataSetChanged on it.
        listView.setAdapter(mAdapter);
    }

    protected abstract void onLoadData();

    public abstract boolean hasToolbar();

    public abstract void initToolBar();

    public abstract void initAdapter();

    public abstract boolean isBottomButtons();

    public abstract View getBottomLayout();

    @Override
    public void onSetData(Object respData) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(List data, boolean isRefresh) {
        dismissProgressBar();
        // A refresh clears before appending. For example, 20 rows plus a 10-row refresh page give
        // 10 rows; a further 10-row load-more page gives 20. A null page on refresh still empties
        // the list.
        if (isRefresh) {
            dataList.clear();
        }
        if (data != null) {
            dataList.addAll(data);
        }
        mAdapter.notifyDataSetChanged();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void onLoadDataFailed() {
        dismissProgressBar();
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @Override
    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissProgressBar() {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }
}
