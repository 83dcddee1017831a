/*
 * Dialog button handler that runs the share action, if one was given, and then dismisses the
 * dialog in either case.
 */
package com.lannevan.contactnote.bonus;

import android.content.DialogInterface;

final class TellAFriendClickListener implements DialogInterface.OnClickListener {
    final ShareAction action;

    TellAFriendClickListener(ShareAction action) {
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.onShare();
        }
        
        dialog.dismiss();
    }
}
