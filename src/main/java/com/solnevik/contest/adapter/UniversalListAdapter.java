/*
 * Renders one ranking row per entry for a ListView, reading from one of two lists that the
 * constructor picks. The first constructor shows AthleticAllRanking entries with a two-decimal
 * average grade. The second shows AthleticRank entries with a getRightNum count and a time. Rows
 * whose user ID matches the one from URLConfigure, and rows ranked 1 to 3, get a coloured
 * background and white text. Drawing the matching user's AthleticAllRanking row also writes that
 * rank to UniversalListActivity.m_nMyRanking.
 */
package com.solnevik.contest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.solnevik.bean.AthleticAllRanking;
import cn.solnevik.bean.AthleticRank;
import cn.solnevik.net.URLConfigure;

import com.solnevik.contest.ui.UniversalListActivity;
import com.solnevik.main.ui.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Project Name:SolneVik
 * Description :通用显示排名列表
 */
public class UniversalListAdapter extends BaseAdapter{
	
	Context m_context;
	private LayoutInflater m_inflater;
	/**
	 * Set only by the first constructor; it stays null when the adapter runs on AthleticRank
	 * entries.
	 */
	private ArrayList<AthleticAllRanking> arrListRanking;

	/**
	 * Set only by the second constructor; it stays null when the adapter runs on
	 * AthleticAllRanking entries.
	 */
	private ArrayList<AthleticRank> m_arrListCompetitiveRanking;
	/**
	 * True selects m_arrListCompetitiveRanking and false selects arrListRanking. getCount and
	 * getView branch on it so that they never read the list that is null.
	 */
	private boolean m_bSimple;
	
	public UniversalListAdapter(Context context, ArrayList<AthleticAllRanking> arrListRanking) {
		this.arrListRanking = arrListRanking;
		m_inflater = LayoutInflater.from(context);
		m_context = context;
		m_bSimple = false;
	}
	
	public UniversalListAdapter(Context context,ArrayList<AthleticRank> arrListRanking,boolean bFind) {
		this.m_arrListCompetitiveRanking = arrListRanking;
		m_inflater = LayoutInflater.from(context);
		m_context = context;
		m_bSimple = true;
	}

