/*
 * Seeds the Coupons class over REST, then drives the app's coupon card and CouponQueries against
 * the server. The first test checks which coupon is offered, and what redeeming and dismissing do
 * to the bonus totals, to the server stock and to later offers. The second checks that two claims
 * on a one-item coupon give one success and one empty answer.
 */
package com.lannevan.contactnote.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.lannevan.contactnote.TestApp;
import com.lannevan.contactnote.interfaces.ValueCallback;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.ui.views.coupon.CouponCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Coupons from the local Parse server (tools/parse-server/start.sh), seeded over its REST API. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    /**
     * Creates a Coupons row with the given fields and returns its objectId, which items() later
     * reads back.
     */
    static String coupon(String title, String action, String currency, int value, int items,
                         boolean enabled, long coolDown, int priority) throws Exception {
        return ParseRest.create("Coupons", new JSONObject().put("titleText", title).put("action", action)
                .put("currency", currency).put("value", value).put("numAvailableItems", items)
                .put("enabled", enabled).put("coolDownTime", coolDown).put("priority", priority));
    }

    /** Starts the app as the launcher does and waits for the coupon card on the notes list. */
    static MainActivity launchWithCoupon(String title) throws Exception {
        MainActivity activity = TestApp.launch();
        // The card's layout turns visible once a coupon has been fetched, and the title shown must
        // be the expected coupon's.
        ParseRest.await(() -> activity.findViewById(R.id.couponCard_visibleLayout).getVisibility() == View.VISIBLE);
        assertEquals(title, ((TextView) activity.findViewById(R.id.couponCard_titleTV)).getText().toString());
        return activity;
    }

    @Test
    public void bestCouponIsShownRedeemedWithCoolDownAndDismissedOnesStayAway() throws Exception {
        ParseRest.newAndroidId();
        ParseRest.deleteAll("Coupons");
        // Priorities run from 40 down to 0. The two highest are disabled or have no items left, so
        // "three notes" at priority 20 is expected on launch.
        coupon("disabled", "click", "notes", 9, 5, false, 0, 40);
        coupon("none left", "click", "notes", 9, 0, true, 0, 30);
        String notes = coupon("three notes", "click", "notes", 3, 5, true, 2000, 20);
        coupon("share for chars", "share", "chars", 40, 5, true, 0, 10);
        String chars = coupon("fifty chars", "click", "chars", 50, 1, true, 0, 0);
        BonusManager bonuses = BonusManager.getInstance();
        int notesBefore = bonuses.getBonusNotes();
        int charsBefore = bonuses.getBonusCharacters();

        MainActivity activity = launchWithCoupon("three notes");
        // Shows the five items the row was seeded with.
        assertEquals("5 left", ((TextView) activity.findViewById(R.id.couponCard_numItemsTV)).getText().toString());
        activity.findViewById(R.id.couponCard_ctaButton).performClick();
        // Redeeming starts the 2000 ms cool-down, adds 3 notes at once and hides the card; the
        // server's stock then drops from 5 to 4.
        assertFalse(bonuses.isCouponCooldownOver());
        assertEquals(notesBefore + 3, bonuses.getBonusNotes());
        assertEquals(View.GONE, activity.findViewById(R.id.couponCard_visibleLayout).getVisibility());
        ParseRest.await(() -> items(notes) == 4);
        // Waits out the cool-down so the refresh below may fetch another coupon.
        ParseRest.await(bonuses::isCouponCooldownOver);

        // the same card, refreshed, now offers a share coupon, which can be dismissed
        View layout = activity.findViewById(R.id.couponCard_visibleLayout);
        ((CouponCard) layout.getParent()).refresh();
        ParseRest.await(() -> layout.getVisibility() == View.VISIBLE);
        // The test expects the redeemed coupon not to be offered again, so the share coupon at
        // priority 10 comes next.
        assertEquals("share for chars", ((TextView) activity.findViewById(R.id.couponCard_titleTV)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.couponCard_dismissButton).getVisibility());
        activity.findViewById(R.id.couponCard_dismissButton).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.couponCard_visibleLayout).getVisibility());

        // A fresh launch skips both the redeemed and the dismissed coupon and offers "fifty
        // chars". Redeeming it adds 50 characters, leaves the notes unchanged and uses up the
        // single item.
        activity = launchWithCoupon("fifty chars");
        activity.findViewById(R.id.couponCard_ctaButton).performClick();
        assertEquals(charsBefore + 50, bonuses.getBonusCharacters());
        assertEquals(notesBefore + 3, bonuses.getBonusNotes());
        ParseRest.await(() -> items(chars) == 0);
    }

    /** Records each answer of a coupon query: its value, or "empty". */
    static final class Answers<T> implements ValueCallback<T> {
        /**
         * Answers in arrival order; onValue with a Void result adds null.
         */
        final List<Object> values = new ArrayList<>();

        @Override
        public void onValue(T value) {
            values.add(value);
        }

        @Override
        public void onEmpty() {
            values.add("empty");
        }
    }

    @Test
    public void theLastItemIsClaimedOnceAndACouponThatRanOutSinceListingIsNotClaimed() throws Exception {
        ParseRest.deleteAll("Coupons");
        String last = coupon("last one", "click", "notes", 3, 1, true, 0, 0);
        Answers<Coupon> listed = new Answers<>();
        // An empty list goes in as the first argument, and the one seeded coupon is expected back
        // as a single answer.
        CouponQueries.fetchAvailableCoupons(new ArrayList<>(), listed);
        ParseRest.await(() -> listed.values.size() == 1);

        Coupon coupon = (Coupon) listed.values.get(0);
        Answers<Void> claims = new Answers<>();
        CouponQueries.claimCoupon(coupon, claims);
        ParseRest.await(() -> claims.values.size() == 1);
        // The same Coupon object is claimed again after its last item is gone. The second claim
        // must answer empty, and the stock stays at 0.
        CouponQueries.claimCoupon(coupon, claims);
        ParseRest.await(() -> claims.values.size() == 2);
        assertEquals(Arrays.asList(null, "empty"), claims.values);
        assertEquals(0, items(last));
    }

    static int items(String objectId) {
        // Checked exceptions become AssertionError so this method can be called inside
        // BooleanSupplier lambdas.
        try {
            return ParseRest.get("Coupons", objectId).getInt("numAvailableItems");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
