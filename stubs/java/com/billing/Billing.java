// Stand-in for the payment SDK the course purchase hands its order to (the first commit names none and no registry serves one): no money is taken; pay() answers whether the order got paid, which is always false. Only test code sets `paid`.
package com.billing;

import android.app.Activity;

public class Billing {

    /** Set by tests only. */
    public static boolean paid;

    public static boolean pay(Activity activity, String orderId, String price) {
        return paid;
    }
}
