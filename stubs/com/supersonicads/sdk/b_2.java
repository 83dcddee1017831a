/*
 * Stand-in for the Supersonic ad SDK (its client), which no registry serves: named as the app
 * calls it. No network and no real ad: once set up for a user id it reports a rewarded video as
 * ready, credits the video when shown and closes it; the offerwall opens and closes without
 * credit. Every callback is posted to the main thread.
 */
package com.supersonicads.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.supersonicads.sdk.c.c;
import com.supersonicads.sdk.c.d;

import java.util.Map;

public class b_2 {

    /**  Credits given for one watched video.  */
    public static final int VIDEO_CREDITS = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private d videoListener;
    private boolean released;

    b_2() {}

    /**
     * Opens the offerwall for this user, then closes it; nothing is credited.
     */
    public void a(String appKey, String userId, Map<String, String> params, final c listener) {
        if (TextUtils.isEmpty(userId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.a("no user id");
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.a();
                listener.b();
            }
        });
    }

    /**
     * Sets up rewarded video for this user and reports a video as ready.
     */
    public void a(String appKey, String userId, Map<String, String> params, final d listener) {
        if (TextUtils.isEmpty(userId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.a("no user id");
                }
            });
            return;
        }
        videoListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(new com.supersonicads.sdk.b.a_2());
            }
        });
    }

    /**
     * Shows the rewarded video: credits it, then closes it. Does nothing before video is set up.
     */
    public void a() {
        final d listener = videoListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.a(VIDEO_CREDITS);
                listener.b();
            }
        });
    }

    /**
     * The activity resumed; nothing runs in the background here, so there is nothing to restart.
     */
    public void c(Activity activity) {}

    /**
     * The activity paused; nothing runs in the background here, so there is nothing to stop.
     */
    public void b(Activity activity) {}

    /**
     * The activity is gone: no callback arrives after this.
     */
    public void a(Activity activity) {
        released = true;
        videoListener = null;
    }

    private void post(final Runnable callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    callback.run();
                }
            }
        });
    }
}
