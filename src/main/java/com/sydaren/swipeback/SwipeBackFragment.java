package com.sydaren.swipeback;

import com.sydaren.fragmentation.SupportFragment;

/**
 * Base of the fragments that may be closed by a swipe. No screen in the app enables the swipe,
 * so it behaves as a plain SupportFragment (host activity in _mActivity).
 */
public class SwipeBackFragment extends SupportFragment {
}
