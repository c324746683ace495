/*
 * Lets the user write a text note, or view and edit one fetched from the server, and then attaches
 * the saved note either to a site or to the calling screen. onCreate reads the intent extras to
 * choose the mode; in gallery mode downloadNote fetches the file and readNoteStream fills the
 * fields read-only until the edit button unlocks them. Saving runs validateField, then uploadNote
 * writes the text to a cache file through writeNoteFile and createNoteFile and passes it to
 * uploadFileToTheServer. The upload reports back through the FileUploadListener callbacks: with a
 * site id, requestForSiteUpdate attaches the file and, for an edited note, deleteFile removes the
 * old one; without a site id, the file URL becomes the activity result. siteId, fromGallery and
 * attachedFile are set in onCreate and steer these later branches.
 */
package com.welvibex.retailexperienceapp.sites.notescomponents;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteFiles;
import com.welvibex.retailexperienceapp.sites.model.SiteUpdateDetails;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.api2.RetailApi;
import app.database.RetailDatabaseHelper;
import app.listeners.FileUploadListener;
import org.json.JSONException;
import org.json.JSONObject;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SEProjectNotesActivity extends SEBaseLocActivity implements FileUploadListener{

    public Button cancelButton;
    public Button saveButton;
    public ImageView editButton;
    public EditText titleField;
    public EditText notesField;
    public TextView screenTitle;
    public ImageView backButton;
    /**
     * Intent extra key under which callers pass the site name; onCreate reads it with this same
     * constant.
     */
    public static String siteNameExtra = "siteName";
    public String siteName;
    public String siteId;
    /**
     * Built on the first upload and reused after that; it is shown in onFileBeginUpload and
     * dismissed by the completion and failure callbacks.
     */
    public ProgressDialog uploadDialog = null;
    public ProgressBar loadingBar;
    /**
     * Set only when the intent carries "fromgallery"; it holds the note being viewed, and its id
     * is what deleteFile removes after an edit.
     */
    public SiteFiles attachedFile;
    /**
     * True switches the screen to view mode: only the edit button is shown, and a successful save
     * also removes the old note.
     */
    public boolean fromGallery = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seproject_notes);
        cancelButton = findViewById(R.id.notesCancelButton);
        saveButton = findViewById(R.id.notesSaveButton);
        screenTitle = findViewById(R.id.tv_screen_title);
        screenTitle.setText(getString(R.string.take_a_note));
        backButton = findViewById(R.id.btn_back);
        titleField = findViewById(R.id.titleNoteTextView);
        notesField = findViewById(R.id.notesTextView);
        editButton = findViewById(R.id.editButton);
        editButton.setVisibility(View.GONE);
        loadingBar = findViewById(R.id.pb_loading_progress);
        RelativeLayout noteLayout = findViewById(R.id.projectNotesLayout);
        // All extras are optional; with no bundle, siteId stays null, which later means the upload
        // result goes back to the caller instead of to a site.
        Bundle extra = getIntent().getExtras();

        if(extra != null){
            siteId = extra.getString("siteid");

            siteName = extra.getString(SEProjectNotesActivity.siteNameExtra);

            if(extra.containsKey("fromgallery")){
                fromGallery = extra.getBoolean("fromgallery");
                attachedFile = (SiteFiles) extra.getSerializable("fileObject");
            }
        }

        // Default title, for example a site name "Main Street" gives "Main Street 01"; in gallery
        // mode readNoteStream later replaces it with the file name or hides the field.
        if(siteName == null){
            titleField.setText("Notes 01");

        }else {
            titleField.setText(siteName + " 01");
        }

        // Save and cancel stay hidden until the edit button is tapped, so a downloaded note cannot
        // be resent unless the user asks to edit it.
        if(fromGallery){
            screenTitle.setText(getString(R.string.notes));
            editButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);

            // Without a file object there is nothing to fetch, and the note field stays empty.
            if(attachedFile != null){
              downloadNote();
            }
        }
        RetailUtils.applyTypefaceRecursively(this.getWindow().getDecorView().getRootView(), "nunito-regular.ttf");

        setEventListeners();

    }

    public final void downloadNote(){
        // A file with no path is skipped quietly, and the loading bar is never shown.
        if(attachedFile.getFile() == null) {
            return;
        }else {
            loadingBar.setVisibility(View.VISIBLE);
            RetailApi.getInstance().fetchFile(RetailDatabaseHelper.getInstance().getAccessToken(), attachedFile.getFile()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    loadingBar.setVisibility(View.GONE);

                    if (response.isSuccessful()) {
                        // The body is parsed here on the callback thread, and readNoteStream also
                        // updates the views.
                        readNoteStream(response.body());
                    } else {
                        handleError(response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(SEProjectNotesActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public final void setEventListeners(){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEProjectNotesActivity.this.finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SEProjectNotesActivity.this.finish();
            }
        });

        // readNoteStream makes both fields non-focusable; this restores touch focus so the
        // downloaded text can be edited, and shows save and cancel again.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleField.setFocusableInTouchMode(true);
                notesField.setFocusableInTouchMode(true);

                titleField.setFocusable(true);
                notesField.setFocusable(true);

                titleField.requestFocus();
                saveButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!validateField()){
                    return;
                }else {
                    // When editing a note opened from the gallery, the edited note is uploaded
                    // first; the old note is removed only after the site update succeeds. The
                    // loading bar shown here is hidden on failure or after the site update responds.
                    if(fromGallery){
                        loadingBar.setVisibility(View.VISIBLE);
                        uploadNote();
                    }else {
                        uploadNote();
                    }
                }
            }
        });
    }




    /**
     * Every check runs even after one fails, so errors are set on both fields in a single pass,
     * and focus ends on the last failing field, which is the notes field when both are empty.
     */
    public final boolean validateField(){
        boolean valid = true;

        if (TextUtils.isEmpty(titleField.getText().toString())) {
            titleField.setError(getString(R.string.invalidinput));
            titleField.requestFocus();
            valid = false;
        }

        if (notesField.getText() ==null) {
            notesField.setError(getString(R.string.fieldEmptyMessage));
            notesField.requestFocus();
            valid = false;
        }

        if (notesField.getText() !=null && notesField.getText().toString().isEmpty() ) {
            notesField.setError(getString(R.string.fieldEmptyMessage));
            notesField.requestFocus();
            valid = false;
        }

        if (TextUtils.isEmpty(notesField.getText().toString())) {
            notesField.setError(getString(R.string.invalidinput));
            notesField.requestFocus();
            valid = false;
        }

        return valid;
    }

    /**
     * An empty note returns quietly, so saving from gallery mode leaves the loading bar visible.
     */
    public final void uploadNote(){
        // This check repeats the validation, so an empty note makes no file and starts no upload.
        if(notesField.getText() == null || notesField.getText().toString().isEmpty() ){
            return;
        }else{
            // A null result means either no file could be named or writing it failed; both end in
            // the same toast.
            File noteFile = writeNoteFile(notesField.getText().toString());

            if(noteFile == null){
                Toast.makeText(SEProjectNotesActivity.this, getString(R.string.file_error_str), Toast.LENGTH_SHORT).show();
                return;
            }else {
                uploadFileToTheServer(noteFile);
            }
        }
    }

    public final void uploadFileToTheServer(File mFile){

        if (mFile==null)
            return;
        try
        {
            if (!mFile.exists())
            {
                Toast.makeText(this, getString(R.string.notesfilenotexist), Toast.LENGTH_SHORT).show();
                return;
            }


            // The dialog is only configured here; showing it is left to onFileBeginUpload when the
            // task starts.
            if (uploadDialog==null)
            {
                uploadDialog = new ProgressDialog(this,R.style.AppCompatAlertDialogStyle);
                uploadDialog.setIndeterminate(true);
                uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploadDialog.setCancelable(false);
                uploadDialog.setCanceledOnTouchOutside(false);
                uploadDialog.setProgressNumberFormat(null);
                uploadDialog.setProgressPercentFormat(null);
            }
            uploadDialog.setTitle(getResources().getString(R.string.file_uploading));



            // On Honeycomb and later, AsyncTask.execute runs tasks one at a time on a shared
            // serial executor, so the thread pool executor lets this upload run in parallel with
            // other tasks; older versions only have execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {

                new FileUploadTask(mFile, this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "https://api.example/api/v3/files");

            }
            else
            {
                new FileUploadTask(mFile, this, this).execute("https://api.example/api/v3/files");
            }
        }
        catch (Exception e)
        {
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
            e.printStackTrace();
        }
    }



    public final File writeNoteFile(String noteValue) {
        try {
            File noteFile = createNoteFile();

            if (noteFile == null) {
                Toast.makeText(this, getString(R.string.file_error_str), Toast.LENGTH_SHORT).show();
                return null;
            } else {
                // The file is replaced, not appended to, and the text is written with the platform
                // default charset.
                FileOutputStream fileout = new FileOutputStream(noteFile);
                OutputStreamWriter outputWriter = new OutputStreamWriter(fileout);
                outputWriter.write(noteValue);
                outputWriter.close();

                return noteFile;
            }

        } catch (IOException e) {
            new StringBuilder().append("File write failed: ").append(e.toString());
        }

        // Reached only after an IOException, so callers see a write failure as null just like a
        // missing file.
        return null;
    }

    public final File createNoteFile() {
        File file = null;

        try {
            // The app's external cache directory holds the note, and onFileUploadComplete deletes
            // it after a successful upload.
            File mediaStorageDir = new File(getExternalCacheDir().getAbsolutePath());

            String noteFileName = null;
            // The timestamp has second precision, so two saves within the same second map to the
            // same name and the later one overwrites the earlier.
            noteFileName = "/Notes_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".txt";

            // Notes without a site are named after their title
            if(siteId == null){
                // The raw title becomes the file name, for example "Kitchen" gives "/Kitchen.txt";
                // the same title always gives the same path.
                noteFileName = "/" + titleField.getText() + ".txt";
            }

            file = new File(mediaStorageDir, noteFileName);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

    public final void readNoteStream(ResponseBody response) {

        try {
            InputStream inputStream = response.byteStream();

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                // readLine strips line endings and one newline is added after each line, so lines
                // "a" and "b" become "a\nb\n", with a trailing newline even if the file had none.
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append(receiveString +"\n");
                }

                inputStream.close();
                notesField.setText(stringBuilder.toString());

                // The file's stored name takes the place of the default title; with no name the
                // title field is hidden, and a later site update then sends whatever default text
                // it holds.
                if(attachedFile != null && attachedFile.getName() != null){
                    titleField.setText(attachedFile.getName());
                }else {
                    titleField.setVisibility(View.GONE);
                }

                titleField.clearFocus();
                titleField.setFocusable(false);

                notesField.setFocusable(false);

                inputStream.close();
            }

            // Notes without a site stay view-only; this runs even when the stream was null, so the
            // edit controls hide in that case as well.
            if(siteId == null){
                editButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
            }

        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFileUploadProgress(int progress) {

    }

    @Override
    public void onFileBeginUpload() {
        if (uploadDialog!=null)
        {
            if (!uploadDialog.isShowing())
            {
                uploadDialog.show();
            }
            uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            uploadDialog.setIndeterminate(true);
        }
    }


    @Override
    public void onFileUploadComplete(final String resultUrl, final File tempFile) {
        // Only the dialog dismissal is posted to the UI thread; the steps below run on whichever
        // thread called this method.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadDialog!=null)
                {
                    if (uploadDialog!= null && uploadDialog.isShowing())
                    {
                        uploadDialog.dismiss();
                    }
                }
            }
        });
        // A null URL ends the flow silently; the dialog is already closed, and the temporary file
        // stays in the cache.
        if(resultUrl == null) {
            return;
        }else {
            if(siteId != null){
                // Only the last path segment is sent as the file reference, for example
                // "files/abc.txt" gives "abc.txt"; with no slash, lastIndexOf returns -1, so the
                // whole string is kept.
                requestForSiteUpdate(resultUrl.substring(resultUrl.lastIndexOf("/") + 1));
            }else {
                // With no site, the caller receives the full URL under "BUNDLE_FILE_URL" and this
                // screen closes.
                Intent intent = new Intent();
                intent.putExtra("BUNDLE_FILE_URL", resultUrl);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            // Removal happens as soon as the site update request is queued, before its answer
            // arrives; the uploaded copy is now the only one.
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
    }


    @Override
    public void onFileUploadFailed(final String resultUrl)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (uploadDialog!=null)
                {
                    if (uploadDialog!= null && uploadDialog.isShowing())
                    {
                        uploadDialog.dismiss();
                    }
                }
                // Also hides the loading bar that the save button shows in gallery mode.
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(SEProjectNotesActivity.this, getString(R.string.file_upload_error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds an update of type "note" that links the uploaded file name and the current title to
     * siteId; siteId must be set, as onFileUploadComplete ensures.
     */
    public void requestForSiteUpdate(String fileLink){

        loadingBar.setVisibility(View.VISIBLE);

        SiteUpdateDetails siteUpdateDetails = new SiteUpdateDetails();

        siteUpdateDetails.setFile(fileLink);
        siteUpdateDetails.setName(titleField.getText().toString());
        siteUpdateDetails.setSiteId(siteId);
        siteUpdateDetails.setUpdateType("note");


        new GsonBuilder().setPrettyPrinting().create().toJson(siteUpdateDetails);

        RetailApi.getInstance().updateSiteDetails(RetailDatabaseHelper.getInstance().getAccessToken(), siteUpdateDetails).enqueue(new Callback<SiteDetails>() {
            @Override
            public void onResponse(Call<SiteDetails> call, Response<SiteDetails> response) {
                loadingBar.setVisibility(View.GONE);
                new GsonBuilder().setPrettyPrinting().create().toJson(response.body());

                if (!response.isSuccessful()) {
                    Toast.makeText(SEProjectNotesActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The old note is removed only after the edited one is attached, so a failed
                // update leaves the original in place; the delete is not awaited before leaving
                // this screen.
                if (fromGallery) {
                    deleteFile();
                }

                // CLEAR_TOP returns to an existing site details screen and drops this one from the
                // stack. This runs only on a successful response.
                Intent returnIntent = new Intent(SEProjectNotesActivity.this, ActivitySiteDetails.class);
                if(siteId != null){
                    returnIntent.putExtra("SITEID", siteId);
                }
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // NEW_TASK is added together with CLEAR_TOP, and finish() closes this screen even
                // if the site details screen was not already in the stack.
                returnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(returnIntent);
                finish();
            }

            @Override
            public void onFailure(Call<SiteDetails> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(SEProjectNotesActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // Removes the existing note from the site after the edited note has been attached
    public void deleteFile(){
        // Calls removeSiteFile with the site id, the literal "note" and the attached file's id; it
        // runs only after the edited note was uploaded and attached to the site.
        RetailApi.getInstance().removeSiteFile(RetailDatabaseHelper.getInstance().getAccessToken(), siteId, "note", attachedFile.get_id()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A failed delete only shows the server's message; the user has already left
                    // this screen, and the new note stays attached.
                    if (!response.isSuccessful()) {
                        handleError(response);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);
                Toast.makeText(SEProjectNotesActivity.this, getString(R.string.something_went_wrong_txt), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Expects the error body to be a JSON object with an "error" field; any other content is only
     * logged, so the user gets no toast.
     */
    public final void handleError(Response<ResponseBody> response){
        try{
            JSONObject jsonResult=new JSONObject(response.errorBody().string());

            if(jsonResult.has("error")){
                Toast.makeText(this, jsonResult.getString("error"), Toast.LENGTH_SHORT).show();
            }
        }catch(JSONException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
    }


}
