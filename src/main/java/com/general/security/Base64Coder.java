package com.general.security;

import android.util.Base64;

/**
 * Base64 for storing bytes in text (preferences): encode gives the characters without line
 * breaks, decode takes them back. decode of null throws, as a missing entry is an error.
 */
public class Base64Coder {

    public static char[] encode(byte[] in) {
        return Base64.encodeToString(in, Base64.NO_WRAP).toCharArray();
    }

    public static byte[] decode(String s) {
        if (s == null) {
            throw new IllegalArgumentException("nothing to decode");
        }
        return Base64.decode(s, Base64.DEFAULT);
    }
}
