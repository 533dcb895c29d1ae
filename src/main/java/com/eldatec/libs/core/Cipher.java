/*
 * Key and IV are both recomputed from the constant seed on every getCipher call, so encrypt and
 * decrypt agree across processes without storing any key material. Ciphertext travels as Base64
 * text with no line breaks.
 */
package com.eldatec.libs.core;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The symmetric cipher (AES) of the eldatec libraries, with one key of their own, for the data they encrypt.
 */
public final class Cipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String KEY_SEED = "com.eldatec.libs.core.Cipher";

    private Cipher() {
    }

    public static javax.crypto.Cipher getCipher(int mode) throws GeneralSecurityException {
        // The 32-byte SHA-256 digest is split in two: bytes 0–15 become the AES-128 key and bytes
        // 16–31 the IV.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(hash, 0, key, 0, 16);
        System.arraycopy(hash, 16, iv, 0, 16);
        // A new javax.crypto.Cipher is built per call because those objects hold state between
        // calls and must not be shared across threads.
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** Base64 text encrypted with this key, decrypted; "" where it cannot be decrypted. */
    public static String decrypt(String encrypted) {
        // Null and empty input return at once, without touching the cipher.
        if (TextUtils.isEmpty(encrypted)) {
            return "";
        }
        try {
            byte[] plain = getCipher(javax.crypto.Cipher.DECRYPT_MODE).doFinal(Base64.decode(encrypted, Base64.NO_WRAP));
            // A CharsetDecoder reports malformed input instead of replacing it, so bytes that are
            // not valid UTF-8 throw here and end up as "".
            return StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(plain)).toString();
        } catch (Exception e) {
            Logger.warn(Cipher.class, "Couldn't decrypt: %s", e.getMessage());
            return "";
        }
    }

    static String encrypt(String plain) {
        try {
            byte[] encrypted = getCipher(javax.crypto.Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, so callers need no throws clause. A
            // null plain text fails earlier, with a NullPointerException.
            throw new IllegalStateException(e);
        }
    }
}
