/*
 * Supplies a page count and an icon resource for each page.
 */
package com.custom.viewpagerindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);

    int getCount();
}
