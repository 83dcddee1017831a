/*
 * Reports the subclass's screen name to Analytics as a screen view on every resume.
 */
package com.lannevan.contactnote.analytics;

import android.app.Fragment;

public abstract class TrackedFragment extends Fragment implements ScreenNamed {

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(getScreenName());
    }

}
