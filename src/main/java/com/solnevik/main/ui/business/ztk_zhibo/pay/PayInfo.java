package com.solnevik.main.ui.business.ztk_zhibo.pay;

/**
 * An order placed for a course: its number, price and payment state (the replacement server never
 * takes money, so paid comes back false). DataController.getOrder returns it; PayDetailActivity
 * pays it through Billing and shows its number and payment state.
 */
public class PayInfo {

    public String orderId;
    public String price;
    public boolean paid;
}
