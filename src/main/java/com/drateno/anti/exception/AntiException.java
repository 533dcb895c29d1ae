/*
 * Checked exception that carries only a message, with no cause.
 */
package com.drateno.anti.exception;

public class AntiException extends Exception {

    public AntiException(String message) {
        super(message);
    }
}
