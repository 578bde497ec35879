/*
 * Shows one course's live-lesson screen: a player area with swappable video and document
 * fragments, three swipeable tabs (introduction, lesson schedule, chat) and a landscape overlay
 * with chat and a lesson menu. Startup reads course ids from the Intent and requests course
 * details. When the reply reaches videoHandler, the tabs are filled and the screen either shows a
 * poster with a start button or fetches room parameters and joins the live room through the
 * Player. Player and chat callbacks are passed to videoHandler or runOnUiThread so views change on
 * the main thread. Picking a lesson joins or rejoins a room, or hands off to VodPlayActivity and
 * finishes.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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

import com.general.basis.Utility;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;
import com.gensee.entity.UserInfo;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.ChatEditText;
import com.gensee.video.ChatResource;
import com.gensee.video.GridViewAvatarAdapter;
import com.gensee.video.OnChatAdapter;
import com.gensee.video.PublicChatManager;
import com.gensee.video.PublicChatMessage;
import com.gensee.video.UserListAdapter;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.adapter.HpImageAdapter;
import com.solnevik.main.ui.ztk_zhibo.adapter.LiveHpHdAdapter;
import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadListActivity;
import com.solnevik.lessonvideo.OrientationSensorListener;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is the listener for player events, view clicks, emoticon picks in both
 * orientations, chat-send results and the fragment-facing callbacks such as changeClick,
 * backClick, changeScreen, changeShow and showMlList. Many methods below are therefore entry
 * points called by those components rather than by this class itself.
 */
public class LiveVideoActivity extends FragmentActivity implements OnPlayListener, View.OnClickListener, GridViewAvatarAdapter.SelectAvatarInterface, OnVideoClickListener, OnTaskRet, HpImageAdapter.HpSelectAvatarInterface {
    private static final String TAG = "LiveVideoActivity";
    public static ImageView imgView;
    private VideoAdapter videoAdapter;
    private TextView textview_introduce;
    private TextView textview_schedule;
    private TextView textview_interactive;
    private ImageView imageview_line;
    private ImageView image_live_back;
    private ImageView stopveidoplay;//缓存录播视频的按钮
    private RelativeLayout rl_start_play_live;//开始的按钮布局
    private TextView textview_title;//课件标题
    private ViewPager viewpager_live_video;
    private InputMethodManager manager;
    private View introduceView;
    private View scheduleView;
    private View interactiveView;
    private UserListAdapter mChatAdapter;
    private ListView mContextListView;
    private ChatEditText mChatEditText;
    private Player mPlayer;
    private String chatText;
    private String richText;
    private OnChatAdapter mOnChatAdapter;
    /**
     * Pages of the ViewPager in tab order: introduction, schedule, chat. The list size also
     * divides the screen width in getLineWidth and the scroll offset in onPageScrolled, so adding
     * a page changes the indicator width and movement.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Pixel width of one tab slot, equal to screen width divided by the page count. The indicator
     * is moved to lineWid times the page index, for example 360 * 2 = 720 on a 1080-pixel screen
     * for the chat tab.
     */
    private int lineWid;//每个tab的宽度
    private WebView textview_course_content;//课程内容的webView
    private TextView textview_subject;//科目
    private TextView textview_theme;//课程主题
    private TextView textview_lecturer;//主讲老师
    private TextView textview_class;//课时
    private TextView textview_methods;//答疑时间
    private TextView textview_interactive_sug;//快和小伙伴抢沙发吧
    private ImageView image_live_detail;//直播的图片。
    private ImageView mExpressionButton;//文本消息表情的添加
    private RelativeLayout rl_live_video;//视频的父容器
    private RelativeLayout rl_live_tab_info;//除了视频的父容器
    private String domainName;
    private String joinCode;
    private String joinPassword;
    private String advNetClassId;
    private String msgNetClassId;
    private String classId;//这个课程id是跟到该直播下所属课程同步
    private BuyDetailInfo classInfo;//这个课程信息是从网络获取的课程的信息
    private String userid;//用户id
    private String username;//用户名
    private SharedPreferences sp;
    /**
     * Set true when the join-success message is handled and false again in releasePlayer. It is
     * passed to the video fragment's onJoin.
     */
    private boolean bJoinSuccess = false;//是否加入直播间成功
    //下面是适配器，数据源
    private ScheduleAdapter scheduleAdapter;
    /**
     * Backing list shared by scheduleAdapter and hpMlAdapter. setScheduleInfo refills it in place,
     * so both adapters keep the same list object. It holds the same RecordDetailInfo instances as
     * lists, so cache flags written on lists entries show up in both lists of rows.
     */
    private List<RecordDetailInfo> liveCourselists = new ArrayList<>();
    /**
     * Lesson list from the course-detail reply. Cached-download flags are merged into its entries
     * in the handler and again in onActivityResult before it is copied into liveCourselists.
     */
    private List<RecordDetailInfo> lists;//同步直播课的数据源
    /**
     * Recorded lessons from the detail reply. When this is null or empty, the cache button shows a
     * toast instead of opening the download list.
     */
    private List<RecordDetailInfo> buyVodLists;//可缓存的录播课程
    /**
     * Locally stored downloads for this course, read from the app's SQLite helper. Entries with
     * down_status 2 mark matching lessons as cached.
     */
    private List<DownLoadCourseware> coursewares;//本地缓存的课件
    private ListView listview_schedule_content;//同步直播（日程表）
    private ImageView image_hp_suggest;
    private RelativeLayout rl_progress;//视频加载的小圆圈和停止缓存按钮布局
    public RelativeLayout rl_hp_hd;
    private RelativeLayout rl_hp_hd_ml;
    private LiveHpHdAdapter liveHpHdAdapter;//直播横屏互动适配器
    private ImageView imageview_hp_expression;
    private TextView imageview_hp_add;
    private ChatEditText edittext_hp_comment_content;
    private ListView listview_hd;
    public ListView listview_ml;
    private GridView mGridView;
    /**
     * Never reassigned in this class, so it stays true and the join branch in initMethod depends
     * only on domainName being set.
     */
    private boolean isDirect = true;//是否直播
    private android.os.PowerManager.WakeLock m_wakeLock;//防止休眠保持屏幕常亮需要的声明
    private OrientationSensorListener listener;
    private Sensor sensor;
    private FrameLayout fragement_update;//横竖屏的fragementLayout
    private GridViewAvatarAdapter mGridViewAvatarAdapter;
    private LinearLayout ll_hd_other;
    private TextView text_hd_close;
    private TextView text_hd_send;
    private LinearLayout ll_hp_send;
    private Activity activity;
    private ViedoFragment mViedoFragment;
    private DocFragment mDocFragment;
    private FragmentManager mFragmentManager;
    private int with;
    private int height;
    public RelativeLayout rl_hp_hd_list;
    public View view_close_hd;
    /**
     * Cleared and restored by the chat listener's onMute. Both send buttons check it before
     * calling chatToPublic.
     */
    private boolean isSend=true;
    /**
     * Non-null when the screen was opened after a purchase. Leaving through the back arrow or the
     * back key then starts MainActivity with this value before finishing.
     */
    private String BuySuccess;
private boolean isClicked=false;
    //添加布局到尾部
    private View schedule_list_footer_view;
    //直播课程数
    private String liveVideoNum;
    private RecyclerView recycler_hp_express;
    private HpImageAdapter hpImageAdapter;

    /**
     * Status code from the course detail. The value 1 is the live-in-class case in initViewData.
     * It also gates releasePlayer and the landscape icon swaps handled for message codes 19 and
     * 20.
     */
    private int status = 0;
    /**
     * One reused Toast, so rapid calls to showCenterToast replace the visible text instead of
     * queueing several toasts.
     */
    Toast mtoast = null;
    private Boolean LiveVideoState = false;
    private View view_line;
    /**
     * It is never set back to false here, so every initModule call after the first successful join
     * removes and recreates both fragments.
     */
    private boolean isJosn=false;//是否已加入过直播间，再次进入新的房间时需要重建fragment
    private RelativeLayout relTip;//加载数据的提示
    private TextView txtTip;
    private   String rid;//课程rid，跳转录播时传递
    /**
     * Starts from the Intent extra. It becomes true once the user starts playback or picks a live
     * lesson, and it decides whether a lesson tap does a first join or a leave-and-rejoin.
     * releasePlayer also checks it.
     */
    private boolean clickFlag=false;
    private TextView sendbutton;
    /**
     * Index into liveCourselists. Both list adapters use it to highlight a row, and showMlList
     * uses it to scroll the landscape menu.
     */
    private int live_video_show;//当前选中的课程位置
    /**
     * Switches ScheduleAdapter from plain status icons to highlight mode, in which the row at
     * live_video_show is drawn in green.
     */
    private boolean show_live_list_flag=false;//是否已选中直播列表中的课程

