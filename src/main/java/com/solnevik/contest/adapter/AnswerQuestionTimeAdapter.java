/*
 * List adapter that shows, for each AnswerQuestionTime entry, its question type, the time spent
 * and the recommended time. getView binds the three strings, then parses the two times as numbers.
 * It colours only the time-spent text: red when that time exceeds the recommendation, green
 * otherwise. Rows are recycled through a ViewHolder stored in the view tag, and the colour is set
 * on every call, so a reused row never keeps a stale colour.
 */
package com.solnevik.contest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnevik.bean.AnswerQuestionTime;
import com.solnevik.main.ui.R;

import java.util.ArrayList;

/**
 * 答题时间适配器
 */
public class AnswerQuestionTimeAdapter extends BaseAdapter {
	/** 答题时间数据Arraylist */
	private ArrayList<AnswerQuestionTime> m_answerQuestArrayList = new ArrayList<AnswerQuestionTime>();
	private LayoutInflater m_inflater;

	/** 构造函数 */
	public AnswerQuestionTimeAdapter(Context context, ArrayList<AnswerQuestionTime> m_percent) {
		// Keeps a reference to the caller's list, replacing the empty default. Later changes to
		// that list show up once the adapter is notified.
		m_answerQuestArrayList = m_percent;
		m_inflater = LayoutInflater.from(context);
		m_context = context;
	}

	/** 获取数量 */
	public int getCount() {
		return m_answerQuestArrayList.size();
	}

	/** 获取Item */
	public Object getItem(int position) {
		return position;
	}

	/** 获取ItemID */
	public long getItemId(int position) {
		return position;
	}

	/** ViewHolder */
	private final class ViewHolder {
		public TextView m_textviewQuestionType;
		public TextView m_textviewQuestionTime;
		public TextView m_textviewQuestionRecommendTime;
	}

	/** 获取View */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_listview_answerquestiontime, null);

			holder.m_textviewQuestionType = (TextView) convertView.findViewById(R.id.textview_AnswerQuestionType);
			holder.m_textviewQuestionTime = (TextView) convertView.findViewById(R.id.textview_AnswerQuestionTime);
			holder.m_textviewQuestionRecommendTime = (TextView) convertView
					.findViewById(R.id.textview_AnswerRecommendTime);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.m_textviewQuestionType.setText(m_answerQuestArrayList.get(position).getM_questionType());
		holder.m_textviewQuestionTime.setText(m_answerQuestArrayList.get(position).getM_questionTime());
		holder.m_textviewQuestionRecommendTime.setText(m_answerQuestArrayList.get(position)
				.getM_questionRecommendTime());

		// Either time may end with a single apostrophe, which is stripped before parsing. For
		// example, "12'" and "10'" become 12 and 10, and because 12 is greater, the time turns
		// red.
		String strTime = m_answerQuestArrayList.get(position).getM_questionTime();
		String strRecommend = m_answerQuestArrayList.get(position).getM_questionRecommendTime();
		if (strTime.endsWith("'")) {
			strTime = strTime.substring(0, strTime.length() - 1);
		}
		if (strRecommend.endsWith("'")) {
			strRecommend = strRecommend.substring(0, strRecommend.length() - 1);
		}
		// Both strings must parse as floats once the trailing mark is gone. A time equal to the
		// recommendation does not exceed it, so it shows green.
		float fTime = Float.parseFloat(strTime);
		float fRecommend = Float.parseFloat(strRecommend);
		if (fTime > fRecommend) {
			holder.m_textviewQuestionTime.setTextColor(Color.RED);
		} else {
			holder.m_textviewQuestionTime.setTextColor(Color.GREEN);
		}
		return convertView;
	}

	Context m_context;

}
