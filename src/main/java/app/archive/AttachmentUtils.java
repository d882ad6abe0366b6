/*
 * Builds attachment content URIs and cache file paths, parses attachment file names and MIME
 * types, writes incoming attachment streams to storage, and removes attachment files and provider
 * rows for email and calendar data. Saving runs through saveEmailAttachment or
 * saveCalendarAttachment, which choose a destination from uiDestination and mSavePath, write the
 * bytes through encrypted app storage, an encrypted file, or a plain Download file, and then store
 * the size, content URI, uiState and cipher key in one provider update. Deletion walks provider
 * cursors (mailbox to messages or calendars, calendar to events, message or event to attachments),
 * removes files on disk first and then deletes the rows. Shared static state is the lazily parsed
 * base URI in mAttachmentUri and storageManager, taken from AppComponent when the class loads.
 * File names carrying CACHED_PREFIX mark cached attachments, and the helpers that build URIs, list
 * files and delete files all test for that prefix.
 */
package app.archive;

import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.lanrilor.util.FileUtils;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.email.R;
import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.provider.Account;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.emailcommon.provider.Mailbox;
import com.jalvidor.emailcommon.utility.AttachmentStorage;
import com.jalvidor.unified.content.ContentAttachmentManagerService;
import com.jalvidor.unified.providers.Attachment;
import com.jalvidor.unified.providers.UIProvider;
import com.selnenia.workspace.fileexplore.provider.AWDbFile;

import app.calendar.provider.AttachmentAuthority;
import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority;
import com.jalvidor.common.calendar.contract.CalendarUris;
import db.keys.CipherKeyGenerator;
import db.keys.StoredKey;
import db.keys.WrappedKey;
import com.lanrilor.crypto.openssl.AWCipherFileOutputStream;
import app.di4.AppComponent;
import app.export.AttachmentExporter;
import app.util2.CursorUtil;
import app.content3.MimeTypes;
import app.lifecycle.UiUtils;
import app.lifecycle.ObjectUtils;
import logging.Logger;
import app.logging11.Redactor;
import com.jalvidor.emailcommon.mail.Part;
import app.provider.AttachmentNotifier;
import app.security4.AccountPreferences;
import storage.AppStorage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import annotation2.Annotated;
import annotation2.Keep;
import annotation2.NonNull;
import annotation2.Nullable;

/**
 * Utility functions for attachments.
 */
public class AttachmentUtils
{
    /**
     * Last path segment of every URI that getRawUri and getCachedUri build, so raw and cached URIs
     * differ only in their attachment segment.
     */
    public final static String RAW_SEGMENT = "RAW";
    public final static String THUMBNAIL_SEGMENT = "THUMBNAIL";
    /**
     * Prefix of the decrypted working copies in the ".plain" directory; getTempFile gives
     * "temp_42" and getCachedTempFile gives "temp_00042" for attachment 42.
     */
    public static final String TEMP_PREFIX = "temp_";
    /**
     * Works out to 120,000 ms; isExpiredTempFile treats a file as stale once its last-modified
     * time is at or before now minus this value.
     */
    public static final int STALE_AGE_MS = 2 * 60 * 1000; // delete any files over 2 minutes old
    // Attachment URI cached file is prefixed with 000
    public static final String CACHED_PREFIX = "000";
    /**
     * 25 * 1024 * 1024 = 26,214,400 bytes.
     */
    public static final int MAX_ATTACHMENT_BYTES = 25 * 1024 * 1024;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; isLargeAttachment compares against it with a strict
     * greater-than.
     */
    public static final int LARGE_ATTACHMENT_BYTES = 10 * 1024 * 1024;
    public static final String EXTRA_DOCUMENT_ROUNDTRIP = "com.jalvidor.EXTRA_DOCUMENT_ROUNDTRIP";
    /**
     * Base provider URI, parsed on first use by getRawUri or getCachedUri and reused after that;
     * since it is public, static and mutable, any value assigned here becomes the base of every
     * URI built later.
     */
    public static Uri mAttachmentUri;

    /**
     * Shared tag for every log call in this class.
     */
    public static final String LOG_TAG = LogTag.getLogTag() + "/EmailUtils";

    /**
     * Single-column projection that deleteMessageAttachmentFiles reads at index 0.
     */
    @NonNull
    public static final String[] CACHED_FILE_PROJECTION = new String[] {
            "cachedFile"
    };

    /** Mime type list matching any type. */
    @NonNull
    public static final String ANY_MIME_TYPES[] = new String[] {"*/*"};
    /** Empty mime type list. */
    @NonNull
    public static final String NO_MIME_TYPES[] = new String[0];

    /**
     * Blocklist of attachment file extensions.
     */
    @NonNull
    public static final String BLOCKED_EXTENSIONS[] = new String[] {
            "ade", "adp", "bat", "chm", "cmd", "com", "cpl", "dll", "exe",
            "hta", "ins", "isp", "jse", "lib", "mde", "msc", "msp", "mst",
            "pif", "scr", "sct", "shb", "sys", "vb", "vbe", "vbs", "vxd",
            "wsc", "wsf", "wsh",
            "gz", "z", "tar", "tgz", "bz2",
            "xen",
            "apk"
    };

    /**
     * Filename pattern for document files
     */
    public static final Pattern DOCUMENT_EXTENSION_PATTERN = Pattern.compile(
        "(?i)" + "^.+\\.(pdf|docx?|dot|xlsx?|xlsm|pptx?|ppsx?|pot|pptm|txt|ptxt|txt\\.pfile|asc|hwp|odt)$");

    /**
     * Assigned once during class initialization from AppComponent.getInstance(), so the component
     * has to exist before AttachmentUtils is first used; every storage-backed helper here
     * (getStorageFile, getAttachmentFile, openAttachmentStream, the save methods) goes through it.
     */
    public static AccountPreferences storageManager = AppComponent.getInstance().getAccountPreferences();

    /**
     * Gets the numeric id from a file name of the form id[.ext]: "42.pdf" strips to "42" and
     * returns 42, and the cached name "00042" also returns 42 because parseLong drops leading
     * zeros. "temp_42", "abc" and ".pdf" (empty base) return -1. A name such as "-5" parses to -5,
     * so -1 is the only value callers test for.
     */
    @Keep
    public static long parseAttachmentId(final @NonNull String name) {
        // required attachment filename format is id[.ext]
        String fileName = getFileNameWithoutExtension(name);

        long id;
        try {
            // An empty base name, which getFileNameWithoutExtension returns for names that start
            // with a dot, skips parsing and goes to the -1 result.
            if (!TextUtils.isEmpty(fileName)) {
                id = Long.parseLong(fileName);
                return id;
            }
        } catch (NumberFormatException e) {
            //Not a valid long
        }
        // -1 is the sentinel for an empty base name or a base name that is not a number.
        return -1;
    }

    public static @NonNull Uri getRawUri(final long accountId, final long attachmentId) {
        if (mAttachmentUri == null) {
            mAttachmentUri = Uri.parse("content://com.jalvidor.email.attachmentprovider");
        }
        return mAttachmentUri.buildUpon().appendPath(Long.toString(accountId))
                .appendPath(Long.toString(attachmentId)).appendPath(RAW_SEGMENT).build();
    }

