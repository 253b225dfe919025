/*
 * Parses trimmed text as an int, and failing that parses it as a double and truncates, so " 3.9 "
 * gives 3; null or unparsable text gives defaultValue.
 */
package com.elraren.yiwu.Utils;

public class ConvertUtil {

    public static int convertToInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(value.trim()).intValue();
            } catch (NumberFormatException e1) {
                return defaultValue;
            }
        }
    }
}
