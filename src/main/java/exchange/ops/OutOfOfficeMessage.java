/*
 * Holds one out-of-office auto-reply (type, enabled flag, reply text and body type) and converts
 * it to and from a flat JSON string. toJson writes the four fields under the KEY_ constants, and
 * fromJson reads them back through readInt and readString, which OutOfOfficeResponse also uses.
 * Missing keys become -1 or null on read, and JSONObject.put drops a key whose value is null, so a
 * null string reads back as null.
 */
package exchange.ops;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvidor.common.logging.LogTags;

import annotation2.NonNull2;
import annotation2.Nullable2;

import app.logging11.Logger2;

public class OutOfOfficeMessage {

    public static final String BODY_TYPE_TEXT = "TEXT";

    /**
     * Values stored in enabled; isEnabled accepts only 1, so the -1 from a missing key reads as
     * disabled.
     */
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;

    public static final String KEY_TYPE = "oof_message_type";
    public static final String KEY_ENABLED = "oof_message_enabled";
    public static final String KEY_REPLY_MESSAGE = "oof_message_reply_message";
    public static final String KEY_REPLY_MESSAGE_BODY_TYPE = "oof_reply_message_body_type";
    /**
     * Set to -1 by fromJson when its key is absent.
     */
    public int type;
    public int enabled;
    public String replyMessage;
    public String replyMessageBodyType;
    public static final String TAG = LogTags.prefixTag("OOOMsg");

    /**
     * Returns -1 when the object or name is null or the key is absent; a present value that getInt
     * can't convert throws JSONException to the caller.
     */
    public static int readInt(@Nullable2 final String name, @Nullable2 final JSONObject json)
            throws JSONException {
        if (json != null && name != null && json.has(name)) {
            return json.getInt(name);
        }

        return -1;
    }

    /**
     * Works like readInt but returns null in the missing cases.
     */
    @Nullable2 public static String readString(@Nullable2 final String name, @Nullable2 final JSONObject json)
            throws JSONException {
        if (json != null && name != null && json.has(name)) {
            return json.getString(name);
        }

        return null;
    }

    /**
     * Returns null only when a put throws; the error is logged.
     */
    @Nullable2 public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_TYPE, type);
            json.put(KEY_ENABLED, enabled);
            json.put(KEY_REPLY_MESSAGE, replyMessage);
            json.put(KEY_REPLY_MESSAGE_BODY_TYPE, replyMessageBodyType);
            return json.toString();
        } catch (JSONException e) {
            Logger2.errorWithThrowable(TAG, e, "Couldn't convert to json.");
            return null;
        }
    }

    public int getType() {
        return type;
    }

    @Nullable2 public String getReplyMessage() {
        return replyMessage;
    }

    @Nullable2 public String getReplyMessageBodyType() {
        return replyMessageBodyType;
    }

    /**
     * Null input returns false and changes nothing. Fields are assigned in order, so if a later
     * read throws, the earlier fields already hold new values while the method returns false;
     * absent keys overwrite their fields with -1 or null.
     */
    public boolean fromJson(@Nullable2 final String json) {
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                type = readInt(KEY_TYPE, object);
                enabled = readInt(KEY_ENABLED, object);
                replyMessage = readString(KEY_REPLY_MESSAGE, object);
                replyMessageBodyType = readString(KEY_REPLY_MESSAGE_BODY_TYPE, object);
                return true;
            } catch (JSONException e) {
                Logger2.errorWithThrowable(TAG, e, "Couldn't parse json.");
            }
        }
        return false;
    }

    public boolean isEnabled() {
        return enabled == 1;
    }

    public void setEnabled(boolean enable) {
        enabled = enable ? 1 : 0;
    }

    public void setReplyMessage(@NonNull2 final String replyMessage) {
        this.replyMessage = replyMessage;
    }

    public void setReplyMessageBodyType(@NonNull2 final String replyMessageBodyType) {
        this.replyMessageBodyType = replyMessageBodyType;
    }

    // The names the settings screen and the EAS settings parser call these by.

    @Nullable2 public String getBodyType() {
        return getReplyMessageBodyType();
    }

    public void setBodyType(@NonNull2 final String bodyType) {
        setReplyMessageBodyType(bodyType);
    }
}
