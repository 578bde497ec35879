package com.solnevik.main.ui.model;

/**
 * Holds the same three strings that TestUtil.share requires to be non-null.
 */
public class ShareInfo {

    public String url;
    public String title;
    public String desc;

}
