/*
 * Lets a multi-type list choose a layout for each item and bind its data.
 */
package com.sydaren.adapter.helper;

public interface ItemViewDelegate<T>
{

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
