/*
 * Renders a flattened list of TreeElement rows as an indented tree, on top of TreeViewAdapter,
 * which supplies the count, item lookup and expand handling. getView reads each row from the same
 * list object it handed to the superclass, indexed by position, so that list and super.getCount()
 * must stay in step. Each row gets an indent, a status background and a caption. TreeMockResult
 * rows also get a trend arrow, a ratio badge and a coloured hint. An expand icon and a connector
 * line are then chosen from the row's level and the next row's level.
 */
package com.solnevik.mock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvenex.adapter.TreeViewAdapter;
import com.torvenex.models.TreeElement;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.TreeMockResult;
import com.solnevik.main.ui.R;

import java.util.List;

public class MockKnowledgeAdapter extends TreeViewAdapter {
	private LayoutInflater m_inflater;
	/**
	 * Same list object passed to the superclass; getView and the connector logic look rows up in
	 * it by position.
	 */
	private List<TreeElement> m_parentTreelist;
	public MockKnowledgeAdapter(Context context,
			List<TreeElement> parentListTreeview) {
		super(context, parentListTreeview);
		m_inflater = LayoutInflater.from(context);
		m_parentTreelist = parentListTreeview;
	}

	/**
	 * getCount, getItem and getItemId only delegate to TreeViewAdapter.
	 */
	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}
	/**
	 * Holds a row's child views and is stored as the row's tag, so recycled rows skip
	 * findViewById; some ids come from the torvenex library's R class.
	 */
	private class ViewHolder{
		TextView title;
		LinearLayout space;
		ImageView arrow;
		TextView ratio;
		RelativeLayout connection;
		ImageView icon;
		public TextView hint;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TreeElement treeElement = m_parentTreelist.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = m_inflater.inflate(R.layout.item_listview_mock_knowled_tree, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.textView_TreeView_Title);
			holder.space = (LinearLayout)convertView.findViewById(com.torvenex.R.id.space);
			holder.arrow = (ImageView) convertView.findViewById(R.id.imageView_Raise);
			holder.ratio = (TextView) convertView.findViewById(R.id.textView_RaiseNumber);
			holder.connection = (RelativeLayout) convertView.findViewById(com.torvenex.R.id.layout_treeview_connection);
			holder.icon = (ImageView)convertView.findViewById(com.torvenex.R.id.img_treeview_ico);
			holder.hint =(TextView)convertView.findViewById(R.id.textView_hint);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A recycled row may still hold the previous row's indent spacer, so it is cleared before
		// any new one is added; otherwise spacers would pile up.
		holder.space.removeAllViews();
		int level = treeElement.getLevel();
		if (level != 0) {  // 第一级节点没有缩进
			TextView textEmpty = new TextView(parent.getContext());
			// setWidth is in pixels, so the indent grows 17 px per level: level 2 gives 34 px.
			textEmpty.setWidth(level*17);
			holder.space.addView(textEmpty);
		}
		String status = treeElement.getStatus();
		// A null status or any status other than the three constants clears the background with 0,
		// so a recycled row drops its old highlight.
		if(status!=null&&status.equals(ConstValue.STATUS_REFINE)){
			holder.title.setBackgroundResource(R.layout.text_roundcorner_refine);
		}else if(status!=null&&status.equals(ConstValue.STATUS_STRENGTHERN)){
			holder.title.setBackgroundResource(R.layout.text_roundcorner_strengthen);
		}else if (status!=null&&status.equals(ConstValue.STATUS_TRAINING)) {
			holder.title.setBackgroundResource(R.layout.text_roundcorner_training);
		}else{
			holder.title.setBackgroundResource(0);
		}
		holder.title.setText(treeElement.getCaption());
		// Only TreeMockResult rows set the arrow, ratio and hint views.
		if (treeElement instanceof TreeMockResult) {
    		// Raise 2 shows the up arrow, 1 the down arrow; any other value hides it with
    		// INVISIBLE, which keeps its space in the layout.
    		if (((TreeMockResult)treeElement).getRaise()==2) {
    			holder.arrow.setVisibility(View.VISIBLE);
    			holder.arrow.setBackgroundResource(R.drawable.scorestatistic_uparrow);
			}else if (((TreeMockResult)treeElement).getRaise()==1) {
				holder.arrow.setVisibility(View.VISIBLE);
    			holder.arrow.setBackgroundResource(R.drawable.scorestatistic_downarrow);
			}else {
				holder.arrow.setVisibility(View.INVISIBLE);
			}
    		// A ratio of exactly "0.0%" shows the empty zero badge with no text; getRatio must be
    		// non-null for this equals call.
    		if (((TreeMockResult)treeElement).getRatio().equals("0.0%")) {
    			holder.ratio.setBackgroundResource(R.drawable.scorestatistic_circlezero);
    			holder.ratio.setText("");
			}else{
				holder.ratio.setBackgroundResource(R.drawable.report_circle);
				holder.ratio.setText(((TreeMockResult)treeElement).getRatio());
			}
    		String hint = ((TreeMockResult)treeElement).getstrHint();
			// The hint must contain 共, 道, 对, a second 道 and 率 in that order, or the span bounds
			// are invalid. For "共10道对7道率70%", the first span covers 1–3 ("10"). For the second,
			// the search resumes after the first 道 and its offset is added back, giving 5–6 ("7").
			// The third covers 8–11 ("70%").
			SpannableStringBuilder style=new SpannableStringBuilder(hint);
			style.setSpan(new ForegroundColorSpan(Color.rgb(255, 112, 62)),hint.indexOf("共")+1,hint.indexOf("道"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(255, 112, 62)),hint.indexOf("对")+1,hint.substring(hint.indexOf("道")+1).indexOf("道")+hint.indexOf("道")+1,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.rgb(0, 197, 162)),hint.indexOf("率")+1,hint.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.hint.setText(style);
		}
		
		// 设置图标
		if (treeElement.isHasChild()) {
			holder.icon.setVisibility(View.VISIBLE);
			if (treeElement.isExpanded()) {
				if (treeElement.getLevel() == 0) {
					holder.icon.setImageResource(R.drawable.knowledgetree_rootexpanded);
				}else{
					holder.icon.setImageResource(R.drawable.knowledgetree_expanded);
				}
			}else{
				if (treeElement.getLevel() == 0) {
					holder.icon.setImageResource(R.drawable.knowledgetree_rootunexpanded);
				}else{
					holder.icon.setImageResource(R.drawable.knowledgetree_unexpanded);
				}
			}
		}else{
			holder.icon.setVisibility(View.INVISIBLE);
		}
		
		// 设置节点竖线形状
		if (treeElement.getLevel() == 0) {
			// A root row draws no line when the next row is also a root or when it is the last
			// row; otherwise it has children below and gets the half root connector.
			if (position+1 < this.getCount() && m_parentTreelist.get(position+1).getLevel() == 0) {
				holder.connection.setBackgroundResource(0);
			}else if(position+1 == this.getCount()){
				holder.connection.setBackgroundResource(0);
			}
			else{
				holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_halfconnection_root);
			}
		}
		else{
			
			// 要判断最后一个节点
			if (position+1 < this.getCount() && m_parentTreelist.get(position+1).getLevel() == 0) {
				holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_halfconnection_leaf);
			}else if(position == this.getCount()-1){        // 最后一个节点
				holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_halfconnection_leaf);
			}else
			{
				holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_connection);
			}
		}
		
		return convertView;
	}
	@Override
	public void onClickExpanded(int position) {
		super.onClickExpanded(position);
	}	
}
