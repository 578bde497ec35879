package com.sydaren.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.sydaren.fragmentation.anim.DefaultNoAnimator;
import com.sydaren.fragmentation.anim.FragmentAnimator;
import com.sydaren.utils.ActivityUtils;

/**
 * Base of the framework screens. onCreate sets the layout from setActivityContentID(), puts the
 * first fragment into setContainerId() when isHasFragment() (only on a fresh start), then runs
 * initIntentOrEvent, initData, initView and initMethod in that order. A screen that finishes
 * itself in initIntentOrEvent skips the rest. Every living instance is kept in ActivityUtils.
 */
public abstract class SupportActivity extends AppCompatActivity {

    protected Gson mGson = new Gson();

    private FragmentAnimator mFragmentAnimator;

    /** Layout resource of the screen. */
    protected abstract int setActivityContentID();

    /** True when the screen hosts fragments in the container of setContainerId(). */
    protected abstract boolean isHasFragment();

    /** Id of the fragment container view, 0 when the screen has none. */
    protected abstract int setContainerId();

    /** Loads the first fragment, normally with start(...). */
    protected abstract void startFragmentNewInstance();

    protected abstract void initIntentOrEvent();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void initMethod();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.getInstance().addActivity(this);
        mFragmentAnimator = onCreateFragmentAnimator();
        setContentView(setActivityContentID());
        // After a restart the fragment manager restores the fragments itself.
        if (isHasFragment() && savedInstanceState == null) {
            startFragmentNewInstance();
        }
        initIntentOrEvent();
        if (isFinishing()) {
            return;
        }
        initData();
        initView();
        initMethod();
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Animations used by start and replaceChildFragment; none by default.
     */
    protected FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultNoAnimator();
    }

    /**
     * Shows the fragment in the container. The first fragment becomes the root; a later one
     * replaces the shown fragment and goes on the back stack, so Back returns to the previous one.
     */
    public void start(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        int containerId = setContainerId();
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentById(containerId) == null) {
            ft.add(containerId, fragment, tag);
        } else {
            setAnimations(ft);
            ft.replace(containerId, fragment, tag);
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    /**
     * Replaces whatever the container shows with the fragment; with addToBackStack Back brings
     * the old one back.
     */
    public void replaceChildFragment(Fragment fragment, boolean addToBackStack) {
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        setAnimations(ft);
        ft.replace(setContainerId(), fragment, tag);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    private void setAnimations(FragmentTransaction ft) {
        FragmentAnimator a = mFragmentAnimator;
        if (a != null && (a.getEnter() != 0 || a.getExit() != 0 || a.getPopEnter() != 0 || a.getPopExit() != 0)) {
            ft.setCustomAnimations(a.getEnter(), a.getExit(), a.getPopEnter(), a.getPopExit());
        }
    }
}
