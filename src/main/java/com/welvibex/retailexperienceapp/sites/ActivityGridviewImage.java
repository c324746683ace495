/*
 * Shows the current site's image files in a grid and lets the user open one full screen or delete
 * it. The list is copied from ActivitySiteDetails.galleryFiles when the screen opens. The static
 * deleteMode flag decides whether a tap opens the image or asks to delete it, and whether rows
 * show a remove icon. A confirmed delete calls the site-file removal API through deleteFile, which
 * drops the row on success and closes the screen when none remain. A local broadcast receiver can
 * also rebuild the grid after a delete reported elsewhere, and the loading overlay blocks touches
 * while a request runs.
 */
package com.welvibex.retailexperienceapp.sites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.chat.SEChatImageFullScreenActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import org.json.JSONObject;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityGridviewImage extends SEBaseLocActivity {

    public GridView gridView;
    /**
     * A separate ArrayList, so removing a row here leaves ActivitySiteDetails.galleryFiles
     * unchanged.
     */
    public List<SiteFiles> siteFiles = new ArrayList<>();
    public ImageView backButton;
    public TextView titleTxt;
    public SiteFilesAdapter imageAdapter;
    public ProgressBar loadingBar;
    public RelativeLayout cartLayout;
    public String siteId;

    /**
     * Static, so it is shared by every instance; onCreate resets it to false, the cart button sets
     * it true, and the adapter reads it for each row.
     */
    public static boolean deleteMode;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration at the end of onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_gridview);

        cartLayout = findViewById(R.id.rl_cart);
        siteId = getIntent().getExtras().getString("SITEID");
        // Inactive projects hide the cart button, which is the only way into delete mode on this
        // screen.
        if (getIntent().hasExtra("INACTIVE_PROJECTS")){
            if (getIntent().getBooleanExtra("INACTIVE_PROJECTS", false)){
                cartLayout.setVisibility(View.GONE);
            }
        }
        // The files are copied from the site-details screen's static array.
        siteFiles.addAll(Arrays.asList(ActivitySiteDetails.galleryFiles));
        backButton = findViewById(R.id.btn_back);
        titleTxt = findViewById(R.id.tv_screen_title);
        titleTxt.setText(getString(R.string.site_images));
        loadingBar = findViewById(R.id.pb_loading_progress);
        loadingBar.setVisibility(View.GONE);

        View mainView = getWindow().getDecorView().getRootView();
        RetailUtils.applyTypefaceRecursively(mainView, "nunito-regular.ttf");

        gridView = (GridView) findViewById(R.id.gridview_image);
        imageAdapter = new SiteFilesAdapter(this);
        gridView.setAdapter(imageAdapter);

        deleteMode = false;

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (!deleteMode) {
                    Intent zoomimage = new Intent(ActivityGridviewImage.this, SEChatImageFullScreenActivity.class);
                    // The full-size link is the files endpoint followed by the file's stored name.
                    String url = "https://api.example/api/v3/files/" + siteFiles.get(position).getFile();
                    zoomimage.putExtra(SEChatImageFullScreenActivity.ksmsBUNDLE_IMAGE_LINK, url);
                    startActivity(zoomimage);
                } else {
                    // In delete mode any tap on a cell goes straight to the delete confirmation.
                    showDeleteDialog(siteFiles.get(position).get_id(), "image", position);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteMode = true;
                // Setting the same adapter again makes the grid rebuild every row so the remove
                // icons appear.
                gridView.setAdapter(imageAdapter);
                cartLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Listens on the local broadcast manager for delete-complete events; this receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver,
                new IntentFilter("ACTION_FILE_DELETE_COMPLETE_SITE"));
    }

    /**
     * Reacts only to the delete-complete action and only when the extras include the deleted flag.
     */
    public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE_SITE")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("BUNDLE_IS_FILE_DELETED_SITE")) {

                    boolean isfileDeleted = bundle.getBoolean("BUNDLE_IS_FILE_DELETED_SITE");

                    if (isfileDeleted) {
                        // Without a file path the handler returns before hideLoadingOverlay,
                        // leaving the overlay as it was.
                        if (!bundle.containsKey("BUNDLE_FILE_PATH_SITE")) {
                            return;
                        }
                        String filePath = bundle.getString("BUNDLE_FILE_PATH_SITE");

                        if (filePath == null) {
                            return;
                        }
                        // A fresh adapter rebuilds all rows from the current siteFiles.
                        imageAdapter = new SiteFilesAdapter(ActivityGridviewImage.this);
                        gridView.setAdapter(imageAdapter);
                    } else {
                        Toast.makeText(ActivityGridviewImage.this, R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                    }
                    // Runs for both the deleted and the failed case.
                    hideLoadingOverlay();
                }
            }
        }
    };

    /**
     * Reads siteFiles and deleteMode from the enclosing activity; getItem and getItemId return
     * fixed values, so rows are built from siteFiles by position.
     */
    public class SiteFilesAdapter extends BaseAdapter {

        public Context context;
        public View itemView;

        public SiteFilesAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {

            if (siteFiles != null)
                return siteFiles.size();
            else
                return 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }


        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null) {
                itemView = new View(context);
            } else {
                itemView = convertView;
            }
            // A new row is inflated on every call, replacing whatever itemView was set just above.
            itemView = inflater.inflate(R.layout.list_images_sites, null);
            ImageView picture = (ImageView) itemView.findViewById(R.id.image_view1);
            ImageView remImg = (ImageView) itemView.findViewById(R.id.iv_remove);
            TextView pictitle = (TextView) itemView.findViewById(R.id.tv_title);

            remImg.setVisibility(deleteMode ? View.VISIBLE : View.GONE);

            // Loads through the authorised Picasso instance, downsized to 130x130 in RGB_565,
            // which uses two bytes per pixel, with a placeholder until the image arrives.
            RetailUtils.createAuthorizedPicasso(ActivityGridviewImage.this)
                    .load("https://api.example/api/v3/files/" + siteFiles.get(position).getFile())
                    .config(Bitmap.Config.RGB_565)
                    .resize(130, 130)
                    .placeholder(R.drawable.ic_loadingimage)
                    .into(picture);
            pictitle.setText(siteFiles.get(position).getName());

            remImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guards and catch cover a list that shrank after this row was built; a
                    // position past the end makes get throw, which is caught and printed.
                    try {

                        if (siteFiles == null)
                            return;

                        if (siteFiles.isEmpty())
                            return;

                        if (siteFiles.get(position) == null)
                            return;

                        showDeleteDialog(siteFiles.get(position).get_id(), "image", position);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                }
            });

            return itemView;
        }
    }

    /**
     * Builds a confirm dialog; Yes starts the delete and No only closes it.
     */
    public void showDeleteDialog(final String fileId, final String filetype, final int position) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.layout_quotation_discard_dialog, null);
        builder.setView(dialogView);

        // Applies the font to the activity window, not the dialog; the dialog's text views get the
        // typeface one by one below.
        View mainView = getWindow().getDecorView().getRootView();
        RetailUtils.applyTypefaceRecursively(mainView, "nunito-regular.ttf");
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");

        TextView titleTxt = dialogView.findViewById(R.id.tv_screen_title);
        titleTxt.setText(R.string.delete_image_str);
        titleTxt.setTypeface(typeface);


        final TextView msgTxt = dialogView.findViewById(R.id.tv_discard_msg);
        msgTxt.setText(R.string.delete_image_confirm_string);
        msgTxt.setTypeface(typeface);

        final AlertDialog dialog = builder.create();
        TextView yesTxt = dialogView.findViewById(R.id.tv_yes);
        yesTxt.setTypeface(typeface);
        yesTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteSiteFile(ActivityGridviewImage.this, filetype, fileId, position);
                dialog.dismiss();
                // Shown only when siteId is set, matching deleteFile, so the overlay does not
                // block input when no request is sent.
                if (siteId != null) showLoadingOverlay();
            }
        });

        TextView noTxt = dialogView.findViewById(R.id.tv_no);
        noTxt.setTypeface(typeface);
        noTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Static entry point that forwards to the instance's deleteFile.
     */
    public static void deleteSiteFile(ActivityGridviewImage activityGridviewImage, String filetype, String fileId, int position) {
        activityGridviewImage.deleteFile(filetype, fileId, position);
    }

    /**
     * Does nothing when siteId is null; the dialog then does not show the overlay.
     */
    public final void deleteFile(final String filetype, final String fileId, final int position){
        if (siteId != null) {
            String token = RetailDatabaseHelper.getInstance().getAccessToken();
            Call<ResponseBody> call = RetailApi.getInstance().removeSiteFile(RetailDatabaseHelper.getInstance().getAccessToken(), siteId, filetype, fileId);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable error) {
                    Toast.makeText(ActivityGridviewImage.this, R.string.delete_image_error, Toast.LENGTH_SHORT).show();
                    hideLoadingOverlay();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Hidden first, so every response releases the touch block.
                        hideLoadingOverlay();
                        if (response.isSuccessful()) {
                            // position is the index captured when the dialog opened; deleting
                            // index 2 of 5 leaves 4 rows, with the old index 3 now at 2.
                            siteFiles.remove(position);
                            imageAdapter.notifyDataSetChanged();
                            if (siteFiles != null) {
                                // Deleting the last file closes the screen.
                                if (siteFiles.isEmpty()){
                                    Activity activity = ActivityGridviewImage.this;
                                    if (activity != null){
                                        activity.finish();
                                    }
                                }
                            }
                        } else {
                            handleError(response);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Shows the error field of a JSON error body as a toast; unreadable or non-JSON bodies are
     * printed and nothing is shown.
     */
    public final void handleError(Response<ResponseBody> response) {
        try {
            JSONObject jsonObject = new JSONObject(response.errorBody().string().trim());
            String errorResponseString;
            if (jsonObject.has("error")) {
                errorResponseString = jsonObject.getString("error");
                Toast.makeText(this, errorResponseString, Toast.LENGTH_SHORT).show();
            }
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }





    /**
     * Returns early if already visible; FLAG_NOT_TOUCHABLE stops the window from receiving touches
     * while the delete runs.
     */
    public final void showLoadingOverlay() {
        if (loadingBar.getVisibility() == View.VISIBLE)
            return;

        loadingBar.setVisibility(View.VISIBLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Clears the flag unconditionally; calling it while the overlay is hidden changes nothing
     * visible.
     */
    public final void hideLoadingOverlay() {
        loadingBar.setVisibility(View.GONE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

}
