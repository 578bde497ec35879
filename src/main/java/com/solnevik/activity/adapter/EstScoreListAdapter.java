/*
 * Backs a list of estimated-score papers, each row a string map with "title", "personCount" and
 * "status". The paper title and a participant count suffixed with "人参与" are always shown. Status 0
 * hides the action button, 1 shows it with the report background and finished text, and any other
 * value shows the continue background and unfinished text. Rows are recycled through a ViewHolder
 * kept in the view tag.
 */
package com.solnevik.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description 估分对象适配器
 * 
 */
public class EstScoreListAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list by reference rather than copying it.
	 */
	private List<Map<String, String>> m_mapListInfo = new ArrayList<Map<String, String>>();
	private LayoutInflater m_inflater;

	public EstScoreListAdapter(Context context, List<Map<String, String>> arrayMapList) {
		m_mapListInfo = arrayMapList;
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return m_mapListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the row map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(
					R.layout.item_listview_estscore, null);
			holder.tv_estscore_paper = (TextView) convertView
					.findViewById(R.id.tv_estscore_paper);
			holder.tv_estscore_num = (TextView) convertView
					.findViewById(R.id.tv_estscore_num);
			holder.bt_estscore_click = (Button) convertView
					.findViewById(R.id.bt_estscore_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_estscore_paper.setText(m_mapListInfo.get(position).get(
				"title"));
		// String concatenation means a missing "personCount" displays as "null" followed by the
		// suffix.
		holder.tv_estscore_num.setText(m_mapListInfo.get(position).get(
				"personCount")
				+ "人参与");
		// A missing or non-numeric "status" throws NumberFormatException here.
		int status = Integer.valueOf(m_mapListInfo.get(position).get(
				"status"));
		// Each branch sets visibility explicitly because a recycled row may carry the hidden or
		// shown state of another position. For example, status 2 makes a button visible again
		// after an earlier status 0 row had hidden it.
		if (status == 0) {
			holder.bt_estscore_click.setVisibility(View.GONE);
		} else if (status == 1) {
			holder.bt_estscore_click.setVisibility(View.VISIBLE);
			holder.bt_estscore_click
					.setBackgroundResource(R.drawable.gufen_report_background);
			holder.bt_estscore_click
					.setText(R.string.solnevik_mock_finished);
		} else {
			holder.bt_estscore_click.setVisibility(View.VISIBLE);
			holder.bt_estscore_click
					.setBackgroundResource(R.drawable.gufen_continue_background);
			holder.bt_estscore_click
					.setText(R.string.solnevik_mock_unfinished);
		}

		return convertView;
	}

	private final class ViewHolder {
		public TextView tv_estscore_paper;
		public TextView tv_estscore_num;
		public Button bt_estscore_click;
	}

}
