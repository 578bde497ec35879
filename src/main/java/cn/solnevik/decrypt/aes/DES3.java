package cn.solnevik.decrypt.aes;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Triple-DES (DESede/ECB/PKCS5Padding) with the app's 24-byte key, written as upper-case hex: the
 * course pages receive the user parameters this way (encryptMode) and express numbers arrive
 * this way (hexStr2Bytes + decryptMode). The replacement server uses the same key.
 */
public class DES3 {
    public static final String KEY = "solnevik-des3-key-24byte";
    private static final String ALGORITHM = "DESede";
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /** Encrypts and returns the hex text, or null when it can't. */
    public static String encryptMode(byte[] src) {
        try {
            return bytes2HexStr(cipher(Cipher.ENCRYPT_MODE).doFinal(src));
        } catch (Exception e) {
            return null;
        }
    }

    /** Decrypts raw bytes; null when they are not this key's cipher text. */
    public static byte[] decryptMode(byte[] src) {
        try {
            return cipher(Cipher.DECRYPT_MODE).doFinal(src);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] hexStr2Bytes(String hex) {
        int len = hex.length() / 2;
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static String bytes2HexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
        }
        return sb.toString();
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHM + "/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes("US-ASCII"), ALGORITHM));
        return cipher;
    }
}
