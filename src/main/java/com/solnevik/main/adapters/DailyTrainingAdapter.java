/*
 * Shows daily-training rows from string maps with keys title, num and over, and lets only
 * unfinished rows be clicked. getView formats the count into a string resource, colours parts of
 * it with spans, and picks the start or completed background from over, the same test isEnabled
 * uses.
 */
package com.solnevik.main.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.List;
import java.util.Map;

public class DailyTrainingAdapter extends BaseAdapter {
	private Context m_context;
	private LayoutInflater m_inflater;
	/**
	 * The caller's list, kept as given; every map needs the over and num keys or isEnabled and
	 * getView fail.
	 */
	private List<Map<String, String>> m_mapListInfo;

	public DailyTrainingAdapter(Context context,
			List<Map<String, String>> arrayMapList) {
		m_context = context;
		m_mapListInfo = arrayMapList;
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return m_mapListInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// A row is enabled only when over is "0", so the list ignores taps on finished rows; a
		// missing over key throws NullPointerException.
		return m_mapListInfo.get(position).get("over").equalsIgnoreCase("0");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_listview_daily,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.textView_Item_Daily_Knowledge);
			holder.num = (TextView) convertView
					.findViewById(R.id.textView_Item_Daily_ExerciseTime);
			holder.start = (TextView) convertView
					.findViewById(R.id.textView_Item_Daily_Start);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(m_mapListInfo.get(position).get("title"));
		// num must parse as an int, e.g. "3" becomes 3 and is formatted into dailytraining_times;
		// a non-numeric value throws NumberFormatException.
		String strTrainingTime = m_context.getResources().getString(
				R.string.dailytraining_times,
				Integer.parseInt(m_mapListInfo.get(position).get("num")));
		SpannableStringBuilder spannable = new SpannableStringBuilder(
				strTrainingTime);
		int nTextColor = m_context.getResources().getColor(R.color.mid_gray);
		int nNumColor = m_context.getResources().getColor(R.color.red_green);
		// Spans use end-exclusive indices: characters 0 to 4 get mid_gray, character 5 gets
		// red_green, and characters 6 to 7 get mid_gray again. The formatted text must be at least
		// 8 characters long, or setSpan throws IndexOutOfBoundsException.
		spannable.setSpan(new ForegroundColorSpan(nTextColor), 0, 5,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(nNumColor), 5, 6,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(nTextColor), 6, 8,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.num.setText(spannable);
		if (m_mapListInfo.get(position).get("over").equalsIgnoreCase("0")) {
			holder.start
					.setBackgroundResource(R.drawable.dailytraining_listitem_start);
		} else {
			holder.start
					.setBackgroundResource(R.drawable.dailytraining_listitem_completed);
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView title;
		public TextView num;
		public TextView start;
	}

}
