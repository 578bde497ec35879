/*
 * Shows per knowledge point statistics as list rows: point name, question count, correct count and
 * percentage, one row per RightPercent entry. The caller's list is held by reference and its size
 * is the row count. Three divider views are hidden on the first row and shown on every other row.
 */
package com.solnevik.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.bean.RightPercent;
import com.solnevik.main.ui.R;

import java.util.ArrayList;

public class PercentAdapter extends BaseAdapter {

	/**
	 * The constructor replaces this empty list with the caller's list.
	 */
	private ArrayList<RightPercent> m_percent = new ArrayList<RightPercent>();
	
	private LayoutInflater m_inflater;

	Context m_context;
	
	public PercentAdapter(Context context,ArrayList<RightPercent> m_percent){
		this.m_percent = m_percent;
		m_inflater=LayoutInflater.from(context);
		this.m_context = context;
	}
	
	@Override
	public int getCount() {
		return m_percent.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RightPercent at that position.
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
			holder=new ViewHolder();
			convertView=m_inflater.inflate(R.layout.item_listview_trend,null);
			holder.knowledgepoint=(TextView) convertView.findViewById(R.id.textview_knowledgepoint);
			holder.questnum=(TextView) convertView.findViewById(R.id.textview_questnum);
			holder.rightnum=(TextView) convertView.findViewById(R.id.textview_rightnum);
			holder.rightpercent=(TextView) convertView.findViewById(R.id.textview_rightpercent);
			holder.view_one = (View)convertView.findViewById(R.id.view_One);
			holder.view_two = (View)convertView.findViewById(R.id.view_Two);
			holder.view_three = (View)convertView.findViewById(R.id.view_Three);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		holder.knowledgepoint.setText(m_percent.get(position).getKnowledgepoint());
		
		// Counts are turned into text by string concatenation so that setText gets a String.
		holder.questnum.setText(m_percent.get(position).getQuestnum()+"");
		
		holder.rightnum.setText(m_percent.get(position).getRightnum()+"");
		
		// The percentage is shown as given by getPercent, with no formatting here.
		holder.rightpercent.setText(m_percent.get(position).getPercent());
		
		// Both branches set visibility because a recycled row may come from position 0 or from any
		// other row.
		if(position == 0){
			holder.view_one.setVisibility(View.GONE);
			holder.view_two.setVisibility(View.GONE);
			holder.view_three.setVisibility(View.GONE);
		}else{
			holder.view_one.setVisibility(View.VISIBLE);
			holder.view_two.setVisibility(View.VISIBLE);
			holder.view_three.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	private final class ViewHolder{
		public TextView knowledgepoint;
		public TextView questnum;
		public TextView rightnum;
		public TextView rightpercent;
		public View view_one;
		public View view_two;
		public View view_three;
	}
	
}
