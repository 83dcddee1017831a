/*
 * Click handler on the welcome layout: it removes itself so a second tap cannot advance again,
 * then moves the intro to its info step.
 */
package com.lannevan.contactnote.ui.activities;

import android.view.View;

class FtueSkipListener implements View.OnClickListener {
    final FtueFragment fragment;

    FtueSkipListener(FtueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.welcomeLayout.setOnClickListener(null);
        fragment.showNextStep();
    }
}
