/*
 * Shows live arena statistics (online users, total rooms, free rooms, rooms in use) and routes the
 * user to room search, quick join, the room list or their records. Cached figures from
 * AthleticStatistic are shown at once, then a RefreshDataTimer requests fresh data every 5000 ms.
 * Network callbacks post message 41986 or 41987 to m_handlerPostExecute, so the UI refresh and
 * room entry run on the main thread. Quick join shows a progress dialog, sends the join request
 * after a one-second delay, and enterRoom then opens the join screen, the result screen or a
 * toast.
 */
package com.solnevik.contest.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.AthleticExercise;
import cn.solnevik.bean.RoomDetail;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.general.basis.Utility;
import com.solnevik.basis.ConstValue;
import com.solnevik.bean.AthleticStatistic;
import com.solnevik.bean.ExamInfo;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.main.ui.AdvancedTimer;
import com.solnevik.main.ui.AthleticExerciseDialog;
import com.solnevik.main.ui.BasicActivity;
import com.solnevik.main.ui.IClickConfigure;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.HtmlDialogFragment;
import com.solnevik.widgets.SimProgressDialog;

@SuppressLint("HandlerLeak")
public class AthleticExerciseActivity extends BasicActivity implements OnClickListener
{
	/**
	 * Latest statistics: seeded from the cache in initGetdata and replaced by each successful
	 * refresh; RefreshUI falls back to the cache when it is null.
	 */
	private AthleticExercise m_athletics;
	/**
	 * Repeating refresh timer; paused and resumed with the activity and cancelled on destroy.
	 */
	private RefreshDataTimer m_timer;
	
	private ImageView m_imageCover;
	private Button m_buttonLook,m_buttonQucikAdd,m_buttonOverall,m_buttonRecord;
	private TextView m_textViewOnlineNumber,m_textViewExaminationRoomNum,m_textViewSpareRoomInfo,m_textViewNowExaminationRoomInfo;
	/**
	 * Join-room status code: callbackJoinRoom records -9 or -10 here, and enterRoom reads it when
	 * no usable room arrives, resetting it to 0 on those two paths.
	 */
	private int m_nRetErrCode;
	/**
	 * Error text from the join request, always ending in "。"; enterRoom shows it only for code
	 * -10.
	 */
	private String m_strErrInfo;
	
	/**
	 * Created on the main thread, so this handler delivers callback results there for UI work.
	 */
	private Handler m_handlerPostExecute = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Drops results that arrive after the activity has started finishing, so no dialog or
			// activity is opened from a dead screen.
			if(isFinishing())
			{
				return;
			}
			
			switch(msg.what)
			{
			// Posted by callbackRefresh after new data or when a refresh ends.
			case 41986:
				RefreshUI();
				break;
			// Posted by callbackJoinRoom; the progress dialog from gotoRoomNum is closed before
			// the room result is handled.
			case 41987:
				if(m_prodialog!=null)
				{
					m_prodialog.dismiss();
				}
				m_prodialog = null;
				enterRoom((RoomDetail)msg.obj);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_athleticexercise);
		m_nRetErrCode = 0;
		this.setUmengStatistic(this.getClass().getSimpleName());
		
