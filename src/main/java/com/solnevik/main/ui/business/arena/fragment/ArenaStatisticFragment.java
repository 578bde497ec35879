/*
 * Shows the result of one arena challenge: the practice type, the submit time, a win or loss line,
 * and a per-player list of correct answers and time used. It also has buttons to share, start
 * another challenge and open the answer analysis. The arena record comes from the host activity;
 * onLoadData asks the presenter for fresh details by arena id, and the presenter answers through
 * onSetData or onLoadDataFailed. onSetData replaces the record, fills in the current user's
 * practice id, hands the record back to the activity and redraws through refreshViews.
 */
package com.solnevik.main.ui.business.arena.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.UniApplicationContext;
import com.solnevik.main.ui.base.BaseFragment;
import com.solnevik.main.ui.mvpmodel.arena.ArenaDetailBean;
import com.solnevik.main.ui.mvpmodel.me.ShareInfoBean;
import com.solnevik.main.ui.mvppresenter.arena.ArenaStatisticPresenterImpl;
import com.solnevik.main.ui.mvpview.arena.ArenaStatisticView;
import com.solnevik.main.ui.utils.LogUtils;
import com.solnevik.main.ui.utils.Method;
import com.solnevik.main.ui.utils.ShareUtil;
import com.solnevik.main.ui.utils.UserInfoUtil;
import com.solnevik.main.ui.view.CommonAdapter;
import com.solnevik.main.ui.view.CommonErrorView;
import com.solnevik.main.ui.view.CustomHeadView;
import com.solnevik.main.ui.view.ListViewForScroll;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

/**
 * Implements ArenaStatisticView so the presenter can call back for progress, loaded data, load
 * failure and share info.
 */
public class ArenaStatisticFragment extends BaseFragment implements ArenaStatisticView {

    /**
     * These view fields are set by the companion view binder and nulled on unbind, so they may
     * only be used between those two points.
     */
    @BindView(R.id.arena_exam_statistic_title_back)
    ImageView btnBack;
    @BindView(R.id.arena_exam_statistic_title_tv)
    TextView tvTitle;
    @BindView(R.id.arena_exam_statistic_title_share)
    ImageView btnShare;

    @BindView(R.id.arena_exam_statistic_type_tv)
    TextView tvType;
    @BindView(R.id.arena_exam_statistic_used_time_tv)
    TextView tvUsedTime;
    @BindView(R.id.arena_exam_statistic_result_finish_layout)
    LinearLayout layoutFinished;
    @BindView(R.id.arena_exam_statistic_result_tv)
    TextView tvResult;
    @BindView(R.id.arena_exam_statistic_user_lv)
    ListViewForScroll mListView;

    @BindView(R.id.arena_exam_statistic_result_waiting_tv)
    TextView tvResultWaiting;

    @BindView(R.id.arena_exam_statistic_continue_pk)
    TextView btnContinuePk;

    @BindView(R.id.arena_exam_statistic_analysis_layout)
    LinearLayout layoutAnalysis;
    @BindView(R.id.arena_exam_statistic_analysis_wrong)
    TextView btnAnalysisWrong;
    @BindView(R.id.arena_exam_statistic_analysis_all)
    TextView btnAnalysisAll;

    @BindView(R.id.arena_exam_main_error_layout)
    CommonErrorView layoutErrorView;

    /**
     * Created in onInitView with the same subscription container that onDestroy unsubscribes.
     */
    private ArenaStatisticPresenterImpl mPresenter;
    private CompositeSubscription compositeSubscription;

    /**
     * The current arena record. initViewState loads it from the activity, onSetData replaces it
     * with the server's copy, and the click handlers read it.
     */
    private ArenaDetailBean arenaDetailBean;
    private CommonAdapter<ArenaDetailBean.Result> mAdapter;
    /**
     * The list the adapter starts with; refreshViews replaces the adapter's data with the record's
     * results once the arena is finished.
     */
    private ArrayList<ArenaDetailBean.Result> dataList = new ArrayList<>();

