package com.solnevik.main.ui.me.util;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solnevik.main.ui.utils.CircleTransform;
import com.solnevik.main.ui.utils.SpUtils;

/**
 * Helpers for the "me" screens.
 */
public class AppUtils {

    /**
     * Shows the signed-in user's avatar (SpUtils.getAvatar(), a URL) as a circle; without an avatar
     * the view keeps what its layout gives it.
     */
    public static void setImage(Activity activity, ImageView imageView) {
        String avatar = SpUtils.getAvatar();
        if (activity == null || imageView == null || TextUtils.isEmpty(avatar)) {
            return;
        }
        Glide.with(activity).load(avatar).transform(new CircleTransform(activity)).into(imageView);
    }
}
