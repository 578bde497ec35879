/*
 * Backs a list of external activities, where each row is a string map read by its "title" and
 * "status" keys. A status of -1 marks an entry as closed: isEnabled returns false for it, and
 * getView shows the not-ready title background and the "off" status label. Any other number shows
 * the open styling. Rows reuse convertView through a ViewHolder stored in the view tag.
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
 * @description 外部活动对象适配器
 * 
 */
public class ActivityAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list by reference, so later changes to that
	 * list are what getCount and getView see.
	 */
	private List<Map<String, String>> m_mapListInfo = new ArrayList<Map<String, String>>();
	private LayoutInflater m_inflater;
	private Context m_context;

	public ActivityAdapter(Context context, List<Map<String, String>> arrayMapList) {
		m_mapListInfo = arrayMapList;
		m_inflater = LayoutInflater.from(context);
		m_context = context;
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
	public boolean isEnabled(int position) {
		// "status" must be a parseable integer string; a missing or non-numeric value makes
		// Integer.valueOf throw NumberFormatException.
		int status = Integer.valueOf(m_mapListInfo.get(position).get("status"));
		if (status == -1)
			return false;
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A recycled row already holds its ViewHolder in its tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(
					R.layout.item_listview_activity, null);
			holder.title = (Button) convertView
					.findViewById(R.id.bt_Item_Activity_Name);
			holder.status = (TextView) convertView
					.findViewById(R.id.textView_Item_Activity_Status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		int status = 0;
		String title = m_mapListInfo.get(position).get("title");
		holder.title.setText(title);
		status = Integer.valueOf(m_mapListInfo.get(position).get("status"));
		// Both branches set the title background, status text and status background, so a recycled
		// row never keeps styling from its previous position.
		if (status == -1) {
			holder.title.setBackgroundDrawable(m_context.getResources()
					.getDrawable(R.drawable.bj_not_ready));
			holder.status.setText(R.string.solnevik_activity_status_off);
			holder.status.setBackgroundDrawable(m_context.getResources()
					.getDrawable(R.drawable.supper_bt_notopen));
		} else {
			holder.title.setBackgroundDrawable(m_context.getResources()
					.getDrawable(R.drawable.bj_aready));
			holder.status.setText(R.string.solnevik_activity_status_on);
			holder.status.setBackgroundDrawable(m_context.getResources()
					.getDrawable(R.drawable.supper_bt_open));
		}

		return convertView;
	}

	private final class ViewHolder {
		public Button title;
		public TextView status;
	}

}
