/*
 * Binds a list of string maps to answer-history rows, reading the keys title, date, ratio, sum and
 * from at each position. getView reuses recycled rows through a ViewHolder stored as the view tag,
 * so findViewById runs once per inflated row.
 */
package com.solnevik.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AnswerHistoryAdapter extends BaseAdapter {
	private LayoutInflater m_inflater;
	private List<Map<String, String>> m_mapListInfo = new ArrayList<Map<String, String>>();

	public AnswerHistoryAdapter(Context context,
			List<Map<String, String>> arrayMapList) {
		// Keeps the caller's list itself rather than a copy, so later changes to it show on the
		// next redraw; the field's initial empty list is discarded.
		m_mapListInfo = arrayMapList;
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return m_mapListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the map.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(
					R.layout.item_listview_answerhistory, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.textView_AnswerHistory_Title);
			holder.date = (TextView) convertView
					.findViewById(R.id.textView_AnswerHistory_Date);
			holder.ratio = (TextView) convertView
					.findViewById(R.id.textView_AnswerHistory_Question);
			holder.sum = (TextView) convertView
					.findViewById(R.id.textView_AnswerHistory_Sum);
			holder.from = (ImageView) convertView
					.findViewById(R.id.imageView_AnswerHistory_From);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(m_mapListInfo.get(position).get("title"));
		holder.date.setText(m_mapListInfo.get(position).get("date"));
		holder.ratio.setText(m_mapListInfo.get(position).get("ratio"));
		holder.sum.setText(m_mapListInfo.get(position).get("sum"));
		// Every map must hold a from key, since equals is called on its value; "1" picks the web
		// icon and any other value the phone icon.
		if (m_mapListInfo.get(position).get("from").equals("1")) {
			holder.from.setBackgroundResource(R.drawable.answerhistory_web);
		} else {
			holder.from
					.setBackgroundResource(R.drawable.answerhistory_cellphone);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so a recycled row skips the lookups.
	 */
	private final class ViewHolder {
		public TextView title;
		public TextView date;
		public TextView ratio;
		public TextView sum;
		public ImageView from;
	}
}
