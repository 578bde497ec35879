package cn.solnevik.decrypt.aes;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The AES encoding of the app's server data: question text arrives encoded and passwords and
 * user ids leave encoded. AES/ECB/PKCS5Padding with the app's key, Base64 without line breaks.
 * enc and dec return null when the input can't be coded.
 */
public class AES {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "solnevik-exam-16".getBytes(UTF8);

    public static String enc(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(UTF8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String dec(String coded) {
        if (coded == null) {
            return null;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(coded, Base64.DEFAULT)), UTF8);
        } catch (Exception e) {
            return null;
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY, "AES"));
        return cipher;
    }
}
