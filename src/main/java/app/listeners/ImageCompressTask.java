/*
 * Shrinks an image file in the background into a rotation-corrected JPEG and reports through the
 * optional CompressionListener. onPreExecute and onPostExecute report begin and completion on the
 * UI thread, while doInBackground runs compressImage, which reads the bounds, picks a target size
 * and sample size, decodes, draws the pixels scaled onto a new bitmap, applies the EXIF rotation
 * and writes to a path from RetailUtils.buildImageOutputPath. Handled failures call
 * onCompressionFailed and carry on; completion is still reported, with a null path when an
 * exception reaches the outer catch.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.os.AsyncTask;

import com.welvibex.retailexperienceapp.utils.RetailUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressTask extends AsyncTask<Void, Void, String> {
    public Activity activity = null;
    public CompressionListener listener = null;
    public File sourceFile = null;

    public ImageCompressTask(File sourceFile, CompressionListener listener, Activity context, boolean willCallInBackground) {
        this.activity = context;
        this.listener = listener;
        this.sourceFile = sourceFile;
    }

    public String compressImage() {
        String newFilePath = "";
        try {
            //decode to bitmap using inJustDecode
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns null, so no pixel memory is used yet; when the bounds can't be read they
            // stay non-positive and the 612 by 816 defaults apply.
            Bitmap unscaledBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);

            //set width and height for the scaled bitmap
            int height = options.outHeight > 0 ? options.outHeight : 816,
                    width = options.outWidth > 0 ? options.outWidth : 612;

            //decide orientation by checking the ratio
            float ratio = width / height; // >0.75 == lands; otherwise portrait

            // Only images wider than 612 or taller than 816 are resized. ratio comes from int
            // division, so it is 0 when width is below height and at least 1 otherwise: 3000x4000
            // (width x height) takes the portrait branch and becomes 612x816, 4000x3000 takes the
            // landscape branch and becomes 612x459, and 900x1000 becomes 734x816.
            if (height > 816.0f || width > 612.0f) {
                if (ratio < 0.75) { // potrait
                    width *= (816.0f / height);
                    height = 816;
                } else if (ratio > 0.75) { // landscape
                    height = (int) (height * (612.0f / width));
                    width = 612;
                } else { // square
                    height = 816;
                    width = 612;
                }
            }

            // The bounds from the first decode are still in options, so
            // RetailUtils.calculateInSampleSize compares the original size with the target
            // computed above.
            options.inSampleSize = RetailUtils.calculateInSampleSize(options, width, height);

            //inJustDecodeBounds set to false to load the actual bitmap
            options.inJustDecodeBounds = false;

            //this options allow android to claim the bitmap memory if it runs low on memory
            options.inDither = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            options.inTempStorage = new byte[16 * 1024];

            try {
                // If the full decode runs out of memory, the listener hears of it but the method
                // goes on; unscaledBitmap is then still null from the bounds pass, so drawBitmap
                // throws and the outer catch returns null.
                unscaledBitmap = BitmapFactory.decodeFile(sourceFile.getAbsolutePath(), options);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                if (listener != null) {
                    listener.onCompressionFailed(exception.toString());
                }
            }

            Bitmap scaledBitmap = null;
            try {
                scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError exception) {
                exception.printStackTrace();
                if (listener != null) {
                    listener.onCompressionFailed(exception.toString());
                }
            }

            // After the full decode, outWidth and outHeight hold the decoded, possibly subsampled
            // size. The bitmap is drawn centred on the target's middle and scaled about that
            // point: a 1500x2000 decode into 612x816 gives a 0.408 scale, and its top-left at
            // (-444, -592) lands on (0, 0).
            float ratioX = width / (float) options.outWidth;
            float ratioY = height / (float) options.outHeight;
            float middleX = width / 2.0f;
            float middleY = height / 2.0f;

            Matrix scaleMatrix = new Matrix();
            scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

            Canvas canvas = new Canvas(scaledBitmap);
            canvas.setMatrix(scaleMatrix);
            canvas.drawBitmap(unscaledBitmap, middleX - unscaledBitmap.getWidth() / 2, middleY - unscaledBitmap.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

            //check the rotation of the image and display it properly
            try {
                ExifInterface exif;
                // BitmapFactory ignores the EXIF orientation, so it is read from the source file
                // and the bitmap is rebuilt through a rotation matrix; 90 and 270 swap width and
                // height, and any other value, flips included, leaves it as drawn.
                exif = new ExifInterface(sourceFile.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                Matrix matrix = new Matrix();
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    matrix.postRotate(90);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    matrix.postRotate(180);
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    matrix.postRotate(270);
                }
                scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
                        scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix,
                        true);
            } catch (IOException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onCompressionFailed(e.toString());
                }
            }

            FileOutputStream out;
            // The path is returned even when opening the stream fails, after onCompressionFailed
            // has been called. Quality 100 means the size saving comes only from the smaller
            // dimensions.
            newFilePath = RetailUtils.buildImageOutputPath(sourceFile, activity);
            try {
                out = new FileOutputStream(newFilePath);
                //write the compressed bitmap at the destination specified by filename
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onCompressionFailed(e.toString());
                }
            }
            return newFilePath;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public String doInBackground(Void... voids) {
        return compressImage();
    }

    @Override
    public void onPostExecute(String s) {
        // Runs on the UI thread with compressImage's result, which may be null, and passes it on
        // even if onCompressionFailed was already called.
        super.onPostExecute(s);
        if (listener != null) {
            listener.onCompressionComplete(s);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (listener != null) {
            listener.onCompressionBegin();
        }
    }
}
