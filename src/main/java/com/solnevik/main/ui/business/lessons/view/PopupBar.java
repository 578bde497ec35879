/*
 * Builds a dropdown filter bar: a row of text tabs over a one-dp underline, above an area holding
 * a dimming mask and a stack of popup views, one per tab. setPopupMenu must run once with
 * equal-length lists before tabs respond, because it creates the tabs, the mask and the popup
 * stack. A divider follows every tab but the last, so tabs sit at even child indices and the tab
 * at child index i owns popup view i / 2. currentPosition holds the open tab's child index, or -1
 * when closed, and is shared by switchMenu, closeMenu, setTabText and isShowing.
 */
package com.solnevik.main.ui.business.lessons.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.main.ui.R;

import java.util.List;

public class PopupBar extends LinearLayout {
    private FrameLayout popupMenuViews;
    private FrameLayout containerView;
    private LinearLayout tabMenuView;
    private View maskView;
    /**
     * Child index in tabMenuView of the open tab, always even; -1 means no menu is open.
     */
    private int currentPosition = -1;
    /**
     * ARGB defaults, each replaced in the constructor when the matching styled attribute is set.
     */
    private int dividerColor = 0xFFcccccc;
    private int textSelectedColor = 0xFF890c85;
    private int textUnselectedColor = 0xFF111111;
    private int maskColor = 0x88888888;
    /**
     * Treated as pixels: the constructor reads it with getDimensionPixelSize and addTab applies it
     * with COMPLEX_UNIT_PX, so the default of 14 means 14 px.
     */
    private int menuTextSize = 14;

    private Drawable menuSelectedIcon;
    private Drawable menuUnselectedIcon;

    /**
     * Told true each time a tab opens or switches, and false when closeMenu actually closes the
     * menu.
     */
    private onMenuChangeListener mCloseListener;

    public PopupBar(Context context) {
        this(context, null);
    }

    public PopupBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopupBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        int underlineColor = 0xFFcccccc;
        int menuBackgroundColor = 0xffffffff;
        int tabHeight = 0;

        // Attributes are read by position 0 to 9: underline, divider, selected text, unselected
        // text, menu background, mask, text size, tab height, selected icon, unselected icon.
        // Unset icons stay null, and without attribute 7 the tab row gets height 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PopupBar);
        underlineColor = typedArray.getColor(0, underlineColor);
        dividerColor = typedArray.getColor(1, dividerColor);
        textSelectedColor = typedArray.getColor(2, textSelectedColor);
        textUnselectedColor = typedArray.getColor(3, textUnselectedColor);
        menuBackgroundColor = typedArray.getColor(4, menuBackgroundColor);
        maskColor = typedArray.getColor(5, maskColor);
        menuTextSize = typedArray.getDimensionPixelSize(6, menuTextSize);
        tabHeight = (int) typedArray.getDimension(7, tabHeight);
        menuSelectedIcon = typedArray.getDrawable(8);
        menuUnselectedIcon = typedArray.getDrawable(9);
        typedArray.recycle();

