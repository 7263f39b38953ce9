/*
 * Brings an older SQLite finance database up to the current schema and repairs its data. migrate
 * runs five steps in a fixed order: rebuild and extend the Transactions and Accounts tables and
 * create and seed the ReportDates, Configs and Currencies tables, copy Amount into a new
 * transferAmount column, move transactions off parent categories onto new leaf children, round
 * stored amounts to two decimals, and recompute every account balance from its transactions. The
 * only shared state is the database passed in, and later steps read columns that earlier ones add,
 * such as isLeaf and transferAmount. Many statements sit in their own try block that prints and
 * swallows the error, so a step whose change is already present, like a column added by an earlier
 * run, fails quietly while the later steps still run.
 */
package com.welnenor.hesaptut.common.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.welnenor.hesaptut.common.AppDatabaseHelper;
import com.welnenor.hesaptut.common.category.FinanceQueries;
import com.welnenor.hesaptut.common.util.ResultStringUtils;

import java.math.BigDecimal;

/**
 * Static helpers with no fields; each method other than initialize works only on the
 * SQLiteDatabase it is given, so nothing carries over between calls.
 */
public class DatabaseMigration {

    /**
     * Opens the database through AppDatabaseHelper and closes it straight away without reading
     * anything, so its only effect is whatever AppDatabaseHelper does while opening. The database
     * handle is closed before the helper that produced it.
     */
    public static void initialize(Context context){
        AppDatabaseHelper helper = new AppDatabaseHelper(context);
        // A readable handle is enough because nothing is read or written here.
        SQLiteDatabase database = helper.getReadableDatabase();
        // The null check lets the helper still be closed when no database handle comes back.
        if(database != null){
            database.close();
        }
        helper.close();
    }

    /**
     * The order is needed: addTransferAmount adds the transferAmount column that roundAmounts
     * rounds and updateAccountBalances sums, fixCategories queries the isLeaf column that
     * migrateTransactions adds, and refreshBalances comes last so stored balances follow the
     * rounded amounts. migrateTransactions has statements outside any try block, so an exception
     * there leaves the four later steps unrun; the other four catch their own errors.
     */
    public static void migrate(SQLiteDatabase database) {
        migrateTransactions(database);
        addTransferAmount(database);
        fixCategories(database);
        roundAmounts(database);
        refreshBalances(database);
    }

