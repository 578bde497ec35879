/*
 * Backs a list view with rows inflated from one layout. getView inflates a row only when no
 * recycled one is offered, attaches a ViewHolder through the view tag, and passes it with the item
 * to the subclass's convert. The holder caches each child it looks up by id, and its setters
 * return the holder so calls can be chained.
 */
package com.solnevik.main.ui.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter over a list of items, each row inflated from one layout; subclasses fill a row in
 * convert(holder, item, position). The list is used as given, so changing it and calling
 * notifyDataSetChanged shows the change.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected int mLayoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /** Shows another list. */
    public void setDataAndNotify(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never reaches getItem.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in the tag, so inflation and lookups happen
        // once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // convert runs on every bind, on fresh and reused rows alike. It must set every view it
        // changes, or a reused row keeps the previous item's values.
        convert(holder, getItem(position), position);
        return convertView;
    }

    /** One row: finds its child views by id once and keeps them. */
    public static class ViewHolder {
        private final View mConvertView;
        private final SparseArray<View> mViews = new SparseArray<View>();

        public ViewHolder(View convertView) {
            mConvertView = convertView;
        }

        public View getConvertView() {
            return mConvertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                view = mConvertView.findViewById(viewId);
                // Stored even when the lookup finds nothing, so later calls return the same result
                // without searching again.
                mViews.put(viewId, view);
            }
            // The caller picks V; a mismatch fails with a ClassCastException where the result is
            // assigned.
            return (V) view;
        }

        public ViewHolder setText(int viewId, String text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public ViewHolder setSsbText(int viewId, SpannableStringBuilder text) {
            TextView view = getView(viewId);
            view.setText(text);
            return this;
        }

        public ViewHolder setViewVisibility(int viewId, int visibility) {
            getView(viewId).setVisibility(visibility);
            return this;
        }
    }
}
