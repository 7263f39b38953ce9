/*
 * Tests the currencies page and the exchange-rate update task against a local HTTP server that
 * serves rates from a file. setUp installs TRY as the main currency, starts RateServer on a free
 * port, points the "rateServer" option at it, and runs AsyncTask background work inline. Results
 * are read from the "exchangeRates" preferences, where a key such as USD_TRY holds TRY per USD,
 * TRY_USD holds the inverse, and "date" holds the rate date. Each test opens the page through
 * openCurrencies, then finds rate fields by currency-code tag.
 */
package com.welnenor.hesaptut.currencies;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.tasks.async.CurrencyUpdateTask;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import servers.RateServer;

@RunWith(RobolectricTestRunner.class)
public class CurrenciesTest {
    /**
     * The installed app context. It is shared by the helpers and the rate reads.
     */
    Context context;
    HttpServer server;

    @Before
    public void setUp() throws Exception {
        context = TestApp.installed("TRY");
        // Port 0 lets the system choose a free port, which is read back into the server URL.
        server = RateServer.start(0, new File("stubs/servers/rates.txt"));
        context.getSharedPreferences("options", 0).edit()
                .putString("rateServer", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
        // The update task's background work runs on the test thread; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    // ---- jobs ----

    @Test
    public void currenciesPageShowsMainCurrencyAndSavesEditedRateBothWays() {
        // Accounts in TRY and USD make USD a system currency with a rate field. The main currency
        // TRY gets no rate field.
        TestApp.addAccount(context, "Cash", "0", "TRY");
        TestApp.addAccount(context, "Dollars", "0", "USD");
        MainActivity main = openCurrencies();

        assertEquals("Turkish Lira (TRY)", TestApp.text(main, R.id.mainCurrencyValue));
        EditText usd = rateField(main, "USD");
        assertEquals("0", usd.getText().toString());
        // Saving 32.5 stores both directions: USD_TRY as typed, and TRY_USD = 1/32.5 = 0.0307692…,
        // rounded to six decimals as 0.030770.
        usd.setText("32.5");
        main.findViewById(R.id.saveSystemCurrencies).performClick();

        assertEquals("Currency rates saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("32.5", rate("USD_TRY"));
        assertEquals("0.030770", rate("TRY_USD"));
    }

    @Test
    public void userCurrencyIsAddedRenamedAndDeleted() {
        MainActivity main = openCurrencies();
        shadowOf(main).clickMenuItem(R.id.addNewCurrency);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.currencyCode)).setText("gld");
        ((EditText) add.findViewById(R.id.currencyName)).setText("Gold gram");
        ((EditText) add.findViewById(R.id.currencyRate)).setText("2000");
        // The code was typed as "gld" and is stored upper-cased as GLD, with type 2 marking a
        // user-defined currency.
        add.findViewById(R.id.dialogButtonOK).performClick();

        assertFalse(add.isShowing());
        assertEquals("2|GLD|Gold gram", TestApp.queryText("SELECT TYPE||'|'||CODE||'|'||DISPLAYNAME FROM Currencies WHERE TYPE=2"));
        // A rate of 2000 gives TRY_GLD = 1/2000 = 0.000500. The field shows five decimals,
        // 2000.00000.
        assertEquals("2000", rate("GLD_TRY"));
        assertEquals("0.000500", rate("TRY_GLD"));
        assertEquals("2000.00000", rateField(main, "GLD").getText().toString());
        // 2500 gives TRY_GLD = 1/2500 = 0.000400.
        rateField(main, "GLD").setText("2500");
        main.findViewById(R.id.saveUserCurrencies).performClick();
        assertEquals("Your currency rates saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("2500", rate("GLD_TRY"));
        assertEquals("0.000400", rate("TRY_GLD"));

        ViewGroup userArea = (ViewGroup) main.findViewById(R.id.userDefinedCurrenciesArea);
        // GLD's row is the only child of the user area. Its edit button reopens the dialog,
        // prefilled with the code.
        userArea.getChildAt(0).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("GLD", ((EditText) edit.findViewById(R.id.currencyCode)).getText().toString());
        ((EditText) edit.findViewById(R.id.currencyName)).setText("Gold");
        edit.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("Gold", TestApp.queryText("SELECT DISPLAYNAME FROM Currencies WHERE CODE='GLD'"));

        userArea.getChildAt(0).findViewById(R.id.edit).performClick();
        // Delete removes both the database row and the row view.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonDelete).performClick();
        assertEquals("0", TestApp.queryText("SELECT COUNT(*) FROM Currencies WHERE CODE='GLD'"));
        assertEquals(0, userArea.getChildCount());
    }

    @Test
    public void refreshFetchesRatesFromServerStoresThemAndPageShowsThem() {
        TestApp.addAccount(context, "Cash", "0", "TRY");
        TestApp.addAccount(context, "Dollars", "0", "USD");
        TestApp.addAccount(context, "Euros", "0", "EUR");
        MainActivity main = openCurrencies();

        shadowOf(main).clickMenuItem(R.id.exchangeRefresh);
        // The task's background work has already run inline. Idling delivers its result on the
        // main looper, which stores the rates and shows the toast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Exchange rates updated.", ShadowToast.getTextOfLatestToast());
        assertEquals("2024-01-02", rate("date"));
        // rates.txt: USD 1, EUR 1.10, TRY 0.0333 (US dollars a unit)
        assertEquals("30.030030", rate("USD_TRY"));
        assertEquals("0.033300", rate("TRY_USD"));
        assertEquals("33.033033", rate("EUR_TRY"));
        assertEquals("30.03003", rateField(main, "USD").getText().toString());
        assertEquals("33.03303", rateField(main, "EUR").getText().toString());
    }

    @Test
    public void alarmIsScheduledAndFiringFetchesRates() {
        TestApp.addAccount(context, "Cash", "0", "TRY");
        TestApp.addAccount(context, "Dollars", "0", "USD");
        TestApp.startMain();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The alarm is found by its action string. It must repeat every 4 × 3600 × 1000 =
        // 14,400,000 ms as RTC_WAKEUP.
        ShadowAlarmManager.ScheduledAlarm update = TestApp.scheduledAlarm(context, "com.karakasli.hesaptut.updateexchangerates");
        assertNotNull(update);
        assertEquals(AlarmManager.RTC_WAKEUP, update.type);
        assertEquals(4 * 3600 * 1000L, update.interval);

        // Firing the alarm runs the same update as the menu refresh, so the same stored rates and
        // date are expected.
        alarms.fireAlarm(update);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30.030030", rate("USD_TRY"));
        assertEquals("2024-01-02", rate("date"));
    }

    @Test
    public void accountInOtherCurrencyShowsBalanceConvertedWithStoredRate() {
        // With USD at 30, the total is 100 + 50 × 30 = 1,600 TRY, shown both in the total field
        // and on the first list row.
        TestApp.addAccount(context, "Cash", "100", "TRY");
        TestApp.addAccount(context, "Dollars", "50", "USD");
        MainActivity main = openCurrencies();
        rateField(main, "USD").setText("30");
        main.findViewById(R.id.saveSystemCurrencies).performClick();

        main.showFragment(ScreenNames.accountsFragment, null);
        assertEquals("TRY1,600.00", TestApp.text(main, R.id.t_totalbalance));
        ListView list = (ListView) main.findViewById(R.id.transactionList);
        assertEquals("TRY1,600.00", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_Balance)).getText().toString());
        // Opening list row 2, the Dollars account, shows its balance converted at the stored rate:
        // 50 × 30 = 1,500 TRY.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("x 30.00000 = TRY1,500.00", TestApp.text(main, R.id.t_main_currency_balance));
    }

