/*
 * Click handler that asks the host ad manager of the given BonusAdsFragment to load the offerwall,
 * then records an analytics event.
 */
package com.lannevan.contactnote.ui.editnote;

import android.view.View;

import com.lannevan.contactnote.analytics.Analytics;

class OfferwallClickListener implements View.OnClickListener {

    private final BonusAdsFragment adBonuses;

    OfferwallClickListener(BonusAdsFragment adBonuses) {
        this.adBonuses = adBonuses;
    }

    @Override
    public void onClick(View v) {
        adBonuses.host.getAdManager().loadOfferwall();

        Analytics.getInstance().trackEvent("ad bonuses", "offerwall ad engaged");
    }
}
