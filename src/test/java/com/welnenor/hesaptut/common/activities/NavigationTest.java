/*
 * Drives the main activity and its neighbouring screens under Robolectric to check navigation: the
 * intro and main-currency flow, drawer rows, the order in which back undoes state, the add-entry
 * FAB menu, the password lock, the about and upgrade screens, and ad pacing. Most tests call
 * TestApp.installed to set up an installed app with a main currency, then TestApp.startMain to get
 * a running MainActivity. The private helpers click drawer rows, run the main looper, and read
 * back the shown fragment, the action-bar title and the menu. Robolectric's paused looper runs
 * posted work only when asked, so each helper that starts UI work calls idle or frames before
 * anything is read.
 */
package com.welnenor.hesaptut.common.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.currency.DrawerMenuItem;
import com.welnenor.hesaptut.common.database.DatabaseMigration;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.AppPrefs;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.intro.IntroActivity;
import com.welnenor.hesaptut.security.activities.LockScreenActivity;
import com.welnenor.hesaptut.settings.activities.SelectMainCurrencyActivity;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Advances the main looper by one second of virtual time, so posted runnables and short delays
     * run before the test reads any state, including fragment transactions and drawer callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Draws frames as a screen would, so the drawer's slide animation runs to its end. */
    private static void frames(MainActivity main) {
        View decor = main.getWindow().getDecorView();
        // Each side is at least 1 pixel, because Bitmap.createBitmap rejects a zero width or
        // height, and a decor view that has not been laid out can report zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms each give about one second of drawing. Each draw lets the drawer
        // step its animation, and each idle runs the callbacks that step posted.
        for (int i = 0; i < 60; i++) {
            decor.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static String shownFragmentName(MainActivity main) {
        // The assertions compare this against ScreenNames constants, so for fragment screens those
        // constants must hold fully qualified class names.
        return TestApp.shownFragment(main).getClass().getName();
    }

    private static String title(MainActivity main) {
        return main.getSupportActionBar().getTitle().toString();
    }

    /** The titles of the action bar's menu as the user sees it. */
    private static List<String> menu(MainActivity main) {
        // Invalidating and then idling makes the activity rebuild its options menu for the
        // fragment shown now, so the list does not reflect the screen shown before.
        main.invalidateOptionsMenu();
        idle();
        // The action bar is the appcompat Toolbar, so its Menu holds every item, both the ones in
        // the overflow and the ones shown as icons.
        Menu menu = ((Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        return titles;
    }

    private static void clickRow(MainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.left_drawer_list);
        // A row view is built from the adapter, and its position is passed as both position and
        // id, which reaches the list's item-click listener the way a tap would. The idle call then
        // lets any fragment switch the click starts finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static int row(MainActivity main, String target) {
        // Rows are found by their target rather than by a fixed index, so the tests keep working
        // if the drawer is reordered.
        return main.drawerMenu.findItemByTarget(target).getPosition();
    }

    @Test
    public void introShowsFiveSlidesAndSavingTheLocaleCurrencyUpdatesTheRows() {
        Locale saved = Locale.getDefault();
        // Germany as the default locale makes the currency picker preselect EUR. The finally block
        // puts the saved locale back so later tests are not affected.
        Locale.setDefault(Locale.GERMANY);
        try {
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
            assertEquals(5, intro.getPager().getAdapter().getCount());
            // Four Next clicks move the pager from slide 0 to slide 4, the last of five, where the
            // Done button finishes the intro.
            for (int i = 0; i < 4; i++) {
                intro.findViewById(com.github.paolorotolo.appintro.R.id.next).performClick();
            }
            assertEquals(4, intro.getPager().getCurrentItem());
            intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());

            Context app = RuntimeEnvironment.getApplication();
            // The database is created and migrated before rows are inserted. The account and the
            // transaction are stored in USD, so saving EUR can be seen rewriting both of them.
            DatabaseMigration.initialize(app);
            SQLiteDatabase db = new AppDatabaseHelper(app).getWritableDatabase();
            db.execSQL("INSERT INTO Accounts (Type, Name, Currency, currencyCode) VALUES (1, 'Cash', 0, 'USD')");
            db.execSQL("INSERT INTO Transactions (Date, Time, Amount, Type, Category, ShowDate, currencyCode)"
                    + " VALUES ('2026-12-01', '10:00', 5, 2, 1, '2026-12-01', 'USD')");

            SelectMainCurrencyActivity select = Robolectric.buildActivity(SelectMainCurrencyActivity.class).setup().get();
            assertTrue(((Spinner) select.findViewById(R.id.sMainCurrency)).getSelectedItem().toString().contains("EUR"));
            select.findViewById(R.id.bSetMainCurrency).performClick();

            assertEquals("EUR", CurrencyUtils.getStoredMainCurrency(app));
            // UNION drops duplicate values, so one row holding EUR shows that both tables carry
            // only EUR after the save.
            Cursor codes = db.rawQuery("SELECT currencyCode FROM Accounts UNION SELECT currencyCode FROM Transactions", null);
            assertEquals(1, codes.getCount());
            codes.moveToFirst();
            assertEquals("EUR", codes.getString(0));
            codes.close();
            assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void everyDrawerRowOpensItsScreenWithItsTitleAndMenu() {
        TestApp.installed("USD");
        MainActivity main = TestApp.startMain();
        Map<String, List<String>> menus = new HashMap<>();
        // Maps each main-group screen to the menu titles expected on it. The dashboard expects an
        // empty list.
        menus.put(ScreenNames.dashboardFragment, Arrays.<String>asList());
        menus.put(ScreenNames.accountsFragment, Arrays.asList("Add"));
        menus.put(ScreenNames.categoriesFragment, Arrays.asList("Add"));
        menus.put(ScreenNames.transactionsFragment, Arrays.asList("Filter", "Export to Excel"));
        menus.put(ScreenNames.reportsFragment, Arrays.asList("Pie chart", "Radar chart"));
        menus.put(ScreenNames.transactionsTemplateFragment, Arrays.asList("Add"));
        menus.put(ScreenNames.currenciesFragment, Arrays.asList("Update rates", "Add currency"));

        // A row clicked in the open drawer is opened once the drawer has closed.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        // Passing false opens the drawer without animation, so drawerOpen is true at once. The
        // close after the click does animate, which is why frames runs before drawerOpen is
        // checked.
        assertTrue(main.drawerOpen);
        clickRow(main, row(main, ScreenNames.accountsFragment));
        frames(main);
        assertFalse(main.drawerOpen);
        assertEquals(ScreenNames.accountsFragment, shownFragmentName(main));

        List<String> opened = new ArrayList<>();
        for (Object o : main.drawerMenu.getItems()) {
            DrawerMenuItem item = (DrawerMenuItem) o;
            // Header and other non-item rows are skipped. The upgrade row is skipped too, because
            // it starts a screen that finishes itself, and its own test covers it.
            if (item.getType() != DrawerMenuItem.typeItem || item.getTarget().equals(ScreenNames.upgradeToProVersion)) {
                continue;
            }
            clickRow(main, item.getPosition());
            // Main-group rows swap the fragment inside MainActivity. Every other row starts an
            // activity whose class name equals the row's target.
            if (item.getGroup() == DrawerMenuItem.groupMain) {
                assertEquals(item.getTarget(), shownFragmentName(main));
                assertEquals(item.getTitle(), title(main));
                // The target is used as the failure message, so a wrong menu names its screen.
                assertEquals(item.getTarget(), menus.get(item.getTarget()), menu(main));
                // Each switch from the drawer leaves exactly one back-stack entry instead of
                // piling entries up. The back-button test depends on this.
                assertEquals(1, main.getSupportFragmentManager().getBackStackEntryCount());
            } else {
                assertEquals(item.getTarget(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            }
            opened.add(item.getTitle());
        }
        // The expected order is the drawer's visible order, and the list leaves out headers and
        // the upgrade row.
        assertEquals(Arrays.asList("Dashboard", "Accounts", "Categories", "Transactions", "Reports", "Templates",
                "Currencies", "Settings", "About"), opened);
    }

    @Test
    public void backClosesDrawerThenFabThenCategoryLevelThenFilterThenPopsThenDefaultPageThenFinishes() {
        TestApp.installed("USD");
        SQLiteDatabase db = new AppDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Food is a top-level (UpCategory 0) non-leaf category. Bread is its leaf child, which
        // gives the categories page exactly one level to descend into.
        db.execSQL("INSERT INTO Categories (ID, Type, UpCategory, Name, isLeaf) VALUES (1, 2, 0, 'Food', 0)");
        db.execSQL("INSERT INTO Categories (ID, Type, UpCategory, Name, isLeaf) VALUES (2, 2, 1, 'Bread', 1)");
        MainActivity main = TestApp.startMain();

        main.drawerLayout.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it. The close animates, so frames runs before the
        // check.
        main.onBackPressed();
        frames(main);
        assertFalse(main.drawerOpen);

        main.fabMain.performClick();
        assertTrue(main.fabMenuOpen);
        // With the FAB menu open, back only collapses it.
        main.onBackPressed();
        assertFalse(main.fabMenuOpen);

        // Categories: back goes one level up before it leaves the page.
        clickRow(main, row(main, ScreenNames.categoriesFragment));
        ListView categories = (ListView) main.findViewById(R.id.categoryList);
        // The top level shows one row. Clicking Food raises the count to 2, and back returns to
        // one row while staying on the page.
        assertEquals(1, categories.getAdapter().getCount());
        categories.performItemClick(categories.getAdapter().getView(0, null, categories), 0, 0);
        assertEquals(2, categories.getAdapter().getCount());
        main.onBackPressed();
        idle();
        assertEquals(1, ((ListView) main.findViewById(R.id.categoryList)).getAdapter().getCount());
        // Off the default page with one entry on the back stack: back opens the default page.
        main.onBackPressed();
        idle();
        assertEquals(ScreenNames.dashboardFragment, shownFragmentName(main));
        assertEquals("Dashboard", title(main));

        // The dashboard's "show all" stacks the transaction list: the top fragment is read with two entries.
        main.findViewById(R.id.show_all_upcoming_transactions).performClick();
        idle();
        // The two entries are the dashboard's and the stacked transaction list's.
        // currentFragmentName reads the top entry.
        assertEquals(2, main.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(ScreenNames.transactionsFragment, main.currentFragmentName());
        assertEquals(Arrays.asList("Filter", "Export to Excel"), menu(main));
        // The filter toggle expands the list's controller. The next back only collapses it, before
        // any fragment is popped.
        shadowOf(main).clickMenuItem(R.id.transactionFilterToggle);
        com.welnenor.hesaptut.transactions.fragments.TransactionsFragment list =
                (com.welnenor.hesaptut.transactions.fragments.TransactionsFragment) TestApp.shownFragment(main);
        assertTrue(list.getListController().getExpanded());
        main.onBackPressed();
        assertFalse(list.getListController().getExpanded());
        // This back pops the stacked list and returns to the dashboard, whose menu is empty.
        main.onBackPressed();
        idle();
        assertEquals(ScreenNames.dashboardFragment, shownFragmentName(main));
        assertEquals(Arrays.<String>asList(), menu(main));

        assertFalse(main.isFinishing());
        // On the dashboard with nothing left to undo, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void fabMenuOpensCollapsesAndItsButtonsOpenTheAddScreens() {
        TestApp.installed("USD");
        MainActivity main = TestApp.startMain();
        main.fabMain.performClick();
        assertTrue(main.fabMenuOpen);
        // While the FAB menu is open its children are VISIBLE. A tap on the dark overlay closes
        // the menu and sets them to INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, main.fabChildrenContainer.getVisibility());
        main.darkOverlay.performClick();
        assertFalse(main.fabMenuOpen);
        assertEquals(View.INVISIBLE, main.fabChildrenContainer.getVisibility());

        View[] buttons = {main.fabAddIncome, main.fabAddExpense, main.fabAddTransfer};
        Class<?>[] screens = {AddIncomeActivity.class, AddExpenseActivity.class, AddTransferActivity.class};
        // The menu closes after each button, so it is reopened every round. Income, expense and
        // transfer start their screens for a result with request codes 3, 4 and 5.
        for (int i = 0; i < 3; i++) {
            main.fabMain.performClick();
            buttons[i].performClick();
            ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(screens[i].getName(), started.intent.getComponent().getClassName());
            assertEquals(3 + i, started.requestCode);
            assertFalse(main.fabMenuOpen);
        }
    }

    @Test
    public void storedPasswordLocksTheStartUntilItIsTyped() {
        Context app = TestApp.installed("USD");
        // The password is stored under "pass" in the "options" preferences. A stored value makes
        // MainActivity lock its start.
        app.getSharedPreferences("options", 0).edit().putString("pass", "1234").commit();
        // Only create() runs, so the lock is applied during creation. The activity finishes itself
        // after starting LockScreenActivity with "Main" as wherefrom.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent lock = shadowOf(main).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("Main", lock.getStringExtra("wherefrom"));
        assertTrue(main.isFinishing());

        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup().get();
        ((EditText) screen.findViewById(R.id.transaction_description)).setText("12");
        // With the wrong password "12", the screen shows a toast, stays open and starts nothing.
        screen.findViewById(R.id.Enter).performClick();
        assertEquals("Wrong password.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.transaction_description)).setText("1234");
        screen.findViewById(R.id.Enter).performClick();
        // The right password starts MainActivity and finishes the lock screen. The intent it
        // builds lets the new MainActivity run without being locked again.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        MainActivity unlocked = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertFalse(unlocked.isFinishing());
        assertNull(shadowOf(unlocked).getNextStartedActivity());
        // A start from outside with its own "pass" extra is still locked.
        MainActivity outside = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("pass", "ok")).create().get();
        assertEquals(LockScreenActivity.class.getName(), shadowOf(outside).getNextStartedActivity().getComponent().getClassName());

        // Locked from an add screen, the right password goes back to that screen.
        LockScreenActivity fromExpense = Robolectric.buildActivity(LockScreenActivity.class,
                new Intent(app, LockScreenActivity.class).putExtra("wherefrom", "AddExpenseActivity")).setup().get();
        ((EditText) fromExpense.findViewById(R.id.transaction_description)).setText("1234");
        // The wherefrom extra names the screen that a correct password returns to, here the
        // expense screen.
        fromExpense.findViewById(R.id.Enter).performClick();
        assertEquals(AddExpenseActivity.class.getName(), shadowOf(fromExpense).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutRowsStartTheirIntentsAndHomeCloses() {
        TestApp.installed("USD");
        MainActivity main = TestApp.startMain();
        clickRow(main, row(main, ScreenNames.aboutUsActivity));
        // The About row starts AboutUsActivity, which is built here from that recorded intent.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("About", about.getSupportActionBar().getTitle().toString());

        // The share row wraps a text/plain ACTION_SEND in a chooser, so the inner intent is read
        // back from EXTRA_INTENT.
        about.findViewById(R.id.l_paylas).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());

        int[] rows = {R.id.l_givestar, R.id.l_otherapp, R.id.l_bagisyap};
        String[] pages = {"market://details?id=com.welnenor.hesaptut", "market://search?q=pub:Welnenor",
                "https://donate.example/hesaptut"};
        // Each remaining row opens its page with ACTION_VIEW, and the data string must match
        // exactly.
        for (int i = 0; i < rows.length; i++) {
            about.findViewById(rows[i]).performClick();
            Intent view = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(pages[i], view.getDataString());
        }

        assertFalse(about.isFinishing());
        // Home acts as up and finishes the about screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void upgradeRowStartsTheUpgradeScreenWhichOpensTheStorePage() {
        TestApp.installed("USD");
        MainActivity main = TestApp.startMain();
        clickRow(main, row(main, ScreenNames.upgradeToProVersion));
        Intent upgrade = shadowOf(main).getNextStartedActivity();
        assertEquals(UpgradeToProVersion.class.getName(), upgrade.getComponent().getClassName());

        // Only create() runs: the screen opens the store page and finishes itself before any later
        // lifecycle step.
        UpgradeToProVersion screen = Robolectric.buildActivity(UpgradeToProVersion.class, upgrade).create().get();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welnenor.hesaptut", store.getDataString());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void interstitialIsShownAtMostOnceInFiveMinutesFromTheLastClose() {
        Context app = TestApp.installed("USD");
        MainActivity main = TestApp.startMain();
        // The stand-in closes each ad it shows at once, which stores the close time.
        assertEquals(System.currentTimeMillis(), AppPrefs.getLong(app, AppPrefs.KEY_LAST_AD_TIME), 1000);

        // The last close is set to four minutes ago, which is under the five-minute gap. Switching
        // to accounts shows no ad, so the stored time stays unchanged.
        long closed = System.currentTimeMillis() - 4 * 60 * 1000;
        AppPrefs.putLong(app, AppPrefs.KEY_LAST_AD_TIME, closed);
        clickRow(main, row(main, ScreenNames.accountsFragment));
        assertEquals(closed, AppPrefs.getLong(app, AppPrefs.KEY_LAST_AD_TIME));

        // The last close is set to five minutes ago, and slightly more by the time of the click.
        // The switch to reports shows an ad and closes it, which stores the current time, checked
        // to within one second.
        AppPrefs.putLong(app, AppPrefs.KEY_LAST_AD_TIME, System.currentTimeMillis() - 5 * 60 * 1000);
        clickRow(main, row(main, ScreenNames.reportsFragment));
        assertEquals(System.currentTimeMillis(), AppPrefs.getLong(app, AppPrefs.KEY_LAST_AD_TIME), 1000);
    }
}
