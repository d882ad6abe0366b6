package com.jalvidor.unified.providers;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jalvidor.emailcommon.mail.MessagingException;
import com.jalvidor.emailcommon.mail.Part;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import msgfile.AttendeeCPAPI;

/**
 * An attachment as the message viewer and the compose screen see it: a row of the UI provider's
 * attachments cursor (or its JSON form), with its name, type, size, where it is saved, and the
 * state of its download.
 */
public class Attachment implements Parcelable {

    public static final Uri CONTENT_URI = Uri.parse("content://com.jalvidor.email.provider/uiattachment");
    /** The attachments of a message: append the message id. */
    public static final Uri MESSAGE_ID_URI = Uri.parse("content://com.jalvidor.email.provider/uiattachments");

    // Download states.
    public static final int STATE_NOT_SAVED = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_DOWNLOADING = 2;
    public static final int STATE_SAVED = 3;
    public static final int STATE_REDOWNLOADING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_TOO_LARGE = 6;

    // Destinations: where a download goes.
    public static final int DESTINATION_CACHE = 0;
    public static final int DESTINATION_EXTERNAL = 1;

    // Flags.
    public static final int FLAG_DUMMY_ATTACHMENT = 1 << 10;
    public static final int FLAG_INLINE = 1 << 11;
    public static final int FLAG_HIDDEN = 1 << 12;

    // Columns of the attachments cursor, and keys of the JSON form.
    public static final String NAME = "_display_name";
    public static final String SIZE = "_size";
    public static final String URI = "uri";
    public static final String CONTENT_TYPE = "contentType";
    public static final String STATE = "state";
    public static final String DESTINATION = "destination";
    public static final String DOWNLOADED_SIZE = "downloadedSize";
    public static final String CONTENT_URI_COLUMN = "contentUri";
    public static final String THUMBNAIL_URI = "thumbnailUri";
    public static final String PREVIEW_INTENT_URI = "previewIntentUri";
    public static final String PROVIDER_DATA = "providerData";
    public static final String SUPPORTS_DOWNLOAD_AGAIN = "supportsDownloadAgain";
    public static final String TYPE = "type";
    public static final String FLAGS = "flags";
    public static final String CONTENT_ID = "contentId";

    public static final String[] COLUMNS = {
            NAME, SIZE, URI, CONTENT_TYPE, STATE, DESTINATION, DOWNLOADED_SIZE, CONTENT_URI_COLUMN,
            THUMBNAIL_URI, PREVIEW_INTENT_URI, PROVIDER_DATA, SUPPORTS_DOWNLOAD_AGAIN, TYPE, FLAGS,
            CONTENT_ID
    };

    private static final String MIME_TYPE_EML = "message/rfc822";
    private static final String EXTENSION_EML = ".eml";
    private static final String MIME_TYPE_CERTIFICATE = "application/pkix-cert";

    private String name;
    public int size;
    public Uri uri;
    private String contentType;
    public int state;
    public int destination;
    /** The folder path the user chose to save the attachment to (set by the save-location pickers). */
    public String destinationPath;
    public int downloadedSize;
    public Uri contentUri;
    public Uri thumbnailUri;
    public Uri previewIntentUri;
    public String providerData;
    /**
     * The key of the workspace file an attachment was picked from (the file provider's
     * AWDbFile.key), set when the compose screen attaches such a file; not stored with the message.
     */
    public String providerKey;
    private boolean supportsDownloadAgain;
    public int type;
    public int flags;
    private String contentId;

    public Attachment() {
    }

    /** The attachment of the cursor's current row. */
    public Attachment(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        name = stringValue(cursor, NAME);
        size = (int) longValue(cursor, SIZE);
        uri = parse(stringValue(cursor, URI));
        contentType = stringValue(cursor, CONTENT_TYPE);
        state = (int) longValue(cursor, STATE);
        destination = (int) longValue(cursor, DESTINATION);
        downloadedSize = (int) longValue(cursor, DOWNLOADED_SIZE);
        contentUri = parse(stringValue(cursor, CONTENT_URI_COLUMN));
        thumbnailUri = parse(stringValue(cursor, THUMBNAIL_URI));
        previewIntentUri = parse(stringValue(cursor, PREVIEW_INTENT_URI));
        providerData = stringValue(cursor, PROVIDER_DATA);
        supportsDownloadAgain = longValue(cursor, SUPPORTS_DOWNLOAD_AGAIN) != 0;
        type = (int) longValue(cursor, TYPE);
        flags = (int) longValue(cursor, FLAGS);
        contentId = stringValue(cursor, CONTENT_ID);
    }

