/*
 * Lists the exam papers of one area, passed in as an intent extra, and loads them 20 to a page.
 * The first load and a pull-to-refresh start again at page 1 and replace the list. Stopping the
 * scroll at the last row shows a footer and appends the next page. Coming back to this screen
 * reloads page 1 so the in-progress marks are current. The isLoadEnd flag keeps page loads from
 * overlapping, and page only advances after a success code. Tapping a paper opens ExerciseActivity
 * with JSON arguments that either start a new practice or resume the saved one.
 */
package com.solnevik.main.ui.zhenti;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydaren.fragmentation.SupportActivity;
import com.sydaren.utils.NetUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.zhenti.bean.ExamAreaBean;
import com.solnevik.main.ui.zhenti.bean.ExamPaperBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ExamPaperActivity extends SupportActivity {

    private static final String TAG = ExamPaperActivity.class.getSimpleName();

    private TextView tv_title_titlebar;
    private ListView listview;
    private PaperAdaper paperAdaper;
    /**
     * True while no request is running; the scroll listener only starts a page load when it is
     * true, and every exit from loadData sets it back to true.
     */
    private boolean isLoadEnd = true;
    /**
     * Next page to request, counted from 1; reset to 1 before each full reload and advanced only
     * after a success code, so a failed load asks for the same page again.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int size = 20;
    private int areaId;
    /**
     * Constant value passed with every paper request.
     */
    private int paperType = 1;
    private String areaName;
    private List<ExamPaperBean.ExamPaperResult> paperLists = new ArrayList<ExamPaperBean.ExamPaperResult>();

    private CompositeSubscription compositeSubscription;

    private ImageView image_empty;
    private LinearLayout ll_prompt;
    private ProgressBar progress_bar;
    private RelativeLayout rl_left_topbar;
    private TextView text_faile;
    /**
     * Footer row that is shown only while a next page is loading.
     */
    private View loadView;
    private ExamAreaBean.ExamAreaData examAreaData;
    private SwipeRefreshLayout refreshlayout;

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_exam_paper;
    }

    @Override
    protected boolean isHasFragment() {
        return false;
    }

    @Override
    protected int setContainerId() {
        return 0;
    }

    @Override
    protected void startFragmentNewInstance() {

    }

    @Override
    protected void initIntentOrEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The starting Intent must carry this extra (ExamAreaActivity puts it there); the next two
        // lines read it without a null check.
        examAreaData = (ExamAreaBean.ExamAreaData) getIntent().getSerializableExtra("examAreaData");
        areaName = examAreaData.getAreaName();
        areaId = examAreaData.getArea();

        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        image_empty = (ImageView) findViewById(R.id.image_empty);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        text_faile = (TextView) findViewById(R.id.text_faile);
        rl_left_topbar = (RelativeLayout) findViewById(R.id.rl_left_topbar);
        tv_title_titlebar = (TextView) findViewById(R.id.tv_title_titlebar);

        if (TextUtils.isEmpty(areaName)) {
            tv_title_titlebar.setText("");
        } else {
            tv_title_titlebar.setText(areaName);
        }

        // Older Android versions only accept addFooterView before setAdapter, so the footer is
        // added, the adapter set and the footer removed at once; this lets the scroll listener add
        // the footer again later.
        loadView = View.inflate(this, R.layout.load_record_view, null);
        refreshlayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        listview = (ListView) findViewById(R.id.listview);
        listview.addFooterView(loadView);
        paperAdaper = new PaperAdaper();
        listview.setAdapter(paperAdaper);
        listview.removeFooterView(loadView);

        // First load: flag true makes failures and an empty result use the full prompt, and also
        // makes dealWithPaperData replace the list, whatever the second argument is.
        show_loadData();
        page = 1;
        loadData(true, "22");
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExamPaperActivity");
        MobclickAgent.onResume(this);
    }


    /**
     * Returning to this screen reloads page 1 with flag false, so failures only show a toast. "11"
     * makes the result replace the list, which therefore shrinks back to one page with fresh
     * progress marks. isLoadEnd is false until the response arrives, blocking scroll loads
     * meanwhile.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        page = 1;
        isLoadEnd = false;
        loadData(false, "11");
    }

    private void setListener() {
        rl_left_topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamPaperActivity.this.finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions at or past getCount belong to the footer row, which has no paper.
                if (i >= paperAdaper.getCount()) {
                    return;
                }
                ExamPaperBean.ExamPaperResult examPaperResult = (ExamPaperBean.ExamPaperResult) paperAdaper.getItem(i);
                ExamPaperBean.UserMeta userMeta = examPaperResult.getUserMeta();

                JsonObject jsonObject = new JsonObject();

                // No user meta, or a practice id of -1, opens a new practice with freshness "0"
                // and only the paper id. Any other id resumes it: with id 42 the arguments are
                // {"action":"0","type":"3","freshness":"1","practiseId":"42","id":...}.
                if (userMeta == null) {
                    jsonObject.add("action", new JsonPrimitive("0"));
                    jsonObject.add("type", new JsonPrimitive("3"));
                    jsonObject.add("freshness", new JsonPrimitive("0"));
                    jsonObject.add("id", new JsonPrimitive("" + examPaperResult.getId()));
                    ExerciseActivity.newInstance(ExamPaperActivity.this, jsonObject.toString());
                } else {
                    if (userMeta != null && userMeta.getCurrentPracticeId() == -1) {
                        jsonObject.add("action", new JsonPrimitive("0"));
                        jsonObject.add("type", new JsonPrimitive("3"));
                        jsonObject.add("freshness", new JsonPrimitive("0"));
                        jsonObject.add("id", new JsonPrimitive("" + examPaperResult.getId()));
                        ExerciseActivity.newInstance(ExamPaperActivity.this, jsonObject.toString());
                    } else {
                        jsonObject.add("action", new JsonPrimitive("0"));
                        jsonObject.add("type", new JsonPrimitive("3"));
                        jsonObject.add("freshness", new JsonPrimitive("1"));
                        jsonObject.add("practiseId", new JsonPrimitive("" + userMeta.getCurrentPracticeId()));
                        jsonObject.add("id", new JsonPrimitive("" + examPaperResult.getId()));
                        ExerciseActivity.newInstance(ExamPaperActivity.this, jsonObject.toString());
                    }
                }
            }
        });

        // When scrolling stops with no load running and the last visible position is the last row,
        // it marks a load as running, shows the footer and requests the next page with flag false.
        // For example, with 20 papers and no footer, last visible position 19 equals count minus 1
        // and triggers page 2.
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (i == SCROLL_STATE_IDLE) {
                    if (isLoadEnd && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                        isLoadEnd = false;
                        listview.addFooterView(loadView);

                        loadData(false, "22");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });

        // Empties the list at once and reloads page 1 with flag true, so an empty or failed result
        // shows the full prompt on the now empty screen.
        refreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                refreshlayout.setRefreshing(true);
                paperLists.clear();
                paperAdaper.notifyDataSetChanged();
                loadData(true, "11");
            }
        });
    }

    /**
     * flag picks the full prompt (true) or a toast (false) for failures and is passed on as
     * isFirst; strClear "11" also forces the list to be replaced.
     */
    private void loadData( final boolean flag, final String strClear) {
        // Offline, every busy sign is undone (spinner, footer, isLoadEnd) so later refresh or
        // scroll can try again.
        if (!NetUtils.isNetworkConnected()) {
            refreshlayout.setRefreshing(false);
            listview.removeFooterView(loadView);
            isLoadEnd = true;
            if (flag) {
                show_loadFaile("不好了，网络被外星人绑架了");
            } else {
                CommonUtils.showToast("无网络，请检查网络连接");
            }
            return;
        }

        // Requests the current page for this area; the work runs on the io scheduler and the
        // callbacks on the main thread, since they touch views.
        compositeSubscription.add(DataController.getInstance().getAreaPaperInfo(page, size, areaId, paperType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExamPaperBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    // Clears the same busy signs as the offline path and leaves page unchanged.
                    @Override
                    public void onError(Throwable e) {
                        refreshlayout.setRefreshing(false);
                        listview.removeFooterView(loadView);
                        isLoadEnd = true;
                        if (flag) {
                            show_loadFaile("获取试题数据失败");
                        } else {
                            CommonUtils.showToast("获取试题数据失败");
                        }
                    }

                    @Override
                    public void onNext(ExamPaperBean examPaperBean) {
                        // Busy signs are undone before the code is checked, so every response ends
                        // the load, even a rejected one.
                        show_loadSuccess();
                        refreshlayout.setRefreshing(false);
                        listview.removeFooterView(loadView);
                        isLoadEnd = true;

                        int code = examPaperBean.getCode();
                        ExamPaperBean.ExamPaperData data = examPaperBean.getData();
                        // 1000000 is the only code treated as success. page advances then even if
                        // the page turns out empty.
                        if (code == 1000000) {
                            page++;
                            dealWithPaperData(data, flag, strClear);
                        } else {
                            if (flag) {
                                show_loadFaile("获取试题数据失败");
                            } else {
                                CommonUtils.showToast("获取试题数据失败");
                            }
                        }
                    }
                }));
    }


    /**
     * Null data changes nothing. A non-empty page replaces the list on a first load or a "11"
     * reload and is appended otherwise, e.g. a scroll load of page 2 adds its 20 papers after the
     * first 20.
     */
    private void dealWithPaperData(ExamPaperBean.ExamPaperData data, boolean isFirst, String strClear) {
        if (data != null) {
            List<ExamPaperBean.ExamPaperResult> resutls = data.getResutls();
            if (resutls != null && resutls.size() > 0) {
                if (isFirst || "11".equals(strClear)) {
                    paperLists.clear();
                }
                paperLists.addAll(resutls);
                paperAdaper.notifyDataSetChanged();
            } else {
                // An empty page leaves the list as it is; a first load shows the no-papers prompt,
                // and a later load only shows a toast.
                if (isFirst) {
                    show_loadFaile("没有相关试题，敬请期待~");
                } else {
                    CommonUtils.showToast("没有更多数据了");
                }
            }
        }
    }

    @Override
    protected void initMethod() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtils.unsubscribeIfNotNull(compositeSubscription);
    }

    private void show_loadData() {
        ll_prompt.setVisibility(View.VISIBLE);
        image_empty.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        text_faile.setVisibility(View.VISIBLE);
        text_faile.setText("获取数据中...");
    }

    private void show_loadFaile(String msg) {
        ll_prompt.setVisibility(View.VISIBLE);
        image_empty.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
        text_faile.setVisibility(View.VISIBLE);
        text_faile.setText(msg);
    }

    private void show_loadSuccess() {
        ll_prompt.setVisibility(View.GONE);
        image_empty.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        text_faile.setVisibility(View.GONE);
        text_faile.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExamPaperActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Holds a paper row's child views, stored on the row with setTag for reuse.
     */
    class PaperHolder {
        TextView text_name;
        TextView text_number_time;
        RelativeLayout rl_flag;
    }

    /**
     * Reads paperLists directly, so every change to that list is followed by notifyDataSetChanged.
     */
    private class PaperAdaper extends BaseAdapter {

        @Override
        public int getCount() {
            // Gives 0 rows for a null or empty list; the footer row is not counted, which the
            // click listener relies on.
            return (paperLists != null && paperLists.size() > 0) ? paperLists.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return paperLists.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            PaperHolder paperHolder;
            // A row is inflated only when the ListView has none to recycle.
            if (view == null) {
                paperHolder = new PaperHolder();
                view = View.inflate(ExamPaperActivity.this, R.layout.item_exam_paper, null);
                paperHolder.text_name = (TextView) view.findViewById(R.id.text_name);
                paperHolder.text_number_time = (TextView) view.findViewById(R.id.text_number_time);
                paperHolder.rl_flag = (RelativeLayout) view.findViewById(R.id.rl_flag);
                view.setTag(paperHolder);
            } else {
                paperHolder = (PaperHolder) view.getTag();
            }
            ExamPaperBean.ExamPaperResult examPaperResult = paperLists.get(i);
            String name = examPaperResult.getName();
            // An empty name clears the text, so a recycled row drops its old name.
            if (TextUtils.isEmpty(name)) {
                paperHolder.text_name.setText("");
            } else {
                paperHolder.text_name.setText(name);
            }
            int qcount = examPaperResult.getQcount();
            int time = examPaperResult.getTime();
            // Integer division drops the remainder: a time of 5400 shows 90 and 150 shows 2.
            int min = time / 60;
            paperHolder.text_number_time.setText("共" + qcount + "题，总时间" + min + "分钟");

            ExamPaperBean.UserMeta userMeta = examPaperResult.getUserMeta();
            // The flag shows only when user meta holds a practice id other than -1, the same case
            // in which a tap resumes a practice; every branch sets visibility, so recycled rows
            // stay correct.
            if (userMeta != null) {
                long currentPracticeId = userMeta.getCurrentPracticeId();
                if (currentPracticeId == -1) {
                    paperHolder.rl_flag.setVisibility(View.INVISIBLE);
                } else {
                    paperHolder.rl_flag.setVisibility(View.VISIBLE);
                }
            } else {
                paperHolder.rl_flag.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }


}
