/*
 * Walks the add-transfer screen between a EUR account and a USD account in a TRY-based install. It
 * checks validation, the conversion between sent and received amounts, the rate-direction toggle
 * and what is written on save. Rates are stored per currency pair, so the screen uses EUR→USD or
 * USD→EUR depending on the direction, and EUR→TRY for the main-currency value. The test ends by
 * checking the row's columns and that each account moves by the amount in its own currency.
 */
package com.welnenor.hesaptut.transactions.activities;

import static com.welnenor.hesaptut.TestApp.*;
import static com.welnenor.hesaptut.transactions.activities.AddExpenseTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.common.activities.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddTransferTest {

    @Test
    public void transferBetweenTwoForeignCurrenciesMovesAmountAndConvertedAmount() {
        Context context = TestApp.installed("TRY");
        int euro = account(context, "Euro", "EUR", "1000");
        int dollar = account(context, "Dollar", "USD", "0");
        // As the rate server's answer is stored: one rate per currency pair.
        rate(context, "EUR", "USD", "1.1");
        rate(context, "USD", "EUR", "0.9");
        rate(context, "EUR", "TRY", "35");
        rate(context, "USD", "TRY", "32");
        MainActivity main = TestApp.startMain();
        main.findViewById(R.id.fabAddTransfer).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AddTransferActivity.class.getName(), opened.getComponent().getClassName());
        AddTransferActivity screen = Robolectric.buildActivity(AddTransferActivity.class, opened).setup().get();
        idle();

        enter(screen, R.id.transaction_amount, "100");
        // Saving with an amount but no receiving account must be refused with a toast, keep the
        // screen open and write no row.
        screen.findViewById(R.id.SaveTransfer).performClick();                         // no account yet
        assertEquals("Please choose the account that receives the money.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals(0, queryInt("SELECT count(*) FROM Transactions"));
        pick(screen, R.id.transaction_expense_account, "selectedAccountId", euro);     // pays
        pick(screen, R.id.transaction_income_account, "selectedAccountId", dollar);    // receives
        // With EUR paying and USD receiving, the EUR→USD rate of 1.1 is shown and 100 EUR becomes
        // 110.00 USD. The main-currency area is visible here, where neither account is in TRY, and
        // shows 100 × 35 = 3500.00.
        assertEquals("EUR", text(screen, R.id.amountText));
        assertEquals("1.10000", text(screen, R.id.eExchangeRate));
        assertEquals("110.00", text(screen, R.id.eTransferAmount));
        assertTrue(text(screen, R.id.transferAmountTxt).endsWith("(USD)"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mainCurrencyInputArea).getVisibility());
        assertEquals("3500.00", text(screen, R.id.eMainCurrencyAmount));
        assertEquals("TRY Value", text(screen, R.id.mainCurrencyLabelTxt));

        // The toggle switches to the USD→EUR rate and treats the typed amount as USD, so the
        // converted side is now labelled EUR.
        screen.findViewById(R.id.changeRatio).performClick();                          // reversed rate
        assertEquals("0.90000", text(screen, R.id.eExchangeRate));
        assertEquals("USD", text(screen, R.id.amountText));
        assertTrue(text(screen, R.id.transferAmountTxt).endsWith("(EUR)"));
        // 110 USD × 0.9 = 99.00 EUR.
        enter(screen, R.id.transaction_amount, "110");
        assertEquals("99.00", text(screen, R.id.eTransferAmount));
        // With an empty rate the save must stop with the amount message instead of throwing, and
        // still write no row.
        enter(screen, R.id.eExchangeRate, "");                                         // no rate: refused, no crash
        screen.findViewById(R.id.SaveTransfer).performClick();
        assertEquals("Please enter an amount.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, queryInt("SELECT count(*) FROM Transactions"));
        // Toggling back restores the EUR→USD rate of 1.1 rather than keeping the empty value left
        // in the box.
        screen.findViewById(R.id.changeRatio).performClick();                          // and back
        assertEquals("1.10000", text(screen, R.id.eExchangeRate));

        enter(screen, R.id.transaction_amount, "100");
        // Editing the converted amount divides it by the rate, 121 / 1.1 = 110.00 EUR, so the 100
        // typed just before is replaced.
        enter(screen, R.id.eTransferAmount, "121");                                    // converted gives amount back
        assertEquals("110.00", text(screen, R.id.transaction_amount));
        // The TRY value is typed by hand as 3850 (110 × 35), and this figure is the one that gets
        // stored.
        enter(screen, R.id.eMainCurrencyAmount, "3850");
        enter(screen, R.id.transaction_description, "Savings");
        screen.findViewById(R.id.SaveTransfer).performClick();

        assertEquals("Transfer saved.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        long id = shadowOf(screen).getResultIntent().getLongExtra("newTransactionId", -1);
        // A transfer is stored with Type 3. RisingAccount is the receiver (USD) and
        // DecreasingAccount the payer (EUR). Amount is in EUR, matching currencyCode, and
        // transferAmount is in USD.
        assertEquals("110.00|3|Savings|" + dollar + "|" + euro + "|121.00|3850.00|EUR",
                rows(context, "SELECT Amount, Type, Explanation, RisingAccount, DecreasingAccount, transferAmount,"
                        + " mainCurrencyAmount, currencyCode FROM Transactions WHERE ID=" + id).get(0));
        // Each account moves in its own currency: EUR 1000 − 110 = 890.00 and USD 0 + 121 =
        // 121.00.
        assertEquals("890.00", balance(context, euro));
        assertEquals("121.00", balance(context, dollar));
    }
}
