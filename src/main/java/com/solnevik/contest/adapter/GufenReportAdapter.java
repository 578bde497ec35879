/*
 * Fills an answer-card grid with one numbered cell per question and colours each cell from a list
 * of status codes. While drawing cells it also writes a subject title and a score label into two
 * TextViews owned by the caller, so these labels are refreshed every time any cell is drawn. The
 * full constructor must be used for real content.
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

import java.util.ArrayList;

/**
 * 答题卡adapter
 */
public class GufenReportAdapter extends BaseAdapter {

	private TextView textView;
    private TextView textScroe;
	
	/**
	 * Status code per question, indexed by position; it must hold at least listSize entries or
	 * get() throws.
	 */
	private ArrayList<Integer> m_setStatus;
	private LayoutInflater m_inflater;
	private Context context;
	private int pointID;
    private String scroeInfo;
	/**
	 * Cell count reported to the grid, independent of m_setStatus.size().
	 */
	private int listSize;

	public GufenReportAdapter(Context context, ArrayList<Integer>setStatus, int pointID, int size,String mScoreInfo, TextView TitleContent, TextView scroce){
		this.context=context;
		m_setStatus=setStatus;
		m_inflater=LayoutInflater.from(context);
		this.pointID=pointID;
        this.scroeInfo = mScoreInfo;
		this.listSize=size;
		this.textView=TitleContent;
		this.textScroe=scroce;
	}

	/**
	 * Leaves listSize at 0, so a grid using this adapter shows no cells and getView is never
	 * reached.
	 */
	public GufenReportAdapter(Context context) {
		m_inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listSize;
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
		// Reloaded on every call; only indexes 0 to 4 are read below.
		String[] subjectName=context.getResources().getStringArray(R.array.dailytraining_setting);
		ViewHolder holder;
		if (convertView == null) {
			holder=new ViewHolder();
			convertView=m_inflater.inflate(R.layout.item_gridview_anwsercard,null);
			//题号背景
			holder.img=(ImageView) convertView.findViewById(R.id.imageView_Item_GridView__AnwserCard_Circle);
			//题号
			holder.text=(TextView) convertView.findViewById(R.id.textView_Item_GridView_AnwserCard_CircleCount);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// Positions are zero-based, so cell 0 shows "1".
		holder.text.setText((position+1)+"");
		// With no status list only the number is drawn; the title and score labels are left
		// untouched.
		if(m_setStatus!=null){
			// 0 and 1 get white text on ac_wrong or ac_choice, -1 gets green text on ac_wrong_n;
			// any other code keeps whatever the recycled cell already had.
			if(m_setStatus.get(position)==0){
				holder.img.setBackgroundResource(R.drawable.ac_wrong);
				holder.text.setTextColor(Color.WHITE);
			}else if(m_setStatus.get(position)==1){
				holder.img.setBackgroundResource(R.drawable.ac_choice);
				holder.text.setTextColor(Color.WHITE);
			}else if(m_setStatus.get(position)==-1){
				holder.img.setBackgroundResource(R.drawable.ac_wrong_n);
				holder.text.setTextColor(context.getResources().getColor(R.color.new_bc_green));
			}

			//标题文字显示，成绩背景设置
			if(textView!=null){
				// Title index is picked by pointID, not in order: 392→0, 435→1, 642→2, 482→3,
				// 754→4; any other id leaves the title unchanged.
				if(pointID==392){
					textView.setText(subjectName[0]);
				}else if(pointID==435){
					textView.setText(subjectName[1]);
				}else if(pointID==482){
					textView.setText(subjectName[3]);
				}else if(pointID==642){
					textView.setText(subjectName[2]);
				}else if(pointID==754){
					textView.setText(subjectName[4]);
				}
			}
           // Only the exact text "满分" gets score_a; everything else, including null, gets score_b.
           // textScroe has no null check here.
           if("满分".equals(scroeInfo)){
	              textScroe.setBackgroundResource(R.drawable.score_a);
	          }else{
	              textScroe.setBackgroundResource(R.drawable.score_b);
	          }

			textScroe.setText(scroeInfo);

		}
		return convertView;
	}

    private class ViewHolder {
        ImageView img;
        TextView text;
    }
}
