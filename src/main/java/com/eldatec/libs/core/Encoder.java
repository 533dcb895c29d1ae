package com.eldatec.libs.core;

/**
 * Encrypts the values the libraries keep in preferences (Cipher's key, Base64 text); decrypt undoes encrypt.
 */
final class Encoder {

    private Encoder() {
    }

    static String encrypt(String value) {
        return Cipher.encrypt(value);
    }

    static String decrypt(String encoded) {
        String value = Cipher.decrypt(encoded);
        return value.isEmpty() ? null : value;
    }
}
