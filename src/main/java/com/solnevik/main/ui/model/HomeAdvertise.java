/*
 * Holds one advertisement entry with id, title, content, creation time, image and link.
 */
package com.solnevik.main.ui.model;

/**
 * 广告位
 */
public class HomeAdvertise {
    public long id;
    public String title;
    public String content;
    public long createTime;
    public String image;
    public String link;
}
