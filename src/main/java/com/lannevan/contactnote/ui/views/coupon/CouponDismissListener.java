/*
 * Click handler for a coupon's dismiss button: the card records and hides the coupon, then the
 * given event label is logged against the coupon's id.
 */
package com.lannevan.contactnote.ui.views.coupon;

import android.view.View;

import com.lannevan.contactnote.bonus.Coupon;
import com.lannevan.contactnote.analytics.Analytics;

class CouponDismissListener implements View.OnClickListener {
    final CouponCard card;
    final Coupon coupon;
    final String eventLabel;

    CouponDismissListener(CouponCard card, Coupon coupon, String eventLabel) {
        this.card = card;
        this.coupon = coupon;
        this.eventLabel = eventLabel;
    }

    @Override
    public void onClick(View v) {
        card.dismiss(coupon);
        Analytics.getInstance().trackEvent("bonus coupon", eventLabel, coupon.getObjectId());
    }
}
