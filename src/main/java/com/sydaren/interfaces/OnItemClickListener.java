/*
 * Click callback with no arguments, reporting only that an item was clicked.
 */
package com.sydaren.interfaces;

public interface OnItemClickListener {
    void onItemClick();
}
