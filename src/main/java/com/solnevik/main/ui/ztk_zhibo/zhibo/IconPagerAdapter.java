/*
 * Declares an item count and an icon resource id per index.
 */
package com.solnevik.main.ui.ztk_zhibo.zhibo;

public interface IconPagerAdapter {
    int getIconResId(int index);
    int getCount();
}
