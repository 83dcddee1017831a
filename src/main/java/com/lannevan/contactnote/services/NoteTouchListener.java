/*
 * Moves the floating note window by touch. A press pauses auto-close and shows the close area,
 * moves drag the window within the screen, and a release opens the note editor, dismisses the note
 * or stores its new position. The press records the window origin and the raw touch point in
 * fields, and each later event measures its offset from them, so ACTION_DOWN must come before MOVE
 * and UP. The listener writes straight into the service's shared layout params and views.
 */
package com.lannevan.contactnote.services;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.ui.activities.MainActivity;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

class NoteTouchListener implements View.OnTouchListener {
    final FloatingNotesService service;

    private float touchDownX;
    private float touchDownY;
    private int initialWindowX;
    private int initialWindowY;
    private boolean overDismissZone;

    NoteTouchListener(FloatingNotesService service) {
        this.service = service;
        overDismissZone = false;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The shared dragging flag marks a drag in progress until ACTION_UP clears it.
                service.dragging = true;
                service.cancelAutoClose();

                initialWindowX = service.layoutParams.x;
                initialWindowY = service.layoutParams.y;
                // Raw screen coordinates are used because the view moves with the window, which
                // would shift view-relative coordinates under the finger.
                touchDownX = motionEvent.getRawX();
                touchDownY = motionEvent.getRawY();
                service.showCloseArea();
                break;
            case MotionEvent.ACTION_MOVE:
                // Update dialog position.
                Point clampedPoint = getClampedPosition(motionEvent);
                service.layoutParams.x = clampedPoint.x;
                service.layoutParams.y = clampedPoint.y;
                // Editing the layout params does not move the window until they are passed to the
                // window manager.
                service.windowManager.updateViewLayout(service.floatingView, service.layoutParams);

                // Check if the position is over the dismiss zone.
                boolean isOverDismissZone = isOverDismissZone(clampedPoint);
                // Animations start only when the note crosses into or out of the zone, not on
                // every move event, so a steady drag does not keep restarting them.
                if (overDismissZone != isOverDismissZone) {
                    overDismissZone = isOverDismissZone;

                    TransitionDrawable drawable = (TransitionDrawable)
                            service.closeAreaView.getBackground();
                    float scale;
                    float alpha = 1.0f;
                    if (isOverDismissZone) {
                        drawable.startTransition(200);
                        alpha = 0.6f;
                        scale = 0.9f;
                    } else {
                        drawable.reverseTransition(200);
                        scale = 1.0f;
                    }

                    AnimatorSet animatorSet = new AnimatorSet();
                    // Single-value animators start from the current property value, so a crossing
                    // mid-animation carries on smoothly toward the new target.
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(service.floatingView, "scaleX", scale),
                            ObjectAnimator.ofFloat(service.floatingView, "scaleY", scale),
                            ObjectAnimator.ofFloat(service.floatingView, "alpha", alpha)
                    );
                    animatorSet.setDuration(200).start();
                }

                // Move the close icon along with the touch position.
                float fractionX = motionEvent.getRawX() / service.screenWidth;
                // A touch at the horizontal midpoint centres the icon in the close area, and the
                // icon slides up to width/2 either way. With close area 1080, icon 100 and width
                // 200, the base is 540-50-100 = 390, and fractionX 0.5 gives 490, which centres
                // the icon.
                int xOffset = service.closeAreaView.getWidth() / 2 -
                        service.closeIconView.getWidth() / 2 -
                        service.width / 2;
                xOffset = (int) (xOffset + fractionX * service.width);
                ViewHelper.setX(service.closeIconView, xOffset);

                float fractionY = motionEvent.getRawY() / service.screenHeight;
                // The vertical offset runs the other way: a touch at the top (fraction 0) puts the
                // icon height/2 below centre, and a touch at the bottom puts it height/2 above.
                int yOffset = (int) (service.closeAreaView.getHeight() / 2 -
                        service.closeIconView.getHeight() / 2 +
                        service.height / 2 -
                        fractionY * service.height);
                ViewHelper.setY(service.closeIconView, yOffset);

