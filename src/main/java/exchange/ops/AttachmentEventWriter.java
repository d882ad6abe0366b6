/*
 * Builds the attachment-aware part of an outgoing calendar sync request as WBXML. The method used
 * for each event field, other than attachments and exceptions, is either one write to the builder
 * or empty. writeAttachments walks the entity's attachment rows: it adds rows the server has no id
 * for, with content from loadAttachment, and removes server-known rows marked deleted. It reports
 * client ids, row updates and deletions back through SyncCallback. loadAttachment picks a content
 * path by the row's "source": an email-provider cached file, a fallback query for a load URI, or a
 * local cached file.
 */
package exchange.ops;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Entity;
import android.content.Entity.NamedContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.text.TextUtils;
import android.util.Pair;

import annotation2.NonNull2;
import annotation2.Nullable;

import app.event.WbxmlRequestBuilder;

import calendar.contract.CalendarContracts.CalendarAttachmentUris;
import calendar.sync.CalendarAttachmentUtils;
import calendar.sync.CalendarUpSyncUtils;
import calendar.sync.EventHashCalculator;
import calendar.util.CalendarTimeZones;

import com.jalvidor.calendar.provider.RecoverableFileNotFoundException;
import com.jalvidor.email.provider.EmailProvider;
import com.jalvidor.emailcommon.provider.EmailContent;
import com.jalvidor.exchange.eas.EventAttachmentNotFoundException;

import exchange.ops.CalendarSyncer.SendCallback;
import exchange.ops.CalendarSyncer.SyncCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Implementation of {@link ExchangeSyncWriter} that supports attachments.
 *
 */
public class AttachmentEventWriter implements ExchangeSyncWriter {

    /**
     * Used only to reach a ContentResolver when reading attachment content through the email
     * provider in loadAttachment and loadCachedAttachment.
     */
    public final Context context;

    public AttachmentEventWriter(@NonNull2 final Context context) {
        this.context = context;
    }

    @Override
    public void writeStart(@NonNull2 final WbxmlRequestBuilder builder, final long begin, final boolean allDay) throws IOException {
        // All-day starts use the all-day formatter and timed starts the plain date-time formatter;
        // writeEnd follows the same rule for the end time.
        builder.data(295, allDay ? CalendarTimeZones.formatAllDayDateTime(begin) : CalendarTimeZones.formatDateTime(begin));
    }

    @Override
    public boolean supportsExceptions() {
        // Returns false, in line with writeExceptionStart being empty here; exception instances
        // are still sent, but through writeExceptions.
        return false;
    }

    @Override
    public void writeExceptionStart(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final ContentValues entityValues, @NonNull2 final TimeZone localTimeZone) throws IOException {
        // Not supported.
    }

    @Override
    public void writeAttendeeStatus(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final ContentValues ncvValues)  {
        // Not supported.
    }

    @Override
    public void writeLocation(@NonNull2 final WbxmlRequestBuilder builder, @Nullable final String location) throws IOException {
        // TextUtils.isEmpty treats null and "" alike, so either one writes a bare 1120 tag instead
        // of leaving the element out.
        if (TextUtils.isEmpty(location)) {
            builder.tag(1120);
        } else {
            builder.start(1120).data(1104, location).end();
        }
    }

