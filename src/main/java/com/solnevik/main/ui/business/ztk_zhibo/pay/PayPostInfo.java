package com.solnevik.main.ui.business.ztk_zhibo.pay;

/**
 * What a payment channel needs before an order is placed: the channel name and whether it is open.
 * Only the network layer names it (HttpService, and DataController.getPayInfo, which nothing
 * calls); no screen reads it.
 */
public class PayPostInfo {

    public String channel;
    public boolean enabled;
}
