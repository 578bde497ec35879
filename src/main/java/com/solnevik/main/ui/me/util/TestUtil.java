/*
 * Opens the Umeng share panel for one piece of content, offering five social platforms, and
 * reports the outcome with toasts from CommonUtils. The single static method either rejects
 * incomplete input with an error toast, or builds a ShareAction with text, title, link and a
 * bundled image, attaches a result listener, and opens the panel.
 */
package com.solnevik.main.ui.me.util;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.solnevik.main.ui.R;
import com.solnevik.main.ui.utils.CommonUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class TestUtil {

    public static void share(final Activity activity, String desc, String title, String url) {
        // All four arguments must be non-null. Any null shows an error toast and opens nothing,
        // while empty strings still pass.
        if (activity == null || desc == null || title == null || url == null) {
            CommonUtils.showToast("分享数据有误");
        } else {
            // The description gets two spaces and a newline appended before it becomes the share
            // text, and the image is decoded from an app resource on every call.
            ShareAction shareAction = new ShareAction(activity).setDisplayList(SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                    .withText(desc + "  \n")
                    .withTitle(title)
                    .withTargetUrl(url)
                    .withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(),
                            R.mipmap.sha)))
                    .setCallback(new UMShareListener() {
                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            CommonUtils.showToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            CommonUtils.showToast("分享失败");
                        }

                        // Cancelling shows the same failure toast as an error, so the user sees no
                        // difference between the two.
                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            CommonUtils.showToast("分享失败");
                        }
                    });
            // The builder calls above only configure the action, and nothing appears until this
            // call.
            shareAction.open();
        }
    }
}
