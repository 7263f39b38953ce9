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
import android.widget.TextView;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.AddAccountTask;
import com.welnenor.hesaptut.accounts.actions.ListAccountsTask;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.tasks.widget.UpdateWidgetAlarmScheduler;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.activities.AddExpenseActivity;
import com.welnenor.hesaptut.transactions.activities.AddIncomeActivity;
import com.welnenor.hesaptut.transactions.activities.AddTransferActivity;
import com.welnenor.hesaptut.transactions.tasks.TransactionSaver;
import java.math.BigDecimal;
import java.util.ArrayList;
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
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    static int addAccount(Context context, String name) {
        Account account = new Account();
        account.setName(name);
        account.setCurrency("TRY");
        AddAccountTask task = new AddAccountTask();
        task.setContext(context);
        task.setAccount(account);
        task.save();
        ListAccountsTask list = new ListAccountsTask();
        list.setContext(context);
        list.setTypeFilter(0);
        list.load();
        return ((Account) ((ArrayList<?>) list.getPayload()).get(0)).getId();
    }

    static void save(Context context, int type, int account, String date, String amount) {
        Transaction t = new Transaction();
        t.setKind(type);
        t.setTitle(date);
        t.setMemo(date.substring(8) + "/" + date.substring(5, 7) + "/" + date.substring(0, 4));
        t.setReference("10:00");
        if (type == Transaction.EXPENSE) {
            t.setToAccountId(account);
        } else {
            t.setFromAccountId(account);
        }
        t.setCategoryId(1);
        t.setAmount(new BigDecimal(amount));
        t.setFee(new BigDecimal(amount));
        t.setInterest(new BigDecimal(amount));
        t.setExchangeRate(BigDecimal.ONE);
        t.setSubtitle("TRY");
        TransactionSaver saver = new TransactionSaver();
        saver.setContext(context);
        saver.setTransaction(t);
        saver.setType(type);
        saver.save();
    }

    static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    static Intent tap(View widget, int id) {
        Application app = RuntimeEnvironment.getApplication();
        widget.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void widgetShowsTodaysTotalsOpensTheAddScreensAndTheDailyAlarmRefreshesIt() {
        Context context = TestApp.installed("TRY");
        int bank = addAccount(context, "Bank");
        save(context, Transaction.EXPENSE, bank, DateUtils.getCurrentDate(), "80");
        save(context, Transaction.INCOME, bank, DateUtils.getCurrentDate(), "50");
        save(context, Transaction.EXPENSE, bank, "2001/01/01", "999");
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(context));

        int widgetId = widgets.createWidget(Widget.class, R.layout.widget);
        View widget = widgets.getViewFor(widgetId);

        assertEquals("TRY80.00", text(widget, R.id.totalPeriodExpense));
        assertEquals("TRY50.00", text(widget, R.id.totalPeriodIncome));
        assertEquals("-TRY30.00", text(widget, R.id.periodNet));
        Class<?>[] targets = {AddExpenseActivity.class, AddIncomeActivity.class, AddTransferActivity.class, MainActivity.class};
        int[] buttons = {R.id.w_expense, R.id.w_Income, R.id.w_transfer, R.id.goApp};
        for (int i = 0; i < buttons.length; i++) {
            Intent opened = tap(widget, buttons[i]);
            assertEquals(targets[i].getName(), opened.getComponent().getClassName());
            assertTrue(opened.getBooleanExtra("widget", false));
        }

        save(context, Transaction.INCOME, bank, DateUtils.getCurrentDate(), "100");
        new UpdateWidgetAlarmScheduler(context).schedule();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();

        widget = widgets.getViewFor(widgetId);
        assertEquals("TRY150.00", text(widget, R.id.totalPeriodIncome));
        assertEquals("TRY70.00", text(widget, R.id.periodNet));
    }
}
