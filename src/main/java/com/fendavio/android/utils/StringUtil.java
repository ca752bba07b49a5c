package com.fendavio.android.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * String helpers. The zip form of a text is the Base64 (no line breaks) of the GZIP bytes of its
 * UTF-8. Its first 13 characters only hold the fixed GZIP header (gunzip ignores the OS byte), so
 * "H4sIAAAAAAAAA" may stand for them, as FileUtil.gunzipTextFromAssets does.
 */
public class StringUtil {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, 32 characters.
     */
    public static String MD5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String gzip(String text) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(text.getBytes(StandardCharsets.UTF_8));
            gos.close();
            return Base64.getEncoder().encodeToString(bos.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Line breaks in the Base64 text (as read line by line from a file or a response) are skipped.
     * Text that is not a zip form throws IllegalArgumentException.
     */
    public static String gunzip(String zipText) {
        try {
            GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(Base64.getMimeDecoder().decode(zipText)));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gis.read(buffer)) != -1) {
                bos.write(buffer, 0, n);
            }
            gis.close();
            return new String(bos.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static String join(String separator, List<String> items) {
        return String.join(separator, items);
    }
}
