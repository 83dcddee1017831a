/*
 * Share action for the ad bonus status dialog. It shares the bonus status link from the activity
 * of the status listener's fragment, then records an analytics event.
 */
package com.lannevan.contactnote.ui.editnote;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.bonus.ShareAction;
import com.lannevan.contactnote.util.ShareHelper;

class AdBonusStatusListener implements ShareAction {

    private final BonusStatusListener statusListener;

    AdBonusStatusListener(BonusStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onShare() {
        ShareHelper.shareAdBonusStatusLink(statusListener.adsFragment.getActivity());

        Analytics.getInstance().trackEvent("ad bonuses", "status dialog share engaged");
    }
}
