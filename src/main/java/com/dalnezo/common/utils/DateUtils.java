/*
 * Formats the current time in the device's default time zone; Locale.US keeps the digits ASCII.
 */
package com.dalnezo.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Today's local date as yyyy-MM-dd, e.g. "2024-02-29".
     */
    public static String getTodayDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
