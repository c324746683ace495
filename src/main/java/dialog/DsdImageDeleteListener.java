package dialog;

/**
 * Callback fired when the user confirms removing one DSD/PAN document image; the image is
 * identified by its file name.
 */
public interface DsdImageDeleteListener {
    void onDsdImageDelete(String imgName);
}
