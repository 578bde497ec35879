/*
 * Renders each element of a knowledge tree as a row with indentation by level, an expand or leaf
 * icon, a connector line chosen from the next row's level, a title coloured by status and, for
 * detail elements, question counts, score and ratio. getView reads rows from the same list given
 * to the superclass and bounds its look-ahead with the superclass getCount. Expand clicks reach
 * the superclass shifted back by one position.
 */
package com.solnevik.main.adapters;

import android.content.Context;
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
import com.solnevik.bean.TreeDetailElement;
import com.solnevik.main.ui.R;

import java.util.List;

public class KnowledgeTreeViewMasteredDetailsAdapter extends TreeViewAdapter {
	private List<TreeElement> m_parentTreelist;
	private LayoutInflater m_inflater;
	
	public KnowledgeTreeViewMasteredDetailsAdapter(Context context, List<TreeElement> parentListTreeview) {
		super(context, parentListTreeview);
		m_inflater = LayoutInflater.from(context);
		m_parentTreelist = parentListTreeview;
	}
	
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// position indexes the list directly, so the count reported by getCount must not exceed
		// the list size.
		TreeElement treelement = m_parentTreelist.get(position);
		ViewHolder holder = null;
		if(convertView == null){
			convertView = m_inflater.inflate(R.layout.item_listview_knowledgepoint, null);
			holder = new ViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.textView_TreeView_Title);
			holder.space = (LinearLayout)convertView.findViewById(com.torvenex.R.id.space);
			holder.ratio = (TextView)convertView.findViewById(R.id.textView_Question_Ratio);
			holder.question = (TextView)convertView.findViewById(R.id.textView_Question_Number);
			holder.total = (TextView)convertView.findViewById(R.id.textView_Question_TotalNumber);
			holder.score = (TextView)convertView.findViewById(R.id.textView_Score);
			holder.unit = (TextView)convertView.findViewById(R.id.textView_Score_Unit);
			holder.connection = (RelativeLayout)convertView.findViewById(com.torvenex.R.id.layout_treeview_connection);
			holder.icon = (ImageView)convertView.findViewById(com.torvenex.R.id.img_treeview_ico);
			holder.circle = (LinearLayout)convertView.findViewById(R.id.layout_Score);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		int level = treelement.getLevel();
		// Recycled rows still hold their previous spacer, so it is removed before a new one is
		// added; root rows get none.
		holder.space.removeAllViews();
		if (level != 0) {
			// indent the item according to its level
			TextView text;
			text = new TextView(parent.getContext());
			// The spacer width grows with depth in pixels: level 2 gives 34, level 3 gives 51.
			text.setWidth(level * 17);
			holder.space.addView(text);
		}
		// Parents show an expanded or collapsed image, with separate images for roots; childless
		// elements show the leaf icon whatever their expanded flag.
		if (treelement.isHasChild()) {
			if (treelement.isExpanded()) {
				if (treelement.getLevel() == 0) {
					holder.icon.setImageResource(R.drawable.knowledgetree_rootexpanded);
				} else {
					holder.icon.setImageResource(R.drawable.knowledgetree_expanded);
				}
			} else {
				if (treelement.getLevel() == 0) {
					holder.icon.setImageResource(R.drawable.knowledgetree_rootunexpanded);
				} else {
					holder.icon.setImageResource(R.drawable.knowledgetree_unexpanded);
				}
			}
		} else {
			holder.icon.setImageResource(R.drawable.knowledgetree_leaf);
		}
		//set connection
		if (treelement.getLevel() == 0) {
			// A root followed by another root, or standing last, gets no connector (resource 0
			// clears it); otherwise its children follow and a half connector for roots is drawn.
			if (position+1 < getCount() && m_parentTreelist.get(position+1).getLevel() == 0) {
				holder.connection.setBackgroundResource(0);
			}else if(position+1 == getCount()) {
				holder.connection.setBackgroundResource(0);
			} else {
				holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_halfconnection_root);
			}
		} else {
			// A child row whose next row is a root, or which is the last row, gets the half leaf
			// connector; any other child gets the full connector.
			if (position+1 < getCount() && m_parentTreelist.get(position+1).getLevel() == 0) {
				holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_halfconnection_leaf);
			}else if(position == getCount()-1) {
				holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_halfconnection_leaf);
			} else {
				holder.connection.setBackgroundResource(com.torvenex.R.drawable.knowledgetree_connection);
			}
		}
		//set title background and text
		String strMaster = treelement.getStatus();
		// Each of the three known statuses selects its own rounded background; null or any other
		// status clears it, so a recycled row keeps no old colour.
		if (strMaster != null && strMaster.equals(ConstValue.STATUS_REFINE)) {
			holder.title.setBackgroundResource(R.layout.text_roundcorner_refine);
		} else if (strMaster != null && strMaster.equals(ConstValue.STATUS_STRENGTHERN)) {
			holder.title.setBackgroundResource(R.layout.text_roundcorner_strengthen);			
		} else if (strMaster != null && strMaster.equals(ConstValue.STATUS_TRAINING)) {
			holder.title.setBackgroundResource(R.layout.text_roundcorner_training);
		} else {
			holder.title.setBackgroundResource(0);
		}
		holder.title.setText(treelement.getCaption());
		//set other information
		if (treelement instanceof TreeDetailElement) {
			// Concatenating with an empty string turns the value into text before display.
			holder.question.setText("" + ((TreeDetailElement) treelement).getQuestion());
			
			String strTotal = parent.getResources().getString(R.string.solnevik_mastereddetail_totalnumber, ((TreeDetailElement) treelement).getTotal());
			holder.total.setText(strTotal);
			
			String strScore = ((TreeDetailElement) treelement).getScore();
			// A score beginning with "0.0" hides the number and unit and shows the zero circle;
			// any other score shows both over the report circle.
			if (strScore.startsWith("0.0")) {
				if (holder.unit != null) {
					holder.unit.setVisibility(View.INVISIBLE);
				}
				if (holder.score != null) {
					holder.score.setVisibility(View.INVISIBLE);
				}
				if (holder.circle != null) {
					holder.circle.setBackgroundResource(R.drawable.scorestatistic_circlezero);
				}
			} else {
				if (holder.unit != null) {
					holder.unit.setVisibility(View.VISIBLE);
				}
				if (holder.score != null) {
					holder.score.setVisibility(View.VISIBLE);
				}
				if (holder.circle != null) {
					holder.circle.setBackgroundResource(R.drawable.report_circle);
				}
				// A full score is shortened, so "100.0" or "100.00" shows as "100"; other scores
				// keep the text from getScore.
				if (strScore.startsWith("100.0")) {
					holder.score.setText(String.valueOf("100"));
				} else {
					holder.score.setText(((TreeDetailElement) treelement).getScore());
				}
			}
			
			String strRatio = parent.getResources().getString(R.string.solnevik_mastereddetail_ratio, ((TreeDetailElement) treelement).getRatio());
			holder.ratio.setText(strRatio);
		}
		return convertView;
	}
	
	
	@Override
	public void onClickExpanded(int position) {
		// Positions are passed on one lower, so a click on row 3 reaches the superclass as 2; a
		// click on row 0 does nothing.
		if (position > 0) {
			super.onClickExpanded(position - 1);
		}
	}
	
	private class ViewHolder {
		TextView title;
		LinearLayout space;
		TextView score;
		TextView question;
		TextView total;
		TextView ratio;
		TextView unit;
		ImageView icon;
		RelativeLayout connection;
		LinearLayout circle;
	}
}
