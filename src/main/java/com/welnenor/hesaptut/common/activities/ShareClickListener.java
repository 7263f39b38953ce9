/*
 * Handles the About screen's share button. It builds a plain-text send intent with a fixed
 * recipient, plus a subject and body from string resources, and opens the system chooser with the
 * title R.string.share.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.view.View;

import com.welnenor.hesaptut.R;

class ShareClickListener implements View.OnClickListener {
    final AboutUsActivity aboutActivity;

    ShareClickListener(AboutUsActivity activity){
        aboutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@app.example"});
        share.putExtra(Intent.EXTRA_SUBJECT, aboutActivity.getString(R.string.sharetitle));
        share.putExtra(Intent.EXTRA_TEXT, aboutActivity.getString(R.string.sharemail));

        // The chooser lists every app that accepts text/plain sends, and the user picks one each
        // time.
        aboutActivity.startActivity(Intent.createChooser(share, aboutActivity.getString(R.string.share)));
    }
}
