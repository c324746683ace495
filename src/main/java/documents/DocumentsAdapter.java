/*
 * Shows one row per document category in a RecyclerView, each with a name, a network image and a
 * nested list of document rows built by hand inside the holder. The constructor empties the
 * caller's views list, and addSubCategoryRow appends every document row it inflates to that same
 * list, tagged with its download URL. Each document row checks whether its PDF exists in the app's
 * external documents folder. A tap on the name opens an existing file through a FileProvider, and
 * a tap on the status area either deletes the file after confirmation or asks SEDocumentsActivity
 * to download it.
 */
package documents;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.components.documents.SEDocumentsActivity;
import com.welvibex.retailexperienceapp.products.model.CategoryModel;
import com.welvibex.retailexperienceapp.products.model.SubCategoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.common.AnalyticsLogger;

import java.io.File;
import java.util.ArrayList;

import com.squareup.picasso.Picasso;
import app.imageloader.NetworkImageLoader;

public class DocumentsAdapter extends RecyclerView.Adapter<DocumentsAdapter.DocumentViewHolder> {

    /**
     * Held by reference rather than copied, so getItemCount and onBindViewHolder read whatever the
     * caller's list holds at that moment.
     */
    private ArrayList<CategoryModel> categories = new ArrayList<>();
    private Activity activity;
    /**
     * Shared with the caller; each bind of a category with documents appends one view per
     * document, and it is emptied only in the constructor.
     */
    ArrayList<View> views;
    /**
     * Set on every row's main layout, which carries its CategoryModel as its tag, so one listener
     * can tell which category was tapped.
     */
    View.OnClickListener clickListener;

    public DocumentsAdapter(ArrayList<CategoryModel> categoryModels, Activity activity, View.OnClickListener clickListener, ArrayList<View> views) {
        this.categories = categoryModels;
        this.activity = activity;
        this.clickListener = clickListener;
        this.views = views;

        // Dropping the entries here means the list only holds rows added by this adapter's binds.
        if (views != null && views.size() > 0)
            views.clear();
    }

