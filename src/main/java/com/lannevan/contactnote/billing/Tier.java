/*
 * An immutable set of limits; it does not override equals, so billing code compares tiers by
 * reference.
 */
package com.lannevan.contactnote.billing;

/**
 * The limits of one tier. A paid tier is the in-app product with its sku; the free tier has none.
 */
public class Tier {
    private final String sku;
    private final int notesLimit;
    private final int charactersLimit;

    /**
     * Package-private, so only code in the billing package can create tiers.
     */
    Tier(String sku, int notesLimit, int charactersLimit) {
        this.sku = sku;
        this.notesLimit = notesLimit;
        this.charactersLimit = charactersLimit;
    }

    public String getSku() {
        return sku;
    }

    public int getNotesLimit() {
        return notesLimit;
    }

    public int getCharactersLimit() {
        return charactersLimit;
    }
}
