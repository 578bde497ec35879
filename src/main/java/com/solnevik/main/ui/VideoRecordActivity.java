/*
 * Plays a recorded session through the VODPlayer SDK, showing its video in a GSVideoView and its
 * slides in a GSDocViewGx, with a seek bar, elapsed and total time labels, and pause, close and
 * video/slide switch buttons. onCreate binds the views and listeners, then initPlayer builds one
 * player from the intent's local path or id and registers the activity as its listener. Player
 * callbacks that change the screen are turned into messages for myHandler, which sets the seek bar
 * range and progress, the time labels, the error toasts and the pause icon. VIEDOPAUSEPALY holds 0
 * while playing and 1 while paused and is shared by the lifecycle methods, the pause button and
 * the handler.
 */
package com.solnevik.main.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.entity.DocInfo;
import com.gensee.media.VODPlayer;
import com.gensee.pdu.GSDocView;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.List;

/**
 * 点播视频ppt播放activity ---
 * 对vodpalyer的详细使用
 *
 */
public class VideoRecordActivity extends Activity implements
		SeekBar.OnSeekBarChangeListener, GSDocView.OnDocViewEventListener, View.OnClickListener,
		VODPlayer.OnVodPlayListener {
	private static final String TAG = "VideoRecordActivity";
	private static final String DURATION = "DURATION";
	/**
	 * Passed as the toast duration for the error messages shown in myHandler.
	 */
	private static final int DURITME = 2000;

	/**
	 * Values for msg.what: the player callbacks post them and handleMessage switches on them.
	 */
	interface MSG {
		int	MSG_ON_INIT = 1;
		int MSG_ON_STOP = 2;
		int MSG_ON_POSITION = 3;
		int MSG_ON_VIDEOSIZE = 4;
		int MSG_ON_PAGE = 5;
		int MSG_ON_SEEK = 6;
		int MSG_ON_AUDIOLEVEL = 7;
		int MSG_ON_ERROR = 8;
		int MSG_ON_PAUSE = 9;
		int MSG_ON_RESUME = 10;
	}

	// 调用id/path的播放对象
	private VODPlayer mGSOLPlayer;
	/**
	 * SDK的文档（PPT）显示view
	 */
	private GSDocViewGx mDocView;
	/**
	 * SDK的视频显示view
	 */
	private GSVideoView mGSVideoView;
	/**
	 * 点播控制条
	 */
	private SeekBar mSeekBarPlayViedo;
	
	private ImageView stopVeidoPlay;
	private ImageButton mPauseScreenplay;
	private TextView mNowTimeTextview;
	private TextView mAllTimeTextView;
	private TextView  tv_line;
	private ImageView  video_change,video_ppt;
	private LinearLayout video_ll;
	/**
	 * Set when the user starts dragging the seek bar. While it is true, position updates from the
	 * player are dropped so they do not move the thumb under the finger. Only an MSG_ON_SEEK
	 * message clears it.
	 */
	private boolean isTouch = false;
	/**
	 * 0 while playing, 1 while paused. onPause and onResume set it directly, the player's pause
	 * and resume callbacks set it through myHandler, and the pause button reads it to choose
	 * between pause and resume.
	 */
	private int VIEDOPAUSEPALY = 0 ;
	/**
	 * Holds "PPT" or "视频". Each click on video_ppt flips it and swaps which of the doc view and
	 * the video view is visible.
	 */
	private String flag="PPT";
    /**
     * Whether the control bar is shown. Taps on the video view or single taps on the doc view
     * toggle it.
     */
    private boolean isBarVisible = true;
    private TextView record_progress;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题栏并保持屏幕常亮
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_video_record);
		mGSVideoView = (GSVideoView) findViewById(R.id.gsvideoview);// SDK 音视频显示view
		mDocView = (GSDocViewGx) findViewById(R.id.palydoc);// SDK ppt显示view
		mSeekBarPlayViedo = (SeekBar) findViewById(R.id.seekbarpalyviedo);
		stopVeidoPlay = (ImageView) findViewById(R.id.stopveidoplay);
		record_progress = (TextView) findViewById(R.id.record_progress);
		mPauseScreenplay = (ImageButton) findViewById(R.id.pauseresumeplay);
		mNowTimeTextview = (TextView) findViewById(R.id.palynowtime);
		mAllTimeTextView = (TextView) findViewById(R.id.palyalltime);
		tv_line=  (TextView) findViewById(R.id.tv_line); 
		video_change = (ImageView) findViewById(R.id.video_change); 
		video_ppt = (ImageView) findViewById(R.id.video_ppt); 
		video_ll = (LinearLayout) findViewById(R.id.video_ll); 
		// The activity listens to the seek bar, the doc view and every button, so onClick tells
		// the buttons apart by id.
		mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
		mDocView.setOnDocViewClickedListener(this);
		mDocView.showAdaptViewWidth();
		stopVeidoPlay.setOnClickListener(this);
		mPauseScreenplay.setOnClickListener(this);
		video_change.setOnClickListener(this);
		video_ppt.setOnClickListener(this);
		mGSVideoView.setOnClickListener(this);
		// Runs after both SDK views are found, because the player is bound to them.
		initPlayer();
	}

	/**
	 * 初始化player
	 */
	private void initPlayer() {
		// vodpalyer初始化前要准备好播放的录播的参数，从intent中获取
		String path = getVodIdOrLocalPath();
		// With neither extra set, no player is created; the button, seek and release code check
		// for a null player.
		if (null == path) {
			Toast.makeText(this, "路径不对", Toast.LENGTH_SHORT).show();
			return;
		}

		// The player is created only once. Because play registers this activity as its listener,
		// its callbacks can start arriving after this call.
		if (null == mGSOLPlayer) {
			mGSOLPlayer = new VODPlayer();
			mGSOLPlayer.setGSVideoView(mGSVideoView);
			mGSOLPlayer.setGSDocViewGx(mDocView);
			mGSOLPlayer.play(path, this, "");
		}
	}

	
	/**
	 * 获取录播文件的id或者本地路径
	 * 
	 * @return String
	 */
	private String getVodIdOrLocalPath() {
		String idOrPath = getIntent().getStringExtra("play_param");
		String localpath = getIntent().getStringExtra("play_path");
		GenseeLog.d("getVodIdOrLocalPath", "path = " + localpath + " vodId = " + idOrPath);
		String path = null;
		// A non-empty local path wins over the id. For example, if both extras are set, the local
		// path is played.
		if (!StringUtil.isEmpty(localpath)) {
			path = localpath;
		} else if (!StringUtil.isEmpty(idOrPath)) {
			path = idOrPath;
		}
		return path;
	}

	@Override
	public void onInit(int result, boolean haveVideo, int duration,
					   List<DocInfo> docids) {
		// The document list travels in msg.obj and the duration in a Bundle under DURATION; the
		// handler reads only the duration.
		Message msg = new Message();
		msg.what = MSG.MSG_ON_INIT;
		msg.obj = docids;
		Bundle b = new Bundle();
		b.putInt(DURATION, duration);
		msg.setData(b);
		myHandler.sendMessage(msg);
	}

	@Override
	public void onVideoStart() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes only when VIEDOPAUSEPALY is 1, which onPause or a pause callback sets. A
		// recording the user paused by hand therefore also resumes here.
		if (VIEDOPAUSEPALY == 1) {
			mGSOLPlayer.resume();
			VIEDOPAUSEPALY = 0;
		} 
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses only a playing player and marks it paused, so onResume knows to resume it.
		if (VIEDOPAUSEPALY == 0 && null != mGSOLPlayer) {
			mGSOLPlayer.pause();
			VIEDOPAUSEPALY = 1;
		} 
	}

	@Override
	public void onPlayStop() {
		myHandler.sendMessage(myHandler
				.obtainMessage(MSG.MSG_ON_STOP, 0));
	}

	@Override
	public void onPosition(int pos) {
		GenseeLog.d(TAG, "onPosition pos = " + pos);
		// The position is in milliseconds, matching the seek bar range that is set from the
		// duration.
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION,
				pos));
	}

	@Override
	public void onVideoSize(int position, int videoWidth, int videoHeight) {
		myHandler.sendMessage(myHandler.obtainMessage(
				MSG.MSG_ON_VIDEOSIZE, 0));
	}

	@Override
	public void onSeek(int seekTime) {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK,
				seekTime));
	}

	@Override
	public void onAudioLevel(int level) {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL,
				level));
	}

	@Override
	public void onError(int code) {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR, code));
	}

	@Override
	public void onPlayPause() {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
	}

	@Override
	public void onPlayResume() {
		myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Blocks position updates until a seek result arrives.
		isTouch = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (null != mGSOLPlayer) {
			// Progress is in milliseconds because the bar's max is the duration. The player
			// reports the outcome through onSeek.
			int pos = seekBar.getProgress();
			GenseeLog.d(TAG, "onStopTrackingTouch pos = " + pos);
			mGSOLPlayer.seekTo(pos);
		}
	}
	/**
	 * 处理播放器回调的界面逻辑：控制条上的播放进度，以及播放的暂停和继续。
	 */
	protected Handler myHandler = new Handler() {

		// The Handler is built with no Looper argument, so it runs on the thread that constructs
		// the activity. That keeps every view update triggered by a player callback on that
		// thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG.MSG_ON_INIT:
				Bundle bundle = msg.getData();
				int duration = bundle.getInt(DURATION) ;
				// The bar's max stays in milliseconds while the label uses seconds. For example, a
				// duration of 3725000 ms sets max to 3725000 and shows 01:02:05.
				mSeekBarPlayViedo.setMax(duration);
				duration = duration/1000;
				GenseeLog.i(TAG, "MSG_ON_INIT duration = " + duration);
				mAllTimeTextView.setText(getTime(duration));
				mPauseScreenplay.setImageResource(R.drawable.live_stop);
				record_progress.setVisibility(View.GONE);
				break;
			case MSG.MSG_ON_POSITION:
				// When the user is not dragging, this case falls through to MSG_ON_SEEK. The early
				// return also skips the super call.
				if (isTouch)
					return;
				// 拖动进度条时不更新；否则与seek一样更新进度
			case MSG.MSG_ON_SEEK:
				// For example, 65000 ms sets progress to 65000 and shows 00:01:05. Clearing
				// isTouch here ends the block that a drag started.
				int pro = (Integer) msg.obj;// 返回的是毫秒
				mSeekBarPlayViedo.setProgress(pro);
				pro = pro/1000;
				mNowTimeTextview.setText(getTime(pro));
				isTouch = false;
				break;
			case MSG.MSG_ON_STOP:

				break;
			case MSG.MSG_ON_VIDEOSIZE:
				break;
			case MSG.MSG_ON_ERROR:
				int value = (Integer) msg.obj;
				// Codes other than 1, 3, 4 and 5 show nothing.
				switch (value) {
				case 1:
					Toast.makeText(getApplicationContext(), "播放失败",
							DURITME).show();
					break;
				case 5:
					Toast.makeText(getApplicationContext(), "进度变化失败",
							DURITME).show();
					break;
				case 4:
					Toast.makeText(getApplicationContext(), "停止失败",
							DURITME).show();
					break;
				case 3:
					Toast.makeText(getApplicationContext(), "恢复失败",
							DURITME).show();
					break;
				default:
					break;
				}
				break;
			case MSG.MSG_ON_PAUSE:
				// Records the paused state that the player reported, so the next press of the
				// button resumes.
				VIEDOPAUSEPALY = 1;
				mPauseScreenplay.setImageResource(R.drawable.start);
				break;
			case MSG.MSG_ON_RESUME:
				VIEDOPAUSEPALY = 0;
				mPauseScreenplay.setImageResource(R.drawable.live_stop);
				break;
			case MSG.MSG_ON_PAGE:
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onBackPressed() {
		// Stops and releases the player before the activity goes away.
		release();
		super.onBackPressed();
	}

	/**
	 * Formats seconds as HH:MM:SS, zero-padded. For example, 3725 gives 01:02:05. Hours are not
	 * capped, so 360000 gives 100:00:00.
	 */
	private String getTime(int time) {
		String timeText = new StringBuilder(String.format("%02d", time / 3600))
				.append(":")
				.append(String.format("%02d", time % 3600 / 60)).append(":")
				.append(String.format("%02d", time % 3600 % 60)).toString();
		return timeText;
	}

	/**
	 * 停止播放回放
	 */
	private void stopPlay() {
		if (null != mGSOLPlayer) {
			mGSOLPlayer.stop();
		}
	}

	/**
	 * 释放播放对象的内存和缓存
	 */
	private void release() {
		// Stops first, then releases; both steps skip a missing player.
		stopPlay();
		if (null != mGSOLPlayer) {
			mGSOLPlayer.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myHandler = null;
		release();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.stopveidoplay) {
			finish();
			mSeekBarPlayViedo.setMax(0);
		}  else if (v.getId() == R.id.pauseresumeplay) {
			if (null == mGSOLPlayer) {
				return;
			}
			// Only asks the player to change state. VIEDOPAUSEPALY and the icon change when
			// onPlayPause or onPlayResume comes back through myHandler.
			if (VIEDOPAUSEPALY == 0) {
				mGSOLPlayer.pause();
			} else if (VIEDOPAUSEPALY == 1) {
				mGSOLPlayer.resume();
			}
		} else if (v.getId() == R.id.video_change) { // 关闭
			finish();
		}else if (v.getId() == R.id.video_ppt) { // ppt和视频的转换
			if("视频".equals(flag)){
				flag="PPT";
				video_ppt.setImageResource(R.drawable.live_sp);
				mDocView.setVisibility(View.VISIBLE);
				mGSVideoView.setVisibility(View.GONE);
			}else if("PPT".equals(flag)){
				flag="视频";
				video_ppt.setImageResource(R.drawable.live_ppt);
				mDocView.setVisibility(View.GONE);
				mGSVideoView.setVisibility(View.VISIBLE);
			}
		}else if (v.getId() == R.id.gsvideoview) { // 显示或隐藏控制条
			// The same toggle as a single tap on the doc view.
			if (isBarVisible) {
			    isBarVisible = false;
			    resetViews(isBarVisible);
            }else {
                isBarVisible = true;
                resetViews(isBarVisible);
            }
		}
	}


	@Override
	public boolean onDoubleClicked(GSDocView arg0) {
		return false;
	}

	@Override
	public boolean onEndHDirection(GSDocView arg0, int arg1) {
		return false;
	}

	@Override
	public boolean onSingleClicked(GSDocView arg0) {
		// Returning true reports the tap as handled.
		if (isBarVisible) {
			isBarVisible = false;
			resetViews(isBarVisible);
		}else {
			isBarVisible = true;
			resetViews(isBarVisible);
		}
		return true;
	}

    @Override
    public void onPageSize(int arg0, int arg1, int arg2) {
    }

	@Override
    public void onCaching(boolean arg0) {
    }

	/**
	 * 设置视图是否显示或隐藏
	 */

	private void resetViews(boolean isVisiab) {
		// Hidden controls use INVISIBLE rather than GONE, so the layout keeps their space. Most
		// are also made unclickable while hidden.
		if (isVisiab) {
			stopVeidoPlay.setVisibility(View.VISIBLE);
			stopVeidoPlay.setClickable(true);
			video_ppt.setVisibility(View.VISIBLE);
			video_ppt.setClickable(true);
			video_ll.setVisibility(View.VISIBLE);
            mPauseScreenplay.setVisibility(View.VISIBLE);
            mPauseScreenplay.setClickable(true);
            video_change.setVisibility(View.VISIBLE);
            video_change.setClickable(true);
            mSeekBarPlayViedo.setVisibility(View.VISIBLE);
            mSeekBarPlayViedo.setClickable(true);
            mNowTimeTextview.setVisibility(View.VISIBLE);
			mAllTimeTextView.setVisibility(View.VISIBLE);
			tv_line.setVisibility(View.VISIBLE);
        }else {
			stopVeidoPlay.setVisibility(View.INVISIBLE);
			stopVeidoPlay.setClickable(false);
			video_ppt.setVisibility(View.INVISIBLE);
			video_ppt.setClickable(false);
			video_ll.setVisibility(View.INVISIBLE);
           mPauseScreenplay.setVisibility(View.INVISIBLE);
           mPauseScreenplay.setClickable(false);
           video_change.setVisibility(View.INVISIBLE);
           video_change.setClickable(false);
           mSeekBarPlayViedo.setVisibility(View.INVISIBLE);
           mSeekBarPlayViedo.setClickable(false);
           mNowTimeTextview.setVisibility(View.INVISIBLE);
			mAllTimeTextView.setVisibility(View.INVISIBLE);
			tv_line.setVisibility(View.INVISIBLE);
        }
	}
	
}
