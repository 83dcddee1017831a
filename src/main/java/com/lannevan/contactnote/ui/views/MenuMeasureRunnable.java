/*
 * Measures the menu once at its natural size and stores its width and height on it. It then hides
 * all items so the first toggle can slide them up from measuredHeight.
 */
package com.lannevan.contactnote.ui.views;

import android.view.View;

class MenuMeasureRunnable implements Runnable {
    final MaterialDesignMenuView menu;

    MenuMeasureRunnable(MaterialDesignMenuView menu) {
        this.menu = menu;
    }

    public void run() {
        // Unspecified specs let the menu take its natural content size.
        menu.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        menu.measuredWidth = menu.getMeasuredWidth();
        menu.measuredHeight = menu.getMeasuredHeight();
        menu.resetItems();
    }
}
