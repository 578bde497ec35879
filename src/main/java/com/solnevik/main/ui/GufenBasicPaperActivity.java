/*
 * Base screen for a paper whose elapsed time comes from the GufenPaper read from the intent,
 * together with a status code. It registers itself with the application's activity list, shows the
 * time in the title bar without a countdown, and builds one row per question group that the inner
 * MyAdapter renders. It opens the first group at once when the status is 0. Tapping a row or
 * receiving RESULT_OK moves work to the subclass's createPaper, which chains the groups: each
 * result either starts the next group after a one-second image or hands in the paper. The submit
 * button counts the done questions and asks for confirmation before handinPaper when some are
 * still unanswered.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.bean.GufenPaper;
import cn.solnevik.bean.QuestionLists;

import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.ui.ProcisiouGuActivity;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public abstract class GufenBasicPaperActivity extends BasicActivity {

	protected GufenPaper gufenPaper;
	private Button m_btnSubmit; // 提交试卷按钮
	private ListView m_listView; // 列表控件

	protected MyAdapter m_adapter; // 自定义adapter

	private ArrayList<Map<String, String>> m_arrSimulationArray; // 列表中数据源
	private AthleticQuitDialog quitDialog;
	private int t_Fnum;
	private int Fnum;

	private int m_Status;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SolneVikBaseApplication.app.addActivity(this);
		setContentView(R.layout.activity_mock_home);
		setUmengStatistic(getClass().getSimpleName());
		initLayoutParams();

		Intent intent = getIntent();
		gufenPaper = intent.getParcelableExtra("gufenPaper");
		// Defaults to 2 when the extra is missing; only 0 starts the first group automatically.
		m_Status = intent.getIntExtra("m_Status", 2);

		if (gufenPaper != null) {
			// timeused is in seconds and the title bar takes milliseconds; false turns off the
			// countdown.
			initTitleBar(gufenPaper.timeused * 1000, false, getResources().getString(R.string.est_paper_title));
		}
		// Runs before initView so that m_arrSimulationArray is non-null, even as an empty list,
		// when the adapter first asks for its count.
		getArrayData();
		initView();

		if (NetWorkHelper.isNetworkAvailable(this)) {
			if (m_Status == 0) {
				if (gufenPaper != null && gufenPaper.questionlist != null && gufenPaper.questionlist.size() > 0) {
					QuestionLists knowledge = gufenPaper.questionlist.get(0);
					createPaper(knowledge, 0);
				}

			}
		} else {
			CommonMethod.networkingErr(this);
		}
	}

	private void initLayoutParams() {

		m_listView = (ListView) findViewById(R.id.listView_RealHome_Point);
		if (m_listView != null)
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (NetWorkHelper.isNetworkAvailable(GufenBasicPaperActivity.this)) {
						if (gufenPaper != null && gufenPaper.questionlist != null
								&& gufenPaper.questionlist.size() > 0) {
							// The row position indexes questionlist directly, because getArrayData
							// adds rows in list order.
							QuestionLists knowledge = gufenPaper.questionlist.get(position);
							createPaper(knowledge, position);
						}
					} else {
						CommonMethod.networkingErr(GufenBasicPaperActivity.this);
					}
				}
			});

	}

	/**
	 * Builds a new list on every call and replaces the field; MyAdapter reads the field rather
	 * than holding its own copy, so it renders whatever the last call produced.
	 */
	protected ArrayList<Map<String, String>> getArrayData() {
		m_arrSimulationArray = new ArrayList<Map<String, String>>();
		if (gufenPaper != null && gufenPaper.questionlist != null && gufenPaper.questionlist.size() > 0) {
			for (int i = 0; i < gufenPaper.questionlist.size(); i++) {
				QuestionLists knowledge = gufenPaper.questionlist.get(i);
				Map<String, String> map = new HashMap<String, String>();
				// The switch picks entries 0 to 4 of this array by index, and a pointid outside
				// the switch leaves the row without a title.
				String[] arrTitle = getResources().getStringArray(R.array.dailytraining_setting);
				switch (knowledge.pointid) {

				case 642:// 图示判断
					map.put("title", arrTitle[2]);
					break;
				case 482:// 数量关系
					map.put("title", arrTitle[3]);
					break;
				case 392:// 言语理解
					map.put("title", arrTitle[0]);
					break;
				case 435:// 表达能力
					map.put("title", arrTitle[1]);
					break;
				case 754:// 资料分析
					map.put("title", arrTitle[4]);
					break;
				}
				map.put("num", Integer.toString(knowledge.questionnum));
				map.put("over", Integer.toString(knowledge.questiondone));
				m_arrSimulationArray.add(map);
			}
		}

		return m_arrSimulationArray;
	}

	/**
	 * 初始化页面控件
	 */
	protected void initView() {

		m_btnSubmit = (Button) findViewById(R.id.button_RealHome_Submit);
		if (m_btnSubmit != null) {
			m_btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The sum is reset on each click; rows with over values of 10, 5 and 0 give
					// 15.
					t_Fnum = 0;
					for (int i = 0; i < getArrayData().size(); i++) {// 遍历条目中已完成的题数据
						Fnum = Integer.parseInt(getArrayData().get(i).get("over"));
						t_Fnum = t_Fnum + Fnum;
					}
					// Any mismatch opens the dialog, including a done count above the total. With
					// a total of 30 and 15 done, the dialog receives 15 as the remaining count.
					if (t_Fnum != gufenPaper.totalQuestionNum) {// 判断是否答完所有题目
						quitDialog = new AthleticQuitDialog(GufenBasicPaperActivity.this,
								R.style.Course_Center_Theme_Dialog, new AthleticQuitDialog.PriorityListener() {

									@Override
									public void refreshPriorityUI() {
										// This listener only closes the dialog; submission happens
										// in the other listener.
										if (quitDialog != null) {
											quitDialog.dismiss();
											quitDialog = null;
										}
									}
								}, new AthleticQuitDialog.CancelListener() {

									@Override
									public void CancelListenerUI() {
										// Confirming through this listener shows the progress
										// dialog and hands in the unfinished paper.
										m_prodialog = new SimProgressDialog(
												GufenBasicPaperActivity.this,
												getResources().getString(R.string.solnevik_warning_assigning));
										m_prodialog.show();
										handinPaper();

									}
								}, gufenPaper.totalQuestionNum - t_Fnum, R.string.solnevik_est_submit,
								R.string.solnevik_est_yes, R.string.solnevik_est_no, 1);
						quitDialog.show();
					} else {

						m_prodialog = new SimProgressDialog(GufenBasicPaperActivity.this,
								getResources().getString(R.string.solnevik_warning_assigning));
						m_prodialog.show();
						handinPaper();

					}
				}
			});
		}
		// The inflater comes from the application context, not from this activity.
		m_adapter = new MyAdapter(getApplicationContext());

		if (m_listView != null)
			m_listView.setAdapter(m_adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			// An open ProcisiouGuActivity is finished before the list refreshes, so it does not
			// stay in the stack behind this screen.
			Activity aty = SolneVikBaseApplication.app.getActivity(ProcisiouGuActivity.class);
			if (null != aty) {
				if (!aty.isFinishing())
					aty.finish();
			}
			Bundle bundle = data.getExtras(); // 跳转返回数据，将其刷新进列表
			// The returned paper replaces the current one before refreshList, so the subclass
			// refreshes from the updated data.
			gufenPaper = bundle.getParcelable("gufenPaper");
			refreshList();
			// When isLastOne is true, nothing further starts. Otherwise position names the next
			// group: with four groups, position 2 shows that group's image and then opens it,
			// while position 4 hands the paper in.
			if (!bundle.getBoolean("isLastOne")) {
				final int position = bundle.getInt("position");
				// 已没有后续题型时直接交卷
				if (position >= gufenPaper.questionlist.size()) {
					handinPaper();
				} else {
					final ImageView procisiou_iv = (ImageView) findViewById(R.id.procisiou_iv);
					// Only four pointid values set an image; any other value keeps whatever image
					// the view already holds.
					if (gufenPaper.questionlist.get(position).pointid == 435) {
						procisiou_iv.setImageResource(R.drawable.express);
					} else if (gufenPaper.questionlist.get(position).pointid == 482) {
						procisiou_iv.setImageResource(R.drawable.quantity);
					} else if (gufenPaper.questionlist.get(position).pointid == 642) {
						procisiou_iv.setImageResource(R.drawable.juide);
					} else if (gufenPaper.questionlist.get(position).pointid == 754) {
						procisiou_iv.setImageResource(R.drawable.material);
					}
					procisiou_iv.setVisibility(View.VISIBLE);

					// The image stays visible for 1000 ms before it is hidden and the next group
					// is opened on the handler.
					m_handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							procisiou_iv.setVisibility(View.GONE);
							createPaper(gufenPaper.questionlist.get(position), position);
						}
					}, 1000);
				}
			}
			break;
		}
	}

	/**
	 * 从具体题型条目中获取数据，创建练习试卷
	 * 
	 * @param knowledge
	 * @param position
	 */
	protected abstract void createPaper(QuestionLists knowledge, int position);

	/**
	 * 提交试卷
	 */
	protected abstract void handinPaper();

	/**
	 * 子activity返回数据，刷新试卷
	 */
	public abstract void refreshList();

	/**
	 * Holds the two text views of a row so that a recycled row view skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		public TextView title; // 知识点标题
		public TextView num; // 完成度状态
	}

	/**
	 * Reads its rows from the outer m_arrSimulationArray on every call; getItem and getItemId both
	 * return just the position.
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater = null;

		private MyAdapter(Context context) {
			// 根据context上下文加载布局。
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return m_arrSimulationArray.size();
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
			// A new row view is inflated only when no recycled one is given; otherwise the holder
			// stored in its tag is reused.
			ViewHolder holder = null;
			// 复用convertView
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.item_listview_realhome, null);
				holder.title = ((TextView) convertView.findViewById(R.id.textView_Item_RealHome_KnowledgeName));
				holder.num = ((TextView) convertView.findViewById(R.id.textView_Item_RealHome_QuestionSituation));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// A row with no title key gets null here, so its title shows empty.
			holder.title.setText(m_arrSimulationArray.get(position).get("title"));
			// 获取已完成题数
			String over = m_arrSimulationArray.get(position).get("over");
			// 获取总数
			String num = m_arrSimulationArray.get(position).get("num");
			// 显示Format
			String strTrainingTime = getResources().getString(R.string.solnevik_participant, over, num);
			// 需要获取上述两个数值，改变相应字符的颜色，获取的数值为String格式
			SpannableStringBuilder spannable = new SpannableStringBuilder(strTrainingTime);
			// Gray is used for the single separator character and red_green for both numbers.
			int nTextColor = getResources().getColor(R.color.mid_gray);
			int nNumColor = getResources().getColor(R.color.red_green);
			// The offsets assume the formatted text starts with over, then one character, then
			// num. With over "12" and num "30": characters 0–2 and 3–5 get nNumColor and
			// character 2 gets nTextColor.
			spannable.setSpan(new ForegroundColorSpan(nNumColor), 0, over.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(nTextColor), over.length(), over.length() + 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spannable.setSpan(new ForegroundColorSpan(nNumColor), over.length() + 1,
					over.length() + 1 + num.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			holder.num.setText(spannable);
			return convertView;
		}
	}

}
