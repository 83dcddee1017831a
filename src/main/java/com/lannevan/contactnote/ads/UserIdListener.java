/*
 * Receives the result of the advertising-id lookup started by AdManager.fetchUserId and stores it
 * in userId, which loadOfferwall and initVideo check before calling the SDK.
 */
package com.lannevan.contactnote.ads;

import com.lannevan.contactnote.interfaces.ValueCallback;
import com.lannevan.contactnote.util.DeviceUtils;
import com.lannevan.contactnote.util.Logger;

class UserIdListener implements ValueCallback<String> {

    final AdManager manager;

    UserIdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onValue(String value) {
        manager.userId = value;
        Logger.logMessage("mUserId:" + manager.userId, 128);
    }

    @Override
    public void onEmpty() {
        // With no advertising id, the Android id is used instead, so hasUserId can still pass.
        manager.userId = DeviceUtils.getAndroidId();
        Logger.logMessage("setting fallback id:" + manager.userId, 128);
    }
}
