/*
 * Renders search results as one TextView per row by turning each result map into an HTML snippet
 * shown through Html.fromHtml. getView reads "type", "area", "year", "index" and "content" from
 * the map at the given position. It builds a green question-type label, appends the stem, and ends
 * with a gray source line made from year, area and question number. Row views are reused through a
 * ViewHolder kept in the row's tag.
 */
package com.solnevik.main.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchAdapter extends BaseAdapter {

	private List<Map<String, String>> m_listInfo = new ArrayList<Map<String, String>>();
	private LayoutInflater m_inflater;

	public SearchAdapter(Context context, List<Map<String, String>> arrayMapList) 
	{
		// The caller's list replaces the initial empty list and is held by reference, so getCount
		// follows later changes to it.
		m_listInfo = arrayMapList;
		m_inflater = LayoutInflater.from(context);
	}
	

	@Override
	public int getCount() 
	{
		return m_listInfo.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;  
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_listview_stemsearch, null);
			viewHolder.stem = (TextView)convertView.findViewById(R.id.textView_SearchItem_Stem);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both "type" and "index" must hold integer strings; Integer.valueOf throws
		// NumberFormatException otherwise, including when the key is missing.
		int type = Integer.valueOf(m_listInfo.get(position).get("type"));
		String area = m_listInfo.get(position).get("area");
		String year = m_listInfo.get(position).get("year");
		int questionID = Integer.valueOf(m_listInfo.get(position).get("index"));
		String tempStem = m_listInfo.get(position).get("content");
		String content = "";
		String questionType = "";
		// Types 0, 1 and 2 become the single-choice, multiple-choice and material-question labels;
		// any other value leaves the label empty.
		if(type == 0)
			questionType = "[单选题]";
		else if(type == 1)
			questionType = "[多选题]";
		else if(type == 2)
			questionType = "[材料题]";
		// Builds the source line from year, area and question number. &nbsp; keeps the separators,
		// because Html.fromHtml collapses plain spaces.
		String all = "来源：";
		// A missing year or area adds nothing, but both separators are still appended.
		all += year == null ? "" : year;
		all += "&nbsp;";
		all += area == null ? "" : area;
		all += "&nbsp;";
		// An index of 0 omits the question number; for example, index 7 appends 第7题 after the
		// area.
		if (questionID == 0)
		{
			all += "";
		}
		else
		{
			all += "第" + questionID + "题";
		}
		tempStem.replace("p","span");
		tempStem.replaceAll("/background:yellow;/g","color:red;");
		// The stem goes in as raw HTML after the label and two non-breaking spaces, and the source
		// line follows after a line break.
		content="<div style=\"min-height:60px;\"><div style=\"margin-left:13px;margin-right:8px;margin-top:10px;height:68px;overflow: hidden; line-height:23px;\">"
			+"<a  href=\"javascript:;\"><p>"+"<span id=\"tixing\" style=\"color:green;\">"+questionType+"</span>"+"<span id=\"neirong\">&nbsp;&nbsp;"+tempStem+"</span></p>"
			+"</a>"+
			"</div></br><span id=\"laiyuan\" style=\"margin-left:12px;margin-right:6px;color:#AAAAAA;font-size:14px;\">"
			+all+"</span></div>";

		viewHolder.stem.setText(Html.fromHtml(content));
		
		return convertView;
	}
	
	private final class ViewHolder
	{
	     public TextView stem;
	}

}
