/*
 * Static helpers for several app features: posting a mail address and password to a server read
 * from preferences, writing transactions to an .xls sheet on external storage and sharing it,
 * settling due loan payments, posting notifications, and refreshing home-screen widgets. No state
 * is shared between calls, and each method builds its own HTTP client, database connection, loader
 * or helper from the Context it is given. processDueTransactions ties the others together: it
 * loads due entries, applies them to account balances through LoadAccountTask and Account, then
 * posts notifications through the helpers below.
 */
package com.welnenor.hesaptut.common;

import jxl.CellView;
import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import com.welnenor.hesaptut.R;
import com.welnenor.hesaptut.accounts.Account;
import com.welnenor.hesaptut.accounts.actions.LoadAccountTask;
import com.welnenor.hesaptut.common.activities.MainActivity;
import com.welnenor.hesaptut.common.database.NotificationHelper;
import com.welnenor.hesaptut.common.currency.AccountCodes;
import com.welnenor.hesaptut.common.database.SimpleDate;
import com.welnenor.hesaptut.common.util.CurrencyUtils;
import com.welnenor.hesaptut.common.util.ResultStringUtils;
import com.welnenor.hesaptut.transactions.Transaction;
import com.welnenor.hesaptut.transactions.tasks.TransactionListLoader;
import com.welnenor.hesaptut.widget.Widget;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CommonUtils {

    /**
     * Sends mail and password as the form fields "Mail" and "Pass" in a blocking POST to the
     * "mailServer" preference, falling back to the built-in address when that preference is unset.
     * The result is the first response line, or null when anything fails, since every exception is
     * swallowed. Callers must run it off the main thread, where Android refuses network access and
     * this method would just return null.
     */
    public static String sendPasswordRequest(String mail, String password, Context context){
        BufferedReader bufferedReader = null;
        String out = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(context.getSharedPreferences("options", Context.MODE_PRIVATE).getString("mailServer", "https://api.example/sifre_gonder2.php"));

            List nameValuePairs = new ArrayList();
            nameValuePairs.add(new BasicNameValuePair("Mail", mail));
            nameValuePairs.add(new BasicNameValuePair("Pass", password));

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);

            bufferedReader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            // Only one line is read, and readLine also gives null for an empty body, so null does
            // not always mean a failure.
            out = bufferedReader.readLine();

        } catch (Exception e){

        }finally{
            // The reader is still null if the request failed before the response stream was
            // opened, so in that case there is nothing to close.
            if(bufferedReader!=null){
                try{
                    bufferedReader.close();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }
        return out;
    }

    /**
     * Writes one row for each transaction in model into a file named after payload's first element
     * plus ".xls", then opens a share chooser with that file attached. The first element must be a
     * String: an empty payload or another type throws out of the method, since only WriteException
     * and IOException are caught. Returns the excel_ok text on success and the accountCode0006
     * result string when writing fails.
     */
    public static String exportToExcel(ArrayList<Transaction> model, Context context, ArrayList payload) {

        try {

            String mainCurrency = CurrencyUtils.getMainCurrency(context);

            // The file lands in HesapTut/exports under the external storage root, and that
            // directory is created on first use.
            File sd = new File(Environment.getExternalStorageDirectory()+"/HesapTut/");

            String fileName = (String)payload.get(0);
            File directory = new File (sd.getAbsolutePath () + "/exports/");
            //create directory if not exist
            if(!directory.exists()){
                directory.mkdirs();
            }

            File file = new File(directory, fileName  + ".xls");
            WritableWorkbook workbook;
            workbook = Workbook.createWorkbook(file);
            //Excel sheet name. 0 represents first sheet
            WritableSheet sheet = workbook.createSheet(context.getString(R.string.report), 0);

            WritableFont headerFont = new WritableFont(WritableFont.TIMES,20);
            headerFont.setColour(Colour.WHITE);
            WritableCellFormat headerFormat = new WritableCellFormat(headerFont);
            headerFormat.setBackground(Colour.BLACK);
            headerFormat.setAlignment(Alignment.CENTRE);
            headerFormat.setVerticalAlignment(VerticalAlignment.CENTRE);

            // Merges columns 0 to 9 over rows 0 to 3 into one title block as wide as the ten data
            // columns. The title label goes in its top-left cell, the headers take row 4 and data
            // starts at row 5.
            sheet.mergeCells(0,0,9,3);

            Label titleLabel = new Label(0,0, context.getString(R.string.report_title), headerFormat);
            Label dateLabel = new Label(0,4, context.getString(R.string.date));
            Label clockLabel = new Label(1,4, context.getString(R.string.clock));
            Label typeLabel = new Label(2,4, context.getString(R.string.type));
            Label categoryLabel= new Label(3,4, context.getString(R.string.category));
            Label incomeAccLabel = new Label(4,4, context.getString(R.string.incomeacc));
            Label expenseAccLabel = new Label(5,4, context.getString(R.string.expenseacc));
            Label amountLabel = new Label(6, 4, context.getString(R.string.amount));
            Label mainCurrencyAmount = new Label(7, 4, context.getString(R.string.mainCurrencyAmount));
            Label exchangeRateLabel = new Label(8, 4, context.getString(R.string.excel_report_exchange_rate));
            Label descLabel = new Label(9,4, context.getString(R.string.desc));

            //Add cell to sheet
            int index = 0;
            for(Transaction transaction:model){

                // Every cell is a text Label, so amounts and rates are stored as formatted text,
                // not numbers. The row is index + 5, so the first transaction lands on row 5 and
                // the third on row 7.
                Label dateData = new Label(0, index + 5,transaction.getDisplayDate());
                Label clockData = new Label(1, index + 5, transaction.getTime());
                Label typeData = new Label(2, index + 5, transaction.getTypeLabel(context));
                Label categoryData= new Label(3, index + 5,transaction.getCategoryName(context));
                // Argument 1 picks the account for column 4 and argument 2 the one for column 5.
                // An empty name becomes "---" so the cell is not left blank, and the description
                // below gets the same treatment.
                String incomeAccName = transaction.getAccountName(context,1);
                if(incomeAccName.equals("")){
                    incomeAccName = "---";
                }
                String expenseAccName = transaction.getAccountName(context,2);
                if(expenseAccName.equals("")){
                    expenseAccName = "---";
                }
                Label incomeAccData = new Label(4, index + 5, incomeAccName);
                Label expenseAccData = new Label(5, index + 5, expenseAccName);
                Label amountData = new Label(6, index + 5, CurrencyUtils.formatCurrency(transaction.getAmount(), transaction.getCurrencyCode()));
                // Column 7 always uses the main currency from CurrencyUtils, while column 6 uses
                // each transaction's own currency from getCurrencyCode.
                Label mainCurrencyAmountData = new Label(7, index + 5, CurrencyUtils.formatCurrency(transaction.getMainCurrencyAmount(), mainCurrency));
                // The rate is written through String.valueOf, without the currency formatting used
                // for the two amount columns.
                Label exchangeRateData = new Label(8, index + 5, String.valueOf(transaction.getExchangeRate()));
                String descDat = transaction.getDescription();
                if(descDat.equals("")){
                    descDat = "---";
                }
                Label descData = new Label(9, index + 5, descDat);

                sheet.addCell(dateData);
                sheet.addCell(clockData);
                sheet.addCell(typeData);
                sheet.addCell(categoryData);
                sheet.addCell(incomeAccData);
                sheet.addCell(expenseAccData);
                sheet.addCell(amountData);
                sheet.addCell(mainCurrencyAmountData);
                sheet.addCell(exchangeRateData);
                sheet.addCell(descData);

                index++;
            }

            // The loop starts at 1, so columns 1 to 9 size to their content while column 0 keeps
            // its default width.
            for (int i = 1; i < 10; i++) {
                CellView cv = sheet.getColumnView(i);
                cv.setAutosize(true);
                sheet.setColumnView(i, cv);
            }

            sheet.addCell(dateLabel);
            sheet.addCell(clockLabel);
            sheet.addCell(typeLabel);
            sheet.addCell(categoryLabel);
            sheet.addCell(incomeAccLabel);
            sheet.addCell(expenseAccLabel);
            sheet.addCell(amountLabel);
            sheet.addCell(mainCurrencyAmount);
            sheet.addCell(exchangeRateLabel);
            sheet.addCell(descLabel);
            sheet.addCell(titleLabel);

            // The file is complete only after close, which is why the share intent is built
            // afterwards.
            workbook.write();
            workbook.close();

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            intent.putExtra(Intent.EXTRA_SUBJECT,context.getResources().getString(R.string.mailsubject2));
            intent.putExtra(Intent.EXTRA_TEXT,context.getResources().getString(R.string.mailcontent2));

            context.startActivity(Intent.createChooser(intent, context.getString(R.string.mail)));

            return context.getString(R.string.excel_ok);

        } catch (WriteException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        }

        // Reached only when a WriteException or IOException was caught above.
        return ResultStringUtils.getResultString(AccountCodes.accountCode0006, context);
    }

    /**
     * Looks up LOAN_PAYMENT transactions dated up to today. With the AutoPayment preference on,
     * each one is applied to account balances and has its Type rewritten; otherwise only a payment
     * reminder is posted for each entry. Always returns true.
     */
    public static boolean processDueTransactions(Context context){

        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH counts from 0, hence the +1: on a March day it returns 2 and SimpleDate
        // receives 3.
        String dateCriteria = (new SimpleDate(day, month+1, year)).formatYearMonthDay();

        AppDatabaseHelper openHelper = new AppDatabaseHelper(context);
        SQLiteDatabase db = openHelper.getReadableDatabase();

        final TransactionListLoader task = new TransactionListLoader();
        task.setContext(context);

        task.setTypeFilter(Transaction.LOAN_PAYMENT);
        // The lower bound lies far in the past, so every due entry up to today is included however
        // old it is.
        task.setStartDate("1000/01/01");
        task.setEndDate(dateCriteria);

        task.loadTransactions();

        ArrayList<Transaction> payload = (ArrayList<Transaction>) task.getPayload();

        SharedPreferences preferences = context.getSharedPreferences("options", Context.MODE_PRIVATE);
        // Defaults to false, so unless the preference is set nothing is paid automatically and
        // only reminders appear.
        Boolean autoPay = preferences.getBoolean("AutoPayment",false);
        // With no due entries nothing is written or posted, and the database is still closed
        // below.
        if(payload.size()>0) {
            for (Transaction transaction : payload) {
                if (autoPay) {
                    // A TRANSFER matches both branches, so it lowers the to-account and raises the
                    // from-account. EXPENSE only lowers the to-account, and INCOME only raises the
                    // from-account.
                    int kind = Transaction.normalizeType(transaction.getKind());
                    if (kind == Transaction.EXPENSE || kind == Transaction.TRANSFER) {
                        LoadAccountTask loadAccountTask = new LoadAccountTask();
                        loadAccountTask.setContext(context);
                        loadAccountTask.setAccountId(transaction.getToAccountId());
                        loadAccountTask.load();
                        Account selectedAccount = (Account) loadAccountTask.getPayload();
                        selectedAccount.subtractFromBalance(context, transaction.getAmount());
                    }
                    if (kind == Transaction.INCOME || kind == Transaction.TRANSFER) {
                        LoadAccountTask loadAccountTask = new LoadAccountTask();
                        loadAccountTask.setContext(context);
                        loadAccountTask.setAccountId(transaction.getFromAccountId());
                        loadAccountTask.load();
                        Account selectedAccount = (Account) loadAccountTask.getPayload();
                        selectedAccount.addToBalance(context, transaction.getAmount());
                    }
                    // Overwrites the Type column with the normalized kind through the connection
                    // opened here, while the balance changes above go through Account methods
                    // instead.
                    db.execSQL("Update Transactions set Type=" + kind + " Where ID=" + transaction.getId());

                    // Posted once for each due entry, not once per run.
                    CommonUtils.showInstallmentNotification(context);
                } else {
                    CommonUtils.showPaymentReminder(context);
                }
            }
        }

        // Both are closed only after the loop, because the update above still needs the
        // connection.
        db.close();
        openHelper.close();

        return true;
    }

    /**
     * The three notification helpers differ only in the first number passed, the title and text
     * resources, and the class argument. That argument is MainActivity here and for the reminder,
     * and null for the backup notice.
     */
    public static void showInstallmentNotification(Context context){

        NotificationHelper notificationHelper = new NotificationHelper(context);

        notificationHelper.showNotification(
                0,
                R.drawable.app_logo,
                context.getString(R.string.installment_notification_title),
                context.getResources().getString(R.string.installment_notification_desc),
                MainActivity.class);

    }

    public static void showPaymentReminder(Context context){

        NotificationHelper notificationHelper = new NotificationHelper(context);

        notificationHelper.showNotification(
                3,
                R.drawable.app_logo,
                context.getString(R.string.notification_remember_payment_title),
                context.getResources().getString(R.string.notification_remember_payment_desc),
                MainActivity.class
        );
    }

    public static void showBackupNotification(Context context){

        NotificationHelper notificationHelper = new NotificationHelper(context);

        notificationHelper.showNotification(
                1,
                R.drawable.app_logo,
                context.getString(R.string.backup_notification_title),
                context.getResources().getString(R.string.backup_notification_desc),
                null);
    }

    /**
     * Calls onUpdate directly on a new Widget with every placed widget id. Returns false when no
     * widget is placed, true when the widgets were refreshed, and also true when any exception is
     * thrown along the way.
     */
    public static Boolean updateWidgets(Context context){

        Boolean widgetAvailable;

        try{

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widgetComponent = new ComponentName(context, Widget.class);
            int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);

            if(widgetIds.length>0){

                Widget hesapWidget = new Widget();
                hesapWidget.onUpdate(context, widgetManager,widgetIds);
                widgetAvailable = true;
            } else {
                widgetAvailable = false;
            }

        } catch(Exception e){
            widgetAvailable = true;
        }

        return widgetAvailable;
    }
}
