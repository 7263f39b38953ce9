/*
 * Handles a tap on the about screen's donate control. It opens the donate_url string resource in
 * an ACTION_VIEW intent, started from the held AboutUsActivity, whose context also resolves the
 * string.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welnenor.hesaptut.R;

class DonateClickListener implements View.OnClickListener {
    final AboutUsActivity aboutActivity;

    DonateClickListener(AboutUsActivity activity){
        aboutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent donate = new Intent(Intent.ACTION_VIEW, Uri.parse(aboutActivity.getString(R.string.donate_url)));

        aboutActivity.startActivity(donate);
    }
}
