/*
 * Click handler for the palette button. It opens the theme picker through
 * EditNoteFragment.showThemePicker, which disables the button until a theme is picked, then logs
 * the press.
 */
package com.lannevan.contactnote.ui.editnote;

import android.view.View;

import com.lannevan.contactnote.analytics.Analytics;

class ThemesButtonClickListener implements View.OnClickListener {

    private final EditNoteFragment editNoteFragment;

    ThemesButtonClickListener(EditNoteFragment editNoteFragment) {
        this.editNoteFragment = editNoteFragment;
    }

    @Override
    public void onClick(View v) {
        editNoteFragment.showThemePicker();

        Analytics.getInstance().trackEvent("note theme", "themes button pressed");
    }
}
