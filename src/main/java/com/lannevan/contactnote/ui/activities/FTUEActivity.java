/*
 * Hosts the first-run intro in a single fragment and records app activation on each resume. The
 * fragment is added only on a fresh start, because a re-created activity gets it back from the
 * fragment manager. launch opens the screen with a fade in place of the default transition.
 */
package com.lannevan.contactnote.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.lannevan.contactnote.R;

public class FTUEActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ftue);

        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, FtueFragment.newInstance())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
    }

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, FTUEActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
