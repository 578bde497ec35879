/*
 * Fixes the order of a fragment's hooks. onCreate keeps the arguments; onCreateView inflates and
 * binds the layout, runs onInitView, sets isViewCreated and then restores saved state;
 * onActivityCreated calls onLoadData. onSaveInstanceState forwards to onSaveState, and what is
 * written there reaches onRestoreState only after the views exist.
 */
package com.solnevik.main.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the fragments of BaseActivity screens: inflates onSetRootViewId, binds it, runs
 * onInitView and onLoadData; args are its arguments; onSaveState/onRestoreState keep its state.
 */
public abstract class BaseFragment extends Fragment {
    protected BaseActivity mActivity;
    protected View rootView;
    protected Bundle args;
    protected boolean isViewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host has to be a BaseActivity; attaching to any other context throws
        // ClassCastException.
        mActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        args = getArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(onSetRootViewId(), container, false);
        ButterKnife.bind(this, rootView);
        onInitView();
        isViewCreated = true;
        // Restoring after onInitView puts restored values into views that already exist.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated follows each new view, so a fragment whose view is rebuilt loads its
        // data again.
        onLoadData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        onSaveState(outState);
    }

    public abstract int onSetRootViewId();

    protected void onInitView() {
    }

    protected void onLoadData() {
    }

    protected void onSaveState(Bundle outState) {
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    /** true when the fragment took the back key */
    public boolean onBackPressed() {
        // Declining lets BaseActivity.onBackPressed try the next visible fragment, or else handle
        // the key normally.
        return false;
    }
}
