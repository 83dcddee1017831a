/*
 * BillingClient delivers the setup result to it on the main thread and then drops it.
 */
package com.lannevan.contactnote.billing.util;

import com.lannevan.contactnote.billing.iab.LoadResult;

/**
 * Told the result of connecting a BillingClient to the store.
 */
public interface ResultCallback {
    void onResult(LoadResult result);
}
