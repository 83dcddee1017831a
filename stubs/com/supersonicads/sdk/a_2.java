/*
 * Stand-in for the Supersonic ad SDK (its factory, the entry point), which no registry serves:
 * named as the app calls it. It hands out the b_2 client; there is no network and no real ad.
 */
package com.supersonicads.sdk;

import android.app.Activity;

public class a_2 {

    private a_2() {}

    /**
     * A new ad client for this activity.
     */
    public static b_2 a(Activity activity) {
        return new b_2();
    }
}
