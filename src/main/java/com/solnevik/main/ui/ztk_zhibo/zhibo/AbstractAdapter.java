package com.solnevik.main.ui.ztk_zhibo.zhibo;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.solnevik.main.ui.ztk_zhibo.adapter.AbstractViewHolder;

/**
 * A list adapter whose subclasses make each row view and its holder.
 */
public abstract class AbstractAdapter<T> extends BaseAdapter {
    protected Context mContext;

    public AbstractAdapter(Context context) {
        mContext = context;
    }

    protected abstract View createView();

    protected abstract AbstractViewHolder createViewHolder(View view);
}
