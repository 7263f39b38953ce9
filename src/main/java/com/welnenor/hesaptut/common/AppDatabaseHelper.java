/*
 * Opens the app's SQLite database "HesapTutma" at schema version 45 and keeps its layout current.
 * A new install goes through onCreate, which builds the Accounts, Categories and Transactions
 * tables and then hands the new database to DatabaseMigration.migrate. An existing database with a
 * lower version goes through onUpgrade, which replays the numbered DatabaseMigration steps one
 * version at a time in ascending order and stops at the first step that throws a SQLiteException.
 */
package com.welnenor.hesaptut.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.welnenor.hesaptut.common.database.DatabaseMigration;

public class AppDatabaseHelper extends SQLiteOpenHelper {

    public AppDatabaseHelper(Context context){
        // The last argument is the schema version, and raising it is what makes SQLiteOpenHelper
        // call onUpgrade on existing installs. A new migration step therefore needs both a higher
        // number here and a matching case in onUpgrade.
        super(context, "HesapTutma", null, 45);
    }

    /**
     * SQLiteOpenHelper calls this only when no database exists yet, and does not call onUpgrade
     * afterwards, so a new install gets its layout from these statements plus
     * DatabaseMigration.migrate rather than from the switch below.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Create tables
        String createAccountsTable = "CREATE TABLE IF NOT EXISTS Accounts("  +
                "ID INTEGER PRIMARY KEY, " +
                "Type INTEGER NOT NULL, " +
                "Name TEXT NOT NULL, " +
                "AdditionalLimit REAL NULL, " +
                "CutoffDate INTEGER NULL, " +
                "Limits REAL NULL, " +
                "Currency INTEGER NOT NULL, " +
                "Balance REAL NULL " +
                ");";

        db.execSQL(createAccountsTable);

        String createCategoriesTable = "CREATE TABLE IF NOT EXISTS Categories(" +
                "ID INTEGER PRIMARY KEY, " +
                "Type INTEGER NOT NULL, " +
                "UpCategory INTEGER NOT NULL, " +
                "Name Text NOT NULL" +
                ");";

        db.execSQL(createCategoriesTable);

        // Date, Time and ShowDate are kept as TEXT, so any ordering or range filter on them
        // compares strings.
        String createTransactionsTable = "CREATE TABLE IF NOT EXISTS Transactions(" +
                "ID INTEGER PRIMARY KEY, " +
                "Date TEXT NOT NULL, " +
                "Time TEXT NOT NULL, " +
                "Amount REAL NOT NULL, " +
                "Type INTEGER NOT NULL, " +
                "Explanation TEXT NULL, " +
                "Category INTEGER NOT NULL, " +
                "RisingAccount INTEGER NULL, " +
                "DecreasingAccount INTEGER NULL, " +
                "ShowDate TEXT NOT NULL " +
                ");";

        db.execSQL(createTransactionsTable);

        DatabaseMigration.migrate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        // Each version above the stored one, up to the target, is visited once. For example, an
        // upgrade from 38 to 45 runs the steps for 39, 40, 42, 43, 44 and 45, and passes through
        // 41 doing nothing.
        for(int version=(oldVersion+1); version<=newVersion; version++) {

            // Holds the exception caught by this version's step, and stays null when the step
            // succeeds or the version has no case.
            SQLiteException e = null;

            // Only versions 39, 40 and 42 to 45 have steps, so a database at version 30 visits 31
            // to 38 without running anything.
            switch (version) {
                case 39:
                    try{
                        DatabaseMigration.migrateTransactions(database);
                    }catch (SQLiteException exception){
                        e = exception;
                    }
                    break;
                case 40:
                    try{
                        DatabaseMigration.addTransferAmount(database);
                    }catch (SQLiteException exception){
                        e = exception;
                    }
                    break;
                case 42:
                    try{
                        DatabaseMigration.fixCategories(database);
                    }catch (SQLiteException exception){
                        e = exception;
                    }
                    break;
                case 43:
                    try{
                        DatabaseMigration.roundAmounts(database);
                    }catch(SQLiteException exception){
                        e = exception;
                    }
                    break;
                case 44:
                    try{
                        DatabaseMigration.refreshBalances(database);
                    }catch(SQLiteException exception){
                        e = exception;
                    }
                    break;
                case 45:
                    try{
                        DatabaseMigration.addFilterConditionsTable(database);
                    }catch(SQLiteException exception){
                        e = exception;
                    }
                    break;
            }

            // At the first failed step the exception is logged and rethrown, so the upgrade is
            // rolled back, the old version stays and every step runs again on the next open.
            if(e!=null){
                Log.d("HESAPTUT", "Error Message - " + e.getMessage());
                throw e;
            }
        }
    }
}
