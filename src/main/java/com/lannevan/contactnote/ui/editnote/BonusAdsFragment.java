/*
 * Ad-bonus page that shows an info text, a video entry and an offerwall entry, and keeps the text
 * current as ad bonuses change. A BonusManager listener is added when the view is created and
 * removed in onDestroy. That listener compares against cachedBonusCount, the ad-bonus count read
 * at view creation, to spot new bonuses. Click handlers and the video setup are bound in
 * onActivityCreated, after both the views and host exist.
 */
package com.lannevan.contactnote.ui.editnote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.ads.AdProvider;
import com.lannevan.contactnote.bonus.BonusManager;
import com.lannevan.contactnote.bonus.BonusMessages;
import com.lannevan.contactnote.bonus.SimpleCallback;

import java.text.MessageFormat;

public class BonusAdsFragment extends Fragment {
	/**
	 * One listener instance per fragment, so the same object is passed to addListener and
	 * removeListener.
	 */
	private SimpleCallback bonusListener = new BonusStatusListener(this);

    /**
     * Set only when the attached activity implements AdProvider; bindListeners calls it unchecked,
     * so the host activity must implement it.
     */
    AdProvider host;

    private TextView infoText;
    private View videoView;
    private View offerwallView;
    int cachedBonusCount;

    public static BonusAdsFragment newInstance() {
        return new BonusAdsFragment();
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bonuses_ads, container,
				false);

        infoText = (TextView) view.findViewById(R.id.bonuses_ads_infoTV);
        videoView = view.findViewById(R.id.bonuses_ads_videoView);
        offerwallView = view.findViewById(R.id.bonuses_ads_offerwallView);

		// The snapshot is taken before registering, so any later onDone that reports a higher
		// count is treated as a new bonus.
		cachedBonusCount = BonusManager.getInstance().getAdBonusNotes();
		BonusManager.getInstance().addListener(bonusListener);

		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        bindListeners();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            host = (AdProvider) activity;
        }
        catch (ClassCastException e) {
            // ignore
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BonusManager.getInstance().removeListener(bonusListener);
    }

    private void bindListeners() {
        host.getAdManager().initVideo();
        updateInfoText();
		videoView.setOnClickListener(new VideoAdClickListener(this));
		offerwallView.setOnClickListener(new OfferwallClickListener(this));
    }

	final void updateInfoText() {
		String infoMessage = BonusMessages.getAdsMessage();
		// An empty or null message from BonusMessages falls back to the fixed tip string.
		if (!TextUtils.isEmpty(infoMessage)) {
			infoText.setText(infoMessage);
		}
		else {
			infoText.setText(MainApplication.getInstance().getString(R.string.bonuses_ads_tip));
		}
	}

	final void showNothingToShowDialog() {
		Activity activity = getActivity();
		String title = activity.getString(R.string.bonuses_ads_video_nothingToShowDialog_title);
		String message = activity.getString(R.string.bonuses_ads_video_nothingToShowDialog_message);

		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(R.string.common_action_ok, null)
				.show();
	}

	final void showWaitToNextVideoDialog(long lastWatchTime) {
		Activity activity = getActivity();
		// the next video becomes available six hours after the last one
		long nextVideoTime = lastWatchTime + DateUtils.HOUR_IN_MILLIS * 6;
		// Example: a last watch at 12:00 makes 18:00 the next time, which at 16:00 is rendered
		// relative to now as about two hours ahead.
		String relativeTimeString = DateUtils.getRelativeTimeSpanString(nextVideoTime, System.currentTimeMillis(), 0).toString();
		String title = activity.getString(R.string.bonuses_ads_video_waitToNextVideoDialog_title);
		String message = activity.getString(R.string.bonuses_ads_video_waitToNextVideoDialog_messageFormat);
		// The relative time fills the format's first placeholder.
		message = MessageFormat.format(message, relativeTimeString);

		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(R.string.common_action_ok, null)
				.show();


	}
}