    /**
     * Share info from the first successful fetch, reused by every later share tap.
     */
    private ShareInfoBean shareBean;


    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_statistic_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Each row is filled by convert below from one Result, with the record's question count
        // and winner used as context.
        mAdapter = new CommonAdapter<ArenaDetailBean.Result>(mActivity.getApplicationContext(), dataList,
                R.layout.list_item_arena_statistic_layout) {
            @Override
            public void convert(ViewHolder holder, ArenaDetailBean.Result item, int position) {
                String correctNum = String.valueOf(item.rcount);
                // The prefix "答对 " is three characters, so the span starts at index 3. With rcount
                // 12 the text is "答对 12 道题", and span 3 to 5 colours just "12".
                SpannableStringBuilder ssbCorrect = new SpannableStringBuilder("答对 " + correctNum + " 道题");
                int length = correctNum.length();
                ssbCorrect.setSpan(new ForegroundColorSpan(UniApplicationContext.getContext().getResources().getColor(R.color.arena_exam_statistic_item_orange_color)),
                        3, (length + 3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSsbText(R.id.arena_statistic_list_item_correct_tv, ssbCorrect);

                // Pads minutes and seconds to two digits. For elapsedTime 125, min is "2" and
                // becomes "02", and sec is "5" and becomes "05". strTime is then 02'05" (six
                // characters), and span 3 to 9 covers it after the three-character prefix "用时 ".
                String min = String.valueOf(item.elapsedTime / 60);
                String sec = String.valueOf(item.elapsedTime % 60);
                if (min.length() == 1) {
                    min = "0" + min;
                }
                if (sec.length() == 1) {
                    sec = "0" + sec;
                }
                String strTime = String.format("%s'%s\"", min, sec);
                SpannableStringBuilder ssbTime = new SpannableStringBuilder("用时 " + strTime);
                length = strTime.length();
                ssbTime.setSpan(new ForegroundColorSpan(UniApplicationContext.getContext().getResources().getColor(R.color.arena_exam_statistic_item_orange_color)),
                        3, (length + 3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSsbText(R.id.arena_statistic_list_item_used_time_tv, ssbTime);

                ProgressBar progressBar = (ProgressBar) holder.getView(R.id.arena_statistic_list_item_progress);
                // The bar shows correct answers out of the record's question count; for example,
                // qcount 10 and rcount 7 fill 70 percent.
                progressBar.setMax(arenaDetailBean.qcount);
                progressBar.setProgress(item.rcount);

                CustomHeadView headView = (CustomHeadView) holder.getView(R.id.arena_statistic_list_item_user_head);
                headView.setEdgingColor(getResources().getColor(R.color.arena_exam_statistic_item_orange_color));
                // A row without userInfo gets a plain background, the alternate bar style, an empty
                // name and an empty avatar.
                if (item.userInfo != null) {
                    // The current user's own row gets the highlight background and every other row
                    // white; the branch sets both, because list rows are reused.
                    if (UserInfoUtil.userId == item.userInfo.uid) {
                        holder.getConvertView().setBackgroundResource(R.color.arena_exam_statistic_item_bg_color);
                    } else {
                        holder.getConvertView().setBackgroundResource(R.color.white);
                    }

                    // Only the winner's row gets the main bar style, and every other player gets
                    // the alternate style.
                    if (arenaDetailBean.winner == item.userInfo.uid) {
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.arena_statistic_progress_style));
                    } else {
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.arena_statistic_progress_style_other));
                    }

                    holder.setText(R.id.arena_statistic_list_item_user_name, item.userInfo.nick);

                    headView.setHeadUrl(item.userInfo.avatar);
                } else {
                    holder.getConvertView().setBackgroundResource(R.color.white);
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.arena_statistic_progress_style_other));
                    holder.setText(R.id.arena_statistic_list_item_user_name, "");
                    headView.setHeadUrl("");
                }
            }
        };
        mListView.setAdapter(mAdapter);
        // Result, waiting and analysis sections start hidden; refreshViews decides which of them
        // to show.
        layoutFinished.setVisibility(View.GONE);
        tvResultWaiting.setVisibility(View.GONE);
        layoutAnalysis.setVisibility(View.GONE);

        compositeSubscription = new CompositeSubscription();
        // The presenter must exist before onLoadData or any click handler runs, since they all
        // call it.
        mPresenter = new ArenaStatisticPresenterImpl(compositeSubscription, this);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // A null bundle is swapped for a fresh one so putSerializable cannot fail; only the
        // superclass ever sees that new bundle.
        if (outState == null) {
            outState = new Bundle();
        }
        outState.putSerializable("arena_info", this.arenaDetailBean);
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        if (savedInstanceState != null) {
            // The saved record is read first, but initViewState then reassigns the field from the
            // activity's data, so the activity's value wins.
            this.arenaDetailBean = (ArenaDetailBean) savedInstanceState.getSerializable("arena_info");
        }

        initViewState();

        LogUtils.i("savedInstanceState get arenaDetailBean: " + this.arenaDetailBean);

        // Redraws from whatever record is now held, without a server request.
        refreshViews();
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();

        // Reloads the record from the activity on each load, including retries from the error
        // view.
        initViewState();

        // No request is made when the activity supplied no record; initViewState has already
        // finished the activity in that case.
        if (arenaDetailBean != null) {
            mPresenter.getArenaDetailInfo(arenaDetailBean.arenaId);
        }
    }

    private void initViewState() {
        // Reads the record that the host activity stores under "arena_detail_info"; without one
        // the screen has nothing to show, so the activity is closed.
        arenaDetailBean = (ArenaDetailBean) mActivity.getDataFromActivity("arena_detail_info");
        if (arenaDetailBean == null) {
            LogUtils.i("ArenaStatisticFragment get arguments is null, close activity");
            mActivity.finish();
        } else {
            if (arenaDetailBean.results == null) {
                // Gives the record an empty results list when it has none, so results is non-null
                // from here on.
                arenaDetailBean.results = new ArrayList<>();
            }
            LogUtils.i("currentUserId: " + UserInfoUtil.userId);
            LogUtils.i("arenaDetailBean: " + arenaDetailBean.toString());
        }
    }

    @OnClick(R.id.arena_exam_statistic_title_back)
    public void onBack() {
        mActivity.finish();
    }

    @OnClick(R.id.arena_exam_statistic_continue_pk)
    public void onContinuePk() {
        // Skips the event when the activity is gone or finishing.
        if (mActivity != null && !Method.isActivityFinished(mActivity)) {
            // Stays -1 when there is no record; otherwise it is -1 for type 1 or else the module
            // id, sent under "arena_type".
            int type = -1;
            if (arenaDetailBean != null) {
                // 若是智能推送，则直接传-1
                if (arenaDetailBean.type == 1) {
                    type = -1;
                } else {
                    type = arenaDetailBean.moduleId;
                }
            }

            Bundle bundle = new Bundle();
            bundle.putInt("arena_type", type);

            // The activity handles the click by id, with the bundle as its input.
            mActivity.onFragmentClickEvent(R.id.arena_exam_statistic_continue_pk, bundle);
        }
    }

    @OnClick(R.id.arena_exam_statistic_title_share)
    public void onShare() {
        // A cached share info is used at once; otherwise the presenter fetches it, and
        // getShareInfoSucc shares it on arrival.
        if (shareBean != null) {
            ShareUtil.share(mActivity, shareBean.desc, shareBean.title, shareBean.url);
        } else {
            mPresenter.getArenaStatisticShareInfo(arenaDetailBean.arenaId);
        }
    }

    @Override
    public void getShareInfoSucc(Object bean) {
        // Cached here, so the next tap on share skips the request.
        this.shareBean = (ShareInfoBean) bean;
        ShareUtil.share(mActivity, shareBean.desc, shareBean.title, shareBean.url);
    }

    @Override
    public void getShareInfoFail() {

    }

    private void openAnalysis(int clickId) {
        Bundle bundle = new Bundle();
        // A stored practice id is used as is. Otherwise the current user's position among players
        // picks the id at the same position in practices. For example, with players [A, B], user B
        // gets practices.get(1).
        if (arenaDetailBean != null && arenaDetailBean.practiceId > 0L) {
            bundle.putLong("practice_id", arenaDetailBean.practiceId);
        } else if (arenaDetailBean != null && arenaDetailBean.practices != null && arenaDetailBean.players != null) {
            int index = -1;
            for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                if (UserInfoUtil.userId == arenaDetailBean.players.get(i).uid) {
                    index = i;
                    break;
                }
            }
            // Bounds check, so a user not found among the players (index -1), or a practices list
            // shorter than players, adds no practice id.
            if (index >= 0 && index < arenaDetailBean.practices.size()) {
                bundle.putLong("practice_id", arenaDetailBean.practices.get(index));
            }
        }

        // When no practice id was added, getLong reports 0 here.
        LogUtils.i("openAnalysis practiceId: " + bundle.getLong("practice_id") + ", arenaDetailBean: " + arenaDetailBean.toString());
        mActivity.onFragmentClickEvent(clickId, bundle);
    }

    @OnClick(R.id.arena_exam_statistic_analysis_wrong)
    public void onAnalysisWrong() {
        openAnalysis(R.id.arena_exam_statistic_analysis_wrong);
    }

    @OnClick(R.id.arena_exam_statistic_analysis_all)
    public void onAnalysisAll() {
        openAnalysis(R.id.arena_exam_statistic_analysis_all);
    }

    @OnClick(R.id.arena_exam_main_error_layout)
    public void onClickErrorLayout() {
        onLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the presenter's subscriptions held in the shared container, so their results no
        // longer reach this fragment after destroy.
        if (compositeSubscription != null && !compositeSubscription.isUnsubscribed()) {
            compositeSubscription.unsubscribe();
        }
    }

    public static ArenaStatisticFragment newInstance(Bundle extra) {
        ArenaStatisticFragment fragment = new ArenaStatisticFragment();
        // The extras become the fragment's arguments as given.
        fragment.setArguments(extra);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the share SDK so it can finish share flows that returned
        // through this fragment.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgressBar() {
        mActivity.showProgress();
    }

    @Override
    public void dismissProgressBar() {
        mActivity.hideProgess();
    }

    @Override
    public void onSetData(Object respData) {
        // A successful load hides any error view left by an earlier failure.
        layoutErrorView.setVisibility(View.GONE);
        ArenaDetailBean tmp = (ArenaDetailBean) respData;

        // Keeps the arena id and practice id from the current record on the server copy. This
        // needs a current record, which holds because onLoadData only requests when one exists.
        tmp.arenaId = arenaDetailBean.arenaId;
        tmp.practiceId = arenaDetailBean.practiceId;
        this.arenaDetailBean = tmp;

        // Same player-to-practice lookup as openAnalysis, run only when no practice id is known.
        // The id stored here lets later analysis taps use it directly.
        if (arenaDetailBean != null && arenaDetailBean.practiceId <= 0L && arenaDetailBean.practices != null && arenaDetailBean.players != null) {
            int index = -1;
            for (int i = 0; i < arenaDetailBean.players.size(); i++) {
                if (UserInfoUtil.userId == arenaDetailBean.players.get(i).uid) {
                    index = i;
                    break;
                }
            }
            if (index >= 0 && index < arenaDetailBean.practices.size()) {
                arenaDetailBean.practiceId = arenaDetailBean.practices.get(index);
            }
        }

        LogUtils.i("onSetData-->arenaDetailBean: " + arenaDetailBean.toString());

        // Hands the updated record back to the activity under "arena_info".
        mActivity.updateDataFromFragment("arena_info", arenaDetailBean);

        refreshViews();
    }

    private void refreshViews() {
        if (arenaDetailBean != null) {
            // The server's module name takes priority; next, type 1 gets its own label; otherwise
            // the label comes from the module id.
            if (!TextUtils.isEmpty(arenaDetailBean.module)) {
                tvType.setText("练习类型：" + arenaDetailBean.module);
            } else {
                if (arenaDetailBean.type == 1) {
                    tvType.setText("练习类型：智能推送");
                } else {
                    // Five specific module ids map to fixed labels, and any other id gets the
                    // "指定知识点" label.
                    if (arenaDetailBean.moduleId == 392) {
                        tvType.setText("练习类型：常识判断");
                    } else if (arenaDetailBean.moduleId == 435) {
                        tvType.setText("练习类型：言语理解");
                    } else if (arenaDetailBean.moduleId == 482) {
                        tvType.setText("练习类型：数量关系");
                    } else if (arenaDetailBean.moduleId == 754) {
                        tvType.setText("练习类型：资料分析");
                    } else if (arenaDetailBean.moduleId == 642) {
                        tvType.setText("练习类型：判断推理");
                    } else {
                        tvType.setText("练习类型：指定知识点");
                    }
                }
            }

            // Formats createTime as year-month-day hour:minute in the device's default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            tvUsedTime.setText("交卷时间：" + sdf.format(arenaDetailBean.createTime));

            // status 2: the opponent has not finished yet
            if (arenaDetailBean.status == 2) {
                tvResultWaiting.setVisibility(View.VISIBLE);
                layoutFinished.setVisibility(View.GONE);
                layoutAnalysis.setVisibility(View.GONE);
            } else {
                // A win is decided only by whether the winner id equals the current user's id;
                // every other case, including no winner, shows the failure text.
                if (arenaDetailBean.winner == UserInfoUtil.userId) {
                    tvResult.setText("挑战成功");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_smile);
                    // setCompoundDrawables uses the drawable's bounds as given, so they are set to
                    // its minimum size first, or the icon would not show.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, null, drawable, null);
                    tvResult.setTextColor(getResources().getColor(R.color.arena_exam_statistic_success_text_color));
                } else {
                    tvResult.setText("挑战失败");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_cry);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvResult.setCompoundDrawables(null, null, drawable, null);
                    tvResult.setTextColor(getResources().getColor(R.color.arena_exam_statistic_fail_text_color));
                }
                // The player list is filled only for a finished arena, together with making the
                // result and analysis sections visible.
                mAdapter.setDataAndNotify(arenaDetailBean.results);
                tvResultWaiting.setVisibility(View.GONE);
                layoutFinished.setVisibility(View.VISIBLE);
                layoutAnalysis.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadDataFailed() {
        // Refreshes the error view before showing it; tapping it calls onLoadData again.
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }
}
