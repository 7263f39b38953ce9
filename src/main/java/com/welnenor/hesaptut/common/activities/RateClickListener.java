/*
 * Opens the app-store details page for this app's own package name. The name is read from
 * AboutUsActivity on each click, so the page follows whatever package the build runs under.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class RateClickListener implements View.OnClickListener {
    final AboutUsActivity aboutActivity;

    RateClickListener(AboutUsActivity activity){
        aboutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aboutActivity.getPackageName()));

        aboutActivity.startActivity(rate);
    }
}
