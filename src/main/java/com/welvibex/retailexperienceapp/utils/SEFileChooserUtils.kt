/*
 * Decodes an image from a content Uri at a size given by BitmapScaler, rotates it to match its
 * EXIF orientation and writes it as a PNG in the app's Images directory. It can then copy that PNG
 * over the given path. compressImageFile runs the whole flow on the IO dispatcher, calling
 * decodeBitmapFromUri, rotateBitmap and createTimeStamp along the way. Any failure outside the
 * inner catches makes it return an empty string.
 */
package com.welvibex.retailexperienceapp.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import app.common.BitmapScaler
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * When shouldCopy is true it returns the path parameter once every step has finished, even if
 * nothing was written. When false it returns the new PNG's absolute path, or an empty string if
 * that file is missing or empty.
 */
suspend fun Activity.compressImageFile(path: String, shouldCopy: Boolean = true, imageUri: Uri): String {
    return withContext(Dispatchers.IO) {
        try {
            // Both scaling calls below receive the two sizes in the order (second, first).
            var imageSize: Pair<Int, Int> = BitmapScaler.getImageSize(this@compressImageFile, imageUri)
            try {
                // An exception from this full decode is printed and ignored, so processing carries
                // on to the scaled decode.
                var original = decodeBitmapFromUri(imageUri)
                var originalbitmap = StringBuilder().append("original bitmap ")
                originalbitmap.append("height").append(original?.height).append(" width").append(original?.width)
                originalbitmap.append("Dynamic height").append(imageSize.first).append(" width").append(imageSize.second)
                originalbitmap.append("1:").append(original?.byteCount)

            } catch (e: Exception) {
                e.printStackTrace()
            }
            var bitmap: Bitmap? = BitmapScaler.decodeScaledBitmap(this@compressImageFile, imageUri, imageSize.second, imageSize.first, ScalingLogic.FIT)
            if (bitmap != null) {
                // A bitmap wider or taller than 800 pixels goes through createScaledBitmap with
                // the same target size; a smaller one is kept as decoded.
                if (bitmap.width > 800 || bitmap.height > 800) {
                    bitmap = BitmapScaler.createScaledBitmap(bitmap, imageSize.second, imageSize.first, ScalingLogic.FIT)
                    var build = StringBuilder().append("2:")
                    build.append(bitmap?.byteCount)
                } else {
                    var build = StringBuilder().append("3:")
                    build.append(bitmap?.byteCount)
                }
            }

            var build4th = StringBuilder().append("4:")
            build4th.append(bitmap?.byteCount)
            var rotatedBitmap: Bitmap? = null
            val inputStream = contentResolver.openInputStream(imageUri)
            // On API 24 and above, EXIF is read from the Uri's stream; on older versions it is
            // read from the file at path. A null stream throws here, which ends in the outer catch
            // and returns an empty string.
            var exif = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) ExifInterface(inputStream!!) else ExifInterface(path)
            // A missing tag gives 0. That value, and any orientation other than the three
            // rotations below (including mirrored ones), leaves the bitmap unrotated.
            val orient = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            rotatedBitmap = bitmap
            if (orient == ExifInterface.ORIENTATION_NORMAL)
                rotatedBitmap = bitmap;
            else if (orient == ExifInterface.ORIENTATION_ROTATE_90)
                rotatedBitmap = bitmap?.let { rotateBitmap(it, 90f) }
            else if (orient == ExifInterface.ORIENTATION_ROTATE_180)
                rotatedBitmap = bitmap?.let { rotateBitmap(it, 180f) }
            else if (orient == ExifInterface.ORIENTATION_ROTATE_270)
                rotatedBitmap = bitmap?.let { rotateBitmap(it, 270f) }

            var build5th = StringBuilder().append("5:")

            build5th.append(rotatedBitmap?.byteCount)
            lateinit var outputFile: File
            // images are written to an "Images" directory in internal storage
            val imagesDirectory = File(filesDir.toString() + "/Images")
            // mkdir creates only this one level, under the app's files directory.
            if (!imagesDirectory.exists()) {
                imagesDirectory.mkdir()
            }
            // Names are IMG_ plus createTimeStamp, so two calls with the same timestamp target the
            // same file, and the later write replaces the earlier one.
            outputFile = File(imagesDirectory.absolutePath, "IMG_" + createTimeStamp() + ".png")
            var copiedImagePath = ""
            // Write errors are only printed; the size check below decides whether the output
            // counts.
            try {
                val fileOutputStream = FileOutputStream(outputFile)
                (rotatedBitmap?: bitmap)?.compress(Bitmap.CompressFormat.PNG, BitmapScaler.getCompressionQuality(outputFile), fileOutputStream)
                var build6th = StringBuilder().append("6:")
                build6th.append((rotatedBitmap?: bitmap)?.byteCount)
                fileOutputStream.flush()
                fileOutputStream.close()
            } catch (e: FileNotFoundException) {
                e.printStackTrace()

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Only a non-empty file is treated as written; otherwise copiedImagePath stays empty.
            if (outputFile.exists() && outputFile.length() > 0)  {
                copiedImagePath = outputFile.absolutePath;
                if (shouldCopy) {
                    // copyTo with overwrite set to true replaces any file at path, and the
                    // temporary PNG is then deleted, so only the copy remains.
                    var copiedFile = outputFile?.copyTo(File(path), true)
                    var build7th = StringBuilder().append("copied file ").append(copiedFile?.absolutePath)
                    var build8th = StringBuilder().append("Delete temp file ").append(outputFile?.delete())
                }
            }
            var build9th = StringBuilder().append("7:")
            build9th.append(outputFile?.length())
            // Recycles the scaled bitmap. When no rotation was applied, this is the same object
            // that was just compressed.
            bitmap?.recycle()
            if (!shouldCopy) copiedImagePath
            else path
        } catch (e: Throwable) {
            e.printStackTrace()
            ""
        }
    }
}

// reads the bitmap behind the uri, optionally with the given decode options
fun Context.decodeBitmapFromUri(uri: Uri, options: BitmapFactory.Options? = null): Bitmap? {
    // Opening the descriptor throws if the Uri cannot be read. Decoding returns null when the data
    // is not an image the platform can read.
    val parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
    val fileDescriptor = parcelFileDescriptor?.fileDescriptor
    var bitmap: Bitmap? = null
    if (options != null) {
        // Turning off inScaled keeps the decoded pixels at their stored size with no density
        // scaling; note that this changes the caller's options object.
        options.inScaled = false
        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
    } else {
        bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor)
    }
    parcelFileDescriptor?.close()
    return bitmap
}

fun createTimeStamp(): String {
    val c = Calendar.getInstance()
    // hh is the 12-hour clock, so the same clock time in the morning and the afternoon gives the
    // same string. With the spaces removed, the result is fourteen digits.
    val df = SimpleDateFormat("yyyy MM dd hh mm ss", Locale.US)
    val currentDate = df.format(c.time)
    return currentDate.replace(" ", "")
}

fun rotateBitmap(source: Bitmap, angle: Float): Bitmap {
    val matrix = Matrix();
    matrix.postRotate(angle);
    // createBitmap with filter true returns a bitmap whose bounds fit the rotated image, so a 90
    // or 270 degree turn swaps the sides; for example, 800x600 becomes 600x800.
    return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
            matrix, true)
}
