/*
 * Drives the add-income screen under Robolectric in a TRY-based install that has a USD account
 * holding 100, a Salary income category and a USD→TRY rate of 40. The screen is opened from the
 * main screen's income button, its fields are filled in and it is saved. The test then checks the
 * stored row and the account balance in the database. The assertions pin down the two-way
 * conversion between the amount in the account's currency and the main-currency amount, and show
 * that the new row id comes back through the result intent.
 */
package com.welnenor.hesaptut.transactions.activities;

import static com.welnenor.hesaptut.TestApp.*;
import static com.welnenor.hesaptut.transactions.activities.AddExpenseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.category.Category;
import com.welnenor.hesaptut.common.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddIncomeTest {

    @Test
    public void incomeToForeignAccountIsSavedAndRaisesItsBalance() {
        Context context = TestApp.installed("TRY");
        int dollar = account(context, "Dollar", "USD", "100");
        int salary = addCategory(context, "Salary", Category.INCOME, 0);
        rate(context, "USD", "TRY", "40");
        // The account, category and rate are all created before the main screen starts, so the
        // income screen it launches works on that data.
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.fabAddIncome).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AddIncomeActivity.class.getName(), opened.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds the activity from that
        // intent itself.
        AddIncomeActivity screen = Robolectric.buildActivity(AddIncomeActivity.class, opened).setup().get();
        idle();

        enter(screen, R.id.transaction_amount, "50");
        pick(screen, R.id.transaction_income_account, "selectedAccountId", dollar);
        // Picking the USD account switches the currency label and loads the stored rate, so 50 USD
        // × 40 = 2000.00 in TRY.
        assertEquals("USD", text(screen, R.id.amountText));
        assertEquals("40.00000", text(screen, R.id.eExchangeRate));
        assertEquals("2000.00", text(screen, R.id.mainCurrencyAmount));
        // Typing a main-currency amount works backwards through the rate: 4000 / 40 = 100.00 USD,
        // which replaces the 50 typed earlier.
        enter(screen, R.id.mainCurrencyAmount, "4000");
        assertEquals("100.00", text(screen, R.id.transaction_amount));
        pick(screen, R.id.transaction_category, "selectedCategoryId", salary);
        enter(screen, R.id.transaction_description, "March pay");
        screen.findViewById(R.id.Save_Income).performClick();

        assertEquals("Income saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        long id = shadowOf(screen).getResultIntent().getLongExtra("newTransactionId", -1);
        // An income is stored with Type 1, and the row keeps the account's currency and the
        // hand-edited 4000.00 as its main-currency value.
        assertEquals("100.00|1|March pay|" + salary + "|" + dollar + "|USD|4000.00",
                rows(context, "SELECT Amount, Type, Explanation, Category, RisingAccount, currencyCode,"
                        + " mainCurrencyAmount FROM Transactions WHERE ID=" + id).get(0));
        // The balance goes from 100 to 200 because the saved USD amount of 100.00 is added, not
        // the 4000 TRY.
        assertEquals("200.00", balance(context, dollar));
    }
}
