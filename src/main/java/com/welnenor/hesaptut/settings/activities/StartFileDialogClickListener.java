/*
 * Opens the FileDialog picker so the user can choose a database file to load, then closes the
 * warning dialog that led here.
 */
package com.welnenor.hesaptut.settings.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.lamerman.FileDialog;

class StartFileDialogClickListener implements View.OnClickListener {
    final Dialog dialog;
    final LoadDatabasePreferenceListener parent;

    StartFileDialogClickListener(LoadDatabasePreferenceListener loadDatabasePreferenceListener, Dialog dialog) {
        this.parent = loadDatabasePreferenceListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.parent.activity.getBaseContext(), FileDialog.class);
        // Browsing starts in the HesapTut folder on external storage. Only files ending in hsp or
        // HSPDATA are listed, and picking a directory is not allowed.
        intent.putExtra("START_PATH", Environment.getExternalStorageDirectory() + "/HesapTut");
        intent.putExtra("CAN_SELECT_DIR", false);
        intent.putExtra("FORMAT_FILTER", new String[]{"hsp", "HSPDATA"});
        // The chosen file comes back to the activity's onActivityResult under request code 1234,
        // so the handler there must check for this same code.
        this.parent.activity.startActivityForResult(intent, 1234);
        this.dialog.dismiss();
    }
}
