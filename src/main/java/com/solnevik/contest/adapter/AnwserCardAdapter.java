/*
 * Grid adapter for an exam answer card. Each cell shows its 1-based number, with a background and
 * text colour chosen by whether its position is in the given set; night and day mode use separate
 * drawables and colours. When a TextView was handed in, every getView call also writes a subject
 * name into it, picked by point id from the dailytraining_setting string array. Cells are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.solnevik.contest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.HashSet;

/**
 * 考试答题卡适配器
 */
public class AnwserCardAdapter extends BaseAdapter {
	private HashSet<Integer> m_setStatus;
	private int pointID;
	/**
	 * When true, getView uses the night-mode drawables and colours.
	 */
	private boolean ismode;
	private int listSize;
	private LayoutInflater m_inflater;
	private Context context;
	private TextView textView;

	public AnwserCardAdapter(Context context, HashSet<Integer> mystatus, int pointId, int listSize,
			boolean ismode,TextView tv) {
		this.context = context;
		m_setStatus = mystatus;
		m_inflater = LayoutInflater.from(context);
		pointID = pointId;
		this.ismode = ismode;
		this.listSize = listSize;
		textView = tv;
	}

	/**
	 * Leaves listSize at 0 and the context null, so a grid built this way has no cells and getView
	 * is never reached.
	 */
	public AnwserCardAdapter(Context context) {
		m_inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return listSize;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	
	private class ViewHolder {
		ImageView img;
		TextView text;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The array is loaded on every call, including for recycled cells, but it is only read
		// when textView is set.
		String[] subjectName = context.getResources().getStringArray(R.array.dailytraining_setting);
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = m_inflater.inflate(R.layout.item_gridview_anwsercard, null);
			holder.img = (ImageView) convertView.findViewById(R.id.imageView_Item_GridView__AnwserCard_Circle);
			holder.text = (TextView) convertView.findViewById(R.id.textView_Item_GridView_AnwserCard_CircleCount);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText("" + (position + 1));
		// With no status set, a cell keeps whatever background and text colour its view already
		// had, and the title is left alone.
		if (m_setStatus != null) {
			if (ismode) {// 夜间模式
				if (m_setStatus.contains(position)) {
					// 添加第position个条目的状态图片
					holder.img.setBackgroundResource(R.drawable.ac_choice_n);
					holder.text.setTextColor(context.getResources().getColor(R.color.subject_tv_night));
				} else {
					holder.img.setBackgroundResource(R.drawable.ac_wrong_n);
					holder.text.setTextColor(context.getResources().getColor(R.color.new_bc_dark_green));
				}
			} else {// 白天模式
				if (m_setStatus.contains(position)) {
					// 添加第position个条目的状态图片
					holder.img.setBackgroundResource(R.drawable.ac_choice);
					holder.text.setTextColor(Color.WHITE);
				} else {
					holder.img.setBackgroundResource(R.drawable.ac_wrong_n);
					holder.text.setTextColor(context.getResources().getColor(R.color.new_bc_green));
				}
			}
			if (textView != null) {
				// Point ids map to array indexes as follows: 392 to 0, 435 to 1, 642 to 2, 482 to
				// 3 and 754 to 4. Any other id leaves the title text unchanged. The array must
				// hold at least five entries.
				if (pointID == 392) {
					textView.setText(subjectName[0]);
				} else if (pointID == 435) {
					textView.setText(subjectName[1]);
				} else if (pointID == 482) {
					textView.setText(subjectName[3]);
				}else if(pointID== 642){
					textView.setText(subjectName[2]);
				}else if(pointID ==754){
					textView.setText(subjectName[4]);
				}
			}
		}

		return convertView;
	}
}
