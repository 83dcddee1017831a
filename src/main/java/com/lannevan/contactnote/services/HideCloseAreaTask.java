/*
 * A Runnable that hides the floating notes service's close area after recording where the area
 * last was.
 */
package com.lannevan.contactnote.services;

import android.view.View;

class HideCloseAreaTask implements Runnable {
    /**
     * Its closeAreaView is read directly, so the service must have created that view before this
     * runs.
     */
    final FloatingNotesService service;

    HideCloseAreaTask(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Captured before the view goes GONE, so the location reflects the area's last on-screen
        // position.
        service.captureCloseAreaLocation();
        service.closeAreaView.setVisibility(View.GONE);
    }
}
