/*
 * A card view that inflates its own layout, is configured through setup, and redraws in refresh
 * from the bonus's state and a local submitting flag. Submitting trims and upper-cases the entry
 * and disables the field while BonusManager checks it. Then it either clears the field and tells
 * the listener, or re-enables the field and shows a toast naming the rejection. refresh is the
 * only place that sets visibility and enabled states, so each path changes the flag first and then
 * calls it.
 */
package com.lannevan.contactnote.ui.views.bonus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.bonus.CodeRedeemable;
import com.lannevan.contactnote.bonus.CodeResult;
import com.lannevan.contactnote.bonus.CodeVerificationCallback;
import com.lannevan.contactnote.util.KeyboardUtils;

import java.util.Locale;

/**
 * A bonus unlocked by a friend's code. The code field and submit button stay disabled until the
 * bonus's prerequisites are unlocked, and are replaced by a done message once it is unlocked.
 */
public class CodeBonusSubmitCard extends LinearLayout {

    private TextView titleText;
    private TextView detailsText;
    private View codeLayout;
    private EditText codeEditText;
    private View submitButton;
    private View submitProgress;
    private TextView statusText;

    private CodeRedeemable bonus;
    private BonusSubmitListener listener;
    /**
     * True from a submit until its answer arrives; while it is set the field and button are
     * disabled and the progress shows, so a second submit cannot start.
     */
    private boolean submitting;

    public CodeBonusSubmitCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated into this card itself, so the children below are found on this view.
        LayoutInflater.from(context).inflate(R.layout.view_code_bonus_card, this);

        titleText = (TextView) findViewById(R.id.codeBonusCard_titleTV);
        detailsText = (TextView) findViewById(R.id.codeBonusCard_detailsTV);
        codeLayout = findViewById(R.id.codeBonusCard_codeLayout);
        codeEditText = (EditText) findViewById(R.id.codeBonusCard_codeET);
        submitButton = findViewById(R.id.codeBonusCard_submitButton);
        submitProgress = findViewById(R.id.codeBonusCard_submitPB);
        statusText = (TextView) findViewById(R.id.codeBonusCard_statusTV);

        // Every code card has a field with the same id, so restoring their text would mix them up.
        codeEditText.setSaveEnabled(false);
    }

    /**
     * Must run before refresh. The listener is told after each accepted code.
     */
    public void setup(String title, String details, CodeRedeemable bonus, BonusSubmitListener listener) {
        this.bonus = bonus;
        this.listener = listener;
        titleText.setText(title);
        detailsText.setText(details);

        // Replaces any earlier click listener, so calling setup again does not make one click
        // submit twice.
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void refresh() {
        // Unlocked wins over everything else: the code row is hidden whatever the submitting flag
        // says.
        if (bonus.isUnlocked()) {
            codeLayout.setVisibility(GONE);
            statusText.setText(R.string.codeBonusCard_unlocked);
            statusText.setVisibility(VISIBLE);
        } else {
            boolean prerequisitesMet = bonus.arePrerequisitesMet();

            codeLayout.setVisibility(VISIBLE);
            // Example: prerequisites met and not submitting enables both; met but submitting
            // disables both and shows the progress; not met disables both and shows the locked
            // message.
            codeEditText.setEnabled(prerequisitesMet && !submitting);
            submitButton.setEnabled(prerequisitesMet && !submitting);
            submitProgress.setVisibility(submitting ? VISIBLE : GONE);

            if (prerequisitesMet) {
                statusText.setVisibility(GONE);
            } else {
                statusText.setText(R.string.codeBonusCard_locked);
                statusText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Codes are made of upper-case letters and digits, so the entry is trimmed and upper-cased.
     * The answer may come at once or later from the code service.
     */
    private void submit() {
        // Example: " ab12c " becomes "AB12C". Locale.US keeps the casing the same whatever the
        // device language, since some locales upper-case letters differently.
        String code = codeEditText.getText().toString().trim().toUpperCase(Locale.US);
        KeyboardUtils.hideKeyboard(codeEditText);

        // Set before BonusManager is called, because an immediate answer clears it again inside
        // submitCode; set afterwards, it would stay true.
        submitting = true;
        refresh();

        BonusManager.getInstance().submitCode(bonus, code, new CodeVerificationCallback() {
            @Override
            public void onCodeAccepted() {
                submitting = false;
                // Only an accepted code clears the field; a rejected one is kept so it can be
                // corrected.
                codeEditText.setText("");
                refresh();
                Analytics.getInstance().trackEvent("bonuses", "code accepted", bonus.getName());

                // Told last, after this card has redrawn, so the listener sees the card already
                // updated.
                listener.refreshBonuses();
            }

            @Override
            public void onCodeRejected(CodeResult result) {
                submitting = false;
                refresh();
                Analytics.getInstance().trackEvent("bonuses", "code rejected", result.name());

                // Uses the application as the context, so the toast does not depend on this view's
                // activity.
                Toast.makeText(MainApplication.getInstance(), getRejectionMessage(result), Toast.LENGTH_LONG).show();
            }
        });
    }

    private int getRejectionMessage(CodeResult result) {
        switch (result) {
            case EMPTY_CODE:
                return R.string.codeBonusCard_error_emptyCode;
            case CODE_DOES_NOT_EXIST:
                return R.string.codeBonusCard_error_codeDoesNotExist;
            case IS_USERS_CODE:
                return R.string.codeBonusCard_error_isUsersCode;
            case CODE_ALREADY_USED:
                return R.string.codeBonusCard_error_codeAlreadyUsed;
            case RATE_LIMIT:
                return R.string.codeBonusCard_error_rateLimit;
            // Any result not listed above gets the generic message.
            default:
                return R.string.codeBonusCard_error_generic;
        }
    }

}
