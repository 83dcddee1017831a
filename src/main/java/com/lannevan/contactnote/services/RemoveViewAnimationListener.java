/*
 * Hides the close area when its animation ends and, if built with removeView set, also detaches it
 * from the window manager.
 */
package com.lannevan.contactnote.services;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

class RemoveViewAnimationListener extends AnimatorListenerAdapter {
    final FloatingNotesService service;
    final boolean removeView;

    RemoveViewAnimationListener(FloatingNotesService service, boolean removeView) {
        this.service = service;
        this.removeView = removeView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Hiding happens in both cases, so without removal the view stays attached but is not
        // drawn and takes no layout space.
        service.closeAreaView.setVisibility(View.GONE);

        if (removeView) {
            // The view is removed synchronously, before this call returns, unless onDestroy
            // removed it first.
            service.removeWindow(service.closeAreaView);
        }
    }
}
