/*
 * Static helpers that create, clear and write rows of the SQLite product table, mapping a
 * DBProduct's fields onto text columns. Each insert lets SQLite assign the row and copies the
 * returned row id back into the DBProduct as its iD string. replaceProduct first deletes every row
 * with the same ProductId and then inserts one new row from the current object.
 */
package app.database2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.welvibex.retailexperienceapp.database.model.DBProduct;

public class ProductTable {
    /**
     * A null where clause means no filter, so every row is removed.
     */
    public static void clearTable(SQLiteDatabase db) {
        db.delete("product", null, null);
    }

    public static String createTableSql() {
        // Every column, quantity and price included, is TEXT; the Id key is not set by the insert
        // methods below.
        return "CREATE TABLE product ( Id TEXT PRIMARY KEY, ProductId TEXT, ProductName TEXT, ProductImage TEXT, ProductQuantity TEXT, ProductPrice TEXT, ProductCurrency TEXT, RangeName TEXT, RefNo TEXT, PictureDocId TEXT, ProductAdded TEXT )";
    }

    public static void deleteProduct(String productId, SQLiteDatabase db) {
        // Holds the database object's monitor during the delete; only callers that lock the same
        // instance are serialized against it.
        synchronized (db) {
            // Matches on ProductId, not the Id key, so every row sharing this product id is
            // removed; delete holds the count of rows removed.
            long delete = db.delete("product", "ProductId = ?", new String[]{productId});
            new StringBuilder().append("Product deleted :").append(delete);
        }
    }

    public static int insertProduct(DBProduct dBProduct, SQLiteDatabase db) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ProductId", dBProduct.getProductID());
        contentValues.put("ProductName", dBProduct.getProductName());
        contentValues.put("ProductImage", dBProduct.getProductImage());
        contentValues.put("ProductQuantity", dBProduct.getProductQuantity());
        contentValues.put("ProductPrice", dBProduct.getProductPrice());
        contentValues.put("ProductCurrency", dBProduct.getProductCurrency());
        contentValues.put("ProductAdded", dBProduct.getProductAdded());
        contentValues.put("RangeName", dBProduct.getProductRangeName());
        contentValues.put("RefNo", dBProduct.getProductRefNo());
        contentValues.put("PictureDocId", dBProduct.getPictureDocumentReference());
        // insert returns the new row id, or -1 when the insert fails.
        int insert = (int) db.insert("product", null, contentValues);
        // The id is written back as text, e.g. row 42 becomes "42", and a failed insert leaves
        // "-1".
        dBProduct.setiD("" + insert);
        return insert;
    }

    public static void replaceProduct(DBProduct dBProduct, SQLiteDatabase db) {
        try {
            // Deleting by ProductId first keeps repeated replaces from piling up rows for one
            // product.
            deleteProduct(dBProduct.getProductID(), db);
            ContentValues contentValues = new ContentValues();
            contentValues.put("ProductQuantity", dBProduct.getProductQuantity());
            contentValues.put("ProductId", dBProduct.getProductID());
            contentValues.put("ProductName", dBProduct.getProductName());
            contentValues.put("ProductImage", dBProduct.getProductImage());
            contentValues.put("ProductPrice", dBProduct.getProductPrice());
            contentValues.put("ProductCurrency", dBProduct.getProductCurrency());
            contentValues.put("ProductAdded", dBProduct.getProductAdded());
            contentValues.put("RangeName", dBProduct.getProductRangeName());
            contentValues.put("RefNo", dBProduct.getProductRefNo());
            contentValues.put("PictureDocId", dBProduct.getPictureDocumentReference());
            // Same write-back as insertProduct, but the row id is not returned; any exception from
            // the delete or the insert is printed and swallowed.
            dBProduct.setiD("" + ((int) db.insert("product", null, contentValues)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
