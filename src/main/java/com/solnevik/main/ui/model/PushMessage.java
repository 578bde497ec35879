/*
 * Holds a pushed message with id, title, content, type, url, a NetClassId string and an activity
 * title.
 */
package com.solnevik.main.ui.model;

public class PushMessage {

    public long id;
    public String title;
    public String content;
    public int type;
    public String url;
    public String NetClassId;
    public String activityTitle;

}
