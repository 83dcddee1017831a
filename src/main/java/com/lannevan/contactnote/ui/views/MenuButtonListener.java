/*
 * Click handler for the main menu button; each click switches the menu between open and closed,
 * with animation.
 */
package com.lannevan.contactnote.ui.views;

import android.view.View;

class MenuButtonListener implements View.OnClickListener {
    final MaterialDesignMenuView menu;

    MenuButtonListener(MaterialDesignMenuView menu) {
        this.menu = menu;
    }

    public void onClick(View v) {
        menu.toggle();
    }
}
