/*
 * Makes the intro video loop once its media player is prepared, so playback continues until the
 * intro finishes.
 */
package com.lannevan.contactnote.ui.activities;

import android.media.MediaPlayer;

class FtuePreparedListener implements MediaPlayer.OnPreparedListener {
    final FtueFragment fragment;

    FtuePreparedListener(FtueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
    }
}
