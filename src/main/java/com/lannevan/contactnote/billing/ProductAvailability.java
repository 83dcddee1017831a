/*
 * TiersAdapter sets one per row, and an OWNED row shows an owned label in place of the price.
 */
package com.lannevan.contactnote.billing;

/**
 * What a paid tier is to the user: AVAILABLE to buy, or OWNED.
 */
public enum ProductAvailability {
    AVAILABLE,
    OWNED
}
