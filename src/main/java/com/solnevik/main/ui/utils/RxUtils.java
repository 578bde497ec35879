package com.solnevik.main.ui.utils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Life cycle of the screens' CompositeSubscriptions (RxJava 1): get a usable one when the screen
 * starts, unsubscribe it when the screen ends.
 */
public class RxUtils {

    private RxUtils() {
    }

    /** The given subscription set, or a new one when it is null or already unsubscribed. */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }

    public static void unsubscribeIfNotNull(Subscription subscription) {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