    @Override
    public void writeAttachments(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final Entity entity,
                                 @Nullable final Entity parentEntity, @NonNull2 final SyncCallback callback) throws IOException {
        // The 1102 container opens lazily on the first add or delete and is closed once after the
        // loop, so an entity with nothing to send emits no container at all.
        boolean addedAttachmentsTag = false;
        for (NamedContentValues ncv : entity.getSubValues()) {
            // Only sub-values under the attachment content URI are handled; every other kind of
            // sub-value is skipped.
            if (ncv.uri.equals(CalendarAttachmentUris.getContentUri())) {
                ContentValues cv = ncv.values;
                // The "_id" and "deleted" values are unboxed, so each attachment row must carry
                // both or a NullPointerException is thrown.
                final int id = cv.getAsInteger("_id");
                final String eventAttId = cv.getAsString("location");
                final int deleted = cv.getAsInteger("deleted");
                // There are two cases: an empty server id with deleted 0 is sent as an add, and a
                // server id with deleted above 0 is sent as a delete. Other combinations, such as
                // a row that is both new and deleted, are skipped.
                if (TextUtils.isEmpty(eventAttId) && deleted == 0) {
                    // New attachment that the server doesn't know yet
                    String clientId = cv.getAsString("clientId");
                    // A client id is generated only when the row has none, and it is stored
                    // through the callback, so a later attempt for the same row reuses the same
                    // id.
                    if (TextUtils.isEmpty(clientId)) {
                        clientId = UUID.randomUUID().toString();
                        callback.setClientId(id, clientId);
                    }
                    final Pair<InputStream,ArrayList<CalendarSyncer.AttachmentUpdate>> pair =
                            loadAttachment(cv, entity, callback, clientId);
                    // A null pair means no content could be found, for example for source 2. The
                    // attachment is then skipped for this round and no container is opened for it.
                    if (pair == null) {
                        continue;
                    }

                    if (!addedAttachmentsTag) {
                        builder.start(1102);
                        addedAttachmentsTag = true;
                    }
                    // The add element carries the client id under 1118. Its 1119 body, file name,
                    // optional MIME type and the constant "1" under 1106 follow it.
                    builder.start(1116).data(1118, clientId);

                    builder.start(1119);
                    // The opaque length is taken from available(), so the stream must report its
                    // full remaining size before it is read. It is closed right after being
                    // written.
                    builder.opaque(pair.first, pair.first.available());
                    builder.end();
                    pair.first.close();

                    builder.data(1104, cv.getAsString("fileName"));
                    final String contentType = cv.getAsString("mimeType");
                    if (!TextUtils.isEmpty(contentType)) {
                        builder.data(1111, contentType);
                    }
                    builder.data(1106, "1");
                    builder.end();

                    // Row updates, such as clearing cachedFile and storing clientId, are handed to
                    // the callback only after the add element has been fully written.
                    callback.addAttachmentUpdates(pair.second);
                } else if (!TextUtils.isEmpty(eventAttId) && deleted > 0) {
                    // Attachment known to the server that was deleted locally
                    if (!addedAttachmentsTag) {
                        builder.start(1102);
                        addedAttachmentsTag = true;
                    }
                    // The delete element carries only the server-side id, taken from the row's
                    // "location" value, under 1105.
                    builder.start(1117).data(1105, eventAttId);
                    builder.end();

                    // The local copy at the UI destination is removed first, then the row itself
                    // is deleted through the callback.
                    final Uri uri = CalendarAttachmentUtils.getUiDestinationUri(cv);
                    if (uri != null) {
                        callback.getFile(uri).delete();
                    }
                    callback.deleteAttachment(id);
                }
            }
        }
        // Closes the 1102 container only if an add or delete opened it.
        if (addedAttachmentsTag) {
            builder.end();
        }
    }

    @Override
    public void writeTitle(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final String title) throws IOException {
        // Not supported.
    }

    @Override
    public void writeExceptions(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final String syncKey,
                                @NonNull2 final String syncAccount, @NonNull2 final Entity entity, @NonNull2 final ContentValues entityValues,
                                @NonNull2 final String accountName, final boolean isMeeting, @NonNull2 final SendCallback sendCallback,
                                @NonNull2 final SyncCallback syncCallback) throws IOException {
        // The parent event is sent as a change only when DIRTY is present and nonzero; otherwise
        // only its exceptions are written.
        if (entityValues.containsKey(Events.DIRTY) &&
                entityValues.getAsLong(Events.DIRTY) != 0L) {
            // Element 8 holds the sync key under 13 and an inner 29 holding the event body; the
            // final end().end() closes both.
            builder.start(8).data(13, syncKey);
            builder.start(29);
            sendCallback.writeEvent(entity, accountName, true, builder);
            // Passes null as the parent because this entity is the top-level event.
            writeAttachments(builder, entity, null, syncCallback);
            builder.end().end();
        }
        // onExceptionProcessed is called for every exception, including those that are deleted or
        // skipped.
        for(final Entity exception : sendCallback.getExceptions()) {
            final ContentValues exValues = exception.getEntityValues();
            // A cancelled instance is sent as a 9 element keyed by its formatted DTSTART. Its
            // local attachment files and rows are then removed.
            if (CalendarUpSyncUtils.isEventCancelled(exValues)) {
                // Delete exception
                builder.start(9)
                        .data(13, syncKey)
                        .data(1133,
                                CalendarTimeZones.formatDateTime(exValues.getAsLong(Events.DTSTART)))
                        .end();
                // Delete the exceptions attachments.
                final Integer exId = exValues.getAsInteger(Events._ID);
                deleteAttachments(exception, exId, syncCallback);
            } else {
                final Long originalInstanceTime = exValues.getAsLong(Events.ORIGINAL_INSTANCE_TIME);
                // An exception without ORIGINAL_INSTANCE_TIME is neither changed nor deleted on
                // the server, but it is still reported as processed.
                if (originalInstanceTime != null) {
                    final boolean isAllDay = EventHashCalculator.getBooleanValue(exValues, Events.ORIGINAL_ALL_DAY);
                    // An all-day original time is first shifted to local all-day time in the
                    // device's default zone, then formatted with the all-day formatter.
                    final Long originalTime = isAllDay ?
                            CalendarTimeZones.toLocalAllDayTime(originalInstanceTime, TimeZone.getDefault()) : originalInstanceTime;
                    builder.start(8).data(13, syncKey);
                    builder.data(1133, isAllDay ?
                            CalendarTimeZones.formatAllDayDateTime(originalTime) : CalendarTimeZones.formatDateTime(originalTime));
                    builder.start(29);
                    sendCallback.writeEvent(exception, accountName, false, builder);
                    // The recurring parent is passed as parentEntity for the exception's
                    // attachments.
                    writeAttachments(builder, exception, entity, syncCallback);
                    builder.end().end();
                }
            }
            sendCallback.onExceptionProcessed(entity, entityValues, accountName, isMeeting, exception);
        }
    }

