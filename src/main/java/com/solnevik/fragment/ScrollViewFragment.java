package com.solnevik.fragment;

import android.content.Context;
import android.widget.ScrollView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solnevik.customview.CustomScrollView;
import com.solnevik.customview.CustomTabHolder;

/**
 * A ScrollTabHolderFragment whose content is a CustomScrollView (mScrollView, set by the
 * subclass): its scrolling is reported, with the page's position (mPosition), to the activity
 * when that is a CustomTabHolder, and adjustScroll lines the page up with the header. Gives
 * subclasses the context and the image loader with its options.
 */
public class ScrollViewFragment extends ScrollTabHolderFragment {
    protected Context context;
    protected int mPosition;
    protected CustomScrollView mScrollView;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /** Starts passing mScrollView's scrolling to the activity. */
    protected void setScrollViewOnScrollListener() {
        if (mScrollView == null) {
            return;
        }
        mScrollView.setOnScrollChangedListener(new CustomScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(ScrollView view, int x, int y, int oldx, int oldy) {
                if (getActivity() instanceof CustomTabHolder) {
                    ((CustomTabHolder) getActivity()).onScrollViewScroll(view, x, y, oldx, oldy, mPosition);
                }
            }
        });
    }

    /**
     * scrollHeight is the header's visible height, headerTranslationY its full height: the page
     * scrolls so its top sits under the visible header part.
     */
    @Override
    public void adjustScroll(int scrollHeight, int headerTranslationY) {
        if (mScrollView == null) {
            return;
        }
        if (scrollHeight == 0 && mScrollView.getScrollY() >= headerTranslationY) {
            return;
        }
        mScrollView.scrollTo(0, headerTranslationY - scrollHeight);
    }

    @Override
    public void onScrollViewScroll(ScrollView scrollView, int x, int scrollY, int oldx, int oldy, int scrollHeight) {
    }
}
