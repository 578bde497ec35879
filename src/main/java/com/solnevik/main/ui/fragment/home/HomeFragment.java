/*
 * Builds the home tab in code inside a ScrollView, then creates a HomePresenterImpl in
 * afterViewCreate and requests the advertisements, the knowledge tree and the report. The
 * presenter answers through the IHomeFragment callbacks, which fill the layouts held in fields;
 * each callback returns early while its layout is still null. The first module of each loaded tree
 * becomes the target of the daily practice. Every practice start packs action, type, point and
 * size into a JSON string for ExerciseActivity.
 */
package com.solnevik.main.ui.fragment.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solnevik.main.ui.activity.AthleticHomeActivity;
import com.solnevik.main.ui.arena.custom.CustomProgressDialog;
import com.solnevik.main.ui.exercise.activity.EvaluateReportActivity;
import com.solnevik.main.ui.exercise.activity.ExerciseActivity;
import com.solnevik.main.ui.iView.IHomeFragment;
import com.solnevik.main.ui.model.BcListBean;
import com.solnevik.main.ui.model.HomeAdvertise;
import com.solnevik.main.ui.model.HomeReport;
import com.solnevik.main.ui.model.HomeTreeBean;
import com.solnevik.main.ui.presenter.impl.HomePresenterImpl;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.zhenti.ExamAreaActivity;
import com.sydaren.fragment.BaseFragment;
import com.sydaren.model.BaseListBean;

import java.util.List;

/**
 * MainActivity's first tab. Shows the carousel entries, the user's report (tap: the ability
 * report), the entries to the arena, the real papers and the daily practice, and the knowledge
 * tree; a tap on a point starts a special practice of ten questions on it. The data comes from
 * HomePresenterImpl (network, or the SpUtils cache unless isFirst). The views are built in code.
 */
public class HomeFragment extends BaseFragment implements IHomeFragment {

    /**
     * This is the Bundle key for the flag that afterViewCreate reads back.
     */
    private static final String ARG_FIRST = "isFirst";
    /**
     * The number of questions requested per practice; it is sent as text in the size argument.
     */
    private static final int PRACTICE_SIZE = 10;

    private HomePresenterImpl mPresenter;
    private CustomProgressDialog mProgressDialog;
    private LinearLayout mBannerLayout;
    private TextView mReportView;
    private LinearLayout mTreeLayout;
    /** First module of the tree; the daily practice runs on it. */
    private int mDailyPointId;

