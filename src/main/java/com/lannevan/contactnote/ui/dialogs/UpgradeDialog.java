/*
 * Upgrade prompt built from a title, a message and an analytics reason that newInstance stores in
 * its arguments. showCharLimit always shows it, while showNoteLimit shows it only once the note
 * count has reached the limit. onCreateDialog reads the call state into inCall, which picks the
 * positive label and decides whether closing finishes the host activity. Both show overloads log a
 * shown event and UpgradeBuyListener logs an engaged one, all using the same label format.
 */
package com.lannevan.contactnote.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;
import com.lannevan.contactnote.analytics.Analytics;
import com.lannevan.contactnote.database.Note;
import com.lannevan.contactnote.usage.RewardChecker;

import java.text.MessageFormat;

/**
 * This dialog will be shown if the user:
 * 1. Tries to enter too many notes.
 * 2. Tries to enter too many characters in a note.
 *
 * While a call is in progress, the positive action schedules the store to be opened after the call
 * and finishes the current activity.
 */
public class UpgradeDialog extends DialogFragment {
    /**
     * Set in each onCreateDialog from the telephony call state and read by closeAndFinish and
     * UpgradeBuyListener, so it means something only after the dialog has been created.
     */
    boolean inCall;

    /**
     * Everything the dialog needs goes into its arguments, which the fragment keeps if it is
     * re-created.
     */
    static UpgradeDialog newInstance(String title, String message, String reason) {
        UpgradeDialog fragment = new UpgradeDialog();
        Bundle args = new Bundle();
        args.putString("com.lannevan.contactnote.ARG_DIALOG_TITLE", title);
        args.putString("com.lannevan.contactnote.ARG_DIALOG_MESSAGE", message);
        args.putString("com.lannevan.contactnote.ARG_ANALYTICS_DIALOG_REASON", reason);
        fragment.setArguments(args);
        return fragment;
    }

    public static void showCharLimit(FragmentManager fragmentManager, int charLimit) {
        Context context = MainApplication.getContext();
        String title = context.getString(R.string.upgradeDialog_char_title);
        // The limit goes through String.valueOf so MessageFormat prints it as is, not with locale
        // digit grouping such as 1,000.
        String message = MessageFormat.format(context.getString(R.string.upgradeDialog_char_messageFormat), String.valueOf(charLimit));
        newInstance(title, message, "num chars").show(fragmentManager, null);
    }

    /**
     * @return TRUE if the note limit has been reached and the dialog is shown
     */
    public static boolean showNoteLimit(FragmentManager fragmentManager) {
        int noteLimit = RewardChecker.getRemainingOffers();
        // A limit of -1 means no limit. With a limit of 5, four notes return false, while five
        // show the dialog and return true.
        if (noteLimit == -1 || Note.countNotes() < noteLimit) {
            return false;
        } else {
            Context context = MainApplication.getContext();
            String title = context.getString(R.string.upgradeDialog_notes_title);
            String message = MessageFormat.format(context.getString(R.string.upgradeDialog_notes_messageFormat), String.valueOf(noteLimit));
            newInstance(title, message, "num notes").show(fragmentManager, null);
            return true;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        Bundle args = getArguments();
        String title = args.getString("com.lannevan.contactnote.ARG_DIALOG_TITLE");
        String message = args.getString("com.lannevan.contactnote.ARG_DIALOG_MESSAGE");

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upgrade, null);

        TextView titleTV = (TextView) view.findViewById(R.id.upgradeDialog_titleTV);
        TextView messageTV = (TextView) view.findViewById(R.id.upgradeDialog_messageTV);

        titleTV.setText(title);
        messageTV.setText(message);

        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Off-hook counts as being in a call; ringing or idle does not.
        inCall = telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;

        int positiveRes = inCall ? R.string.upgradeDialog_notes_actionUpgradeAfterCall : R.string.common_action_getMore;
        builder.setView(view)
                .setPositiveButton(positiveRes, new UpgradeBuyListener(this))
                .setNegativeButton(R.string.common_action_close, new UpgradeCloseListener(this));
        AlertDialog dialog = builder.create();
        // Outside taps do not dismiss the dialog; the back key still cancels it, which goes
        // through onCancel.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling acts like the close button.
        closeAndFinish();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Tracked before showing, in both overloads, so every way of showing the dialog logs one
        // shown event.
        trackEvent(true);
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        trackEvent(true);
        return super.show(transaction, tag);
    }

    /**
     * @return TRUE if the user is in a call and the parent activity was finished. False otherwise
     */
    final boolean closeAndFinish() {
        // Outside a call, or once detached from its activity, nothing is finished and the dialog
        // just closes.
        if (inCall) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
                return true;
            }
        }
        return false;
    }

    void trackEvent(boolean shown) {
        String shownOrEngaged = (shown ? "shown" : "engaged");
        String reason = getArguments().getString("com.lannevan.contactnote.ARG_ANALYTICS_DIALOG_REASON");
        // For the note-limit dialog being shown, the label reads dialog - num notes - shown.
        String label = MessageFormat.format("{0} - {1} - {2}", "dialog", reason, shownOrEngaged);
        Analytics.getInstance().trackEvent("iab", "upgrade ui", label);
    }
}
