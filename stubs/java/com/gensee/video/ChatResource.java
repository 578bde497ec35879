// Stand-in for the Gensee SDK chat resources (not served by any registry): the SDK loads its emoticon pictures into SpanResource here; those pictures are the vendor's and are not here, so there is nothing to load.
package com.gensee.video;

import android.content.Context;

public class ChatResource {

    public static void initChatResource(Context context) {
    }
}
