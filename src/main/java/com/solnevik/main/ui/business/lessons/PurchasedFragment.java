/*
 * Shows the user's purchased courses in a list filled from DataController.getCourseMine(order),
 * with a dropdown that filters by order 0 to 3 and saves the choice through SpUtils. onInitView
 * binds the views, restores the saved label and order, and calls initData. onResume, both
 * pull-down paths and each filter choice call initData again, and its onNext rewrites
 * mCourseMineList and switches between the list, the empty-state view and the refresh layout. A
 * tap sends a course to a purchase, suite, live or on-demand screen according to its flags. A long
 * press opens a popup that asks the server to hide the course and then removes its row. The fields
 * isOrder, paixu1 and order are shared by the click handlers and must stay in step with the
 * highlighted dropdown row.
 */
package com.solnevik.main.ui.business.lessons;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.base.BaseFragment;
import com.solnevik.main.ui.business.main.MainTabActivity;
import com.solnevik.main.ui.business.ztk_zhibo.refresh.OnRefreshListener;
import com.solnevik.main.ui.business.ztk_zhibo.refresh.RefreshListView;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.BuyDetailsActivity;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.CourseMineAdapter;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.LiveVideoActivity;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.QQRefreshHeader;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.RefreshLayout;
import com.solnevik.main.ui.business.ztk_zhibo.zhibo.VodPlayActivity;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseDiss;
import com.solnevik.main.ui.mvpmodel.zhibo.CourseMineBean;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.NetUtil;
import com.solnevik.main.ui.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the click listener for every view registered in setOnListener, so onClick tells them
 * apart by view id. It is also the RefreshListView's OnRefreshListener, so onDownPullRefresh and
 * onLoadingMore handle that list's pull and load-more gestures.
 */
public class PurchasedFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {

    /**
     * Takes no arguments, because onInitView reads the filter from SpUtils rather than from
     * fragment arguments.
     */
    public static PurchasedFragment newInstance() {
        return new PurchasedFragment();
    }

    private ShoppingFragment mShoppingFragment;

    private RefreshListView refreshListView;
    private CourseMineAdapter mAdapter;
    /**
     * Backing rows for mAdapter. Every update changes this same list and then calls
     * notifyDataSetChanged, and the click handlers index it with the list position minus one.
     */
    private ArrayList<CourseMineBean.DataBean.ResultBean> mCourseMineList = new ArrayList<>();
    /**
     * 下拉刷新任务
     */
    private AsyncTask<Void, Void, Void> mAsyncTask;

    /**
     * 刷新listView和 刷新任务是否连接网络
     */
    private boolean isConnected;

    private boolean isMinePulling;
    private LinearLayout layout_no_network;
    private TextView paixu;
    private View view_paixu;
    /**
     * True while the filter dropdown rl_paixu is open. The rl and tv_paixu clicks toggle on this
     * flag, and each filter choice, the view_paixu backdrop and closeMenu set it back to false.
     */
    private boolean isOrder = false;
    private LinearLayout rl_paixu;
    private RelativeLayout rl, rl_zonghe, rl_shangjia, rl_ditogao, rl_gaotodi;
    private TextView tv_zonghe, tv_shnagjia, tv_gaotodi, tv_ditogao;
    private ImageView paixuxuanze, paixuxuanze2, paixuxuanze3, paixuxuanze4, pxImg;
    /**
     * Label of the active filter, saved and restored together with order through SpUtils. showVis
     * matches it against the four labels to choose which dropdown row to highlight.
     */
    private String paixu1;
    private LinearLayout paixunodata;
    private TextView tv_paixunodata;
    private int order;//0全部课程  1未开始课程  2进行中课程  3已结束课程

