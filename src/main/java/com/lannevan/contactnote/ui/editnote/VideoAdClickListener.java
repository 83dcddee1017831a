package com.lannevan.contactnote.ui.editnote;

import android.view.View;

import com.lannevan.contactnote.ads.AdManager;
import com.lannevan.contactnote.analytics.Analytics;

/**
 * Handles the rewarded video button: plays an ad, asks the user to wait, or reports that no ad is
 * ready. The analytics label records which of the three happened.
 */
class VideoAdClickListener implements View.OnClickListener {

    private final BonusAdsFragment adBonuses;

    VideoAdClickListener(BonusAdsFragment adBonuses) {
        this.adBonuses = adBonuses;
    }

    @Override
    public void onClick(View v) {
        AdManager manager = adBonuses.host.getAdManager();
        String action;

        if (manager.isReady()) {
            long lastRewardTime = manager.getLastRewardTime();
            // 6 hours between rewarded videos
            boolean canReward = System.currentTimeMillis() - lastRewardTime > 21600000L;

            if (canReward) {
                // play the ad
                manager.showVideoAd();
                action = "available";
            } else {
                // tell the user to wait before watching the next video
                adBonuses.showWaitToNextVideoDialog(lastRewardTime);
                action = "cool down";
            }
        } else {
            // show a dialog informing the user there's no ad available
            adBonuses.showNothingToShowDialog();
            action = "out of stock";
        }

        Analytics.getInstance().trackEvent("ad bonuses", "video ad engaged", action);
    }
}
