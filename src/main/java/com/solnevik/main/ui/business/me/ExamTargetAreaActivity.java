/*
 * Shows the list of exam target areas, marks the one stored in SpUtils, and lets the user pick
 * another. A tap updates the local selection, redraws the list and asks ExamTargetAreaImpl to save
 * the area id. onSetData shows a success toast, writes the chosen name and id to SpUtils and
 * finishes. When the screen was opened with the REGISTER extra, it first starts MainActivity and
 * posts a CloseLoginWRegisterEvent on an RxBus.
 */
package com.solnevik.main.ui.business.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.base.BaseListViewActivity;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.Event;
import com.solnevik.main.ui.mvpmodel.area.ProvinceBean;
import com.solnevik.main.ui.mvppresenter.ExamTargetAreaImpl;
import com.solnevik.main.ui.utils.CommonUtils;
import com.solnevik.main.ui.utils.RxBus;
import com.solnevik.main.ui.utils.SpUtils;
import com.solnevik.main.ui.view.CommonAdapter;
import com.solnevik.main.ui.view.TopActionBar;

public class ExamTargetAreaActivity extends BaseListViewActivity {
    /**
     * Intent extra key naming the caller; the REGISTER value selects the post-registration flow in
     * onSetData.
     */
    public static final String ACTIVITYFROM = "activityfrom";
    public static final String REGISTER = "register";
    private ExamTargetAreaImpl mPresenter;
    private String mActivityFrom;
    /**
     * Set to 0 by onLoadData and to 1 by a row tap.
     */
    private int requestIndex = 0;
    /**
     * Current selection; it starts from SpUtils and changes on each tap, before any save response
     * arrives.
     */
    private int areaId;
    private String areaName;

    public static void newIntent(Context context) {
        newIntent(context, null);
    }

    /**
     * A null activityfrom adds no extra, so mActivityFrom reads null and REGISTER.equals skips the
     * register branch.
     */
    public static void newIntent(Context context, String activityfrom) {
        Intent intent = new Intent(context, ExamTargetAreaActivity.class);
        if (activityfrom != null) {
            intent.putExtra(ACTIVITYFROM, activityfrom);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onInitView() {
        // Read before super.onInitView so the stored selection is in place before base setup runs;
        // convert compares each row's id against areaId.
        areaId = SpUtils.getArea();
        areaName = SpUtils.getAreaname();
        super.onInitView();
        // 分割线高度为1像素
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.gray005)));
        listView.setDividerHeight(1);
        mActivityFrom = originIntent.getStringExtra(ACTIVITYFROM);
        // The whole list arrives in one request, with no paging and no pull-to-refresh, matching
        // the empty onRefresh and onLoadMore.
        isPageDivided = false;
        listView.setPullRefreshEnable(false);
        mPresenter = new ExamTargetAreaImpl(this, compositeSubscription);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void initToolBar() {
        topActionBar.setTitle("请选择需要参加的考试");
        topActionBar.showButtonImage(R.drawable.icon_arrow_left, 1);
        topActionBar.setButtonClickListener(new TopActionBar.OnTopBarButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
            }

            @Override
            public void onLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onRightButton2Click(View view) {

            }
        });
    }

    @Override
    public void initAdapter() {
        mAdapter = new CommonAdapter<ProvinceBean>(getApplicationContext(),
                dataList, R.layout.item_target_city) {
            @Override
            public void convert(ViewHolder holder, final ProvinceBean item, int position) {
                // Null or empty names show as an empty string.
                if (!TextUtils.isEmpty(item.getName())) {
                    holder.setText(R.id.text_city_name, item.getName());
                } else {
                    holder.setText(R.id.text_city_name, "");
                }
                // Only the row whose id equals areaId shows the check image; the others use
                // INVISIBLE, which keeps its space in the row.
                if (areaId == item.getId()) {
                    holder.setViewVisibility(R.id.image_select, View.VISIBLE);
                } else {
                    holder.setViewVisibility(R.id.image_select, View.INVISIBLE);
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check mark moves and the list redraws at once. SpUtils is written
                        // only in onSetData, so until then the new choice exists only in these
                        // fields.
                        areaId = item.getId();
                        areaName = item.getName();
                        mAdapter.notifyDataSetChanged();
                        requestIndex = 1;
                        mPresenter.setTargetArea(areaId);
                    }
                });
            }
        };
    }

    @Override
    public void onSetData(Object respData) {
        super.onSetData(respData);
        CommonUtils.showToast("保存成功");
        // Persists the name and id from the most recent tap.
        SpUtils.setAreaname(areaName);
        SpUtils.setArea(areaId);
        if (REGISTER.equals(mActivityFrom)) {
            //跳转到主页面
            MainActivity.newIntent(ExamTargetAreaActivity.this);
            //关闭登录注册页面
            RxBus mRxBus = new RxBus();
            mRxBus.send(new Event.CloseLoginWRegisterEvent());
        }
        // Finishes in both cases; in the register flow MainActivity has already been started.
        finish();
    }

    @Override
    protected void onLoadData() {
        requestIndex = 0;
        mPresenter.getTargetAreaList();
    }

    @Override
    public boolean isBottomButtons() {
        return false;
    }

    @Override
    public View getBottomLayout() {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
