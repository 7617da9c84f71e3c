/*
 * Encrypts and decrypts strings with AES in CBC mode, using one key and one IV fixed in the class,
 * both taken as UTF-8 bytes. encrypt's Base64 output is the form that decrypt accepts back. Both
 * methods catch any exception, print it and return an empty string, so a caller cannot tell a
 * failure from an empty result.
 */
package cn.com.alrorix.utils;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with a fixed key and IV; the cipher text travels as Base64 (NO_WRAP).
 */
public class AESUtil {

    private static final String KEY = "uj7Kp2Qx9Lm4Tz8R";
    private static final String IV = "3fW6nB1sY5cH0dVe";

    public static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(IV.getBytes("UTF-8")));
            // A null plain throws here and is caught, so encrypt(null) returns "".
            byte[] out = cipher.doFinal(plain.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * "" for null, "" or text that does not decrypt.
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                    new IvParameterSpec(IV.getBytes("UTF-8")));
            // Bad Base64, a wrong length or bad padding all throw here and end in the catch below.
            byte[] out = cipher.doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
            return new String(out, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
