/*
 * Runs the screen for one purchased course. It fetches the course detail and lesson list, shows an
 * introduction page, a lesson schedule and a chat page in a three-page pager, and joins a live
 * room through the Player library when a live lesson is started. Course data is requested with
 * RxJava and turned into RecordDetailInfo lists on a background thread. The lists come back
 * through videoHandler as message 31, which fills the pages and decides whether to join at once.
 * Player callbacks are forwarded to videoHandler as message codes, so fragment switches, tips and
 * chat refreshes run on the main thread. Switching lessons releases the player and posts message
 * 222 to rebuild the fragments and rejoin, and in landscape a set of overlay panels replaces the
 * pager.
 */
package com.solnevik.main.ui.business.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.BuyDetailInfo;
import cn.solnevik.bean.DirectBean;
import cn.solnevik.bean.RecordDetailInfo;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.PingEntity;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.business.main.MainTabActivity;
import com.solnevik.main.ui.business.ztk_zhibo.adapter.HpImageAdapter;
import com.solnevik.main.ui.business.ztk_zhibo.adapter.LiveHpHdAdapter;
import com.solnevik.main.ui.business.ztk_zhibo.lessonvideo.DownLoadListActivity;
import com.solnevik.main.ui.business.ztk_zhibo.lessonvideo.OrientationSensorListener;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.chat.ChatResource;
import com.solnevik.main.ui.event.VideoCloseEvent;
import com.solnevik.main.ui.mvpmodel.zhibo.VideoBean;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.DateUtils;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.utils.Method;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.utils.ToastUtils;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as the Player's play listener, as the task callback for sent chat messages, as the click
 * listener for its own views and as the listener for the emoji grids and the fragments' buttons.
 */
