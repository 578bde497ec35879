package com.solnevik.main.ui.business.ztk_zhibo.pay;

/**
 * An order placed for a course: its number, price and payment state (the replacement server never
 * takes money, so paid stays false). Only DataController.getOrder names it; no screen reads it.
 */
public class PayInfo {

    public String orderId;
    public String price;
    public boolean paid;
}
