/*
 * Keeps the keyboard and toolbar in step with the back stack: after every change it re-checks
 * whether the note editor is on top and resets the toolbar's up button.
 */
package com.lannevan.contactnote.ui.activities;

import android.app.FragmentManager;

class MainBackStackListener implements FragmentManager.OnBackStackChangedListener {
    final MainActivity activity;

    MainBackStackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        activity.updateEditNoteFragment();
        activity.updateToolbar();
    }
}
