package app.barcode;

/**
 * Receives the value that BarcodeAnalyzer decoded from a camera frame.
 */
public interface BarcodeListener {
    /**
     * Called with the text decoded from one camera frame.
     */
    void onBarcodeDetected(String barcode);
}
