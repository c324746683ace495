/*
 * Encodes text as a PDF417 barcode for the ZXing Writer interface. Hints set compaction,
 * dimensions, charset, margin (default 30) and error correction level (default 2) before
 * encodeToMatrix runs. encodeToMatrix builds the symbol, turns it to match the requested
 * orientation and scales it by the largest whole factor that fits. bitMatrixWithMargin then copies
 * the modules into a padded BitMatrix, and rotateMatrix provides the quarter turn.
 */
package pdf417;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;

import com.google.zxing.common.BitMatrix;

import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.pdf417.encoder.Dimensions;
import com.google.zxing.pdf417.encoder.PDF417;

/**
 * This object renders a PDF417 code as a {@link BitMatrix}.
 */
public final class PDF417Writer implements Writer {

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
    // With null hints every default applies: margin 30 and error correction level 2.
    return encode(contents, format, width, height, null);
  }

  @Override
  public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType,?> hints) throws WriterException {

    // Any other format is rejected with IllegalArgumentException before encoding starts.
    if (format != BarcodeFormat.PDF_417) {
      throw new IllegalArgumentException("Can only encode PDF_417, but got " + format);
    }

    PDF417 encoder = new PDF417();
    int margin = 30;
    int errorCorrectionLevel = 2;

    // Most hint values are read through toString, so strings and typed values both work;
    // dimensions must be a Dimensions instance, and a non-numeric margin or level throws
    // NumberFormatException.
    if (hints != null) {
      if (hints.containsKey(EncodeHintType.PDF417_COMPACT)) {
        encoder.setCompact(Boolean.valueOf(hints.get(EncodeHintType.PDF417_COMPACT).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_COMPACTION)) {
        encoder.setCompaction(Compaction.valueOf(hints.get(EncodeHintType.PDF417_COMPACTION).toString()));
      }
      if (hints.containsKey(EncodeHintType.PDF417_DIMENSIONS)) {
        Dimensions dimensions = (Dimensions) hints.get(EncodeHintType.PDF417_DIMENSIONS);
        encoder.setDimensions(dimensions.getMaxCols(), dimensions.getMinCols(), dimensions.getMaxRows(), dimensions.getMinRows());
      }
      if (hints.containsKey(EncodeHintType.MARGIN)) {
        margin = Integer.parseInt(hints.get(EncodeHintType.MARGIN).toString());
      }
      if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
        errorCorrectionLevel = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
      }
      if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
    	  encoder.setEncoding(Charset.forName(hints.get(EncodeHintType.CHARACTER_SET)
    			  									.toString()));
      }
    }

    return encodeToMatrix(encoder, contents, errorCorrectionLevel, width, height, margin);
  }

  public static BitMatrix encodeToMatrix(
		  PDF417 encoder, 
		  String contents, 
		  int errorCorrectionLevel, 
		  int width, 
		  int height, 
		  int margin) throws WriterException {

    // Encode the barcode.
    encoder.generateBarcodeLogic(contents, errorCorrectionLevel);

    boolean rotated = false;
    // The base matrix uses module height four times module width.
    byte[][] matrix = encoder.getBarcodeMatrix().getScaledMatrix(1, 4);
    // Rotates when the requested orientation disagrees with the symbol's, e.g. a 400 by 100
    // request and a symbol 100 wide and 20 tall are both landscape, so no rotation.
    if ((height > width) != (matrix[0].length < matrix.length)) {
      matrix = rotateMatrix(matrix);
      rotated = true;
    }
    // Scale up by the largest whole factor that fits both the requested width and height
    int scaleX = width / matrix[0].length;
    // Continuing the example, 400 / 100 gives 4 and 100 / 20 gives 5, so the smaller value, 4, is
    // used.
    int scaleY = height / matrix.length;
    int scale;
    if (scaleX < scaleY) {
      scale = scaleX;
    } else {
      scale = scaleY;
    }
    // A scale of 0 or 1 keeps the base matrix, even if it is larger than requested; a larger scale
    // regenerates it unrotated, so it has to be rotated again.
    if (scale > 1) {
      matrix = encoder.getBarcodeMatrix().getScaledMatrix(scale, scale * 4);
      if (rotated) {
        matrix = rotateMatrix(matrix);
      }
    }
    return bitMatrixWithMargin(matrix, margin);
  }

  /**
   * The output grows by the margin on every side, and rows are written bottom-up, flipping the
   * symbol vertically: with margin 30 and 20 rows the height is 80, row 0 lands at y 49 and row 19
   * at y 30.
   */
  public static BitMatrix bitMatrixWithMargin(byte[][] symbol, int margin) {
    int matrixWidth = symbol[0].length;
    int matrixHeight = symbol.length;
    int outputWidth = matrixWidth + (2 * margin);
    int outputHeight = matrixHeight + (2 * margin);
    BitMatrix output = new BitMatrix(outputWidth, outputHeight);
    // Starts from an all-clear matrix, so only modules equal to 1 end up set.
    output.clear();
    for (int matrixY = 0, outputY = output.getHeight() - margin - 1; matrixY < symbol.length; matrixY++, outputY--) {
      byte[] row = symbol[matrixY];
      for (int matrixX = 0; matrixX < symbol[0].length; matrixX++) {
        if (row[matrixX] == (byte) 1) {
          output.set(matrixX + margin, outputY);
        }
      }
    }
    return output;
  }

  public static byte[][] rotateMatrix(byte[][] matrix) {
    // Turns the matrix a quarter turn clockwise: element (i, j) moves to (j, rows - 1 - i), and
    // width and height swap.
    byte[][] output = new byte[matrix[0].length][matrix.length];
    for(int i = 0; i < matrix.length; i++) {
      int outputColumn = matrix.length - i - 1;
      for(int j = 0; j < matrix[0].length; j++) {
        output[j][outputColumn] = matrix[i][j];
      }
    }
    return output;
  }

}
