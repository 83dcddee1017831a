package com.lannevan.contactnote.ads;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.util.Logger;
import com.supersonicads.sdk.c.c;

/**
 * Offerwall callbacks from the ad SDK; only the reward callback does anything besides logging.
 */
class OfferwallListener implements c {

    final AdManager adManager;

    OfferwallListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void a() {
        Logger.logCalled(128);
    }

    @Override
    public void a(String errorMessage) {
        Logger.logCalled(128);
    }

    @Override
    public boolean a(int credits, int totalCredits, boolean isTotalRewardExecuted) {
        Logger.logCalled(128);
        BonusManager.getInstance().addAdBonusNotes(credits);
        Analytics.getInstance().trackEvent("ad bonuses", "offerwall ad rewarded");
        return true;
    }

    @Override
    public void b(String errorMessage) {
        Logger.logCalled(128);
    }

    @Override
    public void b() {
        Logger.logCalled(128);
    }

    @Override
    public void a(String url, String data) {
        Logger.logCalled(128);
    }
}
