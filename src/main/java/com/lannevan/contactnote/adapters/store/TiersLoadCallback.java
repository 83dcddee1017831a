/*
 * Lets the owner of the tier list learn that TiersAdapter got no products.
 */
package com.lannevan.contactnote.adapters.store;

/**
 * Told when the tiers can't be loaded from the store.
 */
public interface TiersLoadCallback {
    void onLoadFailed();
}
