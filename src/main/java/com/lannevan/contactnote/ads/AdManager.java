/*
 * Drives rewarded-video and offerwall ads through the Supersonic SDK client. initialize creates
 * the client, resets the state to NOT_INIT and starts an asynchronous advertising-id lookup;
 * UserIdListener fills userId later. Until then, loadOfferwall and initVideo quietly do nothing.
 * initVideo hands a VideoListener to the SDK, and that listener moves the shared state through
 * setState, so showVideoAd only reaches the SDK once READY has been reported.
 */
package com.lannevan.contactnote.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.lannevan.contactnote.util.DeviceUtils;
import com.lannevan.contactnote.util.Logger;
import com.lannevan.contactnote.util.SharedPrefs;
import com.supersonicads.sdk.SdkClient;
import com.supersonicads.sdk.SdkFactory;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    /**
     * Null until initialize runs. Each SDK call below is guarded, by the READY state or by a user
     * id that only exists after initialize.
     */
    private SdkClient sdkClient;
    /**
     * Null before initialize, then written through setState, both from this class and from
     * VideoListener callbacks.
     */
    private AdState state;
    /**
     * Package-private so UserIdListener can write it; it stays empty until the advertising-id
     * lookup answers.
     */
    String userId;

    public SdkClient getSdk() {
        return sdkClient;
    }

    public boolean isReady() {
        return state == AdState.READY;
    }

    /**
     * In case ad has been rewarded.
     *
     * @return Time that the last video has been completed and the ad rewarded, or -1 if there wasn't
     */
    public long getLastRewardTime() {
        // VideoListener.onVideoCredited writes this value with System.currentTimeMillis(), using
        // the same file and key.
        return SharedPrefs.getInstance().getLong("globalPrefs", "com.lannevan.contactnote.PREF_PREVIOUS_SUCCESSFUL_VIDEO_REWARD_TIME", -1L);
    }

    public void initialize(Activity activity) {
        Logger.logCalled(128);
        sdkClient = SdkFactory.newClient(activity);
        setState(AdState.NOT_INIT);
        fetchUserId();
    }

    /**
     * make sure user id already been fetched
     */
    public void loadOfferwall() {
        Logger.logCalled(128);

        if (hasUserId()) {
            Map<String, String> params = new HashMap<>();
            params.put("useClientSideCallbacks", "true");
            sdkClient.showOfferwall(
                    "YOUR_SUPERSONIC_APP_KEY",
                    userId,
                    params,
                    new OfferwallListener(this)
            );
        }
    }

    public void initVideo() {
        Logger.logCalled(128);
        // Before initialize the state is null, so this is true and no init starts. After
        // INIT_FAILED or OUT_OF_OFFERS it is also true, and only a new initialize call resets to
        // NOT_INIT and allows another attempt.
        boolean isStateValid = state != AdState.NOT_INIT;
        Logger.logMessage("isStateValid:" + isStateValid, 128);
        if (!isStateValid && hasUserId()) {
            // Set before the SDK call, so a second initVideo made while this request is pending is
            // ignored.
            setState(AdState.INITIALIZING);
            final long initStartTime = System.currentTimeMillis();
            sdkClient.initRewardedVideo(
                    "YOUR_SUPERSONIC_APP_KEY",
                    userId,
                    null,
                    new VideoListener(this, initStartTime)
            );
        }
    }

    public void showVideoAd() {
        Logger.logCalled(128);
        boolean canShowVideoAd = isReady();
        Logger.logMessage("canShowVideoAd:" + canShowVideoAd, 128);
        if (canShowVideoAd) {
            this.sdkClient.showRewardedVideo();
        }
    }

    private void fetchUserId() {
        Logger.logCalled(128);
        DeviceUtils.fetchAdvertisingId(new UserIdListener(this));
    }

    private boolean hasUserId() {
        boolean hasValidUserId = !TextUtils.isEmpty(userId);
        Logger.logMessage("hasValidUserId:" + hasValidUserId, 128);
        return hasValidUserId;
    }

    /**
     * Package-private so VideoListener can advance the state from SDK callbacks.
     */
    void setState(AdState newState) {
        Logger.logMessage("from:" + state  + " , to:" + newState, 128);
        state = newState;
    }
}
