package com.sydaren.custom.layout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A LinearLayout whose children may size themselves in percent of it: the percent layout of
 * com.zhy.android.percent.support under the framework's own name.
 */
public class PercentLinearLayout extends com.zhy.android.percent.support.PercentLinearLayout {

    public PercentLinearLayout(Context context) {
        super(context);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