	@Override
	public int getCount() {
		
		// Counts only the list that m_bSimple selects, so getView is never asked for a position
		// outside that list.
		return m_bSimple ? m_arrListCompetitiveRanking.size() : arrListRanking.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, boxed as an Integer, rather than the ranking entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so colours set for a highlighted row never carry
		// over to another position through view reuse.
		convertView = m_inflater.inflate(R.layout.item_listview_universallist, null);
		
		AthleticAllRanking athleticAllRanking = null;
		AthleticRank athleticRankSimple = null;
		if (m_bSimple) athleticRankSimple = m_arrListCompetitiveRanking.get(position);
		else athleticAllRanking = arrListRanking.get(position);
		
		TextView averagescore = (TextView)convertView.findViewById(R.id.textView_Item_UniversalList_AverageScore);
		TextView username = (TextView)convertView.findViewById(R.id.textView_Item_UniversalList_UserName);
		TextView amount = (TextView)convertView.findViewById(R.id.textView_Item_UniversalList_Amount);
		TextView ranking = (TextView)convertView.findViewById(R.id.textView_Item_UniversalList_Ranking);
		
		if (m_bSimple) {
			ranking.setText(Long.toString(athleticRankSimple.getRanking()));
			username.setText(athleticRankSimple.getNickName());
			// The character 道 is appended as a unit, so a count of 12 is shown as 12道.
			amount.setText(String.valueOf(athleticRankSimple.getRightNum()) + "道");
			// PayTime is in seconds and is shown as minutes'seconds''. For example, 125 gives
			// 2'5''. Minutes do not wrap at 60, so 3725 gives 62'5''.
			averagescore.setText(String.valueOf(athleticRankSimple.getPayTime()/60)
					+ "'" + String.valueOf(athleticRankSimple.getPayTime()%60) +"''");
		} else {
			ranking.setText(Long.toString(athleticAllRanking.getRanking()));
			username.setText(athleticAllRanking.getNickname());
			amount.setText(String.valueOf(athleticAllRanking.getAthleticsnum()));
			averagescore.setText(format(athleticAllRanking.getAthleticsavggrade()));
		}
		
		if (m_bSimple) {
			// The user ID check comes first, so a matching user ranked 1 to 3 is shown green
			// rather than in the rank colour. The stored ID is a String and the entry's ID is a
			// long, so the long is turned into text before equals.
			if (URLConfigure.getInstance(m_context).getUserID().equals(Long.toString(athleticRankSimple.getUserId()))) {
				
				convertView.setBackgroundColor(Color.rgb(0, 255, 0));
				ranking.setTextColor(Color.WHITE);
				amount.setTextColor(Color.WHITE);
				username.setTextColor(Color.WHITE);
				averagescore.setTextColor(Color.WHITE);
				
			} else if (athleticRankSimple.getRanking() == 1) {
				
				// Rank 1 gets the darker orange, and ranks 2 and 3 share the same lighter orange.
				// Any other rank keeps the layout's default background and text colours.
				convertView.setBackgroundColor(Color.rgb(255, 143, 52));
				ranking.setTextColor(Color.WHITE);
				amount.setTextColor(Color.WHITE);
				username.setTextColor(Color.WHITE);
				averagescore.setTextColor(Color.WHITE);
				
			} else if (athleticRankSimple.getRanking() == 2) {
				
				convertView.setBackgroundColor(Color.rgb(255, 182, 122));
				ranking.setTextColor(Color.WHITE);
				amount.setTextColor(Color.WHITE);
				username.setTextColor(Color.WHITE);
				averagescore.setTextColor(Color.WHITE);
				
			} else if (athleticRankSimple.getRanking() == 3) {
				
				convertView.setBackgroundColor(Color.rgb(255, 182, 122));
				ranking.setTextColor(Color.WHITE);
				amount.setTextColor(Color.WHITE);
				username.setTextColor(Color.WHITE);
				averagescore.setTextColor(Color.WHITE);
				
			}
			
		} else {
			if (URLConfigure.getInstance(m_context).getUserID().equals(Long.toString(athleticAllRanking.getUserid()))) {
				
				convertView.setBackgroundColor(Color.rgb(0, 255, 0));
				ranking.setTextColor(Color.WHITE);
				amount.setTextColor(Color.WHITE);
				username.setTextColor(Color.WHITE);
				averagescore.setTextColor(Color.WHITE);
				
				// This is set only when this row is drawn, so the field keeps its old value until
				// the list renders the matching user's row. The AthleticRank mode never sets it.
				UniversalListActivity.m_nMyRanking = athleticAllRanking.getRanking();
			} else if (athleticAllRanking.getRanking() == 1) {
				
				convertView.setBackgroundColor(Color.rgb(255, 143, 52));
				ranking.setTextColor(Color.WHITE);
				amount.setTextColor(Color.WHITE);
				username.setTextColor(Color.WHITE);
				averagescore.setTextColor(Color.WHITE);
				
			} else if (athleticAllRanking.getRanking() == 2) {
				
				convertView.setBackgroundColor(Color.rgb(255, 182, 122));
				ranking.setTextColor(Color.WHITE);
				amount.setTextColor(Color.WHITE);
				username.setTextColor(Color.WHITE);
				averagescore.setTextColor(Color.WHITE);
				
			} else if (athleticAllRanking.getRanking() == 3) {
				
				convertView.setBackgroundColor(Color.rgb(255, 182, 122));
				ranking.setTextColor(Color.WHITE);
				amount.setTextColor(Color.WHITE);
				username.setTextColor(Color.WHITE);
				averagescore.setTextColor(Color.WHITE);
				
			}
		}
		
		return convertView;
	}
	
	/**
	 * 双精度浮点数格式化为2位小数
	 */
	private String format(double d){
		// The pattern 0.00 gives exactly two decimals and at least one integer digit, so 7 becomes
		// 7.00 and 0.456 becomes 0.46.
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(d);
	}

}
