/*
 * Lists messages with a bracketed title and content, each row showing either a read-state marker
 * or a delete icon. setStateDelete switches every row between these two modes and triggers a
 * redraw, and getView reads the mode when binding each row.
 */
package com.solnevik.main.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.solnevik.bean.MessageInfo;

import com.solnevik.main.ui.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MessageAdapter extends BaseAdapter {

	private List<MessageInfo> arrayList = new ArrayList<MessageInfo>();
	private LayoutInflater flater;
	/**
	 * Overwritten by every getView call, so it only refers to the row bound last.
	 */
	ViewHolder holder;//留言的item的控件的对象
	
	public MessageAdapter(Context context, List<MessageInfo> arrayList) {
		flater = LayoutInflater.from(context);
		this.arrayList = arrayList;
	}
	
	//返回留言列表长度
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the MessageInfo at it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private boolean stateDelete;
	
	//获取留言View的项
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageInfo msg = arrayList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = flater.inflate(R.layout.item_listview_messagedetail, null);
			holder.title = (TextView) convertView.findViewById(R.id.item_listview_messagedetail_title);
			holder.content = (TextView) convertView.findViewById(R.id.item_listview_messagedetail_content);
			holder.readMessageImg = (ImageView)convertView.findViewById(R.id.readMessageImg);
			holder.deleteMessageImg = (ImageView)convertView.findViewById(R.id.deleteMessageImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is wrapped in 【】 brackets, so "Notice" becomes "【Notice】".
		holder.title.setText("【"+msg.getTitle() + "】");
		holder.content.setText(msg.getContent());
		// In delete mode the read marker is removed from the layout; in normal mode the delete
		// image is cleared and hidden.
		if(stateDelete) {
			holder.deleteMessageImg.setVisibility(View.VISIBLE);
			holder.deleteMessageImg.setImageResource(R.drawable.message_btn_del);
			holder.readMessageImg.setVisibility(View.GONE);
		} else {
			holder.deleteMessageImg.setVisibility(View.GONE);
			holder.deleteMessageImg.setImageResource(0);
			
			// A read flag of exactly 1 hides the marker while keeping its space; any other value
			// shows it.
			if(msg.getReaded()==1){
				holder.readMessageImg.setVisibility(View.INVISIBLE);
			}else {
				holder.readMessageImg.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	public final class ViewHolder {
		public TextView title;//title
		public TextView content;//message content
		private ImageView readMessageImg;//is read img
		private ImageView deleteMessageImg;//is delete img
	}

	public void setStateDelete(boolean stateDelete){
		this.stateDelete = stateDelete;
		// Redraw so visible rows switch mode at once.
		notifyDataSetChanged();
	}
}
