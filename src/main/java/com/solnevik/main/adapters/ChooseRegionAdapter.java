/*
 * Lists region names from a string array, one text row each, reusing rows through a ViewHolder
 * kept in the view tag.
 */
package com.solnevik.main.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.main.ui.IClickConfigure;
import com.solnevik.main.ui.R;

public class ChooseRegionAdapter extends BaseAdapter {
	private LayoutInflater m_inflater;

	private String[] m_arrRegion;

	public ChooseRegionAdapter(Context context, String[] arrRegionList,
			IClickConfigure click) {
		// The array is kept as given, not copied.
		m_arrRegion = arrRegionList;
		m_inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array yields an empty list, so no rows are requested.
		return m_arrRegion == null ? 0 : m_arrRegion.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the region name.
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
			convertView = m_inflater.inflate(R.layout.item_listview_chooseregion, null);
			holder = new ViewHolder();
			// Only the text view is bound; the tag lets recycled rows skip this lookup.
			holder.title = (TextView) convertView.findViewById(R.id.textView_Item_Choose_Region);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (position <= m_arrRegion.length) {
			holder.title.setText(m_arrRegion[position]);
		}
		return convertView;
	}

	private final class ViewHolder {
		public TextView title;
	}
}
