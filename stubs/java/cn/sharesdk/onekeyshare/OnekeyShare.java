// Stand-in for ShareSDK OnekeyShare (not served by any registry): collects the share content; show() has no platform panel to open, so it only logs what would have been shared.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

    private String title;
    private String text;
    private String url;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setDialogMode() {
    }

    public void setSilent(boolean silent) {
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "no share platform; not shared: " + title + " | " + text + " | " + url);
    }
}
