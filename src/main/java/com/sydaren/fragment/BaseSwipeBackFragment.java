/*
 * Base for swipe-back fragments. It offers the same toolbar setup as BaseFragment: an optional
 * right menu icon, a title in a TextView or in the Toolbar, and an optional navigation icon.
 * Clicks go to two empty hooks for subclasses to override. Unlike BaseFragment, it has no host
 * listeners, so the navigation icon does not ask the host to open a drawer.
 */
package com.sydaren.fragment;

import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sydaren.R;
import com.sydaren.swipeback.SwipeBackFragment;

public class BaseSwipeBackFragment extends SwipeBackFragment {

    /**
     * Zero ids, colour or size leave that part unchanged. When titleMode is true, view must
     * contain a TextView with id toolbar_title, and titleSize is only applied in that mode.
     */
    protected void initToolBarLeftAndRight(final Toolbar toolbar, View view, @DrawableRes int resLeftId, @DrawableRes int resRightId, String title, boolean titleMode, @ColorInt int titleColor, int titleSize){
        if (resRightId != 0) {
            toolbar.inflateMenu(R.menu.toolbar_right);
            ActionMenuItemView toolbar_right = view.findViewById(R.id.toolbar_right);
            toolbar_right.setIcon(ContextCompat.getDrawable(_mActivity, resRightId));
            // Every menu click is reported as handled, but only toolbar_right calls
            // onMenuRightClick.
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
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
                    // The only effect of the navigation click is this hook, so the default does
                    // nothing.
                    onMenuLeftClick();
                }
            });
        }
    }

    /**
     * Empty by default; they are called only for icons that were set.
     */
    protected void onMenuLeftClick(){}
    protected void onMenuRightClick(){}

}
