/*
 * The one- and two-argument constructors fall back to the platform's horizontal progress bar
 * style. Every constructor turns indeterminate mode off, so the bar shows a set progress value.
 */
package com.solnevik.main.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The arena home's horizontal win-rate bar: a plain horizontal ProgressBar (0..max).
 */
public class SaundProgressBar extends ProgressBar {

    public SaundProgressBar(Context context) {
        this(context, null);
    }

    public SaundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public SaundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(false);
    }
}
