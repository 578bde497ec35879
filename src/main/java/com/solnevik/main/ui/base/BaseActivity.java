package com.solnevik.main.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.solnevik.main.ui.arena.custom.CustomProgressDialog;

import java.io.Serializable;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screens that host fragments (the arena exam): inflates the layout onSetRootViewId
 * names, binds it, runs onInitView then (when isInitSucc stayed true) onLoadData, and places
 * fragments in the container getFragmentContainerId gives for a clicked id. Fragments talk to the
 * screen through onFragmentClickEvent, getDataFromActivity and updateDataFromFragment.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Intent orginIntent;
    protected View rootView;
    protected boolean isInitSucc = true;
    protected CompositeSubscription compositeSubscription = new CompositeSubscription();
    private boolean supportProgress;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orginIntent = getIntent();
        rootView = LayoutInflater.from(this).inflate(onSetRootViewId(), null);
        setContentView(rootView);
        ButterKnife.bind(this);
        onInitView();
        if (!isInitSucc) {
            finish();
            return;
        }
        onLoadData();
    }

    protected abstract int onSetRootViewId();

    protected void onInitView() {
    }

    public void onLoadData() {
    }

    /** whether the screen hosts fragments (the back key goes to them first) */
    public boolean setSupportFragment() {
        return false;
    }

    protected int getFragmentContainerId(int clickId) {
        return 0;
    }

    public void onFragmentClickEvent(int clickId, Bundle args) {
    }

    public Serializable getDataFromActivity(String tag) {
        return null;
    }

    public void updateDataFromFragment(String tag, Serializable data) {
    }

    /** lets showProgress show the progress dialog */
    protected void setSupportProgress(boolean support) {
        supportProgress = support;
    }

    public void showProgress() {
        if (!supportProgress || isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(this);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgess() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** puts the fragment alone in the container of the clicked id */
    public void replaceFragment(Fragment fragment, int clickId, boolean addToBackStack) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(getFragmentContainerId(clickId), fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    public void addFragment(String fromTag, Fragment fragment, int clickId, boolean addToBackStack) {
        addFragment(fromTag, fragment, clickId, addToBackStack, true);
    }

    /** adds the fragment over the container of the clicked id, hiding the one tagged fromTag when asked */
    public void addFragment(String fromTag, Fragment fragment, int clickId, boolean addToBackStack, boolean hideFrom) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(fromTag);
        if (hideFrom && from != null) {
            ft.hide(from);
        }
        ft.add(getFragmentContainerId(clickId), fragment, fragment.getClass().getSimpleName());
        if (addToBackStack) {
            ft.addToBackStack(fragment.getClass().getSimpleName());
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (setSupportFragment()) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (int i = fragments.size() - 1; i >= 0; i--) {
                Fragment f = fragments.get(i);
                if (f instanceof BaseFragment && f.isVisible() && ((BaseFragment) f).onBackPressed()) {
                    return;
                }
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        hideProgess();
        compositeSubscription.unsubscribe();
        super.onDestroy();
    }
}
