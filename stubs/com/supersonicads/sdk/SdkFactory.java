/*
 * Stand-in for the Supersonic ad SDK (its factory, the entry point), which no registry serves:
 * named as the app calls it. It hands out the SdkClient; there is no network and no real ad.
 */
package com.supersonicads.sdk;

import android.app.Activity;

public class SdkFactory {

    private SdkFactory() {}

    /**
     * A new ad client for this activity.
     */
    public static SdkClient newClient(Activity activity) {
        // The activity is ignored; each call makes a new client.
        return new SdkClient();
    }
}
