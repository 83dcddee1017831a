/*
 * Sits between code validation and the caller. An accepted code unlocks the chosen bonus and
 * recalculates bonuses before the caller is told, and some rejections are counted in prefs first.
 */
package com.lannevan.contactnote.bonus;

import com.lannevan.contactnote.util.SharedPrefs;

class CodeSubmitListener implements CodeVerificationCallback {

    final BonusManager bonusManager;
    final CodeRedeemable unlockable;
    final CodeVerificationCallback callback;

    CodeSubmitListener(BonusManager bonusManager, CodeRedeemable unlockable, CodeVerificationCallback codeSubmitCallback) {
        this.bonusManager = bonusManager;
        this.unlockable = unlockable;
        this.callback = codeSubmitCallback;
    }

    @Override
    public void onCodeAccepted() {
        unlockable.setUnlocked(true);
        bonusManager.recalculateBonuses(true);
        callback.onCodeAccepted();
    }

    @Override
    public void onCodeRejected(CodeResult result) {
        // Only outcomes from the server count as invalid submissions; an empty code or the user's
        // own code is rejected locally and leaves the counter and timestamp unchanged.
        boolean isErrorResult = (result == CodeResult.GENERIC) ||
                (result == CodeResult.CODE_ALREADY_USED) ||
                (result == CodeResult.CODE_DOES_NOT_EXIST);
        if (isErrorResult) {
            int numInvalidErrors = SharedPrefs.getInstance().getInt("globalPrefs", "com.lannevan.contactnote.services.PREF_NUM_SUBMIT_INVALID_CODE_ERRORS", 0);
            int newValue = numInvalidErrors + 1;
            SharedPrefs.getInstance().putInt("globalPrefs", "com.lannevan.contactnote.services.PREF_NUM_SUBMIT_INVALID_CODE_ERRORS", newValue);
            // Records when the latest counted error happened, alongside the running total.
            SharedPrefs.getInstance().putLong("globalPrefs", "com.lannevan.contactnote.services.PREF_LAST_INVALID_CODE_ERROR_TIME", System.currentTimeMillis());
        }
        
        callback.onCodeRejected(result);
    }

}
