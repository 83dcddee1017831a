/*
 * Click handler for one theme button in the picker grid. It stores its theme in the fragment's
 * theme field, which onDestroy later saves. It then hides the picker, applies the theme with
 * animation and logs the choice.
 */
package com.lannevan.contactnote.ui.editnote;

import android.view.View;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.theme.CardTheme;

class ThemeOptionClickListener implements View.OnClickListener {

    private final EditNoteFragment editNoteFragment;
    private final CardTheme theme;

    ThemeOptionClickListener(EditNoteFragment editNoteFragment, CardTheme theme) {
        this.editNoteFragment = editNoteFragment;
        this.theme = theme;
    }

    @Override
    public void onClick(View v) {
        editNoteFragment.theme = theme;

        editNoteFragment.hideThemePicker();
        editNoteFragment.applyTheme(theme, true);

        Analytics.getInstance().trackEvent("note theme", "theme selected", theme.name());
    }
}
