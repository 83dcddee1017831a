/*
 * Shows the current bonus summary in an alert with an OK button that only closes it. When asked,
 * it also adds a tell-a-friend button that runs the given share action.
 */
package com.lannevan.contactnote.bonus;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.lannevan.contactnote.R;

public class BonusStatusDialog {
    
    public static void showBonusStatusDialog(Activity activity, boolean showTellAFriendButton, ShareAction onShareAction) {
        String title = activity.getString(R.string.bonuses_bonusStatus_title);
        String bonusMessage = BonusMessages.getBonusMessage();
        
        // With no bonus message there is nothing to show, so no dialog appears at all.
        if (!TextUtils.isEmpty(bonusMessage)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
                    .setMessage(bonusMessage).setNegativeButton(R.string.common_action_ok, null);
            if (showTellAFriendButton) {
                builder.setPositiveButton(R.string.common_action_tellAFriend, new TellAFriendClickListener(onShareAction));
            }
            builder.show();
        }
    }
}
