/*
 * Null-safe emptiness test; a string made only of spaces counts as non-empty.
 */
package com.pelvano.libs.android;

public class Strings {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }
}
