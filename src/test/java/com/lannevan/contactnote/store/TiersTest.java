/*
 * Robolectric tests of the store's tiers page, run through MainActivity against the billing stub.
 * They check that the tiers list shows the catalog's products and prices, and that cancelled or
 * paid-but-unowned answers are logged as failures and grant nothing. They also check that a load
 * failure closes the store with a toast and a second failure is ignored. Finally, a product marked
 * owned raises the limits, updates the note editor and notes list, and turns its tier into an
 * inert "Owned" row.
 */
package com.lannevan.contactnote.store;

import static com.lannevan.contactnote.store.StoreTest.hits;
import static com.lannevan.contactnote.store.StoreTest.idle;
import static com.lannevan.contactnote.store.StoreTest.lastEvent;
import static com.lannevan.contactnote.store.StoreTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.adapters.store.TiersLoadCallback;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.ui.editnote.StoreTiersFragment;
import com.lannevan.contactnote.usage.RewardChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;

@RunWith(RobolectricTestRunner.class)
public class TiersTest {

    @Before
    public void ownNothing() {
        InAppBillingService.clearPurchases();
    }

    /**
     * Looks among the store fragment's child fragments, not the activity's, because the pages sit
     * in the store's own manager. It throws AssertionError when no page is a StoreTiersFragment,
     * and NullPointerException when no store fragment is found.
     */
    static StoreTiersFragment tiersPage(MainActivity activity) {
        Fragment store = activity.getFragmentManager().findFragmentByTag(StoreTest.STORE);
        for (Fragment page : store.getChildFragmentManager().getFragments()) {
            if (page instanceof StoreTiersFragment) {
                return (StoreTiersFragment) page;
            }
        }
        throw new AssertionError("no tiers page");
    }

    static ListView tiers(MainActivity activity) {
        return tiersPage(activity).getListView();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tiersComeFromBillingAndTheStoresUnpaidAnswersKeepTheLimits() {
        MainActivity activity = launch(0);
        shadowOf(activity).clickMenuItem(R.id.action_store);
        idle();

        ListView list = tiers(activity);
        // Two rows, one for each catalog product the stub holds: row 0 is Plus at $0.99 and row 1
        // is the $1.99 tier.
        assertEquals(2, list.getAdapter().getCount());
        View plus = list.getAdapter().getView(0, null, list);
        assertEquals("Plus", text(plus, R.id.tier_titleTV));
        assertEquals("$0.99", text(plus, R.id.tier_priceTV));
        assertEquals("$1.99", text(list.getAdapter().getView(1, null, list), R.id.tier_priceTV));

        // the store's purchase screen gives its answer: cancelled, then "paid" but not owned
        buy(activity, list, plus, Activity.RESULT_CANCELED, InAppBillingService.RESULT_USER_CANCELED);
        assertEquals("package purchase failed / tier_plus (User canceled)", lastEvent());
        // Even RESULT_OK with response OK is logged as failed (Error), since tier_plus was never
        // marked owned; the unchanged limits and the still-open store below show nothing was
        // granted.
        buy(activity, list, plus, Activity.RESULT_OK, InAppBillingService.RESULT_OK);
        assertEquals("package purchase failed / tier_plus (Error)", lastEvent());
        assertEquals(10, RewardChecker.getRemainingOffers());
        assertEquals(100, RewardChecker.getRemainingVideos());
        assertNotNull(activity.getFragmentManager().findFragmentByTag(StoreTest.STORE));
    }

    @Test
    public void tiersThatFailToLoadLeaveTheStoreAndALateFailureIsIgnored() throws Exception {
        MainActivity activity = launch(0);
        shadowOf(activity).clickMenuItem(R.id.action_store);
        idle();
        // the store answers no tiers: the tiers page's own handler is told, as the adapter tells it
        Constructor<?> handler = Class.forName("com.lannevan.contactnote.ui.editnote.TiersLoadErrorHandler")
                .getDeclaredConstructor(StoreTiersFragment.class);
        handler.setAccessible(true);
        TiersLoadCallback failed = (TiersLoadCallback) handler.newInstance(tiersPage(activity));
        failed.onLoadFailed();
        idle();
        assertNull(activity.getFragmentManager().findFragmentByTag(StoreTest.STORE));
        assertEquals(activity.getString(R.string.store_loadItemsError), ShadowToast.getTextOfLatestToast());
        // This second failure arrives after the store is gone; it must not throw, and the notes
        // fragment must still be in place.
        failed.onLoadFailed();
        idle();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("com.lannevan.contactnote.FRAGMENT_ID_NOTES"));
    }

    /** Taps the tier, checks the purchase screen the tap starts, and gives that screen's answer. */
    static void buy(MainActivity activity, ListView list, View tier, int resultCode, int response) {
        // Always clicks position 0 and expects tier_plus, so this helper serves only the Plus row.
        list.performItemClick(tier, 0, 0);
        idle();
        // Takes the next intent started for result, so each call checks only the purchase screen
        // that its own tap opened.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(InAppBillingService.ACTION_PURCHASE, started.intent.getAction());
        assertEquals("tier_plus", started.intent.getStringExtra(InAppBillingService.PRODUCT_ID));
        // The answer comes back as the result of that intent, with RESPONSE_CODE in its data, as
        // the store's screen would return it.
        shadowOf(activity).receiveResult(started.intent, resultCode,
                new Intent().putExtra(InAppBillingService.RESPONSE_CODE, response));
        idle();
    }

    @Test
    public void aPurchaseMarkedByTheTestRaisesLimitsAndNotesAndEditScreenFollow() {
        MainActivity activity = launch(8);
        View upgrade = activity.findViewById(R.id.upgradeCard_visibleLayout);
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        // open the newest note from the list, past the four header cards
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 4, 0);
        idle();
        EditText text = (EditText) activity.findViewById(R.id.editNote_noteET);
        TextView counter = (TextView) activity.findViewById(R.id.editNote_numCharsTV);
        // A 120-character run of 'x' (the zero chars of new char[120] replaced); the counter
        // stopping at 100/100 shows the text is held to 100 without a tier.
        text.setText(new String(new char[120]).replace('\0', 'x'));
        idle();
        assertEquals("100/100", counter.getText().toString());

        // the character limit dialog's "Get more" opens the store over the edit screen
        InAppBillingService.markPurchased("tier_plus");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(100, RewardChecker.getRemainingOffers());
        assertEquals(1000, RewardChecker.getRemainingVideos());
        // Commas are stripped so that a grouped 1,000 also matches.
        assertEquals("100/1000", counter.getText().toString().replace(",", ""));
        assertEquals(View.GONE, upgrade.getVisibility());
        ListView list = tiers(activity);
        View plus = list.getAdapter().getView(0, null, list);
        assertEquals("Owned", text(plus, R.id.tier_priceTV));
        // an owned tier starts no purchase
        int sent = hits().size();
        list.performItemClick(plus, 0, 0);
        idle();
        assertEquals(sent, hits().size());
    }
}
