/*
 * Holds one out-of-office reply (enabled flag, text, body type and a type code) and converts it to
 * and from a flat JSON string. fromJson reads the same keys toJson writes. A key absent from the
 * JSON becomes -1 for ints or null for strings.
 */
package com.jalvidor.exchange.eas;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents the out of office response settings
 */
public class OutOfOfficeMessage {

    public static final String BODY_TYPE_TEXT = "TEXT";
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;

    private static final String KEY_TYPE = "oof_message_type";
    private static final String KEY_ENABLED = "oof_message_enabled";
    private static final String KEY_REPLY_MESSAGE = "oof_message_reply_message";
    private static final String KEY_BODY_TYPE = "oof_reply_message_body_type";

    /**
     * Set only by fromJson, since no setter exists; a new instance keeps 0 until parsed.
     */
    private int type;

    /**
     * setEnabled stores STATE_ENABLED or STATE_DISABLED here. fromJson may also load -1 or any
     * other int, and isEnabled treats all of those as disabled.
     */
    private int enabledState;

    private String replyMessage;
    private String bodyType;

    public boolean isEnabled() {
        return enabledState == STATE_ENABLED;
    }

    public void setEnabled(final boolean isEnabled) {
        this.enabledState = isEnabled ? STATE_ENABLED : STATE_DISABLED;
    }

    @Nullable
    public String getReplyMessage() {
        return replyMessage;
    }

    public void setReplyMessage(@NonNull final String replyMessage) {
        this.replyMessage = replyMessage;
    }

    @Nullable
    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(@NonNull final String bodyType) {
        this.bodyType = bodyType;
    }

    public int getType() {
        return type;
    }

    @Nullable
    String toJson() {
        JSONObject jsonObject = new JSONObject();
        String json = null;

        try {
            jsonObject.put(KEY_TYPE, type);
            jsonObject.put(KEY_ENABLED, enabledState);
            // JSONObject.put with a null value removes the key, so an unset message or body type
            // is omitted and reads back as null.
            jsonObject.put(KEY_REPLY_MESSAGE, replyMessage);
            jsonObject.put(KEY_BODY_TYPE, bodyType);

            json = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    boolean fromJson(@Nullable final String json) {
        boolean success = false;

        // A null string returns false and leaves the fields untouched. A JSONException after some
        // fields were set keeps those values and still returns false.
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);

                type = getIntOrDefault(KEY_TYPE, jsonObject);
                enabledState = getIntOrDefault(KEY_ENABLED, jsonObject);
                replyMessage = getStringOrNull(KEY_REPLY_MESSAGE, jsonObject);
                bodyType = getStringOrNull(KEY_BODY_TYPE, jsonObject);
                success = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    @Nullable
    static String getStringOrNull(@Nullable final String key, @Nullable final JSONObject jsonObject)
            throws JSONException {
        return jsonObject != null && key != null && jsonObject.has(key) ? jsonObject.getString(key) : null;
    }

    static int getIntOrDefault(@Nullable final String key, @Nullable final JSONObject jsonObject)
            throws JSONException {
        // -1 marks a missing key, distinct from STATE_DISABLED.
        return jsonObject != null && key != null && jsonObject.has(key) ? jsonObject.getInt(key) : -1;
    }
}
