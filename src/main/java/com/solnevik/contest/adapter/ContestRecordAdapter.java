/*
 * List adapter for contest records that fills each row from a map of strings and gives each row a
 * button that opens that contest's result. A click reads the paper id from the button tag and
 * shows a progress dialog that is stored on the hosting BasicActivity. One second later it asks
 * NetTaskManagement for the answer history, passing callbackHistory. The callback packs the data
 * into a message for m_handlerPostExecute, and get_ResultData then starts AthleticResultActivity
 * with the result parts as extras and dismisses the dialog. The context must be a BasicActivity,
 * since it is cast to one to reach the dialog.
 */
package com.solnevik.contest.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.solnevik.bean.GeneralExamResult;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.contest.ui.AthleticResultActivity;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 考试记录适配器
 */
@SuppressLint("HandlerLeak")
public class ContestRecordAdapter extends BaseAdapter {
	/** 竞赛记录Arraylist */
	private List<Map<String, String>> m_mapListInfo = new ArrayList<Map<String, String>>();
	private LayoutInflater m_inflater;
	/**
	 * Paper id from the latest accepted click. The delayed request reads it when it runs, so a
	 * second click within that second replaces the id the first request uses.
	 */
	private long m_lPaperId;
	private Context m_context;

	/** 构造函数 */
	public ContestRecordAdapter(Context context, List<Map<String, String>> arrayMapList) {
		m_mapListInfo = arrayMapList;
		m_inflater = LayoutInflater.from(context);
		m_context = context;
	}

	/** ViewHolder */
	private final class ViewHolder {
		public TextView type;
		public TextView people;
		public TextView endtime;
		public TextView ranking;
	}

	/** 获取数量 */
	public int getCount() {
		return m_mapListInfo.size();
	}

	/** 获取Item */
	public Object getItem(int position) {
		return position;
	}

	/** 获取ItemID */
	public long getItemId(int position) {
		return position;
	}

	/** 获取View */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = m_inflater.inflate(R.layout.item_listview_contestrecord, null);

			holder.type = (TextView) convertView.findViewById(R.id.textView_Item_ContestRecord_Type);
			holder.people = (TextView) convertView.findViewById(R.id.textView_Item_ContestRecord_People);
			holder.endtime = (TextView) convertView.findViewById(R.id.textView_Item_ContestRecord_Endtime);
			holder.ranking = (TextView) convertView.findViewById(R.id.textView_Item_ContestRecord_Ranking);
			Button buttonResult = (Button) convertView.findViewById(R.id.button_Item_ContestRecord_LookaboutResult);

			// The listener is attached only when a row is inflated, and it reads the paper id from
			// the button tag at click time.
			buttonResult.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!Utility.isFastDoubleClick()) {
						gotoIncentive((String) v.getTag());
					}
				}
			});
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的条目也要更新按钮对应的试卷ID
		convertView.findViewById(R.id.button_Item_ContestRecord_LookaboutResult).setTag(
				m_mapListInfo.get(position).get("paperid"));
		// Each row map is read by the keys type, people, endtime, ranking and paperid.
		holder.type.setText(m_mapListInfo.get(position).get("type"));
		holder.people.setText(m_mapListInfo.get(position).get("people"));
		holder.endtime.setText(m_mapListInfo.get(position).get("endtime"));
		holder.ranking.setText(m_mapListInfo.get(position).get("ranking"));
		return convertView;
	}

	/**
	 * 获取答题历史结果
	 * @param strPaperId 试卷ID
	 */
	private void gotoIncentive(String strPaperId) {
		// 试卷ID大于0 赋值，
		if (Long.parseLong(strPaperId) > 0) {
			m_lPaperId = Long.parseLong(strPaperId);
			SimProgressDialog dialog = new SimProgressDialog(m_context,
					m_context.getResources().getString(R.string.solnevik_competitivehistorydialog));
			// The dialog is stored on the activity so that get_ResultData can dismiss it later.
			dialog.show();
			((BasicActivity) m_context).setProdialog(dialog);
			if (m_handlerPostExecute != null) {
				// The request is sent one second after the dialog appears, through the same
				// handler that later receives the result.
				m_handlerPostExecute.postDelayed(new Runnable() {

					@Override
					public void run() {
						NetTaskManagement.getInstance(m_context.getApplicationContext()).AnswerHistoryResult(
								callbackHistory, m_lPaperId, 0);
					}
				}, 1000);
			}
		}
	}

	private Handler m_handlerPostExecute = new Handler() {

		public void handleMessage(android.os.Message msg) {
			// Messages are handled unless the context is an Activity that is finishing; a null or
			// non-Activity context still passes this check.
			if (m_context == null || !(m_context instanceof Activity) || !((Activity) m_context).isFinishing()) {
				switch (msg.what) {
				case 42757:
					if (msg.obj != null) {
						// Both branches go to get_ResultData, which, given null, only dismisses
						// and clears the dialog.
						get_ResultData((GeneralExamResult) msg.obj);
					} else {
						get_ResultData(null);
					}
					break;

				default:
					break;
				}
			}
		};
	};

	/**
	 * 获取结果数据,跳转详情
	 * @param result
	 */
	private void get_ResultData(GeneralExamResult result) {
		// Only a result with an athletic part opens the detail screen. The common result supplies
		// the basic info, promoted points, point summary and answer sheet as extras.
		if (result != null && result.getAthleticResult() != null) {
			if (m_context != null) {
				Intent intent = new Intent(m_context, AthleticResultActivity.class);
				intent.putExtra("basicinfo", result.getCommonResult().getBasic());
				intent.putParcelableArrayListExtra("pointsraise", result.getCommonResult().getPointsPromote());
				intent.putParcelableArrayListExtra("pointssummary", result.getCommonResult().getPointsSummary());
				intent.putParcelableArrayListExtra("answers", result.getCommonResult().getSheet());
				intent.putExtra("athleticresult", result.getAthleticResult());
				intent.putExtra("paperid", result.getPaperID());
				intent.putExtra("parent", "ContestRecord");
				if (((BasicActivity) m_context).getProdialog() != null) {
					((BasicActivity) m_context).getProdialog().dismiss();
				}
				((BasicActivity) m_context).setProdialog(null);
				m_context.startActivity(intent);
			}
		}
		// The dialog is dismissed and cleared on every path, including null or incomplete results.
		// After the success branch, this second check finds it already null.
		if (((BasicActivity) m_context).getProdialog() != null) {
			((BasicActivity) m_context).getProdialog().dismiss();
		}
		((BasicActivity) m_context).setProdialog(null);
	}

	private ICallBack callbackHistory = new ICallBack() {
		// Request parameters saved by setParams, from which setData reads the paperid string.
		Bundle bundle;

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setError(String msg) {
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 42757;
			msg.obj = data.obj;
			// Copies the paper id from the request bundle onto the result. If the id is missing or
			// not a number, Long.valueOf throws and the id falls back to 0.
			if (msg.obj instanceof GeneralExamResult && bundle != null) {
				String id = bundle.getString("paperid");
				long paperid = 0;
				try {
					paperid = Long.valueOf(id);
				} catch (NumberFormatException e) {

				}
				((GeneralExamResult) msg.obj).setPaperID(paperid);
			}
			// Sending the message hands the work to the handler's thread, where the activity and
			// dialog are used.
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean isover) {
			// A false flag posts a message with a null obj, which only dismisses the progress dialog.
			if (!isover) {
				Message msg = new Message();
				msg.what = 42757;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {
			this.bundle = bundle;
		}
	};
}
