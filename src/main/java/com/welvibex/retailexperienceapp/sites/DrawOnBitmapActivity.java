/*
 * Lets the user pick a gallery image, draw on it and save the result as a JPEG in the shared image
 * store. onCreate hides the main layout until onActivityResult decodes the picked image, makes a
 * blank bitmap of the same size and config, and hands both to DrawableImageView, which draws
 * strokes into that bitmap. The save button compresses that same bitmap. The compression and
 * upload callbacks share one lazily created ProgressDialog. onCompressionComplete passes an
 * existing file to uploadFileToTheServer, which starts a FileUploadTask.
 */
package com.welvibex.retailexperienceapp.sites;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.listeners.AttachmentFileFilter;
import app.listeners.CompressionListener;
import app.listeners.FileUploadListener;

import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public class DrawOnBitmapActivity extends SEBaseLocActivity
        implements View.OnClickListener, FileUploadListener,  CompressionListener {
    /**
     * Receives the source image as its base and draws the user's strokes into resultBitmap.
     */
    public DrawableImageView imageView;
    public Button choosePictureButton;
    public Button saveButton;
    public Bitmap sourceBitmap;
    /**
     * Blank mutable copy target that holds the drawing; stays null until an image is picked, which
     * keeps the save button inert.
     */
    public Bitmap resultBitmap;
    public LinearLayout takePictureLayout;
    public LinearLayout mainLayout;
    /**
     * Created only in uploadFileToTheServer, so each callback checks it for null before use.
     */
    public ProgressDialog progressDialog = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        // Only the result code is checked, since the picker started in onClick is the only request
        // this class makes.
        if (resultCode == RESULT_OK) {
                Uri selectedImage = imageReturnedIntent.getData();
                // The layouts are switched before decoding, so a failed decode leaves the main
                // layout visible with no image set.
                mainLayout.setVisibility(View.VISIBLE);
                takePictureLayout.setVisibility(View.GONE);
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, this pass fills only the size fields of options
                    // and returns no bitmap, so the stream is reopened for the real decode.
                    options.inJustDecodeBounds = true;
                    InputStream imageStream = getContentResolver().openInputStream(selectedImage);
                    sourceBitmap = BitmapFactory.decodeStream(imageStream, null, options);

                    options.inJustDecodeBounds = false;
                    imageStream = getContentResolver().openInputStream(selectedImage);
                    sourceBitmap = BitmapFactory.decodeStream(imageStream, null, options);
                    // Decoded bitmaps are immutable by default, while Canvas needs a mutable one;
                    // createBitmap with width, height and config gives a mutable blank of matching
                    // size.
                    resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                    imageView.setBaseBitmap(resultBitmap, sourceBitmap);
                } catch (Exception e) {
                }
        }
    }

    @Override
    public void onClick(View view) {
        // Request code 0 is what onActivityResult receives back.
        if (view == choosePictureButton) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(photoPickerIntent, 0);
        }
        // The null check means save does nothing until an image has been picked.
        if (view == saveButton && resultBitmap != null) {
            ContentValues contentValues = new ContentValues(3);
            contentValues.put("_display_name", getString(R.string.drawonme));
            // Each save inserts a new row, so repeated taps create separate images rather than
            // overwriting one.
            Uri imageFileUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                OutputStream imageFileOS = getContentResolver().openOutputStream(imageFileUri);
                try {
                    // Quality 90 on a 0 to 100 scale; the strokes are already part of
                    // resultBitmap's pixels.
                    resultBitmap.compress(Bitmap.CompressFormat.JPEG, 90, imageFileOS);
                    imageFileOS.flush();
                } finally {
                    // Closing in finally releases the stream even when compress or flush throws.
                    imageFileOS.close();
                }
               Toast.makeText(this, imageFileUri.getPath(), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_image);
        imageView = findViewById(R.id.iv_shoot_image);
        choosePictureButton = findViewById(R.id.ChoosePictureButton);
        saveButton = findViewById(R.id.btn_find_retailer);
        takePictureLayout = findViewById(R.id.ll_take_picture);
        mainLayout = findViewById(R.id.ll_main);
        // Hidden until a picture is chosen; onActivityResult shows it and hides the picker layout.
        mainLayout.setVisibility(View.GONE);
        saveButton.setOnClickListener(this);
        choosePictureButton.setOnClickListener(this);
    }

    /**
     * Unlike the other callbacks this one does not post to the UI thread, and it acts only once
     * the dialog exists.
     */
    @Override
    public void onFileBeginUpload() {
        if (this.progressDialog != null) {
            if(!this.progressDialog.isShowing()){
                this.progressDialog.show();
            }
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setMax(100);
        }
    }

    @Override
    public void onFileUploadProgress(final int progress) {

    }

    @Override
    public void onFileUploadComplete(String responseString, File file) {
        DrawOnBitmapActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing()){
                    }
                }
            }
        });

    }

    @Override
    public void onFileUploadFailed(final String error) {
        // Posted to the UI thread because upload callbacks may arrive from the task's worker
        // thread; the toast is shown only when the dialog exists.
        DrawOnBitmapActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(DrawOnBitmapActivity.this, R.string.file_upload_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCompressionBegin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void onCompressionComplete(final String fileLocation) {
        DrawOnBitmapActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(fileLocation);
                // A missing output file ends the flow by dismissing the dialog, and no upload
                // starts.
                if (file.exists()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.setTitle(getString(R.string.uploadingfile));
                    }
                    uploadFileToTheServer(file);
                } else {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    @Override
    public void onCompressionFailed(final String error) {
        DrawOnBitmapActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    public final void uploadFileToTheServer(File fileToBeUplaoded) {
        try {
            if (progressDialog == null) {
                // Built once and reused across uploads; it cannot be cancelled by back or an
                // outside touch, so it stays until a callback dismisses it.
                progressDialog = new ProgressDialog(DrawOnBitmapActivity.this, R.style.AppCompatAlertDialogStyle);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            }
            progressDialog.setTitle(getString(R.string.fileuploading));
            // The message naming the file is set only when AttachmentFileFilter does not accept
            // the file.
            if (!new AttachmentFileFilter(fileToBeUplaoded).accept(fileToBeUplaoded)) {
                progressDialog.setMessage(getString(R.string.uploadingfile) + fileToBeUplaoded.getName());
            }

            FileUploadTask uploadTask = new FileUploadTask(fileToBeUplaoded, this,DrawOnBitmapActivity.this);
            String uploadUrl = "https://shop-portal.example/api/v3/files";
            // On Honeycomb and later, plain execute runs AsyncTasks one at a time on a shared
            // serial executor; the thread pool lets this upload run alongside other tasks.
            if(android.os.Build.VERSION. SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,uploadUrl);
            } else {
                uploadTask.execute(uploadUrl);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
