/*
 * Robolectric tests of the settings screen, backup and restore, and the lock screen's password
 * mail. Helpers tap rows in the SettingsActivity preference list, answer its dialogs and read the
 * "options" shared preferences where the app stores its choices. Backups are followed from the
 * settings dialog through the share chooser to the zip file under the HesapTut folder on external
 * storage. Restores pass through the FileDialog picker and the activity result. The password mail
 * goes to a local HttpServer started from MailServer, which writes what it receives to an outbox
 * file. Most helpers call idle after each action so queued work runs before the assertions.
 */
package com.welnenor.hesaptut.settings;

import static com.welnenor.hesaptut.TestApp.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.lamerman.FileDialog;
import com.sun.net.httpserver.HttpServer;
import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.TestApp;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.fragments.AccountsFragment;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.security.activities.LockScreenActivity;
import com.welnenor.hesaptut.settings.activities.SettingsActivity;
import com.welnenor.hesaptut.tasks.backup.BackupTaskAlarmScheduler;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import servers.MailServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The accounts as the accounts screen loads them, as name#id. */
    static List<String> accountNames(Context context) {
        // Name and id are joined so a test can check both which accounts are listed and how many.
        List<String> names = new ArrayList<String>();
        for (Account account : TestApp.listedAccounts(context)) {
            names.add(account.getName() + "#" + account.getId());
        }
        return names;
    }

    static SettingsActivity openSettings() {
        // setup runs the activity through create, start and resume, and idle then runs whatever
        // those steps posted.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        return settings;
    }

    /** Taps the preference's row in the settings list. */
    static void tap(SettingsActivity settings, String key) {
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();
        Preference pref = settings.findPreference(key);
        // The Preference is matched by identity against the adapter items, because the list may
        // also hold other rows; a key missing from the list fails with an AssertionError.
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == pref) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError(key + " not in the list");
    }

    /** Taps a list preference and picks the entry shown with the given label. */
    static void pick(SettingsActivity settings, String key, String label) {
        tap(settings, key);
        // The choices are read from the latest alert dialog, the one the tap opened, and matched
        // on their label text; the position also serves as the item id.
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < choices.getCount(); i++) {
            if (label.equals(choices.getItemAtPosition(i).toString())) {
                choices.performItemClick(choices.getAdapter().getView(i, null, choices), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not offered by " + key);
    }

    /** Taps a text preference, types the text and presses OK. */
    static void type(SettingsActivity settings, String key, String text) {
        tap(settings, key);
        ((EditTextPreference) settings.findPreference(key)).getEditText().setText(text);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    static SharedPreferences options(Context context) {
        // All the settings tested here live in the private "options" preference file.
        return context.getSharedPreferences("options", Context.MODE_PRIVATE);
    }

    static File storage(String path) {
        // Resolves a path under HesapTut on external storage, where backups, images and exports
        // are kept.
        return new File(Environment.getExternalStorageDirectory(), "HesapTut/" + path);
    }

    static File writeFile(File file, String text) throws Exception {
        // Parent folders are created first, and an existing file is overwritten.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.close();
        return file;
    }

    /** Backs up from the settings screen with the dialog's boxes set as given; returns the chooser's intent. */
    static Intent backUp(SettingsActivity settings, boolean database, boolean images) {
        tap(settings, "SaveDb");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.databaseBackup)).setChecked(database);
        ((CheckBox) dialog.findViewById(R.id.transactionImagesBackup)).setChecked(images);
        dialog.findViewById(R.id.dialogButtonOK).performClick();
        idle();
        // Returns null when no activity was started, which the test with a deleted database relies
        // on.
        return shadowOf(settings).getNextStartedActivity();
    }

    static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<String>();
        // Lists entry names in archive order and closes the ZipFile before returning.
        ZipFile file = new ZipFile(zip);
        for (ZipEntry entry : java.util.Collections.list(file.entries())) {
            names.add(entry.getName());
        }
        file.close();
        return names;
    }

    @Test
    public void eachSettingStoresWhatTheCodeReads() {
        Context context = TestApp.installed("TRY");
        int bank = TestApp.addAccount(context, "Bank", "0", "TRY");
        int wallet = TestApp.addAccount(context, "Wallet", "0", "TRY");
        SettingsActivity settings = openSettings();
        BackupTaskAlarmScheduler backupAlarm = new BackupTaskAlarmScheduler(context);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // AutoBackup is a toggle: the first tap stores "true" as a string and schedules a
        // repeating alarm with the default 24-hour interval.
        tap(settings, "AutoBackup");
        assertEquals("true", options(context).getString("autodb", ""));
        assertTrue(backupAlarm.isScheduled());
        assertEquals(24 * 3600 * 1000L, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());
        // The second tap stores "false" and cancels the alarm.
        tap(settings, "AutoBackup");
        assertEquals("false", options(context).getString("autodb", ""));
        assertFalse(backupAlarm.isScheduled());
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());

        tap(settings, "AutoPayment");
        // AutoPayment is stored as a boolean, unlike autodb.
        assertTrue(options(context).getBoolean("AutoPayment", false));

        pick(settings, "incomeAccount", "Wallet");
        pick(settings, "expenseAccount", "Bank");
        // The default income and expense accounts are stored as their int ids.
        assertEquals(wallet, options(context).getInt("defaultiaccount", 0));
        assertEquals(bank, options(context).getInt("defaulteaccount", 0));

        pick(settings, "backupperiod", context.getString(R.string.weekly));
        // The backup period is stored as a number of hours in a string: weekly is 168.
        assertEquals("168", options(context).getString("backupperiod", ""));
        pick(settings, "backupperiod", context.getString(R.string.montly));
        // AutoBackup was left off, so this tap turns it back on and the alarm takes the monthly
        // period of 720 hours.
        tap(settings, "AutoBackup");
        assertEquals(720 * 3600 * 1000L, shadowOf(alarms).peekNextScheduledAlarm().getIntervalMs());

        type(settings, "editTextMail", "me@example.com");
        assertEquals("me@example.com", options(context).getString("mail", ""));
    }

    @Test
    public void nextStartOpensTheChosenPageAndAsksForThePassword() {
        Context context = TestApp.installed("TRY");
        SettingsActivity settings = openSettings();

        pick(settings, "defaultPage", context.getString(R.string.page_title_accounts));
        // The accounts page is stored as index "3", and MainActivity then opens on it.
        assertEquals("3", options(context).getString("defaultPageIndex", ""));
        MainActivity main = TestApp.startMain();
        assertTrue(TestApp.shownFragment(main) instanceof AccountsFragment);

        // Once a password is stored, a newly created MainActivity starts LockScreenActivity with
        // wherefrom set to "Main" and finishes itself.
        type(settings, "editTextPref", "4321");
        assertEquals("4321", options(context).getString("pass", ""));
        MainActivity locked = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent lock = shadowOf(locked).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals("Main", lock.getStringExtra("wherefrom"));
        assertTrue(locked.isFinishing());
    }

    @Test
    public void emailMustBeAnAddressOrEmpty() {
        Context context = TestApp.installed("TRY");
        SettingsActivity settings = openSettings();

        // A value that is not an address shows the valid_email toast and is not stored.
        type(settings, "editTextMail", "not-an-address");
        assertEquals(context.getString(R.string.valid_email), ShadowToast.getTextOfLatestToast());
        assertEquals("", options(context).getString("mail", ""));

        type(settings, "editTextMail", "me@example.com");
        // An empty value is accepted and stored as "", clearing the earlier address; the "unset"
        // default shows that the key is written rather than removed.
        type(settings, "editTextMail", "");
        assertEquals("", options(context).getString("mail", "unset"));
    }

    @Test
    public void manualBackupZipsTheAppsDatabaseAndImagesAndOffersToShareIt() throws Exception {
        Context context = TestApp.installed("TRY");
        TestApp.addAccount(context, "Wallet", "0", "TRY");
        // A file in the transaction images folder should appear in the zip under the same relative
        // path.
        writeFile(storage("images/transactions/receipt.jpg"), "image bytes");
        SettingsActivity settings = openSettings();

        Intent chooser = backUp(settings, true, true);

        // The backup is offered through a chooser wrapping ACTION_SEND, whose stream extra is the
        // zip file's URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File zip = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(storage("backups").getAbsolutePath(), zip.getParent());
        // The zip sits in backups and is named BACKUP_ followed by eight digits, an underscore,
        // four digits and the HSPDATA extension.
        assertTrue(zip.getName().matches("BACKUP_\\d{8}_\\d{4}\\.HSPDATA"));
        assertEquals(context.getString(R.string.createdbackup), ShadowToast.getTextOfLatestToast());

        ZipFile archive = new ZipFile(zip);
        byte[] copy = readAll(archive, "database/DATA.hsp");
        assertEquals("image bytes", new String(readAll(archive, "images/transactions/receipt.jpg"), StandardCharsets.UTF_8));
        archive.close();
        // The entry database/DATA.hsp must match the app database file HesapTutma byte for byte.
        assertArrayEquals(Files.readAllBytes(context.getDatabasePath("HesapTutma").toPath()), copy);
        File extracted = new File(context.getCacheDir(), "copy.db");
        Files.write(extracted.toPath(), copy);
        // The copy is opened read-only to show that it is a working database that still holds the
        // Wallet account.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(extracted.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT Name FROM Accounts", null);
        assertTrue(c.moveToFirst());
        assertEquals("Wallet", c.getString(0));
        c.close();
        db.close();
        // No backUpFolder folder remains on storage after the backup.
        assertFalse(storage("backUpFolder").exists());
    }

    static byte[] readAll(ZipFile archive, String name) throws Exception {
        ZipEntry entry = archive.getEntry(name);
        // Fails with the entry's name when the archive lacks it.
        assertNotNull(name + " missing", entry);
        java.io.InputStream in = archive.getInputStream(entry);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads in blocks of 4096 bytes until read returns -1.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void backupHoldsOnlyThePartsTicked() throws Exception {
        Context context = TestApp.installed("TRY");
        writeFile(storage("images/transactions/receipt.jpg"), "image bytes");
        SettingsActivity settings = openSettings();

        // With only the database box ticked, no entry path contains images/.
        Intent onlyDb = backUp(settings, true, false).getParcelableExtra(Intent.EXTRA_INTENT);
        List<String> names = entries(new File(((Uri) onlyDb.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        assertTrue(names.contains("database/DATA.hsp"));
        assertFalse(names.toString().contains("images/"));

        // With only the images box ticked, no entry path contains database/.
        Intent onlyImages = backUp(settings, false, true).getParcelableExtra(Intent.EXTRA_INTENT);
        names = entries(new File(((Uri) onlyImages.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        assertTrue(names.contains("images/transactions/receipt.jpg"));
        assertFalse(names.toString().contains("database/"));

        // A database that cannot be copied gives no backup to share.
        context.deleteDatabase("HesapTutma");
        // backUp returns null here because no chooser activity is started.
        assertNull(backUp(settings, true, true));
    }

    @Test
    public void restorePicksABackupFromTheFileDialogAndBringsBackItsData() throws Exception {
        Context context = TestApp.installed("TRY");
        TestApp.addAccount(context, "Wallet", "0", "TRY");
        File image = writeFile(storage("images/transactions/receipt.jpg"), "image bytes");
        SettingsActivity settings = openSettings();
        // The backup holds Wallet and the receipt image; the later account, the removed image and
        // the .xls file below are changes the restore must undo or ignore.
        backUp(settings, true, true);
        TestApp.addAccount(context, "Later", "0", "TRY");
        image.delete();
        writeFile(storage("exports/report.xls"), "not a backup");

        // LoadDb opens a dialog whose OK button starts FileDialog for a result.
        tap(settings, "LoadDb");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(FileDialog.class.getName(), request.intent.getComponent().getClassName());

        FileDialog picker = Robolectric.buildActivity(FileDialog.class, request.intent).setup().get();
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The picker lists only the backup, not the .xls export, with its path shown relative to
        // the HesapTut folder.
        assertEquals(1, files.getCount());
        assertTrue(files.getItemAtPosition(0).toString().matches("backups/BACKUP_.*\\.HSPDATA"));
        files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed to the settings activity by hand, as a
        // device would deliver them.
        shadowOf(settings).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();

        assertEquals(context.getString(R.string.loaded_backup_success), ShadowToast.getTextOfLatestToast());
        // Only Wallet remains, the image is back, and no rollback folder is left behind.
        assertEquals(1, accountNames(context).size());
        assertTrue(accountNames(context).get(0).startsWith("Wallet#"));
        assertEquals("image bytes", new String(Files.readAllBytes(image.toPath()), StandardCharsets.UTF_8));
        assertFalse(storage("rollback").exists());
    }

    @Test
    public void bareHspFileRestoresTheDatabaseAndDropsTheImages() throws Exception {
        Context context = TestApp.installed("TRY");
        TestApp.addAccount(context, "Wallet", "0", "TRY");
        File database = storage("old/DATA.hsp");
        database.getParentFile().mkdirs();
        // The database copy is taken before Later is added, so restoring it leaves one account.
        Files.copy(context.getDatabasePath("HesapTutma").toPath(), database.toPath());
        TestApp.addAccount(context, "Later", "0", "TRY");
        File image = writeFile(storage("images/transactions/receipt.jpg"), "image bytes");
        SettingsActivity settings = openSettings();

        tap(settings, "LoadDb");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogButtonOK).performClick();
        // The started intent serves as the request when results are delivered below.
        Intent request = shadowOf(settings).getNextStartedActivity();
        // A file that cannot be copied in restores nothing and keeps the images.
        Intent gone = new Intent().putExtra(FileDialog.RESULT_PATH, storage("old/gone.hsp").getPath());
        // The path names a file that does not exist.
        shadowOf(settings).receiveResult(request, android.app.Activity.RESULT_OK, gone);
        assertEquals(context.getString(R.string.loaded_backup_error), ShadowToast.getTextOfLatestToast());
        assertTrue(image.exists());
        assertEquals(2, accountNames(context).size());

        Intent picked = new Intent().putExtra(FileDialog.RESULT_PATH, database.getPath());
        // A plain .hsp file restores the database, and the current images are removed.
        shadowOf(settings).receiveResult(request, android.app.Activity.RESULT_OK, picked);

        assertEquals(context.getString(R.string.loaded_backup_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, accountNames(context).size());
        assertFalse(image.exists());
    }

    static LockScreenActivity lockScreen(Context context, String mail, String server) {
        // Password and mail are always stored, while mailServer is written only when given, so a
        // null server leaves that key unset.
        SharedPreferences.Editor edit = options(context).edit().putString("pass", "4321").putString("mail", mail);
        if (server != null) {
            edit.putString("mailServer", server);
        }
        // commit writes synchronously, so MainActivity sees the password when it is created.
        edit.commit();
        MainActivity locked = Robolectric.buildActivity(MainActivity.class).create().get();
        // The lock screen is built from the intent the locked MainActivity started, so it carries
        // that intent's extras.
        return Robolectric.buildActivity(LockScreenActivity.class, shadowOf(locked).getNextStartedActivity()).setup().get();
    }

    static void forgotPassword(LockScreenActivity lock) {
        // AsyncTasks run inline on the calling thread through Runnable::run, so the request
        // finishes during the click and idle then runs what it posted.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        lock.findViewById(R.id.forgetPass).performClick();
        idle();
    }

    @Test
    public void forgotPasswordMailsTheStoredPasswordThroughTheMailServer() throws Exception {
        Context context = TestApp.installed("TRY");
        File outbox = new File(context.getCacheDir(), "outbox.txt");
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        HttpServer server = MailServer.start(0, outbox);
        try {
            LockScreenActivity lock = lockScreen(context, "me@example.com",
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/sifre_gonder2.php");
            forgotPassword(lock);

            assertEquals(context.getString(R.string.sifregonderildi), ShadowToast.getTextOfLatestToast());
            String mail = new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
            // The outbox holds the mail as MailServer wrote it, starting with the To line and
            // containing the stored password.
            assertTrue(mail, mail.startsWith("To: me@example.com\n"));
            assertTrue(mail, mail.contains("password: 4321\n"));
        } finally {
            // The server is stopped in finally so a failed assertion does not leave the port open.
            server.stop(0);
        }
    }

    @Test
    public void forgotPasswordWithoutMailServerOrNetworkShowsTheFailure() throws Exception {
        Context context = TestApp.installed("TRY");
        // Starting a server and stopping it at once yields a port with no listener.
        HttpServer gone = MailServer.start(0, new File(context.getCacheDir(), "outbox.txt"));
        gone.stop(0);

        // With no mail address stored, the not_mail toast is shown.
        forgotPassword(lockScreen(context, "", null));
        assertEquals(context.getString(R.string.not_mail), ShadowToast.getTextOfLatestToast());

        LockScreenActivity lock = lockScreen(context, "me@example.com",
                "http://127.0.0.1:" + gone.getAddress().getPort() + "/sifre_gonder2.php");
        // An unreachable server shows sifregoderilemedi, and the lock screen stays open.
        forgotPassword(lock);
        assertEquals(context.getString(R.string.sifregoderilemedi), ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());

        // Clearing the active network info makes the same request report no_internet instead.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        forgotPassword(lock);
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }
}
