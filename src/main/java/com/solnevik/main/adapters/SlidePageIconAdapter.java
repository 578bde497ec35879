package com.solnevik.main.adapters;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/**
 * Pages ready-made views under titled tabs (result, record and report screens): a
 * SlidePageAdapter whose page titles, shown by the tab strip, come from titles by position.
 */
public class SlidePageIconAdapter extends SlidePageAdapter {
	private final String[] m_titles;

	public SlidePageIconAdapter(Activity context, ArrayList<View> pageViews, String[] titles) {
		super(context, pageViews);
		m_titles = titles != null ? titles : new String[0];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position < m_titles.length ? m_titles[position] : "";
	}
}
