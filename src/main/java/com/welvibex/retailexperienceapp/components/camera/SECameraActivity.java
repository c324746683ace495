/*
 * Runs a full-screen camera preview in which the user either takes a photo or picks one from the
 * gallery, and then passes the resulting image file on. Both paths end with a JPEG file in the
 * app's private files directory. startQuotaionRequestIntent then either returns that file's path
 * to the caller (image-only mode) or opens the shoot-an-order or site image screen with it. A
 * second path compresses picked images, uploads them, sends a site update for each upload and
 * opens the site details screen once uploadCount reaches noOfSelectedImages. Intent extras read in
 * onCreate and handleBundle set the mode, the site id and the site name that the later steps read.
 */
package com.welvibex.retailexperienceapp.components.camera;

import com.google.gson.GsonBuilder;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.listeners.AttachmentFileFilter;
import app.listeners.CompressionListener;
import app.listeners.FileUploadListener;
import app.listeners.ImageCompressTask;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraLogger;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.Size;
import com.welvibex.myschneider_electrician.R;
import com.welvibex.retailexperienceapp.base.SEBaseLocActivity;
import com.welvibex.retailexperienceapp.components.shootanorder.SEShootAnOrderRequestActivity;
import com.welvibex.retailexperienceapp.helpers.FileUploadTask;
import com.welvibex.retailexperienceapp.screens.HomeScreenActivityV2;
import com.welvibex.retailexperienceapp.sites.ActivitySiteDetails;
import com.welvibex.retailexperienceapp.sites.SiteImageRequestActivity;
import com.welvibex.retailexperienceapp.sites.model.SiteDetails;
import com.welvibex.retailexperienceapp.sites.model.SiteUpdateDetails;
import com.welvibex.retailexperienceapp.utils.FilePathResolver;
import com.welvibex.retailexperienceapp.utils.RetailUtils;

import app.database.RetailDatabaseHelper;

import app.api2.RetailApi;


import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;


/**
 * Acts as the click listener for the shutter button and as the ControlView callback through
 * onValueChanged.
 */
public class SECameraActivity extends SEBaseLocActivity implements View.OnClickListener, ControlView.Callback
{
    private static final int REQUEST_CAMERA_PERMISSION = 108;
    /**
     * Message code that the background save thread in onPicture sends to mHandler when the JPEG
     * could not be written.
     */
    public static final int ksmiFILE_SAVE_ERROR = 101;
    /**
     * Message code for a successful save; the message's obj carries the file's absolute path.
     */
    public static final int ksmiFILE_SAVE_SUCCESS = 102;
    /**
     * Request code for the gallery picker; onActivityResult only handles results that carry this
     * code.
     */
    private static final int ksmiPICK_IMAGE_REQUEST = 105;
    /**
     * Extra key; when true, handleBundle hides the attachment button and
     * startQuotaionRequestIntent returns the path as an activity result instead of opening another
     * screen.
     */
    public static final String ksmsBUNDLE_IMAGE_FOR_CHAT = "BUNDLE_IMAGE_FOR_CHAT";
    public static String ksms_SiteName = "siteName";
    /**
     * Static, so the value set by the latest onCreate is shared by every instance; it is forwarded
     * to SiteImageRequestActivity and put into each SiteUpdateDetails.
     */
    public static String siteName;
    public boolean mbShowfileChooserDialog = false;
    private boolean mbOnlyForImage = false;
    private String TAG = SECameraActivity.class.getSimpleName();

    private CameraView camera;
    private TextView mtvScreenTitle;
    private ImageView mtvBackButton;
    private ImageView mIvAttachment;
    /**
     * Set by handleBundle when the "from" extra matches a fixed marker; onBackPressed then opens
     * the home screen before leaving.
     */
    private boolean redirectToHome = false;
    /**
     * Counts site-update responses in requestForSiteUpdate; it is compared with noOfSelectedImages
     * to detect the last upload.
     */
    private int uploadCount = 0;
    /**
     * Reset to 0 by startGalleryIntent and showFileChooserDialog; requestForSiteUpdate opens site
     * details when uploadCount equals it.
     */
    private int noOfSelectedImages = 0;

