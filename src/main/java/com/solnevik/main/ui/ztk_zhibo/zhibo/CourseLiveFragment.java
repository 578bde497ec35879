/*
 * Shows a paged list of live courses with a once-per-second sale countdown, a filter panel of
 * chips and a sort menu, all fed by NetTaskManagement.GetCourseLiveSP requests. The filter and
 * sort choices live in fields: text labels such as kaoshi and numeric ids such as categoryid. Each
 * chip or sort tap mirrors them to SpUtils, and every request is built from the current ids plus
 * mLivePageIndex. Responses reach callbackCourseLive.setError, which fills mCourseLiveList, caches
 * page 1 in SpUtils and posts message 0xD401 to mHandler. That message redraws the adapter, counts
 * each item's saleStart and then saleEnd down, and re-posts itself a second later, so code that
 * posts it removes pending messages first. onViewCreated shows the cached page 1 when allowed
 * instead of fetching; refresh, confirm and sort restart from page 1, and onLoadingMore asks for
 * the next page only while the last response's next flag is 1.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.ztk_zhibo.refresh.OnRefreshListener;
import com.solnevik.main.ui.ztk_zhibo.refresh.RefreshListView;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every view of both panels. The OnRefreshListener methods receive
 * pull-to-refresh and load-more from the list, and they also carry the adapter update hooks that
 * the tick calls.
 */
public class CourseLiveFragment extends BaseFragment implements OnRefreshListener,View.OnClickListener {

    /**
     * Created in onCreateView with an empty list. Rows reach it only through updateCourseLive,
     * which each tick calls with mCourseLiveList. Methods that use it check for null so that calls
     * arriving before onCreateView do nothing.
     */
    private CourseCenterAdapter mAdapter;
    private RefreshListView refreshListView;
    /**
     * True while more pages may exist. It is set from each response as next != 0 and forced true
     * when the cached page is shown. Load-more's onPostExecute shows the no-more toast only when
     * this is false and next is 0.
     */
    private boolean isLoadMoving = false;
    /**
     * Every item loaded since the last reset, across pages. The tick counts these items down and
     * hands them to the adapter, and item clicks index into them. It is emptied before each page-1
     * request and again when a page-1 response arrives.
     */
    private ArrayList<CourseLiveLession.DataBean.ResultBean> mCourseLiveList = new ArrayList<>();
    /**
     * Only the items of the most recent page, or a copy of mCourseLiveList after a failed
     * response. The tick chooses between the list and the empty-state view by this list's size,
     * not by the size of mCourseLiveList.
     */
    private ArrayList<CourseLiveLession.DataBean.ResultBean> courseLiveListInfo = new ArrayList<>();
    private CourseLiveLession courseLive;
    /**
     * The response's data.next value. onLoadingMore sends a request only when it is exactly 1 and
     * sets it to 0 once the request is sent, so only the next response can allow another page.
     */
    private int next;
    /**
     * 请求的课程顺序
     */
    private int mLivePageIndex = 1;
    private int code;
    /**
     * Last value passed to setFinished; true means the loading dialog was closed at once.
     */
    private boolean isLivePulling;
    /**
     * Page-1 JSON saved by an earlier response and read back in onViewCreated. While it is
     * non-empty and CourseCenterFragment.isLiveFirst is not true, the fragment starts from it
     * instead of sending a request.
     */
    private String lessonLiveData;
    private CourseLiveLession courseLiveLession;
    /**
     * Set in onPause and consumed by onResume, so the list is redrawn once when the fragment comes
     * back.
     */
    private boolean isPause = false;
    /**
     * Read from SpUtils in initView and sent with every GetCourseLiveSP request; it is also passed
     * to the adapter.
     */
    private String username;
    protected String userid;
    /**
     * Selected labels for the exam, date and price chip groups, with paixu1 holding the sort
     * label. showVisss and showVis compare them with fixed Chinese strings, so a saved value must
     * equal one of those strings for its chip or row to be highlighted.
     */
    private String kaoshi;
    private String date;
    private String price;
    private String paixu1;
    private TextView paixu;
    private TextView shaixuan;
    private ImageView pxImg;
    private ImageView pxImg2;
    private Button bt_quanbu;
    private Button bt_gongwu;
    private Button bt_shiye;
    private Button bt_other;
    private Button bt_quanbu_riqi;
    private Button bt_weikaishi;
    private Button bt_yikaishi;
    private Button bt_jingcai;
    private Button bt_quanbu_jiage;
    private Button bt_mianfei;
    private Button bt_jiage1;
    private Button bt_jiage2;
    private Button bt_jiage3;
    private Button bt_jiage4;
    private Button bt_queding;
    private PercentLinearLayout rl;
    private View view_shaixuan;
    private PercentRelativeLayout ll_2;
    private PercentLinearLayout rl_paixu;
    private PercentRelativeLayout rl_zonghe;
    private PercentRelativeLayout rl_shangjia;
    private PercentRelativeLayout rl_ditogao;
    private PercentRelativeLayout rl_gaotodi;
    private TextView tv_shnagjia;
    private TextView tv_zonghe;
    private TextView tv_ditogao;
    private TextView tv_gaotodi;
    private ImageView paixuxuanze;
    private ImageView paixuxuanze2;
    private ImageView paixuxuanze3;
    private ImageView paixuxuanze4;
    private View view_paixu;
    private PercentRelativeLayout ll_1;
    /**
     * Numeric filter and sort ids sent with each request. 1000 goes with every 全部 chip and with
     * 综合排序; the other chips use small ids, for example 1 for 公务员 and 8 for 事业单位 in categoryid.
     * initView replaces these defaults with the saved ids before the first request.
     */
    private int categoryid = 1000;
    private int dateid  = 1000;
    private int priceid  = 1000;
    private int orderid  = 1000;
    /**
     * Record whether the list was last reloaded by the confirm button or by a sort row; each of
     * those actions sets one flag and clears the other. Refresh and load-more branch on them, and
     * every branch sends the same request from the current ids.
     */
    private boolean boolean_queding = false;
    private boolean boolean_paixu = false;
    private PercentLinearLayout ll_down_no;
    /**
     * Empty-state view. The tick shows it when courseLiveListInfo is empty, and opening either
     * panel hides it.
     */
    private PercentRelativeLayout shauxinnodata;

