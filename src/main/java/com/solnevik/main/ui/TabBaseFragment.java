/*
 * Base fragment for one tab that holds a pull-to-refresh list. onCreateView inflates the layout
 * and sends pull-down to pullDownToRefresh and reaching the last row to pullUpToLoadMore. It then
 * calls setListViewAdapter() so the subclass can supply its adapter, and attaches pull sounds.
 * Subclasses hand over data through setListViewAdapter(BaseAdapter), which puts the adapter on the
 * inner ListView.
 */
package com.solnevik.main.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.extras.SoundPullEventListener;

/**
 * A PullToRefreshListView Fragment base for displaying content for each tab
 * 
 */
abstract public class TabBaseFragment extends Fragment {

	static final int MENU_MANUAL_REFRESH = 0;
	static final int MENU_DISABLE_SCROLL = 1;
	static final int MENU_SET_MODE = 2;
	static final int MENU_DEMO = 3;

	private PullToRefreshListView mPullRefreshListView;
	private BaseAdapter mAdapter;
	private ListView mActualListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_item, container,
				false);
		mPullRefreshListView = (PullToRefreshListView) convertView
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Before the refresh hook runs, the header's last-updated label is set to
						// the current date and time in abbreviated form.
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						pullDownToRefresh();

					}
				});

		// Load more when the last item becomes visible
		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
					@Override
					public void onLastItemVisible() {
						pullUpToLoadMore();
					}
				});
		// The inner ListView is fetched before setListViewAdapter() runs, since the adapter is set
		// on this view.
		mActualListView = mPullRefreshListView
				.getRefreshableView();
		// Need to use the Actual ListView when registering for Context Menu
		registerForContextMenu(mActualListView);
		setListViewAdapter();

		// Plays a raw sound as the pull enters each of three states: pull to refresh, reset and
		// refreshing.
		SoundPullEventListener<ListView> soundListener = new SoundPullEventListener<ListView>(
				getActivity());
		soundListener.addSoundEvent(PullToRefreshBase.State.PULL_TO_REFRESH, R.raw.pull_event);
		soundListener.addSoundEvent(PullToRefreshBase.State.RESET, R.raw.reset_sound);
		soundListener.addSoundEvent(PullToRefreshBase.State.REFRESHING, R.raw.refreshing_sound);
		mPullRefreshListView.setOnPullEventListener(soundListener);

		return convertView;
	}

	/**
	 * Called from onCreateView after the inner ListView is stored, so a call to
	 * setListViewAdapter(BaseAdapter) from here reaches a non-null list.
	 */
	protected abstract void setListViewAdapter();

	/**
	 * Keeps the adapter and applies it at once. A call before onCreateView has stored
	 * mActualListView would hit a null list.
	 */
	protected void setListViewAdapter(BaseAdapter adapter) {
		mAdapter = adapter;
		setAdapter();
	}

	private void setAdapter() {
		mActualListView.setAdapter(mAdapter);
	}

	/**
	 * setting refresh data when pull down refresh
	 */
	protected abstract void pullDownToRefresh();

	/**
	 * load more data when pull up load more
	 */
	protected abstract void pullUpToLoadMore();

}
