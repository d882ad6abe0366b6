package com.jalvidor.emailcommon.utility;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.text.TextUtils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers of the mail provider code that app.archive.ProviderQueries (the provider query helpers)
 * does not have: row look-ups by a selection, SQL placeholder lists, body truncation by bytes and
 * the conversion of the servers' date-times to the calendar's form.
 */
public final class Utility {

    /** The date-time form the servers send (EAS), in UTC, with or without milliseconds. */
    private static final String[] SERVER_DATE_FORMATS = {
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"
    };

    /** The iCalendar UTC date-time form (RFC 5545), e.g. 20201231T100000Z. */
    private static final String CALENDAR_DATE_FORMAT = "yyyyMMdd'T'HHmmss'Z'";

    private Utility() {
    }

    /**
     * Reads the given columns of the first row that the selection finds, as strings.
     *
     * @return the values in the order of the projection; null when no row matches
     */
    public static String[] getRowColumnsWhere(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs) {
        final Cursor cursor = context.getContentResolver().query(uri, projection, selection,
                selectionArgs, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            final String[] values = new String[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = cursor.getString(i);
            }
            return values;
        } finally {
            cursor.close();
        }
    }

    /**
     * @return one "?" per value, joined by commas ("?,?,?"), for the parentheses of an IN clause
     * whose values go in as selection arguments
     */
    public static String buildInClausePlaceholders(Collection<?> values) {
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('?');
        }
        return builder.toString();
    }

    /**
     * Cuts a text so that its UTF-8 encoding is at most maxBytes long, never inside a character.
     *
     * @return the text itself when it fits
     */
    public static String truncateToByteLength(String text, int maxBytes) {
        if (text == null || text.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
            return text;
        }
        final CharsetEncoder encoder = StandardCharsets.UTF_8.newEncoder()
                .onMalformedInput(CodingErrorAction.IGNORE)
                .onUnmappableCharacter(CodingErrorAction.IGNORE);
        final ByteBuffer out = ByteBuffer.allocate(Math.max(maxBytes, 0));
        final CharBuffer in = CharBuffer.wrap(text);
        // The encoder stops at the last whole character that fits; in.position() is its end.
        encoder.encode(in, out, true);
        return text.substring(0, in.position());
    }

    /**
     * Converts a server date-time (2020-12-31T10:00:00.000Z) into the iCalendar form
     * (20201231T100000Z).
     *
     * @return null for an empty text or one that is no date-time
     */
    public static String toCalendarDateTime(String serverDateTime) {
        if (TextUtils.isEmpty(serverDateTime)) {
            return null;
        }
        for (String pattern : SERVER_DATE_FORMATS) {
            final SimpleDateFormat parser = new SimpleDateFormat(pattern, Locale.US);
            parser.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                final Date date = parser.parse(serverDateTime);
                if (date != null) {
                    final SimpleDateFormat formatter = new SimpleDateFormat(CALENDAR_DATE_FORMAT, Locale.US);
                    formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                    return formatter.format(date);
                }
            } catch (ParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /**
     * The battery level in percent, from the sticky ACTION_BATTERY_CHANGED broadcast's level and
     * scale (as the telemetry BatteryInfo reads it); null when the level is unknown.
     */
    public static Float getBatteryLevel(Context context) {
        final Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return null;
        }
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 && level >= 0 ? level * 100f / scale : null;
    }

    /**
     * A server address as an https URL of its host and, when it is neither 443 nor 80, its port (as the SDK's
     * ServerResolutionTask normalizes a server URL); an empty string for an empty address.
     */
    public static String normalizeServerUrl(String serverUrl) {
        if (TextUtils.isEmpty(serverUrl)) {
            return "";
        }
        serverUrl = serverUrl.toLowerCase(Locale.US).trim();
        if (!serverUrl.startsWith("http://") && !serverUrl.startsWith("https://")) {
            serverUrl = "https://" + serverUrl;
        }
        final Uri serverUri = Uri.parse(serverUrl);
        String authority = serverUri.getHost();
        final int port = serverUri.getPort();
        if (port > 0 && port != 443 && port != 80) {
            authority += ":" + port;
        }
        return "https://" + authority;
    }
}
