/*
 * Shows a grid of site files (audio, video or notes) handed in through the launching intent, opens
 * a player or the notes screen when a cell is tapped, and deletes files on the server after the
 * user confirms. The `files` list is shared by the adapter, the click handlers and the delete
 * callback, and every `position` passed between them indexes into it. A delete runs from the
 * confirm dialog through startFileDelete to deleteFileRemote, whose callback hides the loading
 * overlay, removes the entry and refreshes the grid. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, can also rebuild the grid and hide the overlay.
 */
package com.welvibex.retailexperienceapp.sites.audiovideocomponents;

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
import com.welvibex.retailexperienceapp.application.SERetailApp;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.sites.notescomponents.SEProjectNotesActivity;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;

import app.database.RetailDatabaseHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.squareup.picasso.Picasso;

public class SEActivityGridViewAudio extends SEBaseLocActivity {
  /**
   * Backing list for the grid; on a successful delete the entry at the confirmed position is
   * removed here, so grid positions and list indexes must stay aligned.
   */
  public List<SiteFiles> files = new ArrayList<>();
  public GridView gridView;
  public FileGridAdapter gridAdapter;
  /**
   * Static, so every instance of this screen shares one value; onCreate resets it, and both cell
   * taps and getView read it.
   */
  public static boolean deleteMode;
  public RelativeLayout cartLayout;
  public ImageView backButton;
  public TextView titleView;
  /**
   * Expected to be "audio", "video" or "notes"; it picks the title, the cell icon, the screen a
   * tap opens and the dialog text.
   */
  public String fileType;
  public ProgressBar loadingProgress;
  /**
   * When null, deletes are never sent to the server and no overlay is shown.
   */
  public String siteId;

  @Override public void onBackPressed() {
    super.onBackPressed();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_segrid_view_audio_files);

    cartLayout = (RelativeLayout) findViewById(R.id.rl_cart);

    Bundle bundle = getIntent().getExtras();
    SiteFiles[] list = null;

    if (bundle != null) {
      // If the "list" extra is missing, onCreate returns here, before the grid, listeners and
      // receiver are set up.
      list = (SiteFiles[]) bundle.getSerializable("list");
      fileType = bundle.getString("bundleType");
      if (list == null) return;
      siteId = bundle.getString("siteId");

      // For inactive projects the delete entry point is hidden, so deleteMode can never become
      // true on this screen.
      if(bundle.containsKey("INACTIVE_PROJECTS") && bundle.getBoolean("INACTIVE_PROJECTS")) {
        cartLayout.setVisibility(View.GONE);
      }
    }

    loadingProgress = (ProgressBar) findViewById(R.id.pb_loading_progress);
    // The overlay starts hidden; showLoadingOverlay checks this visibility so that it does not set
    // the touch flag twice.
    loadingProgress.setVisibility(View.GONE);

    // Copies into a mutable ArrayList because Arrays.asList is fixed-size, and deleteFileRemote
    // later calls files.remove.
    files.addAll(Arrays.asList(list));

    backButton = (ImageView) findViewById(R.id.btn_back);
    titleView = (TextView) findViewById(R.id.tv_screen_title);

    RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

    // Any other type leaves the layout's default title.
    if (fileType.equals("notes")) {
      titleView.setText(getString(R.string.notes));
    } else if (fileType.equals("audio")) {
      titleView.setText(getString(R.string.audios));
    } else if (fileType.equals("video")) {
      titleView.setText(getString(R.string.video));
    }

    gridView = (GridView) findViewById(R.id.gridview_image);
    gridAdapter = new FileGridAdapter(this);

    gridView.setAdapter(gridAdapter);
    // Reset here because the static flag may still be true from an earlier instance of this
    // screen.
    deleteMode = false;

    setupListeners();

