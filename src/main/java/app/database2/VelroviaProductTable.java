/*
 * Provides only the create statement and a clear-all delete for the equoteproduct table, whose
 * four TEXT columns are keyed by Id.
 */
package app.database2;

import android.database.sqlite.SQLiteDatabase;

public class VelroviaProductTable {
    public static void clearTable(SQLiteDatabase db) {
        db.delete("equoteproduct", null, null);
    }

    public static String createTableSql() {
        return "CREATE TABLE equoteproduct ( Id TEXT PRIMARY KEY, ProductId TEXT, ProductName TEXT, ProductQuantity TEXT )";
    }
}