    /**
     * Turns cache directory entries into share URIs. An entry whose name does not parse to an id
     * is skipped: the ".plain" directory parses to -1 through its empty base name. For account 3,
     * "00042" maps to the cached URI .../3/00042/RAW, while "42" or "42.pdf" map to the raw URI
     * .../3/42/RAW. The returned list is in listFiles order, and an empty array yields an empty
     * list.
     */
    public static @NonNull List<Uri> getAttachmentUris(final long accountId, final @NonNull File[] cachedFiles) {
        List<Uri> shareUris = new ArrayList<Uri>();
        for (File cachedFile : cachedFiles) {
            if (!TextUtils.isEmpty(cachedFile.getName())) {
                final long attachmentId = parseAttachmentId(cachedFile.getName());
                if (attachmentId != -1) {
                    // The prefix is checked on the original name, because the parsed id has
                    // already lost its leading zeros.
                    if (cachedFile.getName().startsWith(CACHED_PREFIX)) {
                        shareUris.add(getCachedUri(accountId, attachmentId));
                    } else {
                        shareUris.add(getRawUri(accountId, attachmentId));
                    }
                }
            }
        }
        return shareUris;
    }

    /**
     * Directory "<account cache dir>/.plain" that holds the decrypted temp files;
     * deleteAccountFiles, deleteExpiredFiles and deleteAccountDirectory clear it.
     */
    public static @NonNull File getPlainDirectory(final long accountId) {
        final File accountDir = getAccountCacheDirectory(accountId);
        return new File(accountDir, ".plain");
    }

    public static @NonNull File getTempFile(final long accountId, final long attachmentId) {
        final File plainDir = getPlainDirectory(accountId);
        // The name has no CACHED_PREFIX, so it cannot collide with getCachedTempFile's name for
        // the same id.
        return new File(plainDir, TEMP_PREFIX + attachmentId);
    }

    /**
     * Returns the default display name for an attachment of the given mime type.
     */
    public static @NonNull String getDefaultAttachmentName(final @NonNull Context context,
            final @NonNull String mimeType) {
        // Only the exact, case-sensitive string "text/calendar" gets the calendar name; any other
        // type, including "TEXT/CALENDAR", gets the generic one.
        if (!mimeType.equals("text/calendar")) {
            return context.getString(R.string.default_attachment_name);
        }
        return context.getString(R.string.default_calendar_attachment_name);
    }

    /**
     * Legacy storage location of an attachment file; deleteEventAttachments uses it, while the
     * message deletion paths use getAttachmentFile.
     */
    public static @NonNull File getStorageFile(
        final long accountId, final long idx) {
    return storageManager.getStorageModule().getStorage().getLegacyAttachmentFile(accountId, idx);
}

    public static @NonNull File getCachedFileInDir(final File attachmentDir,
            final long attachmentId) {
        // Cached file name in a chosen directory, for example dir/00042 for id 42, which matches
        // the attachment segment getCachedUri builds.
        return new File(attachmentDir, CACHED_PREFIX + String.valueOf(attachmentId));
    }

    /*
     * Get the content uri of the calendar event attachments
     */
    @Keep
    public static @NonNull List<String> getEventAttachmentUris(@NonNull final Context context,
            final long calendarEventId, final @NonNull String calendarEventAuthority, final long accountId) {
        // Collects cached URI strings for the attachments of one event under one authority whose
        // uiState is 3. The URIs are built from the row ids and accountId alone; no stored URI
        // column is read.
        final List<String> attachmentsContentUris = new ArrayList<>();
        final String selection = "event_id=? AND authority=? AND uiState =?";
        // Selection arguments are strings, so uiState 3 is passed as "3".
        final String[] selectionArgs = new String[]{
                String.valueOf(calendarEventId), calendarEventAuthority, String.valueOf(3)
        };
        final Cursor attachmentsCursor = context.getContentResolver().query(
                AttachmentAuthority.CalendarAttachmentUris.getContentUri(), new String[]{"_id"},
                selection, selectionArgs, null);
        // A null cursor gives an empty list instead of an error.
        if (attachmentsCursor != null) {
            while (attachmentsCursor.moveToNext()) {
                final long attachmentId = attachmentsCursor.getLong(0);
                final Uri cachedUri = AttachmentUtils.getCachedUri(accountId, attachmentId);
                attachmentsContentUris.add(cachedUri.toString());
            }
            attachmentsCursor.close();
        }
        return attachmentsContentUris;
    }

    /**
     * Create a content uri for the attached file
     **/
    public static @NonNull Uri getCachedUri(long accountId, long attachmentIdFileName) {
        if (mAttachmentUri == null) {
            mAttachmentUri = Uri.parse("content://com.jalvidor.email.attachmentprovider");
        }

        return mAttachmentUri.buildUpon().appendPath(Long.toString(accountId))
                .appendPath(CACHED_PREFIX + Long.toString(attachmentIdFileName))
                .appendPath(RAW_SEGMENT)
                .build();
    }

    /**
     * Whether the uri is one {@link #getCachedUri} builds: its attachment segment
     * (content://authority/accountId/attachmentId/...) carries the {@link #CACHED_PREFIX}.
     */
    public static boolean isCachedUri(@NonNull Uri uri) {
        // Path index 0 is the account id and index 1 is the attachment segment; the size check
        // keeps a URI with fewer segments from throwing.
        final List<String> segments = uri.getPathSegments();
        return segments.size() > 1 && segments.get(1).startsWith(CACHED_PREFIX);
    }
    /**
     * Cached temporary file for cached attachment must be of this format
     * temp_<CACHED_PREFIX>attachmentId
     *
     */
    public static @NonNull File getCachedTempFile(final long accountId, final long attachmentIdFileName) {
        // For attachment 42 this gives .plain/temp_00042.
        final File plainDir = getPlainDirectory(accountId);
        return new File(plainDir, TEMP_PREFIX + CACHED_PREFIX + attachmentIdFileName);
    }

