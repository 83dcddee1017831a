/*
 * BillingManager calls each registered listener after the owned tier's limits change.
 */
package com.lannevan.contactnote.billing;

/**
 * Told when the limits of the owned tier change.
 */
public interface BillingListener {
    void onBillingChanged();
}
