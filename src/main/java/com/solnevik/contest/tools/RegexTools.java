package com.solnevik.contest.tools;

import java.util.regex.Pattern;

/**
 * Input checks of the sign-in and registration screens: mobile number (11 digits starting 13 to
 * 19), e-mail address, and password characters (letters, digits, underscore).
 */
public class RegexTools {
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");
    private static final Pattern EMAIL = Pattern.compile("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    private static final Pattern FORMAT = Pattern.compile("[a-zA-Z0-9_]+");

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isFormatCorrect(String text) {
        return text != null && FORMAT.matcher(text).matches();
    }
}