    /**
     * Rebuilt by makeProgressBarCall and dismissed through hideProgressBar, which may be called
     * from background callbacks.
     */
    private ProgressDialog mQuotationSubmitProgress = null;
    /**
     * Read once from the database in onCreate and sent with every updateSiteDetails call.
     */
    private String accessToken = "";

    /**
     * Bound to the main looper so that results posted from the save thread in onPicture start
     * activities and show toasts on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch (msg.what)
            {
                case ksmiFILE_SAVE_SUCCESS:
                    String fileName = (String) msg.obj;
                    startQuotaionRequestIntent(fileName);
                    break;

                case ksmiFILE_SAVE_ERROR:
                    Toast.makeText(SECameraActivity.this, getString(R.string.file_error_str), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private TextView tv_description;
    private String headerName;
    /**
     * Guards capturePhoto against a second capture while one is pending; onPicture clears it when
     * the bytes arrive.
     */
    private boolean mCapturingPicture;
    private boolean mCapturingVideo;
    /**
     * Capture start time and picture size are recorded in capturePhoto and reset in onPicture.
     */
    private long mCaptureTime;
    private Size mCaptureNativeSize;

    /**
     * Empty until onCreate copies the "SITEDETAILS_ID" extra; it is used for the forwarded site
     * screen, the site update request and the site details intent.
     */
    private String siteID = "";
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try
        {
            // Enables hardware acceleration for the window; onValueChanged refuses width and
            // height changes when the camera view reports it is not accelerated.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

            setContentView(R.layout.activity_camera);

            // The token is fetched once here, so a token changed while this screen is open is not
            // picked up.
            RetailDatabaseHelper databaseHelper = new RetailDatabaseHelper();
            accessToken = databaseHelper.getAccessToken();

            CameraLogger.setLogLevel(0);

            mtvBackButton = findViewById(R.id.btn_back);
            tv_description = findViewById(R.id.tv_description);
            camera = findViewById(R.id.camera);
            // Camera errors are only printed; onPictureTaken delivers the JPEG bytes asked for by
            // camera.capturePicture in capturePhoto.
            camera.addCameraListener(new CameraListener()
            {
                @Override
                public void onCameraError(CameraException exception)
                {
                    exception.printStackTrace();
                }

                @Override
                public void onPictureTaken(byte[] data)
                {
                    onPicture(data);
                }
            });

            Bundle bundle = getIntent().getExtras();
            mtvScreenTitle = findViewById(R.id.tv_screen_title);
            // Without extras the title, siteName and siteID keep their previous values, and
            // siteName may hold a value from an earlier instance because it is static.
            if (bundle != null)
            {
                String cameraValue = bundle.getString("CAMERAVALUE");
                if (bundle.containsKey("headerName"))
                {
                    headerName = bundle.getString("headerName");
                }
                // headerName is only set when the extra exists, so it is checked before the
                // comparison.
                if (headerName != null && headerName
                        .equalsIgnoreCase(getResources().getString(R.string.shoot_order_txt)))
                {
                    tv_description.setText(getResources().getString(R.string.camera_header));
                }
                mtvScreenTitle.setText(headerName);

                // siteName is assigned even when the key is absent, which overwrites the shared
                // static value with null.
                siteName = bundle.getString(ksms_SiteName);
                siteID = bundle.getString("SITEDETAILS_ID");
            }

            // The shutter button uses this activity as its listener, so presses reach onClick and
            // then capturePhoto.
            findViewById(R.id.btn_takepicture).setOnClickListener(this);

            mIvAttachment = findViewById(R.id.btn_attachment);
            mIvAttachment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The attachment button opens the system image picker; its result comes back
                    // through onActivityResult.
                    startGalleryIntent();
                }
            });

            mtvBackButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
            // Applies the font only after every view has been looked up, walking the whole window
            // tree.
            RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
            // Must run after mIvAttachment is found, because handleBundle hides it in image-only
            // mode; any exception in this block is only printed, leaving the screen partly set up.
            handleBundle();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Reads the mode flags from the extras; the extras are read again here, independently of
     * onCreate.
     */
    private void handleBundle()
    {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle)
        {
            if (bundle.containsKey(ksmsBUNDLE_IMAGE_FOR_CHAT))
            {
                // Defaults to false when the value is not a boolean; only true hides the gallery
                // button.
                mbOnlyForImage = bundle.getBoolean(ksmsBUNDLE_IMAGE_FOR_CHAT, false);
                if (mbOnlyForImage)
                {
                    mIvAttachment.setVisibility(View.GONE);
                }
            }

            if (bundle.containsKey("from"))
            {
                // Only an exact, case-sensitive match turns on the redirect; any other "from"
                // value leaves normal back behaviour.
                if (bundle.getString("from").equals("appsFlyer"))
                {
                    redirectToHome = true;
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Starting the preview in onResume and stopping it in onPause keeps the camera open
            // only while the screen is in the foreground.
            camera.start();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        try
        {
            camera.stop();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        try
        {
            // camera can still be null if onCreate threw before findViewById assigned it.
            if (camera != null)
            {
                camera.destroy();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed()
    {

        // With the redirect flag set, the home screen is started first and the default back
        // handling then closes this one.
        if (redirectToHome)
        {
            startActivity(new Intent(this, HomeScreenActivityV2.class));
            super.onBackPressed();
            return;
        } else
        {
            super.onBackPressed();
            finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A request with our own code only returns early when the first result is granted. A
        // denial, like a failure under any other request code, falls through to the toast and
        // finish. An empty grantResults array counts as a denial.
        if (requestCode == REQUEST_CAMERA_PERMISSION)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                return;
            }

        } else
        {
            // For other request codes every result must be granted. The camera restarts only if it
            // is not already running.
            boolean valid = true;
            for (int grantResult : grantResults)
            {
                valid = valid && grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (valid)
            {
                if (!camera.isStarted())
                {
                    camera.start();
                }
                return;
            }
        }
        Toast.makeText(SECameraActivity.this, getResources().getString(R.string.permissiondeniedmessage), Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.btn_takepicture)
        {
            capturePhoto();
        }
    }


    /**
     * Width or height values above 0 are rejected on a view without hardware acceleration: a long
     * toast is shown and false is returned without applying the value. For example, WIDTH with 0
     * passes the check, is applied and shows a short "Changed" toast.
     */
    @Override
    public boolean onValueChanged(Control control, Object value, String name)
    {
        if (!camera.isHardwareAccelerated() && (control == Control.WIDTH || control == Control.HEIGHT))
        {
            if ((Integer) value > 0)
            {
                message("This device does not support hardware acceleration. In this case you can not change width or height. " +
                        "The view will act as WRAP_CONTENT by default.", true);
                return false;
            }
        }
        control.applyValue(camera, value);
        message("Changed " + control.getName() + " to " + name, false);
        return true;
    }

    /**
     * Starts an asynchronous capture; the result arrives through the camera listener in onPicture,
     * and presses made while a capture is pending are ignored.
     */
    private void capturePhoto()
    {
        if (mCapturingPicture)
        {
            return;
        }
        mCapturingPicture = true;
        mCaptureTime = System.currentTimeMillis();
        // Records the size the camera will capture at, read before the capture starts.
        mCaptureNativeSize = camera.getPictureSize();

        Bundle bundle = getIntent().getExtras();
        // The extras may be missing, in which case no camera value is read.
        String cameruValue = bundle != null ? bundle.getString("CAMERAVALUE") : null;
        mtvScreenTitle = findViewById(R.id.tv_screen_title);
        message("Capturing picture", false);
        camera.capturePicture();
    }

    /**
     * Writes the bitmap as a JPEG at quality 95 into the files directory, named by the current
     * time to the second: the "yyyyMMddHHmmss" pattern gives 14 digits, and ".jpg" is appended.
     * Two captures within the same second get the same name, and the second write replaces the
     * first file's content. The method returns null if the file cannot be created or written,
     * which onPicture treats as a save error.
     */
    private File bitmapToFile(Bitmap fileBitmap)
    {
        Date from = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(from);
        dateString = dateString + ".jpg";
        File fileDir = getFilesDir();


        File file = new File(fileDir, dateString);
        try
        {
            // Only an exception aborts here; if the file already exists, createNewFile just
            // returns false and the stream below truncates it.
            file.createNewFile();
        } catch (Exception e)
        {
            return null;
        }

        //Convert bitmap to byte array
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        fileBitmap.compress(Bitmap.CompressFormat.JPEG, 95, bos);
        byte[] bitmapdata = bos.toByteArray();

        //write the bytes in file
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(file);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();

        } catch (Exception e)
        {
            return null;
        } finally
        {
            try
            {
                fos.close();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return file;
    }

    private void message(String content, boolean important)
    {
        // Important messages stay on screen longer (LENGTH_LONG) than routine ones.
        int length = important ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Toast.makeText(this, content, length).show();
    }

    /**
     * Clears the capture flag first so the shutter works again, then decodes the JPEG scaled to
     * fit within 1000 by 1000 pixels. The file is written on a new thread so the disk work stays
     * off the callback's thread. The outcome is posted to mHandler as a save-success message with
     * the path or a save-error message.
     */
    private void onPicture(final byte[] data)
    {
        mCapturingPicture = false;


        CameraUtils.decodeBitmap(data, 1000, 1000, new CameraUtils.BitmapCallback()
        {
            @Override
            public void onBitmapReady(Bitmap bitmap)
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        File file = bitmapToFile(bitmap);

                        if (file == null || !file.exists())
                        {
                            Log.d(TAG, "file not exists");
                            mHandler.sendEmptyMessage(ksmiFILE_SAVE_ERROR);
                        } else
                        {
                            Log.d(TAG, "file exists");
                            Message msg = new Message();
                            msg.what = ksmiFILE_SAVE_SUCCESS;
                            msg.obj = file.getAbsolutePath();
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();

            }
        });

        // These fields reset as soon as decoding is requested, not when the file has been saved.
        mCaptureTime = 0;
        mCaptureNativeSize = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {

            // Only a successful result from the gallery picker with data is handled; cancelled
            // picks and other request codes are ignored.
            if (requestCode == ksmiPICK_IMAGE_REQUEST && resultCode == Activity.RESULT_OK && data != null)
            {
                Uri selectedImage = data.getData();
                File outputFile = null;
                try
                {
                    // createTempFile adds random characters between the prefix and ".jpg", so two
                    // picks within the same second still get distinct files, e.g. "JPEG_" plus the
                    // yyyyMMdd_HHmmss stamp, "_", random digits and ".jpg".
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";
                    outputFile = File.createTempFile(imageFileName, /* prefix */
                            ".jpg", /* suffix */
                            getFilesDir()
                    );
                } catch (IOException e)
                {
                }
                // The picked content URI is copied into the private file because the next screens
                // receive a file path string, not a URI.
                InputStream isInputStream = getContentResolver().openInputStream(selectedImage);
                FileOutputStream ofoutPutStream = new FileOutputStream(outputFile);
                RetailUtils.copyStream(isInputStream, ofoutPutStream);
                ofoutPutStream.close();
                isInputStream.close();
                if (outputFile.exists())
                {
                    AttachmentFileFilter attachmentFileFilter = new AttachmentFileFilter();
                    // AttachmentFileFilter decides whether the copied file is accepted; rejected
                    // files stay on disk and only a toast is shown.
                    boolean valid = attachmentFileFilter.accept(outputFile);
                    if (valid)
                    {
                        if (outputFile.exists())
                        {
                            startQuotaionRequestIntent(outputFile.getAbsolutePath());
                        }
                    } else
                    {
                        Toast.makeText(SECameraActivity.this, R.string.error_file_type_issue, Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Ends every path by finishing this screen. In image-only mode it only sets RESULT_OK with the
     * path under "bundle_shoot_image_file_path"; otherwise it opens the chosen next screen with
     * the path under the same key. CAMERAVALUE is compared case-insensitively, so "shootanorder"
     * also opens SEShootAnOrderRequestActivity.
     */
    private void startQuotaionRequestIntent(final String fileName)
    {
        Log.d(TAG, "*********startQuotaionRequestIntent****" + fileName);
        Intent nextScreenIntent;

        String cameruValue = getIntent().getStringExtra("CAMERAVALUE");

        if (mbOnlyForImage)
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("bundle_shoot_image_file_path", fileName);
            setResult(Activity.RESULT_OK, returnIntent);
        } else
        {
            // Every CAMERAVALUE other than SHOOTANORDER, or none, goes to the site image request
            // flow.
            if ("SHOOTANORDER".equalsIgnoreCase(cameruValue))
            {
                nextScreenIntent = new Intent(this, SEShootAnOrderRequestActivity.class);
            } else
            {
                // Reads the site id again from the launching intent, so it matches the extra
                // rather than any value changed since onCreate.
                siteID = getIntent().getStringExtra("SITEDETAILS_ID");
                Log.d(TAG, "siteId :: " + siteID);
                nextScreenIntent = new Intent(this, SiteImageRequestActivity.class);
                Bundle siteExtras = new Bundle();
                // The site id is passed on under "SITEDETAILS_CAMERA", a different key from the
                // "SITEDETAILS_ID" key it arrived under.
                siteExtras.putString("SITEDETAILS_CAMERA", siteID);
                siteExtras.putString(SiteImageRequestActivity.siteNameExtra, siteName);
                nextScreenIntent.putExtras(siteExtras);
            }
            Log.d(TAG, "*********before sending image path****" + fileName);
            nextScreenIntent.putExtra("bundle_shoot_image_file_path", fileName);
            startActivity(nextScreenIntent);
        }
        finish();
    }


    /**
     * Resets the selection count before opening the picker, which returns one image to
     * onActivityResult under ksmiPICK_IMAGE_REQUEST.
     */
    public void startGalleryIntent()
    {
        noOfSelectedImages = 0;
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, ksmiPICK_IMAGE_REQUEST);
    }


    /**
     * Deletes the file at msImagePath: its media store entry is removed first, then the file
     * itself if it still exists. Because msImagePath holds only the latest path set by the upload
     * loops, each call removes at most that one file.
     */
    private void deleteFile()
    {
        if (msImagePath != null)
        {
            File file = new File(msImagePath);
            RetailUtils.deleteMediaStoreEntry(getContentResolver(), file);
            {
                if (file.exists())
                {
                    file.delete();
                }
            }
        }
    }

    private String msImagePath = null;

    /**
     * Resets the upload counters and shows a dialog whose gallery and SD card rows both open the
     * same image picker and close the dialog; the cancel row only closes it.
     */
    public void showFileChooserDialog()
    {
        noOfSelectedImages = 0;
        uploadCount = 0;
        mbShowfileChooserDialog = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.layout_file_chooser_dialog_so, null);
        builder.setView(view);
        RetailUtils.applyTypefaceRecursively(getWindow().getDecorView().getRootView(), "nunito-regular.ttf");
        Typeface typefaceFont = Typeface.createFromAsset(getAssets(), "nunito-regular.ttf");

        TextView tvTitle = view.findViewById(R.id.tv_screen_title);
        LinearLayout llCancel = view.findViewById(R.id.ll_cancel);
        LinearLayout llGallery = view.findViewById(R.id.ll_gallery);
        LinearLayout llSDcard = view.findViewById(R.id.ll_sdcard);
        tvTitle.setTypeface(typefaceFont);

        // The dialog is built before the listeners so that each click handler can dismiss it.
        AlertDialog alertDialog = builder.create();
        final AlertDialog finalAlertDialog = alertDialog;

        TextView tv_gallery = view.findViewById(R.id.tv_gallery);
        tv_gallery.setTypeface(typefaceFont);

        llGallery.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                startGalleryIntent();
                finalAlertDialog.dismiss();
            }
        });

        TextView tv_sdcard = view.findViewById(R.id.tv_sdcard);
        tv_sdcard.setTypeface(typefaceFont);

        llSDcard.setOnClickListener(v -> {
            startGalleryIntent();
            finalAlertDialog.dismiss();
        });

        llCancel.setOnClickListener(v -> alertDialog.dismiss());

        alertDialog.show();
    }

    /**
     * Copies each picked item into the files directory under the name after its last "/", e.g. a
     * path ending in "/DCIM/IMG_1.jpg" becomes "IMG_1.jpg". It then compresses and uploads the
     * accepted files. Items with the same name share one destination file. A failure on one item
     * hides the progress dialog, but the loop goes on with the rest.
     */
    private void uploadMultipleImagesFromSDCard(ClipData clipData)
    {
        makeProgressBarCall();
        for (int i = 0; i < clipData.getItemCount(); i++)
        {
            ClipData.Item item = clipData.getItemAt(i);
            Uri uri = item.getUri();
            try
            {
                String filePath = FilePathResolver.resolvePath(this, uri);
                // If the resolved path has no "/", lastIndexOf gives -1 and the whole path is used
                // as the name.
                String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);

                File outputFile = new File(getFilesDir(), fileName);

                Log.d(TAG, "*****ksmiPICK_FILE_REQUEST***outputFile****" + outputFile);
                InputStream isInputStream = getContentResolver().openInputStream(uri);
                FileOutputStream ofoutPutStream = new FileOutputStream(outputFile);
                RetailUtils.copyStream(isInputStream, ofoutPutStream);
                ofoutPutStream.close();
                isInputStream.close();
                if (outputFile.exists())
                {
                    Log.d(TAG, "*****ksmiPICK_FILE_REQUEST***outputFile.exists()****" + outputFile);
                    AttachmentFileFilter attachmentFileFilter = new AttachmentFileFilter();
                    boolean valid = attachmentFileFilter.accept(outputFile);
                    if (valid)
                    {
                        if (outputFile.exists())
                        {
                            msImagePath = outputFile.getAbsolutePath();
                            compressAndUpload(outputFile.getAbsolutePath());
                        }
                    } else
                    {
                        Toast.makeText(SECameraActivity.this, R.string.error_file_type_issue, Toast.LENGTH_LONG).show();
                    }
                }
            } catch (Exception e)
            {
                hideProgressBar();
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies each picked item into its own temp file and starts compression and upload for
     * accepted ones. The progress dialog shown at the start stays up while accepted items are
     * uploading.
     */
    private void uploadMultipleImages(ClipData clipData)
    {
        Log.d(TAG, "*********uploadMultipleImages****" + clipData.getItemCount());
        makeProgressBarCall();
        for (int i = 0; i < clipData.getItemCount(); i++)
        {
            ClipData.Item item = clipData.getItemAt(i);
            Uri selectedImage = item.getUri();
            try
            {
                File outputFile = null;
                try
                {
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    String imageFileName = "JPEG_" + timeStamp + "_";
                    outputFile = File.createTempFile(imageFileName, /* prefix */
                            ".jpg", /* suffix */
                            getFilesDir()
                    );
                } catch (IOException e)
                {
                }
                InputStream isInputStream = getContentResolver().openInputStream(selectedImage);
                FileOutputStream ofoutPutStream = new FileOutputStream(outputFile);
                RetailUtils.copyStream(isInputStream, ofoutPutStream);
                ofoutPutStream.close();
                isInputStream.close();
                if (outputFile.exists())
                {
                    AttachmentFileFilter attachmentFileFilter = new AttachmentFileFilter();
                    boolean valid = attachmentFileFilter.accept(outputFile);
                    if (valid)
                    {
                        if (outputFile.exists())
                        {
                            msImagePath = outputFile.getAbsolutePath();
                            compressAndUpload(outputFile.getAbsolutePath());
                            // Skips the hideProgressBar below, so the dialog stays up until the
                            // upload chain or its failure handlers dismiss it.
                            continue;
                        }
                    } else
                    {
                        Toast.makeText(SECameraActivity.this, R.string.error_file_type_issue, Toast.LENGTH_LONG).show();
                    }
                    // Reached for rejected files and for files that no longer exist after the
                    // filter check; either case dismisses the progress dialog.
                    hideProgressBar();
                }
            } catch (Exception e)
            {
                hideProgressBar();
                e.printStackTrace();
            }
        }
    }

    private void showMaxUploadError()
    {
        Toast.makeText(this, getResources().getString(R.string.max_upload_vietnam), Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the compress, upload and site-update chain for one path; a path with no existing file
     * is skipped silently.
     */
    private void compressAndUpload(final String fileName)
    {
        Log.d(TAG, "*********compressAndUpload****" + fileName);
        File mPhotoFile = new File(fileName);
        try
        {
            if (mPhotoFile.exists())
            {
                compressImageFile(mPhotoFile);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void compressImageFile(final File mPhotoFile)
    {
        try
        {
            // Running on THREAD_POOL_EXECUTOR lets compressions for several selected images run in
            // parallel instead of one after another.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                new ImageCompressTask(mPhotoFile, new CompressionListener()
                {
                    @Override
                    public void onCompressionBegin()
                    {
                    }

                    @Override
                    public void onCompressionComplete(String compressedFilePath)
                    {

                        // Uploads only if the compressed output exists; otherwise the missing file
                        // is just logged and the progress dialog stays up.
                        Log.d(TAG, "*********onCompressionComplete****" + compressedFilePath);
                        File mPhotoFile = new File(compressedFilePath);
                        if (mPhotoFile.exists())
                        {
                            Log.d(TAG, "****file exists*****" + compressedFilePath);
                            uploadFileToTheServer(mPhotoFile);
                        } else
                        {
                            Log.d(TAG, "****file not exists*****" + compressedFilePath);
                        }
                    }

                    @Override
                    public void onCompressionFailed(String errorMessage)
                    {
                        // Failed compression dismisses the progress dialog.
                        hideProgressBar();
                    }
                }, this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            } else
            {
                new ImageCompressTask(mPhotoFile, new CompressionListener()
                {
                    @Override
                    public void onCompressionBegin()
                    {
                    }

                    @Override
                    public void onCompressionComplete(String compressedFilePath)
                    {

                    }

                    @Override
                    public void onCompressionFailed(String errorMessage)
                    {
                    }
                }, this, true).execute();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the compressed file. On completion it takes the text after the last "/" of the
     * returned string as the server file name, e.g. ".../files/abc.jpg" gives "abc.jpg", and with
     * no "/" the whole string is used. That name goes to requestForSiteUpdate, and the local
     * compressed file is then deleted.
     */
    private void uploadFileToTheServer(File mPhotoFile)
    {
        try
        {
            String mURL = "https://api.example/api/v3/files";

            new FileUploadTask(mPhotoFile, new FileUploadListener()
            {

                @Override
                public void onFileBeginUpload()
                {

                }

                @Override
                public void onFileUploadProgress(int percentage)
                {

                }

                @Override
                public void onFileUploadComplete(String json, File file)
                {
                    Log.d(TAG, "*********onFileUploadComplete****" + json);
                    int lastIndex = json.lastIndexOf("/");
                    String name = json.substring(lastIndex + 1);
                    requestForSiteUpdate(name);
                    file.delete();
                }

                @Override
                public void onFileUploadFailed(final String message)
                {
                    hideProgressBar();
                    // The toast is posted to the UI thread so it works whichever thread delivers
                    // the failure callback.
                    SECameraActivity.this.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Toast.makeText(SECameraActivity.this, R.string.file_upload_error, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
            }, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mURL);
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Builds a new non-cancellable spinner dialog on each call and replaces the stored reference;
     * a freshly built dialog is not yet showing, so the check below lets it show.
     */
    private void makeProgressBarCall()
    {
        mQuotationSubmitProgress = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        mQuotationSubmitProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mQuotationSubmitProgress.setTitle(getString(R.string.fileuploading));
        mQuotationSubmitProgress.setCancelable(false);
        mQuotationSubmitProgress.setCanceledOnTouchOutside(false);
        mQuotationSubmitProgress.setMessage(getString(R.string.uploadingimage));
        if (!mQuotationSubmitProgress.isShowing())
        {
            mQuotationSubmitProgress.show();
        }
    }

    /**
     * Posts the dismissal to the UI thread so background callbacks can call it; the null check
     * covers calls made before any dialog was built.
     */
    private void hideProgressBar()
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (mQuotationSubmitProgress != null && mQuotationSubmitProgress.isShowing())
                {
                    mQuotationSubmitProgress.dismiss();
                }
            }
        });

    }

    /**
     * Sends the uploaded file name with the static siteName and the current siteID to
     * updateSiteDetails. Retrofit's enqueue runs the request in the background and delivers the
     * callback afterwards. A successful response and an error response both count toward
     * uploadCount; a transport failure in onFailure is not counted.
     */
    public void requestForSiteUpdate(String fileName)
    {

        Log.d(TAG, "****requestForSiteUpdate*******" + fileName);
        SiteUpdateDetails siteUpdateDetails = new SiteUpdateDetails();
        siteUpdateDetails.setFile(fileName);
        siteUpdateDetails.setName(siteName);
        siteUpdateDetails.setSiteId(siteID);
        new GsonBuilder().setPrettyPrinting().create().toJson(siteUpdateDetails);

        Call<SiteDetails> call = RetailApi.getInstance().updateSiteDetails(accessToken, siteUpdateDetails);
        call.enqueue(new Callback<SiteDetails>()
        {
            @Override
            public void onResponse(Call<SiteDetails> call, Response<SiteDetails> response)
            {
                try
                {
                    Log.d(TAG, "**onResponse******");
                    if (response.isSuccessful())
                    {
                        SiteDetails siteDetails = response.body();
                        new GsonBuilder().setPrettyPrinting().create().toJson(siteDetails);
                    } else
                    {
                        Log.d(TAG, "**Error******");
                    }
                    Log.d(TAG, "**onFileUploadComplete******");
                    // Counts this response whether or not it succeeded, so one error response
                    // still advances the count.
                    uploadCount++;
                    Log.d(TAG, "**noOfSelectedImages******" + noOfSelectedImages);
                    Log.d(TAG, "**uploadCount******" + uploadCount);

                    // With noOfSelectedImages at 3, for example, the first two responses only log
                    // and the third hides the progress dialog and opens site details.
                    if (uploadCount == noOfSelectedImages)
                    {
                        Log.d(TAG, "**siteAdapter.notifyDataSetChanged******");
                        hideProgressBar();
                        Intent intent = new Intent(SECameraActivity.this,ActivitySiteDetails.class);
                        intent.putExtra("SITEID", siteID);
                        // CLEAR_TOP with SINGLE_TOP brings an existing site details screen on the
                        // back stack forward, closing the screens above it, rather than stacking a
                        // new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else
                    {
                        Log.d(TAG, "**show progresbar******");
                    }
                    // Runs after every response, removing the file at msImagePath, the most
                    // recently prepared image.
                    deleteFile();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SiteDetails> call, Throwable t)
            {
                // A failed call only dismisses the progress dialog; uploadCount is not advanced
                // and no screen is opened.
                hideProgressBar();
                Log.d(TAG, "**requestForSiteDelete onFailure******");
            }
        });
    }

}
