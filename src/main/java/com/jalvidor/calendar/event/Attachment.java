/*
 * Holds one calendar event attachment as a record of public fields and converts it between several
 * forms: a provider Cursor row read in PROJECTION order, ContentValues for writing back, JSON
 * objects and arrays, and Parcel or Java serialization. Each form keeps its own key or position
 * list, so a new field must be added to every reader and writer that should carry it, in matching
 * order for Parcel and Cursor. The built file name and the parsed cached Uri are computed lazily
 * and kept in fields that the Cursor, ContentValues, JSON and Parcel forms do not carry. The name
 * and content type setters clear the file name so it is rebuilt. Numeric state codes are grouped
 * by the isPending, isAvailable, isInProgress and isStored checks, and getAccountId resolves the
 * owning mail account through two provider queries.
 */
package com.jalvidor.calendar.event;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.jalvidor.common.calendar.contract.CalendarUrisByAuthority;
import app.logging11.Logger2;
import app.prefs.HashUtils;
import app.archive.ProviderQueries;
import app.lifecycle.MimeTypeUtils;
import app.lifecycle.ObjectUtils;

import com.jalvidor.calendar.provider.CalendarProvider2;
import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Account;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Attachment implements Parcelable, Serializable {

    public static final String TAG = LogTags.prefixTag("EventAttachment");

    // Column indices into PROJECTION
    public static final int COLUMN_DISPLAY_NAME = 0;
    public static final int COLUMN_SIZE = 1;
    public static final int COLUMN_URI = 2;
    public static final int COLUMN_CONTENT_TYPE = 3;
    public static final int COLUMN_STATE = 4;
    public static final int COLUMN_DESTINATION = 5;
    public static final int COLUMN_DOWNLOADED_SIZE = 6;
    public static final int COLUMN_CIPHER_KEY = 7;
    public static final int COLUMN_CONTENT_URI = 8;
    public static final int COLUMN_FLAGS = 9;
    public static final int COLUMN_DESTINATION_PATH = 10;
    public static final int COLUMN_LOCATION = 11;
    public static final int COLUMN_DELETED = 12;
    public static final int COLUMN_SOURCE = 13;
    public static final int COLUMN_CACHED_FILE_URI = 14;
    public static final int COLUMN_LOAD_FILE_URI = 15;
    public static final int COLUMN_AUTHORITY = 16;
    public static final int COLUMN_CALENDAR_ID = 17;
    public static final int COLUMN_ORIGINAL_EVENT_ID = 18;
    /**
     * Selection for an event's live attachment rows: the two ? placeholders take the event id and
     * then the authority, and rows with deleted set are left out.
     */
    public static final String EVENT_SELECTION = "event_id=? AND authority=? AND deleted=0";


    /**
     * Selects the row whose _id is the original_id of the Events row given as the one ? argument;
     * if that event is missing or has no original_id, the subquery yields NULL and nothing
     * matches.
     */
    public static final String ORIGINAL_EVENT_SELECTION = "_id = (SELECT original_id FROM Events WHERE _id=?)";

    /**
     * The position of each name here is the value of its COLUMN_ index above, and the Cursor
     * constructor reads by those indices, so inserting or reordering a name means changing both
     * lists together.
     */
    public static final String[] PROJECTION = {
            "_display_name",
            "_size",
            "uri",
            "contentType",
            "state",
            "destination",
            "downloadedSize",
            "cipherKey",
            "contentUri",
            "flags",
            "destinationPath",
            "location",
            "deleted",
            "source",
            "cachedFileUri",
            "loadFileUri",
            "authority",
            "calendarId",
            "original_event_id"
    };

    public String name;
    public int size;
    public String uri;
    public String contentType;
    public int state;
    public int destination;
    public String destinationPath;
    public int downloadedSize;
    @Nullable
    public String cipherKey;
    public String contentUri;
    public int flags;
    /**
     * Starts at 1, and the JSON constructor also falls back to 1 when the key is missing; a null
     * Cursor leaves it at 1.
     */
    public int source = 1;
    public boolean deleted;
    public String location;
    public String cachedFileUri;
    public String loadFileUri;
    public String authority;
    /**
     * Stays -1 for objects built with the no-argument constructor or a null Cursor; the JSON
     * constructor instead gives 0 when the key is missing.
     */
    public long calendarId = -1L;
    public long originalEventId;

    /**
     * Transient, so Java serialization drops it, and it is not written to Parcel, JSON or
     * ContentValues either; getCachedUri fills it on demand.
     */
    public transient Uri cachedUri;

    /**
     * Rebuilds instances through the Parcel constructor, which must read the fields in exactly the
     * order writeToParcel writes them.
     */
    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(final Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(final int size) {
            return new Attachment[size];
        }
    };

    /**
     * Cache for getFileName; setName and setContentType clear it on a real change, and copyFrom
     * carries it, but the Parcel, JSON, Cursor and ContentValues forms do not.
     */
    public String fileName;

    public Attachment() {
    }

    /**
     * Reads in the same sequence writeToParcel writes. deleted comes back from an int, so any
     * positive value means true. fileName and cachedUri start null.
     */
    public Attachment(@NonNull final Parcel in) {
        name = in.readString();
        size = in.readInt();
        uri = in.readString();
        contentType = in.readString();
        state = in.readInt();
        destination = in.readInt();
        destinationPath = in.readString();
        downloadedSize = in.readInt();
        cipherKey = in.readString();
        contentUri = in.readString();
        flags = in.readInt();
        deleted = in.readInt() > 0;
        location = in.readString();
        source = in.readInt();
        cachedFileUri = in.readString();
        loadFileUri = in.readString();
        authority = in.readString();
        calendarId = in.readLong();
        originalEventId = in.readLong();
    }

    /**
     * Reads the cursor's current row, so the caller must have queried with PROJECTION and moved
     * onto a row. A null cursor gives an object with only the field defaults: source 1 and
     * calendarId -1.
     */
    public Attachment(@Nullable final Cursor cursor) {
        if (cursor == null) {
            return;
        }

        name = cursor.getString(COLUMN_DISPLAY_NAME);
        size = cursor.getInt(COLUMN_SIZE);
        uri = cursor.getString(COLUMN_URI);
        contentType = cursor.getString(COLUMN_CONTENT_TYPE);
        state = cursor.getInt(COLUMN_STATE);
        destination = cursor.getInt(COLUMN_DESTINATION);
        destinationPath = cursor.getString(COLUMN_DESTINATION_PATH);
        deleted = cursor.getInt(COLUMN_DELETED) > 0;
        location = cursor.getString(COLUMN_LOCATION);
        downloadedSize = cursor.getInt(COLUMN_DOWNLOADED_SIZE);
        cipherKey = cursor.getString(COLUMN_CIPHER_KEY);
        contentUri = cursor.getString(COLUMN_CONTENT_URI);
        flags = cursor.getInt(COLUMN_FLAGS);
        source = cursor.getInt(COLUMN_SOURCE);
        cachedFileUri = cursor.getString(COLUMN_CACHED_FILE_URI);
        loadFileUri = cursor.getString(COLUMN_LOAD_FILE_URI);
        authority = cursor.getString(COLUMN_AUTHORITY);
        calendarId = cursor.getLong(COLUMN_CALENDAR_ID);
        originalEventId = cursor.getLong(COLUMN_ORIGINAL_EVENT_ID);
    }

    /**
     * Reads the keys that toJsonObject writes. Missing string keys become null through the
     * explicit fallback, missing numbers 0 and deleted false, except source, which falls back to
     * 1. For example, {"_display_name":"a.pdf"} gives name a.pdf, size 0, source 1 and calendarId
     * 0.
     */
    public Attachment(@NonNull final JSONObject json) {
        name = json.optString("_display_name", null);
        size = json.optInt("_size");
        uri = json.optString("uri", null);
        contentType = json.optString("contentType", null);
        state = json.optInt("state");
        destination = json.optInt("destination");
        destinationPath = json.optString("destinationPath", null);
        deleted = json.optBoolean("deleted");
        location = json.optString("location", null);
        downloadedSize = json.optInt("downloadedSize");
        cipherKey = json.optString("cipherKey", null);
        contentUri = json.optString("contentUri", null);
        flags = json.optInt("flags");
        source = json.optInt("source", 1);
        cachedFileUri = json.optString("cachedFileUri", null);
        loadFileUri = json.optString("loadFileUri", null);
        authority = json.optString("authority", null);
        calendarId = json.optLong("calendarId");
        originalEventId = json.optLong("original_event_id");
    }

    /**
     * Parses a JSON array of attachment objects in array order. A null string gives an empty list,
     * while malformed text or a non-object element raises IllegalArgumentException wrapping the
     * JSONException, so no partial list is returned.
     */
    @NonNull
    public static List<Attachment> fromJson(@Nullable final String json) {

        final List<Attachment> attachments = new ArrayList<>();

        if (json != null) {
            try {
                final JSONArray jsonArray = new JSONArray(json);
                for (int idx = 0; idx < jsonArray.length(); ++idx) {
                    attachments.add(new Attachment(jsonArray.getJSONObject(idx)));
                }
            }
            catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        return attachments;
    }

    /**
     * Overwrites every field with the other object's, including the derived fileName and
     * cachedUri, so the copy needs no rebuilding; the same Uri object ends up referenced by both.
     */
    public void copyFrom(@NonNull Attachment other) {

        name = other.name;
        size = other.size;
        uri = other.uri;
        contentType = other.contentType;
        fileName = other.fileName;
        state = other.state;
        destination = other.destination;
        destinationPath = other.destinationPath;
        downloadedSize = other.downloadedSize;
        cipherKey = other.cipherKey;
        contentUri = other.contentUri;
        calendarId = other.calendarId;
        authority = other.authority;
        flags = other.flags;
        source = other.source;
        deleted = other.deleted;
        location = other.location;
        cachedFileUri = other.cachedFileUri;
        loadFileUri = other.loadFileUri;
        cachedUri = other.cachedUri;
        originalEventId = other.originalEventId;
    }

    /**
     * Runs two blocking provider queries, so it belongs on a worker thread. Returns -1 when either
     * lookup yields null, otherwise the matching account _id. For example, calendarId 7 under
     * authority A reads row 7 of A's calendars Uri, then searches accounts by that row's account
     * name as emailAddress.
     */
    @WorkerThread
    public long getAccountId(@NonNull final Context context) {

        // Look up the account name of the calendar, then the id of the email account with that address
        final Uri uri = ContentUris.withAppendedId(CalendarUrisByAuthority.getCalendarsUri(authority), calendarId);
        final String accountName = ProviderQueries.queryString(context, uri, new String[]{CalendarContract.Calendars.ACCOUNT_NAME}, null, null, null, 0);
        if (accountName == null) {
            return -1L;
        }

        final Long accoutId = ProviderQueries.queryLong(context, Account.CONTENT_URI, new String[]{"_id"}, "emailAddress=?", new String[]{accountName}, null, 0);
        if (accoutId == null) {
            return -1L;
        }

        return accoutId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds the name from name and contentType on first use, or after a setter cleared it, and
     * then reuses the cached value; an empty cached string also triggers a rebuild.
     */
    public String getFileName() {
        if (TextUtils.isEmpty(fileName)) {
            fileName = MimeTypeUtils.buildFileName(name, contentType);
        }

        return fileName;
    }

    /**
     * Both null and an empty string give null, so callers never get an empty parsed Uri from this
     * method.
     */
    @Nullable
    public Uri getContentUri() {
        return TextUtils.isEmpty(contentUri) ? null : Uri.parse(contentUri);
    }

    /**
     * Compares every field that the Parcel form carries except flags; fileName and cachedUri are
     * ignored as well. Two attachments that differ only in flags or in those caches are therefore
     * equal, and hashCode leaves out the same fields to stay consistent.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        final Attachment that = (Attachment) o;

        if (destination != that.destination) {
            return false;
        }
        if (destinationPath != null ? !destinationPath.equals(that.destinationPath) : that.destinationPath != null) {
            return false;
        }
        if (downloadedSize != that.downloadedSize) {
            return false;
        }

        if (source != that.source) {
            return false;
        }
        if (originalEventId != that.originalEventId) {
            return false;
        }

        if (size != that.size) {
            return false;
        }
        if (state != that.state) {
            return false;
        }

        if (deleted != that.deleted) {
            return false;
        }

        if (calendarId != that.calendarId) {
            return false;
        }

        if (!HashUtils.equal(location, that.location))
            return false;

        if (!HashUtils.equal(cachedFileUri, that.cachedFileUri))
            return false;

        if (!HashUtils.equal(loadFileUri, that.loadFileUri))
            return false;

        if (!HashUtils.equal(authority, that.authority))
            return false;

        if (contentType != null ? !contentType.equals(that.contentType) : that.contentType != null) {
            return false;
        }
        if (cipherKey != null ? !cipherKey.equals(that.cipherKey) : that.cipherKey != null) {
            return false;
        }
        if (contentUri != null ? !contentUri.equals(that.contentUri) : that.contentUri != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        return uri != null ? uri.equals(that.uri) : that.uri == null;
    }

    @NonNull
    public Uri getCachedUri() {

        if (!ObjectUtils.isEmpty(cachedUri)) {
            return cachedUri;
        }

        if (!TextUtils.isEmpty(uri)) {
            // Removing the query maps attachment URIs that differ only in query parameters to the
            // same key.
            cachedUri = Uri.parse(uri).buildUpon().clearQuery().build();
        }
        else if (!TextUtils.isEmpty(contentUri)) {
            cachedUri = Uri.parse(contentUri);
        }
        else {
            cachedUri = Uri.EMPTY;
        }

        return cachedUri;
    }

    @Nullable
    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike getContentUri, an empty string still parses to a Uri here; only null gives null.
     */
    @Nullable
    public Uri getUri() {
        return (uri == null) ? null : Uri.parse(uri);
    }

    @Override
    public int hashCode() {
        return HashUtils.hash(new Object[]{
                name, size, uri, contentType, state, source, destination,
                downloadedSize, cipherKey, destinationPath, contentUri, deleted, location,
                cachedFileUri, loadFileUri, authority, calendarId, originalEventId
        });
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isPending() {
        return (state == 1) ||
                (state == 6);
    }

    /**
     * True for the pending states 1 and 6 plus state 3, which isStored also accepts on its own.
     */
    public boolean isAvailable() {
        return isPending() || (state == 3);
    }

    /**
     * Accepts states 2 and 5, the same pair that isDownloadComplete requires.
     */
    public boolean isInProgress() {
        return (state == 2) || (state == 5);
    }

    /**
     * Counts as stored in state 3, or in any state when contentUri is non-empty and
     * CalendarProvider2 recognizes it as its own Uri.
     */
    public boolean isStored() {
        return (state == 3) || (!TextUtils.isEmpty(contentUri) && CalendarProvider2.isProviderUri(Uri.parse(contentUri)));
    }

    /**
     * Clears fileName only on a real change, so getFileName rebuilds with the new type;
     * TextUtils.equals treats two nulls as equal.
     */
    public void setContentType(String contentType) {
        if (!TextUtils.equals(this.contentType, contentType)) {
            fileName = null;
            this.contentType = contentType;
        }
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * Returns true only when the value changed, with two nulls counting as equal, and in that case
     * drops the cached file name so it is rebuilt.
     */
    public boolean setName(String name) {
        if (!TextUtils.equals(this.name, name)) {
            fileName = null;
            this.name = name;
            return true;
        }

        return false;
    }

    public void setState(int state) {
        this.state = state;
        // These states reset the download progress
        switch(state) {
            // The three cases fall through to one reset. Every other state keeps downloadedSize,
            // so a count survives moves between states such as 2 and 5.
            case 6:
            case 1:
            case 0:
                downloadedSize = 0;
        }
    }

    /**
     * Requires state 2 or 5 and a byte count between 1 and size. For example, size 100 with
     * downloadedSize 100 in state 2 is complete. downloadedSize 0, size 0 or a count above size is
     * not.
     */
    public boolean isDownloadComplete() {
        return (((state == 2) || (state == 5))
                && (size > 0)
                && (downloadedSize > 0) && (downloadedSize <= size));
    }

    /**
     * Keys match the PROJECTION column names. authority, calendarId and the derived fields are not
     * written here, so a caller that needs those columns must add them.
     */
    @NonNull
    public ContentValues toContentValues() {

        final ContentValues values = new ContentValues(16);

        values.put("_display_name", name);
        values.put("_size", size);
        values.put("uri", uri);
        values.put("contentType", contentType);
        values.put("state", state);
        values.put("destination", destination);
        values.put("destinationPath", destinationPath);
        values.put("downloadedSize", downloadedSize);
        values.put("cipherKey", cipherKey);
        values.put("contentUri", contentUri);
        values.put("flags", flags);
        values.put("deleted", deleted);
        values.put("location", location);
        values.put("cachedFileUri", cachedFileUri);
        values.put("loadFileUri", loadFileUri);
        values.put("source", source);
        values.put("original_event_id", originalEventId);

        return values;
    }

    /**
     * Returns the toJsonObject form indented by 4 spaces; on a JSONException it logs and falls
     * back to Object's default string.
     */
    @Override
    public String toString() {
        try {
            return toJsonObject().toString(4);
        }
        catch (JSONException e) {
            Logger2.errorWithThrowable(TAG, e, "JSONException in toString");
        }
        return super.toString();
    }

    /**
     * Writes a one-element JSON array with a different key layout from toJsonObject. cipherKey
     * goes under encCipherKey and several keys get fixed values. deleted, location, cachedFileUri,
     * authority, calendarId, source and original_event_id are left out. org.json's put drops any
     * key given null, such as contentId or a null field.
     */
    @NonNull
    public String toJsonString() throws JSONException {

        final JSONArray jsonArray = new JSONArray();
        final JSONObject json = new JSONObject();
        json.put("_display_name", name);
        json.put("_size", size);
        json.put("uri", uri);
        json.put("contentType", contentType);
        json.put("contentId", null);
        json.put("state", state);
        json.put("destination", destination);
        json.put("destinationPath", destinationPath);
        json.put("downloadedSize", downloadedSize);
        json.put("encCipherKey", cipherKey);
        json.put("contentUri", contentUri);
        json.put("loadFileUri", loadFileUri);
        json.put("thumbnailUri", null);
        json.put("previewIntentUri", null);
        json.put("providerData", null);
        json.put("supportsDownloadAgain", 1);
        json.put("type", 0);
        json.put("flags", flags);
        jsonArray.put(json);

        return jsonArray.toString();
    }

    /**
     * Writes the key set that the JSON constructor reads, so passing the result to new
     * Attachment(json) restores these fields. Null strings are omitted by put and come back as
     * null through the constructor's fallbacks.
     */
    public JSONObject toJsonObject() throws JSONException {

        final JSONObject json = new JSONObject();
        json.put("_display_name", name);
        json.put("_size", size);
        json.put("uri", uri);
        json.put("contentType", contentType);
        json.put("state", state);
        json.put("destination", destination);
        json.put("destinationPath", destinationPath);
        json.put("downloadedSize", downloadedSize);
        json.put("cipherKey", cipherKey);
        json.put("contentUri", contentUri);
        json.put("flags", flags);
        json.put("deleted", deleted);
        json.put("location", location);
        json.put("cachedFileUri", cachedFileUri);
        json.put("loadFileUri", loadFileUri);
        json.put("authority", authority);
        json.put("calendarId", calendarId);
        json.put("original_event_id", originalEventId);
        json.put("source", source);
        return json;
    }


    /**
     * Must stay in step with the Parcel constructor's read order, since Parcel values are read by
     * position, not by name.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeString(uri);
        dest.writeString(contentType);
        dest.writeInt(state);
        dest.writeInt(destination);
        dest.writeString(destinationPath);
        dest.writeInt(downloadedSize);
        dest.writeString(cipherKey);
        dest.writeString(contentUri);
        // The method parameter is also named flags, so this. is needed to write the field rather
        // than the Parcelable write flags.
        dest.writeInt(this.flags);
        dest.writeInt(deleted ? 1 : 0);
        dest.writeString(location);
        dest.writeInt(source);
        dest.writeString(cachedFileUri);
        dest.writeString(loadFileUri);
        dest.writeString(authority);
        dest.writeLong(calendarId);
        dest.writeLong(originalEventId);
    }
}
