package com.solnevik.main.ui.model;

/**
 * Holds the same three strings that TestUtil.test requires to be non-null.
 */
public class ShareInfo {

    public String url;
    public String title;
    public String desc;

}
