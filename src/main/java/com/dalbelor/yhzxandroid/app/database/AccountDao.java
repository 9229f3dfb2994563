/*
 * Stores login accounts, each a number and a password, in a local SQLite table. The constructor
 * opens the database through a private SQLiteOpenHelper. Save, load and delete each fetch a
 * database from that helper and are synchronized, so calls on one instance run one at a time.
 * saveAccount keeps at most one row per number by updating a match instead of inserting, and
 * close() releases the database opened at construction.
 */
package com.dalbelor.yhzxandroid.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalbelor.yhzxandroid.app.yh.model.Account;

import java.util.ArrayList;
import java.util.List;

public class AccountDao {

    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "account";

    /**
     * 数据库名
     */
    public static final String DATABASE_NAME = "account.db";

    /**
     * ID
     */
    public static final String COLUMN_ID = "id";
    /**
     * 账号
     */
    public static final String COLUMN_NUMBER = "number";
    /**
     * 密码
     */
    public static final String COLUMN_PASSWORD = "password";


    public static final String[] COLUMNS = {COLUMN_ID,COLUMN_NUMBER, COLUMN_PASSWORD};


    private AccountDbHelper helper;
    private SQLiteDatabase database;

    /**
     * Builds the helper and opens a writable database right away, which creates the table on first
     * use. The handle kept in `database` is only used by close(); the other methods ask the helper
     * again.
     */
    public AccountDao(Context context) {
        if (helper == null) {
            helper = new AccountDbHelper(context);
        }

        openDatabase();
    }

    private void openDatabase() {
        if (database == null) {
            database = helper.getWritableDatabase();
        }
    }

    /**
     * Looks up the number first, then updates or inserts. Saving account "100" with password "a"
     * and then again with "b" leaves one row holding "b". If the database is not open, nothing is
     * written. The id column is left for SQLite to assign.
     */
    public synchronized void saveAccount(Account account) {
        SQLiteDatabase db = helper.getWritableDatabase();
        boolean exists =false;
        String sql="select * from account where number=?";
        String[] args = new String[]{account.getAccount()};
        if (db.isOpen())
        {
            Cursor cursor=db.rawQuery(sql,args);
            if(cursor.getCount()>0)
            {
                exists=true;
            }
            cursor.close();

        }
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NUMBER, account.getAccount());
        cv.put(COLUMN_PASSWORD, account.getPassword());
        if (db.isOpen()) {
            if(exists){
                db.update(TABLE_NAME,cv,"number = ?",new String[]{account.getAccount()});

            }else {
                db.insert(TABLE_NAME, null, cv);
            }
        }

    }

    /**
     * Returns every stored row in table order, or an empty list when the database is not open. The
     * autoincrement id is read back as a string.
     */
    public synchronized List<Account> loadAccounts() {

        SQLiteDatabase db = helper.getReadableDatabase();

        List<Account> accounts = new ArrayList<Account>();
        if (db.isOpen()) {
            // gets the accounts from database
            Cursor cursor = db.rawQuery("select * from account",null);

            while (cursor.moveToNext()) {
                Account account = new Account();
                String id = cursor.getString(cursor.getColumnIndex(COLUMN_ID));
                String number = cursor.getString(cursor.getColumnIndex(COLUMN_NUMBER));
                String password = cursor.getString(cursor.getColumnIndex(COLUMN_PASSWORD));
                account.setId(id);
                account.setAccount(number);
                account.setPassword(password);
                accounts.add(account);
            }
            cursor.close();
        }

        return accounts;
    }

    /**
     * Removes every row with this number; an unknown number deletes nothing.
     */
    public synchronized void deleteAccount(String number) {

        SQLiteDatabase db = helper.getWritableDatabase();

        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_NUMBER + " = ?", new String[]{number});
        }

    }

    /**
     * Nulls the field after closing, so a second close() does nothing.
     */
    public void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    /**
     * Creates the single account table. Any version change drops it and rebuilds it, discarding
     * saved accounts.
     */
    private static class AccountDbHelper extends SQLiteOpenHelper {

        public AccountDbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuffer sql = new StringBuffer();
            sql.append("CREATE TABLE ").append(TABLE_NAME).append(" (");
            // Ids are autoincremented, so a deleted account's id is not handed out again.
            sql.append(COLUMN_ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
            sql.append(COLUMN_NUMBER).append(" TEXT, ");
            sql.append(COLUMN_PASSWORD).append(" TEXT)");
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }

    }

}