public class LiveVideoActivity extends FragmentActivity implements OnPlayListener, View.OnClickListener,
		GridViewAvatarAdapter.SelectAvatarInterface, OnVideoClickListener, OnTaskRet,HpImageAdapter.HpSelectAvatarInterface{

	private static final String TAG = "LiveVideoActivity";
	/**
	 * Static, so every instance of this activity shares it. releasePlayer and onDestroy set it to
	 * null, and message 222 creates a new Player when a lesson is switched.
	 */
	public static Player mPlayer;
	public static ImageView imgView;
	private OrientationSensorListener listener;
	private Sensor sensor;
	/**
	 * Set true when SUCCESSJOIN is handled and back to false by releasePlayer; passed to the video
	 * fragment's onJoin.
	 */
	private boolean bJoinSuccess = false;
	private TextView textview_title,textview_subject, textview_theme,text_hd_close,text_hd_send;
	private TextView textview_lecturer, textview_class, textview_methods,imageview_hp_add;
	private ListView listview_schedule_content,listview_hd;
	public ListView listview_ml;
	private View schedule_list_footer_view;
	private ScheduleAdapter scheduleAdapter;
	private TextView sendbutton, textview_interactive_sug, textview_introduce,
			textview_schedule, textview_interactive;
	private ImageView image_live_detail, imageview_line,imageview_hp_expression,image_live_back,image_hp_suggest;
	private WebView textview_course_content;
	private ListView mContextListView;
	private View view_line,view_hd;
	public View view_close_hd;
	private LinearLayout ll_send_message,ll_hd_other,ll_title,ll_hp_send;
	private OnChatAdapter mOnChatAdapter;
	private UserListAdapter mChatAdapter;
	private int lineWid;
	private ImageView mExpressionButton;
	private ChatEditText mChatEditText;
	private GridView mGridView;
	private GridViewAvatarAdapter mGridViewAvatarAdapter;
	private PublicChatMessage mPublicChatMessage;
	/**
	 * isDirect is assigned only here, so initMethod always builds join parameters. isSend and
	 * isRootMuted are flipped by chatListener's mute callbacks, and both must allow sending before
	 * either send button posts a message.
	 */
	private boolean isDirect = true, isSend = true, isRootMuted = false, isClicked = false;
	/**
	 * Kept in fields rather than locals so that onTaskRet can echo the same text once the Player
	 * confirms the send.
	 */
	private String chatText;
	private String richText;
	private RelativeLayout rl_video_note,rl_hp_hd_ml,rl_start_play_live,rl_progress;
	public RelativeLayout rl_hp_hd, rl_hp_hd_list;
	/**
	 * The three pager pages in tab order: introduction (0), schedule (1) and chat (2).
	 * getLineWidth divides the screen width by this size to get one tab's width.
	 */
	private List<View> views = new ArrayList<View>();
	private RelativeLayout rl_live_tab_info, rl_live_video, stopveidoplay;
	private View introduceView, scheduleView, interactiveView;
	private ViewPager viewpager_live_video;
	private VideoAdapter videoAdapter;
	/**
	 * Working copy of the lesson list that ScheduleAdapter and HpMlAdapter both hold by reference;
	 * setScheduleInfo clears and refills it in place so both adapters see the new rows.
	 */
	private List<RecordDetailInfo> liveCourselists = new ArrayList<RecordDetailInfo>();
	private SharedPreferences sp;
	private FragmentManager mFragmentManager;
	public String showTitle;
	private String username, userid, domainName, joinCode, joinPassword,
			classId, advNetClassId, msgNetClassId, BuySuccess, rid;
	/**
	 * 1 in portrait and 2 in landscape, set by hideHdRl and showHdRl; the notes, download and
	 * activity-result paths restore the landscape chat entry only when it is 2.
	 */
	public int hpFlag=1;
	/**
	 * videoWidth and videoHeight hold the portrait size of rl_live_video captured just before
	 * switching to landscape, and the portrait branch of onConfigurationChanged writes them back.
	 */
	private int videoWidth, videoHeight, with, height;
	private ViedoFragment mViedoFragment;
	private DocFragment mDocFragment;
	Toast mtoast = null;
	private Activity activity;
	private PowerManager.WakeLock m_wakeLock;
	private Boolean LiveVideoState = false;
	/**
	 * isJosn becomes true after the first successful join, and from then on initModule removes
	 * both fragments so they are rebuilt. clickFlag is true once live playback has been started by
	 * the intent extra or a click. show_live_list_flag, once true, makes the schedule highlight
	 * only the selected row instead of every live row.
	 */
	private boolean isJosn = false, clickFlag = false, show_live_list_flag = false;
	/**
	 * Course status from the course detail; only value 1 allows live playback and the landscape
	 * icon changes in messages 19 and 20.
	 */
	private int status = 0;
	private RecyclerView recycler_hp_express;
	private ChatEditText edittext_hp_comment_content;
	private HpImageAdapter hpImageAdapter;
	private HpMlAdapter hpMlAdapter;
	private CompositeSubscription mCompositeSubscription;

	private RelativeLayout relTip;
	private TextView txtTip;
	private LiveHpHdAdapter liveHpHdAdapter;
	private InputMethodManager manager;

	/**
	 * The what codes for messages that Player callbacks post to videoHandler. The handler also
	 * uses the literal codes 0, 19, 20, 21, 31, 32, 111 and 222, none of which equal a value here.
	 */
	interface HANDlER {
		int USERINCREASE = 1;
		int USERDECREASE = 2;
		int USERUPDATE = 3;
		int SUCCESSJOIN = 4;
		int SUCCESSLEAVE = 5;
		int CACHING = 6;
		int CACHING_END = 7;
		int RECONNECTING = 8;
		int MSG_ON_INIT = 9;
		int MSG_ON_STOP = 10;
		int MSG_ON_POSITION = 11;
		int MSG_ON_VIDEOSIZE = 12;
		int MSG_ON_PAGE = 13;
		int MSG_ON_SEEK = 14;
		int MSG_ON_AUDIOLEVEL = 15;
		int MSG_ON_ERROR = 16;
		int MSG_ON_PAUSE = 17;
		int MSG_ON_RESUME = 18;
		//标记 视频第一次开始渲染
		int VIDEO_BEGIN = 10000;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Created here but acquired only in onResume and released in onPause, so the screen stays
		// bright only while the activity is in front.
		m_wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
				.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
		setContentView(R.layout.activity_live_video);

		// initViews must run before initData, because the network reply started by initData writes
		// into the views and adapters created here. setOnClickListener also needs the Player that
		// initViews creates.
		initViews();
		initData();
		setOnClickListener();
		activity = this;
		// Paired with the unregister call in onDestroy; while registered, any VideoCloseEvent
		// tagged "close" finishes this screen.
		EventBus.getDefault().register(this);
	}


	/**
	 * Delivered on the main thread. It finishes only for the exact tag "close", and null events or
	 * other tags are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void closeVideoEventBus(VideoCloseEvent message){
		if(message!=null){
			String tag = message.tag;
			if(!TextUtils.isEmpty(tag) && "close".equals(tag)){
				finish();
			}
		}
	}

	/**
	 * Replaces the contents of the shared lesson list and refreshes both the schedule list and the
	 * landscape lesson list. A null argument leaves both lists as they were.
	 */
	private void setScheduleInfo(List<RecordDetailInfo> lists) {

		if (lists != null) {
			liveCourselists.clear();
			liveCourselists.addAll(lists);
			scheduleAdapter.setLivelists(liveCourselists);
			scheduleAdapter.notifyDataSetChanged();

			hpMlAdapter.setLiveCourselists(liveCourselists);
			hpMlAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Fills the introduction page. Each empty text field falls back to a placeholder, and the
	 * description is loaded into the WebView with JavaScript off, or a short inline HTML
	 * placeholder is shown when it is empty. A null detail only produces a failure toast.
	 */
	private void setIntroduceInfo(BuyDetailInfo classInfo) {
		if (classInfo != null) {
			String subjectName = classInfo.getSubjectName();
			if (!TextUtils.isEmpty(subjectName)) {
				textview_subject.setText(subjectName);
			} else {
				textview_subject.setText("未知");
			}

			String typeName = classInfo.getTitle();
			if (!TextUtils.isEmpty(typeName)) {
				textview_theme.setText(typeName);
			} else {
				textview_theme.setText("未知");
			}
			String teacherDesc = classInfo.getTeacherDesc();
			if (!TextUtils.isEmpty(teacherDesc)) {
				textview_lecturer.setText(teacherDesc);
			} else {
				textview_lecturer.setText("未知");
			}
			String timeLength = classInfo.getTimeLength();
			if (!TextUtils.isEmpty(timeLength)) {
				textview_class.setText(timeLength);
			} else {
				textview_class.setText("未知");
			}
			String liveContent = classInfo.getDescriptions();
			if (!TextUtils.isEmpty(liveContent)) {
				textview_course_content.getSettings().setJavaScriptEnabled(false);
				textview_course_content.getSettings().setBlockNetworkImage(false);

				//允许页面混合加载 http 与 https 资源
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					textview_course_content.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
				}
				textview_course_content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				textview_course_content.getSettings().setBuiltInZoomControls(true);
				textview_course_content.getSettings().setSupportZoom(true);
				textview_course_content.getSettings().setLoadWithOverviewMode(true);
				textview_course_content.getSettings().setUseWideViewPort(true);
				// The description field is loaded as an address, not rendered as inline HTML.
				textview_course_content.loadUrl(liveContent);
			} else {
				textview_course_content.loadDataWithBaseURL(null, "暂无介绍",
						"text/html", "UTF-8", null);
			}
		} else {
			Toast.makeText(getApplicationContext(), "获取课程信息失败~", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Chooses the first screen state from the course status. With status 1 the cover and start
	 * button stay up until playback has been started, and after that the chat page is enabled and
	 * the room is joined. Any other status shows the cover with chat input disabled. The progress
	 * overlay is hidden first so it disappears even when the detail is null.
	 */
	private void initViewData(BuyDetailInfo classInfo) {
		rl_progress.setVisibility(View.GONE);
		if (classInfo == null) {
			return;
		}
		// stopveidoplay stays disabled from initViews until course data arrives; the download flow
		// it opens reads classInfo and buyVodLists.
		stopveidoplay.setEnabled(true);

		status = classInfo.getStatus();
		if (status == 1) {
			if (!clickFlag) {
				image_live_detail.setVisibility(View.VISIBLE);
				rl_start_play_live.setVisibility(View.VISIBLE);
				ll_title.setVisibility(View.VISIBLE);

				if (classInfo != null) {
					Glide.with(LiveVideoActivity.this)
							.load(classInfo.getScaleimg())
							.crossFade(30)
							.animate(android.R.anim.fade_in)
							.placeholder(R.drawable.icon_default)//图片加载出来前，显示的图片
							.error(R.drawable.icon_default)//图片加载失败后，显示的图片
							.skipMemoryCache(false)//使用内存缓存
							.diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有版本的图片
							.into(image_live_detail);
					// Public so the fragments can read the title when they show their title bars.
					showTitle = classInfo.getTitle();
					textview_title.setText(classInfo.getTitle());
					if (mDocFragment != null)
						mDocFragment.showTitle();

					if (mViedoFragment != null)
						mViedoFragment.showTitle();
				}

			} else {
				// clickFlag was already true, for example from the intent extra, so the chat page
				// is enabled and the join starts without waiting for the start button.
				mContextListView.setVisibility(View.VISIBLE);
				textview_interactive_sug.setVisibility(View.GONE);
				mExpressionButton.setEnabled(true);
				view_line.setVisibility(View.VISIBLE);
				ll_send_message.setVisibility(View.VISIBLE);
				sendbutton.setEnabled(true);
				mChatEditText.setEnabled(true);
				image_live_detail.setVisibility(View.GONE);
				ll_title.setVisibility(View.GONE);
				LiveVideoActivity.this.showTip(true, "正在玩命的加载中...");

				initMethod(isDirect);
			}
		} else {
			// Any status other than 1 means no live lesson can be joined from here, so chat input
			// and the send controls are disabled.
			mContextListView.setVisibility(View.GONE);
			textview_interactive_sug.setVisibility(View.VISIBLE);
			view_line.setVisibility(View.GONE);
			ll_send_message.setVisibility(View.GONE);
			mExpressionButton.setEnabled(false);
			sendbutton.setEnabled(false);
			mChatEditText.setEnabled(false);
			image_live_detail.setVisibility(View.VISIBLE);
			ll_title.setVisibility(View.VISIBLE);

			if (classInfo != null) {
				Glide.with(LiveVideoActivity.this)
						.load(classInfo.getScaleimg())
						.crossFade(30)
						.animate(android.R.anim.fade_in)
						.placeholder(R.drawable.icon_default)//图片加载出来前，显示的图片
						.error(R.drawable.icon_default)//图片加载失败后，显示的图片
						.skipMemoryCache(false)//使用内存缓存
						.diskCacheStrategy(DiskCacheStrategy.ALL)//缓存所有版本的图片
						.into(image_live_detail);
				showTitle = classInfo.getTitle();
				textview_title.setText(classInfo.getTitle());
			}

			showTip(false, "");
		}
	}

	@Override
	public void hpSelectAvatar(String sAvatar, Drawable resId) {
		edittext_hp_comment_content.insertAvatar(sAvatar,0);
	}

	/**
	 * Finds and wires every view, creates the Player and all adapters, builds the three pager
	 * pages and the fragments, then selects the schedule tab. Everything the message-31 path
	 * writes into exists once this returns.
	 */
	private void initViews() {
		manager= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Reuses or replaces the subscription container so loadByNewUrl can add to it and
		// onDestroy can cancel every request at once.
		mCompositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(mCompositeSubscription);

		rl_hp_hd = (RelativeLayout) findViewById(R.id.rl_hp_hd);
		listview_ml = (ListView) findViewById(R.id.listview_ml);
		rl_hp_hd_ml = (RelativeLayout) findViewById(R.id.rl_hp_hd_ml);
		rl_hp_hd_list = (RelativeLayout) findViewById(R.id.rl_hp_hd_list);
		view_close_hd = findViewById(R.id.view_close_hd);
		listview_hd = (ListView) findViewById(R.id.listview_hd);
		view_hd = findViewById(R.id.view_hd);
		ll_hd_other = (LinearLayout) findViewById(R.id.ll_hd_other);
		text_hd_close = (TextView) findViewById(R.id.text_hd_close);
		text_hd_send = (TextView) findViewById(R.id.text_hd_send);

		// The landscape overlay panels start hidden; showHdRl reveals the chat entry only after a
		// switch to landscape.
		rl_hp_hd.setVisibility(View.GONE);
		rl_hp_hd_ml.setVisibility(View.GONE);
		listview_ml.setVisibility(View.GONE);
		rl_hp_hd_list.setVisibility(View.GONE);

		ll_hp_send = (LinearLayout) findViewById(R.id.ll_hp_send);
		ll_hp_send.setVisibility(View.GONE);
		imageview_hp_expression = (ImageView) findViewById(R.id.imageview_hp_expression);
		edittext_hp_comment_content = (ChatEditText) findViewById(R.id.edittext_hp_comment_content);
		imageview_hp_add = (TextView) findViewById(R.id.imageview_hp_add);

		recycler_hp_express = (RecyclerView) findViewById(R.id.recycler_hp_express);

		image_hp_suggest = (ImageView) findViewById(R.id.image_hp_suggest);
		image_hp_suggest.setVisibility(View.GONE);


		relTip = (RelativeLayout) findViewById(R.id.rl_tip);
		txtTip = (TextView) findViewById(R.id.tv_tip);

		fragement_update = (FrameLayout) findViewById(R.id.fragement_update);
		// Reads the declared layout size of the fragment container, not a measured size, so values
		// such as MATCH_PARENT come back as their negative constants.
		ViewGroup.LayoutParams fLayoutParams = fragement_update.getLayoutParams();
		with = fLayoutParams.width;
		height = fLayoutParams.height;
		mPlayer = new Player();
		mOnChatAdapter = new OnChatAdapter(this);
		mChatAdapter = new UserListAdapter(this);
		liveHpHdAdapter = new LiveHpHdAdapter(this);
		// Loads the emoji resources before any chat adapter or emoji grid renders a message.
		ChatResource.initChatResource(getApplicationContext());
		mFragmentManager = getSupportFragmentManager();

		introduceView = getLayoutInflater().inflate(
				R.layout.viewpager_live_video_introduce, null);
		scheduleView = getLayoutInflater().inflate(
				R.layout.viewpager_live_video_schedule, null);
		interactiveView = getLayoutInflater().inflate(
				R.layout.viewpager_live_video_interactive, null);

		views.add(introduceView);
		views.add(scheduleView);
		views.add(interactiveView);

		// 介绍页面
		textview_subject = (TextView) introduceView
				.findViewById(R.id.textview_subject);
		textview_theme = (TextView) introduceView
				.findViewById(R.id.textview_theme);
		textview_lecturer = (TextView) introduceView
				.findViewById(R.id.textview_lecturer);
		textview_class = (TextView) introduceView
				.findViewById(R.id.textview_class);
		textview_course_content = (WebView) introduceView
				.findViewById(R.id.textview_course_content);
		// Returns true for every event, so the WebView consumes all touches and the page ignores
		// scroll and zoom gestures.
		textview_course_content.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		textview_methods = (TextView) introduceView
				.findViewById(R.id.textview_methods);

		schedule_list_footer_view = View.inflate(getApplicationContext(),
				R.layout.item_schedule_list_footer, null);
		listview_schedule_content = (ListView) scheduleView
				.findViewById(R.id.listview_schedule_content);
		// The footer is added before setAdapter, so the list wraps the adapter with its footer
		// from the start.
		listview_schedule_content.addFooterView(schedule_list_footer_view);
		scheduleAdapter = new ScheduleAdapter(liveCourselists);
		listview_schedule_content.setAdapter(scheduleAdapter);

		mContextListView = (ListView) interactiveView
				.findViewById(R.id.listview_interactive_content);
		mChatEditText = (ChatEditText) interactiveView
				.findViewById(R.id.edittext_comment_content);
		mExpressionButton = (ImageView) interactiveView
				.findViewById(R.id.imageview_expression);
		sendbutton = (TextView) interactiveView.findViewById(R.id.imageview_add);
		textview_interactive_sug = (TextView) interactiveView
				.findViewById(R.id.textview_interactive_sug);

		ll_send_message = (LinearLayout) interactiveView
				.findViewById(R.id.ll_send_message);
		view_line = (View) interactiveView.findViewById(R.id.view_line);
		mGridView = (GridView) interactiveView.findViewById(R.id.gridview_expression);
		mContextListView.setAdapter(mOnChatAdapter);

		mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
		mGridView.setAdapter(mGridViewAvatarAdapter);


		stopveidoplay = (RelativeLayout) findViewById(R.id.stopveidoplay);
		stopveidoplay.setEnabled(false);

		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
 		rl_progress.setVisibility(View.VISIBLE);

		rl_start_play_live = (RelativeLayout) findViewById(R.id.rl_start_play_live);
		rl_live_tab_info = (RelativeLayout) findViewById(R.id.rl_live_tab_info);
		rl_live_video = (RelativeLayout) findViewById(R.id.rl_live_video);
		image_live_back = (ImageView) findViewById(R.id.image_live_back);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		textview_title = (TextView) findViewById(R.id.textview_title);
		image_live_detail = (ImageView) findViewById(R.id.image_live_detail);
		textview_introduce = (TextView) findViewById(R.id.textview_introduce);
		textview_schedule = (TextView) findViewById(R.id.textview_schedule);

		textview_interactive = (TextView) findViewById(R.id.textview_interactive);
		imageview_line = (ImageView) findViewById(R.id.imageview_line);
		getLineWidth();

		rl_video_note = (RelativeLayout) findViewById(R.id.rl_video_note);
		viewpager_live_video = (ViewPager) findViewById(R.id.viewpager_live_video);
		// A limit of 3 with three pages keeps every page attached, so the chat list and its input
		// are never destroyed by the pager.
		viewpager_live_video.setOffscreenPageLimit(3);
		videoAdapter = new VideoAdapter(views);
		viewpager_live_video.setAdapter(videoAdapter);
		videoAdapter.notifyDataSetChanged();

		listview_hd.setAdapter(liveHpHdAdapter);
		hpImageAdapter = new HpImageAdapter(recycler_hp_express.getContext(), this);
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recycler_hp_express.setLayoutManager(linearLayoutManager);
		recycler_hp_express.setAdapter(hpImageAdapter);

		// Shares liveCourselists with ScheduleAdapter, so one refill updates both lists.
		hpMlAdapter = new HpMlAdapter();
		hpMlAdapter.setLiveCourselists(liveCourselists);
		listview_ml.setAdapter(hpMlAdapter);

		// Adds both fragments into fragement_update with only the video fragment visible.
		initModule();

		// 默认显示课程表分页
		changeTabShowPosition(1);


	}

	/**
	 * 切换分页显示
	 *
	 * @param position
	 */
	private void changeTabShowPosition(int position) {
		// 当前item
		viewpager_live_video.setCurrentItem(position);
		// 刷新tab颜色
		changeTabColor();
		// 移动下划线
		ViewHelper.setTranslationX(imageview_line, lineWid * position);
	}

	/**
	 * Reuses one Toast so fast repeated calls replace the text instead of queuing several toasts.
	 */
	private void showCenterToast(String str){
		if (mtoast == null) {
			mtoast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
		} else {
			mtoast.setText(str);
			mtoast.setDuration(Toast.LENGTH_SHORT);
		}
		mtoast.setGravity(Gravity.CENTER,0,0);
		mtoast.show();
	}

	/**
	 * 获取屏幕宽体，设置直接那下划线的默认长度
	 **/
	private void getLineWidth() {
		int width = getWindowManager().getDefaultDisplay().getWidth();
		lineWid = width / views.size();

		// 可通过6.94调节下划线两侧的间隙
		ViewGroup.LayoutParams params = imageview_line.getLayoutParams();
		// With a 1080 px screen and three pages, lineWid is 360 and change is (int)(1080 × 2 ×
		// 6.94 / 100) = 149, so the underline is 211 px wide, 149 px narrower than its tab.
		int change = (int) ((float) (width * 2 * 6.94) / 100);
		params.width = (int) (lineWid - change);
		imageview_line.requestLayout();
	}

	/**
	 * Builds the fragment stack in one transaction. After the first successful join both fragments
	 * are removed and nulled so they are created again. The document fragment is added or shown,
	 * then both are hidden, then the video fragment is added or shown, so after commit only the
	 * video fragment is visible.
	 */
	private void initModule() {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		if (isJosn) {
			if (mDocFragment != null) {
				ft.remove(mDocFragment);
				mDocFragment = null;
			}
			if (mViedoFragment != null) {
				ft.remove(mViedoFragment);
				mViedoFragment = null;
			}
		}

		processDocFragment(ft);
		hideFragment(ft);
		processVideoFragment(ft);
		ft.commit();
	}

	/**
	 * Adds the video fragment on first use and otherwise shows it, then makes its video view
	 * visible.
	 */
	private void processVideoFragment(FragmentTransaction ft) {
		if (mViedoFragment == null) {
			mViedoFragment = new ViedoFragment();
			ft.add(R.id.fragement_update, mViedoFragment);
		} else {
			ft.show(mViedoFragment);
		}

		if (mViedoFragment != null)
			mViedoFragment.setVideoViewVisible(true);
	}

	private void hideFragment(FragmentTransaction ft) {
		if (mViedoFragment != null) {
			ft.hide(mViedoFragment);
		}
		if (mDocFragment != null) {
			ft.hide(mDocFragment);
		}
	}

	/**
	 * Adds the document fragment on first use and otherwise shows it, then hides the video
	 * fragment's video view.
	 */
	private void processDocFragment(FragmentTransaction ft) {
		if (mDocFragment == null) {
			mDocFragment = new DocFragment();
			ft.add(R.id.fragement_update, mDocFragment);
		} else {
			ft.show(mDocFragment);
		}

		if (mViedoFragment != null)
			mViedoFragment.setVideoViewVisible(false);

	}

	/**
	 * Moves to the chat tab and joins the live room. When no domain has been chosen yet, the
	 * credentials come from lists at live_video_show, and if lists is null or too short it returns
	 * before joining. The nickname is the stored nick, or the user name when the nick is empty.
	 */
	private void initMethod(boolean isdirect) {
		changeTabShowPosition(2);
		// After the first join domainName stays set, so later calls reuse the stored credentials
		// unless a lesson click or message 32 replaced them.
		if(domainName == null) {
			if (lists != null && lists.size() > live_video_show) {
				RecordDetailInfo recordDetailInfo = lists.get(live_video_show);
				domainName = recordDetailInfo.getDomainName();
				joinCode = recordDetailInfo.getJoinCode();
				joinPassword = recordDetailInfo.getJoinPassword();
			} else {
				return;
			}
		}

		if (isdirect) {
			InitParam initParam = new InitParam();
			initParam.setDomain(domainName); // 站点域名
			initParam.setLiveId(joinCode);// 直播ID
			initParam.setLoginAccount("");
			initParam.setLoginPwd("");
			if (!TextUtils.isEmpty(SpUtils.getNick())) {
				initParam.setNickName(SpUtils.getNick());
			} else {
				initParam.setNickName(SpUtils.getUname());
			}
			initParam.setJoinPwd(joinPassword); // 口令
			initParam.setServiceType(ServiceType.ST_CASTLINE);
			initPlayer(initParam);
		}

	}

	/**
	 * The join result comes back later through onJoin and onErr, with this activity passed as the
	 * listener.
	 */
	private void initPlayer(InitParam initParam) {
		if (mPlayer != null) {
			mPlayer.join(getApplicationContext(), initParam, this);
		}
	}

	/**
	 * Routes the buttons to onClick, attaches the chat listener to the Player created in
	 * initViews, and wires the pager so the tab colours and underline follow swipes.
	 */
	private void setOnClickListener() {
		sendbutton.setOnClickListener(this);
		mExpressionButton.setOnClickListener(this);
		mPlayer.setOnChatListener(chatListener);
		textview_introduce.setOnClickListener(this);
		textview_schedule.setOnClickListener(this);
		textview_interactive.setOnClickListener(this);
		image_live_back.setOnClickListener(this);
		stopveidoplay.setOnClickListener(this);
		rl_start_play_live.setOnClickListener(this);
		rl_hp_hd.setOnClickListener(this);
		imageview_hp_add.setOnClickListener(this);
		text_hd_close.setOnClickListener(this);
		text_hd_send.setOnClickListener(this);
		view_close_hd.setOnClickListener(this);
		rl_hp_hd_ml.setOnClickListener(this);
		imageview_hp_expression.setOnClickListener(this);
		image_hp_suggest.setOnClickListener(this);

		rl_video_note.setOnClickListener(this);

		viewpager_live_video.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				changeTabColor();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

				// Dividing positionOffsetPixels by the page count moves the underline one tab
				// width per page: halfway from page 0 on a 1080 px screen gives 0 + 540 / 3 = 180,
				// half of lineWid 360.
				float len = lineWid * position + positionOffsetPixels
						/ views.size();
				ViewHelper.setTranslationX(imageview_line, len);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Tapping the chat box closes the emoji grid so the grid and the keyboard are not both
		// open.
		mChatEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
					mGridView.setVisibility(View.GONE);
				}
			}
		});

		// Same rule for the landscape box and its horizontal emoji strip.
		edittext_hp_comment_content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (recycler_hp_express != null && recycler_hp_express.getVisibility() == View.VISIBLE) {
					recycler_hp_express.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * 改变tab颜色
	 */
	private void changeTabColor() {
		// The tab that matches the pager's current item gets the highlight colour and the other
		// two get the normal colour.
		int currentItem = viewpager_live_video.getCurrentItem();
		textview_introduce
				.setTextColor(currentItem == 0 ? getResources().getColor(
						R.color.new_bc_green) : getResources().getColor(
						R.color.chat_name_other_people));
		textview_schedule
				.setTextColor(currentItem == 1 ? getResources().getColor(
						R.color.new_bc_green) : getResources().getColor(
						R.color.chat_name_other_people));
		textview_interactive
				.setTextColor(currentItem == 2 ? getResources().getColor(
						R.color.new_bc_green) : getResources().getColor(
						R.color.chat_name_other_people));

	}

	/**
	 * Reads the course ids from the intent. Each non-null id loads the downloaded coursewares and
	 * starts a request, so with several ids set, coursewares and courseId end up from the last one
	 * in the order adv, msg, class id. onActivityResult picks the id with the same precedence.
	 */
	private void initData() {
		sp = getSharedPreferences("login_info_user", MODE_PRIVATE);
		rid = getIntent().getStringExtra("rid");
		classId = getIntent().getStringExtra("NetClassId");
		advNetClassId = getIntent().getStringExtra("advNetClassId");
		msgNetClassId = getIntent().getStringExtra("msgNetClassId");
		BuySuccess = getIntent().getStringExtra("BuySuccess");
		// Stored as a string; onTaskRet parses it back to a long when echoing the user's own
		// message.
		userid = SpUtils.getUid() + "";
		username = SpUtils.getUname();

		// When true, playback starts as soon as course data arrives instead of waiting for the
		// start button.
		clickFlag = getIntent().getBooleanExtra("clickFlag", false);
		String show_selx = getIntent().getStringExtra("live_video_show");
		if (TextUtils.isEmpty(show_selx)) {
			// live_video_show picks the lesson in lists that supplies the join credentials and the
			// row that is highlighted; it is 0 when the extra is missing.
			live_video_show = 0;
		} else {
			live_video_show = Integer.valueOf(show_selx);
		}

		//查询已下载课件
		if (advNetClassId != null) {
			coursewares = SQLiteHelper.getInstance().getCoursewares(advNetClassId);
			getLiveVideoInfo(advNetClassId, username, userid);
		}
		if (msgNetClassId != null) {
			coursewares = SQLiteHelper.getInstance().getCoursewares(msgNetClassId);
			getLiveVideoInfo(msgNetClassId, username, userid);
		}
		if (classId != null) {
			coursewares = SQLiteHelper.getInstance().getCoursewares(classId);
			getLiveVideoInfo(classId, username, userid);
		}

	}

	/**
	 * Id of the last requested course, passed to HandoutActivity by the notes buttons.
	 */
	private String courseId;

	/**
	 * Records the id for the notes screen and starts the course request; the user name and id
	 * parameters are not passed on.
	 */
	private void getLiveVideoInfo(String classId, String username, String userid) {
		this.courseId = classId ;
		loadByNewUrl(classId);
		Log.i("classId","Live--"+ classId);

	}

	/**
	 *调用新接口
	 */
	private void loadByNewUrl(String courseClassId) {
		// Runs the request on the io scheduler and delivers on the main thread. Code 1000000
		// passes the data to dealWithData, 1110002 shows a session-expired toast, and any other
		// code or an error shows a failure toast. Only onError hides the progress overlay here; on
		// success initViewData hides it later.
		Subscription subscription = DataController.getInstance().getCourseInfo(Integer.valueOf(courseClassId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<VideoBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						rl_progress.setVisibility(View.GONE);
						CommonUtils.showToast("获取数据失败");
					}

					@Override
					public void onNext(VideoBean videoBean) {
						long code = videoBean.code;
						if (code == 1110002) {
							CommonUtils.showToast("用户会话过期");
						} else if (code == 1000000) {
							VideoBean.Data data = videoBean.data;
							dealWithData(data);

						} else {
							CommonUtils.showToast("获取数据失败");
						}

					}
				});
		// Registered so that onDestroy can cancel a request that is still in flight.
		mCompositeSubscription.add(subscription);
	}

	/**
	 * Converts the response on a new thread. Live lessons go first with the live style text and
	 * recorded lessons follow with the recorded style text, and recorded ones are also copied into
	 * vodLists. The live count is sent as a string and later decides whether a live lesson that
	 * has not started can send the user to recorded playback. The bundle is posted as message 31
	 * so all view updates happen on the main thread.
	 */
	private void dealWithData(final VideoBean.Data data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<RecordDetailInfo> lists = new ArrayList<>();
				List<RecordDetailInfo> vodLists = new ArrayList<>();
				RecordDetailInfo liveCourseInfo = null;
				RecordDetailInfo recordDetailInfo = null;
				int liveListlen = 0;

				List<VideoBean.LiveCourse> liveCourse = data.LiveCourse;
				if (liveCourse != null) {
					liveListlen = liveCourse.size();
					for (VideoBean.LiveCourse course : liveCourse) {
						String BeginTime = course.BeginTime;
						String EndTime = course.EndTime;
						String JoinCode = course.JoinCode;
						String JoinPassword = course.JoinPassword;
						String NetClassId = course.NetClassId;
						int Status = course.Status;
						String Title = course.Title;
						String domainName = course.domainName;
						int id = course.id;
						String roomNo = course.roomNo;
						String webUrl = course.webUrl;
						// The status number becomes a string here because both adapters compare it
						// with "1".
						liveCourseInfo = new RecordDetailInfo(BeginTime, EndTime, JoinCode, JoinPassword
								, NetClassId, Status + "", Title, domainName
								, id + "", roomNo, webUrl, "直播");
						lists.add(liveCourseInfo);
					}
				}

				List<VideoBean.LiveCourse> recordCourse = data.RecordCourse;
				if (recordCourse != null) {
					for (VideoBean.LiveCourse course : recordCourse) {

						String domainName = course.domainName;
						String netClassId = course.NetClassId;
						String title = course.Title;
						String joinPassword = course.joinPassword;
						String timeLength = course.timeLength;
						String webUrl = course.webUrl;
						String joinCode = course.JoinCode;

						// This constructor takes no status or times, and the schedule shows its
						// time text only for rows whose status is non-empty.
						recordDetailInfo = new RecordDetailInfo(netClassId, title, joinPassword
								, timeLength, domainName, webUrl, joinCode, "录播");

						lists.add(recordDetailInfo);
						vodLists.add(recordDetailInfo);
					}
				}

				VideoBean.CourseDetail courseDetail = data.CourseDetail;
				String netClassId1 = courseDetail.NetClassId;
				String classNo1 = courseDetail.ClassNo;
				String limitUserCount1 = courseDetail.limitUserCount;
				String title1 = courseDetail.title;
				int status1 = courseDetail.Status;
				String teacherDesc1 = courseDetail.TeacherDesc;
				String subjectName1 = courseDetail.SubjectName;
				String actualPrice1 = courseDetail.ActualPrice;
				String timeLength1 = courseDetail.TimeLength;
				String typeName1 = courseDetail.TypeName;
				String scaleimg1 = courseDetail.scaleimg;
				String rid1 = courseDetail.rid;
				String startDate1 = courseDetail.startDate;
				String endDate1 = courseDetail.endDate;
				String liveContent1 = courseDetail.liveContent;
				String descriptions1 = courseDetail.descriptions;
				int descriptionsType1 = courseDetail.descriptionsType;
				BuyDetailInfo buyDetailInfo = new BuyDetailInfo(netClassId1, classNo1, limitUserCount1, title1, status1, teacherDesc1, subjectName1
						, timeLength1, typeName1, scaleimg1, startDate1, endDate1, descriptions1, descriptionsType1 + "", rid1, actualPrice1, liveContent1);

				// The keys written here are read back in the message 31 case of videoHandler.
				Bundle bundle = new Bundle();
				bundle.putSerializable("buyDetailInfo",buyDetailInfo);
				bundle.putSerializable("lists",(Serializable) lists);
				bundle.putSerializable("vodLists",(Serializable)vodLists);
				bundle.putString("liveCourseArray",liveListlen +"");

				Message message = videoHandler.obtainMessage();
				message.obj = bundle;
				message.what = 31;
				videoHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * 直播活动介绍
	 *
	 * @param rid
	 * @param username
	 * @param userid
	 */
	private void initVideoInfo(String rid, String username, String userid) {
		NetTaskManagement
				.getInstance(getApplicationContext())
				.DirectVideoGetData(videoCallBack, rid, username, userid, "1");
	}

	/**
	 * Passes true to the Player's audio and video setters while in the background and false again
	 * in onResume. It also releases the wake lock taken in onResume, so the two methods must stay
	 * paired.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (mPlayer != null) {
			mPlayer.audioSet(true);
			mPlayer.videoSet(true);
		}
		m_wakeLock.release();
		MobclickAgent.onPageEnd("LiveVideoActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mPlayer != null) {
			mPlayer.audioSet(false);
			mPlayer.videoSet(false);
		}
		m_wakeLock.acquire();
		MobclickAgent.onPageStart("LiveVideoActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * Posts to the UI thread because Player callbacks such as onErr and onJoin call it;
	 * runOnUiThread runs the block at once when already on that thread.
	 */
	private void showTip(final boolean isShow, final String tip) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (isShow) {
					if (relTip.getVisibility() != View.VISIBLE)
						relTip.setVisibility(View.VISIBLE);
					txtTip.setText(tip);
				} else {
					relTip.setVisibility(View.GONE);
				}
			}
		});
	}

	private void toastMsg(String msg) {
		ToastUtils.showShort(msg);
	}

	/**
	 * Tears down in order. The WebView is detached before it is destroyed, the Player's chat
	 * listener is cleared before it leaves and is released, and pending handler messages are
	 * dropped so a late message 31 or 222 cannot touch destroyed views. Then the Rx requests are
	 * cancelled and the EventBus registration from onCreate is undone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (textview_course_content != null) {
			//防止webview 导致的内存泄漏问题
			if (textview_course_content.getParent() != null) {
				((ViewGroup) textview_course_content.getParent()).removeView(textview_course_content);
				textview_course_content.destroy();
				textview_course_content = null;
			}
		}

		if (mPlayer != null) {
			mPlayer.setOnChatListener(null);
			releasePlayer();
			mPlayer = null;
		}
		videoHandler.removeCallbacksAndMessages(null);
		if (mCompositeSubscription != null) {
			mCompositeSubscription.unsubscribe();
		}
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Leaves the room, releases the Player and nulls the static reference, so whoever plays again
	 * must create a new Player, as message 222 does.
	 */
	private void releasePlayer() {
		if (mPlayer != null) {
			mPlayer.leave();
			mPlayer.release(this);
			mPlayer.setOnChatListener(null);
			mPlayer = null;
			bJoinSuccess = false;
		}
	}

	@Override
	public void onAudioLevel(int level) {
	}

	@Override
	public void onCaching(boolean isCaching) {
		LogUtils.i("onCaching:" + isCaching);
		// Buffering start and end become CACHING and CACHING_END messages, which show or hide the
		// tip on the main thread.
		videoHandler.sendEmptyMessage(isCaching ? HANDlER.CACHING
				: HANDlER.CACHING_END);
		toastMsg(isCaching ? "正在缓冲" : "缓冲完成");

	}

	@Override
	public void onDocSwitch(int docId, String docName) {
		LogUtils.i("onDocSwitch:" + docId + ", Name:" + docName);
	}

	/**
	 * Maps the Player's error code to a toast text, with unknown codes shown by number, and hides
	 * the loading tip.
	 */
	@Override
	public void onErr(int errCode) {
		LogUtils.i("onErr:" + errCode);
		String message = null;
		switch (errCode) {
			case -108:
				message = "第三方认证失败";
				break;
			case -107:
				message = "initparam参数不全";
				break;
			case -106:
				message = "service  错误，请确认是webcast还是training";
				break;
			case -104:
				message = "网络不可用，请检查网络连接正常后再试";
				break;
			case -103:
				message = "站点不可用，请联系客服或相关人员";
				break;
			case -101:
				message = "请求超时，稍后重试";
				break;
			case -100:
				message = "域名domain不正确";
				break;
			case 0:
				message = "编号不存在";
				break;
			case 4:
				message = "口令错误";
				break;
			case 5:
				message = "站点登录帐号或登录密码错误";
				break;
			default:
				message = "错误：errCode = " + errCode;
				break;
		}

		showTip(false, "");
		if (!TextUtils.isEmpty(message)) {
			toastMsg(message);
		}
	}

	/**
	 * Only ret 6 goes further, by posting SUCCESSJOIN so the fragments switch on the main thread;
	 * every other value shows a toast. The loading tip is hidden in every case.
	 */
	@Override
	public void onJoin(int ret) {
		String message = null;
		switch (ret) {
			case 6:
				videoHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
				break;
			case 7:
				message = "正在加入";
				break;
			case 8:
				message = "连接失败";
				break;
			case 10:
				message = "连接服务器失败";
				break;
			case 11:
				message = "直播还未开始";
				break;
			case 12:
				message = "人数已满";
				break;
			default:
				message = "加入返回错误" + ret;
				break;
		}

		showTip(false, "");
		toastMsg(message);
	}

	@Override
	public void onLeave(int errCode) {
		LogUtils.i("onLeave:" + errCode);
		String message = null;
		switch (errCode) {
			case 1:
				message = "您已经退出直播间";
				break;
			case 2:
				message = "您已被踢出直播间";
				videoHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);
				break;
			case 3:
				message = "连接超时，您已经退出直播间";
				break;
			case 4:
				message = "直播已经结束";
				break;
			case 5:
				message = "您已退出直播间，请检查网络、直播间等状态";
				break;
			default:
				break;
		}
		if (message != null) {
			showErrorMsg(message);
		}
	}

	/**
	 * Outside touches do not cancel it, so the only way out is the button, which finishes the
	 * activity.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("你已经被踢出");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LiveVideoActivity.this.finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}

	/**
	 * Climbs to the top-level parent activity before building the dialog, so the dialog attaches
	 * to the outermost window when this activity is embedded; the climb overwrites the activity
	 * field. The dialog is built through runOnUiThread because callers such as onLeave may not be
	 * on the UI thread.
	 */
	private void showErrorMsg(String sMsg) {
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		try {
			final String msg = sMsg;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("提示");
					builder.setMessage(msg);
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							LiveVideoActivity.this.finish();
						}
					});
					AlertDialog alertDialog = builder.create();
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("AlertDialog  Exception:", "" + e.getMessage());
		}
	}

	@Override
	public void onPageSize(int width, int height, int pageSize) {
	}

	@Override
	public void onPublicMsg(long nUserId, String strMsg) {
	}

	@Override
	public void onPublish(boolean isPublish) {
		Log.e("onPublish", String.valueOf(isPublish));
		toastMsg(isPublish ? "直播（上课）中" : "直播暂停（下课）");
	}

	@Override
	public void onReconnecting() {
		LogUtils.i("onReconnecting:");
		videoHandler.sendEmptyMessage(HANDlER.RECONNECTING);
	}

	@Override
	public void onRosterTotal(int total) {
		LogUtils.i("onRosterTotal:" + total);
	}

	@Override
	public void onSubject(String subtitle) {
		LogUtils.i("onSubject:" + subtitle);
	}

	/**
	 * The UserInfo travels as the message object; USERINCREASE adds it to the user list adapter.
	 */
	@Override
	public void onUserJoin(UserInfo userInfo) {
		LogUtils.i("onUserJoin:" + userInfo.toString());
		videoHandler
				.sendMessage(videoHandler.obtainMessage(HANDlER.USERINCREASE,
						userInfo));
	}

	@Override
	public void onUserLeave(UserInfo userInfo) {
		LogUtils.i("onUserLeave:" + userInfo.toString());
		videoHandler
				.sendMessage(videoHandler.obtainMessage(HANDlER.USERDECREASE,
						userInfo));
	}

	@Override
	public void onUserUpdate(UserInfo userInfo) {
		LogUtils.i("onUserUpdate:" + userInfo.toString());
		videoHandler.sendMessage(videoHandler.obtainMessage(HANDlER.USERUPDATE,
				userInfo));
	}

	/**
	 * VIDEO_BEGIN brings the video fragment to the front once the first frame renders.
	 */
	@Override
	public void onVideoBegin() {
		LogUtils.i("onVideoBegin:");
		videoHandler.sendEmptyMessage(HANDlER.VIDEO_BEGIN);
	}

	@Override
	public void onVideoEnd() {
		LogUtils.i("onVideoEnd:");
		toastMsg("视频已关闭");
	}

	@Override
	public void onVideoSize(int width, int height, boolean bHasVideo) {
		LogUtils.i("onVideoSize:[" + width + "," + height + "], flag:"
				+ bHasVideo);
	}


	@Override
	public void onClick(View v) {
		// Tab labels only move the pager, and the pager listener recolours the tabs. The landscape
		// and portrait send buttons share the same mute and empty checks, and several landscape
		// actions reset the overlay toggles.
		switch (v.getId()) {
			case R.id.textview_introduce:
				hideKeyboard();
				viewpager_live_video.setCurrentItem(0);
				break;

			case R.id.textview_schedule:
				hideKeyboard();
				viewpager_live_video.setCurrentItem(1);
				break;

			case R.id.textview_interactive:
				hideKeyboard();
				viewpager_live_video.setCurrentItem(2);
				break;

			case R.id.image_hp_suggest:
				suggestClick();
				break;

			// showHpExp true means the next click opens the emoji strip; each click flips it.
			case R.id.imageview_hp_expression:
				hideKeyboard();
				if (showHpExp) {
					recycler_hp_express.setVisibility(View.VISIBLE);
					showHpExp = false;
				} else {
					recycler_hp_express.setVisibility(View.GONE);
					showHpExp = true;
				}
				break;

			// Sends from the landscape box only when neither the user nor the room is muted and at
			// least one of plain and rich text is non-empty. The message shows in the list only
			// after onTaskRet reports success.
			case R.id.imageview_hp_add:
				chatText = edittext_hp_comment_content.getChatText();
				richText = edittext_hp_comment_content.getRichText();
				if (!isRootMuted && isSend) {
					if (!TextUtils.isEmpty(chatText) | !TextUtils.isEmpty(richText)) {
						mPlayer.chatToPublic(chatText, richText, this);
						edittext_hp_comment_content.setText("");
					} else {
						toastMsg("消息不能为空");
					}
				} else {
					ToastUtils.showShort( "您已被禁聊或房间禁聊，请联系管理员");
				}
				break;

			// Opens the landscape chat list and hides the title of whichever fragment is in front.
			case R.id.rl_hp_hd:
				rl_hp_hd.setVisibility(View.GONE);
				rl_hp_hd_list.setVisibility(View.VISIBLE);
				edittext_hp_comment_content.setText("");

				if (mViedoFragment != null) {
					// A left margin of 0 selects the video fragment's title, and any other margin
					// selects the document fragment's.
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mViedoFragment.mGSViedoView.getLayoutParams();
					int leftMargin = layoutParams.leftMargin;
					if (leftMargin == 0) {
						mViedoFragment.hideTitle();
					} else {
						if (mDocFragment != null) {
							mDocFragment.hideTitle();
						}
					}
				}

				break;

			case R.id.rl_hp_hd_ml:
				// Resetting isShowMlList makes the next showMlList call open the lesson list
				// again.
				isShowMlList = true;
				rl_hp_hd_ml.setVisibility(View.GONE);
				rl_hp_hd.setVisibility(View.VISIBLE);
				break;

			case R.id.text_hd_close:
				rl_hp_hd_list.setVisibility(View.GONE);
				showHpExp = true;
				showHpTalk = true;
				hideKeyboard();
				ll_hp_send.setVisibility(View.GONE);
				recycler_hp_express.setVisibility(View.GONE);
				break;

			// Showing the send bar also focuses the box first, because showKeyboard needs a
			// focused view.
			case R.id.text_hd_send:
				showHpTalk = false;
				showHpExp = true;
				recycler_hp_express.setVisibility(View.GONE);
				edittext_hp_comment_content.setFocusable(true);
				edittext_hp_comment_content.requestFocus();
				showKeyboard();
				ll_hp_send.setVisibility(View.VISIBLE);
				break;

			case R.id.view_close_hd:
				showHpTalk = true;
				hideKeyboard();
				showHpExp = true;
				ll_hp_send.setVisibility(View.GONE);
				rl_hp_hd_list.setVisibility(View.GONE);
				recycler_hp_express.setVisibility(View.GONE);
				break;

			case R.id.rl_start_play_live:
				// The search for the first live row runs only before any lesson has been picked.
				// It sets live_video_show, which drives list highlighting. The join credentials
				// below come from the entry of lists at live_video_show.
				clickFlag = true;
				//查找第一个正在直播的课程
				if (!show_live_list_flag && liveCourselists != null)
					for (int i = 0; i < liveCourselists.size(); i++) {
						RecordDetailInfo liveCourseInfo = liveCourselists.get(i);
						String status = liveCourseInfo.getStatus();
						if (!TextUtils.isEmpty(status) && "1".equals(status)) {
							live_video_show = i;
							break;
						}
					}

				// From here on the schedule highlights only live_video_show instead of marking
				// every live row.
				show_live_list_flag = true;
				image_live_detail.setVisibility(View.GONE);
				rl_start_play_live.setVisibility(View.GONE);
				ll_title.setVisibility(View.GONE);
				mContextListView.setVisibility(View.VISIBLE);
				textview_interactive_sug.setVisibility(View.GONE);
				mExpressionButton.setEnabled(true);
				view_line.setVisibility(View.VISIBLE);
				ll_send_message.setVisibility(View.VISIBLE);
				sendbutton.setEnabled(true);
				mChatEditText.setEnabled(true);
				image_live_detail.setVisibility(View.GONE);
				ll_title.setVisibility(View.GONE);
				LiveVideoActivity.this.showTip(true, "正在玩命的加载中...");
				scheduleAdapter.notifyDataSetChanged();

				// When lists is missing or shorter than the index, the button only changes the
				// view state and no join is tried.
				if(lists != null && lists.size() > live_video_show) {
					RecordDetailInfo recordDetailInfo = lists.get(live_video_show);
					domainName = recordDetailInfo.getDomainName();
					joinCode = recordDetailInfo.getJoinCode();
					joinPassword = recordDetailInfo.getJoinPassword();

					initMethod(isDirect);
				}

				break;

			case R.id.image_live_back:
				// After a purchase the back button returns to the main tabs with the purchase flag
				// instead of just closing.
				if (BuySuccess != null) {
					Intent intent = new Intent(this, MainTabActivity.class);
					intent.putExtra("BuySuccess", BuySuccess);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
				break;

			case R.id.rl_video_note: //记笔记
				// Opens the notes for courseId and, in landscape, puts back the chat entry in
				// place of the lesson list.
				HandoutActivity.newInstance(LiveVideoActivity.this, courseId);
				isShowMlList = true;
				if (hpFlag == 2) {
					rl_hp_hd.setVisibility(View.VISIBLE);
					rl_hp_hd_ml.setVisibility(View.GONE);
				}
				break;

			case R.id.stopveidoplay:
				offDownLoadVideo();
				break;

			case R.id.imageview_expression:
				hideKeyboard();
				// Toggles the emoji grid; the adapter is created if it is missing, otherwise
				// refreshed.
				if (mGridView.getVisibility() == View.GONE) {
					mGridView.setVisibility(View.VISIBLE);
				} else if (mGridView.getVisibility() == View.VISIBLE) {
					mGridView.setVisibility(View.GONE);
				}
				if (mGridViewAvatarAdapter == null) {
					mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
					mGridView.setAdapter(mGridViewAvatarAdapter);
				} else {
					mGridViewAvatarAdapter.notifyDataSetChanged();
				}
				break;

			// Same rules as the landscape send button, using the portrait chat box.
			case R.id.imageview_add:

				chatText = mChatEditText.getChatText();
				richText = mChatEditText.getRichText();
				if (!isRootMuted && isSend) {
					if (!TextUtils.isEmpty(chatText) | !TextUtils.isEmpty(richText)) {
						mPlayer.chatToPublic(chatText, richText, this);
						mChatEditText.setText("");
					} else {
						toastMsg("消息不能为空");
					}
				} else {
					ToastUtils.showShort( "您已被禁聊或房间禁聊，请联系管理员");
				}
				break;

			default:
				break;
		}

	}

	/**
	 * Builds a download course from the recorded lessons and opens the download list with request
	 * 1111, whose result reloads the cache flags in onActivityResult. Each courseware uses the
	 * lesson's join code as its download id and starts with status 0. buyVodLists and classInfo
	 * are assigned together in message 31. With no recorded lessons only a toast appears and the
	 * landscape overlay is reset.
	 */
	private void offDownLoadVideo() {
		 if (buyVodLists != null && buyVodLists.size() > 0) {
			 DownLoadCourse course = new DownLoadCourse();
			 List<DownLoadCourseware> coursewares = new ArrayList<>();
			 for (int i = 0; i < buyVodLists.size(); i++) {
				 DownLoadCourseware courseware = new DownLoadCourseware();
				 courseware.setCourse_ID(classInfo.getNetClassId());
				 courseware.setSubject_ID(buyVodLists.get(i).getNetClassId());
				 courseware.setSubject_name(buyVodLists.get(i).getTitle());
				 courseware.setDomain(buyVodLists.get(i).getDomainName());
				 courseware.setLiveID(buyVodLists.get(i).getJoinCode());
				 courseware.setPassword(buyVodLists.get(i).getJoinPassword());
				 courseware.setCourseNum(buyVodLists.get(i).getCourseNum());
				 courseware.setDownload_ID(buyVodLists.get(i).getJoinCode());
				 courseware.setDown_status(0);
				 coursewares.add(courseware);
			 }
			 course.setLists(coursewares);
			 course.setTotalNum(coursewares.size());
			 course.setCourse_ID(classInfo.getNetClassId());
			 course.setCourse_name(classInfo.getTitle());
			 course.setChangeStatus(0);
			 course.setCourse_type(classInfo.getTypeName());
			 course.setTeacher(classInfo.getTeacherDesc());
			 course.setImageURL(classInfo.getScaleimg());

			 Intent intent = new Intent(LiveVideoActivity.this, DownLoadListActivity.class);
			 intent.putExtra("recordList", course);
			 startActivityForResult(intent, 1111);
		 } else {
			 if (hpFlag == 2) {
				 isShowMlList =true;
				 rl_hp_hd.setVisibility(View.VISIBLE);
				 rl_hp_hd_ml.setVisibility(View.GONE);
			 }
			 showCenterToast("该课程暂时没有录播视频可以缓存~");
		 }
	}

	/**
	 * True means the next showMlList call opens the lesson list; most overlay actions set it back
	 * to true.
	 */
	public boolean isShowMlList=true;
	/**
	 * Steps through two hints stored in preferences. While the ML hint is pending, a click clears
	 * it and shows the HD hint if that one is still pending, or else hides the image. Once the ML
	 * hint is gone, a click clears the HD hint and hides the image.
	 */
	private void suggestClick() {
		boolean suggestHpML = SpUtils.getSuggestHpML();
		boolean suggestHpHD = SpUtils.getSuggestHpHD();
		if (suggestHpML) {
			SpUtils.setSuggestHpMl(false);
			if (suggestHpHD) {
				image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
			} else {
				image_hp_suggest.setVisibility(View.GONE);
			}
		} else {
			if (suggestHpHD) {
				SpUtils.setSuggestHpHD(false);
				image_hp_suggest.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * After the download list closes, every lesson's offline path and flag are cleared, then set
	 * again only where a courseware's subject id equals the lesson's NetClassId and its download
	 * status is 2. Lessons whose download was removed meanwhile therefore lose their cached mark.
	 * For example a courseware with subject id A and status 2 marks lesson A cached with its play
	 * path, while status 1 leaves it cleared.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1111 == requestCode) {

			if (hpFlag == 2) {
				isShowMlList = true;
				rl_hp_hd.setVisibility(View.VISIBLE);
				rl_hp_hd_ml.setVisibility(View.GONE);
			}

			// Reloads the downloaded coursewares from the database using the same id precedence as
			// initData.
			coursewares = SQLiteHelper.getInstance().getCoursewares(classId != null ? classId : (msgNetClassId != null ? msgNetClassId : advNetClassId));

			if (lists != null)
				for (int i = 0; i < lists.size(); i++) {
					lists.get(i).setOffline_play_path("");
					lists.get(i).setOfflineflag("");
				}

			if (coursewares != null)
				for (int i = 0; i < coursewares.size(); i++) {
					if (lists != null)
						for (int j = 0; j < lists.size(); j++) {
							String subject_ID = coursewares.get(i).getSubject_ID();
							String netClassId = lists.get(j).getNetClassId();
							if (!TextUtils.isEmpty(subject_ID) && !TextUtils.isEmpty(netClassId)
									&& subject_ID.equals(netClassId)) {
								if (coursewares.get(i).getDown_status() == 2) {
									lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
									lists.get(j).setOfflineflag("已缓存");
								}
							}
						}
				}
			// Copies the updated flags into the shared list and redraws both lesson lists.
			setScheduleInfo(lists);
		}
	}

	/**
	 * Skipped when the window's soft input mode is exactly STATE_HIDDEN, and needs a focused view;
	 * text_hd_send gives focus to the box just before calling it.
	 */
	private void showKeyboard() {

		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			View v = getCurrentFocus();
			if (v != null) {
				manager.showSoftInput(v,0);
			}
		}
	}

	/**
	 * Same condition as showKeyboard; the window token comes from the focused view, so nothing
	 * happens when no view has focus.
	 */
	private void hideKeyboard() {
		if(getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			View v = LiveVideoActivity.this.getCurrentFocus();
			if (v != null) {
				manager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Inserts the chosen emoji at the start of the portrait chat box.
	 */
	@Override
	public void selectAvatar(String content, Drawable icon) {
		mChatEditText.insertAvatar(content, 0);
	}

	@Override
	public void onModuleFocus(int i) {

	}

	@Override
	public void onLottery(int i, String s) {

	}

	@Override
	public void onRollcall(int i) {

	}

	@Override
	public void onLiveText(String s, String s1) {

	}

	@Override
	public void onInvite(final int nMode, final boolean accepted) {

	}

	@Override
	public void onMicNotify(int i) {

	}

	@Override
	public void onScreenStatus(boolean b) {

	}

	@Override
	public void onIdcList(List<PingEntity> list) {

	}

	@Override
	public void onFileShare(final int accept, final String name,
							final String strLoadPath) {
	}

	@Override
	public void onFileShareDl(final int nProgress, final String name,
							  final String strLoadPath) {
	}


	/**
	 * Called by the Player after chatToPublic. On success the stored text is fed into chatListener
	 * as a public message from this user, under the nick when one is set, so the sender's own
	 * message appears in the list. A failure shows nothing.
	 */
	@Override
	public void onTaskRet(boolean success, int id, String desc) {
		if (success) {
			if (!TextUtils.isEmpty(SpUtils.getNick())) {
				chatListener.onChatWithPublic(Long.valueOf(userid),
						SpUtils.getNick(), 0, chatText, richText, 0);
			} else {
				chatListener.onChatWithPublic(Long.valueOf(userid), username, 0,
						chatText, richText, 0);
			}
		}
	}

	/**
	 * Swaps between video and document in one transaction: both are hidden, the chosen one is
	 * shown, and the video fragment is told whether it is hidden.
	 */
	@Override
	public void changeClick(boolean isvideo) {
		isShowMlList = true;
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		hideFragment(ft);
		if (isvideo) {
			processVideoFragment(ft);
			if (mViedoFragment != null) {
				mViedoFragment.hide(false);
			}
		} else {
			processDocFragment(ft);

			if (mViedoFragment != null) {
				mViedoFragment.hide(true);
			}
		}
		ft.commit();
	}

	@Override
	public void backClick() {
		// In landscape the back action returns to portrait; only in portrait does it close the
		// screen.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			finish();
		}
	}

	/**
	 * Only requests the other orientation; onConfigurationChanged does the relayout.
	 */
	@Override
	public void changeScreen() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Relays out the screen when the orientation changes. Landscape saves the current video size,
	 * stretches the video to fill the screen, hides the tabs and pager, posts message 19 and shows
	 * the landscape overlay and hint. Portrait restores the saved size, shows the tabs, posts
	 * message 20 and hides the overlay. Both refresh the fragment titles.
	 */
	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Saved before the layout params are replaced, so the portrait branch can restore the
			// size.
			videoWidth = rl_live_video.getWidth();
			videoHeight = rl_live_video.getHeight();
			rl_live_video.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			rl_live_tab_info.setVisibility(View.GONE);
			viewpager_live_video.setVisibility(View.GONE);
			videoHandler.sendEmptyMessage(19);
			showHdRl();
			showHPSuggest();
			showTitle();
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			ViewGroup.LayoutParams params = rl_live_video.getLayoutParams();
			params.width = videoWidth;
			params.height = videoHeight;
			rl_live_video.setLayoutParams(params);
			rl_live_tab_info.setVisibility(View.VISIBLE);
			viewpager_live_video.setVisibility(View.VISIBLE);
			videoHandler.sendEmptyMessage(20);
			hideHdRl();
			showTitle();
		}
	}

	private void showTitle() {
		if (mDocFragment != null)
			mDocFragment.showTitle();

		if (mViedoFragment != null)
			mViedoFragment.showTitle();
	}

	/**
	 * Shows the hint image while either hint is pending, preferring the ML image.
	 */
	private void showHPSuggest() {
		boolean suggestHpML = SpUtils.getSuggestHpML();
		boolean suggestHpHD = SpUtils.getSuggestHpHD();

		if(!(suggestHpML == false && suggestHpHD == false)){
			image_hp_suggest.setVisibility(View.VISIBLE);
			if(suggestHpML){
				image_hp_suggest.setBackgroundResource(R.mipmap.image_ml_sug);
			}else{
				image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
			}
		}else{
			image_hp_suggest.setVisibility(View.GONE);
		}
	}


	/**
	 * Landscape starts with only the chat entry visible and the chat and lesson lists hidden.
	 */
	private void showHdRl(){
		hpFlag = 2;
		rl_hp_hd.setVisibility(View.VISIBLE);
		rl_hp_hd_list.setVisibility(View.GONE);
		listview_ml.setVisibility(View.GONE);
		rl_hp_hd_ml.setVisibility(View.GONE);
	}

	/**
	 * Puts every overlay toggle back to its starting value so the next landscape session starts
	 * with everything closed.
	 */
	private void hideHdRl(){
		hpFlag=1;
		showHpTalk = true;
		showHpExp=true;
		isShowMlList = true;
		ll_hp_send.setVisibility(View.GONE);
		rl_hp_hd.setVisibility(View.GONE);
		rl_hp_hd_list.setVisibility(View.GONE);
		listview_ml.setVisibility(View.GONE);
		rl_hp_hd_ml.setVisibility(View.GONE);
		image_hp_suggest.setVisibility(View.GONE);
	}


	@Override
	public void changeShow() {
		// Message 21 runs the video fragment's resetViews on the main thread.
		videoHandler.sendEmptyMessage(21);
	}

	/**
	 * Toggles the landscape lesson list; opening it scrolls to the selected lesson.
	 */
	@Override
	public void showMlList() {
		if (isShowMlList) {
			isShowMlList=false;
			rl_hp_hd.setVisibility(View.GONE);
			rl_hp_hd_list.setVisibility(View.GONE);
			listview_ml.setVisibility(View.VISIBLE);
			rl_hp_hd_ml.setVisibility(View.VISIBLE);
			// Scrolls to the row of the lesson now selected for playback.
			listview_ml.setSelection(live_video_show);
		} else {
			isShowMlList=true;
			rl_hp_hd.setVisibility(View.VISIBLE);
			listview_ml.setVisibility(View.GONE);
			rl_hp_hd_ml.setVisibility(View.GONE);
			rl_hp_hd_list.setVisibility(View.GONE);
		}
	}

	@Override
	public void offDownLoad() {
		offDownLoadVideo();
	}

	/**
	 * Same as the notes button, for calls from the fragments.
	 */
	@Override
	public void seeNotes() {
		HandoutActivity.newInstance(LiveVideoActivity.this, courseId);
		isShowMlList = true;
		if (hpFlag == 2) {
			rl_hp_hd.setVisibility(View.VISIBLE);
			rl_hp_hd_ml.setVisibility(View.GONE);
		}
	}

	/**
	 * Both start true, meaning the landscape send bar and emoji strip are closed; the emoji button
	 * reads showHpExp to decide whether to open or close.
	 */
	private boolean showHpTalk = true;
	private boolean showHpExp = true;

	class HpMlHolder {
		TextView text_item;
	}

	/**
	 * Landscape lesson list over the shared lesson list. A row click closes the overlay and
	 * selects the lesson. A live lesson with status "1" either starts playback or, if playback was
	 * already started, releases the player, clears the chat and posts message 222 to rejoin. Any
	 * other live lesson goes to recorded playback when recorded rows exist, or else shows a toast.
	 * A recorded lesson opens VodPlayActivity and finishes this screen.
	 */
	private class HpMlAdapter extends BaseAdapter {

		private List<RecordDetailInfo> liveCourselists;

		public void setLiveCourselists(List<RecordDetailInfo> liveCourselists) {
			this.liveCourselists = liveCourselists;
		}

		@Override
		public int getCount() {
			int num = 0;
			if (liveCourselists != null && liveCourselists.size() > 0) {
				num = liveCourselists.size();
			}
			return num;
		}

		@Override
		public Object getItem(int position) {
			return liveCourselists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			HpMlHolder holder = null;
			if (view == null) {
				holder = new HpMlHolder();
				view = LayoutInflater.from(LiveVideoActivity.this).inflate(R.layout.item_hp_ml, null);
				holder.text_item = (TextView) view.findViewById(R.id.text_item);
				view.setTag(holder);
			} else {
				holder = (HpMlHolder) view.getTag();
			}

			final RecordDetailInfo liveCourseInfo = liveCourselists.get(position);
			String num = "第" + (scheduleAdapter.getCount() - position) + "讲:";
			String title = liveCourseInfo.getTitle();
			holder.text_item.setText(title);
			// The lesson being played is drawn green, all others white.
			if (live_video_show == position) {
				holder.text_item.setTextColor(ContextCompat.getColor(LiveVideoActivity.this,R.color.green001));
			} else {
				holder.text_item.setTextColor(ContextCompat.getColor(LiveVideoActivity.this,R.color.white));
			}

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					isShowMlList = true;
					rl_hp_hd.setVisibility(View.VISIBLE);
					listview_ml.setVisibility(View.GONE);
					rl_hp_hd_ml.setVisibility(View.GONE);
					rl_hp_hd_list.setVisibility(View.GONE);
					live_video_show = position;
					show_live_list_flag = true;

					domainName = liveCourseInfo.getDomainName();
					joinCode = liveCourseInfo.getJoinCode();
					joinPassword = liveCourseInfo.getJoinPassword();
					String style = liveCourseInfo.getStyle();

					if (!TextUtils.isEmpty(style) && "直播".equals(style)) {
						String status = liveCourseInfo.getStatus();
						if (!TextUtils.isEmpty(status) && "1".equals(status)) {
							if (!clickFlag) {
								clickFlag = true;
								image_live_detail.setVisibility(View.GONE);
								rl_start_play_live.setVisibility(View.GONE);
								ll_title.setVisibility(View.GONE);
								mContextListView.setVisibility(View.VISIBLE);
								textview_interactive_sug.setVisibility(View.GONE);
								mExpressionButton.setEnabled(true);
								view_line.setVisibility(View.VISIBLE);
								ll_send_message.setVisibility(View.VISIBLE);
								sendbutton.setEnabled(true);
								mChatEditText.setEnabled(true);
								image_live_detail.setVisibility(View.GONE);
								ll_title.setVisibility(View.GONE);
								LiveVideoActivity.this.showTip(true, "正在玩命的加载中...");

								initMethod(isDirect);
								scheduleAdapter.notifyDataSetChanged();
								hpMlAdapter.notifyDataSetChanged();
							} else {
								clickFlag = true;
								// Clears the old room's chat and drops pending handler messages
								// before posting 222, so queued messages from the released player
								// do not run against the new session.
								PublicChatManager.getIns().clearAll();
								scheduleAdapter.notifyDataSetChanged();
								hpMlAdapter.notifyDataSetChanged();
								releasePlayer();
								LiveVideoActivity.this.showTip(true, "");
								LiveVideoActivity.this.videoHandler.removeCallbacksAndMessages(null);

								domainName = liveCourseInfo.getDomainName();
								joinCode = liveCourseInfo.getJoinCode();
								joinPassword = liveCourseInfo.getJoinPassword();
								LiveVideoActivity.this.videoHandler.sendEmptyMessage(222);
							}
						} else {
							// liveVideoNum is the live lesson count, so more rows than that means
							// recorded lessons exist; with 3 live and 2 recorded, 5 rows exceed 3
							// and the user goes to recorded playback.
							if (!TextUtils.isEmpty(liveVideoNum) && scheduleAdapter.getCount() > Integer.valueOf(liveVideoNum)) {
								showCenterToast("课程未开始，请先观看录播");
								Intent intent = new Intent(LiveVideoActivity.this, VodPlayActivity.class);
								intent.putExtra("rid", rid);
								intent.putExtra("show_subject_list_flag", true);
								intent.putExtra("NetClassId", classId);
								startActivity(intent);
								finish();
							} else {
								showCenterToast("直播未开始，敬请期待");
								scheduleAdapter.notifyDataSetChanged();
								hpMlAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Intent intent = new Intent(getApplicationContext(), VodPlayActivity.class);
						intent.putExtra("rid", rid);
						intent.putExtra("show_subject_list_flag", true);
						intent.putExtra("NetClassId", classId);
						// The index is the row in the combined list, which starts with the live
						// lessons.
						intent.putExtra("vod_play_show", live_video_show + "");
						startActivity(intent);
						finish();
					}

				}
			});

			return view;
		}
	}

	private class ScheduleHolder {
		TextView textview_num, textview_class_time, textview_class_name;
		ImageView imageview_line_top, imageview_line_bottom, image_sign;
	}

	/**
	 * Schedule page list. Rows are numbered from the end, so with 5 rows position 0 reads lesson 5
	 * and position 4 lesson 1. Before any lesson is chosen, live rows get the play icon and the
	 * others a cached or not-cached icon; afterwards only the selected row is highlighted. Row
	 * clicks follow the same rules as HpMlAdapter without refreshing the landscape list.
	 */
	private class ScheduleAdapter extends BaseAdapter {

		private List<RecordDetailInfo> livelists;

		public ScheduleAdapter(List<RecordDetailInfo> livelists) {
			this.livelists = livelists;
		}

		public void setLivelists(List<RecordDetailInfo> livelists) {
			this.livelists = livelists;
		}

		@Override
		public int getCount() {
			int num = 0;
			if (livelists != null && livelists.size() > 0) {
				num = livelists.size();
			}
			return num;
		}

		@Override
		public Object getItem(int position) {
			return livelists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ScheduleHolder holder = null;
			if (convertView == null) {
				holder = new ScheduleHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_list_sche, null);
				holder.textview_num = (TextView) convertView
						.findViewById(R.id.textview_num);
				holder.textview_class_time = (TextView) convertView
						.findViewById(R.id.textview_class_time);
				holder.imageview_line_top = (ImageView) convertView
						.findViewById(R.id.imageview_line_top);
				holder.imageview_line_bottom = (ImageView) convertView
						.findViewById(R.id.imageview_line_bottom);

				holder.image_sign = (ImageView) convertView
						.findViewById(R.id.image_sign);

				holder.textview_class_name = (TextView) convertView
						.findViewById(R.id.textview_class_name);
				convertView.setTag(holder);
			} else {
				holder = (ScheduleHolder) convertView.getTag();
			}

			final RecordDetailInfo liveCourseInfo = livelists.get(position);
			String num = "第" + (scheduleAdapter.getCount() - position) + "讲";
			holder.textview_num.setText(num);
			String title = liveCourseInfo.getTitle();
			holder.textview_class_name.setText(title);

			String netClassId = liveCourseInfo.getNetClassId();
			String liveStatus = liveCourseInfo.getStatus();
			String offlineflag = liveCourseInfo.getOfflineflag();

			if (!show_live_list_flag) {
				if (!TextUtils.isEmpty(liveStatus) && "1".equals(liveStatus)) {
					holder.image_sign.setBackgroundResource(R.drawable.video_play);
				} else {
					if (!TextUtils.isEmpty(offlineflag) && "已缓存".equals(offlineflag)) {
						holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
					} else {
						holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
					}
				}
				holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
				holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
				holder.textview_class_time.setTextColor(getResources().getColor(R.color.chat_time_display));
			} else {
				// Once a lesson is chosen, the selected row is green whether or not it is live;
				// only the icon shows which.
				if (live_video_show == position) {

					if (!TextUtils.isEmpty(liveStatus) && "1".equals(liveStatus)) {
						holder.image_sign.setBackgroundResource(R.drawable.video_play);
						holder.textview_class_name.setTextColor(getResources().getColor(R.color.new_bc_green));
						holder.textview_num.setTextColor(getResources().getColor(R.color.new_bc_green));
						holder.textview_class_time.setTextColor(getResources().getColor(R.color.new_bc_green));
					} else {
						holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
						holder.textview_class_name.setTextColor(getResources().getColor(R.color.new_bc_green));
						holder.textview_num.setTextColor(getResources().getColor(R.color.new_bc_green));
						holder.textview_class_time.setTextColor(getResources().getColor(R.color.new_bc_green));
					}
				} else {
					if (!TextUtils.isEmpty(offlineflag) && "已缓存".equals(offlineflag)) {
						holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
					} else {
						holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
					}
					holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
					holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
					holder.textview_class_time.setTextColor(getResources().getColor(R.color.chat_time_display));
				}
			}

			// The first row hides its top connector and the last hides its bottom one, so the
			// connectors join into a single line down the list.
			if (position == 0) {
				holder.imageview_line_top.setVisibility(View.INVISIBLE);
			} else {
				holder.imageview_line_top.setVisibility(View.VISIBLE);
			}

			if (position == livelists.size() - 1) {
				holder.imageview_line_bottom.setVisibility(View.INVISIBLE);
			} else {
				holder.imageview_line_bottom.setVisibility(View.VISIBLE);
			}
			String beginTime = liveCourseInfo.getBeginTime();
			String endTime = liveCourseInfo.getEndTime();

			String strTime = DateUtils.getStrTime(beginTime);
			String status = liveCourseInfo.getStatus();

			// Rows without a status hide the time text; rows with one show the formatted begin
			// time, or nothing when formatting gives an empty string.
			if (TextUtils.isEmpty(status)) {
				holder.textview_class_time.setVisibility(View.GONE);
			} else {
				holder.textview_class_time.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(strTime)) {
					holder.textview_class_time.setText(strTime);
				} else {
					holder.textview_class_time.setText("");
				}
			}

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					live_video_show = position;
					show_live_list_flag = true;

					domainName = liveCourseInfo.getDomainName();
					joinCode = liveCourseInfo.getJoinCode();
					joinPassword = liveCourseInfo.getJoinPassword();
					String style = liveCourseInfo.getStyle();
					if (!TextUtils.isEmpty(style) && "直播".equals(style)) {
						String status = liveCourseInfo.getStatus();
						if (!TextUtils.isEmpty(status) && "1".equals(status)) {
							if (!clickFlag) {
								clickFlag = true;
								image_live_detail.setVisibility(View.GONE);
								rl_start_play_live.setVisibility(View.GONE);
								ll_title.setVisibility(View.GONE);
								mContextListView.setVisibility(View.VISIBLE);
								textview_interactive_sug.setVisibility(View.GONE);
								mExpressionButton.setEnabled(true);
								view_line.setVisibility(View.VISIBLE);
								ll_send_message.setVisibility(View.VISIBLE);
								sendbutton.setEnabled(true);
								mChatEditText.setEnabled(true);
								image_live_detail.setVisibility(View.GONE);
								ll_title.setVisibility(View.GONE);
								LiveVideoActivity.this.showTip(true, "正在玩命的加载中...");

								initMethod(isDirect);
								scheduleAdapter.notifyDataSetChanged();
							} else {
								clickFlag = true;
								PublicChatManager.getIns().clearAll();
								scheduleAdapter.notifyDataSetChanged();
								releasePlayer();
								LiveVideoActivity.this.showTip(true, "");
								LiveVideoActivity.this.videoHandler.removeCallbacksAndMessages(null);

								domainName = liveCourseInfo.getDomainName();
								joinCode = liveCourseInfo.getJoinCode();
								joinPassword = liveCourseInfo.getJoinPassword();
								LiveVideoActivity.this.videoHandler.sendEmptyMessage(222);
							}
						} else {
							if (!TextUtils.isEmpty(liveVideoNum) && scheduleAdapter.getCount() > Integer.valueOf(liveVideoNum)) {
								showCenterToast("课程未开始，请先观看录播");
								Intent intent = new Intent(LiveVideoActivity.this, VodPlayActivity.class);
								intent.putExtra("rid", rid);
								intent.putExtra("show_subject_list_flag", true);
								intent.putExtra("NetClassId", classId);
								startActivity(intent);
								finish();
							} else {
								showCenterToast("直播未开始，敬请期待");
								scheduleAdapter.notifyDataSetChanged();
							}
						}
					} else {
						Intent intent = new Intent(getApplicationContext(), VodPlayActivity.class);
						intent.putExtra("rid", rid);
						intent.putExtra("show_subject_list_flag", true);
						intent.putExtra("NetClassId", classId);
						intent.putExtra("vod_play_show", live_video_show + "");
						startActivity(intent);
						finish();
					}
				}
			});

			return convertView;
		}
	}

	/**
	 * Serves the three fixed page views. instantiateItem adds the stored view, and identity
	 * comparison matches a page to its object.
	 */
	private class VideoAdapter extends PagerAdapter {

		private List<View> views;

		public VideoAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			int len = 0;
			if (views != null) {
				len = views.size();
			}
			return len;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = views.get(position);
			container.addView(view);
			return view;
		}

	}

	/**
	 * For back presses: with BuySuccess set it opens the main tabs and finishes, and then still
	 * checks the orientation. In landscape it only returns to portrait, and in portrait an open
	 * emoji grid is closed. Otherwise control falls through to the default case and the superclass
	 * handles the key.
	 */
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent keyEvent) {
		switch (iKeyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (BuySuccess != null) {
						Intent intent = new Intent(this, MainTabActivity.class);
						intent.putExtra("BuySuccess", BuySuccess);
						startActivity(intent);
						finish();
					}
					if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						return true;
					} else {
						if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
							mGridView.setVisibility(View.GONE);
							return true;
						}
					}
				}
			default:
				return super.onKeyDown(iKeyCode, keyEvent);
		}

	}

	/**
	 * Live and recorded lessons in that order, stored by message 31; live_video_show indexes into
	 * it.
	 */
	private List<RecordDetailInfo> lists;
	/**
	 * Recorded lessons only; offDownLoadVideo builds the download list from them.
	 */
	private List<RecordDetailInfo> buyVodLists;
	/**
	 * Count of live lessons as a string, compared with the row count to see whether recorded
	 * lessons exist.
	 */
	private String  liveVideoNum;
	/**
	 * Downloaded coursewares for the current course, matched to lessons by subject id to mark
	 * cached rows.
	 */
	private List<DownLoadCourseware> coursewares;

	private FrameLayout fragement_update;

	private int live_video_show = 0;
	private BuyDetailInfo classInfo;

	/**
	 * Created while the activity's fields are set up on the main thread, so every message runs
	 * there. Player callbacks, the parsing thread and the task callbacks all post here instead of
	 * touching views directly.
	 */
	private Handler videoHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// Reloads both chat adapters from the shared chat store and scrolls each list to
				// its last row.
				case 0:
					mOnChatAdapter.init();
					liveHpHdAdapter.init();
					mContextListView.setSelection(mOnChatAdapter.getCount() - 1);
					listview_hd.setSelection(liveHpHdAdapter.getCount() - 1);
					break;

				case 21:
					mViedoFragment.resetViews();
					break;

				case HANDlER.USERINCREASE:
					mChatAdapter.addInfo((UserInfo) msg.obj);
					break;

				case HANDlER.USERDECREASE:
					mChatAdapter.leaveInfo((UserInfo) msg.obj);
					break;

				case HANDlER.USERUPDATE:
					mChatAdapter.addInfo((UserInfo) msg.obj);
					break;

				// Marks the join, then brings the document fragment to the front with the video
				// fragment hidden. commitAllowingStateLoss keeps this from throwing when the
				// message arrives after the state was saved, and isJosn makes later initModule
				// calls rebuild the fragments.
				case HANDlER.SUCCESSJOIN:
					bJoinSuccess = true;
					if (mViedoFragment != null)
						mViedoFragment.onJoin(bJoinSuccess);
					FragmentTransaction ft = mFragmentManager.beginTransaction();
					hideFragment(ft);
					processDocFragment(ft);

					if (mViedoFragment != null) {
						mViedoFragment.hide(true);
					}

					ft.commitAllowingStateLoss();
					isJosn = true;
					break;

				case HANDlER.SUCCESSLEAVE:
					dialog();
					break;

				case HANDlER.CACHING:
					showTip(true, "正在缓冲...");
					relTip.setVisibility(View.VISIBLE);
					break;

				case HANDlER.CACHING_END:
					showTip(false, "");
					break;

				case HANDlER.RECONNECTING:
					showTip(true, "正在重连...");
					break;

				// Once video renders, the video fragment replaces the document fragment in front.
				case HANDlER.VIDEO_BEGIN:
					FragmentTransaction fragmentTransaction = mFragmentManager
							.beginTransaction();
					hideFragment(fragmentTransaction);
					processVideoFragment(fragmentTransaction);
					if (mViedoFragment != null) {
						mViedoFragment.hide(false);
					}
					fragmentTransaction.commitAllowingStateLoss();
					break;

				// Rejoins after a lesson switch: a new Player replaces the one releasePlayer
				// nulled, initModule rebuilds the fragments, initMethod joins with the new
				// credentials, and then the chat listener is attached and both chat adapters
				// reset.
				case 222:
					if (mPlayer == null) {
						mPlayer = new Player();
					}
					initModule();
					initMethod(isDirect);
					if (mPlayer != null) {
						mPlayer.setOnChatListener(chatListener);
					}
					mOnChatAdapter.init();
					liveHpHdAdapter.init();
					break;

				// Skipped when the activity is finishing. Stores the detail and lists and marks
				// lessons matching a fully downloaded courseware (status 2) as cached. Falls back
				// to the introduction tab when there are no lessons, then fills the introduction,
				// schedule and first screen state. initViewData runs after lists is stored, since
				// its join path reads lists through initMethod.
				case 31:
					if (!Method.isActivityFinished(LiveVideoActivity.this)) {
						Bundle bundle = (Bundle) msg.obj;
						classInfo = (BuyDetailInfo) bundle.getSerializable("buyDetailInfo");
						lists = (List<RecordDetailInfo>)bundle.getSerializable("lists");
						buyVodLists = (List<RecordDetailInfo>)bundle.getSerializable("vodLists");
						liveVideoNum = bundle.getString("liveCourseArray");

						if(coursewares != null && coursewares.size() > 0){
							for (int i = 0; i < coursewares.size(); i++) {
								if(lists != null && lists.size() > 0){
									for (int j = 0; j < lists.size(); j++) {
										String subject_ID = coursewares.get(i).getSubject_ID();
										String netClassId = lists.get(j).getNetClassId();
										if(subject_ID.equals(netClassId)){
											if (coursewares.get(i).getDown_status() == 2) {
												lists.get(j).setOfflineflag("已缓存");
												lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
											}
										}
									}
								}

							}
						}

						if (lists == null || lists.size() == 0) {
							changeTabShowPosition(0);
						}
						setIntroduceInfo(classInfo);
						setScheduleInfo(lists);
						initViewData(classInfo);
					}
					break;

				// Takes the join credentials from the task reply and joins right away.
				case 32:
					DirectBean directBean = (DirectBean) msg.obj;
					domainName = directBean.domainName;
					joinCode = directBean.JoinCode;
					joinPassword = directBean.JoinPassword;

					String nickName = directBean.nickName;
					initMethod(isDirect);
					break;

				// A false finish flag from the task API shows a failure toast.
				case 111:
					boolean flag = (Boolean) msg.obj;
					if (!flag) {
						showCenterToast("获取数据失败");
					}
					break;

				// Landscape with status 1: both fragments switch their change icon to the small
				// image and show the right-side lesson button; message 20 undoes this for
				// portrait.
				case 19:
					if (1 == status) {
						if (mDocFragment != null){
							mDocFragment.video_change.setImageResource(R.drawable.live_sm);
						}
						if (mViedoFragment != null){
							mViedoFragment.video_change.setImageResource(R.drawable.live_sm);
						}
						if (mDocFragment != null){
							mDocFragment.rl_right_ml.setVisibility(View.VISIBLE);
						}

						if (mViedoFragment != null){
							mViedoFragment.rl_right_ml.setVisibility(View.VISIBLE);
						}
					}
					break;

				case 20:
					if (1 == status) {

						if (mDocFragment != null){
							mDocFragment.video_change.setImageResource(R.drawable.live_big);
						}
						if (mViedoFragment != null){
							mViedoFragment.video_change.setImageResource(R.drawable.live_big);
						}
						if (mDocFragment != null) {
							mDocFragment.rl_right_ml.setVisibility(View.GONE);
						}
						if (mViedoFragment != null){
							mViedoFragment.rl_right_ml.setVisibility(View.GONE);
						}
					}
					break;

				default:
					break;
			}

		}
	};


	/**
	 * Forwards the task reply as message 32 so the join runs on the main thread.
	 */
	private ICallBack videoCallBack = new ICallBack() {

		@Override
		public void setProgress(int arg0) {
		}

		@Override
		public void setParams(Bundle arg0) {
		}

		@Override
		public void setFinished(boolean arg0) {
		}

		@Override
		public void setError(String arg0) {

		}

		@Override
		public void setData(Message arg0) {

			DirectBean directBean = (DirectBean) arg0.obj;
			Message msg = videoHandler.obtainMessage();
			msg.obj = directBean;
			msg.what = 32;
			videoHandler.sendMessage(msg);
		}

	};

	/**
	 * Forwards the data bundle as message 31 and the finish flag as message 111.
	 */
	private ICallBack liveVideoIntroduce = new ICallBack() {

		@Override
		public void setData(Message data) {
			Bundle bundle = data.getData();
			Message msg = videoHandler.obtainMessage();
			msg.what = 31;
			msg.obj = bundle;
			videoHandler.sendMessage(msg);
		}

		@Override
		public void setError(String error) {
		}

		@Override
		public void setParams(Bundle arg0) {
		}

		@Override
		public void setFinished(boolean arg0) {
			Message msg = videoHandler.obtainMessage();
			msg.what = 111;
			msg.obj = arg0;
			videoHandler.sendMessage(msg);
		}

		@Override
		public void setProgress(int arg0) {
		}
	};

	/**
	 * Used by both the Player and onTaskRet. Mute callbacks update the send checks, and public
	 * messages go into PublicChatManager and are shown through message 0.
	 */
	private OnChatListener chatListener = new OnChatListener() {
		@Override
		public void onPublish(boolean isPublish) {
			toastMsg(isPublish ? "直播（上课）中" : "直播暂停（下课）");

		}

		@Override
		public void onMute(boolean isTure) {
			LogUtils.i("onMute: " + isTure);
			// isSend stays false while this user is muted, and both send buttons check it.
			isSend = !isTure;
			if(isTure){
				ToastUtils.showShort( "您已被禁聊，请联系管理员");
			}else{
				ToastUtils.showShort( "禁言已解除");
			}
		}

		@Override
		public void onRoomMute(boolean muted) {
			LogUtils.i("onRoomMute: " + muted);
			isRootMuted = muted;
			if(isRootMuted){
				ToastUtils.showShort( "房间已被禁聊");
			}else{
				ToastUtils.showShort( "房间禁言已解除");
			}
		}

		@Override
		public void onChatWithPublic(long senderId, String senderName,
									 int senderRole, String strData, String richText, int groupId) {
			mPublicChatMessage = new PublicChatMessage();
			mPublicChatMessage.setText(strData);
			mPublicChatMessage.setRich(richText);
			mPublicChatMessage.setSendUserName(senderName);
			// Stamped with the local clock when the message is received, not with a time from the
			// sender.
			mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
			PublicChatManager.getIns().addMsg(mPublicChatMessage);
			videoHandler.sendEmptyMessage(0);
		}

		@Override
		public void onChatWithPerson(long arg0, String arg1, int arg2,
									 String arg3, String arg4, int arg5) {

		}

		@Override
		public void onReconnection() {
		}
	};

}
