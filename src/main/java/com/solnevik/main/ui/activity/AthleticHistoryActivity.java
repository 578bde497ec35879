/*
 * Lists arena exam history records in a pull-to-refresh ListView that pages by cursor. getAthletic
 * fetches one page from DataController on the io scheduler and handles it on the main thread; a
 * cursor of -1 clears the list first, and any other cursor appends. Pull to refresh restarts from
 * -1, while scrolling to the bottom and going idle, with at least 20 rows held and no request
 * running, adds a loading footer and asks for the page after mCursor. mOnLoading and mFooterView
 * are shared between the scroll listener and the request observer, which clears both when a
 * request ends. Tapping a row opens ArenaExamActivity for that exam's id.
 */
package com.solnevik.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydaren.activity.BaseActivity;
import com.sydaren.model.BaseBean;
import com.sydaren.utils.ToastUtils;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.arena.activity.ArenaExamActivity;
import com.solnevik.main.ui.model.AthleticHistory;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AthleticHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @BindView(R.id.athletic_history_lv)
    ListView athletic_history_lv;

    @BindView(R.id.layout_TitleBar)
    RelativeLayout layout_TitleBar;
    @BindView(R.id.button_TitleBar_Back)
    ImageButton button_TitleBar_Back;
    @BindView(R.id.img_title_right)
    ImageButton img_title_right;
    @BindView(R.id.textView_TitleBar_Info)
    TextView textView_TitleBar_Info;
    @BindView(R.id.ll_athletic_history_tip)
    LinearLayout ll_athletic_history_tip;
    @BindView(R.id.athletic_history_refresh)
    SwipeRefreshLayout athletic_history_refresh;

    private HistoryAdapter mHistoryAdapter;
    /**
     * Read by the adapter; replaced when a cursor -1 response arrives and appended to for any
     * other cursor.
     */
    private List<AthleticHistory.ExamInfo> mResutls = new ArrayList<>();
    /**
     * -1 asks for the first page; after each non-empty page it holds the cursor returned with that
     * page for the next request.
     */
    private long mCursor = -1;
    /**
     * True while a request is in flight, which keeps onScrollStateChanged from starting another.
     */
    private boolean mOnLoading = false;
    /**
     * Inflated once in initView, added only while a further page loads, and removed by both
     * observer end paths.
     */
    private View mFooterView;
    /**
     * Position just past the last visible row, set by onScroll and compared against the adapter
     * count to detect the bottom.
     */
    private int mLastItem;

    /**
     * Lets any Context open this screen without building the Intent itself.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, AthleticHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_athletic_history;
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
        // Must run before the field uses below, since it fills the @BindView fields through
        // AthleticHistoryActivity$$ViewBinder.
        ButterKnife.bind(this);

        layout_TitleBar.setBackgroundColor(Color.parseColor("#ff9500"));
        button_TitleBar_Back.setImageResource(R.mipmap.ic_arrow_back_white);
        img_title_right.setVisibility(View.GONE);
        textView_TitleBar_Info.setText("竞技历史");
        textView_TitleBar_Info.setTextColor(Color.WHITE);

        mHistoryAdapter = new HistoryAdapter();
        athletic_history_lv.setAdapter(mHistoryAdapter);

        athletic_history_refresh.setOnRefreshListener(this);

        athletic_history_lv.setOnScrollListener(this);
        mFooterView = View.inflate(this, R.layout.item_loading, null);
    }

    @Override
    protected void initMethod() {
        // The first load uses cursor -1, so it starts from an empty list.
        getAthletic(-1);
        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        athletic_history_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The loading footer sits after the data rows at position mResutls.size(), so such
                // clicks are ignored.
                if (position >= mResutls.size()) {
                    return;
                }
                ArenaDetailBean arenaDetailBean = new ArenaDetailBean();
                arenaDetailBean.arenaId = mResutls.get(position).id;
                Bundle bundle = new Bundle();
                bundle.putSerializable("arena_info", arenaDetailBean);
                bundle.putBoolean("show_statistic", true);
                ArenaExamActivity.show(AthleticHistoryActivity.this, 10, bundle);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 with RESULT_OK closes this list; other results are ignored.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting the cursor makes the response replace the list instead of appending.
        mCursor = -1;
        getAthletic(mCursor);
    }

    private void getAthletic(final long cursor) {
        // Set before the request so scrolling cannot start a second one; it is cleared when
        // the request ends.
        mOnLoading = true;
        DataController.getInstance().getAthleticHistory(cursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AthleticHistory>>() {
                    @Override
                    public void onCompleted() {
                        // Both end paths remove the footer, clear mOnLoading and stop the refresh
                        // spinner, so the next bottom scroll can load again.
                        athletic_history_lv.removeFooterView(mFooterView);
                        mOnLoading = false;
                        athletic_history_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure shows the tip and hides the list, even when earlier pages
                        // had loaded.
                        ll_athletic_history_tip.setVisibility(View.VISIBLE);
                        athletic_history_lv.setVisibility(View.INVISIBLE);
                        athletic_history_lv.removeFooterView(mFooterView);
                        mOnLoading = false;
                        athletic_history_refresh.setRefreshing(false);
                    }

                    @Override
                    public void onNext(BaseBean<AthleticHistory> athleticHistoryBaseBean) {
                        // Only code 1000000 counts as success; other codes toast the returned
                        // message and leave the list unchanged.
                        if (athleticHistoryBaseBean.code == 1000000) {
                            List<AthleticHistory.ExamInfo> resutls = athleticHistoryBaseBean.data.resutls;
                            // A -1 cursor means first load or refresh, so old rows are dropped
                            // before the new page is applied.
                            if (cursor == -1) {
                                mResutls.clear();
                            }
                            if (resutls == null || resutls.size() == 0) {
                                // An empty page after at least 20 rows toasts that there is no
                                // more data; a null page with no rows shows the tip, while an
                                // empty non-null page under 20 rows changes no visibility.
                                if (mResutls.size() >= 20) {
                                    ToastUtils.showShort(AthleticHistoryActivity.this, "没有更多数据了！");
                                } else if (resutls == null) {
                                    if (mResutls.size() == 0) {
                                        ll_athletic_history_tip.setVisibility(View.VISIBLE);
                                        athletic_history_lv.setVisibility(View.INVISIBLE);
                                    } else {
                                        ll_athletic_history_tip.setVisibility(View.INVISIBLE);
                                        athletic_history_lv.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                mResutls.addAll(resutls);
                                // mCursor advances only on a non-empty page, so a later empty page
                                // leaves the next request using the same cursor.
                                mCursor = athleticHistoryBaseBean.data.cursor;
                                athletic_history_refresh.setRefreshing(false);
                            }
                            mHistoryAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(AthleticHistoryActivity.this, athleticHistoryBaseBean.message);
                        }
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Paging needs the last row visible, an idle list, a footer and no request in flight; with
        // fewer than 20 rows it never pages, so a first page of 15 rows is treated as complete.
        if (mLastItem == mHistoryAdapter.getCount()
                && scrollState == SCROLL_STATE_IDLE
                && mFooterView != null
                && !mOnLoading ) {
            if (mResutls != null && mResutls.size() >= 20){
                athletic_history_lv.addFooterView(mFooterView);
                getAthletic(mCursor);
            }
        }
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible row 12 with 8 rows visible gives 20, which matches a 20-row
        // adapter when its last row is on screen.
        mLastItem = firstVisibleItem + visibleItemCount;
    }

    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows when the list is null keeps the ListView from asking for items.
            return mResutls == null ? 0 : mResutls.size();
        }

        @Override
        public Object getItem(int position) {
            return mResutls == null ? null : mResutls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id, since rows carry no other stable id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // New rows inflate the layout and cache their child views in a ViewHolder tag, so
            // recycled rows skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(AthleticHistoryActivity.this, R.layout.item_athletic_history, null);
                viewHolder.athletic_history_img_mark = (ImageView) convertView.findViewById(R.id.athletic_history_img_mark);
                viewHolder.athletic_history_tv_status = (TextView) convertView.findViewById(R.id.athletic_history_tv_status);
                viewHolder.athletic_history_tv_title = (TextView) convertView.findViewById(R.id.athletic_history_tv_title);
                viewHolder.athletic_history_tv_time = (TextView) convertView.findViewById(R.id.athletic_history_tv_time);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            if (mResutls != null) {
                AthleticHistory.ExamInfo examInfo = mResutls.get(position);
                // Status 3 shows a mark, the win mark when the stored uid equals the winner id
                // turned into a string; other statuses show text, 2 as in progress and anything
                // else as created.
                if (examInfo.status == 3) {
                    viewHolder.athletic_history_img_mark.setVisibility(View.VISIBLE);
                    viewHolder.athletic_history_tv_status.setVisibility(View.GONE);
                    if (SpUtils.getUid().equals("" + examInfo.winner)) {
                        viewHolder.athletic_history_img_mark.setImageResource(R.mipmap.athletic_win_mark);
                    } else {
                        viewHolder.athletic_history_img_mark.setImageResource(R.mipmap.athletic_lose_mark);
                    }
                } else {
                    viewHolder.athletic_history_img_mark.setVisibility(View.GONE);
                    viewHolder.athletic_history_tv_status.setVisibility(View.VISIBLE);
                    viewHolder.athletic_history_tv_status.setText(examInfo.status == 2 ? "进行中" : "已创建");
                }
                viewHolder.athletic_history_tv_title.setText(examInfo.name);
                // Both times are formatted to the day; equal strings mean the exam was created
                // today, shown as 今天 plus HH:mm, otherwise the full date and time are shown.
                String time1 = CommonUtils.getFormatTime("yyyy年MM月dd日", examInfo.createTime);
                String time2 = CommonUtils.getFormatTime("yyyy年MM月dd日", System.currentTimeMillis());
                if (time1.equals(time2)) {
                    viewHolder.athletic_history_tv_time.setText("今天 " + CommonUtils.getFormatTime("HH:mm", examInfo.createTime));
                } else {
                    viewHolder.athletic_history_tv_time.setText(CommonUtils.getFormatTime("yyyy年MM月dd日 HH:mm", examInfo.createTime));
                }
            }

            return convertView;
        }
    }

    /**
     * Holds one row's child views, stored as the row's tag by getView.
     */
    class ViewHolder {
        ImageView athletic_history_img_mark;
        TextView athletic_history_tv_status;
        TextView athletic_history_tv_title;
        TextView athletic_history_tv_time;
    }
}
