/*
 * Holds one account's settings as immutable fields and converts them between four forms: a cursor
 * row, a JSON object, a Parcel and a column map. Each reader falls back to the same defaults the
 * private constructor gives EMPTY, so a source missing a column or key still yields usable
 * settings. Booleans travel as 0/1 integers in the cursor, the map and the Parcel, but as true
 * JSON booleans in JSON. The default inbox is kept as a Uri and written as its string, and every
 * reader turns it back through Account.parseUri. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.jalvidor.unified.providers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The settings of one account as the mail screens read them: the signature, which folder opens
 * first, what to do after a message is deleted, whether to confirm ... They come with the
 * account, from the same cursor row or the same JSON.
 */
public class Settings implements Parcelable {

    public static final String SIGNATURE = "signature";
    public static final String AUTO_ADVANCE = "auto_advance";
    public static final String REPLY_BEHAVIOR = "reply_behavior";
    public static final String CONFIRM_DELETE = "confirm_delete";
    public static final String CONFIRM_ARCHIVE = "confirm_archive";
    public static final String CONFIRM_SEND = "confirm_send";
    public static final String DEFAULT_INBOX = "default_inbox";
    public static final String DEFAULT_INBOX_NAME = "default_inbox_name";
    public static final String FORCE_REPLY_FROM_DEFAULT = "force_reply_from_default";
    public static final String MAX_ATTACHMENT_SIZE = "max_attachment_size";
    public static final String SHOW_IMAGES = "show_images";
    public static final String AUTO_LOAD = "auto_load";
    public static final String VEILED_ADDRESS_PATTERN = "veiled_address_pattern";

    /** All settings columns, in the order of the account cursor. */
    public static final String[] COLUMNS = {
            SIGNATURE, AUTO_ADVANCE, REPLY_BEHAVIOR, CONFIRM_DELETE, CONFIRM_ARCHIVE, CONFIRM_SEND,
            DEFAULT_INBOX, DEFAULT_INBOX_NAME, FORCE_REPLY_FROM_DEFAULT, MAX_ATTACHMENT_SIZE,
            SHOW_IMAGES, AUTO_LOAD, VEILED_ADDRESS_PATTERN
    };

    /** Auto advance: show the list, the newer or the older message after an action. */
    public static final int AUTO_ADVANCE_LIST = 0;
    public static final int AUTO_ADVANCE_NEWER = 1;
    public static final int AUTO_ADVANCE_OLDER = 2;

    /** Reply behaviour: reply or reply to all by default. */
    public static final int REPLY_BEHAVIOR_REPLY = 0;
    public static final int REPLY_BEHAVIOR_REPLY_ALL = 1;

    /** Show images: ask, or always. */
    public static final int SHOW_IMAGES_ASK = 0;
    public static final int SHOW_IMAGES_ALWAYS = 1;

    /** The settings of an account that has none (a placeholder); compared by reference. */
    public static final Settings EMPTY = new Settings();

    public final String signature;
    public final int autoAdvance;
    public final int replyBehavior;
    public final boolean confirmDelete;
    public final boolean confirmArchive;
    public final boolean confirmSend;
    public final Uri defaultInbox;
    public final String defaultInboxName;
    public final boolean forceReplyFromDefault;
    public final int maxAttachmentSize;
    public final int showImages;
    /**
     * Private unlike its neighbours; callers read it through isAutoLoadEnabled.
     */
    private final boolean autoLoad;
    public final String veiledAddressPattern;

    /**
     * What a tap on a list row does while a selection is in progress: 1 opens the conversation,
     * anything else toggles the row's selection (ConversationListFragment.onListItemClick). No
     * column or preference of the tree states it, so it is 0 for every account; not stored.
     */
    public final transient int conversationTapAction = 0;

    /**
     * Only EMPTY is built with this; its defaults match the fallbacks the cursor and JSON readers
     * use, including autoLoad on.
     */
    private Settings() {
        signature = "";
        autoAdvance = AUTO_ADVANCE_LIST;
        replyBehavior = REPLY_BEHAVIOR_REPLY;
        confirmDelete = false;
        confirmArchive = false;
        confirmSend = false;
        defaultInbox = Uri.EMPTY;
        defaultInboxName = "";
        forceReplyFromDefault = false;
        maxAttachmentSize = 0;
        showImages = SHOW_IMAGES_ASK;
        autoLoad = true;
        veiledAddressPattern = null;
    }

