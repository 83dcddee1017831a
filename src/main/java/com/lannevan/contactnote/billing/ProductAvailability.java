package com.lannevan.contactnote.billing;

/**
 * What a paid tier is to the user: AVAILABLE to buy, OWNED, or INCLUDED in a higher tier that is
 * owned.
 */
public enum ProductAvailability {
    AVAILABLE,
    OWNED,
    INCLUDED
}
