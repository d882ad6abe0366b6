package app.archive;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.utility.Utility;
import com.jalvidor.exchange.EasResponse;

import app.logging11.Logger2;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Queries against the app's content providers that read a single value from the first row, and the
 * small helpers around them: IN clauses, dates in the servers' format, files and tasks.
 */
public final class ProviderQueries {

    /** Dates as the mail servers send them, e.g. 2024-01-31T09:30:00.000Z, always in UTC. */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    /** The same without the milliseconds, which some servers leave out. */
    private static final String SERVER_DATE_FORMAT_NO_MILLIS = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private ProviderQueries() {
    }

    // ---- first-row queries -------------------------------------------------------------------

    private interface CursorGetter<T> {
        T get(Cursor cursor, int column);
    }

    private static final CursorGetter<Long> LONG_GETTER = Cursor::getLong;

    private static final CursorGetter<Integer> INT_GETTER = Cursor::getInt;

    private static final CursorGetter<String> STRING_GETTER = Cursor::getString;

    /**
     * Runs the query and reads the given column of its first row.
     *
     * @return the value; defaultValue when the query has no row or fails to run
     */
    private static <T> T getFirstRowColumn(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column, T defaultValue, CursorGetter<T> getter) {
        Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        if (cursor == null) {
            return defaultValue;
        }
        try {
            if (cursor.moveToFirst()) {
                return getter.get(cursor, column);
            }
            return defaultValue;
        } finally {
            cursor.close();
        }
    }

    public static Long getFirstRowLong(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column) {
        return getFirstRowLong(context, uri, projection, selection, selectionArgs, sortOrder, column, null);
    }

    public static Long getFirstRowLong(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column, Long defaultValue) {
        return getFirstRowColumn(context, uri, projection, selection, selectionArgs, sortOrder, column,
                defaultValue, LONG_GETTER);
    }

    public static Long getFirstRowLongOrDefault(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column, Long defaultValue) {
        return getFirstRowLong(context, uri, projection, selection, selectionArgs, sortOrder, column, defaultValue);
    }

    public static Long queryLong(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column) {
        return getFirstRowLong(context, uri, projection, selection, selectionArgs, sortOrder, column, null);
    }

    public static Long queryLongColumn(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column, Long defaultValue) {
        return getFirstRowLong(context, uri, projection, selection, selectionArgs, sortOrder, column, defaultValue);
    }

    public static Integer getFirstRowInt(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column) {
        return getFirstRowInt(context, uri, projection, selection, selectionArgs, sortOrder, column, null);
    }

    public static Integer getFirstRowInt(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column, Integer defaultValue) {
        return getFirstRowColumn(context, uri, projection, selection, selectionArgs, sortOrder, column,
                defaultValue, INT_GETTER);
    }

    public static Integer queryInt(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column, Integer defaultValue) {
        return getFirstRowInt(context, uri, projection, selection, selectionArgs, sortOrder, column, defaultValue);
    }

    /** The flags column of the first row, or defaultValue without a row. */
    public static int queryFlags(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column, int defaultValue) {
        return getFirstRowInt(context, uri, projection, selection, selectionArgs, sortOrder, column, defaultValue);
    }

    /** The int value in the given column of the first row, 0 when there is no row. */
    public static int queryCount(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column) {
        return getFirstRowInt(context, uri, projection, selection, selectionArgs, sortOrder, column, 0);
    }

    public static String getFirstRowString(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column) {
        return getFirstRowString(context, uri, projection, selection, selectionArgs, sortOrder, column, null);
    }

    public static String getFirstRowString(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column, String defaultValue) {
        return getFirstRowColumn(context, uri, projection, selection, selectionArgs, sortOrder, column,
                defaultValue, STRING_GETTER);
    }

    public static String getFirstRowStringOrDefault(Context context, Uri uri, String[] projection,
            String selection, String[] selectionArgs, String sortOrder, int column, String defaultValue) {
        return getFirstRowString(context, uri, projection, selection, selectionArgs, sortOrder, column, defaultValue);
    }

    public static String queryString(Context context, Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int column) {
        return getFirstRowString(context, uri, projection, selection, selectionArgs, sortOrder, column, null);
    }

