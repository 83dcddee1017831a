/*
 * Pairs a store product with whether the user already owns it; TiersAdapter builds these items and
 * reads both values when it draws a row.
 */
package com.lannevan.contactnote.adapters.store;

import com.lannevan.contactnote.billing.ProductAvailability;
import com.lannevan.contactnote.billing.iab.Product;

/**
 * One row of the tiers list: the store's product and what it is to the user.
 */
public class TierItem {
    private final Product product;
    private final ProductAvailability availability;

    /**
     * Package-private, so only code in the store adapters package can create items.
     */
    TierItem(Product product, ProductAvailability availability) {
        this.product = product;
        this.availability = availability;
    }

    public Product getProduct() {
        return product;
    }

    public ProductAvailability getAvailability() {
        return availability;
    }
}
