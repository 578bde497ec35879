/*
 * Shows one purchased course: it requests the course detail, builds a three-tab pager from the
 * result, and, when the detail's status is 1, requests live-room parameters and joins the room
 * through a shared Player. Player, recorded-session and network callbacks only post handler
 * messages or runOnUiThread work, and views change only there. Data flows initBuyData,
 * callbackBuyDetail, handler message 0, loadData, initViews(info), directVideoICallBack,
 * joinDirect, and then the Player. A video fragment and a document fragment share one container
 * and the same Player, and only one is shown at a time. The header slides up as the current tab's
 * scroll view scrolls, and onDestroy leaves the room only after a successful join.
 */
package com.solnevik.main.ui;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.BuyDetailInfo;
import cn.solnevik.bean.DirectBean;
import cn.solnevik.bean.RecordDetailInfo;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.UserInfo;
import com.gensee.entity.VodObject;
import com.gensee.player.OnPlayListener;
import com.gensee.player.Player;
import com.gensee.utils.GenseeLog;
import com.gensee.video.ChatResource;
import com.gensee.video.UserListAdapter;
import com.gensee.vod.VodSite;
import com.solnevik.activity.OnVideoClickListener;
import com.solnevik.bean.LoginInfo;
import com.solnevik.customview.CustomTabHolder;
import com.solnevik.customview.CustomTabStrip;
import com.solnevik.fragment.BuyDetailFragment;
import com.solnevik.fragment.DocFragment;
import com.solnevik.fragment.ScrollTabHolderFragment;
import com.solnevik.fragment.ViedoFragment;
import com.solnevik.widgets.SimProgressDialog;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the Player's and the recorded-session site's listener, the tab strip's page listener,
 * and the scroll holder that each tab fragment reports to. It also answers the video fragment's
 * back, switch, vote, message and full-screen requests through OnVideoClickListener.
 */
public class BuyDetailActivity extends BasicActivity implements CustomTabHolder, View.OnClickListener, ViewPager.OnPageChangeListener, OnPlayListener, OnVideoClickListener, VodSite.OnVodListener
{

    private int mMinHeaderHeight;
    private int mHeaderHeight;
    /**
     * Negative of the minimum header height. It is the lowest translationY the header may take in
     * onScrollViewScroll, so at least that much of the header stays on screen.
     */
    private int mMinHeaderTranslation;
    private CustomTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    /**
     * Stays null until loadData runs on handler message 0. Any path that reads it, such as
     * onPageSelected, depends on the detail request having returned first.
     */
    private PagerAdapter mPagerAdapter;

    private View mHeader;
    private RelativeLayout header_picture;
    /**
     * The one Player for this screen. Both fragments receive it and the static player field points
     * to it, so join, leave and release here act on what those fragments hold.
     */
    private Player mPlayer;
    private ViedoFragment mViedoFragment;
    private DocFragment mDocFragment;
    private FragmentManager mFragmentManager;
    private UserListAdapter mChatAdapter;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options;
    private String rid;
    private String NetClassId;

    private String username;
    private String userid;
    /**
     * Set together with lists in callbackBuyDetail.setData before message 0 is sent.
     * PagerAdapter.getItem reads both when it builds each tab, so tabs only see data because the
     * adapter is made after it arrives.
     */
    public BuyDetailInfo buyDetailInfo;
    public ArrayList<RecordDetailInfo> lists;

    private RelativeLayout relTip;
    private ImageView video_status;
    private ImageView video_ppt;
    private ImageView video_back;
    private TextView txtTip;
    /**
     * Acquired in onResume and released in onPause, so the screen is kept bright only while this
     * activity is in the foreground.
     */
    private PowerManager.WakeLock m_wakeLock;
    /**
     * Set only by initViews(info): false for status -1 and true for status 1. joinDirect checks it
     * before joining the live room.
     */
    private boolean isDirect = false;
    /**
     * The stream address from the live-room response. fullScreen does nothing while it is still
     * null.
     */
    private String videoUrl;
    private VodSite vodSite;
    /**
     * Message codes for handler. The code also uses the literals 0, 1, 13 and 14, and none of them
     * collides with the values 5 to 12 given here.
     */
    interface HANDlER
    {
        int SUCCESSJOIN = 8;
        int SUCCESSLEAVE = 9;
        int CACHING = 10;
        int CACHING_END = 11;
        int RECONNECTING = 12;
        int USERINCREASE = 5;
        int USERDECREASE = 6;
        int USERUPDATE = 7;
    }