    /**
     * Reads the given columns of the row with the id under the table's uri, as strings.
     *
     * @return the values in the order of the columns; null when there is no such row
     */
    public static String[] getRowColumns(Context context, Uri contentUri, long id, String... columns) {
        Uri uri = android.content.ContentUris.withAppendedId(contentUri, id);
        Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            String[] values = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = cursor.getString(i);
            }
            return values;
        } finally {
            cursor.close();
        }
    }

    // ---- selections --------------------------------------------------------------------------

    /**
     * @return one "?" per value, joined by commas, for use between the parentheses of an IN clause;
     * the caller passes the values themselves as selection arguments
     */
    public static String toInClause(Collection<?> values) {
        return Utility.buildInClausePlaceholders(values);
    }

    /** @return the placeholders of an IN list, as {@link #toInClause} */
    public static String buildInClause(Collection<?> values) {
        return toInClause(values);
    }

    /** @return the placeholders of an IN list, as {@link #toInClause} */
    public static String makePlaceholders(Collection<?> values) {
        return toInClause(values);
    }

    // ---- values ------------------------------------------------------------------------------

    /**
     * @return the longest start of the text whose UTF-8 form takes at most maxBytes bytes, no
     * character cut in two; the text itself when it fits
     */
    public static String truncateToBytes(String text, int maxBytes) throws UnsupportedEncodingException {
        final byte[] bytes = text.getBytes("UTF-8");
        if (bytes.length <= maxBytes) {
            return text;
        }
        int end = maxBytes;
        // a UTF-8 continuation byte (10xxxxxx) is never the first byte of a character
        while (end > 0 && (bytes[end] & 0xC0) == 0x80) {
            end--;
        }
        return new String(bytes, 0, end, "UTF-8");
    }

    /**
     * Parses a date in the servers' format (UTC, with or without milliseconds).
     *
     * @return the time in milliseconds since the epoch; 0 when the text is empty or not a date
     */
    public static long parseDateTime(String date) {
        if (TextUtils.isEmpty(date)) {
            return 0;
        }
        for (String pattern : new String[] {SERVER_DATE_FORMAT, SERVER_DATE_FORMAT_NO_MILLIS}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                Date parsed = format.parse(date);
                if (parsed != null) {
                    return parsed.getTime();
                }
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return 0;
    }

    /**
     * The zone a time in the servers' format stands in: UTC, as {@link #parseDateTime} reads it
     * (UTC keeps no transitions, so the zone is the same at every time).
     */
    public static TimeZone getZoneAt(long time) {
        return TimeZone.getTimeZone("UTC");
    }

    /**
     * A calendar in that zone at a time in the servers' format (see {@link #parseDateTime}; the
     * epoch when the text is empty or not a date).
     */
    public static java.util.Calendar parseCalendar(String date) {
        final long time = parseDateTime(date);
        final java.util.Calendar calendar = java.util.Calendar.getInstance(getZoneAt(time), Locale.US);
        calendar.setTimeInMillis(time);
        return calendar;
    }

    /**
     * Whether the device's own document picker can be offered beside the app's file manager: the
     * platform's document provider UI (the Storage Access Framework), which every device has from
     * Android 4.4 on.
     */
    public static boolean isProviderAvailable() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    /**
     * Marks the account's mailboxes whose last sync failed (their uiLastSyncResult, e.g. 2 for an
     * auth error, as EmailServiceStatus writes it) as synced with success (0), once the account's
     * sign-in is sound again.
     *
     * @return the number of mailboxes changed
     */
    public static Integer updateLastSyncStatus(Context context, long accountId) {
        final ContentValues values = new ContentValues(1);
        values.put("uiLastSyncResult", 0);
        return context.getContentResolver().update(Mailbox.CONTENT_URI, values,
                "accountKey=? AND uiLastSyncResult<>0", new String[] {Long.toString(accountId)});
    }

    /** Case-insensitive membership of a string in an array; false for a null string. */
    public static boolean contains(String[] values, String value) {
        if (value == null) {
            return false;
        }
        for (String candidate : values) {
            if (value.equalsIgnoreCase(candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows only the last visible characters of a secret, the rest replaced by the mask character.
     */
    public static String maskSecret(String secret, int visibleChars, char maskChar) {
        if (secret == null) {
            return null;
        }
        int masked = Math.max(0, secret.length() - visibleChars);
        StringBuilder builder = new StringBuilder(secret.length());
        for (int i = 0; i < masked; i++) {
            builder.append(maskChar);
        }
        return builder.append(secret, masked, secret.length()).toString();
    }

    /** A port field holds a number from 1 to 65535. */
    public static boolean isPortFieldValid(TextView view) {
        CharSequence chars = view.getText();
        if (TextUtils.isEmpty(chars)) {
            return false;
        }
        try {
            int port = Integer.parseInt(chars.toString().trim());
            return port > 0 && port < 65536;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A server field holds a host name without spaces. */
    public static boolean isServerNameValid(TextView view) {
        String server = view.getText().toString().trim();
        return !TextUtils.isEmpty(server) && !server.contains(" ") && Uri.parse("https://" + server).getHost() != null;
    }

    // ---- files -------------------------------------------------------------------------------

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return a file in the directory named after the given file name that does not exist yet:
     * "name.ext", else "name-2.ext", "name-3.ext", ...
     */
    public static File createUniqueFile(File directory, String filename) {
        File file = new File(directory, filename);
        if (!file.exists()) {
            return file;
        }
        int index = filename.lastIndexOf('.');
        String name = index > 0 ? filename.substring(0, index) : filename;
        String extension = index > 0 ? filename.substring(index) : "";
        for (int i = 2; i < Integer.MAX_VALUE; i++) {
            file = new File(directory, name + "-" + i + extension);
            if (!file.exists()) {
                return file;
            }
        }
        return null;
    }

    /** Deletes the file, or the directory with all it holds. */
    public static void deleteRecursively(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** Deletes what the directory holds and keeps the directory itself. */
    public static void wipeDirectory(File directory) {
        File[] children = directory == null ? null : directory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    // ---- tasks and messages ------------------------------------------------------------------

    /** Cancels a running task, interrupting its thread; nothing for null. */
    public static void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    public static void cancel(AsyncTask<?, ?, ?> task) {
        cancelTask(task);
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The display form of a label (a swipe action's, or its raw key when it has none): trimmed, its first
     * letter upper case. Null and empty labels come back as they are.
     */
    public static String formatLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return label;
        }
        final String trimmed = label.trim();
        if (trimmed.isEmpty()) {
            return trimmed;
        }
        return trimmed.substring(0, 1).toUpperCase(Locale.getDefault()) + trimmed.substring(1);
    }

    // ---- outbox -----------------------------------------------------------------------------

    /**
     * Whether the outbox sender leaves this message for a later pass. Nothing in the tree marks a
     * message as pending a change (no updates table; the queued operation rows include the send itself),
     * so it answers false and the send proceeds. The send info (an app.attachment.EntityOptions, still out
     * of the build) is not read.
     */
    public static boolean shouldSkipSend(Context context, long messageId, Object info) {
        return false;
    }

    // ---- an account's failure record -------------------------------------------------------

    private static final String FAILURE_TAG = "ProviderQueries";

    // The EAS operations and error handler record an account's failed and cleared results here.
    // Nothing in the tree reads such a record and no column holds it, so it is logged, as the
    // tree's other write-only records are.

    public static void recordFailure(Context context, long accountId) {
        Logger2.info(FAILURE_TAG, "Failure recorded for account [%d]", accountId);
    }

    public static void clearFailure(Context context, long accountId) {
        Logger2.info(FAILURE_TAG, "Failure record cleared for account [%d]", accountId);
    }

    public static void markSyncFailed(Context context, long accountId) {
        Logger2.info(FAILURE_TAG, "Sync failed for account [%d]", accountId);
    }

    public static void recordAuthResponse(EasResponse response) {
        Logger2.info(FAILURE_TAG, "Auth response recorded: status %d", response.getStatus());
    }

    /**
     * After a provision-required answer the client provisions again from policy key 0 (MS-ASPROV): clears
     * the account's policy key (securitySyncKey), as EwsDelegatedAccountFactory's reset of an account does.
     */
    public static void resetAccount(Context context, long accountId) {
        final ContentValues values = new ContentValues(1);
        values.putNull(EmailContent.AccountColumns.SECURITY_SYNC_KEY);
        // the Account table's uri (Account.CONTENT_URI)
        final Uri accounts = EmailContent.CONTENT_URI.buildUpon().appendPath("account").build();
        context.getContentResolver().update(accounts, values, "_id=?", new String[] {String.valueOf(accountId)});
    }

    // The tree keeps no EAS client per account (each operation builds its own EasConnection), so
    // there is no cached client to discard or release.
    public static void resetClient(Context context, long accountId) {
    }

    public static void releaseClient(Context context, long accountId) {
    }

    /** Appends the address in bold (the debug screen's account row); nothing for a null address. */
    public static void appendEmail(SpannableStringBuilder builder, String email) {
        if (email == null) {
            return;
        }
        final int start = builder.length();
        builder.append(email);
        builder.setSpan(new StyleSpan(Typeface.BOLD), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Appends the text at the given size in sp (the debug screen's connection logs); nothing for null text. */
    public static void appendStyled(SpannableStringBuilder builder, String text, int sizeSp) {
        if (text == null) {
            return;
        }
        final int start = builder.length();
        builder.append(text);
        builder.setSpan(new AbsoluteSizeSpan(sizeSp, true), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
