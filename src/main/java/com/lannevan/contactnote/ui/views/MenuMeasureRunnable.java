package com.lannevan.contactnote.ui.views;

class MenuMeasureRunnable implements Runnable {
    final MaterialDesignMenuView menu;

    MenuMeasureRunnable(MaterialDesignMenuView menu) {
        this.menu = menu;
    }

    public void run() {
        // A spec of 0 is unspecified, so the menu takes its natural content size.
        menu.measure(0, 0);
        menu.measuredWidth = menu.getMeasuredWidth();
        menu.measuredHeight = menu.getMeasuredHeight();
        menu.resetItems();
    }
}
