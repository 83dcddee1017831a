/*
 * Reacts to configuration broadcasts by re-measuring the screen and then repositioning the
 * floating note, so the note still fits after a rotation.
 */
package com.lannevan.contactnote.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.lannevan.contactnote.util.Logger;

class OrientationChangeReceiver extends BroadcastReceiver {
    final FloatingNotesService service;

    OrientationChangeReceiver(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Configuration changes other than orientation also arrive under this action and take the
        // same path.
        if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            boolean isLandscape = service.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE;
            if (Logger.isLoggable(8)) {
                Logger.logDebug("isLandscape:" + isLandscape);
            }

            // Must run before refreshPosition so the new position is computed from the new screen
            // size.
            service.measureScreen();

            // Re-measure the screen and reposition the floating view.
            service.refreshPosition();
        }
    }
}
