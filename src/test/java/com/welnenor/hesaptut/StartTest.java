/*
 * Checks the start path two ways. A fresh install is walked by hand from MainActivity through the
 * intro and the main currency screen, each next screen built from the intent the previous one
 * started. An app already past its first run, prepared by TestApp.installed, opens its page with
 * no redirect and follows the default page preference on its next start.
 */
package com.welnenor.hesaptut;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Spinner;
import com.welnenor.hesaptut.accounts.fragments.AccountsFragment;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.dashboard.fragments.DashboardFragment;
import com.welnenor.hesaptut.intro.IntroActivity;
import com.welnenor.hesaptut.settings.activities.SelectMainCurrencyActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void freshInstallGoesThroughIntroAndCurrencyToMainScreen() {
        // A device skips start and post-create once onCreate finishes the activity.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).create().get();
        // The redirect is recorded as a started intent, and the first MainActivity is left
        // finishing.
        Intent intro = shadowOf(first).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(first.isFinishing());

        IntroActivity introActivity = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        introActivity.onDonePressed();
        Intent main = shadowOf(introActivity).getNextStartedActivity();
        // With the intro done but no currency stored yet, MainActivity redirects again, now to the
        // currency screen.
        MainActivity second = Robolectric.buildActivity(MainActivity.class, main).create().get();
        Intent select = shadowOf(second).getNextStartedActivity();
        assertEquals(SelectMainCurrencyActivity.class.getName(), select.getComponent().getClassName());

        SelectMainCurrencyActivity currency = Robolectric.buildActivity(SelectMainCurrencyActivity.class, select).setup().get();
        Spinner spinner = (Spinner) currency.findViewById(R.id.sMainCurrency);
        assertTrue(spinner.getCount() > 100);
        // Pressing the button without touching the spinner stores USD as the main currency.
        currency.findViewById(R.id.bSetMainCurrency).performClick();
        assertEquals("USD", CurrencyUtils.getStoredMainCurrency(RuntimeEnvironment.getApplication()));

        // The intent the currency screen started leads to a MainActivity that stays open on the
        // Dashboard page.
        MainActivity shown = Robolectric.buildActivity(MainActivity.class, shadowOf(currency).getNextStartedActivity()).setup().get();
        assertFalse(shown.isFinishing());
        assertEquals("Dashboard", shown.getSupportActionBar().getTitle().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void secondStartOpensTheDefaultPageDirectly() {
        Context context = TestApp.installed("USD");
        MainActivity main = TestApp.startMain();
        // No started intent means no redirect to the intro or currency screens.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(TestApp.shownFragment(main) instanceof DashboardFragment);
        assertEquals("Dashboard", main.getSupportActionBar().getTitle().toString());

        // The settings' default page (accounts is drawer row 3) is what the next start shows.
        main.getSharedPreferences("options", 0).edit().putString("defaultPageIndex", "3").commit();
        // An account is added so the accounts list has a row to draw.
        TestApp.addAccount(context, "Wallet", "10", "USD");
        MainActivity next = TestApp.startMain();
        assertTrue(TestApp.shownFragment(next) instanceof AccountsFragment);
        assertEquals("Accounts", next.getSupportActionBar().getTitle().toString());
        // On a phone-sized screen the list gets room below the ad banner, and shows its rows.
        TestApp.idle();
        ListView accounts = (ListView) next.findViewById(R.id.transactionList);
        assertTrue(accounts.getHeight() > 0);
        assertTrue(accounts.getChildCount() > 0);
    }
}
