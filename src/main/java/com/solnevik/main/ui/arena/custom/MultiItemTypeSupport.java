/*
 * Maps each item to a view type, and each type to a layout id.
 */
package com.solnevik.main.ui.arena.custom;

public interface MultiItemTypeSupport<T> {
    public int getLayoutId(int itemType, T item);

    public int getViewTypeCount();

    public int getItemViewType(int position, T item);

}