    @Override
    public void writeEnd(@NonNull2 final WbxmlRequestBuilder builder, final long end, final boolean allDay) throws IOException {
        builder.data(274, allDay ? CalendarTimeZones.formatAllDayDateTime(end) : CalendarTimeZones.formatDateTime(end));
    }

    @Override
    public boolean resolveAllDay(boolean isAllDay) {
        // Passes the all-day flag through unchanged.
        return isAllDay;
    }

    @Override
    public void writeOrganizer(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final ContentValues entityValues) throws IOException {
        // Not supported.
    }

    @Override
    public void writeOrganizerName(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final String organizerDisplayName) throws IOException {
        // Not supported.
    }

    @Override
    public void writeTimeZone(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final String timeZone, final boolean allDay) throws IOException {
        // All-day events get no time zone element. For other events, an ID unknown to
        // TimeZone.getTimeZone falls back to GMT before encoding.
        if (!allDay) {
            builder.data(261, EventHashCalculator.encodeTimeZone(TimeZone.getTimeZone(timeZone)));
        }
    }

    @Override
    public void writeUid(@NonNull2 final WbxmlRequestBuilder builder, @NonNull2 final String uid) throws IOException {
        // Not supported.
    }

    @Override
    public void writeTag(@NonNull2 final WbxmlRequestBuilder builder, final int tag) throws IOException {
        // Writes the tag as an empty element.
        builder.tag(tag);
    }

    @Override
    public void deleteAttachments(@NonNull2 final Entity entity, final long id, @NonNull2 final SyncCallback callback) {
        // Each attachment file found through its UI destination URI is deleted.
        // deleteEventAttachments is called once, and only when at least one attachment row was
        // seen, so an event without attachments makes no callback.
        boolean hasAttachments = false;
        for (NamedContentValues ncv : entity.getSubValues()) {
            if (ncv.uri.equals(CalendarAttachmentUris.getContentUri())) {
                hasAttachments = true;
                final ContentValues values = ncv.values;
                final Uri uri = CalendarAttachmentUtils.getUiDestinationUri(values);
                if (uri != null) {
                    final File file = callback.getFile(uri);
                    if (file != null) {
                        file.delete();
                    }
                }
            }
        }
        if (hasAttachments) {
            callback.deleteEventAttachments(id);
        }
    }

