/*
 * Plays a downloaded lesson from a local path through a VODPlayer, showing the video or slide
 * view, a seek bar, two speed menus, a course introduction, a lesson list and any chat that comes
 * with the recording. Player callbacks are forwarded as messages to myHandler, which applies them
 * on the main thread to the seek bar, time labels, pause icon and chat lists. onCreate must build
 * the views before loadData starts the player, because initPlayer attaches the video and document
 * views to it. Switching lessons from either list saves the current position, releases and nulls
 * the player, then calls loadData with the new path. Rotation is requested by buttons and applied
 * in onConfigurationChanged, which swaps the portrait tab pages for landscape overlay controls.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import android.widget.Toast;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.DocInfo;
import com.gensee.media.PlaySpeed;
import com.gensee.media.VODPlayer;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;
import com.gensee.vod.VodSite;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.utils.SpUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OfflinePlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener, VODPlayer.OnVodPlayListener {
    private FrameLayout mOffline_fl_video;
    /**
     * Created lazily by initPlayer, which builds a new player only while this is null; the
     * lesson-switch handlers release it and set it back to null so the next loadData can create a
     * fresh one.
     */
    private VODPlayer mGSOLPlayer;
    private static final String TAG = "VideoRecordActivity";
    private static final String DURATION = "DURATION";
    private SeekBar mSeekBarPlayViedo;
    private TextView mNowTimeTextview;
    private TextView mAllTimeTextView;
    private ImageButton mPauseScreenplay;
    private PowerManager.WakeLock m_wakeLock; // 电源锁
    private ImageView stopVeidoPlay;
    /**
     * Set when the user starts dragging the seek bar so that periodic position updates do not move
     * the thumb under their finger; it is cleared only when a position or seek message is handled
     * with it false, or by the seek message itself.
     */
    private boolean isTouch = false;
    /**
     * Playback state mirrored from the player callbacks: 0 after onPlayResume, 1 after
     * onPlayPause. The pause button, onPause and onResume read it to decide whether to call pause
     * or resume.
     */
    private int VIEDOPAUSEPALY = 0;
    private TextView record_progress;
    private GSVideoView mGSVideoView;
    private String offlinePlayPath, courseID, subjectId;
    private DownLoadCourse course;
    /**
     * Position to offer on start, in the same units the player reports to onPosition and accepts
     * in seekTo; read from the intent and replaced by the clicked lesson's stored duration when
     * the lesson changes.
     */
    private int lastPlayDuration;
    private ImageView video_ppt;
    private LinearLayout video_ll;
    /**
     * Holds either "PPT" or "视频" and flips on each tap of video_ppt; with "PPT" the next tap shows
     * the video view, with "视频" it shows the document view.
     */
    private String flag = "PPT";
    private ImageButton image_change_screen;
    private LinearLayout ll_title;
    private RelativeLayout rl_tab_info;
    private TextView textview_introduce, textview_schedule, textview_interactive;
    private ImageView imageview_tab_line;
    private LinearLayout ll_tab_content;
    private RelativeLayout rl_vod_play;
    private ViewPager viewpager_tab_info;
    private View interactiveview, scheduleview, introduceview;
    private View line;
    private String download_ID;
    private List<View> viewpager_views;
    private int tabLineWidth;
    private TabViewPagerAdapter tabViewPagerAdapter;
    private TextView textview_subject, textview_theme, textview_lecturer,
            textview_class, textview_methods, texview_course_title;
    private WebView textview_course_content;
    private String userid, username;
    private ListView listview_schedule_content;
    private ListView listview_ml;
    private ListView listview_hd;
    private ListView listview_interactive_content;
    private View schedule_list_footer_view;
    private VodScheduleAdapter vodScheduleAdapter;
    private InteractiveAdapter interactiveAdapter;
    private TextView textview_vod, textview_interactive_sug;
    private RelativeLayout rl_progress;
    private View view_hd;
    private LinearLayout ll_hp_hd;
    private LinearLayout ll_hd_other;
    private TextView text_hd_close;
    private TextView text_hd_send;
    private HpMlAdapte hpMlAdapte;
    private HpHdAdapter hpHdAdapter;
    protected DisplayImageOptions options;

    /*屏幕方向*/
    private int docWidth;
    private int dochHeight;
    private ImageView image_vod_detail;
    private TextView textView_TitleBar_Info;
    private GSDocViewGx mDocView;
    private RelativeLayout imageview_download;
    private RelativeLayout imageview_ml;
    private RelativeLayout rl_kuaijin;
    //快进时间
    private TextView newtime, totaltime;
    //快进时间图片
    private ImageView kuaijinImg;
    private Button playQuickly1;//右边有箭头
    private TextView playQuickly2;//左边有箭头
    private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
    private LinearLayout ll_playquick;
    private LinearLayout ll_playquick2;
    private Activity activity;
    /**
     * Tracks whether the control bars are shown; every tap on the video area that reaches the
     * toggle inverts it and passes the new value to resetViews.
     */
    private boolean isBarVisible = true;
    private boolean isFullScreen = false;
    /**
     * Position used by the swipe gesture, in the player's millisecond units: set by position and
     * seek messages, moved by Touch, and clamped to 0..totalTime. totalTime comes from
     * MSG_ON_INIT.
     */
    private int currentTime = 0, totalTime;
    private int pos;

    /**
     * Shared by InteractiveAdapter and HpHdAdapter, which both hold this same list, so appending
     * to or clearing it and notifying both adapters keeps the two chat views in step.
     */
    private List<ChatMsg> vodMsgs = new ArrayList<>();
    /**
     * Last position reported by the player; it is what gets written to the database under
     * download_ID when the user leaves or switches lessons.
     */
    private int offlineVideo_position = 0;
    private ImageView image_hp_suggest;

    /* 设置快进时间格式 */
    private String getTime(long timecount) {
        // Splits a second count into hours, minutes and seconds, each padded to two digits; for
        // 3725 this gives 3725/3600 = 1, (3725%3600)/60 = 2, 3725%60 = 5, so "01:02:05". Hours are
        // not capped, so 360000 seconds becomes "100:00:00".
        return String.format("%02d", timecount / 3600) + ":"
                + String.format("%02d", (timecount % 3600) / 60) + ":"
                + String.format("%02d", (timecount % 3600) % 60);
    }

    /**
     * Same formatting for int counts; callers divide millisecond values by 1000 before calling,
     * e.g. a duration of 5400000 ms becomes 5400 and then "01:30:00".
     */
    private String getTime(int timecount) {
        return String.format("%02d", timecount / 3600) + ":"
                + String.format("%02d", (timecount % 3600) / 60) + ":"
                + String.format("%02d", (timecount % 3600) % 60);
    }

    /**
     * Climbs from the current activity to its topmost parent and overwrites the activity field
     * with it before using it as the dialog's context. The dialog has a single confirm button and
     * cannot be dismissed by touching outside; a failure while building or showing it is logged
     * instead of thrown.
     */
    private void showMsg(String sMsg) {
        // 取最顶层的父 Activity 来显示对话框
        while (activity != null && activity.getParent() != null) {
            activity = activity.getParent();
        }
        try {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
                    activity);
            builder.setTitle("提示");
            builder.setMessage(sMsg);
            builder.setPositiveButton("确认",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            android.app.AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("AlertDialog  Exception:", e.getMessage() + "");
        }
    }

    //listener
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
        int MAG_ON_CHAT = 11;
        int MSG_ON_KUAIJIN = 16;
    }

    /**
     * Created on the thread that constructs the activity, so every message posted from the player
     * callbacks is handled there. Message codes come from MSG, plus the literal 1111 posted by the
     * swipe gesture.
     */
    protected Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                // The total duration arrives in milliseconds in the Bundle; it becomes the seek
                // bar maximum and totalTime, and is divided by 1000 only for the labels.
                case MSG.MSG_ON_INIT:
                    Bundle data = msg.getData();
                    int duration = data.getInt(DURATION);
                    mSeekBarPlayViedo.setMax(duration);
                    totalTime = duration;
                    duration /= 1000;
                    totaltime.setText("/" + getTime(duration));
                    mAllTimeTextView.setText(getTime(duration));
                    // With no saved position playback starts at 0; with a positive one the user
                    // chooses between resuming there and starting over. A negative value takes
                    // neither branch, so no seek is issued.
                    if (lastPlayDuration == 0) {
                        mGSOLPlayer.seekTo(0);
                        currentTime = 0;
                        mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    } else if (lastPlayDuration > 0) {
                        // Both buttons seek and set the pause icon, since playing is under way
                        // either way; only the target position differs.
                        new AlertDialog.Builder(OfflinePlayActivity.this, 3)
                                .setMessage("是否继续上次观看")
                                .setNegativeButton("取消",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mGSOLPlayer.seekTo(0);
                                                mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                                            }
                                        })
                                .setPositiveButton("继续",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mGSOLPlayer.seekTo(lastPlayDuration);
                                                mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                                            }
                                        })
                                .show();

                    }
                    record_progress.setVisibility(View.GONE);
                    break;
                case MSG.MSG_ON_STOP:
                    showMsg("视频播放已经结束，谢谢观看~");
                    break;
                case MSG.MSG_ON_AUDIOLEVEL:

                    break;
                case MSG.MSG_ON_ERROR:
                    // Maps three player error codes to short toasts; other codes are ignored.
                    int errCode = (int) msg.obj;
                    switch (errCode) {
                        case 1:
                            Toast.makeText(getApplicationContext(), "播放失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(getApplicationContext(), "停止失败",
                                    Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(getApplicationContext(), "进度变化失败",
                                    Toast.LENGTH_SHORT).show();
                            break;

                        default:
                            break;
                    }
                    break;
                // Switching the icon here, rather than where pause is requested, keeps it matched
                // to what the player actually reports.
                case MSG.MSG_ON_PAUSE:
                    VIEDOPAUSEPALY = 1;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_start);
                    break;
                case MSG.MSG_ON_RESUME:
                    VIEDOPAUSEPALY = 0;
                    mPauseScreenplay.setImageResource(R.drawable.vod_video_pause);
                    break;
                case MSG.MSG_ON_POSITION:

                    // Falls through into the seek case when the user is not dragging, so position
                    // updates and seek results share one update path.
                    if (isTouch) {
                        return;
                    }
                    // 不拖动时与 seek 一样更新进度
                case MSG.MSG_ON_SEEK:
                    // Stores the position as the value to save and as the swipe baseline, moves
                    // the thumb, hides the switching overlay, and shows the time in seconds:
                    // 125000 becomes 125 and then "00:02:05".
                    isTouch = false;
                    rl_video_pro.setVisibility(View.GONE);
                    int position = (int) msg.obj;
                    Log.e(TAG, "handleMessage: " + position);
                    offlineVideo_position = position;
                    currentTime = position;
                    mSeekBarPlayViedo.setProgress(position);
                    position /= 1000;
                    mNowTimeTextview.setText(getTime(position));
                    break;
                case MSG.MSG_ON_VIDEOSIZE:

                    break;
                case MSG.MAG_ON_CHAT:

                    // New chat messages are appended, not replacing earlier ones, and both chat
                    // adapters are re-pointed at the shared list before refreshing.
                    List<ChatMsg> chatMsgs = (List<ChatMsg>) msg.obj;
                    if (chatMsgs != null) {
                        vodMsgs.addAll(chatMsgs);
                    }
                    interactiveAdapter.setChatMsgs(vodMsgs);
                    interactiveAdapter.notifyDataSetChanged();
                    hpHdAdapter.setChatMsgs(vodMsgs);
                    hpHdAdapter.notifyDataSetChanged();
                    break;
                case MSG.MSG_ON_KUAIJIN:
                    // Updates the preview time shown while the seek bar moves; the value is the
                    // seek bar progress in milliseconds.
                    int newtim = (int) msg.obj;
                    newtime.setText(getTime(newtim / 1000));
                    break;
                // Posted when a swipe on the video ends after a real move: seeks to the position
                // the gesture computed and resumes.
                case 1111:
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.seekTo(currentTime);
                        mGSOLPlayer.resume();
                    }
                    break;
            }
            super.handleMessage(msg);
        }

        ;
    };
    private RelativeLayout rl_hp_hd;

    /**
     * Copies the course's lessons into offlineLists and refreshes both lesson adapters, which hold
     * that same list. A null course or an empty lesson list leaves the previous entries in place.
     */
    private void initSchedule(DownLoadCourse course) {
        if (course != null) {
            List<DownLoadCourseware> lists = course.getLists();
            if (lists != null && lists.size() > 0) {
                offlineLists.clear();
                offlineLists.addAll(lists);
                vodScheduleAdapter.setVodLists(offlineLists);
                vodScheduleAdapter.notifyDataSetChanged();
                hpMlAdapte.setVodLists(offlineLists);
                hpMlAdapte.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills the title bar and introduction page from the course record, showing a placeholder
     * where a field is empty; the lesson count is shown only when positive. A null course only
     * shows a toast.
     */
    private void initIntroduceInfo(DownLoadCourse course) {
        if (course != null) {
            String title = course.getCourse_name();
            if (!TextUtils.isEmpty(title)) {
                textView_TitleBar_Info.setText(title);
            } else {
                textView_TitleBar_Info.setText(" ");
            }
            //科目
            String subjectName = course.getCourse_type();
            if (!TextUtils.isEmpty(subjectName)) {
                textview_subject.setText(subjectName);
            } else {
                textview_subject.setText("未知");
            }
            //专题
            String typeName = course.getCourse_name();
            if (!TextUtils.isEmpty(typeName)) {
                textview_theme.setText(typeName);
            } else {
                textview_theme.setText("未知");
            }
            String teacherDesc = course.getTeacher();
            if (!TextUtils.isEmpty(teacherDesc)) {
                textview_lecturer.setText(teacherDesc);
            } else {
                textview_lecturer.setText("未知");
            }
            // Zero or negative counts show the placeholder instead of the number.
            int timeLength = course.getTotalNum();
            if (timeLength > 0) {
                textview_class.setText(timeLength + "");
            } else {
                textview_class.setText("未知");
            }

        } else {
            Toast.makeText(getApplicationContext(), "获取课程简介信息失败~",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_offline_play);
        // A screen-bright lock keeps the display on during playback; with reference counting off,
        // the repeated acquire in onResume does not stack, and the single release in onPause frees
        // it.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        m_wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        m_wakeLock.setReferenceCounted(false);
        m_wakeLock.acquire();
        offlinePlayPath = getIntent().getStringExtra("play_path");
        courseID = getIntent().getStringExtra("courseID");
        subjectId = getIntent().getStringExtra("subjectId");
        download_ID = getIntent().getStringExtra("downLoadID");
        // Missing extras become null strings and a 0 position, which makes MSG_ON_INIT start from
        // the beginning without asking.
        lastPlayDuration = getIntent().getIntExtra("playDuration", 0);
        Log.e("lastPlayDuration", lastPlayDuration + "");
        // 获取课程信息
        if (!TextUtils.isEmpty(courseID)) {
            // Without a course ID the course stays null, and setData then shows the failure toast
            // and leaves the lesson list empty.
            course = UniApplication.getSqLiteHelper().getCourse(courseID);
        }
        username = SpUtils.getUname();
        userid = SpUtils.getUid();
        // Order matters: initView creates the views and adapters that loadData and setData use,
        // and setListener needs those views to exist.
        initView();
        loadData(offlinePlayPath);
        setListener();
        setData();
        // Assigned here for showMsg; handler messages are processed later on the main looper,
        // after onCreate has returned.
        activity = this;
        // The touch listener returns false, so taps on the video area still reach onClick while
        // drags drive the swipe seek in Touch.
        mOffline_fl_video.setOnTouchListener(new Touch());
    }


    /**
     * Runs after initView, because both calls write into views and adapters created there.
     */
    private void setData() {
        // 课程简介
        initIntroduceInfo(course);
        // 课程表
        initSchedule(course);
    }

    /**
     * Always moves the tab pager to the third page first, then starts the player only for a
     * non-empty path; an empty or null path shows a toast and leaves the player untouched.
     */
    private void loadData(String playPath) {

        changeTabShowPosition(2);
        if (!TextUtils.isEmpty(playPath)) {
            rl_progress.setVisibility(View.GONE);
            record_progress.setVisibility(View.GONE);
            initPlayer(playPath);
        } else {
            Toast.makeText(getApplicationContext(), "获取播放路径失败",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Does nothing while a player already exists, so a lesson switch must release and null the old
     * player before calling this. Results come back through this activity's OnVodPlayListener
     * methods.
     */
    private void initPlayer(String playPath) {
        if (playPath == null) {
            Toast.makeText(getApplicationContext(), "路径不对",
                    Toast.LENGTH_SHORT).show();
        } else {
            if (mGSOLPlayer == null) {
                mGSOLPlayer = new VODPlayer();
                mGSOLPlayer.setGSVideoView(mGSVideoView);
                mGSOLPlayer.setGSDocViewGx(mDocView);
                mGSOLPlayer.play(playPath, OfflinePlayActivity.this, "");
            }
        }
    }

    /**
     * Finds every view, inflates the three tab pages, and wires each adapter to the shared lists;
     * the landscape overlays start hidden and are revealed by showHpView.
     */
    @SuppressWarnings("deprecation")
    private void initView() {
        imageview_ml = (RelativeLayout) findViewById(R.id.imageview_ml);
        rl_hp_hd = (RelativeLayout) findViewById(R.id.rl_hp_hd);
        listview_ml = (ListView) findViewById(R.id.listview_ml);
        ll_hp_hd = (LinearLayout) findViewById(R.id.ll_hp_hd);
        listview_hd = (ListView) findViewById(R.id.listview_hd);
        ll_hd_other = (LinearLayout) findViewById(R.id.ll_hd_other);
        ll_hd_other.setVisibility(View.GONE);

        text_hd_close = (TextView) findViewById(R.id.text_hd_close);
        text_hd_send = (TextView) findViewById(R.id.text_hd_send);
        text_hd_send.setVisibility(View.GONE);
        view_hd = (View) findViewById(R.id.view_hd);
        view_hd.setVisibility(View.VISIBLE);

        imageview_ml.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        ll_hp_hd.setVisibility(View.GONE);

        image_hp_suggest = (ImageView) findViewById(R.id.image_hp_suggest);
        image_hp_suggest.setVisibility(View.GONE);

        /** *快进部分* */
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

        playQuickly1.setVisibility(View.VISIBLE);
        // The video site is set up here and torn down in onDestroy.
        VodSite.init(this.getApplicationContext(), null);
        /* --- 设置图片库初始化参数 --- */
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0)).build();
        //viewpager 三个view
        introduceview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_introduce, null);
        scheduleview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_schedule, null);
        interactiveview = LayoutInflater.from(getApplicationContext()).inflate(R.layout.viewpager_video_interactive, null);
        // The order of this list fixes the tab indexes: 0 introduction, 1 lesson list, 2 chat,
        // matching setTabColor and the tab click handlers.
        viewpager_views = new ArrayList<>();
        viewpager_views.add(introduceview);
        viewpager_views.add(scheduleview);
        viewpager_views.add(interactiveview);
        //简介信息
        textview_subject = (TextView) introduceview.findViewById(R.id.textview_subject);
        textview_theme = (TextView) introduceview.findViewById(R.id.textview_theme);
        textview_lecturer = (TextView) introduceview.findViewById(R.id.textview_lecturer);
        textview_class = (TextView) introduceview.findViewById(R.id.textview_class);
        textview_methods = (TextView) introduceview.findViewById(R.id.textview_methods);
        textview_course_content = (WebView) introduceview.findViewById(R.id.textview_course_content);
        texview_course_title = (TextView) introduceview.findViewById(R.id.texview_course_title);
        View view_line = introduceview.findViewById(R.id.view_line);
        // The web content, its divider and its title are hidden, so the introduction shows only
        // the text fields.
        textview_course_content.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        texview_course_title.setVisibility(View.GONE);

        //课程表信息
        //课程表 footer 录播说明
        schedule_list_footer_view = View.inflate(getApplicationContext(), R.layout.item_schedule_list_footer, null);
        // The footer is added before setAdapter, as ListView requires for the footer to show with
        // this adapter.
        textview_vod = (TextView) schedule_list_footer_view.findViewById(R.id.textview_vod);
        textview_vod.setText("录播课程缓存后没网也能看");
        listview_schedule_content = (ListView) scheduleview.findViewById(R.id.listview_schedule_content);
        listview_schedule_content.addFooterView(schedule_list_footer_view);
        vodScheduleAdapter = new VodScheduleAdapter(offlineLists);
        listview_schedule_content.setAdapter(vodScheduleAdapter);

        //互动
        listview_interactive_content = (ListView) interactiveview.findViewById(R.id.listview_interactive_content);
        // Downloaded lessons start with the chat list hidden and a notice shown; onChat reverses
        // this if the recording carries chat.
        textview_interactive_sug = (TextView) interactiveview.findViewById(R.id.textview_interactive_off);
        //缓存视频不需要互动
        listview_interactive_content.setVisibility(View.GONE);
        textview_interactive_sug.setVisibility(View.VISIBLE);
        textview_interactive_sug.setText("缓存视频暂不支持观看互动内容");

        imageview_download = (RelativeLayout) findViewById(R.id.imageview_download);
        imageview_download.setVisibility(View.GONE);


        rl_video_pro = (RelativeLayout) findViewById(R.id.rl_video_pro);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        rl_progress.setVisibility(View.VISIBLE);
        image_vod_detail = (ImageView) findViewById(R.id.image_vod_detail);
        mGSVideoView = (GSVideoView) findViewById(R.id.gsvideoview);
        mDocView = (GSDocViewGx) findViewById(R.id.palydoc);
        mDocView.showAdaptViewWidth();
        mDocView.forbidZoomGestrue(true);
        mSeekBarPlayViedo = (SeekBar) findViewById(R.id.seekbarpalyviedo);
        stopVeidoPlay = (ImageView) findViewById(R.id.stopveidoplay);
        record_progress = (TextView) findViewById(R.id.record_progress);
        mPauseScreenplay = (ImageButton) findViewById(R.id.pauseresumeplay);
        mNowTimeTextview = (TextView) findViewById(R.id.palynowtime);
        mAllTimeTextView = (TextView) findViewById(R.id.palyalltime);
        video_ppt = (ImageView) findViewById(R.id.video_ppt);
        video_ll = (LinearLayout) findViewById(R.id.video_ll);
        textView_TitleBar_Info = (TextView) findViewById(R.id.textView_TitleBar_Info);
        rl_vod_play = (RelativeLayout) findViewById(R.id.rl_vod_play);
        image_change_screen = (ImageButton) findViewById(R.id.image_change_screen);
        ll_title = (LinearLayout) findViewById(R.id.ll_title);
        //tab 布局
        rl_tab_info = (RelativeLayout) findViewById(R.id.rl_tab_info);
        ll_tab_content = (LinearLayout) findViewById(R.id.ll_tab_content);
        textview_introduce = (TextView) findViewById(R.id.textview_introduce);
        textview_schedule = (TextView) findViewById(R.id.textview_schedule);
        textview_interactive = (TextView) findViewById(R.id.textview_interactive);
        imageview_tab_line = (ImageView) findViewById(R.id.imageview_tab_line);
        setTabLineWidth();
        line = findViewById(R.id.line);
        viewpager_tab_info = (ViewPager) findViewById(R.id.viewpager_tab_info);
        // Keeps all three pages attached, so switching tabs does not destroy and rebuild their
        // views.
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

        hpMlAdapte = new HpMlAdapte();
        hpMlAdapte.setVodLists(offlineLists);
        listview_ml.setAdapter(hpMlAdapte);
        // Selects the lesson-list page, though loadData runs next and moves to page 2.
        changeTabShowPosition(1);

    }

    /**
     * Moves the pager, recolors the tab labels and slides the underline to the tab's slot; the
     * slot offset is tabLineWidth times the index, e.g. 360 × 2 = 720 pixels for the third tab on
     * a 1080-pixel screen.
     */
    private void changeTabShowPosition(int position) {
        viewpager_tab_info.setCurrentItem(position);
        //设置切换tab的字体颜色
        setTabColor();
        //平移屏幕刷线
        ViewHelper.setTranslationX(imageview_tab_line, tabLineWidth * position);
    }

    /*
    下划线宽度为大概略小于三份之一的界面宽度
    */
    private void setTabLineWidth() {

        // Each tab slot is a third of the screen width, and the underline is shorter than the slot
        // by 13.88 percent of the full width; for a 1080-pixel screen the slot is 360 and the
        // underline is 360 − (int)149.904 = 211 pixels.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        tabLineWidth = width / viewpager_views.size();
        //设置下划线的宽度
        imageview_tab_line.getLayoutParams().width = tabLineWidth - (int) ((float) (width * 2 * 6.94) / 100);
        imageview_tab_line.requestLayout();

    }

    /**
     * Registers this activity for clicks and seek bar events, then adds inline listeners for the
     * pager, seek bar drag direction and the ten speed choices.
     */
    private void setListener() {
        stopVeidoPlay.setOnClickListener(this);
        mSeekBarPlayViedo.setOnSeekBarChangeListener(this);
        mPauseScreenplay.setOnClickListener(this);
        video_ppt.setOnClickListener(this);
        mOffline_fl_video.setOnClickListener(this);
        image_change_screen.setOnClickListener(this);
        textview_introduce.setOnClickListener(this);
        textview_schedule.setOnClickListener(this);
        textview_interactive.setOnClickListener(this);
        rl_hp_hd.setOnClickListener(this);
        imageview_ml.setOnClickListener(this);
        ll_hd_other.setOnClickListener(this);
        textView_TitleBar_Info.setOnClickListener(this);
        image_hp_suggest.setOnClickListener(this);
        //tab 三个界面切换监听，选中r颜色改变
        viewpager_tab_info.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int positionOffsetPixels) {
                //设置下划线平移
                int len = tabLineWidth * position + positionOffsetPixels / viewpager_views.size();
                ViewHelper.setTranslationX(imageview_tab_line, len);
            }

            @Override
            public void onPageSelected(int position) {
                //设置切换tab的字体颜色
                setTabColor();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //seebar滑动监听
        mSeekBarPlayViedo.setOnTouchListener(new View.OnTouchListener() {
            private int x1;
            private int x2;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only picks the forward or backward icon by comparing the current x with the
                // press point; it returns false so the seek bar still handles the drag itself.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = (int) motionEvent.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        x2 = (int) motionEvent.getX();
                        if ((x2 - x1) > 0) {
                            Log.e("右移", "右移");
                            kuaijinImg.setBackground(ContextCompat.getDrawable(OfflinePlayActivity.this, R.drawable.kuaijin2));
                        } else {
                            Log.e("左移", "左移");
                            kuaijinImg.setBackground(ContextCompat.getDrawable(OfflinePlayActivity.this, R.drawable.houtui2));
                        }
                        break;
                }
                return false;
            }
        });

        // Opens the portrait speed menu and hides its button; choosing an entry hides the menu and
        // shows the button again.
        playQuickly1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_playquick.setVisibility(View.VISIBLE);
                playQuickly1.setVisibility(View.INVISIBLE);
            }
        });
        // text1 to text5 are the portrait menu entries; each sets the speed when a player exists
        // and writes the same label on both speed buttons so the landscape one matches.
        text1.setOnClickListener(new View.OnClickListener() {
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
        text2.setOnClickListener(new View.OnClickListener() {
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
        text3.setOnClickListener(new View.OnClickListener() {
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
        text4.setOnClickListener(new View.OnClickListener() {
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
        text5.setOnClickListener(new View.OnClickListener() {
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
        // Opening the landscape speed menu also closes the lesson overlay list and shows the chat
        // button, resetting mlShowFlag so the next lesson-button tap opens the list again.
        playQuickly2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_playquick2.setVisibility(View.VISIBLE);
                mlShowFlag = true;
                rl_hp_hd.setVisibility(View.VISIBLE);
                ll_hp_hd.setVisibility(View.GONE);
                listview_ml.setVisibility(View.GONE);
            }
        });
        // text6 to text10 mirror text1 to text5 for the landscape menu, again updating both
        // labels.
        text6.setOnClickListener(new View.OnClickListener() {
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
        text7.setOnClickListener(new View.OnClickListener() {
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
        text8.setOnClickListener(new View.OnClickListener() {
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
        text9.setOnClickListener(new View.OnClickListener() {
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
        text10.setOnClickListener(new View.OnClickListener() {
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
    }


    /**
     * Highlights the label whose index equals the pager's current item and greys the other two.
     */
    private void setTabColor() {
        int currentItem = viewpager_tab_info.getCurrentItem();
        textview_introduce.setTextColor(currentItem == 0 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
        textview_schedule.setTextColor(currentItem == 1 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
        textview_interactive.setTextColor(currentItem == 2 ? getResources().getColor(R.color.new_bc_green) : getResources().getColor(R.color.supper_result_text_color));
    }

    /**
     * The switch button for video and slides is shown only when the recording has video. The
     * duration goes into a Bundle under DURATION because the handler reads it from there rather
     * than from obj.
     */
    @Override
    public void onInit(int ret, boolean haveVideo, int iTotalTime,
                       List<DocInfo> docInfos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (haveVideo) {
                    video_ppt.setVisibility(View.VISIBLE);
                } else {
                    video_ppt.setVisibility(View.GONE);
                }
            }
        });
        android.os.Message message = new android.os.Message();
        message.what = MSG.MSG_ON_INIT;
        message.obj = docInfos;
        Bundle data = new Bundle();
        data.putInt(DURATION, iTotalTime);
        message.setData(data);
        myHandler.sendMessage(message);
    }

    /**
     * Resumes only if the last reported state was paused; the wake lock is taken again because
     * onPause released it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (VIEDOPAUSEPALY == 1) {
            if (mGSOLPlayer != null)
                mGSOLPlayer.resume();
        }
        m_wakeLock.acquire();
        MobclickAgent.onPageStart("VideoRecordActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only when the last reported state was playing.
        if (VIEDOPAUSEPALY == 0) {
            if (mGSOLPlayer != null)
                mGSOLPlayer.pause();
        }

        m_wakeLock.release();
        MobclickAgent.onPageEnd("VideoRecordActivity");
        MobclickAgent.onPause(this);

    }

    /**
     * These callbacks only post a message carrying the value, so every view change happens in
     * myHandler.
     */
    @Override
    public void onPlayStop() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_STOP, 0));
    }

    @Override
    public void onPosition(int iPosition) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_POSITION, iPosition));
    }

    @Override
    public void onVideoSize(int arg0, int arg1, int arg2) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_VIDEOSIZE, 0));
    }

    @Override
    public void onSeek(int ret) {
        Log.i(TAG, "onSeek: " + ret);
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_SEEK, ret));
    }

    @Override
    public void onAudioLevel(int arg0) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_AUDIOLEVEL,
                arg0));
    }

    @Override
    public void onError(int iErrCode) {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_ERROR,
                iErrCode));
    }

    @Override
    public void onPlayPause() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_PAUSE, 0));
    }

    @Override
    public void onPlayResume() {
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_RESUME, 0));
    }


    /**
     * Fires for user drags and for progress set by position updates alike; each time it posts the
     * current progress so the preview label follows the thumb.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, final int progress,
                                  boolean fromUser) {
        pos = seekBar.getProgress();
        myHandler.sendMessage(myHandler.obtainMessage(MSG.MSG_ON_KUAIJIN, pos));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Raising isTouch here stops position updates from moving the thumb until the seek result
        // arrives.
        isTouch = true;
        rl_kuaijin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeks to where the thumb was released; isTouch stays set until the seek message clears
        // it, and the preview overlay is hidden one second later through the handler.
        if (mGSOLPlayer != null) {
            final int lastposition = seekBar.getProgress();
            mGSOLPlayer.seekTo(lastposition);
            myHandler.postDelayed(new Runnable() {
                public void run() {
                    rl_kuaijin.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onCaching(boolean arg0) {
    }

    /**
     * Dispatches on view ID; the overlay chat, lesson list and speed views interact, so several
     * branches set the same visibility flags in a fixed order.
     */
    @Override
    public void onClick(View currenView) {
        // 点击显示隐藏title或互动豪华版
        if (currenView.getId() == R.id.offline_fl_video) {
            // With the bars shown, a tap first closes an open lesson list and does nothing else;
            // otherwise it toggles the bars.
            if (ll_title.getVisibility() == View.VISIBLE) {
                if (listview_ml.getVisibility() == View.VISIBLE) {
                    mlShowFlag = true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                    return;
                } else if (isBarVisible == true) {
                    isBarVisible = false;
                    resetViews(false);
                } else {
                    isBarVisible = true;
                    resetViews(true);
                }
            } else {
                // With the bars hidden, a tap first closes an open chat overlay; otherwise it
                // toggles the bars.
                if (ll_hp_hd.getVisibility() == View.VISIBLE) {
                    ll_hp_hd.setVisibility(View.GONE);
                    return;
                }
                if (isBarVisible == true) {
                    isBarVisible = false;
                    resetViews(false);
                } else {
                    isBarVisible = true;
                    resetViews(true);
                }
            }
        } else if (currenView.getId() == R.id.stopveidoplay) {
            // In landscape this button only returns to portrait; in portrait it saves the position
            // under the current download ID and closes the screen.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                isFullScreen = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            } else {
                //storePlayPosition
                UniApplication.getSqLiteHelper().upDatePlayProgress(download_ID, offlineVideo_position);
                setResult(RESULT_CANCELED);
                finish();
                mSeekBarPlayViedo.setMax(0);
            }
        } else if (currenView.getId() == R.id.pauseresumeplay) {
            // Only requests the change; the icon and VIEDOPAUSEPALY are updated when the player
            // reports pause or resume.
            if (VIEDOPAUSEPALY == 0) {
                if (mGSOLPlayer != null)
                    mGSOLPlayer.pause();
            } else if (VIEDOPAUSEPALY == 1) {
                if (mGSOLPlayer != null)
                    mGSOLPlayer.resume();
            }
        } else if (currenView.getId() == R.id.video_ppt) {
            // Shows exactly one of the document and video views and sets the icon for the other.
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
        } else if (currenView.getId() == R.id.image_change_screen) {
            // Only records the mode, sets the icon and requests the orientation, and swaps which
            // speed button is visible; the resizing happens in onConfigurationChanged.
            if (isFullScreen) {
                /*小屏*/
                isFullScreen = false;
                image_change_screen
                        .setImageResource(R.drawable.vod_change_screen_bkg);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playQuickly2.setVisibility(View.INVISIBLE);
                playQuickly1.setVisibility(View.VISIBLE);
                ll_playquick2.setVisibility(View.INVISIBLE);
            } else {
                isFullScreen = true;
                image_change_screen
                        .setImageResource(R.drawable.vod_change_screen_small);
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
        } else if (currenView.getId() == R.id.rl_hp_hd) {
            // Opening the chat overlay hides the bars, shows a tap area for closing it, and
            // scrolls to the newest message when there is one.
            isBarVisible = false;
            resetViews(false);
            ll_hd_other.setVisibility(View.VISIBLE);
            rl_hp_hd.setVisibility(View.GONE);
            ll_hp_hd.setVisibility(View.VISIBLE);
            int count = hpHdAdapter.getCount();
            if (count > 0) {
                listview_hd.smoothScrollToPosition(count - 1);
            }
        } else if (currenView.getId() == R.id.imageview_ml) {
            ll_playquick2.setVisibility(View.INVISIBLE);
            // mlShowFlag true means the list is closed: the tap opens it scrolled to the playing
            // lesson and hides the chat views; otherwise it closes the list and shows the chat
            // button.
            if (mlShowFlag) {
                //第几个了
                getShowItem();
                listview_ml.setSelection(showItenPos);
                mlShowFlag = false;
                rl_hp_hd.setVisibility(View.GONE);
                ll_hp_hd.setVisibility(View.GONE);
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
     * Steps through two one-time hints stored in SpUtils: the first tap clears the lesson-list
     * hint and shows the chat hint if still pending, the next clears the chat hint; with neither
     * pending nothing changes.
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
        } else if (suggestHpHD) {
            SpUtils.setSuggestHpHD(false);
            image_hp_suggest.setVisibility(View.GONE);
        }
    }

    /**
     * True while the landscape lesson list is closed, so the next tap on the lesson button opens
     * it.
     */
    private boolean mlShowFlag = true;
    /**
     * 2 while in landscape, 1 in portrait; resetViews shows the chat button only for 2.
     */
    private int hpFlag = 1;
    private List<DownLoadCourseware> offlineLists = new ArrayList<>();
    /**
     * Index of the playing lesson found by getShowItem; it keeps its previous value, initially 0,
     * when no match is found.
     */
    private int showItenPos = 0;

    /**
     * Scans the lessons in order and keeps the first index whose subject ID equals subjectId;
     * entries with an empty ID are skipped.
     */
    private void getShowItem() {

        if (offlineLists != null) {
            for (int i = 0; i < offlineLists.size(); i++) {
                DownLoadCourseware downLoadCourseware = offlineLists.get(i);
                String course_ID = downLoadCourseware.getSubject_ID();
                if (!TextUtils.isEmpty(course_ID)) {
                    if (subjectId.equals(course_ID)) {
                        showItenPos = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Landscape stores the player area's current size before stretching it to fill the screen, and
     * portrait puts that stored size back. The stored values are 0 until a landscape change has
     * run, so the landscape branch has to come first.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (getResources()
                .getConfiguration()
                .orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Read before the new layout params are set, so these are the portrait dimensions.
            docWidth = rl_vod_play.getWidth();
            dochHeight = rl_vod_play.getHeight();
            rl_vod_play
                    .setLayoutParams(new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
            mDocView.showAdaptViewWidth();
            image_change_screen
                    .setImageResource(R.drawable.vod_change_screen_small);
            rl_tab_info.setVisibility(View.GONE);
            viewpager_tab_info.setVisibility(View.GONE);
            showHpView();
            showHPSuggest();

        } else if (getResources()
                .getConfiguration()
                .orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Reuses the existing params object and writes the saved portrait size back into it.
            ViewGroup.LayoutParams params = rl_vod_play
                    .getLayoutParams();
            params.width = docWidth;
            params.height = dochHeight;
            rl_vod_play.setLayoutParams(params);
            mDocView.showAdaptViewWidth();
            image_change_screen
                    .setImageResource(R.drawable.vod_change_screen_bkg);
            rl_tab_info.setVisibility(View.VISIBLE);
            viewpager_tab_info.setVisibility(View.VISIBLE);
            hideHpView();
        }
    }

    /**
     * Shows the lesson-list hint first if it is still pending, else the chat hint, else hides the
     * hint image.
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
        }
        else {
            image_hp_suggest.setVisibility(View.GONE);
        }
    }

    /**
     * Pages are the three views built in initView; instantiateItem adds the prebuilt view and
     * returns it as the page key, which is why isViewFromObject compares by identity.
     */
    private class TabViewPagerAdapter extends PagerAdapter {

        private List<View> viewpager_views;

        public TabViewPagerAdapter(List<View> viewpager_views) {
            this.viewpager_views = viewpager_views;
        }

        @Override
        public int getCount() {
            // An empty or null list reports zero pages.
            return viewpager_views != null && viewpager_views.size() > 0 ? viewpager_views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView(viewpager_views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View view = viewpager_views.get(position);
            container.addView(view);
            return view;

        }
    }

    /**
     * Prepares the landscape overlays: the lesson button shows, the chat button follows the bar
     * visibility, and both panels start closed.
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
     * Portrait hides every landscape overlay, including the hint image.
     */
    private void hideHpView() {
        hpFlag = 1;
        imageview_ml.setVisibility(View.GONE);
        rl_hp_hd.setVisibility(View.GONE);
        ll_hp_hd.setVisibility(View.GONE);
        listview_ml.setVisibility(View.GONE);
        image_hp_suggest.setVisibility(View.GONE);
    }

    //课程表adapter
    private class VodScheduleAdapter extends BaseAdapter {

        /**
         * Holds the same list as offlineLists, so initSchedule's clear and addAll are seen here
         * after notifyDataSetChanged.
         */
        private List<DownLoadCourseware> vodLists;

        public void setVodLists(List<DownLoadCourseware> vodLists) {
            this.vodLists = vodLists;
        }

        public VodScheduleAdapter(List<DownLoadCourseware> vodLists) {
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
                holder.textview_num = (TextView) convertView.findViewById(R.id.textview_num);
                holder.textview_class_time = (TextView) convertView.findViewById(R.id.textview_class_time);
                holder.imageview_line_top = (ImageView) convertView.findViewById(R.id.imageview_line_top);
                holder.image_sign = (ImageView) convertView.findViewById(R.id.image_sign);
                holder.textview_class_name = (TextView) convertView.findViewById(R.id.textview_class_name);
                convertView.setTag(holder);
            } else {
                holder = (ScheduleHolder) convertView.getTag();
            }
            final DownLoadCourseware recordDetailInfo = vodLists.get(position);
            // The first row hides its top connector line; rows are recycled, so other rows must
            // set it visible again.
            if (position == 0) {
                holder.imageview_line_top.setVisibility(View.INVISIBLE);
            } else {
                holder.imageview_line_top.setVisibility(View.VISIBLE);
            }
            int lesson = recordDetailInfo.getCourseNum();
            holder.textview_num.setText("第" + lesson + "讲");
            //name
            String subject_name = recordDetailInfo.getSubject_name();
            holder.textview_class_name.setText(subject_name);

            String course_ID = recordDetailInfo.getSubject_ID();
            // The playing lesson is drawn in green; both branches set the icon so a recycled row
            // never keeps the wrong state.
            if (!TextUtils.isEmpty(course_ID) && subjectId.equals(course_ID)) {
                holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                holder.textview_class_name.setTextColor(getResources().getColor(R.color.new_bc_green));
                holder.textview_num.setTextColor(getResources().getColor(R.color.new_bc_green));
            } else {
                holder.image_sign.setBackgroundResource(R.drawable.video_cache_finish);
                holder.textview_class_name.setTextColor(getResources().getColor(R.color.supper_result_text_color));
                holder.textview_num.setTextColor(getResources().getColor(R.color.new_tv_night_font));
            }
            holder.textview_class_time.setText("");

            // Switching lessons: the position is saved under the old download_ID before
            // download_ID and subjectId are replaced, and the course is reloaded so the list
            // reflects the saved progress.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //切换视频播放
                    playQuickly1.setVisibility(View.VISIBLE);
                    //保存当前视频播放进度
                    UniApplication.getSqLiteHelper().upDatePlayProgress(download_ID, offlineVideo_position);
                    //切换视频，获取最新course
                    course = UniApplication.getSqLiteHelper().getCourse(courseID);
                    initSchedule(course);
                    vodScheduleAdapter.notifyDataSetChanged();
                    // The new lesson's stored position is what MSG_ON_INIT will offer to resume.
                    lastPlayDuration = recordDetailInfo.getPlay_duration();
                    download_ID = recordDetailInfo.getDownload_ID();
                    subjectId = recordDetailInfo.getSubject_ID();
                    rl_video_pro.setVisibility(View.VISIBLE);

                    // Chat belongs to one recording, so the shared list is emptied and both chat
                    // adapters refreshed.
                    vodMsgs.clear();
                    interactiveAdapter.notifyDataSetChanged();
                    hpHdAdapter.notifyDataSetChanged();

                    //停止播放
                    release();
                    // Nulling lets initPlayer create a new player; removing queued messages drops
                    // updates from the old player and any pending delayed tasks.
                    mGSOLPlayer = null;
                    myHandler.removeCallbacksAndMessages(null);

                    //缓存视频不需要互动
                    listview_interactive_content.setVisibility(View.GONE);
                    textview_interactive_sug.setVisibility(View.VISIBLE);
                    textview_interactive_sug.setText("缓存视频暂不支持观看互动内容");
                    // Starts the chosen lesson and moves the pager back to the chat tab.
                    loadData(recordDetailInfo.getPlay_path());
                }
            });
            return convertView;
        }
    }

    /**
     * Overlay shown while a lesson switch loads; hidden by the next position or seek message.
     */
    private RelativeLayout rl_video_pro;

    private class ScheduleHolder {
        TextView textview_num;
        TextView textview_class_time;
        ImageView imageview_line_top;
        ImageView image_sign;
        TextView textview_class_name;
    }

    //互动adapter
    private class InteractiveAdapter extends BaseAdapter {

        /**
         * Points at the shared vodMsgs; a null or empty list gives a count of 0.
         */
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
            String sender = chatMsg.getSender();
            if (!TextUtils.isEmpty(sender)) {
                mHolder.chatnametext.setText(sender);
            } else {
                mHolder.chatnametext.setText("未知");
            }
            // Timestamps are converted from milliseconds to seconds before formatting, e.g. 61000
            // shows as "00:01:01".
            long timeStamp = chatMsg.getTimeStamp();
            timeStamp /= 1000;
            String time = getTime(timeStamp);
            if (!TextUtils.isEmpty(time)) {
                mHolder.chattimetext.setText(time);
            } else {
                mHolder.chattimetext.setText("未知");
            }
            String richText = chatMsg.getContent();
            if (!TextUtils.isEmpty(richText)) {
                Spannable smiledText = SmileUtils.getSmiledText(
                        getApplicationContext(), richText);
                mHolder.chatcontexttextview.setText(smiledText, TextView.BufferType.SPANNABLE);
            } else {
                mHolder.chatcontexttextview.setText("");
            }
            return convertView;
        }
    }

    private class InteractiveHolder {
        TextView chatnametext, chattimetext;
        TextView chatcontexttextview;
    }

    private void stopPlay() {
        if (mGSOLPlayer != null) {
            mGSOLPlayer.stop();
        }
    }

    /**
     * Stops, then releases, the current player; it does not clear the reference, so callers that
     * need a new player null it themselves.
     */
    private void release() {
        stopPlay();
        if (mGSOLPlayer != null) {
            mGSOLPlayer.release();
        }
    }

    /**
     * Releases the player and the video site, clears the view references and drops queued messages
     * and delayed tasks such as the overlay hide.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        VodSite.release();
        mGSVideoView = null;
        mDocView = null;
        myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * Saves the position under the current download ID, then releases the player before the
     * default handling closes the screen.
     */
    @Override
    public void onBackPressed() {
        //storePlayPosition
        UniApplication.getSqLiteHelper().upDatePlayProgress(download_ID, offlineVideo_position);
        setResult(RESULT_CANCELED);
        release();
        super.onBackPressed();
    }

    //隐藏 上下 title
    private void resetViews(boolean show) {
        // Showing restores clickability of the bar controls and picks the speed button for the
        // current mode; hiding also closes both speed menus and the chat button.
        if (show) {
            stopVeidoPlay.setClickable(true);
            video_ppt.setClickable(true);
            video_ll.setVisibility(View.VISIBLE);
            // 暂停按钮
            mPauseScreenplay.setClickable(true);
            // 中间滚动条
            mSeekBarPlayViedo.setClickable(true);
            // 标题栏
            ll_title.setVisibility(View.VISIBLE);

            // The chat button exists only in landscape, which hpFlag records.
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
            video_ll.setVisibility(View.INVISIBLE);
            //暂停按钮
            mPauseScreenplay.setClickable(false);
            // 中间滚动条
            mSeekBarPlayViedo.setClickable(false);
            // 标题栏
            ll_title.setVisibility(View.INVISIBLE);
            // 倍速
            playQuickly1.setVisibility(View.INVISIBLE);
            ll_playquick.setVisibility(View.INVISIBLE);
            ll_playquick2.setVisibility(View.INVISIBLE);
            // 高频
            rl_hp_hd.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPageSize(int arg0, int width, int height) {
    }

    @Override
    public void onVideoStart() {
    }

    /**
     * A recording with chat reveals the chat list and hides the notice, then hands the messages to
     * the handler, which appends them.
     */
    @Override
    public void onChat(List<ChatMsg> chatMsgs) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listview_interactive_content.setVisibility(View.VISIBLE);
                textview_interactive_sug.setVisibility(View.GONE);
            }
        });
        android.os.Message msg = myHandler.obtainMessage();
        msg.what = MSG.MAG_ON_CHAT;
        msg.obj = chatMsgs;
        myHandler.sendMessage(msg);
    }

    /**
     * In landscape, a back press down returns to portrait and is consumed; the case has no break,
     * so any other back event falls into the default branch and reaches onBackPressed through the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (getResources()
                            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        isFullScreen = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        playQuickly1.setVisibility(View.VISIBLE);
                        playQuickly2.setVisibility(View.INVISIBLE);
                        ll_playquick2.setVisibility(View.INVISIBLE);
                        return true;
                    }
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private class HpHdHolder {
        TextView text_name, text_time;
        TextView text_con;
    }

    /**
     * Chat rows for the landscape overlay, built from the same shared list as InteractiveAdapter,
     * with the same fallbacks for empty sender or content.
     */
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
        public View getView(int i, View view, final ViewGroup viewGroup) {
            HpHdHolder holder;
            if (view == null) {
                holder = new HpHdHolder();
                view = LayoutInflater.from(OfflinePlayActivity.this).inflate(R.layout.item_hp_hd, null);
                holder.text_name = (TextView) view.findViewById(R.id.text_name);
                holder.text_time = (TextView) view.findViewById(R.id.text_time);
                holder.text_con = (TextView) view.findViewById(R.id.text_con);
                view.setTag(holder);
            } else {
                holder = (HpHdHolder) view.getTag();
            }
            ChatMsg chatMsg = chatMsgs.get(i);
            String sender = chatMsg.getSender();
            if (!TextUtils.isEmpty(sender)) {
                holder.text_name.setText(sender);
            } else {
                holder.text_name.setText("未知");
            }
            long timeStamp = chatMsg.getTimeStamp();
            timeStamp /= 1000;
            String time = getTime(timeStamp);
            if (!TextUtils.isEmpty(time)) {
                holder.text_time.setText(time);
            } else {
                holder.text_time.setText("未知");
            }
            String richText = chatMsg.getContent();
            if (!TextUtils.isEmpty(richText)) {
                Spannable smiledText = SmileUtils.getSmiledText(
                        getApplicationContext(), richText);
                holder.text_con.setText(smiledText, TextView.BufferType.SPANNABLE);
            } else {
                holder.text_con.setText("");
            }
            return view;
        }
    }


    /**
     * Landscape lesson list: rows read "第N讲：" plus the name, the playing lesson in green and the
     * others in white.
     */
    private class HpMlAdapte extends BaseAdapter {
        private List<DownLoadCourseware> downLoadCourseList;

        public void setVodLists(List<DownLoadCourseware> downLoadCourseList) {
            this.downLoadCourseList = downLoadCourseList;
        }

        @Override
        public int getCount() {
            return downLoadCourseList != null && downLoadCourseList.size() > 0 ? downLoadCourseList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return downLoadCourseList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            HpMlHolder holder;
            if (view == null) {
                holder = new HpMlHolder();
                view = LayoutInflater.from(OfflinePlayActivity.this).inflate(R.layout.item_hp_ml, null);
                holder.text_item = (TextView) view.findViewById(R.id.text_item);
                view.setTag(holder);
            } else {
                holder = (HpMlHolder) view.getTag();
            }
            final DownLoadCourseware downLoadCourse = downLoadCourseList.get(position);
            int courseNum = downLoadCourse.getCourseNum();
            String subject_name = downLoadCourse.getSubject_name();
            holder.text_item.setText("第" + courseNum + "讲：" + subject_name);
            String course_ID = downLoadCourse.getSubject_ID();
            if (!TextUtils.isEmpty(course_ID) && subjectId.equals(course_ID)) {
                holder.text_item.setTextColor(getResources().getColor(R.color.green001));
            } else {
                holder.text_item.setTextColor(getResources().getColor(R.color.white));
            }

            // Same switching steps as the portrait lesson list, plus closing this overlay list and
            // showing the chat button again with mlShowFlag reset.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //切换视频播放
                    playQuickly1.setVisibility(View.INVISIBLE);
                    //保存当前视频播放进度
                    UniApplication.getSqLiteHelper().upDatePlayProgress(download_ID, offlineVideo_position);
                    //切换视频，获取最新course
                    course = UniApplication.getSqLiteHelper().getCourse(courseID);
                    initSchedule(course);
                    vodScheduleAdapter.notifyDataSetChanged();
                    lastPlayDuration = downLoadCourse.getPlay_duration();
                    download_ID = downLoadCourse.getDownload_ID();
                    subjectId = downLoadCourse.getSubject_ID();
                    rl_video_pro.setVisibility(View.VISIBLE);
                    vodMsgs.clear();
                    interactiveAdapter.notifyDataSetChanged();
                    hpHdAdapter.notifyDataSetChanged();
                    hpMlAdapte.notifyDataSetChanged();
                    //停止播放
                    release();
                    mGSOLPlayer = null;
                    myHandler.removeCallbacksAndMessages(null);
                    mlShowFlag = true;
                    listview_ml.setVisibility(View.GONE);
                    rl_hp_hd.setVisibility(View.VISIBLE);
                    //缓存视频不需要互动
                    listview_interactive_content.setVisibility(View.GONE);
                    textview_interactive_sug.setVisibility(View.VISIBLE);
                    textview_interactive_sug.setText("缓存视频暂不支持观看互动内容");
                    loadData(downLoadCourse.getPlay_path());
                }
            });
            return view;
        }
    }

    private class HpMlHolder {
        TextView text_item;
    }

    //触摸快进
    private int lastX;
    private boolean isMove = false;

    /**
     * Swipe seeking on the video area: pressing pauses, each move shifts currentTime by one second
     * per pixel of horizontal travel, and releasing resumes and seeks if the indicator was shown.
     */
    private class Touch implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.pause();
                    }
                    lastX = (int) motionEvent.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Distance is measured from the previous move event, not from the press, since
                    // lastX is updated at the end of each move.
                    int disX = (int) (motionEvent.getRawX() - lastX);
                    if (disX > 10) {
                        rl_kuaijin.setVisibility(View.VISIBLE);
                        kuaijinImg.setBackground(ContextCompat.getDrawable(OfflinePlayActivity.this, R.drawable.kuaijin2));
                        isMove = true;
                    } else if (disX < -10) {
                        rl_kuaijin.setVisibility(View.VISIBLE);
                        kuaijinImg.setBackground(ContextCompat.getDrawable(OfflinePlayActivity.this, R.drawable.houtui2));
                        isMove = true;
                    }
                    // The shift applies even below the 10-pixel indicator threshold; e.g. a
                    // 15-pixel move adds 15000 ms, then the value is clamped to 0 and totalTime.
                    currentTime += (disX * 1000);
                    if (currentTime < 0) {
                        currentTime = 0;
                    }
                    if (currentTime > totalTime) {
                        currentTime = totalTime;
                    }
                    newtime.setText(getTime(currentTime / 1000));
                    Log.i(TAG, "onTouch: " + currentTime);
                    lastX = (int) motionEvent.getRawX();
                    break;
                case MotionEvent.ACTION_UP:
                    if (mGSOLPlayer != null) {
                        mGSOLPlayer.resume();
                    }
                    // isMove is set only when a move passed the threshold, so a plain tap resumes
                    // without posting the 1111 seek.
                    if (isMove) {
                        myHandler.sendEmptyMessage(1111);
                        rl_kuaijin.setVisibility(View.GONE);
                        isMove = false;
                    }
                    break;
            }
            return false;
        }
    }
}
