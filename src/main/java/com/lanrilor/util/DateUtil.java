package com.lanrilor.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing for the SDK's messages (written from its caller, BeaconSendThread, which reads the
 * server's HTTP Date header with the RFC 1123 pattern).
 */
public class DateUtil {

    /**
     * Parses {@code date} with the {@link SimpleDateFormat} pattern {@code format} (English month
     * and day names, as HTTP headers have them).
     *
     * @return the date, or null when {@code date} is null or does not match the pattern
     */
    public static Date parseDate(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }
}