    @Nullable
    public Pair<InputStream,ArrayList<CalendarSyncer.AttachmentUpdate>> loadAttachment(
            @NonNull2 final ContentValues cv, @NonNull2 final Entity entity,
            @NonNull2 final SyncCallback callback, @NonNull2 final String clientId) throws EventAttachmentNotFoundException,
            RecoverableFileNotFoundException {
        // Source 3 is read through the email provider and source 2 always gives null; any other
        // value goes to the local cached file. A missing "source" fails on unboxing.
        final int source = cv.getAsInteger("source");
        if (source == 3) {
            final String cachedFileStr = cv.getAsString("cachedFile");
            if (!TextUtils.isEmpty(cachedFileStr)) {
                final Uri uri = Uri.parse(cachedFileStr);
                // With source 3, a cachedFile that is empty or whose authority is not the email
                // provider returns null.
                if ("com.jalvidor.email.provider".equals(uri.getAuthority())) {
                    // The cached copy is tried first. Only if it gives null is the same URI
                    // queried for its "loadFileUri" column.
                    Pair<InputStream,ArrayList<CalendarSyncer.AttachmentUpdate>> pair =
                            loadCachedAttachment(cv, entity, callback, clientId, cachedFileStr);
                    if (pair != null) {
                        return pair;
                    }
                    final ContentResolver resolver = context.getContentResolver();
                    Cursor cursor = resolver.query(uri, new String[] {
                            "loadFileUri"}, null, null, null);
                    if (cursor == null) {
                        return null;
                    }
                    try {
                        // An empty cursor falls through; the finally block closes it and null is
                        // returned.
                        if (cursor.moveToFirst()) {
                            final String loadFileUriStr = cursor.getString(0);
                            if (TextUtils.isEmpty(loadFileUriStr)) {
                                return null;
                            }
                            final InputStream is = callback.openInputStream(Uri.parse(loadFileUriStr));
                            if (is == null) {
                                // This FileNotFoundException is caught just below and turned into
                                // an EventAttachmentNotFoundException.
                                throw new FileNotFoundException("Couldn't open file input stream");
                            }
                            return wrapStream(cv, clientId, is);
                        }
                    } catch (RecoverableFileNotFoundException e) {
                        // Passed up unchanged, while other FileNotFoundExceptions are wrapped in
                        // the next handler.
                        throw e;
                    } catch (FileNotFoundException e) {
                        // A missing file name becomes "(no name)". The error also carries the
                        // row's event id and authority and the entity's DTSTART and DTEND.
                        String name = cv.getAsString("fileName");
                        if (TextUtils.isEmpty(name)) {
                            name = "(no name)";
                        }
                        throw new EventAttachmentNotFoundException(name,
                                new SyncProviderRef(cv.getAsLong("event_id"),
                                        cv.getAsString("authority"),
                                        entity.getEntityValues().getAsLong(Events.DTSTART),
                                        entity.getEntityValues().getAsLong(Events.DTEND)),
                                e);
                    } finally {
                        // Closes the cursor on every exit: return, throw or fall-through.
                        cursor.close();
                    }
                }
            }
            return null;
        } else if (source == 2) {
            // Source 2 attachments are never uploaded.
            return null;
        } else {
            return loadLocalAttachment(cv, callback, clientId);
        }
    }

    @NonNull2
    public final CalendarSyncer.AttachmentUpdate newAttachmentInfo(@NonNull2 final ContentValues cv, @NonNull2 final String clientId) {
        // The update resets uiState to 0, clears uiDestinationPath and cachedFile, and records the
        // client id for the row given by cv's "_id".
        final ContentValues updateCvs = new ContentValues();
        updateCvs.put("uiState", 0);
        updateCvs.put("uiDestinationPath", (String)null);
        updateCvs.put("cachedFile", (String)null);
        updateCvs.put("clientId", clientId);

        return new CalendarSyncer.AttachmentUpdate(false, null, updateCvs,
                cv.getAsInteger("_id"));
    }

    /**
     * Parses the trailing id of exValues' cachedFile and returns the attachment row in entity
     * whose "_id" equals it. It returns null when entity is null, cachedFile is empty, or no row
     * matches. The parsed long is cast to int before comparing.
     */
    @Nullable
    public final ContentValues findMatchingAttachment(
            @Nullable final Entity entity, @NonNull2 final ContentValues exValues) {

        //Find matching value in _this_ entity.
        if (entity == null) {
            return null;
        }

        for (NamedContentValues ncv : entity.getSubValues()) {
            if (ncv.uri.equals(CalendarAttachmentUris.getContentUri())) {
                final ContentValues entityValues = ncv.values;
                final String cachedFile = exValues.getAsString("cachedFile");
                if (!TextUtils.isEmpty(cachedFile)) {
                    final Uri uri = Uri.parse(cachedFile);
                    final int attachmentId = (int) ContentUris.parseId(uri);
                    if (entityValues.getAsInteger("_id") == attachmentId) {
                        return entityValues;
                    }
                }
            }
        }
        return null;
    }

