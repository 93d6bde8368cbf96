/*
 * Parses text to numbers without throwing, and formats floats to two decimals.
 */
package com.bralarex.framework.text;

import java.util.Locale;

/**
 * Lenient parsing: null, empty or unparsable text gives 0.
 */
public class ParseUtil {

    public double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            // Falls back to double parsing, so "12.7" gives 12 instead of 0.
            return (long) parseDouble(s);
        }
    }

    public int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            // No such fallback here: "12.7" gives 0.
            return 0;
        }
    }

    /**
     * Two decimals, e.g. 3.5 gives "3.50".
     */
    public String getFloat(float f) {
        // Locale.US keeps a dot as the decimal mark whatever the device locale.
        return String.format(Locale.US, "%.2f", f);
    }
}
