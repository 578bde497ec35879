/*
 * Runs a timed chapter-point practice. refreshList stores the paper and starts the countdown,
 * createPaper opens ContestActivity for one point, and handinPaper submits through
 * NetTaskManagement with callbackSubmit. The callback adds the paper ids to the returned
 * MockStatistics and posts message 49921 to m_handerMockPoint. On the main thread that handler
 * either opens MockResultActivity or only closes the progress dialog. m_pastpaper is shared by all
 * these steps.
 */
package com.solnevik.mock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.Paper;
import cn.solnevik.bean.PastPaper;
import cn.solnevik.bean.QuestionList;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;

import com.solnevik.contest.ui.ContestActivity;
import com.solnevik.main.ui.GeneralPointActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

/**
 * 章节知识点 练习
 * 
 */
@SuppressLint("HandlerLeak")
public class MockPointActivity extends GeneralPointActivity {

	private Handler m_handerMockPoint = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Messages arriving once the activity is finishing are dropped, so no screen is opened
			// from it.
			if (!isFinishing()) {
				switch (msg.what) {
				case 49921: // 提交消息
					// 延迟请求
					NetDatedManagement.triggerAssignment();
					if (msg.obj != null && msg.obj instanceof MockStatistics) {
						gotoResult((MockStatistics) msg.obj);
					} else {
						// Without statistics, from a failed or unfinished submit, only the dialog
						// is closed and the user stays here.
						if (m_prodialog != null) {
							m_prodialog.dismiss();
						}
						m_prodialog = null;
					}
					break;
				default:
					break;
				}
			}
		};
	};

	/**
	 * 当点击交卷时，结束本次作答，并显示答题的结果，等待下次操作
	 */
	private void gotoResult(MockStatistics statistics) {
		if (statistics != null) {
			// 准备提交成功，接着切换
			Intent intent = new Intent(this, MockResultActivity.class);
			intent.putExtra("mock", statistics);
			// Falls back to 7200 seconds when the paper reports zero or less.
			intent.putExtra("totaltime", m_pastpaper.getTotalTime() > 0 ? m_pastpaper.getTotalTime() : 2 * 60 * 60);
			intent.putExtra("parent", "Mock");
			if (m_prodialog != null) {
				m_prodialog.dismiss();
			}
			m_prodialog = null;
			startActivity(intent);
		} else {
			if (m_prodialog != null) {
				m_prodialog.dismiss();
			}
		}
	}

	/**
	 * 获取数据成功 回调接口
	 */
	private ICallBack callbackSubmit = new ICallBack() {
		// Filled by setParams; if still null when data arrives, the ids are left unset.
		private Bundle	bundle;

		@Override
		public void setProgress(int rate) {

		}

		@Override
		public void setData(Message data) {
			Message msg = Message.obtain();
			msg.what = 49921;
			msg.obj = data.obj;
			if (msg.obj != null && msg.obj instanceof MockStatistics && bundle!=null) {
				// 之前的数据为空，现在给定
				
				// 设置试卷标识
				long paperid = 0;
				int pastpaperid = 0;
				try {
					// A missing or non-numeric string stops parsing there, so the failed id stays
					// 0; a bad "pastpaperid" keeps the parsed paperid.
					paperid = Long.valueOf(bundle.getString("paperid"));
					pastpaperid = Integer.valueOf(bundle.getString("pastpaperid"));
				} catch (NumberFormatException e) {
				}
				// 传递模拟试卷的试卷标识和自编号
				((MockStatistics) msg.obj).setPaperID(paperid);
				((MockStatistics) msg.obj).setPastpaperid(pastpaperid);

			}

			// 切换到分析界面

			m_handerMockPoint.sendMessage(msg);
		}

		@Override
		public void setError(String msg) {
			Message mssg = Message.obtain();
			// 错误消息
			mssg.what = 15678723;
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", msg);
			mssg.setData(bundle);
			// Errors go to the inherited m_handler, not to m_handerMockPoint.
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// 提交过程结束
			if (!isover) {
				Message msg = new Message();
				msg.what = 49921;
				m_handerMockPoint.sendMessage(msg);
				
			}
		}

		@Override
		public void setParams(Bundle bundle) {
			this.bundle = bundle;
		}
	};

	@Override
	protected void handinPaper() {
		// 交卷
		NetTaskManagement.getInstance(getApplicationContext()).handReal(callbackSubmit, m_pastpaper.getPaperID(), m_pastpaper.getPastPaperID());
	};

	@Override
	protected void refreshList(PastPaper paper) {
		if (paper != null) {
			m_pastpaper = paper;

			if (m_pastpaper != null && m_pastpaper.getRemainTime() > 0) {
				// Remaining time is in seconds; 90 s becomes 90000 ms for the title bar.
				initTitleBar(paper.getRemainTime() * 1000, true, "");
			} else {
				// 设置时间2小时
				if (m_pastpaper != null) {
					// With no time left, the paper is reset to 7200 s, so later createPaper calls
					// pass its time check.
					m_pastpaper.setRemainTime(2 * 60 * 60);
				}
				initTitleBar(2 * 60 * 60 * 1000L, true, "");
			}

			// The first refresh builds the view; later ones reload data into the existing adapter.
			if (m_adapter != null) {
				getArrayData();
				m_adapter.notifyDataSetChanged();
			} else {
				initView();
			}

		}
	}

	@Override
	protected void createPaper(final QuestionList knowledge, final int nIndex) {
		if (m_pastpaper.getRemainTime() <= 0) {
			Toast.makeText(this, "您的时间已耗尽，请交卷", Toast.LENGTH_SHORT).show();
		} else {
			// A dialog is created only when none is showing, so repeated taps do not stack them.
			if (m_progress == null || !m_progress.isShowing()) {
				m_progress = new SimProgressDialog(this, getResources().getString(R.string.solnevik_warning_creating));
				m_progress.show();
			}
			// 启动作答Activity
			m_handerMockPoint.postDelayed(new Runnable() {
				public void run() {
					// 切换
					Intent intent = new Intent(MockPointActivity.this, ContestActivity.class);
					Paper paper = new Paper();
					paper.setPaperID(m_pastpaper.getPaperID());
					paper.setQuestion(knowledge.getQuestions());
					intent.putExtra("paper", paper);
					intent.putExtra("pastpaper", m_pastpaper);
					intent.putExtra("pointposition", knowledge.getPointID());
					intent.putExtra("questionlist", m_pastpaper.getQuestionList()[nIndex]);
					intent.putExtra("mock", true);
					intent.putExtra("timesum", m_pastpaper.getRemainTime());
					if (m_progress != null) {
						m_progress.dismiss();
					}
					startActivityForResult(intent, 0);
				};
			}, 2000L);
		}
	}

}
