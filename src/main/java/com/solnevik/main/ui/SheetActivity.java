/*
 * Shows the answer sheet for one past paper and submits the chosen answers. onCreate binds the
 * views, reads the paper IDs from the launching intent, seeds five SheetAnswer slots for fixed
 * knowledge-point IDs and then requests the sheet from the network behind a progress dialog. The
 * network callbacks turn each result into a Message for m_handlerPostExecute, which builds the
 * per-point question counts and the list adapter and decides when to dismiss the dialog. The
 * submit button compares the answered entries with mTotalNum and opens one of two dialogs. Both
 * dialogs send mPaper and point, stored when the sheet loaded, together with answerList, captured
 * at that click.
 */
package com.solnevik.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.solnevik.bean.ABCD;
import cn.solnevik.bean.AllCourseView;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.solnevik.bean.SheetAnswer;
import com.solnevik.main.adapters.SheetAdapter;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 试卷答题卡界面
public class SheetActivity extends BasicActivity implements View.OnClickListener {

	private ListView mLvSheet;
	private ImageButton mBackBtn; // 返回键
	private RelativeLayout mSubmitAnswerRl; // 提交答案
	private SheetActivity context;
	/**
	 * Filled from the adapter on each submit click; an entry counts as answered when its
	 * getAnswer() is non-null.
	 */
	public List<ABCD> mAnserData; // 存储选择的ID
	private int count = 0;
	private SheetAdapter mSheetAdapter;
	private ArrayList<ABCD> data;
	private int paperId;
	private int pastPaperId;
	private List<String> point;
	private List<String> questionNum;
	private List<AllCourseView> mAllCourseViews;
	private PastPaper mPaper;
	private int pointId;
	private int questionNums;
	private int mTotalNum;
	private List<SheetAnswer> ansList;
	/**
	 * Index i here matches slot i of ansList and entry i of point, and the switch in the handler
	 * relies on this same order.
	 */
	int questionIds[] = { 392, 435, 482, 642, 754 };
	private List<List<ABCD>> answerList; // 存储所有知识点的选择的ID
	/**
	 * m_bLoadingCompleted is set when a response object arrives and m_bLoadingSuccessfully comes
	 * from setFinished; together they decide whether the progress dialog is dismissed.
	 */
	private boolean m_bFirstEnter;
	private boolean m_bLoadingCompleted;
	private boolean m_bLoadingSuccessfully;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sheet);
		// Views are bound first and initData assigns context, because initEvent registers context
		// as the click listener on those views.
		initLayoutParams();
		initData();
		initEvent();
	}

	public void initLayoutParams() {
		mLvSheet = (ListView) findViewById(R.id.listView_sheet);
		mBackBtn = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		mSubmitAnswerRl = (RelativeLayout) findViewById(R.id.sheet_submit);
	}

	public void initData() {
		context = SheetActivity.this;
		// A missing extra defaults to 0 and is then sent to the server as the string "0".
		paperId = context.getIntent().getIntExtra("paperid", 0);
		pastPaperId = context.getIntent().getIntExtra("pastpaperid", 0);
		ansList = new ArrayList<SheetAnswer>();
		// Every slot starts with a question count of 0, and a knowledge point absent from the
		// response keeps that 0.
		for (int i = 0; i < 5; i++) {
			SheetAnswer an = new SheetAnswer(questionIds[i], 0);
			ansList.add(an);
		}
		m_bFirstEnter = false;
		m_bLoadingCompleted = false;
		m_bLoadingSuccessfully = true;
		if (!m_bFirstEnter) {
			SheetCardGetData();

		}
	}

	public void initEvent() {
		mBackBtn.setOnClickListener(context);
		mSubmitAnswerRl.setOnClickListener(context);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_TitleBar_Back:
			exitAlertDialog();
			break;
		case R.id.sheet_submit:
			// This snapshot is what both submit dialogs send, so it reflects the selections at the
			// moment of the click.
			answerList = mSheetAdapter.getDatas(); // 　获取所有知识的的选项集合
			mAnserData = mSheetAdapter.getAnswerNum(); // 获取有选择的题目数量集合
			count = 0; // 选择的题目数量
			// For example, with mTotalNum 20 and 18 entries holding answers, count ends at 18 and
			// the unfinished dialog is shown.
			for (int i = 0; i < mAnserData.size(); i++) {
				if (mAnserData.get(i).getAnswer() != null) {
					Log.e("获取id数量", "mAnserData：" + mAnserData.get(i).getAnswer().size());
					count++;
				}
			}
			Log.e("获取答案数量", "count：" + count);
			if (count != mTotalNum) {
				UnFinishAlertDialog();
			} else {
				FinishAlertDialog();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Builds one row per question, numbered as strings from "1" to totalNum (totalNum 3 gives "1",
	 * "2", "3"), and replaces any earlier adapter, which discards selections held by the old one.
	 */
	public void updateAdapter(int totalNum, List<String> point,
			List<String> questionNum) {
		data = new ArrayList<ABCD>();
		for (int i = 1; i <= totalNum; i++) { // i表示数字的ID
			ABCD abcd = new ABCD();
			abcd.mId = i + ""; // 存储数字的ID
			data.add(abcd);
		}
		mSheetAdapter = new SheetAdapter(context, data, point, questionNum);
		mLvSheet.setAdapter(mSheetAdapter); // 设置适配器
	}

	/** 试卷答题卡监听 */
	private ICallBack callbackSheet = new ICallBack() {

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setParams(Bundle bundle) {
		}

		@Override
		public void setFinished(boolean isover) {
			// Only records the outcome; the handler reads it when deciding whether to dismiss the
			// dialog.
			m_bLoadingSuccessfully = isover;
		}

		@Override
		public void setError(String msg) {
			// The error text travels in the bundle under "errorinfo" to m_handler.
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setData(Message data) {
			// The response object is moved into a new Message tagged with the sheet-result code
			// that the handler switches on.
			Message msg = new Message();
			msg.what = 53249;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}
	};

	/** 提交试卷答题卡监听 */
	private ICallBack callbackSubmitSheet = new ICallBack() {

		@Override
		public void setProgress(int rate) {
		}

		@Override
		public void setFinished(boolean isover) {
			m_bLoadingSuccessfully = isover;
		}

		@Override
		public void setError(String msg) {
			// Submission errors take the same path as errors from the sheet request.
			callbackSheet.setError(msg);
		}

		@Override
		public void setData(Message data) {
			Message msg = new Message();
			msg.what = 53506;
			msg.obj = data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setParams(Bundle bundle) {
		}
	};

	private Handler m_handlerPostExecute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive once the activity is finishing are dropped, so no views or
			// dialogs are touched.
			if (isFinishing()) {
				return;
			}

			switch (msg.what) {

			case 53249:
				if (msg.obj != null) {
					mPaper = (PastPaper) msg.obj;
					point = new ArrayList<String>();
					questionNum = new ArrayList<String>();
					HashMap<Integer, Integer> ansMap = new HashMap<Integer, Integer>();
					// point always holds the five fixed IDs in questionIds order, whatever points
					// the paper actually contains.
					for (int i = 0; i < questionIds.length; i++) {
						point.add(questionIds[i] + "");
					}
					mAllCourseViews = new ArrayList<AllCourseView>();
					int totalNum = mPaper.getQuestionNum(); // 获取总的有多少道题
					mTotalNum = totalNum;
					// Each question group stores its count under its point ID, and the switch
					// copies it into the matching slot; for example, a group with point 482 and 7
					// questions sets slot 2 to 7. An ID outside the five only enters ansMap, and a
					// repeated ID overwrites the earlier count.
					for (int i = 0; i < mPaper.getQuestionList().length; i++) {
						pointId = mPaper.getQuestionList()[i].getPointID(); // 获取知识点ID
						questionNums = mPaper.getQuestionList()[i]
								.getQuestionNum(); // 获取题目数量
						ansMap.put(pointId, questionNums);
						switch (pointId) {
						case 392:
							ansList.get(0).setQuestionNum(
									ansMap.get(pointId).intValue());
							break;
						case 435:
							ansList.get(1).setQuestionNum(
									ansMap.get(pointId).intValue());
							break;
						case 482:
							ansList.get(2).setQuestionNum(
									ansMap.get(pointId).intValue());
							break;
						case 642:
							ansList.get(3).setQuestionNum(
									ansMap.get(pointId).intValue());
							break;
						case 754:
							ansList.get(4).setQuestionNum(
									ansMap.get(pointId).intValue());
							break;
						}
					}

					// Built in the same five-slot order, so point.get(j) and questionNum.get(j)
					// describe the same knowledge point.
					for (int j = 0; j < 5; j++) {
						questionNum.add(ansList.get(j).getQuestionNum() + "");
					}
					mAllCourseViews.add(new AllCourseView(point, questionNum));
					updateAdapter(totalNum, point, questionNum);
					m_bLoadingCompleted = true;
				}
				// A null response keeps the progress dialog up only while the request has not
				// failed; setFinished records the outcome.
				if (!m_bLoadingCompleted && m_bLoadingSuccessfully) {
					break;
				}
				if (null != m_prodialog) {
					m_prodialog.dismiss();
				}
				// Clearing the reference lets a later SheetCardGetData call create a fresh dialog.
				m_prodialog = null;
				break;
			case 53506:
				// Any non-null submission response marks loading complete, so the dialog is
				// dismissed below.
				if (msg.obj != null) {
					m_bLoadingCompleted = true;
				}
				if (!m_bLoadingCompleted && m_bLoadingSuccessfully) {
					break;
				}
				if (null != m_prodialog) {
					m_prodialog.dismiss();
				}
				m_prodialog = null;
				break;
			}
		}
	};

	private void SheetCardGetData() {
		// A new request starts only when no dialog is showing, so a call made while a load is in
		// progress is ignored.
		if (m_prodialog == null || m_prodialog.isShowing() == false) {
			m_prodialog = new SimProgressDialog(context, getResources()
					.getString(R.string.solnevik_warning_pageloading));
			m_prodialog.show();
			NetTaskManagement.getInstance(getApplicationContext())
					.getSheetCard(callbackSheet, String.valueOf(pastPaperId),
							String.valueOf(paperId));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true only for the back key, which opens the exit dialog instead of leaving;
		// every other key returns false for default handling.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				exitAlertDialog();
				break;
			}
		default:
			ret = false;
			break;

		}
		return ret;
	}

	// 退出界面操作界面
	public void exitAlertDialog() {
		// The light theme is set before the dialog is built so the dialog uses it.
		setTheme(R.style.DefaultLightTheme);
		// The negative button leaves for the homepage; the positive button has no listener.
		SimpleDialogFragment
				.createBuilder(context, getSupportFragmentManager())
				.setMessage(R.string.user_delete_sure)
				.setNegativeButtonText("退出")
				.setPositiveButtonText("继续做题")
				.setOnNegativeButtonListenter(new ISimpleListener() {
					@Override
					public void onClickListener() {
						Intent intent = new Intent(context,
								HomepageActivity.class); // 返回跳转的页面
						startActivity(intent);
					}
				}).setOnPositiveButtonListenter(null).show();
	}

	// 完成试卷弹框
	public void FinishAlertDialog() {
		// This dialog offers only a confirm button, and that button submits.
		setTheme(R.style.DefaultLightTheme);
		SimpleDialogFragment
				.createBuilder(context, getSupportFragmentManager())
				.setMessage(R.string.user_submit)
				.setNegativeButtonText("确定")
				.setOnNegativeButtonListenter(new ISimpleListener() { // 确定提交试卷
							@Override
							public void onClickListener() {
								Intent intent = new Intent(context,
										HomepageActivity.class); // 返回跳转的页面
								startActivity(intent);
								// Sends the paper and point list stored when the sheet loaded,
								// plus the answer lists captured in onClick; the reply comes back
								// through callbackSubmitSheet.
								NetTaskManagement
										.getInstance(
												getApplicationContext())
										.submitSheetCard(callbackSubmitSheet,
												mPaper,
												point,
												(ArrayList<List<ABCD>>) answerList);
								Toast.makeText(context, "试卷已提交，请稍后在答题记录中查看!",
										Toast.LENGTH_LONG).show();
								Log.e("弹框---完成试卷", "交卷" + count);
							}
						}).show();
	}

	// 未完成试卷弹框
	public void UnFinishAlertDialog() {
		// Shown when fewer entries are answered than mTotalNum: the negative button submits anyway
		// and the positive button has no listener.
		setTheme(R.style.DefaultLightTheme);
		SimpleDialogFragment
				.createBuilder(context, getSupportFragmentManager())
				.setMessage(R.string.user_unfinish_live)
				.setNegativeButtonText("交卷")
				.setPositiveButtonText("继续做题")
				.setOnNegativeButtonListenter(new ISimpleListener() {

					@Override
					public void onClickListener() {
						Intent intent = new Intent(context,
								HomepageActivity.class); // 返回跳转的页面
						startActivity(intent);
						NetTaskManagement.getInstance(getApplicationContext())
								.submitSheetCard(callbackSubmitSheet, mPaper,
										point,
										(ArrayList<List<ABCD>>) answerList);
						Log.e("弹框---未完成试卷", "交卷：" + count);
						Toast.makeText(context, "试卷已提交，请稍后在答题记录中查看!",
								Toast.LENGTH_LONG).show();
					}
				}).setOnPositiveButtonListenter(null).show();
	}

}