    /**
     * The order matters: initViews creates mPlayer, the adapters and every view that initData's
     * network replies and setOnClickListener use. The network callbacks only post to videoHandler,
     * so the reply is handled after onCreate returns. activity is assigned last, and it is only
     * read later by showErrorMsg.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //获取保持屏幕常亮的服务
        @SuppressWarnings("deprecation")
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Keeps the screen on and bright while playing. It is acquired in onResume and released in
        // onPause, so the two calls stay paired across the activity's visible periods.
        m_wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        setContentView(R.layout.activity_live_video);
        //初始化控件
        initViews();
        //初始化数据
        initData();
        //初始化点击监听
        setOnClickListener();
        activity = this;
    }

    /**
     * A null list leaves both adapters untouched. Otherwise the entries are copied into the shared
     * liveCourselists, and both adapters are pointed at it and refreshed.
     */
    private void setScheduleInfo(List<RecordDetailInfo> lists) {
        if (lists != null) {
            //为同步直播列表设置数据
            liveCourselists.clear();
            liveCourselists.addAll(lists);
            scheduleAdapter.setLivelists(liveCourselists);
            scheduleAdapter.notifyDataSetChanged();//通知数据更新

            hpMlAdapter.setLiveCourselists(liveCourselists);
            hpMlAdapter.notifyDataSetChanged();//通知数据更新
        }
    }

