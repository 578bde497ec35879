package com.general.datacache;

/**
 * The kinds of value a DataModel member holds. The string kinds differ only in the length the
 * model keeps (longer values are cut).
 */
public final class DataType {
    public static final int INT = 1;
    public static final int LONG = 2;
    public static final int STRING_SHORT = 3;
    public static final int STRING_MEDIUM = 4;
    public static final int STRING_LONG = 5;
    public static final int STRING_LONGLONG = 6;

    private DataType() {
    }

    /** The longest string a member of this kind keeps. */
    static int maxLength(int type) {
        switch (type) {
            case STRING_SHORT:
                return 64;
            case STRING_MEDIUM:
                return 256;
            case STRING_LONG:
                return 1024;
            default:
                return Integer.MAX_VALUE;
        }
    }
}
