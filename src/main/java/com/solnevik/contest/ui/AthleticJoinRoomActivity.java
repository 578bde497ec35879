/*
 * Shows a waiting room for a timed multi-player exercise, built from a RoomDetail passed in the
 * launching intent. Two timers run side by side: one polls the server every 5000 ms for the room's
 * roster and countdown flag, and one counts the remaining wait down once a second. Network
 * callbacks never touch views; they repost results as messages to m_handlerPostExecute, which
 * updates the list, the countdown flag and the full-room flag on the UI thread. When the countdown
 * reaches zero, the exercise starts after a one-second delay: ContestActivity opens with the
 * paper, or a failure dialog appears. Leaving by the back key or the title button asks the server
 * to quit the room, and the screen closes on that path only when the server's result is 1.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.solnevik.bean.RoomDetail;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.bean.StudentRoom;
import com.solnevik.contest.adapter.StudentRoomAdapter;
import com.solnevik.main.ui.AdvancedCountdownTimer;
import com.solnevik.main.ui.AdvancedTimer;
import com.solnevik.main.ui.AthleticQuitDialog;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class AthleticJoinRoomActivity extends BasicActivity {

	/**
	 * Stays 0 until a room arrives in the intent; refreshStudent skips polling while it is 0.
	 */
	private int m_nRoomId;
	/**
	 * Size of the last student array seen; refreshStudentList rebuilds rows only when a poll
	 * reports a different length.
	 */
	private int m_nStudentNumber;

	/**
	 * One row per seat, padded to the room's maximum so empty seats show as blank rows;
	 * refreshStudentList clears and refills this list in place.
	 */
	private ArrayList<StudentRoom> m_arrayListRoomOrder;
	private StudentRoomAdapter m_studentAdapter;

	private TextView m_textViewContestType;
	private TextView m_textViewQuestionNum;
	private TextView m_textViewAnswerTime;

	private TextView m_textviewoverwaittime;
	private TextView m_textviewoverwainame;

	private RoomDetail m_room;

	/**
	 * Set when the server reports countDown == 1 or the wait drops to 10 seconds; no code here
	 * sets it back to false.
	 */
	private boolean m_bStartCountDown;
	/**
	 * Set just before the start message is sent; it blocks a second start and stops later poll
	 * results from being applied.
	 */
	private boolean m_bStartExam;
	/**
	 * Makes the switch to the final 10-second countdown, and its restyling, happen only once.
	 */
	private boolean m_bChangeToCountdown;

	/**
	 * True when the room's current count equals its maximum; leaving then needs a confirmation
	 * dialog instead of quitting at once.
	 */
	private boolean m_bShutDoor;
	private boolean m_bCreate;

	private RefreshDataTimer m_timer;
	private CountDownTimer m_timerCountDown;
	/**
	 * Remaining wait in whole seconds, clamped to 0..60; CountDownTimer's constructor reads it, so
	 * it must be set before that timer is built.
	 */
	private long m_lRemainTime;

	private ListView m_listviewStudentShow;


	@Override
	public void onResume() {
		super.onResume();

		if (m_bCreate) {
			m_bCreate = false;
		}
	}

	@Override
	public void onDestroy() {
		// Both timers are cancelled and nulled so no later tick calls back into a destroyed
		// activity.
		if (m_timer != null) {
			m_timer.cancel();
		}
		m_timer = null;

		if (m_timerCountDown != null) {
			m_timerCountDown.cancel();
		}
		m_timerCountDown = null;

		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_roomnum);

		// These defaults remain if the intent carries no room: then no timers start and the room
		// id stays 0.
		m_nRoomId = 0;
		m_nStudentNumber = 0;
		m_bStartCountDown = false;
		m_bChangeToCountdown = false;
		m_bShutDoor = false;
		m_bStartExam = false;
		m_bCreate = true;

		setUmengStatistic(this.getClass().getSimpleName());

		// m_room is still null here, so this call sets nothing; initView runs again once the room
		// is read from the intent.
		initView();

		initTitleBar(R.string.solnevik_roomnumber, R.drawable.select_title_return);

		ImageButton buttonLeft = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		if (buttonLeft != null) {
			buttonLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utility.isFastDoubleClick()) {
						return;
					}

					// A full room asks for confirmation first; either way the quit result arrives
					// through callbackQuitRoom.
					if (m_bShutDoor) {
						AthleticQuitDialog dialog=new AthleticQuitDialog(
								AthleticJoinRoomActivity.this,
								R.style.Course_Center_Theme_Dialog,
								new AthleticQuitDialog.PriorityListener() {
									@Override
									public void refreshPriorityUI() {
										NetTaskManagement
										.getInstance(getApplicationContext())
										.AthleticExercise_Quit(
												callbackQuitRoom,
												m_nRoomId);
									}
								});
						dialog.show();
					} 
					else {
						NetTaskManagement
						.getInstance(getApplicationContext())
						.AthleticExercise_Quit(callbackQuitRoom,
								m_nRoomId);
					}
				}
			});
		}

		Intent intent = getIntent();

		if (intent != null) {
			// The class loader must be set so the RoomDetail parcelable can be unmarshalled from
			// the extras.
			intent.setExtrasClassLoader(RoomDetail.class.getClassLoader());
			m_room = intent.getParcelableExtra("roomdetail");

			if (m_room != null) {
				m_nRoomId = m_room.getFindRoom().getRoomid();
				m_bStartCountDown = (m_room.getCountDown() == 1);
				m_bShutDoor = m_room.getFindRoom().getCurnum() != m_room.getFindRoom().getMaxnum()? false : true;
				// Example: a wait of 45500 ms becomes 45 s after integer division, 90000 ms is
				// clamped to 60, and any negative wait becomes 0.
				m_lRemainTime = (long) m_room.getWaitTime() / 1000;
				if(m_lRemainTime < 0){
					m_lRemainTime = 0;
				}
				else if(m_lRemainTime>60){
					m_lRemainTime = 60;
				}

				initView();

				initStudentList();

				if (m_timer != null) {
					m_timer.cancel();
				}
				// Poll every 5000 ms and tick the countdown every 1000 ms; any earlier timer is
				// cancelled first so two never run at once.
				m_timer = new RefreshDataTimer(5000);
				m_timer.start();

				if (m_timerCountDown != null) {
					m_timerCountDown.cancel();
				}
				m_timerCountDown = new CountDownTimer(1000);
				m_timerCountDown.start();
			}
		}
	}

	private void initView() {
		if (m_room != null) {
			TextView textViewTitleInfo = (TextView) findViewById(R.id.textView_TitleBar_Info);
			textViewTitleInfo.setText(getResources().getString(R.string.solnevik_titlebar_roomnum, m_room.getFindRoom().getRoomcode()));

			m_textViewContestType = (TextView) findViewById(R.id.textview_learntype);
			if (m_textViewContestType != null) {
				m_textViewContestType.setText(m_room.getFindRoom().getExamtype());
			}

			m_textViewQuestionNum = (TextView) findViewById(R.id.textView_RoomNum_QuestionNumber);
			if (m_textViewQuestionNum != null) {
				m_textViewQuestionNum.setText(m_room.getFindRoom().getTopicnum()+"");
			}

			m_textViewAnswerTime = (TextView) findViewById(R.id.textView_RoomNum_AnswerTime);
			if (m_textViewAnswerTime != null) {
				// Exam time is divided by 60 before display, so 1800 shows as 30; integer division
				// drops any remainder.
				m_textViewAnswerTime.setText((m_room.getFindRoom().getExamtime() / 60)+"");
			}

			m_textviewoverwaittime = (TextView) findViewById(R.id.textview_overwaittime);
			m_textviewoverwainame = (TextView) findViewById(R.id.textview_overwainame);
		}
	}

	private void initStudentList() {
		// A room with no students builds nothing, and the list stays empty until a poll reports
		// some.
		if (m_room != null && m_room.getStudent() != null
				&& m_room.getStudent().length > 0) {
			m_arrayListRoomOrder = new ArrayList<StudentRoom>();
			m_nStudentNumber = m_room.getStudent().length;

			// The loop runs to maxnum, not to the student count. With maxnum 4 and 2 students,
			// rows 2 and 3 are default StudentRoom objects; null entries also become blank rows,
			// and students beyond maxnum are not shown.
			for (int i = 0; i < m_room.getFindRoom().getMaxnum(); i++) {
				StudentRoom studentRoom = new StudentRoom();

				if (i < m_room.getStudent().length
						&& m_room.getStudent()[i] != null) {

					// Names that fail Utility.isAvailable are replaced by a fixed placeholder
					// name.
					if (!Utility.isAvailable(m_room.getStudent()[i].getUsername())) {
						studentRoom
						.setStudentName("\u533f\u540d\u7528\u6237");
					} else {
						studentRoom
						.setStudentName(m_room.getStudent()[i].getUsername());
					}

					studentRoom.setSportstime(m_room.getStudent()[i]
							.getAthleticsNum() + "");
					studentRoom.setAveragepoint(m_room.getStudent()[i]
							.getAverageScore() + "");

					m_arrayListRoomOrder.add(studentRoom);
				} else {
					m_arrayListRoomOrder.add(studentRoom);
				}
			}

			m_studentAdapter = new StudentRoomAdapter(this, m_arrayListRoomOrder);

			// The adapter is attached only when the ListView is first looked up.
			if (m_listviewStudentShow == null) {
				m_listviewStudentShow = (ListView) findViewById(R.id.listview_Student);
				m_listviewStudentShow.setAdapter(m_studentAdapter);
			} else {
				m_studentAdapter.notifyDataSetChanged();
			}
		}
	}

	private void refreshStudentList(RoomDetail room) {
		// Rows are rebuilt only when the student count has changed since the last call, so a
		// roster that swaps members at the same count keeps its old rows.
		if (room != null && room.getStudent() != null
				&& room.getStudent().length > 0
				&& room.getStudent().length != m_nStudentNumber) {
			// Creates the list, the adapter and the view binding on first use, for when
			// initStudentList built nothing because the room started empty.
			if (m_arrayListRoomOrder == null) {
				m_arrayListRoomOrder = new ArrayList<StudentRoom>();
				m_studentAdapter = new StudentRoomAdapter(this, m_arrayListRoomOrder);
				m_listviewStudentShow = (ListView) findViewById(R.id.listview_Student);
				m_listviewStudentShow.setAdapter(m_studentAdapter);
			}
			m_arrayListRoomOrder.clear();
			for (int i = 0; i < room.getFindRoom().getMaxnum(); i++) {
				StudentRoom studentRoom = new StudentRoom();

				if (i < room.getStudent().length
						&& room.getStudent()[i] != null) {
					if (!Utility.isAvailable(room.getStudent()[i].getUsername()))  {
						studentRoom
						.setStudentName("\u533f\u540d\u7528\u6237");
					} else {
						studentRoom
						.setStudentName(room.getStudent()[i].getUsername());
					}

					studentRoom.setSportstime(room.getStudent()[i]
							.getAthleticsNum() + "");
					studentRoom.setAveragepoint(room.getStudent()[i]
							.getAverageScore() + "");

					m_arrayListRoomOrder.add(studentRoom);
				} else {
					m_arrayListRoomOrder.add(studentRoom);
				}
			}

			m_studentAdapter.notifyDataSetChanged();
		}
		// The count is recorded even when nothing was rebuilt, so an empty array resets it to 0
		// and a later non-empty array triggers a rebuild.
		if (room != null && room.getStudent() != null) {
			m_nStudentNumber = room.getStudent().length;
		}
	}

	private void refreshStudent(){
		if(m_nRoomId!=0){
			NetTaskManagement.getInstance(getApplicationContext()).AthleticExercise_RefreshRoom(callbackRefreshRoom, m_nRoomId);
		}
	}


	// 46341: quit room result, 46343: start the exercise, 46338: room refresh result
	private Handler m_handlerPostExecute = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after finish() has been called are dropped.
			if(!isFinishing()){
				switch (msg.what) {
				case 46341:
					// setFinished(false) posts this code with no obj, which is ignored; only a
					// result of 1 stops both timers and closes the screen.
					if(msg.obj!=null && msg.obj instanceof Integer){
						int result = (Integer)msg.obj;
						if(result == 1){
							if (m_timer != null) {
								m_timer.cancel();
							}
							m_timer = null;
							if (m_timerCountDown != null) {
								m_timerCountDown.cancel();
							}
							m_timerCountDown = null;

							finish();
						}
					}
					break;
				case 46343:
					beginExercise();
					break;
				case 46338:
					// Once m_bStartExam is set, poll results no longer replace m_room, so
					// beginExercise reads the paper as it was when the exam started.
					if(!m_bStartExam && msg.obj!=null && msg.obj instanceof RoomDetail){
						refreshStudentList(((RoomDetail)msg.obj));

						// The countdown flag only goes from false to true; a later poll reporting
						// 0 does not clear it.
						if (!m_bStartCountDown) {
							m_bStartCountDown = (((RoomDetail) msg.obj)
									.getCountDown() == 1);
						}

						m_bShutDoor = (((RoomDetail) msg.obj).getFindRoom().getCurnum()) != (((RoomDetail) msg.obj)
								.getFindRoom().getMaxnum()) ? false : true;

						m_room = ((RoomDetail)msg.obj);
					}
					break;
				}
			}
		}
	};

	private ICallBack callbackQuitRoom = new ICallBack() {
		@Override
		public void setProgress(int progress) {
		}
		@Override
		public void setData(Message data) {
			// Like the other callback, this one only reposts to the handler; all view work stays
			// in handleMessage.
			Message msg=new Message();
			msg.what=46341;
			msg.obj=data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String errorinfo) {
			// Errors go to the inherited m_handler as message 15678723, with the text stored under
			// the bundle key "errorinfo".
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", errorinfo);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean finished) {
			if(!finished)
			{
				Message msg=new Message();
				msg.what=46341;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {}	
	};

	private ICallBack callbackRefreshRoom = new ICallBack() {
		@Override
		public void setProgress(int progress) {
		}
		@Override
		public void setData(Message data) {
			Message msg=new Message();
			msg.what=46338;
			msg.obj=data.obj;
			m_handlerPostExecute.sendMessage(msg);
		}

		@Override
		public void setError(String errorinfo) {
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", errorinfo);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean finished) {
			// The message carries no obj, so the refresh case ignores it.
			if(!finished)
			{
				Message msg=new Message();
				msg.what=46338;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		@Override
		public void setParams(Bundle bundle) {}	
	};


	public void beginExercise() {
		// The countdown stops first so no further tick can send another start message.
		if (m_timerCountDown != null) {
			m_timerCountDown.cancel();
		}
		m_timerCountDown = null;

		m_prodialog = new SimProgressDialog(this, getResources().getString(R.string.solnevik_warning_organizingpaper));
		m_prodialog.show();
		// The paper is checked after a 1000 ms delay while the progress dialog is shown.
		m_handlerPostExecute.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The paper needs at least one question, and the room and student data must be
				// present; otherwise the failure dialog is shown.
				if(   m_room != null
						&& m_room.getPaper() != null
						&& (m_room.getPaper().getQuestion() != null && m_room.getPaper().getQuestion().length > 0)
						&& m_room.getFindRoom()!=null
						&& m_room.getStudent()!=null
						) 
				{
					if (m_prodialog != null) {
						m_prodialog.dismiss();
					}
					m_prodialog = null;

					Intent intent = new Intent(AthleticJoinRoomActivity.this, ContestActivity.class);

					intent.putExtra("paper", m_room.getPaper());
					intent.putExtra("examtime", m_room.getFindRoom().getExamtime());
					intent.putExtra("people", m_room.getFindRoom().getMaxnum());
					intent.putExtra("roomid", m_room.getFindRoom().getRoomid());

					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);

					finish();
				} 
				else {

					if (m_prodialog != null) {
						m_prodialog.dismiss();
					}
					m_prodialog = null;

					// The theme is switched before the dialog fragment is built.
					setTheme(R.style.DefaultLightTheme);

					SimpleDialogFragment.createBuilder(AthleticJoinRoomActivity.this,
							getSupportFragmentManager())
							.setTitle(R.string.solnevik_dailytraining_hint)
							.setMessage(R.string.solnevik_dialog_createpagefailed_athletics)
							.setPositiveButtonText(
									R.string.solnevik_dailytraining_know)
									.setOnPositiveButtonListenter(new ISimpleListener() {
										@Override
										public void onClickListener() {
											// Acknowledging the failure stops both timers and
											// closes the room screen.
											if (m_timer != null) {
												m_timer.cancel();
											}
											m_timer = null;

											if (m_timerCountDown != null) {
												m_timerCountDown.cancel();
											}
											m_timerCountDown = null;

											finish();
										}
									}).show();

				}
			}
		}, 1000);
	}

	class RefreshDataTimer extends AdvancedTimer {
		public RefreshDataTimer(long lInterval) {
			super(lInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick sends one refresh request; results come back through callbackRefreshRoom.
			refreshStudent();
		}

		@Override
		public void onFinish() {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Same quit flow as the title-bar button.
			if (m_bShutDoor) {
				AthleticQuitDialog dialog=new AthleticQuitDialog(
						AthleticJoinRoomActivity.this,
						R.style.Course_Center_Theme_Dialog,
						new AthleticQuitDialog.PriorityListener() {
							@Override
							public void refreshPriorityUI() {
								NetTaskManagement.getInstance(getApplicationContext()).AthleticExercise_Quit(callbackQuitRoom, m_nRoomId);
							}
						});
				dialog.show();
			} else if (!m_bShutDoor) {
				NetTaskManagement.getInstance(getApplicationContext()).AthleticExercise_Quit(callbackQuitRoom, m_nRoomId);
			}
			// The back key is consumed; on this path the screen closes only when the quit result
			// is 1.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Turns milliseconds into zero-padded mm:ss, for example 65000 gives minute 1 and second 5,
	 * shown as "01:05"; minutes are not capped at 59.
	 */
	private String formateTime(long alltime) {
		int minute = (int) (alltime / (1000) / 60);
		int second = (int) ((alltime / (1000)) % 60);
		String strMinute = null;
		String strSecond = null;
		if (minute < 10)
			strMinute = "0" + minute;
		else
			strMinute = String.valueOf(minute);
		if (second < 10)
			strSecond = "0" + second;
		else
			strSecond = String.valueOf(second);
		return strMinute + ":" + strSecond;
	}

	class CountDownTimer extends AdvancedCountdownTimer {

		public CountDownTimer(long interval) {
			// The total is the remaining wait in milliseconds, and the timestamp is now plus that
			// total.
			super(m_lRemainTime * 1000, interval, m_lRemainTime * 1000
					+ (new Date()).getTime(), false);
		}

		@Override
		public void onTick(long millisUntilFinished, int percent) {
			// While no countdown has started and more than 10 seconds remain, the time shows as
			// mm:ss.
			if (!m_bStartCountDown && (millisUntilFinished / 1000) > 10) {
				m_textviewoverwaittime
				.setText(formateTime(millisUntilFinished));
			} else if (m_bStartCountDown
					|| ((millisUntilFinished / 1000) <= 10
					&& millisUntilFinished >= 0 && !m_bStartCountDown)) {

				// The label and text sizes are restyled on every tick until the final countdown
				// begins.
				if (m_textviewoverwainame != null
						&& m_textviewoverwaittime != null 
						&& !m_bChangeToCountdown) {
					m_textviewoverwainame.setText(getResources().getString(R.string.solnevik_countdown));
					m_textviewoverwainame.setTextSize(20);
					m_textviewoverwaittime.setTextSize(20);
					m_textviewoverwaittime.setPadding(10, 0, 0, 0);
				}
				// If the wait drops to 10 seconds on its own, this tick only sets the flag, and
				// the reset happens on the next tick. Example: at 10 s the flag becomes true and
				// 10 is shown; on the next tick the timestamp is reset and 10 is shown again. If
				// the server had already set the flag, the reset happens on the first tick through
				// this branch.
				if (!m_bStartCountDown) {
					m_bStartCountDown = true;
				} 
				else if (!m_bChangeToCountdown) {
					// switch to a final 10 second countdown
					m_bChangeToCountdown = true;
					// Passes now plus 10500 ms as the new timestamp, and the display is forced to
					// 10 for this tick.
					m_timerCountDown
					.resetTimeStamp((new Date()).getTime() + 10000 + 500);
					millisUntilFinished=10000;
				}

				if ((millisUntilFinished / 1000) >= 0
						&& m_textviewoverwaittime != null) {
					m_textviewoverwaittime
					.setText(String
							.valueOf(millisUntilFinished / 1000));
				}
			}

			// Integer division makes anything below 1000 ms count as 0, so at 999 ms left both
			// timers stop and the start message is sent.
			if ((millisUntilFinished / 1000) == 0 && m_bStartCountDown) {
				if (m_timer != null) {
					m_timer.cancel();
				}

				if (m_timerCountDown != null) {
					m_timerCountDown.cancel();
				}
				m_timer = null;
				m_bStartExam = true;
				m_handlerPostExecute
				.sendEmptyMessage(46343);
			}
		}

		@Override
		public void onFinish() {
			// This covers a countdown that finishes without a tick reaching 0 seconds;
			// m_bStartExam keeps the exam from starting twice.
			if (m_textviewoverwaittime != null) {
				m_textviewoverwaittime.setText("0");
			}

			if (!m_bStartExam) {
				if (m_timer != null) {
					m_timer.cancel();
				}
				m_timer = null;
				m_bStartExam = true;
				m_handlerPostExecute
				.sendEmptyMessage(46343);
			}

			if (m_timerCountDown != null) {
				m_timerCountDown.cancel();
			}
		}
	}
}
