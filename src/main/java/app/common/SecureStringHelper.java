/*
 * Keeps one AES key per process and uses it to turn strings into encrypted bytes and back, plus
 * static checks that report signs of a rooted device. getKey loads the key lazily: normally it is
 * built from the bytes of the device's ANDROID_ID, and only when that cannot be read does initKey
 * fall back to a key kept in shared preferences, or to a new PBKDF2-derived key that is then
 * stored there. encrypt and decrypt both go through getKey, and clear forces the next call to load
 * the key again.
 */
package app.common;

import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.welvibex.retailexperienceapp.application.SERetailApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureStringHelper {

    /**
     * Created on first getInstance call; the synchronized accessor keeps concurrent first calls
     * from making two instances.
     */
    public static SecureStringHelper instance = null;
    public SecretKey secretKey;

    public static synchronized SecureStringHelper getInstance() {
        if (instance == null)
            instance = new SecureStringHelper();
        return instance;
    }

    public static boolean hasTestKeys() {
        String buildTags = android.os.Build.TAGS;
        // True when the build tags include "test-keys", as on builds signed with test keys rather
        // than release keys.
        return buildTags != null && buildTags.contains("test-keys");
    }

    public static boolean hasSuperuserBinary() {
        String[] paths = {"/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/.ext/.su",
                "/system/bin/failsafe/su",
                "/data/local/su",
                "/system/xbin/mu",
                "/su/bin/su",
                "/system/usr/we-need-root/su-backup"};

        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public static boolean canWriteData() {
        // The data directory is normally not writable by an app, so write access there counts as a
        // root sign; a null directory counts as not writable.
        File dir = Environment.getDataDirectory();
        if (dir != null) {
            return dir.canWrite();
        }
        return false;
    }

    public static boolean canWriteSystem() {
        File dir = new File("/system/bin/");
        return dir.canWrite();
    }

    public static boolean isRooted() {
        return hasTestKeys() || hasSuperuserBinary() || canWriteData() || canWriteSystem();
    }

    public void loadKey() {
        byte[] key = getDeviceIdBytes();
        //Check if got any device identifier, if yes create key of AES based on this IDs bytes
        if (key != null) {
            // The id's bytes are used directly as the key; a byte length other than 16, 24 or 32
            // makes cipher init fail, which encrypt and decrypt turn into null.
            secretKey = new SecretKeySpec(key, "AES");
            return;
        }
        initKey();
    }

    public final void initKey() {
        //check if has secret in prefs
        byte[] bits = PrefsHelper.getBase64Bytes(SERetailApp.getAppContext(), "mnop");
        // A stored key is reused so data written in earlier runs stays readable; generateKey is
        // reached only when nothing is stored under that preference.
        SecureStringHelper.this.secretKey = bits == null ? generateKey() : new SecretKeySpec(bits, "AES");
        // If this second ANDROID_ID read is null, buildKeyMaterial returns null and the stored or
        // generated key stays in use.
        byte[] bytes = buildKeyMaterial(SecureStringHelper.this.secretKey);
        if (bytes != null && bytes.length > 0)
            secretKey = new SecretKeySpec(bytes, "AES");
    }

    public final byte[] buildKeyMaterial(SecretKey secretKey1) {
        // Returns the given key's bytes followed by bytes taken from ANDROID_ID, or null when that
        // id is missing.
        byte[] bits = secretKey1.getEncoded();
        String deviceBasedIDSource = Settings.System.getString(SERetailApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceBasedIDSource == null)
            return null;
        byte[] deviceKeyBits = (deviceBasedIDSource.substring(3, 3)).getBytes();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try {
            os.write(bits);
            os.write(deviceKeyBits);
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return os.toByteArray();
    }

    public final byte[] getDeviceIdBytes() {
        String deviceBasedId = Settings.System.getString(SERetailApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceBasedId == null)
            return null;
        // Example: an id of 12 single-byte characters gets its first 4 characters appended to
        // reach 16 bytes; an id of 16 or more bytes is returned whole.
        byte[] key = deviceBasedId.getBytes();
        if (key.length < 16) {
            byte[] remain = (deviceBasedId.substring(0, 16 - key.length)).getBytes();
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            try {
                os.write(key);
                os.write(remain);
                return os.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
        return key;
    }

    public final SecretKey generateKey() {
        // PBKDF2 with HMAC-SHA1, 1000 iterations and a 256-bit output gives a 32-byte AES key from
        // the device model name.
        int iterationCount = 1000;
        int keyLength = 256;
        String passphraseOrPin = Build.MODEL;
        char[] pass = passphraseOrPin.toCharArray();
        SecretKey key = null;
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("PBKDF2withHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecureRandom random = new SecureRandom();
        // The 16-byte salt is random and not saved, so each call derives a different key; only the
        // resulting key is stored, which is why initKey reads it back rather than deriving again.
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        KeySpec keySpec = new PBEKeySpec(pass, salt, iterationCount, keyLength);
        try {
            key = keyFactory.generateSecret(keySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }


        byte[] keyBytes = key.getEncoded();
        key = new SecretKeySpec(keyBytes, "AES");

        PrefsHelper.saveBase64Bytes(SERetailApp.getAppContext(), "mnop", key.getEncoded());
        return key;
    }

    /**
     * Drops the cached key; the next getKey() loads it again.
     */
    public void clear() {
        secretKey = null;
    }

    public SecretKey getKey() {
        if (secretKey == null) {
            loadKey();
        }
        return secretKey;
    }


    /**
     * Null input returns null; a wrong key, corrupt or truncated data, or any other failure is
     * logged and also returns null, so callers cannot tell these apart.
     */
    public String decrypt(byte[] data) {
        if (data == null) {
            return null;
        }
        String message = null;
        try {
            // ECB mode with PKCS5 padding, matching encrypt; data is only readable with the same
            // key that produced it, so a key change leaves older data returning null.
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");

            c.init(Cipher.DECRYPT_MODE, getKey());
            message = new String(c.doFinal(data), "UTF-8");
            return message;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null str throws inside the try and, like every other failure, yields null; output is raw
     * cipher bytes padded to a multiple of 16, so a 3-byte string gives 16 bytes and a 16-byte one
     * gives 32.
     */
    public byte[] encrypt(final String str) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, getKey());
            byte[] data = c.doFinal(str.getBytes("UTF-8"));
            return data == null ? null : data;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
