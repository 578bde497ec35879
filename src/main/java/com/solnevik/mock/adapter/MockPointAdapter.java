/*
 * Binds string maps with keys "title", "over" and "num" to rows that show a knowledge name and a
 * participation line. The line is the solnevik_participant resource formatted with over and num.
 * It is then coloured in three spans by character offsets, using red_green for the numbers and
 * mid_gray for the separator.
 */
package com.solnevik.mock.adapter;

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

public class MockPointAdapter extends BaseAdapter {

	private LayoutInflater m_inflater;
	/**
	 * Kept so getView can reach resources for the format string and the two colours.
	 */
	private Context m_context;
	private List<Map<String, String>> m_mapListInfo;
	public MockPointAdapter(Context context, List<Map<String, String>> arrayMapList) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_listview_realhome, null);
			holder.title = (TextView) convertView.findViewById(R.id.textView_Item_RealHome_KnowledgeName);
			holder.num = (TextView) convertView.findViewById(R.id.textView_Item_RealHome_QuestionSituation);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Each map is read by position for "title", "over" and "num"; getItem and getItemId return
		// only the position.
		holder.title.setText(m_mapListInfo.get(position).get("title"));
		
		String over = m_mapListInfo.get(position).get("over");
		String num = m_mapListInfo.get(position).get("num");
		// The solnevik_participant text is formatted with over and num. Both must be non-null,
		// since their lengths set the spans below.
		String strTrainingTime = m_context.getResources().getString(R.string.solnevik_participant,over,num);
		SpannableStringBuilder spannable = new SpannableStringBuilder(strTrainingTime);
		int nTextColor = m_context.getResources().getColor(R.color.mid_gray);
		int nNumColor = m_context.getResources().getColor(R.color.red_green);
		// The spans assume the text starts with over, then one separator character, then num. With
		// over "3" and num "10": 0–1 is red_green, 1–2 is mid_gray, 2–4 is red_green.
		spannable.setSpan(new ForegroundColorSpan(nNumColor), 0, over.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(nTextColor), over.length(), over.length()+1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new ForegroundColorSpan(nNumColor), over.length()+1, over.length()+1+num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.num.setText(spannable);
		
		return convertView;
	}
	
	private final class ViewHolder{
		public TextView title;
		public TextView num;
	}
}
