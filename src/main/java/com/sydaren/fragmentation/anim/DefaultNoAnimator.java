/*
 * Gives a FragmentAnimator whose enter, exit, popEnter and popExit are all set to 0.
 */
package com.sydaren.fragmentation.anim;

/**
 * 禁用启动动画
 */
public class DefaultNoAnimator extends FragmentAnimator {

    public DefaultNoAnimator() {
        enter = 0;
        exit = 0;
        popEnter = 0;
        popExit = 0;
    }
}
