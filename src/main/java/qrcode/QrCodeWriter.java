package qrcode;

import java.util.Map;

import mb.c_2;
import mb.g_2;
import mb.h_2;

import pb.b_2;

import yb.f_2;

public final class QrCodeWriter implements g_2 {

    /**
     * Scales the module matrix to the requested size with a quiet zone on every side. For a 21x21
     * code, quietZone 4 and a 100x100 request: qrWidth 29, multiple 3, leftPadding (100-63)/2 =
     * 18.
     */
    public static b_2 renderResult(f_2 code, int width, int height, int quietZone) {
        yb.b_2 input = code.a();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.e();
        int inputHeight = input.d();
        int qrWidth = inputWidth + (quietZone << 1);
        int qrHeight = inputHeight + (quietZone << 1);
        // The output is never smaller than the code plus its quiet zone, even when width or height
        // is 0.
        int outputWidth = Math.max(width, qrWidth);
        int outputHeight = Math.max(height, qrHeight);

        // Uses one integer scale for both axes so modules stay square; any remainder goes into the
        // padding.
        int multiple = Math.min(outputWidth / qrWidth, outputHeight / qrHeight);
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;
        int topPadding = (outputHeight - (inputHeight * multiple)) / 2;

        b_2 output = new b_2(outputWidth, outputHeight);

        for (int inputY = 0, outputY = topPadding; inputY < inputHeight; inputY++, outputY += multiple) {
            // Write the contents of this row of the barcode
            for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
                if (input.b(inputX, inputY) == 1) {
                    // Only set modules are drawn, as multiple x multiple blocks; every other pixel
                    // stays unset.
                    output.h(outputX, outputY, multiple, multiple);
                }
            }
        }
        return output;
    }

    @Override
    public b_2 a(String contents, mb.a_2 format, int width, int height, Map<c_2, ?> hints) throws h_2 {

        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }

        if (format != mb.a_2.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got " + format);
        }

        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + 'x' + height);
        }

        xb.a_2 errorCorrectionLevel = xb.a_2.L;

        // Default margin is 4 modules unless the MARGIN hint overrides it.
        int quietZone = 4;
        if(hints != null) {
            if(hints.containsKey(c_2.ERROR_CORRECTION)) {
                String errorCorrectionValueString = hints.get(c_2.ERROR_CORRECTION).toString();
                // valueOf throws IllegalArgumentException when the hint's text is not a constant
                // name.
                errorCorrectionLevel = xb.a_2.valueOf(errorCorrectionValueString);
            }
            if(hints.containsKey(c_2.MARGIN)) {
                String marginValueString = hints.get(c_2.MARGIN).toString();
                // Integer.parseInt throws NumberFormatException on a non-numeric margin hint.
                quietZone = Integer.parseInt(marginValueString);
            }
        }
        f_2 code = yb.c_2.n(contents, errorCorrectionLevel, hints);
        return renderResult(code, width, height, quietZone);
    }
}
