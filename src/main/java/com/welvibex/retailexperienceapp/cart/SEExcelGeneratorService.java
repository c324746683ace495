/*
 * Builds an .xls quotation sheet in an IntentService and announces its path by local broadcast.
 * onStartCommand runs first and copies the cart payload, the show-prices flag and the tax message
 * from the start Intent into fields. onHandleIntent then runs on the service's worker thread,
 * groups all stored products by range and writes the workbook: a summary block in rows 0 to 5,
 * then one section per range and an optional total. The path is broadcast as
 * "ACTION_EXCEL_FILE_COMPLETE" unless an exception reaches createExcelFile.
 */
package com.welvibex.retailexperienceapp.cart;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;
import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.cart.model.SECartDetailsModel;
import com.welvibex.retailexperienceapp.components.profilemanagement.models.ProfileData;
import com.welvibex.retailexperienceapp.database.model.DBProduct;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.database.RetailDatabaseHelper;


import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;





public class SEExcelGeneratorService extends IntentService {

    /**
     * Filled by groupProductsByRange with trimmed lower-case range names as keys; HashMap order
     * decides the order of sections in the sheet.
     */
    public HashMap<String, List<DBProduct>> productsByRange = new HashMap<>();
    /**
     * Set from the start Intent; only its order name is written, at row 3.
     */
    public SECartDetailsModel request = null;
    /**
     * Tax message written at row 4 when prices are shown; writeHeaderCell colours any cell whose
     * text equals it red.
     */
    public String taxInfo;
    /**
     * Chooses the layout: true gives name, price and quantity columns plus a total, false gives
     * name and quantity only.
     */
    public Boolean showPrices;


    public SEExcelGeneratorService() {
        super("EXCEL_GENERATOR_SERVICE");
    }

    /**
     * Writes a bold Arial 10 cell with wrapping, turning the column to autosize on each write. A
     * header whose text matches taxInfo, ignoring case, is red.
     */
    public final void writeHeaderCell(WritableSheet sheet, int col, int row, String toWrite) throws RowsExceededException, WriteException {
        WritableFont font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE);

