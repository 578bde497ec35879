/*
 * Searches the signed-in user's own courses by keyword and shows the matches in a pull-to-refresh
 * list. Typing stores the keyword and switches the right top-bar button between cancel and search.
 * Tapping search sends username and keyword through NetTaskManagement. Its callback posts message
 * 54274 to mHandler, which loads the list into the adapter, or message 15678723 to m_handler,
 * which hides the list. Item taps open one of four screens, but only after the callback has set
 * isMinePulling through setFinished.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveLession;
import cn.solnevik.bean.CourseMineLession;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.refresh.OnRefreshListener;
import com.solnevik.main.ui.ztk_zhibo.refresh.RefreshListView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的课程搜索
 */
public class CourseMineSearchActiivty extends CourseSearchActivity implements
        TextWatcher, View.OnClickListener, OnRefreshListener {
    private static final String TAG = "CourseMineSearchActiivty";
    private CourseCenterAdapter mAdapter;
    private DisplayMetrics metric;
    protected String userid;
    private String username;
    private RelativeLayout rl_right_topbar;//右上角取消布局
    private TextView tv_right_topbar;
    private EditText et_search_topbar;
    private RefreshListView refreshListView;
    private LinearLayout ll_down_no;
    private TextView tv_xianshi;
    private InputMethodManager imm;
    /**
     * The item click handler reads this list. The search callback replaces the reference on each
     * response, and loadMoreData clears it before a new request.
     */
    private ArrayList<CourseMineLession.DataBean.ResultBean> mCourseMineList = new ArrayList<>();
    /**
     * 课程搜索关键字
     */
    private String keywords;
    /**
     * Copied from the callback's setFinished flag. It starts false, so item taps do nothing until
     * a request has reported finished.
     */
    private boolean isMinePulling;
    private CourseMineLession.DataBean.ResultBean courseMineItem;
    private Dialog dialog;

    /**
     * Failure path for message 15678723. When the "errorinfo" string passes Utility.isAvailable,
     * the no-results layout is shown; otherwise a generic toast appears. In both cases the list is
     * hidden, and messages arriving once the activity is finishing are dropped.
     */
    @SuppressLint("HandlerLeak")
    protected Handler m_handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                switch (msg.what) {
                    case 15678723: {
                        String errorinfo = msg.getData().getString("errorinfo");
                        if (!Utility.isAvailable(errorinfo)) {
                            Toast.makeText(getApplicationContext(), "出现未知错误",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            ll_down_no.setVisibility(View.VISIBLE);
                        }
                        refreshListView.setVisibility(View.GONE);
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Success path for message 54274: swaps the no-results layout for the list, gives the current
     * result list to the adapter and closes the refresh header.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 54274:
                    ll_down_no.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);

                    if (mCourseMineList != null) {
                        updateCourseMine(mCourseMineList);
                    }
                    refreshListView.hideHeaderView();
                    break;
            }
        }
    };

    /**
     * setData and setError only post messages, so the view changes run on the thread that created
     * the two handlers, the one building the activity.
     */
    private ICallBack callbackCourseMine = new ICallBack() {
        private CourseMineLession coursemine;

        @Override
        public void setProgress(int rate) {
        }

        @Override
        public void setData(Message data) {
            try {
                Log.e("CourseSetData", "CourseSetData");

                coursemine = (CourseMineLession) data.obj;
                // Replaces the list the adapter and click handler read from. Any exception,
                // including a null data field, sends the 15678723 failure message.
                mCourseMineList = coursemine.data.result;
                // A null or empty result is reported like an error. For example, zero matches
                // sends 数据加载失败！, which passes the availability check, so the no-results layout
                // appears instead of a toast.
                if (mCourseMineList != null && mCourseMineList.size() > 0) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 54274;
                    mHandler.sendMessage(msg);
                } else {
                    Message mssg = m_handler.obtainMessage(15678723);
                    Bundle bundle = new Bundle();
                    bundle.putString("errorinfo", "数据加载失败！");
                    mssg.setData(bundle);
                    m_handler.sendMessage(mssg);
                }

            } catch (Exception e) {
                setError("数据加载失败！");
            }


        }

        @Override
        public void setError(String msg) {
            Log.e("CoursesetErrora", "CoursesetError");
            Message mssg = m_handler.obtainMessage(15678723);
            Bundle bundle = new Bundle();
            bundle.putString("errorinfo", msg);
            mssg.setData(bundle);
            m_handler.sendMessage(mssg);
        }

        @Override
        public void setFinished(boolean isover) {
            // The item click listener checks this flag before indexing mCourseMineList.
            isMinePulling = isover;
            Log.e("CoursesetFinished", "CourseseFinished");
        }

        @Override
        public void setParams(Bundle bundle) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_mine_search_actiivty);
        rl_right_topbar = (RelativeLayout) findViewById(R.id.rl_right_topbar);
        tv_right_topbar = (TextView) findViewById(R.id.tv_right_topbar);
        et_search_topbar = (EditText) findViewById(R.id.et_search_topbar);
        et_search_topbar.setHint("搜索我的直播");
        ll_down_no = (LinearLayout) findViewById(R.id.ll_down_no);
        tv_xianshi = (TextView) findViewById(R.id.tv_xianshi);
        // 输入框监听
        et_search_topbar.addTextChangedListener(this);
        tv_right_topbar.setOnClickListener(this);
        refreshListView = (RefreshListView) findViewById(R.id.refreshlistview);
        metric = new DisplayMetrics();
        // Must run before the adapter is built, because it fills username, which the adapter
        // constructor receives.
        initView();
        // The metrics are filled here so their width and height in pixels can be passed to the
        // adapter below.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The adapter starts with an empty list; results arrive later through updateCourseMine.
        mAdapter = new CourseCenterAdapter(this, options2, 1, null,
                new ArrayList<>(), metric.widthPixels, metric.heightPixels, username);
        refreshListView.setAdapter(mAdapter);
        refreshListView.setOnRefreshListener(this);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Adds the touch listener that hides the no-results layout when the search field is
        // pressed.
        setOnListener();

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (isMinePulling) {
                    Log.e("dianjidianji", "~~~~~~~~~~~~~~~~~~~~~");
                    // position - 1 skips the refresh header at position 0; for example, tapping
                    // the first course gives position 1 and index 0.
                    courseMineItem = mCourseMineList.get(position - 1);
                    // isStudyExpired 1 with Status -1 shows the timed pop-up. isStudyExpired 1
                    // with Status 1 opens BuyDetailsActivity and passes Status. Every other item
                    // opens LiveVideoActivity when iszhibo is 1, otherwise VodPlayActivity.
                    // Failures to start an activity are swallowed.
                    if (courseMineItem.isStudyExpired == 1 && courseMineItem.Status == -1) {
                        artdialog();
                    } else if (courseMineItem.isStudyExpired == 1 && courseMineItem.Status == 1) {
                        try {
                            Intent intent = new Intent();
                            intent.setClass(getApplicationContext(), BuyDetailsActivity.class);
                            intent.putExtra("rid", courseMineItem.rid);
                            intent.putExtra("NetClassId", courseMineItem.NetClassId);
                            intent.putExtra("Status", courseMineItem.Status);

                            startActivity(intent);
                        } catch (Exception e1) {

                        }
                    } else {
                        try {
                            if (courseMineItem.iszhibo == 1) {//直播跳转
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                                intent.putExtra("rid", courseMineItem.rid);
                                intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                startActivity(intent);
                            } else {//点播跳转
                                Intent intent = new Intent();
                                intent.setClass(getApplicationContext(), VodPlayActivity.class);
                                intent.putExtra("rid", courseMineItem.rid);
                                intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                Log.e("classid", courseMineItem.NetClassId + "   sss");
                                startActivity(intent);
                            }
                        } catch (Exception e) {

                        }
                    }
                }

            }
        });
    }


    /**
     * 初始化变量
     */
    private void initView() {
        // username is the value each search request sends; userid is kept for subclasses and other
        // code in the package.
        userid = SpUtils.getUid();
        username = SpUtils. getUname();
    }

    private void setOnListener() {
        tv_right_topbar.setOnClickListener(this);
        // Returning false lets the EditText still handle the touch, so focus and the cursor behave
        // normally.
        et_search_topbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 隐藏提示信息
                        if (ll_down_no.getVisibility() == View.VISIBLE) {
                            ll_down_no.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows pop_window in a styled dialog. A Timer dismisses it 3000 ms later, and the timer then
     * cancels itself after that single run.
     */
    protected void artdialog() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.pop_window, null);
        dialog = new AlertDialog.Builder(this, R.style.dialog).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                dialog.dismiss();
                t.cancel();
            }
        }, 3000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_topbar:
                // The button searches only while its label equals the search string, which
                // onTextChanged sets for non-empty input. Any other label closes the activity.
                if (getResources().getString(R.string.search).equals(
                        tv_right_topbar.getText().toString())) {
                    // The adapter gets the field's current text, while the request started in
                    // loadMoreData sends the keywords field recorded by onTextChanged.
                    mAdapter.setKeyWords(et_search_topbar.getText().toString());
                    loadMoreData(true);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    tv_xianshi.setText("在我的直播中搜索“" + keywords + "”的结果为:");
                } else {
                    finish();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Only a reset does work: it clears the current results, scrolls to the top, starts the search
     * and refreshes the adapter. Passing false does nothing.
     */
    private void loadMoreData(boolean isReset) {
        if (isReset) {
            if (mCourseMineList != null) {
                mCourseMineList.clear();
            }
            refreshListView.smoothScrollToPosition(0);
            NetTaskManagement.getInstance(getApplicationContext()).GetCourseMineSearch(callbackCourseMine, username, keywords);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("onTextChanged", "onTextChanged");
        // Non-empty text turns a cancel label into search and records the keyword. Clearing the
        // field sets the label back to cancel but keeps the last keyword.
        if (s.length() > 0) {
            if (getResources().getString(R.string.solnevik_dialog_cancel)
                    .equals(tv_right_topbar.getText()))
                // 取消 -> 搜索
                tv_right_topbar.setText(R.string.search);
            keywords = et_search_topbar.getText().toString();
            Log.e("keywords", keywords);
        } else {
            // 搜索 -> 取消
            tv_right_topbar.setText(R.string.solnevik_dialog_cancel);

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void setOnRefreshListener(IRefreshListener iRefreshListener) {

    }

    @Override
    public void updateCourseLive(ArrayList<CourseLiveLession.DataBean.ResultBean> dataList) {

    }

    /**
     * Called by the success handler with the latest results; while the adapter is still null the
     * update is skipped.
     */
    @Override
    public void updateCourseMine(ArrayList<CourseMineLession.DataBean.ResultBean> dataList) {
        if (mAdapter != null) {
            mAdapter.updateCourseMine(dataList);
        }
    }

    /**
     * Re-runs the search and then redraws the adapter with its current data, before the new
     * results arrive.
     */
    @Override
    public void notifyUI() {
        if (mAdapter != null) {
            onDownPullRefresh();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public void HandleFinishedTest(AuditionInfo auditionInfo) {

    }

    /**
     * Repeats the search with the stored username and keyword without clearing the current list
     * first.
     */
    @Override
    public void onDownPullRefresh() {
        if (this != null) {
            NetTaskManagement.getInstance(getApplicationContext()).GetCourseMineSearch(callbackCourseMine, username, keywords);
        }
    }

    /**
     * Load-more never fetches anything: it shows a no-more-courses toast and closes the footer.
     */
    @Override
    public void onLoadingMore() {
        if (this != null) {
            Toast.makeText(getApplicationContext(), "无更多课程！", Toast.LENGTH_SHORT)
                    .show();
        }
        refreshListView.hideFooterView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
