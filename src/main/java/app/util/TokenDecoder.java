package app.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The box login token format (Base64 text) and the request signature.
 */
public class TokenDecoder {

    /** Base64 → UTF-8 text; null or empty gives "". */
    public static String decode(String token) {
        if (token == null || token.isEmpty()) {
            return "";
        }
        return new String(Base64.decode(token, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** "{k1=v1, k2=v2}" with the keys in ascending order. */
    public static String mapToString(Map<String, Object> params) {
        return new TreeMap<>(params).toString();
    }

    /** Lowercase hex MD5 of text + key (UTF-8). */
    public static String sign(String text, String key) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest((text + key).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
