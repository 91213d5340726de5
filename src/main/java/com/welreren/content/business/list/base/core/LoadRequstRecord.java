/*
 * Tracks one loading flag and a group of page-load subscriptions for a list.
 */
package com.welreren.content.business.list.base.core;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Whether a page load is running, and its subscriptions so they can be cancelled.
 */
public class LoadRequstRecord {

    private CompositeSubscription mSubscriptions = new CompositeSubscription();
    private boolean mLoading;

    public void addLoadSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    public void clearLoadSubscription() {
        // clear unsubscribes every subscription added so far and leaves the group usable for new
        // ones.
        mSubscriptions.clear();
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Both start methods only set the flag; it stays true until resetLoadingState.
     */
    public void onPreLoading() {
        mLoading = true;
    }

    public void onPullLoading() {
        mLoading = true;
    }

    public void resetLoadingState() {
        mLoading = false;
    }
}
