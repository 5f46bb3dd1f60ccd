package com.belvifen.exist.other;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a text's UTF-8 bytes.
 */
public class AeSimpleMD5 {

    /**
     * The 32 lower-case hex digits of the MD5, e.g. "abc" gives "900150983cd24fb0d6963f7d28e17f72".
     */
    public static String MD5(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MD5bytes(text))
            hex.append(String.format("%02x", b & 0xFF));
        return hex.toString();
    }

    public static byte[] MD5bytes(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        return md.digest(text.getBytes("UTF-8"));
    }
}
