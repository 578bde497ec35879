package com.solnevik.main.ui.utils;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares a link through the system share sheet: title as subject, description and url as text.
 */
public class ShareUtil {

    private ShareUtil() {
    }

    public static void share(Activity activity, String desc, String title, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, (desc == null ? "" : desc + "\n") + (url == null ? "" : url));
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
