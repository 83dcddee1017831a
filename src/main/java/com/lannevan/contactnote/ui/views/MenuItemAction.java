/*
 * Callback run when the user taps an item added through addItem.
 */
package com.lannevan.contactnote.ui.views;

public interface MenuItemAction {
    void onSelected();
}
