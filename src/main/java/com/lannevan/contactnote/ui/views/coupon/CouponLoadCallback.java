/*
 * Receives the fetched coupon for a CouponCard and either fills and shows the card or keeps it
 * hidden. A coupon is shown only when both its title and its info text resolve to non-empty
 * strings. In that case the items-left line is formatted, an impression event is logged and the
 * card's buttons are bound.
 */
package com.lannevan.contactnote.ui.views.coupon;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lannevan.contactnote.R;
import com.lannevan.contactnote.interfaces.ValueCallback;
import com.lannevan.contactnote.bonus.Coupon;
import com.lannevan.contactnote.analytics.Analytics;

import java.text.DecimalFormat;
import java.text.MessageFormat;

class CouponLoadCallback implements ValueCallback<Coupon> {
    final CouponCard card;

    CouponLoadCallback(CouponCard card) {
        this.card = card;
    }

    @Override
    public void onValue(Coupon coupon) {
        if (coupon != null) {
            Context context = card.getContext();

            String titleText = card.getTitleText(context, coupon);
            // A missing title or info text goes to onEmpty, so a half-filled card is never shown.
            if (TextUtils.isEmpty(titleText)) {
                onEmpty();
            } else {
                card.titleView.setText(titleText);

                String infoText = card.getInfoText(context, coupon);
                if (TextUtils.isEmpty(infoText)) {
                    onEmpty();
                } else {
                    card.infoView.setText(infoText);

                    String itemsFormat = context.getString(R.string.coupon_common_itemsLeftFormat);
                    // Groups thousands; for example, 1234567 becomes 1,234,567 where the default
                    // locale uses commas.
                    String quantityText = new DecimalFormat("#,###,###").format(coupon.getAvailableItems());
                    String itemsText = MessageFormat.format(itemsFormat, quantityText);
                    card.itemsView.setText(itemsText);
                    card.visibleLayout.setVisibility(View.VISIBLE);

                    // Any action other than CLICK is logged as a share impression.
                    String impressionEvent = null;
                    switch (coupon.getAction()) {
                        case CLICK:
                            impressionEvent = "click coupon impression";
                            break;
                        default:
                            impressionEvent = "share coupon impression";
                    }
                    Analytics.getInstance().trackEvent("bonus coupon", impressionEvent, coupon.getObjectId());

                    card.bindActions(coupon);
                }
            }
        } else {
            // A null coupon hides the card, the same as onEmpty.
            card.visibleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEmpty() {
        card.visibleLayout.setVisibility(View.GONE);
    }
}
