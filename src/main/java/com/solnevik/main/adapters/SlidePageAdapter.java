/*
 * Hands the pager the stored views themselves instead of creating pages. instantiateItem attaches
 * the view for a position and returns it as the page key, which isViewFromObject matches by
 * identity.
 */
package com.solnevik.main.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages a fixed list of ready-made views (the home screen's exercise grids), one view per page.
 */
public class SlidePageAdapter extends PagerAdapter {
	protected final Activity m_context;
	protected final ArrayList<View> m_pageViews;

	public SlidePageAdapter(Activity context, ArrayList<View> pageViews) {
		m_context = context;
		m_pageViews = pageViews != null ? pageViews : new ArrayList<View>();
	}

	@Override
	public int getCount() {
		return m_pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = m_pageViews.get(position);
		// A view still attached to another parent is detached first, since a view can have only
		// one parent. A view already in this container is not added twice.
		if (page.getParent() instanceof ViewGroup && page.getParent() != container) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		if (page.getParent() == null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
