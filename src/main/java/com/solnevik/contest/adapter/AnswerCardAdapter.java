/*
 * Grid adapter for an answer card that shows one numbered circle per question, sized to a sixth of
 * the screen width and coloured by status. The constructor picks one of two status sources: a
 * SparseIntArray of per-position codes, or a HashSet of marked positions. getView reuses recycled
 * cells through a ViewHolder kept in the view's tag, so every cell is relabelled, resized and
 * recoloured on each call.
 */
package com.solnevik.contest.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.main.ui.R;

import java.util.HashSet;

/**
 * 答题卡适配器
 */
public class AnswerCardAdapter extends BaseAdapter {

	private SparseIntArray m_arrStatus;
	private HashSet<Integer> m_setStatus;
	/**
	 * Cell count returned by getCount. It stays 0 with the context-only constructor, so a grid
	 * built that way shows no cells.
	 */
	int m_nQuestionNumber;
	private LayoutInflater m_inflater;

	public AnswerCardAdapter(Context context, SparseIntArray mystatus, int nQuestionNumber) {
		m_arrStatus = mystatus;
		m_inflater = LayoutInflater.from(context);
		m_nQuestionNumber = nQuestionNumber;
	}
	
	public AnswerCardAdapter(Context context, HashSet<Integer> mystatus, int nQuestionNumber) {
		m_setStatus = mystatus;
		m_inflater = LayoutInflater.from(context);
		m_nQuestionNumber = nQuestionNumber;
	}
	
	public AnswerCardAdapter(Context context) {
		m_inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return m_nQuestionNumber;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = m_inflater.inflate(R.layout.item_gridview_answercard, null);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView_Item_GridView__AnswerCard_Circle);
			holder.text = (TextView) convertView.findViewById(R.id.textView_Item_GridView_AnswerCard_CircleCount);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Cells are labelled from 1, while positions start at 0.
		holder.text.setText("" + (position+1));
		RelativeLayout.LayoutParams item = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
		
		// Width and height both take a sixth of the screen width, truncated to int. For example,
		// 720 px gives 120 px squares.
		item.width = (int)(SolneVikBaseApplication.widthScreen * 1.0f / 6);
		item.height = (int)(SolneVikBaseApplication.widthScreen * 1.0f / 6);
		holder.img.setLayoutParams(item);

		// Codes are 1 for green and 2 for red, and anything else is gray. SparseIntArray.get
		// returns 0 for a missing key, so positions never put in the array show gray.
		if (m_arrStatus != null) {
			if (m_arrStatus.get(position) == 1) {
				// 添加第position个条目的状态图片
				holder.img.setBackgroundResource(R.drawable.answer_card_item_green);
			} else if (m_arrStatus.get(position) == 2) {
				holder.img.setBackgroundResource(R.drawable.answer_card_item_red);
			} else {
				holder.img.setBackgroundResource(R.drawable.answer_card_item_gray);
			}
		} else if (m_setStatus != null) {
			if (m_setStatus.contains(position)) {
				//添条目
				holder.img.setBackgroundResource(R.drawable.answer_card_item_red);
			} else {
				holder.img.setBackgroundResource(R.drawable.answer_card_item_gray);
			}
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView img;
		TextView text;
	}
}