    /**
     * Returns the organizer of the event the calendar attachment belongs to, taken from the
     * organizer attendee's name or e-mail, else from the event itself.
     */
    public static @Nullable String getEventOrganizer(final @NonNull Context context,
            final @NonNull EmailContent.Attachment attachment) {
        // Declared outside the try so the finally block can close it on every exit.
        Cursor cursor = null;
        String organizer = null;
        try {
            // Only the first matching attendee row is read, even when several rows match.
            cursor = context.getContentResolver().query(
                    CalendarUrisByAuthority.getAttendeesUri(attachment.eventAuthority),
                    new String[]{"attendeeName", "attendeeEmail"},
                    "event_id = ? AND attendeeRelationship = 2",
                    new String[]{String.valueOf(attachment.eventId)}, null);
            if (cursor != null && cursor.moveToNext()) {
                final String attendeeName = cursor.getString(0);
                // Uses the attendee name when it is non-empty and the e-mail column otherwise, so
                // a row with an empty name and an empty e-mail still leaves organizer empty.
                organizer = TextUtils.isEmpty(attendeeName) ? cursor.getString(1) : attendeeName;
            }
            // Reached when there was no cursor, no row, or an empty name and e-mail; if the event
            // lookup also finds nothing, the method can still return null.
            if (TextUtils.isEmpty(organizer)) {
                organizer = ProviderQueries.getFirstRowString(context,
                        Uri.withAppendedPath(CalendarUrisByAuthority.getEventsUri(attachment.eventAuthority),
                                attachment.eventId),
                        new String[]{"organizer"}, null, null, null, 0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return organizer;
    }

    /**
     * Gets the file name without the extension.
     *
     * @param fileName name of the file
     * @return name of the file without extension
     */
    @Keep
    public @NonNull static String getFileNameWithoutExtension(final @NonNull String fileName) {
        // Only the last extension is cut, and the base is lowercased: "Archive.TAR.gz" gives
        // "archive.tar". A name with no dot comes back unchanged and not lowercased, so "README"
        // stays "README".
        final int index = fileName.lastIndexOf('.');
        if (index > 0) {
            return fileName.substring(0, index).toLowerCase();
        } else if (index == 0) {
            return ""; // file name starting with the dot
        }
        return fileName;
    }

    /**
     * Returns a file's extension, or null if not found or not applicable.
     */
    public static String getFileExtension(final String fileName) {
        // Null or empty input gives null.
        if (!TextUtils.isEmpty(fileName)) {
            final int index = fileName.lastIndexOf('.');
            // index > 0 rejects names that start with a dot (".profile"), and index < length - 1
            // rejects a trailing dot ("file."); "Photo.JPG" gives "jpg".
            if (index > 0 && index < (fileName.length() - 1)) {
                return fileName.substring(index + 1).toLowerCase();
            }
        }
        return null;
    }

    /**
     * Opens the specified attachment file for read.
     *
     * @param uri of the attachment to open
     */
    public @Nullable static InputStream openAttachmentStream(final @NonNull Uri uri) {
        // Delegates to the current storage module; the result can be null per the annotation.
        return storageManager.getStorageModule().getStorage().openInputStream2(uri);
    }

    /**
     * Returns a VIEW intent aimed at one fixed package only when the "document_roundtripping"
     * feature is enabled, the attachment name matches DOCUMENT_EXTENSION_PATTERN, and some
     * activity resolves the intent; in every other case it returns null. A null name fails
     * isDocumentFile.
     */
    public static @Nullable Intent createDocumentRoundtripIntent(final Context context, final Attachment attachment) {
        if (AppComponent.getInstance().getFeatureToggles().getFeatureManager().isEnabled("document_roundtripping")
                && isDocumentFile(attachment.getName())) {
            final Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setPackage("com.lanrilor.contentlocker");

            // NEW_DOCUMENT opens the viewer as its own task entry, and the read grant lets that
            // app read the attachment's content URI.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            UiUtils.setIntentDataAndType(intent, attachment.contentUri,
                    attachment.getContentType());
            // Checking resolveActivity first means callers get null instead of an
            // ActivityNotFoundException when the target package is absent.
            if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                return intent;
            }
        }
        return null;
    }


    /**
     * Resolve an attachment's content type and return a concrete, non-null content type.
     *
     * @param fileName incoming filename (used to resolve an empty or generic content type)
     * @param contentType incoming content type (possibly null)
     * @return a non-null, non-empty resolved content type
     */
    public static String resolveMimeType(final String fileName, final String contentType) {
        // Traced cases: ("mail.eml", any type) gives "message/rfc822"; ("x.pdf",
        // "application/octet-stream") gives the type MimeTypes maps for "pdf"; ("x.qqq", null)
        // with no mapping gives "application/qqq"; ("notes", "text/plain") has no extension,
        // becomes null, then falls back to "text/plain"; ("x.qqq", "text/plain") unmapped keeps
        // "text/plain"; ("a", "Image/PNG") is kept and lowercased to "image/png".
        String mimeType = contentType;
        String extension = getFileExtension(fileName);
        boolean isTextPlain = "text/plain".equalsIgnoreCase(contentType);
        // The ".eml" extension overrides any declared content type, even a specific one.
        if ("eml".equals(extension)) {
            mimeType = "message/rfc822";
        } else if (isTextPlain || "application/octet-stream".equalsIgnoreCase(contentType)
                || TextUtils.isEmpty(contentType)) {
            // Reached only for text/plain, octet-stream or an empty type, which are the cases
            // where the file extension is allowed to refine the type.
            if (!TextUtils.isEmpty(extension)) {
                final String perExtensionMimeType = MimeTypes.INSTANCE.getMimeTypeForExtension(extension);
                if (!TextUtils.isEmpty(perExtensionMimeType)) {
                    mimeType = perExtensionMimeType;
                } else if (!isTextPlain) {
                    // Use neutral application/* content type, plus found extension
                    // ONLY if not "text/plain" which is already weakly handled below
                    mimeType = "application/" + extension;
                }
            } else {
                // With no extension the weak declared type is dropped, and the fallback below
                // picks text/plain or application/octet-stream.
                mimeType = null;
            }
        }

        // Finally, if we failed to identify a type, fall back to a generic one.
        if (TextUtils.isEmpty(mimeType)) {
            if (isTextPlain) {
                mimeType = "text/plain";
            } else {
                // Use a most neutral application content type
                mimeType = "application/octet-stream";
            }
        }
        // Lowercasing covers declared types that arrive in mixed case.
        return mimeType.toLowerCase();
    }

    /**
     * Parses the attachment id from the URI with UIProvider.getAttachmentId, restores that row
     * from EmailContent.Attachment, and returns true only when the row exists and its uiState is 2
     * or 4. saveCalendarAttachment uses it to decide whether to write uiState 3.
     */
    public static boolean isSavedInProvider(final @NonNull Context context, final @NonNull String fileUri) {
        boolean isSaved = false;

        final EmailContent.Attachment record = EmailContent.Attachment
                .restoreWithId(context, UIProvider
                        .getAttachmentId(Uri.parse(fileUri)));
        if (record != null && (record.uiState == 2 ||
                record.uiState == 4)) {
            isSaved = true;
        }
        return isSaved;
    }

    /**
     * Returns true if the uri points to a cached attachment file.
     */
    public static boolean isCachedAttachmentUri(final @Nullable Uri uri) {
        // ObjectUtils.isEmpty covers the null case, so a null uri returns false without throwing.
        if (ObjectUtils.isEmpty(uri)) {
            return false;
        }
        final List<String> pathSegments = uri.getPathSegments();
        // Same prefix test as isCachedUri, but it also accepts null and guards against an empty
        // segment.
        if (pathSegments != null && pathSegments.size() >= 2) {
            final String attachmentSegment = pathSegments.get(1);
            if (!TextUtils.isEmpty(attachmentSegment) && attachmentSegment.startsWith(CACHED_PREFIX)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if the filename has a document extension.
     */
    @Keep
    public static boolean isDocumentFile(final @Nullable String filename) {
        // The pattern is case-insensitive and needs at least one character before the dot:
        // "Report.PDF" and "a.txt.pfile" match, ".pdf" and "report.pdf.zip" do not.
        if (TextUtils.isEmpty(filename)) return false;
        return DOCUMENT_EXTENSION_PATTERN.matcher(filename).matches();
    }

    /**
     * Removes at most one part, the first one that has both a "smime.p7s" disposition and a PKCS#7
     * signature content type; the list must be modifiable. The break right after remove ends the
     * for-each loop before its iterator moves again, which avoids a
     * ConcurrentModificationException.
     */
    public static void removeSmimeSignature(@Nullable List<Part> attachments)
           throws MessagingException {
        if ( attachments == null || attachments.size() < 1)
            return;

        for(Part attachment: attachments) {
            boolean hasSmimeDisposition;
            boolean hasPkcs7ContentType;
            String disposition = attachment.getDisposition();
            String contentType = attachment.getContentType();
            // Both checks are case-sensitive substring matches, so a disposition of "SMIME.P7S" is
            // not matched.
            hasSmimeDisposition =
                    (disposition != null && disposition.contains("smime.p7s"));
            hasPkcs7ContentType =
                    (contentType != null && (contentType.contains("application/pkcs7-signature")
                            || contentType.contains("application/x-pkcs7-signature")));

            if(hasSmimeDisposition && hasPkcs7ContentType) {
                attachments.remove(attachment);
                break;
            }
        }
    }

    /**
     * Update the ContentProvider database with the Uri of the attachment file.
     */
    public static void clearContentUri(final @NonNull Context context, final long attachmentId) {
        // Writes an empty contentUri and uiState 0 to the attachment row; no URI is stored.
        Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, attachmentId);
        final ContentValues values = new ContentValues(2);
        values.put("contentUri", "");
        values.put("uiState", 0);
        context.getContentResolver().update(uri, values, null, null);
    }

    /**
     * Attempt to resolve a uri to a filesystem uri (one that locates a real file minus
     * any content provider layers).
     * @param contentResolver the resolver to query
     * @param rawUri the uri of an attachment
     * @return the raw filesystem uri corresponding to the rawUri, or the original rawUri
     * if not found
     */
    public static Uri resolveFileUri(final ContentResolver contentResolver, final Uri rawUri) {
        // Asks the provider for its "_data" column and returns the first row's value parsed as a
        // URI. A null cursor, an empty cursor or a null value returns rawUri unchanged, and the
        // finally block closes the cursor even on the early return.
        final Cursor cursor = contentResolver.query(rawUri, new String[] { "_data" }, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    final String data = cursor.getString(0);
                    if (data != null) {
                        return Uri.parse(data);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return rawUri;
    }

    /**
     * Saves attachment from URI obtained from contentprovider.
     */
    public static void copyAttachmentFromUri(final Context context,
            EmailContent.Attachment attachment) {
        final ContentResolver contentResolver = context.getContentResolver();
        try {
            // Turns the raw attachment URI into the underlying file location when the provider
            // exposes one, and otherwise keeps the raw URI.
            final Uri uri = resolveFileUri(contentResolver,
                    AttachmentUtils.getRawUri(attachment.accountKey, attachment.id));
            final InputStream inputStream = context.getContentResolver().openInputStream(uri);
            AttachmentUtils.saveEmailAttachment(context, inputStream,
                    attachment);
        } catch (final FileNotFoundException e) {
            // Attachment file is missing -- clear our Uri
            ContentValues values = new ContentValues(2);
            // A missing source clears contentUri and sets uiState 1; the general catch below keeps
            // contentUri and only sets uiState 1.
            values.put("contentUri", "");
            values.put("uiState", 1);
            context.getContentResolver().update(
                    ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, attachment.id), values,
                    null, null);
        } catch (Exception e) {
            // saveEmailAttachment handles its own IOExceptions, so this branch mostly sees runtime
            // failures that escape it, after its finally block has already written its values.
            Logger.errorWithThrowable(LOG_TAG, e, "Unable to save attachment");
            ContentValues values = new ContentValues(1);
            values.put("uiState", 1);
            context.getContentResolver().update(
                    ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, attachment.id), values,
                    null, null);
        }
    }

    /**
     * Download the attachment from passed inputstream.
     * @param context
     * @param inputStream stream of the attachment
     * @param attachment
     */
    public static void saveEmailAttachment(
            final Context context, final InputStream inputStream, final EmailContent.Attachment attachment) {
        // Picks one of three destinations. uiDestination 0 encrypts into app storage under the raw
        // URI. Otherwise, with no mSavePath, it writes a plain copy into the public Download
        // folder and registers it with the media scanner and DownloadManager. Otherwise it writes
        // an encrypted file named by the id into mSavePath. All column values are collected in cv
        // and written in one update in finally, so the row is updated on failure too.
        boolean notifyChange = true;
        final Uri attUri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI,
                attachment.id);
        final ContentValues cv = new ContentValues();
        final long attachmentId = attachment.id;
        final long accountId = attachment.accountKey;
        // key is set only when this call generates a new key; storedKey wraps either that key or
        // the attachment's existing cipherKey. Both are closed in finally.
        WrappedKey key = null;
        StoredKey storedKey = null;
        try {
            final long contentSize;
            final String contentUriStr;
            if (attachment.uiDestination == 0) {
                // Save into the app's attachment storage
                final Uri attachmentUri = getRawUri(accountId, attachmentId);
                final AttachmentStorage storage = storageManager.getStorageModule().getStorage();
                // An existing cipherKey is reused so that data encrypted before stays readable; a
                // random key is generated only when none is stored.
                if (TextUtils.isEmpty(attachment.cipherKey)) {
                    key = (WrappedKey) new CipherKeyGenerator().generateRandomKey();
                    storedKey = new StoredKey(key);
                } else {
                    storedKey = new StoredKey(attachment.cipherKey);
                }
                if (storage != null) {
                    contentSize = storage.encryptAttachment(inputStream, attachmentUri, storedKey);
                } else {
                    cv.put("uiState", 1);
                    contentSize = 0L;
                }
                contentUriStr = attachmentUri.toString();
            } else {
                // The two file-based branches need a file name, and the IOException sends control
                // to the catch that sets uiState 1.
                if (TextUtils.isEmpty(attachment.fileName)) {
                    // Mystery filename?
                    Logger.w(LOG_TAG, "Trying to save an attachment with no name: %d", attachmentId);
                    throw new IOException("Can't save an attachment with no name");
                }

                if (TextUtils.isEmpty(attachment.mSavePath)) {
                    // A missing external storage mount throws an IOException without a message,
                    // which leads to the same uiState 1 result.
                    if (!ProviderQueries.isExternalStorageMounted()) {
                        Logger.w(LOG_TAG, "Trying to save an attachment without external storage?");
                        throw new IOException();
                    }
                    final String downloadFilePath;

                    // Use the Download folder so that they can be added to the media database
                    final File downloadFile = ProviderQueries.createUniqueFile(Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                            attachment.fileName);
                    // copyStream closes both the input and the FileOutputStream, and its byte
                    // count becomes the stored size.
                    contentSize = copyStream(inputStream, new FileOutputStream(downloadFile));
                    downloadFilePath = downloadFile.getAbsolutePath();

                    // Make this file visible to gallery app
                    final String[] paths = new String[1];
                    paths[0] = downloadFilePath;
                    // Scanning runs asynchronously with no callback, so the method does not wait
                    // for it.
                    MediaScannerConnection.scanFile(context, paths, null, null);

                    // Add download to download manager
                    final DownloadManager dm = (DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    final boolean notifyForDownloads = true;
                    // The file name serves as both title and description, the media-scanner flag
                    // is false, and a notification is shown; a null URI for the new download id is
                    // turned into an IOException.
                    final Uri downloadedFileUri = dm.getUriForDownloadedFile(dm.addCompletedDownload(
                            attachment.fileName, attachment.fileName, false, attachment.mimeType,
                            downloadFilePath, contentSize, notifyForDownloads));
                    if (downloadedFileUri == null) {
                        throw new IOException("Invalid fileUri for downloaded attachment");
                    }
                    contentUriStr = downloadedFileUri.toString();
                    // The Download branch skips AttachmentNotifier even on success.
                    notifyChange = false;
                } else {
                    // Save encrypted into the attachment's save directory
                    final File saveIn = new File(attachment.mSavePath);
                    // The mkdirs result is ignored; if the directory cannot be made, opening the
                    // cipher stream fails with an IOException.
                    saveIn.mkdirs();
                    File file = new File(saveIn, String.valueOf(attachment.id));
                    // This branch always makes a new key and ignores any existing cipherKey; for
                    // id 42 it writes <mSavePath>/42 but records the raw URI, not the file path.
                    key = (WrappedKey)new CipherKeyGenerator().generateRandomKey();
                    storedKey = new StoredKey(key);
                    contentSize = copyStream(inputStream, new AWCipherFileOutputStream(file,
                            storedKey.get()));
                    contentUriStr = getRawUri(accountId, attachmentId).toString();
                }
            }

            // No real db access until this point, to minimize the time spent in a transaction
            attachment.size = contentSize;
            // attachment.size is updated as well, so the caller's object matches the row.
            cv.put("size", contentSize);
            cv.put("contentUri", contentUriStr);
            // uiState 3 is written when the branch finished without an exception.
            cv.put("uiState", 3);
            // key stays null when an existing cipherKey was reused and in the Download branch, so
            // those paths log this warning and leave the cipherKey column unchanged.
            if (key != null && key.isValid()) {
                cv.put("cipherKey", key.toStorableString());
            } else {
                // The file name is redacted before logging.
                Logger.w(LOG_TAG, "Attachment %s has an invalid cipher key!",
                        Redactor.redactToken(attachment.fileName));
            }
        } catch (final IOException ioe) {
            // Only IOException is caught; any other exception still runs finally (update and key
            // close) and then propagates to the caller.
            cv.put("uiState", 1);
            notifyChange = false;
        } finally {
            // The update runs before the keys are closed, because key.toStorableString has already
            // copied the key into cv.
            context.getContentResolver().update(attUri, cv, null, null);
            if (key != null) {
                key.close();
            }
            if (storedKey != null) {
                storedKey.close();
            }
        }

        // Notifies only when notifyChange is still true, which means an app storage or mSavePath
        // save without an IOException.
        if (notifyChange) {
            final AttachmentNotifier notifier = new AttachmentNotifier(context);
            notifier.notifyAttachmentChanged(attachment.id);
        }
    }

    /**
     * Same flow as saveEmailAttachment, with these differences: it updates the calendar attachment
     * table, takes accountId as a parameter, builds cached ("000") URIs, writes "fileContentUri"
     * instead of "contentUri", leaves attachment.size unchanged, creates the Download directory
     * first, writes uiState 3 only when isSavedInProvider is false, and notifies through
     * notifyCalendarAttachmentChanged.
     */
    public static void saveCalendarAttachment(
            final Context context, final InputStream inputStream, final EmailContent.Attachment attachment,
            final long accountId) {
        boolean notifyChange = true;
        final Uri attUri = ContentUris.withAppendedId(AttachmentAuthority.CalendarAttachmentUris.getContentUri(),
                attachment.id);
        final ContentValues cv = new ContentValues();
        final long attachmentId = attachment.id;
        final String attName = attachment.fileName;
        WrappedKey key = null;
        StoredKey storedKey = null;
        try {
            final long contentSize;
            final String contentUriStr;
            if (attachment.uiDestination == 0) {
                // Save into the app's attachment storage
                final Uri attachmentUri = getCachedUri(accountId, attachmentId);
                final AttachmentStorage storage = storageManager.getStorageModule().getStorage();
                if (TextUtils.isEmpty(attachment.cipherKey)) {
                    key = (WrappedKey) new CipherKeyGenerator().generateRandomKey();
                    storedKey = new StoredKey(key);
                } else {
                    storedKey = new StoredKey(attachment.cipherKey);
                }
                if (storage != null) {
                    contentSize = storage.encryptAttachment(inputStream, attachmentUri, storedKey);
                } else {
                    cv.put("uiState", 1);
                    contentSize = 0L;
                }
                contentUriStr = attachmentUri.toString();
            } else {
                if (TextUtils.isEmpty(attName)) {
                    // Mystery filename?
                    Logger.w(LOG_TAG, "Trying to save an attachment with no name: %d", attachmentId);
                    throw new IOException("Can't save an attachment with no name");
                }

                if (TextUtils.isEmpty(attachment.mSavePath)) {
                    if (!ProviderQueries.isExternalStorageMounted()) {
                        Logger.w(LOG_TAG, "Trying to save an attachment without external storage?");
                        throw new IOException();
                    }
                    // Use the Download folder so that they can be added to the media database
                    final File downloadDir = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    // Unlike the email variant, the Download directory is created before the
                    // unique file is picked.
                    downloadDir.mkdirs();
                    final File downloadFile = ProviderQueries.createUniqueFile(downloadDir, attName);

                    contentSize = copyStream(inputStream, new FileOutputStream(downloadFile));
                    final String downloadPath = downloadFile.getAbsolutePath();

                    // Make this file visible to gallery app
                    final String[] paths = new String[1];
                    paths[0] = downloadPath;
                    MediaScannerConnection.scanFile(context, paths, null, null);

                    // Add download to download manager
                    final DownloadManager dm = (DownloadManager) context
                            .getSystemService(Context.DOWNLOAD_SERVICE);
                    final boolean notifyForDownloads = true;
                    final Uri downloadedFileUri = dm.getUriForDownloadedFile(dm.addCompletedDownload(
                            attName, attName, false, attachment.mimeType, downloadPath,
                            contentSize, notifyForDownloads));
                    if (downloadedFileUri == null) {
                        throw new IOException("Invalid fileUri for downloaded attachment");
                    }
                    contentUriStr = downloadedFileUri.toString();
                    notifyChange = false;
                } else {
                    // Save encrypted into the attachment's save directory
                    final File saveIn = new File(attachment.mSavePath);
                    saveIn.mkdirs();
                    File file = new File(saveIn, String.valueOf(attachment.id));
                    key = (WrappedKey)new CipherKeyGenerator().generateRandomKey();
                    storedKey = new StoredKey(key);
                    contentSize = copyStream(inputStream, new AWCipherFileOutputStream(file, storedKey.get()));
                    // The cached URI is recorded, not the path of the file written into mSavePath.
                    contentUriStr = getCachedUri(accountId, attachmentId).toString();
                }
            }

            // No real db access until this point, to minimize the time spent in a transaction
            cv.put("size", contentSize);
            cv.put("fileContentUri", contentUriStr);

            // isSavedInProvider restores the row from EmailContent.Attachment using the id parsed
            // from this URI; when that row has uiState 2 or 4, this row's uiState is left as it
            // is.
            if(!AttachmentUtils.isSavedInProvider(context, contentUriStr)) {
                cv.put("uiState", 3);
            }
            if (key != null && key.isValid()) {
                cv.put("cipherKey", key.toStorableString());
            } else {
               Logger.w(LOG_TAG, "Attachment %s has an invalid cipher key!",
                        Redactor.redactToken(attName));
            }
        } catch (final IOException ioe) {
            // An IOException sets uiState 1 and suppresses the calendar notification.
            cv.put("uiState", 1);
            notifyChange = false;
        } finally {
            // The update runs on success and on IOException, before the keys are closed.
            context.getContentResolver().update(attUri, cv, null, null);
            if (key != null) {
                key.close();
            }
            if (storedKey != null) {
                storedKey.close();
            }
        }

        if (notifyChange) {
            final AttachmentNotifier notifier = new AttachmentNotifier(context);
            notifier.notifyCalendarAttachmentChanged(attachment.id);
        }
    }

    public static boolean isLargeAttachment(final long size) {
        // Exactly 10,485,760 bytes is not large, while 10,485,761 is.
        return size > LARGE_ATTACHMENT_BYTES;
    }

    public static boolean isExpiredTempFile(final long lastModifiedTime) {
        // For example, a file modified 3 minutes ago is expired and one modified 1 minute ago is
        // not; a lastModified of 0, which File.lastModified returns for a missing file, also
        // counts as expired.
        final long expiryTime = System.currentTimeMillis() - STALE_AGE_MS;
        return lastModifiedTime <= expiryTime;
    }

    @Keep
    @Annotated
    public static void zeroizeDecryptedFile(final @NonNull File file) {
        // Directories are skipped, so deleteFileSecurely on a directory only attempts File.delete,
        // which needs the directory to be empty.
        if (!file.isDirectory()) {
            final String fileName = file.getAbsolutePath();
            final long fileLength = file.length();
            // A failed zeroize is logged with wtf and not thrown, so the caller still goes on to
            // delete the file.
            if (!FileUtils.zeroizeFile(fileName, fileLength)) {
                Logger.wtf(LOG_TAG, "Zeroisation of decrypted attachment file failed");
            }
        }
    }

    @Keep
    public static void exportAttachment(final @NonNull Context context, final String contentUri,
            final @NonNull EmailContent.Attachment attachment) {
        // Export is skipped when contentUri is empty or bit 0x800 of the attachment flags is set.
        final boolean flagSet = (attachment.flags & 0x800) != 0;
        if (!TextUtils.isEmpty(contentUri) && !flagSet) {
            AttachmentExporter.export(context, contentUri, attachment);
        }
    }

    @Keep
    public static void exportCalendarAttachment(final Context context, final String contentUri,
            final EmailContent.Attachment attachment) {
        // The calendar variant checks only for an empty contentUri; it tests no flag.
        if (!TextUtils.isEmpty(contentUri)) {
            AttachmentExporter.exportCalendarAttachment(context, contentUri, attachment);
        }
    }

    /**
     * Both streams are always closed, on success and on failure alike, so callers must not reuse
     * them. The return value is the byte count from CursorUtil.copyStream, which callers store as the
     * attachment size.
     */
    public static long copyStream(final @NonNull InputStream input,
            final @NonNull OutputStream output) throws IOException {
        try {
            return CursorUtil.copyStream(input, output);
        } finally {
            input.close();
            output.flush();
            output.close();
        }
    }

    /**
     * Deletes all attachment files for the account.
     */
    public static void deleteAllForAccount(long accountId) {
        // Order matters here: deleteAccountDirectory zeroizes the files in ".plain" and removes
        // that directory first, then commons-io deletes the rest of the account cache directory
        // recursively without zeroizing. An IOException is logged, not thrown.
        deleteAccountDirectory(accountId);
        final File accountDir = getAccountCacheDirectory(accountId);
        try {
            org.apache.commons.io.FileUtils.deleteDirectory(accountDir);
        } catch (IOException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Unable to delete directory");
        }
    }

    /**
     * Deletes all uncached files for accountId.
     */
    public static void deleteUncachedFiles(final long accountId) {
        // After clearing ".plain", deletes every top-level entry of the account cache directory
        // whose name lacks CACHED_PREFIX: "42" is deleted and "00042" is kept. deleteQuietly
        // swallows errors and removes directories recursively.
        deleteAccountDirectory(accountId);
        final File accountDir = getAccountCacheDirectory(accountId);
        if (accountDir.exists()) {
            final File[] files = accountDir.listFiles();
            if (files != null && files.length > 0) {
                for (final File cachedFile : files) {
                    if (!TextUtils.isEmpty(cachedFile.getName()) && !cachedFile.getName().startsWith(CACHED_PREFIX)) {
                        org.apache.commons.io.FileUtils.deleteQuietly(cachedFile);
                    }
                }
            }
        }
    }
    /**
     * Delete all attachments belonging to a given message.  Does nothing if there are no attachments
     * @param context
     * @param messageId
     */
    public static void deleteMessageAttachments(
            final Context context, final long accountId,
            final long messageId) {
        // First delete attachment files
        final Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.MESSAGE_ID_URI, messageId);
        // For each attachment id of the message, deletes the storage file with a plain delete,
        // zeroizes and deletes the temp copy, and then deletes the attachment records.
        final Cursor c = context.getContentResolver().query(uri, EmailContent.ID_PROJECTION, null, null,
                null);
        // A null cursor returns before deleteAttachmentRecords, so in that case the records are
        // left in place.
        if (c == null) return;
        try {
            while (c.moveToNext()) {
                final long attachmentId = c.getLong(0);
                final File attachmentFile = getAttachmentFile(accountId, attachmentId);
                if (attachmentFile.exists()) {
                    // The delete result is ignored here; deleteMessageAttachmentsAndRecords is the
                    // variant that acts on it.
                    attachmentFile.delete();
                }
                // Only the raw temp name temp_<id> is checked, not the cached temp_000<id>.
                final File cachedFile = getTempFile(accountId, attachmentId);
                if (cachedFile.exists()){
                    deleteFileSecurely(cachedFile);
                }
            }
        } finally {
            c.close();
        }

        // And delete the attachment records
        deleteAttachmentRecords(context, messageId);
    }

    /**
     * Delete all attachments belonging to a given event.  Does nothing if there are no attachments
     * @param context
     */
    public static void deleteEventAttachments(final @NonNull Context context,
            final long accountId, final long eventId, final @NonNull String eventAuthority) {
        // First delete attachment files
        final Cursor c = context.getContentResolver().query(AttachmentAuthority.CalendarAttachmentUris.getContentUri(),
                new String[]{"_id"},
                "event_id=? AND authority=?",
                new String[]{String.valueOf(eventId),
                        eventAuthority},
                null);
        // As in the message variant, a null cursor skips deleteEventAttachmentRecords.
        if (c == null) return;
        try {
            while (c.moveToNext()) {
                final long attachmentId = c.getLong(0);
                // Event attachments use the legacy storage file and the cached temp name, which
                // match the cached URIs saveCalendarAttachment records.
                final File attachmentFile = getStorageFile(accountId, attachmentId);
                if (attachmentFile.exists()) {
                    attachmentFile.delete();
                }
                final File cachedFile = getCachedTempFile(accountId, attachmentId);
                if (cachedFile.exists())
                    deleteFileSecurely(cachedFile);
            }
        } finally {
            c.close();
        }

        // And delete the attachment records
        deleteEventAttachmentRecords(context, eventId, eventAuthority, accountId);
    }

    /**
     * Delete all the events attachments of calendar id and account.
     * @param context
     * @param account
     * @param calendarId
     */
    public static void deleteCalendarAttachments(@NonNull Context context,
           final @Nullable Account account, final long calendarId) {
        // -1 or a missing account means nothing to delete.
        if (calendarId == -1 || account == null)
            return;
        //Get the calendar event ids
        final Uri uri = CalendarUris.getEventsUri(account);
        // The events URI's authority is passed on, so deleteEventAttachments matches attachment
        // rows recorded under that same authority.
        final Cursor cursor = context.getContentResolver().query(uri,
                new String[]{"_id"},
                "calendar_id=?",
                new String[]{String.valueOf(calendarId)},
                null);
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                final long calendarEventId = cursor.getLong(0);
                deleteEventAttachments(context, account.id, calendarEventId, uri.getAuthority());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Delete all attachment files for a given message.  Does nothing if there are no attachments
     * @param context
     * @param messageId
     */
    public static void deleteMessageAttachmentFiles(
            final Context context, final long messageId) {
        // Deletes only files; the attachment rows stay. Each cachedFile value is read as a URI,
        // and its "filePath" query parameter is used when present; otherwise the whole string is
        // taken as a path.
        final Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.MESSAGE_ID_URI, messageId);
        final Cursor c = context.getContentResolver().query(uri, CACHED_FILE_PROJECTION, null,
                null, null);
        if (c == null) return;
        try {
            while (c.moveToNext()) {
                final String cachedUriStr = c.getString(0);
                if (!TextUtils.isEmpty(cachedUriStr)) {
                    final Uri cachedUri = Uri.parse(cachedUriStr);
                    final String filePath = cachedUri.getQueryParameter("filePath");
                    final File file;
                    if (!TextUtils.isEmpty(filePath)) {
                        file = new File(filePath);
                    } else {
                        file = new File(cachedUriStr);
                    }
                    // Plain delete with no zeroizing, and the result is ignored.
                    file.delete();
                }
            }
        } finally {
            c.close();
        }
        // Listeners are notified even when the message had no attachment rows.
        final AttachmentNotifier notifier = new AttachmentNotifier(context);
        notifier.notifyMessageAttachmentsChanged(messageId);
    }

    /**
     * Securely deletes the account's decrypted attachment files and their directory.
     * @param accountId the account to clean up
     */
    public static void deleteAccountDirectory(final long accountId) {
        // The files go first because File.delete on a directory fails while it still has entries.
        deleteAccountFiles(accountId);
        final File attachmentDir = getPlainDirectory(accountId);
        // Delete this directory if it exists
        if (attachmentDir.exists()) {
            deleteFileSecurely(attachmentDir);
        }
    }

    /**
     * Delete all attachment files for a given mailbox.  Does nothing if there are no attachments
     *
     * @param context
     * @param accountId
     * @param mailboxId
     */
    public static void deleteMailboxAttachments(final @NonNull Context context,
            final long accountId, final long mailboxId) {
        // mailboxId -1 returns at once; an unreadable type falls back to 0 and takes the message
        // branch.
        if (mailboxId == -1) return;
        final Uri mailboxUri = Mailbox.CONTENT_URI;
        final int mailboxType = ProviderQueries.getFirstRowInt(context,
                ContentUris.withAppendedId(mailboxUri, mailboxId),
                new String[]{"type"}, null, null, null, 0);
        // Mailbox type 65 takes the calendar path: it needs the account's flags and e-mail address
        // and the mailbox display name, returns early when any of them is missing, and then
        // deletes the attachments for each calendar row whose account name, a fixed account type
        // string and display name all match.
        if (mailboxType == 65) {
            boolean localAccount;
            if (accountId == -1) return;
            // Query the message store account details
            final String[] accountColumns = ProviderQueries.getRowColumns(context,
                    Account.CONTENT_URI, accountId, "flags", "emailAddress");
            if (accountColumns == null) return;

            // Integer.valueOf throws NumberFormatException for a null or non-numeric flags value,
            // and nothing here catches it.
            final int flags = Integer.valueOf(accountColumns[0]);
            final String emailAddress = accountColumns[1];
            if (TextUtils.isEmpty(emailAddress)) return;

            // Bit 0x200000 of the account flags chooses which of the two calendar URIs is queried.
            localAccount = (flags & 0x200000) != 0;
            final String mailboxName = ProviderQueries.getFirstRowStringOrDefault(context,
                    ContentUris.withAppendedId(mailboxUri, mailboxId),
                    new String[]{"displayName"}, null, null, null, 0, null);
            if (TextUtils.isEmpty(mailboxName)) return;

            // Query the calendar associated with the message store account name
            final Uri calendarUri = localAccount ?
                    CalendarUris.getBoxerCalendarsUri() : CalendarUris.getNativeCalendarsUri();
            final String[] accountSelectionArgs = new String[]{
                    emailAddress, "com.jalvidor.exchange", mailboxName
            };
            final Cursor calendarCursor = context.getContentResolver().query(calendarUri,
                        new String[]{"_id"},
                        "account_name=? AND account_type=? AND calendar_displayName=?",
                        accountSelectionArgs,
                        null);
            if (calendarCursor == null) return;
            try {
                while (calendarCursor.moveToNext()) {
                    final long calendarId = calendarCursor.getLong(0);
                    // Each matching calendar row's id goes to deleteEventAttachments as its
                    // eventId argument, together with the calendar URI's authority.
                    AttachmentUtils.deleteEventAttachments(context, accountId, calendarId,
                            calendarUri.getAuthority());
                }
            } finally {
                calendarCursor.close();
            }
        } else  {
            // For every other mailbox type, each message whose mailboxKey equals mailboxId goes
            // through deleteMessageAttachments, which removes both files and records.
            final Uri messageUri = EmailContent.Message.CONTENT_URI;
            final Cursor messageCursor = context.getContentResolver().query(messageUri,
                        EmailContent.Message.ID_COLUMN_PROJECTION, "mailboxKey=?",
                        new String[]{Long.toString(mailboxId)}, null);
            if (messageCursor == null) return;
            try {
                while (messageCursor.moveToNext()) {
                    final long messageId = messageCursor.getLong(0);
                    AttachmentUtils.deleteMessageAttachments(context, accountId, messageId);
                }
            } finally {
                messageCursor.close();
            }
        }
    }

    /**
     * Zeroizes and then deletes; the return value is File.delete's result, and a failure is logged
     * with the name redacted. A directory is not zeroized and only goes away when it is empty.
     */
    public static boolean deleteFileSecurely(final @NonNull File file) {
        zeroizeDecryptedFile(file);
        final boolean success = file.delete();
        if (!success) {
            Logger.error(LOG_TAG, "Failed to delete decrypted attachment file %s",
                    Redactor.redactToken(file.getName()));
        }
        return success;
    }

    /**
     * Delete all attachment files and attachment records for a given message.  Does nothing if there
     * are no attachments
     * @param context
     * @param messageId
     */
    public static void deleteMessageAttachmentsAndRecords(@NonNull final Context context,
            final long accountId, final long messageId) {
        // First delete attachment files
        boolean success;

        // Like deleteMessageAttachments, but it also calls clearContentUri for each attachment
        // whose storage file existed and was deleted.
        final Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.MESSAGE_ID_URI, messageId);
        final Cursor c = context.getContentResolver().query(uri, EmailContent.ID_PROJECTION, null, null,
                null);
        if (c == null) return;
        try {
            while (c.moveToNext()) {
                // Reset on each row so that an earlier successful delete does not carry over to an
                // attachment whose file is missing.
                success = false;
                final long attachmentId = c.getLong(0);
                final File attachmentFile = getAttachmentFile(accountId, attachmentId);
                if (attachmentFile.exists()) {
                    success = attachmentFile.delete();
                }
                final File cachedFile = getTempFile(accountId, attachmentId);
                if (cachedFile.exists()){
                    deleteFileSecurely(cachedFile);
                }
                if (success) {
                    // The row is updated here before deleteAttachmentRecords removes records
                    // below.
                    AttachmentUtils.clearContentUri(context, attachmentId);
                }
            }
        } finally {
            c.close();
        }

        // And delete the attachment records
        deleteAttachmentRecords(context, messageId);
    }

    /**
     * Clean up all attachment caches and files for a given account
     *
     * @param accountId the account to be cleaned up
     */
    public static void deleteAccountCache(final @NonNull Context context, final long accountId) {
        // ProviderQueries.wipeDirectory runs on the cache directory first, then commons-io removes
        // whatever is left; an IOException is logged.
        final File cacheDir = getAccountCacheDirectory(accountId);
        ProviderQueries.wipeDirectory(cacheDir);

        try {
            org.apache.commons.io.FileUtils.deleteDirectory(cacheDir);
        } catch (IOException e) {
            Logger.errorWithThrowable(LOG_TAG, e, "Unable to delete directory");
        }
    }

    /**
     * Passes each top-level entry of ".plain" to deleteFileSecurely; listFiles gives null when the
     * path is not a directory or cannot be read, and then nothing happens.
     */
    public static void deleteAccountFiles(final long accountId) {
        final File filesDir = getPlainDirectory(accountId);
        if (filesDir.exists()) {
            final File[] files = filesDir.listFiles();
            if (files != null) {
                for (final File file: files) {
                    deleteFileSecurely(file);
                }
            }
        }
    }

    /**
     * Same walk as deleteAccountFiles, but limited to entries whose lastModified passes
     * isExpiredTempFile (120,000 ms or older).
     */
    public static void deleteExpiredFiles(final long accountId) {
        final File filesDir = getPlainDirectory(accountId);
        if (filesDir.exists()) {
            final File[] files = filesDir.listFiles();
            if (files != null) {
                for (final File file: files) {
                    if (isExpiredTempFile(file.lastModified())) {
                        deleteFileSecurely(file);
                    }
                }
            }
        }
    }

    /**
     * Delete any attachment records for the message.
     */
    @Keep
    public static void deleteAttachmentRecords(final @NonNull Context context, final long messageId) {
        // The service is told about the deletion first, and then the AWDbFile rows with that
        // messageKey are removed.
        ContentAttachmentManagerService.sendMessageDeleted(context, messageId);
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(AWDbFile.CONTENT_URI,
                "messageKey = ? ",
                new String[]{String.valueOf(messageId)});
    }

    /**
     * Delete any attachment records for the event.
     */
    @Keep
    public static void deleteEventAttachmentRecords(final @NonNull Context context, final long calendarEventId,
            final @NonNull String calendarEventAuthority, final long accountId) {
        // The event's cached attachment URIs (uiState 3 rows only) are collected as an argument
        // before the service call and before the AWDbFile rows are deleted.
        ContentAttachmentManagerService.sendEventDeleted(context, calendarEventId, accountId,
                getEventAttachmentUris(context, calendarEventId, calendarEventAuthority, accountId));
        final ContentResolver resolver = context.getContentResolver();
        resolver.delete(AWDbFile.CONTENT_URI,
                "eventId = ? AND eventAuthority=?",
                new String[]{String.valueOf(calendarEventId),
                        calendarEventAuthority});
    }

    /**
     * Returns the cache directory for the specified account.
     * @param accountId the account to return
     * @return the directory for it.
     */
    public static @NonNull File getAccountCacheDirectory(final long accountId) {
        // Plain string join of the app cache directory and the id; account 3 gives <cache>/3. The
        // ".plain" directory and the cached files live under this path.
        return new File(AppStorage.getInstance().getCacheDirectory()
                + File.separator + accountId);
    }

    /*
     * Get the id of the account owning the calendar, found by the calendar's account name
     */
    public static long getCalendarAccountId(@NonNull final Context context,
            @NonNull final String calendarEventAuthority,
            final long calendarId) {
        // Two lookups: the calendar row's account_name, then the Account row whose emailAddress
        // equals it. It returns -1 for calendarId -1, a null account name, or no matching account,
        // which is the -1L default.
        if (calendarId == -1) return -1;
        final Uri calendarUri = ContentUris.withAppendedId(
                CalendarUrisByAuthority.getCalendarsUri(calendarEventAuthority), calendarId);
        final String accountEmail = ProviderQueries.getFirstRowString(context,
                calendarUri, new String[]{"account_name"}, null, null, null, 0);
        if (accountEmail == null) return -1;
        return ProviderQueries.getFirstRowLong(context, Account.CONTENT_URI, new String[]{"_id"},
                "emailAddress=?", new String[]{accountEmail}, null, 0, -1L);
    }

    @Annotated
    public static @NonNull List<Uri> listAttachmentUris(long accountId) {
        // Gives an empty list when the directory is missing or empty; otherwise getAttachmentUris
        // maps the entries and skips ".plain" and any name that does not parse.
        final List<Uri> shareUris = new ArrayList<>();
        final File accountCacheDirectory = getAccountCacheDirectory(accountId);
        if (accountCacheDirectory.exists()) {
            final File[] cachedFiles = accountCacheDirectory.listFiles();
            if (cachedFiles != null && cachedFiles.length > 0) {
                return getAttachmentUris(accountId, cachedFiles);
            }
        }
        return shareUris;
    }

    /**
     * Returns the storage file for the given attachment of the account.
     *
     * @param accountId with accountId
     * @param idx the attachment id
     */
    public static @NonNull File getAttachmentFile(long accountId, long idx) {
        // Current storage location, used by the message deletion paths; getStorageFile is the
        // legacy counterpart that event deletion uses.
        return storageManager.getStorageModule().getStorage().getAttachmentFile2(accountId, idx);
    }

    public static @NonNull File getAttachmentFileIn(File targetDir,
            final long attachmentId) {
        // Plain id name without CACHED_PREFIX, the counterpart of getCachedFileInDir.
        return new File(targetDir, String.valueOf(attachmentId));
    }

    /**
     * Provider column names; DATA is the same "_data" column that resolveFileUri queries.
     */
    public static class AttachmentColumns {
        public static final String ID = "_id";
        public static final String DATA = "_data";
        public static final String DISPLAY_NAME = "_display_name";
        public static final String SIZE = "_size";
    }
}
