/*
 * Covers templates, which AddTemplateActivity stores as rows of Type 10, 11 and 12 for income,
 * expense and transfer. They carry a name and accounts but never move balances. A template is
 * either copied into a blank add screen through the copy-from-template menu and its dialog, or
 * opened in mode 2 to make an ordinary row. In both cases the template row remains. setUp creates
 * a Wallet and a Bank account in TRY plus one expense and one income category before each test.
 */
package com.welnenor.hesaptut.transactions.activities;

import static com.welnenor.hesaptut.TestApp.*;
import static com.welnenor.hesaptut.transactions.activities.AddExpenseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.Spinner;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.category.Category;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    Context context;
    int wallet;
    int bank;
    int food;
    int salary;

    @Before
    public void setUp() {
        context = TestApp.installed("TRY");
        wallet = account(context, "Wallet", "TRY", "1000");
        bank = account(context, "Bank", "TRY", "5000");
        food = addCategory(context, "Food", Category.EXPENSE, 0);
        salary = addCategory(context, "Salary", Category.INCOME, 0);
    }

    /** Fills AddTemplateActivity for type position 0 income, 1 expense, 2 transfer and saves; gives the new id. */
    long template(int typePosition, String name, String amount) {
        AddTemplateActivity screen = screen(context, AddTemplateActivity.class, 0, 0);
        ((Spinner) screen.findViewById(R.id.templateTypeSpinner)).setSelection(typePosition);
        idle();
        enter(screen, R.id.eName, name);
        enter(screen, R.id.eAmount, amount);
        enter(screen, R.id.eDescription, name + " note");
        // Every type except expense (1) gets Bank as the receiving account, every type except
        // income (0) gets Wallet as the paying account, and transfers (2) get no category. This
        // matches the zeros in the assertion that follows.
        if (typePosition != 1) {
            pick(screen, R.id.tIncomeAccount, "selectedAccountId", bank);
        }
        if (typePosition != 0) {
            pick(screen, R.id.tExpenseAccount, "selectedAccountId", wallet);
        }
        if (typePosition != 2) {
            pick(screen, R.id.tCategory, "selectedCategoryId", typePosition == 0 ? salary : food);
        }
        // The template screen's save button reuses the Save_Income id and, like the add screens,
        // reports the new id as newTransactionId.
        screen.findViewById(R.id.Save_Income).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent().getLongExtra("newTransactionId", -1);
    }

    @Test
    public void templatesOfEachTypeAreSavedWithoutBalanceChangeAndEdited() {
        long pay = template(0, "Pay", "500");
        long rent = template(1, "Rent", "40");
        long save = template(2, "Save", "70");
        // Types 10, 11 and 12 are the income, expense and transfer templates, and any account or
        // category column a type does not use holds 0.
        assertEquals("[" + pay + "|10|Pay|" + bank + "|0|" + salary + ", "
                        + rent + "|11|Rent|0|" + wallet + "|" + food + ", "
                        + save + "|12|Save|" + bank + "|" + wallet + "|0]",
                rows(context, "SELECT ID, Type, name, RisingAccount, DecreasingAccount, Category FROM Transactions ORDER BY ID").toString());
        // Saving templates leaves both balances at their starting values of 1000 and 5000.
        assertEquals("1000.00", balance(context, wallet));
        assertEquals("5000.00", balance(context, bank));

        // Mode 1 reopens the expense template with its name, paying account and category.
        AddTemplateActivity edit = screen(context, AddTemplateActivity.class, 1, rent);
        assertEquals("Rent", text(edit, R.id.eName));
        assertEquals("Wallet", text(edit, R.id.tExpenseAccount));
        assertEquals("Food", text(edit, R.id.tCategory));
        enter(edit, R.id.eAmount, "45");
        edit.findViewById(R.id.Save_Income).performClick();
        // Editing updates the template in place: there are still three rows, the amount is now
        // 45.00 and the wallet is unchanged.
        assertEquals("[45.00|Rent]", rows(context, "SELECT Amount, name FROM Transactions WHERE Type=11").toString());
        assertEquals(3, rows(context, "SELECT ID FROM Transactions").size());
        assertEquals("1000.00", balance(context, wallet));
    }

    @Test
    public void copyFromTemplateFillsTheFormAndUseTemplateKeepsIt() {
        long rent = template(1, "Rent", "40");
        AddExpenseActivity screen = screen(context, AddExpenseActivity.class, 0, 0);
        // The menu item opens a dialog. Pressing OK with the only expense template, Rent, fills in
        // amount, account, category and description.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.copy_from_template));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("40.00", text(screen, R.id.transaction_amount));
        assertEquals("Wallet", text(screen, R.id.transaction_income_account));
        assertEquals("Food", text(screen, R.id.transaction_category));
        assertEquals("Rent note", text(screen, R.id.transaction_description));
        // The copy is saved as a normal Type 2 expense, so the wallet goes from 1000 to 1000 − 40
        // = 960.
        long copied = EditTransactionTest.saveAndGetId(screen, R.id.SaveExpense);
        assertEquals("40.00|2|Rent note", rows(context, "SELECT Amount, Type, Explanation FROM Transactions WHERE ID=?", String.valueOf(copied)).get(0));
        assertEquals("960.00", balance(context, wallet));

        // Mode 2 opens the template for use. Saving makes a Type 2 row, the Rent template stays,
        // and the wallet goes to 960 − 40 = 920.
        AddExpenseActivity use = screen(context, AddExpenseActivity.class, 2, rent);              // use template
        assertEquals("40.00", text(use, R.id.transaction_amount));
        long used = EditTransactionTest.saveAndGetId(use, R.id.SaveExpense);
        assertEquals("40.00|2", rows(context, "SELECT Amount, Type FROM Transactions WHERE ID=?", String.valueOf(used)).get(0));
        assertEquals("[Rent]", rows(context, "SELECT name FROM Transactions WHERE Type=11").toString());
        assertEquals("920.00", balance(context, wallet));

        // The income screen is opened before the Pay template exists, yet OK still fills it in.
        // The template list is therefore read when the menu item is used, not when the screen
        // starts.
        AddIncomeActivity income = screen(context, AddIncomeActivity.class, 0, 0);
        template(0, "Pay", "500");
        assertTrue(shadowOf(income).clickMenuItem(R.id.copy_from_template));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("500.00", text(income, R.id.transaction_amount));
        assertEquals("Bank", text(income, R.id.transaction_income_account));
        EditTransactionTest.saveAndGetId(income, R.id.Save_Income);
        // The copied income raises the bank to 5000 + 500 = 5500.
        assertEquals("5500.00", balance(context, bank));

        AddTransferActivity transfer = screen(context, AddTransferActivity.class, 0, 0);
        long save = template(2, "Save", "70");
        assertTrue(shadowOf(transfer).clickMenuItem(R.id.copy_from_template));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        assertEquals("70.00", text(transfer, R.id.transaction_amount));
        assertEquals("Bank", text(transfer, R.id.transaction_income_account));
        assertEquals("Wallet", text(transfer, R.id.transaction_expense_account));
        EditTransactionTest.saveAndGetId(transfer, R.id.SaveTransfer);
        // The copied transfer moves 70: bank 5500 + 70 = 5570 and wallet 920 − 70 = 850.
        assertEquals("5570.00", balance(context, bank));
        assertEquals("850.00", balance(context, wallet));

        // Using the Save template directly moves 70 again, leaving bank at 5640 and wallet at 780,
        // and the Type 12 template row remains.
        AddTransferActivity useSave = screen(context, AddTransferActivity.class, 2, save);         // use template
        long moved = EditTransactionTest.saveAndGetId(useSave, R.id.SaveTransfer);
        assertEquals("70.00|3", rows(context, "SELECT Amount, Type FROM Transactions WHERE ID=?", String.valueOf(moved)).get(0));
        assertEquals("[Save]", rows(context, "SELECT name FROM Transactions WHERE Type=12").toString());
        assertEquals("5640.00", balance(context, bank));
        assertEquals("780.00", balance(context, wallet));
    }
}
