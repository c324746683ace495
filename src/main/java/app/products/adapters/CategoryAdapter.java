/*
 * Binds a list of CategoryModel rows to a RecyclerView. Each row shows a name, a remote image and
 * an expandable list of PDF documents. onBindViewHolder fills the row, rebuilds one sub-row per
 * document through addSubCategory, and restores the expanded or collapsed look from the model's
 * collapsed flag. The toggle's click handler updates that same flag, so the state survives
 * recycling. Each document sub-row looks for a file of the same name in the app's external
 * documents folder. If the file is there, tapping the name opens it in a PDF viewer and the status
 * button offers to delete it. If not, the status button asks the hosting SECategoryActivity to
 * download it.
 */
package app.products.adapters;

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

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.imageloader.NetworkImageLoader;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.products.SECategoryActivity;
import com.welvibex.retailexperienceapp.products.model.CategoryModel;
import com.welvibex.retailexperienceapp.products.model.SubCategoryModel;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.File;
import java.util.ArrayList;

import com.squareup.picasso.Picasso;

/**
 * This class is use to display category list and sub category list as required.
 */

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Used to inflate sub-rows, read resources, start intents and show toasts. It is also cast to
     * SECategoryActivity to start downloads, so the adapter needs that activity type as its host.
     */
    public Activity activity;
    /**
     * Attached to every row's main layout. That layout's tag holds the row's CategoryModel, so one
     * shared listener can tell which category was tapped.
     */
    public View.OnClickListener clickListener;
    /**
     * Caller-supplied list that receives every document sub-row built by addSubCategory, each
     * tagged with its download URL.
     */
    public ArrayList<View> subViews;
    /**
     * The initial empty list is replaced by the constructor argument.
     */
    public ArrayList<CategoryModel> categories = new ArrayList<>();

    /**
     * The views list is emptied here, and subViews refers to that same list object. It therefore
     * starts holding only sub-rows built by this adapter, and the caller's list is cleared too.
     */
    public CategoryAdapter(ArrayList<CategoryModel> categories, Activity activity, View.OnClickListener clickListener, ArrayList<View> views) {
        this.categories = categories;
        this.activity = activity;
        this.clickListener = clickListener;
        this.subViews = views;
        if (views != null && views.size() > 0) {
            views.clear();
        }
    }

    @Override
    public CategoryAdapter.CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent so its layout params apply, but not attached; RecyclerView
        // attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false);
        return new CategoryAdapter.CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CategoryViewHolder holder, final int position) {
        final CategoryModel category = categories.get(position);
        holder.titleView.setText(category.getCategoryName());
        // The tag carries the model to the shared clickListener.
        holder.mainLayout.setTag(categories.get(position));
        holder.mainLayout.setOnClickListener(clickListener);
        // Holders are recycled, so the document sub-rows of a previously bound category are
        // removed first. Without this, new sub-rows would be appended after the old ones.
        holder.subCategoryLayout.removeAllViews();
        // A null or empty document list builds no sub-rows.
        if (category.getDocuments() != null && category.getDocuments().size() > 0) {
            for (int i = 0; i < category.getDocuments().size(); i++) {
                holder.addSubCategory(category.getDocuments().get(i), holder, category);
            }
        }

        // The image URL is the fixed base plus the picture reference. A null reference sets the
        // placeholder directly, so a recycled holder does not keep the previous category's image.
        if (category.getPictureDocumentReference() != null) {
            NetworkImageLoader.getInstance(activity).load("https://catalog.example/api/v1/product/image/" + category.getPictureDocumentReference()).placeholder(R.drawable.ic_no_image).into(holder.iconView);
        } else
            holder.iconView.setImageResource(R.drawable.ic_no_image);

        holder.subCategoryLayout.setVisibility(View.GONE);
        // Collapsed rows show the "view" label and the arrow with the list hidden. Expanded rows
        // show the "hide" label, hide the arrow and show the list.
        if (category.isCollapsed()) {
            holder.subCategoryLayout.setVisibility(View.GONE);
            holder.toggleTextView.setText(R.string.view_document);
            holder.arrowLayout.setVisibility(View.VISIBLE);
        } else {
            holder.subCategoryLayout.setVisibility(View.VISIBLE);
            holder.toggleTextView.setText(R.string.hide_document);
            holder.arrowLayout.setVisibility(View.GONE);
        }
        // The toggle is hidden for categories without documents; it is made visible first so a
        // recycled holder does not keep that GONE state.
        holder.toggleTextView.setVisibility(View.VISIBLE);
        if (category.getDocuments() == null || category.getDocuments().size() == 0) {
            holder.toggleTextView.setText(R.string.no_document);
            holder.toggleTextView.setVisibility(View.GONE);
        }

        // The listener captures this bind's category and holder. It flips the model's flag and
        // applies the same view mapping as the bind code above, so a later rebind shows the same
        // state.
        holder.toggleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category.getDocuments() != null && category.getDocuments().size() > 0) {
                    if (category.isCollapsed()) {
                        category.setCollapsed(false);
                        holder.subCategoryLayout.setVisibility(View.VISIBLE);
                        holder.toggleTextView.setText(R.string.hide_document);
                        holder.arrowLayout.setVisibility(View.GONE);
                    } else {
                        category.setCollapsed(true);
                        holder.subCategoryLayout.setVisibility(View.GONE);
                        holder.toggleTextView.setText(R.string.view_document);
                        holder.arrowLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // With no documents, no state changes and a long toast is shown instead.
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
     * Inner (non-static) class, so it can reach the adapter's activity and subViews.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, toggleTextView;
        public ImageView iconView;
        public LinearLayout mainLayout, subCategoryLayout, arrowLayout;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_name);
            toggleTextView = itemView.findViewById(R.id.tv_view_hide_pdf);
            mainLayout = itemView.findViewById(R.id.main_layout);
            subCategoryLayout = itemView.findViewById(R.id.ll_sub_category);
            arrowLayout = itemView.findViewById(R.id.ll_arrow);
            iconView = itemView.findViewById(R.id.img_view);
            RetailUtils.applyTypefaceRecursively(itemView, "nunito-regular.ttf");

            // Set after the recursive pass, so bold is the last typeface applied to the title.
            titleView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"), Typeface.BOLD);
        }

        public void addSubCategory(final SubCategoryModel subCategoryModel, final CategoryViewHolder holder, final CategoryModel category) {
            try {
                // Inflated with no root, so the root's layout_ attributes are ignored; the view is
                // added to the row's sub-category layout further down.
                View v = activity.getLayoutInflater().inflate(R.layout.row_sub_category, null);
                TextView detailView = v.findViewById(R.id.tvDetail);
                final ImageView imgStatus = v.findViewById(R.id.img_view_status);
                LinearLayout deletDownLayout = v.findViewById(R.id.download_delete_ll);
                detailView.setText(subCategoryModel.getName());
                detailView.setTypeface(RetailUtils.loadTypeface("nunito-regular.ttf"));
                // The remote URL and the local file share the same file name,
                // subCategoryModel.getFile().
                final String fileUrl = "https://catalog.example/images/products/" + subCategoryModel.getFile();
                final File pdfFile = new File((activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)), subCategoryModel.getFile());
                // The status icon is chosen once, when the sub-row is built: a delete icon when
                // the file exists, a download icon otherwise.
                if (pdfFile.exists()) {
                    Picasso.with(activity).load(R.drawable.ic_delete).placeholder(R.drawable.ic_no_image).into(imgStatus);
                } else {
                    Picasso.with(activity).load(R.drawable.ic_download).placeholder(R.drawable.ic_no_image).into(imgStatus);
                }

                detailView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Existence is checked again at tap time, so a file deleted since
                            // binding makes the tap do nothing.
                            if (pdfFile.exists()) {
                                try {
                                    File f = new File(pdfFile.getAbsolutePath());
                                    // FileProvider turns the file into a content URI under this
                                    // authority, which must match a provider declared for the app.
                                    // A path outside its configured roots throws, and the
                                    // exception is caught and printed below.
                                    Uri uri = FileProvider.getUriForFile(activity, "com.welvibex.myschneider_electrician.provider", f);
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(uri, "application/pdf");
                                    // setFlags replaces all flags, so it must come before
                                    // addFlags; the other way round would drop the read grant the
                                    // viewer needs for the content URI.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // If no installed app handles PDFs, this throws and the error
                                    // is only printed.
                                    activity.startActivity(intent);

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // The status button deletes after confirmation when the file exists, and requests
                // a download otherwise.
                deletDownLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pdfFile.exists()) {
                            RetailUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.delete_pdf),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // After deleting, the icon switches back to download.
                                            // The next tap re-checks the file and takes the
                                            // download branch.
                                            pdfFile.delete();
                                            Picasso.with(activity).load(R.drawable.ic_download).placeholder(R.drawable.ic_no_image).into(imgStatus);
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        } else {
                            if (RetailUtils.isNetworkAvailable(activity)) {
                                try {
                                    ((SECategoryActivity) activity).startDownloadPDFService(fileUrl, subCategoryModel.getFile());
                                    // After a download request the button stays unclickable until
                                    // this sub-row is rebuilt by a later bind, which blocks
                                    // repeated requests.
                                    deletDownLayout.setClickable(false);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
                holder.subCategoryLayout.addView(v);
                subViews.add(v);
                // The sub-row's tag is its remote URL.
                v.setTag(fileUrl);
            } catch (Exception ex) {
                // A failure while building one sub-row skips only that document; the rest of the
                // row still binds.
                ex.printStackTrace();
            }
        }
    }
}
