/*
 * Writes a sell-through sales report to a PDF in the app's private files directory and announces
 * the finished file's path over a local broadcast. onStartCommand runs first on the main thread
 * and stores the report model and the chosen duration from the intent extras in fields. The base
 * IntentService then queues the intent, and onHandleIntent calls generatePdf on its worker thread,
 * which reads those fields. generatePdf builds a two-column table of period labels and amounts,
 * choosing monthly, quarterly or yearly rows by comparing the duration with localized strings, and
 * addCell formats each cell.
 */
package com.welvibex.retailexperienceapp.screens;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.rewards.models.SalesReport;
import com.welvibex.retailexperienceapp.screens.models.SESellThroughGraphModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class SESellThroughPdfGeneratorService extends IntentService {

    public SESellThroughGraphModel model;
    public String duration;

    public SESellThroughPdfGeneratorService() {
        super("sellthrough_pdf_service");
    }


    @Override
    public void onHandleIntent(Intent intent) {
        generatePdf("fileName");
    }

    public final void generatePdf(String fileDir) {
        File pdfFolder;
        Document document = new Document();
        pdfFolder = new File(getFilesDir() + "/SellThroughPDF");
        if (!pdfFolder.exists()) {
            pdfFolder.mkdir();
        }

        PdfWriter writer = null;
        try {
            final String titleorder = "Sell through sales report";

            String timeStamp = Long.toString(Calendar.getInstance().getTimeInMillis());
            // Keeps only the last four digits of the current time in milliseconds. For example,
            // 1700000001234 gives "1234" and the name PDF_SELLTHROUGH1234.pdf, and an older report
            // with the same four digits is deleted and replaced.
            timeStamp = timeStamp.substring(timeStamp.length() - 4, timeStamp.length());
            File myFile = new File(pdfFolder, "PDF_SELLTHROUGH" + timeStamp + ".pdf");


            if (myFile.exists()) {
                myFile.delete();
            }

            myFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(myFile);

            Font font = new Font(Font.FontFamily.TIMES_ROMAN, 12);
            Font titleFont = new Font(Font.FontFamily.TIMES_ROMAN, 16, Font.BOLD, new BaseColor(0x3D, 0xCD, 0x58));
            Font boldFont = new Font(Font.FontFamily.TIMES_ROMAN, 12, Font.BOLD, new BaseColor(0, 0, 0));
            writer = PdfWriter.getInstance(document, fOut);

            document.open();
            document.addTitle(titleorder);
            document.setPageSize(PageSize.A4);
            document.addCreationDate();

            Paragraph elements = new Paragraph(getString(R.string.pdfsellthroughtitle), titleFont);
            elements.setAlignment(Element.ALIGN_CENTER);
            // These are relative widths: the label column takes 1.5 of 3.5 parts, about 43% of the
            // table, and the amount column takes the rest. The table spans 90% of the text width.
            float[] columnWidths = {1.5f, 2f};
            PdfPTable table = new PdfPTable(columnWidths);
            table.setWidthPercentage(90);
            // The duration must match one of these strings, ignoring case. Any other value leaves
            // the table with no rows at all, not even a header.
            if (duration.equalsIgnoreCase(this.getString(R.string.monthly))) {
                addCell(table, "Month", Element.ALIGN_RIGHT, Rectangle.TOP, boldFont);
                addCell(table, "Salevalue", Element.ALIGN_LEFT, Rectangle.TOP, boldFont);
                // The header row is repeated at the top of each page if the table breaks across
                // pages.
                table.setHeaderRows(1);
                // Reads exactly the first 12 monthly entries, so the monthly list must hold at
                // least 12. Each label is the entry's month name followed by the year of its start
                // date.
                for (int i = 0; i < 12; i++) {
                    Calendar cal = RetailUtils.parseCalendar(model.getZymeReport().get(i).getStartDate());
                    int year = cal.get(Calendar.YEAR);
                    addCell(table, model.getZymeReport().get(i).getMonth() + " " + Integer.toString(year), Element.ALIGN_RIGHT, Rectangle.TOP, font);
                    // Amounts are printed through floatValue, so large values switch to exponent
                    // form, e.g. 12000000 prints as 1.2E7.
                    addCell(table, String.valueOf(model.getZymeReport().get(i).getAmount().floatValue()), Element.ALIGN_LEFT, Rectangle.TOP, font);
                }

            } else if (duration.equalsIgnoreCase(this.getString(R.string.quarterly))) {

                addCell(table, "Quarter", Element.ALIGN_RIGHT, Rectangle.TOP, boldFont);
                addCell(table, "Salevalue", Element.ALIGN_LEFT, Rectangle.TOP, boldFont);
                table.setHeaderRows(1);
                for (int i = 0; i < model.getQuarterlyZymeReport().size(); i++) {
                    Calendar cal = RetailUtils.parseCalendar(model.getQuarterlyZymeReport().get(i).getStartDate());
                    Calendar end = RetailUtils.parseCalendar(model.getQuarterlyZymeReport().get(i).getEndDate());
                    // The label spans the quarter's start and end months, each taken from its own
                    // parsed date.
                    addCell(table, SalesReport.getmonthLabel(cal.get(Calendar.MONTH))
                            + " " + cal.get(Calendar.YEAR) + " - " + SalesReport.getmonthLabel(end.get(Calendar.MONTH)) + end.get(Calendar.YEAR), Element.ALIGN_RIGHT, Rectangle.TOP, font);
                    addCell(table, String.valueOf(model.getQuarterlyZymeReport().get(i).getAmount().floatValue()), Element.ALIGN_LEFT, Rectangle.TOP, font);
                }

            } else if (duration.equalsIgnoreCase(this.getString(R.string.yearly))) {

                addCell(table, "Year", Element.ALIGN_RIGHT, Rectangle.TOP, boldFont);
                addCell(table, "Salevalue", Element.ALIGN_LEFT, Rectangle.TOP, boldFont);
                table.setHeaderRows(1);
                for (int i = 0; i < model.getYearlyZymeReportList().size(); i++) {
                    Calendar cal = RetailUtils.parseCalendar(model.getYearlyZymeReportList().get(i).getStartDate());
                    int year = cal.get(Calendar.YEAR);
                    addCell(table, Integer.toString(year), Element.ALIGN_RIGHT, Rectangle.TOP, font);
                    addCell(table, String.valueOf(model.getYearlyZymeReportList().get(i).getAmount().floatValue()), Element.ALIGN_LEFT, Rectangle.TOP, font);
                }

            }


            // The table is placed inside the centred title paragraph, so both are added to the
            // document in one step.
            elements.add(table);
            document.add(elements);
            document.close();
            fOut.close();
            // The broadcast is sent only when the whole file was written. On any exception nothing
            // is sent and the error is only printed.
            Intent intentRefreshBroadcast = new Intent("ACTION_PDF_FILE_COMPLETE");
            intentRefreshBroadcast.putExtra("BUNDLE_PDF_FILE_PATH", myFile.getAbsolutePath());
            LocalBroadcastManager.getInstance(SESellThroughPdfGeneratorService.this).sendBroadcast(intentRefreshBroadcast);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing here covers the error paths, where the document and writer would otherwise
            // stay open.
            document.close();
            if (writer != null)
                writer.close();
        }
    }


    public final void addCell(PdfPTable table, String content, int align, int border, Font font) {

        PdfPCell cell = new PdfPCell(new Phrase(content.trim(), font));
        cell.setHorizontalAlignment(align);
        cell.setBorder(border);
        // A blank or whitespace-only value still gets a 10-point row, so empty rows keep a visible
        // height.
        if (content.trim().equalsIgnoreCase(""))
            cell.setFixedHeight(10);
        table.addCell(cell);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("SellTroughModel")) {
            model = (SESellThroughGraphModel) bundle.getSerializable("SellTroughModel");
        }
        if (bundle != null && bundle.containsKey("dataduration"))
            duration = bundle.getString("dataduration");
        return super.onStartCommand(intent, flags, startId);
    }


}
