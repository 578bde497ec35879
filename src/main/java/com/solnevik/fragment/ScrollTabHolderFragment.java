package com.solnevik.fragment;

import android.support.v4.app.Fragment;

import com.solnevik.customview.CustomTabHolder;

/**
 * A tab page of the course-detail pager that scrolls under a shared header: the activity keeps
 * the pages as CustomTabHolders and asks the shown one to adjustScroll when the tab changes.
 */
public abstract class ScrollTabHolderFragment extends Fragment implements CustomTabHolder {
}
