/*
 * Checks a phone number by rejecting null first, then requiring the whole string to match.
 */
package com.elraren.yiwu.Util;

import java.util.regex.Pattern;

public class NumberDetermine {

    /** A mainland China mobile number: 11 digits starting with 13 to 19. */
    public static boolean isChinaPhoneLegal(String phone) {
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }
}
