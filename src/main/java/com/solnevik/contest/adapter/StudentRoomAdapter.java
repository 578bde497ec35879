/*
 * Lists competitor room slots, one row per StudentRoom entry. A row shows the student's name,
 * sport time and average point when all three are present, and otherwise an empty-room view. Every
 * row is numbered by its position plus one.
 */
package com.solnevik.contest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.bean.StudentRoom;
import com.solnevik.main.ui.R;

import java.util.ArrayList;

public class StudentRoomAdapter extends BaseAdapter {
	Context m_context;
	private ArrayList<StudentRoom> m_studentRoom = new ArrayList<StudentRoom>();
	private LayoutInflater m_inflater;

	public StudentRoomAdapter(Context context, ArrayList<StudentRoom> studentRoom) {
		// Replaces the default empty list with the caller's list; the row count follows that list.
		this.m_studentRoom = studentRoom;
		this.m_inflater = LayoutInflater.from(context);
		m_context = context;
	}

	public int getCount() {
		return m_studentRoom.size();
	}

	/**
	 * Returns the position, not the StudentRoom at that position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows cache their child views in a ViewHolder stored as the row tag; recycled rows
		// reuse it instead of calling findViewById again.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=m_inflater.inflate(R.layout.item_listview_competitors, null);
			holder.empty=(TextView) convertView.findViewById(R.id.textView_Roomnum_Empty);
			holder.occupied=(LinearLayout) convertView.findViewById(R.id.layout_Roomnum_Occupied);
			holder.studentName=(TextView) convertView.findViewById(R.id.textview_StudentName);
			holder.sprottime=(TextView) convertView.findViewById(R.id.textview_StudentSportTime);
			holder.averagePoint=(TextView) convertView.findViewById(R.id.textview_AveragePoint);
			holder.nOrder=(TextView) convertView.findViewById(R.id.textview_Order);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// A row counts as occupied only if the entry and all three of its fields are non-null.
		// Both branches set both visibilities, so a recycled row never keeps the previous row's
		// state.
		if (m_studentRoom.get(position)!=null&&m_studentRoom.get(position).getStudentName()!=null&&
				m_studentRoom.get(position).getSportstime()!=null&&m_studentRoom.get(position).getAveragepoint()!=null) {
			holder.occupied.setVisibility(View.VISIBLE);
			holder.empty.setVisibility(View.GONE);
			holder.studentName.setText(m_studentRoom.get(position).getStudentName());
			holder.sprottime.setText(m_studentRoom.get(position).getSportstime()+"");
			holder.averagePoint.setText(m_studentRoom.get(position).getAveragepoint()+"");
		}else {
			holder.occupied.setVisibility(View.GONE);
			holder.empty.setVisibility(View.VISIBLE);
		}
		// The order number is one-based, so position 0 shows "1".
		holder.nOrder.setText(position+1+"");
		return convertView;
	}
	private final class ViewHolder{
		public TextView empty;//空房间
		public LinearLayout occupied;//有人入住的房间
		public TextView studentName;//学生名称
		public TextView sprottime;//竞赛时间
		public TextView averagePoint;//平均分
		public TextView nOrder;//名次
	}
}
