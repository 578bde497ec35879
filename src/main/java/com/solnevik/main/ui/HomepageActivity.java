/*
 * Runs the app's home screen: it builds a score dial, a paged grid of training tiles, a scrolling
 * tip banner, message and record buttons and an advert banner, then fills them from network
 * results. Each ICallBack stores its request's data in fields and posts a numbered message to
 * m_handlerPostExecute, which makes every view update and tile launch on the main thread. Data
 * loads only after the first-run guide image is gone. From then on, onResume refreshes messages,
 * the ability score, daily practice and arena data each time the screen returns. The score dial
 * animates by queuing LoopRunnable over and over; each run moves the shared total toward score
 * through the same handler.
 */
package com.solnevik.main.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.solnevik.bean.AbilityReport;
import cn.solnevik.bean.AdvertiseInfo;
import cn.solnevik.bean.AthleticExercise;
import cn.solnevik.bean.GeneralExamResult;
import cn.solnevik.bean.KnowledgePoint;
import cn.solnevik.bean.MessageInfo;
import cn.solnevik.bean.PagehomeTips;
import cn.solnevik.db.NSConfig;
import cn.solnevik.db.NSDBService;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;
import cn.sharesdk.framework.ShareSDK;

import com.torvenex.MarqueeTextView;
import com.torvenex.ProgressWheel;
import com.torvenex.dialogs.ISimpleListener;
import com.torvenex.dialogs.SimpleDialogFragment;
import com.general.basis.Utility;
import com.solnevik.activity.ActivityListActivity;
import com.solnevik.basis.ConstValue;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.bean.AthleticStatistic;
import com.solnevik.bean.ContestRecord;
import com.solnevik.bean.FirstLogin;
import com.solnevik.contest.tools.CommonMethod;
import com.solnevik.contest.tools.NetWorkHelper;
import com.solnevik.contest.tools.UmengTools;
import com.solnevik.contest.ui.AthleticExerciseActivity;
import com.solnevik.contest.ui.AthleticResultActivity;
import com.solnevik.main.adapters.HomeGridViewPagerAdapter;
import com.solnevik.main.adapters.SlidePageAdapter;
import com.solnevik.mock.MockListActivity;
import com.solnevik.main.ui.me.ScanActivity;
import com.solnevik.widgets.DialogWithCommixture;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 首页面activity
 */
