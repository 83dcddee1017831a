/*
 * Handles one tick of the floating note's auto-close countdown: it either dismisses the note, or
 * decrements the shared seconds counter and plays the countdown animation.
 */
package com.lannevan.contactnote.services;

import com.lannevan.contactnote.util.Logger;

class AutoCloseTask implements Runnable {
    final FloatingNotesService service;

    AutoCloseTask(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (Logger.isLoggable(8)) {
            Logger.logDebug("mCurrentNumSecondsToAutoClose:" + service.autoCloseSeconds);
        }

        // Starting at 3, two ticks count down to 2 and then 1, and the third tick dismisses; a
        // counter of 0 or below also dismisses.
        if (service.autoCloseSeconds <= 1) {
            service.animateDismiss();
        } else {
            service.autoCloseSeconds--;
            service.animateAutoClose();
        }
    }
}
