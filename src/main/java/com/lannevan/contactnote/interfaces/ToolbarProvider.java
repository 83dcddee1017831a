/*
 * Lets a component hand out its support-library Toolbar through one getter.
 */
package com.lannevan.contactnote.interfaces;

import android.support.v7.widget.Toolbar;

public interface ToolbarProvider {
    Toolbar getToolbar();
}
