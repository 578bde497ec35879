// Stand-in for the Gensee SDK emoticon table (not served by any registry): the emoticon pictures are the vendor's art and are not here, so the table (key -> picture) starts empty; it is one shared, modifiable map.
package com.gensee.chat.gif;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpanResource {

    private static final Map<String, Drawable> BROW_MAP = new LinkedHashMap<String, Drawable>();

    public static Map<String, Drawable> getBrowMap(Context context) {
        return BROW_MAP;
    }
}
