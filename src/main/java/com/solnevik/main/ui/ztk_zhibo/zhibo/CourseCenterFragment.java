/*
 * Hosts a two-page course centre: a ViewPager whose page 0 is frgLive and page 1 is frgMine, with
 * two text labels above it acting as tabs and a sliding indicator image under them. onCreateView
 * inflates the themed layout and binds the views, then runs initView (adapter), initListener (page
 * and click listeners) and initData (indicator bitmap), in that order. Swipes reach PageListener
 * and taps reach onClick; both recolour the labels through resetTab and keep the pager and labels
 * in step. A network callback feeds purchased-course results through two Handlers, one handing the
 * list to the second page and one showing error toasts.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.solnevik.bean.CourseMineLession;
import cn.solnevik.net.ICallBack;

import com.general.basis.Utility;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.utils.SpUtils;

import java.util.ArrayList;

/**
 * @Description: 课程中心
 */
public class CourseCenterFragment extends Fragment implements View.OnClickListener{
    private static final String TAG = "CourseCenterFragment";
    private ViewPager vpCourseCenterTab;
    private int tabWidth;
    private ImageView img_tabLine;// 动画图片
    private int width;
    private FragmentPagerAdapter adapter;
    /**
     * Created once per fragment instance and returned by the adapter on every request, so these
     * same two objects are also the ones that receive notifyUI calls and course list updates
     * directly.
     */
    private BaseFragment frgLive = new CourseLiveFragment();
    private BaseFragment frgMine = new CourseMineFragment();

    private TextView tv_not_spending,tv_yet_spent;

    /**
     * Static, so one value is shared by every instance and outlives any single fragment;
     * onCreateView overwrites it from the arguments.
     */
    public static boolean isLiveFirst = true;

    /**
     * Stores the flag under the key "first" and also keeps the Bundle in the static bundle field,
     * which onCreateView checks before reading the argument.
     */
    public static CourseCenterFragment newInstance(boolean first) {
        Log.e("CourseCenterFragment","CourseCenterFragment");
        CourseCenterFragment courseCenterFragment = new CourseCenterFragment();
        bundle = new Bundle();
        bundle.putBoolean("first", first);
        courseCenterFragment.setArguments(bundle);
        return courseCenterFragment;
    }

    private static Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("onCreate","onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("onCreateView","onCreateView");
        // isLiveFirst is refreshed only when the static bundle is non-null, that is once
        // newInstance has run in this process; otherwise the previous static value remains.
        getArguments();
        if (bundle != null) {
            isLiveFirst = getArguments().getBoolean("first");
        }
        Log.e(TAG, "onCreateView: " + isLiveFirst );
        // 用主题颜色生成菜单
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(),
                R.style.StyledIndicators);
        // The cloned inflater applies the StyledIndicators theme to this layout only, leaving the
        // activity's theme untouched.
        View convertView = inflater.cloneInContext(contextThemeWrapper).inflate(
                R.layout.activity_course_center, container, false);
        vpCourseCenterTab = (ViewPager)convertView.findViewById(R.id.viewPager_CourseCenter);
        img_tabLine = (ImageView)convertView.findViewById(R.id.img_tabLine);

        tv_not_spending = (TextView)convertView.findViewById(R.id.tv_not_spending);
        tv_yet_spent= (TextView)convertView.findViewById(R.id.tv_yet_spent);

        // The first label starts highlighted to match the pager's initial page 0.
        tv_not_spending.setTextColor(getResources().getColor(R.color.textcolor_mine_green));

        tv_search = (TextView) convertView.findViewById(R.id.tv_search);

        // All three helpers use the view fields bound above, so they must run after the
        // findViewById calls; initListener also needs tv_search.
        initView();
        initListener();
        initData();

