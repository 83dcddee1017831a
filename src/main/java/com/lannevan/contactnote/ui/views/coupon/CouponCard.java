/*
 * Card that offers one bonus coupon. refresh hides the card and, unless rewards are unlimited,
 * fetches a coupon once the cooldown is over; CouponLoadCallback then fills the texts, shows the
 * card and binds its actions. Click coupons redeem on tap, while share coupons are settled in
 * onResume when the user returns. Redeeming or dismissing hides the card again.
 */
package com.lannevan.contactnote.ui.views.coupon;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.usage.RewardChecker;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.bonus.BonusStatusDialog;
import com.lannevan.contactnote.bonus.Coupon;
import com.lannevan.contactnote.analytics.Analytics;

import java.text.MessageFormat;

public class CouponCard extends LinearLayout {
    /**
     * Wrapper whose visibility shows or hides the whole coupon; the package's listeners and load
     * callback toggle it directly.
     */
    View visibleLayout;

    TextView titleView;
    TextView itemsView;
    TextView infoView;

    private View ctaButton;
    private View dismissButton;

    /**
     * engagedCoupon and engagedAt are set together when a share starts and cleared together in
     * onResume; engagedAt holds a System.currentTimeMillis value.
     */
    Coupon engagedCoupon;
    Long engagedAt;

    public CouponCard(Context context) {
        super(context);
        // Inflation uses the application context, but the card's own context stays the one passed
        // in, which getActivity casts.
        LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.component_card_coupon, this);

        visibleLayout = findViewById(R.id.couponCard_visibleLayout);
        titleView = (TextView) findViewById(R.id.couponCard_titleTV);
        itemsView = (TextView) findViewById(R.id.couponCard_numItemsTV);
        infoView = (TextView) findViewById(R.id.couponCard_infoTV);
        ctaButton = findViewById(R.id.couponCard_ctaButton);
        dismissButton = findViewById(R.id.couponCard_dismissButton);
    }

    public void refresh() {
        // Hides the card and drops the old listeners first, so a stale coupon cannot be acted on
        // while a new one loads or when none is fetched.
        visibleLayout.setVisibility(GONE);
        dismissButton.setOnClickListener(null);
        ctaButton.setOnClickListener(null);

        if (!RewardChecker.isUnlimited() && BonusManager.getInstance().isCouponCooldownOver()) {
            BonusManager.getInstance().fetchCoupons(new CouponLoadCallback(this));
        }
    }

    public void onResume() {
        if (engagedCoupon != null && engagedAt != null) {
            // a share counts as done only if the user stayed away for at least 5 seconds
            if (System.currentTimeMillis() - engagedAt.longValue() >= 5000L) {
                redeem(engagedCoupon, false);
                Analytics.getInstance().trackEvent("bonus coupon", "share coupon redeemed", engagedCoupon.getObjectId());
            } else {
                Analytics.getInstance().trackEvent("bonus coupon", "share coupon canceled", engagedCoupon.getObjectId());
            }
            // Both fields are cleared either way, so a later resume cannot settle the same share
            // twice.
            engagedAt = null;
            engagedCoupon = null;
        }
    }

    /**
     * Returns the coupon's own title if it is set, otherwise a default for NOTES or CHARS
     * currency. Any other currency gives null, which the load callback treats as no coupon.
     */
    String getTitleText(Context context, Coupon coupon) {
        if (!TextUtils.isEmpty(coupon.getTitleText())) {
            return coupon.getTitleText();
        } else {
            Integer defaultTitleTextRes = null;
            switch (coupon.getCurrency()) {
                case NOTES:
                    defaultTitleTextRes = R.string.coupon_notes_title;
                    break;
                case CHARS:
                    defaultTitleTextRes = R.string.coupon_chars_title;
                    break;
            }
            if (defaultTitleTextRes != null) {
                return context.getString(defaultTitleTextRes);
            }
        }
        return null;
    }

    final String getInfoText(Context context, Coupon coupon) {
        // Uses the coupon's own info text as it is, or else a format chosen by both action and
        // currency; any other combination gives null.
        if (!TextUtils.isEmpty(coupon.getInfoText())) {
            return coupon.getInfoText();
        } else {
            Integer infoTextResId = null;
            switch (coupon.getAction()) {
                case CLICK:
                    switch (coupon.getCurrency()) {
                        case NOTES:
                            infoTextResId = R.string.coupon_click_infoFormat_notes;
                            break;
                        case CHARS:
                            infoTextResId = R.string.coupon_click_infoFormat_chars;
                            break;
                    }
                    break;
                case SHARE:
                    switch (coupon.getCurrency()) {
                        case NOTES:
                            infoTextResId = R.string.coupon_share_infoFormat_notes;
                            break;
                        case CHARS:
                            infoTextResId = R.string.coupon_share_infoFormat_chars;
                            break;
                    }
                    break;
            }
            if (infoTextResId != null) {
                // The coupon value fills the format's {0} placeholder; for example, a format "Get
                // {0} notes" with value 50 gives "Get 50 notes".
                return MessageFormat.format(context.getString(infoTextResId), coupon.getValue());
            }
        }
        return null;
    }

    /**
     * Only non-click coupons get a dismiss listener and a shown button. Click coupons have the
     * button hidden.
     */
    final void bindActions(Coupon coupon) {
        String eventLabel = null;

        switch (coupon.getAction()) {
            case CLICK:
                break;
            default:
                eventLabel = "share coupon dismissed";
        }

        if (!TextUtils.isEmpty(eventLabel)) {
            dismissButton.setOnClickListener(new CouponDismissListener(this, coupon, eventLabel));
            dismissButton.setVisibility(VISIBLE);
        } else {
            dismissButton.setVisibility(GONE);
        }

        // The action listener is bound for every action type; CouponActionListener does nothing
        // for actions other than CLICK and SHARE.
        ctaButton.setOnClickListener(new CouponActionListener(this, coupon));
    }

    /**
     * showTellAFriendButton is true for a click redemption and false for a timed share. The dialog's
     * share action goes to CouponShareListener.
     */
    void redeem(Coupon coupon, boolean showTellAFriendButton) {
        // The coupon is redeemed first, then the status dialog is shown over the host activity and
        // the card is hidden.
        BonusManager.getInstance().redeemCoupon(coupon);
        BonusStatusDialog.showBonusStatusDialog(getActivity(), showTellAFriendButton, new CouponShareListener(this, coupon));

        visibleLayout.setVisibility(GONE);
    }

    final void dismiss(Coupon coupon) {
        // Dismissing records the coupon with the bonus manager rather than redeeming it, then
        // hides the card.
        BonusManager.getInstance().recordCoupon(coupon);
        visibleLayout.setVisibility(GONE);
    }

    final Activity getActivity() {
        // Casts the view's context, so the card must be created with an Activity context.
        return (Activity) getContext();
    }
}
