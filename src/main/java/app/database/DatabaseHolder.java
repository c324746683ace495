/*
 * Keeps one shared DatabaseHolder, created under a class-wide lock on the first initialize call.
 */
package app.database;

import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHolder {
    public static DatabaseHolder instance;

    public static synchronized void initialize(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseHolder();
        }
    }
}
