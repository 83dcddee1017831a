/*
 * Runs the bonus-code flow end to end. Each test gives the device a fresh Android id, launches the
 * app, opens the bonuses screen from the menu and taps its cards. It waits through ParseRest.await
 * for the server's answers to reach the main looper. It then compares what the UI shows with the
 * BonusCode rows read back over REST. The first test covers generating and reloading the user's
 * own code; the second covers redeeming a friend's code and the error messages up to the rate
 * limit.
 */
package com.lannevan.contactnote.bonus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannevan.contactnote.TestApp;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.lannevan.contactnote.ui.views.bonus.CodeBonusSubmitCard;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.UUID;

/** Bonus codes against the local Parse server (tools/parse-server/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class BonusCodesTest {

    /** Each test is a new device (fresh Android id); the prefs singleton outlives a test, so its cached code goes. */
    @Before
    public void newDevice() {
        BonusCodeManager.cacheCode("");
    }

    /** Starts the app as the launcher does and opens the free bonuses from the menu. */
    static MainActivity openBonuses() throws Exception {
        MainActivity activity = TestApp.launch();
        shadowOf(activity).clickMenuItem(R.id.action_bonuses);
        // Waits until the generate-code button exists, which shows the bonuses screen is in the
        // view tree.
        ParseRest.await(() -> activity.findViewById(R.id.store_bonuses_generateCodeButton) != null);
        return activity;
    }

    /** Taps "get my code" and returns the code shown once the server has answered. */
    static String generateCode(MainActivity activity) throws Exception {
        activity.findViewById(R.id.store_bonuses_generateCodeButton).performClick();
        TextView shown = activity.findViewById(R.id.store_bonuses_generatedCodeTV);
        // The code is read only after its layout turns visible, which happens once the server has
        // answered.
        ParseRest.await(() -> activity.findViewById(R.id.store_bonuses_generatedCodeLayout).getVisibility() == View.VISIBLE);
        return shown.getText().toString();
    }

    @Test
    public void ownCodeIsSavedAndShownAndTheSameWhenAskedAgain() throws Exception {
        // The new id is set before launch, so the code row is stored with it as userId.
        String androidId = ParseRest.newAndroidId();
        MainActivity activity = openBonuses();

        String code = generateCode(activity);
        // Codes are six characters long, and the server must hold exactly one available row for
        // this device with that code.
        assertEquals(6, code.length());
        JSONArray rows = ParseRest.find("BonusCode", new JSONObject().put("userId", androidId));
        assertEquals(1, rows.length());
        assertEquals(code, rows.getJSONObject(0).getString("code"));
        assertEquals("available", rows.getJSONObject(0).getString("status"));

        // A one-element array lets the anonymous callback set a value that the lambda below reads;
        // null means no answer yet.
        String[] again = new String[1];
        BonusManager.getInstance().loadUserCode(new BonusCodeCallback() {
            @Override public void onCodeReceived(String received) { again[0] = received; }
            @Override public void onCodeUnavailable() { again[0] = "unavailable"; }
        });
        ParseRest.await(() -> again[0] != null);
        assertEquals(code, again[0]);
        // Asking again must return the stored code without creating a second row.
        assertEquals(1, ParseRest.find("BonusCode", new JSONObject().put("userId", androidId)).length());
    }

    /** Types the code into the card, taps submit and returns the toast once the answer came (null: none). */
    static String submit(CodeBonusSubmitCard card, String code) throws Exception {
        // Resetting first lets a null result mean that the submission showed no toast at all.
        ShadowToast.reset();
        ((EditText) card.findViewById(R.id.codeBonusCard_codeET)).setText(code);
        card.findViewById(R.id.codeBonusCard_submitButton).performClick();
        // Done when the progress bar hides again, or when the whole code entry hides after an
        // unlock.
        ParseRest.await(() -> card.findViewById(R.id.codeBonusCard_submitPB).getVisibility() == View.GONE
                || card.findViewById(R.id.codeBonusCard_codeLayout).getVisibility() == View.GONE);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void friendsCodeUnlocksOnceAndInvalidCodesAreRejectedUpToTheRateLimit() throws Exception {
        String androidId = ParseRest.newAndroidId();
        // Six upper-case characters from a random UUID give a new code for each run.
        String friendCode = UUID.randomUUID().toString().substring(0, 6).toUpperCase(Locale.US);
        // The friend's row has a userId different from this device's, so redeeming it is not the
        // own-code case.
        String friendRow = ParseRest.create("BonusCode", new JSONObject().put("code", friendCode)
                .put("userId", "friend-" + androidId).put("status", "available"));
        MainActivity activity = openBonuses();
        String ownCode = generateCode(activity);
        CodeBonusSubmitCard notes1 = activity.findViewById(R.id.store_bonuses_codeBonus1);
        CodeBonusSubmitCard notes2 = activity.findViewById(R.id.store_bonuses_codeBonus2);
        int notesBefore = BonusManager.getInstance().getBonusNotes();

        // The code is sent with a leading space and in lower case, and the test expects it to be
        // accepted with no toast. Unlocking code1 adds 2 bonus notes, and the server marks the row
        // used by this device.
        assertNull(submit(notes1, " " + friendCode.toLowerCase(Locale.US)));
        assertTrue(Bonuses.code1.isUnlocked());
        assertEquals(notesBefore + 2, BonusManager.getInstance().getBonusNotes());
        assertEquals(activity.getString(R.string.codeBonusCard_unlocked),
                ((TextView) notes1.findViewById(R.id.codeBonusCard_statusTV)).getText().toString());
        JSONObject used = ParseRest.get("BonusCode", friendRow);
        assertEquals("used", used.getString("status"));
        assertEquals(androidId, used.getString("usedByUserId"));

        // The errors come in this order: the same code again is already used, then an empty entry,
        // then this device's own code. None of them unlocks code2.
        assertEquals(activity.getString(R.string.codeBonusCard_error_codeAlreadyUsed), submit(notes2, friendCode));
        assertEquals(activity.getString(R.string.codeBonusCard_error_emptyCode), submit(notes2, ""));
        assertEquals(activity.getString(R.string.codeBonusCard_error_isUsersCode), submit(notes2, ownCode));
        assertFalse(Bonuses.code2.isUnlocked());
        // the used code was the first invalid one; empty and own codes don't count
        for (int i = 2; i <= 10; i++) {
            // Nine unknown codes, NONE2XX to NONE10XX, follow the used code, making ten counted
            // failures.
            assertEquals(activity.getString(R.string.codeBonusCard_error_codeDoesNotExist),
                    submit(notes2, "NONE" + i + "XX"));
        }
        // The eleventh counted attempt gets the rate-limit error, even for a code that exists.
        assertEquals(activity.getString(R.string.codeBonusCard_error_rateLimit), submit(notes2, friendCode));
    }
}