    /**
     * Fills the introduction tab. Each empty text field falls back to a fixed placeholder, and a
     * null classInfo only shows a failure toast.
     */
    private void setIntroduceInfo(BuyDetailInfo classInfo) {
        if (classInfo != null) {
            //科目名
            String subjectName = classInfo.getSubjectName();
            if (!TextUtils.isEmpty(subjectName)) {
                textview_subject.setText(subjectName);
            } else {
                textview_subject.setText("未知");
            }
            //课程主题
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
            //详情
            String liveContent = classInfo.getDescriptions();
            if (!TextUtils.isEmpty(liveContent) && (liveContent.startsWith("http://") || liveContent.endsWith(".jpg"))) {
                String body = "<img src=\"" + TextUtils.htmlEncode(liveContent) + "\" style=\"max-width:100%;\"/> ";
                textview_course_content.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
            } else if (!TextUtils.isEmpty(liveContent)) {
                textview_course_content.loadDataWithBaseURL(null, liveContent, "text/html", "UTF-8", null);
            } else {
                textview_course_content.loadDataWithBaseURL(null, "暂无介绍", "text/html", "UTF-8", null);
            }
        } else {
            Toast.makeText(getApplicationContext(), "获取课程信息失败~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs after the course detail arrives and decides what the player area shows. The loading
     * spinner is hidden first, even when classInfo is null. With status 1 and no prior click, the
     * poster and start button are shown. With status 1 and clickFlag set, chat input is enabled
     * and the room lookup starts. Any other status disables chat and shows the poster only.
     */
    private void initViewData(BuyDetailInfo classInfo) {
        rl_progress.setVisibility(View.GONE);
        if (classInfo == null) {
            return;
        }
        stopveidoplay.setEnabled(true);
        status = classInfo.getStatus();
        if (status == 1) {//直播(上课)中
            //把播放按钮显示。
            if (!clickFlag) {
                image_live_detail.setVisibility(View.VISIBLE);
                rl_start_play_live.setVisibility(View.VISIBLE);
                ll_title.setVisibility(View.VISIBLE);
                if (classInfo != null) {
                    ImageLoader.getInstance().displayImage(classInfo.getScaleimg(), image_live_detail, options);
                    showTitle = classInfo.getTitle();
                    textview_title.setText(classInfo.getTitle());
                    if (mDocFragment != null) {
                        mDocFragment.showTitle();
                    }
                    if (mViedoFragment != null) {
                        mViedoFragment.showTitle();
                    }

                }
            } else {
                mContextListView.setVisibility(View.VISIBLE);
                textview_interactive_sug.setVisibility(View.GONE);
                mExpressionButton.setEnabled(true);
                view_line.setVisibility(View.VISIBLE);
                ll_send_message.setVisibility(View.VISIBLE);
                sendbutton.setEnabled(true);
                mChatEditText.setEnabled(true);
                image_live_detail.setVisibility(View.GONE);
                ll_title.setVisibility(View.GONE);
                showTip(true, "正在玩命的加载中...");
                // Asks the server for room parameters by the course rid. The reply arrives as
                // message 32, which stores domain, join code and password and then calls
                // initMethod to join.
                initVideoInfo(classInfo.getRid(), username, userid);
            }

        } else {//已录播
            // For a course that is not live, the chat list and input row are hidden and the send
            // controls are disabled, so the interactive tab only shows the suggestion text.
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
                ImageLoader.getInstance().displayImage(classInfo.getScaleimg(), image_live_detail, options);
                showTitle = classInfo.getTitle();
                textview_title.setText(classInfo.getTitle());
            }
            showTip(false, "");
        }
    }

    @Override
    public void hpSelectAvatar(String sAvatar, Drawable mDrawable) {
        //添加到文本中
        edittext_hp_comment_content.insertAvatar(sAvatar, 0);
    }

    /**
     * 所有控件的初始化
     */
    private void initViews() {
        // Shared options for poster images: a loading drawable is shown while loading, for an
        // empty address and on failure. Images are cached in memory and on disk and decoded as
        // RGB_565.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)             //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.loading)         //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loading)            //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)                        //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)                          //设置下载的图片是否缓存在SD卡中
                .considerExifParams(true)                   //是否考虑JPEG图像EXIF参数 (旋转, 翻转)
                .bitmapConfig(Bitmap.Config.RGB_565)        //设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(0)) //圆角半径为0
                .build();
        manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
        android.view.ViewGroup.LayoutParams fLayoutParams = fragement_update.getLayoutParams();
        with = fLayoutParams.width;
        height = fLayoutParams.height;
        // A single Player instance is shared by both fragments and by chat. setOnClickListener
        // registers the chat listener on it, and onDestroy sets the field to null.
        mPlayer = new Player();

        mOnChatAdapter = new OnChatAdapter(this);
        mChatAdapter = new UserListAdapter(this);
        liveHpHdAdapter = new LiveHpHdAdapter(this);
        ChatResource.initChatResource(getApplicationContext());

        mFragmentManager = getSupportFragmentManager();

        introduceView = getLayoutInflater().inflate(R.layout.viewpager_live_video_introduce, null);
        scheduleView = getLayoutInflater().inflate(R.layout.viewpager_live_video_schedule, null);
        interactiveView = getLayoutInflater().inflate(R.layout.viewpager_live_video_interactive, null);
        //添加到容器中，准备数据源
        views.add(introduceView);
        views.add(scheduleView);
        views.add(interactiveView);
        //课程简介界面的控件和初始化
        textview_subject = (TextView) introduceView.findViewById(R.id.textview_subject);
        textview_theme = (TextView) introduceView.findViewById(R.id.textview_theme);
        textview_lecturer = (TextView) introduceView.findViewById(R.id.textview_lecturer);
        textview_class = (TextView) introduceView.findViewById(R.id.textview_class);
        textview_course_content = (WebView) introduceView.findViewById(R.id.textview_course_content);
        textview_methods = (TextView) introduceView.findViewById(R.id.textview_methods);
        //同步课程表的初始化
        schedule_list_footer_view = View.inflate(getApplicationContext(), R.layout.item_schedule_list_footer, null);
        listview_schedule_content = (ListView) scheduleView.findViewById(R.id.listview_schedule_content);
        listview_schedule_content.addFooterView(schedule_list_footer_view);
        scheduleAdapter = new ScheduleAdapter(liveCourselists);
        listview_schedule_content.setAdapter(scheduleAdapter);
        //互动状态
        mContextListView = (ListView) interactiveView.findViewById(R.id.listview_interactive_content);
        mChatEditText = (ChatEditText) interactiveView.findViewById(R.id.edittext_comment_content);
        mExpressionButton = (ImageView) interactiveView.findViewById(R.id.imageview_expression);
        sendbutton = (TextView) interactiveView.findViewById(R.id.imageview_add);
        textview_interactive_sug = (TextView) interactiveView.findViewById(R.id.textview_interactive_sug);
        ll_send_message = (LinearLayout) interactiveView.findViewById(R.id.ll_send_message);
        view_line = interactiveView.findViewById(R.id.view_line);
        mGridView = (GridView) interactiveView.findViewById(R.id.gridview_expression);
        mContextListView.setAdapter(mOnChatAdapter);
        mGridViewAvatarAdapter = new GridViewAvatarAdapter(mGridView.getContext(), this);
        mGridView.setAdapter(mGridViewAvatarAdapter);
        //缓存录播视频的按钮
        stopveidoplay = (ImageView) findViewById(R.id.stopveidoplay);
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
        //顶部tab的标签的选择控件和相应的处理
        textview_introduce = (TextView) findViewById(R.id.textview_introduce);
        textview_schedule = (TextView) findViewById(R.id.textview_schedule);
        textview_interactive = (TextView) findViewById(R.id.textview_interactive);
        imageview_line = (ImageView) findViewById(R.id.imageview_line);
        getLineWidth();
        viewpager_live_video = (ViewPager) findViewById(R.id.viewpager_live_video);
        // A limit of 3 keeps all three pages alive, so the introduction WebView and the chat list
        // are not torn down when the user swipes between the outer tabs.
        viewpager_live_video.setOffscreenPageLimit(3);
        videoAdapter = new VideoAdapter(views);
        viewpager_live_video.setAdapter(videoAdapter);
        videoAdapter.notifyDataSetChanged();

        listview_hd.setAdapter(liveHpHdAdapter);

        hpImageAdapter = new HpImageAdapter(recycler_hp_express.getContext(), this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_hp_express.setLayoutManager(linearLayoutManager);
        recycler_hp_express.setAdapter(hpImageAdapter);

        hpMlAdapter = new HpMlAdapter();
        hpMlAdapter.setLiveCourselists(liveCourselists);
        listview_ml.setAdapter(hpMlAdapter);

        // initModule adds the fragments before the first frame. The schedule tab at index 1 is
        // then selected as the starting page.
        initModule();
        changeTabShowPosition(1);
    }

    /**
     * @param position 页的位置
     */
    private void changeTabShowPosition(int position) {
        // Selects the page, recolours the tab titles and jumps the underline to lineWid * position
        // without animation.
        viewpager_live_video.setCurrentItem(position);
        changeTabColor();
        ViewHelper.setTranslationX(imageview_line, lineWid * position);
    }

    private void showCenterToast(String str) {
        if (mtoast == null) {
            mtoast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        } else {
            mtoast.setText(str);
            mtoast.setDuration(Toast.LENGTH_SHORT);
        }
        mtoast.setGravity(Gravity.CENTER, 0, 0);
        mtoast.show();
    }

    /**
     * 通过window管理者，得到手机屏幕的宽度，除以Tab选项总数
     */
    private void getLineWidth() {
        // Worked example for a 1080-pixel-wide screen: lineWid = 1080 / 3 = 360, and lineWidth =
        // (int)(1080 * 2 * 6.94 / 100) = 149, so the underline is 360 - 149 = 211 pixels wide. The
        // offset of the underline inside its slot comes from the layout, not from this method.
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        lineWid = width / views.size();
        int lineWidth = (int) ((float) (width * 2 * 6.94) / 100.0F);
        imageview_line.getLayoutParams().width = lineWid - lineWidth;
        imageview_line.requestLayout();
    }

    /**
     * Builds the player area in one transaction. Trace of the first call: the doc fragment is
     * added, hideFragment hides it, and then the video fragment is added visible. After a
     * successful join (isJosn true), the old fragments are removed first, so new instances are
     * built around the same mPlayer.
     */
    private void initModule() {
        FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (isJosn) {
            if (mDocFragment != null) {
                fragmentTransaction.remove(mDocFragment);
                mDocFragment = null;
            }
            if (mViedoFragment != null) {
                fragmentTransaction.remove(mViedoFragment);
                mViedoFragment = null;
            }
        }

        processDocFragment(fragmentTransaction);
        hideFragment(fragmentTransaction);
        processVideoFragment(fragmentTransaction);
        fragmentTransaction.commit();
    }

    // 视频界面
    private void processVideoFragment(FragmentTransaction fragmentTransaction) {
        if (mViedoFragment == null) {
            mViedoFragment = new ViedoFragment(mPlayer);
            fragmentTransaction.add(R.id.fragement_update, mViedoFragment);
        } else {
            fragmentTransaction.show(mViedoFragment);
        }
        if (mViedoFragment != null) {
            mViedoFragment.setVideoViewVisible(true);
        }
    }

    /**
     * Hides whichever fragments exist. Callers show one fragment after this, so only one is
     * visible when the transaction commits.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (mViedoFragment != null)
            fragmentTransaction.hide(mViedoFragment);
        if (mDocFragment != null)
            fragmentTransaction.hide(mDocFragment);
    }

    /**
     * Adds or shows the document fragment and makes the video fragment's video view invisible,
     * mirroring processVideoFragment.
     */
    private void processDocFragment(FragmentTransaction fragmentTransaction) {

        if (mDocFragment == null) {
            mDocFragment = new DocFragment(mPlayer);
            fragmentTransaction.add(R.id.fragement_update, mDocFragment);
        } else {
            fragmentTransaction.show(mDocFragment);
        }
        if (mViedoFragment != null)
            mViedoFragment.setVideoViewVisible(false);
    }

    /**
     * 初始化直播参数并加入直播间
     */
    private void initMethod(boolean isdirect) {
        // Switches to the chat tab first, even when no join follows. The join runs only when
        // domainName is set, which happens after message 32 or a lesson tap. The nickname comes
        // from the stored nick, or from the user name when no nick is stored. Host account and
        // password are left empty.
        changeTabShowPosition(2);
        if (null != domainName  && isdirect) {
            InitParam initParam = new InitParam();
            initParam.setDomain(domainName); // 域名，必须
            initParam.setLiveId(joinCode); // 直播id，必须
            initParam.setLoginAccount(""); // 主持人登录域账号，不是主持人登录，可不填写
            initParam.setLoginPwd(""); // 主持人密码，可不填写
            if (Utility.isAvailable(SpUtils.getNick())) {
                initParam.setNickName(SpUtils.getNick());
            } else {
                initParam.setNickName(SpUtils.getUname());
            }
            initParam.setJoinPwd(joinPassword); // 加入直播密码
            initParam.setServiceType(ServiceType.ST_CASTLINE);
            initPlayer(initParam);
        }
    }

    /**
     * 加入直播间
     *
     * @param initParam 加入参数
     */
    private void initPlayer(InitParam initParam) {
        // The join result comes back asynchronously through onJoin, and errors come through onErr.
        if (mPlayer != null) {
            mPlayer.join(getApplicationContext(), initParam, this);
        }
    }

    /**
     * 所有控件的点击事件
     */
    private void setOnClickListener() {
        // Requires initViews to have run, because mPlayer and every listened view are created
        // there. Registering chatListener here means chat messages reach videoHandler once a room
        // is joined.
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
        viewpager_live_video.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                changeTabColor();
            }

            @Override
            public void onPageScrolled(int position, float scrollRate, int offset) {
                // Moves the underline while dragging. The term offset / views.size() is integer
                // division: with lineWid 360, position 0 and an offset of 540 pixels, the
                // translation is 0 + 540 / 3 = 180.
                float len = lineWid * position + offset / views.size();
                ViewHelper.setTranslationX(imageview_line, len);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        //点击聊天
        mChatEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
                    mGridView.setVisibility(View.GONE);
                }
            }
        });

