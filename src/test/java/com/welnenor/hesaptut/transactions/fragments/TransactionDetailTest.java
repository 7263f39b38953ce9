/*
 * Covers the transaction detail screen and TransactionDeleter. The tests open a row from the list
 * and check its fields, its receipt image, the struck-through group list and the menu actions that
 * start the add screens. Deletion is driven both through the UI dialogs and by calling
 * TransactionDeleter directly. Each case checks the row count, the account balance reverting, and
 * the removal of receipt files that no remaining row references. The helpers reuse the builders in
 * TransactionsListTest and the database access in TestApp.
 */
package com.welnenor.hesaptut.transactions.fragments;

import static com.welnenor.hesaptut.TestApp.*;
import static com.welnenor.hesaptut.transactions.fragments.TransactionsListTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.widget.ListView;
import android.widget.RadioButton;
import android.view.View;
import android.widget.TextView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.navigation.ScreenNames;
import com.welnenor.hesaptut.common.util.ImageUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.tasks.TransactionDeleter;
import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TransactionDetailTest {

    /**
     * Writes a real 8x8 PNG into the app image directory under the given name, so the detail image
     * view and the delete cleanup have an existing file to find or remove.
     */
    static File receipt(String name) throws Exception {
        File f = new File(ImageUtils.getImageDirectory() + name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f;
    }

    /** The number of Transactions rows that match the condition. */
    static int transactionCount(String where, String... args) {
        // The condition is concatenated into the SQL as written, and args bind its ? placeholders
        // in order.
        return queryInt("SELECT COUNT(*) FROM Transactions WHERE " + where, args);
    }

    static BigDecimal balance(Context c, Account a) {
        // Reloads the account from the database because the Account object passed in keeps the
        // balance it had when it was loaded.
        return loadAccount(c, a.getId()).getBalance();
    }

    static TransactionsDetailFragment tap(MainActivity main, TransactionsFragment list, String description) {
        // indexOf picks the first row with that description. The idle lets the click's fragment
        // switch commit, and the cast fails if anything other than the detail screen opened.
        int i = shown(list).indexOf(description);
        list.listView.performItemClick(row(list.listView, i), i, i);
        idle();
        return (TransactionsDetailFragment) shownFragment(main);
    }

    /** Rent: 25 a month from today, three rows; the first is realised, the other two upcoming. */
    static Transaction rent(Account bank, int food, String image) {
        // Saving this builds three rows from one monthly recurring expense. Only the first affects
        // the balance, which the balance assertions later rely on. image may be null when no
        // receipt is wanted.
        Transaction rent = tx(Transaction.EXPENSE_RECURRING, day(0), "25", "1", "rent", null, bank, food);
        rent.setRecurring(true);
        rent.setPeriodType(Transaction.MONTHLY);
        rent.setPeriodCount(3);
        rent.setTag(image);
        return rent;
    }

    /**
     * Checks the fields shown for a foreign-currency row with an image, a transfer, and a
     * recurring group. It then uses the upcoming row's menu to realise one row and to delete only
     * that row.
     */
    @Test
    public void detailShowsTheRowItsImageAndGroupAndItsMenuEditsDeletesRealises() throws Exception {
        Context c = TestApp.installed("TRY");
        Account cash = account(c, "Cash", "TRY");
        Account dollar = account(c, "Dollar", "USD");
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        File photo = receipt("transaction_image_1.jpg");
        Transaction online = tx(Transaction.EXPENSE, day(0), "10", "30", "online", null, dollar, food);
        online.setTag(photo.getName());
        // The id is kept because the edit intent must carry it.
        long onlineId = save(c, online);
        save(c, rent(cash, food, null));
        // For this transfer the detail shows Cash, the to argument, under the outacc label, and
        // Dollar, the from argument, in the category slot.
        save(c, tx(Transaction.TRANSFER, day(-1), "5", "1", "move", dollar, cash, 0));
        MainActivity main = TestApp.startMain();
        TransactionsFragment list = open(main, null);

        TransactionsDetailFragment d = tap(main, list, "online");
        View v = d.getView();
        assertEquals(online.getDisplayDate(), text(v, R.id.transactionDate));
        assertEquals("10:30", text(v, R.id.transactionTime));
        assertEquals("Dollar", text(v, R.id.transactionAccount));
        assertEquals("Food", text(v, R.id.transactionCategory));
        assertEquals("$10.00", text(v, R.id.transactionAmount));
        assertEquals("x 30.00000 = TRY300.00", text(v, R.id.mainCurrencyAmount));
        // The second card stays hidden for this row, while the rent row further down shows its
        // related list.
        assertEquals(View.GONE, v.findViewById(R.id.summaryCardView2).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.transactionImageView).getVisibility());
        // Tapping the image starts a view intent whose path is the receipt's absolute path.
        v.findViewById(R.id.transactionImageView).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(photo.getAbsolutePath(), view.getData().getPath());
        shadowOf(main).clickMenuItem(R.id.editTransactionMenu);
        assertOpened(main, AddExpenseActivity.class, ScreenNames.operationEdit, onlineId);

        main.onBackPressed();
        idle();
        // After going back, the shown fragment is fetched again rather than reusing the earlier
        // list reference.
        list = (TransactionsFragment) shownFragment(main);
        d = tap(main, list, "move");
        assertEquals(c.getString(R.string.outacc), text(d.getView(), R.id.accountLabel));
        assertEquals("Cash", text(d.getView(), R.id.transactionAccount));
        assertEquals("Dollar", text(d.getView(), R.id.transactionCategory));

        // the realised rent row lists its group: itself struck through, the two upcoming not
        main.onBackPressed();
        idle();
        list = (TransactionsFragment) shownFragment(main);
        d = tap(main, list, "rent");
        ListView group = (ListView) d.getView().findViewById(R.id.relatedTransactionsList);
        assertEquals(3, group.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            TextView amount = (TextView) group.getAdapter().getView(i, null, group).findViewById(R.id.list_Amount);
            // The strike-through flag is tested with a bit mask, and only position 0, the realised
            // row, may carry it.
            assertEquals(i == 0, (amount.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        }

        // an upcoming row: realise from the menu
        long upcoming = queryInt("SELECT MIN(ID) FROM Transactions WHERE Type=8");
        android.os.Bundle upcomingArgs = new android.os.Bundle();
        // These are the same arguments the upcoming list is opened with from the dashboard, so
        // only the unrealised rows are listed.
        upcomingArgs.putInt("selectedTransactionTypeId", Transaction.LOAN_PAYMENT);
        upcomingArgs.putInt("whereFrom", TransactionsFragment.WHERE_FROM_TRANSACTION_TYPE);
        d = tap(main, open(main, upcomingArgs), "rent");
        // An upcoming row switches the detail to its upcoming menu, which holds getNow.
        assertEquals(R.menu.menu_transaction_detail_fragment_upcoming, d.getMenuResource());
        shadowOf(main).clickMenuItem(R.id.getNow);
        assertOpened(main, AddExpenseActivity.class, ScreenNames.operationRealizeNow, upcoming);
        // and delete from the menu: grouped, so the three scopes are offered
        shadowOf(main).clickMenuItem(R.id.deleteTransactionMenu);
        Dialog scopes = ShadowDialog.getLatestDialog();
        ((RadioButton) scopes.findViewById(R.id.deleteOnlyThisOne)).setChecked(true);
        // With only this one chosen, the tapped row goes and the other two rent rows stay.
        scopes.findViewById(R.id.dialogButtonOK).performClick();
        idle();
        assertEquals(0, transactionCount("ID=?", String.valueOf(upcoming)));
        assertEquals(2, transactionCount("Explanation='rent'"));
    }

    /**
     * Deletes through the long-press menu. A single row gets a yes/no confirmation, while a
     * grouped row gets the scope dialog. The test checks rows, balances and receipt files after
     * each delete.
     */
    @Test
    public void deleteAsksThenRemovesRowsRevertsBalancesAndDropsUnusedImages() throws Exception {
        Context c = TestApp.installed("TRY");
        Account cash = account(c, "Cash", "TRY");
        Account bank = account(c, "Bank", "TRY");
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        File a = receipt("transaction_image_2.jpg");
        File b = receipt("transaction_image_3.jpg");
        Transaction bread = tx(Transaction.EXPENSE, day(0), "40", "1", "bread", null, cash, food);
        bread.setTag(a.getName());
        save(c, bread);
        save(c, rent(bank, food, b.getName()));
        // The 40 expense leaves Cash at -40. Of the three rent rows only the realised one reaches
        // Bank, so Bank is -25 rather than -75.
        assertEquals("-40", balance(c, cash).stripTrailingZeros().toPlainString());
        assertEquals("-25", balance(c, bank).stripTrailingZeros().toPlainString());
        MainActivity main = TestApp.startMain();
        TransactionsFragment list = open(main, null);

        // Item 1 is Delete, and a plain row answers it with the doudelete confirmation.
        longPress(main, list.listView, shown(list).indexOf("bread"), 1, "Edit", "Delete", "Duplicate");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(c.getString(R.string.doudelete), text(confirm.findViewById(android.R.id.content), R.id.description));
        confirm.findViewById(R.id.dialogButtonOK).performClick();
        // Only one rent row is shown because the upcoming ones stay out of the main list. The
        // bread image is deleted since no row refers to it any more.
        assertEquals(Arrays.asList("rent"), shown(list));
        assertEquals(0, balance(c, cash).signum());
        assertFalse(a.exists());

        // grouped: the unrealised rows of the group go, the realised one and its image stay
        longPress(main, list.listView, 0, 1, "Edit", "Delete", "Duplicate");
        Dialog scopes = ShadowDialog.getLatestDialog();
        ((RadioButton) scopes.findViewById(R.id.deleteUnrealized)).setChecked(true);
        scopes.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(1, transactionCount("Explanation='rent'"));
        assertEquals(1, transactionCount("Explanation='rent' AND Type=2"));
        assertTrue(b.exists());
        // Bank stays at -25 because only the upcoming rows, which never touched the balance, were
        // removed.
        assertEquals("-25", balance(c, bank).stripTrailingZeros().toPlainString());

        // the whole group: balance reverted and the image no row uses any more removed
        assertEquals(Arrays.asList("rent"), shown(list));
        longPress(main, list.listView, 0, 1, "Edit", "Delete", "Duplicate");
        scopes = ShadowDialog.getLatestDialog();
        ((RadioButton) scopes.findViewById(R.id.deleteAll)).setChecked(true);
        scopes.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals(0, transactionCount("Explanation='rent'"));
        assertEquals(0, balance(c, bank).signum());
        assertFalse(b.exists());
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.notransaction).getVisibility());

        // a duplicate shares its row's receipt: deleting the copy leaves the file to the other
        bread.setTag(receipt("transaction_image_4.jpg").getName());
        save(c, bread);
        save(c, bread);
        // The rows were added behind the fragment's back, so the list is reloaded by hand.
        list.refreshList();
        longPress(main, list.listView, 0, 1, "Edit", "Delete", "Duplicate");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        // One row still references the file after the copy is deleted, so the file must survive.
        assertEquals(1, transactionCount("imageFileName='transaction_image_4.jpg'"));
        assertTrue(new File(ImageUtils.getImageDirectory() + bread.getTag()).exists());
    }

    /**
     * Drives TransactionDeleter without the UI. It covers a call with no id, deletion of an income
     * and of a transfer by id alone, and a loan group deleted with each group filter in turn.
     */
    @Test
    public void deleteRulesScopeByGroupAndRevertEachKind() {
        Context c = TestApp.installed("TRY");
        Account cash = account(c, "Cash", "TRY");
        Account bank = account(c, "Bank", "TRY");
        int food = addCategory(c, "Food", Category.EXPENSE, 0);
        int pay = addCategory(c, "Pay", Category.INCOME, 0);
        // at rate 2 its main-currency amount (140) is not what the balance got
        long income = save(c, tx(Transaction.INCOME, day(0), "70", "2", "wage", bank, null, pay));
        long move = save(c, tx(Transaction.TRANSFER, day(0), "20", "1", "move", cash, bank, 0));
        // Bank gets 70 from the income, not 140, and the transfer takes 20 out of Bank, the to
        // argument, into Cash: 70 - 20 = 50.
        assertEquals("50", balance(c, bank).stripTrailingZeros().toPlainString());
        assertEquals("20", balance(c, cash).stripTrailingZeros().toPlainString());

        // without an id nothing is deleted
        TransactionDeleter none = new TransactionDeleter();
        none.setContext(c);
        none.deleteTransactions();
        // The deleter only reports this code, and both rows remain.
        assertEquals("0005", none.getMessage());
        assertEquals(2, transactionCount("ID>0"));

        // With no group set, each id is deleted alone; both deletes report the same code and both
        // balances return to zero.
        for (long id : new long[]{income, move}) {
            TransactionDeleter d = new TransactionDeleter();
            d.setContext(c);
            d.setTransactionId((int) id);
            d.deleteTransactions();
            assertEquals("1420", d.getMessage());
        }
        assertEquals(0, balance(c, bank).signum());
        assertEquals(0, balance(c, cash).signum());

        // a loan: head row (down payment, realised today) and three upcoming installments
        Transaction loan = tx(Transaction.LOAN_PAYMENT, day(0), "400", "1", "car", null, bank, food);
        loan.setInstallments(3);
        loan.setDownPayment(new BigDecimal("100"));
        save(c, loan);
        // The head is the only row stored with groupId -1, and the three installment rows point at
        // it through groupId.
        int head = queryInt("SELECT ID FROM Transactions WHERE groupId=-1");
        assertEquals(3, transactionCount("Type=5 AND groupId=CAST(? AS INTEGER)", String.valueOf(head)));
        // Only the 100 down payment has reached the balance.
        assertEquals("-100", balance(c, bank).stripTrailingZeros().toPlainString());

        TransactionDeleter one = new TransactionDeleter();
        one.setContext(c);
        // head + 1 relies on the installments taking the ids right after the head.
        // GROUP_FILTER_NONE removes just that one row, so 4 rows become 3.
        one.setTransactionId(head + 1);
        one.setGroupId(head);
        one.setGroupFilter(TransactionDeleter.GROUP_FILTER_NONE);
        one.deleteTransactions();
        assertEquals(3, transactionCount("ID=? OR groupId=CAST(? AS INTEGER)", String.valueOf(head), String.valueOf(head)));

        TransactionDeleter unrealised = new TransactionDeleter();
        unrealised.setContext(c);
        unrealised.setTransactionId(head);
        unrealised.setGroupId(head);
        unrealised.setGroupFilter(TransactionDeleter.GROUP_FILTER_UNREALIZED);
        // Starting from the head, the unrealised filter removes the remaining installments and
        // keeps the head, so the balance stays at -100.
        unrealised.deleteTransactions();
        assertEquals(1, transactionCount("ID=? OR groupId=CAST(? AS INTEGER)", String.valueOf(head), String.valueOf(head)));
        assertEquals("-100", balance(c, bank).stripTrailingZeros().toPlainString());

        TransactionDeleter all = new TransactionDeleter();
        all.setContext(c);
        all.setTransactionId(head);
        all.setGroupId(head);
        // GROUP_FILTER_ALL removes the head as well, which empties the table and brings Bank back
        // to zero.
        all.setGroupFilter(TransactionDeleter.GROUP_FILTER_ALL);
        all.deleteTransactions();
        assertEquals(0, transactionCount("ID>0"));
        assertEquals(0, balance(c, bank).signum());
    }
}
