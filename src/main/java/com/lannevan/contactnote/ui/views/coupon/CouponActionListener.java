/*
 * Handles the call-to-action tap on a coupon card, branching on the coupon's action type and
 * logging an analytics event in each branch.
 */
package com.lannevan.contactnote.ui.views.coupon;

import android.view.View;

import com.lannevan.contactnote.bonus.Coupon;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.util.ShareHelper;

class CouponActionListener implements View.OnClickListener {
    final CouponCard card;
    final Coupon coupon;

    CouponActionListener(CouponCard card, Coupon coupon) {
        this.card = card;
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        switch (coupon.getAction()) {
            case CLICK:
                // Click coupons are redeemed at once, and the dialog that follows offers the
                // tell-a-friend button.
                card.redeem(coupon, true);
                Analytics.getInstance().trackEvent("bonus coupon", "click coupon redeemed", coupon.getObjectId());
                break;
            case SHARE:
                // Share coupons are not redeemed here. The card remembers the coupon and the time
                // so that its onResume can later decide whether the share counted.
                card.engagedCoupon = coupon;
                card.engagedAt = System.currentTimeMillis();
                ShareHelper.shareCouponCode(card.getActivity(), coupon.getObjectId());
                Analytics.getInstance().trackEvent("bonus coupon", "share coupon engaged", coupon.getObjectId());
                break;
        }
    }
}