    /**
     * Shows error toasts on the main thread. For message 15678723 it shows the bundle's errorinfo
     * string when Utility.isAvailable accepts it, and a generic unknown-error text otherwise. Once
     * the activity is finishing, messages are dropped without a toast.
     */
    @SuppressLint("HandlerLeak")
    protected Handler m_handler = new Handler() {
        @SuppressLint("ShowToast")
        public void handleMessage(android.os.Message msg) {
            if (getActivity().isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 15678723:
                    // The callback's failure path sends this what with sendEmptyMessage, so
                    // errorinfo is then read from an empty bundle.
                    if (!Utility.isAvailable(msg.getData().getString("errorinfo")))
                        Toast.makeText(getActivity().getApplicationContext(), "出现未知错误", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getActivity().getApplicationContext(), msg.getData().getString("errorinfo"), Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    private BaseFragment frgLive;
    /**
     * Latest pull-to-refresh task, kept so that onDestroyView and onDestroy can cancel it while it
     * runs.
     */
    private AsyncTask<Void, Void, Void> mAsyncTask;
    /**
     * Latest load-more task, kept for the same cancellation.
     */
    private AsyncTask<Void, Void, Void> execute;
    /**
     * Screen size in pixels, filled in onCreateView and handed to the adapter as width and height.
     */
    private DisplayMetrics metric;
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private CustomDialog mLoadingDialog;
    private String dataMSG;

    // 每秒刷新列表并递减售卖倒计时
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // One tick. The adapter first receives the list with its current values, and then
                // each item's countdown drops by one. saleStart runs down to 0 first and only then
                // does saleEnd count down; a negative saleStart forces saleEnd to 0. Example:
                // saleStart 2 and saleEnd 5 become 1/5, 0/5, 0/4 and so on, reach 0/0 after seven
                // ticks and stay there.
                case 0xD401: {
                    if (mCourseLiveList != null) {
                        updateCourseLive(mCourseLiveList);
                        for (int i = 0; i < mCourseLiveList.size(); i++) {
                            CourseLiveLession.DataBean.ResultBean time = mCourseLiveList.get(i);
                            long mSbTimerSaleStart = time.saleStart;
                            long mSbTimerSaleEnd = time.saleEnd;
                            if (mSbTimerSaleStart > 0) {
                                time.saleStart = mSbTimerSaleStart - 1;
                            } else if (mSbTimerSaleStart == 0) {
                                if (mSbTimerSaleEnd > 0) {
                                    time.saleEnd = mSbTimerSaleEnd - 1;
                                }
                            } else {
                                time.saleEnd = 0;
                            }
                        }
                    }
                    // Both branches choose the same way: the list shows when courseLiveListInfo
                    // has items and the empty-state view shows otherwise, whether or not the cache
                    // was used.
                    if (!TextUtils.isEmpty(lessonLiveData) && CourseCenterFragment.isLiveFirst != true) {
                        if (courseLiveListInfo.size() == 0) {
                            refreshListView.setVisibility(View.GONE);
                            shauxinnodata.setVisibility(View.VISIBLE);
                        } else {
                            refreshListView.setVisibility(View.VISIBLE);
                            shauxinnodata.setVisibility(View.GONE);
                        }

                    } else {
                        if (courseLiveListInfo.size() == 0) {
                            refreshListView.setVisibility(View.GONE);
                            shauxinnodata.setVisibility(View.VISIBLE);
                        } else {
                            refreshListView.setVisibility(View.VISIBLE);
                            shauxinnodata.setVisibility(View.GONE);
                        }
                    }

                    // Hides the pull header and the load-more footer. Refresh, load-more, confirm
                    // and sort all remove pending ticks while their request is out, so this first
                    // runs again when the response's tick arrives.
                    refreshComplete();
                    // Re-posts the tick one second later, so the loop continues until
                    // removeCallbacksAndMessages(null) ends it. Response paths remove pending
                    // ticks before posting, so a response does not start a second loop beside a
                    // running one; two loops would make each countdown drop by two per second.
                    mHandler.sendEmptyMessageDelayed(0xD401, 1 * 1000);


                    break;
                }

            }
        }
    };

    /**
     * initView must run first: it restores the username, labels and ids that the adapter and the
     * sort header read below, and it shows the loading dialog. setListener comes last because it
     * registers on every view found in between.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_item, container, false);
        initView();
        frgLive = new CourseLiveFragment();
        refreshListView = (RefreshListView) convertView.findViewById(R.id.refreshlistview);
        metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The adapter starts with an empty list; rows arrive through updateCourseLive on the first
        // tick.
        mAdapter = new CourseCenterAdapter(getActivity(), options, 0, new ArrayList(), null, metric.widthPixels,metric.heightPixels,username);
        refreshListView.setAdapter(mAdapter);
        // Pull-to-refresh and load-more from this list call back into onDownPullRefresh and
        // onLoadingMore on this fragment.
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                   @Override
                                                   public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
                                                       Log.e("点击", "~~~~~~~~~~~~~~~~~~~~~11111");
                                                       try {
                                                           // Positions are offset by one against
                                                           // mCourseLiveList: tapping position 1 opens item 0.
                                                           // Position 0 gives index -1, and the catch swallows
                                                           // the resulting exception, so that tap does nothing.
                                                           CourseLiveLession.DataBean.ResultBean liveItem = mCourseLiveList.get(position - 1);
                                                           // When isBuy is 1 the live player opens; any other
                                                           // value opens the purchase details. Both screens
                                                           // receive the same rid and NetClassId extras.
                                                           if (1 == liveItem.isBuy) {
                                                               Intent intent = new Intent();
                                                               intent.setClass(getActivity().getApplicationContext(), LiveVideoActivity.class);
                                                               intent.putExtra("rid",liveItem.rid);
                                                               intent.putExtra("NetClassId",liveItem.NetClassId);
                                                               startActivity(intent);
                                                           } else {
                                                               Intent intent = new Intent();
                                                               intent.setClass(getActivity().getApplicationContext(), BuyDetailsActivity.class);
                                                               intent.putExtra("rid",liveItem.rid);
                                                               intent.putExtra("NetClassId",liveItem.NetClassId);
                                                               startActivity(intent);
                                                           }

                                                       } catch (Exception e) {

                                                       }

                                                   }
                                               }
        );

        paixu = (TextView) convertView.findViewById(R.id.tv_paixu);
        // Shows the saved sort label that initView restored.
        paixu.setText(paixu1);
        pxImg = (ImageView) convertView.findViewById(R.id.pxImg);
        shaixuan = (TextView) convertView.findViewById(R.id.tv_shaixuan);
        pxImg2 = (ImageView) convertView.findViewById(R.id.pxImg2);
        bt_quanbu = (Button) convertView.findViewById(R.id.bt_quanbu);
        bt_gongwu = (Button) convertView.findViewById(R.id.bt_gongwu);
        bt_shiye = (Button) convertView.findViewById(R.id.bt_shiye);
        bt_other = (Button) convertView.findViewById(R.id.bt_other);
        bt_quanbu_riqi = (Button) convertView.findViewById(R.id.bt_quanbu_riqi);
        bt_weikaishi = (Button) convertView.findViewById(R.id.bt_weikaishi);
        bt_yikaishi = (Button) convertView.findViewById(R.id.bt_yikaishi);
        bt_jingcai = (Button) convertView.findViewById(R.id.bt_jingcai);
        bt_quanbu_jiage = (Button) convertView.findViewById(R.id.bt_quanbu_jiage);
        bt_mianfei = (Button) convertView.findViewById(R.id.bt_mianfei);
        bt_jiage1 = (Button) convertView.findViewById(R.id.bt_jiage1);
        bt_jiage2 = (Button) convertView.findViewById(R.id.bt_jiage2);
        bt_jiage3 = (Button) convertView.findViewById(R.id.bt_jiage3);
        bt_jiage4 = (Button) convertView.findViewById(R.id.bt_jiage4);
        bt_queding = (Button) convertView.findViewById(R.id.bt_queding);
        rl = (PercentLinearLayout) convertView.findViewById(R.id.rl);
        shauxinnodata = (PercentRelativeLayout) convertView.findViewById(R.id.shauxinnodata);
        view_shaixuan = convertView.findViewById(R.id.view_shaixuan);
        ll_2 = (PercentRelativeLayout) convertView.findViewById(R.id.ll_2);
        rl_paixu = (PercentLinearLayout) convertView.findViewById(R.id.rl_paixu);
        rl_zonghe = (PercentRelativeLayout) convertView.findViewById(R.id.rl_zonghe);
        rl_shangjia = (PercentRelativeLayout) convertView.findViewById(R.id.rl_shangjia);
        rl_ditogao = (PercentRelativeLayout) convertView.findViewById(R.id.rl_ditogao);
        rl_gaotodi = (PercentRelativeLayout) convertView.findViewById(R.id.rl_gaotodi);
        tv_shnagjia = (TextView) convertView.findViewById(R.id.tv_shangjia);
        tv_zonghe = (TextView) convertView.findViewById(R.id.tv_zonghe);
        tv_ditogao = (TextView) convertView.findViewById(R.id.tv_ditogao);
        tv_gaotodi = (TextView) convertView.findViewById(R.id.tv_gaotodi);
        paixuxuanze = (ImageView) convertView.findViewById(R.id.paixuxuanze);
        paixuxuanze2 = (ImageView) convertView.findViewById(R.id.paixuxuanze2);
        paixuxuanze3 = (ImageView) convertView.findViewById(R.id.paixuxuanze3);
        paixuxuanze4 = (ImageView) convertView.findViewById(R.id.paixuxuanze4);
        view_paixu = convertView.findViewById(R.id.view_paixu);
        ll_1 = (PercentRelativeLayout) convertView.findViewById(R.id.ll_1);
        ll_down_no = (PercentLinearLayout) convertView.findViewById(R.id.ll_down_no);
        setOnListener();


        return convertView;
    }


    /**
     * Sends taps on the headers, chips, confirm button, sort rows, closing views and header
     * containers to onClick.
     */
    private void setOnListener() {
        paixu.setOnClickListener(this);
        shaixuan.setOnClickListener(this);
        bt_quanbu.setOnClickListener(this);
        bt_gongwu.setOnClickListener(this);
        bt_shiye.setOnClickListener(this);
        bt_other.setOnClickListener(this);
        bt_quanbu_riqi.setOnClickListener(this);
        bt_weikaishi.setOnClickListener(this);
        bt_yikaishi.setOnClickListener(this);
        bt_jingcai.setOnClickListener(this);
        bt_quanbu_jiage.setOnClickListener(this);
        bt_mianfei.setOnClickListener(this);
        bt_jiage1.setOnClickListener(this);
        bt_jiage2.setOnClickListener(this);
        bt_jiage3.setOnClickListener(this);
        bt_jiage4.setOnClickListener(this);
        bt_queding.setOnClickListener(this);
        rl_zonghe.setOnClickListener(this);
        rl_shangjia.setOnClickListener(this);
        rl_ditogao.setOnClickListener(this);
        rl_gaotodi.setOnClickListener(this);
        view_paixu.setOnClickListener(this);
        view_shaixuan.setOnClickListener(this);
        ll_1.setOnClickListener(this);
        ll_2.setOnClickListener(this);
        // rl gets an empty listener. A view with a click listener is clickable, so taps on the
        // filter panel's own background are consumed there and do not reach the list beneath.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Highlights the sort option whose text is label. A label matching none of the four
     * leaves every option unchanged.
     */
    private void showVis(String label) {
        if ("综合排序".equals(label)) {
            tv_zonghe.setTextColor(Color.parseColor("#438c44"));
            paixuxuanze.setVisibility(View.VISIBLE);
            tv_shnagjia.setTextColor(Color.parseColor("#333333"));
            paixuxuanze2.setVisibility(View.INVISIBLE);
            tv_gaotodi.setTextColor(Color.parseColor("#333333"));
            paixuxuanze3.setVisibility(View.INVISIBLE);
            tv_ditogao.setTextColor(Color.parseColor("#333333"));
            paixuxuanze4.setVisibility(View.INVISIBLE);
        } else if ("上架时间".equals(label)) {
            tv_zonghe.setTextColor(Color.parseColor("#333333"));
            paixuxuanze.setVisibility(View.INVISIBLE);
            tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
            paixuxuanze2.setVisibility(View.VISIBLE);
            tv_gaotodi.setTextColor(Color.parseColor("#333333"));
            paixuxuanze3.setVisibility(View.INVISIBLE);
            tv_ditogao.setTextColor(Color.parseColor("#333333"));
            paixuxuanze4.setVisibility(View.INVISIBLE);
        } else if ("价格由高到低".equals(label)) {
            tv_zonghe.setTextColor(Color.parseColor("#333333"));
            paixuxuanze.setVisibility(View.INVISIBLE);
            tv_shnagjia.setTextColor(Color.parseColor("#333333"));
            paixuxuanze2.setVisibility(View.INVISIBLE);
            tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
            paixuxuanze3.setVisibility(View.VISIBLE);
            tv_ditogao.setTextColor(Color.parseColor("#333333"));
            paixuxuanze4.setVisibility(View.INVISIBLE);
        } else if ("价格由低到高".equals(label)) {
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
     * Restyles the three filter chip groups to match the saved labels. The matching chip gets the
     * lvbj background and white text, and the rest of its group get huibj and #333333. A label
     * that matches no chip leaves its group as it was. Each argument must be non-null, because
     * equals is called on it.
     */
    private void showVisss(String kaoshi, String date, String price) {
        if (kaoshi.equals("全部")) {
            bt_quanbu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_gongwu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_shiye.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_other.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu.setTextColor(Color.parseColor("#ffffff"));
            bt_gongwu.setTextColor(Color.parseColor("#333333"));
            bt_shiye.setTextColor(Color.parseColor("#333333"));
            bt_other.setTextColor(Color.parseColor("#333333"));
        } else if (kaoshi.equals("公务员")) {
            bt_quanbu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_gongwu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_shiye.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_other.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu.setTextColor(Color.parseColor("#333333"));
            bt_gongwu.setTextColor(Color.parseColor("#ffffff"));
            bt_shiye.setTextColor(Color.parseColor("#333333"));
            bt_other.setTextColor(Color.parseColor("#333333"));
        } else if (kaoshi.equals("事业单位")) {
            bt_quanbu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_gongwu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_shiye.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_other.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu.setTextColor(Color.parseColor("#333333"));
            bt_gongwu.setTextColor(Color.parseColor("#333333"));
            bt_shiye.setTextColor(Color.parseColor("#ffffff"));
            bt_other.setTextColor(Color.parseColor("#333333"));
        } else if (kaoshi.equals("其他")) {
            bt_quanbu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_gongwu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_shiye.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_other.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_quanbu.setTextColor(Color.parseColor("#333333"));
            bt_gongwu.setTextColor(Color.parseColor("#333333"));
            bt_shiye.setTextColor(Color.parseColor("#333333"));
            bt_other.setTextColor(Color.parseColor("#ffffff"));
        }
        // Date group; its 全部 chip is bt_quanbu_riqi, not bt_quanbu.
        if (date.equals("全部")) {
            bt_weikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_yikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jingcai.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_riqi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_quanbu_riqi.setTextColor(Color.parseColor("#ffffff"));
            bt_weikaishi.setTextColor(Color.parseColor("#333333"));
            bt_yikaishi.setTextColor(Color.parseColor("#333333"));
            bt_jingcai.setTextColor(Color.parseColor("#333333"));
        } else if (date.equals("未开始")) {
            bt_weikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_yikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jingcai.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_riqi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_riqi.setTextColor(Color.parseColor("#333333"));
            bt_weikaishi.setTextColor(Color.parseColor("#ffffff"));
            bt_yikaishi.setTextColor(Color.parseColor("#333333"));
            bt_jingcai.setTextColor(Color.parseColor("#333333"));
        } else if (date.equals("已开始")) {
            bt_weikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_yikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_jingcai.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_riqi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_riqi.setTextColor(Color.parseColor("#333333"));
            bt_weikaishi.setTextColor(Color.parseColor("#333333"));
            bt_yikaishi.setTextColor(Color.parseColor("#ffffff"));
            bt_jingcai.setTextColor(Color.parseColor("#333333"));
        } else if (date.equals("精彩回顾")) {
            bt_weikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_yikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jingcai.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_quanbu_riqi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_riqi.setTextColor(Color.parseColor("#333333"));
            bt_weikaishi.setTextColor(Color.parseColor("#333333"));
            bt_yikaishi.setTextColor(Color.parseColor("#333333"));
            bt_jingcai.setTextColor(Color.parseColor("#ffffff"));
        }
        // Price group: 全部 maps to bt_quanbu_jiage, 免费 to bt_mianfei, and the four price ranges to
        // bt_jiage1 through bt_jiage4 in rising order.
        if (price.equals("全部")) {
            bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage1.setTextColor(Color.parseColor("#333333"));
            bt_jiage2.setTextColor(Color.parseColor("#333333"));
            bt_jiage3.setTextColor(Color.parseColor("#333333"));
            bt_jiage4.setTextColor(Color.parseColor("#333333"));
            bt_quanbu_jiage.setTextColor(Color.parseColor("#ffffff"));
            bt_mianfei.setTextColor(Color.parseColor("#333333"));
        } else if (price.equals("免费")) {
            bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_jiage1.setTextColor(Color.parseColor("#333333"));
            bt_jiage2.setTextColor(Color.parseColor("#333333"));
            bt_jiage3.setTextColor(Color.parseColor("#333333"));
            bt_jiage4.setTextColor(Color.parseColor("#333333"));
            bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
            bt_mianfei.setTextColor(Color.parseColor("#ffffff"));
        } else if (price.equals("1-9元")) {
            bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage1.setTextColor(Color.parseColor("#ffffff"));
            bt_jiage2.setTextColor(Color.parseColor("#333333"));
            bt_jiage3.setTextColor(Color.parseColor("#333333"));
            bt_jiage4.setTextColor(Color.parseColor("#333333"));
            bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
            bt_mianfei.setTextColor(Color.parseColor("#333333"));
        } else if (price.equals("10-99元")) {
            bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage1.setTextColor(Color.parseColor("#333333"));
            bt_jiage2.setTextColor(Color.parseColor("#ffffff"));
            bt_jiage3.setTextColor(Color.parseColor("#333333"));
            bt_jiage4.setTextColor(Color.parseColor("#333333"));
            bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
            bt_mianfei.setTextColor(Color.parseColor("#333333"));
        } else if (price.equals("100-999元")) {
            bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage1.setTextColor(Color.parseColor("#333333"));
            bt_jiage2.setTextColor(Color.parseColor("#333333"));
            bt_jiage3.setTextColor(Color.parseColor("#ffffff"));
            bt_jiage4.setTextColor(Color.parseColor("#333333"));
            bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
            bt_mianfei.setTextColor(Color.parseColor("#333333"));
        } else if (price.equals("1000元以上")) {
            bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
            bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
            bt_jiage1.setTextColor(Color.parseColor("#333333"));
            bt_jiage2.setTextColor(Color.parseColor("#333333"));
            bt_jiage3.setTextColor(Color.parseColor("#333333"));
            bt_jiage4.setTextColor(Color.parseColor("#ffffff"));
            bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
            bt_mianfei.setTextColor(Color.parseColor("#333333"));
        }

    }


    /**
     * Opening either panel closes the other. Chip taps change the filter fields and SpUtils at
     * once but send no request; only bt_queding and the four sort rows reload the list from page
     * 1.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The sort header container and its label act the same way. They open the sort panel
            // with the saved sort highlighted, close the filter panel and the empty-state view,
            // and swap the s and x drawables between the two header arrows.
            case R.id.ll_1:

                rl_paixu.setVisibility(View.VISIBLE);
                showVis(paixu1);
                rl.setVisibility(View.GONE);
                shauxinnodata.setVisibility(View.GONE);
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
                paixu.setTextColor(Color.parseColor("#438c44"));
                shaixuan.setTextColor(Color.parseColor("#666666"));
                pxImg2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                break;
            case R.id.tv_paixu:

                rl_paixu.setVisibility(View.VISIBLE);
                showVis(paixu1);
                rl.setVisibility(View.GONE);
                shauxinnodata.setVisibility(View.GONE);
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
                paixu.setTextColor(Color.parseColor("#438c44"));
                shaixuan.setTextColor(Color.parseColor("#666666"));
                pxImg2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                break;

            // The filter header container and its label open the filter panel, with the chips
            // restyled from the saved labels, and close the sort panel.
            case R.id.ll_2:
                rl.setVisibility(View.VISIBLE);
                showVisss(kaoshi, date, price);
                rl_paixu.setVisibility(View.GONE);
                shauxinnodata.setVisibility(View.GONE);
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                paixu.setTextColor(Color.parseColor("#666666"));
                pxImg2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
                shaixuan.setTextColor(Color.parseColor("#438c44"));
                break;
            case R.id.tv_shaixuan:
                rl.setVisibility(View.VISIBLE);
                showVisss(kaoshi, date, price);
                rl_paixu.setVisibility(View.GONE);
                shauxinnodata.setVisibility(View.GONE);
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                paixu.setTextColor(Color.parseColor("#666666"));
                pxImg2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.s));
                shaixuan.setTextColor(Color.parseColor("#438c44"));
                break;

            // Category chips: 全部 1000, 公务员 1, 事业单位 8, 其他 1001. The choice is saved at once.
            // Closing the panel through view_shaixuan without confirming therefore keeps it in the
            // fields and in SpUtils, and the next sort, refresh or load-more request uses it.
            case R.id.bt_quanbu:
                categoryid = 1000;
                kaoshi = "全部";
                SpUtils.setCommentKAOSHI(kaoshi);
                SpUtils.setCOMMENT_LIVE_CATE(categoryid);
                bt_quanbu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_gongwu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_shiye.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_other.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_quanbu.setTextColor(Color.parseColor("#ffffff"));
                bt_gongwu.setTextColor(Color.parseColor("#333333"));
                bt_shiye.setTextColor(Color.parseColor("#333333"));
                bt_other.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_gongwu:
                categoryid = 1;
                kaoshi = "公务员";
                SpUtils.setCommentKAOSHI(kaoshi);
                SpUtils.setCOMMENT_LIVE_CATE(categoryid);
                bt_quanbu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_gongwu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_shiye.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_other.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_gongwu.setTextColor(Color.parseColor("#ffffff"));
                bt_quanbu.setTextColor(Color.parseColor("#333333"));
                bt_shiye.setTextColor(Color.parseColor("#333333"));
                bt_other.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_shiye:
                categoryid = 8;
                kaoshi = "事业单位";
                SpUtils.setCommentKAOSHI(kaoshi);
                SpUtils.setCOMMENT_LIVE_CATE(categoryid);
                bt_quanbu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_gongwu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_shiye.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_other.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_shiye.setTextColor(Color.parseColor("#ffffff"));
                bt_quanbu.setTextColor(Color.parseColor("#333333"));
                bt_gongwu.setTextColor(Color.parseColor("#333333"));
                bt_other.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_other:
                categoryid = 1001;
                kaoshi = "其他";
                SpUtils.setCommentKAOSHI(kaoshi);
                SpUtils.setCOMMENT_LIVE_CATE(categoryid);
                bt_quanbu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_gongwu.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_shiye.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_other.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_other.setTextColor(Color.parseColor("#ffffff"));
                bt_shiye.setTextColor(Color.parseColor("#333333"));
                bt_quanbu.setTextColor(Color.parseColor("#333333"));
                bt_gongwu.setTextColor(Color.parseColor("#333333"));
                break;
            // Date chips: 全部 1000, 未开始 1, 已开始 2, 精彩回顾 3; each choice is saved at once like the
            // category chips.
            case R.id.bt_quanbu_riqi:
                dateid = 1000;
                date = "全部";
                SpUtils.setCommentDATE(date);
                SpUtils.setCOMMENT_LIVE_DATE(dateid);
                bt_weikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_yikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jingcai.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_quanbu_riqi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_quanbu_riqi.setTextColor(Color.parseColor("#ffffff"));
                bt_weikaishi.setTextColor(Color.parseColor("#333333"));
                bt_yikaishi.setTextColor(Color.parseColor("#333333"));
                bt_jingcai.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_weikaishi:
                dateid = 1;
                date = "未开始";
                SpUtils.setCommentDATE(date);
                SpUtils.setCOMMENT_LIVE_DATE(dateid);
                bt_quanbu_riqi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_yikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jingcai.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_weikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_weikaishi.setTextColor(Color.parseColor("#ffffff"));
                bt_quanbu_riqi.setTextColor(Color.parseColor("#333333"));
                bt_yikaishi.setTextColor(Color.parseColor("#333333"));
                bt_jingcai.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_yikaishi:
                dateid = 2;
                date = "已开始";
                SpUtils.setCommentDATE(date);
                SpUtils.setCOMMENT_LIVE_DATE(dateid);
                bt_quanbu_riqi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_weikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jingcai.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_yikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_yikaishi.setTextColor(Color.parseColor("#ffffff"));
                bt_jingcai.setTextColor(Color.parseColor("#333333"));
                bt_quanbu_riqi.setTextColor(Color.parseColor("#333333"));
                bt_weikaishi.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_jingcai:
                dateid = 3;
                date = "精彩回顾";
                SpUtils.setCommentDATE(date);
                SpUtils.setCOMMENT_LIVE_DATE(dateid);
                bt_quanbu_riqi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_yikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_weikaishi.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jingcai.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_jingcai.setTextColor(Color.parseColor("#ffffff"));
                bt_weikaishi.setTextColor(Color.parseColor("#333333"));
                bt_quanbu_riqi.setTextColor(Color.parseColor("#333333"));
                bt_yikaishi.setTextColor(Color.parseColor("#333333"));
                break;

            // Price chips: 全部 1000, 免费 1, 1-9元 2, 10-99元 3, 100-999元 4, 1000元以上 5; each choice is
            // saved at once like the others.
            case R.id.bt_jiage3:
                priceid = 4;
                price = "100-999元";
                SpUtils.setCommentPRICE("100-999元");
                SpUtils.setCOMMENT_LIVE_PRICE(priceid);
                bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage1.setTextColor(Color.parseColor("#333333"));
                bt_jiage2.setTextColor(Color.parseColor("#333333"));
                bt_jiage3.setTextColor(Color.parseColor("#ffffff"));
                bt_jiage4.setTextColor(Color.parseColor("#333333"));
                bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
                bt_mianfei.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_jiage4:
                priceid = 5;
                price = "1000元以上";
                SpUtils.setCommentPRICE(price);
                SpUtils.setCOMMENT_LIVE_PRICE(priceid);
                bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage1.setTextColor(Color.parseColor("#333333"));
                bt_jiage2.setTextColor(Color.parseColor("#333333"));
                bt_jiage3.setTextColor(Color.parseColor("#333333"));
                bt_jiage4.setTextColor(Color.parseColor("#ffffff"));
                bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
                bt_mianfei.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_quanbu_jiage:
                priceid = 1000;
                price = "全部";
                SpUtils.setCommentPRICE(price);
                SpUtils.setCOMMENT_LIVE_PRICE(priceid);
                bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage1.setTextColor(Color.parseColor("#333333"));
                bt_jiage2.setTextColor(Color.parseColor("#333333"));
                bt_jiage3.setTextColor(Color.parseColor("#333333"));
                bt_jiage4.setTextColor(Color.parseColor("#333333"));
                bt_quanbu_jiage.setTextColor(Color.parseColor("#ffffff"));
                bt_mianfei.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_mianfei:
                priceid = 1;
                price = "免费";
                SpUtils.setCommentPRICE(price);
                SpUtils.setCOMMENT_LIVE_PRICE(priceid);
                bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_jiage1.setTextColor(Color.parseColor("#333333"));
                bt_jiage2.setTextColor(Color.parseColor("#333333"));
                bt_jiage3.setTextColor(Color.parseColor("#333333"));
                bt_jiage4.setTextColor(Color.parseColor("#333333"));
                bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
                bt_mianfei.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.bt_jiage1:
                priceid = 2;
                price = "1-9元";
                SpUtils.setCommentPRICE(price);
                SpUtils.setCOMMENT_LIVE_PRICE(priceid);
                bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage1.setTextColor(Color.parseColor("#ffffff"));
                bt_jiage2.setTextColor(Color.parseColor("#333333"));
                bt_jiage3.setTextColor(Color.parseColor("#333333"));
                bt_jiage4.setTextColor(Color.parseColor("#333333"));
                bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
                bt_mianfei.setTextColor(Color.parseColor("#333333"));
                break;
            case R.id.bt_jiage2:
                priceid = 3;
                price = "10-99元";
                SpUtils.setCommentPRICE(price);
                SpUtils.setCOMMENT_LIVE_PRICE(priceid);
                bt_jiage1.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.lvbj));
                bt_jiage3.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage4.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_quanbu_jiage.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_mianfei.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.huibj));
                bt_jiage1.setTextColor(Color.parseColor("#333333"));
                bt_jiage2.setTextColor(Color.parseColor("#ffffff"));
                bt_jiage3.setTextColor(Color.parseColor("#333333"));
                bt_jiage4.setTextColor(Color.parseColor("#333333"));
                bt_quanbu_jiage.setTextColor(Color.parseColor("#333333"));
                bt_mianfei.setTextColor(Color.parseColor("#333333"));
                break;

            // Confirm restarts from page 1 with every current id. Clearing the list and notifying
            // the adapter removes the old rows before the response arrives. Removing pending ticks
            // stops the countdown until the response posts a new tick.
            case R.id.bt_queding:
                boolean_paixu = false;
                boolean_queding = true;
                mCourseLiveList.clear();
                mLivePageIndex = 1;
                refreshListView.smoothScrollToPosition(0);
                // Writes all six values again, so SpUtils holds exactly what this request uses,
                // including labels restored at startup that no chip tap changed.
                SpUtils.setCommentKAOSHI(kaoshi);
                SpUtils.setCommentDATE(date);
                SpUtils.setCommentPRICE(price);
                SpUtils.setCOMMENT_LIVE_CATE(categoryid);
                SpUtils.setCOMMENT_LIVE_DATE(dateid);
                SpUtils.setCOMMENT_LIVE_PRICE(priceid);
                NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);
                mAdapter.notifyDataSetChanged();
                mHandler.removeCallbacksAndMessages(null);
                rl.setVisibility(View.GONE);
                pxImg2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                shaixuan.setTextColor(Color.parseColor("#666666"));

                break;
            // Closes the filter panel without a request; chip choices already made stay in the
            // fields.
            case R.id.view_shaixuan:
                rl.setVisibility(View.GONE);
                shaixuan.setTextColor(Color.parseColor("#666666"));
                pxImg2.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                break;
            // Sort rows: 综合排序 1000, 上架时间 3, 价格由高到低 2, 价格由低到高 1. Each row saves its choice and
            // restarts from page 1 with the current filter ids. It then marks the header with the
            // new label and closes the sort panel.
            case R.id.rl_zonghe:
                paixu1 = "综合排序";
                boolean_queding = false;
                orderid = 1000;
                boolean_paixu = true;
                mLivePageIndex = 1;
                mCourseLiveList.clear();
                SpUtils.setCommentPAIXU(paixu1);
                SpUtils.setCOMMENT_LIVE_PAIXU(orderid);
                NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);
                mAdapter.notifyDataSetChanged();
                refreshListView.smoothScrollToPosition(0);

                mHandler.removeCallbacksAndMessages(null);
                paixuxuanze.setVisibility(View.VISIBLE);
                paixuxuanze2.setVisibility(View.GONE);
                paixuxuanze3.setVisibility(View.GONE);
                paixuxuanze4.setVisibility(View.GONE);
                tv_zonghe.setTextColor(Color.parseColor("#438c44"));
                tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                tv_ditogao.setTextColor(Color.parseColor("#333333"));
                paixu.setText("综合排序");
                paixu.setTextColor(Color.parseColor("#333333"));
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                rl_paixu.setVisibility(View.GONE);
                break;
            case R.id.rl_shangjia:
                paixu1 = "上架时间";
                boolean_queding = false;
                orderid = 3;
                boolean_paixu = true;
                mLivePageIndex = 1;
                mCourseLiveList.clear();
                SpUtils.setCommentPAIXU(paixu1);
                SpUtils.setCOMMENT_LIVE_PAIXU(orderid);
                NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);
                mAdapter.notifyDataSetChanged();
                refreshListView.smoothScrollToPosition(0);

                mHandler.removeCallbacksAndMessages(null);
                paixuxuanze.setVisibility(View.GONE);
                paixuxuanze3.setVisibility(View.GONE);
                paixuxuanze4.setVisibility(View.GONE);
                paixuxuanze2.setVisibility(View.VISIBLE);
                tv_shnagjia.setTextColor(Color.parseColor("#438c44"));
                tv_zonghe.setTextColor(Color.parseColor("#333333"));
                tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                tv_ditogao.setTextColor(Color.parseColor("#333333"));
                paixu.setText("上架时间");
                paixu.setTextColor(Color.parseColor("#333333"));
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                rl_paixu.setVisibility(View.GONE);
                break;
            case R.id.rl_gaotodi:
                paixu1 = "价格由高到低";
                boolean_queding = false;
                orderid = 2;
                boolean_paixu = true;
                mLivePageIndex = 1;
                mCourseLiveList.clear();
                SpUtils.setCommentPAIXU(paixu1);
                SpUtils.setCOMMENT_LIVE_PAIXU(orderid);
                NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);
                mAdapter.notifyDataSetChanged();
                refreshListView.smoothScrollToPosition(0);
                mHandler.removeCallbacksAndMessages(null);
                paixuxuanze.setVisibility(View.GONE);
                paixuxuanze2.setVisibility(View.GONE);
                paixuxuanze4.setVisibility(View.GONE);
                paixuxuanze3.setVisibility(View.VISIBLE);
                tv_gaotodi.setTextColor(Color.parseColor("#438c44"));
                tv_zonghe.setTextColor(Color.parseColor("#333333"));
                tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                tv_ditogao.setTextColor(Color.parseColor("#333333"));
                paixu.setText("价格由高到低");
                paixu.setTextColor(Color.parseColor("#333333"));
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                rl_paixu.setVisibility(View.GONE);
                break;
            case R.id.rl_ditogao:
                paixu1 = "价格由低到高";
                boolean_queding = false;
                orderid = 1;
                boolean_paixu = true;
                mLivePageIndex = 1;
                mCourseLiveList.clear();
                SpUtils.setCommentPAIXU(paixu1);
                SpUtils.setCOMMENT_LIVE_PAIXU(orderid);
                NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);
                mAdapter.notifyDataSetChanged();
                refreshListView.smoothScrollToPosition(0);

                mHandler.removeCallbacksAndMessages(null);
                paixuxuanze.setVisibility(View.GONE);
                paixuxuanze2.setVisibility(View.GONE);
                paixuxuanze3.setVisibility(View.GONE);
                paixuxuanze4.setVisibility(View.VISIBLE);
                tv_ditogao.setTextColor(Color.parseColor("#438c44"));
                tv_zonghe.setTextColor(Color.parseColor("#333333"));
                tv_shnagjia.setTextColor(Color.parseColor("#333333"));
                tv_gaotodi.setTextColor(Color.parseColor("#333333"));
                paixu.setText("价格由低到高");
                paixu.setTextColor(Color.parseColor("#333333"));
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                rl_paixu.setVisibility(View.GONE);
                break;
            // Closes the sort panel and leaves the sort unchanged.
            case R.id.view_paixu:
                rl_paixu.setVisibility(View.GONE);
                paixu.setTextColor(Color.parseColor("#666666"));
                pxImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.x));
                break;
        }
    }


    /**
     * Restores the saved labels and ids from SpUtils and shows the loading dialog. It runs before
     * any view is found, so it touches only fields and the activity. The ids replace the 1000
     * defaults, so the first request follows the last saved choices.
     */
    private void initView() {
        paixu1 = SpUtils.getCommentPAIXU();
        kaoshi = SpUtils.getCommentKAOSHI();
        date = SpUtils.getCommentDATE();
        price = SpUtils.getCommentPRICE();
        Log.e("price",price);

        username = SpUtils.getUname();
        // The dialog stays up until setFinished or the cache path in onViewCreated dismisses it.
        showLoadingDialog();
        userid = SpUtils.getUid();
        categoryid = SpUtils.getCOMMENT_LIVE_CATE();
        dateid = SpUtils.getCOMMENT_LIVE_DATE();
        priceid= SpUtils.getCOMMENT_LIVE_PRICE();
        orderid= SpUtils.getCOMMENT_LIVE_PAIXU();
    }

    /**
     * One callback object serves every GetCourseLiveSP request. The page is handled in setError,
     * setData only logs, and setFinished closes the loading dialog. Because the object is shared,
     * the value of mLivePageIndex when a response arrives decides whether the page replaces the
     * list or extends it.
     */
    private ICallBack callbackCourseLive = new ICallBack() {

        @Override
        public void setData(Message data) {



            Log.e("setData", "setData");

        }

        @Override
        public void setError(String mssg) {
            Log.e("setError", "setError");
            Gson gson = new Gson();
            courseLive = gson.fromJson(mssg, CourseLiveLession.class);
            Log.e("111111111111", "" + courseLive.code);
            try {
                // The page arrives here as JSON text in mssg. Its items are appended to
                // mCourseLiveList, which is emptied first for page 1. Any exception in this block
                // shows an error message and still posts a tick.
                courseLiveListInfo = courseLive.data.result;
                Log.e("courseLiveListInfo", "" + String.valueOf(courseLiveListInfo));
                Log.e("setData", "setData");
                Log.i("123456", "" + courseLiveListInfo.size());
                // For page 1 the list is replaced; for later pages the new items are appended
                // after the rows already shown. Example: page 1 with 10 items and then page 2 with
                // 10 items gives 20 rows.
                if (mLivePageIndex == 1) {
                    mCourseLiveList.clear();
                }
                mCourseLiveList.addAll(courseLiveListInfo);
                if (mLivePageIndex == 1) {
                    // Only page 1 is cached, serialised again with mGson; onViewCreated shows this
                    // cache on a later start instead of fetching.
                    SpUtils.setLessonLiveData(mGson.toJson(courseLive));
                }
                next = courseLive.data.next;
                code = courseLive.code;
                Message msg = mHandler.obtainMessage();
                msg.what = 0xD401;
                // Any nonzero next keeps load-more allowed, but onLoadingMore still needs next to
                // be exactly 1 before it sends a request.
                isLoadMoving = (next != 0);
                // Clearing pending ticks before posting keeps one countdown loop. Without it, each
                // response would add a loop and every countdown would drop once per loop each
                // second.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessage(msg);
            } catch (Exception e2) {
                // After a failure the accumulated list takes the place of the latest page, so the
                // tick keeps showing the rows already loaded rather than the empty-state view. The
                // tick loop restarts and an error toast follows.
                courseLiveListInfo = new ArrayList<>(mCourseLiveList);
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessage(0xD401);
                m_handler.sendEmptyMessage(15678723);
            }
        }


        @Override
        public void setParams(Bundle bundle) {

        }

        @Override
        public void setFinished(boolean isover) {
            // isover true closes the dialog at once. false leaves it up and closes it 15000 ms
            // later from a one-shot Timer, whose cancel ends the Timer thread after that single
            // run.
            isLivePulling = isover;
            Log.e("setFinished", "setFinished");
            if (isLivePulling) {
                dismissLoadingDialog();
            } else {
                Timer t = new Timer(); t.schedule(new TimerTask() {
                                                      @Override
                                                      public void run() {
                                                          dismissLoadingDialog();
                                                          t.cancel();

                                                      }
                                                  }, 15000);
            }
        }

        @Override
        public void setProgress(int rate) {

        }
    };

    /**
     * Builds the dialog with the loading text on first use and shows the same instance on every
     * call.
     */
    private void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomDialog(getActivity(), R.layout.dialog_type2);

            ((TextView) mLoadingDialog.mContentView.findViewById(R.id.tv_notify_message)).setText("加载中");
        }
        mLoadingDialog.show();
    }
    /**
     * Does nothing if the dialog was never built.
     */
    public void dismissLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
    // 初始化数据
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("onViewCreated","onViewCreated");
        lessonLiveData = SpUtils.getLessonLiveData();
        // The cache path is used when a page-1 response was saved and
        // CourseCenterFragment.isLiveFirst is not true. It shows the cached rows without sending a
        // request, so they stay until a pull-to-refresh, confirm or sort reloads the list.
        if (!TextUtils.isEmpty(lessonLiveData) && CourseCenterFragment.isLiveFirst != true) {
            Log.i("onViewCreated", "onViewCreated: " + lessonLiveData);
            if (!TextUtils.isEmpty(lessonLiveData)) {
                // 先清理课程
                mCourseLiveList.clear();

                try {
                    // The text is first parsed as a JSONObject; text that is not a JSON object
                    // throws JSONException, and its stack trace is printed here.
                    JSONObject jsonObject = new JSONObject(lessonLiveData);
                    Gson gson = new Gson();
                    courseLiveLession = gson.fromJson(jsonObject.toString(), CourseLiveLession.class);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                courseLiveListInfo = courseLiveLession.data.result;
                // next = 1 and isLoadMoving = true allow load-more from the cached rows.
                // mLivePageIndex is still 1 here, so the first load-more asks for page 2.
                next = 1;
                isLoadMoving=true;
                mCourseLiveList.addAll(courseLiveListInfo);

                dismissLoadingDialog();
                refreshListView.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();
                // Starts the tick loop for the cached rows and hides the loading dialog, since no
                // response will arrive to do either.
                mHandler.sendEmptyMessage(0xD401);
            }

        } else {

            // Network path: resets to page 1 and requests with the restored ids. The response
            // empties the list again, fills it and starts the ticks.
            mLivePageIndex = 1;
            // 先清理课程
            mCourseLiveList.clear();
            NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive,username,categoryid,dateid,priceid,orderid,mLivePageIndex);

        }
    }

    @Override
    public void onResume() {
        Log.e("onResume","onResume");
        super.onResume();
        // Redraws the list once when the fragment returns from a pause.
        if (isPause) {
            mAdapter.notifyDataSetChanged();
            isPause = false;
        }

    }

    @Override
    public void setOnRefreshListener(IRefreshListener iRefreshListener) {
    }

    /**
     * Each tick calls this with mCourseLiveList; the null check covers calls made before
     * onCreateView has built the adapter.
     */
    @Override
    public void updateCourseLive(ArrayList<CourseLiveLession.DataBean.ResultBean> dataList) {
        if (mAdapter != null) {
            mAdapter.updateCourseLive(dataList);
        }
    }

    @Override
    public void updateCourseMine(ArrayList<CourseMineLession.DataBean.ResultBean> dataList) {
    }

    /**
     * Starts a full pull-to-refresh and then redraws. The redraw runs right after the list is
     * emptied, before the delayed request is sent.
     */
    @Override
    public void notifyUI() {
        if (mAdapter != null) {

            onDownPullRefresh();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides both refresh indicators; the tick calls this on every run.
     */
    @Override
    public void refreshComplete() {
        refreshListView.hideHeaderView();
        refreshListView.hideFooterView();
    }

    @Override
    public void HandleFinishedTest(AuditionInfo testId) {

    }

    /**
     * Reloads page 1. onPreExecute runs on the main thread when execute is called: it stops the
     * ticks and empties the list at once. The request follows after a one-second sleep on the
     * background thread, and its response restarts the ticks.
     */
    @Override
    public void onDownPullRefresh() {

        mAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                mHandler.removeCallbacksAndMessages(null);
                mLivePageIndex = 1;
                mCourseLiveList.clear();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1 * 1000);

                // All three branches send the same request, built from the current ids, orderid
                // and page 1.
                if (boolean_queding) {
                    NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);
                } else if (boolean_paixu){
                    NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);

                }else {
                    NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);

                }


                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Hides the header as soon as the request has been sent; the response's tick hides
                // it again.
                if (refreshListView != null) {
                    refreshListView.hideHeaderView();
                }
            }
        };
        mAsyncTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    /**
     * Fetches the next page after a one-second sleep, but only when next is 1 and isLoadMoving is
     * true. Example: page 1 returns next 1, so the first load-more sends page 2 and sets next to
     * 0. A second load-more before that response sends nothing. If page 2 returns next 0, the next
     * load-more shows the no-more toast.
     */
    @Override
    public void onLoadingMore() {
        execute = new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                SystemClock.sleep(1 * 1000);
                if (next == 1 && isLoadMoving) {
                    mLivePageIndex++;
                    // The countdown pauses until the response to this request posts 0xD401 again.
                    mHandler.removeCallbacksAndMessages(null);
                    if (boolean_queding) {
                        // Each branch skips its request when getActivity() returns null, which
                        // happens while the fragment is detached.
                        if (getActivity() != null)
                            NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);

                    } else if (boolean_paixu){
                        if (getActivity() != null)
                            NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);

                    } else {
                        if (getActivity() != null)
                            NetTaskManagement.getInstance(getActivity()).GetCourseLiveSP(callbackCourseLive, username,categoryid,dateid,priceid,orderid,mLivePageIndex);

                    }

                    // Cleared right after the request is sent, so only that request's response can
                    // allow another page.
                    next = 0;

                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The no-more toast appears only when the last response reported next 0; the
                // footer is hidden and the list redrawn on every run.
                if (next == 0 && !isLoadMoving && getActivity()!=null) {
                    Toast.makeText(getActivity().getApplicationContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                }
                mAdapter.notifyDataSetChanged();
                refreshListView.hideFooterView();
            }


        };
        execute.execute();

    }

    /**
     * Stops the tick loop, which touches the list views, and cancels whichever task is in the
     * RUNNING state. cancel(true) marks the task cancelled, so its onPostExecute is not called.
     * Tasks still pending or already finished are left alone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacksAndMessages(null);
        if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mAsyncTask.cancel(true);
        }
        if (execute != null && execute.getStatus() == AsyncTask.Status.RUNNING) {
            execute.cancel(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy","onDestroy");
        // Cancels any task still running at destruction, using the same RUNNING check as
        // onDestroyView; mHandler is left as it is here.
        if (mAsyncTask != null && mAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            mAsyncTask.cancel(true);
        }
        if (execute != null && execute.getStatus() == AsyncTask.Status.RUNNING) {
            execute.cancel(true);
        }
    }
}