    /**
     * Set true only on the main thread when SUCCESSJOIN is handled. releasePlayer checks it, so a
     * Player that never joined is not made to leave or be released.
     */
    private boolean bJoinSuccess = false;
    /**
     * Created on the main thread while the activity is constructed, so its messages run on the
     * main looper. That is where callbacks from other threads change views and adapters.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Sent by callbackBuyDetail.setData once the detail is stored. It builds the pager
                // and applies the course status.
                case 0:
                    loadData((BuyDetailInfo)msg.obj);
                    break;
                // Sent by callbackBuyDetail.setFinished with a boxed Boolean. Only a Boolean
                // payload dismisses the progress dialog, and the reference is cleared so it is not
                // dismissed twice.
                case 1:
                    if (msg.obj instanceof Boolean)
                    {
                        if (m_progress != null)
                        {
                            m_progress.dismiss();
                        }
                        m_progress = null;
                    }
                    break;
                // Join and update both call addInfo, so an updated user goes through the same path
                // as a new one. Each case does nothing while the chat adapter is null.
                case HANDlER.USERINCREASE:
                {
                    if (mChatAdapter != null)
                    {
                        mChatAdapter.addInfo((UserInfo)msg.obj);
                    }
                    break;
                }
                case HANDlER.USERDECREASE:
                    if (mChatAdapter != null)
                    {
                        mChatAdapter.leaveInfo((UserInfo)msg.obj);
                    }
                    break;
                case HANDlER.USERUPDATE:
                    if (mChatAdapter != null)
                    {
                        mChatAdapter.addInfo((UserInfo)msg.obj);
                    }
                    break;
                // The only place the join flag becomes true. The video fragment is told about it
                // so it can react to the joined room.
                case HANDlER.SUCCESSJOIN:
                    bJoinSuccess = true;
                    if(null!=mViedoFragment)
                    {
                        mViedoFragment.onJoin(bJoinSuccess);
                    }
                    break;
                // Posted by onLeave for reason 2. It opens a dialog that closes the activity when
                // confirmed.
                case HANDlER.SUCCESSLEAVE:
                    dialog();
                    break;
                // The tip is shown through showTip, which posts to the UI thread. Making relTip
                // visible directly as well shows it at once, because this code already runs on the
                // main thread.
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
                // Sent by changeMsg. It reloads the chat adapter held statically by
                // BuyDetailFragment and scrolls its list to the last entry, but only once that
                // adapter exists.
                case 13:
                    if (BuyDetailFragment.ChatAdapter != null)
                    {
                        BuyDetailFragment.ChatAdapter.init();
                        BuyDetailFragment.listView.setSelection(BuyDetailFragment.ChatAdapter.getCount() - 1);
                    }
                    break;
                // Sent by onVodObject once a recorded session is resolved. The id is passed to
                // VideoRecordActivity under the key "play_param".
                case 14:
                    String vodId = (String)msg.obj;
                    Intent i = new Intent(BuyDetailActivity.this, VideoRecordActivity.class);
                    i.putExtra("play_param", vodId);
                    startActivity(i);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Lets other components post to this activity's main-thread handler, using the message codes
     * above.
     */
    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Shown when the user has been removed from the room. Touching outside does not close it, and
     * confirming finishes the activity.
     */
    protected void dialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("你已经被踢出");
        builder.setTitle("提示");
        builder
                .setPositiveButton("确认",
                        new android.content.DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {
                                dialog.dismiss();
                                finish();
                            }
                        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Order matters here. The window feature is requested before setContentView as Android
     * requires, and txtTip is looked up before initViews calls showTip. The Player and fragment
     * manager exist before initModule, and m_progress is created before initBuyData shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mMinHeaderHeight = getResources().getDimensionPixelSize(
                R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(
                R.dimen.header_height);
        mMinHeaderTranslation = -mMinHeaderHeight;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buy_detail);
        setUmengStatistic(this.getClass().getSimpleName());
        mPagerSlidingTabStrip = (CustomTabStrip) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        // Image options cache in memory and on disk, decode as RGB_565 to halve bitmap memory, and
        // use the loading drawable for the loading, empty and failed cases. A rounded displayer
        // with radius 0 draws square corners.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading)
                .showImageOnFail(R.drawable.loading).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(0)).build();

