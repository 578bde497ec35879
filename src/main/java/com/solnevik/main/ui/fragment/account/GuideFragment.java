/*
 * Shows the first-run guide as a swipeable pager of four images, with a circle indicator following
 * the page and a depth transition between pages. The start button is shown only while the last
 * image is selected, where it fades in over 300 ms, and it is hidden on any other page. Pressing
 * it records that the guide has run and then opens the main screen if a login is stored, or the
 * login screen if not. Last, it finishes the host activity.
 */
package com.solnevik.main.ui.fragment.account;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;

import com.sydaren.custom.transforms.DepthPageTransformer;
import com.sydaren.custom.widget.CircleIndicator;
import com.sydaren.dataSource.PrefStore;
import com.sydaren.fragment.BaseFragment;
import com.solnevik.main.ui.MainActivity;
import com.solnevik.main.ui.R;
import com.solnevik.main.ui.LoginActivity;
import com.solnevik.main.ui.utils.SpUtils;

/**
 * 引导页
 */
public class GuideFragment extends BaseFragment implements View.OnClickListener {

    //引导页图片
    private int[] guideIds = new int[]{
            R.mipmap.guide_01,
            R.mipmap.guide_02,
            R.mipmap.guide_03,
            R.mipmap.guide_04
    };

    public static GuideFragment newInstance() {
        return new GuideFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_guide;
    }

    @Override
    protected void initFragmentView(View view) {
        final ViewPager viewPager = view.findViewById(R.id.viewpager_guide);
        final Button button = view.findViewById(R.id.bt_guide_start);
        CircleIndicator mIndicator = view.findViewById(R.id.indicator_guide);
        button.setOnClickListener(this);
        // Each page is a fresh ImageView made on demand and removed from the container when the
        // pager discards it. The view itself serves as the page key, so isViewFromObject compares
        // by identity.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return guideIds.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // CENTER_CROP fills the whole page and crops any overflow, keeping the image's
                // aspect ratio.
                ImageView imageView = new ImageView(_mActivity);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(guideIds[position]);
                container.addView(imageView);
                return imageView;
            }
        });
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // With four images, only position 3 shows the button. Swiping back to position 0,
                // 1 or 2 hides it again.
                if (i == guideIds.length - 1) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
                    alphaAnimation.setDuration(300);
                    button.setVisibility(View.VISIBLE);
                    button.startAnimation(alphaAnimation);
                    button.setClickable(true);
                } else {
                    button.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIndicator.setViewPager(viewPager);
    }

    @Override
    protected void afterViewCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        // The first-run flag is saved before the branch, so it is set whichever screen comes next.
        PrefStore.getInstance().setGuideFirstRun();
        if (SpUtils.getLoginState()) {
            MainActivity.newIntent(getActivity());
        } else {
            startActivity(new android.content.Intent(getActivity(), LoginActivity.class));
        }
        // Finishing the host activity keeps the guide out of back navigation.
        _mActivity.finish();

    }
}
