package com.solnevik.main.ui.mvpmodel;

/**
 * One advert or splash picture: what to show and where a tap leads.
 */
public class AdvertiseConfig {

    public int id;
    public String title;
    public String image;
    public String url;
    public String target;
    public long onlineTime;
    public long offlineTime;
}
