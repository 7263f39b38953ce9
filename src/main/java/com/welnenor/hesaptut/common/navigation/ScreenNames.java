/*
 * Holds the fully qualified class names of screens as string constants, grouped into list
 * fragments, detail fragments and activities. It also holds the key "operation" and four integer
 * operation codes, 1 to 4. DrawerMenuBuilder uses several of these names as row targets.
 */
package com.welnenor.hesaptut.common.navigation;

public class ScreenNames {
    // fragments
    public static String dashboardFragment = "com.welnenor.hesaptut.dashboard.fragments.DashboardFragment";
    /**
     * Each name is a plain string, so moving or renaming a screen class means updating its
     * constant, and nothing here checks that the name resolves.
     */
    public static String accountsFragment = "com.welnenor.hesaptut.accounts.fragments.AccountsFragment";
    public static String categoriesFragment = "com.welnenor.hesaptut.category.fragments.CategoriesFragment";
    public static String transactionsFragment = "com.welnenor.hesaptut.transactions.fragments.TransactionsFragment";
    public static String reportsFragment = "com.welnenor.hesaptut.reports.fragments.ReportsFragment";
    public static String transactionsTemplateFragment = "com.welnenor.hesaptut.transactions.fragments.TransactionsTemplateFragment";
    public static String currenciesFragment = "com.welnenor.hesaptut.currencies.fragments.CurrenciesFragment";
    public static String categoryReportsFragment = "com.welnenor.hesaptut.reports.fragments.CategoryReportsFragment";
    // detail fragments
    public static String accountDetailFragment = "com.welnenor.hesaptut.accounts.fragments.AccountDetailFragment";
    public static String transactionsDetailFragment = "com.welnenor.hesaptut.transactions.fragments.TransactionsDetailFragment";
    // activities
    public static String settingsActivity = "com.welnenor.hesaptut.settings.activities.SettingsActivity";
    public static String aboutUsActivity = "com.welnenor.hesaptut.common.activities.AboutUsActivity";
    public static String upgradeToProVersion = "com.welnenor.hesaptut.common.activities.UpgradeToProVersion";
    // constants
    public static String operationExtra = "operation";
    /**
     * The four codes are distinct ints from 1 to 4, and 0 is not among them.
     */
    public static int operationEdit = 1;
    public static int operationFromTemplate = 2;
    public static int operationRealizeNow = 3;
    public static int operationDuplicate = 4;
}
