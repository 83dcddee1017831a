/*
 * Removes the floating note only after its dismiss animation has finished, so the view stays on
 * screen while it animates out.
 */
package com.lannevan.contactnote.services;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class DismissAnimationListener extends AnimatorListenerAdapter {
    final FloatingNotesService service;

    DismissAnimationListener(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        service.removeFloatingView();
    }
}