		// Views must be bound before initGetdata, because firstGuide needs m_imageCover and
		// RefreshUI needs the text views.
		initTitleBar();
		initLayoutParams();		
		initGetdata();
	}
	
	private void initTitleBar()
	{
		initTitleBar(
				R.string.solnevik_titlebar_athleticexercise,"","",
				0,callbackRules,
				R.drawable.select_title_go_home,R.drawable.select_oval_btn);
		
		// The title bar's right button opens the rules page in an HTML dialog.
		Button buttonRight = (Button)findViewById(R.id.button_TitleBar_Operation);
		buttonRight.setText("规则");
		buttonRight.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				// Fast double-click guard keeps two rules dialogs from opening.
				if(!Utility.isFastDoubleClick())
				{
					AthleticExerciseActivity.this.setTheme(R.style.DefaultLightTheme);
					HtmlDialogFragment.SetHtmlView(AthleticExerciseActivity.this, "规则", "android-rule.html");
				}
			}
		});
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(m_timer!=null)
		{
			m_timer.resume();
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();  //系统要求
		if(m_timer!=null)
		{
			m_timer.pause();
		}
	}
	
	@Override
	public void onDestroy()
	{
		if(m_timer!=null)
		{
			m_timer.cancel();
		}
		super.onDestroy();
	}
	
	private void initGetdata()
	{
		// Starts from cached figures so the screen has numbers before the first network reply.
		m_athletics = new AthleticExercise();
		m_athletics.setOnlinenum(AthleticStatistic.getInstance(this).getOnlineNum());
		m_athletics.setRoomnum(AthleticStatistic.getInstance(this).getRoomNum());
		m_athletics.setUsingroom(AthleticStatistic.getInstance(this).getUsingRoom());
		m_athletics.setFreeroom(AthleticStatistic.getInstance(this).getFreeRoom());
		
		firstGuide();

		if(m_athletics != null)
		{
			if(m_timer!=null)
			{
				m_timer.cancel();
			}
			// 5000 ms is the tick interval; every tick runs refreshData.
			m_timer = new RefreshDataTimer(5000L);
			m_timer.start();
		}
		
		// Shows the cached values immediately.
		RefreshUI();		
	}
	
	private void refreshData()
	{
		NetTaskManagement.getInstance(getApplicationContext()).AthleticExerciseData(callbackRefresh);
	}
	
	private void initLayoutParams()
	{
		m_buttonLook = (Button)findViewById(R.id.button_AthleticExercise_Find);
		m_buttonLook.setOnClickListener(this);
		
		m_buttonRecord = (Button)findViewById(R.id.button_AthleticExercise_Atheleticrecords);
		m_buttonRecord.setOnClickListener(this);
		
		m_buttonOverall = (Button)findViewById(R.id.button_AthleticExercise_Overall);
		m_buttonOverall.setOnClickListener(this);
		
		m_buttonQucikAdd = (Button)findViewById(R.id.button_AthleticExercise_QucikAdd);
		m_buttonQucikAdd.setOnClickListener(this);
			
		m_textViewOnlineNumber = (TextView)findViewById(R.id.textView_AthleticExercise_Hint_Online_Number);
		m_textViewExaminationRoomNum = (TextView)findViewById(R.id.textView_AthleticExercise_Hint_ExaminationRoomNum);
		m_textViewSpareRoomInfo = (TextView)findViewById(R.id.textView_AthleticExercise_SpareRoom_Info);
		m_textViewNowExaminationRoomInfo = (TextView)findViewById(R.id.textView_AthleticExercise_NowExaminationRoom_Info);
		
		m_imageCover = (ImageView)findViewById(R.id.imageView_AthleticExercise_Guide);
	}
	
	private void firstGuide()
	{
		// The first-visit flag is cleared as soon as the cover is shown, so the guide appears
		// once; a tap on it hides it.
		boolean isFirst = FirstLogin.getInstance(getApplicationContext()).getFirstAthletic();
		if(isFirst && m_imageCover!=null)
		{
			m_imageCover.setVisibility(View.VISIBLE);
			FirstLogin.getInstance(getApplicationContext()).setFirstAthletic();
			m_imageCover.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View arg0) 
				{
					arg0.setVisibility(View.GONE);
				}});
		}
	}
	
	private void RefreshUI()
	{
		if(m_textViewOnlineNumber != null)
		{
			if(m_athletics != null)
			{
				// Appending "" gives setText a String, so the count is shown as text and never
				// taken as a resource id.
				m_textViewOnlineNumber.setText(m_athletics.getOnlinenum()+"");
			}
			else
			{
				m_textViewOnlineNumber.setText(AthleticStatistic.getInstance(this).getOnlineNum()+"");
			}
		}
		
		if(m_textViewExaminationRoomNum != null)
		{
			if(m_athletics != null)
			{
				m_textViewExaminationRoomNum.setText(m_athletics.getRoomnum()+"");
			}
			else
			{
				m_textViewExaminationRoomNum.setText(AthleticStatistic.getInstance(this).getRoomNum()+"");
			}
		}
		
		if(m_textViewSpareRoomInfo != null)
		{
			if(m_athletics != null)
			{
				m_textViewSpareRoomInfo.setText(m_athletics.getFreeroom()+"");
			}
			else
			{
				m_textViewSpareRoomInfo.setText(AthleticStatistic.getInstance(this).getFreeRoom()+"");
			}
		}
		
		if(m_textViewNowExaminationRoomInfo != null)
		{
			if(m_athletics != null)
			{
				m_textViewNowExaminationRoomInfo.setText(m_athletics.getUsingroom()+"");
			}
			else
			{
				m_textViewNowExaminationRoomInfo.setText(AthleticStatistic.getInstance(this).getUsingRoom()+"");
			}
		}
		
	}
	
	@Override
	public void onClick(View v) 
	{
		// One guard covers all four buttons, so a quick second tap is ignored.
		if(!Utility.isFastDoubleClick())
		{
			switch(v.getId())
			{
			case R.id.button_AthleticExercise_Find:
				if(NetWorkHelper.isNetworkAvailable(AthleticExerciseActivity.this))
				{
					// A user already in a room gets the dialog instead of a second search.
					if(m_athletics.isInRoom())
					{
						new AthleticExerciseDialog(this, R.style.Course_Center_Theme_Dialog).show();
					}
					else
					{
						gotoFindExamination();
					}
				}
				else
				{
					CommonMethod.networkingErr(AthleticExerciseActivity.this);
				}
    			break;
			case R.id.button_AthleticExercise_QucikAdd:
				if(NetWorkHelper.isNetworkAvailable(AthleticExerciseActivity.this))
				{
					// Free rooms above zero allow a join; exactly zero shows the no-free-room
					// toast; a null object or a negative count shows the generic enter-room error.
					if(m_athletics != null && m_athletics.getFreeroom() > 0)
	    			{
						if(m_athletics.isInRoom())
						{
							new AthleticExerciseDialog(this, R.style.Course_Center_Theme_Dialog).show();
						}
						else
						{
							gotoRoomNum();
						}
	    			}
					else if(m_athletics != null && m_athletics.getFreeroom() == 0)
					{
						Toast.makeText(getApplicationContext(), R.string.solnevik_warning_freeroomabsent, Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(getApplicationContext(), R.string.solnevik_dialog_enterroom_error, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					CommonMethod.networkingErr(AthleticExerciseActivity.this);
				}
				break;
			case R.id.button_AthleticExercise_Overall:
				if(NetWorkHelper.isNetworkAvailable(AthleticExerciseActivity.this))
				{
	    			gotoRoomList();
				}
				else
				{
					CommonMethod.networkingErr(AthleticExerciseActivity.this);
				}
				break;
			case R.id.button_AthleticExercise_Atheleticrecords:
				if(NetWorkHelper.isNetworkAvailable(AthleticExerciseActivity.this))
				{
	    			gotoRecord();
				}
				else
				{
					CommonMethod.networkingErr(AthleticExerciseActivity.this);
				}
				break;
			default:
				break;
			}
		}
	}
	
	private void gotoFindExamination()
	{
		Intent intent = new Intent(this, AthleticRoomListActivity.class);
		startActivity(intent);
	}
	
	private void gotoRoomNum()
	{		
		// The dialog is stored in m_prodialog so the 41987 handler can dismiss it.
		m_prodialog = new SimProgressDialog(this,
				getResources().getString(R.string.solnevik_warning_joinroom));
		m_prodialog.show();
		if(m_handlerPostExecute != null)
		{
			// The join request is sent one second after the dialog appears, with 0L and the stored
			// user name; its replies go to callbackJoinRoom.
			m_handlerPostExecute.postDelayed(new Runnable() 
    		{ 
    			public void run()
    			{
    				NetTaskManagement.getInstance(getApplicationContext()).
    				AthleticExercise_JoinRoom(callbackJoinRoom, 0L, URLConfigure.getInstance(AthleticExerciseActivity.this).getUserName());
    			} 
    		}, 1000L); 
		}
	}
	
	/**
	 * Without a room carrying both its room data and student data, the saved error code chooses
	 * the outcome: -10 with a message shows that message, -9 opens the result screen, and anything
	 * else shows a generic error.
	 */
	private void enterRoom(RoomDetail room)
	{
		if(room == null || room.getFindRoom() == null || room.getStudent() == null)
		{
			if(m_nRetErrCode == -10 && m_strErrInfo != null && m_strErrInfo.length() > 0)
			{
				Toast.makeText(getApplicationContext(), m_strErrInfo, Toast.LENGTH_SHORT).show();
				m_nRetErrCode = 0;
				return;
			}
			else if(m_nRetErrCode == -9)
			{
				m_nRetErrCode = 0;
				Intent intent = new Intent(this, AthleticResultActivity.class);
				startActivity(intent);
				return;
			}
			else
			{
				Toast.makeText(getApplicationContext(), R.string.solnevik_dialog_enterroom_error, Toast.LENGTH_SHORT).show();
				return;
			}
		}
		else
		{
			// Saves the room's settings under the athletic training status before the join screen
			// opens.
			ExamInfo.getInstance(getApplicationContext()).save(
					ConstValue.TRAINING_STATUS_ATHLETIC,
					room.getFindRoom().getRoomcode(), 
					room.getFindRoom().getExamtype(), 
					room.getFindRoom().getTopicnum(),
					room.getFindRoom().getExamtime(),
					room.getFindRoom().getMaxnum());
			   
			Intent intent = new Intent(this, AthleticJoinRoomActivity.class);
			// The whole RoomDetail is passed under "roomdetail".
			intent.putExtra("roomdetail",room);
			startActivity(intent);
		}
	}
	
	protected void gotoRecord()
	{
		Intent intent = new Intent(this,ContestRecordActivity.class);
		startActivity(intent);
	}
	
	private void gotoRoomList()
	{
		Intent intent = new Intent(this, UniversalListActivity.class);
		// "athletic" selects which list UniversalListActivity shows.
		intent.putExtra("name", "athletic");
		startActivity(intent);
	}
	/**
	 * 定时器，每次触发时刷新竞技场统计数据
	 */
	class RefreshDataTimer extends AdvancedTimer
	{
		public RefreshDataTimer(long countDownInterval) 
		{
			super(countDownInterval);
		}

		@Override
		public void onFinish() 
		{
		}

		@Override
		public void onTick(long millisUntilFinished) 
		{
			// Each tick only starts a network request; the screen changes when callbackRefresh
			// posts 41986.
			refreshData();
		}
	}
	
	private IClickConfigure callbackRules = new IClickConfigure()
	{
		@Override
		public void beforeGoToOtherPage() 
		{
			CommonMethod.AR(AthleticExerciseActivity.this);
		}
	};
	
	/**
	 * Handles the join reply: an Integer result is taken as a status code, any other object is
	 * forwarded as the room.
	 */
	private ICallBack callbackJoinRoom = new ICallBack()
	{
		@Override
		public void setProgress(int progress) {}
		@Override
		public void setParams(Bundle params) {}

		@Override
		public void setData(Message msg) 
		{
			if(msg.obj != null && msg.obj instanceof Integer)
			{
				// Only -9 and -10 are kept; other Integer codes leave m_nRetErrCode unchanged.
				if((Integer)msg.obj == -9 
						|| (Integer)msg.obj == -10)
				{
					m_nRetErrCode = (Integer)msg.obj;
				}
			}
			else
			{
				// A non-Integer result, null included, goes to enterRoom through message 41987.
				Message m = new Message();
    			m.what = 41987;
    			m.obj = msg.obj;
    			m_handlerPostExecute.sendMessage(m);
			}
		}

		@Override
		public void setError(String error)
		{
			if(error != null)
			{
				// Adds a full stop only when one is missing, e.g. "房间已满" becomes "房间已满。".
				m_strErrInfo = error.endsWith("。")?error : (error + "。");
			}
		}

		@Override
		public void setFinished(boolean canceled) 
		{
			// A finished, not cancelled request posts 41987 with a null room, so enterRoom decides
			// from the recorded status code.
			if(!canceled)
			{
				Message m = new Message();
    			m.what = 41987;
    			m.obj = null;
    			m_handlerPostExecute.sendMessage(m);
			}
		}
		
	};
	
	private ICallBack callbackRefresh = new ICallBack()
	{
		@Override
		public void setProgress(int progress) {}
		
		@Override
		public void setParams(Bundle params) {}

		@Override
		public void setData(Message msg)
		{
			// The reply replaces the cached object before it is saved and shown.
			m_athletics = (AthleticExercise)msg.obj;
			
			// Persists the new figures so the next launch starts from them.
			AthleticStatistic.getInstance(getApplicationContext()).save(
					m_athletics.getOnlinenum(),//在线人数
					m_athletics.getRoomnum(),//运动场数
					m_athletics.getFreeroom(),//空闲运动场
					m_athletics.getUsingroom());//正在进行策课的运动场
			
			Message m = new Message();
			m.what = 41986;
			m_handlerPostExecute.sendMessage(m);
		}

		@Override
		public void setError(String error)
		{
			// Errors go to the base activity's m_handler as message 15678723, with the text under
			// "errorinfo".
			android.os.Message msg = m_handler.obtainMessage(15678723);
    		Bundle data = new Bundle();
    		data.putString("errorinfo", error);
    		msg.setData(data);
    		m_handler.sendMessage(msg);
		}

		@Override
		public void setFinished(boolean canceled) 
		{
			// A finished request also triggers a redraw, even when setData never ran.
			if(!canceled)
			{
				Message m = new Message();
    			m.what = 41986;
    			m_handlerPostExecute.sendMessage(m);
			}
		}
		
	};
}
