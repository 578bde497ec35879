/*
 * Grid adapter that draws a fixed row of eight square cells, each a ninth of the screen width,
 * numbered as ranks counting down from left to right. The cell whose rank equals the current
 * ranking gets a red background, with end-cap variants for rank 1 and the last rank. The other
 * cells are gray, with left and right end caps at the first and last positions. setRanking moves
 * the red cell and refreshes the grid.
 */
package com.solnevik.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.main.ui.R;

/**
 * 竞赛排名图适配器
 */
public class CompetitiveRankingGraphAdapter extends BaseAdapter {
	/**
	 * All three values default to 8. m_nTotal is never reassigned, so getCount always returns 8.
	 */
	private int m_nRanking = 8;
	private int m_nPeople = 8;
	private int m_nTotal = 8;
	private LayoutInflater m_inflater;

	public CompetitiveRankingGraphAdapter(Context context) {
		m_inflater = LayoutInflater.from(context);
	}

	public CompetitiveRankingGraphAdapter(Context context, int nPeople, int nRanking) {
		m_nPeople = nPeople;
		m_nRanking = nRanking;
		m_inflater = LayoutInflater.from(context);
	}

	public void setPeople(int values) {

	}

	public void setRanking(int rank) {
		m_nRanking = rank;
		// Refreshes the grid so the red cell follows the new rank.
		notifyDataSetChanged();
	}

	public int getRanking() {
		return m_nRanking;
	}

	public int getCount() {
		return m_nTotal;
	}

	public Object getItem(int position) {

		return position;
	}

	public long getItemId(int position) {

		return position;
	}

	private class ViewHolder {
		TextView text;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_gridview_competitive_ranking_graph, null);
			holder.text = (TextView) convertView.findViewById(R.id.textView_Item_GridView_AnswerCard_CircleCount);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RelativeLayout.LayoutParams item = (RelativeLayout.LayoutParams) holder.text.getLayoutParams();
		item.width = (int) (SolneVikBaseApplication.widthScreen * 1.0f / 9);
		item.height = (int) (SolneVikBaseApplication.widthScreen * 1.0f / 9);
		holder.text.setLayoutParams(item);
		// Only the last m_nPeople cells get a number. With 5 people, positions 3 to 7 show 5 down
		// to 1, and earlier cells keep whatever text their view already had.
		if (position>= m_nTotal-m_nPeople && position < m_nTotal) {
			holder.text.setText("" + (m_nTotal - position));
		}
		
		// Rank maps to position as m_nTotal minus position, so rank 1 is the rightmost cell and
		// rank 8 the leftmost. That is why rank 1 takes the right-hand red cap and the last rank
		// the left-hand one.
		if(getRanking() == (m_nTotal - position)) {
			if(getRanking() == 1) {
				holder.text.setBackgroundResource(R.drawable.ranking_graph_item_red_right);
			}else if(getRanking() == getCount()) {
				holder.text.setBackgroundResource(R.drawable.ranking_graph_item_red_left);
			}else {
				holder.text.setBackgroundResource(R.drawable.ranking_graph_item_red);
			}
		}else{
			if(position == 0){
				holder.text.setBackgroundResource(R.drawable.ranking_graph_item_gray_left);
			}else if(position == (getCount()-1)){
				holder.text.setBackgroundResource(R.drawable.ranking_graph_item_gray_right);
			}
			else {
				holder.text.setBackgroundResource(R.drawable.ranking_graph_item_gray);
			}
		}
		return convertView;
	}
}
