/*
 * Builds the settings screen from a preference resource and the private "options" store. onCreate
 * looks up each preference by key, seeds the password and mail texts and the auto-backup checkbox,
 * fills the list preferences' entries through the populate methods, and then attaches one listener
 * per preference. The listeners reach back into this activity's fields, so preferences, context
 * and the preference references must be assigned before any of them fires. onActivityResult hands
 * a returned file path to BackupManager to restore.
 */
package com.welnenor.hesaptut.settings.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Patterns;
import android.view.Window;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.backup.BackupManager;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.currency.LabeledInt;
import com.welnenor.hesaptut.common.database.DrawerMenuBuilder;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.tasks.backup.BackupTaskAlarmScheduler;

import java.util.ArrayList;

public class SettingsActivity extends PreferenceActivity {
    /**
     * These references are package-visible so the listener classes can read their checked state.
     */
    CheckBoxPreference autoBackupPref, autoPaymentPref;
    ListPreference incomeAccountPref, expenseAccountPref, backupPeriodPref;
    ListPreference defaultPagePref;
    EditTextPreference passwordPref, mailPref;
    /**
     * The listener classes share this store and write their changes through it with commit.
     */
    SharedPreferences preferences;
    Context context;

    /**
     * Turns the account choices into parallel arrays of labels and stringified ids, so an account
     * with value 3 becomes entry value "3". Both the income list and the expense list receive the
     * same arrays.
     */
    public void populateAccountPreferences() {
        ArrayList<LabeledInt> accounts = FinanceQueries.getAccountChoices(this);

        String[] itemNames = new String[accounts.size()];
        String[] itemValues = new String[accounts.size()];
        int index = 0;
        for (LabeledInt item : accounts) {
            itemNames[index] = item.getLabel();
            itemValues[index] = Integer.toString(item.getValue());
            index++;
        }

        //Income Account
        int defaultIncomeValue = preferences.getInt("defaultiaccount", 0);

        // The income default is the int stored under defaultiaccount and the expense default the
        // int under defaulteaccount; each is 0 when nothing has been stored.
        incomeAccountPref.setEntries(itemNames);
        incomeAccountPref.setEntryValues(itemValues);
        incomeAccountPref.setDefaultValue(defaultIncomeValue);

        //Expense Account
        int defaultExpenseValue = preferences.getInt("defaulteaccount", 0);

        expenseAccountPref.setEntries(itemNames);
        expenseAccountPref.setEntryValues(itemValues);
        expenseAccountPref.setDefaultValue(defaultExpenseValue);
    }

