/*
 * Plays the first-run intro as a timed series of animations over a looping bundled video.
 * onCreateView binds the views, loads the video and shows the first FtueStep. Each later step is
 * driven either by a click listener or by a runnable posted to the shared application handler with
 * this fragment as its token. currentStep is the index of the next step, so showNextStep both
 * shows a step and advances the index, and going past the last step closes the activity. The chain
 * runs showInfo, then FtueAnimStarter into animateInfoIn, then FtueInfoRunnable into
 * animateToGetStarted, and only after that can a tap finish the intro.
 */
package com.lannevan.contactnote.ui.activities;

import android.app.Activity;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.VideoView;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.analytics.TrackedFragment;
import com.lannevan.contactnote.util.DensityUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

public class FtueFragment extends TrackedFragment {
    /**
     * Package-visible so the listener and runnable classes in this package can reach these views.
     */
    View welcomeLayout;
    View infoLayout;
    VideoView videoView;
    private View infoTextLayout;
    private View infoBackground;
    private View info1Layout;
    private View info2Layout;
    private View info3Layout;
    private View getStartedLayout;
    private View videoLayout;
    /**
     * Ordinal of the step showNextStep will show next; it equals FtueStep.values().length once
     * every step has run.
     */
    private int currentStep;

    /**
     * Negative dp offsets, converted to pixels once when the class loads. slideInOffset shortens
     * how far the info background moves in animateInfoIn, and infoSlideOffset is where each info
     * line starts on the X axis before it slides to 0.
     */
    private static final int slideInOffset = DensityUtils.dpToPx(-75);
    private static final int infoSlideOffset = DensityUtils.dpToPx(-50);

    public static FtueFragment newInstance() {
        return new FtueFragment();
    }

    @Override
    public String getScreenName() {
        return "ftue";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ftue, container, false);

        currentStep = FtueStep.WELCOME.ordinal();

        welcomeLayout = view.findViewById(R.id.ftueScreen_welcomeLayout);
        infoLayout = view.findViewById(R.id.ftueScreen_infoLayout);
        infoTextLayout = view.findViewById(R.id.ftueScreen_info_textLayout);
        infoBackground = view.findViewById(R.id.ftueScreen_info_backgroundCover);
        info1Layout = view.findViewById(R.id.ftueScreen_infoLayout_info1);
        info2Layout = view.findViewById(R.id.ftueScreen_infoLayout_info2);
        info3Layout = view.findViewById(R.id.ftueScreen_infoLayout_info3);
        videoLayout = view.findViewById(R.id.ftueScreen_info_videoLayout);
        videoView = (VideoView) view.findViewById(R.id.ftueScreen_info_videoView);
        getStartedLayout = view.findViewById(R.id.ftueScreen_infoLayout_getStarted);

        // The video comes from the app's raw resources, addressed by package name and resource id
        // in an android.resource URI.
        ContextWrapper context = MainApplication.getContext();
        String uriPath = "android.resource://" + context.getPackageName() + "/" + R.raw.video;
        Uri uri = Uri.parse(uriPath);
        videoView.setVideoURI(uri);
        // A null controller leaves the video without on-screen playback controls.
        videoView.setMediaController(null);
        videoView.setOnPreparedListener(new FtuePreparedListener(this));

        welcomeLayout.setOnClickListener(new FtueSkipListener(this)); // Pass through the first screen

