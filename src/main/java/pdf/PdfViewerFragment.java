package pdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import app.common.CountryCodeProvider;
import app.database.RetailDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the PDF at the "pdfPath" argument (a URL) inside the host's frame: the file is fetched with
 * the user's token, like PdfDownloader does, and each page is drawn as an image, one under the
 * other.
 */
public class PdfViewerFragment extends Fragment {

    private LinearLayout pagesLayout;

    public static PdfViewerFragment newInstance() {
        return new PdfViewerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        pagesLayout = new LinearLayout(inflater.getContext());
        pagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pagesLayout);
        final String pdfPath = getArguments() != null ? getArguments().getString("pdfPath") : null;
        if (pdfPath != null) {
            final File file = new File(inflater.getContext().getCacheDir(), "contract_view.pdf");
            final Handler handler = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Bitmap> pages = download(pdfPath, file) ? renderPages(file) : new ArrayList<Bitmap>();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showPages(pages);
                        }
                    });
                }
            }).start();
        }
        return scrollView;
    }

    private boolean download(String pdfPath, File file) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(pdfPath).openConnection();
            con.setRequestMethod("GET");
            con.addRequestProperty("Authorization", RetailDatabaseHelper.getInstance().getAccessToken());
            con.addRequestProperty("country", CountryCodeProvider.getApiKey());
            con.connect();
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream is = con.getInputStream();
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.close();
            is.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private List<Bitmap> renderPages(File file) {
        List<Bitmap> pages = new ArrayList<>();
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(descriptor);
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();
                pages.add(bitmap);
            }
            renderer.close();
            descriptor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pages;
    }

    private void showPages(List<Bitmap> pages) {
        if (!isAdded() || pagesLayout == null) {
            return;
        }
        for (Bitmap page : pages) {
            ImageView imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(page);
            pagesLayout.addView(imageView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
