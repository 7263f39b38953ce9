/*
 * Drives the home-screen widget end to end under Robolectric. It seeds an account and some
 * transactions, places a widget, and checks the totals shown for today and the screen each button
 * opens. It then saves one more income, fires the daily refresh alarm and checks that the totals
 * change. The nested shadow is registered through @Config so that provider-wide updates reach the
 * placed widget. tap() serves the button loop: it clicks, drains the main looper and takes the
 * activity start the click produced.
 */
package com.welnenor.hesaptut.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.tasks.widget.UpdateWidgetAlarmScheduler;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;
import java.util.Calendar;
import java.util.GregorianCalendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetTest.HostAppWidgetManager.class)
public class WidgetTest {

    /**
     * Robolectric's widget host has no AppWidgetService, so updateAppWidget(ComponentName, views) is dropped; this does
     * what the service does: pushes the views to every placed widget of that provider.
     */
    @Implements(AppWidgetManager.class)
    public static class HostAppWidgetManager extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // getAppWidgetIds(provider) yields the ids made by createWidget for that provider, so
            // the id-array overload redraws each one.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Returns null when the click started no activity, and the caller then fails on
     * getComponent().
     */
    static Intent tap(View widget, int id) {
        Application app = RuntimeEnvironment.getApplication();
        widget.findViewById(id).performClick();
        // The click's work is posted to the main looper, so without idling nothing would have been
        // started yet.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each tap in the loop reads only
        // its own start, not one left by an earlier button.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void widgetShowsTodaysTotalsOpensTheAddScreensAndTheDailyAlarmRefreshesIt() {
        Context context = TestApp.installed("TRY");
        int bank = TestApp.addAccount(context, "Bank", "0", "TRY");
        TestApp.saveTransaction(context, Transaction.EXPENSE, Calendar.getInstance(), "80", 1, bank);
        TestApp.saveTransaction(context, Transaction.INCOME, Calendar.getInstance(), "50", 1, bank);
        // The 2001 expense lies outside today's period, so the 999 must not reach the totals
        // asserted below.
        TestApp.saveTransaction(context, Transaction.EXPENSE, new GregorianCalendar(2001, Calendar.JANUARY, 1), "999", 1, bank);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

        // Placing the widget makes the provider render, so its view already holds today's figures.
        int widgetId = widgets.createWidget(Widget.class, R.layout.widget);
        View widget = widgets.getViewFor(widgetId);

        assertEquals("TRY80.00", TestApp.text(widget, R.id.totalPeriodExpense));
        assertEquals("TRY50.00", TestApp.text(widget, R.id.totalPeriodIncome));
        // Net is income minus expense: 50 - 80 = -30, shown with the sign before the currency
        // code.
        assertEquals("-TRY30.00", TestApp.text(widget, R.id.periodNet));
        Class<?>[] targets = {AddExpenseActivity.class, AddIncomeActivity.class, AddTransferActivity.class, MainActivity.class};
        int[] buttons = {R.id.w_expense, R.id.w_Income, R.id.w_transfer, R.id.goApp};
        // targets and buttons are parallel arrays, so index i pairs each button with the screen it
        // must open.
        for (int i = 0; i < buttons.length; i++) {
            Intent opened = tap(widget, buttons[i]);
            assertEquals(targets[i].getName(), opened.getComponent().getClassName());
            assertTrue(opened.getBooleanExtra("widget", false));
        }

        // Saved after the widget was drawn, so the shown figures stay stale until the alarm
        // refresh below.
        TestApp.saveTransaction(context, Transaction.INCOME, Calendar.getInstance(), "100", 1, bank);
        new UpdateWidgetAlarmScheduler(context).schedule();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // The scheduler must set a repeating alarm with a one-day interval, not a one-shot alarm.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Firing only queues the broadcast; idling the looper lets the widget handle it and
        // redraw.
        shadowOf(Looper.getMainLooper()).idle();

        // The refresh pushes new views, so the old reference would still show the stale text.
        widget = widgets.getViewFor(widgetId);
        // Income is now 50 + 100 = 150, and net is 150 - 80 = 70 with no minus sign.
        assertEquals("TRY150.00", TestApp.text(widget, R.id.totalPeriodIncome));
        assertEquals("TRY70.00", TestApp.text(widget, R.id.periodNet));
    }
}
