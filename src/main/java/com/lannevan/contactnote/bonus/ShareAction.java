/*
 * Callback run when the user chooses to share, such as from tell-a-friend.
 */
package com.lannevan.contactnote.bonus;

public interface ShareAction {
    void onShare();
}
