/*
 * When a countdown animation ends, shows the current seconds value on the floating note and plays
 * a short pulse over the whole note.
 */
package com.lannevan.contactnote.services;

import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

class CountdownAnimationListener extends AnimatorListenerAdapter {
    final FloatingNotesService service;

    CountdownAnimationListener(FloatingNotesService service) {
        this.service = service;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        service.autoCloseView.setText(String.valueOf(service.autoCloseSeconds));

        AnimatorSet animatorSet = new AnimatorSet();
        // Both axes share the keyframes 0.90, 1.05, 0.98 and 1.0, so the note shrinks, overshoots
        // and settles at normal size without stretching.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(service.floatingView, "scaleX", 0.90f, 1.05f, 0.98f, 1.0f),
                ObjectAnimator.ofFloat(service.floatingView, "scaleY", 0.90f, 1.05f, 0.98f, 1.0f)
        );
        animatorSet.setInterpolator(new DecelerateInterpolator());
        // The 300 ms run is spread evenly over the three keyframe intervals, and the deceleration
        // is applied across the whole run.
        animatorSet.setDuration(300).start();

    }
}
