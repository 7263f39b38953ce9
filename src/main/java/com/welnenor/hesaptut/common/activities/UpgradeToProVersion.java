/*
 * Acts as a pass-through screen with no layout. It launches the store view intent during creation
 * and finishes at once, so Back returns to the screen that started it.
 */
package com.welnenor.hesaptut.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Started from the drawer's "Upgrade to Pro" row: opens this app's store page and closes.
 */
public class UpgradeToProVersion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        finish();
    }
}