    @NonNull
    @Override
    public DocumentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_documents, parent, false);
        return new DocumentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DocumentViewHolder holder, int position) {
        final CategoryModel category = categories.get(position);
        holder.nameView.setText(category.getCategoryName());
        holder.mainLayout.setTag(categories.get(position));
        holder.mainLayout.setOnClickListener(clickListener);

        // A recycled holder may still hold the previous category's document rows, so the container
        // is emptied before this position's rows are added; a category with three documents gets
        // three rows and a visible container.
        holder.subCategoryLayout.removeAllViews();
        if (category.getDocuments() != null && category.getDocuments().size() > 0) {
            for (int j = 0; j < category.getDocuments().size(); j++) {
                holder.addSubCategoryRow(category.getDocuments().get(j), holder, category);
                category.setCollapsed(false);
                holder.subCategoryLayout.setVisibility(View.VISIBLE);
            }
        }


        // Without a picture reference the placeholder is set directly, which also replaces any
        // image left over from a recycled row.
        if (category.getPictureDocumentReference() != null) {
            NetworkImageLoader.getInstance(activity)
                    .load("https://shop-portal.example/api/v1/product/image/" + category.getPictureDocumentReference())
                    .placeholder(R.drawable.ic_no_image)
                    .into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.ic_no_image);
        }


        if (category.getDocuments() != null && category.getDocuments().size() != 0)
            holder.viewPdfButton.setVisibility(View.GONE);
        else {
            holder.viewPdfButton.setVisibility(View.GONE);
            holder.viewPdfButton.setText(R.string.no_document);
        }


        // A tap shows the no-document message only when the category has no documents.
        holder.viewPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.getDocuments() != null && category.getDocuments().size() > 0) {
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_document_available), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    /**
     * Holds the row's views, looked up once at construction; it is an inner class because
     * addSubCategoryRow needs the adapter's activity and views list.
     */
    public class DocumentViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        LinearLayout mainLayout;
        LinearLayout subCategoryLayout;
        TextView viewPdfButton;
        ImageView imageView;

        public DocumentViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            viewPdfButton = itemView.findViewById(R.id.tv_view_hide_pdf);
            mainLayout = itemView.findViewById(R.id.main_layout);
            subCategoryLayout = itemView.findViewById(R.id.ll_sub_category);
            imageView = itemView.findViewById(R.id.img_view);

            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");
            // Set after the recursive font pass so that the name ends up bold whatever that pass
            // applies.
            nameView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        }

        /**
         * Inflates one document row, wires its two click handlers and appends it to the holder's
         * container and the shared views list; any exception during setup is printed and the row
         * is skipped.
         */
        void addSubCategoryRow(final SubCategoryModel subCategoryModel, final DocumentViewHolder holder, final CategoryModel category) {
            try {
                // Inflated with a null parent, so the row layout's root layout attributes are
                // ignored and addView gives it default params.
                View mainView = activity.getLayoutInflater().inflate(R.layout.row_sub_category, null);

                final TextView detailText = (TextView) mainView.findViewById(R.id.tvDetail);

                final ImageView statusImage = (ImageView) mainView.findViewById(R.id.img_view_status);
                final LinearLayout downloadDeleteLayout = (LinearLayout) mainView.findViewById(R.id.download_delete_ll);

                detailText.setText(subCategoryModel.getName());
                detailText.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));

                final String fileUrl = "https://shop-portal.example/images/products/" + subCategoryModel.getFile();

                File folder = new File(activity.getFilesDir() + "/PDF");
                if (!folder.exists())
                    folder.mkdir();

                // Existence is checked here to pick the icon and again inside each click handler,
                // so the handlers act on the file's state at tap time, not at bind time.
                final File pdfFile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), subCategoryModel.getFile());

                // An existing file shows the delete icon and a missing one the download icon, both
                // loaded as drawables with the no-image placeholder.
                if (pdfFile.exists()) {
                    Picasso.with(activity).load(R.drawable.ic_delete).placeholder(R.drawable.ic_no_image).into(statusImage);
                } else {
                    Picasso.with(activity).load(R.drawable.ic_download).placeholder(R.drawable.ic_no_image).into(statusImage);
                }


                detailText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A name tap does nothing while the file is absent; downloading
                            // happens only through the status area.
                            if (pdfFile.exists()) {
                                try {
                                    if (detailText.getText() != null)
                                        logVisit(detailText.getText().toString());

                                    File file = new File(pdfFile.getAbsolutePath());
                                    // The file must lie under a path exposed by the FileProvider
                                    // with this authority; otherwise getUriForFile throws and the
                                    // catch below only prints it.
                                    Uri path = FileProvider.getUriForFile(activity, "com.welvibex.myschneider_electrician.provider", file);

                                    Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                    pdfIntent.setDataAndType(path, "application/pdf");
                                    // NO_HISTORY keeps the viewer out of the back stack, and the
                                    // read grant lets the viewing app open the content URI.
                                    pdfIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                                    activity.startActivity(pdfIntent);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });


                downloadDeleteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // For an existing file, the first listener deletes it after confirmation
                        // and resets the icon to download; the second only dismisses the dialog.
                        if (pdfFile.exists()) {
                            RetailUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.delete_pdf), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pdfFile.delete();
                                    Picasso.with(activity).load(R.drawable.ic_download).placeholder(R.drawable.ic_no_image).into(statusImage);

                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });


                        } else {

                            // Download needs a network; the cast requires the activity to be
                            // SEDocumentsActivity, and any exception from it or the call is caught
                            // and printed.
                            if (RetailUtils.isNetworkAvailable(activity)) {
                                try {
                                    ((SEDocumentsActivity) activity).startDownloadPDFService(fileUrl, subCategoryModel.getFile());
                                    // After a download starts the status area stops taking taps;
                                    // nothing in this adapter restores it, so it stays unclickable
                                    // until the row is rebuilt on a later bind.
                                    downloadDeleteLayout.setClickable(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

                holder.subCategoryLayout.addView(mainView);
                views.add(mainView);
                // The tag is the same URL passed to the download service, so a row in the views
                // list can be matched to that download.
                mainView.setTag(fileUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends two analytics events per opening, each with the document's name appended to its
     * description.
     */
    private void logVisit(String documentName) {
        AnalyticsLogger.logContentSelected("document visited", "Number of times the given document visited ", "Number of times the given document visited " + documentName);
        AnalyticsLogger.logEmptyEvent("document visited_by", "Number of times the given document visited ", "Number of times the given document visited " + documentName);
    }
}
