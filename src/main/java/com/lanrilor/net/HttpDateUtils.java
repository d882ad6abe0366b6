package com.lanrilor.net;

import annotations.NonNull2;
import annotations.Nullable;

import app.util2.DateUtils2;

import com.lanrilor.core.LanriLorDate;

import java.net.HttpURLConnection;
import java.util.Date;

import jvm.Ignored;

import java.util.concurrent.TimeUnit;

/**
 * Source class that helps for parsing and working with <code>HTTP</code> date headers
 *
 */
public final class HttpDateUtils {
    /**
     * The window of time that {@link LanriLorDate} cannot exceed in real-time
     */
    public static final @Ignored long MAX_AGE =
            TimeUnit.MINUTES.toMillis(15);

    /**
     * <code>HTTP</code> date format
     */
    private static final String HTTP_DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss z";

    /**
     * HTTP Date header name
     */
    private static final String HTTP_DATE_HEADER_NAME = "Date";

    /**
     * HTTP Date-formatted hint that specifies the most recent server date-time
     */
    private static final String HTTP_AW_DATE_HEADER_NAME = "aw-date";

    /**
     * Format of the aw-date header: ISO-8601 with milliseconds and an X zone offset such as Z or
     * +02.
     */
    private static final String DELTA_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX";

    @Nullable
    public static Date getServerDate(@NonNull2 HttpURLConnection connection) {
        // Reads the aw-date header, not the standard Date header.
        return parseHeaderDate(connection, HTTP_AW_DATE_HEADER_NAME, DELTA_DATE_FORMAT);
    }

    /**
     * @return {@link Date} representation of a specific header format in <code>HTTP</code> or
     *         <code>null</code> if not parsed
     *
     * @see HttpDateUtils#HTTP_DATE_FORMAT
     * @see HttpDateUtils#HTTP_DATE_HEADER_NAME
     */
    public static Date parseHeaderDate(HttpURLConnection connection, String headerName, String format) {
        final String dateString = connection.getHeaderField(headerName);

        // A missing or empty header returns null without attempting a parse.
        if (dateString != null && dateString.length() != 0) {
            return DateUtils2.parseDateSafely(dateString, format);
        } else {
            return null;
        }
    }

    /**
     * Returns the HTTP {@link Date} header or null
     */
    @Nullable
    public static Date getHttpDateHeader(@NonNull2 HttpURLConnection connection) {
        return parseHeaderDate(connection, HTTP_DATE_HEADER_NAME, HTTP_DATE_FORMAT);
    }

    /**
     * Parse a response date-time on the client (and the server response delta), and return
     * a <code>Date</code> or <code>null</code> if date was not parsed
     */
    @Nullable
    public static Date getResponseDate(@NonNull2 HttpURLConnection connection) {
        Date serverDate = getServerDate(connection);

        // aw-date takes precedence; the standard Date header is used only when getServerDate
        // returns null.
        return serverDate != null ? serverDate : getHttpDateHeader(connection);
    }

    /**
     * @return <code>true</code> if the <code>lastServerDate</code> has exceeded the
     *         window for <code>currentServerDate</code>
     */
    public static boolean isExpired(
            @NonNull2 LanriLorDate lastServerDate,
            @Nullable Date currentServerDate
    ) {
        // MAX_AGE is 15 minutes, i.e. 15 * 60 * 1000 = 900,000 ms. currentServerDate may be null
        // and is passed on unchanged.
        return DateUtils2.exceedsThreshold(lastServerDate.getDate(), currentServerDate, MAX_AGE);
    }
}