    private ImageView ycxianshi;
    /**
     * Read from SpUtils in showJJSuggest. Besides deciding whether ycxianshi shows, it also
     * decides in onInitView whether the no-network view may appear while offline.
     */
    private boolean suggestJJStart;
    private RefreshLayout refreshLayout;//自定义下拉
    /**
     * The row last tapped or long-pressed, assigned before any branch of the item listeners runs.
     */
    private CourseMineBean.DataBean.ResultBean courseMineItem;
    private PopupWindow popupWindow;
    /**
     * Holds whichever timed dialog was shown last, from artdialog or hideSuccessWundow, so that
     * onDestroy can dismiss it.
     */
    private Dialog dialog;
    private long code;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_item2;
    }

    @Override
    protected void onInitView() {
        layout_no_network = (LinearLayout) rootView.findViewById(R.id.nonetwork);
        tv_paixunodata = (TextView) rootView.findViewById(R.id.tv_paixunodata);
        refreshListView = (RefreshListView) rootView.findViewById(R.id.refreshlistview);
        paixu = (TextView) rootView.findViewById(R.id.tv_paixu);
        rl_paixu = (LinearLayout) rootView.findViewById(R.id.rl_paixu);
        rl_zonghe = (RelativeLayout) rootView.findViewById(R.id.rl_zonghe);
        rl_shangjia = (RelativeLayout) rootView.findViewById(R.id.rl_shangjia);
        rl_ditogao = (RelativeLayout) rootView.findViewById(R.id.rl_ditogao);
        rl_gaotodi = (RelativeLayout) rootView.findViewById(R.id.rl_gaotodi);
        tv_shnagjia = (TextView) rootView.findViewById(R.id.tv_shangjia);
        tv_zonghe = (TextView) rootView.findViewById(R.id.tv_zonghe);
        tv_ditogao = (TextView) rootView.findViewById(R.id.tv_ditogao);
        tv_gaotodi = (TextView) rootView.findViewById(R.id.tv_gaotodi);
        paixuxuanze = (ImageView) rootView.findViewById(R.id.paixuxuanze);
        paixuxuanze2 = (ImageView) rootView.findViewById(R.id.paixuxuanze2);
        paixuxuanze3 = (ImageView) rootView.findViewById(R.id.paixuxuanze3);
        paixuxuanze4 = (ImageView) rootView.findViewById(R.id.paixuxuanze4);
        pxImg = (ImageView) rootView.findViewById(R.id.pxImg);
        view_paixu = (View) rootView.findViewById(R.id.view_paixu);
        rl = (RelativeLayout) rootView.findViewById(R.id.rl);
        paixunodata = (LinearLayout) rootView.findViewById(R.id.paixunodata);

        ycxianshi = (ImageView) rootView.findViewById(R.id.ycxianshi);


        // The adapter is created before any data arrives, so it starts with the empty list and
        // fills in as onNext adds rows.
        mAdapter = new CourseMineAdapter(getActivity(), mCourseMineList);
        refreshListView.setAdapter(mAdapter);
        refreshListView.setOnRefreshListener(this);
        // The saved label and order are read before initData, so the first request uses the filter
        // chosen in an earlier session.
        paixu1 = SpUtils.getCommentMINE_PAIXU();
        order = SpUtils.getCommentMINE_PAIXUORIDER();
        // The header shows the restored label before any reply arrives.
        paixu.setText(paixu1);
        // Must run before the connectivity check at the end of this method, because that check
        // reads suggestJJStart.
        showJJSuggest();
        initData();
        setOnListener();

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List position 0 holds no course row here, so position 1 maps to mCourseMineList
                // index 0.
                courseMineItem = mCourseMineList.get(position - 1);
                if (NetUtil.isConnected()) {
                    // The checks run in order. An expired course with Status -1 only gets the
                    // three-second notice, and an expired course with Status 1 goes to the
                    // purchase details screen. Anything else goes on to the isSuit and iszhibo
                    // checks; for example, isStudyExpired 1 with Status 0 falls through to them.
                    if (courseMineItem.isStudyExpired == 1 && courseMineItem.Status == -1) {
                        artdialog();
                    } else if (courseMineItem.isStudyExpired == 1 && courseMineItem.Status == 1) {
                        try {
                            // Only this route passes Status; the other screens receive rid and
                            // NetClassId alone.
                            Intent intent = new Intent();
                            intent.setClass(getActivity().getApplicationContext(), BuyDetailsActivity.class);
                            intent.putExtra("rid", courseMineItem.rid);
                            intent.putExtra("NetClassId", courseMineItem.NetClassId);
                            intent.putExtra("Status", courseMineItem.Status);
                            startActivity(intent);
                        } catch (Exception e) {
                        }
                    } else if (courseMineItem.isSuit == 1) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity().getApplicationContext(), CourseSuitActivity.class);
                        intent.putExtra("rid", courseMineItem.rid);
                        intent.putExtra("NetClassId", courseMineItem.NetClassId);
                        startActivity(intent);
                    } else {
                        try {
                            // An iszhibo value of 1 opens the live screen; any other value opens
                            // on-demand playback.
                            if (courseMineItem.iszhibo == 1) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity().getApplicationContext(), LiveVideoActivity.class);
                                intent.putExtra("rid", courseMineItem.rid);
                                intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity().getApplicationContext(), VodPlayActivity.class);
                                intent.putExtra("rid", courseMineItem.rid);
                                intent.putExtra("NetClassId", courseMineItem.NetClassId);
                                Log.e("classid", courseMineItem.NetClassId + "   sss");
                                startActivity(intent);
                            }
                        } catch (Exception e) {

                        }
                    }

                } else {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                }

            }
        });

        refreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same position-minus-one mapping as the tap handler. The raw position is
                // passed on so that a successful hide removes index position-1. Returning true
                // consumes the long press, so the tap listener does not also fire.
                courseMineItem = mCourseMineList.get(position - 1);
                showHideWindow(view, courseMineItem, position);
                return true;
            }
        });
        // Custom pull-down layout that is shown in the empty state. Its refresh path is separate
        // from the RefreshListView's onDownPullRefresh.
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        if (refreshLayout != null) {
            refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Both the refresh completion and the reload wait 3000 ms after the pull, so
                    // the header stays visible for three seconds before initData runs.
                    refreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.refreshComplete();
                            initData();
                        }
                    }, 3000);
                }
            });
        }
        // autoRefresh starts that same delayed path once on entry, which requests data again on
        // top of the initData call made earlier in this method.
        QQRefreshHeader header = new QQRefreshHeader(getActivity());
        refreshLayout.setRefreshHeader(header);
        refreshLayout.autoRefresh();
        // Offline, the no-network view appears only when suggestJJStart is true. Online it is
        // always hidden.
        if (!NetUtil.isConnected()) {
            if (suggestJJStart == true) {
                layout_no_network.setVisibility(View.VISIBLE);
            } else {
                layout_no_network.setVisibility(View.GONE);
            }
        } else {
            layout_no_network.setVisibility(View.GONE);

        }
    }

    /**
     * Each view registered here is handled by onClick, which tells them apart by id.
     */
    private void setOnListener() {
        layout_no_network.setOnClickListener(this);
        paixu.setOnClickListener(this);
        rl_zonghe.setOnClickListener(this);
        rl_shangjia.setOnClickListener(this);
        rl_ditogao.setOnClickListener(this);
        rl_gaotodi.setOnClickListener(this);
        view_paixu.setOnClickListener(this);
        rl.setOnClickListener(this);
        ycxianshi.setOnClickListener(this);
        tv_paixunodata.setOnClickListener(this);
    }

    /**
     * Highlights the dropdown row that matches label with the #438c44 colour and its check image,
     * and greys the other three. A label that matches none of the four leaves every row unchanged.
     * It is called each time the dropdown opens, so the highlight follows paixu1.
     */
    private void showVis(String label) {
        if ("全部课程".equals(label)) {
            tv_zonghe.setTextColor(Color.parseColor("#438c44"));
            paixuxuanze.setVisibility(View.VISIBLE);
            tv_shnagjia.setTextColor(Color.parseColor("#333333"));
            paixuxuanze2.setVisibility(View.INVISIBLE);
            tv_gaotodi.setTextColor(Color.parseColor("#333333"));
            paixuxuanze3.setVisibility(View.INVISIBLE);
            tv_ditogao.setTextColor(Color.parseColor("#333333"));
            paixuxuanze4.setVisibility(View.INVISIBLE);
        } else if ("未开始课程".equals(label)) {
            tv_zonghe.setTextColor(Color.parseColor("#333333"));
            paixuxuanze.setVisibility(View.INVISIBLE);
            tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
            paixuxuanze2.setVisibility(View.VISIBLE);
            tv_gaotodi.setTextColor(Color.parseColor("#333333"));
            paixuxuanze3.setVisibility(View.INVISIBLE);
            tv_ditogao.setTextColor(Color.parseColor("#333333"));
            paixuxuanze4.setVisibility(View.INVISIBLE);
        } else if ("进行中课程".equals(label)) {
            tv_zonghe.setTextColor(Color.parseColor("#333333"));
            paixuxuanze.setVisibility(View.INVISIBLE);
            tv_shnagjia.setTextColor(Color.parseColor("#333333"));
            paixuxuanze2.setVisibility(View.INVISIBLE);
            tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
            paixuxuanze3.setVisibility(View.VISIBLE);
            tv_ditogao.setTextColor(Color.parseColor("#333333"));
            paixuxuanze4.setVisibility(View.INVISIBLE);
        } else if ("已结束课程".equals(label)) {
            tv_zonghe.setTextColor(Color.parseColor("#333333"));
            paixuxuanze.setVisibility(View.INVISIBLE);
            tv_shnagjia.setTextColor(Color.parseColor("#333333"));
            paixuxuanze2.setVisibility(View.INVISIBLE);
            tv_gaotodi.setTextColor(Color.parseColor("#333333"));
            paixuxuanze3.setVisibility(View.INVISIBLE);
            tv_ditogao.setTextColor(Color.parseColor("#438c44"));
            paixuxuanze4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests the courses for the current order on an io thread and delivers the reply on the
     * main thread, so onNext can touch views directly. Each call starts its own subscription, and
     * nothing here cancels an earlier one.
     */
    private void initData() {
        DataController.getInstance().getCourseMine(order).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CourseMineBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error only shows a toast; the rows and view visibility stay as they
                        // were.
                        CommonUtils.showToast("网络错误，请检查您的网络");
                    }

                    @Override
                    public void onNext(CourseMineBean courseMineBean) {
                        // Only code 1000000 replaces the rows. Any other code leaves the current
                        // rows in place, and onError only shows a toast, so a failed request
                        // does not change the rows.
                        if (courseMineBean.code == 1000000) {
                            ArrayList<CourseMineBean.DataBean.ResultBean> result = courseMineBean.data.result;
                            mCourseMineList.clear();
                            mCourseMineList.addAll(result);
                            mAdapter.notifyDataSetChanged();
                        }
                        // This empty check runs even when the code was not 1000000, so a list
                        // already emptied by a filter change still gets the empty-state view.
                        if (mCourseMineList.size() == 0) {
                            if (order == 0) {
                                // The text is ten characters long, so the span from 6 to 10
                                // colours its last four characters. onClick compares
                                // tv_paixunodata against this exact string to decide whether a tap
                                // switches pages, so the two strings must change together.
                                SpannableString spannableString = new SpannableString("还没有课程，发现课程");
                                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#438c44"));
                                spannableString.setSpan(foregroundColorSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                tv_paixunodata.setText(spannableString);
                                paixunodata.setVisibility(View.VISIBLE);
                                // When the list is empty, the refresh layout replaces it so a pull
                                // can still reload. When rows exist, the two swap back.
                                refreshLayout.setVisibility(View.VISIBLE);
                                refreshListView.setVisibility(View.GONE);
                            } else {
                                // Filtered views use plain text, which the tv_paixunodata click
                                // ignores.
                                tv_paixunodata.setText("没有找到相关课程");
                                paixunodata.setVisibility(View.VISIBLE);
                                refreshListView.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);

                            }

                        } else {
                            paixunodata.setVisibility(View.GONE);
                            refreshListView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Loads the saved flag into suggestJJStart and shows or hides ycxianshi to match. The
     * ycxianshi click clears the flag, so the view stays hidden on later visits.
     */
    private void showJJSuggest() {
        suggestJJStart = SpUtils.getYcxianshi();
        if (suggestJJStart == true) {
            ycxianshi.setVisibility(View.VISIBLE);
        } else {
            ycxianshi.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the current order on every resume, for example after returning from a
        // course screen.
        initData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Logs the MyLive analytics event each time the fragment becomes visible to the user.
            MobclickAgent.onEvent(mActivity, "MyLive");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The rl and tv_paixu cases share the same toggle. Opening shows rl_paixu,
            // re-highlights the row for paixu1 and sets pxImg to drawable s. Closing hides the
            // dropdown and restores drawable x. changeTabCover gets true on open and false on
            // close.
            case R.id.rl:
                if (isOrder == false) {
                    rl_paixu.setVisibility(View.VISIBLE);
                    showVis(paixu1);
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
                    paixu.setTextColor(Color.parseColor("#438c44"));
                    isOrder = true;
                    ((MainTabActivity) mActivity).changeTabCover(true, null);
                } else {
                    rl_paixu.setVisibility(View.GONE);
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    paixu.setTextColor(Color.parseColor("#333333"));
                    isOrder = false;
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                }
                break;
            case R.id.nonetwork:
                // Retry from the no-network view, which reloads only when connected. It also sets
                // the empty-state text to a reload prompt, and onNext replaces that text if the
                // reply turns out empty.
                if (NetUtil.isConnected()) {
                    layout_no_network.setVisibility(View.GONE);
                    initData();
                    tv_paixunodata.setText("点击屏幕，重新加载");
                } else {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                }
                break;
            case R.id.tv_paixunodata:
                // Only the order-0 empty text that onNext sets triggers the page switch.
                // getParentFragment is cast to LessonFragment, so this fragment must be hosted
                // inside one.
                if ("还没有课程，发现课程".equals(tv_paixunodata.getText().toString())) {
                    LessonFragment parentFragment = (LessonFragment) getParentFragment();
                    parentFragment.currentitem();
                }
                break;
            case R.id.tv_paixu:
                if (isOrder == false) {
                    rl_paixu.setVisibility(View.VISIBLE);
                    showVis(paixu1);
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
                    paixu.setTextColor(Color.parseColor("#438c44"));
                    isOrder = true;
                    ((MainTabActivity) mActivity).changeTabCover(true, null);
                } else {
                    rl_paixu.setVisibility(View.GONE);
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    paixu.setTextColor(Color.parseColor("#333333"));
                    isOrder = false;
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                }
                break;
            // Each of the four filter cases sets paixu1 and order, saves both, requests data,
            // scrolls to the top, moves the highlight and closes the dropdown, whether or not the
            // network is up. Offline, it also shows a toast first.
            case R.id.rl_zonghe:
                if (NetUtil.isConnected()) {
                    layout_no_network.setVisibility(View.GONE);
                    paixu1 = "全部课程";
                    order = 0;
                    SpUtils.setCommentMINE_PAIXU(paixu1);
                    SpUtils.setCommentMINE_PAIXUORIDER(order);
                    // Clearing before the request empties the list at once, so rows from the
                    // previous filter are not shown while the reply is pending.
                    mCourseMineList.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    refreshListView.smoothScrollToPosition(0);
                    paixuxuanze.setVisibility(View.VISIBLE);
                    paixuxuanze2.setVisibility(View.GONE);
                    paixuxuanze3.setVisibility(View.GONE);
                    paixuxuanze4.setVisibility(View.GONE);
                    tv_zonghe.setTextColor(Color.parseColor("#438c44"));
                    tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                    tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                    tv_ditogao.setTextColor(Color.parseColor("#333333"));
                    paixu.setText("全部课程");
                    paixu.setTextColor(Color.parseColor("#333333"));
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    rl_paixu.setVisibility(View.GONE);
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                } else {
                    // Offline, the same steps still run after the toast, so the choice is saved
                    // and the request is still made.
                    CommonUtils.showToast("网络错误，请检查您的网络");
                    paixu1 = "全部课程";
                    order = 0;
                    SpUtils.setCommentMINE_PAIXU(paixu1);
                    SpUtils.setCommentMINE_PAIXUORIDER(order);
                    mCourseMineList.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    refreshListView.smoothScrollToPosition(0);
                    paixuxuanze.setVisibility(View.VISIBLE);
                    paixuxuanze2.setVisibility(View.GONE);
                    paixuxuanze3.setVisibility(View.GONE);
                    paixuxuanze4.setVisibility(View.GONE);
                    tv_zonghe.setTextColor(Color.parseColor("#438c44"));
                    tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                    tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                    tv_ditogao.setTextColor(Color.parseColor("#333333"));
                    paixu.setText("全部课程");
                    paixu.setTextColor(Color.parseColor("#333333"));
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    rl_paixu.setVisibility(View.GONE);
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                }
                // Each filter case logs its own analytics event and resets isOrder, because both
                // branches close the dropdown.
                MobclickAgent.onEvent(mActivity, "ML_AllCourse");
                isOrder = false;
                break;
            case R.id.rl_shangjia:
                if (NetUtil.isConnected()) {
                    layout_no_network.setVisibility(View.GONE);
                    // The label and order pair must match the mapping on the order field. showVis
                    // and the header use the label, while getCourseMine receives order.
                    order = 1;
                    paixu1 = "未开始课程";
                    SpUtils.setCommentMINE_PAIXU(paixu1);
                    SpUtils.setCommentMINE_PAIXUORIDER(order);
                    mCourseMineList.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    refreshListView.smoothScrollToPosition(0);
                    paixuxuanze.setVisibility(View.GONE);
                    paixuxuanze3.setVisibility(View.GONE);
                    paixuxuanze4.setVisibility(View.GONE);
                    paixuxuanze2.setVisibility(View.VISIBLE);
                    tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
                    tv_zonghe.setTextColor(Color.parseColor("#333333"));
                    tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                    tv_ditogao.setTextColor(Color.parseColor("#333333"));
                    paixu.setText("未开始课程");
                    paixu.setTextColor(Color.parseColor("#333333"));
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    rl_paixu.setVisibility(View.GONE);
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                } else {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                    order = 1;
                    paixu1 = "未开始课程";
                    SpUtils.setCommentMINE_PAIXU(paixu1);
                    SpUtils.setCommentMINE_PAIXUORIDER(order);
                    initData();
                    refreshListView.smoothScrollToPosition(0);
                    paixuxuanze.setVisibility(View.GONE);
                    paixuxuanze3.setVisibility(View.GONE);
                    paixuxuanze4.setVisibility(View.GONE);
                    paixuxuanze2.setVisibility(View.VISIBLE);
                    tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
                    tv_zonghe.setTextColor(Color.parseColor("#333333"));
                    tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                    tv_ditogao.setTextColor(Color.parseColor("#333333"));
                    paixu.setText("未开始课程");
                    paixu.setTextColor(Color.parseColor("#333333"));
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    rl_paixu.setVisibility(View.GONE);
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                }
                MobclickAgent.onEvent(mActivity, "ML_NotBegin");
                isOrder = false;
                break;
            case R.id.rl_gaotodi:
                if (NetUtil.isConnected()) {
                    layout_no_network.setVisibility(View.GONE);
                    paixu1 = "进行中课程";
                    // Order 2 goes with the 进行中课程 label.
                    order = 2;
                    SpUtils.setCommentMINE_PAIXU(paixu1);
                    SpUtils.setCommentMINE_PAIXUORIDER(order);
                    mCourseMineList.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    refreshListView.smoothScrollToPosition(0);
                    paixuxuanze.setVisibility(View.GONE);
                    paixuxuanze2.setVisibility(View.GONE);
                    paixuxuanze4.setVisibility(View.GONE);
                    paixuxuanze3.setVisibility(View.VISIBLE);
                    tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
                    tv_zonghe.setTextColor(Color.parseColor("#333333"));
                    tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                    tv_ditogao.setTextColor(Color.parseColor("#333333"));
                    paixu.setText("进行中课程");
                    paixu.setTextColor(Color.parseColor("#333333"));
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    rl_paixu.setVisibility(View.GONE);
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                } else {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                    paixu1 = "进行中课程";
                    order = 2;
                    SpUtils.setCommentMINE_PAIXU(paixu1);
                    SpUtils.setCommentMINE_PAIXUORIDER(order);
                    initData();
                    refreshListView.smoothScrollToPosition(0);
                    paixuxuanze.setVisibility(View.GONE);
                    paixuxuanze2.setVisibility(View.GONE);
                    paixuxuanze4.setVisibility(View.GONE);
                    paixuxuanze3.setVisibility(View.VISIBLE);
                    tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
                    tv_zonghe.setTextColor(Color.parseColor("#333333"));
                    tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                    tv_ditogao.setTextColor(Color.parseColor("#333333"));
                    paixu.setText("进行中课程");
                    paixu.setTextColor(Color.parseColor("#333333"));
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    rl_paixu.setVisibility(View.GONE);
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                }
                MobclickAgent.onEvent(mActivity, "ML_AlreadyBegun");
                isOrder = false;
                break;
            case R.id.rl_ditogao:
                if (NetUtil.isConnected()) {
                    layout_no_network.setVisibility(View.GONE);
                    paixu1 = "已结束课程";
                    // Order 3 goes with the 已结束课程 label.
                    order = 3;
                    SpUtils.setCommentMINE_PAIXU(paixu1);
                    SpUtils.setCommentMINE_PAIXUORIDER(order);
                    mCourseMineList.clear();
                    mAdapter.notifyDataSetChanged();
                    initData();
                    refreshListView.smoothScrollToPosition(0);
                    paixuxuanze.setVisibility(View.GONE);
                    paixuxuanze2.setVisibility(View.GONE);
                    paixuxuanze3.setVisibility(View.GONE);
                    paixuxuanze4.setVisibility(View.VISIBLE);
                    tv_ditogao.setTextColor(Color.parseColor("#438c44"));
                    tv_zonghe.setTextColor(Color.parseColor("#333333"));
                    tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                    tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                    paixu.setText("已结束课程");
                    paixu.setTextColor(Color.parseColor("#333333"));
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    rl_paixu.setVisibility(View.GONE);
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                } else {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                    paixu1 = "已结束课程";
                    order = 3;
                    SpUtils.setCommentMINE_PAIXU(paixu1);
                    SpUtils.setCommentMINE_PAIXUORIDER(order);
                    initData();
                    refreshListView.smoothScrollToPosition(0);
                    paixuxuanze.setVisibility(View.GONE);
                    paixuxuanze2.setVisibility(View.GONE);
                    paixuxuanze3.setVisibility(View.GONE);
                    paixuxuanze4.setVisibility(View.VISIBLE);
                    tv_ditogao.setTextColor(Color.parseColor("#438c44"));
                    tv_zonghe.setTextColor(Color.parseColor("#333333"));
                    tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                    tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                    paixu.setText("已结束课程");
                    paixu.setTextColor(Color.parseColor("#333333"));
                    pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                    rl_paixu.setVisibility(View.GONE);
                    ((MainTabActivity) mActivity).changeTabCover(false, null);
                }
                MobclickAgent.onEvent(mActivity, "ML_WonderfulReview");
                isOrder = false;
                break;
            case R.id.view_paixu:
                // Tapping the backdrop closes the dropdown without changing the filter.
                isOrder = false;
                rl_paixu.setVisibility(View.GONE);
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                paixu.setTextColor(Color.parseColor("#333333"));
                ((MainTabActivity) mActivity).changeTabCover(false, null);
                break;
            case R.id.ycxianshi:
                // Saves the dismissal so that showJJSuggest also hides ycxianshi on later visits.
                SpUtils.setYcxianshi(false);
                ycxianshi.setVisibility(View.GONE);
                break;
            case R.id.view_view:
                // Closes the hide popup created by showHideWindow.
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the dropdown from outside this fragment. Each view is null-checked because these
     * fields stay null until onInitView runs.
     */
    public void closeMenu() {
        if (rl_paixu != null) {
            rl_paixu.setVisibility(View.GONE);
        }
        if (pxImg != null) {
            pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
        }
        if (paixu != null) {
            paixu.setTextColor(Color.parseColor("#333333"));
        }
        isOrder = false;
    }

    /**
     * 下拉刷新页面
     */
    @Override
    public void onDownPullRefresh() {
        // A new task is created for each pull, so mAsyncTask refers to the most recent one.
        mAsyncTask = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread, and the one-second sleep keeps the header visible.
                // initData only subscribes here; its reply is still delivered on the main thread.
                // isConnected is written here and read in onPostExecute.
                if (NetUtil.isConnected()) {
                    SystemClock.sleep(1000);
                    initData();
                    isConnected = true;
                } else {
                    isConnected = false;
                    SystemClock.sleep(1000);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {

                // Hides the header whether or not the reload ran. Offline, the toast is the only
                // feedback.
                if (refreshListView != null) {
                    refreshListView.hideHeaderView();
                }
                if (isConnected == false) {
                    CommonUtils.showToast("网络错误，请检查您的网络");
                }
            }
        };
        mAsyncTask.execute();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadingMore() {

        // There is no paging: every load-more gesture shows the no-more-courses toast and closes
        // the footer. The getActivity check skips the toast once the fragment is detached.
        if (getActivity() != null) {
            Toast.makeText(getActivity().getApplicationContext(), "无更多课程！",
                    Toast.LENGTH_SHORT).show();

        }
        refreshListView.hideFooterView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void artdialog() {
        // The layout is inflated without a parent and set as the dialog window's content after
        // show(), replacing the builder's default layout.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);
        dialog = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // The Timer runs its task on its own thread after 3000 ms. Cancelling the Timer inside the
        // task lets that thread end, and each call creates a fresh Timer.
        final Timer t = new Timer();
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                // Dismisses whatever dialog the field holds when the timer fires, which is the
                // newest one if another dialog was shown in the meantime.
                dialog.dismiss();
                t.cancel();
            }
        }, 3000);
    }

    /**
     * position is the raw list position; on success the removed row is position-1, matching the
     * tap mapping.
     */
    private void showHideWindow(View view, final CourseMineBean.DataBean.ResultBean courseMineItem, final int position) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.course_mine_diss, null);
        // A focusable popup sized to its content, shown centred, with the long-pressed view
        // supplying the window to attach to.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        // A background drawable is set so the popup gets a translucent backdrop behind its
        // content.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The activity window is dimmed to alpha 0.4 while the popup is up. onDismiss restores
        // 1.0, so any dismissal undoes the dimming.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1.0f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        Button bt_hide = (Button) contentView.findViewById(R.id.bt_dialog_sure);
        TextView tv_hide_title = (TextView) contentView.findViewById(R.id.tv_dialog_content_top);
        // Shows the course title so the user can see which course will be hidden.
        tv_hide_title.setText(courseMineItem.title);

        //添加隐藏监听
        bt_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends NetClassId and orderId through courseDiss. The row leaves the list only
                // after a reply with code 1000000; any other code, or an error, leaves both the
                // row and the popup as they are.
                DataController.getInstance().courseDiss(courseMineItem.NetClassId,courseMineItem.orderId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CourseDiss>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(CourseDiss courseDiss) {
                                if(courseDiss.code == 1000000){
                                    // Removes the row at the index captured at long-press time,
                                    // then closes the popup, which restores the window alpha. It
                                    // shows the success notice before refreshing the adapter.
                                    mCourseMineList.remove(position-1);
                                    Log.e("position",position+"aaa");
                                    popupWindow.dismiss();
                                    hideSuccessWundow();
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
            }
        });

    }
    /**
     * Follows the same timed pattern as artdialog but with the success layout, and it overwrites
     * the dialog field.
     */
    private void hideSuccessWundow() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.yinchang_pop_window, null);
        dialog = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        final Timer t = new Timer();
        t.schedule(new TimerTask() {

            @Override
            public void run() {
                dialog.dismiss();
                t.cancel();
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the last timed dialog so that it does not outlive the fragment.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
