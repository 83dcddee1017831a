/*
 * Receives offerwall callbacks from the Supersonic SDK; only a credit event has an effect, and the
 * other callbacks just log.
 */
package com.lannevan.contactnote.ads;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.util.Logger;
import com.supersonicads.sdk.listeners.OnOfferwallListener;

class OfferwallListener implements OnOfferwallListener {

    final AdManager adManager;

    OfferwallListener(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void onOfferwallShown() {
        Logger.logCalled(128);
    }

    @Override
    public void onOfferwallShowFailed(String errorMessage) {
        Logger.logCalled(128);
    }

    @Override
    public boolean onOfferwallCredited(int credits, int totalCredits, boolean isTotalRewardExecuted) {
        Logger.logCalled(128);
        // Adds this event's credits, not totalCredits, as bonus notes, then records an analytics
        // event. The method always answers true to the SDK.
        BonusManager.getInstance().addAdBonusNotes(credits);
        Analytics.getInstance().trackEvent("ad bonuses", "offerwall ad rewarded");
        return true;
    }

    @Override
    public void onGetCreditsFailed(String errorMessage) {
        Logger.logCalled(128);
    }

    @Override
    public void onOfferwallClosed() {
        Logger.logCalled(128);
    }

    @Override
    public void onGenericMessage(String url, String data) {
        Logger.logCalled(128);
    }
}
