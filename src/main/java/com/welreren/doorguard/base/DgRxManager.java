package com.welreren.doorguard.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds a presenter's subscriptions so they can be ended together.
 */
public class DgRxManager {
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    public void add(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void clear() {
        mSubscriptions.clear();
    }
}
