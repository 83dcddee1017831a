/*
 * BillingManager.queryPurchases sends exactly one of these whenever a callback is given.
 */
package com.lannevan.contactnote.billing;

/**
 * Told when a billing task is done, or when it could not run (the store did not answer).
 */
public interface TaskCallback {
    void onComplete();

    void onCancel();
}
