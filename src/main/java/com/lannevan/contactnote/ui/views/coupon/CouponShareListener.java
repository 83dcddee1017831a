/*
 * Share action for the bonus status dialog shown after a redemption. It sends the coupon to a
 * friend through ShareHelper from the card's activity and logs the engagement. Unlike the card's
 * own share flow, nothing is redeemed or timed here.
 */
package com.lannevan.contactnote.ui.views.coupon;

import com.lannevan.contactnote.bonus.Coupon;
import com.lannevan.contactnote.bonus.ShareAction;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.util.ShareHelper;

class CouponShareListener implements ShareAction {
    final CouponCard card;
    final Coupon coupon;

    CouponShareListener(CouponCard card, Coupon coupon) {
        this.card = card;
        this.coupon = coupon;
    }

    @Override
    public void onShare() {
        ShareHelper.shareCouponWithFriend(card.getActivity(), coupon.getObjectId());
        Analytics.getInstance().trackEvent("bonus coupon", "status dialog share engaged", coupon.getObjectId());
    }
}
