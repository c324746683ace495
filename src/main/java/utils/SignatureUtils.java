package utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Signing certificate hashes of an installed package, sent with every account request; the
 * authenticator recognises the calling app by those of the package that calls it.
 */
public final class SignatureUtils {

    public static final SignatureUtils signatureHelper = new SignatureUtils();

    private SignatureUtils() {
    }

    /**
     * SHA-256 of each signing certificate, Base64 encoded; empty when the package is unknown.
     */
    @SuppressWarnings("deprecation")
    public List<String> getSignatures(String packageName, Context context) {
        List<String> hashes = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                for (Signature signature : info.signatures) {
                    hashes.add(Base64.encodeToString(digest.digest(signature.toByteArray()), Base64.NO_WRAP));
                }
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // no signature can be read: the list stays empty
        }
        return hashes;
    }
}
