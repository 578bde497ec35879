/*
 * Base fragment that builds its view from a layout id supplied by a subclass and connects it to a
 * host activity with a drawer. When the fragment is attached, it picks up two optional listeners
 * from the host. onCreateView inflates the layout and calls initFragmentView, then onViewCreated
 * calls afterViewCreate. initToolBarLeftAndRight sets up the toolbar icons and title and sends
 * clicks to the two overridable hooks. When the view is destroyed the drawer is unlocked, and the
 * listeners are cleared on detach.
 */
package com.sydaren.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydaren.R;
import com.sydaren.fragmentation.SupportFragment;

/**
 * 初始化基类
 */
public abstract class BaseFragment extends SupportFragment {
    /**
     * Set in onAttach only when the host context implements the interface, and null otherwise.
     * onDestroyView uses it to release the drawer lock.
     */
    protected onLockDrawLayoutListener mLockDrawLayoutListener;
    protected onFragmentOpenDrawerListener mFragmentOpenDrawerListener;

    /**
     * A zero resource id, colour or size means "leave as is". When titleMode is true, the title
     * goes into the TextView with id toolbar_title, so view must contain one. Otherwise the
     * Toolbar's own title is used, and titleSize is ignored.
     */
    protected void initToolBarLeftAndRight(final Toolbar toolbar, View view, @DrawableRes int resLeftId, @DrawableRes int resRightId, String title, boolean titleMode, @ColorInt int titleColor, int titleSize){
        if (resRightId != 0) {
            toolbar.inflateMenu(R.menu.toolbar_right);
            // The menu must be inflated first so the right item exists. The item is then looked up
            // in the fragment's view, so the toolbar has to be inside view.
            ActionMenuItemView toolbar_right = view.findViewById(R.id.toolbar_right);
            toolbar_right.setIcon(ContextCompat.getDrawable(_mActivity, resRightId));
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The listener returns true for every item, marking all clicks as handled, but
                    // only toolbar_right reaches onMenuRightClick.
                    switch (item.getItemId()) {
                        case R.id.toolbar_right:
                            onMenuRightClick();
                            break;
                    }
                    return true;
                }
            });
        }
        if(titleMode){ // 使用textview的标题
            final TextView midTitle = view.findViewById(R.id.toolbar_title);
            if(title != null){
                midTitle.setText(title);
            }
            if(titleColor != 0){
                midTitle.setTextColor(titleColor);
            }
            if(titleSize != 0){
                // The one-argument setTextSize treats the value as scaled pixels (sp), so 16 gives
                // 16sp.
                midTitle.setTextSize(titleSize);
            }
        }else{ // 使用toolbar的标题
            if(title != null){
                toolbar.setTitle(title);
            }
            if(titleColor != 0){
                toolbar.setTitleTextColor(titleColor);
            }
        }
        if(resLeftId != 0){
            toolbar.setNavigationIcon(resLeftId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host is asked to open the drawer before the subclass hook runs. If the
                    // host has no such listener, only the hook runs.
                    if(BaseFragment.this.mFragmentOpenDrawerListener != null){
                        BaseFragment.this.mFragmentOpenDrawerListener.onOpenDrawer();
                    }
                    BaseFragment.this.onMenuLeftClick();
                }
            });
        }
    }

    /**
     * Empty hooks for subclasses to override; they run only when the matching icon was set.
     */
    protected void onMenuLeftClick(){}
    protected void onMenuRightClick(){}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Each listener is optional, so a host can implement either, both or neither.
        if(context instanceof onLockDrawLayoutListener){
            this.mLockDrawLayoutListener = (onLockDrawLayoutListener)context;
        }
        if(context instanceof onFragmentOpenDrawerListener){
            this.mFragmentOpenDrawerListener = (onFragmentOpenDrawerListener)context;
        }
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Unlocks the drawer so a lock made through this listener does not outlast the view.
        if(this.mLockDrawLayoutListener != null){
            this.mLockDrawLayoutListener.onLockDrawLayout(false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing both references keeps the fragment from holding the detached host.
        this.mLockDrawLayoutListener = null;
        this.mFragmentOpenDrawerListener = null;
    }

    /**
     * Subclass contract. The layout id is read once per view creation, and initFragmentView gets
     * the inflated view before afterViewCreate runs.
     */
    protected abstract int getFragmentLayoutId();
    protected abstract void initFragmentView(View view);
    protected abstract void afterViewCreate(Bundle savedInstanceState);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        initFragmentView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after initFragmentView, so the views looked up there are ready. savedInstanceState
        // is null on a first creation.
        afterViewCreate(savedInstanceState);
    }
    public interface onLockDrawLayoutListener{
        void onLockDrawLayout(boolean lock);
    }
    public interface onFragmentOpenDrawerListener{
        void onOpenDrawer();
    }
}
