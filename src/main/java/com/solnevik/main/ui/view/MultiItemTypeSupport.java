/*
 * Maps each position and its item to a layout id and a view type.
 */
package com.solnevik.main.ui.view;

/**
 * 多item
 */
public interface MultiItemTypeSupport<T> {
    int getLayoutId(int position,T t);
    int getViewTypeCount();
    //适配多个item，如果adapter中有多个item时，那么就必须加以区分，getItemViewType就是为了加以区分不同位置的item。
    int getItemViewType(int postion,T t);
}
