/*
 * Closes the load-database warning dialog when Cancel is clicked, so the file picker is never
 * opened.
 */
package com.welnenor.hesaptut.settings.activities;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final LoadDatabasePreferenceListener parent;
    final Dialog dialog;

    DismissDialogClickListener(LoadDatabasePreferenceListener loadDatabasePreferenceListener, Dialog dialog) {
        this.parent = loadDatabasePreferenceListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing is the only effect, and the current database is left as it is.
        this.dialog.dismiss();
    }
}
