/*
 * Plays a recorded course session through the VodSite and VODPlayer SDK classes. It shows video or
 * slides, a seek bar, speed menus, and a tab pager with introduction, schedule and chat in
 * portrait, plus overlay catalogue and chat panels in landscape. onCreate requests course details,
 * and the network callback, the VodSite lookup and every player callback post messages to
 * myHandler, which updates views on the main thread. Loading runs as a chain: details, then
 * initRecord, then onVodObject, then initPlayer, then onInit. The playback position is saved per
 * session id in a SharedPreferences file named after the user and offered back as a resume point.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.Toast;

import cn.solnevik.bean.BuyDetailInfo;
import cn.solnevik.bean.RecordDetailInfo;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.lessonvideo.DownLoadListActivity;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class VodPlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener, OnClickListener,
        VODPlayer.OnVodPlayListener, VodSite.OnVodListener {

    /**
     * Bundle key under which onInit stores the duration and MSG_ON_INIT reads it back.
     */
    private static final String DURATION = "DURATION";
    private static final int DURITME = 2000;
    private static final String TAG = "VideoRecordActivity";
    //播放初始化
    private static final int MSG_ON_INIT = 1;
    //播放停止
    private static final int MSG_ON_STOP = 2;
    //当前位置
    private static final int MSG_ON_POSITION = 3;

    /**
     * Posted by onVideoSize; the handler's case for it does nothing.
     */
    private static final int MSG_ON_VIDEOSIZE = 4;
    //切换到某一页
    private static final int MSG_ON_PAGE = 5;
    //seek动作完成
    private static final int MSG_ON_SEEK = 6;
    //当前声音大小
    private static final int MSG_ON_AUDIOLEVEL = 7;
    /**
     * Carries the player's error tag in msg.obj; the handler turns tags 1, 3, 4 and 5 into toasts.
     */
    private static final int MSG_ON_ERROR = 8;
    /**
     * Posted by onPlayPause; the handler sets VIEDOPAUSEPALY to 1 and shows the start icon.
     */
    private static final int MSG_ON_PAUSE = 9;
    /**
     * Posted by onPlayResume; the handler sets VIEDOPAUSEPALY to 0 and shows the pause icon.
     */
    private static final int MSG_ON_RESUME = 10;
    /**
     * Carries the whole course-detail Bundle from callbackBuyDetail.setData.
     */
    private static final int MSG_BUY_INFO = 11;
    /**
     * Carries the play path string reported by onVodObject.
     */
    private static final int MSG_ON_VOD_OBJECT = 12;
    /**
     * Carries a List<ChatMsg> from onChat, which the handler appends to vodMsgs.
     */
    private static final int MAG_ON_CHAT = 13;
    //视频获取数据是否成功
    private static final int MSG_BUY_INFO_FINISH = 14;
    //视频开始
    private static final int MAG_VIDEO_START = 15;
    //录播快进
    private static final int MSG_ON_KUAIJIN = 16;
    // 是否正在拖动进度条
    private boolean isTouch = false;
    /**
     * Pause/resume button, whose icon follows VIEDOPAUSEPALY.
     */
    private ImageButton mPauseScreenplay;
    // 更新进度
    private TextView mNowTimeTextview;
    // 总计
    private TextView mAllTimeTextView;
    /**
     * Total duration shown after "/" in the seek overlay, next to newtime.
     */
    private TextView totaltime;
    /**
     * Null until initPlayer creates it, and set back to null when a list tap switches sessions, so
     * every use checks for null first.
     */
    private VODPlayer mGSOLPlayer = null;
    private FrameLayout mOffline_fl_video;
    // 播放状态
    private int VIEDOPAUSEPALY = 0;
    private GSVideoView mGSVideoView;
    private GSDocViewGx mDocView;
    /**
     * Acquired in onResume and released in onPause, so the screen is held bright only while the
     * activity is in the foreground.
     */
    private PowerManager.WakeLock m_wakeLock;
    /**
     * Passed on unchanged to LiveVideoActivity when a live session is opened.
     */
    private String rid;
    /**
     * Course id from the intent. It keys the detail request and the cached-courseware lookups, and
     * is passed to LiveVideoActivity.
     */
    private String classId;
    /**
     * Session index as a string from the intent; when it is empty, MSG_BUY_INFO falls back to
     * liveVideoNum.
     */
    private String show_sel;
    /**
     * Latest seek bar progress seen by onProgressChanged.
     */
    private int pos;
    private int temp;
    //切换视频ppt
    private ImageView video_ppt;
    //切换视频与ppt
    private String flag = "PPT";
    /**
     * Taken from onInit. When it is false, the video/slides toggle only shows a toast.
     */
    private boolean hasVideo;
    //功能块显示状态
    private boolean isBarVisible = true;
    // 是否是全屏: false 正常大小, true 全屏
    private boolean isFullScreen = false;
    //视频详细图片展示
    private ImageView image_vod_detail;
    //背景方框中间的播放按钮
    private RelativeLayout rl_start_play_vod;
    //退出、拖动条、快进快退、暂停/开始、视频与ppt切换、倍速、进度百分比
    private LinearLayout video_ll;
    //加载图标
    private RelativeLayout rl_video_pro;
    //下载按钮
    private RelativeLayout imageview_download;
    private LinearLayout ll_tab_content;
    private RelativeLayout rl_vod_play;
    /**
     * Overlay that shows the drag target time, visible during seek bar drags and horizontal swipes
     * on the video.
     */
    private RelativeLayout rl_kuaijin;
    /**
     * Arrow icon that swaps between the forward and backward drawables according to the drag
     * direction.
     */
    private ImageView kuaijinImg;
    /**
     * Shown together with the landscape chat panel; tapping it closes the panel.
     */
    private LinearLayout ll_hd_other;
    /**
     * Target time text inside the seek overlay, in hh:mm:ss.
     */
    private TextView newtime;
    //切换屏幕xml
    private ImageButton image_change_screen;
    //播放进度条
    private SeekBar mSeekBarPlayViedo;
    //退出
    private ImageView stopVeidoPlay;
    /**
     * Landscape button that opens the chat panel. Its visibility follows hpFlag, isBarVisible and
     * whether the catalogue is open.
     */
    private RelativeLayout rl_hp_hd;
    private TextView text_hd_close;
    private TextView text_hd_send;
    /**
     * Landscape catalogue list, fed by hpMlAdapte from vodLists.
     */
    private ListView listview_ml;
    /**
     * Landscape chat panel that holds listview_hd.
     */
    private LinearLayout ll_hp_hd;
    //titleBar
    private LinearLayout ll_title;
    //课程标题
    private TextView textView_TitleBar_Info;
    /**
     * Portrait speed button; its text shows the current speed label and a tap opens ll_playquick.
     */
    private Button playQuickly1;
    /**
     * text1 to text5 are the portrait speed choices and text6 to text10 the landscape ones; both
     * rows offer the same five speeds.
     */
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text6;
    private TextView text5;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;
    private LinearLayout ll_playquick;
    private LinearLayout ll_playquick2;
    /**
     * Landscape speed button, whose label is kept in step with playQuickly1.
     */
    private TextView playQuickly2;

    /**
     * Local play path of the initially selected session when it has been cached; the start button
     * prefers it over the network path.
     */
    private String offline_play_path;
    /**
     * One list instance shared by both session adapters. initSchedule refills it in place, so the
     * adapters keep the same reference and only need notifyDataSetChanged.
     */
    private List<RecordDetailInfo> vodLists = new ArrayList<>();
    //课件缓存条目
    private List<DownLoadCourseware> coursewares;
    //tab菜单栏
    private RelativeLayout rl_tab_info;
    /**
     * Lookup object for the current session. initRecord replaces it on every session switch.
     */
    private VodSite vodSite;
    /**
     * Sessions from the details response. They drive which session plays and carry the cache marks
     * and offline paths.
     */
    private List<RecordDetailInfo> lists;
    /**
     * Sessions offered for download. Each becomes one DownLoadCourseware when the download button
     * is tapped.
     */
    private List<RecordDetailInfo> buyVodLists;
    private ViewPager viewpager_tab_info;
    private TextView textview_introduce;
    private TextView textview_schedule;
    private TextView textview_interactive;
    /**
     * Introduction, schedule and chat pages in that order, matching tab indices 0, 1 and 2.
     */
    private List<View> viewpager_views;
    private ImageView imageview_tab_line;
    private View line;
    /**
     * Screen width divided by the page count, which is one tab's slot. The indicator is shifted by
     * multiples of it.
     */
    private int tabLineWidth;
    private View introduceview;
    private View scheduleview;
    private View interactiveview;
    private TextView textview_subject;
    private TextView textview_theme;
    private TextView textview_lecturer;
    private TextView textview_class;
    private TextView textview_methods;
    private WebView textview_course_content;
    private ListView listview_schedule_content;
    private View schedule_list_footer_view;
    private ListView listview_interactive_content;
    /**
     * Chat messages shared by the portrait and landscape chat adapters. They accumulate from
     * onChat and are cleared on a session switch.
     */
    private List<ChatMsg> vodMsgs = new ArrayList<>();
    private TextView textview_interactive_off;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private InteractiveAdapter interactiveAdapter;
    private VodScheduleAdapter vodScheduleAdapter;
    /**
     * Index into lists of the selected session. It picks the session initVideoInfo loads and the
     * highlighted row in both lists.
     */
    private int vod_play_show = 0;
    /**
     * Session id used as the SharedPreferences key for the saved playback position.
     */
    private String vodNetClassId;
    /**
     * Network play path from the most recent onVodObject.
     */
    private String vod_video_play_path;
    /**
     * Reused by showCenterToast, so a new message replaces the text of the toast already created
     * instead of stacking toasts.
     */
    private Toast mtoast = null;
    /**
     * Set to false by the pause button or a headphone unplug. onResume and the swipe gesture
     * resume playback only while it is true.
     */
    private boolean VideoPlay = true;
    /**
     * Numeric string from the "liveCourseArray" key. It is the default session index and the bound
     * checked by the start button.
     */
    private String liveVideoNum;


    /**
     * Landscape chat list, fed by hpHdAdapter from vodMsgs.
     */
    private ListView listview_hd;
    private HpHdAdapter hpHdAdapter;
    private HpMlAdapte hpMlAdapte;
    /**
     * Landscape button that opens or closes the catalogue, with mlShowFlag recording which.
     */
    private RelativeLayout imageview_ml;

    /**
     * Landscape hint image that suggestClick steps through, using two flags read and written via
     * SpUtils.
     */
    private ImageView image_hp_suggest;

    private View view_hd;

    /**
     * Portrait width and height of rl_vod_play, captured on the switch to landscape and restored
     * on the way back.
     */
    private int docWidth;
    private int dochHeight;


    /**
     * Sets up the player area once details arrive. With sessions, it shows the controls, and the
     * cover and centre play button unless a session was already chosen. It then starts the lookup
     * for session vod_play_show. Example: with 3 sessions, vod_play_show 1 loads lists.get(1),
     * while vod_play_show 3 loads nothing and no lookup starts. Without sessions, only the cover
     * is shown and the tabs move to the introduction.
     */
    private void initVideoInfo(List<RecordDetailInfo> lists, BuyDetailInfo buyDetailInfo) {
        if (lists == null||lists.size()==0) {
            // With nothing to schedule, the introduction tab is shown instead of the schedule.
            changeTabShowPosition(0);
        }
        //先隐藏加载图标
        rl_progress.setVisibility(View.GONE);
        if (lists != null && lists.size() > 0) {
            record_progress.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);
            // When the intent asked to play straight away, the cover and play button stay hidden
            // because MSG_ON_VOD_OBJECT will start playback itself.
            if (!show_subject_list_flag) {
                image_vod_detail.setVisibility(View.VISIBLE);
                rl_start_play_vod.setVisibility(View.VISIBLE);
            }
            if (buyDetailInfo != null) {
                ImageLoader.getInstance().displayImage(buyDetailInfo.getScaleimg(), image_vod_detail, options);
            }
            // Bounds check: vod_play_show comes from an intent string or the server and may exceed
            // the list.
            if (lists != null && lists.size() > vod_play_show) {
                RecordDetailInfo appInfo = lists.get(vod_play_show);
                // Remembered so the centre play button can start the local file instead of
                // streaming.
                offline_play_path = appInfo.getOffline_play_path();
                vodNetClassId = appInfo.getNetClassId();
                // The lookup is asynchronous; its result comes back through onVodObject and
                // MSG_ON_VOD_OBJECT.
                initRecord(appInfo.getDomainName(), appInfo.getJoinCode(), appInfo.getJoinPassword());
            }
        } else {
            record_progress.setVisibility(View.GONE);
            image_vod_detail.setVisibility(View.VISIBLE);
            video_ll.setVisibility(View.GONE);

            rl_start_play_vod.setVisibility(View.GONE);
            if (buyDetailInfo != null) {
                ImageLoader.getInstance().displayImage(buyDetailInfo.getScaleimg(), image_vod_detail, options);
            }
        }
    }

    /**
     * Builds the InitParam for one session from its domain, join code and password. The login
     * fields are left empty and the nickname comes from SpUtils. It then creates a fresh VodSite
     * with this activity as listener and asks it for the session's play path.
     */
    private void initRecord(String strDomin, String strNumber, String strVodPassword) {
        InitParam initParam = new InitParam();
        initParam.setDomain(strDomin);
        initParam.setLiveId(strNumber);
        initParam.setLoginAccount("");
        initParam.setLoginPwd("");
        initParam.setVodPwd(strVodPassword);
        initParam.setNickName(SpUtils.getUname()); // 多人点播为必要参数，请传真实姓名；
        initParam.setServiceType(ServiceType.ST_CASTLINE); // 配置ServiceType.ST_CASTLINE
        // Detaches this activity from the previous VodSite before a new one replaces it.
        if (vodSite != null) {
            vodSite.setVodListener(null);
        }
        vodSite = new VodSite(this);
        vodSite.setVodListener(this);
        //获取录播id
        vodSite.getVodObject(initParam);
    }
    //加载图标
    private RelativeLayout rl_progress;
    private TextView record_progress;

    /**
     * Modal notice with one confirm button. Touches outside the dialog do not close it.
     */
    private void showMsg(String sMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(sMsg);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Copies the new sessions into the shared vodLists and refreshes both the portrait schedule
     * and the landscape catalogue. A null argument leaves the current rows unchanged.
     */
    private void initSchedule(List<RecordDetailInfo> lists) {
        if (lists != null) {
            vodLists.clear();
            vodLists.addAll(lists);
            vodScheduleAdapter.setVodLists(vodLists);
            vodScheduleAdapter.notifyDataSetChanged();

            hpMlAdapte.setVodLists(vodLists);
            hpMlAdapte.notifyDataSetChanged();
        }

    }

    /**
     * Fills the title bar and the introduction tab, showing "未知" for each empty field. A null info
     * object only triggers a failure toast.
     */
    private void initIntroduceInfo(BuyDetailInfo classInfo) {
        if (classInfo != null) {
            //课程标题
            String title = classInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                textView_TitleBar_Info.setText(title);
            } else {
                // An empty title leaves a single space in the title bar.
                textView_TitleBar_Info.setText(" ");
            }
            //主体
            String subjectName = classInfo.getSubjectName();
            if (!TextUtils.isEmpty(subjectName)) {
                textview_subject.setText(subjectName);
            } else {
                textview_subject.setText("未知");
            }
            //课程方向
            String typeName = classInfo.getTypeName();
            if (!TextUtils.isEmpty(typeName)) {
                textview_theme.setText(typeName);
            } else {
                textview_theme.setText("未知");
            }
            //主讲老师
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
            //课程内容
            String liveContent = classInfo.getDescriptions();
            //判断是否是图片地址
            if (!TextUtils.isEmpty(liveContent) && (liveContent.startsWith("http://") || liveContent.endsWith(".jpg"))) {
                textview_course_content.getSettings().setJavaScriptEnabled(true);
                textview_course_content.getSettings().setAllowFileAccess(true);
                // htmlEncode escapes quotes and angle brackets in the address, so it stays inside
                // the src attribute.
                String html = "<img src=\"" + TextUtils.htmlEncode(liveContent) + "\" style=\"max-width:100%;\"/>";
                textview_course_content.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            } else if (!TextUtils.isEmpty(liveContent)) {
                // Any other non-empty text is rendered as HTML markup.
                textview_course_content.loadDataWithBaseURL(null, liveContent, "text/html", "UTF-8", null);
            } else {
                //显示无
                textview_course_content.loadDataWithBaseURL(null, "暂无介绍", "text/html", "UTF-8", null);
            }
        } else {
            Toast.makeText(getApplicationContext(), "获取课程信息失败~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats a second count as hh:mm:ss; callers divide milliseconds by 1000 first. Example: 3725
     * gives 3725/3600 = 1, 3725%3600/60 = 2 and 3725%60 = 5, so "01:02:05". Hours do not wrap, so
     * 90000 gives "25:00:00".
     */
    private String getTime(int time) {
        return String.format("%02d", time / 3600) + ":" //时
                + String.format("%02d", time % 3600 / 60) + ":" //分
                + String.format("%02d", time % 3600 % 60);//秒
    }

    /**
     * Network callback for the course details. Only setData and setFinished act, and both hand
     * their result to myHandler so that views are touched on the main thread.
     */
    private ICallBack callbackBuyDetail = new ICallBack() {

        @Override
        public void setProgress(int progress) {


        }

        @Override
        public void setParams(Bundle params) {

        }

        @Override
        public void setFinished(boolean isFinished) {
            // The success flag travels boxed in obj; MSG_BUY_INFO_FINISH only reacts when it is
            // false.
            Message msg = myHandler.obtainMessage();
            msg.obj = isFinished;
            msg.what = MSG_BUY_INFO_FINISH;
            myHandler.sendMessage(msg);
        }

        @Override
        public void setError(String error) {

        }

        @Override
        public void setData(Message msg) {
            // The Bundle is forwarded whole. The handler reads the keys buyDetailInfo, lists,
            // vodLists and liveCourseArray from it.
            Bundle data = msg.getData();
            Message msgnew = myHandler.obtainMessage();
            msgnew.obj = data;
            msgnew.what = MSG_BUY_INFO;
            myHandler.sendMessage(msgnew);
        }

    };
    /**
     * Also names the SharedPreferences file in which playback positions are saved per session.
     */
    private String username;
    /**
     * True once a session has been chosen to play, from the intent, the centre play button or a
     * list tap. While it is true, a lookup result starts playback at once and the schedule
     * highlights vod_play_show.
     */
    private boolean show_subject_list_flag = false;

    private String userid;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    HeadsetPlugReceiver headsetPlugReceiver;
    private BuyDetailInfo buyDetailInfo;
    /**
     * True when the landscape catalogue is closed, so the next imageview_ml tap opens it.
     */
    private boolean mlShowFlag = true;
    /**
     * 2 in landscape (set by showHpView) and 1 in portrait (set by hideHpView). resetViews and
     * onActivityResult use it to decide whether rl_hp_hd may show.
     */
    private int hpFlag = 1;
    private boolean playXian = false;

    /**
     * Playback position in milliseconds. Player position and seek reports set it, the swipe
     * gesture moves it, and message 1111 seeks to it.
     */
    private int currentTime = 0;

    /**
     * The order matters. The intent extras are read before initView, which needs classId for the
     * courseware lookup. The views exist before loadData, whose callback fills them, and before
     * setListener, which attaches to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("onCreate", "onCreate");
        // 获取在界面初始化的时候设置窗口特征
        // 去掉标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_vod_play);
        //设置当前使用常亮，在onResume中获取
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; onResume and onPause hold and release it.
        m_wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        rid = getIntent().getStringExtra("rid");
        classId = getIntent().getStringExtra("NetClassId");
        //标记当前播放第几个
        show_sel = getIntent().getStringExtra("vod_play_show");
        // When true, playback starts as soon as the session's play path arrives, with no tap on
        // the centre play button.
        show_subject_list_flag = getIntent().getBooleanExtra("show_subject_list_flag", false);
        //耳机插拔监听
        registerHeadsetPlugReceiver();
        username = SpUtils.getUname();
        userid = SpUtils.getUid();
        initView();
        loadData();
        setListener();
    }

    /**
     * Listens for headphone plug changes so that unplugging pauses playback; onDestroy unregisters
     * the receiver.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, filter);
    }

    /**
     * Starts the asynchronous detail request. Results and the finished flag come back through
     * callbackBuyDetail.
     */
    private void loadData() {
        NetTaskManagement.getInstance(getApplicationContext())
                .BuyDetailGetData(callbackBuyDetail, username, userid, classId);

    }

    /**
     * Binds the views, inflates the three tab pages and connects every list to an adapter whose
     * backing list is a shared field (vodLists or vodMsgs). Later changes made in place then only
     * need notifyDataSetChanged. It also initialises VodSite, loads cached courseware rows for
     * classId, installs the swipe gesture and opens on the schedule tab.
     */
    private void initView() {
        imageview_ml = (RelativeLayout) findViewById(R.id.imageview_ml);
        rl_hp_hd = (RelativeLayout) findViewById(R.id.rl_hp_hd);
        listview_ml = (ListView) findViewById(R.id.listview_ml);
        ll_hp_hd = (LinearLayout) findViewById(R.id.ll_hp_hd);
        listview_hd = (ListView) findViewById(R.id.listview_hd);
        ll_hd_other = (LinearLayout) findViewById(R.id.ll_hd_other);

        // The landscape panels start hidden; showHpView reveals the buttons only after a switch to
        // landscape.
        ll_hd_other.setVisibility(View.GONE);
        text_hd_close = (TextView) findViewById(R.id.text_hd_close);
        text_hd_send = (TextView) findViewById(R.id.text_hd_send);
        text_hd_send.setVisibility(View.GONE);
        view_hd = findViewById(R.id.view_hd);
        view_hd.setVisibility(View.VISIBLE);
        imageview_ml.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        ll_hp_hd.setVisibility(View.GONE);
        image_hp_suggest = (ImageView) findViewById(R.id.image_hp_suggest);
        image_hp_suggest.setVisibility(View.GONE);

        rl_kuaijin = (RelativeLayout) findViewById(R.id.rl_kuaijin);
        newtime = (TextView) findViewById(R.id.newtime);
        totaltime = (TextView) findViewById(R.id.totaltime);
        kuaijinImg = (ImageView) findViewById(R.id.kuaijinImg);


        playQuickly1 = (Button) findViewById(R.id.playQuickly1);
        playQuickly2 = (TextView) findViewById(R.id.playQuickly2);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text6 = (TextView) findViewById(R.id.text6);
        text5 = (TextView) findViewById(R.id.text5);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text9 = (TextView) findViewById(R.id.text9);
        text10 = (TextView) findViewById(R.id.text10);
        mOffline_fl_video = (FrameLayout) findViewById(R.id.offline_fl_video);
        ll_playquick = (LinearLayout) findViewById(R.id.ll_playquick);
        ll_playquick2 = (LinearLayout) findViewById(R.id.ll_playquick2);
        // Without a classId, coursewares stays null and the cache-marking loops skip it.
        if (classId != null) {
            coursewares = UniApplication.getSqLiteHelper().getCoursewares(classId);
        }
        // VodSite is initialised here, before initRecord creates any VodSite object; onDestroy
        // pairs it with VodSite.release.
        VodSite.init(getApplicationContext(), null);
        // Cover image options: a loading drawable for pending, empty and failed loads, memory and
        // disk caching, and RGB_565 bitmaps.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0))
                .build();
        introduceview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_introduce, null);
        scheduleview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_schedule, null);
        interactiveview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_interactive, null);
        viewpager_views = new ArrayList<View>();
        viewpager_views.add(introduceview);
        viewpager_views.add(scheduleview);
        viewpager_views.add(interactiveview);
        //课程介绍
        textview_subject = (TextView) introduceview.findViewById(R.id.textview_subject);
        textview_theme = (TextView) introduceview.findViewById(R.id.textview_theme);
        textview_lecturer = (TextView) introduceview.findViewById(R.id.textview_lecturer);
        textview_class = (TextView) introduceview.findViewById(R.id.textview_class);
        textview_methods = (TextView) introduceview.findViewById(R.id.textview_methods);
        //课程简介
        textview_course_content = (WebView) introduceview.findViewById(R.id.textview_course_content);
        //课程安排
        schedule_list_footer_view = View.inflate(getApplicationContext(), R.layout.item_schedule_list_footer, null);
        listview_schedule_content = (ListView) scheduleview.findViewById(R.id.listview_schedule_content);
        // The footer is added before setAdapter, as older ListView versions require.
        listview_schedule_content.addFooterView(schedule_list_footer_view);
        vodScheduleAdapter = new VodScheduleAdapter(vodLists);
        listview_schedule_content.setAdapter(vodScheduleAdapter);
        //在线讨论
        listview_interactive_content = (ListView) interactiveview.findViewById(R.id.listview_interactive_content);
        //加载中
        textview_interactive_off = (TextView) interactiveview.findViewById(R.id.textview_interactive_off);
        // The chat list stays hidden behind the placeholder text until the first onChat call.
        listview_interactive_content.setVisibility(View.GONE);
        textview_interactive_off.setVisibility(View.VISIBLE);
        textview_interactive_off.setText("直播开始后，大家可以在线讨论");

        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        // The loading view stays up until initVideoInfo hides it, or until MSG_BUY_INFO_FINISH
        // reports failure.
        rl_progress.setVisibility(View.VISIBLE);

        image_vod_detail = (ImageView) findViewById(R.id.image_vod_detail);
        mGSVideoView = (GSVideoView) findViewById(R.id.gsvideoview);
        mDocView = (GSDocViewGx) findViewById(R.id.palydoc);
        mDocView.showAdaptViewWidth();    //设置自适应屏幕
        // 禁止缩放手势
        mDocView.forbidZoomGestrue(true);
        rl_start_play_vod = (RelativeLayout) findViewById(R.id.rl_start_play_vod);
        mSeekBarPlayViedo = (SeekBar) findViewById(R.id.seekbarpalyviedo);
        stopVeidoPlay = (ImageView) findViewById(R.id.stopveidoplay);
        //加载进度 百分比
        record_progress = (TextView) findViewById(R.id.record_progress);
        //视频播放暂停
        mPauseScreenplay = (ImageButton) findViewById(R.id.pauseresumeplay);
        //播放时间
        mNowTimeTextview = (TextView) findViewById(R.id.palynowtime);
        mAllTimeTextView = (TextView) findViewById(R.id.palyalltime);
        video_ppt = (ImageView) findViewById(R.id.video_ppt);
        // Disabled until onInit reports that a session has loaded.
        video_ppt.setEnabled(false);
        video_ll = (LinearLayout) findViewById(R.id.video_ll);
        rl_video_pro = (RelativeLayout) findViewById(R.id.rl_video_pro);
        //课程标题
        textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        //离线缓存
        imageview_download = (RelativeLayout) findViewById(R.id.imageview_download);
        // Disabled until MSG_BUY_INFO has filled buyVodLists and buyDetailInfo, which the download
        // branch of onClick reads.
        imageview_download.setEnabled(false);

        rl_vod_play = (RelativeLayout) findViewById(R.id.rl_vod_play);
        //切换屏幕
        image_change_screen = (ImageButton) findViewById(R.id.image_change_screen);
        //titleparent
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        // 选项卡
        rl_tab_info = (RelativeLayout) findViewById(R.id.rl_tab_info);
        ll_tab_content = (LinearLayout) findViewById(R.id.ll_tab_content);
        textview_introduce = (TextView) findViewById(R.id.textview_introduce);
        textview_schedule = (TextView) findViewById(R.id.textview_schedule);
        textview_interactive = (TextView) findViewById(R.id.textview_interactive);
        imageview_tab_line = (ImageView) findViewById(R.id.imageview_tab_line);
        // Must run after viewpager_views is filled, because it divides the screen width by the
        // page count.
        setTabLineWidth();
        line = findViewById(R.id.line);
        viewpager_tab_info = (ViewPager) findViewById(R.id.viewpager_tab_info);
        // A limit of 3 with only three pages keeps every page attached, so their views and list
        // positions survive swiping.
        viewpager_tab_info.setOffscreenPageLimit(3);
        tabViewPagerAdapter = new TabViewPagerAdapter(viewpager_views);
        viewpager_tab_info.setAdapter(tabViewPagerAdapter);
        setTabColor();
        interactiveAdapter = new InteractiveAdapter();
        interactiveAdapter.setChatMsgs(vodMsgs);
        listview_interactive_content.setAdapter(interactiveAdapter);

        hpHdAdapter = new HpHdAdapter();
        hpHdAdapter.setChatMsgs(vodMsgs);
        listview_hd.setAdapter(hpHdAdapter);

        // The catalogue shares vodLists with the schedule, so both show the same sessions in the
        // same order.
        hpMlAdapte = new HpMlAdapte();
        hpMlAdapte.setVodLists(vodLists);
        listview_ml.setAdapter(hpMlAdapte);


        //手势快进快退
        mOffline_fl_video.setOnTouchListener(new Touch());
        // Opens on the schedule tab; initVideoInfo switches to the introduction if no sessions
        // arrive, and initPlayer to chat once playback starts.
        changeTabShowPosition(1);

    }

    /**
     * Selects a page, recolours the tab labels and places the indicator. Example: with
     * tabLineWidth 360, position 2 puts the indicator at x = 720.
     */
    private void changeTabShowPosition(int position) {
        viewpager_tab_info.setCurrentItem(position);
        setTabColor();
        ViewHelper.setTranslationX(imageview_tab_line, tabLineWidth * position);
    }

    protected DisplayImageOptions options;

    /**
     * Reuses one Toast so a new message replaces the text of the existing one, and centres it on
     * screen.
     */
    private void showCenterToast(String message) {
        if (mtoast == null) {
            mtoast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            mtoast.setText(message);
            mtoast.setDuration(Toast.LENGTH_SHORT);
        }
        mtoast.setGravity(Gravity.CENTER, 0, 0);
        mtoast.show();
    }

    /**
     * Long overload of getTime, used for chat timestamps with the same hh:mm:ss arithmetic.
     */
    private String getTime(long time) {
        return String.format("%02d", time / 3600) + ":" //时
                + String.format("%02d", time % 3600 / 60) + ":" //分
                + String.format("%02d", time % 3600 % 60);//秒
    }

    /**
     * Sizes the tab indicator. Example: a 1080 px wide screen gives tabLineWidth 1080/3 = 360, and
     * the indicator width is 360 - (int)(1080*2*6.94/100) = 360 - 149 = 211 px.
     */
    private void setTabLineWidth() {
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        tabLineWidth = width / viewpager_views.size();
        LayoutParams layoutParams = imageview_tab_line.getLayoutParams();
        layoutParams.width = tabLineWidth - (int) (width * 2 * 6.94 / 100);
        imageview_tab_line.requestLayout();
    }


    /**
     * Most views report to this activity's onClick, which dispatches on view id; each speed choice
     * gets its own listener.
     */
    private void setListener() {
        stopVeidoPlay.setOnClickListener(this);
        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        mPauseScreenplay.setOnClickListener(this);
        video_ppt.setOnClickListener(this);
        image_change_screen.setOnClickListener(this);
        textview_introduce.setOnClickListener(this);
        textview_schedule.setOnClickListener(this);
        textview_interactive.setOnClickListener(this);
        rl_start_play_vod.setOnClickListener(this);
        imageview_download.setOnClickListener(this);
        mOffline_fl_video.setOnClickListener(this);
        imageview_ml.setOnClickListener(this);
        rl_hp_hd.setOnClickListener(this);
        ll_hd_other.setOnClickListener(this);
        textView_TitleBar_Info.setOnClickListener(this);
        image_hp_suggest.setOnClickListener(this);

        // Only swaps the overlay arrow according to drag direction. Returning false leaves the
        // actual dragging to the SeekBar.
        mSeekBarPlayViedo.setOnTouchListener(new View.OnTouchListener() {

            private int x1;


            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Direction is judged against the touch-down point, not the previous move,
                        // so dragging back past the start flips the arrow.
                        x1 = (int) motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int x2 = (int) motionEvent.getX();
                        if (x2 - x1 > 0) {
                            Log.e("右移", "右移");
                            kuaijinImg.setBackground(ContextCompat.getDrawable(VodPlayActivity.this, R.drawable.kuaijin2));
                        } else {
                            Log.e("左移", "左移");
                            kuaijinImg.setBackground(ContextCompat.getDrawable(VodPlayActivity.this, R.drawable.houtui2));
                        }
                        break;
                }

                return false;
            }
        });


        // Opens the portrait speed menu in place of its button.
        playQuickly1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_playquick.setVisibility(View.VISIBLE);
                playQuickly1.setVisibility(View.INVISIBLE);
            }
        });
        // Each speed choice changes the player speed only when a player exists, but always updates
        // both labels so portrait and landscape agree, then closes the menu.
        text1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                }
                playQuickly1.setText("1.0x");
                ll_playquick.setVisibility(View.INVISIBLE);
                playQuickly1.setVisibility(View.VISIBLE);
                playQuickly2.setText("1.0x");
            }
        });
        text2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_125, null);
                }
                playQuickly1.setText("1.2x");
                playQuickly2.setText("1.2x");
                ll_playquick.setVisibility(View.INVISIBLE);
                playQuickly1.setVisibility(View.VISIBLE);
            }
        });
        text3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                }
                playQuickly1.setText("1.5x");
                playQuickly2.setText("1.5x");
                ll_playquick.setVisibility(View.INVISIBLE);
                playQuickly1.setVisibility(View.VISIBLE);
            }
        });
        text4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_175, null);
                }
                playQuickly1.setText("1.7x");
                playQuickly2.setText("1.7x");
                ll_playquick.setVisibility(View.INVISIBLE);
                playQuickly1.setVisibility(View.VISIBLE);
            }
        });
        text5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_200, null);
                }
                playQuickly1.setText("2.0x");
                playQuickly2.setText("2.0x");
                ll_playquick.setVisibility(View.INVISIBLE);
                playQuickly1.setVisibility(View.VISIBLE);
            }
        });

        // Opens the landscape speed menu and also closes the catalogue and chat panels, bringing
        // back the chat button.
        playQuickly2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_playquick2.setVisibility(View.VISIBLE);

                mlShowFlag = true;
                rl_hp_hd.setVisibility(View.VISIBLE);

                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setVisibility(View.GONE);
            }
        });
        // Landscape counterparts of text1 to text5, with the same speeds and the same label
        // updates; each closes ll_playquick2.
        text6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_NORMAL, null);
                }
                playQuickly2.setText("1.0x");
                playQuickly1.setText("1.0x");
                playQuickly2.setVisibility(View.VISIBLE);
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        text7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_125, null);
                }
                playQuickly2.setText("1.2x");
                playQuickly1.setText("1.2x");
                playQuickly2.setVisibility(View.VISIBLE);
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        text8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_150, null);
                }
                playQuickly2.setText("1.5x");
                playQuickly1.setText("1.5x");
                playQuickly2.setVisibility(View.VISIBLE);
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        text9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_175, null);
                }
                playQuickly2.setText("1.7x");
                playQuickly1.setText("1.7x");
                playQuickly2.setVisibility(View.VISIBLE);
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        text10.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.setSpeed(PlaySpeed.SPEED_200, null);
                }
                playQuickly2.setText("2.0x");
                playQuickly1.setText("2.0x");
                playQuickly2.setVisibility(View.VISIBLE);
                ll_playquick2.setVisibility(View.INVISIBLE);
            }
        });
        // Keeps the tab labels and the indicator in step with swipes.
        viewpager_tab_info.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                setTabColor();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The page offset is full-screen pixels divided by the page count to map onto one
                // tab slot. Example: on a 1080 px screen, 540 px into a swipe from page 0 gives 0
                // + 540/3 = 180, halfway to the second tab at 360.
                int len = tabLineWidth * position + positionOffsetPixels / viewpager_views.size();
                ViewHelper.setTranslationX(imageview_tab_line, len);
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });

    }


    /**
     * Colours the label of the current page green and the other two in the normal text colour.
     */
    private void setTabColor() {
        int currentItem = viewpager_tab_info.getCurrentItem();
        textview_introduce.setTextColor(currentItem == 0 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
        textview_schedule.setTextColor(currentItem == 1 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
        textview_interactive.setTextColor(currentItem == 2 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
    }

    /**
     * Switches to the chat tab and starts playback of playPath. A player is created only when none
     * exists, so callers that switch sessions release it and set it to null first. With a player
     * already present, or a null path, only the tab and placeholder text change.
     */
    private void initPlayer(String playPath) {
        textview_interactive_off.setText("互动内容加载中，请稍候...");
        changeTabShowPosition(2);
        if (playPath != null) {
            if (mGSOLPlayer == null) {
                // 点播工具构造
                mGSOLPlayer = new VODPlayer();
                // 视频渲染视图
                mGSOLPlayer.setGSVideoView(mGSVideoView);
                // 文档
                mGSOLPlayer.setGSDocViewGx(mDocView);
                // The player reports back to this activity through onInit, onPosition, onSeek,
                // onChat and the other listener methods below.
                mGSOLPlayer.play(playPath, this, "");
            }
        }
    }

    /**
     * Runs when a session has loaded. The toggle is enabled via runOnUiThread, while the duration
     * (in milliseconds), hasVideo and the slide list travel to MSG_ON_INIT in one message.
     */
    @Override
    public void onInit(int code, boolean hasVideo, int duration, List<DocInfo> docInfos) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                video_ppt.setEnabled(true);
            }
        });
        Message msg = new Message();
        msg.what = MSG_ON_INIT;
        msg.obj = docInfos;
        Bundle data = new Bundle();
        data.putInt(DURATION, duration);
        data.putBoolean("hasVideo", hasVideo);
        msg.setData(data);
        myHandler.sendMessage(msg);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("onRestart", "onRestart");
    }

    /**
     * Resumes only a player that is paused while the user still wants playback (VideoPlay true).
     * Example: onPause pauses the player, MSG_ON_PAUSE sets VIEDOPAUSEPALY to 1, and on return
     * this resumes it. After a manual pause, VideoPlay is false and the player is paused again
     * instead.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResume", "onResume");
        //是否播放
        if (!VideoPlay) {
            if (mGSOLPlayer != null) {
                mGSOLPlayer.pause();
            }
        }
        else if (VideoPlay && VIEDOPAUSEPALY == 1) {
            if (mGSOLPlayer != null) {
                mGSOLPlayer.resume();
            }
        }
        // Paired with the release in onPause, so acquire and release stay balanced across
        // foreground cycles.
        m_wakeLock.acquire();
        MobclickAgent.onPageStart("VideoRecordActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Always pauses playback when leaving the foreground; onResume decides whether to resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("onPause", "onPause");
        //隐藏的时候暂停
        if (mGSOLPlayer != null) {
            mGSOLPlayer.pause();
        }
        m_wakeLock.release();
        MobclickAgent.onPageEnd("VideoRecordActivity");
        MobclickAgent.onPause(this);
    }
    /**
     * Posts MSG_ON_STOP, whose handler shows the end-of-playback dialog.
     */
    @Override
    public void onPlayStop() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_STOP, Integer.valueOf(0)));
    }

    /**
     * Each position report moves the seek bar through the handler and saves the position under
     * vodNetClassId. commit writes it synchronously, so MSG_ON_INIT can offer it as the resume
     * point next time this session starts.
     */
    @Override
    public void onPosition(int i) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_POSITION, Integer.valueOf(i)));
        Log.e("MSG_ON_POSITION", i + "");

        SharedPreferences settings = getSharedPreferences(username, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(vodNetClassId, i);
        editor.commit();
    }

    @Override
    public void onVideoSize(int nWidth, int nHeight, int isPpt) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_VIDEOSIZE, Integer.valueOf(0)));
    }

    /**
     * Seek completion carries the new position, which MSG_ON_SEEK applies and uses to end the drag
     * state.
     */
    @Override
    public void onSeek(int nSeekTime) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_SEEK, Integer.valueOf(nSeekTime)));
    }

    @Override
    public void onAudioLevel(int nAudioLevel) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_AUDIOLEVEL, Integer.valueOf(nAudioLevel)));
    }

    @Override
    public void onError(int tag) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_ERROR, Integer.valueOf(tag)));
    }

    @Override
    public void onPlayPause() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_PAUSE, Integer.valueOf(0)));
    }

    @Override
    public void onPlayResume() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_RESUME, Integer.valueOf(0)));
    }

    @Override
    public void onCaching(boolean isCaching) {

    }

    /**
     * Fires for user drags and for programmatic setProgress alike, because fromUser is not
     * checked. Each call posts MSG_ON_KUAIJIN, which writes the position in seconds to newtime.
     */
    @Override
    public void onProgressChanged(SeekBar seekbar, int progress,
                                  boolean fromUser) {
        pos = seekbar.getProgress();
        myHandler.sendMessage(myHandler.obtainMessage(MSG_ON_KUAIJIN, Integer.valueOf(pos)));

        temp = pos;

    }

    /**
     * isTouch stops MSG_ON_POSITION from moving the bar under the finger until the seek is
     * confirmed.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        isTouch = true;
        rl_kuaijin.setVisibility(View.VISIBLE);
    }

    /**
     * The progress at which the last drag ended; it is separate from myHandler's field of the same
     * name.
     */
    private int lastposition;

    /**
     * Seeks to the released position in milliseconds, since the bar's max is the duration in
     * milliseconds. isTouch is cleared later, when MSG_ON_SEEK confirms the seek, and the overlay
     * hides one second after release.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        if (mGSOLPlayer != null) {
            lastposition = seekbar.getProgress();
            Log.e("POS2", pos + "");
            mGSOLPlayer.seekTo(lastposition);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_kuaijin.setVisibility(View.GONE);
                }
            },1000);
        }

    }

    /**
     * Single click dispatcher for the activity's views, keyed by view id.
     */
    @Override
    public void onClick(View currenView) {
        //全屏收起title、回复按钮、切换按钮
        if (currenView.getId() == R.id.offline_fl_video) {
            if (ll_title.getVisibility() == View.VISIBLE) {
                if (listview_ml.getVisibility() == View.VISIBLE) {
                    mlShowFlag = true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(false);
                    } else {
                        isBarVisible = true;
                        resetViews(true);
                    }
                }
            } else {
                if (ll_hp_hd.getVisibility() == View.VISIBLE) {
                    ll_hp_hd.setVisibility(View.GONE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(false);
                    } else {
                        isBarVisible = true;
                        resetViews(true);
                    }
                }
            }
        }
        //播放页面左上角返回按钮
        else if (currenView.getId() == R.id.stopveidoplay) {
            //横屏时退回竖屏，竖屏时关闭页面
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isFullScreen = false;
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                ll_playquick2.setVisibility(View.INVISIBLE);
                playQuickly1.setVisibility(View.VISIBLE);
                playQuickly2.setVisibility(View.INVISIBLE);
            } else {
                finish();
                mSeekBarPlayViedo.setMax(0);

            }

        }
        //暂停开始
        else if (currenView.getId() == R.id.pauseresumeplay) {
            // Flips between playing (0) and paused (1). VideoPlay changes only when a player
            // exists, so onResume and the swipe gesture respect the user's pause.
            if (VIEDOPAUSEPALY == 0) {
                mPauseScreenplay.setImageResource(R.drawable.vod_video_start);
                if (mGSOLPlayer != null) {
                    mGSOLPlayer.pause();
                    VideoPlay = false;
                }
                VIEDOPAUSEPALY = 1;
            } else if (VIEDOPAUSEPALY == 1) {
                mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);

                if (mGSOLPlayer != null) {
                    mGSOLPlayer.resume();
                    VideoPlay = true;
                }
                VIEDOPAUSEPALY = 0;
            }
        }
        //视频与ppt切换
        else if (currenView.getId() == R.id.video_ppt) {
            // Switching between video and slides only works when onInit reported a video track.
            if (hasVideo) {
                if ("视频".equals(flag)) {
                    flag = "PPT";
                    video_ppt.setImageResource(R.drawable.vod_change_style_video);
                    mDocView.setVisibility(View.VISIBLE);
                    mGSVideoView.setVisibility(View.GONE);
                } else if ("PPT".equals(flag)) {
                    flag = "视频";
                    video_ppt.setImageResource(R.drawable.vod_change_style_ppt);
                    mDocView.setVisibility(View.GONE);
                    mGSVideoView.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(this, "该课程暂时没有录播视频可以观看~", Toast.LENGTH_SHORT).show();
            }
        }
        //收起title、回复按钮、切换按钮
        else if (currenView.getId() == R.id.gsvideoview) {
            if (ll_title.getVisibility() == View.VISIBLE) {
                if (listview_ml.getVisibility() == View.VISIBLE) {
                    mlShowFlag = true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(false);
                    } else {
                        isBarVisible = true;
                        resetViews(true);
                    }
                }
            } else {
                if (ll_hp_hd.getVisibility() == View.VISIBLE) {
                    ll_hp_hd.setVisibility(View.GONE);
                } else {
                    if (isBarVisible) {
                        isBarVisible = false;
                        resetViews(false);
                    } else {
                        isBarVisible = true;
                        resetViews(true);
                    }
                }
            }
        }
        //切换屏幕
        else if (currenView.getId() == R.id.image_change_screen) {
            // Flips isFullScreen, requests the matching orientation and shows the speed button for
            // that orientation. The panel layout itself changes in onConfigurationChanged.
            if (isFullScreen) {
                isFullScreen = false;
                image_change_screen.setImageResource(R.drawable.vod_change_screen_bkg);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playQuickly2.setVisibility(View.INVISIBLE);
                playQuickly1.setVisibility(View.VISIBLE);
                ll_playquick2.setVisibility(View.INVISIBLE);
            } else {
                isFullScreen = true;
                image_change_screen.setImageResource(R.drawable.vod_change_screen_small);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                playQuickly1.setVisibility(View.INVISIBLE);
                playQuickly2.setVisibility(View.VISIBLE);
                ll_playquick.setVisibility(View.INVISIBLE);
            }
        } else if (currenView.getId() == R.id.textview_introduce) {
            viewpager_tab_info.setCurrentItem(0);
        } else if (currenView.getId() == R.id.textview_schedule) {
            viewpager_tab_info.setCurrentItem(1);
        } else if (currenView.getId() == R.id.textview_interactive) {
            viewpager_tab_info.setCurrentItem(2);
        } else if (currenView.getId() == R.id.rl_start_play_vod) {
            playQuickly1.setVisibility(View.VISIBLE);
            //判断是否直播开始
            if (lists != null && lists.size() > Integer.valueOf(liveVideoNum)) {
                rl_start_play_vod.setVisibility(View.GONE);
                rl_video_pro.setVisibility(View.VISIBLE);
                image_vod_detail.setVisibility(View.GONE);

                //判断是否播放离线缓存
                if (!TextUtils.isEmpty(offline_play_path)) {
                    initPlayer(offline_play_path);
                } else {
                    initPlayer(vod_video_play_path);
                }
                show_subject_list_flag = true;
                vodScheduleAdapter.notifyDataSetChanged();

            } else {
                Toast.makeText(this, "直播未开始~", Toast.LENGTH_SHORT).show();
            }
        } else if (currenView.getId() == R.id.imageview_download) {
            // Builds one DownLoadCourse holding one DownLoadCourseware per downloadable session,
            // each with status 0. It opens the download list with request code 11111, which
            // onActivityResult matches to refresh the cache marks.
            if (buyVodLists != null && buyVodLists.size() > 0) {

                DownLoadCourse downLoadCourse = new DownLoadCourse();
                List<DownLoadCourseware> lists = new ArrayList<>();
                for (int i = 0; i < buyVodLists.size(); i++) {
                    DownLoadCourseware downLoadCourseware = new DownLoadCourseware();
                    downLoadCourseware.setCourse_ID(buyDetailInfo.getNetClassId());
                    downLoadCourseware.setSubject_ID(buyVodLists.get(i).getNetClassId());
                    downLoadCourseware.setSubject_name(buyVodLists.get(i).getTitle());
                    downLoadCourseware.setDomain(buyVodLists.get(i).getDomainName());
                    downLoadCourseware.setLiveID(buyVodLists.get(i).getJoinCode());
                    downLoadCourseware.setPassword(buyVodLists.get(i).getJoinPassword());
                    downLoadCourseware.setCourseNum(buyVodLists.get(i).getCourseNum());
                    downLoadCourseware.setDownload_ID(buyVodLists.get(i).getJoinCode());
                    //添加下载任务默认状态为0
                    downLoadCourseware.setDown_status(0);
                    lists.add(downLoadCourseware);
                }
                downLoadCourse.setLists(lists);
                downLoadCourse.setTotalNum(lists.size());
                downLoadCourse.setCourse_ID(buyDetailInfo.getNetClassId());
                downLoadCourse.setCourse_name(buyDetailInfo.getTitle());
                downLoadCourse.setChangeStatus(0);
                downLoadCourse.setCourse_type(buyDetailInfo.getTypeName());
                downLoadCourse.setTeacher(buyDetailInfo.getTeacherDesc());
                downLoadCourse.setImageURL(buyDetailInfo.getScaleimg());

                // 跳转到下载列表界面
                Intent intent = new Intent(this, DownLoadListActivity.class);
                intent.putExtra("recordList", downLoadCourse);
                startActivityForResult(intent, 11111);//请求码为11111

            } else {
                // With nothing to download, the landscape panels return to their closed state
                // before the toast.
                ll_playquick2.setVisibility(View.INVISIBLE);
                mlShowFlag = true;
                rl_hp_hd.setVisibility(View.VISIBLE);
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setVisibility(View.GONE);

                showCenterToast("该课程暂时没有录播视频可以缓存~");
            }

        } else if (currenView.getId() == R.id.rl_hp_hd) {
            // Hides the control bars and opens the chat panel scrolled to the newest message.
            isBarVisible = false;
            resetViews(false);
            rl_hp_hd.setVisibility(View.GONE);
            ll_hp_hd.setVisibility(View.VISIBLE);
            ll_hd_other.setVisibility(View.VISIBLE);

            int count = hpHdAdapter.getCount();

            // The count check avoids scrolling to position -1 when there are no messages.
            if (count > 0) {
                listview_hd.smoothScrollToPosition(count - 1);
            }
        } else if (currenView.getId() == R.id.imageview_ml) {

            // Toggles the catalogue. Opening it hides the chat button and panel and scrolls to the
            // playing session; closing it brings the chat button back.
            ll_playquick2.setVisibility(View.INVISIBLE);
            if (mlShowFlag) {
                mlShowFlag = false;
                rl_hp_hd.setVisibility(View.GONE);
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setSelection(vod_play_show);
                listview_ml.setVisibility(View.VISIBLE);

            } else {
                mlShowFlag = true;
                rl_hp_hd.setVisibility(View.VISIBLE);
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setVisibility(View.GONE);
            }
        } else if (currenView.getId() == R.id.ll_hd_other) {
            ll_hp_hd.setVisibility(View.GONE);
        } else if (currenView.getId() == R.id.textView_TitleBar_Info) {


        } else if (currenView.getId() == R.id.image_hp_suggest) {

            suggestClick();

        }
    }

    /**
     * Steps through the two landscape hints. ML set and HD set: clear ML and show the HD image. ML
     * set and HD cleared: clear ML and hide. ML cleared and HD set: clear HD and hide. Both
     * cleared: nothing changes. showHPSuggest reads the same flags on each switch to landscape.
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
     * Handles the return from the download list for request 11111, whatever the result code. It
     * reloads the cached rows, clears every session's mark, then re-marks the sessions whose id
     * matches a row with status 2. Example: sessions A, B and C with only B finished leave just B
     * with an offline path and "已缓存".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (11111 == requestCode) {

            //清空离线
            ll_playquick2.setVisibility(View.INVISIBLE);
            mlShowFlag = true;

            // Restores the landscape chat button only when the screen is in landscape mode (hpFlag
            // 2).
            if (hpFlag == 2) {
                rl_hp_hd.setVisibility(View.VISIBLE);

            } else {
                rl_hp_hd.setVisibility(View.GONE);
            }
            ll_hp_hd.setVisibility(View.GONE);
            listview_ml.setVisibility(View.GONE);
            coursewares = UniApplication.getSqLiteHelper().getCoursewares(classId);

            // Marks are cleared first so that a deleted download loses its mark when no row
            // matches any more.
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
                            if (!TextUtils.isEmpty(subject_ID) && !TextUtils.isEmpty(netClassId) && subject_ID.equals(netClassId) && coursewares.get(i).getDown_status() == 2) {
                                lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
                                lists.get(j).setOfflineflag("已缓存");
                            }
                        }
                    }
                }
            }

            initSchedule(lists);

        }
    }

    /**
     * Resizes the player area on rotation. The portrait size of rl_vod_play is read before its
     * params change, then restored on the way back. Landscape hides the tabs and shows the overlay
     * buttons and hint; portrait does the reverse.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Read before setLayoutParams, while the view still has its last laid-out portrait
            // size.
            docWidth = rl_vod_play.getWidth();
            dochHeight = rl_vod_play.getHeight();

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rl_vod_play.setLayoutParams(layoutParams);
            mDocView.showAdaptViewWidth();


            image_change_screen.setImageResource(R.drawable.vod_change_screen_small);
            rl_tab_info.setVisibility(View.GONE);
            viewpager_tab_info.setVisibility(View.GONE);
            showHpView();
            showHPSuggest();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            ViewGroup.LayoutParams layoutParams2 = rl_vod_play.getLayoutParams();

            layoutParams2.width = docWidth;
            layoutParams2.height = dochHeight;

            rl_vod_play.setLayoutParams(layoutParams2);
            mDocView.showAdaptViewWidth();

            image_change_screen.setImageResource(R.drawable.vod_change_screen_bkg);
            rl_tab_info.setVisibility(View.VISIBLE);
            viewpager_tab_info.setVisibility(View.VISIBLE);
            hideHpView();
        }
    }

    /**
     * Shows the catalogue hint first and the chat hint only once the catalogue hint is cleared;
     * with both cleared, the image stays hidden.
     */
    private void showHPSuggest() {

        boolean suggestHpML = SpUtils.getSuggestHpML();
        boolean suggestHpHD = SpUtils.getSuggestHpHD();


        if (suggestHpML || suggestHpHD) {
            image_hp_suggest.setVisibility(View.VISIBLE);

            if (suggestHpML) {
                image_hp_suggest.setBackgroundResource(R.mipmap.image_ml_sug);
            } else {

                image_hp_suggest.setBackgroundResource(R.mipmap.image_hd_sug);
            }

        } else {
            image_hp_suggest.setVisibility(View.GONE);
        }
    }

    /**
     * Enters landscape panel mode with the catalogue closed. The chat button shows only if the
     * control bars are visible.
     */
    private void showHpView() {
        hpFlag = 2;
        mlShowFlag = true;
        imageview_ml.setVisibility(View.VISIBLE);
        if (isBarVisible) {
            rl_hp_hd.setVisibility(View.VISIBLE);
        } else {
            rl_hp_hd.setVisibility(View.GONE);
        }

        ll_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
    }

    /**
     * Leaves landscape panel mode and hides every overlay button, panel and hint.
     */
    private void hideHpView() {

        hpFlag = 1;
        imageview_ml.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        ll_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        image_hp_suggest.setVisibility(View.GONE);
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread. Every SDK and
     * network callback ends up here before touching views. Its own lastposition field holds the
     * saved position read in MSG_ON_INIT for the resume dialog.
     */
    protected Handler myHandler = new Handler() {
        private int lastposition;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Runs when a session has loaded. It pauses the new player, sets the bar range and
                // duration texts, then seeks either to the start or to the saved position the user
                // chooses in the dialog.
                case MSG_ON_INIT:
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.pause();
                    }
                    int duration = msg.getData().getInt(DURATION);
                    hasVideo = msg.getData().getBoolean("hasVideo");
                    // The bar range is in milliseconds, so progress, positions and seekTo all
                    // share one unit.
                    mSeekBarPlayViedo.setMax(duration);//设置播放条的最大长度
                    // Also the upper clamp for the swipe gesture.
                    totalTime = duration;
                    // 设置总计时间
                    duration = (duration / 1000);
                    // Example: a duration of 3725000 ms becomes 3725 s and shows as "01:02:05".
                    mAllTimeTextView.setText(getTime(duration));
                    totaltime.setText("/" + getTime(duration));
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    record_progress.setVisibility(View.GONE);


                    SharedPreferences settings = getSharedPreferences(username, Context.MODE_PRIVATE);
                    // Reads the position saved by onPosition for this session from the file named
                    // after the user; 0 when none is stored.
                    lastposition = settings.getInt(vodNetClassId, 0);

                    // A zero position starts from the beginning silently; a positive one asks
                    // whether to continue.
                    if (lastposition == 0) {
                        mGSOLPlayer.seekTo(0);
                        mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    } else if (lastposition > 0) {

                        new AlertDialog.Builder(VodPlayActivity.this, 3).setMessage("是否继续上次观看").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mGSOLPlayer.seekTo(0);
                                mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                            }
                        }).setPositiveButton("继续", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mGSOLPlayer.seekTo(lastposition);
                                mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                            }
                        }).show();
                    }
                    break;
                case MSG_ON_POSITION:
                    // Position reports are ignored while the user drags the bar, so it doesn't
                    // jump back under the finger.
                    if (isTouch) {

                    } else {
                        int nSeekTime = (Integer) msg.obj;

                        // The first position report after a start or switch hides the loading
                        // spinner.
                        rl_video_pro.setVisibility(View.GONE);

                        currentTime = nSeekTime;
                        mSeekBarPlayViedo.setProgress(nSeekTime);
                        int temp2 = (nSeekTime / 1000);
                        // 更新进度
                        mNowTimeTextview.setText(getTime(temp2));


                    }

                    break;
                case MSG_ON_STOP:
                    showMsg("视频播放已经结束，谢谢观看~");
                    break;
                //屏幕大小发生改变
                case MSG_ON_VIDEOSIZE:
                    break;
                //切换到某一页
                case MSG_ON_PAGE:
                    break;
                //点击快进之类的完成
                case MSG_ON_SEEK:
                    // Seek confirmation ends the drag state, so position reports move the bar
                    // again.
                    isTouch = false;

                    rl_video_pro.setVisibility(View.GONE);
                    int anyPosition = (Integer) msg.obj;
                    currentTime = anyPosition;
                    mSeekBarPlayViedo.setProgress(anyPosition);
                    anyPosition = (anyPosition / 1000);
                    mNowTimeTextview.setText(getTime(anyPosition));
                    break;

                case MSG_ON_AUDIOLEVEL:
                    break;
                case MSG_ON_ERROR:
                    int errorcode = (Integer) msg.obj;
                    // Error tags other than 1, 3, 4 and 5 produce no message.
                    switch (errorcode) {

                        case 1:
                            Toast.makeText(getApplicationContext(), "播放失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getApplicationContext(), "恢复失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), "停止失败", Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), "进度变化失败", Toast.LENGTH_SHORT).show();
                            break;
                    }

                    break;
                case MSG_ON_PAUSE:
                    VIEDOPAUSEPALY = 1;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_start);
                    break;
                case MSG_ON_RESUME:
                    VIEDOPAUSEPALY = 0;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    break;
                // Unpacks the details, marks cached sessions, picks the session index, then fills
                // the player area, introduction and schedule. vod_play_show must be set before
                // initVideoInfo, which loads that session.
                case MSG_BUY_INFO:
                    Bundle data = (Bundle) msg.obj;
                    buyDetailInfo = (BuyDetailInfo) data.getSerializable("buyDetailInfo");
                    lists = (List<RecordDetailInfo>) data.getSerializable("lists");
                    buyVodLists = (List<RecordDetailInfo>) data.getSerializable("vodLists");
                    liveVideoNum = data.getString("liveCourseArray");
                    //判断是否缓存过
                    if (coursewares != null && coursewares.size() > 0) {
                        for (int i = 0; i < coursewares.size(); i++) {
                            if (lists != null && lists.size() > 0) {
                                for (int j = 0; j < lists.size(); j++) {
                                    String subject_ID = coursewares.get(i).getSubject_ID();
                                    String netClassId = lists.get(j).getNetClassId();
                                    // A session counts as cached when its id equals a courseware
                                    // row's Subject_ID and that row has status 2; the row's play
                                    // path becomes the offline path.
                                    if (subject_ID.equals(netClassId) && coursewares.get(i).getDown_status() == 2) {
                                        lists.get(j).setOfflineflag("已缓存");
                                        lists.get(j).setOffline_play_path(coursewares.get(i).getPlay_path());
                                    }
                                }
                            }
                        }
                    }
                    // Example: with show_sel empty and liveCourseArray "2", session 2 is selected;
                    // with show_sel "0", session 0.
                    if (TextUtils.isEmpty(show_sel)) {
                        vod_play_show = Integer.valueOf(liveVideoNum);
                    } else {
                        vod_play_show = Integer.valueOf(show_sel);
                    }
                    initVideoInfo(lists, buyDetailInfo);
                    initIntroduceInfo(buyDetailInfo);
                    initSchedule(lists);
                    //按钮为可点击状态
                    imageview_download.setEnabled(true);
                    break;
                case MSG_ON_VOD_OBJECT:
                    // Stores the network path. Playback starts here only when a session was
                    // already chosen; otherwise it waits for the centre play button.
                    vod_video_play_path = (String) msg.obj;
                    if (show_subject_list_flag) {
                        rl_video_pro.setVisibility(View.VISIBLE);
                        rl_start_play_vod.setVisibility(View.GONE);
                        image_vod_detail.setVisibility(View.GONE);
                        //判断是否有离线缓存
                        if (!TextUtils.isEmpty(offline_play_path) && !show_subject_list_flag) {
                            initPlayer(offline_play_path);
                        } else {
                            initPlayer(vod_video_play_path);
                        }
                    }
                    break;
                case MAG_ON_CHAT:
                    // Chat batches are appended, so messages accumulate until a session switch
                    // clears vodMsgs. Both chat adapters point at the same list.
                    List<ChatMsg> chatMsgs = (List<ChatMsg>) msg.obj;
                    vodMsgs.addAll(chatMsgs);
                    interactiveAdapter.setChatMsgs(vodMsgs);
                    interactiveAdapter.notifyDataSetChanged();

                    hpHdAdapter.setChatMsgs(vodMsgs);
                    hpHdAdapter.notifyDataSetChanged();
                    break;
                case MSG_BUY_INFO_FINISH:
                    // Only failure acts: the loading view goes away and a toast reports it;
                    // success is handled by MSG_BUY_INFO.
                    boolean isFinished = (boolean) msg.obj;
                    if (!isFinished) {
                        rl_progress.setVisibility(View.GONE);
                        //数据获取失败提醒用户
                        showCenterToast("获取数据失败");
                    }
                    break;
                case MAG_VIDEO_START:
                    //录播开始
                    break;
                case MSG_ON_KUAIJIN:
                    // Mirrors the seek bar progress into the overlay time text, in seconds.
                    int kuaijinPosition = (Integer) msg.obj;
                    mSeekBarPlayViedo.setProgress(kuaijinPosition);
                    newtime.setText(getTime(kuaijinPosition / 1000));
                    break;

                // Sent by the swipe gesture on release after a real drag. It seeks to the position
                // the gesture moved currentTime to, then resumes.
                case 1111:
                    if (mGSOLPlayer!=null){
                        mGSOLPlayer.seekTo(currentTime);
                        mGSOLPlayer.resume();
                    }
                    break;
            }
        }
    };

    private void stopPlay() {
        if (mGSOLPlayer != null)
            mGSOLPlayer.stop();
    }

    /**
     * Stops and releases the player but keeps the reference; session switches set mGSOLPlayer to
     * null themselves so initPlayer creates a new one.
     */
    private void release() {
        stopPlay();
        if (mGSOLPlayer != null)
            mGSOLPlayer.release();
    }

    /**
     * Releases the player, undoes VodSite.init, drops the view references, unregisters the
     * headphone receiver and removes pending messages and runnables, so no handler work runs after
     * destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        VodSite.release();
        mGSVideoView = null;
        mDocView = null;

        unregisterReceiver();
        myHandler.removeCallbacksAndMessages(null);
    }

    /**
     * No-arg helper that unregisters the headphone receiver through Context.unregisterReceiver.
     */
    private void unregisterReceiver() {
        unregisterReceiver(headsetPlugReceiver);

    }

    /**
     * Releases the player before leaving. In landscape, onKeyDown consumes the back key, so this
     * runs only from portrait.
     */
    @Override
    public void onBackPressed() {
        release();
        super.onBackPressed();
    }

    //收起title、回复按钮、切换按钮
    private void resetViews(boolean bShow) {
        if (bShow) {
            stopVeidoPlay.setClickable(true);
            video_ppt.setClickable(true);
            video_ll.setVisibility(View.VISIBLE);
            mPauseScreenplay.setClickable(true);
            mSeekBarPlayViedo.setClickable(true);
            ll_title.setVisibility(View.VISIBLE);

            if (hpFlag == 2) {
                rl_hp_hd.setVisibility(View.VISIBLE);
            } else {
                rl_hp_hd.setVisibility(View.GONE);
            }
            if (isFullScreen) {
                playQuickly1.setVisibility(View.INVISIBLE);
                playQuickly2.setVisibility(View.VISIBLE);
            } else {
                playQuickly1.setVisibility(View.VISIBLE);
                playQuickly2.setVisibility(View.INVISIBLE);

            }
        } else {
            stopVeidoPlay.setClickable(false);
            video_ppt.setClickable(false);
            // INVISIBLE keeps the bar's space in the layout, so the video area doesn't shift when
            // the bars toggle.
            video_ll.setVisibility(View.INVISIBLE);
            mPauseScreenplay.setClickable(false);
            mSeekBarPlayViedo.setClickable(false);
            ll_title.setVisibility(View.INVISIBLE);

            playQuickly1.setVisibility(View.INVISIBLE);
            ll_playquick.setVisibility(View.INVISIBLE);
            ll_playquick2.setVisibility(View.INVISIBLE);

            rl_hp_hd.setVisibility(View.GONE);
        }
    }



    @Override
    public void onPageSize(int i, int i1, int i2) {
    }

    /**
     * Posts MAG_VIDEO_START, whose handler case does nothing.
     */
    @Override
    public void onVideoStart() {
        Message msg = myHandler.obtainMessage();
        msg.what = MAG_VIDEO_START;
        myHandler.sendMessage(msg);
    }

    /**
     * On the first messages, the placeholder gives way to the chat list on the UI thread; the
     * batch itself goes through MAG_ON_CHAT.
     */
    @Override
    public void onChat(final List<ChatMsg> chatMsgs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                listview_interactive_content.setVisibility(View.VISIBLE);
                textview_interactive_off.setVisibility(View.GONE);

            }
        });
        Message msg = myHandler.obtainMessage();
        msg.what = MAG_ON_CHAT;
        msg.obj = chatMsgs;
        myHandler.sendMessage(msg);
    }

    @Override
    public void onChatHistory(String s, List<ChatMsg> chatMsgs, int i, boolean b) {
    }

    @Override
    public void onQaHistory(String s, List<QAMsg> qaMsgs, int i, boolean b) {
    }


    @Override
    public void onVodDetail(VodObject vodObject) {
    }

    @Override
    public void onVodErr(int i) {
    }

    /**
     * Continues the loading chain started by initRecord; MSG_ON_VOD_OBJECT decides whether to
     * start playback.
     */
    @Override
    public void onVodObject(String vodPath) {
        Message msg = myHandler.obtainMessage();
        msg.what = MSG_ON_VOD_OBJECT;
        msg.obj = vodPath;
        myHandler.sendMessage(msg);
    }

    /**
     * In landscape, back returns to portrait and is consumed; in portrait, the default handling
     * leads to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                //如果是全屏按下退出键，退出的是全屏
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        isFullScreen = false;
                        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        playQuickly1.setVisibility(View.VISIBLE);
                        playQuickly2.setVisibility(View.INVISIBLE);
                        ll_playquick2.setVisibility(View.INVISIBLE);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //viewpager的适配器
    private class TabViewPagerAdapter extends PagerAdapter {
        private List<View> viewpager_views;

        public TabViewPagerAdapter(List<View> viewpager_views) {
            this.viewpager_views = viewpager_views;
        }

        @Override
        public int getCount() {
            return viewpager_views != null && viewpager_views.size() > 0 ? viewpager_views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewpager_views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewpager_views.get(position);
            container.addView(view);
            return view;
        }

    }

    // 耳机接口的BroadcastReceiver.
    public class HeadsetPlugReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.pause();
                    }
                    VideoPlay = false;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_start);
                } else if (intent.getIntExtra("state", 0) == 1) {

                }
            }
        }
    }

    //在线讨论适配器
    private class InteractiveAdapter extends BaseAdapter {
        private List<ChatMsg> chatMsgs;

        public void setChatMsgs(List<ChatMsg> chatMsgs) {
            this.chatMsgs = chatMsgs;
        }

        @Override
        public int getCount() {
            return chatMsgs != null && chatMsgs.size() > 0 ? chatMsgs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return chatMsgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InteractiveHolder mHolder;
            if (convertView == null) {
                mHolder = new InteractiveHolder();
                getLayoutInflater();
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_interactive_content, null);
                mHolder.chatnametext = (TextView) convertView.findViewById(R.id.chatnametext);
                mHolder.chattimetext = (TextView) convertView.findViewById(R.id.chattimetext);
                mHolder.chatcontexttextview = (TextView) convertView.findViewById(R.id.chatcontexttextview);
                convertView.setTag(mHolder);
            } else {
                mHolder = (InteractiveHolder) convertView.getTag();
            }
            ChatMsg chatMsg = chatMsgs.get(position);
            //发表人
            String sender = chatMsg.getSender();
            if (!TextUtils.isEmpty(sender)) {
                mHolder.chatnametext.setText(sender);
            } else {
                mHolder.chatnametext.setText("未知");
            }
            //时间
            long timeStamp = chatMsg.getTimeStamp() / 1000;
            String time = getTime(timeStamp);
            if (!TextUtils.isEmpty(time)) {
                mHolder.chattimetext.setText(time);
            } else {
                mHolder.chattimetext.setText("未知");
            }
            //内容
            String richText = chatMsg.getContent();
            if (!TextUtils.isEmpty(richText)) {
                // The content passes through SmileUtils.getSmiledText and is shown as a spannable.
                Spannable span = SmileUtils.getSmiledText(getApplicationContext(), richText);
                mHolder.chatcontexttextview.setText(span, BufferType.SPANNABLE);
            } else {
                mHolder.chatcontexttextview.setText("");
            }
            return convertView;
        }
    }

    private class InteractiveHolder {
        TextView chatnametext;
        private TextView chattimetext;
        private TextView chatcontexttextview;
    }

    //课程安排界面适配器
    private class VodScheduleAdapter extends BaseAdapter {
        private List<RecordDetailInfo> vodLists;

        public VodScheduleAdapter(List<RecordDetailInfo> vodLists) {
            this.vodLists = vodLists;
        }

        public void setVodLists(List<RecordDetailInfo> vodLists) {
            this.vodLists = vodLists;
        }

        @Override
        public int getCount() {
            return vodLists != null && vodLists.size() > 0 ? vodLists.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return vodLists.get(position);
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
                //节数
                holder.textview_num = (TextView) convertView.findViewById(R.id.textview_num);
                //时间
                holder.textview_class_time = (TextView) convertView.findViewById(R.id.textview_class_time);
                //上下短线
                holder.imageview_line_top = (ImageView) convertView.findViewById(R.id.imageview_line_top);
                holder.imageview_line_bottom = (ImageView) convertView.findViewById(R.id.imageview_line_bottom);
                //标志是否下载
                holder.image_sign = (ImageView) convertView.findViewById(R.id.image_sign);
                //课程标题
                holder.textview_class_name = (TextView) convertView.findViewById(R.id.textview_class_name);
                convertView.setTag(holder);
            } else {
                holder = (ScheduleHolder) convertView.getTag();
            }
            final RecordDetailInfo recordDetailInfo = vodLists.get(position);
            //序号
            final String num = "第" + (vodScheduleAdapter.getCount() - position) + "讲";
            holder.textview_num.setText(num);
            //时间
            String beginTime = recordDetailInfo.getBeginTime();
            if (!TextUtils.isEmpty(beginTime)) {
                holder.textview_class_time.setText(beginTime);
            } else {
                holder.textview_class_time.setText("");
            }
            //课程标题
            String title = recordDetailInfo.getTitle();
            if (!TextUtils.isEmpty(title)) {
                holder.textview_class_name.setText(title);
            } else {
                holder.textview_class_name.setText("");
            }
            //顶部短线是否可见
            if (position == 0) {
                holder.imageview_line_top.setVisibility(View.INVISIBLE);
            } else {
                holder.imageview_line_top.setVisibility(View.VISIBLE);
            }
            //绿色文字

            String offlineflag = recordDetailInfo.getOfflineflag();
            // Before any session is chosen, every row uses the normal colours; afterwards, only
            // row vod_play_show is green. The cache icon depends only on the "已缓存" mark in every
            // branch.
            if (!show_subject_list_flag) {
                if (!TextUtils.isEmpty(offlineflag) && "已缓存".equals(offlineflag)) {

                    holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                } else {
                    holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                }
                holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
            } else if (vod_play_show == position) {
                if (!TextUtils.isEmpty(offlineflag) && "已缓存".equals(offlineflag)) {

                    holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                } else {
                    holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                }
                holder.textview_class_name.setTextColor(getResources().getColor(R.color.new_bc_green));
                holder.textview_num.setTextColor(getResources().getColor(R.color.new_bc_green));
            } else {
                if (!TextUtils.isEmpty(offlineflag) && "已缓存".equals(offlineflag)) {

                    holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                } else {
                    holder.image_sign.setBackgroundResource(R.drawable.video_cache_no);
                }
                holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
            }
            //底部短线是否可见
            if (vodLists.size() > 1) {
                holder.imageview_line_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.imageview_line_bottom.setVisibility(View.INVISIBLE);
            }

            //设置离线缓存路径
            final String offLinePath = recordDetailInfo.getOffline_play_path();


            //item的点击事件
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set at tap time so a later lookup result starts playback instead of waiting
                    // for the centre play button.
                    show_subject_list_flag = true;
                    playQuickly1.setVisibility(View.VISIBLE);

                    //不管是直播还是录播详细的信息都需要
                    vodNetClassId = recordDetailInfo.getNetClassId();

                    Log.e("vodNetClassId", vodNetClassId);
                    String style = recordDetailInfo.getStyle();
                    //判断录播or直播
                    if (!TextUtils.isEmpty(style) && "直播".equals(style)) {
                        String status = recordDetailInfo.getStatus();
                        //判断直播状态
                        //1 是开播 0 没有课程安排 -1 是关播
                        if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                            vod_play_show = position;
                            Intent intent = new Intent(getApplicationContext(), LiveVideoActivity.class);
                            intent.putExtra("rid", rid);
                            intent.putExtra("NetClassId", classId);
                            intent.putExtra("live_video_show", "" + vod_play_show);
                            intent.putExtra("clickFlag",true);
                            startActivity(intent);
                            finish();
                        } else if (!TextUtils.isEmpty(status) && "-1".equals(status)) {
                            showCenterToast("课程已结束，录播课会及时上传");
                        } else {
                            showCenterToast("直播未开始，请先观看录播~");
                        }
                    } else {
                        vod_play_show = position;

                        //判断是否有离线缓存
                        if (!TextUtils.isEmpty(offLinePath)) {
                            rl_start_play_vod.setVisibility(View.GONE);
                            rl_video_pro.setVisibility(View.VISIBLE);
                            image_vod_detail.setVisibility(View.GONE);
                            vodMsgs.clear();
                            show_subject_list_flag = true;

                            rl_video_pro.setVisibility(View.VISIBLE);
                            //获取点播更新播放器
                            interactiveAdapter.notifyDataSetChanged();
                            vodScheduleAdapter.notifyDataSetChanged();


                            // The player is released and set to null so initPlayer creates a new
                            // one. Clearing the handler drops messages from the old session that
                            // are still queued.
                            release();
                            mGSOLPlayer = null;
                            myHandler.removeCallbacksAndMessages(null);
                            listview_interactive_content.setVisibility(View.GONE);
                            textview_interactive_off.setVisibility(View.VISIBLE);
                            textview_interactive_off.setText("互动内容加载中，请稍候...");

                            // The new session starts on slides, and the toggle icon is reset to
                            // match.
                            flag = "PPT";
                            video_ppt.setImageResource(R.drawable.vod_change_style_video);

                            mDocView.setVisibility(View.VISIBLE);
                            mGSVideoView.setVisibility(View.GONE);


                            // A cached session skips the VodSite lookup and plays the local file
                            // at once.
                            initPlayer(offLinePath);

                        } else {
                            //录播回看


                            rl_start_play_vod.setVisibility(View.GONE);
                            rl_video_pro.setVisibility(View.VISIBLE);
                            image_vod_detail.setVisibility(View.GONE);
                            vodMsgs.clear();
                            show_subject_list_flag = true;

                            rl_video_pro.setVisibility(View.VISIBLE);
                            //获取点播更新播放器
                            interactiveAdapter.notifyDataSetChanged();
                            vodScheduleAdapter.notifyDataSetChanged();


                            release();
                            mGSOLPlayer = null;
                            myHandler.removeCallbacksAndMessages(null);
                            listview_interactive_content.setVisibility(View.GONE);
                            textview_interactive_off.setVisibility(View.VISIBLE);
                            textview_interactive_off.setText("互动内容加载中，请稍候...");

                            flag = "PPT";
                            video_ppt.setImageResource(R.drawable.vod_change_style_video);

                            mDocView.setVisibility(View.VISIBLE);
                            mGSVideoView.setVisibility(View.GONE);


                            // A session without a cache goes through VodSite; playback starts when
                            // MSG_ON_VOD_OBJECT arrives.
                            initRecord(recordDetailInfo.getDomainName(), recordDetailInfo.getJoinCode(), recordDetailInfo.getJoinPassword());
                        }
                    }
                }
            });
            return convertView;
        }
    }

    private class ScheduleHolder {
        ImageView image_sign;
        TextView textview_num;
        TextView textview_class_time;
        ImageView imageview_line_top;
        ImageView imageview_line_bottom;
        TextView textview_class_name;
    }


    //快进快退用
    private int totalTime = 0;
    /**
     * Set once a move exceeds 10 px. On release, it triggers the seek message and hides the
     * overlay.
     */
    private boolean isMove = false;

    /**
     * Raw x of the previous touch event, so each move is measured from the last event rather than
     * from touch-down.
     */
    private int lastX;

    /**
     * Horizontal swipe seeking on the video area. Playback pauses at touch-down, each move shifts
     * currentTime by 160 ms per pixel, and release resumes and, after a real drag, seeks via
     * message 1111.
     */
    private class Touch implements OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Playback pauses as soon as a finger lands on the video and resumes on
                    // ACTION_UP unless the user paused it, whether or not a drag followed.
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.pause();
                    }
                    lastX = (int) motionEvent.getRawX();
                    break;

                case MotionEvent.ACTION_UP:

                    // Resumes on release only if the user hasn't paused playback.
                    if (mGSOLPlayer != null && VideoPlay) {
                        mGSOLPlayer.resume();
                    }

                    if (isMove) {
                        myHandler.sendEmptyMessage(1111);
                        rl_kuaijin.setVisibility(View.GONE);
                        isMove = false;
                    }

                    break;


                case MotionEvent.ACTION_MOVE:

                    // Movement since the previous event, in screen pixels.
                    int offX = (int) (motionEvent.getRawX() - lastX);
                    // The 10 px threshold only governs the overlay and isMove; currentTime follows
                    // every move.
                    if (offX > 10) {
                        rl_kuaijin.setVisibility(View.VISIBLE);
                        kuaijinImg.setBackground(ContextCompat.getDrawable(VodPlayActivity.this, R.drawable.kuaijin2));
                        isMove = true;
                    } else if (offX < -10) {
                        rl_kuaijin.setVisibility(View.VISIBLE);
                        kuaijinImg.setBackground(ContextCompat.getDrawable(VodPlayActivity.this, R.drawable.houtui2));
                        isMove = true;
                    }

                    //每移动1像素对应160毫秒
                    currentTime = currentTime + offX * 160;

                    // Example: from 60000 ms, a 25 px move gives 60000 + 25*160 = 64000 ms. A -400
                    // px move gives -4000, which is clamped to 0; the top is clamped to totalTime.
                    if (currentTime < 0) {
                        currentTime = 0;
                    }
                    if (currentTime > totalTime) {
                        currentTime = totalTime;
                    }
                    newtime.setText(getTime(currentTime / 1000));

                    // Updated after each move so the next offset is incremental.
                    lastX = (int) motionEvent.getRawX();
                    break;
            }

            // Returning false lets the view's own touch handling, including the click listener
            // that toggles the bars, still see the events.
            return false;
        }
    }

    /**
     * Holds the same what codes as the private constants above.
     */
    interface MSG {
        int MSG_ON_INIT = 1;
        int MSG_ON_STOP = 2;
        int MSG_ON_POSITION = 3;
        int MSG_ON_VIDEOSIZE = 4;
        int MSG_ON_PAGE = 5;
        int MSG_ON_SEEK = 6;
        int MSG_ON_AUDIOLEVEL = 7;
        int MSG_ON_ERROR = 8;
        int MSG_ON_PAUSE = 9;
        int MSG_ON_RESUME = 10;
        int MSG_BUY_INFO = 11;
        int MSG_ON_VOD_OBJECT = 12;
        int MAG_ON_CHAT = 13;
        int MSG_BUY_INFO_FINISH = 14;
        int MAG_VIDEO_START = 15;
        //录播快进
        int MSG_ON_KUAIJIN = 16;
    }


    //填充热聊列表适配器
    private class HpHdAdapter extends BaseAdapter {
        private List<ChatMsg> chatMsgs;

        public void setChatMsgs(List<ChatMsg> chatMsgs) {
            this.chatMsgs = chatMsgs;
        }

        @Override
        public int getCount() {
            return chatMsgs != null && chatMsgs.size() > 0 ? chatMsgs.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return chatMsgs.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            HpHdHolder mHolder;

            if (view == null) {
                mHolder = new HpHdHolder();
                view = LayoutInflater.from(VodPlayActivity.this).inflate(R.layout.item_hp_hd, null);
                mHolder.text_name = (TextView) view.findViewById(R.id.text_name);
                mHolder.text_time = (TextView) view.findViewById(R.id.text_time);
                mHolder.text_con = (TextView) view.findViewById(R.id.text_con);
                view.setTag(mHolder);
            } else {
                mHolder = (HpHdHolder) view.getTag();
            }

            ChatMsg chatMsg = chatMsgs.get(i);
            //发表人
            String sender = chatMsg.getSender();
            if (!TextUtils.isEmpty(sender)) {
                mHolder.text_name.setText(sender);
            } else {
                mHolder.text_name.setText("未知");
            }
            //时间
            long timeStamp = chatMsg.getTimeStamp() / 1000;
            String time = getTime(timeStamp);
            if (!TextUtils.isEmpty(time)) {
                mHolder.text_time.setText(time);
            } else {
                mHolder.text_time.setText("未知");
            }
            //内容
            String richText = chatMsg.getContent();
            if (!TextUtils.isEmpty(richText)) {
                Spannable span = SmileUtils.getSmiledText(getApplicationContext(), richText);
                mHolder.text_con.setText(span, BufferType.SPANNABLE);
            } else {
                mHolder.text_con.setText("");
            }


            return view;
        }
    }

    private class HpHdHolder {
        TextView text_name;
        TextView text_time;
        TextView text_con;
    }


    //填充目录列表适配器
    private class HpMlAdapte extends BaseAdapter {
        private List<RecordDetailInfo> showListst;

        public void setVodLists(List<RecordDetailInfo> showListst) {
            this.showListst = showListst;
        }

        @Override
        public int getCount() {
            return showListst != null && showListst.size() > 0 ? showListst.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return showListst.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            HpMlHolder mHolder;

            if (view == null) {
                mHolder = new HpMlHolder();
                view = LayoutInflater.from(VodPlayActivity.this).inflate(R.layout.item_hp_ml, null);
                mHolder.text_item = (TextView) view.findViewById(R.id.text_item);
                view.setTag(mHolder);
            } else {
                mHolder = (HpMlHolder) view.getTag();
            }

            final RecordDetailInfo recordDetailInfo = showListst.get(position);
            //序号
            final String num = "第" + (hpMlAdapte.getCount() - position) + "讲：";
            String title = recordDetailInfo.getTitle();
            mHolder.text_item.setText(num + title);

            if (vod_play_show == position) {
                mHolder.text_item.setTextColor(getResources().getColor(R.color.green001));
            } else {
                mHolder.text_item.setTextColor(getResources().getColor(R.color.white));
            }

            //设置离线缓存路径
            final String offLinePath = recordDetailInfo.getOffline_play_path();

            //item的点击事件
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    mlShowFlag = true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);

                    show_subject_list_flag = true;
                    playQuickly1.setVisibility(View.INVISIBLE);

                    //不管是直播还是录播详细的信息都需要
                    vodNetClassId = recordDetailInfo.getNetClassId();

                    String style = recordDetailInfo.getStyle();
                    //判断录播or直播
                    if (!TextUtils.isEmpty(style) && "直播".equals(style)) {
                        String status = recordDetailInfo.getStatus();
                        //判断直播状态
                        //1 是开播 0 没有课程安排 -1 是关播
                        if (!TextUtils.isEmpty(status) && "1".equals(status)) {
                            vod_play_show = position;
                            Intent intent = new Intent(getApplicationContext(), LiveVideoActivity.class);
                            intent.putExtra("rid", rid);
                            intent.putExtra("NetClassId", classId);
                            intent.putExtra("live_video_show", "" + vod_play_show);
                            intent.putExtra("clickFlag",true);
                            startActivity(intent);
                            finish();
                        } else if (!TextUtils.isEmpty(status) && "-1".equals(status)) {
                            showCenterToast("课程已结束，录播课会及时上传");
                        } else {
                            showCenterToast("直播未开始，请先观看录播~");
                        }
                    } else {
                        vod_play_show = position;

                        //判断是否有离线缓存
                        if (!TextUtils.isEmpty(offLinePath)) {

                            rl_start_play_vod.setVisibility(View.GONE);
                            rl_video_pro.setVisibility(View.VISIBLE);
                            image_vod_detail.setVisibility(View.GONE);
                            vodMsgs.clear();
                            show_subject_list_flag = true;

                            rl_video_pro.setVisibility(View.VISIBLE);
                            //获取点播更新播放器
                            interactiveAdapter.notifyDataSetChanged();
                            vodScheduleAdapter.notifyDataSetChanged();
                            hpMlAdapte.notifyDataSetChanged();
                            hpHdAdapter.notifyDataSetChanged();

                            release();
                            mGSOLPlayer = null;
                            myHandler.removeCallbacksAndMessages(null);
                            listview_interactive_content.setVisibility(View.GONE);
                            textview_interactive_off.setVisibility(View.VISIBLE);
                            textview_interactive_off.setText("互动内容加载中，请稍候...");

                            flag = "PPT";
                            video_ppt.setImageResource(R.drawable.vod_change_style_video);

                            mDocView.setVisibility(View.VISIBLE);
                            mGSVideoView.setVisibility(View.GONE);


                            initPlayer(offLinePath);

                        } else {
                            //录播回看


                            rl_start_play_vod.setVisibility(View.GONE);
                            rl_video_pro.setVisibility(View.VISIBLE);
                            image_vod_detail.setVisibility(View.GONE);
                            vodMsgs.clear();
                            show_subject_list_flag = true;

                            rl_video_pro.setVisibility(View.VISIBLE);
                            //获取点播更新播放器
                            interactiveAdapter.notifyDataSetChanged();
                            vodScheduleAdapter.notifyDataSetChanged();
                            hpMlAdapte.notifyDataSetChanged();
                            hpHdAdapter.notifyDataSetChanged();

                            release();
                            mGSOLPlayer = null;
                            myHandler.removeCallbacksAndMessages(null);
                            listview_interactive_content.setVisibility(View.GONE);
                            textview_interactive_off.setVisibility(View.VISIBLE);
                            textview_interactive_off.setText("互动内容加载中，请稍候...");

                            flag = "PPT";
                            video_ppt.setImageResource(R.drawable.vod_change_style_video);

                            mDocView.setVisibility(View.VISIBLE);
                            mGSVideoView.setVisibility(View.GONE);


                            initRecord(recordDetailInfo.getDomainName(), recordDetailInfo.getJoinCode(), recordDetailInfo.getJoinPassword());


                        }
                    }
                }
            });
            return view;
        }
    }

    private class HpMlHolder {
        TextView text_item;

    }
}
