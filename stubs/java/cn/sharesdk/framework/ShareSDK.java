// Stand-in for ShareSDK (not served by any registry): there are no share platforms here, so initSDK and stopSDK have nothing to start or stop.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
