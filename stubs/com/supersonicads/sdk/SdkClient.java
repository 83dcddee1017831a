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

import com.supersonicads.sdk.data.ReadyVideos;
import com.supersonicads.sdk.listeners.OnOfferwallListener;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

import java.util.Map;

public class SdkClient {

    /**  Credits given for one watched video.  */
    public static final int VIDEO_CREDITS = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private OnRewardedVideoListener videoListener;
    private boolean released;

    SdkClient() {}

    /**
     * Opens the offerwall for this user, then closes it; nothing is credited.
     */
    public void showOfferwall(String appKey, String userId, Map<String, String> params,
            final OnOfferwallListener listener) {
        if (TextUtils.isEmpty(userId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onOfferwallShowFailed("no user id");
                }
            });
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onOfferwallShown();
                listener.onOfferwallClosed();
            }
        });
    }

    /**
     * Sets up rewarded video for this user and reports a video as ready.
     */
    public void initRewardedVideo(String appKey, String userId, Map<String, String> params,
            final OnRewardedVideoListener listener) {
        if (TextUtils.isEmpty(userId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onInitFailed("no user id");
                }
            });
            return;
        }
        videoListener = listener;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitSuccess(new ReadyVideos());
            }
        });
    }

    /**
     * Shows the rewarded video: credits it, then closes it. Does nothing before video is set up.
     */
    public void showRewardedVideo() {
        final OnRewardedVideoListener listener = videoListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                // No ad plays: credit and close come together on the next main-thread turn, where
                // a real ad SDK reports them only after the user watches and closes the video.
                listener.onVideoCredited(VIDEO_CREDITS);
                listener.onVideoClosed();
            }
        });
    }

    /**
     * The activity resumed; nothing runs in the background here, so there is nothing to restart.
     */
    public void onResume(Activity activity) {}

    /**
     * The activity paused; nothing runs in the background here, so there is nothing to stop.
     */
    public void onPause(Activity activity) {}

    /**
     * The activity is gone: no callback arrives after this.
     */
    public void release(Activity activity) {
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
