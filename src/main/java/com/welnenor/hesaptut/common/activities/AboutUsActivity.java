/*
 * Shows the about screen, with the action bar titled from a string resource and an up arrow that
 * closes the screen. Four rows are each given a click listener built with this activity, for
 * sharing, donating, other apps and rating.
 */
package com.welnenor.hesaptut.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.welnenor.hesaptut.R;

public class AboutUsActivity extends AppCompatActivity {

    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        activity = this;
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(activity.getResources().getString(R.string.aboutus));
        actionbar.setDisplayHomeAsUpEnabled(true);

        // Each id must exist in activity_about_us, or the cast result is null and setting its
        // listener below throws.
        LinearLayout l_otherapp = (LinearLayout)findViewById(R.id.l_otherapp);
        LinearLayout l_givestar = (LinearLayout)findViewById(R.id.l_givestar);
        LinearLayout l_bagisyap = (LinearLayout)findViewById(R.id.l_bagisyap);
        LinearLayout l_paylas = (LinearLayout)findViewById(R.id.l_paylas);

        l_paylas.setOnClickListener(new ShareClickListener(this));
        l_bagisyap.setOnClickListener(new DonateClickListener(this));
        l_otherapp.setOnClickListener(new OtherAppsClickListener(this));
        l_givestar.setOnClickListener(new RateClickListener(this));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Returning true for every item marks any selected item as handled, not only the home
        // arrow.
        return true;
    }
}
