/*
 * Drives the store's ads tab, reached through the bonuses menu item. With a device id set, a video
 * tap credits one note and shows a status dialog whose positive button shares the app, and a
 * second tap within the cool-down only shows a wait dialog; the offerwall tap is logged but
 * credits nothing. Without an id no video is ready and the nothing-to-show dialog appears.
 */
package com.lannevan.contactnote.store;

import static com.lannevan.contactnote.store.StoreTest.clickTab;
import static com.lannevan.contactnote.store.StoreTest.idle;
import static com.lannevan.contactnote.store.StoreTest.lastEvent;
import static com.lannevan.contactnote.store.StoreTest.launch;
import static com.lannevan.contactnote.store.StoreTest.sharedText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.TextView;

import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.usage.RewardChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AdBonusesTest {

    static MainActivity openAdsTab(String androidId) {
        // without Google Play services the ad user id is the device's Android id
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, androidId);
        // The id must be in place before launch, whose settle waits for the task that reads it.
        MainActivity activity = launch(0);
        // The bonuses menu item opens the store on its free bonuses tab; tab 2 is the ads tab.
        shadowOf(activity).clickMenuItem(R.id.action_bonuses);
        idle();
        clickTab(activity, 2);
        return activity;
    }

    static AlertDialog clickVideo(MainActivity activity) {
        activity.findViewById(R.id.bonuses_ads_videoView).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void videoCreditsANoteThenAsksToWaitSixHoursAndOfferwallOpens() {
        MainActivity activity = openAdsTab("5a1d3c2e9b7f4411");
        // The note limit before any tap, compared after each one.
        int notes = RewardChecker.getRemainingOffers();

        AlertDialog status = clickVideo(activity);
        assertEquals(notes + 1, RewardChecker.getRemainingOffers());
        assertEquals(activity.getString(R.string.bonuses_bonusStatus_title), shadowOf(status).getTitle());
        // After one credited video the tab's info text switches to its single-note message.
        assertEquals(activity.getString(R.string.bonuses_bonusStatus_ads_message_single),
                ((TextView) activity.findViewById(R.id.bonuses_ads_infoTV)).getText().toString());
        status.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(sharedText(activity).contains("utm_medium%3Dad_bonus_status_tell_a_friend"));

        AlertDialog wait = clickVideo(activity);
        assertEquals(activity.getString(R.string.bonuses_ads_video_waitToNextVideoDialog_title), shadowOf(wait).getTitle());
        // The wait message ends with the hours left of a six-hour cool-down; either 5 or 6 is
        // accepted.
        assertTrue(shadowOf(wait).getMessage().toString().matches(".* In [56] hours\\."));
        assertEquals("video ad engaged / cool down", lastEvent());
        // A tap during the cool-down credits nothing.
        assertEquals(notes + 1, RewardChecker.getRemainingOffers());

        activity.findViewById(R.id.bonuses_ads_offerwallView).performClick();
        idle();
        // The offerwall event carries no label, which lastEvent shows as null.
        assertEquals("offerwall ad engaged / null", lastEvent());
        assertEquals(notes + 1, RewardChecker.getRemainingOffers());
    }

    @Test
    public void withoutAReadyVideoTheNothingToShowDialogAppears() {
        // With no device id there is no ad user id, so no video can be ready.
        MainActivity activity = openAdsTab(null);

        AlertDialog dialog = clickVideo(activity);
        assertEquals(activity.getString(R.string.bonuses_ads_video_nothingToShowDialog_title), shadowOf(dialog).getTitle());
        assertEquals("video ad engaged / out of stock", lastEvent());
    }
}
