package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.app.Activity;
import android.os.Bundle;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveLession;
import cn.solnevik.bean.CourseMineLession;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * The two course search screens (live courses, my courses): the same list calls as the course
 * centre's pages, and the image options of their rows.
 */
public abstract class CourseSearchActivity extends Activity {
    protected DisplayImageOptions options;
    protected DisplayImageOptions options2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = BaseFragment.imageOptions();
        options2 = BaseFragment.imageOptions();
    }

    public abstract void setOnRefreshListener(IRefreshListener irl);

    public abstract void updateCourseLive(ArrayList<CourseLiveLession.DataBean.ResultBean> array);

    public abstract void updateCourseMine(ArrayList<CourseMineLession.DataBean.ResultBean> array);

    public abstract void notifyUI();

    public abstract void refreshComplete();

    public abstract void HandleFinishedTest(AuditionInfo ai);
}
