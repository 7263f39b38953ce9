/*
 * Opens an app-store search for the publisher named in the publisher_name resource. The query URI
 * is built at click time and started from the held AboutUsActivity, which also supplies the
 * string.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.welnenor.hesaptut.R;

class OtherAppsClickListener implements View.OnClickListener {
    final AboutUsActivity aboutActivity;

    OtherAppsClickListener(AboutUsActivity activity){
        aboutActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent otherApps = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + aboutActivity.getString(R.string.publisher_name)));

        aboutActivity.startActivity(otherApps);
    }
}