        //点击聊天
        edittext_hp_comment_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recycler_hp_express != null&&recycler_hp_express.getVisibility()==View.VISIBLE) {
                    recycler_hp_express.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Highlights the title of the current page in green and greys the other two. It runs on tab
     * changes and page selection.
     */
    private void changeTabColor() {
        int currentItem = viewpager_live_video.getCurrentItem();
        textview_introduce.setTextColor(currentItem == 0 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.chat_name_other_people));
        textview_schedule.setTextColor(currentItem == 1 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.chat_name_other_people));
        textview_interactive.setTextColor(currentItem == 2 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.chat_name_other_people));
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads launch extras and the logged-in user. For every course id extra that is not null,
        // the local downloads are loaded and a detail request is sent. If several ids are present,
        // coursewares ends up from the last one, and classId is checked last.
        sp = getSharedPreferences("login_info_user", MODE_PRIVATE);
        rid = getIntent().getStringExtra("rid");
        classId = getIntent().getStringExtra("NetClassId");
        advNetClassId = getIntent().getStringExtra("advNetClassId");
        msgNetClassId = getIntent().getStringExtra("msgNetClassId");
        BuySuccess = getIntent().getStringExtra("BuySuccess");//购买成功后进入，返回时跳转主界面
        userid = SpUtils.getUid();
        username = SpUtils.getUname();

        clickFlag = getIntent().getBooleanExtra("clickFlag", false);//是否为按钮点击
        // An empty extra selects row 0. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException and crashes onCreate.
        String show_selx = getIntent().getStringExtra("live_video_show");
        if (TextUtils.isEmpty(show_selx)) {
            live_video_show = 0;
        } else {
            live_video_show = Integer.valueOf(show_selx);
        }
        if (advNetClassId != null) {
            coursewares = UniApplication.getSqLiteHelper().getCoursewares(advNetClassId);
            getLiveVideoInfo(advNetClassId, username, userid);
        }
        if (msgNetClassId != null) {
            coursewares = UniApplication.getSqLiteHelper().getCoursewares(msgNetClassId);
            getLiveVideoInfo(msgNetClassId, username, userid);
        }
        if (classId != null) {
            coursewares = UniApplication.getSqLiteHelper().getCoursewares(classId);
            getLiveVideoInfo(classId, username, userid);
        }
    }

    /**
     * 获取课程详情
     *
     * @param classId  课程id
     * @param username 用户名
     * @param userid   用户id
     */
    private void getLiveVideoInfo(String classId, String username, String userid) {
        // Results arrive through liveVideoIntroduce: data is posted as message 31 and completion
        // as message 111.
        NetTaskManagement.getInstance(getApplicationContext()).BuyDetailGetData(liveVideoIntroduce, username, userid, classId);
    }

    //根据rid获取直播的视频信息
    private void initVideoInfo(String rid, String username, String userid) {
        // The reply goes to videoCallBack, which posts the DirectBean as message 32.
        NetTaskManagement.getInstance(getApplicationContext()).DirectVideoGetData(videoCallBack, rid, username, userid, "1");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the player's audio and video, releases the wake lock and closes the analytics
        // page. onResume undoes each step in the same order.
        mPlayer.audioSet(true);
        mPlayer.videoSet(true);
        m_wakeLock.release();//暂停保持屏幕常亮
        MobclickAgent.onPageEnd("LiveVideoActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPlayer.audioSet(false);
        mPlayer.videoSet(false);
        m_wakeLock.acquire();//保持屏幕常亮
        MobclickAgent.onPageStart("LiveVideoActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Can be called from any thread, because the view change is posted to the UI thread. Showing
     * the tip sets visibility and text; hiding it only sets GONE and keeps the old text.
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

    /**
     * A null message is ignored, which lets onJoin skip the toast for the join-success code.
     */
    private void toastMsg(final String msg) {
        if (msg != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 释放播放器和销毁Handler消息队列，
     */
    @Override
    protected void onDestroy() {
        // Leaves and releases the room when one may have been joined, clears pending handler work
        // so no queued message touches destroyed views, and then drops the Player reference.
        super.onDestroy();
        releasePlayer();
        videoHandler.removeCallbacksAndMessages(null);
        mPlayer = null;
    }

    /**
     * 释放播放器，并保持bool标志值
     */
    private void releasePlayer() {
        // Leaves only when the course was live (status 1) or the user started playback
        // (clickFlag). Otherwise no join can have happened through initMethod.
        if (null != mPlayer && (1 == status || clickFlag)) {
            mPlayer.leave();
            mPlayer.release(this);
            bJoinSuccess = false;
        }
    }

    @Override
    public void onAudioLevel(int arg0) {

    }

    @Override
    public void onCaching(boolean isCaching) {

        // Buffering state is passed to the handler, which shows or hides the tip, and a toast
        // reports the same state.
        videoHandler.sendEmptyMessage(isCaching ? HANDlER.CACHING : HANDlER.CACHING_END);
        toastMsg(isCaching ? "正在缓冲" : "缓冲完成");
    }

    @Override

    public void onDocSwitch(int arg0, String arg1) {

    }

    @Override
    public void onErr(int errCode) {

        String msg;
        // Known error codes get a fixed message and other codes fall back to a message with the
        // raw number, so msg is set in every branch. The loading tip is hidden before the toast.
        switch (errCode) {
            case -100:
                msg = "域名domain不正确";
                break;
            case -101:
                msg = "请求超时，稍后重试";
                break;

            case -103:
                msg = "站点不可用，请联系客服或相关人员";
                break;
            case -104:
                msg = "网络不可用，请检查网络连接正常后再试";
                break;
            case -106:
                msg = "service  错误，请确认是webcast还是training";
                break;

            case -107:
                msg = "initparam参数不全";
                break;
            case 5:
                msg = "站点登录帐号或登录密码错误";
                break;

            case 4:
                msg = "口令错误";
                break;

            case 0:
                msg = "编号不存在";
                break;
            case -108:
                msg = "第三方认证失败";
                break;

            default:
                msg = "错误：errCode = " + errCode;

        }
        showTip(false, "");
        if (Utility.isAvailable(msg)) {
            toastMsg(msg);
        }
    }

    @Override
    public void onJoin(int result) {
        String msg = null;
        // Only code 6 counts as success: it posts SUCCESSJOIN and leaves msg null, so toastMsg
        // shows nothing. Every other code, listed or not, hides the tip and shows a toast.
        switch (result) {
            case 11:
                msg = "直播还未开始";
                break;
            case 7:
                msg = "正在加入";
                break;
            case 6:
                videoHandler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 8:
                msg = "连接失败";
                break;
            case 12:
                msg = "人数已满";
                break;
            case 10:
                msg = "连接服务器失败";
                break;

            default:
                msg = "加入返回错误" + result;
        }
        showTip(false, "");
        toastMsg(msg);

    }

    @Override
    public void onLeave(int reason) {


        String msg = null;
        // Each listed reason shows a blocking dialog through showErrorMsg that finishes the
        // activity. Reason 2 also posts SUCCESSLEAVE, which opens the kicked-out dialog as well.
        // Unlisted reasons leave msg null and show nothing.
        switch (reason) {
            case 1:
                msg = "您已经退出直播间";
                break;
            case 2:
                msg = "您已被踢出直播间";
                videoHandler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);
                break;
            case 3:
                msg = "连接超时，您已经退出直播间";
                break;
            case 4:
                msg = "直播已经结束";
                break;
            case 5:
                msg = "您已退出直播间，请检查网络、直播间等状态";
                break;
        }
        if (null != msg)
            showErrorMsg(msg);

    }

    /**
     * A modal notice that cannot be dismissed by touching outside; confirming finishes the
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
                finish();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void showErrorMsg(String s) {
        // Walks up to the top-level parent activity and builds the dialog on it. Confirming
        // finishes this activity. A failure while posting the runnable is logged instead of
        // thrown.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        final String sMsg = s;
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialog.Builder b = new AlertDialog.Builder(activity);
                    b.setTitle("提示");
                    b.setMessage(sMsg);
                    b.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    AlertDialog alert = b.create();
                    alert.setCanceledOnTouchOutside(false);
                    alert.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", "" + e.getMessage());
        }


    }

    @Override
    public void onPageSize(int arg0, int arg1, int arg2) {

    }

    @Override
    public void onPublicMsg(long arg0, String arg1) {

    }

    @Override
    public void onPublish(boolean arg0) {
        Log.e("onPublish", String.valueOf(arg0));
        // Announces whether the host is currently broadcasting. Nothing else in the player area
        // changes here.
        String msg = arg0 ? "直播（上课）中" : "直播暂停（下课）";
        toastMsg(msg);
    }

    @Override
    public void onReconnecting() {
        videoHandler.sendEmptyMessage(HANDlER.RECONNECTING);
    }

    @Override
    public void onRosterTotal(int arg0) {

    }

    @Override
    public void onSubject(String arg0) {

    }

    @Override
    public void onUserJoin(UserInfo arg0) {
        // User join, leave and update events are passed as UserInfo objects to the handler, which
        // adds, removes or re-adds them in mChatAdapter on the main thread.
        videoHandler.sendMessage(videoHandler.obtainMessage(HANDlER.USERINCREASE, arg0));
    }

    @Override
    public void onUserLeave(UserInfo arg0) {
        videoHandler.sendMessage(videoHandler.obtainMessage(HANDlER.USERDECREASE, arg0));
    }

    @Override
    public void onUserUpdate(UserInfo arg0) {
        videoHandler.sendMessage(videoHandler.obtainMessage(HANDlER.USERUPDATE, arg0));
    }




    @Override
    public void onVideoBegin() {
        // Posts VIDEO_BEGIN so the handler swaps the player area to the video fragment.
        videoHandler.sendEmptyMessage(HANDlER.VIDEO_BEGIN);

    }

    @Override
    public void onVideoEnd() {
        toastMsg("视频已关闭");
    }

    @Override
    public void onVideoSize(int i, int i1, boolean b) {

    }

    @Override
    public void onClick(View v) {
        // One handler for every registered view, dispatched by id. Ids that are not listed fall
        // through without action.
        switch (v.getId()) {
            case R.id.imageview_hp_expression:
                hideKeyboard();
                // showHpExp true means the next press opens the landscape emoticon strip. The
                // close and send actions reset it to true when they hide the strip.
                if (showHpExp) {
                    recycler_hp_express.setVisibility(View.VISIBLE);
                    showHpExp = false;
                } else {
                    recycler_hp_express.setVisibility(View.GONE);
                    showHpExp = true;
                }
                break;
            case R.id.imageview_hp_add:
                chatText = edittext_hp_comment_content.getChatText();
                richText = edittext_hp_comment_content.getRichText();
                if (isSend) {
                    // The non-short-circuit | evaluates both checks. A message goes out when
                    // either the plain or the rich text is available, and the result comes back
                    // through onTaskRet.
                    if (Utility.isAvailable(chatText) | Utility.isAvailable(richText)) {
                        mPlayer.chatToPublic(chatText, richText, this);
                        edittext_hp_comment_content.setText("");
                    } else {
                        toastMsg("消息不能为空");
                    }
                } else {
                    Toast.makeText(this, "您已被禁聊", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_hp_hd:
                rl_hp_hd.setVisibility(View.GONE);
                rl_hp_hd_list.setVisibility(View.VISIBLE);
                edittext_hp_comment_content.setText("");
                if (mViedoFragment != null) {
                    // Reads the left margin of the video view to choose which fragment's title bar
                    // to hide. At margin 0 the video fragment's title is hidden; otherwise the
                    // document fragment's title is hidden, if that fragment exists.
                    android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mViedoFragment.mGSViedoView.getLayoutParams();
                    int leftMargin = lp.leftMargin;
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
                // Closing the landscape lesson menu resets isShowMlList, so the next showMlList
                // call opens the menu again.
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
            case R.id.rl_start_play_live://开始播放的按钮布局
                // Starting playback sets clickFlag and the highlight mode, swaps the poster for
                // the chat controls and requests room parameters. classInfo must already be loaded
                // here, because its rid is read directly. The schedule list is refreshed so the
                // current row is highlighted.
                clickFlag = true;
                show_live_list_flag=true;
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
                showTip(true, "正在玩命的加载中...");
                initVideoInfo(classInfo.getRid(), username, userid);
                scheduleAdapter.notifyDataSetChanged();
                break;
            case R.id.image_live_back:
                // After a purchase, back returns to MainActivity with the purchase extra;
                // otherwise the screen just finishes.
                if (BuySuccess != null) {
                    Intent intent=new Intent(this,MainActivity.class);
                    intent.putExtra("BuySuccess",BuySuccess);
                    startActivity(intent);
                    finish();
                }else {
                    finish();
                }
                break;
            //缓存录播视频，进入下载列表
            case R.id.stopveidoplay:

                // Builds one download record for the whole course. Each recorded lesson becomes a
                // courseware with down_status 0, and its join code doubles as the download id. The
                // download list opens with request code 1111, which onActivityResult uses to
                // refresh the cache flags.
                if (buyVodLists != null && buyVodLists.size() > 0) {
                    DownLoadCourse record = new DownLoadCourse();
                    List<DownLoadCourseware> list = new ArrayList<DownLoadCourseware>();
                    for (int i = 0; i < buyVodLists.size(); i++) {
                        DownLoadCourseware downLoadCoursware = new DownLoadCourseware();
                        downLoadCoursware.setCourse_ID(classInfo.getNetClassId());
                        downLoadCoursware.setSubject_ID(buyVodLists.get(i).getNetClassId());
                        downLoadCoursware.setSubject_name(buyVodLists.get(i).getTitle());
                        downLoadCoursware.setDomain(buyVodLists.get(i).getDomainName());
                        downLoadCoursware.setLiveID(buyVodLists.get(i).getJoinCode());
                        downLoadCoursware.setPassword(buyVodLists.get(i).getJoinPassword());
                        downLoadCoursware.setCourseNum(buyVodLists.get(i).getCourseNum());
                        downLoadCoursware.setDownload_ID(buyVodLists.get(i).getJoinCode());
                        downLoadCoursware.setDown_status(0);
                        list.add(downLoadCoursware);
                    }
                    record.setLists(list);
                    record.setTotalNum(list.size());
                    record.setCourse_ID(classInfo.getNetClassId());
                    record.setCourse_name(classInfo.getTitle());
                    record.setChangeStatus(0);
                    record.setCourse_type(classInfo.getTypeName());
                    record.setTeacher(classInfo.getTeacherDesc());
                    record.setImageURL(classInfo.getScaleimg());
                    Intent intent = new Intent(this, DownLoadListActivity.class);
                    intent.putExtra("recordList", record);
                    startActivityForResult(intent, 1111);
                } else {
                    //没有可缓存的录播视频
                    showCenterToast("该课程暂时没有录播视频可以缓存~");
                }
                break;
            //顶部的按钮点击联动viewpager 页面的切换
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

            case R.id.imageview_expression:
                //隐藏键盘
                hideKeyboard();
                // Toggles the portrait emoticon grid. The adapter is recreated if missing,
                // otherwise refreshed.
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
            case R.id.imageview_add:
                //发送公共聊天消息
                chatText = mChatEditText.getChatText();
                richText = mChatEditText.getRichText();
                if (isSend) {
                    if (Utility.isAvailable(chatText) | Utility.isAvailable(richText)) {
                        mPlayer.chatToPublic(chatText, richText, this);
                        mChatEditText.setText("");
                    } else {
                        toastMsg("消息不能为空");
                    }
                } else {
                    Toast.makeText(this, "您已被禁聊，请联系管理员", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Two-step hint: while the menu hint is pending, a tap clears it and either switches to the
     * chat hint or hides the image. Once only the chat hint remains, a tap clears it and hides the
     * image. Trace with both pending: first tap shows the chat hint, second tap hides it.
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

    @Override
    protected void onActivityResult(int requestCode, int arg1, Intent arg2) {
        super.onActivityResult(requestCode, arg1, arg2);
        if (1111 == requestCode) {
            //重新获取缓存数据
            coursewares = UniApplication.getSqLiteHelper().getCoursewares(classId != null ? classId : (msgNetClassId != null ? msgNetClassId : advNetClassId));
            //重新获取数据
            if (lists != null) {
                for (int i = 0; i < lists.size(); i++) {
                    lists.get(i).setOffline_play_path("");
                    lists.get(i).setOfflineflag("");
                }
            }
            if (coursewares != null) {
                for (int i = 0; i < coursewares.size(); i++) {
                    if (lists != null) {
                        for (int j = 0; j < lists.size(); j++) {
                            String subject_ID = coursewares.get(i).getSubject_ID();
                            String netClassId = lists.get(j).getNetClassId();
                            if (!TextUtils.isEmpty(subject_ID) && !TextUtils.isEmpty(netClassId)) {
                                // A lesson counts as cached only when a download's subject id
                                // equals its class id and the download status is 2. Entries with
                                // empty ids are skipped.
                                if (subject_ID.equals(netClassId) && coursewares.get(i).getDown_status() == 2) {
                                    lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
                                    lists.get(j).setOfflineflag("已缓存");
                                }
                            }
                        }
                    }
                }
            }
            setScheduleInfo(lists);
        }
    }

    private void showKeyboard() {
        // Both keyboard helpers do nothing when the window's soft-input mode is exactly
        // SOFT_INPUT_STATE_HIDDEN, or when no view has focus.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.showSoftInput(getCurrentFocus(), 0);
        }
    }

    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void selectAvatar(String sAvatar, Drawable mDrawable) {
        //添加到文本中
        mChatEditText.insertAvatar(sAvatar, 0);
    }

    @Override
    public void onTaskRet(boolean bOk, int nRequestID, String strMsg) {
        //文本发送成功，把消息添加到listview上显示
        if (bOk) {
            if (Utility.isAvailable(SpUtils.getNick())) {
                chatListener.onChatWithPublic(Long.valueOf(userid), SpUtils.getNick(), 0, chatText, richText, 0);
            } else {
                chatListener.onChatWithPublic(Long.valueOf(userid), username, 0, chatText, richText, 0);
            }
        }
    }

    @Override
    public void changeClick(boolean bFlag) {
        isShowMlList = true;
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = mFragmentManager.beginTransaction();

        hideFragment(fragmentTransaction);
        if (bFlag) {
            processVideoFragment(fragmentTransaction);
            if (mViedoFragment != null)
                mViedoFragment.hide(false);
        } else {
            processDocFragment(fragmentTransaction);
            if (mViedoFragment != null)
                mViedoFragment.hide(true);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void backClick() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    @Override
    public void changeScreen() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //竖屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //横屏
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Portrait size of the video container, captured when entering landscape and restored when
     * returning. Both stay 0 until the first switch to landscape.
     */
    private int videoWidth;
    private int videoHeight;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoWidth = rl_live_video.getWidth();
            videoHeight = rl_live_video.getHeight();
            rl_live_video.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            rl_live_tab_info.setVisibility(View.GONE);
            viewpager_live_video.setVisibility(View.GONE);
            videoHandler.sendEmptyMessage(19);
            showHdRl();
            showHPSuggest();

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams = rl_live_video.getLayoutParams();
            layoutParams.width = videoWidth;
            layoutParams.height = videoHeight;
            rl_live_video.setLayoutParams(layoutParams);
            rl_live_tab_info.setVisibility(View.VISIBLE);
            viewpager_live_video.setVisibility(View.VISIBLE);
            videoHandler.sendEmptyMessage(20);
            hideHdRl();
        }

    }

    /**
     * Shows the menu hint if it is pending, otherwise the chat hint, and hides the image once both
     * are cleared.
     */
    private void showHPSuggest() {
        boolean suggestHpML = SpUtils.getSuggestHpML();
        boolean suggestHpHD = SpUtils.getSuggestHpHD();
        if (!suggestHpML && !suggestHpHD) {
            image_hp_suggest.setVisibility(View.GONE);
        } else {
            image_hp_suggest.setVisibility(View.VISIBLE);
            if (suggestHpML) {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_ml_sug);
            } else {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
            }
        }

    }

    /**
     * Entering landscape shows only the collapsed chat entry and sets hpFlag to 2.
     */
    private void showHdRl() {
        hpFlag = 2;
        rl_hp_hd.setVisibility(View.VISIBLE);
        rl_hp_hd_list.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        rl_hp_hd_ml.setVisibility(View.GONE);
    }

    /**
     * Returning to portrait hides every overlay part and resets all landscape toggles, so the next
     * landscape session starts collapsed.
     */
    private void hideHdRl() {
        hpFlag = 1;
        showHpTalk = true;
        showHpExp = true;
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
        videoHandler.sendEmptyMessage(21);
    }

    @Override
    public void showMlList() {
        if (isShowMlList) {
            isShowMlList = false;
            rl_hp_hd.setVisibility(View.GONE);
            rl_hp_hd_list.setVisibility(View.GONE);
            listview_ml.setVisibility(View.VISIBLE);
            rl_hp_hd_ml.setVisibility(View.VISIBLE);
            listview_ml.setSelection(live_video_show);
        } else {
            isShowMlList = true;
            rl_hp_hd.setVisibility(View.VISIBLE);
            listview_ml.setVisibility(View.GONE);
            rl_hp_hd_ml.setVisibility(View.GONE);
            rl_hp_hd_list.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ( BuySuccess!= null) {
                        Intent intent=new Intent(this,MainActivity.class);
                        intent.putExtra("BuySuccess",BuySuccess);
                        startActivity(intent);
                        finish();
                    }
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        return true;
                    }
                    if (mGridView != null && mGridView.getVisibility() == View.VISIBLE) {
                        mGridView.setVisibility(View.GONE);
                        return true;
                    }
                }
                break;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onFileShare(int i, String s, String s1) {

    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {

    }

    public String showTitle;

    /**
     * Portrait schedule list over the shared liveCourselists. It is drawn in one of two modes,
     * depending on show_live_list_flag, and a row tap can join, rejoin or leave for recorded
     * playback.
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
            // A null or empty list reports zero rows, so only the footer is shown.
            return livelists != null && livelists.size() > 0 ? livelists.size() : 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ScheduleHolder holder;
            if (convertView == null) {
                holder = new ScheduleHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_listview_schedule_content, null);
                holder.textview_num = (TextView) convertView.findViewById(R.id.textview_num);
                holder.textview_class_time = (TextView) convertView.findViewById(R.id.textview_class_time);
                holder.imageview_line_top = (ImageView) convertView.findViewById(R.id.imageview_line_top);
                holder.image_sign = (ImageView) convertView.findViewById(R.id.image_sign);
                holder.textview_class_name = (TextView) convertView.findViewById(R.id.textview_class_name);

                convertView.setTag(holder);
            } else {
                holder = (ScheduleHolder) convertView.getTag();
            }
            final RecordDetailInfo liveCourseInfo = livelists.get(position);

            // Rows are numbered in reverse: with 5 lessons, position 0 reads lesson 5 and position
            // 4 reads lesson 1.
            String num = "第" + (scheduleAdapter.getCount() - position) + "讲";
            holder.textview_num.setText(num);
            //课程主题
            String title = liveCourseInfo.getTitle();
            holder.textview_class_name.setText(title);
            //课程ID
            String NetClassId = liveCourseInfo.getNetClassId();
            //直播状态和已缓存状态
            String liveStatus = liveCourseInfo.getStatus();
            String offlineflag = liveCourseInfo.getOfflineflag();

            // Before a lesson is chosen, each row shows a play icon when its status is "1",
            // otherwise a cached or not-cached icon. Once a lesson is chosen, only the selected
            // row is drawn in green, and the other rows show cache state only.
            if (!show_live_list_flag) {
                if (!TextUtils.isEmpty(liveStatus) && ("1".equals(liveStatus))) {
                    holder.image_sign.setBackgroundResource(R.drawable.video_play);
                } else {
                    if (!TextUtils.isEmpty(offlineflag) && ("已缓存".equals(offlineflag))) {
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                    } else {
                        //本地没缓存
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                    }
                }
                holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
                holder.textview_class_time.setTextColor(getResources().getColor(R.color.chat_time_display));
            } else {
                if (live_video_show == position) {
                    if (!TextUtils.isEmpty(liveStatus) && ("1".equals(liveStatus))) {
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
                    if (!TextUtils.isEmpty(offlineflag) && ("已缓存".equals(offlineflag))) {
                        //本地已经缓存
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                    } else {
                        //本地没缓存
                        holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                    }
                    holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                    holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
                    holder.textview_class_time.setTextColor(getResources().getColor(R.color.chat_time_display));
                }
            }

            // The connector line above the first row is hidden but keeps its space.
            if (position == 0) {
                holder.imageview_line_top.setVisibility(View.INVISIBLE);
            } else {
                holder.imageview_line_top.setVisibility(View.VISIBLE);
            }
            //课程上课时间
            String beginTime = liveCourseInfo.getBeginTime();
            String endTime = liveCourseInfo.getEndTime();
            if (TextUtils.isEmpty(beginTime)) {
                beginTime = "";
            }
            if (TextUtils.isEmpty(endTime)) {
            }
            holder.textview_class_time.setText(beginTime);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row's room parameters are stored before branching, so initMethod or
                    // message 222 joins this lesson's room. Non-live lessons open recorded
                    // playback and finish this screen.
                    live_video_show = position;
                    show_live_list_flag = true;
                    domainName = liveCourseInfo.getDomainName();
                    joinCode = liveCourseInfo.getJoinCode();
                    joinPassword = liveCourseInfo.getJoinPassword();
                    String style = liveCourseInfo.getStyle();
                    if (!TextUtils.isEmpty(style) && "直播".equals(style)) {
                        String status = liveCourseInfo.getStatus();
                        //1为直播上课中
                        if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                            // The first live pick joins directly. A later pick clears the public
                            // chat, leaves the current room, drops queued handler work and posts
                            // message 222, which rebuilds the fragments and joins the new room.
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
                                showTip(true, "正在玩命的加载中...");
                                initMethod(isDirect);
                                scheduleAdapter.notifyDataSetChanged();
                            } else {
                                clickFlag = true;
                                PublicChatManager.getIns().clearAll();
                                scheduleAdapter.notifyDataSetChanged();
                                releasePlayer();
                                showTip(true, "");
                                videoHandler.removeCallbacksAndMessages(null);
                                domainName = liveCourseInfo.getDomainName();
                                joinCode = liveCourseInfo.getJoinCode();
                                joinPassword = liveCourseInfo.getJoinPassword();
                                videoHandler.sendEmptyMessage(222);
                            }
                        } else {
                            // A lesson that is not yet live leads to recorded playback when there
                            // are more lessons than live ones, for example 10 rows against a
                            // liveVideoNum of "6". A non-numeric liveVideoNum makes
                            // Integer.valueOf throw. Otherwise a toast says the live lesson has
                            // not started.
                            if (!TextUtils.isEmpty(liveVideoNum) && (scheduleAdapter.getCount() > Integer.valueOf(liveVideoNum))) {
                                showCenterToast("课程未开始，请先观看录播");
                                Intent intent2 = new Intent(LiveVideoActivity.this, VodPlayActivity.class);
                                intent2.putExtra("rid", rid);
                                intent2.putExtra("show_subject_list_flag", true);
                                intent2.putExtra("NetClassId", classId);
                                startActivity(intent2);
                                finish();
                            } else {
                                showCenterToast("直播未开始，敬请期待");
                                scheduleAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // The chosen position is passed as a string extra, so the recorded player
                        // can open at the same lesson.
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
     * Pager over the fixed page views. instantiateItem returns the view itself, so
     * isViewFromObject can compare by identity.
     */
    private class VideoAdapter extends PagerAdapter {

        private List<View> views;

        public VideoAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view from the container; the view object stays in the list and is
            // added again when the page comes back.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }
    }

    public int hpFlag = 1;
    private HpMlAdapter hpMlAdapter;

    private RelativeLayout rl_live_tab_info_unused_guard;
    private View view_hd;
    private LinearLayout ll_title;
    public boolean isShowMlList = true;

    /**
     * View holder for schedule rows, stored as the row's tag so recycled rows skip findViewById.
     */
    private class ScheduleHolder {
        TextView textview_num;
        TextView textview_class_time;
        ImageView image_sign;
        ImageView imageview_line_top;
        TextView textview_class_name;

    }

    private boolean showHpTalk = true;
    private boolean showHpExp = true;

    private PublicChatMessage mPublicChatMessage;
    /**
     * Receives public chat from the room. onTaskRet also calls onChatWithPublic directly, so the
     * user's own messages follow the same path into the chat list.
     */
    private OnChatListener chatListener = new OnChatListener() {
        @Override
        public void onPublish(boolean arg0) {

        }

        @Override
        public void onChatWithPerson(long arg0, String arg1, int arg2, String arg3, String arg4, int arg5) {

        }

        @Override
        public void onChatWithPublic(long senderId, String senderName, int senderRole, String text, String rich, int senderChatId) {
            // Each message is added to the shared PublicChatManager and then message 0 is posted.
            // The handler re-initialises both chat adapters and scrolls both lists to the newest
            // entry.
            mPublicChatMessage = new PublicChatMessage();
            mPublicChatMessage.setText(text);
            mPublicChatMessage.setRich(rich);
            mPublicChatMessage.setSendUserName(senderName);
            mPublicChatMessage.setTime(Calendar.getInstance().getTimeInMillis());
            PublicChatManager.getIns().addMsg(mPublicChatMessage);
            videoHandler.sendEmptyMessage(0);
        }

        @Override
        public void onMute(boolean arg0) {
            // A mute sets isSend to false, which blocks both send buttons until an unmute arrives.
            isSend = !arg0;
            if (arg0) {
                toastMsg("您已被禁聊，请联系管理员");
            } else {
                toastMsg("禁言已解除");
            }
        }

        @Override
        public void onRoomMute(boolean arg0) {

        }

        @Override
        public void onReconnection() {

        }
    };

    /**
     * Landscape lesson menu over the same liveCourselists. Numbering uses scheduleAdapter's count,
     * which matches because both adapters share one list.
     */
    private class HpMlAdapter extends BaseAdapter {

        private List<RecordDetailInfo> liveCourselists;

        public void setLiveCourselists(List<RecordDetailInfo> liveCourselists) {
            this.liveCourselists = liveCourselists;
        }

        @Override
        public int getCount() {
            return liveCourselists != null && liveCourselists.size() > 0 ? liveCourselists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return liveCourselists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            HpMlHolder holder;
            if (view == null) {
                holder = new HpMlHolder();
                view = LayoutInflater.from(LiveVideoActivity.this).inflate(R.layout.item_hp_ml, null);
                holder.text_item = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (HpMlHolder) view.getTag();
            }

            final RecordDetailInfo liveCourseInfo = liveCourselists.get(i);

            String num = "第" + (scheduleAdapter.getCount() - i) + "讲:";
            String title = liveCourseInfo.getTitle();
            holder.text_item.setText(num + title);
            if (live_video_show == i) {
                holder.text_item.setTextColor(ContextCompat.getColor(LiveVideoActivity.this, R.color.green001));
            } else {
                holder.text_item.setTextColor(ContextCompat.getColor(LiveVideoActivity.this, R.color.white));
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A pick first collapses the menu back to the chat entry, then follows the
                    // same join, rejoin or recorded-playback branches as a schedule row. It also
                    // refreshes this adapter so the green highlight moves.
                    isShowMlList = true;
                    rl_hp_hd.setVisibility(View.VISIBLE);
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd_ml.setVisibility(View.GONE);
                    rl_hp_hd_list.setVisibility(View.GONE);
                    live_video_show = i;
                    show_live_list_flag = true;
                    domainName = liveCourseInfo.getDomainName();
                    joinCode = liveCourseInfo.getJoinCode();
                    joinPassword = liveCourseInfo.getJoinPassword();
                    String style = liveCourseInfo.getStyle();
                    if (!TextUtils.isEmpty(style) && "直播".equals(style)) {
                        String status = liveCourseInfo.getStatus();
                        //1为直播上课中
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
                                showTip(true, "正在玩命的加载中...");
                                initMethod(isDirect);
                                scheduleAdapter.notifyDataSetChanged();
                                hpMlAdapter.notifyDataSetChanged();
                            } else {
                                clickFlag = true;
                                PublicChatManager.getIns().clearAll();
                                scheduleAdapter.notifyDataSetChanged();
                                hpMlAdapter.notifyDataSetChanged();
                                releasePlayer();
                                showTip(true, "");
                                videoHandler.removeCallbacksAndMessages(null);
                                domainName = liveCourseInfo.getDomainName();
                                joinCode = liveCourseInfo.getJoinCode();
                                joinPassword = liveCourseInfo.getJoinPassword();
                                videoHandler.sendEmptyMessage(222);
                            }
                        } else {
                            if (!TextUtils.isEmpty(liveVideoNum) && (scheduleAdapter.getCount() > Integer.valueOf(liveVideoNum))) {

                                showCenterToast("课程未开始，请先观看录播");
                                Intent introd = new Intent(LiveVideoActivity.this, VodPlayActivity.class);
                                introd.putExtra("rid", rid);
                                introd.putExtra("show_subject_list_flag", true);
                                introd.putExtra("NetClassId", classId);
                                startActivity(introd);
                                LiveVideoActivity.this.finish();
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
                        intent.putExtra("vod_play_show", live_video_show + "");
                        startActivity(intent);
                        finish();
                    }
                }
            });
            return view;
        }
    }

    class HpMlHolder {
        TextView text_item;
    }

    //直播的基本信息
    private ICallBack liveVideoIntroduce = new ICallBack() {
        @Override
        public void setParams(Bundle mParams) {

        }

        @Override
        public void setData(Message message) {

            // Forwards the detail reply bundle to the handler as message 31, because it is read
            // there on the main thread. The keys buyDetailInfo, lists, vodLists and
            // liveCourseArray are read there.
            Bundle bundle = message.getData();
            Message msg = videoHandler.obtainMessage();
            msg.what = 31;
            msg.obj = bundle;
            videoHandler.sendMessage(msg);

        }

        @Override
        public void setError(String s) {

        }

        @Override
        public void setProgress(int i) {

        }

        @Override
        public void setFinished(boolean b) {
            // The completion flag is posted as message 111; a false value shows a data-failure
            // toast.
            Message msg = videoHandler.obtainMessage();
            msg.what = 111;
            msg.obj = b;
            videoHandler.sendMessage(msg);
        }
    };
    //根据rid直播的信息
    private ICallBack videoCallBack = new ICallBack() {
        @Override
        public void setParams(Bundle params) {

        }

        @Override
        public void setData(Message data) {
            // The reply object is cast to DirectBean and posted as message 32.
            DirectBean directBean = (DirectBean) data.obj;
            Message msg = videoHandler.obtainMessage();
            msg.obj = directBean;
            msg.what = 32;
            videoHandler.sendMessage(msg);
        }

        @Override
        public void setError(String error) {

        }

        @Override
        public void setProgress(int progress) {

        }

        @Override
        public void setFinished(boolean finished) {

        }
    };
    /**
     * Created during field initialisation on the main thread, so all its cases run there. Literal
     * codes 0, 19, 20, 21, 31, 32, 111 and 222 share the what space with HANDlER constants and
     * must not reuse those values.
     */
    private Handler videoHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 111:
                    if (!(boolean) msg.obj) {
                        showCenterToast("获取数据失败");
                    }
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
                case HANDlER.SUCCESSJOIN://加入成功
                    // After a successful join the player area switches to the document fragment
                    // and the video fragment is told to hide until VIDEO_BEGIN arrives.
                    // commitAllowingStateLoss lets the commit proceed even after the activity has
                    // saved its state. isJosn makes later rebuilds replace the fragments.
                    bJoinSuccess = true;

                    if (mViedoFragment != null) {
                        mViedoFragment.onJoin(bJoinSuccess);
                    }
                    FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
                    hideFragment(fragmentTransaction);
                    processDocFragment(fragmentTransaction);
                    if (mViedoFragment != null) {
                        mViedoFragment.hide(true);
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                    isJosn=true;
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
                case 0:
                    mOnChatAdapter.init();
                    liveHpHdAdapter.init();
                    //滚动到最新的聊天消息
                    mContextListView.setSelection(mOnChatAdapter.getCount() - 1);
                    listview_hd.setSelection(liveHpHdAdapter.getCount() - 1);
                    break;
                case HANDlER.VIDEO_BEGIN:
                    final FragmentTransaction fragmentTransaction1 = mFragmentManager.beginTransaction();
                    hideFragment(fragmentTransaction1);
                    processVideoFragment(fragmentTransaction1);
                    if (mViedoFragment != null) {
                        mViedoFragment.hide(false);
                    }
                    fragmentTransaction1.commitAllowingStateLoss();
                    break;
                case 31:

                    Bundle bundle = (Bundle) msg.obj;
                    classInfo = (BuyDetailInfo) bundle.getSerializable("buyDetailInfo");
                    lists = (List<RecordDetailInfo>) bundle.getSerializable("lists");
                    buyVodLists = (List<RecordDetailInfo>) bundle.getSerializable("vodLists");
                    liveVideoNum = bundle.getString("liveCourseArray");
                    // Marks lessons whose class id matches a finished download (status 2) as
                    // cached and stores the local play path. The matching calls equals on the
                    // download's subject id.
                    if (coursewares != null && coursewares.size() > 0) {
                        for (int i = 0; i < coursewares.size(); i++) {
                            if (lists != null && lists.size() > 0) {
                                for (int j = 0; j < lists.size(); j++) {
                                    String subject_ID = coursewares.get(i).getSubject_ID();
                                    String netClassId = lists.get(j).getNetClassId();
                                    if (subject_ID.equals(netClassId)) {
                                        int down_status = coursewares.get(i).getDown_status();
                                        if (down_status == 2) {
                                            lists.get(j).setOfflineflag("已缓存");
                                            lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
                                        }
                                    }
                                }
                            }
                        }

                    }
                    //没有课程列表时显示简介页
                    if (lists == null || lists.size() == 0) {
                        // A course without a lesson list opens on the introduction tab instead of
                        // the schedule tab.
                        changeTabShowPosition(0);
                    }
                    // The introduction and schedule are filled before initViewData, because
                    // initViewData may start the room lookup that leads to a join.
                    setIntroduceInfo(classInfo);
                    setScheduleInfo(lists);

                    initViewData(classInfo);
                    break;
                case 32:
                    DirectBean directBean = (DirectBean) msg.obj;
                    // Stores the room parameters and joins through initMethod, which also switches
                    // to the chat tab. The nick name from the reply is read but the join uses the
                    // stored nick instead.
                    domainName = directBean.domainName;
                    joinCode = directBean.JoinCode;
                    joinPassword = directBean.JoinPassword;
                    String nickName = directBean.nickName;
                    initMethod(isDirect);
                    break;
                case 222://切换到新的直播课程，重新加入
                    // Rejoin after switching lessons: the fragments are rebuilt, the new room is
                    // joined, the chat listener is registered again and both chat adapters are
                    // reset to the cleared chat.
                    initModule();
                    initMethod(isDirect);
                    mPlayer.setOnChatListener(chatListener);
                    mOnChatAdapter.init();
                    liveHpHdAdapter.init();
                    break;
                case 19:
                    // Codes 19 and 20 come from onConfigurationChanged. For a live course they
                    // swap the static video_change icon in both fragment classes and show
                    // (landscape) or hide (portrait) each fragment's right-hand menu area.
                    if (1 == status) {
                        //直播状态
                        DocFragment.video_change.setImageResource(R.drawable.live_sm);
                        ViedoFragment.video_change.setImageResource(R.drawable.live_sm);
                        if (mDocFragment != null) {
                            mDocFragment.rl_right_ml.setVisibility(View.VISIBLE);
                        }
                        if (mViedoFragment != null) {
                            mViedoFragment.rl_right_ml.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 20:
                    if (1 == status) {
                        //直播状态
                        DocFragment.video_change.setImageResource(R.drawable.live_big);
                        ViedoFragment.video_change.setImageResource(R.drawable.live_big);
                        if (mDocFragment != null) {
                            mDocFragment.rl_right_ml.setVisibility(View.INVISIBLE);
                        }
                        if (mViedoFragment != null) {
                            mViedoFragment.rl_right_ml.setVisibility(View.INVISIBLE);
                        }
                    }
                    break;
                case 21:
                    // Requires the video fragment to exist; no null check is made here.
                    mViedoFragment.resetViews();
                    break;

            }
        }
    };

    private LinearLayout ll_send_message;


    /**
     * Message codes for player events handled by videoHandler. VIDEO_BEGIN is placed far from the
     * small values so it cannot meet the literal codes used in the handler.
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
        int VIDEO_BEGIN = 10000;
    }

    protected DisplayImageOptions options;    //直播第一次加载的图片的配置

    /**
     * These remaining player callbacks have empty bodies, so invitations, roll calls, microphone
     * notices, live text and lottery results change nothing on this screen.
     */
    @Override
    public void onInvite(int arg0, boolean arg1) {

    }

    @Override
    public void onRollcall(int i) {

    }

    @Override
    public void onMicNotify(int i) {

    }

    @Override
    public void onLiveText(String audioPath, String txt) {

    }

    @Override
    public void onLottery(int result, String companame) {

    }
}
