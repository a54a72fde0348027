/*
 * A RuntimeException carrying a message, created only through newInstance because the constructor
 * is private.
 */
package com.pelvano.libs.android;

public class Exceptions extends RuntimeException {

    private Exceptions(String message) {
        super(message);
    }

    public static Exceptions newInstance(String message) {
        return new Exceptions(message);
    }
}