        tabMenuView = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, tabHeight);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(menuBackgroundColor);
        tabMenuView.setLayoutParams(params);
        // Fixed child order of this bar: tab row at 0, underline at 1, content container at 2.
        addView(tabMenuView, 0);

        View underLine = new View(getContext());
        underLine.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(1f)));
        underLine.setBackgroundColor(underlineColor);
        addView(underLine, 1);

        containerView = new FrameLayout(context);
        containerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(containerView, 2);
    }

    /**
     * need call this method to init the popmenu
     * @param tabTexts tabText
     * @param popupViews popupMenuItem
     */
    public void setPopupMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews) {
        // Each tab text pairs by index with one popup view; unequal sizes fail before anything is
        // added.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }

        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }

        // The mask fills the content area behind the popup, is visible only while a tab is open,
        // and closes the menu when tapped.
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Mask at index 0 and popup stack at index 1 of the container, so the popup draws above
        // the mask.
        containerView.addView(maskView, 0);
        maskView.setVisibility(View.GONE);

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(View.GONE);
        containerView.addView(popupMenuViews, 1);

        // Popup order follows tabTexts, which switchMenu relies on when it maps tab child index i
        // to popup child i / 2.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            popupMenuViews.addView(popupViews.get(i), i);
        }
    }

    /**
     * Adds one tab cell of width 0 and weight 1, so all tabs share the row equally, holding a
     * single-line, end-ellipsized label with the unselected icon on its right, then a half-dp
     * divider unless i is the last index. Example: three tabs yield tab, divider, tab, divider,
     * tab at child indices 0 to 4.
     */
    private void addTab(@NonNull List<String> tabTexts, int i) {
        final FrameLayout frame = new FrameLayout(getContext());
        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        lp.gravity = Gravity.CENTER;
        frame.setLayoutParams(lp);

        TextView tab = new TextView(getContext());
        TextView tc = tab;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        tc.setSingleLine();
        tc.setEllipsize(TextUtils.TruncateAt.END);
        tc.setGravity(Gravity.CENTER);
        tc.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuTextSize);
        tc.setLayoutParams(params);
        tc.setTextColor(textUnselectedColor);
        tc.setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);
        tc.setCompoundDrawablePadding(20);
        tc.setPadding(20, 0, 20, 0);

        tc.setText(tabTexts.get(i));
        frame.addView(tc);
        // The listener is on the frame because switchMenu identifies the tab by comparing against
        // tabMenuView's direct children.
        frame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                switchMenu(frame);
            }
        });
        tabMenuView.addView(frame);
        if (i < tabTexts.size() - 1) {
            View view = new View(getContext());
            LayoutParams viewParams = new LayoutParams(dpTpPx(0.5f), LayoutParams.MATCH_PARENT);
            viewParams.setMargins(0, 20, 0, 20);
            view.setLayoutParams(viewParams);
            view.setBackgroundColor(dividerColor);
            tabMenuView.addView(view);
        }
    }

    /**
     * change the text of Tab
     * @param text 文本
     */
    public void setTabText(String text) {

        // Only the open tab is relabelled; with no menu open the call does nothing.
        if (currentPosition != -1) {
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0)).setText(text);
        }
    }

    /**
     * set tab can be clicked or not
     *
     * @param clickable 是否可以点击
     */
    public void setTabClickable(boolean clickable) {
        // Steps by 2 to reach only tab frames and skip the dividers.
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            ((FrameLayout) tabMenuView.getChildAt(i)).setClickable(clickable);
        }
    }

    /**
     * Resets the open tab's color and icon, hides the popup stack and mask with the out
     * animations, clears currentPosition and reports false. When nothing is open it does nothing,
     * so no second false is sent. Individual popup children keep their visibility until switchMenu
     * hides them on the next open.
     */
    public void closeMenu() {
        if (currentPosition != -1) {
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0)).setTextColor(textUnselectedColor);
            ((TextView) ((FrameLayout) tabMenuView.getChildAt(currentPosition)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);

            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_mask_out));
            currentPosition = -1;
            if (mCloseListener != null) {
                mCloseListener.onChange(false);
            }
        }
    }

    public boolean isShowing() {
        return currentPosition != -1;
    }

    /**
     * Walks every tab. A click on the tab that is already open closes the menu. Otherwise the
     * clicked tab becomes open and shows popup child i / 2, while each other tab is reset and its
     * popup child hidden. The stack and mask animate in only on a change from closed to open;
     * switching tabs just swaps the visible child. Example: with index 0 open, clicking index 4
     * shows popup 2 and hides popups 0 and 1.
     */
    private void switchMenu(View target) {
        System.out.println(currentPosition);
        for (int i = 0; i < tabMenuView.getChildCount(); i += 2) {
            if (target == tabMenuView.getChildAt(i)) {
                if (currentPosition == i) {
                    closeMenu();
                } else {
                    if (currentPosition == -1) {
                        popupMenuViews.setVisibility(View.VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_menu_in));
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.popup_mask_in));
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    } else {
                        popupMenuViews.getChildAt(i / 2).setVisibility(View.VISIBLE);
                    }
                    currentPosition = i;
                    ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setTextColor(textSelectedColor);
                    ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, menuSelectedIcon, null);
                    if (mCloseListener != null) {
                        mCloseListener.onChange(true);
                    }
                }
            } else {
                ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setTextColor(textUnselectedColor);
                ((TextView) ((FrameLayout) tabMenuView.getChildAt(i)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(null, null, menuUnselectedIcon, null);
                popupMenuViews.getChildAt(i / 2).setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @param dpValue dp
     * @return px
     */
    public int dpTpPx(float dpValue) {
        // Adds 0.5 before the int cast to round to the nearest pixel: 1 dp at density 2.75 gives
        // 2.75 + 0.5 = 3.25, truncated to 3.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, dm) + 0.5);
    }

    /**
     * Passing null turns notifications off, since each onChange call is null-checked.
     */
    public void setChangeListener(onMenuChangeListener closeListener) {
        mCloseListener = closeListener;
    }

    public interface onMenuChangeListener {
        void onChange(boolean show);
    }

}
