/*
 * Renders a PDF stored on the device page by page into an ImageView with Android's PdfRenderer,
 * with previous, next, zoom, share and back controls. initView reads the "pdf_url" path and
 * "pdf_name" extras, and loadPdf opens the file before renderPage shows page 0; if the file is
 * absent, loadPdf first copies a bundled asset to that path. renderPage keeps the single open page
 * in currentPage. Each button goes through the static helpers getPage and showPage back into
 * renderPage, which calls updateControls to refresh the counter and arrows. A failure while
 * opening shows a toast and leaves currentPage null, so the navigation and zoom buttons then do
 * nothing.
 */
package com.welvibex.retailexperienceapp.products;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SEPDFViewActivity extends SEBaseLocActivity {

    private LinearLayout previousLayout, nextLayout, shareLayout, zoomOutLayout, zoomInLayout, backLayout;
    private ImageView pdfView, previousImage, nextImage, deleteImage;
    /**
     * Null until loadPdf succeeds; renderPage returns early while it is null.
     */
    private PdfRenderer pdfRenderer;
    /**
     * The only open page. PdfRenderer allows one open page at a time, so this page is closed
     * before another is opened.
     */
    private PdfRenderer.Page currentPage;
    private ParcelFileDescriptor fileDescriptor;
    /**
     * Scale from PDF points to bitmap pixels, never below 1.
     */
    private float density;
    private String pdfUrl, pdfName;
    private int pageIndex;
    private TextView countText,titleText;
    /**
     * Changed by the zoom buttons and read by the zoom-out guard and by updateControls.
     */
    private float zoomLevel = 7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        // scaledDensity includes the user's font scale. Clamping it to 1 keeps pages from being
        // drawn below their point size; for example, 0.75 becomes 1.
        density = Math.max(1, getResources().getDisplayMetrics().scaledDensity);
        initView();
    }

    private void initView() {

        pdfView = findViewById(R.id.pdfView);
        previousLayout = findViewById(R.id.ll_previous);
        previousImage = findViewById(R.id.imgPrevious);
        nextImage = findViewById(R.id.imgNext);
        nextLayout = findViewById(R.id.ll_next);
        zoomOutLayout = findViewById(R.id.llZoomOut);
        zoomInLayout = findViewById(R.id.llZoomIn);
        countText = findViewById(R.id.tvCount);
        shareLayout = findViewById(R.id.ll_share);
        deleteImage = findViewById(R.id.iv_delete_all);
        backLayout = findViewById(R.id.ll_back_button);
        titleText = findViewById(R.id.tv_screen_title);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pdfUrl = bundle.getString("pdf_url");
            pdfName = bundle.getString("pdf_name");
            titleText.setText(pdfName);
            RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(),"nunito-regular.ttf");

            // Starts on the first page. loadPdf must succeed before renderPage can draw, and if
            // either call throws, control skips to the toast.
            pageIndex = 0;
            try {
                loadPdf(SEPDFViewActivity.this);
                renderPage(pageIndex);
            } catch (final Exception e) {
                e.printStackTrace();
                Toast.makeText(this, getResources().getString(R.string.pdf_error), Toast.LENGTH_LONG).show();

            }

        }

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // On the last page the index passed equals the page count, which renderPage
                // rejects, so the tap changes nothing; the same holds for -1 on the first page.
                if (getPage(SEPDFViewActivity.this) == null) return;
                showPage(SEPDFViewActivity.this, getPage(SEPDFViewActivity.this).getIndex() + 1);
            }
        });

        previousLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getPage(SEPDFViewActivity.this) == null) return;
                showPage(SEPDFViewActivity.this, getPage(SEPDFViewActivity.this).getIndex() - 1);
            }
        });

        zoomOutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPage(SEPDFViewActivity.this) != null && getZoom(SEPDFViewActivity.this) >= 7) {
                    zoomOut(SEPDFViewActivity.this);
                    showPage(SEPDFViewActivity.this, getPage(SEPDFViewActivity.this).getIndex());
                }
            }
        });

        zoomInLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getPage(SEPDFViewActivity.this) == null) return;
                zoomIn(SEPDFViewActivity.this);
                showPage(SEPDFViewActivity.this, getPage(SEPDFViewActivity.this).getIndex());
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharePdf();
            }
        });
        // The delete icon keeps its slot in the header but is hidden on this screen.
        deleteImage.setVisibility(View.INVISIBLE);

    }


    /**
     * Shares only a file that exists at the path. The FileProvider URI with a read grant lets the
     * receiving app open it, and if no app can receive it the exception is only logged.
     */
    public void sharePdf(){
        if (pdfUrl != null ) {
            File file = new File(pdfUrl);
            if (file.exists()) {
                Uri data = FileProvider.getUriForFile(this, "com.welvibex.myschneider_electrician.provider", file);
                Intent shareIntent = new Intent();
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setAction(Intent.ACTION_SEND);
                String type = "application/pdf";
                shareIntent.setType(type);
                shareIntent.putExtra(Intent.EXTRA_STREAM, data);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadPdf(Context context) throws IOException {
        final File file = new File(pdfUrl);
        // A missing file is created by copying a bundled asset to the path in 1024-byte chunks. A
        // failed copy is only logged, and the open below then throws if no file exists.
        if (!file.exists()) {

            try {
                InputStream asset = context.getAssets().open("fn");
                FileOutputStream output = new FileOutputStream(file);

                final byte[] buffer = new byte[1024];
                int size;

                while ((size = asset.read(buffer)) != -1) {
                    output.write(buffer, 0, size);
                }
                asset.close();
                output.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        if (fileDescriptor != null) {
            // The renderer reads through this descriptor, so the descriptor is kept in the field
            // and not closed here.
            pdfRenderer = new PdfRenderer(fileDescriptor);
        }
    }

    private void renderPage(final int index) {
        if (pdfRenderer == null) {
            return;
        }
        // Indices outside 0 to pageCount - 1 return without change, which is how the arrows stop
        // at either end.
        if (pdfRenderer.getPageCount() <= index || index < 0) {
            return;
        }
        if (currentPage != null) {
            currentPage.close();
        }
        currentPage = pdfRenderer.openPage(index);

        // The bitmap size is the page's point size times density; an A4 page of 595 x 842 points
        // at density 2 gives 1190 x 1684 pixels.
        final int width = Math.round(density * currentPage.getWidth());
        final int height = Math.round(density * currentPage.getHeight());

        Bitmap bmp = null;
        try {

            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError ignore) {
            // fall back to the unscaled page size
            try {
                // The renderer accepts only ARGB_8888; the unscaled size cuts the memory used.
                bmp = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {



                Toast.makeText(getApplicationContext(), "Failed to show PDF document", Toast.LENGTH_LONG).show();
                return;
            }
        }


        // A null clip and a null transform scale the whole page to fill the bitmap, so both the
        // scaled bitmap and the fallback bitmap show the full page.
        currentPage.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        pdfView.setImageBitmap(bmp);
        // A failure while refreshing the controls is only logged, so the page already drawn stays
        // on screen.
        try {
            updateControls();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void updateControls() {
        // The counter is one-based, so the third of ten pages reads "3/10".
        int currentPosition = currentPage.getIndex();
        int pageCount = pdfRenderer.getPageCount();
        countText.setText((currentPosition + 1) + "/" + pageCount);
        // A single page hides both arrows; otherwise each arrow is enabled only when a page lies
        // in its direction.
        if (pageCount == 1) {
            previousLayout.setVisibility(View.GONE);
            nextLayout.setVisibility(View.GONE);
        } else {
            previousLayout.setEnabled(currentPosition != 0);
            nextLayout.setEnabled((currentPosition + 1) < pageCount);
        }

        // The arrow icons follow the enabled state set above: grey when disabled, green when
        // enabled.
        if (!nextLayout.isEnabled()) {
            nextImage.setBackgroundResource(R.drawable.ic_rightgrey_pdf);
        } else {
            nextImage.setBackgroundResource(R.drawable.ic_rightgreen_pdf);
        }

        if (!previousLayout.isEnabled()) {
            previousImage.setBackgroundResource(R.drawable.ic_leftgrey_pdf);
        } else {
            previousImage.setBackgroundResource(R.drawable.ic_leftgreen_pdf);
        }

        if (zoomLevel == 2) {
            zoomOutLayout.setActivated(false);
        } else {
            zoomOutLayout.setActivated(true);
        }
    }

    private static float getZoom(SEPDFViewActivity activity) {
        return activity.zoomLevel;
    }

    private static float zoomIn(SEPDFViewActivity activity) {
        activity.zoomLevel += 1;
        return activity.zoomLevel;
    }

    private static float zoomOut(SEPDFViewActivity activity) {
        activity.zoomLevel -= 1;
        return activity.zoomLevel;
    }

    /**
     * Goes through renderPage, so an out-of-range index is ignored there.
     */
    private static void showPage(SEPDFViewActivity activity, int index) {

        activity.renderPage(index);

    }

    private static PdfRenderer.Page getPage(SEPDFViewActivity activity) {
        return activity.currentPage;
    }

}
