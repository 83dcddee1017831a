/*
 * Checks the first-start intro: the first MainActivity launch starts FTUEActivity and a second
 * starts nothing, then the intro is driven from its welcome step through its info step to its
 * finish. Time moves on the main looper, so the video's delayed start and the delayed get-started
 * step arrive without real waiting, and finishing stops the video.
 */
package com.lannevan.contactnote.notes;

import static com.lannevan.contactnote.TestApp.launcher;
import static com.lannevan.contactnote.notes.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ui.activities.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowVideoView;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {

    @Test
    public void firstStartShowsIntroOnceAndItsStepsRunToFinish() {
        Intent intro = shadowOf(Robolectric.buildActivity(MainActivity.class, launcher()).setup().get()).getNextStartedActivity();
        assertEquals(FTUEActivity.class.getName(), intro.getComponent().getClassName());
        // A second start in the same test finds the intro already shown, so the flag outlives the
        // first activity.
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class, launcher()).setup().get()).getNextStartedActivity());

        Activity ftue = Robolectric.buildActivity(FTUEActivity.class, intro).setup().get();
        View info = ftue.findViewById(R.id.ftueScreen_infoLayout);
        ShadowVideoView video = shadowOf((VideoView) ftue.findViewById(R.id.ftueScreen_info_videoView));
        assertEquals("android.resource://com.lannevan.contactnote/" + R.raw.video, video.getVideoURIString());
        assertEquals(View.GONE, info.getVisibility());

        ftue.findViewById(R.id.ftueScreen_welcomeLayout).performClick(); // welcome -> info
        assertEquals(View.VISIBLE, info.getVisibility());
        // VideoView never prepares under Robolectric, so a player is handed to its prepared
        // listener, which must set looping on it.
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Tapped before the get-started step appears, the info step does not finish the intro.
        info.performClick(); // get started is not in yet
        assertFalse(ftue.isFinishing());
        // 6.9 s of looper time have now passed since the info step showed, enough for the
        // get-started step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        info.performClick(); // get started -> finish
        assertTrue(ftue.isFinishing());
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
    }
}
