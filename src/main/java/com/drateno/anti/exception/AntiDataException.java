/*
 * Checked exception that carries only a message, with no cause.
 */
package com.drateno.anti.exception;

public class AntiDataException extends Exception {

    public AntiDataException(String message) {
        super(message);
    }
}
