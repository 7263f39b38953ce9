/*
 * Home-screen widget provider that, on each update, totals today's income and outgoing amounts in
 * the main currency and shows them with their net. It also wires four buttons to open the
 * add-expense, add-income, add-transfer and main screens. All work happens in onUpdate: one date
 * string drives both finance queries, and the formatted results and click targets go into a single
 * RemoteViews that is pushed to the widget.
 */
package com.welnenor.hesaptut.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;

import java.math.BigDecimal;
import java.util.Calendar;

public class Widget extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        String currencyCode = CurrencyUtils.getMainCurrency(context);
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so January comes back as 0 and is sent as 1.
        String day = new SimpleDate(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR)).formatYearMonthDay();
        // The same day is both the start and the end bound, so the totals cover today only.
        BigDecimal expense = FinanceQueries.getOutgoingTotal(context, 0, day, day, 0, 0, null, null, true);
        BigDecimal income = FinanceQueries.getIncomingTotal(context, 0, day, day, 0, 0, null, null, true);
        // Income 100 and expense 40 give a net of 60; the net goes negative when expense is
        // larger.
        BigDecimal net = income.subtract(expense);
        Intent expenseIntent = new Intent(context, AddExpenseActivity.class);
        expenseIntent.putExtra("widget", true);
        Intent incomeIntent = new Intent(context, AddIncomeActivity.class);
        incomeIntent.putExtra("widget", true);
        Intent transferIntent = new Intent(context, AddTransferActivity.class);
        transferIntent.putExtra("widget", true);
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("widget", true);
        // All four share request code 0, but they stay distinct PendingIntents because their
        // intents target different activity components.
        PendingIntent expensePendingIntent = PendingIntent.getActivity(context, 0, expenseIntent, 0);
        PendingIntent incomePendingIntent = PendingIntent.getActivity(context, 0, incomeIntent, 0);
        PendingIntent transferPendingIntent = PendingIntent.getActivity(context, 0, transferIntent, 0);
        PendingIntent mainPendingIntent = PendingIntent.getActivity(context, 0, mainIntent, 0);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);
        remoteViews.setOnClickPendingIntent(R.id.w_expense, expensePendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.w_Income, incomePendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.w_transfer, transferPendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.goApp, mainPendingIntent);
        remoteViews.setTextViewText(R.id.totalPeriodExpense, CurrencyUtils.formatCurrency(expense, currencyCode));
        remoteViews.setTextViewText(R.id.totalPeriodIncome, CurrencyUtils.formatCurrency(income, currencyCode));
        remoteViews.setTextViewText(R.id.periodNet, CurrencyUtils.formatCurrency(net, currencyCode));
        context.startService(new Intent(context, Widget.class));
        // Updating by component rather than by each id in appWidgetIds gives every placed instance
        // of this widget the same views.
        ComponentName thisWidget = new ComponentName(context.getPackageName(), Widget.class.getName());
        appWidgetManager.updateAppWidget(thisWidget, remoteViews);
    }
}