    @Nullable
    public final Pair<InputStream,ArrayList<CalendarSyncer.AttachmentUpdate>> loadCachedAttachment(
            @NonNull2 final ContentValues cv, final Entity entity, @NonNull2 final SyncCallback callback,
            @NonNull2 final String clientId, final String cachedFileUriString) throws EventAttachmentNotFoundException,
            RecoverableFileNotFoundException {
        // Only the trailing numeric id of the cached-file URI is used. It is re-appended to
        // EmailContent.Attachment.CONTENT_URI to look up that attachment's own cachedFile.
        final String attachmentId = cachedFileUriString;
        final ContentResolver contentResolver = context.getContentResolver();
        final long id = ContentUris.parseId(Uri.parse(attachmentId));
        final Uri uri = ContentUris.withAppendedId(EmailContent.Attachment.CONTENT_URI, id);
        Cursor c = contentResolver.query(uri, new String[] {
                "cachedFile" }, null, null, null);
        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                String cachedFile = c.getString(0);
                // Returns null, so loadAttachment falls back to the load-URI query, when the
                // stored path is empty or not an attachment file URI by EmailProvider's check.
                if (TextUtils.isEmpty(cachedFile) || !EmailProvider.isAttachmentFileUri(Uri.parse(cachedFile))) {
                    return null;
                }
                final InputStream is = callback.openInputStream(Uri.parse(cachedFile));
                if (is == null) {
                    throw new FileNotFoundException("Couldn't open file input stream");
                }
                return wrapStream(cv, clientId, is);
            }
        } catch (RecoverableFileNotFoundException e) {
            throw e;
        } catch (FileNotFoundException e) {
            String name = cv.getAsString("fileName");
            if (TextUtils.isEmpty(name)) {
                name = "(no name)";
            }
            // entity is dereferenced here, so it must be non-null whenever a FileNotFoundException
            // can occur.
            throw new EventAttachmentNotFoundException(name,
                    new SyncProviderRef(cv.getAsLong("event_id"),
                    cv.getAsString("authority"),
                    entity.getEntityValues().getAsLong(Events.DTSTART),
                    entity.getEntityValues().getAsLong(Events.DTEND)),
                    e);
        } finally {
            c.close();
        }
        // Reached only when the cursor has no rows.
        return null;
    }

    @Nullable
    public final Pair<InputStream,ArrayList<CalendarSyncer.AttachmentUpdate>> loadLocalAttachment(
            @NonNull2 final ContentValues cv, @NonNull2 final SyncCallback callback,
            @NonNull2 final String clientId) {
        // Reads the row's own cachedFile through the callback. The returned update clears
        // cachedFile, stores the client id, and passes the cached path into the AttachmentUpdate.
        // It returns null when the path is empty or the file does not exist.
        final ArrayList<CalendarSyncer.AttachmentUpdate> updateCvList = new ArrayList<>();
        final String cachedFile = cv.getAsString("cachedFile");
        if (!TextUtils.isEmpty(cachedFile)) {
            final File file = callback.getFile(Uri.parse(cachedFile));
            if (file != null && file.exists()) {
                final ContentValues updateCv = new ContentValues();
                updateCv.put("cachedFile", (String)null);
                updateCv.put("clientId", clientId);
                updateCvList.add(new CalendarSyncer.AttachmentUpdate(false, cachedFile,
                        updateCv, (int) cv.getAsInteger("_id")));
                // Opens the file with openFileInputStream, not the openInputStream used on the
                // provider paths.
                return Pair.create(callback.openFileInputStream(Uri.parse(cachedFile)), updateCvList);
            }
        }
        return null;
    }

    @NonNull2
    public final Pair<InputStream,ArrayList<CalendarSyncer.AttachmentUpdate>>  wrapStream(
            @NonNull2 final ContentValues cv, @NonNull2 final String clientId,
            @NonNull2 final InputStream inputStream) {
        // Pairs the stream with exactly one update, built by newAttachmentInfo for the row.
        ArrayList<CalendarSyncer.AttachmentUpdate> updateCvList = new ArrayList<>();
        updateCvList.add(newAttachmentInfo(cv, clientId));
        return Pair.create(inputStream, updateCvList);
    }
}