    // ---- rules and error paths ----

    @Test
    public void zeroRatesAreNotSavedAndCurrencyInUseIsNotDeleted() {
        TestApp.addAccount(context, "Cash", "0", "TRY");
        TestApp.addAccount(context, "Dollars", "0", "USD");
        MainActivity main = openCurrencies();
        // A zero rate is refused, so USD_TRY stays unset.
        rateField(main, "USD").setText("0");
        main.findViewById(R.id.saveSystemCurrencies).performClick();
        assertNull(rate("USD_TRY"));

        shadowOf(main).clickMenuItem(R.id.addNewCurrency);
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.currencyCode)).setText("GLD");
        ((EditText) add.findViewById(R.id.currencyName)).setText("Gold");
        ((EditText) add.findViewById(R.id.currencyRate)).setText("0");
        // A rate of 0 is rejected with a toast. The dialog stays open, and neither the currency
        // nor its rates are stored.
        add.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("Please enter the currency code, name and rate.", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        assertEquals("0", TestApp.queryText("SELECT COUNT(*) FROM Currencies WHERE CODE='GLD'"));
        assertNull(rate("TRY_GLD"));

        ((EditText) add.findViewById(R.id.currencyRate)).setText("2000");
        add.findViewById(R.id.dialogButtonOK).performClick();
        // An account in GLD puts the currency in use, so delete is refused, the dialog stays open
        // and the row is kept.
        TestApp.addAccount(context, "Gold box", "1", "GLD");
        ViewGroup userArea = (ViewGroup) main.findViewById(R.id.userDefinedCurrenciesArea);
        userArea.getChildAt(0).findViewById(R.id.edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        edit.findViewById(R.id.dialogButtonDelete).performClick();
        assertEquals("This currency is used by transactions or accounts and cannot be deleted.", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        assertEquals("1", TestApp.queryText("SELECT COUNT(*) FROM Currencies WHERE CODE='GLD'"));
    }

    @Test
    public void refreshWithServerDownReturnsItsErrorCodeAndStoresNothing() throws Exception {
        TestApp.addAccount(context, "Cash", "0", "TRY");
        TestApp.addAccount(context, "Dollars", "0", "USD");
        MainActivity main = openCurrencies();
        // Stopping the server first makes the task's connection fail.
        server.stop(0);

        CurrencyUpdateTask down = new CurrencyUpdateTask(main, true, TestApp.shownFragment(main));
        // The main currency and the pipe-separated codes go in. get() returns -1 for the failed
        // fetch, nothing is stored, the latest dialog is closed, and no toast is shown.
        assertEquals(-1.0f, down.execute("TRY", "TRY|USD").get(), 0f);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(rate("USD_TRY"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());

        // An unknown host (no connection) comes back as -2, which the task explains.
        new CurrencyUpdateTask(main, false).showRateResult(-2f);
        assertEquals("Updating exchange rates needs an internet connection.", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    MainActivity openCurrencies() {
        MainActivity main = TestApp.startMain();
        // The fragment is shown directly rather than through the drawer, so no drawer animation or
        // ad step is involved.
        main.showFragment(ScreenNames.currenciesFragment, null);
        return main;
    }

    EditText rateField(MainActivity main, String code) {
        // Rate fields carry their currency code as a tag, looked up within the content frame.
        return (EditText) main.findViewById(R.id.content_frame).findViewWithTag(code);
    }

    String rate(String key) {
        // A missing key reads as null, which lets tests assert that nothing was saved.
        return context.getSharedPreferences("exchangeRates", Context.MODE_PRIVATE).getString(key, null);
    }
}
