/*
 * Supplies the screen name that tracked fragments report to Analytics when they resume.
 */
package com.lannevan.contactnote.analytics;

public interface ScreenNamed {
    String getScreenName();
}
