package com.solnevik.live;

import com.solnevik.Screens;

/** Shared step of the live-course tests: waiting on the main looper. */
final class Live {
    private Live() {
    }

    /** Lets time pass on the main looper until the condition holds, failing after ten seconds. */
    static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            Screens.run(100);
        }
    }
}
