/*
 * Shows the live course list in a pull-to-refresh view and forwards every pull, load-more and row
 * tap to the IRefreshListener set by the hosting activity, which makes the requests. Data comes
 * back through updateCourseLive, and the spinner stops in refreshComplete. setOnRefreshListener
 * must be called before the view receives any events, since the handlers call the listener without
 * a null check.
 */
package com.solnevik.main.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveItem;
import cn.solnevik.bean.CourseMineItem;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solnevik.main.adapters.CourseCenterAdapter;

import java.util.ArrayList;

public class CourseLiveFragment extends BaseFragment {
	private PullToRefreshListView mPullRefreshListView;
	private CourseCenterAdapter mAdapter;
	private ListView mActualListView;
	private IRefreshListener onRefreshListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View convertView = inflater.inflate(R.layout.fragment_item, container,
				false);

		mPullRefreshListView = (PullToRefreshListView) convertView
				.findViewById(R.id.pull_refresh_list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// A pull-up completes at once without waiting for data; a pull-down keeps spinning
				// until the activity calls refreshComplete.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					onRefreshListener.pullUpToLoadMore();
					refreshView.onRefreshComplete();
				} else {
					onRefreshListener.pullDownToRefresh();
				}
			}
		});

		mPullRefreshListView
				.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

					@Override
					public void onLastItemVisible() {
						// Reaching the last row turns on the pull-up footer with its labels and
						// also asks for the next page directly, so scrolling to the end loads more
						// without a pull.
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						mPullRefreshListView.getLoadingLayoutProxy(false, true)
								.setPullLabel("上拉加载更多");
						mPullRefreshListView.getLoadingLayoutProxy(false, true)
								.setRefreshingLabel("正在加载中...");
						mPullRefreshListView.getLoadingLayoutProxy(false, true)
								.setReleaseLabel("加载完成");

						onRefreshListener.pullUpToLoadMore();
					}
				});

		// Need to use the Actual ListView when registering for Context
		// Menu
		mActualListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(mActualListView);
		// 获取屏幕尺寸
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Starts empty; rows appear only when updateCourseLive is called.
		mAdapter = new CourseCenterAdapter(getActivity(), options, 0,
				new ArrayList<CourseLiveItem>(), null, metric.widthPixels, metric.heightPixels);
		mActualListView.setAdapter(mAdapter);

		mActualListView.setSelector(R.drawable.select_course_center);
		mActualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				//这个地方直接执行接口中的方法即可
				//对item的点击事件
				onRefreshListener.onItemClick(position - 1);
			}
		});

		return convertView;
	}

	@Override
	public void HandleFinishedTest(AuditionInfo re) {
		
	}

	@Override
	public void setOnRefreshListener(IRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public void updateCourseLive(ArrayList<CourseLiveItem> dataList) {
		mAdapter.updateCourseLive(dataList);
	}

	@Override
	public void updateCourseMine(ArrayList<CourseMineItem> dataList) {
		
	}
	
	@Override
	public void notifyUI() {
		// mAdapter is null until onCreateView runs, so a tab switch before then does nothing.
		if(mAdapter != null ) {
			onRefreshListener.pullDownToRefresh();//加载数据
			mAdapter.notifyDataSetChanged();
		}
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Starts a refresh on each resume; it reaches onRefresh above and, outside pull-from-end
		// mode, reloads page 1 through pullDownToRefresh.
		mPullRefreshListView.setRefreshing(true);
	}

	@Override
	public void refreshComplete() {
		mPullRefreshListView.onRefreshComplete();
	}
	
}
