/*
 * SimpleDialogBuilder puts the texts into an arguments Bundle and keeps the listeners in fields;
 * show() creates the fragment, hands both to it and adds it under TAG. When the dialog is built,
 * build() reads the texts back from the arguments and wraps each listener with clicker, which
 * first closes the dialog and then calls the listener. The texts live in the arguments but the
 * listeners are plain fields, so a recreated instance has texts but no listeners, and onCreate
 * closes it. getDialogListener looks for a listening target fragment first and then the activity;
 * build() and clicker do not use it.
 */
package com.torvenex.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The app's question dialog: title, message and up to three buttons, each closing the dialog and
 * then calling its ISimpleListener (none = just close). A dialog restored with a rebuilt screen
 * closes, as its listeners are gone. Made with
 * createBuilder(context, fragmentManager).setTitle(..).setMessage(..).set...ButtonText(..)
 * .setOn...ButtonListenter(..).show(). Texts are given as strings or string resource ids.
 */
public class SimpleDialogFragment extends BaseDialogFragment {
    /**
     * Every dialog opened through show() is added under this one tag.
     */
    public static final String TAG = "simple_dialog";
    /**
     * These keys are shared between the builder's setters, which write them, and build(), which
     * reads them.
     */
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";
    private static final String ARG_POSITIVE = "positive_button";
    private static final String ARG_NEGATIVE = "negative_button";
    private static final String ARG_NEUTRAL = "neutral_button";

    /**
     * Set only by SimpleDialogBuilder.show(); they are not in the arguments, so they are null
     * after the fragment is recreated.
     */
    private ISimpleListener mPositiveListener;
    private ISimpleListener mNegativeListener;
    private ISimpleListener mNeutralListener;

    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager fragmentManager) {
        return new SimpleDialogBuilder(context, fragmentManager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored with the screen, the dialog has lost its callers' listeners: it closes rather
        // than offer buttons that do nothing.
        if (savedInstanceState != null) {
            // dismissAllowingStateLoss does not throw if the state has already been saved at this
            // point.
            dismissAllowingStateLoss();
        }
    }

    /** The activity or target fragment that listens to this dialog, if it implements the listener. */
    protected ISimpleDialogListener getDialogListener() {
        // A target fragment that implements the interface takes precedence over the activity.
        Fragment target = getTargetFragment();
        if (target instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) target;
        }
        if (getActivity() instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) getActivity();
        }
        return null;
    }

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        // Without arguments every read below returns null, which leaves a bare box with no title,
        // message or buttons.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        builder.setTitle(args.getCharSequence(ARG_TITLE));
        builder.setMessage(args.getCharSequence(ARG_MESSAGE));
        // A button appears only if its text was set; clicker still wraps a null listener, so that
        // button just closes the dialog.
        builder.setPositiveButton(args.getCharSequence(ARG_POSITIVE), clicker(mPositiveListener));
        builder.setNegativeButton(args.getCharSequence(ARG_NEGATIVE), clicker(mNegativeListener));
        builder.setNeutralButton(args.getCharSequence(ARG_NEUTRAL), clicker(mNeutralListener));
        return builder;
    }

    private View.OnClickListener clicker(final ISimpleListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, and it is closed even when there
                // is no listener.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.onClickListener();
                }
            }
        };
    }

    /** Collects a SimpleDialogFragment's texts and listeners; show() opens it. */
    public static class SimpleDialogBuilder {
        private final Context mContext;
        private final FragmentManager mFragmentManager;
        /**
         * The texts go into what becomes the fragment's arguments, which the framework keeps when
         * the fragment is recreated.
         */
        private final Bundle mArgs = new Bundle();
        private ISimpleListener mPositive, mNegative, mNeutral;

        SimpleDialogBuilder(Context context, FragmentManager fragmentManager) {
            mContext = context;
            mFragmentManager = fragmentManager;
        }

        public SimpleDialogBuilder setTitle(int resId) {
            // getText keeps any styling in the resource string, which getString would drop.
            return setTitle(mContext.getText(resId));
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            mArgs.putCharSequence(ARG_TITLE, title);
            return this;
        }

        public SimpleDialogBuilder setMessage(int resId) {
            return setMessage(mContext.getText(resId));
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            mArgs.putCharSequence(ARG_MESSAGE, message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(int resId) {
            return setPositiveButtonText(mContext.getText(resId));
        }

        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            mArgs.putCharSequence(ARG_POSITIVE, text);
            return this;
        }

        public SimpleDialogBuilder setNegativeButtonText(int resId) {
            return setNegativeButtonText(mContext.getText(resId));
        }

        public SimpleDialogBuilder setNegativeButtonText(CharSequence text) {
            mArgs.putCharSequence(ARG_NEGATIVE, text);
            return this;
        }

        public SimpleDialogBuilder setNeutralButtonText(int resId) {
            return setNeutralButtonText(mContext.getText(resId));
        }

        public SimpleDialogBuilder setNeutralButtonText(CharSequence text) {
            mArgs.putCharSequence(ARG_NEUTRAL, text);
            return this;
        }

        /**
         * The method names are spelled this way; callers must use them exactly as written.
         */
        public SimpleDialogBuilder setOnPositiveButtonListenter(ISimpleListener listener) {
            mPositive = listener;
            return this;
        }

        public SimpleDialogBuilder setOnNegativeButtonListenter(ISimpleListener listener) {
            mNegative = listener;
            return this;
        }

        public SimpleDialogBuilder setOnNeutralButtonListenter(ISimpleListener listener) {
            mNeutral = listener;
            return this;
        }

        public DialogFragment show() {
            // Listeners are copied into the fragment's fields after it is created, so only this
            // instance holds them.
            SimpleDialogFragment fragment = new SimpleDialogFragment();
            fragment.setArguments(mArgs);
            fragment.mPositiveListener = mPositive;
            fragment.mNegativeListener = mNegative;
            fragment.mNeutralListener = mNeutral;
            // The fragment is added with no container view; DialogFragment shows its own dialog.
            // commitAllowingStateLoss keeps this from throwing when show() runs after the activity
            // has saved its state.
            mFragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            // Returns at once; the dialog appears when the transaction is carried out.
            return fragment;
        }
    }
}
