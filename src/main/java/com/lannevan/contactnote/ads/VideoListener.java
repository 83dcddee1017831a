/*
 * Receives rewarded-video callbacks for one initVideo request and turns them into AdManager state
 * changes, bonus notes and analytics. Init success sets READY, the only state showVideoAd accepts.
 * Failure sets INIT_FAILED and no-more-offers sets OUT_OF_OFFERS; after either, initVideo will not
 * retry until initialize resets the state.
 */
package com.lannevan.contactnote.ads;

import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.util.Logger;
import com.lannevan.contactnote.util.SharedPrefs;
import com.supersonicads.sdk.data.ReadyVideos;
import com.supersonicads.sdk.listeners.OnRewardedVideoListener;

class VideoListener implements OnRewardedVideoListener {

    /**
     * Wall-clock milliseconds at the moment initVideo sent the request.
     */
    final long startTime;
    final AdManager manager;

    VideoListener(AdManager manager, long startTime) {
        this.manager = manager;
        this.startTime = startTime;
    }

    @Override
    public void onInitSuccess(ReadyVideos videoTexts) {
        Logger.logCalled(128);
        manager.setState(AdState.READY);
        // For example, a request at 1000 ms and success at 3500 ms gives 2500 ms, reported as the
        // time until the video is ready.
        long timePassed = System.currentTimeMillis() - startTime;
        Analytics.getInstance().trackTiming("ad bonuses", timePassed, "time to video ready");
    }

    @Override
    public void onInitFailed(String errorDescription) {
        Logger.logCalled(128);
        manager.setState(AdState.INIT_FAILED);
    }

    /**
     * Callback indicating that all videos are not available.
     */
    @Override
    public void onNoMoreOffers() {
        Logger.logCalled(128);
        manager.setState(AdState.OUT_OF_OFFERS);
    }

    /**
     * Callback indicating that the video has been completed and should be rewarded.
     */
    @Override
    public void onVideoCredited(int creditsToAdd) {
        Logger.logCalled(128);
        BonusManager.getInstance().addAdBonusNotes(creditsToAdd);
        // Read back by AdManager.getLastRewardTime. This callback leaves the state unchanged, so
        // it stays as it was.
        SharedPrefs.getInstance().putLong("globalPrefs", "com.lannevan.contactnote.PREF_PREVIOUS_SUCCESSFUL_VIDEO_REWARD_TIME", System.currentTimeMillis());
        Analytics.getInstance().trackEvent("ad bonuses", "video ad rewarded");
    }

    @Override
    public void onVideoClosed() {
        Logger.logCalled(128);
    }

    @Override
    public void onGenericMessage(String type, String data) {
        Logger.logCalled(128);
    }
}
