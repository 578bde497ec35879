// Stand-in for com.zhy percent-support-extends (not served by any registry): hands on to android.support.percent.PercentFrameLayout (percent 28.0.0), which reads the percent layout attributes.
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;

public class PercentFrameLayout extends android.support.percent.PercentFrameLayout {

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
