package com.solnevik.main.ui.ztk_zhibo.adapter;

/**
 * A row holder of an AbstractAdapter: fills its row for a position.
 */
public abstract class AbstractViewHolder {
    public abstract void init(int position);
}
