/*
 * Stand-in for the Supersonic ad SDK (the rewarded video listener the app implements), which no
 * registry serves: named as the app implements it.
 */
package com.supersonicads.sdk.listeners;

import com.supersonicads.sdk.data.ReadyVideos;

public interface OnRewardedVideoListener {

    /**  Set-up succeeded and a video is ready.  */
    void onInitSuccess(ReadyVideos videoTexts);

    /**  Set-up failed.  */
    void onInitFailed(String errorDescription);

    /**  No video is available.  */
    void onNoMoreOffers();

    /**  A watched video was credited.  */
    void onVideoCredited(int creditsToAdd);

    /**  The video was closed.  */
    void onVideoClosed();

    /**  Any other message from the SDK.  */
    void onGenericMessage(String type, String data);
}
