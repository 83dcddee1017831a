package com.lannevan.contactnote.ads;

/**
 * initVideo starts only from NOT_INIT; INIT_FAILED and OUT_OF_OFFERS remain until initialize is
 * called again.
 */
enum AdState {
    /**
     * Made the call to "initialize" the ad
     */
    NOT_INIT,
    /**
     * Video initialization was requested and is pending
     */
    INITIALIZING,
    /**
     * Initialized and offers are ready to be viewed.
     */
    READY,
    /**
     * The ad SDK returned: "no available offers"
     */
    OUT_OF_OFFERS,
    /**
     * There was an error when initializing the ad SDK
     */
    INIT_FAILED
}
