/*
 * Hashes data into lowercase hex through one shared digest helper: MD5Encode hashes UTF-8 text,
 * and sha fingerprints the app's signing certificate as colon-separated upper-case pairs.
 */
package com.drateno.android.sdk.kit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class YEncodeUtil {

    public static String MD5Encode(String origin) {
        // null is hashed as zero bytes, so it gives the same result as "".
        return digest("MD5", origin == null ? new byte[0] : origin.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * SHA-1 of the app's signing certificate, as upper-case hex pairs joined by ':' ("" when unknown).
     */
    public static String sha(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is fingerprinted, and a package without one gives "".
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            String hex = digest("SHA-1", info.signatures[0].toByteArray()).toUpperCase();
            StringBuilder sb = new StringBuilder();
            // Splits the 40 hex digits of SHA-1 into pairs, so "AB12CD…" becomes "AB:12:CD:…"; 20
            // bytes give 19 colons.
            for (int i = 0; i < hex.length(); i += 2) {
                if (i > 0) {
                    sb.append(':');
                }
                sb.append(hex, i, i + 2);
            }
            return sb.toString();
        } catch (Exception e) {
            YLog.d("[YEncodeUtil]", e);
            return "";
        }
    }

    private static String digest(String algorithm, byte[] data) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The 0xff mask keeps each byte in 0..255, so byte -1 prints "ff" and byte 10
                // prints "0a", always two digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // An unknown algorithm name comes out as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
