/*
 * Shows the exam areas fetched from the network as a list and highlights the area chosen last
 * time, which is kept in shared preferences. initView reads the saved choice, binds the views and
 * adapter, and shows the loading prompt before starting one request. The request runs on the io
 * scheduler and its callbacks run on the main thread, where they either fill the shared list or
 * show a failure message. Tapping a row saves that area as the new choice, moves the highlight and
 * opens ExamPaperActivity with the tapped area item. The request subscription lives in a composite
 * that onDestroy unsubscribes.
 */
package com.solnevik.main.ui.zhenti;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.RxUtils;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.zhenti.bean.ExamAreaBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ExamAreaActivity extends SupportActivity {

    private static final String TAG = ExamAreaActivity.class.getSimpleName();

    private ListView listview;
    private ExamAreaAdapter examAreaAdapter;
    /**
     * Backing rows for the adapter, refilled in place on each successful load; item clicks index
     * it by list position directly, which works because this list has no header or footer.
     */
    private List<ExamAreaBean.ExamAreaData> listBean = new ArrayList<>();
    /**
     * Must be created before loadData adds to it and is unsubscribed in onDestroy, so the
     * callbacks no longer receive results once the screen is gone.
     */
    private CompositeSubscription compositeSubscription;

    private ImageView image_empty;
    private LinearLayout ll_prompt;
    private ProgressBar progress_bar;
    private RelativeLayout rl_left_topbar;
    private TextView text_faile;
    private SharedPreferences sp;
    /**
     * Area id of the chosen area; -111111 marks "nothing chosen". It is read from and written to
     * preferences under the same key, and getView compares every row against it.
     */
    private int select_aea_id;

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_exam_area;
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

    /**
     * Steps run in a fixed order: the saved choice is read before the adapter can draw rows, the
     * composite exists before loadData adds to it, and the adapter is attached before any data can
     * arrive.
     */
    @Override
    protected void initView() {

        sp = SpUtils.getSp();
        select_aea_id = sp.getInt("select_aea_id", -111111);

        compositeSubscription = RxUtils.getNewCompositeSubIfUnsubscribed(compositeSubscription);
        ll_prompt = (LinearLayout) findViewById(R.id.ll_prompt);
        image_empty = (ImageView) findViewById(R.id.image_empty);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        text_faile = (TextView) findViewById(R.id.text_faile);
        rl_left_topbar = (RelativeLayout) findViewById(R.id.rl_left_topbar);
        listview = (ListView) findViewById(R.id.listview);

        examAreaAdapter = new ExamAreaAdapter();
        listview.setAdapter(examAreaAdapter);

        // The loading prompt goes up first; the subscriber later hides it on a response or
        // replaces it with a failure message.
        show_loadData();
        loadData();
        setListener();

    }

    private void setListener() {
        rl_left_topbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExamAreaActivity.this.finish();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row's area item supplies both the new choice and the extra for the
                // next screen.
                ExamAreaBean.ExamAreaData summaryListBean = listBean.get(i);
                select_aea_id = summaryListBean.getArea();
                // commit writes synchronously, so the new choice is already stored when the next
                // screen opens.
                sp.edit().putInt("select_aea_id", select_aea_id).commit();

                // Redraws the rows at once so the tick and gray background move to the tapped row.
                examAreaAdapter.notifyDataSetChanged();

                Intent intent = new Intent(ExamAreaActivity.this, ExamPaperActivity.class);
                // ExamPaperActivity reads the item back under this same key and needs it to build
                // its title and request.
                intent.putExtra("examAreaData", summaryListBean);
                startActivity(intent);
            }
        });
    }

    /**
     * Without a network the failure prompt is shown and no request is made; the list keeps
     * whatever it already holds.
     */
    private void loadData() {
        if (!NetUtils.isNetworkConnected()) {
            show_loadFaile("不好了，网络被外星人绑架了");
            return;
        }

        Subscription subscribe = DataController.getInstance().getExamAreaInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ExamAreaBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        show_loadFaile("获取真题演练数据失败~");
                    }

                    @Override
                    public void onNext(ExamAreaBean examAreaBean) {
                        // The prompt is hidden before the code is checked; a non-success code or
                        // an empty list then shows it again with the failure text.
                        show_loadSuccess();

                        int code = examAreaBean.getCode();
                        List<ExamAreaBean.ExamAreaData> data = examAreaBean.getData();
                        // 1000000 is the only code treated as success here.
                        if (code == 1000000) {
                            dealwithAreaData(data);
                        } else {
                            show_loadFaile("获取真题演练数据失败~");
                        }
                    }
                });
        compositeSubscription.add(subscribe);
    }

    /**
     * Null or empty data leaves the old rows untouched and shows the failure prompt; otherwise it
     * replaces the rows in the same list object the adapter reads.
     */
    private void dealwithAreaData(List<ExamAreaBean.ExamAreaData> data) {
        if (data != null && data.size() > 0) {
            listBean.clear();
            listBean.addAll(data);

            examAreaAdapter.notifyDataSetChanged();
        } else {
            show_loadFaile("获取真题演练数据失败~");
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

    /**
     * The three show_ methods switch the same four prompt views between loading, failure and
     * success states; loading shows the spinner and a text without the empty image.
     */
    private void show_loadData() {
        ll_prompt.setVisibility(View.VISIBLE);
        image_empty.setVisibility(View.GONE);
        progress_bar.setVisibility(View.VISIBLE);
        text_faile.setVisibility(View.VISIBLE);
        text_faile.setText("获取数据中...");
    }

    /**
     * Failure swaps the spinner for the empty image and shows the given message.
     */
    private void show_loadFaile(String msg) {
        ll_prompt.setVisibility(View.VISIBLE);
        image_empty.setVisibility(View.VISIBLE);
        progress_bar.setVisibility(View.GONE);
        text_faile.setVisibility(View.VISIBLE);
        text_faile.setText(msg);
    }

    /**
     * Success hides the whole prompt so the list underneath is visible, and clears the old text.
     */
    private void show_loadSuccess() {
        ll_prompt.setVisibility(View.GONE);
        image_empty.setVisibility(View.GONE);
        progress_bar.setVisibility(View.GONE);
        text_faile.setVisibility(View.GONE);
        text_faile.setText("");
    }

    /**
     * Starts this screen with no extras, since it takes its data from preferences and the network.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ExamAreaActivity.class);
        context.startActivity(intent);
    }

    /**
     * onPageStart here and onPageEnd in onPause must use the same page name for the analytics page
     * timing to pair up.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ExamAreaActivity");
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ExamAreaActivity");
        MobclickAgent.onPause(this);
    }


    /**
     * Holds a row's child views, stored on the row with setTag so recycled rows skip findViewById.
     */
    class SummaryHolder {
        RelativeLayout rl_item;
        TextView text_city;
        TextView text_number;
        ImageView image_select;
    }

    /**
     * Reads listBean directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private class ExamAreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Gives 0 rows for a null or empty list.
            return (listBean != null && listBean.size() > 0) ? listBean.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return listBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SummaryHolder summaryHolder;
            // A row view is inflated only when the ListView has none to recycle; otherwise the
            // cached holder is reused.
            if (convertView == null) {
                summaryHolder = new SummaryHolder();
                convertView = View.inflate(ExamAreaActivity.this, R.layout.item_exam_area_list, null);
                summaryHolder.rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
                summaryHolder.text_city = (TextView) convertView.findViewById(R.id.text_city);
                summaryHolder.image_select = (ImageView) convertView.findViewById(R.id.image_select);
                summaryHolder.text_number = (TextView) convertView.findViewById(R.id.text_number);
                convertView.setTag(summaryHolder);
            } else {
                summaryHolder = (SummaryHolder) convertView.getTag();
            }
            ExamAreaBean.ExamAreaData summaryListBean = listBean.get(position);
            int paperCount = summaryListBean.getPaperCount();
            String areaName = summaryListBean.getAreaName();
            int area = summaryListBean.getArea();
            // An empty name still sets the text, so a recycled row does not keep the previous
            // area's name.
            if (!TextUtils.isEmpty(areaName)) {
                summaryHolder.text_city.setText(areaName);
            } else {
                summaryHolder.text_city.setText("");
            }

            // The paper count is shown followed by a unit character, e.g. 12 becomes "12" plus
            // that character.
            summaryHolder.text_number.setText(paperCount + "套");

            // With no saved choice every row is drawn plain. Otherwise only the row whose area
            // equals select_aea_id gets the tick and the gray004 background: with select_aea_id 5
            // and rows for areas 3, 5 and 7, only the second row is marked. Each branch sets both
            // the tick and the background, so a recycled row never keeps an old highlight.
            if (select_aea_id == -111111) {
                summaryHolder.image_select.setVisibility(View.INVISIBLE);
                summaryHolder.rl_item.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                if (select_aea_id == area) {
                    summaryHolder.image_select.setVisibility(View.VISIBLE);
                    summaryHolder.rl_item.setBackgroundColor(getResources().getColor(R.color.gray004));
                } else {
                    summaryHolder.image_select.setVisibility(View.INVISIBLE);
                    summaryHolder.rl_item.setBackgroundColor(getResources().getColor(R.color.white));
                }
            }

            return convertView;
        }
    }
}
