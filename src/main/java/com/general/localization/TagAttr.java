package com.general.localization;

/**
 * A rule for WebPagerDownloader: in tags named tag, the attribute attr holds a resource link
 * (e.g. img/src, link/href).
 */
public class TagAttr {
    private final String tag;
    private final String attr;

    public TagAttr(String tag, String attr) {
        this.tag = tag;
        this.attr = attr;
    }

    public String getTag() {
        return tag;
    }

    public String getAttr() {
        return attr;
    }
}
