/*
 * Static shortcuts over the shared RetailDatabaseHelper for cart rows keyed by product ID:
 * addToCart adds to an existing row's quantity, while saveProduct and updateProduct write the
 * given quantity.
 */
package app.common;

import com.welvibex.retailexperienceapp.database.model.DBProduct;

import app.database.RetailDatabaseHelper;

public class CartDatabase {
    public static void deleteProduct(String id) {
        RetailDatabaseHelper.getInstance().deleteProductById(id);
    }

    public static void addToCart(DBProduct product) {
        if (!RetailDatabaseHelper.getInstance().hasProduct(product.getProductID())) {
            RetailDatabaseHelper.getInstance().insertProduct(product);
        } else {
            // Quantities are kept as strings, so both are parsed, and a non-numeric value throws
            // NumberFormatException. Example: stored "2" plus incoming "3" writes "5".
            int prevQty = Integer.parseInt(RetailDatabaseHelper.getInstance().getProductQuantity(product.getProductID()));
            int toAdd = Integer.parseInt(product.getProductQuantity());
            // The caller's product object is changed too and keeps the summed quantity afterwards.
            product.setProductQuantity(String.valueOf(prevQty + toAdd));
            updateProduct(product);
        }
    }

    /**
     * Stores the product with its quantity as given: inserted when absent, replaced when present.
     */
    public static void saveProduct(DBProduct product) {
        if (!RetailDatabaseHelper.getInstance().hasProduct(product.getProductID())) {
            RetailDatabaseHelper.getInstance().insertProduct(product);
        } else {
            updateProduct(product);
        }
    }

    public static void updateProduct(DBProduct product) {
        RetailDatabaseHelper.getInstance().updateProduct(product);
    }
}
