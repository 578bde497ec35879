/*
 * Builds a page view once with createView, then fills it with the data at a position through
 * upDataUI.
 */
package com.sydaren.custom.holder;

import android.content.Context;
import android.view.View;

public interface LooperHolder<T> {
    public View createView(Context context);
    public void upDataUI(Context context, int position, T data);
}
