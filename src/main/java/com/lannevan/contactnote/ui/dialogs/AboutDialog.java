/*
 * Dialog fragment that shows the about layout with the app's version name and code, read from the
 * package manager. showAbout shows a fresh instance with no tag.
 */
package com.lannevan.contactnote.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lannevan.contactnote.MainApplication;
import com.lannevan.contactnote.R;

import java.text.MessageFormat;

public class AboutDialog extends DialogFragment {
    static AboutDialog newInstance() {
        return new AboutDialog();
    }

    public static void showAbout(FragmentManager fragmentManager) {
        newInstance().show(fragmentManager, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ContextWrapper context = MainApplication.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_about, null);
        TextView versionTV = (TextView) view.findViewById(R.id.aboutDialog_versionTV);

        // The format string receives the version name as argument 0 and the code as argument 1.
        // Converting the code with String.valueOf keeps MessageFormat from adding locale digit
        // grouping.
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String versionName = info.versionName;
            String versionCode = String.valueOf(info.versionCode);
            versionTV.setText(MessageFormat.format(context.getString(R.string.aboutDialog_versionFormat), versionName, versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package cannot be found, the version line is hidden rather than
            // left blank.
            versionTV.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        // A null listener means the close button only dismisses the dialog.
        builder.setNegativeButton(context.getString(R.string.common_action_close), null);

        return builder.create();
    }
}