    /**
     * Reads the account cursor's current row; the caller must have positioned it. A column absent
     * from the projection or null in the row takes its fallback, so a cursor with only some
     * settings columns still works.
     */
    public Settings(Cursor cursor) {
        signature = string(cursor, SIGNATURE, "");
        autoAdvance = integer(cursor, AUTO_ADVANCE, AUTO_ADVANCE_LIST);
        replyBehavior = integer(cursor, REPLY_BEHAVIOR, REPLY_BEHAVIOR_REPLY);
        // Any nonzero integer means true, e.g. a stored 2 reads as true; a missing column reads as
        // 0, so false.
        confirmDelete = integer(cursor, CONFIRM_DELETE, 0) != 0;
        confirmArchive = integer(cursor, CONFIRM_ARCHIVE, 0) != 0;
        confirmSend = integer(cursor, CONFIRM_SEND, 0) != 0;
        defaultInbox = Account.parseUri(string(cursor, DEFAULT_INBOX, ""));
        defaultInboxName = string(cursor, DEFAULT_INBOX_NAME, "");
        forceReplyFromDefault = integer(cursor, FORCE_REPLY_FROM_DEFAULT, 0) != 0;
        maxAttachmentSize = integer(cursor, MAX_ATTACHMENT_SIZE, 0);
        showImages = integer(cursor, SHOW_IMAGES, SHOW_IMAGES_ASK);
        // Unlike the other flags this falls back to 1, so a cursor without the column leaves
        // auto-load on.
        autoLoad = integer(cursor, AUTO_LOAD, 1) != 0;
        veiledAddressPattern = string(cursor, VEILED_ADDRESS_PATTERN, null);
    }

    /**
     * Reached only through newInstance, which has already turned a null object into EMPTY.
     */
    private Settings(JSONObject json) {
        signature = json.optString(SIGNATURE, "");
        autoAdvance = json.optInt(AUTO_ADVANCE, AUTO_ADVANCE_LIST);
        replyBehavior = json.optInt(REPLY_BEHAVIOR, REPLY_BEHAVIOR_REPLY);
        confirmDelete = json.optBoolean(CONFIRM_DELETE, false);
        confirmArchive = json.optBoolean(CONFIRM_ARCHIVE, false);
        confirmSend = json.optBoolean(CONFIRM_SEND, false);
        defaultInbox = Account.parseUri(json.optString(DEFAULT_INBOX, ""));
        defaultInboxName = json.optString(DEFAULT_INBOX_NAME, "");
        forceReplyFromDefault = json.optBoolean(FORCE_REPLY_FROM_DEFAULT, false);
        maxAttachmentSize = json.optInt(MAX_ATTACHMENT_SIZE, 0);
        showImages = json.optInt(SHOW_IMAGES, SHOW_IMAGES_ASK);
        autoLoad = json.optBoolean(AUTO_LOAD, true);
        // With a null fallback, a key that toJSON left out (a null pattern) reads back as null
        // rather than an empty string.
        veiledAddressPattern = json.optString(VEILED_ADDRESS_PATTERN, null);
    }

    /**
     * Must mirror writeToParcel field by field; adding a field means adding it at the same
     * position in both.
     */
    private Settings(Parcel in) {
        signature = in.readString();
        autoAdvance = in.readInt();
        replyBehavior = in.readInt();
        confirmDelete = in.readInt() != 0;
        confirmArchive = in.readInt() != 0;
        confirmSend = in.readInt() != 0;
        defaultInbox = Account.parseUri(in.readString());
        defaultInboxName = in.readString();
        forceReplyFromDefault = in.readInt() != 0;
        maxAttachmentSize = in.readInt();
        showImages = in.readInt();
        autoLoad = in.readInt() != 0;
        veiledAddressPattern = in.readString();
    }

    /** The settings of a JSON object; {@link #EMPTY} for null. */
    public static Settings newInstance(JSONObject json) {
        // Null returns the shared EMPTY instance rather than a new object, so callers can detect
        // missing settings by reference.
        return json == null ? EMPTY : new Settings(json);
    }

