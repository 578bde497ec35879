/*
 * Builds each row in code: a label stretched across the width and a grey mark at the end. Only the
 * label changes per position, so it alone is kept as the row's tag.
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

import java.util.List;

/**
 * The settings screen's list of entries (about, version check, feedback): one row per label
 * with a "›" mark; the screen handles the taps by position.
 */
public class SettingTestAdapter extends BaseAdapter {
	private final Activity m_context;
	private final List<String> m_items;
	private final float m_density;

	/**
	 * The list is held as given, not copied, so its changes show after notifyDataSetChanged.
	 */
	public SettingTestAdapter(Activity context, List<String> items) {
		m_context = context;
		m_items = items;
		m_density = context.getResources().getDisplayMetrics().density;
	}

	private int dp(int v) {
		return (int) (v * m_density + 0.5f);
	}

	@Override
	public int getCount() {
		// A null list counts as empty and shows no rows.
		return m_items != null ? m_items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return m_items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView label;
		if (convertView == null) {
			LinearLayout row = new LinearLayout(m_context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setPadding(dp(16), dp(14), dp(16), dp(14));
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			label = new TextView(m_context);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			label.setTextColor(Color.rgb(51, 51, 51));
			// Zero width with weight 1 lets the label fill the row and keeps the mark at the right
			// edge.
			row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
			TextView mark = new TextView(m_context);
			mark.setText("›");
			mark.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			mark.setTextColor(Color.rgb(170, 170, 170));
			row.addView(mark);
			// The tag is the label TextView itself rather than a holder, since it is the only view
			// rebound. The cast below relies on this.
			row.setTag(label);
			convertView = row;
		} else {
			label = (TextView) convertView.getTag();
		}
		label.setText(m_items.get(position));
		return convertView;
	}
}
