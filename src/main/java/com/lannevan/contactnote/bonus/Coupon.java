/*
 * Turns a Coupons row from Parse into a read-only coupon. The constructor maps the action and
 * currency strings to enums and copies the other columns. It sets valid only when every step
 * succeeds and the object id is present. isAvailable then needs the coupon valid, enabled and with
 * at least one item left.
 */
package com.lannevan.contactnote.bonus;

import android.text.TextUtils;

import com.parse.ParseObject;

public class Coupon {

    private String objectId;
    private int availableItems;
    private CouponAction action;
    private CouponCurrency currency;
    private int value;
    private boolean enabled;
    private long coolDownTime;
    private boolean valid;
    private String titleText;
    private String infoText;

    Coupon(ParseObject obj) {
        // Any exception while reading, such as from a null action or currency string, leaves the
        // coupon invalid instead of reaching the caller.
        try {
            String actionString = obj.getString("action");
            if (actionString.equals("share")) {
                action = CouponAction.SHARE;
            }
            else if (actionString.equals("click")) {
                action = CouponAction.CLICK;
            }
            else {
                // An unknown action stops parsing here, so every later field keeps its default.
                valid = false;
                return;
            }

            String currencyString = obj.getString("currency");
            if (currencyString.equals("notes")) {
                currency = CouponCurrency.NOTES;
            }
            else if (currencyString.equals("chars")) {
                currency = CouponCurrency.CHARS;
            }
            else {
                valid = false;
                return;
            }

            objectId = obj.getObjectId();
            availableItems = obj.getInt("numAvailableItems");
            value = obj.getInt("value");
            enabled = obj.getBoolean("enabled");
            coolDownTime = obj.getLong("coolDownTime");
            titleText = obj.getString("titleText");
            infoText = obj.getString("infoText");
 
            if (TextUtils.isEmpty(objectId)) {
                valid = false;
                return;
            }
            else {
                valid = true;
            }
        }
        catch (Exception e) {
            valid = false;
        }
    }

    public String getObjectId() {
        return objectId;
    }

    public CouponAction getAction() {
        return action;
    }

    public int getAvailableItems() {
        return availableItems;
    }

    public CouponCurrency getCurrency() {
        return currency;
    }

    public int getValue() {
        return value;
    }

    public long getCoolDownTime() {
        return coolDownTime;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getInfoText() {
        return infoText;
    }

    public boolean isAvailable() {
        boolean available = false;

        // An invalid coupon is never available, whatever its other fields hold; for example, an
        // enabled coupon with 3 items left is available, but one with 0 is not.
        if (valid) {
            boolean hasItemsLeft = availableItems > 0;
            available = enabled && hasItemsLeft;
        }

        return available;
    }

}
