/*
 * Handles a tap on one menu item by running its action and then closing the menu.
 */
package com.lannevan.contactnote.ui.views;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {
    final MenuItemAction action;
    final MaterialDesignMenuView menu;

    MenuItemClickListener(MaterialDesignMenuView menu, MenuItemAction action) {
        this.menu = menu;
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // With a null action the tap does nothing and the menu stays open.
        if (action != null) {
            action.onSelected();
            menu.toggle();
        }
    }
}
