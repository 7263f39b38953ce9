/*
 * Drives the category screens under Robolectric: the Categories page inside MainActivity, the add
 * and update activities, the category picker that the expense screen opens, and the category
 * database classes. Each test starts from the fresh install and main activity that setUp builds,
 * loads the default categories through the page's button, then acts as a user would through the
 * helpers tap, choose, categoriesMenu and deleteInPicker. It checks the outcome both on screen and
 * in the Categories and Transactions tables. Activities the app starts are only recorded, so tests
 * build them from the captured Intent and pass their result back with receiveResult.
 */
package com.welnenor.hesaptut.category;

import static com.welnenor.hesaptut.TestApp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.ContextMenu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.category.activities.AddCategoryActivity;
import com.welnenor.hesaptut.category.activities.SelectCategoryActivity;
import com.welnenor.hesaptut.category.activities.UpdateCategoryActivity;
import com.welnenor.hesaptut.category.db.CategoryUpdater;
import com.welnenor.hesaptut.category.db.InsertCategoryTask;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.fragments.TransactionsFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * Item ids given to context menu selections. As the tests show, 0 makes a screen start
     * UpdateCategoryActivity, and 1 deletes the row or opens the delete choice dialog.
     */
    static final int EDIT = 0, DELETE = 1;
    /**
     * Set by setUp for each test; every database helper and lookup below uses it.
     */
    Context context;
    /**
     * The activity that every Categories-page test drives; the shown fragment is read through it.
     */
    MainActivity main;

    @Before
    public void setUp() {
        // Each test gets a fresh install. loadDefaultsButtonInsertsParentsAndLeavesFromStrings
        // checks that the list starts empty, and its count of 31 rows depends on that.
        context = TestApp.installed("USD");
        main = TestApp.startMain();
    }

    // ---- driving the app ----

    /** Opens Categories as the drawer does. */
    ListView openCategories() {
        // Makes the same call the drawer makes. Idling the looper lets the fragment commit, so its
        // view exists before findViewById runs.
        main.showFragment(ScreenNames.categoriesFragment, null);
        ShadowLooper.idleMainLooper();
        return (ListView) shownFragment(main).getView().findViewById(R.id.categoryList);
    }

    /**
     * Builds the row through the adapter with no view to recycle, so it works whether or not the
     * ListView has laid out any children.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(ListView list, String name) {
        // Finds the row by its displayed text. The assert message prints the whole list, so a
        // missing name shows what was there instead.
        int i = rowNames(list).indexOf(name);
        assertTrue(name + " in " + rowNames(list), i >= 0);
        // The position is also passed as the row id, so a screen that reads the id gets the
        // position here, not a database id.
        list.performItemClick(row(list, i), i, i);
        // Runs the navigation that the click posts before the caller checks the list.
        ShadowLooper.idleMainLooper();
    }

    /** The context menu's item on the row named name, as Android hands it to the screen. */
    static RoboMenuItem contextItem(ListView list, String name, int itemId) {
        int i = rowNames(list).indexOf(name);
        assertTrue(name + " in " + rowNames(list), i >= 0);
        // Carries the row view, the position and the id (again the position). A screen's context
        // item handler reads this to find the row.
        final ContextMenu.ContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(row(list, i), i, i);
        // The anonymous subclass makes getMenuInfo return this row's info, as Android does for a
        // long-pressed row.
        return new RoboMenuItem(itemId) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    /** Picks a category's context menu item in the Categories page through the activity. */
    void categoriesMenu(ListView list, String name, int itemId) {
        // Goes through the activity with FEATURE_CONTEXT_MENU, so the selection reaches the
        // fragment's handler by the same route the framework uses.
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, contextItem(list, name, itemId));
        ShadowLooper.idleMainLooper();
    }

    static void choose(Spinner spinner, String label) {
        // Matches on each item's toString. If two items print the same label, the first one wins.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(label)) {
                spinner.setSelection(i);
                // Idling lets the selection listener run. The add and update screens need this so
                // the next parent spinner exists before choose returns.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails with the missing label, rather than leaving the old selection in place.
        fail(label + " not offered");
    }

    /**
     * Collects every item's label in adapter order, including placeholder items such as "No parent
     * category".
     */
    static List<String> labels(Spinner spinner) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            labels.add(spinner.getItemAtPosition(i).toString());
        }
        return labels;
    }

    // ---- data ----

    SQLiteDatabase db() {
        // Opens a new helper on each call; the callers only read.
        return new AppDatabaseHelper(context).getReadableDatabase();
    }

    int id(String name) {
        // Returns the ID of the first row with exactly that name. The assert fails the test if no
        // row has that name.
        Cursor c = db().rawQuery("SELECT ID FROM Categories WHERE Name=?", new String[] {name});
        assertTrue(name, c.moveToFirst());
        return c.getInt(0);
    }

    /**
     * Summarises a category as "type T up P leaf L"; for example, a top-level leaf added with
     * Category.EXPENSE gives "type 2 up 0 leaf 1". It returns null when no row has the name, which
     * the delete tests check with assertNull.
     */
    String row(String name) {
        Cursor c = db().rawQuery("SELECT Type, UpCategory, isLeaf FROM Categories WHERE Name=?", new String[] {name});
        if (!c.moveToFirst()) return null;
        return "type " + c.getInt(0) + " up " + c.getInt(1) + " leaf " + c.getInt(2);
    }

    String balance(int accountId) {
        // stripTrailingZeros and toPlainString turn a balance such as -15.00 into "-15", so tests
        // can compare plain strings.
        return loadAccount(context, accountId).getBalance().stripTrailingZeros().toPlainString();
    }

    void loadDefaults() {
        // Clicks the button on whatever fragment is shown, so the Categories page must already be
        // open; every caller runs openCategories first.
        shownFragment(main).getView().findViewById(R.id.loadDefaultCategories).performClick();
    }

    /** Saves a today's expense as the expense screen does. */
    void expense(int accountId, int categoryId, String amount) {
        // The expense is dated today. The assert requires the save to return accountCode1412, so a
        // failed save stops the test at this line.
        assertEquals(AccountCodes.accountCode1412, saveTransaction(context, Transaction.EXPENSE, Calendar.getInstance(), amount, categoryId, accountId));
    }

    // ---- jobs ----

    @Test
    public void browseTreeGoesDownAndUpAndOpensTransactions() {
        ListView list = openCategories();
        loadDefaults();
        assertEquals("Categories", main.getSupportActionBar().getTitle().toString());
        // The page's top level shows all nine parentless defaults, Salary and Others included.
        assertEquals(Arrays.asList("Bills", "Car", "Eating and drinking", "Hobby", "Others", "Personal", "Salary", "Shopping", "Transportation"), rowNames(list));

        tap(list, "Car");
        // Opening a parent puts an "Up: <parent>" row first, followed by its children.
        assertEquals(Arrays.asList("Up: Car", "Fuel", "Insurance", "Repair and maintenance", "Taxes"), rowNames(list));

        // Back moves up one level inside the same fragment; the assertSame below proves the
        // ListView instance is unchanged.
        main.onBackPressed();
        assertEquals("Bills", rowNames(list).get(0));
        assertSame(list, shownFragment(main).getView().findViewById(R.id.categoryList));

        tap(list, "Car");
        // Tapping the Up row opens the transactions of the parent itself, passing its id and
        // WHERE_FROM_CATEGORY in the fragment arguments.
        tap(list, "Up: Car");
        TransactionsFragment shown = (TransactionsFragment) shownFragment(main);
        assertEquals(id("Car"), shown.getArguments().getInt("selectedCategoryId"));
        assertEquals(TransactionsFragment.WHERE_FROM_CATEGORY, shown.getArguments().getInt("whereFrom"));

        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back returns to a new Categories view, so the list is looked up again. The list reopens
        // at Car's level, which is why Fuel can be tapped without tapping Car first.
        list = (ListView) shownFragment(main).getView().findViewById(R.id.categoryList);
        tap(list, "Fuel");
        // Tapping a leaf opens its transactions directly.
        assertEquals(id("Fuel"), shownFragment(main).getArguments().getInt("selectedCategoryId"));
    }

    @Test
    public void loadDefaultsButtonInsertsParentsAndLeavesFromStrings() {
        ListView list = openCategories();
        // The empty area shows before any categories exist and hides once the defaults load.
        assertEquals(View.VISIBLE, shownFragment(main).getView().findViewById(R.id.empty_list_area).getVisibility());

        loadDefaults();

        assertEquals(View.GONE, shownFragment(main).getView().findViewById(R.id.empty_list_area).getVisibility());
        // After loading there are 31 rows: 9 at top level and 5 parents with isLeaf=0. Names come
        // from string resources, so row() is looked up through context.getString.
        assertEquals(31, queryInt("SELECT count(*) FROM Categories"));
        assertEquals(9, rowNames(list).size());
        assertEquals("type 1 up 0 leaf 1", row(context.getString(R.string.salary)));
        assertEquals("type 2 up 0 leaf 0", row(context.getString(R.string.car)));
        assertEquals("type 2 up " + id("Car") + " leaf 1", row(context.getString(R.string.fuel)));
        assertEquals("type 3 up 0 leaf 1", row(context.getString(R.string.others)));
        assertEquals(5, queryInt("SELECT count(*) FROM Categories WHERE isLeaf=0"));
    }

    @Test
    public void addCategoryFromPlusWithTypeAndCascadingParents() {
        ListView list = openCategories();
        loadDefaults();
        // Taxes gets a transaction here; the second-level spinner below then offers Car's other
        // children but not Taxes.
        expense(addAccount(context, "Cash", "0", "USD"), id("Taxes"), "5");

        main.onOptionsItemSelected(new RoboMenuItem(R.id.actionbar_add));
        // The plus action starts AddCategoryActivity with no preset type, so the test picks the
        // type on the screen.
        Intent plus = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCategoryActivity.class.getName(), plus.getComponent().getClassName());
        assertFalse(plus.hasExtra("selectedCategoryType"));
        // The activity is built from the captured Intent, because starting it only recorded the
        // Intent.
        AddCategoryActivity add = Robolectric.buildActivity(AddCategoryActivity.class, plus).setup().get();
        ShadowLooper.idleMainLooper();

        choose((Spinner) add.findViewById(R.id.type), context.getString(R.string.expense));
        android.widget.LinearLayout area = (android.widget.LinearLayout) add.findViewById(R.id.categorySelectionArea);
        // Each chosen parent adds one more spinner to categorySelectionArea. Child 0 is the top
        // level, filtered by the chosen type, so Salary and Others are absent for expense.
        Spinner level0 = (Spinner) area.getChildAt(0);
        assertFalse(labels(level0).contains("Salary"));
        assertFalse(labels(level0).contains("Others"));
        choose(level0, "Car");
        Spinner level1 = (Spinner) area.getChildAt(1);
        // The second level starts with "No parent category", so Car itself could stay the parent.
        assertEquals(Arrays.asList("No parent category", "Fuel", "Insurance", "Repair and maintenance"), labels(level1));
        // Choosing Fuel makes it the parent. Saving then turns Fuel from a leaf into a parent, as
        // the row checks below confirm.
        choose(level1, "Fuel");

        ((TextView) add.findViewById(R.id.CategoryName)).setText("Diesel");
        add.findViewById(R.id.SaveCategory).performClick();

        assertEquals("Category added.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("type 2 up " + id("Fuel") + " leaf 1", row("Diesel"));
        assertEquals("type 2 up " + id("Car") + " leaf 0", row("Fuel"));
        // Passes the add screen's result back to main; after that, Diesel shows under Fuel in the
        // list.
        shadowOf(main).receiveResult(plus, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        tap(list, "Car");
        tap(list, "Fuel");
        assertEquals(Arrays.asList("Up: Fuel", "Diesel"), rowNames(list));
    }

    @Test
    public void editCategoryChangesNameAndParentButNotType() {
        ListView list = openCategories();
        loadDefaults();
        tap(list, "Transportation");
        // Edit on Taxi, opened inside Transportation; the started Intent carries Taxi's database
        // id.
        categoriesMenu(list, "Taxi", EDIT);
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(id("Taxi"), edit.getIntExtra("selectedCategoryId", 0));
        UpdateCategoryActivity update = Robolectric.buildActivity(UpdateCategoryActivity.class, edit).setup().get();
        ShadowLooper.idleMainLooper();

        android.widget.LinearLayout area = (android.widget.LinearLayout) update.findViewById(R.id.selectionArea);
        Spinner level0 = (Spinner) area.getChildAt(0);
        // The top spinner starts on the current parent. It leaves out the category itself and
        // Salary.
        assertEquals("Transportation", level0.getSelectedItem().toString());
        assertFalse(labels(level0).contains("Taxi"));
        assertFalse(labels(level0).contains("Salary"));
        // Moves the category under Car and renames it in one save; the type stays 2, as row("Cab")
        // shows.
        choose(level0, "Car");
        ((TextView) update.findViewById(R.id.CategoryName)).setText("Cab");
        update.findViewById(R.id.SaveCategory).performClick();

        assertEquals("Category updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertEquals("type 2 up " + id("Car") + " leaf 1", row("Cab"));
        assertNull(row("Taxi"));
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, shadowOf(update).getResultIntent());
        // After the result, the list stays at Transportation's level, now without Taxi.
        assertEquals(Arrays.asList("Up: Transportation", "Bus", "Minibus", "Transit card"), rowNames(list));
    }

    @Test
    public void deleteLeafAtOnceOrMovingOrWithItsTransactions() {
        int cash = addAccount(context, "Cash", "0", "USD");
        ListView list = openCategories();
        loadDefaults();
        // Two expenses of 10 and 5 leave the account at -15.
        expense(cash, id("Fuel"), "10");
        expense(cash, id("Taxes"), "5");
        assertEquals("-15", balance(cash));
        tap(list, "Car");

        // Insurance has no transactions, so delete removes it at once, with no dialog.
        categoriesMenu(list, "Insurance", DELETE);
        assertEquals("Category deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(rowNames(list).contains("Insurance"));

        // Fuel has a transaction, so a choice dialog opens. Choosing moveTransactions and pressing
        // OK opens a second dialog with the target spinner.
        categoriesMenu(list, "Fuel", DELETE);
        Dialog choice = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) choice.findViewById(R.id.moveTransactions)).setChecked(true);
        choice.findViewById(R.id.dialogButtonOK).performClick();
        Dialog move = ShadowDialog.getLatestDialog();
        Spinner target = (Spinner) move.findViewById(R.id.spinner1);
        // The targets include Others but not Salary, and not Car, which has children.
        assertTrue(labels(target).contains("Others"));
        assertFalse(labels(target).contains("Salary"));
        assertFalse(labels(target).contains("Car"));
        choose(target, "Repair and maintenance");
        move.findViewById(R.id.dialogButtonOK).performClick();
        assertNull(row("Fuel"));
        assertEquals(1, queryInt("SELECT count(*) FROM Transactions WHERE Category=?", String.valueOf(id("Repair and maintenance"))));
        // Moving keeps the balance at -15, because the 10 now belongs to Repair and maintenance.
        assertEquals("-15", balance(cash));

        // deleteAllWithTransactions removes Taxes together with its 5. That takes the balance from
        // -15 to -10 and leaves one transaction.
        categoriesMenu(list, "Taxes", DELETE);
        choice = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) choice.findViewById(R.id.deleteAllWithTransactions)).setChecked(true);
        choice.findViewById(R.id.dialogButtonOK).performClick();
        assertNull(row("Taxes"));
        assertEquals(1, queryInt("SELECT count(*) FROM Transactions"));
        assertEquals("-10", balance(cash));
        assertEquals(Arrays.asList("Up: Car", "Repair and maintenance"), rowNames(list));
    }

    @Test
    public void deleteParentOffersSubcategoriesOrRecursiveDelete() {
        int cash = addAccount(context, "Cash", "0", "USD");
        ListView list = openCategories();
        loadDefaults();
        expense(cash, id("Fuel"), "10");

        // On a parent, goToSubCats only opens its children; nothing is deleted.
        categoriesMenu(list, "Car", DELETE);
        Dialog choice = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) choice.findViewById(R.id.goToSubCats)).setChecked(true);
        choice.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(Arrays.asList("Up: Car", "Fuel", "Insurance", "Repair and maintenance", "Taxes"), rowNames(list));

        // The Up row acts for Car itself. Deleting it with its transactions removes Car, its
        // children and Fuel's 10, bringing the balance back to 0.
        categoriesMenu(list, "Up: Car", DELETE);
        choice = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) choice.findViewById(R.id.deleteAllWithTransactions)).setChecked(true);
        choice.findViewById(R.id.dialogButtonOK).performClick();
        assertNull(row("Car"));
        assertNull(row("Fuel"));
        assertEquals(0, queryInt("SELECT count(*) FROM Transactions"));
        assertEquals("0", balance(cash));
        assertFalse(rowNames(list).contains("Car"));
        // The list returns to the top level, which now has eight rows.
        assertEquals(8, rowNames(list).size());
    }

    /**
     * Set by openPicker. Results are passed back under this Intent so the expense screen matches
     * them to its request.
     */
    Intent pick;

    @Test
    public void pickerDeletesMovingOrWithTransactionsAndRecursively() {
        int cash = addAccount(context, "Cash", "0", "USD");
        openCategories();
        loadDefaults();
        expense(cash, id("Fuel"), "10");
        expense(cash, id("Taxes"), "5");
        // Before any delete, 10 + 5 + 7 puts the balance at -22.
        expense(cash, id("Water bill"), "7");
        SelectCategoryActivity picker = openPicker(Robolectric.buildActivity(AddExpenseActivity.class).setup().get());
        ListView list = pickerList(picker);
        tap(list, "Car");

        // The picker uses the same choice dialog as the Categories page; moveTransactions then
        // opens the target dialog.
        deleteInPicker(picker, "Fuel", R.id.moveTransactions);
        Dialog move = ShadowDialog.getLatestDialog();
        Spinner target = (Spinner) move.findViewById(R.id.spinner1);
        assertTrue(labels(target).contains("Others"));
        assertFalse(labels(target).contains("Salary"));
        choose(target, "Insurance");
        move.findViewById(R.id.dialogButtonOK).performClick();
        assertNull(row("Fuel"));
        assertEquals(1, queryInt("SELECT count(*) FROM Transactions WHERE Category=?", String.valueOf(id("Insurance"))));

        deleteInPicker(picker, "Taxes", R.id.deleteAllWithTransactions);
        assertNull(row("Taxes"));
        // Removing Taxes' 5 gives -22 + 5 = -17.
        assertEquals("-17", balance(cash));
        // Unlike the Categories page, the picker shows no Up row.
        assertEquals(Arrays.asList("Insurance", "Repair and maintenance"), rowNames(list));

        picker.onBackPressed();
        // Back has returned to the top level. Deleting Bills with its transactions also removes
        // its child Water bill and the 7, so -17 becomes -10.
        deleteInPicker(picker, "Bills", R.id.deleteAllWithTransactions);
        assertNull(row("Bills"));
        assertNull(row("Water bill"));
        assertEquals("-10", balance(cash));
        assertFalse(rowNames(list).contains("Bills"));

        // goToSubCats on Transportation opens its children instead of deleting it.
        deleteInPicker(picker, "Transportation", R.id.goToSubCats);
        assertTrue(rowNames(list).contains("Taxi"));
    }

    /** Opens the picker as the expense screen's category field does. */
    SelectCategoryActivity openPicker(AddExpenseActivity expense) {
        // The expense screen starts the picker itself; its Intent is kept in pick and the picker
        // is built from it.
        expense.findViewById(R.id.transaction_category).performClick();
        pick = shadowOf(expense).getNextStartedActivity();
        return Robolectric.buildActivity(SelectCategoryActivity.class, pick).setup().get();
    }

    static ListView pickerList(SelectCategoryActivity picker) {
        return (ListView) picker.findViewById(R.id.transactionList);
    }

    @Test
    public void pickerShowsTypeAndCommonDrillsDownAndReturnsLeaf() {
        openCategories();
        loadDefaults();
        AddExpenseActivity expense = Robolectric.buildActivity(AddExpenseActivity.class).setup().get();
        SelectCategoryActivity picker = openPicker(expense);
        ListView list = pickerList(picker);
        // The expense picker lists eight top-level rows: Salary is left out, while Others stays.
        assertEquals(Arrays.asList("Bills", "Car", "Eating and drinking", "Hobby", "Others", "Personal", "Shopping", "Transportation"), rowNames(list));

        tap(list, "Car");
        assertEquals(Arrays.asList("Fuel", "Insurance", "Repair and maintenance", "Taxes"), rowNames(list));
        picker.onBackPressed();
        assertEquals("Bills", rowNames(list).get(0));
        // Back from a child level keeps the picker open; only tapping a leaf finishes it.
        assertFalse(picker.isFinishing());
        tap(list, "Car");
        tap(list, "Fuel");

        assertTrue(picker.isFinishing());
        // Tapping the leaf Fuel finishes the picker with RESULT_OK and Fuel's id.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(id("Fuel"), picked.getIntExtra("selectedCategoryId", 0));
        shadowOf(expense).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals("Fuel", ((TextView) expense.findViewById(R.id.transaction_category)).getText().toString());

        // Opened again, it starts at the chosen one's level; deleting that one tells the caller.
        picker = openPicker(expense);
        list = pickerList(picker);
        // On the second opening the current choice travels as previousSelectedCategoryId, and the
        // picker starts at that level, with Fuel first.
        assertEquals(id("Fuel"), pick.getIntExtra("previousSelectedCategoryId", 0));
        assertEquals("Fuel", rowNames(list).get(0));
        // Fuel has no transactions by now, so it is deleted immediately.
        picker.onContextItemSelected(contextItem(list, "Fuel", DELETE));
        assertEquals("Category deleted.", ShadowToast.getTextOfLatestToast());
        assertFalse(rowNames(list).contains("Fuel"));
        picker.onBackPressed();
        // The first back leaves Car's level and the second closes the picker. Because the selected
        // category was deleted, the picker returns RESULT_CATEGORY_DELETED and the expense screen
        // clears its field.
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
        assertEquals(SelectCategoryActivity.RESULT_CATEGORY_DELETED, shadowOf(picker).getResultCode());
        shadowOf(expense).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("", ((TextView) expense.findViewById(R.id.transaction_category)).getText().toString());

        // Deleted with its transactions, or with its deleted parent, the selected one is dropped too.
        int cash = addAccount(context, "Cash", "0", "USD");
        expense(cash, id("Insurance"), "10");
        expense(cash, id("Water bill"), "7");
        // Insurance is selected and has a transaction, so deleting it with its transactions must
        // drop the selection as well.
        picker = selectAndReopen(expense, "Car", "Insurance");
        deleteInPicker(picker, "Insurance", R.id.deleteAllWithTransactions);
        assertDropped(expense, picker);
        picker = selectAndReopen(expense, "Bills", "Water bill");
        picker.onBackPressed();
        deleteInPicker(picker, "Transportation", R.id.deleteAllWithTransactions);
        // Transportation holds no selected category, so deleting it does not set
        // RESULT_CATEGORY_DELETED.
        assertNotEquals(SelectCategoryActivity.RESULT_CATEGORY_DELETED, shadowOf(picker).getResultCode());
        // Bills takes its selected child Water bill with it. With Insurance's 10 and Water bill's
        // 7 gone, the balance returns to 0.
        deleteInPicker(picker, "Bills", R.id.deleteAllWithTransactions);
        assertDropped(expense, picker);
        assertEquals("0", balance(cash));
    }

    /** Picks parent's leaf in the expense screen's picker, then opens the picker again at that level. */
    SelectCategoryActivity selectAndReopen(AddExpenseActivity expense, String parent, String leaf) {
        SelectCategoryActivity picker = openPicker(expense);
        tap(pickerList(picker), parent);
        tap(pickerList(picker), leaf);
        // Uses the pick Intent that openPicker just set, so the result matches the picker's
        // request.
        shadowOf(expense).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(leaf, text(expense, R.id.transaction_category));
        return openPicker(expense);
    }

    /** Deletes the row named name through the picker's context menu, with that dialog choice. */
    static void deleteInPicker(SelectCategoryActivity picker, String name, int choiceId) {
        // Calls the picker's own handler. choiceId must be a radio button of the choice dialog, so
        // this helper only suits rows that have transactions or children.
        picker.onContextItemSelected(contextItem(pickerList(picker), name, DELETE));
        Dialog choice = ShadowDialog.getLatestDialog();
        ((android.widget.RadioButton) choice.findViewById(choiceId)).setChecked(true);
        choice.findViewById(R.id.dialogButtonOK).performClick();
    }

    /** The picker, closed, tells the expense screen its category is gone, and the screen drops it. */
    void assertDropped(AddExpenseActivity expense, SelectCategoryActivity picker) {
        // Finishing closes the picker directly; the delete has already set its result code.
        picker.finish();
        assertEquals(SelectCategoryActivity.RESULT_CATEGORY_DELETED, shadowOf(picker).getResultCode());
        shadowOf(expense).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("", text(expense, R.id.transaction_category));
    }

    // ---- rules ----

    @Test
    public void leafFlagFollowsChildrenAndParentChainRulesHold() {
        // Parent 0 makes a top-level leaf. Adding Rent under Home's id then flips Home's isLeaf to
        // 0.
        int home = addCategory(context, "Home", Category.EXPENSE, 0);
        assertEquals("type 2 up 0 leaf 1", row("Home"));
        int rent = addCategory(context, "Rent", Category.EXPENSE, home);
        assertEquals("type 2 up 0 leaf 0", row("Home"));

        // Moving the only child away makes the parent a leaf again.
        Category moved = new Category();
        moved.setCategoryId(rent);
        moved.setName("Rent");
        moved.setType(Category.EXPENSE);
        moved.setParentId(0);
        CategoryUpdater updater = new CategoryUpdater();
        updater.setContext(context);
        updater.setCategory(moved);
        updater.update();
        // accountCode1312 is the code this valid move returns.
        assertEquals(AccountCodes.accountCode1312, updater.getMessage());
        assertEquals("type 2 up 0 leaf 1", row("Home"));

        // A category can't be its own parent, and a name is needed.
        moved.setParentId(rent);
        updater.update();
        assertEquals("A category cannot be its own parent.", com.welnenor.hesaptut.common.util.ResultStringUtils.getResultString(updater.getMessage(), context));
        assertEquals("type 2 up 0 leaf 1", row("Rent"));
        moved.setParentId(0);
        // An empty name is refused: update returns accountCode1311, and inserting a blank category
        // through InsertCategoryTask returns accountCode1314.
        moved.setName("");
        updater.update();
        assertEquals(AccountCodes.accountCode1311, updater.getMessage());
        Category blank = new Category();
        blank.setName("");
        InsertCategoryTask task = new InsertCategoryTask();
        task.setContext(context);
        task.setCategory(blank);
        task.insert();
        assertEquals(AccountCodes.accountCode1314, task.getMessage());
    }
}