    /**
     * matches() tests the whole sequence against Android's EMAIL_ADDRESS pattern, so text that
     * only contains an address somewhere inside it fails.
     */
    public boolean isValidEmail(CharSequence target) {
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Fills the default-page list with the five main screens. Each entry value is that screen's
     * position in the drawer menu built by DrawerMenuBuilder, so the stored choice lines up with
     * menu order; if reports sits at position 4, its entry value is "4".
     */
    public void populateDefaultPagePreference() {
        DrawerMenuBuilder menuBuilder = new DrawerMenuBuilder(context);
        menuBuilder.buildMenu();

        int dashboardPosition = menuBuilder.findItemByTarget(ScreenNames.dashboardFragment).getPosition();
        int accountsPosition = menuBuilder.findItemByTarget(ScreenNames.accountsFragment).getPosition();
        int categoriesPosition = menuBuilder.findItemByTarget(ScreenNames.categoriesFragment).getPosition();
        int transactionsPosition = menuBuilder.findItemByTarget(ScreenNames.transactionsFragment).getPosition();
        int reportsPosition = menuBuilder.findItemByTarget(ScreenNames.reportsFragment).getPosition();

        ArrayList<LabeledInt> items = new ArrayList<LabeledInt>();

        // entries and values are parallel arrays: the label at each index pairs with the drawer
        // position at the same index.
        CharSequence[] entries = {
                getString(R.string.page_title_dashboard),
                getString(R.string.page_title_accounts),
                getString(R.string.page_title_categories),
                getString(R.string.page_title_transactions),
                getString(R.string.page_title_reports)
        };

        CharSequence[] values = {
                Integer.toString(dashboardPosition),
                Integer.toString(accountsPosition),
                Integer.toString(categoriesPosition),
                Integer.toString(transactionsPosition),
                Integer.toString(reportsPosition)
        };

        items.add(new LabeledInt(getString(R.string.page_title_dashboard), dashboardPosition));
        items.add(new LabeledInt(getString(R.string.page_title_accounts), accountsPosition));
        items.add(new LabeledInt(getString(R.string.page_title_categories), categoriesPosition));
        items.add(new LabeledInt(getString(R.string.page_title_transactions), transactionsPosition));
        items.add(new LabeledInt(getString(R.string.page_title_reports), reportsPosition));

        defaultPagePref.setEntries(entries);
        defaultPagePref.setEntryValues(values);

        // The default comes from the menu builder, not from the stored defaultPageIndex string.
        int defaultValue = menuBuilder.getDefaultPageIndex();
        defaultPagePref.setDefaultValue(defaultValue);
    }

    /**
     * Offers three backup periods whose stored values are the strings "24", "168" and "720",
     * paired by index with the daily, weekly and montly labels. The current choice is read from
     * "backupperiod", which gives "24" when unset.
     */
    public void populateBackupPeriodPreference() {
        ArrayList<LabeledInt> items = new ArrayList<LabeledInt>();

        CharSequence[] entries = {
                getString(R.string.daily),
                getString(R.string.weekly),
                getString(R.string.montly)
        };

        CharSequence[] values = {"24", "168", "720"};

        items.add(new LabeledInt(getString(R.string.daily), 24));
        items.add(new LabeledInt(getString(R.string.weekly), 168));
        items.add(new LabeledInt(getString(R.string.weekly), 720));

        String defaultValueString = preferences.getString("backupperiod", "24");
        // parseInt throws NumberFormatException if the stored backupperiod is not a plain integer
        // string.
        int defaultValue = Integer.parseInt(defaultValueString);

        backupPeriodPref.setEntries(entries);
        backupPeriodPref.setEntryValues(values);
        backupPeriodPref.setDefaultValue(defaultValue);
    }

    public void populateAutoPaymentPreference() {
        // An unset AutoPayment reads as false, so the checkbox then starts unchecked.
        Boolean autoPayment = preferences.getBoolean("AutoPayment", false);
        autoPaymentPref.setChecked(autoPayment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request code 1234 is handled; a RESULT_OK reply carries the file to restore in its
        // RESULT_PATH extra.
        switch (requestCode) {
            case 1234:
                if (resultCode == RESULT_OK) {
                    BackupManager backupManager = new BackupManager(this);
                    backupManager.restoreBackup(data.getStringExtra("RESULT_PATH"));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate and before any content is added, because window features
        // must be set before the content view exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.activity_settings);
        // Loaded before the populate methods and listeners run, since all of them read or write
        // through it.
        preferences = getSharedPreferences("options", Context.MODE_PRIVATE);
        context = this;

        //region Assigning from/to preferences
        autoBackupPref = (CheckBoxPreference) findPreference("AutoBackup");
        autoPaymentPref = (CheckBoxPreference) findPreference("AutoPayment");
        incomeAccountPref = (ListPreference) findPreference("incomeAccount");
        expenseAccountPref = (ListPreference) findPreference("expenseAccount");
        backupPeriodPref = (ListPreference) findPreference("backupperiod");
        defaultPagePref = (ListPreference) findPreference("defaultPage");
        passwordPref = (EditTextPreference) findPreference("editTextPref");
        mailPref = (EditTextPreference) findPreference("editTextMail");

        Preference dbBackup = findPreference("SaveDb");
        Preference dbRes = findPreference("LoadDb");
        //endregion

        passwordPref.setText(preferences.getString("pass", ""));
        // Like the password field above, the mail field shows the stored value and stays empty
        // when the key is absent.
        mailPref.setText(preferences.getString("mail", ""));

        BackupTaskAlarmScheduler alarmScheduler = new BackupTaskAlarmScheduler(context);
        // The checkbox reflects whether the backup alarm is actually scheduled, not the saved
        // autodb string.
        if (alarmScheduler.isScheduled())
            autoBackupPref.setChecked(true);
        else
            autoBackupPref.setChecked(false);

        // Population needs preferences and every preference reference assigned above.
        populateAccountPreferences();
        populateBackupPeriodPreference();
        populateDefaultPagePreference();
        populateAutoPaymentPreference();

        // Click listeners act after a checkbox toggles, while the change listeners below receive
        // the new value before the preference saves it.
        autoBackupPref.setOnPreferenceClickListener(new AutoBackupClickListener(this));
        autoPaymentPref.setOnPreferenceClickListener(new AutoPaymentClickListener(this));

        dbRes.setOnPreferenceClickListener(new LoadDatabasePreferenceListener(this));
        dbBackup.setOnPreferenceClickListener(new BackupPreferenceListener(this));
        passwordPref.setOnPreferenceChangeListener(new PasswordChangeListener(this));
        mailPref.setOnPreferenceChangeListener(new EmailChangeListener(this));
        expenseAccountPref.setOnPreferenceChangeListener(new DefaultExpenseAccountChangeListener(this));
        incomeAccountPref.setOnPreferenceChangeListener(new DefaultIncomeAccountChangeListener(this));
        backupPeriodPref.setOnPreferenceChangeListener(new BackupPeriodChangeListener(this));
        defaultPagePref.setOnPreferenceChangeListener(new DefaultPageChangeListener(this));
    }
}