        // Shows WELCOME and moves currentStep to 1, so the first tap on the welcome layout shows
        // INFO.
        showNextStep();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Steps still queued, posted with this fragment as their token, would run on a finished intro.
        MainApplication.getHandler().removeCallbacksAndMessages(this);
    }

    final void showNextStep() {
        FtueStep[] values = FtueStep.values();
        // Once INFO has run, currentStep is 2, equal to the number of steps, so the next call
        // closes the intro instead of indexing past the array.
        if (currentStep >= values.length) {
            finishFtue();
        } else {
            FtueStep step = values[currentStep];
            switch (step) {
            case WELCOME:
                showWelcome();
                break;
            case INFO:
                showInfo();
                break;
            }
            // Advanced after the step has started, so a listener that calls back in moves on to
            // the following step.
            ++currentStep;
        }
    }

    private void finishFtue() {
        // Playback stops before the activity finishes; the exit uses the same fade pair as
        // FTUEActivity.launch.
        videoView.stopPlayback();
        Activity activity = getActivity();
        activity.finish();
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * WELCOME needs no setup; the step only holds the welcome layout until its click listener
     * advances.
     */
    private void showWelcome() {
    }

    private void showInfo() {
        infoLayout.setVisibility(View.VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(infoLayout, "alpha", 0f, 1f));
        animatorSet.setDuration(500L).start();

        // Slide in the info text 1 second apart
        slideIn(info1Layout, 0);
        slideIn(info2Layout, 1000);
        slideIn(info3Layout, 2000);

        // The timing follows the slides: the third line starts at 2000 ms and ends at 2700 ms, the
        // video starts at 2800 ms and animateInfoIn at 3000 ms. Both posts carry this fragment as
        // their token so onDestroy can cancel them.
        MainApplication.getHandler().postAtTime(new FtueVideoStarter(this), this, SystemClock.uptimeMillis() + 2800L);
        MainApplication.getHandler().postAtTime(new FtueAnimStarter(this), this, SystemClock.uptimeMillis() + 3000L);
    }

    private void slideIn(View view, long startDelay) {
        // Alpha is set to 0 at once so the view stays hidden during its start delay, rather than
        // showing until its animation begins.
        ViewHelper.setAlpha(view, 0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f), ObjectAnimator.ofFloat(view, "translationX", infoSlideOffset, 0f));
        animatorSet.setStartDelay(startDelay);
        animatorSet.setDuration(700L).start();
    }

    final void animateInfoIn() {
        // Queues the get-started step 3000 ms from now, about 6000 ms after showInfo began; this
        // 1000 ms animation ends well before it runs.
        MainApplication.getHandler().postAtTime(new FtueInfoRunnable(this), this, SystemClock.uptimeMillis() + 3000L);

        // For example, a 600 px video with slideInOffset -150 px gives videoOffset 450,
        // infoTextY 225 and videoStartY -112.
        int videoOffset = videoView.getHeight() + slideInOffset;
        int infoTextY = videoOffset / 2;
        // The video layout starts a quarter of the offset above its resting place and slides down
        // into it, while the background moves the full offset and the text moves half of it.
        int videoStartY = -(videoOffset / 4);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(infoBackground, "translationY", 0f, videoOffset), ObjectAnimator.ofFloat(infoTextLayout, "translationY", 0f, infoTextY), ObjectAnimator.ofFloat(videoLayout, "translationY", videoStartY, 0f));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(1000L).start();
    }

    final void animateToGetStarted() {
        // Measured from where animateInfoIn left the video, so this move adds to it. For example,
        // with the video at translationY 0 and a 200 px get-started panel, getStartedY is 200 and
        // the panel starts at -50.
        int getStartedY = (int) (ViewHelper.getTranslationY(videoLayout) + getStartedLayout.getHeight());
        int getStartedStartY = -(getStartedY / 4);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(videoLayout, "translationY", getStartedY), ObjectAnimator.ofFloat(getStartedLayout, "translationY", getStartedStartY, 0f));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(1000L).start();

        // The background moves a further getStartedY and the text moves half of the new total:
        // with the background at 450 and getStartedY 200, backgroundY is 650 and infoTextY is 325.
        // The 100 ms delay lets the video and panel move first.
        int backgroundY = (int) (getStartedY + ViewHelper.getTranslationY(infoBackground));
        int infoTextY = backgroundY / 2;
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(infoBackground, "translationY", backgroundY), ObjectAnimator.ofFloat(infoTextLayout, "translationY", infoTextY));
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setStartDelay(100L);
        animatorSet.setDuration(1000L).start();
    }
}