    /**
     * @param isFirst true reloads tree and report from the network instead of the cache
     */
    public static HomeFragment newInstance(boolean isFirst) {
        // The flag travels in the arguments Bundle, so it is still there when the system recreates
        // the fragment.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_FIRST, isFirst);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        // There is no layout resource, because onCreateView builds the view tree itself.
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getActivity());
        scroll.setBackgroundColor(Color.WHITE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);
        scroll.addView(root);
        // initFragmentView receives the inner LinearLayout, not the ScrollView, and casts it back.
        initFragmentView(root);
        return scroll;
    }

    @Override
    protected void initFragmentView(View view) {
        LinearLayout root = (LinearLayout) view;
        mBannerLayout = new LinearLayout(getActivity());
        mBannerLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(mBannerLayout);

        mReportView = new TextView(getActivity());
        mReportView.setPadding(0, dp(12), 0, dp(12));
        mReportView.setText("我的报告");
        mReportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluateReportActivity.newIntent(getActivity());
            }
        });
        root.addView(mReportView);

        LinearLayout entries = new LinearLayout(getActivity());
        entries.setOrientation(LinearLayout.HORIZONTAL);
        // Width 0 with weight 1 on each of the three entries splits the row into equal thirds.
        entries.addView(entryButton("竞技场", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AthleticHomeActivity.newIntent(getActivity());
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        entries.addView(entryButton("真题演练", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamAreaActivity.newInstance(getActivity());
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        entries.addView(entryButton("每日特训", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDaily();
            }
        }), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(entries);

        TextView treeTitle = new TextView(getActivity());
        treeTitle.setText("知识点");
        treeTitle.setTypeface(Typeface.DEFAULT_BOLD);
        treeTitle.setPadding(0, dp(16), 0, dp(8));
        root.addView(treeTitle);

        mTreeLayout = new LinearLayout(getActivity());
        mTreeLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(mTreeLayout);
    }

    @Override
    protected void afterViewCreate(Bundle savedInstanceState) {
        // Missing arguments or a missing flag count as false.
        boolean isFirst = getArguments() != null && getArguments().getBoolean(ARG_FIRST);
        mPresenter = new HomePresenterImpl(this, isFirst);
        mPresenter.getHomeAdvertise();
        mPresenter.getHomeTreeData();
        mPresenter.getHomeReport();
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            // The presenter goes with the view, and the next afterViewCreate builds a new one.
            mPresenter.unsubcrible();
            mPresenter = null;
        }
        // Dismisses any dialog still open, so it does not stay on screen after the view is gone.
        hideProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void showProgressDialog() {
        // A callback that arrives after the fragment has left its activity has no context for a
        // dialog, so it is skipped.
        if (getActivity() == null) {
            return;
        }
        // One dialog is created lazily and reused, and isShowing keeps it from being shown twice.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(getActivity());
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showError(String msg) {
        // A null or empty message falls back to a fixed text.
        CommonUtils.showToast(TextUtils.isEmpty(msg) ? "获取数据失败" : msg);
    }

    @Override
    public void showBcList(BcListBean bcListBean) {
        if (mBannerLayout == null) {
            return;
        }
        // The layout is cleared first, so a second response replaces the entries instead of adding
        // to them.
        mBannerLayout.removeAllViews();
        if (bcListBean == null || bcListBean.data == null) {
            return;
        }
        for (BcListBean.Data item : bcListBean.data) {
            // Entries without params are skipped. An entry without a url is still shown but does
            // nothing when tapped.
            if (item == null || item.params == null) {
                continue;
            }
            // The url is copied into a final local so the click listener can capture it.
            final String url = item.params.url;
            TextView banner = new TextView(getActivity());
            banner.setText(item.params.title);
            banner.setPadding(dp(8), dp(8), dp(8), dp(8));
            banner.setBackgroundColor(Color.parseColor("#EEF3FA"));
            if (!TextUtils.isEmpty(url)) {
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // startActivity throws when no installed app handles the intent, so the
                        // intent is resolved first.
                        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                            startActivity(intent);
                        }
                    }
                });
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = dp(4);
            mBannerLayout.addView(banner, lp);
        }
    }

    @Override
    public void updateAdvertise(BaseListBean<HomeAdvertise> advertiseList) {
        if (mBannerLayout == null || advertiseList == null || advertiseList.data == null) {
            return;
        }
        for (HomeAdvertise advertise : advertiseList.data) {
            TextView view = new TextView(getActivity());
            view.setText(advertise.title);
            view.setPadding(dp(8), dp(8), dp(8), dp(8));
            mBannerLayout.addView(view);
        }
    }

    @Override
    public void updateHomeReport(HomeReport report) {
        if (mReportView == null || report == null) {
            return;
        }
        // Each section appears only when that part of the report is present, and accuracy is
        // rounded, so 72.5 shows as 73%.
        StringBuilder text = new StringBuilder("我的报告");
        if (report.powerSummary != null) {
            text.append("\n预测分：").append(report.powerSummary.score);
        }
        if (report.questionSummary != null) {
            text.append("\n累计做题：").append(report.questionSummary.acount)
                    .append("  正确率：").append(Math.round(report.questionSummary.accuracy)).append("%");
        }
        if (report.pointSummary != null) {
            text.append("\n已练知识点：").append(report.pointSummary.doCount)
                    .append("/").append(report.pointSummary.allCount);
        }
        mReportView.setText(text);
    }

    @Override
    public void updateTreePoint(BaseListBean<HomeTreeBean> treeList) {
        if (mTreeLayout == null) {
            return;
        }
        // The layout is cleared before the null check, so a null response empties the tree.
        mTreeLayout.removeAllViews();
        if (treeList == null || treeList.data == null) {
            return;
        }
        // An empty tree keeps the previous daily target; a non-empty one replaces it with its
        // first module.
        if (!treeList.data.isEmpty()) {
            mDailyPointId = treeList.data.get(0).id;
        }
        addPoints(treeList.data, 0);
    }

    /**
     * Rows are added depth-first, each point before its children, so the single column reads as an
     * outline.
     */
    private void addPoints(List<HomeTreeBean> points, int depth) {
        for (final HomeTreeBean point : points) {
            TextView row = new TextView(getActivity());
            // At density 2, depth 1 gives 16 + 32 = 48px of left padding.
            row.setPadding(dp(8) + dp(16) * depth, dp(10), dp(8), dp(10));
            row.setText(point.name + "    " + point.rnum + "/" + point.qnum
                    + "    正确率 " + Math.round(point.accuracy) + "%");
            // Only top-level modules are bold.
            if (depth == 0) {
                row.setTypeface(Typeface.DEFAULT_BOLD);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row, at any depth, starts a special practice on its own point.
                    startPractice(2, point.id);
                }
            });
            mTreeLayout.addView(row);
            if (point.children != null) {
                addPoints(point.children, depth + 1);
            }
        }
    }

    private void startDaily() {
        // 0 is the initial value of the field, so it stands for no tree loaded yet.
        if (mDailyPointId == 0) {
            CommonUtils.showToast("暂无知识点");
            return;
        }
        startPractice(7, mDailyPointId);
    }

    /** type 2 special practice, 7 daily practice; see ExercisePresenterImpl. */
    private void startPractice(int type, int pointId) {
        JsonObject arguments = new JsonObject();
        // action 0 is the answering mode, in which AnswerCardFragment shows the hand-in button.
        arguments.addProperty("action", 0);
        arguments.addProperty("type", type);
        // pointId and size are sent as strings, while action and type are numbers. For point 15
        // and type 2 the text is {"action":0,"type":2,"pointId":"15","size":"10"}.
        arguments.addProperty("pointId", String.valueOf(pointId));
        arguments.addProperty("size", String.valueOf(PRACTICE_SIZE));
        ExerciseActivity.newInstance(getActivity(), arguments.toString());
    }

    /**
     * The button has centred text, and its callers give it width 0 and weight 1.
     */
    private Button entryButton(String text, View.OnClickListener listener) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    private int dp(int value) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 1.75 is 17.5,
        // which gives 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