@SuppressLint("HandlerLeak")
public class HomepageActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell the settings
	 * screen and the message screen apart.
	 */
	private static final int INTENT_CODE_SETTINGS = 0x04;
	private static final int INTENT_CODE_MESSAGE = 0x05;

	// 标记标签动画对象
	private ScaleAnimation sanimation;
	// 留痕控件
	private ImageView imvHalation;
	// 标记标签进展条
	private ProgressWheel progresswhell;
	// 动画中当前显示的评分
	private double total = 0.0d;
	// 动画步进除数
	private double count = 25.0d;
	// 综合能力评分数值
	private double score = 0.0d;
	// 新手引导变量
	private int m_nGuider = 0;
	private SharedPreferences sp;
	private boolean n_first;
	// 首页面引导图片
	private ImageView m_imgView;

	/**
	 * Set by the arena callback. While false, tapping the arena tile schedules a retry instead of
	 * opening the arena.
	 */
	private boolean m_bLoadAthleticSuccess;
	/**
	 * Decides whether initViewPager shows the page dots and builds the second grid page.
	 */
	private boolean m_bActivity;
	// 每日一练数据
	private ArrayList<KnowledgePoint> m_arrDailyPoint;
	// 每日一练数据是否加载成功
	private boolean m_bLoadDailySuccess;

	private MarqueeTextView m_textViewBroadcastMsg;

	// 答题记录按钮
	private Button m_buttonRecord;

	// 信息一览
	private Button m_buttonMessage;

	/**
	 * Tips from the home text request; case 44293 builds the banner text from them.
	 */
	private ArrayList<PagehomeTips> m_arrTips;
	// 答题局
	private HomeGridViewPagerAdapter m_adapterGrid;
	// 对抗局
	private HomeGridViewPagerAdapter m_adapterSecondGrid;
	private SlidePageAdapter m_adapter;
	private ViewPager m_viewPagerExercise;
	private ArrayList<View> m_arrHomePageViews;

	private Context mContext;
	private Random m_random;
	/**
	 * Latest ability report. gotoScore hands it to the report screen once and then clears it.
	 */
	private AbilityReport abilityrep;
	/**
	 * Question bank types keyed by int; gotoRecord flattens the values in key order.
	 */
	private SparseArray<String> m_arrType;

	private TextView m_textViewPoint1;
	private TextView m_textViewPoint2;

	/** 信息数据 */
	private List<MessageInfo> m_arrList;
	private List<MessageInfo> m_arrListInto;

	// 首页面
	private ImageButton buttonConfigure;
	private Button buttonSearch;

	private ImageButton buttonConfigure1;

	/**
	 * Created once in initPopWindow and reused each time the search button is tapped.
	 */
	private PopupWindow m_popWindow;
	private View m_saoyisao;
	private View m_search;
	private View m_setting;
	private View m_wangxiao;
	private View popView;

	private AdvertiseInfo advertiseInfo;
	private RelativeLayout rl_home_advertise;
	private ImageView iv_advertise_off;
	private ImageView iv_advertise_bg;

	// 异步加载图片
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepage);
		// 友盟统计
		setUmengStatistic(getClass().getSimpleName());

		// ShareSDK starts here and stops in onDestroy, so the two calls stay paired over the
		// activity's life.
		ShareSDK.initSDK(this);

		// One option set for every advert image load. The loading placeholder also covers empty or
		// failed URLs, and RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_bg)
				.showImageForEmptyUri(R.drawable.loading_bg)
				.showImageOnFail(R.drawable.loading_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		this.mContext = this;

		this.m_bLoadDailySuccess = false;
		this.m_bLoadAthleticSuccess = false;
		this.m_bActivity = false;

		sp = getSharedPreferences("WWWW", MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean("W", true);
		editor.commit();
		n_first = sp.getBoolean("W", true);

		// The receiver registered here is unregistered in onDestroy; moving this call would break
		// that pairing.
		registerMessageReceiver();

		// Must run before the title bar code below, because initMainActivityDate uses the marquee
		// view that this call looks up.
		initLayoutParams();

		/**
		 * 标题栏
		 */
		initTitleBar(R.string.solnevik_title, "configure",
				"search");

		// The rest of setup, including the first data load, runs only when both title bar buttons
		// exist in the layout.
		this.buttonConfigure1 = (ImageButton) findViewById(R.id.button_TitleBar_Back);
		this.buttonSearch = (Button) findViewById(R.id.button_TitleBar_Operation);
		if (buttonConfigure1 != null) {
			/* title bar 资源值 */
			initTitleBar(R.string.solnevik_title, null,
					"search");
			// 弹出框
			initPopWindow();

			this.buttonConfigure1 = (ImageButton) findViewById(R.id.button_TitleBar_Back);
			if (buttonConfigure1 != null) {
				buttonConfigure1
						.setBackgroundResource(R.drawable.select_setting_home);
			}
			buttonConfigure1.setOnClickListener(this);

			if (this.buttonSearch != null) {
				Button buttonSearch = (Button) findViewById(R.id.button_TitleBar_Operation);
				if (buttonSearch != null) {
					buttonSearch
							.setBackgroundResource(R.drawable.select_title_search);
				}
				buttonSearch.setOnClickListener(this);

				// Puts fixed text in the marquee until case 44293 replaces it with the server's
				// tips.
				initMainActivityDate("\u4e0d\u4f1a\u7b54\u9898\uff1f \u4f60\u9700\u8981\u52a0\u5f3a\u77e5\u8bc6\u70b9\u8bad\u7ec3");

				// getFirstHome is true while the first-run guide is still showing. In that case
				// loading waits until the guide image is tapped, and onClick then makes the same
				// calls.
				if (!FirstLogin.getInstance(getApplicationContext())
						.getFirstHome()) {
					/**
					 * 初始化数据 加载请求
					 */
					initGetData();

					/** 通知信息 */
					Intent intent = getIntent();
					showNotice(intent);
				}
			}
		}

		// The advert request runs whether or not the guide is showing, so the banner can appear on
		// first launch too.
		initAdvertise();
	}

	/**
	 * The request result returns through callbackAdvertisement, which posts 54017 to hide the
	 * banner or 54018 to show it with the fetched image.
	 */
	private void initAdvertise() {
		this.rl_home_advertise = (RelativeLayout) findViewById(R.id.rl_home_advertise);
		this.iv_advertise_off = (ImageView) findViewById(R.id.iv_advertise_off);
		this.iv_advertise_bg = (ImageView) findViewById(R.id.iv_advertise_bg);

		rl_home_advertise.setOnClickListener(this);
		iv_advertise_off.setOnClickListener(this);

		NetTaskManagement.getInstance(getApplicationContext()).AdvertistmentGetData(callbackAdvertisement);
	}

	/**
	 * Inflates the search menu popup once, then connects its three entries to onClick, which
	 * closes the popup after handling any of them.
	 */
	private void initPopWindow() {
		if (m_popWindow == null) {
			getLayoutInflater();
			popView = LayoutInflater.from(mContext).inflate(
					R.layout.pop_home_menu, null);
			m_popWindow = new PopupWindow(popView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}

		// 获取焦点
		m_popWindow.setFocusable(true);
		// 设置允许在外点击消失
		m_popWindow.setOutsideTouchable(true);

		// 为了能点击背景关闭窗口,setBackgroundDrawable
		ColorDrawable cd = new ColorDrawable(0x0);
		m_popWindow.setBackgroundDrawable(cd);

		m_saoyisao = (LinearLayout) popView.findViewById(R.id.net_sao_btn);
		m_search = (LinearLayout) popView.findViewById(R.id.net_search_btn);
		m_setting = (LinearLayout) popView.findViewById(R.id.net_set_btn);
		m_saoyisao.setOnClickListener(this);
		m_search.setOnClickListener(this);
		m_setting.setOnClickListener(this);
		// 设置popWindow消失监听
		m_popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	/**
	 * Shows the popup under the given view, moved 31 pixels up. m_popWindow must already exist, so
	 * initPopWindow has to run first.
	 */
	private void showPopWindow(int parentId) {

		View parent = findViewById(parentId);
		m_popWindow.showAsDropDown(parent, 0, -31);
		m_popWindow.update();

	}

	/** 展示通知信息 */
	private void showNotice(Intent intent) {
		/** 接收intent取得通知信息 */
		String url = intent.getStringExtra("notice");
		// The dialog opens only when Utility.isAvailable accepts the "notice" extra, so a plain
		// launch intent shows nothing.
		if (Utility.isAvailable(url)) {
			DialogWithCommixture dialogCompositeView = new DialogWithCommixture(
					this, url);

			dialogCompositeView.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is consumed here. Any other key returns false and is reported as
		// unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// 对话框
			setTheme(R.style.DefaultLightTheme);
			SimpleDialogFragment
					.createBuilder(
							HomepageActivity.this,
							HomepageActivity.this.getSupportFragmentManager())
					.setTitle(R.string.solnevik_dailytraining_hint)
					.setMessage("\u662f\u5426\u8981\u9000\u51fa\uff1f")
					.setNegativeButtonText("\u786e\u5b9a")
					.setNeutralButtonText("\u9690\u85cf")
					.setPositiveButtonText("\u53d6\u6d88")
					.setOnNeutralButtonListenter(new ISimpleListener() {
						@Override
						public void onClickListener() {
							// Resolves the activity that handles the home category and starts it
							// as a launcher entry in a new task, which puts this app in the
							// background without closing it. A missing or forbidden target is
							// caught and ignored.
							PackageManager pm = getPackageManager();
							ResolveInfo homeInfo = pm
									.resolveActivity(
											new Intent(
													Intent.ACTION_MAIN)
													.addCategory(Intent.CATEGORY_HOME),
											0);
							ActivityInfo ai = homeInfo.activityInfo;
							Intent startIntent = new Intent(
									Intent.ACTION_MAIN);
							startIntent
									.addCategory(Intent.CATEGORY_LAUNCHER);
							startIntent
									.setComponent(new ComponentName(
											ai.packageName,
											ai.name));
							startIntent
									.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							try {
								startActivity(startIntent);
							} catch (ActivityNotFoundException e) {

							} catch (SecurityException e) {

							}
						}
					})
					.setOnNegativeButtonListenter(new ISimpleListener() {
						@Override
						public void onClickListener() {
							// Sends the user to the home screen, then kills the whole process
							// rather than only this activity.
							Intent intent = new Intent(
									Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							android.os.Process
									.killProcess(android.os.Process
											.myPid()); // 结束进程
						}
					}).setOnPositiveButtonListenter(null).show();

			n_first = true;
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean("W", n_first);
			editor.commit();
			return true;
		} else
			return false;
	}

	// 保留几位小数
	public double round(double value, int scale) {
		// new BigDecimal(double) keeps the exact binary value, so halves that binary can't store
		// exactly may round down. round(6.25, 1) gives 6.3, but round(2.675, 2) gives 2.67 because
		// 2.675 is stored slightly below that value.
		BigDecimal bigDecimal = new BigDecimal(value);
		bigDecimal = bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
		double roundValue = bigDecimal.doubleValue();
		return roundValue;
	};

	/**
	 * 请求数据
	 */
	private void initGetData() {
		// 首页提示信息与题库类型
		NetTaskManagement.getInstance(getApplicationContext()).homepagerContext(callbackheaderMsg);
		// Both requests report back through callbacks. The tips request posts 44293 for the
		// banner. This types request posts 44294, which makes the record button clickable.
		NetTaskManagement.getInstance(getApplicationContext()).QuestionHistoryType(callbackHistoryType);
	}

	/**
	 * onResume加载数据
	 */
	private void initonResume() {

		// 读取最近的消息id（请求时未使用）
		NSConfig.getInstance(this).configGet("LATEST_MESSAGE_ID");

		String last_msgid = "";

		// 请求获取消息
		NetTaskManagement.getInstance(getApplicationContext()).MainMessage(callbackMessage, "", last_msgid);

		/**
		 * 综合评分
		 */
		NetTaskManagement.getInstance(getApplicationContext()).AbilityAssessReport(callbackAbilitySummarize);

		/**
		 * 每日一练
		 */
		NetTaskManagement.getInstance(getApplicationContext()).DailyTrainingGetData(callbackGetRootDailyTraining);

		/**
		 * 竞技场次
		 */
		NetTaskManagement.getInstance(getApplicationContext()).AthleticExerciseData(callbackAthleticExercise);
	}

	/**
	 * 初始化布局控件
	 */
	private void initLayoutParams() {
		initAdaptation();

		// 信息区域
		this.m_textViewBroadcastMsg = (MarqueeTextView) findViewById(R.id.textView_Homepage_BroadcastMessage);

		// 答题记录按钮
		this.m_buttonRecord = (Button) findViewById(R.id.button_Homepage_Record);
		if (this.m_buttonRecord != null){
			// The record button stays unclickable and has no listener until case 44294 runs after
			// the type request ends.
			this.m_buttonRecord.setClickable(false);
		}

		this.m_buttonMessage = (Button) findViewById(R.id.button_Homepage_Message);
		if (this.m_buttonMessage != null) {
			this.m_buttonMessage.setOnClickListener(this);
		}

		// 新手指导
		this.m_imgView = (ImageView) findViewById(R.id.imgView);
		// On first use the guide image covers the screen and m_nGuider becomes 1. onClick requires
		// that value before it dismisses the guide.
		if (FirstLogin.getInstance(getApplicationContext()).getFirstHome()) {
			m_imgView.setOnClickListener(this);
			m_imgView.setVisibility(View.VISIBLE);
			m_nGuider = 1;
		} else {
			m_imgView.setVisibility(View.GONE);
			copyStyle();
		}
		initViewPager();
	}

	/**
	 * 动画
	 */
	private void animation() {
		/**
		 * ScaleAnimation(float fromX, float toX, float fromY, float toY, int
		 * pivotXType, float pivotXValue, int pivotYType, float pivotYValue)
		 */
		sanimation = new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
				Animation.RELATIVE_TO_SELF, (float) 0.5,
				Animation.RELATIVE_TO_SELF, (float) 0.5);

		// Each run lasts 1.5 s. REVERSE with 7 repeats gives 8 runs and 12 s in total, alternating
		// grow and shrink, so the last run ends at normal size.
		sanimation.setDuration(1500);
		sanimation.setRepeatCount(7);
		sanimation.setFillAfter(false);
		sanimation.setRepeatMode(Animation.REVERSE);
		imvHalation.startAnimation(sanimation);
	}

	/**
	 * 适配
	 */
	private void initAdaptation() {
		// The wheel starts disabled, full, with empty text and the default background; case 44289
		// enables it once any score result arrives.
		this.progresswhell = (ProgressWheel) findViewById(R.id.progressBarTwo);
		if (this.progresswhell != null) {
			this.progresswhell.setEnabled(false);
			this.progresswhell
					.setBackgroundResource(R.drawable.home_compreheuncount_default);
			this.progresswhell.setProgress(360);
			this.progresswhell.setBarLength(360);
			this.progresswhell.setText("");
			this.progresswhell.setOnClickListener(this);
		}

		// 评分圆圈
		this.imvHalation = (ImageView) findViewById(R.id.imv_halation);
		RelativeLayout.LayoutParams halation;
		halation = (RelativeLayout.LayoutParams) this.imvHalation
				.getLayoutParams();
		// Halo and dial sizes scale with SolneVikBaseApplication.heightScale. At a scale of 1.5
		// the halo becomes 429 px square and the dial 432 px.
		halation.width = (int) (286 * SolneVikBaseApplication.heightScale);
		halation.height = (int) (286 * SolneVikBaseApplication.heightScale);
		this.imvHalation.setLayoutParams(halation);

		// 评分控件
		RelativeLayout.LayoutParams progressParams;
		progressParams = (RelativeLayout.LayoutParams) this.progresswhell
				.getLayoutParams();
		progressParams.width = (int) (288 * SolneVikBaseApplication.heightScale);
		progressParams.height = (int) (288 * SolneVikBaseApplication.heightScale);
		this.progresswhell.setLayoutParams(progressParams);

		// 新消息按钮
		Button message = (Button) findViewById(R.id.button_Homepage_Message);
		RelativeLayout.LayoutParams messParams;
		messParams = (RelativeLayout.LayoutParams) message.getLayoutParams();
		messParams.width = (int) (48 * SolneVikBaseApplication.heightScale);
		// Keeps the icon's 48:42 shape after scaling. At scale 1.5 the width is 72 and the height
		// is 72 * 42 / 48 = 63; the record button below gets 72 * 44 / 48 = 66. The int cast comes
		// before the multiply.
		messParams.height = (int) (48 * SolneVikBaseApplication.heightScale) * 42 / 48;
		message.setLayoutParams(messParams);

		// 答题记录按钮
		Button Record = (Button) findViewById(R.id.button_Homepage_Record);
		RelativeLayout.LayoutParams RecordParams;
		RecordParams = (RelativeLayout.LayoutParams) Record.getLayoutParams();
		RecordParams.width = (int) (48 * SolneVikBaseApplication.heightScale);
		RecordParams.height = (int) (48 * SolneVikBaseApplication.heightScale) * 44 / 48;
		Record.setLayoutParams(RecordParams);
	}

	/**
	 * 首页面信息展示
	 */
	private void initMainActivityDate(String text) {
		m_textViewBroadcastMsg.setText(text);
		m_textViewBroadcastMsg.initAfterSetText(getWindowManager(), getResources().getColor(R.color.new_default_tv));
		m_textViewBroadcastMsg.startScroll();
		m_textViewBroadcastMsg.setEnabled(false);
		// An alpha of 100 out of 255 leaves the banner background about 39 percent opaque.
		m_textViewBroadcastMsg.getBackground().setAlpha(100);
	}

	/**
	 * 评分动画
	 */
	private void initNumAnim() {
		// A new LoopRunnable starts only when total is 0. A call made while an animation is
		// running resets the wheel's count but adds no second loop.
		progresswhell.resetCount();

		if (total == 0.0) {
			this.progresswhell.post(new LoopRunnable());
		}
	}

	/**
	 * 点列示初始化
	 */
	private void initViewPager() {
		// 翻页view
		this.m_viewPagerExercise = (ViewPager) findViewById(R.id.viewPager_Homepage);

		LayoutInflater m_inflater = getLayoutInflater();

		LinearLayout layoutPoint = (LinearLayout) this
				.findViewById(R.id.layout_point);
		if (layoutPoint != null) {
			// The dots are shown and looked up only when the second grid page is built below.
			if (this.m_bActivity) {
				layoutPoint.setVisibility(View.VISIBLE);
				this.m_textViewPoint1 = (TextView) findViewById(R.id.textView_Homepage_Point1);
				this.m_textViewPoint2 = (TextView) findViewById(R.id.textView_Homepage_Point2);
			} else {
				layoutPoint.setVisibility(View.GONE);
			}
		}

		// 答题局和对抗局
		this.m_arrHomePageViews = new ArrayList<View>();
		View viewHomePagerFirst = m_inflater.inflate(
				R.layout.viewpager_home_gridview, null);
		this.m_arrHomePageViews.add(viewHomePagerFirst);

		// 答题局资源
		int[] imgRes = new int[] { R.drawable.select_home_datily,
				R.drawable.select_home_point,
				R.drawable.select_home_competitive, R.drawable.select_home_mock,
				R.drawable.select_home_predict, R.drawable.select_home_activity };

		// Labels pair by index with imgRes. Index 0 is daily practice and index 2 is the arena,
		// the two tiles that stay disabled until their data loads.
		String[] strRes = new String[] {
				ConstValue.TRAINING_STATUS_DAILY_CHS,
				ConstValue.TRAINING_STATUS_POINT_CHS,
				ConstValue.TRAINING_STATUS_ATHLETIC_CHS,
				ConstValue.TRAINING_STATUS_REALQUESTION_CHS,
				ConstValue.TRAINING_STATUS_FORECAST_CHS,
				ConstValue.TRAINING_STATUS_ACTIVITYCENTER_CHS };

		this.m_adapterGrid = new HomeGridViewPagerAdapter(
				getApplicationContext(), imgRes, strRes, m_handlerPostExecute);

		GridView gridViewHomePager = (GridView) viewHomePagerFirst
				.findViewById(R.id.gridView_home_mess);
		// Enabled again by cases 44295 and 44296 once the daily and arena callbacks finish.
		this.m_adapterGrid.setClicable(0, false);
		this.m_adapterGrid.setClicable(2, false);
		gridViewHomePager.setAdapter(this.m_adapterGrid);

		if (this.m_bActivity) {
			// 对抗局资源
			View viewHomePagerSecond = m_inflater.inflate(
					R.layout.viewpager_home_gridview, null);
			this.m_arrHomePageViews.add(viewHomePagerSecond);

			int[] imgResSecond = new int[] { R.drawable.home_expected_default,
					R.drawable.home_expected_default,
					R.drawable.home_expected_default,
					R.drawable.home_expected_default,
					R.drawable.home_expected_default,
					R.drawable.home_expected_default };

			String[] strResSecond = new String[] {
					ConstValue.TRAINING_STATUS_SUPERLEAGUE,
					ConstValue.TRAINING_STATUS_UNKNOWN_CHS,
					ConstValue.TRAINING_STATUS_UNKNOWN_CHS,
					ConstValue.TRAINING_STATUS_UNKNOWN_CHS,
					ConstValue.TRAINING_STATUS_UNKNOWN_CHS,
					ConstValue.TRAINING_STATUS_UNKNOWN_CHS };

			this.m_adapterSecondGrid = new HomeGridViewPagerAdapter(
					getApplicationContext(), imgResSecond, strResSecond,
					m_handlerPostExecute, 3);

			GridView gridViewHomePagerSecond = (GridView) viewHomePagerSecond
					.findViewById(R.id.gridView_home_mess);
			this.m_adapterSecondGrid.setClicable(1, false);
			this.m_adapterSecondGrid.setClicable(2, false);
			gridViewHomePagerSecond.setAdapter(this.m_adapterSecondGrid);
		}

		// 翻页适配器
		this.m_adapter = new SlidePageAdapter(this, m_arrHomePageViews);
		if (m_viewPagerExercise != null) {
			this.m_viewPagerExercise.setAdapter(m_adapter);
			this.m_viewPagerExercise
					.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						public void onPageSelected(int arg0) {
						}

						public void onPageScrolled(int arg0, float arg1,
								int arg2) {
						}

						public void onPageScrollStateChanged(int arg0) {
							// The dots swap only when a swipe starts settling, based on the page
							// the pager already reports as current.
							if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
								if (m_viewPagerExercise.getCurrentItem() == 0) {
									m_textViewPoint1
											.setBackgroundResource(R.drawable.homepage_point_currentpage);
									m_textViewPoint2
											.setBackgroundResource(R.drawable.homepage_point_nextpage);
								} else {
									m_textViewPoint2
											.setBackgroundResource(R.drawable.homepage_point_currentpage);
									m_textViewPoint1
											.setBackgroundResource(R.drawable.homepage_point_nextpage);
								}
							}
						}
					});
		}
	}

	private void gotoScore() {
		if (NetWorkHelper.isNetworkAvailable(this)) {
			// The report is passed once and then cleared. Later taps show a service error until
			// the next onResume score request fills it again.
			if (this.abilityrep != null) {
				Intent intent = new Intent(this, ReportActivity.class);
				intent.putExtra("reportvalues",
						this.abilityrep);
				startActivity(intent);

				this.abilityrep = null;

				UmengTools.onEvent(this, "assess");
			} else {
				CommonMethod.toastServiceErr(this);
			}
		} else {
			CommonMethod.networkingErr(this);
		}
	}

	private void gotoRecord() {
		Intent intent = new Intent(this, AnswerRecordActivity.class);

		// Types go out as a String array in the SparseArray's ascending key order: {3:"A", 1:"B"}
		// becomes ["B", "A"]. With no types, the extra is left out.
		if (m_arrType != null && m_arrType.size() > 0) {
			String[] arrType = new String[m_arrType.size()];
			for (int i = 0; i < m_arrType.size(); i++) {
				arrType[i] = m_arrType.get(m_arrType.keyAt(i));
			}

			Bundle bundle = new Bundle();
			bundle.putStringArray("type", arrType);
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	/** 每日一练 */
	private void gotoDaily() {
		Intent intent;
		// Without loaded daily data, the first-use daily settings are reset and the settings
		// screen opens. Otherwise the loaded points are sent along under "point".
		if (this.m_bLoadDailySuccess == false) {
			FirstLogin.getInstance(getApplicationContext())
					.resetFirstDailySettings();
			intent = new Intent(this, DailyTrainingSettingsActivity.class);
		} else {
			intent = new Intent(this, DailyTrainingActivity.class);

			if (this.m_arrDailyPoint != null) {
				Bundle extras = new Bundle();

				extras.putParcelableArrayList("point",
						this.m_arrDailyPoint);

				intent.putExtras(extras);
			}
		}
		startActivity(intent);
	}

	/**
	 * 预测练习
	 */
	private void gotoPredictedExcercise() {
		Intent intent = new Intent(this, PredictedExerciseActivity.class);
		startActivity(intent);
	}

	/**
	 * 知识点强化训练
	 */
	private void gotoKnowledgeStrengthen() {

		Intent intent = new Intent(this, KnowledgeStrengthenActivity.class);
		startActivity(intent);

	}

	private void gotoRealList() {
		Intent intent = new Intent(this, MockListActivity.class);
		startActivity(intent);
	}

	private void gotoZhibo() {
		Intent intent = new Intent(this, CourseCenterActivity.class);
		startActivity(intent);
	}

	private void gotoEstScoreList() {
		Intent intent = new Intent(this, ActivityListActivity.class);
		startActivity(intent);
	}

	/**
	 * 竞技场次
	 */
	private void gotoAthleticExercise() {
		// If arena data hasn't loaded, a toast appears and the same request is sent again after
		// 500 ms, instead of opening the arena.
		if (this.m_bLoadAthleticSuccess == true) {
			Intent intent = new Intent(this, AthleticExerciseActivity.class);
			startActivity(intent);
		} else {
			m_handlerPostExecute.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 重新请求竞技场数据
					NetTaskManagement.getInstance(getApplicationContext())
							.AthleticExerciseData(callbackAthleticExercise);
				}
			}, 500);
			Toast.makeText(
					getApplicationContext(),
					"\u7ade\u6280\u573a\u7e41\u5fd9\uff0c\u8bf7\u7a0d\u5019",
					Toast.LENGTH_SHORT).show();
		}
	}

	// 数据
	private void get_ResultData(Object result) {
		// Anything other than a GeneralExamResult with both parts present goes to gotoWaitingPage,
		// which opens the same result screen with no extras.
		if (result == null || !(result instanceof GeneralExamResult)
				|| ((GeneralExamResult) result).getAthleticResult() == null
				|| ((GeneralExamResult) result).getCommonResult() == null) {
			gotoWaitingPage();
			return;
		}
		// The unfinished arena paper id recorded by callbackAthleticExercise is cleared only once
		// a complete result arrives.
		ContestRecord.getInstance(getApplicationContext()).clearUnFinishedPaperID();
		Intent intent = new Intent(this, AthleticResultActivity.class);
		intent.putExtra(
				"basicinfo",
				((GeneralExamResult) result).getCommonResult().getBasic());

		intent.putParcelableArrayListExtra(
				"pointsraise",
				((GeneralExamResult) result).getCommonResult()
						.getPointsPromote());

		intent.putParcelableArrayListExtra(
				"pointssummary",
				((GeneralExamResult) result).getCommonResult()
						.getPointsSummary());

		intent.putParcelableArrayListExtra("answers",
				((GeneralExamResult) result).getCommonResult().getSheet());

		intent.putExtra("athleticresult",
				((GeneralExamResult) result).getAthleticResult());

		intent.putExtra("paperid",
				((GeneralExamResult) result).getPaperID());

		if (m_prodialog != null) {
			m_prodialog.dismiss();
		}
		m_prodialog = null;

		startActivity(intent);
	}

	private void gotoWaitingPage() {
		Intent intent = new Intent(this, AthleticResultActivity.class);

		if (m_prodialog != null) {
			m_prodialog.dismiss();
		}
		m_prodialog = null;

		startActivity(intent);
	}

	private void gotoMessageUI() {
		Intent intent = new Intent(this, MessageActivity.class);
		startActivityForResult(intent, INTENT_CODE_MESSAGE);
	}

	@Override
	public void onClick(View v) {
		// Taps that Utility.isFastDoubleClick flags are ignored entirely.
		if (!Utility.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.rl_home_advertise:
				if (NetWorkHelper.isNetworkAvailable(this)) {
					gotoAdvertise();
				} else {
					CommonMethod.networkingErr(this);
				}
				break;

			case R.id.iv_advertise_off:
				// Only hides the banner; nothing here stores that it was dismissed.
				rl_home_advertise.setVisibility(View.GONE);

				break;
			case R.id.progressBarTwo: {
				gotoScore();
				break;
			}
			case R.id.button_Homepage_Record: {
				if (NetWorkHelper.isNetworkAvailable(this)) {
					gotoRecord();
				} else {
					CommonMethod.networkingErr(this);
				}
				break;
			}
			case R.id.button_Homepage_Message: {
				if (NetWorkHelper.isNetworkAvailable(this)) {
					gotoMessageUI();
				} else {
					CommonMethod.networkingErr(this);
				}
				break;
			}
			case R.id.imgView:
				// Dismissing the guide marks first use as done, then makes every load that
				// onCreate and onResume skipped while the guide was up.
				if (m_nGuider == 1) {
					m_nGuider = 0;
					m_imgView.setVisibility(View.GONE);
					FirstLogin.getInstance(getApplicationContext())
							.setFirstHome();
					/**
					 * 请求数据 onResume更新
					 */
					initGetData();
					initonResume();

					/** 通知信息 */
					Intent intent = getIntent();
					showNotice(intent);

					copyStyle();
				}
				break;
			// 搜索模式
			case R.id.net_search_btn:
				if (NetWorkHelper.isNetworkAvailable(this)) {
					gotoSearch();
					UmengTools.onEvent(this, "Search");
				} else {
					CommonMethod.networkingErr(this);
				}
				// Each popup entry closes the popup whether or not the network check passed.
				m_popWindow.dismiss();
				break;
			case R.id.net_sao_btn:
				if (NetWorkHelper.isNetworkAvailable(this)) {
					gotoSaoYiSao();
					UmengTools.onEvent(this, "Search");
				} else {
					CommonMethod.networkingErr(this);
				}
				m_popWindow.dismiss();
				break;
			case R.id.net_set_btn:
				gotoSetiing();
				m_popWindow.dismiss();
				break;
			// The left title button and the popup's settings entry both open settings for a
			// result, so either path can close this screen through result code 4.
			case R.id.button_TitleBar_Back: {
				gotoSetiing();
				break;
			}
			case R.id.button_TitleBar_Operation: {
				if (NetWorkHelper.isNetworkAvailable(this)) {
					// The popup opens only when the network is available.
					showPopWindow(R.id.button_TitleBar_Operation);
					UmengTools.onEvent(this, "Search");
				} else {
					CommonMethod.networkingErr(this);
				}
				break;
			}
			default:
				break;
			}
		}
	}

	private void gotoAdvertise() {
		Intent advertiseIntent = new Intent(this, AdvertiseActivity.class);
		advertiseIntent.putExtra("advertiseInfo", advertiseInfo);
		startActivity(advertiseIntent);
	}

	/**
	 * 扫一扫
	 */
	private void gotoSaoYiSao() {
		Intent intent = new Intent(this, ScanActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到设置界面
	 */
	private void gotoSetiing() {
		// 新建intent
		Intent intentSetting = new Intent(this, HomeSettingActivity.class);
		// 启动activity
		startActivityForResult(intentSetting, INTENT_CODE_SETTINGS);
	}

	/**
	 * 跳转搜索界面
	 */
	private void gotoSearch() {
		Intent intentSearch = new Intent(this, SearchActivity.class);
		startActivity(intentSearch);
	}

	/**
	 * 信息更新到数据库
	 */
	private void todoDb(List<MessageInfo> m_arrList) {
		// A null or empty list skips the insert and keeps the stored id, but the unread check and
		// the icon refresh below still run. The stored id is the last element's msgid.
		if (m_arrList != null && m_arrList.size() > 0) {
			// 更新到数据库
			NSDBService.getInstance(this).messageInsert(m_arrList);

			// 更新最近消息id
			NSConfig.getInstance(this).configSet(
					"LATEST_MESSAGE_ID",
					Long.toString(m_arrList.get(m_arrList.size() - 1).getMsgid()));
		}

		// 判断有没有新消息
		m_arrListInto = NSDBService.getInstance(this).messageGetListNoRead(100,
				0);

		Message msg = new Message();
		// Case 44290 reads m_arrListInto, so the assignment above must come before this message is
		// sent.
		msg.what = 44290;
		msg.obj = null;
		m_handlerPostExecute.sendMessage(msg);
	}

	/**
	 * startActivityForResult启动页面返回值
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case INTENT_CODE_SETTINGS:
			// Result code 4 from settings closes the home screen as well.
			if (resultCode == 4) {
				finish();
			}
			break;
		case INTENT_CODE_MESSAGE: {
			// A missing count reads as -1 and, like 0, shows the plain icon. Any positive count
			// shows the new-message icon.
			int msgnum = intent.getIntExtra("msgnum", -1);
			if (msgnum > 0) {
				if (m_buttonMessage != null) {
					m_buttonMessage
							.setBackgroundResource(R.drawable.select_home_msg_new);
				}
			} else {
				if (m_buttonMessage != null) {
					m_buttonMessage
							.setBackgroundResource(R.drawable.select_home_msg);
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * True between onResume and onPause, and readable anywhere through the class.
	 */
	public static boolean isForeground = false;

	@Override
	protected void onResume() {
		isForeground = true;
		JPushInterface.onResume(this);
		super.onResume();

		// Stops any halo pulse left from before; the next score result starts it again through
		// case 44292.
		if (this.sanimation != null) {
			this.sanimation.reset();
			this.sanimation.cancel();
		}

		// Nothing loads while the guide is up. Dismissing the guide calls initonResume directly.
		if (!FirstLogin.getInstance(getApplicationContext()).getFirstHome()) {
			this.initonResume();
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerMessageReceiver in onCreate, so the receiver is removed once when the
		// activity is destroyed.
		unregisterReceiver(mMessageReceiver);
		ShareSDK.stopSDK(this);
		if (this.sanimation != null) {
			this.sanimation.cancel();
		}
		this.sanimation = null;
		// Clears the drawable callbacks, images and backgrounds of the guide and halation views.
		this.releaseImageViews();
	}

	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";

	private MessageReceiver mMessageReceiver;

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority matters only for ordered broadcasts, where it places this receiver ahead of
		// lower-priority ones for the action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				showMsg.append("message : " + messge + "\n");
				if (!TextUtils.isEmpty(extras)) {
					showMsg.append("extras : " + extras + "\n");
				}
			}
		}
	}

	private void copyStyle() {
	}

	/**
	 * One animation tick. It queues a step (44291) and then, based on total before that step is
	 * applied, either queues itself again or queues the finish (44292). Both use the main thread's
	 * queue, so each step lands before the next check, and one last step runs before 44292. Each
	 * step closes 1/25 of the gap, so for a score of 80 round(total, 3) reaches 80 after about 294
	 * steps.
	 */
	class LoopRunnable implements Runnable {

		@Override
		public void run() {
			// Ends the loop once total passes 99.999. For a score of 100 this happens when the gap
			// falls below 0.001, before rounding to three places would catch it.
			if (total <= 99.999) {
				m_handlerPostExecute.sendEmptyMessage(44291);
				if (round(total, 3) < score) {
					progresswhell.post(this);
				} else if (round(total, 3) >= score) {
					m_handlerPostExecute.sendEmptyMessage(44292);
				}
			} else {
				m_handlerPostExecute
						.sendEmptyMessage(44292);
			}
		}
	}

	/**
	 * If the last animation finished (progress 360), total and progress are reset so the count
	 * starts again from zero. Otherwise total is left as it is and initNumAnim decides whether a
	 * loop starts.
	 */
	class NumAnim implements Runnable {
		@Override
		public void run() {
			if (progress == 360) {
				total = 0;
				progress = 1;
			}
			initNumAnim();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler m_handlerPostExecute = new Handler() {
		public void handleMessage(Message msg) {
			// Activity已结束时不再处理
			if (isFinishing()) {
				return;
			}

			switch (msg.what) {
			// 首页提示信息
			case 44293: {
				// Builds one line from as many random picks as there are tips, so picks may
				// repeat. After the pick at position i it adds four spaces per character of the
				// i-th tip's title, not the picked one. With titles "ab" and "xyz": a pick, 8
				// spaces, a pick, 12 spaces.
				if (m_arrTips != null) {
					m_random = new Random();
					if (m_arrTips.size() > 0) {
						String str = "";
						for (int i = 0; i < m_arrTips.size(); i++) {
							str += m_arrTips
									.get(m_random.nextInt(m_arrTips.size()))
									.getTitle().toString();
							for (int j = 0; j < m_arrTips.get(i).getTitle()
									.length(); j++) {
								str += "    ";
							}
						}
						initMainActivityDate(str);
					}
				}
				break;
			}
			// 评分动画步进
			case 44291: {
				// Each step moves total 1/count of the way to score: for score 80, total goes from
				// 0 to 3.2, then to 6.272. progress turns the one-decimal total into degrees:
				// (int)(360 / 80 * 3.2) = 14, then (int)(4.5 * 6.3) = 28.
				total += (double) ((score - total) / count);
				progress = (int) (360 / score * round(total, 1));
				progresswhell.setText(round(total, 1) + "");
				progresswhell.setProgress(progress);
				break;
			}

			// 评分动画结束，留痕
			case 44292: {
				// Scores under 0.1 get the default look and empty text. Either way the ring ends
				// full and progress is 360, which NumAnim reads as finished.
				if (score >= 0.1) {
					progresswhell.setText(round(total, 1) + "");
					progresswhell.setProgress(360);
					progresswhell.setBarLength(360);
					progress = 360;
				} else {
					progresswhell
							.setBackgroundResource(R.drawable.home_compreheuncount_default);
					progresswhell.setProgress(360);
					progresswhell.setBarLength(360);
					progress = 360;
					progresswhell.setText("");
				}
				// The halo animation is built at the first finish and reused after that.
				if (sanimation == null) {
					animation();
				} else {
					imvHalation.startAnimation(sanimation);
				}
				break;
			}

			// 综合评分
			case 44289: {
				try {
					// msg.obj holds the synthetic score as text. Null or below 0.1 gives the
					// default unscored ring; an unparsable value does too and also removes the
					// click listener. Values above 100 are capped at 100, and only a real score
					// starts the count-up.
					if (msg.obj != null && Double.parseDouble((String) msg.obj) >= 0.1) {
						score = Double.parseDouble((String) msg.obj) > 100 ? 100.0
								: Double.parseDouble((String) msg.obj); // 分数
						if (progresswhell != null) {
							progresswhell.setBackgroundResource(R.drawable.home_comprehensivescore_default);
							progresswhell.setOnClickListener(HomepageActivity.this);
						}
						progresswhell.setText("0.0");
						m_handlerPostExecute.post(new NumAnim());
					} else {
						if (progresswhell != null) {
							progresswhell.setBackgroundResource(R.drawable.home_compreheuncount_default);
							progresswhell.setText("");
							progresswhell.setProgress(360);
							progresswhell.setBarLength(360);
							progress = 360;
						}
					}
				} catch (NumberFormatException e) {
					if (progresswhell != null) {
						progresswhell.setBackgroundResource(R.drawable.home_compreheuncount_default);
						progresswhell.setText("");
						progresswhell.setProgress(360);
						progresswhell.setBarLength(360);
						progress = 360;
						progresswhell.setOnClickListener(null);
					}
				}
				// The wheel is enabled after every score result, success or not.
				if (progresswhell != null) {
					progresswhell.setEnabled(true);
				}
				break;
			}

			case 44545: {
				// The six codes 44545 to 44550 match, in order, the six first-page tiles. This one
				// acts only while the pager shows the first page.
				if (m_viewPagerExercise.getCurrentItem() == 0) {
					if (NetWorkHelper.isNetworkAvailable(HomepageActivity.this)) {
						gotoDaily();
						UmengTools.onEvent(HomepageActivity.this, "training");
					} else {
						CommonMethod.networkingErr(HomepageActivity.this);
					}
				}
				break;
			}

			case 44547: {
				if (NetWorkHelper.isNetworkAvailable(HomepageActivity.this)) {
					gotoAthleticExercise();
					UmengTools.onEvent(HomepageActivity.this, "sports");
				} else {
					CommonMethod.networkingErr(HomepageActivity.this);
				}
				break;
			}

			case 44546: {
				if (NetWorkHelper.isNetworkAvailable(HomepageActivity.this)) {
					gotoKnowledgeStrengthen();
					UmengTools.onEvent(HomepageActivity.this, "Strengthen");
				} else {
					CommonMethod.networkingErr(HomepageActivity.this);
				}
				break;
			}

			case 44548: {
				if (NetWorkHelper.isNetworkAvailable(HomepageActivity.this)) {
					gotoRealList();
					UmengTools.onEvent(HomepageActivity.this, "RealQuestion");
				} else {
					CommonMethod.networkingErr(HomepageActivity.this);
				}
				break;
			}

			case 44549: {
				if (NetWorkHelper.isNetworkAvailable(HomepageActivity.this)) {
					gotoZhibo();
					UmengTools.onEvent(HomepageActivity.this, "Forecast");
				} else {
					CommonMethod.networkingErr(HomepageActivity.this);
				}
				break;
			}

			case 44550: {
				if (NetWorkHelper.isNetworkAvailable(HomepageActivity.this)) {
					gotoEstScoreList();
					UmengTools.onEvent(HomepageActivity.this, "EstimateScore");
				} else {
					CommonMethod.networkingErr(HomepageActivity.this);
				}
				break;
			}

			case 44290: {
				// 如果有新的消息，消息图标高亮显示
				if (m_arrListInto.size() > 0) {
					if (m_buttonMessage != null) {
						m_buttonMessage
								.setBackgroundResource(R.drawable.select_home_msg_new);
					}
				} else {
					if (m_buttonMessage != null) {
						m_buttonMessage
								.setBackgroundResource(R.drawable.select_home_msg);
					}
				}
				break;
			}
			// 每日一练入口可点击
			case 44295: {
				if (m_adapterGrid != null) {
					m_adapterGrid.setClicable(0, true);
					m_adapterGrid.notifyDataSetChanged();
				}
				break;
			}

			// 竞技场入口可点击
			case 44296: {
				if (m_adapterGrid != null) {
					m_adapterGrid.setClicable(2, true);
					m_adapterGrid.notifyDataSetChanged();
				}
				break;
			}
			case 44294: {
				if (m_buttonRecord != null) {
					m_buttonRecord.setClickable(true);
					m_buttonRecord.setOnClickListener(HomepageActivity.this);
				}
				break;
			}
			case 44303: {
				get_ResultData(msg.obj);
				break;
			}
			case 54017:{
				rl_home_advertise.setVisibility(View.GONE);
				break;
			}
			case 54018:{
				rl_home_advertise.setVisibility(View.VISIBLE);
				// callbackAdvertisement sets advertiseInfo before it posts this message, so the
				// image path here belongs to the latest result.
				imageLoader.displayImage(advertiseInfo.getImagepath(), iv_advertise_bg, options);
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * Current wheel sweep in degrees, up to 360. A value of 360 marks a finished or default ring.
	 * The starting 1 lets the first NumAnim run without a reset.
	 */
	private int progress = 1;

	private ICallBack callbackAdvertisement = new ICallBack() {
		public void setParams(Bundle paramBundle) {
		}

		public void setProgress(int paramInt) {
		}

		public void setData(Message paramMessage) {
			// A negative arg1 is handled as no advert. Otherwise the AdvertiseInfo is read from
			// the message bundle under "AdvertiseInfo".
			if (paramMessage.arg1 < 0) {
				Message msg = new Message();
				msg.what = 54017;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			} else {
				Bundle information = paramMessage.getData();
				advertiseInfo = (AdvertiseInfo) information.getSerializable("AdvertiseInfo");
				Message msg = new Message();
				msg.what = 54018;
				msg.obj = null;
				m_handlerPostExecute.sendMessage(msg);
			}
		}

		public void setError(String content) {
			Utility.logI(content);
		}

		public void setFinished(boolean isFinished) {
		}
	};

	/**
	 * 获取每日一题数据
	 */
	private ICallBack callbackGetRootDailyTraining = new ICallBack() {
		@Override
		public void setParams(Bundle arg0) {

		}

		@Override
		public void setProgress(int arg0) {
		}

		@Override
		public void setData(Message msg) {
			// Points are kept only when the payload is a list; m_bLoadDailySuccess comes from
			// setFinished, not from this check.
			if (msg.obj instanceof ArrayList<?>) {
				m_arrDailyPoint = (ArrayList<KnowledgePoint>) msg.obj;
			}
		}

		@Override
		public void setError(String arg0) {
		}

		@Override
		public void setFinished(boolean isfinish) {
			// The daily tile is enabled whether the request succeeded or not, and gotoDaily then
			// picks the screen from this flag.
			m_bLoadDailySuccess = isfinish;

			Message msg = new Message();
			msg.what = 44295;
			msg.obj = null;
			m_handlerPostExecute.sendMessage(msg);
		}
	};

	/**
	 * 竞技场次数据
	 */
	private ICallBack callbackAthleticExercise = new ICallBack() {
		@Override
		public void setParams(Bundle arg0) {

		}

		@Override
		public void setProgress(int arg0) {
		}

		@Override
		public void setData(Message msg) {
			AthleticExercise athletics = (AthleticExercise) msg.obj;
			if (athletics != null) {
				// An unfinished paper id is recorded only when the user is in a room and the id is
				// positive.
				AthleticStatistic.getInstance(getApplicationContext()).save(
						athletics.getOnlinenum(), athletics.getRoomnum(),
						athletics.getFreeroom(), athletics.getUsingroom());

				// 有未完成的竞技试卷时记录试卷id
				if (athletics.isInRoom() && athletics.getPaperID() > 0) {
					ContestRecord cont = 
							ContestRecord.getInstance(getApplicationContext());
					cont.setUnFinishedPaperID(athletics.getPaperID());
				}

				m_bLoadAthleticSuccess = true;
			} else {
				m_bLoadAthleticSuccess = false;
			}

			// 竞技场入口可点击
			m_handlerPostExecute
					.sendEmptyMessage(44296);
		}

		@Override
		public void setError(String arg0) {
			// Errors go to m_handler with code 15678723 and the text under "errorinfo"; the other
			// callbacks repeat this pattern.
			Message mssg = m_handler.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", arg0);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// A failed request still enables the arena tile, so a tap reaches the retry path in
			// gotoAthleticExercise.
			if (isover == false) {
				m_bLoadAthleticSuccess = false;

				// 竞技场入口可点击
				m_handlerPostExecute
						.sendEmptyMessage(44296);
			}
		}
	};

	/**
	 * 响应数据
	 */
	private ICallBack callbackHistory = new ICallBack() {

		private Bundle bundle;

		@Override
		public void setParams(Bundle bundle) {
			this.bundle = bundle;
		}

		@Override
		public void setProgress(int progress) {

		}

		@Override
		public void setData(Message msg) {

			Message mMessage = new Message();
			mMessage.what = 44303;
			mMessage.obj = null;

			mMessage.obj = msg.obj;

			if (mMessage.obj instanceof GeneralExamResult) {
				if (this.bundle != null) {
					long paperid = 0;
					try {
						paperid = Long.valueOf(bundle.getString("paperid"));
					} catch (NumberFormatException e) {

					}
					((GeneralExamResult) mMessage.obj).setPaperID(paperid);
				}
			}

			m_handlerPostExecute.sendMessage(mMessage);
		}

		@Override
		public void setError(String errorinfo) {
		}

		@Override
		public void setFinished(boolean isover) {
			if (isover == false) {
				Message mMessage = new Message();
				mMessage.what = 44303;
				mMessage.obj = null;
				m_handlerPostExecute.sendMessage(mMessage);
			}
		}
	};

	/**
	 * 综合评分
	 */
	private ICallBack callbackAbilitySummarize = new ICallBack() {
		@Override
		public void setParams(Bundle arg0) {
		}

		@Override
		public void setProgress(int arg0) {

		}

		@Override
		public void setData(Message msg) {
			// The whole report is kept for gotoScore; only its synthetic score is sent on to start
			// the animation.
			abilityrep = (AbilityReport) msg.obj;
			Message mMessage = new Message();
			mMessage.obj = abilityrep.getSynthetic();
			mMessage.what = 44289;
			m_handlerPostExecute.sendMessage(mMessage);
		}

		@Override
		public void setError(String errorinfo) {
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", errorinfo);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// On failure the summary URL goes to NetDatedManagement.trigger, and 44289 is sent
			// without a score, which gives the default ring.
			if (isover == false) {
				// 请求失败
				NetDatedManagement.trigger(URLConfigure.URL_ABILITYREPORT_SUMMARISE);

				Message mMessage = new Message();
				mMessage.what = 44289;
				m_handlerPostExecute.sendMessage(mMessage);
			}
		}
	};

	/**
	 * 消息
	 */
	private ICallBack callbackMessage = new ICallBack() {
		@Override
		public void setParams(Bundle arg0) {
		}

		@Override
		public void setProgress(int arg0) {

		}

		@Override
		public void setData(Message msg) {
			m_arrList = (ArrayList<MessageInfo>) msg.obj;
			// 更新数据库
			todoDb(m_arrList);
		}

		@Override
		public void setError(String errorinfo) {
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", errorinfo);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {

		}
	};

	/** 首页提示信息 */
	private ICallBack callbackheaderMsg = new ICallBack() {
		@Override
		public void setParams(Bundle arg0) {
		}

		@Override
		public void setProgress(int arg0) {

		}

		@Override
		public void setData(Message msg) {
			m_arrTips = (ArrayList<PagehomeTips>) msg.obj;
		}

		@Override
		public void setError(String errorinfo) {
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", errorinfo);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// The banner update is posted even when the tips request fails; case 44293 keeps the
			// current text if m_arrTips is null or empty.
			Message msg = new Message();
			msg.what = 44293;
			m_handlerPostExecute.sendMessage(msg);
		}
	};

	/** 题库类型 */
	private ICallBack callbackHistoryType = new ICallBack() {

		@Override
		public void setParams(Bundle arg0) {
		}

		@Override
		public void setProgress(int arg0) {

		}

		@Override
		public void setData(Message msg) {
			m_arrType = (SparseArray<String>) msg.obj;
		}

		@Override
		public void setError(String errorinfo) {
			Message mssg = m_handler
					.obtainMessage(15678723);
			Bundle bundle = new Bundle();
			bundle.putString("errorinfo", errorinfo);
			mssg.setData(bundle);
			m_handler.sendMessage(mssg);
		}

		@Override
		public void setFinished(boolean isover) {
			// Enables the record button once the types request ends, whatever the outcome;
			// gotoRecord leaves out the type extra if m_arrType is still null.
			Message msg = new Message();
			msg.what = 44294;
			m_handlerPostExecute.sendMessage(msg);
		}
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void releaseImageViews() {
		this.releaseImageView(this.m_imgView);
		this.releaseImageView(this.imvHalation);
	}

	/**
	 * The view must not be null; both views passed in are found during onCreate.
	 */
	private void releaseImageView(ImageView imageView) {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			drawable.setCallback(null);
		}
		imageView.setImageDrawable(null);
		imageView.setBackgroundDrawable(null);
	}
}
