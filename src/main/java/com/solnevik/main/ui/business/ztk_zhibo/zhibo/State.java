package com.solnevik.main.ui.business.ztk_zhibo.zhibo;

/**
 * Phases one pull-and-load cycle moves through, listed in that order.
 */
public enum State {
    RESET, // reset to initial state
    PULL, // pulling
    LOADING, // loading
    COMPLETE, // loading completed
}
