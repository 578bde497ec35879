/*
 * Shows a paged list of courses fetched from the network, with a two-tab popup for choosing a sort
 * order and filters. Each query goes through loadData, whose response either replaces or extends
 * mLessons depending on mPage, then hands the list to the adapter. Filter picks are held in the
 * temp ids until the confirm footer copies them into the applied ids, and closing the popup resets
 * the temp ids to the applied ones. A one-second timer counts down the sale fields of rush lessons
 * and rebinds the adapter. Tapping a row opens one of three activities, chosen by the lesson's
 * isBuy and isCollect flags.
 */
package com.solnevik.main.ui.business.lessons;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.base.BaseFragment;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.business.lessons.adapter.ListFilterAdapter;
import com.solnevik.main.ui.business.lessons.adapter.ListSortAdapter;
import com.solnevik.main.ui.business.lessons.adapter.NewShoppingAdapter;
import com.solnevik.main.ui.business.lessons.bean.Courses;
import com.solnevik.main.ui.business.lessons.bean.Lessons;
import com.solnevik.main.ui.business.lessons.view.PopupBar;
import com.solnevik.main.ui.business.main.MainTabActivity;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.LiveVideoActivity;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.QQRefreshHeader;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.RefreshLayout;
import com.solnevik.main.ui.network.RetrofitManager;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.DisplayUtil;
import com.solnevik.main.ui.utils.Method;
import com.solnevik.main.ui.utils.NetUtil;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.utils.ToastUtils;
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShoppingFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        ListFilterAdapter.OnFilterSelectListener, XListView.IXListViewListener {

    /**
     * Holds two tabs: the sort list at index 0 and the filter list with its confirm footer at
     * index 1, in the order set in deployChoiceBox.
     */
    private PopupBar mPopupBar;
    private XListView mListView;
    private NewShoppingAdapter mNewShoppingAdapter;
    private  LinearLayout mNoData;
    private String shortTitle;

    /**
     * Tab labels. headers[0] is also put back as the sort tab text when sort position 0 is chosen.
     */
    private String[] headers = {"综合排序", "筛选"};
    /**
     * Positions 0 to 3 of the sort list. The sort listener maps them to mOrderId values 1000, 3, 2
     * and 1.
     */
    private String[] sorts = {"综合排序", "上架时间", "价格由高到低", "价格由低到高"};

    /**
     * The four applied query ids, sent as request parameters. 1000 is the default, and position 0
     * of every selector maps back to it.
     */
    private int mOrderId = 1000;
    private int mCategoryId = 1000;
    private int mDateid = 1000;
    private int mPriceid = 1000;
    /**
     * Next page to request. Every new query resets it to 1. onNext increments it only when the
     * server reports next == 1, so after a load it points at the following page.
     */
    private int mPage = 1;
    /**
     * Filter picks made in the filter list but not yet applied. The confirm footer copies them
     * into the m* ids, and closing the popup overwrites them with the m* ids again.
     */
    private int tempCategoryId = 1000;
    private int tempDateid = 1000;
    private int tempPriceid = 1000;
    /**
     * Set by the confirm footer or a sort pick, so the menu-close listener knows the close came
     * from a choice and keeps the filter adapter's ensure state.
     */
    private boolean confirm = false;

    /**
     * True from the start of loadData until onCompleted or onError. It gates pull refresh,
     * load-more, row clicks and the countdown tick.
     */
    private boolean isLoading = false;
    /**
     * Mirrors the server's next flag from the last successful page. onLoadMore checks it before
     * requesting mPage.
     */
    private boolean hasMore = true;

    /**
     * Backing list for the adapter. It is mutated in place by onNext and by the countdown, then
     * passed again through setData.
     */
    private List<Lessons> mLessons = new ArrayList<>();

    /**
     * Collects the network and timer subscriptions so that onDestroy can cancel all of them at
     * once.
     */
    private CompositeSubscription compositeSubscription;

    private CustomDialog mDailyDialog;
    private LinearLayout layout_no_network;

    private RefreshLayout refreshLayout;

    /**
     * Kept separately so startCountDownTask can tell whether an interval is already running.
     */
    private Subscription mTimeSubscription;


    public static ShoppingFragment newInstance()
    {
        return new ShoppingFragment();
    }

    @Override
    public int onSetRootViewId()
    {
        return R.layout.fragment_shopping;
    }

    @Override
    protected void onInitView()
    {


        layout_no_network=(LinearLayout)rootView.findViewById(R.id.nonetwork);
        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        mPopupBar = (PopupBar) rootView.findViewById(R.id.fragment_shop_popup);
        mListView = (XListView) rootView.findViewById(R.id.fg_shop_lv);
        mNoData=(LinearLayout)rootView.findViewById(R.id.ll_data_no);
        // Anonymous subclass with an empty body, so it behaves as a plain NewShoppingAdapter.
        mNewShoppingAdapter = new NewShoppingAdapter(mActivity)
        {
        };
        // Load-more starts disabled. onNext enables it only once the server reports another page.
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this);
        mListView.setAdapter(mNewShoppingAdapter);
        mListView.setOnItemClickListener(this);

        // Shown before user-triggered loads and dismissed by both onCompleted and onError.
        mDailyDialog = new CustomDialog(mActivity, R.layout.dialog_type2);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

        TextView tvMessage = (TextView) mDailyDialog.mContentView.findViewById(R.id.tv_notify_message);
        tvMessage.setText("正在加载");

        // Must run after refreshLayout and mDailyDialog are assigned, because it calls methods on
        // refreshLayout and its listeners show the dialog.
        deployChoiceBox();

        if (NetUtil.isConnected())
        {
            layout_no_network.setVisibility(View.GONE);

        } else
        {
            // When offline, this stored flag decides between showing the no-network view and
            // leaving the list visible.
            boolean suggestJJStart = SpUtils.getYcxianshi();
            if(suggestJJStart==true)
            {
                layout_no_network.setVisibility(View.VISIBLE);
            }else
            {
                layout_no_network.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

            }

        }
//点击网络重新链接
        layout_no_network.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Retries with the current ids and page. startCountDownTask returns early if the
                // timer is already running, so repeated taps do not stack timers.
                if (NetUtil.isConnected())
                {
                    layout_no_network.setVisibility(View.GONE);
                    mDailyDialog.show();
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                    startCountDownTask();

                } else
                    CommonUtils.showToast("网络错误，请检查您的网络");
            }
        });
    }

    /**
     * First load with the default ids: every id is 1000 and the page is 1.
     */
    @Override
    protected void onLoadData()
    {
        mDailyDialog.show();
        loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
        startCountDownTask();
    }

    /**
     * Sends every id as a decimal string. With the defaults this builds orderid=1000,
     * categoryid=1000, dateid=1000, priceid=1000 and page=1. The request runs on the io scheduler
     * and the callbacks arrive on the main thread.
     */
    private void loadData(int orderId, int categoryId, int dateId, int priceId, int page)
    {
        isLoading = true;
        Map<String, String> params = new HashMap<>();
        params.put("orderid", "" + orderId);
        params.put("categoryid", "" + categoryId);
        params.put("dateid", "" + dateId);
        params.put("priceid", "" + priceId);
        params.put("page", "" + page);

        Subscription subscribe = RetrofitManager.getInstance().getService().getCourses(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseResponseModel<Courses>>()
                {
                    // Dismisses the dialog, clears isLoading so refresh, load-more, clicks and
                    // ticks are allowed again, and stops both XListView indicators.
                    @Override
                    public void onCompleted()
                    {
                        if (mDailyDialog != null && mDailyDialog.isShowing())
                        {
                            mDailyDialog.dismiss();
                        }
                        isLoading = false;
                        mListView.stopLoadMore();
                        mListView.stopRefresh();

                    }

                    // Does the same cleanup as onCompleted but leaves mLessons, mPage and hasMore
                    // untouched, so a later load-more asks for the same page again.
                    @Override
                    public void onError(Throwable e)
                    {
                        if (mDailyDialog != null && mDailyDialog.isShowing())
                        {
                            mDailyDialog.dismiss();
                        }
                        mListView.stopLoadMore();
                        mListView.stopRefresh();
                        isLoading = false;
                    }

                    @Override
                    public void onNext(BaseResponseModel<Courses> coursesBaseResponseModel)
                    {
                        // Only code 1000000 touches the list. Code 0 shows the empty-data view
                        // instead, and any other code changes nothing on screen.
                        if (coursesBaseResponseModel.code == 1000000) {

                            mNoData.setClickable(false);
                            mNoData.setFocusable(false);
                            mNoData.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.GONE);
                            Courses courses = coursesBaseResponseModel.data;
                            if (courses != null)
                            {
                                List<Lessons> lessons = courses.result;
                                if (lessons != null)
                                {
                                    for (int i = 0; i < lessons.size(); i++)
                                    {
                                        // Converts the sale start and end strings into the numeric
                                        // fields that refreshData decrements once per second.
                                        lessons.get(i).lSaleStart = Method.parseInt(lessons.get(i).saleStart);
                                        lessons.get(i).lSaleEnd = Method.parseInt(lessons.get(i).saleEnd);
                                    }
                                    // Checked before mPage++, so it compares the page just loaded.
                                    // For example, loading page 1 with next == 1 clears the list,
                                    // appends the results and sets mPage to 2, so the next
                                    // load-more appends page 2.
                                    if (mPage == 1)
                                        mLessons.clear();
                                    if (courses.next == 1)
                                    {
                                        mPage++;
                                        hasMore = true;
                                        mListView.setPullLoadEnable(true);
                                    } else
                                    {
                                        mListView.setPullLoadEnable(false);
                                        hasMore = false;
                                    }
                                    // Appends after any clear. Because of this, a page-1 response
                                    // replaces the list and later pages extend it.
                                    mLessons.addAll(lessons);
                                    mNewShoppingAdapter.setData(mLessons);


                                }
                            }

                        } else if (coursesBaseResponseModel.code == 0) {
                            // Makes the empty-data view clickable and visible, and shows the
                            // refresh layout along with it.
                            mNoData.setClickable(true);
                            mNoData.setFocusable(true);
                            mNoData.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.VISIBLE);

                        }

                    }
                });
        compositeSubscription.add(subscribe);
    }

    /**
     * Builds the sort list and the filter list with its confirm footer, and registers them with
     * the popup bar. It then wires the menu-close listener and the refresh layout, and finally
     * triggers an automatic refresh.
     */
    private void deployChoiceBox()
    {
        // Despite its name, this variable takes the screen width. The footer height becomes width
        // / 8, or 22 when that division gives 0. For example, a width of 1080 gives 135.
        int height = DisplayUtil.getScreenWidth();
        if (height / 8 == 0) height = 22;
        else height /= 8;
        List<View> popupViews = new ArrayList<>();

        ListView sortListView = new ListView(mActivity);
        sortListView.setDividerHeight(0);
        final ListSortAdapter downAdapter = new ListSortAdapter(mActivity, Arrays.asList(sorts));
        sortListView.setAdapter(downAdapter);

        final TextView textView = new TextView(mActivity);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        lp.height = height;
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(mActivity, R.color.text_color_dark));
        textView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
        textView.setText("确定");

        ListView filterListView = new ListView(mActivity);
        filterListView.setDividerHeight(0);
        final ListFilterAdapter adapter = new ListFilterAdapter(mActivity);
        adapter.setSelectListener(this);
        // Confirm applies the temp filter ids, restarts at page 1 and reloads. Both branches issue
        // the request; the offline branch also shows a toast.
        textView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (NetUtil.isConnected()) {
                    confirm = true;
                    adapter.setEnsure(true);
                    mCategoryId = tempCategoryId;
                    mDateid = tempDateid;
                    mPriceid = tempPriceid;
                    mDailyDialog.show();
                    mPage = 1;
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);

                    mPopupBar.closeMenu();
                } else {
                    confirm = true;
                    adapter.setEnsure(true);
                    mCategoryId = tempCategoryId;
                    mDateid = tempDateid;
                    mPriceid = tempPriceid;
                    mDailyDialog.show();
                    mPage = 1;
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);

                    mPopupBar.closeMenu();
                    CommonUtils.showToast("网络错误，请检查您的网络");
                }
            }
        });
        // The footer is added before setAdapter, because older Android ListView versions reject
        // footers added after an adapter is set.
        filterListView.addFooterView(textView);
        filterListView.setAdapter(adapter);

        popupViews.add(sortListView);
        popupViews.add(filterListView);

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetUtil.isConnected()) {
                    downAdapter.setCheckItem(position);
                    // Position 0 puts back the tab label from headers; any other position shows
                    // the chosen sort's own text.
                    mPopupBar.setTabText(position == 0 ? headers[0] : sorts[position]);

                    confirm = true;
                    mPopupBar.closeMenu();
                    // Maps the list position to the order id sent to the server. A position
                    // outside 0 to 3 would leave mOrderId as it was.
                    switch (position) {
                        case 0:
                            mOrderId = 1000;
                            MobclickAgent.onEvent(mActivity, "AL_Comprehensive");
                            break;
                        case 1:
                            mOrderId = 3;
                            MobclickAgent.onEvent(mActivity, "AL_OnLineTime");
                            break;
                        case 2:
                            mOrderId = 2;
                            MobclickAgent.onEvent(mActivity, "AL_PriceRangeFromHighToLow");
                            break;
                        case 3:
                            mOrderId = 1;
                            MobclickAgent.onEvent(mActivity, "AL_PriceRangeFromLowToHigh");
                            break;
                    }
                    mDailyDialog.show();
                    mPage = 1;
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                }
                else
                {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                    downAdapter.setCheckItem(position);
                    mPopupBar.setTabText(position == 0 ? headers[0] : sorts[position]);

                    confirm = true;
                    mPopupBar.closeMenu();
                    switch (position) {
                        case 0:
                            mOrderId = 1000;
                            break;
                        case 1:
                            mOrderId = 3;
                            break;
                        case 2:
                            mOrderId = 2;
                            break;
                        case 3:
                            mOrderId = 1;
                            break;
                    }
                    mDailyDialog.show();
                    mPage = 1;
                    loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                }
            }
        });
        // The order of popupViews must match the order of headers, since each tab label is paired
        // with the view at the same index.
        mPopupBar.setPopupMenu(Arrays.asList(headers), popupViews);
        // When the menu closes (change is false), unconfirmed filter picks are discarded by
        // resetting the temp ids. setEnsure(false) runs only if no confirm or sort pick happened,
        // and confirm is cleared for the next opening. The cast requires the host activity to be
        // MainTabActivity.
        mPopupBar.setChangeListener(new PopupBar.onMenuChangeListener()
        {
            @Override
            public void onChange(boolean change)
            {
                if (!change)
                {
                    tempCategoryId = mCategoryId;
                    tempDateid = mDateid;
                    tempPriceid = mPriceid;
                    if (!confirm)
                        adapter.setEnsure(false);
                    confirm = false;
                }
                ((MainTabActivity) mActivity).changeTabCover(change, mPopupBar);
            }
        });
        //下啦刷新
        if (refreshLayout!=null)
        {
            // After a 3000 ms delay, ends the refresh animation and reloads the current query from
            // page 1.
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh()
                {

                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();

                            // A refresh starts again from page 1, so the response replaces the list.
                            mPage = 1;
                            loadData( mOrderId, mCategoryId, mDateid, mPriceid, mPage);
                        }
                    },3000);
                }
            });
        }
        //QQ刷新头部等
        QQRefreshHeader header = new QQRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.autoRefresh();
    }

    private void startCountDownTask()
    {
        // Only one 1-second interval runs at a time in compositeSubscription. onLoadData and
        // every tap on the no-network view call this, and the interval stops only when
        // onDestroy unsubscribes.
        if (mTimeSubscription != null && !mTimeSubscription.isUnsubscribed())
            return;
        Subscription timeSubscription = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//线程切换，上游线程为子线程，下游为主线程
                .subscribe(new Action1<Long>()
                {
                    @Override
                    public void call(Long aLong)
                    {
                        refreshData();
                    }
                });
        // Stored so that later calls see a live subscription and return before creating a second
        // interval.
        mTimeSubscription = timeSubscription;
        compositeSubscription.add(timeSubscription);
    }

    /**
     * Skips ticks while a request is in flight. Only lessons with isRushClass == 1 count down,
     * first through lSaleStart and then through lSaleEnd. For example, start 2 and end 5 take two
     * ticks to reach start 0, then five more to reach end 0, after which neither value changes.
     */
    private void refreshData()
    {
        if (!isLoading)
        {
            for (Lessons lesson : mLessons)
            {
                if (lesson.isRushClass == 1)
                {
                    if (lesson.lSaleStart > 0)
                    {
                        lesson.lSaleStart--;
                    } else if (lesson.lSaleEnd > 0)
                    {
                        lesson.lSaleEnd--;
                    }
                }
            }
            // Rebinds the adapter on every tick that is not skipped, even if no lesson changed.
            mNewShoppingAdapter.setData(mLessons);
        }
    }

    @Override
    public boolean onBackPressed()
    {
        boolean backStatus;
        // An open popup consumes the back press by closing itself. Otherwise the decision is left
        // to the base class.
        if (mPopupBar.isShowing()) {
            mPopupBar.closeMenu();
            backStatus = true;
        }
        else {
            backStatus = super.onBackPressed();
        }

        return backStatus;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels pending requests together with the countdown interval.
        RxUtils.unsubscribeIfNotNull(compositeSubscription);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Ignores taps during a load and rapid repeat taps, because the list may be about to be
        // replaced.
        if (isLoading || CommonUtils.isFastDoubleClick())
            return;
        // Positions are offset by one, so list-view position 1 maps to mLessons index 0 and row 0
        // is not a lesson.
        Lessons lesson = mLessons.get(position - 1);

        if (NetUtil.isConnected()) {
            Intent intent;
            // isBuy is checked first, so a lesson that is both bought and collected opens
            // LiveVideoActivity.
            if (lesson.isBuy == 1) {
                intent = new Intent(mActivity, LiveVideoActivity.class);
                intent.putExtra("rid", lesson.rid);
                intent.putExtra("NetClassId", lesson.NetClassId);

            } else if (lesson.isCollect == 1) {
                intent = new Intent(mActivity, ShoppingSubsetActivity.class);
                intent.putExtra("rid", lesson.rid);
                // Passes the current sort and the temp filter ids. While the popup is closed,
                // these equal the applied ids.
                intent.putExtra("mOrderId", mOrderId);
                intent.putExtra("tempCategoryId", tempCategoryId);
                intent.putExtra("tempDateid", tempDateid);
                intent.putExtra("tempPriceid", tempPriceid);
                intent.putExtra("shortTitle", lesson.ShortTitle);
                intent.putExtra("title", lesson.title);

            } else {
                intent = new Intent(mActivity, BuyDetailsActivity.class);
                intent.putExtra("rid", lesson.rid);
                intent.putExtra("NetClassId", lesson.NetClassId);

            }
            startActivity(intent);
        } else
            CommonUtils.showToast("网络错误，请检查您的网络");

    }

    /**
     * The id selects the filter group: 0 is category, 1 is date and 2 is price. The position picks
     * the temp value, and nothing is sent until confirm. For example, id 2 at position 3 sets
     * tempPriceid to 3. Unmatched ids or positions leave the temps unchanged.
     */
    @Override
    public void onSelected(int id, int position)
    {
        if (id == 0)
        {
            switch (position)
            {
                case 0:
                    // Category positions 0 to 3 map to 1000, 1, 8 and 1001. Unlike the other two
                    // groups, this group logs no analytics event.
                    tempCategoryId = 1000;

                    break;
                case 1:
                    tempCategoryId = 1;

                    break;

                case 2:
                    tempCategoryId = 8;

                    break;
                case 3:
                    tempCategoryId = 1001;
                    break;
            }
        } else if (id == 1)
        {
            switch (position)
            {
                case 0:
                    tempDateid = 1000;
                    MobclickAgent.onEvent(mActivity, "AL_AllTime");
                    break;
                case 1:
                    tempDateid = 1;
                    MobclickAgent.onEvent(mActivity, "AL_NotBegin");
                    break;
                case 2:
                    tempDateid = 2;
                    MobclickAgent.onEvent(mActivity, "AL_AlreadyBegun");
                    break;
                case 3:
                    tempDateid = 3;
                    MobclickAgent.onEvent(mActivity, "AL_WonderfulReview");
                    break;
            }
        } else if (id == 2)
        {
            switch (position)
            {
                case 0:
                    tempPriceid = 1000;
                    MobclickAgent.onEvent(mActivity, "AL_AllPrice");
                    break;
                case 1:
                    tempPriceid = 1;
                    MobclickAgent.onEvent(mActivity, "AL_FreeOfCharge");
                    break;
                case 2:
                    tempPriceid = 2;
                    MobclickAgent.onEvent(mActivity, "AL_price1_9");
                    break;
                case 3:
                    tempPriceid = 3;
                    MobclickAgent.onEvent(mActivity, "AL_price10_99");
                    break;
                case 4:
                    tempPriceid = 4;
                    MobclickAgent.onEvent(mActivity, "AL_price100_999");
                    break;
                case 5:
                    tempPriceid = 5;
                    MobclickAgent.onEvent(mActivity, "AL_priceMoreThan1000");
                    break;
            }
        }
    }

    /**
     * Pull refresh from XListView. When a load is already running, nothing happens and the
     * indicator waits for that load to finish. When offline, it only stops the indicator and shows
     * a toast.
     */
    @Override
    public void onRefresh()
    {
        if (NetUtil.isConnected()) {
            if (!isLoading) {
                mPage = 1;
                loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
            }
        } else {
            if (!isLoading) {
                mListView.stopRefresh();
                CommonUtils.showToast("网络错误，请检查您的网络");
            }
        }
    }

    @Override
    public void onLoadMore()
    {
        if (!isLoading)
        {
            if (hasMore)
            {
                // Uses mPage as already advanced by the previous response, so no increment is
                // needed here.
                loadData(mOrderId, mCategoryId, mDateid, mPriceid, mPage);
            } else
            {
                mListView.stopLoadMore();
                ToastUtils.showShort(mActivity, "没有更多数据了");
            }
        }
    }

    /**
     * Lets the host close the popup. It does nothing before the view is built or when the menu is
     * not showing.
     */
    public void closeMenu()
    {
        if (mPopupBar != null && mPopupBar.isShowing())
        {
            mPopupBar.closeMenu();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        // Logs the analytics event each time the fragment becomes visible to the user.
        if (isVisibleToUser)
        {
            MobclickAgent.onEvent(mActivity, "AllLive");
        }
    }
}
