/*
 * onCreateDialog has the subclass fill a fresh Builder, then makes the Builder's create() view the
 * content of a plain Dialog. The Builder only stores the parts it is given; create() lays them out
 * top to bottom: the title if it is not empty, then either the custom view or a scrolling message,
 * then a right-aligned button row. Every size is in dp and is turned into pixels with the screen
 * density read when the Builder is made. The window background is cleared so only the rounded box
 * drawn by create() is visible.
 */
package com.torvenex.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A dialog fragment whose content is put together by the subclass in build(Builder): title,
 * message or own view, and up to three buttons (negative, neutral, positive from left to right).
 * The dialog is a white rounded box without the platform title bar.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /** Fills the builder for this dialog and returns it. */
    protected abstract Builder build(Builder builder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The Dialog's theme comes from the activity, and build() gets a Builder made from that
        // same activity, so the content views share its context.
        Dialog dialog = new Dialog(getActivity());
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of the next line.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(build(new Builder(getActivity())).create());
        if (dialog.getWindow() != null) {
            // Without this the default window background would fill in around the
            // GradientDrawable's rounded corners.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    /** Collects the parts of the dialog and lays them out. */
    public static class Builder {
        private final Context mContext;
        /**
         * Read once here; every dp() call multiplies by this value.
         */
        private final float mDensity;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private View mView;
        /**
         * A null text means "no button" (see addButton), whatever listener goes with it.
         */
        private CharSequence mPositiveText, mNegativeText, mNeutralText;
        /**
         * Each listener may be null; the button still appears if its text is set, and tapping it
         * then does nothing.
         */
        private View.OnClickListener mPositive, mNegative, mNeutral;

        public Builder(Context context) {
            mContext = context;
            mDensity = context.getResources().getDisplayMetrics().density;
        }

        public Context getContext() {
            return mContext;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            mPositiveText = text;
            mPositive = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence text, View.OnClickListener listener) {
            mNegativeText = text;
            mNegative = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, View.OnClickListener listener) {
            mNeutralText = text;
            mNeutral = listener;
            return this;
        }

        private int dp(int v) {
            // Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0,
            // which is 5 px, and 280 dp gives 420 px.
            return (int) (v * mDensity + 0.5f);
        }

        /** The dialog's content view. */
        public View create() {
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            // The box is at least 280 dp wide even when the title, message and buttons are all
            // short.
            root.setMinimumWidth(dp(280));
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(dp(8));
            root.setBackgroundDrawable(bg);

            // TextUtils.isEmpty treats null and "" alike, so an unset title adds no row.
            if (!TextUtils.isEmpty(mTitle)) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setTextColor(Color.rgb(33, 33, 33));
                title.setPadding(dp(20), dp(18), dp(20), dp(6));
                root.addView(title);
            }
            // The custom view wins: when one is set, any message is ignored. Height 0 with weight
            // 1 gives the view whatever height is left after the title and buttons.
            if (mView != null) {
                root.addView(mView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 1f));
            } else if (!TextUtils.isEmpty(mMessage)) {
                // The message goes inside a ScrollView so long text can be scrolled instead of
                // being cut off.
                ScrollView scroll = new ScrollView(mContext);
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                message.setTextColor(Color.rgb(85, 85, 85));
                message.setPadding(dp(20), dp(8), dp(20), dp(12));
                scroll.addView(message);
                // Weight 1 lets the scroll area share the leftover height the same way the custom
                // view does.
                root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            }

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            buttons.setPadding(dp(8), dp(4), dp(8), dp(8));
            // The order of these three calls fixes the left-to-right order of the buttons, and END
            // gravity pushes them all to the right edge.
            addButton(buttons, mNegativeText, mNegative);
            addButton(buttons, mNeutralText, mNeutral);
            addButton(buttons, mPositiveText, mPositive);
            // When no button text is set, the row is left out, so no empty padded strip remains at
            // the bottom.
            if (buttons.getChildCount() > 0) {
                root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            return root;
        }

        private void addButton(LinearLayout row, CharSequence text, View.OnClickListener listener) {
            // An empty text skips the button even when a listener was given.
            if (TextUtils.isEmpty(text)) {
                return;
            }
            Button button = new Button(mContext);
            button.setText(text);
            button.setTextColor(Color.rgb(31, 169, 142));
            button.setBackgroundColor(Color.TRANSPARENT);
            // The listener may be null; the button is still added and only shows its text.
            button.setOnClickListener(listener);
            row.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
