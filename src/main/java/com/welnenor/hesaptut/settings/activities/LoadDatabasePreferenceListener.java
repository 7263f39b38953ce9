/*
 * Responds to a click on the load-database preference by showing a warning dialog. Its OK button,
 * relabelled as continue, opens the file picker through StartFileDialogClickListener, and Cancel
 * just closes the dialog.
 */
package com.welnenor.hesaptut.settings.activities;

import android.app.Dialog;
import android.preference.Preference;
import android.widget.TextView;

import com.welnenor.hesaptut.R;

class LoadDatabasePreferenceListener implements Preference.OnPreferenceClickListener {
    final SettingsActivity activity;

    LoadDatabasePreferenceListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Dialog dialog = new Dialog(activity, R.style.DialogBox);
        dialog.setContentView(R.layout.dialog_custom);
        TextView btnOk = (TextView) dialog.findViewById(R.id.dialogButtonOK);
        TextView btnCancel = (TextView) dialog.findViewById(R.id.dialogButtonCancel);
        TextView description = (TextView) dialog.findViewById(R.id.description);
        // The general dialog_custom layout is reused, so the warning text and the OK label are
        // filled in here.
        description.setText(activity.getResources().getString(R.string.wloaddb));
        btnOk.setText(activity.getResources().getString(R.string.dialog_continue));
        btnOk.setOnClickListener(new StartFileDialogClickListener(this, dialog));
        btnCancel.setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.show();
        // Returning true marks the click as handled.
        return true;
    }
}