        return convertView;
    }

    private void initData() {

        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // A quarter of the screen width, e.g. 1080 px gives 270; the indicator bitmap is scaled to
        // this width by 15 px, and PageListener positions it in multiples of this value.
        tabWidth = dm.widthPixels / 4;
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.base_tabpager_indicator_selected);
        Bitmap drawBitmap = Bitmap.createScaledBitmap(bitmap, tabWidth, 15, true);
        img_tabLine.setImageBitmap(drawBitmap);

    }

    private void initView() {
        username = SpUtils.getUname();
        userid = SpUtils.getUid();

        // The child fragment manager nests the two pages inside this fragment rather than the
        // activity.
        adapter = new TabPageIndicatorAdapter(
                getChildFragmentManager());
        vpCourseCenterTab.setAdapter(adapter);
    }

    protected String userid;
    private String username;

    private ArrayList<CourseMineLession.DataBean.ResultBean> mCourseMineList = new ArrayList<>();

    private int mCurrentPage = 0;
    private DisplayMetrics dm = new DisplayMetrics();

    @SuppressLint("HandlerLeak")
    protected Handler m_handler = new Handler() {
        @SuppressLint("ShowToast")
        public void handleMessage(final android.os.Message msg) {
            if (!getActivity().isFinishing()) {
                switch (msg.what) {
                    case 15678723:
                        if (!Utility.isAvailable(msg.getData().getString("errorinfo"))) {
                            Toast.makeText(getActivity().getApplicationContext(), "出现未知错误", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity().getApplicationContext(), msg.getData().getString("errorinfo"), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };
    /**
     * On 0xd402, hands the stored list to frgMine, then calls refreshComplete even when the list
     * is null so the page's refresh state ends either way.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0xd402:// 已购课程
                    if (mCourseMineList != null) {
                        frgMine.updateCourseMine(mCourseMineList);
                    }
                    frgMine.refreshComplete();
                    break;

                default:
                    break;
            }
        }
    };
    private TextView tv_search;

    /**
     * PageSelected
     */
    public class PageListener implements ViewPager.OnPageChangeListener {

        public void onPageScrollStateChanged(int arg0) {
        }

        /**
         * Rebuilds the indicator matrix on every scroll frame. With tabWidth 270, page 0 starts at
         * 270 - 45 = 225 and page 1 at 540 + 45 = 585.
         */
        public void onPageScrolled(int position, float offset,
                                   int positionOffsetPixels) {
            Matrix matrix = new Matrix();
            switch (position) {
                case 0:
                    matrix.setTranslate(tabWidth - tabWidth / 6, 0);
                    break;
                case 1:
                    matrix.setTranslate(tabWidth * 2 + tabWidth / 6, 0);
                    break;
            }
            // Slope of (270 + 90) = 360 px per full page, so from page 0 at offset 1.0 the line
            // reaches 225 + 360 = 585, exactly the page 1 start, giving a seamless hand-off.
            float curValue = (tabWidth + tabWidth / 3) * offset;
            matrix.postTranslate(curValue, 0);
            img_tabLine.setImageMatrix(matrix);
        }

        /**
         * Keeps the label colours matching the page after a swipe; setCurrentItem here targets the
         * page already selected.
         */
        public void onPageSelected(int arg0) {
            // 切换tab
            switch (arg0) {
                case 0:
                    resetTab();
                    tv_not_spending.setTextColor(getResources().getColor(R.color.textcolor_mine_green));
                    vpCourseCenterTab.setCurrentItem(0);
                    break;
                case 1:
                    resetTab();
                    tv_yet_spent.setTextColor(getResources().getColor(R.color.textcolor_mine_green));
                    vpCourseCenterTab.setCurrentItem(1);
                    break;
            }
        }
    }

    private void initListener() {
        // The pager listener drives colours and indicator on swipes, while label clicks go through
        // onClick.
        vpCourseCenterTab.setOnPageChangeListener(new PageListener());

        tv_not_spending.setOnClickListener(this);
        tv_yet_spent.setOnClickListener(this);
        tv_search.setOnClickListener(this);
    }

    /**
     * Label taps reset both colours, ask the target page to refresh via notifyUI, highlight the
     * tapped label and switch the pager.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_not_spending:
                resetTab();
                frgLive.notifyUI();
                tv_not_spending.setTextColor(getResources().getColor(R.color.textcolor_mine_green));
                vpCourseCenterTab.setCurrentItem(0);
                break;
            case R.id.tv_yet_spent:
                resetTab();
                frgMine.notifyUI();
                tv_yet_spent.setTextColor(getResources().getColor(R.color.textcolor_mine_green));
                vpCourseCenterTab.setCurrentItem(1);
                break;
            case R.id.tv_search:
                // The search screen opened depends on which page is showing: live-course search on
                // page 0, purchased-course search on page 1.
                int currentItem = vpCourseCenterTab.getCurrentItem();
                if (currentItem == 0) {
                    Intent intent = new Intent(getActivity(), CourseLiveSearchActiivty.class);
                    startActivity(intent);
                }else if (currentItem == 1) {
                    Intent intent = new Intent(getActivity(), CourseMineSearchActiivty.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Puts both labels back to the unselected colour before a caller highlights one.
     */
    private void resetTab() {
        tv_not_spending.setTextColor(getResources().getColor(R.color.text_day_002));
        tv_yet_spent.setTextColor(getResources().getColor(R.color.text_day_002));
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Stays null for any position other than 0 or 1; getCount keeps the pager from asking
            // for those.
            BaseFragment result = null;

            switch (position) {
                case 0:
                    result = frgLive;
                    break;
                case 1:
                    result = frgMine;
                    break;
            }
            return result;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * The empty body skips FragmentPagerAdapter's own detach, so a page scrolled away keeps
         * its fragment attached.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * Receives purchased-course results; success is routed to mHandler and failures to m_handler,
     * so page updates and toasts happen on the handlers' thread rather than the caller's.
     */
    private ICallBack callbackCourseMine = new ICallBack() {
        public void setProgress(int rate) {
        }

        public void setData(Message data) {
            try {
                // A payload of another type, or null data, throws here and is swallowed by the
                // empty catch, so nothing is posted.
                CourseMineLession coursemine = (CourseMineLession) data.obj;
                mCourseMineList = coursemine.data.result;
                // A non-empty list triggers the page update; a null or empty result posts the
                // load-failed toast instead.
                if (mCourseMineList != null && mCourseMineList.size() > 0) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = 0xd402;
                    mHandler.sendMessage(msg);
                } else {
                    android.os.Message mssg = m_handler.obtainMessage(15678723);
                    Bundle bundle = new Bundle();
                    bundle.putString("errorinfo", "数据加载失败！");
                    mssg.setData(bundle);
                    m_handler.sendMessage(mssg);
                }
            } catch (Exception e) {
            }
        }

        // Forwards the error text unchanged; m_handler substitutes the generic message when
        // Utility.isAvailable rejects it.
        public void setError(String msg) {
            android.os.Message mssg = m_handler.obtainMessage(15678723);
            Bundle bundle = new Bundle();
            bundle.putString("errorinfo", msg);
            mssg.setData(bundle);
            m_handler.sendMessage(mssg);
        }

        // Stores the completion flag reported by the request in isMinePulling.
        public void setFinished(boolean isover) {
            isMinePulling = isover;
        }

        @Override
        public void setParams(Bundle bundle) {

        }
    };

    private boolean isMinePulling;

    @Override
    public void onResume() {
        Log.e("onResume","onResume");
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
