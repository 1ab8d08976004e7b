/*
 * Linear search of a string array for an element equal to value, calling equals on each item.
 */
package com.telvonix.sdk.util;

public final class TPFUtil {

    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
