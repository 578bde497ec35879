/*
 * Lists contest rooms from string maps, each row showing room fields and a button whose state
 * depends on the row's "Status" value. Tapping an enabled button opens a confirmation dialog; on
 * confirm, with the network up, it saves the exam settings, shows a progress dialog on the hosting
 * BasicActivity and one second later asks NetTaskManagement to join the room. The join callback
 * stores error codes and text in adapter fields and posts to a main-thread Handler, which
 * dismisses the progress dialog and then opens the room screen, the result screen or an error
 * toast. The context must be both a FragmentActivity and a BasicActivity for the casts.
 */
package com.solnevik.contest.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.RoomDetail;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.ExamInfo;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.ui.AthleticJoinRoomActivity;
import com.solnevik.contest.ui.AthleticResultActivity;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class ExaminationListAdapter extends BaseAdapter {

	private LayoutInflater m_inflater;
	/**
	 * Row maps, read by the keys Status, RoomNum, RoomID, Type, QusstNum, ExaminationMinute,
	 * ExaminationSecond, PeopleNum, SumPeopleNum and KnowledgeID.
	 */
	private List<Map<String, String>> m_mapListInfo = new ArrayList<Map<String, String>>();
	private Context context;
	/**
	 * Holds -9 or -10 from the join callback until the Handler acts on it and resets it to 0.
	 */
	private int m_nErrCode;
	/**
	 * Last error text from the join callback, always ending in "。"; the Handler shows it only with
	 * code -10.
	 */
	private String m_strErrInfo;

	public ExaminationListAdapter(Context context,
			List<Map<String, String>> arrayMapList) {

		// The caller's list is kept by reference, so later changes to it show up after
		// notifyDataSetChanged.
		m_mapListInfo = arrayMapList;
		this.context = context;
		m_nErrCode = 0;
		m_inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return m_mapListInfo.size();
	}

	/**
	 * The item is the position itself, not the row map.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Recycled rows reuse the ViewHolder kept in the view tag; every bind resets button state,
	 * listener and texts, so no values leak from a previous row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_listview_examinationlist,
					null);
			holder.button = (Button) convertView.findViewById(R.id.button_item_ExaminationList_CheckItem);
			holder.type = (TextView) convertView.findViewById(R.id.textView_item_ExaminationList_TypeList_Info);
			holder.roomNum = (TextView) convertView.findViewById(R.id.textView_item_ExaminationList_RoomNum_Info);
			holder.peopleNum = (TextView) convertView.findViewById(R.id.textView_item_ExaminationList_PeopleNum_Info);
			holder.sumNum = (TextView) convertView.findViewById(R.id.textView_item_ExaminationList_SumNum_Info);
			holder.qusstNum = (TextView) convertView.findViewById(R.id.textView_item_ExaminationList_QusstNum_Info);
			holder.examinationTime = (TextView) convertView.findViewById(R.id.textView_item_ExaminationList_ExaminationTime_Info);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the exact status string "加入" enables the join button; any other value shows the
		// disabled in-progress style.
		if (m_mapListInfo.get(position).get("Status").equals("加入")) {
			holder.button.setText(context.getResources().getString(R.string.join));
			holder.button.setEnabled(true);
			holder.button.setBackgroundResource(R.drawable.btn_sure_selector);
		} else {
			holder.button.setText(context.getResources().getString(R.string.exerciseing));
			holder.button.setBackgroundResource(R.drawable.exercise_disable);
			holder.button.setEnabled(false);
		}
		// The listener reads the row from this tag rather than the captured position, so it always
		// acts on the row the button currently shows.
		holder.button.setTag(position);
		holder.button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 防止快速点击
				if (Utility.isFastDoubleClick()) {
					return;
				}
				// isfull ends up true exactly when the row's status is "加入", which selects the
				// join confirmation; otherwise the full-room notice is shown.
				boolean isfull = true;
				int nPosition = 0;
				if (v instanceof Button) {
					nPosition = (Integer) ((Button) v).getTag();
					String strStatus = m_mapListInfo.get(nPosition).get("Status");
					if (strStatus.equals("加入")) {
						isfull = true;
					} else {
						isfull = false;
					}
				}
				// A missing KnowledgeID is passed as "0".
				showDialog(context,
						m_mapListInfo.get(nPosition).get("RoomNum"),// 房间名
						m_mapListInfo.get(nPosition).get("RoomID"), 
						m_mapListInfo.get(nPosition).get("Type"),// 考试类型
						m_mapListInfo.get(nPosition).get("QusstNum"), m_mapListInfo.get(nPosition).get("ExaminationMinute"),
						m_mapListInfo.get(nPosition).get("ExaminationSecond"),
						m_mapListInfo.get(nPosition).get("PeopleNum"),
						m_mapListInfo.get(nPosition).get("SumPeopleNum"),
						m_mapListInfo.get(nPosition).get("KnowledgeID") == null ? "0" : m_mapListInfo.get(nPosition).get("KnowledgeID"), // 知识点
						isfull);
			}
		});

		holder.roomNum.setText(m_mapListInfo.get(position).get("RoomNum"));
		holder.peopleNum.setText(m_mapListInfo.get(position).get("PeopleNum"));
		holder.sumNum.setText(m_mapListInfo.get(position).get("SumPeopleNum"));
		holder.type.setText(m_mapListInfo.get(position).get("Type"));
		holder.qusstNum.setText(m_mapListInfo.get(position).get("QusstNum"));
		// Only the minutes are listed here; seconds appear only in the confirmation dialog.
		holder.examinationTime.setText(m_mapListInfo.get(position).get("ExaminationMinute"));
		return convertView;
	}

	private final class ViewHolder {
		public Button button;
		public TextView roomNum;
		public TextView peopleNum;
		public TextView sumNum;
		public TextView qusstNum;
		public TextView examinationTime;
		public TextView type;
	}

	/**
	 * isfull true shows the join confirmation with question count and duration; false shows only
	 * an acknowledge-only notice.
	 */
	private void showDialog(final Context context, final String strRoomName,
			final String strRoomId, final String strContestType,
			final String strQuestionNum, final String strMinute,
			final String strSecond, final String strPeopleNum,
			final String strSumPeopleNum, final String strKnowledgeID, boolean isfull) {
		String str = null;
		if (isfull) {
			// With no seconds value the minutes-only string is used, for example "10"; otherwise
			// both minutes and seconds are formatted.
			if (strSecond == null) {
				str = context.getResources().getString(
						R.string.solnevik_examinationtime_minute,
						strMinute);
			} else {
				str = context.getResources().getString(
						R.string.solnevik_examinationtime_second,
						strMinute, strSecond);
			}
			context.setTheme(R.style.DefaultLightTheme);
			SimpleDialogFragment
					.createBuilder(context,
							((FragmentActivity) context)
									.getSupportFragmentManager())
					.setTitle(R.string.solnevik_warning_tip)
					.setMessage(
							context.getResources().getString(
									R.string.solnevik_warning_examination_info,
									strQuestionNum, str))
					.setNegativeButtonText(
							context.getResources().getString(
									R.string.solnevik_warning_forgetit))
					.setOnNegativeButtonListenter(null)
					.setPositiveButtonText(
							context.getResources().getString(
									R.string.solnevik_warning_confirm))
					.setOnPositiveButtonListenter(new ISimpleListener() {
						@Override
						public void onClickListener() {
							if (NetWorkHelper.isNetworkAvailable(context)) {
								// Total time in seconds: minutes "5" and seconds "30" give 5 * 60
								// + 30 = 330; minutes "10" alone gives 600.
								int tm;
								if (strSecond == null) {
									tm = Integer.parseInt(strMinute) * 60;
								} else {
									tm = Integer.parseInt(strMinute) * 60 + Integer.parseInt(strSecond);
								}
								// Settings are saved from the list data before joining; a
								// successful join saves them again from the server's room detail.
								ExamInfo.getInstance(context).save(
												ConstValue.TRAINING_STATUS_ATHLETIC,
												strRoomName, strContestType,Integer.parseInt(strQuestionNum),
												tm,
												Integer.parseInt(strSumPeopleNum));
								// The dialog is handed to the activity so the Handler can dismiss
								// it when the join finishes.
								SimProgressDialog dialog = new SimProgressDialog(context,
										context.getResources().getString(R.string.solnevik_warning_joinroom));
								dialog.show();
								((BasicActivity) context).setProdialog(dialog);
								if (m_handlerPostExecute != null) {
									// The join request is posted with a one-second delay after the
									// progress dialog appears.
									m_handlerPostExecute.postDelayed(new Runnable() {
										@Override
										public void run() {
											NetTaskManagement.getInstance(context.getApplicationContext())
													.AthleticExercise_JoinRoom(callbackJoinRoom,
															Long.parseLong(strRoomId),
															URLConfigure.getInstance(context).getUserName());
										}
									}, 1000);
								}
							} else {
								CommonMethod.networkingErr(context);
							}
						}
					}).show();
		} else {
			// Informational notice with a single acknowledge button and no action.
			context.setTheme(R.style.DefaultLightTheme);
			SimpleDialogFragment
					.createBuilder(context,
							((FragmentActivity) context)
									.getSupportFragmentManager())
					.setTitle(R.string.solnevik_warning_tip)
					.setMessage(R.string.solnevik_warning_examination_fullinfo)
					.setPositiveButtonText(
							R.string.solnevik_warning_gotit)
					.setOnPositiveButtonListenter(null).show();
		}
	}

	private ICallBack callbackJoinRoom = new ICallBack() {

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setData(Message data) {
			// Integer results never reach the Handler directly; only -9 and -10 are remembered,
			// for the setFinished message to act on.
			if (data.obj != null && data.obj instanceof Integer) {
				if ((Integer) data.obj == -9 || (Integer) data.obj == -10) {
					m_nErrCode = (Integer) data.obj;
				}
				return;
			}
			// Any other payload, such as a RoomDetail, is forwarded to the Handler.
			Message msg = new Message();
			msg.what = 41217;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);

		}

		@Override
		public void setError(String msg) {
			if (msg != null) {
				// Appends the full stop "。" when missing, so the toast text always ends with one.
				if (!msg.endsWith("。")) {
					msg += "。";
				}
				m_strErrInfo = msg;
			}
		}

		@Override
		public void setFinished(boolean isover) {
			// An unfinished request sends a message with no payload, which the Handler treats as
			// failure and resolves using the stored code.
			if (!isover) {
				Message msg = new Message();
				msg.what = 41217;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};

	/**
	 * Main-thread handler; once the activity is finishing it returns without touching dialogs or
	 * starting screens.
	 */
	private Handler m_handlerPostExecute = new Handler() {
		public void handleMessage(Message msg) {
			// 判断如果Activity被销毁则直接返回
			if (null != context && (context instanceof Activity)
					&& ((Activity) context).isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 41217:
				// The progress dialog is dismissed and cleared first, whatever the outcome.
				if (((BasicActivity) context).getProdialog() != null) {
					((BasicActivity) context).getProdialog().dismiss();
				}
				((BasicActivity) context).setProdialog(null);
				// On success the room's server values replace the saved exam settings, the
				// join-room screen opens with the room detail, and this activity finishes.
				if (msg.obj != null && msg.obj instanceof RoomDetail) {
					RoomDetail room = (RoomDetail) msg.obj;
					ExamInfo.getInstance(context).save(
							ConstValue.TRAINING_STATUS_ATHLETIC,
							room.getFindRoom().getRoomcode(), room.getFindRoom().getExamtype(),
							room.getFindRoom().getTopicnum(), room.getFindRoom().getExamtime(),room.getFindRoom().getMaxnum());
					Intent intent = new Intent(context,
							AthleticJoinRoomActivity.class);
					intent.putExtra("roomdetail", room);
					context.startActivity(intent);
					((Activity) context).finish();
				} else {
					// 如果存在错误信息, 则显示错误信息
					if (m_nErrCode == -10 && m_strErrInfo != null
							&& m_strErrInfo.length() > 0) {
						Toast.makeText(context, m_strErrInfo, Toast.LENGTH_SHORT).show();
						m_nErrCode = 0;
						break;
					}
					if (m_nErrCode == -9) {
						Intent intent = new Intent(context,
								AthleticResultActivity.class);
						context.startActivity(intent);
						m_nErrCode = 0;
						break;
					}
					Toast.makeText(context,
							R.string.solnevik_dialog_enterroom_error, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
