/*
 * Stand-in for the Supersonic ad SDK (the rewarded video listener the app implements), which no
 * registry serves: named as the app implements it.
 */
package com.supersonicads.sdk.c;

import com.supersonicads.sdk.b.a_2;

public interface d {

    /**  Set-up succeeded and a video is ready.  */
    void a(a_2 videoTexts);

    /**  Set-up failed.  */
    void a(String errorDescription);

    /**  No video is available.  */
    void a();

    /**  A watched video was credited.  */
    void a(int creditsToAdd);

    /**  The video was closed.  */
    void b();

    /**  Any other message from the SDK.  */
    void a(String type, String data);
}
