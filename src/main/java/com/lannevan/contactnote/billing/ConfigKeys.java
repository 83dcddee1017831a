/*
 * Fixed tier constants. Billing code compares tiers by reference, so these exact instances must be
 * the ones passed around.
 */
package com.lannevan.contactnote.billing;

/**
 * The tiers and their limits. The free tier needs no purchase; each paid tier is one in-app
 * product, and a higher tier includes the ones below it.
 */
public class ConfigKeys {
    /** A limit no count reaches; RewardChecker reports it as -1. */
    public static final int UNLIMITED = Integer.MAX_VALUE;

    /**
     * Arguments are the sku, the notes limit and the characters limit; the free tier has no sku
     * because it is never bought.
     */
    public static final Tier FREE_TIER = new Tier(null, 10, 100);
    public static final Tier PLUS_TIER = new Tier("tier_plus", 100, 1000);
    public static final Tier TOP_TIER = new Tier("tier_unlimited", UNLIMITED, UNLIMITED);

    /** Lowest first. */
    public static final Tier[] PAID_TIERS = { PLUS_TIER, TOP_TIER };
}
