/*
 * Click handler placed on the info layout once the get-started panel shows; it removes itself and
 * advances past the last step, which closes the intro.
 */
package com.lannevan.contactnote.ui.activities;

import android.view.View;

class FtueGetStartedListener implements View.OnClickListener {
    final FtueInfoRunnable infoTask;

    FtueGetStartedListener(FtueInfoRunnable infoTask) {
        this.infoTask = infoTask;
    }

    @Override
    public void onClick(View view) {
        infoTask.fragment.infoLayout.setOnClickListener(null);
        infoTask.fragment.showNextStep();
    }
}
