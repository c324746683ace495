/*
 * Helps size images when they are decoded and drawn. decodeScaledBitmap reads the image bounds
 * first, then decodes with the factor from calculateSampleSize. createScaledBitmap draws the
 * region chosen by calculateSrcRect into a bitmap shaped by calculateDestRect: CROP trims the
 * source to a centred region with the target's aspect, and FIT shrinks the output so it keeps the
 * source aspect. getImageSize and getCompressionQuality stand apart from that path, and the class
 * keeps no state.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import com.welvibex.retailexperienceapp.utils.SEFileChooserUtilsKt;
import com.welvibex.retailexperienceapp.utils.ScalingLogic;

import java.io.File;
import java.io.IOException;

import kotlin.Pair;

public final class BitmapScaler
{

  /**
   * With FIT the rect keeps the source aspect and meets the target on its limiting side; any other
   * logic fills the whole target. Example: 4000x3000 into 1000x1000 has aspect 1.33, above 1, so
   * the result is Rect(0, 0, 1000, 750).
   */
  public static final Rect calculateDestRect(int width, int height, int targetWidth, int targetHeight, ScalingLogic scalingLogic)
  {
    if (scalingLogic == ScalingLogic.FIT)
    {
      float srcAspect = (float)width / height;
      if (srcAspect > (float)targetWidth / targetHeight)
        return new Rect(0, 0, targetWidth, (int)(targetWidth / srcAspect));
      return new Rect(0, 0, (int)(srcAspect * targetHeight), targetHeight);
    }
    return new Rect(0, 0, targetWidth, targetHeight);
  }

  /**
   * Integer division gives a whole down-sampling factor. FIT divides by the limiting side, so the
   * decoded image still reaches the target on that side. Other logic divides by the other side, so
   * a later crop still covers the target. For 4000x3000 into 1000x1000, FIT gives 4 and CROP gives
   * 3. A target larger than the source gives 0, which BitmapFactory treats as 1.
   */
  public static final int calculateSampleSize(int width, int height, int targetWidth, int targetHeight, ScalingLogic scalingLogic)
  {
    float srcAspect = (float)width / height;
    float dstAspect = (float)targetWidth / targetHeight;
    int sampleSize;
    if (scalingLogic == ScalingLogic.FIT)
    {
      if (srcAspect > dstAspect)
        sampleSize = width / targetWidth;
      else
        sampleSize = height / targetHeight;
    }
    else
    {
      if (srcAspect > dstAspect)
        return height / targetHeight;
      return width / targetWidth;
    }
    return sampleSize;
  }

  /**
   * For CROP this returns the largest centred region of the source that has the target's aspect;
   * otherwise it returns the whole source. For 4000x3000 to 1000x1000 it keeps 3000 wide with left
   * (4000 - 3000) / 2 = 500, giving Rect(500, 0, 3500, 3000).
   */
  public static final Rect calculateSrcRect(int width, int height, int targetWidth, int targetHeight, ScalingLogic scalingLogic)
  {
    if (scalingLogic == ScalingLogic.CROP)
    {
      float srcAspect = (float)width / height;
      float dstAspect = (float)targetWidth / targetHeight;
      if (srcAspect > dstAspect)
      {
        int srcRectWidth = (int)(height * dstAspect);
        int srcRectLeft = (width - srcRectWidth) / 2;
        return new Rect(srcRectLeft, 0, srcRectWidth + srcRectLeft, height);
      }
      int srcRectHeight = (int)(width / dstAspect);
      int srcRectTop = (height - srcRectHeight) / 2;
      return new Rect(0, srcRectTop, width, srcRectHeight + srcRectTop);
    }
    return new Rect(0, 0, width, height);
  }

  public static final Bitmap createScaledBitmap(Bitmap unscaledBitmap, int targetWidth, int targetHeight, ScalingLogic scalingLogic)
  {
    Rect srcRect = calculateSrcRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), targetWidth, targetHeight, scalingLogic);
    Rect dstRect = calculateDestRect(unscaledBitmap.getWidth(), unscaledBitmap.getHeight(), targetWidth, targetHeight, scalingLogic);
    // The output is sized from dstRect, so with FIT it can be smaller than the target on one side.
    Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
    // FILTER_BITMAP_FLAG smooths the result when scaling.
    new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
    return scaledBitmap;
  }

  public static final Bitmap decodeScaledBitmap(Context context, Uri uri, int targetWidth, int targetHeight, ScalingLogic scalingLogic)
    throws IOException
  {
    // The same uri is read twice. This first pass, with inJustDecodeBounds, only fills outWidth
    // and outHeight, which the sample size needs; the second pass decodes the pixels.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    SEFileChooserUtilsKt.decodeBitmapFromUri(context, uri, options);
    options.inJustDecodeBounds = false;
    options.inScaled = false;
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    options.inDither = false;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inSampleSize = calculateSampleSize(options.outWidth, options.outHeight, targetWidth, targetHeight, scalingLogic);
    return SEFileChooserUtilsKt.decodeBitmapFromUri(context, uri, options);
  }

  public static final Pair<Integer, Integer> getImageSize(Context context, Uri uri)
    throws IOException
  {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // Only the bounds are requested, so height and width come from options. The limits come from a
    // returned bitmap when there is one, and fall back to 1600 high by 900 wide when none is
    // returned.
    Bitmap bitmap = SEFileChooserUtilsKt.decodeBitmapFromUri(context, uri, options);
    float height = options.outHeight;
    float width = options.outWidth;
    float maxHeight;
    float maxWidth;
    if (bitmap == null)
    {
      maxHeight = 1600.0F;
      maxWidth = 900.0F;
    }
    else
    {
      maxHeight = bitmap.getHeight();
      maxWidth = bitmap.getWidth();
    }
    // Example with the fallback limits: 3000 wide by 2000 high has ratio 1.5, above 0.5625, so
    // height becomes 2000 * 900 / 3000 = 600 and width becomes 900.
    float ratio = width / height;
    float maxRatio = maxWidth / maxHeight;
    // Shrink to fit within the maximum size, keeping the aspect ratio
    if ((height > maxHeight) || (width > maxWidth))
      if (ratio < maxRatio)
      {
        width = (maxHeight / height) * width;
        height = maxHeight;
      }
      else if (ratio > maxRatio)
      {
        height *= maxWidth / width;
        width = maxWidth;
      }
      else
      {
        width = maxWidth;
        height = maxHeight;
      }
    // The pair holds height first and width second, both truncated to ints.
    return new Pair<>(Integer.valueOf((int)height), Integer.valueOf((int)width));
  }

  public static final int getCompressionQuality(File file)
  {
    int quality;
    // Size is counted in whole megabytes by integer division, so a file must reach 6 MB to drop to
    // quality 70; a 5.9 MB file still gets 100.
    if ((file.length() / 1024L / 1024L) > 5L)
    {
      quality = 70;
    }
    else
    {
      quality = 100;
    }

    return quality;
  }

}
