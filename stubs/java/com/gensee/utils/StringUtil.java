// Stand-in for the Gensee live/VOD SDK (not served by any registry): string helper.
package com.gensee.utils;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
