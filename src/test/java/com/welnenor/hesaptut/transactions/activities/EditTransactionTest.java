/*
 * Checks how the add screens treat a stored row opened in a mode other than the blank form, which
 * is mode 0 with id 0. Mode 1 edits the row, mode 3 realises a row that is not yet counted, and
 * mode 4 duplicates it. Every change first takes the old amount back out of the balances before
 * applying the new one. The cases cover a TRY expense, a USD income with a stored rate, and a TRY
 * transfer that touches two accounts.
 */
package com.welnenor.hesaptut.transactions.activities;

import static com.welnenor.hesaptut.TestApp.*;
import static com.welnenor.hesaptut.transactions.activities.AddExpenseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.util.DateUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTransactionTest {

    /**
     * Clicks the given save button, asserts that the screen set RESULT_OK, and returns the id it
     * reported under newTransactionId, or -1 if that extra is absent. ReceiptPhotoTest and
     * TemplateTest reuse this helper.
     */
    static long saveAndGetId(Activity screen, int saveId) {
        screen.findViewById(saveId).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getLongExtra("newTransactionId", -1);
    }

    @Test
    public void editAndRealiseReplaceTheRowWhileDuplicateKeepsIt() {
        Context context = TestApp.installed("TRY");
        int wallet = account(context, "Wallet", "TRY", "1000");
        int food = addCategory(context, "Food", Category.EXPENSE, 0);
        // Passing 0 as the last argument gives an expense that counts at once: 1000 − 100 = 900.
        long first = addExpense(context, wallet, food, "100", 0);
        assertEquals("900.00", balance(context, wallet));

        // Mode 1 loads the stored row, so its amount and account are shown in the form.
        AddExpenseActivity edit = screen(context, AddExpenseActivity.class, 1, first);           // edit
        assertEquals("100.00", text(edit, R.id.transaction_amount));
        assertEquals("Wallet", text(edit, R.id.transaction_income_account));
        enter(edit, R.id.transaction_amount, "150");
        long edited = saveAndGetId(edit, R.id.SaveExpense);
        assertEquals("Expense updated.", ShadowToast.getTextOfLatestToast());
        // After the edit only one row is left and it holds the new amount. The balance is 1000 −
        // 150 = 850 rather than 900 − 150, so the old 100 was given back first.
        assertEquals("[" + edited + "|150.00]", rows(context, "SELECT ID, Amount FROM Transactions").toString());
        assertEquals("850.00", balance(context, wallet));

        // Mode 4 saves a second row with the same amount and keeps the source row, so the balance
        // becomes 850 − 150 = 700.
        AddExpenseActivity duplicate = screen(context, AddExpenseActivity.class, 4, edited);     // duplicate
        long copy = saveAndGetId(duplicate, R.id.SaveExpense);
        assertEquals("[" + edited + "|150.00, " + copy + "|150.00]", rows(context, "SELECT ID, Amount FROM Transactions ORDER BY ID").toString());
        assertEquals("700.00", balance(context, wallet));

        // Added with 3 as the last argument, this 30 leaves the balance at 700, so it is not
        // counted yet.
        long later = addExpense(context, wallet, food, "30", 3);                                  // not yet due
        assertEquals("700.00", balance(context, wallet));
        // Mode 3 saves it as an ordinary expense dated today. The old id disappears, a Type 2 row
        // with the current date takes its place, and the balance becomes 700 − 30 = 670.
        AddExpenseActivity realise = screen(context, AddExpenseActivity.class, 3, later);        // realise now
        long realised = saveAndGetId(realise, R.id.SaveExpense);
        assertEquals("Expense updated.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(context, "SELECT ID FROM Transactions WHERE ID=?", String.valueOf(later)).size());
        assertEquals("30.00|2|" + DateUtils.getCurrentDate(),
                rows(context, "SELECT Amount, Type, Date FROM Transactions WHERE ID=?", String.valueOf(realised)).get(0));
        assertEquals("670.00", balance(context, wallet));
    }

    @Test
    public void editingAForeignIncomeRevertsItsOldAmount() {
        Context context = TestApp.installed("TRY");
        int dollar = account(context, "Dollar", "USD", "100");
        int salary = addCategory(context, "Salary", Category.INCOME, 0);
        rate(context, "USD", "TRY", "40");
        // Mode 0 with id 0 opens a blank form for a new income.
        AddIncomeActivity add = screen(context, AddIncomeActivity.class, 0, 0);
        pick(add, R.id.transaction_income_account, "selectedAccountId", dollar);
        pick(add, R.id.transaction_category, "selectedCategoryId", salary);
        enter(add, R.id.transaction_amount, "50");
        long id = saveAndGetId(add, R.id.Save_Income);
        // The USD balance rises by 50: 100 + 50 = 150.
        assertEquals("150.00", balance(context, dollar));

        AddIncomeActivity edit = screen(context, AddIncomeActivity.class, 1, id);
        // The stored rate of 40 is loaded back into the edit form.
        assertEquals("40.00000", text(edit, R.id.eExchangeRate));
        enter(edit, R.id.transaction_amount, "60");
        saveAndGetId(edit, R.id.Save_Income);
        assertEquals("Income updated.", ShadowToast.getTextOfLatestToast());
        // The TRY value is recomputed as 60 × 40 = 2400.00. The balance is 100 + 60 = 160 rather
        // than 150 + 60, so the old 50 was taken back.
        assertEquals("[60.00|2400.00]", rows(context, "SELECT Amount, mainCurrencyAmount FROM Transactions").toString());
        assertEquals("160.00", balance(context, dollar));
    }

    @Test
    public void editingATransferRevertsBothSides() {
        Context context = TestApp.installed("TRY");
        int wallet = account(context, "Wallet", "TRY", "1000");
        int bank = account(context, "Bank", "TRY", "5000");
        AddTransferActivity add = screen(context, AddTransferActivity.class, 0, 0);
        pick(add, R.id.transaction_expense_account, "selectedAccountId", wallet);
        pick(add, R.id.transaction_income_account, "selectedAccountId", bank);
        enter(add, R.id.transaction_amount, "100");
        long id = saveAndGetId(add, R.id.SaveTransfer);
        assertEquals("900.00", balance(context, wallet));
        assertEquals("5100.00", balance(context, bank));

        AddTransferActivity edit = screen(context, AddTransferActivity.class, 1, id);
        assertEquals("100.00", text(edit, R.id.transaction_amount));
        enter(edit, R.id.transaction_amount, "150");
        saveAndGetId(edit, R.id.SaveTransfer);
        assertEquals("Transfer updated.", ShadowToast.getTextOfLatestToast());
        // With both accounts in TRY, transferAmount equals Amount. Both sides are reverted before
        // the new amount applies, giving wallet 1000 − 150 = 850 and bank 5000 + 150 = 5150.
        assertEquals("[150.00|150.00]", rows(context, "SELECT Amount, transferAmount FROM Transactions").toString());
        assertEquals("850.00", balance(context, wallet));
        assertEquals("5150.00", balance(context, bank));
    }
}