    /** A copy of another attachment. */
    public Attachment(Attachment other) {
        name = other.name;
        size = other.size;
        uri = other.uri;
        contentType = other.contentType;
        state = other.state;
        destination = other.destination;
        destinationPath = other.destinationPath;
        downloadedSize = other.downloadedSize;
        contentUri = other.contentUri;
        thumbnailUri = other.thumbnailUri;
        previewIntentUri = other.previewIntentUri;
        providerData = other.providerData;
        supportsDownloadAgain = other.supportsDownloadAgain;
        type = other.type;
        flags = other.flags;
        contentId = other.contentId;
    }

    /**
     * An attachment of a mail read from an .eml file: the MIME part numbered {@code partId} among
     * the mail's attachments. Its content is in the file, so it counts as saved; its URI is the
     * part's EmlAttachmentProvider URI.
     */
    public Attachment(Context context, Part part, Uri emlFileUri, String uid, String partId)
            throws MessagingException {
        name = part.getFilename();
        contentType = part.getMimeType();
        size = part.getSize();
        contentId = part.getContentId();
        setEmlFilePart(emlFileUri, uid, partId);
    }

    /** An attachment of a mail read from an Outlook .msg file; as the .eml one above. */
    public Attachment(Context context, AttendeeCPAPI part, Uri emlFileUri, String uid, String partId) {
        name = part.getFileName();
        contentType = part.getMimeType();
        size = part.getSize();
        setEmlFilePart(emlFileUri, uid, partId);
    }

    private void setEmlFilePart(Uri emlFileUri, String uid, String partId) {
        uri = EmlAttachmentProvider.getAttachmentUri(emlFileUri, uid, partId);
        contentUri = uri;
        state = STATE_SAVED;
        destination = DESTINATION_CACHE;
        downloadedSize = size;
    }

    public Attachment(JSONObject json) {
        name = json.optString(NAME, null);
        size = json.optInt(SIZE);
        uri = parse(json.optString(URI, null));
        contentType = json.optString(CONTENT_TYPE, null);
        state = json.optInt(STATE);
        destination = json.optInt(DESTINATION);
        downloadedSize = json.optInt(DOWNLOADED_SIZE);
        contentUri = parse(json.optString(CONTENT_URI_COLUMN, null));
        thumbnailUri = parse(json.optString(THUMBNAIL_URI, null));
        previewIntentUri = parse(json.optString(PREVIEW_INTENT_URI, null));
        providerData = json.optString(PROVIDER_DATA, null);
        supportsDownloadAgain = json.optBoolean(SUPPORTS_DOWNLOAD_AGAIN, true);
        type = json.optInt(TYPE);
        flags = json.optInt(FLAGS);
        contentId = json.optString(CONTENT_ID, null);
    }

    protected Attachment(Parcel in) {
        name = in.readString();
        size = in.readInt();
        uri = parse(in.readString());
        contentType = in.readString();
        state = in.readInt();
        destination = in.readInt();
        downloadedSize = in.readInt();
        contentUri = parse(in.readString());
        thumbnailUri = parse(in.readString());
        previewIntentUri = parse(in.readString());
        providerData = in.readString();
        supportsDownloadAgain = in.readInt() != 0;
        type = in.readInt();
        flags = in.readInt();
        contentId = in.readString();
        destinationPath = in.readString();
    }

    public JSONObject toJSON() throws JSONException {
        return new JSONObject()
                .putOpt(NAME, name)
                .put(SIZE, size)
                .putOpt(URI, string(uri))
                .putOpt(CONTENT_TYPE, contentType)
                .put(STATE, state)
                .put(DESTINATION, destination)
                .put(DOWNLOADED_SIZE, downloadedSize)
                .putOpt(CONTENT_URI_COLUMN, string(contentUri))
                .putOpt(THUMBNAIL_URI, string(thumbnailUri))
                .putOpt(PREVIEW_INTENT_URI, string(previewIntentUri))
                .putOpt(PROVIDER_DATA, providerData)
                .put(SUPPORTS_DOWNLOAD_AGAIN, supportsDownloadAgain)
                .put(TYPE, type)
                .put(FLAGS, flags)
                .putOpt(CONTENT_ID, contentId);
    }

