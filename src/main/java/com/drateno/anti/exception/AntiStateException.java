/*
 * Checked exception that carries only a message, with no cause.
 */
package com.drateno.anti.exception;

public class AntiStateException extends Exception {

    public AntiStateException(String message) {
        super(message);
    }
}
