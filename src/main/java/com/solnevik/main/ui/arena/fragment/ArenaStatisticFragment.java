/*
 * Shows the outcome of one arena practice: its practice type, submit time, win or loss, and a list
 * of each participant's correct count and elapsed time. The arena bean arrives in the fragment
 * arguments under "arena_info". onInitView builds the list adapter over its results and creates
 * the presenter, and onLoadData asks the presenter for fresh details. onSetData then replaces the
 * bean and calls refreshViews to fill the screen. Share data is fetched on the first share tap and
 * cached, while the continue and analysis buttons pass a Bundle of parameters to the host
 * activity.
 */
package com.solnevik.main.ui.arena.fragment;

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
import com.solnevik.main.ui.UniApplication;
import com.solnevik.main.ui.arena.Beans.ArenaDetailBean;
import com.solnevik.main.ui.view.CommonAdapter;
import com.solnevik.main.ui.arena.custom.CommonErrorView;
import com.solnevik.main.ui.arena.custom.CustomHeadView;
import com.solnevik.main.ui.arena.presenter.ArenaStatisticPresenterImpl;
import com.solnevik.main.ui.arena.view.ArenaStatisticView;
import com.solnevik.main.ui.base.BaseResponseModel;
import com.solnevik.main.ui.custom.ListViewForScroll;
import com.solnevik.main.ui.me.bean.TestBean;
import com.solnevik.main.ui.me.util.TestUtil;
import com.solnevik.main.ui.utils.LogUtils;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import rx.subscriptions.CompositeSubscription;

public class ArenaStatisticFragment extends BaseFragment implements ArenaStatisticView {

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
     * Built in onInitView with the shared subscription, so requests it starts can be cancelled
     * when onDestroy unsubscribes.
     */
    private ArenaStatisticPresenterImpl mPresenter;
    private CompositeSubscription compositeSubscription;
    /**
     * Current arena data; onSetData replaces it with each response but carries over arenaId and
     * practiceId from the previous bean.
     */
    private ArenaDetailBean arenaDetailBean;
    private CommonAdapter<ArenaDetailBean.Result> mAdapter;
    /**
     * Cached share payload; it stays null until getShareInfoSucc stores the first fetched result.
     */
    private TestBean.Data shareBean;