                break;
            case MotionEvent.ACTION_UP:
                service.dragging = false;

                float upX = motionEvent.getRawX();
                float upY = motionEvent.getRawY();
                // A release within tapSlop of the down point on both axes counts as a tap, not a
                // drag.
                boolean isActionTap = upX >= touchDownX - FloatingNotesService.tapSlop &&
                        upX <= touchDownX + FloatingNotesService.tapSlop &&
                        upY >= touchDownY - FloatingNotesService.tapSlop &&
                        upY <= touchDownY + FloatingNotesService.tapSlop;

                // With no note data a tap does nothing except hide the close area below.
                if (isActionTap) {
                    if (service.noteData != null) {
                        Intent launchIntent = new Intent(service, MainActivity.class);
                        launchIntent.setAction("com.lannevan.contactnote.ACTION_EDIT_NOTE");
                        launchIntent.putExtra("com.lannevan.contactnote.EXTRA_CONTACT_LOOKUP_KEY",
                                service.noteData.getContactLookupKey());
                        launchIntent.putExtra("com.lannevan.contactnote.EXTRA_PHONE_NUMBER",
                                service.noteData.getPhoneNumber());
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        service.startActivity(launchIntent);
                        Analytics.getInstance().trackEvent(
                                "float note",
                                "clicked");
                        service.removeFloatingView();
                    }
                } else {
                    // The position is recomputed from the release point instead of reusing the
                    // last move, so it reflects where the finger lifted.
                    Point upClampedPoint = getClampedPosition(motionEvent);
                    service.updateLayout(upClampedPoint.x, upClampedPoint.y);

                    if (isOverDismissZone(upClampedPoint)) {
                        // Dismiss
                        Analytics.getInstance().trackEvent(
                                "float note",
                                "dismissed");
                        // Display time in milliseconds, from shownTime to the release over the
                        // close area.
                        long duration = System.currentTimeMillis() -
                                service.shownTime;
                        Analytics.getInstance().trackTiming(
                                "float note", duration, "time to dismiss");
                        service.removeFloatingView();
                    } else {
                        // Save position
                        service.savePosition(
                                service.layoutParams.x,
                                service.layoutParams.y);
                    }
                }

                // Runs on every release, whether tap or drag, dismissed or not.
                service.hideCloseArea(false);
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }

    /**
     * Clamps x to [0, screenWidth - noteWidth] and y to [boundaryMargin, screenHeight - noteHeight].
     * With screenWidth 1080 and noteWidth 900, x stays within 0..180.
     */
    private Point getClampedPosition(MotionEvent motionEvent) {
        // Window origin plus finger offset since the press: with the window at x 100, a press at
        // raw 500 and a move to 560, x becomes 160 before clamping.
        int x = initialWindowX + (int) (motionEvent.getRawX() - touchDownX);
        int y = initialWindowY + (int) (motionEvent.getRawY() - touchDownY);
        // Keep the window within the bounds of the screen.
        if (x < 0) {
            x = 0;
        } else if (x + service.noteWidth > service.screenWidth) {
            x = service.screenWidth - service.noteWidth;
        }
        // The top limit is boundaryMargin rather than 0, so the note cannot be pushed flush
        // against the top edge.
        if (y < FloatingNotesService.boundaryMargin) {
            y = FloatingNotesService.boundaryMargin;
        } else if (y + service.noteHeight > service.screenHeight) {
            y = service.screenHeight - service.noteHeight;
        }
        return new Point(x, y);
    }

    /**
     * The note counts as over the zone when its bottom edge passes the close area's top on screen:
     * y 1500 with noteHeight 300 gives 1800, which passes a close area starting at 1700. Until
     * closeAreaLocation is set, the result is false.
     */
    private boolean isOverDismissZone(Point clampedPoint) {
        return service.closeAreaLocation != null ?
                clampedPoint.y + service.noteHeight > service.closeAreaLocation[1] : false;
    }
}