    /** The JSON array string of the attachments; null for none. */
    public static String toJSONArray(List<? extends Attachment> attachments) {
        if (attachments == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (Attachment attachment : attachments) {
                array.put(attachment.toJSON());
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return array.toString();
    }

    /** The attachments of a JSON array string; an empty list for null or bad JSON. */
    public static List<Attachment> fromJSONArray(String jsonArrayString) {
        List<Attachment> attachments = new ArrayList<>();
        if (TextUtils.isEmpty(jsonArrayString)) {
            return attachments;
        }
        try {
            JSONArray array = new JSONArray(jsonArrayString);
            for (int i = 0; i < array.length(); i++) {
                attachments.add(new Attachment(array.getJSONObject(i)));
            }
        } catch (JSONException e) {
            return new ArrayList<>();
        }
        return attachments;
    }

    public String getName() {
        return name;
    }

    public Attachment setName(String name) {
        this.name = name;
        return this;
    }

    /** The MIME type, lower case; the type its name suggests when the provider gave none. */
    public String getContentType() {
        return contentType != null ? contentType.toLowerCase(Locale.ROOT) : null;
    }

    public String getMimeType() {
        return getContentType();
    }

    public Attachment setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public Uri getUri() {
        return uri;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCid() {
        return contentId;
    }

    /** The URI that names this attachment (its provider URI), for keys and intents. */
    public Uri getIdentifierUri() {
        return uri != null && !Uri.EMPTY.equals(uri) ? uri : contentUri;
    }

    public String getIdentifier() {
        Uri identifier = getIdentifierUri();
        return identifier != null ? identifier.toString() : null;
    }

    public boolean isDownloading() {
        return state == STATE_DOWNLOADING || state == STATE_REDOWNLOADING || state == STATE_PAUSED;
    }

    public boolean isDownloaded() {
        return state == STATE_SAVED;
    }

    public boolean isSaved() {
        return isDownloaded();
    }

    /** Whether the provider can fetch it again (a failed or saved download). */
    public boolean canDownload() {
        return supportsDownloadAgain && !isDownloading();
    }

    /** Whether it may be saved to the device: a real attachment whose content is downloaded. */
    public boolean canSave() {
        return !isPlaceholder() && isDownloaded() && destination != DESTINATION_EXTERNAL;
    }

    /** Whether other apps may view its content (it has a content URI and is downloaded). */
    public boolean isExternallyViewable() {
        return isDownloaded() && contentUri != null && !Uri.EMPTY.equals(contentUri);
    }

    /** A stand-in for an attachment that is not there (for example one the server dropped). */
    public boolean isPlaceholder() {
        return (flags & FLAG_DUMMY_ATTACHMENT) != 0;
    }

    public boolean isInline() {
        return (flags & FLAG_INLINE) != 0;
    }

    /** An inline attachment whose content type is an image (shown in the body, not as a file). */
    public boolean isInlineImage() {
        String type = getContentType();
        return isInline() && type != null && type.toLowerCase(Locale.ROOT).startsWith("image/");
    }

    public boolean isHidden() {
        return (flags & FLAG_HIDDEN) != 0;
    }

    /** A message attached as a file (.eml). */
    public boolean isEmlFile() {
        return MIME_TYPE_EML.equals(getContentType())
                || (name != null && name.toLowerCase(Locale.ROOT).endsWith(EXTENSION_EML));
    }

    public boolean isEml() {
        return isEmlFile();
    }

    public boolean isCertificate() {
        return MIME_TYPE_CERTIFICATE.equals(getContentType());
    }

    /** "inline" for an inline attachment, else "attachment". */
    public String getDisposition() {
        return isInline() ? "inline" : "attachment";
    }

    private static String stringValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static long longValue(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static Uri parse(String uriString) {
        return TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
    }

    private static String string(Uri uri) {
        return uri == null ? null : uri.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Attachment)) {
            return false;
        }
        Attachment other = (Attachment) o;
        return size == other.size && state == other.state && destination == other.destination
                && downloadedSize == other.downloadedSize && flags == other.flags
                && TextUtils.equals(name, other.name) && TextUtils.equals(contentType, other.contentType)
                && TextUtils.equals(string(uri), string(other.uri))
                && TextUtils.equals(string(contentUri), string(other.contentUri));
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + size;
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The name is personal data and stays out of logs.
        return "[Attachment uri=" + uri + " type=" + contentType + " size=" + size + " state=" + state + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        dest.writeString(name);
        dest.writeInt(size);
        dest.writeString(string(uri));
        dest.writeString(contentType);
        dest.writeInt(state);
        dest.writeInt(destination);
        dest.writeInt(downloadedSize);
        dest.writeString(string(contentUri));
        dest.writeString(string(thumbnailUri));
        dest.writeString(string(previewIntentUri));
        dest.writeString(providerData);
        dest.writeInt(supportsDownloadAgain ? 1 : 0);
        dest.writeInt(type);
        dest.writeInt(flags);
        dest.writeString(contentId);
        dest.writeString(destinationPath);
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new Parcelable.Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel source) {
            return new Attachment(source);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
