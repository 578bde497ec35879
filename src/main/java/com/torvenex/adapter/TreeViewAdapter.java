package com.torvenex.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.torvenex.models.TreeElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Base of the knowledge-tree lists. The list given is the list of visible rows and is changed in
 * place (subclasses read the same list by position): onClickExpanded on a collapsed node inserts
 * its children (by id) after it, on an expanded node removes all rows below it of a deeper level
 * and collapses them. Leaves do nothing. Subclasses draw the rows.
 */
public abstract class TreeViewAdapter extends BaseAdapter {
    protected final Context mContext;
    private final List<TreeElement> mRows;

    public TreeViewAdapter(Context context, List<TreeElement> rows) {
        mContext = context;
        mRows = rows;
    }

    @Override
    public int getCount() {
        return mRows == null ? 0 : mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Expands or collapses the node shown at position. */
    public void onClickExpanded(int position) {
        if (mRows == null || position < 0 || position >= mRows.size()) {
            return;
        }
        TreeElement element = mRows.get(position);
        if (!element.isHasChild()) {
            return;
        }
        if (element.isExpanded()) {
            element.setExpanded(false);
            int next = position + 1;
            while (next < mRows.size() && mRows.get(next).getLevel() > element.getLevel()) {
                mRows.remove(next).setExpanded(false);
            }
        } else {
            element.setExpanded(true);
            List<TreeElement> children = new ArrayList<TreeElement>(element.getChildList());
            Collections.sort(children, new Comparator<TreeElement>() {
                @Override
                public int compare(TreeElement a, TreeElement b) {
                    return a.getId() < b.getId() ? -1 : (a.getId() == b.getId() ? 0 : 1);
                }
            });
            for (int i = 0; i < children.size(); i++) {
                children.get(i).setLastSibling(i == children.size() - 1);
            }
            mRows.addAll(position + 1, children);
        }
        notifyDataSetChanged();
    }
}