    @Override
    public int onSetRootViewId() {
        return R.layout.fragment_arena_statistic_layout;
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // If the arguments are absent or lack "arena_info", the activity is finished and setup
        // stops before any adapter or presenter is created.
        if(args != null){
            arenaDetailBean = (ArenaDetailBean)args.getSerializable("arena_info");
        }
        if(arenaDetailBean == null){
            LogUtils.i("ArenaStatisticFragment get arguments is null, close activity");
            mActivity.finish();
            return;
        }
        // The adapter is given this list directly, so a null is replaced by an empty list before
        // the adapter reads it.
        if(arenaDetailBean.results == null){
            arenaDetailBean.results = new ArrayList<>();
        }
        mAdapter = new CommonAdapter<ArenaDetailBean.Result>(mActivity.getApplicationContext(), arenaDetailBean.results, R.layout.list_item_arena_statistic_layout) {
            @Override
            public void convert(ViewHolder holder, ArenaDetailBean.Result item, int position) {
                // Both spans start at index 3 because each prefix, two characters plus a space, is
                // three characters long. For example, rcount 12 gives "答对 12 道题", with characters
                // 3 and 4 colored.
                String correctNum = String.valueOf(item.rcount);
                String strCorrect = "答对 "+correctNum + " 道题";
                SpannableStringBuilder ssbCorrect = new SpannableStringBuilder(strCorrect);
                int length = correctNum.length();
                ssbCorrect.setSpan(new ForegroundColorSpan(UniApplication.getContext().getResources().getColor(R.color.arena_exam_statistic_item_orange_color)),3, 3+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSsbText(R.id.arena_statistic_list_item_correct_tv, ssbCorrect);
                // Elapsed seconds are split into minutes and seconds, and each part is padded to
                // two digits. For example, 125 gives "2" and "5", padded to "02" and "05" and
                // shown as 02'05".
                String min = String.valueOf(item.elapsedTime/60);
                String sec = String.valueOf(item.elapsedTime%60);
                if(min.length() == 1){
                    min = "0"+min;
                }
                if(sec.length() == 1){
                    sec = "0" + sec;
                }
                String strTime = String.format("%s'%s\"", min, sec);
                SpannableStringBuilder ssbTime = new SpannableStringBuilder("用时 "+strTime);
                // The colored span covers the whole time string after the three-character prefix.
                length = strTime.length();
                ssbTime.setSpan(new ForegroundColorSpan(UniApplication.getContext().getResources().getColor(R.color.arena_exam_statistic_item_orange_color)), 3, 3+length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.setSsbText(R.id.arena_statistic_list_item_used_time_tv, ssbTime);
                ProgressBar progressBar = (ProgressBar) holder.getView( R.id.arena_statistic_list_item_progress);
                // The bar is scaled to qcount, with rcount as its progress; for example, 7 of 10
                // fills it to 70 percent.
                progressBar.setMax(arenaDetailBean.qcount);
                progressBar.setProgress(item.rcount);
                CustomHeadView headView = (CustomHeadView) holder.getView( R.id.arena_statistic_list_item_user_head);
                headView.setEdgingColor(ArenaStatisticFragment.this.getResources().getColor(R.color.arena_exam_statistic_item_orange_color));
                if(item.userInfo != null){
                    // Both branches set the background, and the later branches set the drawable,
                    // name and avatar, so nothing carries over if a row view is reused. Only the
                    // signed-in user's row gets the highlight color.
                    if(UniApplication.userId == item.userInfo.uid){
                        holder.getConvertView().setBackgroundResource(R.color.arena_exam_statistic_item_bg_color);
                    }else{
                        holder.getConvertView().setBackgroundResource(R.color.white);
                    }
                    // Only the winner's bar uses the primary progress drawable; every other user
                    // gets the alternate one.
                    if(arenaDetailBean.winner == item.userInfo.uid){
                        progressBar.setProgressDrawable(ArenaStatisticFragment.this.getResources().getDrawable(R.drawable.arena_statistic_progress_style));
                    }else{
                        progressBar.setProgressDrawable(ArenaStatisticFragment.this.getResources().getDrawable(R.drawable.arena_statistic_progress_style_other));
                    }
                    holder.setText(R.id.arena_statistic_list_item_user_name, item.userInfo.nick);
                    headView.setHeadUrl(item.userInfo.avatar);
                }else{
                    holder.getConvertView().setBackgroundResource(R.color.white);
                    progressBar.setProgressDrawable(ArenaStatisticFragment.this.getResources().getDrawable(R.drawable.arena_statistic_progress_style_other));
                    holder.setText(R.id.arena_statistic_list_item_user_name, "");
                    headView.setHeadUrl("");
                }

            }
        };
        mListView.setAdapter(mAdapter);
        // All three result sections start hidden; refreshViews decides which of them to show once
        // data exists.
        layoutFinished.setVisibility(View.GONE);
        tvResultWaiting.setVisibility(View.GONE);
        layoutAnalysis.setVisibility(View.GONE);
        compositeSubscription = new CompositeSubscription();
        mPresenter = new ArenaStatisticPresenterImpl(compositeSubscription, this);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        // Stores the bean under the same "arena_info" key that onInitView reads from the arguments
        // and onRestoreState reads back.
        if(outState == null){
            outState = new Bundle();
        }
        outState.putSerializable("arena_info", arenaDetailBean);
        super.onSaveState(outState);
    }

    @Override
    protected void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
        // refreshViews runs right away on the restored bean, without waiting for a reload.
        if(savedInstanceState != null){
            arenaDetailBean = (ArenaDetailBean) savedInstanceState.getSerializable("arena_info");
            refreshViews();
        }
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        // Serves both the first load and the retry from the error view.
        mPresenter.getArenaDetailInfo(arenaDetailBean.arenaId);
    }

    @OnClick(R.id.arena_exam_statistic_title_back)
    public void onBack(){
        mActivity.finish();
    }

    @OnClick(R.id.arena_exam_statistic_continue_pk)
    public void onContinuePk(){
        int type ;
        // Type 1 is sent as -1 in "arena_type"; any other type sends the bean's moduleId instead.
        if(arenaDetailBean.type == 1){
            type = -1;
        }else{
            type = arenaDetailBean.moduleId;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("arena_type", type);
        mActivity.onFragmentClickEvent(R.id.arena_exam_statistic_continue_pk, bundle);
    }

    @OnClick(R.id.arena_exam_statistic_title_share)
    public void onShare(){
        // With a cached payload it shares at once. Otherwise the presenter fetches the payload,
        // and getShareInfoSucc both caches it and shares, so the first tap still ends in a share
        // on success.
        if(shareBean != null){
            TestUtil.share(mActivity, shareBean.desc, shareBean.title, shareBean.url);
        }else{
            mPresenter.getArenaStatisticShareInfo(arenaDetailBean.arenaId);
        }
    }

    @Override
    public void getShareInfoSucc(TestBean.Data bean) {
        shareBean = bean;
        TestUtil.share(mActivity, shareBean.desc, shareBean.title, shareBean.url);
    }

    @Override
    public void getShareInfoFail() {

    }

    /**
     * Uses the bean's own practiceId when it is positive. Otherwise it finds the current user
     * among the players and takes the practice at the same index. For example, players [other, me]
     * and practices [101, 102] give 102. If neither step finds an id, the Bundle is sent without
     * "practice_id".
     */
    private void openAnalysis(int clickId){
        Bundle bundle = new Bundle();
        if(arenaDetailBean != null && arenaDetailBean.practiceId > 0){
            bundle.putLong("practice_id", arenaDetailBean.practiceId);
        }else if(arenaDetailBean != null && arenaDetailBean.practices != null && arenaDetailBean.players != null){
            // the current user's practice sits at the same index as the user among the players
            int index = -1;
            for(int i=0; i<arenaDetailBean.players.size(); i++){
                if(UniApplication.userId == arenaDetailBean.players.get(i).uid){
                    index = i;
                    break;
                }
            }
            // This bounds check covers a user who was not found (index -1) and a practices list
            // shorter than the players list.
            if(index >= 0 && index < arenaDetailBean.practices.size()){
                bundle.putLong("practice_id", arenaDetailBean.practices.get(index));
            }
        }
        mActivity.onFragmentClickEvent(clickId, bundle);
    }

    @OnClick(R.id.arena_exam_statistic_analysis_wrong)
    public void onAnalysisWrong(){
        openAnalysis(R.id.arena_exam_statistic_analysis_wrong);
    }

    @OnClick(R.id.arena_exam_statistic_analysis_all)
    public void onAnalysisAll(){
        openAnalysis(R.id.arena_exam_statistic_analysis_all);
    }

    @OnClick(R.id.arena_exam_main_error_layout)
    public void onClickErrorLayout(){
        onLoadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops any presenter request still running from delivering results to a
        // destroyed fragment.
        if(compositeSubscription != null && !compositeSubscription.isUnsubscribed()){
            compositeSubscription.unsubscribe();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the Umeng share SDK, which needs it to complete share flows
        // started through TestUtil.share.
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
    public void onSetData(BaseResponseModel respData) {
        layoutErrorView.setVisibility(View.GONE);
        // The response is cast to ArenaDetailBean. arenaId and practiceId are copied from the old
        // bean so that later reloads and analysis keep using them.
        ArenaDetailBean tmp = (ArenaDetailBean)respData;
        tmp.arenaId = arenaDetailBean.arenaId;
        tmp.practiceId = arenaDetailBean.practiceId;
        arenaDetailBean = tmp;

        refreshViews();
    }

    private void refreshViews(){
        // A non-empty module name takes precedence. Otherwise type 1 and a fixed set of module ids
        // map to fixed labels, and any other id gets the generic label.
        if(!TextUtils.isEmpty(arenaDetailBean.module)){
            tvType.setText("练习类型：" + arenaDetailBean.module);
        }else if(arenaDetailBean.type == 1){
            tvType.setText("练习类型：智能推送");
        }else if(arenaDetailBean.moduleId == 392){
            tvType.setText("练习类型：常识判断");
        }else if(arenaDetailBean.moduleId == 435){
            tvType.setText("练习类型：言语理解");
        }else if(arenaDetailBean.moduleId == 482){
            tvType.setText("练习类型：数量关系");
        }else if(arenaDetailBean.moduleId == 754){
            tvType.setText("练习类型：资料分析");
        }else if(arenaDetailBean.moduleId == 642){
            tvType.setText("练习类型：判断推理");
        }else{
            tvType.setText("练习类型：指定知识点");
        }
        // The pattern gives year-month-day hour:minute in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvUsedTime.setText("交卷时间：" + sdf.format(arenaDetailBean.createTime));

        // Status 2 shows only the waiting text. Any other status is treated as finished and shows
        // the result, the user list and the analysis buttons.
        if(arenaDetailBean.status == 2){
            tvResultWaiting.setVisibility(View.VISIBLE);
            layoutFinished.setVisibility(View.GONE);
            layoutAnalysis.setVisibility(View.GONE);
        }else{
            // setBounds is required because setCompoundDrawables, unlike the IntrinsicBounds
            // variant, uses the drawable's current bounds as they are.
            if(arenaDetailBean.winner == UniApplication.userId){
                tvResult.setText("挑战成功");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_smile);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvResult.setCompoundDrawables(null, null, drawable, null);
                tvResult.setTextColor(getResources().getColor(R.color.arena_exam_statistic_success_text_color));
            }else{
                tvResult.setText("挑战失败");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_cry);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvResult.setCompoundDrawables(null, null, drawable, null);
                tvResult.setTextColor(getResources().getColor(R.color.arena_exam_statistic_fail_text_color));
            }
            // The adapter receives the new results list here; the list it got in onInitView
            // belonged to the previous bean.
            mAdapter.setDataAndNotify(arenaDetailBean.results);
            tvResultWaiting.setVisibility(View.GONE);
            layoutFinished.setVisibility(View.VISIBLE);
            layoutAnalysis.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadDataFailed() {
        // updateUI runs before the error view is shown; tapping the view retries through
        // onClickErrorLayout.
        layoutErrorView.updateUI();
        layoutErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * The caller's Bundle becomes the arguments and must hold the bean under "arena_info", or
     * onInitView closes the activity.
     */
    public static ArenaStatisticFragment newInstance(Bundle extra){
        ArenaStatisticFragment fragment = new ArenaStatisticFragment();
        fragment.setArguments(extra);
        return fragment;
    }
}
