/*
 * Drives the app's background alarms under Robolectric. Each test installs a fresh app with TRY as
 * main currency, seeds accounts and plans, and schedules an alarm through its scheduler. It then
 * fires that alarm through the shadow alarm manager and checks balances, rows, notifications or
 * files. savePlans and monthPasses build the state the installment check reads, while fire,
 * dueTypes, scheduledActions and notificationTitle read the outcome back. The main looper must be
 * idled after each firing or broadcast, because the receivers' work only runs then and the
 * assertions depend on it.
 */
package com.welnenor.hesaptut.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.util.DateUtils;
import com.welnenor.hesaptut.tasks.backup.BackupTaskAlarmScheduler;
import com.welnenor.hesaptut.tasks.installment.CheckInstallmentsAlarmScheduler;
import com.welnenor.hesaptut.transactions.Transaction;
import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmsTest {

    /** Saves as the add screens do: a loan paid from bank in 3 monthly installments after 30 down, and a monthly salary into salary, twice. */
    static void savePlans(Context context, int bank, int salary) {
        // Loan of 300 with 30 down in 3 installments: the save takes 30 from the bank account at
        // once, and each later installment is (300 - 30) / 3 = 90, as the -30 and then -120
        // balances in the first test show.
        Transaction loan = new Transaction();
        loan.setKind(Transaction.LOAN_PAYMENT);
        loan.setDate(DateUtils.getCurrentDate());
        loan.setDisplayDate(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
        loan.setTime("10:00");
        loan.setToAccountId(bank);
        loan.setCategoryId(1);
        loan.setAmount(new BigDecimal("300"));
        loan.setDownPayment(new BigDecimal("30"));
        loan.setInstallments(3);
        loan.setCurrencyCode("TRY");
        loan.setExchangeRate(BigDecimal.ONE);
        TestApp.saveTransaction(context, loan, Transaction.EXPENSE);

        // Salary of 500 repeated twice monthly: the first falls today and adds 500 at once, while
        // the second waits a month.
        Transaction wage = new Transaction();
        wage.setKind(Transaction.INCOME_RECURRING);
        wage.setRecurring(true);
        wage.setDate(DateUtils.getCurrentDate());
        wage.setDisplayDate(new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
        wage.setTime("09:00");
        wage.setFromAccountId(salary);
        wage.setCategoryId(1);
        wage.setAmount(new BigDecimal("500"));
        wage.setPeriodType(Transaction.MONTHLY);
        wage.setPeriodCount(2);
        wage.setCurrencyCode("TRY");
        wage.setExchangeRate(BigDecimal.ONE);
        TestApp.saveTransaction(context, wage, Transaction.INCOME);
    }

    /** A month goes by: the first installment and the second salary fall due today. */
    static void monthPasses(SQLiteDatabase db) {
        // Moves the earliest type 5 row and the earliest type 7 row to today; in these tests those
        // are the first pending installment and the pending second salary, which the alarm then
        // finds due, while later installments keep their future dates.
        db.execSQL("UPDATE Transactions SET Date=? WHERE ID=(SELECT MIN(ID) FROM Transactions WHERE Type=5)"
                + " OR ID=(SELECT MIN(ID) FROM Transactions WHERE Type=7)", new Object[] {DateUtils.getCurrentDate()});
    }

    static List<Integer> dueTypes(SQLiteDatabase db) {
        // Gives the types of rows dated today in ID order, so the list shows both which rows are
        // due and whether the alarm changed their type.
        Cursor c = db.rawQuery("SELECT Type FROM Transactions WHERE Date=? ORDER BY ID", new String[] {DateUtils.getCurrentDate()});
        List<Integer> types = new ArrayList<Integer>();
        while (c.moveToNext()) {
            types.add(c.getInt(0));
        }
        c.close();
        return types;
    }

    static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /** Fires the scheduled alarm with the given action, as the system would, and lets its receiver run. */
    static void fire(Context context, String action) {
        ShadowAlarmManager.ScheduledAlarm alarm = TestApp.scheduledAlarm(context, action);
        // A missing alarm fails the test here with its action named, rather than as a null pointer
        // inside fireAlarm.
        if (alarm == null) {
            throw new AssertionError(action + " not scheduled");
        }
        shadowOf(alarms(context)).fireAlarm(alarm);
        // The receiver's work is posted to the main looper; idling runs it so the caller can
        // assert on its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static TreeSet<String> scheduledActions(Context context) {
        // A TreeSet keeps the actions sorted and distinct, so the toString comparison in the boot
        // test doesn't depend on scheduling order.
        TreeSet<String> actions = new TreeSet<String>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms(context)).getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    static String notificationTitle(Context context, int id) {
        Notification n = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // Null when no notification with that id was posted, which lets a test assert that one
        // kind of notice was not shown.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE);
    }

    @Test
    public void installmentAlarmPaysDueRowsLikeTheSaverWithAutoPayment() {
        Context context = TestApp.installed("TRY");
        // With AutoPayment on, the alarm pays due rows itself instead of only reminding.
        context.getSharedPreferences("options", 0).edit().putBoolean("AutoPayment", true).commit();
        int bank = TestApp.addAccount(context, "Bank", "0", "TRY");
        int salary = TestApp.addAccount(context, "Salary", "0", "TRY");
        savePlans(context, bank, salary);
        assertEquals(new BigDecimal("-30.00"), TestApp.loadAccount(context, bank).getBalance());
        assertEquals(new BigDecimal("500.00"), TestApp.loadAccount(context, salary).getBalance());
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        monthPasses(db);
        new CheckInstallmentsAlarmScheduler(context).schedule();

        fire(context, "com.karakasli.hesaptut.checkinstallment");

        // Bank: -30 less the 90 installment gives -120; salary: 500 plus the second 500 gives
        // 1000.
        assertEquals(new BigDecimal("-120.00"), TestApp.loadAccount(context, bank).getBalance());
        assertEquals(new BigDecimal("1000.00"), TestApp.loadAccount(context, salary).getBalance());
        // head row, installment, first and second salary: all realised (expense 2, income 1)
        assertEquals("[2, 2, 1, 1]", dueTypes(db).toString());
        assertEquals(context.getString(R.string.installment_notification_title), notificationTitle(context, 0));
        assertNull(notificationTitle(context, 3));
    }

    @Test
    public void installmentAlarmOnlyRemindsWithoutAutoPayment() {
        Context context = TestApp.installed("TRY");
        int bank = TestApp.addAccount(context, "Bank", "0", "TRY");
        int salary = TestApp.addAccount(context, "Salary", "0", "TRY");
        savePlans(context, bank, salary);
        SQLiteDatabase db = new AppDatabaseHelper(context).getWritableDatabase();
        monthPasses(db);
        new CheckInstallmentsAlarmScheduler(context).schedule();

        fire(context, "com.karakasli.hesaptut.checkinstallment");

        assertEquals(new BigDecimal("-30.00"), TestApp.loadAccount(context, bank).getBalance());
        assertEquals(new BigDecimal("500.00"), TestApp.loadAccount(context, salary).getBalance());
        // Without AutoPayment the due rows keep their pending types 5 and 7 and no balance moves;
        // only the reminder, under id 3, is posted.
        assertEquals("[2, 5, 1, 7]", dueTypes(db).toString());
        assertEquals(context.getString(R.string.notification_remember_payment_title), notificationTitle(context, 3));
        assertNull(notificationTitle(context, 0));
    }

    @Test
    public void backupAlarmWritesABackupAndNotifies() throws Exception {
        Context context = TestApp.installed("TRY");
        TestApp.addAccount(context, "Bank", "0", "TRY");
        new BackupTaskAlarmScheduler(context).schedule();

        fire(context, "com.karakasli.hesaptut.backuptask");

        // The backup is looked for under external storage at HesapTut/backups; exactly one file
        // shows a single run wrote one backup.
        File[] backups = new File(Environment.getExternalStorageDirectory(), "HesapTut/backups").listFiles();
        assertEquals(1, backups.length);
        // The name must carry eight and then four digits between BACKUP_ and .HSPDATA, and the
        // file must open as a zip holding database/DATA.hsp.
        assertTrue(backups[0].getName().matches("BACKUP_\\d{8}_\\d{4}\\.HSPDATA"));
        ZipFile zip = new ZipFile(backups[0]);
        assertNotNull(zip.getEntry("database/DATA.hsp"));
        zip.close();
        assertEquals(context.getString(R.string.backup_notification_title), notificationTitle(context, 1));
    }

    @Test
    public void bootReschedulesTheAlarmsAndBackupOnlyWhenAutoBackupIsOn() {
        Context context = TestApp.installed("TRY");
        // A boot broadcast reschedules the checks; with auto backup off only the three non-backup
        // actions appear.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[com.karakasli.hesaptut.checkinstallment, com.karakasli.hesaptut.updateexchangerates, com.karakasli.hesaptut.updatewidget]",
                scheduledActions(context).toString());

        // Both option values are stored as strings; a backupperiod of 168 becomes an interval of
        // 168 * 3600 * 1000 = 604800000 ms, so it is read as hours.
        context.getSharedPreferences("options", 0).edit().putString("autodb", "true").putString("backupperiod", "168").commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scheduledActions(context).contains("com.karakasli.hesaptut.backuptask"));
        // Four distinct actions after the second boot: the three from before plus the backup task.
        assertEquals(4, scheduledActions(context).size());
        assertEquals(168 * 3600 * 1000L, TestApp.scheduledAlarm(context, "com.karakasli.hesaptut.backuptask").getIntervalMs());
    }
}
