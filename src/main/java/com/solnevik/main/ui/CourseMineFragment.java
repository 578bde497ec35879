/*
 * Shows the user's own courses in a pull-to-refresh list and passes every pull, end-of-list event
 * and tap to an externally set IRefreshListener. The listener's owner then pushes results back
 * through updateCourseMine, notifyUI and refreshComplete. setOnRefreshListener must be called
 * before the view gets any refresh, scroll or click, because the handlers call the listener
 * without a null check. Each onResume starts a pull-down refresh.
 */
package com.solnevik.main.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMineItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevik.main.adapters.CourseCenterAdapter;

import java.util.ArrayList;

public class CourseMineFragment extends BaseFragment {
	private CourseCenterAdapter mAdapter;

	private PullToRefreshListView mPullRefreshListView;
	private ListView mActualListView;

	private IRefreshListener onRefreshListener;

	private ArrayList<CourseMineItem> courseMine = new ArrayList<CourseMineItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertView = inflater
				.inflate(R.layout.fragment_item, container, false);
		mPullRefreshListView = (PullToRefreshListView) convertView.findViewById(R.id.pull_refresh_list);

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label (date and time, abbreviated) goes only to the header layout, so the
				// footer keeps its own text.
				String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(label);

				// A pull from the end loads more and hides the indicator at once, while a pull
				// from the start leaves it spinning until refreshComplete is called.
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					onRefreshListener.pullUpToLoadMore();
					refreshView.onRefreshComplete();
				} else {
					onRefreshListener.pullDownToRefresh();
				}
			}
		});

		// Switch to pull-up loading once the end of the list is reached
		mPullRefreshListView.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				// The footer is enabled only after the end is first reached; its labels are set
				// and the next page is requested straight away, without waiting for a pull.
				mPullRefreshListView.setMode(Mode.BOTH);
				mPullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多");
				mPullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载中...");
				mPullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("加载完成");
				onRefreshListener.pullUpToLoadMore();
			}
		});

		// Need to use the Actual ListView when registering for Context Menu
		mActualListView = mPullRefreshListView.getRefreshableView();

		registerForContextMenu(mActualListView);
		DisplayMetrics metric = new DisplayMetrics(); 
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric); 
		// The adapter starts with an empty list and gets the screen size in pixels; options comes
		// from BaseFragment.
		mAdapter = new CourseCenterAdapter(getActivity(), options, 1, null, new ArrayList<>(), metric.widthPixels, metric.heightPixels);
		mActualListView.setAdapter(mAdapter);
		
		mActualListView.setSelector(R.drawable.select_course_center);
		mActualListView.setOnItemClickListener(new OnItemClickListener() {
			// For example, a tap on list position 3 reports item index 2 to the listener.
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh header occupies position 0
				onRefreshListener.onItemClick(position - 1);
			}
		});

		return convertView;
	}

	/**
	 * Sets the listener that handles pull to refresh, load more and item clicks.
	 * 
	 * @param onRefreshListener
	 */
	@Override
	public void setOnRefreshListener(IRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public void updateCourseLive(ArrayList<CourseLiveItem> dataList) {
	}

	@Override
	public void updateCourseMine(ArrayList<CourseMineItem> dataList) {
		// This only swaps the adapter's data; call notifyUI afterwards so the rows redraw.
		mAdapter.updateCourseMine(dataList);
	}

	@Override
	public void notifyUI() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void refreshComplete() {
		// Hides whichever indicator is showing; needed after pullDownToRefresh, since the
		// start-mode branch never hides it.
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Showing the header this way also fires onRefresh in start mode, so pullDownToRefresh
		// runs on every resume.
		mPullRefreshListView.setRefreshing(true);
	}

	@Override
	public void HandleFinishedTest(AuditionInfo audi) {
	}

	
}