    public static void migrateTransactions(SQLiteDatabase database){
        try {
            // SQLite cannot change an existing column's definition, so the table is rebuilt in
            // four steps: rename, create with the new schema, copy, drop. Only the ten listed
            // columns are copied, so a table that already has the columns added further down was
            // rebuilt by an earlier run and is left as it is.
            if (!hasColumn(database, "Transactions", "groupId")) {
                database.execSQL("ALTER TABLE Transactions RENAME TO old_Transactions;");
                // IF NOT EXISTS has no effect here because the rename just freed the name; the new
                // table has the same ten columns, and the columns added further down are appended
                // later by ALTER TABLE.
                database.execSQL("CREATE TABLE IF NOT EXISTS Transactions("
                        + "ID"
                        + " INTEGER PRIMARY KEY, " + "Date" + " TEXT NOT NULL, "
                        + "Time" + " TEXT NOT NULL, " + "Amount" + " TEXT NOT NULL, "
                        + "Type" + " INTEGER NOT NULL, " + "Explanation" + " TEXT NULL, "
                        + "Category" + " INTEGER NOT NULL, " + "RisingAccount"
                        + " INTEGER NULL, " + "DecreasingAccount" + " INTEGER NULL, "
                        + "ShowDate" + " TEXT NOT NULL );");
                // ID is copied explicitly, so each row keeps its primary key instead of getting a
                // new one from INTEGER PRIMARY KEY.
                database.execSQL("INSERT INTO Transactions (ID, Date, Time, Amount, Type, Explanation, Category, " +
                        "RisingAccount, DecreasingAccount, ShowDate)" +
                        "  " +
                        "SELECT ID, Date, Time, Amount, Type, Explanation, Category, " +
                        "RisingAccount, DecreasingAccount, ShowDate " +
                        " FROM old_Transactions;");
                // The old table is dropped only after the copy statement has run; if any of the
                // four statements throws, the catch below stops the remaining ones.
                database.execSQL("DROP TABLE old_Transactions;");
            }
        } catch (Exception e) {
            // The error is printed and swallowed so the Accounts rebuild and the column additions
            // still run.
            e.printStackTrace();
        }

        try {
            // As above: an Accounts table that already has initialAmount was rebuilt before.
            if (!hasColumn(database, "Accounts", "initialAmount")) {
                database.execSQL("ALTER TABLE Accounts RENAME TO old_Accounts");
                // Same rebuild as for Transactions, with eight columns and Balance kept as
                // nullable text; initialAmount and currencyCode are added afterwards, and the
                // presence of initialAmount is what marks this rebuild as done.
                database.execSQL("CREATE TABLE IF NOT EXISTS Accounts("   + "ID"
                        + " INTEGER PRIMARY KEY, "
                        + "Type" + " INTEGER NOT NULL, "
                        + "Name" + " TEXT NOT NULL, "
                        + "AdditionalLimit" + " TEXT NULL, "
                        + "CutoffDate" + " INTEGER NULL, "
                        + "Limits" + " TEXT NULL, " + "Currency"
                        + " INTEGER NOT NULL, "
                        + "Balance" + " TEXT NULL );");

                // Balance is copied unchanged here and is recomputed from the transactions by
                // updateAccountBalances at the end of this method.
                database.execSQL("INSERT INTO Accounts (ID, Type, Name, AdditionalLimit, CutoffDate,"
                        + " Limits, Currency, Balance) "
                        + "SELECT ID, Type, Name, AdditionalLimit, CutoffDate, Limits, Currency, Balance "
                        + "FROM old_Accounts;");
                database.execSQL("DROP TABLE old_Accounts");
            }
        } catch (SQLiteException e) {
            // Only SQLiteException is caught here, unlike the Transactions block above, which
            // catches every Exception.
            e.printStackTrace();
        }

        try {
            // Each ALTER sits in its own try: once the column exists SQLite rejects the ADD with
            // an SQLiteException, which is caught so the next statement runs. Existing accounts
            // get 0 as their initialAmount.
            database.execSQL("ALTER TABLE Accounts ADD initialAmount TEXT DEFAULT 0");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            // The column has no declared type, which SQLite accepts; existing rows get NULL.
            database.execSQL("ALTER TABLE Accounts ADD currencyCode DEFAULT null");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        // Not wrapped in try: IF NOT EXISTS makes a repeat run harmless, but any other failure
        // here ends migrateTransactions and skips the rest of migrate.
        database.execSQL("CREATE TABLE IF NOT EXISTS ReportDates(" + "MONTH" + " Text NOT NULL, "+
                "YEAR Text NOT NULL);");


        // Must follow the CREATE above, since it counts rows in ReportDates; it only fills the
        // table while it is empty.
        fillReportDates(database);

        // Rows are inserted into Configs with positional VALUES, so insertDatabaseVersion and
        // insertMainCurrency rely on the column order CONFIGNAME then CONFIGVALUE.
        database.execSQL("CREATE TABLE IF NOT EXISTS Configs(" + "CONFIGNAME" + " TEXT,"+
                "CONFIGVALUE INTEGER);");
        // Each of the two inserts checks for its own CONFIGNAME first, so a repeat run adds no
        // duplicate rows and never overwrites a stored value.
        insertDatabaseVersion(database);
        insertMainCurrency(database);
        // Columns are declared as TYPE, DISPLAYNAME, CODE, while the seeding inserts name CODE
        // before DISPLAYNAME through an explicit column list.
        database.execSQL("CREATE TABLE IF NOT EXISTS Currencies(" + "ID"
                + " INTEGER PRIMARY KEY, " + "TYPE" + " INTEGER NOT NULL, "
                + "DISPLAYNAME" + " TEXT NOT NULL, "
                + "CODE" + " TEXT NOT NULL);");

        // Seeds the list only when Currencies has no rows at all.
        insertCurrencies(database);

        try {
            // markLeafCategories runs only if the ALTER succeeds, so leaf flags are computed once,
            // when the column is first added; on later runs the ALTER throws and the marking is
            // skipped. Until it runs, every category has isLeaf 0.
            database.execSQL("ALTER TABLE Categories ADD isLeaf DEFAULT 0");
            markLeafCategories(database);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            // Existing transactions get groupId 0.
            database.execSQL("ALTER TABLE Transactions ADD groupId DEFAULT 0");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            // name and imageFileName, like currencyCode below, are added without a type and start
            // as NULL on existing rows.
            database.execSQL("ALTER TABLE Transactions ADD name DEFAULT null");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE Transactions ADD imageFileName DEFAULT null");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            // mainCurrencyAmount and exchangeRate start as NULL here and are filled by the UPDATE
            // that follows these additions.
            database.execSQL("ALTER TABLE Transactions ADD mainCurrencyAmount TEXT DEFAULT null");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE Transactions ADD exchangeRate TEXT DEFAULT null");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        try {
            database.execSQL("ALTER TABLE Transactions ADD currencyCode DEFAULT null");
        } catch (SQLiteException e) {
            e.printStackTrace();
        }

        // Home Currency Amount And Exchange Rate Migration, for the rows that have no rate yet
        database.execSQL("UPDATE Transactions Set ExchangeRate=1, MainCurrencyAmount=Amount WHERE ExchangeRate IS NULL");
        // The UPDATE just above matches ExchangeRate and MainCurrencyAmount although the columns
        // were added in lower case, since SQLite column names are case-insensitive; it touches
        // only rows whose rate is still NULL, giving them rate 1 and a main-currency amount equal
        // to Amount, e.g. Amount 25.50 gives MainCurrencyAmount 25.50. The balances are recomputed
        // after that fill.
        updateAccountBalances(database);
    }

    /**
     * The copy runs only when the ALTER succeeds, since both share one try: on the first run every
     * transaction gets transferAmount equal to Amount, and on later runs the ALTER throws and the
     * stored transfer amounts are left alone.
     */
    public static void addTransferAmount(SQLiteDatabase db){
        try {
            db.execSQL("ALTER TABLE Transactions ADD transferAmount TEXT DEFAULT null");
            db.execSQL("Update Transactions set transferAmount=Amount;");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Catches every Exception, so a failure in the category repair, such as Categories lacking
     * isLeaf, is printed and roundAmounts still runs.
     */
    public static void fixCategories(SQLiteDatabase db){
        try{
            addUncategorizedCategories(db);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * SQLite's round returns a real, which these text-typed columns store back as text, e.g.
     * '10.456' becomes '10.46'; round of NULL stays NULL, so rows without a mainCurrencyAmount or
     * transferAmount keep NULL there. Values already at two places are unchanged, and balances are
     * then recomputed from the rounded figures.
     */
    public static void roundAmounts(SQLiteDatabase db){
        try{
            db.execSQL("Update Transactions set Amount = round(Amount,2), mainCurrencyAmount = round(mainCurrencyAmount, 2), transferAmount = round(transferAmount, 2)");
            updateAccountBalances(db);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * updateAccountBalances catches only SQLiteException, so this wrapper also swallows runtime
     * exceptions such as a NumberFormatException when an initialAmount string cannot be parsed as
     * a BigDecimal.
     */
    public static void refreshBalances(SQLiteDatabase db){
        try{
            updateAccountBalances(db);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * CREATE TABLE IF NOT EXISTS makes the first statement repeatable, but the three statements
     * share one try, so the first that throws, such as an ALTER on a column Accounts already has,
     * stops the ones after it. Existing accounts get groupId 0 and isPassive 0 when the columns
     * are added.
     */
    public static void addFilterConditionsTable(SQLiteDatabase db){
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS FilterConditions(" + "id"
                    + " INTEGER PRIMARY KEY, " + "startDate" + " Text NULL, "
                    + "endDate" + " Text NULL, " + "transactionType" + " INTEGER NULL, "
                    + "description" + " Text NULL, " + "category" + " INTEGER NULL, "
                    + "accounts" + " Text NULL, "
                    + "filterName" + " Text NOT NULL);");

            db.execSQL("ALTER TABLE Accounts ADD groupId DEFAULT 0");
            db.execSQL("ALTER TABLE Accounts ADD isPassive DEFAULT 0");
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * For each account the balance is the sum of transferAmount over transactions of Type 1 or 3
     * whose RisingAccount is that account, minus the sum of Amount over transactions of Type 2 or
     * 3 whose DecreasingAccount is that account. For example, account 5 with a Type 1 row of 100,
     * a Type 3 row into it of 40 and a Type 2 row of 30 gets 140.0 minus 30.0, stored as '110.0'.
     * Each account is written with its own UPDATE.
     */
    public static void updateAccountBalances(SQLiteDatabase database) {
        try {
            Cursor cursor = database.rawQuery("Select id, initialAmount from Accounts;", null);
            // A null cursor or an empty Accounts table skips the loop, so no balance is written.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                for (int i = 0; i < cursor.getCount(); ++i) {
                    int id = cursor.getInt(0);
                    BigDecimal initialAmount = new BigDecimal(cursor.getString(1));

                    // The filter reduces to (Type=1 OR Type=3) AND RisingAccount=id; id is an int,
                    // so the concatenated SQL holds only its digits.
                    String rawFilter = " WHERE ( Type=1 OR ( Type=3 AND RisingAccount=" + id + ")) AND (RisingAccount=" + id + ")";
                    // The receiving side sums transferAmount while the sending side below sums
                    // Amount, so a Type 3 row adds its transferAmount to its RisingAccount and
                    // takes its Amount from its DecreasingAccount.
                    Cursor risingCursor = database.rawQuery("Select SUM(transferAmount) from Transactions" + rawFilter, null);
                    BigDecimal risingTotal = BigDecimal.ZERO;

                    // An aggregate query returns one row even when nothing matches, so this branch
                    // runs for every account; it is the row's value that can be NULL.
                    if (risingCursor != null && risingCursor.getCount() > 0) {
                        risingCursor.moveToFirst();

                        if (!ResultStringUtils.isBlank(risingCursor.getString(0))) {
                            // SUM over no matching rows returns NULL, and the blank check turns
                            // that into zero. The sum is read back as a double and converted
                            // through its decimal string, so a sum of 1234567.89 stays 1234567.89.
                            risingTotal = new BigDecimal(String.valueOf(risingCursor.getDouble(0)));
                        }

                        risingCursor.close();
                    }

                    // Mirror of the rising filter, reducing to (Type=2 OR Type=3) AND
                    // DecreasingAccount=id.
                    rawFilter = " WHERE ( Type=2 OR ( Type=3 AND DecreasingAccount=" + id + ")) AND (DecreasingAccount=" + id + ")";
                    Cursor decreasingCursor = database.rawQuery("Select SUM(Amount) from Transactions" + rawFilter, null);
                    BigDecimal decreasingTotal = BigDecimal.ZERO;

                    if (decreasingCursor != null && decreasingCursor.getCount() > 0) {
                        decreasingCursor.moveToFirst();

                        if (!ResultStringUtils.isBlank(decreasingCursor.getString(0))) {
                            // Same NULL-to-zero handling and double-to-decimal-string conversion
                            // as for the rising total, e.g. a sum of 30 is read as 30.0.
                            decreasingTotal = new BigDecimal(String.valueOf(decreasingCursor.getDouble(0)));
                        }

                        decreasingCursor.close();
                    }

                    // A negative result means more went out than came in, e.g. 20.0 minus 50.0
                    // gives -30.0.
                    BigDecimal result = risingTotal.subtract(decreasingTotal);

                    // The value is written as a quoted string from BigDecimal.toString, so Balance
                    // holds text such as '110.0'.
                    database.execSQL("Update Accounts set BALANCE='" + result.toString() + "' " +
                            "WHERE ID=" + id);

                    // Advances the accounts cursor last, after both inner cursors are closed, so
                    // the next pass reads the next account.
                    cursor.moveToNext();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves transactions off every category whose isLeaf is 0 onto a new leaf child: for each such
     * category that has transactions it inserts a row named '.UnCategorized ' plus the parent's
     * name, with the parent's Type, UpCategory pointing at the parent and isLeaf 1, then repoints
     * the parent's transactions to it. For example, parent 7 'Food' holding three transactions
     * gets child '.UnCategorized Food' with a new ID such as 42, and those three rows change from
     * Category 7 to 42.
     */
    public static void addUncategorizedCategories(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("Select Id, Name, Type from Categories where isLeaf=0", null);

        // moveToFirst returns false on an empty result, and the count check below then skips the
        // loop.
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            for (int i = 0; i < cursor.getCount(); ++i) {
              int id = cursor.getInt(0);
              String name = cursor.getString(1);
              int type = cursor.getInt(2);
              // Categories without transactions get no child, so a parent holding only
              // subcategories is left unchanged.
              int transactionCount = FinanceQueries.countTransactionsByCategory(database, id);
              if (transactionCount != 0) {
                  ContentValues categoryValues = new ContentValues();

                  categoryValues.put("Type", type);
                  categoryValues.put("UpCategory", id);
                  categoryValues.put("Name", ".UnCategorized " + name);
                  categoryValues.put("isLeaf", 1);

                  // SQLiteDatabase.insert returns -1 on failure; in that case no transactions are
                  // moved, so none end up pointing at a category that was never created.
                  long categoryId = database.insert("Categories", null, categoryValues);

                  if (categoryId != -1) {
                      // Update sub Categories Transactions
                      FinanceQueries.updateCategoryLeafFlags(database);

                      // Runs only after the insert succeeded and uses the new row ID, so every
                      // transaction of the parent moves to its uncategorized child in one
                      // statement.
                      database.execSQL("Update Transactions SET Category=" + categoryId
                              + " WHERE Category=" + id);
                  }
              }

                // Advanced for every category, including those skipped for having no transactions,
                // so the loop counter and the cursor stay aligned.
                cursor.moveToNext();
            }
        }
    }

    /**
     * Fills ReportDates only while it has no rows: one row per month from January 2010 through
     * December 2100, which is 91 years times 12 months, 1092 rows. A table that already holds any
     * row is left alone, even if it is incomplete.
     */
    public static void fillReportDates(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("Select count(*) from ReportDates", null);
        // A count(*) query always returns exactly one row, so moveToNext from the initial position
        // lands on it.
        cursor.moveToNext();

        int numberOfRow = cursor.getInt(0);

        if (numberOfRow == 0) {
            for (int year = 2010; year <= 2100; year++) {
                for (int month = 1; month <= 12; month++) {
                    String monthString;
                    // Months are zero-padded to two characters, e.g. 3 becomes '03', so text
                    // comparisons order them correctly: '03' sorts before '10', while '3' would
                    // sort after it.
                    if (month < 10) {
                        monthString = "0" + Integer.toString(month);
                    } else {
                        monthString = Integer.toString(month);
                    }
                    ContentValues values = new ContentValues();

                    values.put("MONTH", monthString);
                    // YEAR is stored as text too, matching its Text column type.
                    values.put("YEAR", Integer.toString(year));

                    // insert returns -1 rather than throwing when a row fails, so a failed month
                    // is skipped without stopping the fill.
                    database.insert("ReportDates", null, values);
                }
            }
        }
    }

    /**
     * Inserts the DatabaseVersion row only if none exists; an existing row is never updated, so
     * the stored value stays whatever was written first.
     */
    public static void insertDatabaseVersion(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("Select count(*) from Configs where CONFIGNAME = 'DatabaseVersion'", null);

        cursor.moveToNext();

        int numberOfRow = cursor.getInt(0);

        if (numberOfRow == 0) {
            // '39' goes into the INTEGER-typed CONFIGVALUE column, where SQLite's type affinity
            // stores it as the integer 39.
            database.execSQL("INSERT INTO Configs VALUES ('DatabaseVersion','39');");
        }
    }

    /**
     * Same check-then-insert as for DatabaseVersion, but for the MainCurrency row, which is
     * inserted with an empty value and never overwritten here.
     */
    public static void insertMainCurrency(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("Select count(*) from Configs where CONFIGNAME = 'MainCurrency'", null);

        cursor.moveToNext();

        int numberOfRow = cursor.getInt(0);

        if (numberOfRow == 0) {
            database.execSQL("INSERT INTO Configs VALUES ('MainCurrency', '');");
        }
    }

    /**
     * Like the ReportDates fill, only an empty table is filled, so a later run adds no second
     * list. IDs come from the INTEGER PRIMARY KEY; on an empty table they follow the order below,
     * with AED getting 1. Every row uses TYPE 1.
     */
    public static void insertCurrencies(SQLiteDatabase database) {
        Cursor cursor = database.rawQuery("Select count(*) from Currencies", null);
        cursor.moveToNext();
        int numberOfRow = cursor.getInt(0);
        // Closed before any insert, since only the count is needed.
        cursor.close();
        // Any existing row, even a single one, stops the whole seed, so a partly filled table is
        // not completed.
        if (numberOfRow > 0) {
            return;
        }
        //Insert Currencies
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'AED'," +
                " 'United Arab Emirates Dirham')");
        // Every insert lists its columns explicitly, so the value order TYPE, CODE, DISPLAYNAME
        // need not match the table's declared order. Each runs as its own statement outside any
        // try, so a failing insert throws out to migrateTransactions and stops the currencies
        // after it.
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'AFN'," +
                " 'Afghan Afghani')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ALL'," +
                " 'Albanian Lek')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'AMD'," +
                " 'Armenian Dram')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ANG'," +
                " 'Netherlands Antillean Guilder')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'AOA'," +
                " 'Angolan Kwanza')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ARS'," +
                " 'Argentine Peso')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'AUD'," +
                " 'Australian Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'AWG'," +
                " 'Aruban Florin')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'AZN'," +
                " 'Azerbaijani Manat')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BAM'," +
                " 'Bosnia-Herzegovina Convertible Mark')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BBD'," +
                " 'Barbadian Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BDT'," +
                " 'Bangladeshi Taka')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BGN'," +
                " 'Bulgarian Lev')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BHD'," +
                " 'Bahraini Dinar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BIF'," +
                " 'Burundian Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BMD'," +
                " 'Bermudan Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BND'," +
                " 'Brunei Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BOB'," +
                " 'Bolivian Boliviano')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BRL'," +
                " 'Brazilian Real')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BSD'," +
                " 'Bahamian Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BTC'," +
                " 'Bitcoin')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BTN'," +
                " 'Bhutanese Ngultrum')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BWP'," +
                " 'Botswanan Pula')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BYR'," +
                " 'Belarusian Ruble')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'BZD'," +
                " 'Belize Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CAD'," +
                " 'Canadian Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CDF'," +
                " 'Congolese Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CHF'," +
                " 'Swiss Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CLF'," +
                " 'Chilean Unit of Account')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CLP'," +
                " 'Chilean Peso')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CNH'," +
                " 'CNH')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CNY'," +
                " 'Chinese Yuan')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'COP'," +
                " 'Colombian Peso')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CRC'," +
                " 'Costa Rican Colon')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CUP'," +
                " 'Cuban Peso')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CVE'," +
                " 'Cape Verdean Escudo')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'CZK'," +
                " 'Czech Republic Koruna')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'DEM'," +
                " 'German Mark')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'DJF'," +
                " 'Djiboutian Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'DKK'," +
                " 'Danish Krone')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'DOP'," +
                " 'Dominican Peso')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'DZD'," +
                " 'Algerian Dinar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'EGP'," +
                " 'Egyptian Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ERN'," +
                " 'Eritrean Nakfa')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ETB'," +
                " 'Ethiopian Birr')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'EUR'," +
                " 'Euro')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'FIM'," +
                " 'Finnish Markka')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'FJD'," +
                " 'Fijian Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'FKP'," +
                " 'Falkland Islands Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'FRF'," +
                " 'French Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'GBP'," +
                " 'British Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'GEL'," +
                " 'Georgian Lari')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'GHS'," +
                " 'Ghanaian Cedi')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'GIP'," +
                " 'Gibraltar Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'GMD'," +
                " 'Gambian Dalasi')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'GNF'," +
                " 'Guinean Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'GTQ'," +
                " 'Guatemalan Quetzal')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'GYD'," +
                " 'Guyanaese Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'HKD'," +
                " 'Hong Kong Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'HNL'," +
                " 'Honduran Lempira')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'HRK'," +
                " 'Croatian Kuna')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'HTG'," +
                " 'Haitian Gourde')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'HUF'," +
                " 'Hungarian Forint')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'IDR'," +
                " 'Indonesian Rupiah')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'IEP'," +
                " 'Irish Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ILS'," +
                " 'Israeli New Sheqel')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'INR'," +
                " 'Indian Rupee')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'IQD'," +
                " 'Iraqi Dinar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'IRR'," +
                " 'Iranian Rial')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ISK'," +
                " 'Icelandic Krona')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ITL'," +
                " 'Italian Lira')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'JMD'," +
                " 'Jamaican Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'JOD'," +
                " 'Jordanian Dinar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'JPY'," +
                " 'Japanese Yen')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KES'," +
                " 'Kenyan Shilling')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KGS'," +
                " 'Kyrgystani Som')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KHR'," +
                " 'Cambodian Riel')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KMF'," +
                " 'Comorian Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KPW'," +
                " 'North Korean Won')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KRW'," +
                " 'South Korean Won')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KWD'," +
                " 'Kuwaiti Dinar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KYD'," +
                " 'Cayman Islands Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'KZT'," +
                " 'Kazakhstani Tenge')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'LAK'," +
                " 'Laotian Kip')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'LBP'," +
                " 'Lebanese Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'LKR'," +
                " 'Sri Lankan Rupee')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'LRD'," +
                " 'Liberian Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'LSL'," +
                " 'Lesotho Loti')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'LTL'," +
                " 'Lithuanian Litas')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'LVL'," +
                " 'Latvian Lats')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'LYD'," +
                " 'Libyan Dinar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MAD'," +
                " 'Moroccan Dirham')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MDL'," +
                " 'Moldovan Leu')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MGA'," +
                " 'Malagasy Ariary')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MKD'," +
                " 'Macedonian Denar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MMK'," +
                " 'Myanmar Kyat')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MNT'," +
                " 'Mongolian Tugrik')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MOP'," +
                " 'Macanese Pataca')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MRO'," +
                " 'Mauritanian Ouguiya')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MUR'," +
                " 'Mauritian Rupee')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MVR'," +
                " 'Maldivian Rufiyaa')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MWK'," +
                " 'Malawian Kwacha')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MXN'," +
                " 'Mexican Peso')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MYR'," +
                " 'Malaysian Ringgit')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'MZN'," +
                " 'Mozambican Metical')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'NAD'," +
                " 'Namibian Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'NGN'," +
                " 'Nigerian Naira')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'NIO'," +
                " 'Nicaraguan Cordoba')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'NOK'," +
                " 'Norwegian Krone')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'NPR'," +
                " 'Nepalese Rupee')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'NZD'," +
                " 'New Zealand Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'OMR'," +
                " 'Omani Rial')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'PAB'," +
                " 'Panamanian Balboa')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'PEN'," +
                " 'Peruvian Nuevo Sol')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'PGK'," +
                " 'Papua New Guinean Kina')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'PHP'," +
                " 'Philippine Peso')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'PKG'," +
                " 'PKG')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'PKR'," +
                " 'Pakistani Rupee')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'PLN'," +
                " 'Polish Zloty')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'PYG'," +
                " 'Paraguayan Guarani')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'QAR'," +
                " 'Qatari Rial')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'RON'," +
                " 'Romanian Leu')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'RSD'," +
                " 'Serbian Dinar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'RUB'," +
                " 'Russian Ruble')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'RWF'," +
                " 'Rwandan Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SAR'," +
                " 'Saudi Riyal')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SBD'," +
                " 'Solomon Islands Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SCR'," +
                " 'Seychellois Rupee')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SDG'," +
                " 'Sudanese Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SEK'," +
                " 'Swedish Krona')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SGD'," +
                " 'Singapore Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SHP'," +
                " 'St. Helena Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SLL'," +
                " 'Sierra Leonean Leone')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SOS'," +
                " 'Somali Shilling')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SRD'," +
                " 'Surinamese Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'STD'," +
                " 'Sao Tome  Príncipe Dobra')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SVC'," +
                " 'Salvadoran Colon')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SYP'," +
                " 'Syrian Pound')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'SZL'," +
                " 'Swazi Lilangeni')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'THB'," +
                " 'Thai Baht')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'TJS'," +
                " 'Tajikistani Somoni')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'TMT'," +
                " 'Turkmenistani Manat')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'TND'," +
                " 'Tunisian Dinar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'TOP'," +
                " 'Tongan Pa anga')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'TRY'," +
                " 'Turkish Lira')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'TTD'," +
                " 'Trinidad Tobago Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'TWD'," +
                " 'New Taiwan Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'TZS'," +
                " 'Tanzanian Shilling')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'UAH'," +
                " 'Ukrainian Hryvnia')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'UGX'," +
                " 'Ugandan Shilling')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'USD'," +
                " 'US Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'UYU'," +
                " 'Uruguayan Peso')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'UZS'," +
                " 'Uzbekistani Som')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'VEF'," +
                " 'Venezuelan Bolívar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'VND'," +
                " 'Vietnamese Dong')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'VUV'," +
                " 'Vanuatu Vatu')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'WST'," +
                " 'Samoan Tala')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'XAF'," +
                " 'Central African CFA Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'XCD'," +
                " 'East Caribbean Dollar')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'XDR'," +
                " 'Special Drawing Rights')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'XOF'," +
                " 'West African CFA Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'XPF'," +
                " 'CFP Franc')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'YER'," +
                " 'Yemeni Rial')");
        database.execSQL("INSERT INTO Currencies (TYPE, CODE, DISPLAYNAME) VALUES(1,'ZAR'," +
                " 'South African Rand')");
    }

    /**
     * True when the table has the column, e.g. because an earlier run already added it.
     */
    private static boolean hasColumn(SQLiteDatabase database, String table, String column) {
        // LIMIT 0 returns no rows but the cursor still carries the table's column names, so the
        // lookup needs no data; a missing table makes rawQuery throw, which the callers' try
        // blocks catch.
        Cursor cursor = database.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        // getColumnIndex returns -1 when the cursor has no column of that name.
        boolean found = cursor.getColumnIndex(column) != -1;
        cursor.close();
        return found;
    }

    /**
     * A category is marked as a leaf when no row names it as UpCategory. For example, with Food at
     * ID 7 and Groceries at ID 8 whose UpCategory is 7, Groceries is set to 1 and Food keeps 0.
     * The statement only sets flags to 1 and never resets any to 0.
     */
    public static void markLeafCategories(SQLiteDatabase database) {
        database.execSQL("UPDATE CATEGORIES SET isLeaf=1 WHERE ID NOT IN (SELECT DISTINCT " +
                "UpCategory FROM CATEGORIES)");
    }
}
