/*
 * Gives activities a helper that sets up a Toolbar with an optional right menu icon, a title and
 * an optional navigation icon. The title goes either into a centered TextView or onto the
 * toolbar's own title. Taps on the two icons go to clickMenuRight and clickMenuLeft, which are
 * empty here so subclasses can override them.
 */
package com.sydaren.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.sydaren.R;
import com.sydaren.fragmentation.SupportActivity;

public abstract class BaseActivity extends SupportActivity {

    public void clickMenuRight(){}

    public void clickMenuLeft(){}

    /**
     * A zero resource id, color or size leaves that part unset, and a null title keeps the
     * existing text.
     */
    protected void initToolBarLeftAndRight(Toolbar toolbar, View view,
                                           int resLeftId, int resRightId, String title, boolean titleMode, int titleColor, int titleSize)
    {
        //右边按钮存在，则设置资源和监听
        if (resRightId != 0) {
            toolbar.inflateMenu(R.menu.toolbar_right);
            // The lookup relies on view containing the toolbar_right item after the inflate above.
            ActionMenuItemView menuItemView = (ActionMenuItemView) view.findViewById(R.id.toolbar_right);
            menuItemView.setIcon(ContextCompat.getDrawable(this, resRightId));
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    int i = item.getItemId();
                    if (i == R.id.toolbar_right) {
                        clickMenuRight();
                    }
                    // Returns true for every item, so any menu click counts as handled.
                    return true;
                }
            });
        }

        //若传过来的标志为true,则为居中设置
        if (titleMode) {
            // Centered mode needs view to hold a TextView with id toolbar_title.
            TextView midTitle = (TextView) view.findViewById(R.id.toolbar_title);
            if (title != null) {
                midTitle.setText(title);
            }
            if (titleColor != 0) {
                midTitle.setTextColor(titleColor);
            }
            if (titleSize != 0) {
                // The one-argument setTextSize takes scaled sp units.
                midTitle.setTextSize(titleSize);
            }
        } else {
            // Title size is ignored in this mode.
            if (title != null) {
                toolbar.setTitle(title);
            }
            if (titleColor != 0) {
                toolbar.setTitleTextColor(titleColor);
            }
        }

        if (resLeftId != 0) {
            toolbar.setNavigationIcon(resLeftId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickMenuLeft();
                }
            });
        }
    }
}
