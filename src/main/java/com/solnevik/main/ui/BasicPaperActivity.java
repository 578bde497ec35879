/*
 * Runs a practice paper made of several sections. It reads the PastPaper and flags from the
 * intent, lists each section with its question count and done count, and leaves opening and
 * submitting to subclasses through createPaper and handinPaper. Tapping a row opens that section,
 * and in status 0 the first section opens at once. On submit, a paper that is not finished first
 * asks for confirmation and shows how many questions remain. When a section activity returns OK,
 * the list is refreshed and, unless that was the last section, a section image shows for two
 * seconds before the next section opens.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.QuestionList;

import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.mock.MockListActivity;
import com.solnevik.mock.adapter.MockPointAdapter;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public abstract class BasicPaperActivity extends BasicActivity {
	protected MockPointAdapter m_adapter;
	private boolean m_bNeedTime;
	private Button m_btnSubmit;
	private ImageView m_imageCover;
	private ListView m_listView;
	private ArrayList<Map<String, String>> m_arrSimulationArray;
	private ImageButton bt_back;
	private AthleticQuitDialog quitDialog;
	private int m_Status;
	private int Fnum, t_Fnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mock_home);
		this.setUmengStatistic(this.getClass().getSimpleName());
		initLayoutParams();
		Intent intent = getIntent();
		mPastPaper = intent.getParcelableExtra("pastpaper");
		m_bNeedTime = intent.getBooleanExtra("needtime", true);
		// Status defaults to 2 when the extra is absent, and only 0 opens the first section
		// automatically below.
		m_Status = intent.getIntExtra("m_Status", 2);
		// timeused is multiplied by 1000 before it reaches initTitleBar, so 90 becomes 90000.
		if (mPastPaper != null)
			initTitleBar(
					mPastPaper.getTimeused() * 1000,
					m_bNeedTime,
					getResources().getString(
							R.string.est_paper_title));
		initView();
		if (NetWorkHelper.isNetworkAvailable(this)) {
			if (m_Status == 0) {
				if (mPastPaper != null && mPastPaper.getQuestionList() != null
						&& mPastPaper.getQuestionList().length > 0) {
					QuestionList knowledge = mPastPaper.getQuestionList()[0];
					createPaper(knowledge, 0);
				}
			}
		} else {
			CommonMethod.networkingErr(BasicPaperActivity.this);
		}
	}

	private void initLayoutParams() {
		bt_back = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		bt_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The back button starts the mock list with the extra WWWW set to n_Mock instead
				// of finishing this activity.
				Intent intent = new Intent(getApplicationContext(),
						MockListActivity.class);
				intent.putExtra("WWWW", "n_Mock");
				startActivity(intent);
			}
		});
		m_listView = (ListView) findViewById(R.id.listView_RealHome_Point);
		if (m_listView != null) {
			m_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (NetWorkHelper.isNetworkAvailable(BasicPaperActivity.this)) {
						if (mPastPaper != null
								&& mPastPaper.getQuestionList() != null
								&& mPastPaper.getQuestionList().length > 0) {
							// arg2 is the tapped row, and getArrayData builds the rows in
							// question-list order, so row i opens section i.
							QuestionList knowledge = mPastPaper
									.getQuestionList()[arg2];
							createPaper(knowledge, arg2);
						}
					} else {
						CommonMethod
								.networkingErr(BasicPaperActivity.this);
					}
				}
			});
			m_imageCover = (ImageView) findViewById(R.id.imageView_DailySettings_Guide);
		}
	}

	/**
	 * Returns the same list instance on every call, cleared and refilled from the current
	 * mPastPaper, so a caller that holds an earlier result sees it rebuilt.
	 */
	protected ArrayList<Map<String, String>> getArrayData() {
		if (m_arrSimulationArray == null)
			m_arrSimulationArray = new ArrayList<Map<String, String>>();
		m_arrSimulationArray.clear();
		if (mPastPaper != null && mPastPaper.getQuestionList() != null
				&& mPastPaper.getQuestionList().length > 0) {
			for (int i = 0; i < mPastPaper.getQuestionList().length; i++) {
				QuestionList knowledge = mPastPaper.getQuestionList()[i];
				Map<String, String> map = new HashMap<String, String>();
				String[] arrTitle = getResources().getStringArray(
						R.array.dailytraining_setting);
				// Maps a section's point id to an index in the dailytraining_setting array; for
				// example, 642 gives entry 2. An unknown id leaves the row without a title key.
				switch (knowledge.getPointID()) {
				case 435:
					map.put("title", arrTitle[1]);
					break;
				case 482:
					map.put("title", arrTitle[3]);
					break;
				case 642:
					map.put("title", arrTitle[2]);
					break;
				case 754:
					map.put("title", arrTitle[4]);
					break;
				case 392:
					map.put("title", arrTitle[0]);
					break;
				default:
					break;
				}
				map.put("num", Integer.toString(knowledge.getQuestionNum()));
				map.put("over", Integer.toString(knowledge.getDone()));
				m_arrSimulationArray.add(map);
			}
		}
		return m_arrSimulationArray;
	}

	protected void initView() {
		m_btnSubmit = (Button) findViewById(R.id.button_RealHome_Submit);
		if (m_btnSubmit != null) {
			m_btnSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Adds up the done counts of every row. getArrayData is rebuilt on each loop
					// check and each read, and it gives the same totals each time.
					t_Fnum = 0;
					for (int i = 0; i < getArrayData().size(); i++) {
						Fnum = Integer.parseInt(getArrayData().get(i)
								.get("over"));
						t_Fnum = t_Fnum + Fnum;
					}

					// mPastPaper must be non-null here. For example, 40 questions with 35 done
					// leaves 5, which the dialog shows in red.
					if (t_Fnum != mPastPaper.getQuestionNum()) {
						AthleticQuitDialog.PriorityListener o = new AthleticQuitDialog.PriorityListener() {

							@Override
							public void refreshPriorityUI() {
								if (quitDialog != null) {
									quitDialog.dismiss();
									quitDialog = null;
								}

							}
						};
						AthleticQuitDialog.CancelListener oL = new AthleticQuitDialog.CancelListener() {

							@Override
							public void CancelListenerUI() {
								m_prodialog = new SimProgressDialog(
										BasicPaperActivity.this,
										getResources()
												.getString(
														R.string.solnevik_warning_assigning));
								m_prodialog.show();
								handinPaper();
							}
						};
						int i = mPastPaper.getQuestionNum() - t_Fnum;
						// The yes label goes on the dialog's close button, whose CancelListener
						// hands the paper in. The no label goes on the quit button, whose
						// PriorityListener only dismisses the dialog.
						quitDialog = new AthleticQuitDialog(
								BasicPaperActivity.this,
								R.style.Course_Center_Theme_Dialog, o,
								oL,
								i,
								R.string.solnevik_est_submit,
								R.string.solnevik_est_yes,
								R.string.solnevik_est_no, 1);
						quitDialog.show();
					} else {
						m_prodialog = new SimProgressDialog(
								BasicPaperActivity.this,
								getResources().getString(
										R.string.solnevik_warning_assigning));
						m_prodialog.show();
						handinPaper();
					}
				}
			});
		}
		// The adapter gets the list built from mPastPaper as it stood once onCreate had read the
		// intent extras.
		m_adapter = new MockPointAdapter(BasicPaperActivity.this,
				getArrayData());
		if (m_listView != null) {
			m_listView.setAdapter(m_adapter);
		}
	}

	protected abstract void createPaper(QuestionList arrQuestions,
			final int nPosition);
	

	protected abstract void handinPaper();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any child activity that returns OK with extras
		// arrives here, whatever the request code.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				final PastPaper m_paper = (PastPaper) bundle.getParcelable("pastpaper");
				refreshList(m_paper);
				// position comes from the result extras and indexes the returned paper's question
				// list. A point id with no matching image leaves the view's current image.
				if (!bundle.getBoolean("isLastOne")) {
					final int position = bundle.getInt("position");

					final ImageView procisiou_iv = (ImageView) findViewById(R.id.procisiou_iv);
					if (m_paper.getQuestionList()[position].getPointID() == 435) {
						procisiou_iv.setImageResource(R.drawable.express);
					} else if (m_paper.getQuestionList()[position].getPointID() == 482) {
						procisiou_iv.setImageResource(R.drawable.quantity);
					} else if (m_paper.getQuestionList()[position].getPointID() == 642) {
						procisiou_iv.setImageResource(R.drawable.juide);
					} else if (m_paper.getQuestionList()[position].getPointID() == 754) {
						procisiou_iv.setImageResource(R.drawable.material);
					}

					procisiou_iv.setVisibility(View.VISIBLE);
					Handler handler = new Handler();
					// show the section image briefly, then open the next part
					handler.postDelayed(new Runnable() {
						public void run() {
							procisiou_iv.setVisibility(View.GONE);
							createPaper(m_paper.getQuestionList()[position],
									position);
						}
					}, 2000);
				}
			}
			break;
		default:
			break;
		}
	}

	abstract protected void refreshList(PastPaper paper);
}
