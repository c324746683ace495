/*
 * Runs as a queued background service that turns three images into a single-page PDF quotation.
 * onStartCommand copies the quotation, header and footer image paths from the starting intent into
 * fields. The worker then calls onHandleIntent, which groups every stored product by range name
 * into productsByRange and writes the PDF. The PDF stacks the header, quotation and optional
 * footer images on one page sized to fit them. A local broadcast announces the finished file's
 * path.
 */
package com.welvibex.retailexperienceapp.cart;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;


import com.welvibex.retailexperienceapp.database.model.DBProduct;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


import app.database.RetailDatabaseHelper;

public class SEPDFGeneratorService extends IntentService {
    public String imagePath;
    public String headerImagePath;
    public String footerImagePath;

    public SEPDFGeneratorService() {
        super("PDF_GENERATOR_SERVICE");
    }

    /**
     * The fields are set before calling super, which queues the intent for onHandleIntent, so the
     * paths are in place when the worker runs; an intent without extras leaves the earlier values,
     * or null, in place.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = intent.getExtras();
        if (data != null) {
            imagePath = data.getString("BUNDLE_CART_IMAGE_PATH");
            headerImagePath = data.getString("BUNDLE_CART_HEADER_IMAGE");
            footerImagePath = data.getString("BUNDLE_CART_FOOTER_IMAGE");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Keys are range names trimmed and lowercased, so "Sofas " and "sofas" share one list; each
     * list keeps the database order.
     */
    public HashMap<String, List<DBProduct>> productsByRange = new HashMap<>();

    /**
     * Clearing first stops a repeat run from adding products twice. Null products are skipped, and
     * a null range name is overwritten on the product itself with "PRODUCTS", so it is grouped
     * under "products".
     */
    public final void groupProductsByRange() {
        productsByRange.clear();
        List<DBProduct> productList = RetailDatabaseHelper.getInstance().getAllProducts();
        for (DBProduct product : productList) {
            if (product != null) {
                if (product.getProductRangeName() == null) {
                    product.setProductRangeName("PRODUCTS");
                }
                if (product.getProductRangeName() != null) {
                    if (productsByRange.containsKey(product.getProductRangeName().trim().toLowerCase())) {
                        productsByRange.get(product.getProductRangeName().trim().toLowerCase()).add(product);
                    } else {
                        List<DBProduct> productItems = new ArrayList<>();
                        productItems.add(product);
                        productsByRange.put(product.getProductRangeName().trim().toLowerCase(), productItems);
                    }
                }
            }
        }
    }


    public void generatePdf() {
        writePdfFile();
    }

    public final void writePdfFile() {
        // Every run writes to the same QuotationPDF/PDF_QUOTATION.pdf under the app's private
        // files directory, replacing the previous quotation.
        File dir = new File(getFilesDir() + "/QuotationPDF");
        if (!dir.exists()) {
            dir.mkdir();
        }
        FileOutputStream fos = null;

        try {
            final File file = new File(dir, "PDF_QUOTATION.pdf");
            if (file.exists())
                file.delete();
            file.createNewFile();
            fos = new FileOutputStream(file);
            // A null quotation or header path makes the File constructor throw, so control goes
            // straight to the catch and no broadcast is sent.
            Uri quotationUri = Uri.fromFile(new File(imagePath));
            Uri headerUri = Uri.fromFile(new File(headerImagePath));
            Uri footerUri = footerImagePath != null ? Uri.fromFile(new File(footerImagePath)) : null;
            // Any of these images failing to load throws, except a missing footer, and the catch
            // below then skips the completion broadcast.
            final Bitmap quotationBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), quotationUri);
            final Bitmap headerBitmap = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), headerUri);
            // The footer is decoded only when a path was given and that file exists; otherwise
            // footerBitmap stays null.
            final Bitmap footerBitmap = (footerUri != null && new File(footerImagePath).exists()) ? MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), footerUri) : null;
            ByteArrayOutputStream headerStream = new ByteArrayOutputStream();
            ByteArrayOutputStream quotationStream = new ByteArrayOutputStream();
            ByteArrayOutputStream footerStream = new ByteArrayOutputStream();
            headerBitmap.compress(Bitmap.CompressFormat.JPEG, 100, headerStream);
            quotationBitmap.compress(Bitmap.CompressFormat.JPEG, 100, quotationStream);
            if(footerBitmap!=null){
                footerBitmap.compress(Bitmap.CompressFormat.JPEG, 100, footerStream);
            }
            Image headerImage = Image.getInstance(headerStream.toByteArray());
            Image quotationImage = Image.getInstance(quotationStream.toByteArray());
            Image footerImage = null;
            // With no footer bitmap, footerStream is empty; any exception from building an image
            // here is swallowed and leaves footerImage null, so the footer is simply left out.
            try{
                footerImage = Image.getInstance(footerStream.toByteArray());
            }catch (Exception ex){}
            float footerHeight = 0;
            if(footerImage!=null) {
                footerHeight = footerImage.getScaledHeight();
            }
            // The page is as wide as the quotation and tall enough for all three images plus 200
            // points of slack. For example, a 1000x1500 quotation, a 200-high header and a
            // 100-high footer give a 1000x2000 page.
            Rectangle pageSize = new Rectangle(quotationImage.getScaledWidth(), quotationImage.getScaledHeight()+headerImage.getScaledHeight()+footerHeight+200);
            Document pdfDocument = new Document(pageSize, 5, 5, 10, 10);
            PdfWriter.getInstance(pdfDocument, fos);
            pdfDocument.open();
            // This is the percentage that fits the quotation into the width inside the margins:
            // (1000 - 5 - 5) / 1000 * 100 = 99. The header and footer get the same factor, not one
            // fitted to their own widths.
            float scaler = ((pdfDocument.getPageSize().getWidth() - pdfDocument.leftMargin() - pdfDocument.rightMargin() - 0) / quotationImage.getWidth()) * 100;
            quotationImage.scalePercent(scaler);
            quotationImage.setAlignment(5);
            headerImage.scalePercent(scaler);
            headerImage.setAlignment(5);
            if(footerImage!=null) {
                footerImage.scalePercent(scaler);
                footerImage.setAlignment(5);
            }
            // The chunks are added in this order so the images stack top to bottom: header,
            // quotation, then footer.
            pdfDocument.add(new Chunk(headerImage, 0, 0, true));
            pdfDocument.add(new Chunk(quotationImage, 0, 0, true));
            if(footerImage!=null) {
                pdfDocument.add(new Chunk(footerImage, 0, 0, true));
            }
            // The document is closed before the stream so iText finishes writing the PDF into it.
            // The bitmaps can be recycled at this point because their JPEG bytes have already been
            // copied out.
            pdfDocument.close();
            fos.close();
            headerBitmap.recycle();
            quotationBitmap.recycle();
            if(footerBitmap!=null){
                footerBitmap.recycle();
            }
            // This broadcast is only reached when every earlier step succeeded.
            Intent pdfdone = new Intent("ACTION_PDF_FILE_COMPLETE");
            pdfdone.putExtra("BUNDLE_PDF_FILE_PATH", file.getAbsolutePath());
            LocalBroadcastManager.getInstance(this).sendBroadcast(pdfdone);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHandleIntent(Intent intent) {
        groupProductsByRange();
        generatePdf();
    }
}
