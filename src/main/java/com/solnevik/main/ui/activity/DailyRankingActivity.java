/*
 * Shows today's ranking list and the current user's own ranking card, and offers a share dialog to
 * users ranked in the top three. initView binds the views, styles the title bar and builds the
 * share dialog. initMethod then requests the ranking on an io thread and handles the result on the
 * main thread. The result fills the mRanks and mMineRank fields, which RankingAdapter and the
 * user's card read. The callback touches mDialog and the bound views, so initView must have run
 * before it fires. onDestroy cancels the ranking request so no callback reaches a destroyed
 * screen.
 */
package com.solnevik.main.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.sydaren.activity.BaseActivity;
import com.sydaren.model.BaseBean;
import com.sydaren.utils.ToastUtils;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.me.util.TestUtil;
import com.solnevik.main.ui.model.AthleticDailyRanking;
import com.solnevik.main.ui.model.ShareInfo;
import com.solnevik.main.ui.network.DataController;
import com.solnevik.main.ui.view.CustomDialog;
import com.solnevik.main.ui.utils.CircleTransfrom;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.SpUtils;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyRankingActivity extends BaseActivity {

    /**
     * Starts the activity right away from the given context instead of handing back the Intent to
     * the caller.
     */
    public static void newIntent(Context context) {
        Intent intent = new Intent(context, DailyRankingActivity.class);
        context.startActivity(intent);

    }

    @Override
    protected int setActivityContentID() {
        return R.layout.activity_daily_ranking;
    }

    @Override
    protected boolean isHasFragment() {
        // No fragments are hosted, which is why setContainerId has no real container to return and
        // gives 0.
        return false;
    }

    @Override
    protected int setContainerId() {
        return 0;
    }

    @BindView(R.id.layout_TitleBar)
    RelativeLayout    layout_TitleBar;
    @BindView(R.id.button_TitleBar_Back)
    ImageButton       button_TitleBar_Back;
    @BindView(R.id.img_title_right)
    ImageButton       img_title_right;
    @BindView(R.id.textView_TitleBar_Info)
    TextView          textView_TitleBar_Info;
    @BindView(R.id.daily_ranking_lv)
    ListView          daily_ranking_lv;
    @BindView(R.id.daily_ranking_mine_card)
    CardView          daily_ranking_mine_card;
    @BindView(R.id.athletic_tv_ranking)
    TextView          athletic_tv_ranking;
    @BindView(R.id.athletic_img_portrait)
    ImageView         athletic_img_portrait;
    @BindView(R.id.athletic_tv_daily_name)
    TextView          athletic_tv_daily_name;
    @BindView(R.id.athletic_ranking_win_num)
    TextView          athletic_ranking_win_num;
    /**
     * Both fields stay null until the ranking response arrives. RankingAdapter reads mRanks on
     * every call, so it is only attached after this list has been checked as non-empty.
     */
    private List<AthleticDailyRanking.Ranking> mRanks;
    private AthleticDailyRanking.MineRanking   mMineRank;

    private String title = "砖题库公考对战，来一场真正的较量吧！";
    private String desc  = "我在砖题库公务员竞技赛场PK，真正的较量才刚刚开始！你敢来吗？";
    private String url   = "http://v.example/";

    /**
     * Built once in initView and shown at most once per calendar day from the ranking callback.
     */
    private CustomDialog mDialog;
    private Button       mBt_share_dialog;

    /**
     * Set to true when the daily dialog is shown, and back to false as soon as its share button is
     * pressed.
     */
    private boolean canShare = false;

    /**
     * Kept so that onDestroy can cancel the ranking request.
     */
    private Subscription mRankingSubscription;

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
        // Must come before any bound field is used below; until bind runs, every @BindView field
        // is null.
        ButterKnife.bind(this);
        layout_TitleBar.setBackgroundColor(Color.parseColor("#ff9500"));
        button_TitleBar_Back.setImageResource(R.mipmap.ic_arrow_back_white);
        textView_TitleBar_Info.setText("今日排行榜");
        textView_TitleBar_Info.setTextColor(Color.WHITE);
        img_title_right.setVisibility(View.GONE);

        //初始化自定义的弹窗,并获取其中UI控件
        mDialog = new CustomDialog(this, R.layout.dialog_daily);
        // The share button asks the server for share content. Only a response whose code is
        // 1000000 is passed to TestUtil.share, using the server's title, desc and url. Any other
        // code shows a short toast, and an error is only printed.
        mDialog.mContentView.findViewById(R.id.bt_share_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canShare = false;
                DataController.getInstance().shareAthleticDaily()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseBean<ShareInfo>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BaseBean<ShareInfo> shareInfoBaseBean) {
                                if (shareInfoBaseBean.code == 1000000) {

                                    ShareInfo data = shareInfoBaseBean.data;
                                    TestUtil.share(DailyRankingActivity.this, data.title, data.desc, data.url);
                                } else {
                                    ToastUtils.showShort(DailyRankingActivity.this, "分享失败");
                                }
                            }
                        });
                // Runs synchronously after subscribe, so the dialog closes right away, without
                // waiting for the share response.
                mDialog.dismiss();
            }
        });
        // A tap on the dialog's own background view closes it too, alongside the outside-touch
        // setting below.
        mDialog.findViewById(R.id.fl_dialog_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog


        //设置监听事件
        button_TitleBar_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initMethod() {
        // Network work runs on the io scheduler and results are delivered on the main thread,
        // which is required because onNext updates views and shows dialogs.
        mRankingSubscription = DataController.getInstance()
                .getAthleticRanking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseBean<AthleticDailyRanking>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(BaseBean<AthleticDailyRanking> homeTreeBeanBaseListBean) {
                        // A response with any code other than 1000000 is ignored entirely: no
                        // list, no card and no message. Errors are only printed.
                        if (homeTreeBeanBaseListBean.code == 1000000) {
                            mRanks = homeTreeBeanBaseListBean.data.ranks;
                            mMineRank = homeTreeBeanBaseListBean.data.myRank;
                            // With a null or empty list, the alert's single button finishes the
                            // activity. The adapter is never set in that case, so getCount never
                            // runs on a null list.
                            if (mRanks == null || mRanks.size() == 0) {
                                new AlertDialog.Builder(DailyRankingActivity.this)
                                        .setTitle("提示")
                                        .setMessage("亲，今天还没人竞赛呢，现在去PK更容易上榜哦！")
                                        .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        })
                                        .create().show();
                            } else {
                                daily_ranking_lv.setAdapter(new RankingAdapter());
                            }
                            // A missing own ranking, or a rank of 0, hides the card. Otherwise the
                            // card is made visible again.
                            if (mMineRank == null || mMineRank.rank == 0) {
                                daily_ranking_mine_card.setVisibility(View.GONE);
                            } else {
                                daily_ranking_mine_card.setVisibility(View.VISIBLE);
                                // Ranks up to 998 are shown as the number itself. For example, 998
                                // gives "998", while 999 or more gives "999+".
                                athletic_tv_ranking.setText(mMineRank.rank < 999 ? "" + mMineRank.rank : "999+");

                                // Loads through the application context instead of the activity,
                                // so this request is tied to the application's lifecycle rather
                                // than this screen's.
                                Glide.with(UniApplication.getInstance())
                                        .load(mMineRank.player.avatar)
                                        .placeholder(R.mipmap.athletic_default)
                                        .error(R.mipmap.athletic_default)
                                        .transform(new CircleTransfrom(DailyRankingActivity.this))
                                        .into(athletic_img_portrait);
                                athletic_tv_daily_name.setText(mMineRank.player.nick);
                                athletic_ranking_win_num.setText(getString(R.string.athletic_win_num, mMineRank.winCount));

                                //显示弹窗
                                if (mMineRank.rank < 4) {
                                    String oldTime = CommonUtils.getFormatTime("yyyy年MM月dd日", SpUtils.getDialogShowTime());
                                    String newTime = CommonUtils.getFormatTime("yyyy年MM月dd日", System.currentTimeMillis());
                                    if (!oldTime.equals(newTime)) {
                                        mDialog.show();
                                        SpUtils.setDialogShowTime(System.currentTimeMillis());

                                        canShare = true;
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The ranking callback would otherwise still run after destruction and touch views and
        // dialogs of a finished activity.
        if (mRankingSubscription != null) {
            mRankingSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Backs the ranking ListView straight from the mRanks field, with no copy of its own. It is
     * created only after mRanks is known to hold at least one entry.
     */
    class RankingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRanks.size();
        }

        @Override
        public Object getItem(int position) {
            return mRanks.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id, since rankings carry no separate id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AthleticDailyRanking.Ranking ranking = mRanks.get(position);
            ViewHolder holder;
            // A new row inflates the item layout and caches its child views in a ViewHolder stored
            // as the row's tag. A recycled row takes the holder back from that tag, which avoids
            // repeating the findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(DailyRankingActivity.this, R.layout.item_daily_ranking, null);
                holder.item_img_cup = (ImageView) convertView.findViewById(R.id.item_img_cup);
                holder.item_tv_ranking = (TextView) convertView.findViewById(R.id.item_tv_ranking);
                holder.item_img_portrait = (ImageView) convertView.findViewById(R.id.item_img_portrait);
                holder.item_tv_daily_name = (TextView) convertView.findViewById(R.id.item_tv_daily_name);
                holder.item_athletic_win_num = (TextView) convertView.findViewById(R.id.item_athletic_win_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Every branch sets the visibility of both the cup image and the rank text, because
            // recycled rows keep their previous state. Without this, a row that once showed rank 2
            // could keep its cup when it is reused for rank 15.
            switch (ranking.rank) {
                case 1:
                    holder.item_img_cup.setVisibility(View.VISIBLE);
                    holder.item_tv_ranking.setVisibility(View.GONE);
                    holder.item_img_cup.setImageResource(R.mipmap.athletic_first);
                    break;
                case 2:
                    holder.item_img_cup.setVisibility(View.VISIBLE);
                    holder.item_tv_ranking.setVisibility(View.GONE);
                    holder.item_img_cup.setImageResource(R.mipmap.athletic_second);
                    break;
                case 3:
                    holder.item_img_cup.setVisibility(View.VISIBLE);
                    holder.item_tv_ranking.setVisibility(View.GONE);
                    holder.item_img_cup.setImageResource(R.mipmap.athletic_third);
                    break;
                default:
                    holder.item_img_cup.setVisibility(View.GONE);
                    holder.item_tv_ranking.setVisibility(View.VISIBLE);
                    // This uses the same cut-off as the user's card: 998 shows as "998", while 999
                    // and above show as "999+".
                    if (ranking.rank >= 999) {
                        holder.item_tv_ranking.setText("999+");
                    } else {
                        holder.item_tv_ranking.setText("" + ranking.rank);
                    }
                    break;
            }
            Glide.with(DailyRankingActivity.this)
                    .load(ranking.player.avatar)
                    .placeholder(R.mipmap.athletic_default)
                    .error(R.mipmap.athletic_default)
                    .transform(new CircleTransfrom(DailyRankingActivity.this))
                    .into(holder.item_img_portrait);
            holder.item_tv_daily_name.setText(ranking.player.nick);
            // The win count is inserted into the athletic_win_num format string, the same way as
            // for the user's own card.
            holder.item_athletic_win_num.setText(getString(R.string.athletic_win_num, ranking.winCount));
            return convertView;
        }
    }

    /**
     * Holds a row's child views after its first inflation, so that getView can refill a recycled
     * row without looking the views up again.
     */
    class ViewHolder {
        ImageView item_img_cup;
        TextView  item_tv_ranking;
        ImageView item_img_portrait;
        TextView  item_tv_daily_name;
        TextView  item_athletic_win_num;
    }
}
