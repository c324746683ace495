/*
 * Shows a pull-to-refresh list of document categories fetched from RetailApi, and keeps each file
 * row's download controls in step with the reports passed to updateDownloadStatus. onCreateView
 * wires up the list and starts the first load; loadDocuments runs again on each refresh and sets a
 * new adapter on success. The adapter receives the shared itemViews list. updateDownloadStatus
 * scans that list for rows whose tag matches the reported URL. A finished download opens the
 * stored file in a PDF viewer through a FileProvider URI.
 */
package docs;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api2.RetailApi;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.model.CategoryModel;

import documents.DocumentsAdapter;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists the document categories of SEDocumentsActivity with their files, and shows the download
 * state of each file row as SEDownloadPdfService reports it.
 */
public class DocumentsFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Filled by DocumentsAdapter with one view per file row, tagged with the file URL.
     */
    private final ArrayList<View> itemViews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        recyclerView = view.findViewById(R.id.recycler_view_category);
        refreshLayout = view.findViewById(R.id.refresh_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(this::loadDocuments);
        // A load started in code does not show the swipe spinner by itself, so it is switched on
        // here; both callbacks switch it off.
        refreshLayout.setRefreshing(true);
        loadDocuments();
        return view;
    }

    private void loadDocuments() {
        // Enqueued, so the callbacks run later on the main thread, Retrofit's default on Android.
        // A refresh while a call is pending starts another call, and each successful reply sets a
        // new adapter.
        RetailApi.getInstance().fetchCategoryList().enqueue(new Callback<ArrayList<CategoryModel>>() {
            @Override
            public void onResponse(Call<ArrayList<CategoryModel>> call, Response<ArrayList<CategoryModel>> response) {
                // The spinner stops before the isAdded check because the views are held in fields.
                // Once the fragment is detached, no toast or adapter is made, since getString and
                // getActivity need an attached fragment.
                refreshLayout.setRefreshing(false);
                if (!isAdded()) {
                    return;
                }
                ArrayList<CategoryModel> categories = response.body();
                // A failed HTTP status, a null body and an empty list all give the same "no
                // document" toast and leave any earlier adapter in place.
                if (response.isSuccessful() && categories != null && !categories.isEmpty()) {
                    recyclerView.setAdapter(new DocumentsAdapter(categories, getActivity(), null, itemViews));
                } else {
                    Toast.makeText(getActivity(), getString(R.string.no_document_available), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CategoryModel>> call, Throwable t) {
                refreshLayout.setRefreshing(false);
                if (isAdded()) {
                    Toast.makeText(getActivity(), getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Updates the file row tagged with fileUrl: a spinner while pending or running, the delete
     * icon (and the PDF opened) once downloaded, the download icon again when it failed.
     */
    public void updateDownloadStatus(String downloadId, int progressPercent, int downloadStatus, String fileUrl, String fileName) {
        // Every row whose tag equals fileUrl is updated, and a null fileUrl matches nothing. A
        // report arriving before the adapter has added the row changes nothing.
        for (View view : itemViews) {
            if (fileUrl == null || !fileUrl.equals(view.getTag())) {
                continue;
            }
            ImageView statusImage = view.findViewById(R.id.img_view_status);
            ProgressBar progressBar = view.findViewById(R.id.progressWheel);
            LinearLayout downloadDeleteLayout = view.findViewById(R.id.download_delete_ll);
            // Pending, paused and running share the progress look. The percentage is capped at
            // 100, so a report of 130 shows 100, and the row can't be tapped meanwhile. Any other
            // status value leaves the row unchanged.
            switch (downloadStatus) {
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_RUNNING:
                    statusImage.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(100);
                    progressBar.setProgress(Math.min(progressPercent, 100));
                    downloadDeleteLayout.setClickable(false);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    progressBar.setVisibility(View.GONE);
                    statusImage.setImageResource(R.drawable.ic_delete);
                    statusImage.setVisibility(View.VISIBLE);
                    downloadDeleteLayout.setClickable(true);
                    // Called once for each matching row, so a success report opens the viewer once
                    // per row with that URL.
                    openPdf(fileName);
                    break;
                case DownloadManager.STATUS_FAILED:
                    progressBar.setVisibility(View.GONE);
                    statusImage.setImageResource(R.drawable.ic_download);
                    statusImage.setVisibility(View.VISIBLE);
                    downloadDeleteLayout.setClickable(true);
                    break;
            }
        }
    }

    /**
     * Looks for fileName only in the app's external Documents folder; if the file is not there,
     * nothing happens and no message is shown.
     */
    private void openPdf(String fileName) {
        File file = new File(requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), fileName);
        if (!file.exists()) {
            return;
        }
        try {
            // The file is shared as a content URI from the provider with this authority, and the
            // viewer is granted read permission. NO_HISTORY keeps the viewer out of the back stack
            // once the user leaves it. Any failure is printed and ignored, such as no app handling
            // PDFs or a path outside the provider's configured folders.
            Uri path = FileProvider.getUriForFile(requireActivity(), "com.welvibex.myschneider_electrician.provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
