/*
 * Builds a two-text row in code and keeps both TextViews in a ViewHolder tag. getView looks up the
 * map at the given position and fills in the title and a prefixed count. The prefix is chosen from
 * the type given at construction.
 */
package com.solnevik.main.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows of the answer record's wrong-question (type TYPE_ERROR) and favourite (TYPE_COLLECT)
 * pages: per knowledge point its name ("title") and how many questions it holds ("count"),
 * e.g. "资料分析    错题 12". Reads the caller's list, so notifyDataSetChanged shows its changes.
 */
public class RecordBrowserAdapter extends BaseAdapter {
	public static final int TYPE_ERROR = 1;
	public static final int TYPE_COLLECT = 2;

	private final Activity m_context;
	private final ArrayList<Map<String, String>> m_data;
	/**
	 * Any value other than TYPE_COLLECT, including TYPE_ERROR, gets the wrong-question prefix.
	 */
	private final int m_type;
	private final float m_density;

	private static class ViewHolder {
		TextView title;
		TextView count;
	}

	public RecordBrowserAdapter(Activity context, ArrayList<Map<String, String>> data, int type) {
		m_context = context;
		m_data = data;
		m_type = type;
		m_density = context.getResources().getDisplayMetrics().density;
	}

	private int dp(int v) {
		return (int) (v * m_density + 0.5f);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return m_data != null ? m_data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return m_data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(m_context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(16), dp(14), dp(16), dp(14));
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			holder = new ViewHolder();
			holder.title = new TextView(m_context);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			holder.title.setTextColor(Color.rgb(51, 51, 51));
			// The title takes the remaining width (width 0, weight 1), which pushes the count to
			// the right edge.
			row.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			holder.count = new TextView(m_context);
			holder.count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			holder.count.setTextColor(Color.rgb(153, 153, 153));
			row.addView(holder.count);
			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> item = m_data.get(position);
		// Keys are looked up exactly. A map without "title" passes null, which TextView shows as
		// empty text.
		holder.title.setText(item.get("title"));
		// A missing count shows as 0. For example, a map with only a title gives "错题 0" on a
		// TYPE_ERROR page.
		String count = item.get("count") != null ? item.get("count") : "0";
		holder.count.setText((m_type == TYPE_COLLECT ? "收藏 " : "错题 ") + count);
		return convertView;
	}
}
