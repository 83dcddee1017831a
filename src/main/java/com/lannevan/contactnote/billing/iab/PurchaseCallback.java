/*
 * BillingClient calls it either at once when a flow cannot start, or later from
 * handleActivityResult.
 */
package com.lannevan.contactnote.billing.iab;

/**
 * Told how a purchase flow ended. The purchase is null unless the result is a success.
 */
public interface PurchaseCallback {
    void onPurchaseFinished(LoadResult result, Purchase purchase);
}
