/*
 * Abstract base for the course centre's fragments. onCreate builds two image option sets from one
 * shared recipe. Subclasses implement the refresh-listener, course-list update, notify,
 * refresh-complete and finished-test callbacks. The static imageOptions is package-visible, so
 * CourseSearchActivity builds its row options with the same recipe.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import cn.solnevik.bean.AuditionInfo;
import cn.solnevik.bean.CourseLiveLession;
import cn.solnevik.bean.CourseMineLession;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.solnevik.main.ui.R;

import java.util.ArrayList;

/**
 * The two pages of the course centre (live courses, my courses): the list calls the centre makes
 * on them, and the image options of their rows.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Both sets are assigned in onCreate, so they are null until the fragment is created; options2
     * is a separate instance with equal settings.
     */
    protected DisplayImageOptions options;
    protected DisplayImageOptions options2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = imageOptions();
        options2 = imageOptions();
    }

    /**
     * Each call builds a new options object. Loading, empty-URI and failure all show
     * R.drawable.loading, and images are cached in memory and on disk with EXIF rotation applied.
     * RGB_565 uses two bytes per pixel instead of ARGB_8888's four, and the rounded displayer with
     * radius 0 draws square corners.
     */
    static DisplayImageOptions imageOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading)
                .showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).displayer(new RoundedBitmapDisplayer(0)).build();
    }

    public abstract void setOnRefreshListener(IRefreshListener irl);

    public abstract void updateCourseLive(ArrayList<CourseLiveLession.DataBean.ResultBean> array);

    public abstract void updateCourseMine(ArrayList<CourseMineLession.DataBean.ResultBean> array);

    public abstract void notifyUI();

    public abstract void refreshComplete();

    public abstract void HandleFinishedTest(AuditionInfo ai);
}
