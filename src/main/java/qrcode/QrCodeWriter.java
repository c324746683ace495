/*
 * Turns text into a QR code bitmap: the library Encoder builds the module grid, and that grid is
 * then scaled into a BitMatrix of the requested size. encode checks its arguments, takes the
 * error-correction level and margin from the hints, and hands the encoded code to renderResult,
 * which scales and centres it.
 */
package qrcode;

import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;



public final class QrCodeWriter implements Writer {

    /**
     * Each module becomes a square of multiple by multiple pixels, where multiple is the largest
     * whole factor that fits the grid plus quietZone modules per side. Example: a 21-module grid
     * with quietZone 4 needs 29; at 200x200, multiple is 6 and leftPadding is (200-126)/2 = 37.
     */
    public static BitMatrix renderResult(QRCode code, int width, int height, int quietZone) {
        ByteMatrix input = code.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        // A size below the code plus margins is raised to that minimum, so width 0 gives one pixel
        // per module with only the quiet zone as padding.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                // Only modules equal to 1 are drawn; every other pixel stays unset.
                if (input.get(inputX, inputY) == 1) {
                    output.setRegion(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }

        // Defaults are level L and a 4-module margin, used unless a hint overrides them.
        ErrorCorrectionLevel errorCorrectionLevel = ErrorCorrectionLevel.L;

        int quietZone = 4;
        if(hints != null) {
            if(hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
                // Hints are read through toString, so an ErrorCorrectionLevel constant or its name
                // works; an unknown name throws IllegalArgumentException, and a non-numeric margin
                // throws NumberFormatException.
                String errorCorrectionValueString = hints.get(EncodeHintType.ERROR_CORRECTION).toString();
                errorCorrectionLevel = ErrorCorrectionLevel.valueOf(errorCorrectionValueString);
            }
            if(hints.containsKey(EncodeHintType.MARGIN)) {
                String marginValueString = hints.get(EncodeHintType.MARGIN).toString();
                quietZone = Integer.parseInt(marginValueString);
            }
        }
        QRCode code = Encoder.encode(contents, errorCorrectionLevel, hints);
        return renderResult(code, width, height, quietZone);
    }
}
