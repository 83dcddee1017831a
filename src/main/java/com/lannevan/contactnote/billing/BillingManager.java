/*
 * A process-wide singleton that holds the current tier's limits in memory. queryPurchases works
 * them out again from the client's purchase list. setLimits notifies the registered listeners only
 * when the tier actually changes, and it calls them outside the lock on whatever thread ran the
 * query.
 */
package com.lannevan.contactnote.billing;

import android.app.Activity;

import com.lannevan.contactnote.billing.iab.BillingClient;
import com.lannevan.contactnote.billing.iab.Purchase;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the limits of the best tier the store reports as owned (the free tier until it reports
 * one) and tells listeners when they change. Nothing is stored: the limits come from the store
 * each time it is asked.
 */
public class BillingManager {
    private static BillingManager instance;

    private final ArrayList<BillingListener> listeners = new ArrayList<BillingListener>();
    /**
     * Starts at the free tier. A failed query returns before setLimits, so it never changes the
     * limits.
     */
    private Tier limits = ConfigKeys.FREE_TIER;

    public static synchronized BillingManager getInstance() {
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    /**
     * The client connects by itself; its result callback is told once it has.
     */
    public BillingClient createClient(Activity activity) {
        return new BillingClient(activity);
    }

    /**
     * Takes the limits from the purchases the store reports. The callback (may be null) is told
     * onCancel when the store can't be asked.
     */
    public void queryPurchases(BillingClient client, TaskCallback callback) {
        // A null client and a client that cannot reach the store are handled the same way: the
        // limits stay as they were and only onCancel is sent.
        List<Purchase> purchases = client == null ? null : client.queryPurchases();
        if (purchases == null) {
            if (callback != null) {
                callback.onCancel();
            }
            return;
        }

        // A later tier in PAID_TIERS overwrites an earlier match, so the highest owned tier wins.
        // For example, owning both the plus and top products leaves best at the top tier, and
        // owning neither leaves the free tier.
        Tier best = ConfigKeys.FREE_TIER;
        for (Tier tier : ConfigKeys.PAID_TIERS) {
            for (Purchase purchase : purchases) {
                if (tier.getSku().equals(purchase.getSku())) {
                    best = tier;
                }
            }
        }
        setLimits(best);

        if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Takes up a finished purchase: the limits follow what the store now reports as owned.
     */
    public void consumePurchase(BillingClient client, TaskCallback callback) {
        // Only purchases are queried again, so the callback gets onComplete or onCancel exactly as
        // queryPurchases sends them.
        queryPurchases(client, callback);
    }

    public synchronized void addListener(BillingListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(BillingListener listener) {
        listeners.remove(listener);
    }

    public synchronized Tier getLimits() {
        return limits;
    }

    private void setLimits(Tier tier) {
        ArrayList<BillingListener> toNotify;
        synchronized (this) {
            // Compared by reference against the shared tier constants, so setting the same tier
            // again notifies nobody.
            if (limits == tier) {
                return;
            }
            limits = tier;
            // A copy, so listeners may remove themselves while being told.
            toNotify = new ArrayList<BillingListener>(listeners);
        }
        for (BillingListener listener : toNotify) {
            listener.onBillingChanged();
        }
    }
}
