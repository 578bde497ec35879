/*
 * Runs a search screen for live courses. The user types a keyword or taps a saved history word or
 * a hot word, and the screen asks NetTaskManagement for matching courses one page at a time.
 * callbackCourseLive parses each response, appends its rows to mCourseLiveList and posts message
 * 54273 to mHandler. That message starts a loop that pushes the list into CourseCenterAdapter and
 * counts down the sale fields once per second. History and hot words are loaded, saved and deleted
 * through DataController Rx calls held in compositeSubscription, which onDestroy cancels.
 * Pull-down refresh and pull-up paging come through OnRefreshListener and reuse the last query
 * word.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveLession;
import cn.solnevik.bean.CourseMineLession;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetTaskManagement;

import com.general.basis.Utility;
import com.google.gson.Gson;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchWordResult;
import com.solnevik.main.ui.ztk_zhibo.bean.SearchWords;
import com.solnevik.main.ui.ztk_zhibo.refresh.OnRefreshListener;
import com.solnevik.main.ui.ztk_zhibo.refresh.RefreshListView;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 直播搜索界面
 */

public class CourseLiveSearchActiivty extends CourseSearchActivity implements TextWatcher,
        View.OnClickListener, OnRefreshListener {
    private CustomDialog mLoadingDialog;
    private RefreshListView refreshListView;
    private RelativeLayout rl_right_topbar;
    private TextView tv_right_topbar;
    private EditText et_search_topbar;
    private PercentLinearLayout ll_down_no;
    /**
     * Holds the last non-empty text of the search box, stored by onTextChanged. Searches, refresh
     * and paging use it before hot and lishi. Clearing the box does not reset it.
     */
    private String keywords;
    /**
     * Holds the last flag passed to setFinished.
     */
    private boolean isLivePulling;
    private CourseCenterAdapter mAdapter;
    private AsyncTask<Void, Void, Void> mAsyncTask;
    /**
     * True while the latest response reported a next page. Together with next, it decides whether
     * onLoadingMore asks for another page or shows the end-of-data toast.
     */
    private boolean isLoadMoving = false;
    /**
     * Holds the rows on screen, gathered across pages. The handler loop changes their saleStart
     * and saleEnd values in place every second.
     */
    private ArrayList<CourseLiveLession.DataBean.ResultBean> mCourseLiveList = new ArrayList<>();
    /**
     * Holds the result list of the most recent response page only.
     */
    private ArrayList<CourseLiveLession.DataBean.ResultBean> courseLiveListInfo = new ArrayList<>();
    private String username;
    protected String userid;
    private CourseLiveLession courseLive;
    private TextView tv_xianshi;
    private PercentRelativeLayout rl;
    private ListView listview_lishi;
    /**
     * This is the same list object that CourseLiShiAdapter holds, so any change here appears after
     * liShiAdapter.notifyDataSetChanged.
     */
    private ArrayList<String> courseLishi = new ArrayList<>();
    /**
     * CourseHotWordsAdapter holds this same list object.
     */
    private ArrayList<String> courseHotWords = new ArrayList<>();
    private String lishi;
    private GridView gridview_hotwords;
    private String hotwords;
    private String hot;
    private CourseLiShiAdapter liShiAdapter;
    private CustomDialog customDialog1;
    /**
     * Holds the next flag from the latest response. onLoadingMore only requests a page when it is
     * 1, and it sets it to 0 once the request is sent.
     */
    private int next;
    /**
     * Holds the code of the latest response. The handler loop shows the empty view ll_down_no for
     * 0 and the list for 1, and leaves both unchanged for any other value.
     */
    private int code;
    /**
     * Holds the index of the history row last tapped for deletion. The success handler in
     * deleteSearchWord removes the row at this index.
     */
    private int position1;
    private ImageView iv_hot;
    private DisplayMetrics metric;
    private int mLivePageIndex = 1;//直播的页码
    private CourseHotWordsAdapter courseHotWordsAdapter;
    private TextView tv_lisi;
    private InputMethodManager imm;
    /**
     * Collects every DataController subscription so that onDestroy can cancel them all at once.
     */
    private CompositeSubscription compositeSubscription;
    private AsyncTask<Void, Void, Void> execute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_live_search_actiivty);


        // Must run before getSearchWords in onResume, which adds its subscription to this
        // container.
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);

        rl_right_topbar = (RelativeLayout) findViewById(R.id.rl_right_topbar);
        tv_right_topbar = (TextView) findViewById(R.id.tv_right_topbar);
        et_search_topbar = (EditText) findViewById(R.id.et_search_topbar);
        et_search_topbar.setHint("搜索全部直播");
        ll_down_no = (PercentLinearLayout) findViewById(R.id.ll_down_no);

        tv_xianshi = (TextView) findViewById(R.id.tv_xianshi);
        rl = (PercentRelativeLayout) findViewById(R.id.rl);
        et_search_topbar.addTextChangedListener(this);
        tv_right_topbar.setOnClickListener(this);


        refreshListView = (RefreshListView) findViewById(R.id.refreshlistview);
        iv_hot = (ImageView) findViewById(R.id.iv_hot);
        tv_lisi = (TextView) findViewById(R.id.tv_lisi);
        // The hot-words header starts visible. History and hot-word clicks hide it again together
        // with both word panels.
        iv_hot.setVisibility(View.VISIBLE);
        metric = new DisplayMetrics();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Reads the screen width and height in pixels, which are passed to the course adapter
        // below.
        getWindowManager().getDefaultDisplay().getMetrics(metric);


        // Must run before the adapter is built, because the adapter and every search request take
        // username.
        initView();

        // The adapter starts with an empty list. Rows reach it later only through
        // updateCourseLive, which the handler loop calls each second.
        mAdapter = new CourseCenterAdapter(this, options, 0, new ArrayList<CourseLiveLession.DataBean.ResultBean>(), null, metric.widthPixels, metric.heightPixels, username);
        //指定适配器
        refreshListView.setAdapter(mAdapter);

        refreshListView.setOnRefreshListener(this);


        // The history title starts visible, and the getSearchWords response (asked in onResume)
        // hides it again if the user has no history.
        if (courseLishi == null) {
            tv_lisi.setVisibility(View.GONE);
        } else {
            tv_lisi.setVisibility(View.VISIBLE);
        }

        listview_lishi = (ListView) findViewById(R.id.listview_lishi);
        listview_lishi.setVisibility(View.VISIBLE);
        liShiAdapter = new CourseLiShiAdapter(CourseLiveSearchActiivty.this, courseLishi);
        listview_lishi.setAdapter(liShiAdapter);

        gridview_hotwords = (GridView) findViewById(R.id.gridview_hotwords);
        gridview_hotwords.setVisibility(View.VISIBLE);
        courseHotWordsAdapter = new CourseHotWordsAdapter(CourseLiveSearchActiivty.this, courseHotWords);
        gridview_hotwords.setAdapter(courseHotWordsAdapter);


        //为相应的view设置监听器
        setOnListener();

        // Repeats the reset of loadMoreData(true), but searches the tapped word. setText also
        // fires onTextChanged, which copies the word into keywords, so later refresh and paging
        // query it through the keywords branch.
        listview_lishi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                lishi = courseLishi.get(position);
                et_search_topbar.setText(lishi);
                tv_xianshi.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.VISIBLE);
                iv_hot.setVisibility(View.GONE);
                tv_lisi.setVisibility(View.GONE);
                gridview_hotwords.setVisibility(View.GONE);
                listview_lishi.setVisibility(View.GONE);
                mLivePageIndex = 1;
                // The list is cleared before the request so the page-1 response is not appended to
                // the old results.
                mCourseLiveList.clear();
                // Unlike a typed search, a word tap hides the history and hot-word views one by
                // one instead of hiding their container rl.
                refreshListView.smoothScrollToPosition(0);
                //直播搜索结果请求
                NetTaskManagement.getInstance(getApplicationContext()).GetCourseLiveSearch(callbackCourseLive, username, lishi, mLivePageIndex);
                mAdapter.notifyDataSetChanged();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                tv_xianshi.setText("在全部直播中搜索“" + lishi + "”的结果为:");
                //点击搜索历史记录，加1个搜索历史记录
                addSearchWord(lishi);

            }
        });

        // Behaves like the history click but searches the tapped hot word, which is also saved to
        // the history.
        gridview_hotwords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("gridview", "gridview点击");
                hot = courseHotWords.get(position);
                et_search_topbar.setText(hot);
                tv_lisi.setVisibility(View.GONE);
                tv_xianshi.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.VISIBLE);
                iv_hot.setVisibility(View.GONE);
                gridview_hotwords.setVisibility(View.GONE);
                listview_lishi.setVisibility(View.GONE);
                mLivePageIndex = 1;
                mCourseLiveList.clear();
                refreshListView.smoothScrollToPosition(0);
                // 热门搜索热词结果请求
                NetTaskManagement.getInstance(getApplicationContext()).GetCourseLiveSearch(callbackCourseLive, username, hot, mLivePageIndex);
                mAdapter.notifyDataSetChanged();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                tv_xianshi.setText("在全部直播中搜索“" + hot + "”的结果为:");
                addSearchWord(hot);
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("点击", "~~~~~~~~~~~~~~~~~~~~~11111");

                try {

                    // Subtracts one from the position, so row position 1 maps to list element 0.
                    // Position 0 gives index -1; get then throws, the catch below swallows it, and
                    // no screen opens.
                    CourseLiveLession.DataBean.ResultBean liveItem = mCourseLiveList.get(position - 1);
                    // An isBuy of 1 opens LiveVideoActivity. Any other value opens
                    // BuyDetailsActivity. Both screens receive the row's rid and NetClassId.
                    if (1 == liveItem.isBuy) {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), LiveVideoActivity.class);
                        intent.putExtra("rid", liveItem.rid);
                        intent.putExtra("NetClassId", liveItem.NetClassId);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), BuyDetailsActivity.class);
                        intent.putExtra("rid", liveItem.rid);
                        intent.putExtra("NetClassId", liveItem.NetClassId);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                }
            }
        });


    }


    private void initView() {
        // Reads the user's name and id from SpUtils. The name is sent with every course search.
        username = SpUtils.getUname();
        userid = SpUtils.getUid();
    }

    /**
     * 显示进度对话框
     */
    private void showLoadingDialog() {
        // Creates the dialog only once and then reuses it, so repeated calls show the same
        // instance.
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomDialog(this, R.layout.dialog_type2);
            TextView message = (TextView) mLoadingDialog.mContentView
                    .findViewById(R.id.tv_notify_message);
            message.setText("加载中");

        }
        mLoadingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 监听器方法
     */
    private void setOnListener() {
        tv_right_topbar.setOnClickListener(this);

        // Tapping the box hides the empty-result view. The listener returns false, so the EditText
        // still gets the touch for focus and the cursor.
        et_search_topbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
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
     * 单击事件监听方法
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right_topbar:
                // One button does two jobs, chosen by its label. onTextChanged shows the search
                // label while the box has text and the cancel label when it is empty, so a tap on
                // an empty box closes the screen.
                String s = tv_right_topbar.getText().toString();
                if (getResources().getString(R.string.search).equals(s)) {
                    // Only a typed search passes the query to the adapter through setKeyWords.
                    // History and hot-word taps do not.
                    mAdapter.setKeyWords(et_search_topbar.getText().toString());
                    rl.setVisibility(View.GONE);
                    tv_xianshi.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.VISIBLE);
                    loadMoreData(true);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // keywords is set at this point, because the search label only appears after
                    // onTextChanged has stored non-empty text.
                    tv_xianshi.setText("在全部直播中搜索“" + keywords + "”的结果为:");
                    // Every search, whether typed, from history or from a hot word, is also saved
                    // to the server's search history through addSearchWord.
                    addSearchWord(keywords);
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * Only a reset does anything: it empties the rows, scrolls to the top and requests page 1.
     */
    private void loadMoreData(boolean isReset) {
        // When isReset is false the method does nothing. Paging is handled by onLoadingMore
        // instead.
        if (isReset) {
            mLivePageIndex = 1;
            mCourseLiveList.clear();
            refreshListView.smoothScrollToPosition(0);
            //直播搜索结果请求
            NetTaskManagement.getInstance(getApplicationContext()).GetCourseLiveSearch(callbackCourseLive, username, keywords, mLivePageIndex);
            mAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 删除搜索历史记录
     *
     * @param keyword 要删除的搜索词
     */
    private void deleteSearchWord(String keyword) {

        // A new dialog is built on every call and closed in both onNext and onError, so it never
        // stays open after a response or a failure.
        customDialog1 = new CustomDialog(CourseLiveSearchActiivty.this, R.layout.dialog_feedback_commit);
        TextView tv = (TextView) customDialog1.mContentView.findViewById(R.id.tv_notify_message);
        tv.setText("删除搜索历史中...");
        customDialog1.show();


        Subscription desubscribe = DataController.getInstance()
                .deleteSearchWord(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchWordResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        customDialog1.dismiss();
                        CommonUtils.showToast("删除搜索历史失败");

                    }

                    @Override
                    public void onNext(SearchWordResult result) {
                        customDialog1.dismiss();
                        long code = result.code;
                        Log.e("code", code + "");
                        // The row is removed only when the result code is 1000000. Any other code
                        // leaves the list as it is and shows the failure toast.
                        if (code == 1000000L) {
                            courseLishi.remove(position1);
                            liShiAdapter.notifyDataSetChanged();
                            CommonUtils.showToast("删除搜索历史成功");
                        } else {
                            CommonUtils.showToast("删除搜索历史失败");
                        }
                        Log.e("list", courseLishi + "");
                        // Hides the history title once the last saved word is gone.
                        if (courseLishi.size() != 0 && courseLishi != null) {
                            tv_lisi.setVisibility(View.VISIBLE);
                        } else {
                            tv_lisi.setVisibility(View.GONE);
                        }
                    }
                });
        compositeSubscription.add(desubscribe);
    }

    /**
     * 热门搜索
     */


    private void getSearchWords() {
        // Fetches both the user's saved words and the hot words in one call. Results are appended,
        // so onResume clears both lists before calling this.
        Subscription beanSubscription = DataController.getInstance()
                .getSearchWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchWords>() {

                    @Override
                    public void onCompleted() {

                    }

                    // When the request fails, the lists stay empty and the history title keeps its
                    // current visibility.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchWords words) {

                        // Fills the lists only when the code is 1000000 and data is present. The
                        // title check below runs in every case.
                        if (words.code == 1000000L) {
                            SearchWords.Data data = words.data;
                            if (data != null) {
                                List<String> hotwords = data.hotwords;
                                List<String> mywords = data.mywords;

                                courseLishi.addAll(mywords);
                                courseHotWords.addAll(hotwords);
                                Log.e("mywords", mywords + "");
                                Log.e("courseLishi", courseLishi + "");
                                Log.e("hotwords", hotwords + "");
                                liShiAdapter.notifyDataSetChanged();
                                courseHotWordsAdapter.notifyDataSetChanged();
                            }

                        }
                        if (courseLishi.size() != 0 && courseLishi != null) {
                            tv_lisi.setVisibility(View.VISIBLE);
                        } else {
                            tv_lisi.setVisibility(View.GONE);
                        }
                    }
                });
        compositeSubscription.add(beanSubscription);


    }

    /**
     * 点击搜索历史记录，加1个搜索历史记录
     */


    private void addSearchWord(String keyword) {
        CustomDialog customDialog = new CustomDialog(CourseLiveSearchActiivty.this, R.layout.dialog_feedback_commit);
        TextView tv = (TextView) customDialog.mContentView.findViewById(R.id.tv_notify_message);
        tv.setText("保存搜索记录...");
        // Sends the keyword to the server-side history. The subscription joins
        // compositeSubscription, so it is cancelled if the screen is destroyed first.
        Subscription subscription = DataController.getInstance()
                .addSearchWord(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchWordResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SearchWordResult result) {

                        long code = result.code;
                        if (code == 1000000L) {

                        }
                    }
                });
        compositeSubscription.add(subscription);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending DataController call, so no subscriber touches views after
        // destruction.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
        // Removes all pending messages, which stops the one-second 54273 loop.
        mHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears both word lists and, while they are shown, loads them again, so a return to
        // this screen shows the history saved by the searches made meanwhile. A history or
        // hot-word search hides them for good.
        courseHotWords.clear();
        courseLishi.clear();
        liShiAdapter.notifyDataSetChanged();
        courseHotWordsAdapter.notifyDataSetChanged();
        // Reloads only while the history list is visible, which holds until a history or hot-word
        // tap hides it.
        if (listview_lishi.getVisibility() == View.VISIBLE) {
            getSearchWords();
        }

    }

    @Override
    public void setOnRefreshListener(IRefreshListener iRefreshListener) {

    }

    @Override
    public void updateCourseLive(ArrayList<CourseLiveLession.DataBean.ResultBean> dataList) {
        // Called every second by the handler loop. It passes the list to the adapter if the
        // adapter exists.
        if (mAdapter != null) {
            mAdapter.updateCourseLive(dataList);
        }
    }

    @Override
    public void updateCourseMine(ArrayList<CourseMineLession.DataBean.ResultBean> dataList) {

    }

    @Override
    public void notifyUI() {
        // Starts a full pull-down refresh and redraws the current rows right away.
        if (mAdapter != null) {
            onDownPullRefresh();
            mAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    protected Handler m_handler = new Handler() {
        @SuppressLint("ShowToast")
        @Override
        public void handleMessage(Message msg) {

            // Ignores messages that arrive while the screen is finishing, so no toast is shown for
            // a closing screen.
            if (CourseLiveSearchActiivty.this.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Shows the errorinfo string from the message bundle as a toast. When
                // Utility.isAvailable rejects it, a generic error text is shown instead.
                case 15678723:
                    if (!Utility.isAvailable(msg.getData().getString("errorinfo"))) {
                        Toast.makeText(getApplicationContext(), "出现未知错误", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), msg.getData().getString("errorinfo"), Toast.LENGTH_SHORT).show();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 54273 starts a loop that re-posts itself every 1000 ms, so the list is
            // redrawn and the sale counters tick once per second. Each response drops a pending
            // 54273 before posting its own, so only one loop runs. onLoadingMore removes all
            // pending messages when it asks for the next page, which pauses the loop until that
            // response posts 54273 again.
            switch (msg.what) {
                case 54273:
                    if (mCourseLiveList != null) {
                        // 更新UI
                        updateCourseLive(mCourseLiveList);
                        // Counts down saleStart first, then saleEnd. For example, saleStart 2 and
                        // saleEnd 3 become (1,3), (0,3), (0,2), (0,1), (0,0) over five ticks, then
                        // stay there. A negative saleStart sets saleEnd to 0.
                        for (int i = 0; i < mCourseLiveList.size(); i++) {
                            CourseLiveLession.DataBean.ResultBean resultBean = mCourseLiveList.get(i);
                            long saleStart = resultBean.saleStart;
                            long saleEnd = resultBean.saleEnd;

                            if (saleStart > 0) {
                                resultBean.saleStart = saleStart - 1;
                            } else if (saleStart == 0) {
                                if (saleEnd > 0) {
                                    resultBean.saleEnd = saleEnd - 1;
                                }

                            } else {
                                resultBean.saleEnd = 0;
                            }


                        }

                    } else {
                        ll_down_no.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    }
                    // The response code decides whether the empty view or the list shows, and this
                    // overrides the branch above.
                    if (code == 0) {
                        ll_down_no.setVisibility(View.VISIBLE);
                        refreshListView.setVisibility(View.GONE);
                    } else if (code == 1) {
                        ll_down_no.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                    }

                    // Hides the refresh header and footer on every tick, so any spinner closes
                    // within a second of a response.
                    refreshComplete();

                    // Schedules the next tick. Only onDestroy, onLoadingMore or a new response
                    // removes it.
                    mHandler.sendEmptyMessageDelayed(54273, 1000);
                    break;
                default:
                    break;
            }

        }

    };


    /**
     * 回调对象
     */
    private ICallBack callbackCourseLive = new ICallBack() {

        @Override
        public void setProgress(int rate) {

        }

        @Override
        public void setData(Message msg) {
            Log.e("setData", "setData");

        }

        @Override
        public void setError(String msg) {
            Log.e("setError", "setError");
            Gson gson = new Gson();

            // The search response arrives as a JSON string in this callback and is parsed into
            // CourseLiveLession.
            courseLive = gson.fromJson(msg, CourseLiveLession.class);
            int code1 = courseLive.code;
            Log.e("111111111111", code1 + "");

            try {
                // Any exception in this block drops the page silently. Nothing is appended and no
                // 54273 is posted.
                courseLiveListInfo = courseLive.data.result;
                Log.e("courseLiveListInfo", courseLiveListInfo + "");

                Log.e("setData", "setData");
                Log.i("123456", "" + courseLiveListInfo.size());
                // After a reset the list is empty, so page 1 replaces the old rows and later pages
                // are appended after it.
                mCourseLiveList.addAll(courseLiveListInfo);
                //缓存直播数据
                if (mLivePageIndex == 1) {

                    SpUtils.setLessonLiveData(mGson.toJson(courseLive));

                }
                next = courseLive.data.next;
                code = courseLive.code;

                Message message = mHandler.obtainMessage();
                message.what = 54273;
                // A next of 0 marks the last page. isLoadMoving then stays false until a response
                // reports another page.
                if (next == 0) {//没有下一页
                    isLoadMoving = false;
                } else {//有下一页
                    isLoadMoving = true;
                }
                // Drops any pending tick before posting this one, so a new response does not start
                // a second loop.
                mHandler.removeMessages(54273);
                mHandler.sendMessage(message);
            } catch (Exception e) {

            }
        }

        @Override
        public void setFinished(boolean isFinished) {
            isLivePulling = isFinished;
            Log.e("setFinished", "setFinished");
            // When the flag is true the dialog closes at once. Otherwise a Timer thread closes it
            // after 15000 ms and then cancels itself.
            if (isLivePulling) {
                dismissLoadingDialog();
            } else {
                final Timer t = new Timer();
                t.schedule(new TimerTask() {
                    public void run() {
                        dismissLoadingDialog();
                        t.cancel();
                    }
                }, 15000);
            }


        }

        @Override
        public void setParams(Bundle params) {
        }
    };


    @Override
    public void refreshComplete() {
        // Closes both the pull-down header and the pull-up footer of the list.
        refreshListView.hideHeaderView();
        refreshListView.hideFooterView();
    }

    @Override
    public void HandleFinishedTest(AuditionInfo auInfo) {

    }

    @Override
    public void onPause() {
        super.onPause();


    }

    @Override
    public void onDownPullRefresh() {

        mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Waits one second on the background thread before resetting to page 1.
                SystemClock.sleep(1000);
                mLivePageIndex = 1;
                // The update loop reads the list on the main thread, so it is emptied there too.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCourseLiveList.clear();
                    }
                });
                // The query word is chosen in this order: keywords first, then hot, then lishi.
                // When all are unusable, no request is sent and the list just stays cleared.
                if (Utility.isAvailable(keywords)) {
                    //刷新全部直播
                    NetTaskManagement.getInstance(CourseLiveSearchActiivty.this).GetCourseLiveSearch(callbackCourseLive, username, keywords, mLivePageIndex);
                } else if (Utility.isAvailable(hot)) {
                    NetTaskManagement.getInstance(CourseLiveSearchActiivty.this).GetCourseLiveSearch(callbackCourseLive, username, hot, mLivePageIndex);
                } else if (Utility.isAvailable(lishi)) {
                    NetTaskManagement.getInstance(CourseLiveSearchActiivty.this).GetCourseLiveSearch(callbackCourseLive, username, lishi, mLivePageIndex);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Closes the pull-down header once the request has been sent. The rows arrive
                // later through callbackCourseLive.
                if (refreshListView != null) {
                    refreshListView.hideHeaderView();
                }
            }

        };

        mAsyncTask.execute();
    }

    @Override
    public void onLoadingMore() {
        execute = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1000);
                // Requests another page only when the last response said one exists. For example,
                // next 1 with isLoadMoving true raises page 1 to 2 and sends one request.
                if (next == 1 && isLoadMoving) {
                    mLivePageIndex++;
                    // Removes every pending message, which pauses the tick loop until the new
                    // page's response posts 54273 again.
                    mHandler.removeCallbacksAndMessages(null);
                    if (CourseLiveSearchActiivty.this != null) {
                        if (Utility.isAvailable(keywords)) {
                            NetTaskManagement.getInstance(CourseLiveSearchActiivty.this).GetCourseLiveSearch(callbackCourseLive, username, keywords, mLivePageIndex);
                        } else if (Utility.isAvailable(hot)) {
                            NetTaskManagement.getInstance(CourseLiveSearchActiivty.this).GetCourseLiveSearch(callbackCourseLive, username, hot, mLivePageIndex);
                        } else if (Utility.isAvailable(lishi)) {
                            NetTaskManagement.getInstance(CourseLiveSearchActiivty.this).GetCourseLiveSearch(callbackCourseLive, username, lishi, mLivePageIndex);
                        }

                    }
                // Resets next right after sending, so a second pull-up before the response arrives
                // asks for nothing.
                next = 0;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The toast only appears after a response with next 0 has set isLoadMoving to
                // false. While a page request is pending, isLoadMoving is still true and no toast
                // shows.
                if (next == 0 && !isLoadMoving && CourseLiveSearchActiivty.this != null) {
                    Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                mAdapter.notifyDataSetChanged();
                refreshListView.hideFooterView();
            }
        }.execute();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        Log.e("onTextChanged", "onTextChanged");
        // Any text switches the button to the search label and stores the text in keywords. Empty
        // text switches it back to cancel and hides the empty-result view, but keeps the old
        // keywords.
        if (charSequence.length() > 0) {
            if (getResources().getString(R.string.solnevik_dialog_cancel).equals(tv_right_topbar.getText())) {
                tv_right_topbar.setText(R.string.search);
            }
            keywords = et_search_topbar.getText().toString();
            Log.e("keywords", keywords);

        } else {
            tv_right_topbar.setText(R.string.solnevik_dialog_cancel);
            ll_down_no.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Both adapters share this holder. History rows fill tv_lishi, iv_lishi and rl_rl_iv_lishi,
     * while hot-word cells fill only bt_grid.
     */
    class ViewHolder {
        public TextView tv_lishi;
        public ImageView iv_lishi;
        public TextView bt_grid;
        public PercentRelativeLayout rl_rl_iv_lishi;
    }

    /**
     * Shows the saved search words, each with a delete control. courseLishi1 is the outer
     * courseLishi list, so getCount and the reads of courseLishi below see the same data.
     */
    public class CourseLiShiAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private final ArrayList<String> courseLishi1;
        private String item;

        public CourseLiShiAdapter(final CourseLiveSearchActiivty context, ArrayList<String> courseLishi) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            this.courseLishi1 = courseLishi;
        }

        @Override
        public int getCount() {
            return courseLishi1.size();
        }

        @Override
        public Object getItem(int position) {
            return courseLishi.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is given, and stores the holder in the
            // view's tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.course_search_lishi, null);
                // 搜索历史
                holder.tv_lishi = (TextView) convertView.findViewById(R.id.tv_lishi);
                //删除历史
                holder.iv_lishi = (ImageView) convertView.findViewById(R.id.iv_lishi);
                holder.rl_rl_iv_lishi = (PercentRelativeLayout) convertView.findViewById(R.id.rl_iv_lishi);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Binds the row at this position. The click listeners below capture that position for
            // deletion.
            item = courseLishi.get(position);
            if (convertView != null) {
                holder.tv_lishi.setText(item);
                // The icon and its surrounding layout both run the same delete, so a tap on either
                // removes the row.
                holder.iv_lishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除历史按钮
                        Log.e("iv_lishi", "iv_lishi");
                        // position1 is written before deleteSearchWord because the async success handler
                        // removes the row by that index. The size check below runs before the
                        // response arrives, so it sees the list from before the deletion.
                        position1 = position;
                        Log.e("111", position + "·````" + position1);
                        deleteSearchWord(courseLishi.get(position));
                        Log.e("deleteSearchWord", courseLishi.get(position) + "~");
                        if (courseLishi.size() == 0) {
                            tv_lisi.setVisibility(View.GONE);
                        }
                    }
                });
                // Matches the icon handler, so a tap that lands beside the icon still deletes the
                // word.
                holder.rl_rl_iv_lishi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 删除历史按钮
                        Log.e("iv_lishi", "iv_lishi");
                        position1 = position;
                        Log.e("111", position + "·````" + position1);
                        deleteSearchWord(courseLishi.get(position));
                        Log.e("deleteSearchWord", courseLishi.get(position) + "~");
                        if (courseLishi.size() == 0) {
                            tv_lisi.setVisibility(View.GONE);
                        }
                    }
                });


            }
            return convertView;
        }
    }

    /**
     * Shows the hot words in the grid. It reads the same list object as courseHotWords in the
     * activity.
     */
    public class CourseHotWordsAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;
        private final ArrayList<String> courseHotWord;

        public CourseHotWordsAdapter(final CourseLiveSearchActiivty context, ArrayList<String> courseHotWords) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            this.courseHotWord = courseHotWords;
        }

        @Override
        public int getCount() {
            return courseHotWord.size();
        }

        @Override
        public Object getItem(int position) {
            return courseHotWord.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Stores the word for this cell in the activity's hotwords field, which is then
            // overwritten by each cell drawn.
            hotwords = courseHotWord.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.gridview_item_hotwords, null);
                // 热门搜索词
                holder.bt_grid = (TextView) convertView.findViewById(R.id.bt_grid);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //设置填充数据
            if (convertView != null) {
                holder.bt_grid.setText(hotwords);
            }
            return convertView;
        }
    }
}