    /**
     * Round-trips with the JSON constructor, which reads the same keys. putOpt drops the key when
     * the pattern is null, keeping a null out of the object.
     */
    public JSONObject toJSON() throws JSONException {
        return new JSONObject()
                .put(SIGNATURE, signature)
                .put(AUTO_ADVANCE, autoAdvance)
                .put(REPLY_BEHAVIOR, replyBehavior)
                .put(CONFIRM_DELETE, confirmDelete)
                .put(CONFIRM_ARCHIVE, confirmArchive)
                .put(CONFIRM_SEND, confirmSend)
                .put(DEFAULT_INBOX, defaultInbox.toString())
                .put(DEFAULT_INBOX_NAME, defaultInboxName)
                .put(FORCE_REPLY_FROM_DEFAULT, forceReplyFromDefault)
                .put(MAX_ATTACHMENT_SIZE, maxAttachmentSize)
                .put(SHOW_IMAGES, showImages)
                .put(AUTO_LOAD, autoLoad)
                .putOpt(VEILED_ADDRESS_PATTERN, veiledAddressPattern);
    }

    /** The settings columns and their values, as the account cursor holds them. */
    public void addToValueMap(Map<String, Object> map) {
        // Writes booleans as 1 or 0 so the map has the cursor's shape; the cursor constructor's
        // nonzero test reads them back unchanged.
        map.put(SIGNATURE, signature);
        map.put(AUTO_ADVANCE, autoAdvance);
        map.put(REPLY_BEHAVIOR, replyBehavior);
        map.put(CONFIRM_DELETE, confirmDelete ? 1 : 0);
        map.put(CONFIRM_ARCHIVE, confirmArchive ? 1 : 0);
        map.put(CONFIRM_SEND, confirmSend ? 1 : 0);
        map.put(DEFAULT_INBOX, defaultInbox.toString());
        map.put(DEFAULT_INBOX_NAME, defaultInboxName);
        map.put(FORCE_REPLY_FROM_DEFAULT, forceReplyFromDefault ? 1 : 0);
        map.put(MAX_ATTACHMENT_SIZE, maxAttachmentSize);
        map.put(SHOW_IMAGES, showImages);
        map.put(AUTO_LOAD, autoLoad ? 1 : 0);
        // May store null when the account has no veiled address pattern.
        map.put(VEILED_ADDRESS_PATTERN, veiledAddressPattern);
    }

    /** The largest attachment the account's server takes, in bytes; 0 when it sets no limit. */
    public int getMaxAttachmentSize() {
        return maxAttachmentSize;
    }

    /** Whether images and attachments load without the user asking. */
    public boolean isAutoLoadEnabled() {
        return autoLoad;
    }

    /**
     * getColumnIndex gives -1 for a column not in the projection, which takes the fallback just as
     * a null value does.
     */
    private static String string(Cursor cursor, String column, String fallback) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getString(index);
    }

    /**
     * getInt on a text or out-of-range value is left to the cursor implementation; only a missing
     * or null column is handled here.
     */
    private static int integer(Cursor cursor, String column, int fallback) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? fallback : cursor.getInt(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(signature);
        dest.writeInt(autoAdvance);
        dest.writeInt(replyBehavior);
        dest.writeInt(confirmDelete ? 1 : 0);
        dest.writeInt(confirmArchive ? 1 : 0);
        dest.writeInt(confirmSend ? 1 : 0);
        // Written as a string; the Parcel constructor passes it through Account.parseUri to
        // restore the Uri.
        dest.writeString(defaultInbox.toString());
        dest.writeString(defaultInboxName);
        dest.writeInt(forceReplyFromDefault ? 1 : 0);
        dest.writeInt(maxAttachmentSize);
        dest.writeInt(showImages);
        dest.writeInt(autoLoad ? 1 : 0);
        // writeString accepts null, so a missing pattern arrives as null on the other side.
        dest.writeString(veiledAddressPattern);
    }

    public static final Parcelable.Creator<Settings> CREATOR = new Parcelable.Creator<Settings>() {
        @Override
        public Settings createFromParcel(Parcel source) {
            return new Settings(source);
        }

        @Override
        public Settings[] newArray(int size) {
            return new Settings[size];
        }
    };

    @Override
    public String toString() {
        // Shows the inbox's name when it has one and otherwise its URI, for example [Settings
        // autoAdvance=1 replyBehavior=0 defaultInbox=Inbox]. The signature is left out.
        return "[Settings autoAdvance=" + autoAdvance + " replyBehavior=" + replyBehavior
                + " defaultInbox=" + (TextUtils.isEmpty(defaultInboxName) ? defaultInbox : defaultInboxName) + "]";
    }
}
