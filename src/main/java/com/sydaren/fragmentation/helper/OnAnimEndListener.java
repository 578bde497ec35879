/*
 * Callback with one no-argument method, called when an animation ends.
 */
package com.sydaren.fragmentation.helper;

public interface OnAnimEndListener {
    void onAnimationEnd();
}
