/*
 * Base screen for a timed mock paper. It reads a PastPaper and a timer flag from the launching
 * intent, starts the title-bar countdown, and lists one row per question group showing a title,
 * the question count and the done count. Tapping a row records the training status through
 * ExamInfo and passes that group to the subclass's createPaper. The submit button either opens the
 * result screen directly, when Utility.MOCK_RESULT_DEBUG is set, or calls handinPaper. A RESULT_OK
 * return hands the updated paper to refreshList; initLayoutParams must run before initView,
 * because initView attaches the adapter to the list that initLayoutParams looks up.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.QuestionList;

import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.ExamInfo;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.mock.MockListActivity;
import com.solnevik.mock.MockResultActivity;
import com.solnevik.mock.adapter.MockPointAdapter;
import com.solnevik.mock.moble.MockResult;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

@SuppressLint("HandlerLeak")
public abstract class GeneralPointActivity extends BasicActivity {

	private Button m_btnSubmit; // 提交试卷按钮
	private ListView m_listView; // 列表控件
	private ImageButton bt_back;

	private ImageView m_imageCover; // 引导界面覆盖控件

	protected PastPaper m_pastpaper; // 试卷对象

	protected MockPointAdapter m_adapter; // 自定义adapter

	private ArrayList<Map<String, String>> m_arrSimulationArray; // 列表中数据源
	private boolean m_bNeedTime;
	private AthleticQuitDialog quitDialog;

	private int t_Fnum;
	private int Fnum ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mock_home);
		setUmengStatistic(getClass().getSimpleName());
		initLayoutParams();

		Intent intent = getIntent();
		m_pastpaper = intent.getParcelableExtra("pastpaper"); //从上一个activity中获取试卷对象
		m_bNeedTime = intent.getBooleanExtra("needtime", true);

		// The paper stores its remaining time in seconds and the title bar takes milliseconds, so
		// 1800 seconds left becomes 1,800,000.
		if (m_pastpaper!=null&&m_pastpaper.getRemainTime() > 0)
			initTitleBar(m_pastpaper.getRemainTime() * 1000, m_bNeedTime, "");
		else {
			// With no paper or no positive remaining time, the title bar gets the same two-hour
			// span in milliseconds, so the paper and the countdown agree.
			if(m_pastpaper!=null)
				m_pastpaper.setRemainTime(7200);//考试时间设为120分钟
			initTitleBar(7200000, m_bNeedTime, "");
		}

		initView();

		if (m_pastpaper!=null)
			guide();
	}

	/**
	 * Looks up the cover image only when the list exists, so without the list m_imageCover stays
	 * null and guide shows nothing.
	 */
	private void initLayoutParams() {
		bt_back = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back button opens the mock list screen with an extra instead of finishing
				// this activity.
				Intent intent = new Intent(getApplicationContext(), MockListActivity.class);
				intent.putExtra("WWWW", "n_Mock");
				startActivity(intent);

			}
		});

		m_listView = (ListView) findViewById(R.id.listView_RealHome_Point);
		if (m_listView != null) {
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (NetWorkHelper.isNetworkAvailable(GeneralPointActivity.this)) {
						// The row position indexes the question list directly; this holds because
						// getArrayData adds exactly one row per group in the same order.
						if (m_pastpaper != null && m_pastpaper.getQuestionList() != null
								&& m_pastpaper.getQuestionList().length > 0) {
							QuestionList knowledge = m_pastpaper.getQuestionList()[position];
							// The status is saved before createPaper so that it is recorded before
							// the subclass builds the practice paper.
							ExamInfo.getInstance(getApplicationContext()).save(
									ConstValue.TRAINING_STATUS_REALQUESTION, knowledge.getQuestionNum(), 7200000,
									(int) m_pastpaper.getPaperID());
							createPaper(knowledge, position);
						}

					} else {
						CommonMethod.networkingErr(GeneralPointActivity.this);
					}
				}
			});

			m_imageCover = (ImageView) findViewById(R.id.imageView_DailySettings_Guide);
		}
	}

	/**
	 * Reuses and clears one list rather than making a new one, so the adapter built from it in
	 * initView sees the fresh rows. Each row map has string keys title, num and over; a point ID
	 * outside the switch leaves the row with no title key.
	 */
	protected ArrayList<Map<String, String>> getArrayData() {
		if (m_arrSimulationArray == null)
			m_arrSimulationArray = new ArrayList<Map<String, String>>();
		m_arrSimulationArray.clear();

		if (m_pastpaper != null && m_pastpaper.getQuestionList() != null && m_pastpaper.getQuestionList().length > 0) {
			for (int i = 0; i < m_pastpaper.getQuestionList().length; i++) {
				QuestionList knowledge = m_pastpaper.getQuestionList()[i];
					Map<String, String> map = new HashMap<String, String>();
					// The switch picks entries 0 to 4 of this string array by index, so the array
					// must hold at least five entries.
					String[] arrTitle = getResources().getStringArray(R.array.dailytraining_setting);
					switch (knowledge.getPointID()) {
					case 642:// 	图示判断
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
					map.put("num", Integer.toString(knowledge.getQuestionNum())); 
					map.put("over", Integer.toString(knowledge.getDone()));
					m_arrSimulationArray.add(map);
				}
		}

		return m_arrSimulationArray;
	}

	/**
	 * 实现初次进入模考的引导界面
	 */
	private void guide() {

		// The first-time flag is cleared as soon as it is seen, so the cover appears on one entry
		// only; tapping it hides it.
		if (FirstLogin.getInstance(getApplicationContext()).getFirstDaily() && m_imageCover != null) {

			FirstLogin.getInstance(getApplicationContext()).setFirstDaily();

			if (m_imageCover != null) {
				m_imageCover.setVisibility(View.VISIBLE);
				m_imageCover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						arg0.setVisibility(View.GONE);
					}
				});
			}

		}

	}

	/**
	 * 初始化页面控件
	 */
	protected void initView() {

		// Called from onCreate after m_pastpaper is read, because getArrayData below builds the
		// rows from that paper.
		m_btnSubmit = (Button) findViewById(R.id.button_RealHome_Submit);
		if (m_btnSubmit != null) {
			m_btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//模拟考试交卷
					m_prodialog = new SimProgressDialog(GeneralPointActivity.this,
							getResources().getString(R.string.solnevik_warning_assigning));
					// On the debug path the dialog is dismissed after the result screen starts;
					// otherwise it stays showing while handinPaper runs.
					m_prodialog.show();
					
					if (Utility.MOCK_RESULT_DEBUG) {
						Intent intent = new Intent();
						intent.setClass(GeneralPointActivity.this, MockResultActivity.class);
						
						try {
							intent.putExtra("mockResult", new MockResult(null));
							startActivity(intent);
							m_prodialog.dismiss();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} else{
						handinPaper();
					}
				}
			});
		}
		m_adapter = new MockPointAdapter(GeneralPointActivity.this, getArrayData());

		if (m_listView != null)
			m_listView.setAdapter(m_adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, and a result with no extras leaves the list as it is.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras(); // 跳转返回数据，将其刷新进列表
			if (null != bundle)
				refreshList((PastPaper) bundle.getParcelable("pastpaper"));
			break;
		}
	}

	/**
	 * 从具体题型条目中获取数据，创建练习试卷
	 * 
	 * @param knowledge
	 * @param position
	 */
	protected abstract void createPaper(QuestionList knowledge, int position);

	/**
	 * 提交试卷
	 */
	protected abstract void handinPaper();

	/**
	 * 子activity返回数据，刷新试卷
	 * @param mock 试卷对象
	 */
	protected abstract void refreshList(PastPaper mock);

}
