/*
 * Stand-in for the Supersonic ad SDK (the details of the videos that are ready), which no registry
 * serves: named as the app uses it. The app reads none of its details, so it carries none.
 */
package com.supersonicads.sdk.data;

public class ReadyVideos {
}
