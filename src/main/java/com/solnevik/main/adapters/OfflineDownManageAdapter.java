/*
 * Feeds a ListView of offline download entries, each row backed by a string map with optional
 * "status", "title", "info" and "ratio" keys. getView inflates a row or reuses one, caches its
 * three TextViews in a ViewHolder, and fills them from the map at that position. A status of "1"
 * (any case) enables the row through isEnabled and colours its text black. Any other status leaves
 * the row disabled and its text gray, so enabled state and colour always agree.
 */
package com.solnevik.main.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineDownManageAdapter extends BaseAdapter {
	
	private LayoutInflater m_inflater;
	/**
	 * Holds the caller's list by reference rather than a copy, so changes the caller makes appear
	 * after notifyDataSetChanged; getCount reads its size on every call.
	 */
	private List<HashMap<String, String>> mMap;
	
	
	public OfflineDownManageAdapter(Context context, ArrayList<HashMap<String, String>> arrayMapList)
	{
		mMap = arrayMapList;
		m_inflater = LayoutInflater.from(context);
	}
	
	
	@Override
	public int getCount() 
	{
		return mMap.size();
	}

	
	@Override
	public Object getItem(int position) 
	{
		// Returns the position itself rather than the row's map, so callers needing the data read
		// it from the list they passed in.
		return position;
	}

	
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	@Override
    public boolean isEnabled(int position) 
    {
        // Only rows whose status equals "1" ignoring case can be clicked; this requires every map
        // to hold a non-null "status" value.
        return mMap.get(position).get("status").equalsIgnoreCase("1");
    }

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder interrogationViewHolder = null;
		// Inflating only when no recycled view is offered, and keeping the found views in the tag,
		// avoids repeated findViewById calls while scrolling.
		if(convertView == null)
		{
			interrogationViewHolder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_listview_offline_down, null);
			interrogationViewHolder.title = (TextView)convertView.findViewById(R.id.tv_offline_down_manage);
			interrogationViewHolder.info = (TextView)convertView.findViewById(R.id.tv_offline_down_manage_info);
			interrogationViewHolder.ratio = (TextView)convertView.findViewById(R.id.tv_offline_down_manage_load);
			convertView.setTag(interrogationViewHolder);
		}
		else
		{
			interrogationViewHolder = (ViewHolder)convertView.getTag();
		}
		
		// Nothing is bound unless the map exists and has a status key.
		if(mMap.get(position) != null && mMap.get(position).containsKey("status"))
		{
			String status = mMap.get(position).get("status");
			if(mMap.get(position).containsKey("title") && Utility.isAvailable(mMap.get(position).get("title")))
			{
				interrogationViewHolder.title.setText(mMap.get(position).get("title"));
				// setTextSize(float) takes scaled pixels, so the title is 16sp, info 12sp and
				// ratio 14sp.
				interrogationViewHolder.title.setTextSize(16);
				if(Utility.isAvailable(status) && status.equalsIgnoreCase("1"))
				{
					interrogationViewHolder.title.setTextColor(Color.BLACK);
				}
				else
				{
					interrogationViewHolder.title.setTextColor(Color.GRAY);
				}
			}
			
			if(mMap.get(position).containsKey("info") 
					&& Utility.isAvailable(mMap.get(position).get("info")))
			{
				interrogationViewHolder.info.setText(mMap.get(position).get("info"));
				interrogationViewHolder.info.setTextSize(12);
				if(Utility.isAvailable(status) && status.equalsIgnoreCase("1"))
					interrogationViewHolder.info.setTextColor(Color.BLACK);
				else
					interrogationViewHolder.info.setTextColor(Color.GRAY);
			}
			else
			{
				// Info and ratio are blanked when absent so that a reused row does not keep
				// showing another entry's text.
				interrogationViewHolder.info.setText("");
				interrogationViewHolder.info.setTextSize(12);
			}
			
			if(mMap.get(position).containsKey("ratio") 
					&& Utility.isAvailable(mMap.get(position).get("ratio")))
			{
				interrogationViewHolder.ratio.setText(mMap.get(position).get("ratio"));
				interrogationViewHolder.ratio.setTextSize(14);
				if(Utility.isAvailable(status) && status.equalsIgnoreCase("1"))
					interrogationViewHolder.ratio.setTextColor(Color.BLACK);
				else
					interrogationViewHolder.ratio.setTextColor(Color.GRAY);
			}
			else
			{
				// An empty ratio falls back to 12sp rather than the 14sp used when a value is
				// shown.
				interrogationViewHolder.ratio.setText("");
				interrogationViewHolder.ratio.setTextSize(12);
			}
		}		
		return convertView;
	}
	
	private final class ViewHolder 
	{
	     public TextView title;
	     public TextView info;
	     public TextView ratio;
	}
    
}
