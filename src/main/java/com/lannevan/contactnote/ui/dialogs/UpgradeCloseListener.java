/*
 * Close-button handler for UpgradeDialog; it finishes the host activity only when the dialog was
 * opened during a call.
 */
package com.lannevan.contactnote.ui.dialogs;

import android.content.DialogInterface;

class UpgradeCloseListener implements DialogInterface.OnClickListener {
    final UpgradeDialog dialog;

    UpgradeCloseListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.closeAndFinish();
    }
}
