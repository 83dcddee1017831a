/*
 * Ordered intro steps; FtueFragment walks them by ordinal, so declaration order matters.
 */
package com.lannevan.contactnote.ui.activities;

enum FtueStep {
    WELCOME,
    INFO,
}
