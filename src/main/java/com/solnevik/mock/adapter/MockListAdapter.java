/*
 * Binds a list of string maps to rows that show a mock exam's title, time, sum and a status tag.
 * Each map is read through the keys "title", "time", "sum" and "status".
 */
package com.solnevik.mock.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MockListAdapter extends BaseAdapter {

	private LayoutInflater m_inflater;
	private List<Map<String, String>> m_mapListInfo = new ArrayList<Map<String, String>>();
	public MockListAdapter(Context context, List<Map<String, String>> arrayMapList) {
		// The constructor's list replaces the initial empty one and must be non-null, since
		// getCount calls size on it.
		m_mapListInfo = arrayMapList;
		m_inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return m_mapListInfo.size();
	}
	
	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the map; getItemId does the same.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_listview_realquestion, null);
			holder.title = (TextView) convertView.findViewById(R.id.textView_RealQuestion_Title);
			holder.time = (TextView) convertView.findViewById(R.id.textView_RealQuestion_Time);
			holder.sum = (TextView) convertView.findViewById(R.id.textView_RealQuestion_Sum);
			holder.status = (TextView) convertView.findViewById(R.id.textView_RealQuestion_Status);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.title.setText(m_mapListInfo.get(position).get("title"));
		holder.time.setText(m_mapListInfo.get(position).get("time"));
		holder.sum.setText(m_mapListInfo.get(position).get("sum"));
		// "status" must parse as an integer, or Integer.valueOf throws. 2 shows the unfinished tag
		// and 1 the new tag. Any other value uses GONE, so the row closes up the tag's space.
		int status = Integer.valueOf(m_mapListInfo.get(position).get("status"));
		if (status == 2) {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.mock_unfinished);
			holder.status.setText(R.string.solnevik_mock_unfinished);
		}else if (status == 1) {
			holder.status.setVisibility(View.VISIBLE);
			holder.status.setBackgroundResource(R.drawable.mock_new);
			holder.status.setText(R.string.solnevik_mock_new);
		}else {
			holder.status.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	private final class ViewHolder{
		public TextView title;
		public TextView time;
		public TextView sum;
		public TextView status;
	}
}
