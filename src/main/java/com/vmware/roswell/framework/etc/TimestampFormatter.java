/*
 * Converts between epoch times and ISO-8601 UTC strings; both format overloads lead to the
 * millisecond one, and parsing returns a Date, or null when the input is null or fails to parse.
 */
package com.vmware.roswell.framework.etc;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vmware.roswell.framework.logging.Logger;

import java.util.Date;

import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Provides methods to format and parse timestamps.
 */
public final class TimestampFormatter {
  private TimestampFormatter() {
    // Private constructor to prevent instantiation
  }

  @NonNull
  public static String formatTimestamp(long millis) {
    ZonedDateTime time = Instant.ofEpochMilli(millis).atZone((ZoneId) ZoneOffset.UTC);
    // ISO_INSTANT leaves out a zero fraction, so 0 gives 1970-01-01T00:00:00Z and 1500 gives
    // 1970-01-01T00:00:01.500Z.
    return DateTimeFormatter.ISO_INSTANT.format(time);
  }

  @NonNull
  public static String formatTimestamp(@NonNull Date date) {
    return formatTimestamp(date.getTime());
  }

  @Nullable
  public static Date parseTimestamp(@Nullable String timestamp) {
    if (timestamp != null) {
      try {
        // Only whole epoch seconds are kept, so 1970-01-01T00:00:01.500Z becomes Date(1000); a
        // string with no offset or zone throws and ends in the null return.
        return new Date(1000L * ZonedDateTime.parse(timestamp).toInstant().getEpochSecond());
      } catch (Exception e) {
        Logger.error(e, "Exception parsing date string <<%s>>", timestamp);
      }
    }
    return null;
  }
}
