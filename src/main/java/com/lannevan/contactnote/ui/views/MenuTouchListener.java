/*
 * Closes an open menu when a touch starts on the menu's own area.
 */
package com.lannevan.contactnote.ui.views;

import android.view.MotionEvent;
import android.view.View;

class MenuTouchListener implements View.OnTouchListener {
    final MaterialDesignMenuView menu;

    MenuTouchListener(MaterialDesignMenuView menu) {
        this.menu = menu;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the down event; while the menu is closed, touches are not
        // consumed.
        if (menu.expanded && event.getAction() == MotionEvent.ACTION_DOWN) {
            menu.toggle();
            return true;
        }
        return false;
    }
}
