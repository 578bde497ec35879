package com.solnevik.main.ui.arena.fragment;

/** The arena fragments' base under the name they use without import: ui.base.BaseFragment. */
public abstract class BaseFragment extends com.solnevik.main.ui.base.BaseFragment {
}