    LocalBroadcastManager.getInstance(this).registerReceiver(deleteReceiver, new IntentFilter("ACTION_FILE_DELETE_COMPLETE_SITE"));
  }

  @Override public void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReceiver);
    super.onDestroy();
  }


  /**
   * Must run after gridView, backButton and cartLayout are looked up in onCreate, since it
   * attaches listeners to all three.
   */
  public final void setupListeners() {
    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // In delete mode a tap asks to delete that cell's file; otherwise it opens a viewer for
        // it.
        if (fileType.equals("audio")) {
          if (deleteMode) {
            showDeleteConfirm(files.get(position).get_id(), "audio",position);
          } else {
            intent = new Intent(SEActivityGridViewAudio.this, SEGalleryAudioPlayerActivity.class);
            // The player receives the fixed files path with the file's getFile() value appended,
            // passed through RetailApi.fileHostUrl.
            intent.putExtra(SEGalleryAudioPlayerActivity.audioPathExtraKey, RetailApi.fileHostUrl("https://files-host.example/api/v3/files/"+files.get(position).getFile()));
            startActivity(intent);
          }

        } else if (fileType.equals("video")) {
          if (deleteMode) {
            showDeleteConfirm(files.get(position).get_id(), "video",position);
          } else {
            intent = new Intent(SEActivityGridViewAudio.this, SEGalleryVideoPlayerActivity.class);
            intent.putExtra(SEGalleryVideoPlayerActivity.videoUriKey, RetailApi.fileHostUrl("https://files-host.example/api/v3/files/"+files.get(position).getFile()));
            startActivity(intent);
          }
        } else if (fileType.equals("notes")) {
          if (deleteMode) {
            // The type sent to the server for notes is the singular "note", while fileType holds
            // "notes".
            showDeleteConfirm(files.get(position).get_id(), "note",position);
          } else {
            // Notes open in the notes screen with the whole SiteFiles object, the site id and a
            // "fromgallery" flag.
            intent = new Intent(SEActivityGridViewAudio.this, SEProjectNotesActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("fromgallery", true);
            bundle.putSerializable("fileObject", files.get(position));
            bundle.putString("siteid", siteId);
            intent.putExtras(bundle);
            startActivity(intent);
          }
        }
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        onBackPressed();
      }
    });

    // Switches the grid into delete mode, showing the remove buttons
    cartLayout.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        deleteMode = true;
        // Setting the same adapter again makes the grid rebuild every cell, so getView runs again
        // and shows the remove buttons now that deleteMode is true.
        gridView.setAdapter(gridAdapter);
        // Nothing on this screen turns delete mode off again; it ends only when a new instance
        // runs onCreate.
        cartLayout.setVisibility(View.INVISIBLE);
      }
    });

  }

  /**
   * key is the file's id and type is the server type; position is the grid index removed on
   * success. The dialog text is chosen by fileType, not by type.
   */
  public void showDeleteConfirm(final String key, final String type,int position) {

    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(SEActivityGridViewAudio.this);

    LayoutInflater inflater = getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.layout_quotation_discard_dialog, null);
    alertDialog.setView(dialogView);
    // This reapplies the font to the activity's own view tree; the dialog's text views get the
    // font set one by one below.
    RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
    Typeface font = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");

    TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_screen_title);
    tvTitle.setTypeface(font);
    TextView tvMsg = (TextView) dialogView.findViewById(R.id.tv_discard_msg);
    tvMsg.setTypeface(font);

    if (fileType.equals("audio")) {
      tvTitle.setText(R.string.dicard_audio_title);
      tvMsg.setText(R.string.dicard_audio_confirm_message);
    } else if (fileType.equals("notes")) {
      tvTitle.setText(getString(R.string.deletenotestitle));
      tvMsg.setText(R.string.deleteconfirmation_notes);
    } else if (fileType.equals("video")) {
      tvTitle.setText(getString(R.string.deletevideotitle));
      tvMsg.setText(R.string.deleteconfirmation_videos);
    }

    // The dialog is created before the buttons are wired so their handlers can dismiss it.
    final AlertDialog dialog = alertDialog.create();
    TextView tvYesBtn = (TextView) dialogView.findViewById(R.id.tv_yes);
    tvYesBtn.setTypeface(font);
    tvYesBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startFileDelete(SEActivityGridViewAudio.this, type, key,position);
        dialog.dismiss();
        // The overlay goes up after the request is enqueued, and only when one is sent. Only the
        // callbacks or the delete broadcast receiver take it down again.
        if (siteId != null) showLoadingOf(SEActivityGridViewAudio.this);
      }
    });

    TextView tvNoBtn = (TextView) dialogView.findViewById(R.id.tv_no);
    tvNoBtn.setTypeface(font);
    tvNoBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });

    dialog.show();

  }

  /**
   * The static helpers below simply forward to the instance methods on the given activity.
   */
  public static void showLoadingOf(SEActivityGridViewAudio activity) {
    activity.showLoadingOverlay();
  }

  public static void hideLoadingOf(SEActivityGridViewAudio activity) {
    activity.hideLoadingOverlay();
  }

  public static void handleErrorOf(SEActivityGridViewAudio activity, Response response) {
    activity.handleError(response);
  }

  public static void startFileDelete(SEActivityGridViewAudio activity, String type, String key,int position) {
    activity.deleteFileRemote(type, key,position);
  }

  /**
   * Sends removeSiteFile with the stored access token, siteId, type and key. Because position is
   * fixed when the user confirms, the response removes whatever entry sits at that index when it
   * arrives.
   */
  public final void deleteFileRemote(String type, String key,final int position) {
    // With no site id the request is never sent, and showDeleteConfirm does not show the
    // overlay.
    if (siteId == null) return;
    RetailDatabaseHelper.getInstance().getAccessToken();
    RetailApi.getInstance().removeSiteFile(RetailDatabaseHelper.getInstance().getAccessToken(), siteId, type, key).enqueue(new Callback<ResponseBody>() {
      // On a network failure the list is left unchanged; the user gets a toast and the overlay is
      // cleared.
      @Override public void onFailure(Call<ResponseBody> call, Throwable t) {
        Toast.makeText(SEActivityGridViewAudio.this, R.string.delete_image_error, Toast.LENGTH_SHORT).show();
        hideLoadingOf(SEActivityGridViewAudio.this);
      }


      // A 2xx response removes the entry and refreshes the grid; any other status goes to
      // handleError. Exceptions here, such as an index that no longer exists, are printed and
      // swallowed.
      @Override public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
          hideLoadingOf(SEActivityGridViewAudio.this);
          if (response.isSuccessful()) {
            files.remove(position);
            gridAdapter.notifyDataSetChanged();
            // Nothing left to show, close the screen
            if (files != null && files.isEmpty()) {
              if ((SEActivityGridViewAudio.this) != null){
                (SEActivityGridViewAudio.this).finish();
              }
            }
          } else {
            handleErrorOf(SEActivityGridViewAudio.this, response);
          }
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    });
  }

  /**
   * Reads the error body as JSON and shows its "error" field as a toast. For example, a body of
   * {"error":"Not allowed"} shows "Not allowed". A body without that key shows nothing, and a
   * non-JSON body ends in the JSONException branch.
   */
  public final void handleError(Response<ResponseBody> response) {

    try {
      String bodyString = null;
      String errorString = null;

      bodyString = response.errorBody().string();
      bodyString = bodyString.trim();
      JSONObject jsonObjectWrapper = new JSONObject(bodyString);
      if (jsonObjectWrapper.has("error")) {
        errorString = jsonObjectWrapper.getString("error");
        Toast.makeText(this, errorString, Toast.LENGTH_SHORT).show();
      }
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  // Shows the progress bar and blocks touches while a request runs
  public final void showLoadingOverlay() {
    if (loadingProgress.getVisibility() == View.VISIBLE) return;
    loadingProgress.setVisibility(View.VISIBLE);
    // FLAG_NOT_TOUCHABLE makes the window ignore touches until hideLoadingOverlay clears it.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  /**
   * Has no guard, so calling it while the overlay is already hidden just sets the same state
   * again.
   */
  public final void hideLoadingOverlay() {
    loadingProgress.setVisibility(View.GONE);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  /**
   * Reads the activity's files, fileType and deleteMode directly and keeps no copy of its own, so
   * a refresh always shows the current list.
   */
  public class FileGridAdapter extends BaseAdapter {
    public Context context;
    /**
     * Holds the most recently built cell; getView overwrites it on every call.
     */
    public View itemView;

    public FileGridAdapter(Context context) {
      this.context = context;
    }

    @Override public int getCount() {
      if (files != null) {
        return files.size();
      }

      return 0;
    }

    /**
     * Returns no item and id 0; the click handlers work from position instead.
     */
    @Override public Object getItem(int position) {
      return null;
    }

    @Override public long getItemId(int position) {
      return 0;
    }

    /**
     * The remove button's visibility is fixed when a cell is bound, which is why entering delete
     * mode resets the adapter to rebind every cell.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {

      LayoutInflater inflater = (LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE);
      if (convertView == null) {
        itemView = new View(context);
      } else {
        itemView = convertView;
      }
      // A fresh item view is always inflated
      itemView = inflater.inflate(R.layout.audio_gridview, null);

      ImageView imageView = (ImageView) itemView.findViewById(R.id.image_view1);
      ImageView removeButton = (ImageView) itemView.findViewById(R.id.iv_remove);
      TextView tvFileName = (TextView) itemView.findViewById(R.id.tv_title);

      if (deleteMode) {
        removeButton.setVisibility(View.VISIBLE);
      } else {
        removeButton.setVisibility(View.GONE);
      }

      // RGB_565 decodes the icon with no alpha and two bytes per pixel, which lowers memory use
      // for each cell.
      if (fileType.equals("audio")) {
        Picasso.with(SERetailApp.getAppContext()).load(R.drawable.ic_audiolistgrey).config(Bitmap.Config.RGB_565).fit().centerCrop().into(imageView);
      } else if (fileType.equals("video")) {
        Picasso.with(SERetailApp.getAppContext()).load(R.drawable.ic_videolist).config(Bitmap.Config.RGB_565).fit().centerCrop().into(imageView);
      } else if (fileType.equals("notes")) {
        Picasso.with(SERetailApp.getAppContext()).load(R.drawable.ic_takeanotegrey).config(Bitmap.Config.RGB_565).fit().centerCrop().into(imageView);
      }

      tvFileName.setText(files.get(position).getName());
      // Does the same as a grid tap in delete mode, using the position captured when this cell was
      // bound.
      removeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          try {
            SiteFiles fileObject=files.get(position);
            // A null entry at this position produces no dialog.
            if(fileObject==null){
              return;
            }

            if (fileType.equals("audio")) {
              showDeleteConfirm(files.get(position).get_id(), "audio",position);
            } else if (fileType.equals("notes")) {
              showDeleteConfirm(files.get(position).get_id(), "note",position);
            } else if (fileType.equals("video")) {
              showDeleteConfirm(files.get(position).get_id(), "video",position);
            }
          } catch (Exception error) {
            error.printStackTrace();
          }
        }
      });

      return itemView;
    }
  }


  /**
   * Reacts only to "ACTION_FILE_DELETE_COMPLETE_SITE". If the extras or the deleted flag are
   * missing, it returns early and leaves the overlay as it was. A true flag with a non-null path
   * rebuilds the grid, a false flag shows an error toast, and both of those paths then hide the
   * overlay.
   */
  public BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
    @Override public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equalsIgnoreCase("ACTION_FILE_DELETE_COMPLETE_SITE")) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        if (!bundle.containsKey("BUNDLE_IS_FILE_DELETED_SITE")) {
          return;
        }

        if (bundle.getBoolean("BUNDLE_IS_FILE_DELETED_SITE")) {
          if (!bundle.containsKey("BUNDLE_FILE_PATH_SITE")) {
            return;
          }

          String path = bundle.getString("BUNDLE_FILE_PATH_SITE");
          if (path == null) return;

          // The new adapter reads the same files list, so it only redraws what the list holds now;
          // it removes no entry itself.
          gridAdapter = new FileGridAdapter(SEActivityGridViewAudio.this);
          gridView.setAdapter(gridAdapter);
        } else {
          Toast.makeText(SEActivityGridViewAudio.this, R.string.delete_image_error, Toast.LENGTH_SHORT).show();
        }

        hideLoadingOf(SEActivityGridViewAudio.this);
      }
    }
  };
}
