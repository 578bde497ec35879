/*
 * Runs a paged keyword search. onClick resets the list and requests page 1, each reply goes to its
 * own SearchCallBack, and showPage appends the hits to mRows and counts the page. onScroll asks
 * for the next page while mHasNext is set and no request is out; mLoading tracks that from load
 * until the reply for the current keyword arrives.
 */
package com.solnevik.main.ui;

import android.os.Bundle;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.StemSearchItem;
import cn.solnevik.bean.StemSearchResult;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.main.adapters.SearchAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目搜索: searches the question stems for a keyword (NetTaskManagement.StemSearch) and lists
 * the hits with SearchAdapter; the next page loads when the list is scrolled to its end.
 * Opened from the home page's pop-up menu.
 */
public class SearchActivity extends BasicActivity implements View.OnClickListener, AbsListView.OnScrollListener
{
	private static final int PAGE_SIZE = 20;

	private EditText mETKeyword;
	private TextView mTvInfo;
	private ListView mListView;
	private SearchAdapter mAdapter;
	/** Rows for SearchAdapter: "type", "index", "content", "area", "year". */
	private List<Map<String, String>> mRows = new ArrayList<Map<String, String>>();
	/**
	 * Keyword of the search on screen; each reply is matched against it.
	 */
	private String mKeyword = "";
	/**
	 * Pages appended so far for mKeyword; after two pages the next request asks for page 3.
	 */
	private int mPage = 0;
	private boolean mHasNext = false;
	/**
	 * Keeps onScroll from sending a second request while one is out.
	 */
	private boolean mLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		setUmengStatistic(getClass().getSimpleName());

		initTitleBar(R.string.screens_search_title, R.drawable.select_title_return);
		mETKeyword = (EditText) findViewById(R.id.editText_search_keyword);
		mTvInfo = (TextView) findViewById(R.id.textView_search_info);
		mListView = (ListView) findViewById(R.id.listView_search_result);
		((Button) findViewById(R.id.button_search)).setOnClickListener(this);
		mAdapter = new SearchAdapter(this, mRows);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() != R.id.button_search)
			return;
		String keyword = mETKeyword.getText().toString().trim();
		if (keyword.length() == 0) {
			Toast.makeText(this, R.string.screens_search_empty_keyword, Toast.LENGTH_SHORT).show();
			return;
		}
		mKeyword = keyword;
		// Old hits are removed before the request, so the list never mixes two keywords.
		mRows.clear();
		mAdapter.notifyDataSetChanged();
		mPage = 0;
		mHasNext = false;
		load(1);
	}

	private void load(int page)
	{
		mLoading = true;
		// A fresh callback per request carries the keyword it was sent for.
		NetTaskManagement.getInstance(getApplicationContext()).StemSearch(new SearchCallBack(mKeyword), mKeyword,
				page, PAGE_SIZE);
	}

	/** Results of one request; replies to an older keyword are dropped. */
	private class SearchCallBack extends ICallBack
	{
		private final String keyword;
		private StemSearchResult result;
		private String error;

		SearchCallBack(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void setParams(Bundle bundle) {
		}

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setError(String err) {
			error = err;
		}

		@Override
		public void setData(Message msg) {
			if (msg.obj instanceof StemSearchResult)
				result = (StemSearchResult) msg.obj;
		}

		@Override
		public void setFinished(boolean isover) {
			// A stale reply leaves mLoading alone: searching "a" and then "b" before "a" answers
			// ignores the "a" reply and keeps mLoading true until "b" answers.
			if (isFinishing() || !keyword.equals(mKeyword))
				return;
			mLoading = false;
			// On failure mPage and mHasNext stay as they were, so scrolling to the end again
			// retries the same page; after a failed first page mHasNext is false and only a new
			// search retries.
			if (!isover || result == null) {
				Toast.makeText(SearchActivity.this, Utility.isAvailable(error) ? error : "搜索失败，请重试",
						Toast.LENGTH_SHORT).show();
				return;
			}
			showPage(result);
		}
	}

	private void showPage(StemSearchResult result)
	{
		mPage++;
		// Any value other than 1 ends paging.
		mHasNext = result.getHasNextPage() == 1;
		SparseArray<Object> stems = result.getStems();
		// SparseArray.valueAt walks the entries in ascending key order, so rows are appended in
		// that order.
		for (int i = 0; i < stems.size(); i++) {
			StemSearchItem item = (StemSearchItem) stems.valueAt(i);
			Map<String, String> row = new HashMap<String, String>();
			row.put("type", String.valueOf(item.getType()));
			row.put("index", String.valueOf(item.getQindex()));
			row.put("content", item.getStem());
			row.put("area", item.getRegion());
			row.put("year", item.getSourceyear());
			mRows.add(row);
		}
		mAdapter.notifyDataSetChanged();
		mTvInfo.setVisibility(View.VISIBLE);
		// The count shows the server's total, not the rows loaded so far; the none text appears
		// only when no page brought a row.
		if (mRows.isEmpty())
			mTvInfo.setText(R.string.screens_search_none);
		else
			mTvInfo.setText(getResources().getString(R.string.screens_search_count, result.getTotalNum()));
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	/**
	 * onScroll also runs on layout and on every scroll step. With 20 rows, first visible 12 and 8
	 * visible, 12 + 8 >= 20 loads page mPage + 1, and mLoading blocks repeats until the reply.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// the last row is in sight: fetch the next page
		if (mHasNext && !mLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount)
			load(mPage + 1);
	}
}
