/*
 * Holds only the owned sku; BillingClient creates one for each sku the service returns.
 */
package com.lannevan.contactnote.billing.iab;

/**
 * A product the store reports as owned.
 */
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase: " + sku;
    }
}