        mHeader = findViewById(R.id.header);
        mPlayer = new Player();
        ChatResource.initChatResource(this);
        mFragmentManager = getSupportFragmentManager();
        Intent buyIntent = getIntent();
        // rid identifies the live room for DirectVideoGetData, and NetClassId identifies the
        // course for BuyDetailGetData.
        rid = buyIntent.getStringExtra("rid");
        NetClassId = buyIntent.getStringExtra("NetClassId");
        username = LoginInfo.getInstance(getApplicationContext()).get_UserName(
                getApplicationContext());
        userid = LoginInfo.getInstance(getApplicationContext()).get_UserId(
                getApplicationContext());
        m_progress = new SimProgressDialog(this, getResources().getString(
                R.string.solnevik_course_center_progress));
        // A screen-bright wake lock. It is only created here; onResume and onPause take and drop
        // it.
        m_wakeLock = ((PowerManager)this.getSystemService(this.POWER_SERVICE))
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "cn");
        txtTip = (TextView) findViewById(R.id.tv_tip);
        initModule();
        initViews();
        initBuyData();
        setOnclickLisener();
    }

    /**
     * Finds the tip and status views and shows the loading tip. The tip stays up until a status,
     * error or join result hides it.
     */
    private void initViews()
    {
        relTip = (RelativeLayout) findViewById(R.id.rl_tip);

        video_status = (ImageView) findViewById(R.id.video_status);

        showTip(true, "正在玩命的加载中...");

    }

    /**
     * Callable from any thread because the change is posted to the UI thread. When isShow is false
     * the tip is hidden and the text is ignored.
     */
    private void showTip(boolean isShow, String tip)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                if (isShow)
                {
                    if (relTip.getVisibility() != View.VISIBLE)
                    {
                        relTip.setVisibility(View.VISIBLE);
                    }
                    txtTip.setText(tip);
                }
                else
                {
                    relTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Runs all three steps in one transaction. The video fragment is added and then hidden, and
     * the document fragment is added and shown. The video view's last flag is false, so the screen
     * starts on the document view.
     */
    private void initModule()
    {
        player = mPlayer;
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        processVideoFragment(ft);
        hideFragment(ft);
        processDocFragment(ft);
        ft.commit();
    }
    /**
     * Static handle to the most recently created activity's Player, assigned in initModule, so
     * other classes can reach it without a reference to the activity.
     */
    public static Player player;

    /**
     * Adds the video fragment to the shared container on first use and shows it after that. It
     * also marks the video view visible.
     */
    private void processVideoFragment(FragmentTransaction ft)
    {
        if (mViedoFragment == null)
        {
            mViedoFragment = new ViedoFragment(mPlayer);
            ft.add(R.id.fragement_update, mViedoFragment);
        }
        else
        {
            ft.show(mViedoFragment);
        }

        if (mViedoFragment != null)
        {
            mViedoFragment.setVideoViewVisible(true);
        }
    }

    /**
     * Hides whichever fragments exist. Callers run it before showing one fragment so the two never
     * show together.
     */
    private void hideFragment(FragmentTransaction ft)
    {
        if (mViedoFragment != null)
        {
            ft.hide(mViedoFragment);
        }

        if (mDocFragment != null)
        {
            ft.hide(mDocFragment);
        }
    }

    /**
     * Adds or shows the document fragment and marks the video view not visible, so no video
     * surface stays active behind the document.
     */
    private void processDocFragment(FragmentTransaction ft)
    {
        if (mDocFragment == null)
        {
            mDocFragment = new DocFragment(mPlayer);
            ft.add(R.id.fragement_update, mDocFragment);
        }
        else
        {
            ft.show(mDocFragment);
        }

        if (mViedoFragment != null)
        {
            mViedoFragment.setVideoViewVisible(false);
        }
    }

    private void setOnclickLisener()
    {
    }

    /**
     * Status 0 shows a not-started image and status -1 shows an ended image; both hide the tip.
     * Status 1 hides the image, keeps the loading tip and requests live-room parameters. Any other
     * status changes nothing, so the loading tip stays.
     */
    private void initViews(BuyDetailInfo info)
    {
        if (info.getStatus() == 0)
        {
            showTip(false, "");
            video_status.setImageResource(R.drawable.video_nostart);
            video_status.setVisibility(View.VISIBLE);
        }
        else if (info.getStatus() == -1)
        {
            isDirect = false;
            showTip(false, "");
            video_status.setImageResource(R.drawable.video_end);
            video_status.setVisibility(View.VISIBLE);
        }
        else if (info.getStatus() == 1)
        {
            isDirect = true;
            video_status.setVisibility(View.GONE);
            // A zero delay still defers the request to a later turn of the main looper, after the
            // current message finishes.
            handler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    NetTaskManagement.getInstance(getApplicationContext())
                            .DirectVideoGetData(directVideoICallBack, rid,
                                    username, userid, "1");
                }

            }, 0);
        }
        setOnclickLisener();
    }

    // 回调callback获取直播信息
    private ICallBack directVideoICallBack = new ICallBack()
    {

        @Override
        public void setProgress(int progress)
        {
        }

        @Override
        public void setParams(Bundle bundle)
        {
        }

        // Hides the loading tip and shows the network error, so the screen does not keep saying it
        // is loading.
        @Override
        public void setError(String msg)
        {
            showTip(false, "");
            toastMsg(msg);
        }

        @Override
        public void setFinished(boolean bover)
        {
        }

        // Saves the stream address for fullScreen, then joins with the room's domain, join code
        // and password. The request is only made for status 1, where isDirect is true.
        @Override
        public void setData(Message msg)
        {
            DirectBean directBean = (DirectBean)msg.obj;
            videoUrl = directBean.videourl;
            joinDirect(isDirect, directBean.domainName, directBean.JoinCode,
                    directBean.JoinPassword);
        }

    };

    // 进入直播间
    private void joinDirect(boolean b, String strDomin, String strNumber,
                            String strVodPassword)
    {
        // Joins only when the course is live. The login account and password are left empty, and
        // the nickname is the logged-in user's name.
        if (b)
        {
            InitParam p = new InitParam();
            p.setDomain(strDomin);
            p.setLiveId(strNumber);
            p.setLoginAccount("");
            p.setLoginPwd("");
            p.setNickName(LoginInfo.getInstance(getApplicationContext())
                    .get_UserName(getApplicationContext()));
            p.setJoinPwd(strVodPassword);
            p.setServiceType(ServiceType.ST_CASTLINE);

            initPlayer(p);
        }

    }

    /**
     * Passes this activity as the play listener, so the join result and later room events arrive
     * through onJoin and the other Player callbacks.
     */
    private void initPlayer(InitParam p)
    {
        mPlayer.join(getApplicationContext(), p, this);
    }

    /**
     * Shows the progress dialog and requests the course detail for this user and class. The
     * results come back through callbackBuyDetail.
     */
    private void initBuyData()
    {
        m_progress.show();
        NetTaskManagement.getInstance(getApplicationContext())
                .BuyDetailGetData(callbackBuyDetail, username, userid, NetClassId);
    }

    private ICallBack callbackBuyDetail = new ICallBack()
    {

        @Override
        public void setProgress(int rate)
        {
        }

        @Override
        public void setParams(Bundle bundle)
        {
        }

        @Override
        public void setError(String error)
        {
            Utility.logI(error);
            showTip(false, "");
            toastMsg(error);
        }

        // Boxes isOver into a Boolean so that handler case 1 passes its instanceof check and
        // dismisses the progress dialog.
        @Override
        public void setFinished(boolean isOver)
        {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = isOver;
            handler.sendMessage(msg);
        }

        // Stores the detail and record list in fields before sending message 0. The pager built in
        // that message reads these fields in getItem.
        @Override
        public void setData(Message msg)
        {
            Bundle bundle = msg.getData();
            buyDetailInfo = (BuyDetailInfo)bundle.getSerializable("buyDetailInfo");
            lists = (ArrayList<RecordDetailInfo>)bundle.getSerializable("lists");
            Message itemsMsg = new Message();
            itemsMsg.what = 0;
            itemsMsg.obj = buyDetailInfo;
            handler.sendMessage(itemsMsg);
        }
    };

    /**
     * Back finishes the activity. Returning true for every key code means the framework's default
     * key handling runs for no key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return true;
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * Only acts once every page has registered a holder. It tells the selected page how much
     * header is still visible, for example height 600 with translationY -200 gives 400. The keys
     * are sorted, so with keys 0 to 2 all present, valueAt(position) is the holder for that
     * position.
     */
    @Override
    public void onPageSelected(int position)
    {
        SparseArrayCompat<CustomTabHolder> scrollTabHolders = mPagerAdapter
                .getScrollTabHolders();
        if (scrollTabHolders != null
                && scrollTabHolders.size() == mPagerAdapter.getCount())
        {
            CustomTabHolder currentHolder = scrollTabHolders.valueAt(position);

            currentHolder.adjustScroll(
                    (int) (mHeader.getHeight() + mHeader.getTranslationY()),
                    mHeader.getHeight());
        }
    }

    private RectF mRect1 = new RectF();
    private RectF mRect2 = new RectF();

    /**
     * Returns max(min(value, min), max), so the third argument caps the value and the second
     * floors it. For example, clamp(5, 0, 3) gives 3, and clamp(-1, 0, 3) gives 0.
     */
    public static float clamp(float value, float max, float min)
    {
        return Math.max(Math.min(value, min), max);
    }

    /**
     * Fills the rect it is given with the view's bounds in its parent's coordinates and returns
     * that same rect, so callers can reuse one RectF.
     */
    private RectF getOnScreenRect(RectF rect, View view)
    {
        rect.set(view.getLeft(), view.getTop(), view.getRight(),
                view.getBottom());
        return rect;
    }

    private int mActionBarHeight;
    private TypedValue mTypedValue = new TypedValue();

    /**
     * Resolves the theme's action bar size once and caches it in pixels. A value of 0 counts as
     * not yet resolved, so it is worked out again on the next call.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public int getActionBarHeight()
    {
        if (mActionBarHeight != 0)
        {
            return mActionBarHeight;
        }
        getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue,
                true);
        mActionBarHeight = TypedValue.complexToDimensionPixelSize(
                mTypedValue.data, getResources().getDisplayMetrics());
        return mActionBarHeight;
    }

    /**
     * Passes true to the Player's audio and video setters and drops the wake lock. onResume passes
     * false and takes the lock again, so the two calls always come in pairs.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        mPlayer.audioSet(true);
        mPlayer.videoSet(true);
        m_wakeLock.release();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        mPlayer.audioSet(false);
        mPlayer.videoSet(false);
        m_wakeLock.acquire();
    }

    /**
     * Left empty on purpose, because the activity is the holder that fragments report scrolls to
     * and has no scrollable content of its own to adjust.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerHeight)
    {
    }

    /**
     * Runs only after the detail arrives, so getItem sees the data. An offscreen limit of 4 with
     * three pages keeps all pages alive, which lets the holder map fill for onPageSelected. The
     * pager opens on the last tab, index 2.
     */
    private void loadData(BuyDetailInfo info)
    {
        mViewPager.setOffscreenPageLimit(4);
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        mPagerAdapter.setTabHolderScrollingContent(this);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(mPagerAdapter.getCount() - 1);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setOnPageChangeListener(this);
        initViews(info);
    }

    /**
     * Three fixed tabs: details, live and interaction. Each page is a BuyDetailFragment made for
     * its position, and it is recorded as that position's scroll holder.
     */
    public class PagerAdapter extends FragmentPagerAdapter
    {
        private final String[] TITLES = {"详情", "直播", "互动" };
        private CustomTabHolder mListener;
        private SparseArrayCompat<CustomTabHolder> mScrollTabHolders;

        public PagerAdapter(FragmentManager fm)
        {
            super(fm);
            mScrollTabHolders = new SparseArrayCompat<CustomTabHolder>();
        }

        public void setTabHolderScrollingContent(CustomTabHolder listener)
        {
            mListener = listener;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return TITLES[position];
        }

        @Override
        public int getCount()
        {
            return TITLES.length;
        }

        /**
         * FragmentPagerAdapter calls this only when its manager has no fragment for the position
         * yet. put replaces any earlier holder stored under the same key.
         */
        @Override
        public Fragment getItem(int position)
        {
            ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) BuyDetailFragment
                    .newInstance(position, buyDetailInfo, lists);
            mScrollTabHolders.put(position, fragment);
            return fragment;
        }

        public SparseArrayCompat<CustomTabHolder> getScrollTabHolders()
        {
            return mScrollTabHolders;
        }

    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {

            default:
                break;
        }

    }

    /**
     * Posts a short toast on the UI thread using the activity as context.
     */
    public void showToast(final String str)
    {
        runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast.makeText(BuyDetailActivity.this, str, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }

    /**
     * Leaves and releases the Player only when a join succeeded. releasePlayer checks this itself.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Only the page on screen moves the header. The translation is max(-scrollY,
     * mMinHeaderTranslation); with a 300px minimum, scrollY 120 gives -120 and scrollY 500 stops
     * at -300.
     */
    @Override
    public void onScrollViewScroll(ScrollView view, int x, int y, int oldX,
                                   int oldY, int pagePosition)
    {
        if (mViewPager.getCurrentItem() == pagePosition)
        {
            int scrollY = view.getScrollY();
            ViewHelper.setTranslationY(mHeader,
                    Math.max(-scrollY, mMinHeaderTranslation));
        }
    }



    @Override
    public void onAudioLevel(int level)
    {
    }

    /**
     * The tip change goes through handler, and the toast goes through toastMsg on the UI thread.
     */
    @Override
    public void onCaching(boolean isCaching)
    {
        GenseeLog.d("BuyDetailActivity", "onCaching isCaching = " + isCaching);
        handler.sendEmptyMessage(isCaching ? HANDlER.CACHING
                : HANDlER.CACHING_END);
        toastMsg(isCaching ? "正在缓冲" : "缓冲完成");
    }

    @Override
    public void onDocSwitch(int docType, String docName)
    {
    }

    /**
     * Turns known Player error codes into text, and any other code becomes a message that includes
     * the number. Each error also hides the loading tip.
     */
    @Override
    public void onErr(int errCode)
    {
        String errmsg;

        switch (errCode)
        {
            case -100:
                errmsg = "域名domain不正确";
                break;
            case -101:
                errmsg = "请求超时，稍后重试";
                break;
            case -103:
                errmsg = "站点不可用，请联系客服或相关人员";
                break;
            case -104:
                errmsg = "网络不可用，请检查网络连接正常后再试";
                break;
            case -106:
                errmsg = "service  错误，请确认是webcast还是training";
                break;
            case -107:
                errmsg = "initparam参数不全";
                break;
            case -108:
                errmsg = "第三方认证失败";
                break;
            case 0:
                errmsg = "编号不存在";
                break;
            case 4:
                errmsg = "口令错误";
                break;
            case 5:
                errmsg = "站点登录帐号或登录密码错误";
                break;

            default:
                errmsg = "错误：errCode = " + errCode;
                break;
        }
        showTip(false, "");

        if (errmsg != null)
        {
            toastMsg(errmsg);
        }
    }

    /**
     * Skips null messages and shows the toast on the UI thread with the application context.
     */
    private void toastMsg(final String msg)
    {
        if (msg != null)
        {
            runOnUiThread(new Runnable()
            {

                public void run()
                {
                    Toast.makeText(getApplicationContext(), msg,
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Only result 6 posts SUCCESSJOIN and so marks the join. Every result hides the tip and shows
     * a toast; for example, 12 reports a full room and leaves bJoinSuccess false.
     */
    @Override
    public void onJoin(int result)
    {
        String errmsg;
        switch (result)
        {
            case 6:
                errmsg = "加入成功";
                handler.sendEmptyMessage(HANDlER.SUCCESSJOIN);
                break;
            case 7:
                errmsg = "正在加入";
                break;
            case 8:
                errmsg = "连接失败";
                break;
            case 10:
                errmsg = "连接服务器失败";
                break;
            case 11:
                errmsg = "直播还未开始";
                break;
            case 12:
                errmsg = "人数已满";
                break;
            default:
                errmsg = "加入返回错误" + result;
                break;
        }
        showTip(false, "");
        toastMsg(errmsg);
    }

    /**
     * Reasons 1 to 5 each open a dialog that finishes the activity when confirmed. Reason 2 also
     * posts SUCCESSLEAVE, which opens the removal dialog as well. Any other reason shows nothing.
     */
    @Override
    public void onLeave(int reason)
    {
        String errmsg = null;
        switch (reason)
        {
            case 1:
                errmsg = "您已经退出直播间";
                break;
            case 2:
                errmsg = "您已被踢出直播间";
                handler.sendEmptyMessage(HANDlER.SUCCESSLEAVE);
                break;
            case 3:
                errmsg = "连接超时，您已经退出直播间";
                break;
            case 4:
                errmsg = "直播已经结束";
                break;
            case 5:
                errmsg = "您已退出直播间，请检查网络、直播间等状态";
                break;

            default:
                break;
        }

        if (errmsg != null)
        {
            showErrorMsg(errmsg);
        }
    }

    /**
     * Shows an information dialog on the UI thread. Closing it, by the button or a touch outside,
     * leaves the activity open.
     */
    private void showDialog(final String sMsg)
    {
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(BuyDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage(sMsg);
                builder.setPositiveButton("好的，我知道了",
                        new android.content.DialogInterface.OnClickListener()
                        {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which)
                            {

                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

    }

    /**
     * Shows a blocking dialog on the UI thread. It cannot be closed by touching outside, and
     * confirming finishes the activity.
     */
    private void showErrorMsg(final String sMsg)
    {
        runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(BuyDetailActivity.this);
                builder.setTitle("提示");
                builder.setMessage(sMsg);
                builder
                        .setPositiveButton("确认",
                                new android.content.DialogInterface.OnClickListener()
                                {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which)
                                    {

                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });

    }

    /**
     * Leaves the room before releasing the Player, then clears the flag so that a second call does
     * nothing.
     */
    private void releasePlayer()
    {
        if (mPlayer != null && bJoinSuccess)
        {
            mPlayer.leave();
            mPlayer.release(BuyDetailActivity.this);
            bJoinSuccess = false;
        }
    }

    @Override
    public void onPageSize(int pos, int width, int height)
    {
    }

    @Override
    public void onPublicMsg(long userId, String msg)
    {
    }

    /**
     * Shows whether the session is currently broadcasting or paused.
     */
    @Override
    public void onPublish(boolean isPlaying)
    {
        toastMsg(isPlaying ? "直播（上课）中" : "直播暂停（下课）");
    }

    /**
     * Posts RECONNECTING so the reconnect tip is shown from the main thread.
     */
    @Override
    public void onReconnecting()
    {
        GenseeLog.d("BuyDetailAcitivity", "onReconnecting");
        handler.sendEmptyMessage(HANDlER.RECONNECTING);
    }

    @Override
    public void onRosterTotal(int total)
    {
    }

    @Override
    public void onSubject(String subject)
    {
    }

    /**
     * obtainMessage carries the user as obj. The chat adapter is only touched once handler
     * processes the message on the main thread.
     */
    @Override
    public void onUserJoin(UserInfo info)
    {
        handler
                .sendMessage(handler.obtainMessage(HANDlER.USERINCREASE, info));
    }

    @Override
    public void onUserLeave(UserInfo info)
    {
        handler
                .sendMessage(handler.obtainMessage(HANDlER.USERDECREASE, info));
    }

    @Override
    public void onUserUpdate(UserInfo info)
    {
        handler.sendMessage(handler.obtainMessage(HANDlER.USERUPDATE, info));
    }

    @Override
    public void onVideoBegin()
    {
        toastMsg("视频已开启");
    }

    @Override
    public void onVideoEnd()
    {
        toastMsg("视频已关闭");
    }

    /**
     * The video fragment's back action closes the activity, the same as the back key.
     */
    @Override
    public void backClick()
    {
        finish();
    }

    /**
     * Hides both fragments and then shows the requested one in a single committed transaction. The
     * video view's visibility flag is set to match.
     */
    @Override
    public void changeClick(boolean isVideo)
    {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        hideFragment(ft);
        if (isVideo)
        {
            processVideoFragment(ft);
        }
        else
        {
            processDocFragment(ft);
        }

        ft.commit();
    }

    /**
     * Starts a recorded-session lookup with the given domain, number and password.
     */
    @Override
    public void openVote(String strDomin, String strNumber, String strVodPassword)
    {
        initRecord(strDomin, strNumber, strVodPassword);
    }

    /**
     * Uses the password as the recording password instead of a join password. Each call creates a
     * new site object with this activity as listener, and results come back through onVodObject or
     * onVodErr.
     */
    private void initRecord(String strDomin, String strNumber,
            String strVodPassword)
    {
        InitParam p = new InitParam();
        p.setDomain(strDomin);
        p.setLiveId(strNumber);
        p.setLoginAccount("");
        p.setLoginPwd("");
        p.setVodPwd(strVodPassword);
        p.setNickName(LoginInfo.getInstance(getApplicationContext())
                .get_UserName(getApplicationContext()));
        p.setServiceType(ServiceType.ST_CASTLINE);
        vodSite = new VodSite(this);
        vodSite.setVodListener(BuyDetailActivity.this);
        vodSite.getVodObject(p);
    }
    @Override
    public void onChatHistory(String vodId, List<ChatMsg> chatMsgs)
    {
    }
    @Override
    public void onQaHistory(String vodId, List<QAMsg> qaMsgs)
    {
    }
    @Override
    public void onVodDetail(VodObject vodObj)
    {
        if (vodObj != null)
        {
            vodObj.getDuration();
            vodObj.getEndTime();
            vodObj.getStartTime();
            vodObj.getStorage();
        }
    }
    /**
     * Turns the code into text on the UI thread. Codes with no entry leave the text empty, so no
     * toast is shown.
     */
    @Override
    public void onVodErr(final int errCode)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final String msg = getErrMsg(errCode);
                if (!"".equals(msg))
                {
                    Toast.makeText(BuyDetailActivity.this, msg,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Maps recorded-session error codes to messages. Codes not listed return the initial empty
     * string.
     */
    private String getErrMsg(int errCode)
    {
        String msg = "";
        switch (errCode)
        {
            case -107:
                msg = "请检查参数";
                break;
            case -106:
                msg = "请检查填写的serviceType";
                break;
            case -105:
                msg = "数据过期";
                break;
            case -104:
                msg = "无网络请检查网络连接";
                break;
            case -103:
                msg = "站点不可用";
                break;
            case -101:
                msg = "超时";
                break;
            case -100:
                msg = "domain 不正确";
                break;
            case 14:
                msg = "调用getVodObject失败";
                break;
            case 15:
                msg = "点播编号不存在或点播不存在";
                break;
            case 16:
                msg = "点播密码错误";
                break;
            case 17:
                msg = "登录帐号或登录密码错误";
                break;
            case 18:
                msg = "不支持移动设备";
                break;

            case -201:
                msg = "请先调用getVodObject";
                break;

            default:
                break;
        }
        return msg;
    }

    /**
     * Posts message 14 so the record player activity is started from the main thread with this id.
     */
    @Override
    public void onVodObject(String vodId)
    {
        Message m = new Message();
        m.obj = vodId;
        m.what = 14;
        handler.sendMessage(m);

    }

    /**
     * Posts message 13 so the tab chat list is refreshed on the main thread.
     */
    @Override
    public void changeMsg()
    {
     Message m = new Message();
     m.what = 13;
     handler.sendMessage(m);
    }

    /**
     * Works only after the live-room response has set videoUrl. The stream address is passed to
     * DirectVideoActivity, which is started with FLAG_ACTIVITY_NEW_TASK.
     */
    @Override
    public void fullScreen()
    {
        if (videoUrl != null)
        {
            Intent directIntent = new Intent(BuyDetailActivity.this,
                DirectVideoActivity.class);
        
            directIntent.putExtra("videoUrl", videoUrl);
            directIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(directIntent);
        }
    }

}