        if (toWrite.equalsIgnoreCase(taxInfo)) {
            font.setColour(Colour.RED);
        }
        WritableCellFormat format = new WritableCellFormat(font);
        format.setWrap(true);
        Label cell = new Label(col, row, toWrite, format);
        CellView view = sheet.getColumnView(col);
        view.setAutosize(true);
        sheet.setColumnView(col, view);
        sheet.addCell(cell);
    }

    /**
     * Same as writeHeaderCell but not bold and never coloured.
     */
    public final void writeCell(WritableSheet sheet, int col, int row, String toWrite) throws RowsExceededException, WriteException {
        WritableFont font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.NO_BOLD, false, UnderlineStyle.NO_UNDERLINE);

        WritableCellFormat format = new WritableCellFormat(font);
        format.setWrap(true);
        Label cell = new Label(col, row, toWrite, format);
        CellView view = sheet.getColumnView(col);
        view.setAutosize(true);
        sheet.setColumnView(col, view);
        sheet.addCell(cell);
    }

    public void writeProductRows(WritableSheet sheet) {
        double sumPrice = 0;
        // Product rows start at row 6, below the summary block in rows 0 to 5. The tax line
        // is written at row 4, inside the summary block.
        int count = 6;
        try {
            int productRow = 0;
            for (Map.Entry<String, List<DBProduct>> entry : productsByRange.entrySet()) {
                List<DBProduct> products = entry.getValue();
                if (products.size() > 0) {
                    productRow += products.size() + 1;
                }
            }

            double totPrice;
            // Each range writes a header merged over columns 0 to 2, then one row per product.
            // With ranges of two and one products: header at row 6, products at 7 and 8, header at
            // 9, product at 10, total at 11.
            for (Map.Entry<String, List<DBProduct>> myEntry : productsByRange.entrySet()) {
                String productRanges = myEntry.getKey();
                List<DBProduct> products = myEntry.getValue();
                writeHeaderCell(sheet, 0, count, productRanges.toUpperCase());
                sheet.mergeCells(0, count, 2, count);
                count++;
                for (DBProduct product : products) {
                    writeCell(sheet, 0, count, product.getProductName());
                    // A product saved without a price (one that has none) shows an empty price, and
                    // one whose price is not a number shows it as saved, as the cart does. Such a
                    // product, or one whose quantity is not a number, adds nothing to the total;
                    // the rows after it and the total are still written.
                    String price = product.getProductPrice() == null ? "" : product.getProductPrice();
                    try {
                        price = RetailUtils.formatCurrency(new BigDecimal(price));
                        // Row total is price times quantity, e.g. "12.50" and "3" add 37.5 to
                        // sumPrice.
                        totPrice = Double.parseDouble(product.getProductPrice()) * Integer.parseInt(product.getProductQuantity());
                        sumPrice += totPrice;
                    } catch (NumberFormatException e) {
                        // Nothing is added to the total for this row.
                    }
                    if (showPrices) {
                        writeCell(sheet, 1, count, price);
                        // With prices the quantity goes in column 2; without them it moves to
                        // column 1 under the "Quantity" header.
                        writeCell(sheet, 2, count, product.getProductQuantity());
                    } else {
                        writeCell(sheet, 1, count, product.getProductQuantity());
                    }
                    count++;
                }
            }

            // The total row directly follows the last product row and appears only when prices are
            // shown.
            if (showPrices) {
                writeHeaderCell(sheet, 0, count, getString(R.string.total_quotation));
                writeCell(sheet, 1, count, RetailUtils.formatCurrency(new BigDecimal(sumPrice)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same grouping as the cart screen, reading all products through the database singleton: null
     * entries are skipped and a missing range name becomes "PRODUCTS".
     */
    public final void groupProductsByRange() {
        productsByRange.clear();
        DBProduct product;
        RetailDatabaseHelper instance = RetailDatabaseHelper.getInstance();
        List<DBProduct> dbProducts = instance.getAllProducts();
        for (int i = 0; i < dbProducts.size(); i++) {
            product = dbProducts.get(i);
            if (product != null) {
                if (product.getProductRangeName() == null) {
                    product.setProductRangeName("PRODUCTS");
                }
                if (product.getProductRangeName() != null) {
                    if (productsByRange.containsKey(product.getProductRangeName().trim()
                            .toLowerCase())) {
                        productsByRange.get(product.getProductRangeName().trim().toLowerCase())
                                .add(product);
                    } else {
                        ArrayList<DBProduct> productList = new ArrayList<>();
                        productList.add(product);
                        productsByRange.put(product.getProductRangeName().trim()
                                .toLowerCase(), productList);
                    }
                }
            }
        }
    }

    /**
     * Starts generating the Excel file.
     */
    public void generateExcel() {
        createExcelFile();
    }

    /**
     * Creates the Excel file, replacing any existing one, and broadcasts its path.
     */
    public final void createExcelFile() {
        try {
            // The folder sits in the app's internal files directory; mkdir creates only this one
            // level.
            File direct = new File(getFilesDir() + "/QuotationEXCEL");
            if (!direct.exists()) {
                direct.mkdir();
            }
            File myFile = new File(direct, "EXCEL_QUOTATION.xls");
            // Any earlier file is deleted, so each run fully replaces the single file at this
            // fixed path.
            if (myFile.exists()) {
                myFile.delete();
            }
            myFile.createNewFile();

            WorkbookSettings ws = new WorkbookSettings();
            // The workbook locale is fixed rather than taken from the device.
            ws.setLocale(new Locale("en", "EN"));

            WritableWorkbook workbook = Workbook.createWorkbook(myFile, ws);
            workbook.createSheet("Quotation", 0);
            WritableSheet excelSheet = workbook.getSheet(0);
            writeSummarySection(excelSheet);
            // write must come before close, and both before the broadcast, so a receiver finds a
            // complete file at the path.
            workbook.write();
            workbook.close();
            Intent intent = new Intent("ACTION_EXCEL_FILE_COMPLETE");
            intent.putExtra("BUNDLE_EXCEL_FILE_PATH", myFile.getAbsolutePath());
            // LocalBroadcastManager delivers only to receivers inside this app.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Write cell values into excel file.
     */
    public final void writeSummarySection(WritableSheet excelSheet) throws WriteException {

        // Rows 0 to 3 hold date, name, mobile and quotation name as header and value pairs; the
        // date is today's, as dd-MM-yyyy.
        writeHeaderCell(excelSheet, 0, 0, getString(R.string.date));
        Date dateNow = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        writeCell(excelSheet, 1, 0, simpleDateFormat.format(dateNow));
        RetailDatabaseHelper instance = RetailDatabaseHelper.getInstance();

        ProfileData profile = instance.getUserProfile();

        writeHeaderCell(excelSheet, 0, 1, getString(R.string.name));
        writeCell(excelSheet, 1, 1, profile.getUser().getFirstName());

        writeHeaderCell(excelSheet, 0, 2, getString(R.string.mobile));
        writeCell(excelSheet, 1, 2, profile.getUser().getMobile());

        writeHeaderCell(excelSheet, 0, 3, getString(R.string.quotation_default_name_str));
        writeCell(excelSheet, 1, 3, request.getOrderName());
        writeHeaderCell(excelSheet, 0, 5, "Product Name");

        if (showPrices) {
            writeHeaderCell(excelSheet, 1, 5, "Price");
            // The tax line sits in row 4 only when prices are shown; since its text equals
            // taxInfo, writeHeaderCell makes it red.
            writeHeaderCell(excelSheet, 0, 4, taxInfo);
            writeHeaderCell(excelSheet, 2, 5, "Quantity");
        } else {
            writeHeaderCell(excelSheet, 1, 5, "Quantity");
        }

        writeProductRows(excelSheet);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Grouping has to run first because writeProductRows reads only productsByRange.
        groupProductsByRange();
        generateExcel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Extras are copied into fields before super queues the Intent, so they are set when
        // onHandleIntent runs; a missing key leaves the field as it was.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            if (bundle.containsKey("BUNDLE_CART_PAYLOAD")) {
                request = (SECartDetailsModel) bundle
                        .getSerializable("BUNDLE_CART_PAYLOAD");
            }
            if (bundle.containsKey("BOOLEAN_VALUE")) {
                showPrices = bundle.getBoolean("BOOLEAN_VALUE");
            }
            if (bundle.containsKey("taxInfoMsg")) {
                taxInfo = bundle.getString("taxInfoMsg");
            }

        }

        return super.onStartCommand(intent, flags, startId);

    }
}
