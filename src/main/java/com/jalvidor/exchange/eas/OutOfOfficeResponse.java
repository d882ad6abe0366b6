/*
 * Holds an out-of-office setting: a state, start and end times used only when scheduled, and three
 * OutOfOfficeMessage replies keyed as internal, external known and external unknown. toJson writes
 * each reply as its own JSON string nested inside the outer object. fromJson parses those strings
 * back through OutOfOfficeMessage.fromJson and reuses that class's key helpers for the state and
 * times.
 */
package com.jalvidor.exchange.eas;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents an instance of a out of office response
 */
public class OutOfOfficeResponse {

    public static final int STATE_ENABLED = 1;
    public static final int STATE_DISABLED = 0;
    public static final int STATE_SCHEDULED = 2;

    private static final String KEY_STATE = "oof_state";
    private static final String KEY_START_TIME = "oof_start_time";
    private static final String KEY_END_TIME = "oof_end_time";
    private static final String KEY_INTERNAL_MESSAGE = "oof_internal_message";
    private static final String KEY_EXTERNAL_KNOWN_MESSAGE = "oof_external_known_message";
    private static final String KEY_EXTERNAL_UNKNOWN_MESSAGE = "oof_external_unknown_message";

    /**
     * One of the STATE_ constants, or -1 after fromJson reads JSON without a state.
     */
    private int state;

    private OutOfOfficeMessage internalMessage;

    private OutOfOfficeMessage externalKnownMessage;

    private OutOfOfficeMessage externalUnknownMessage;

    /**
     * Kept as strings with no format check here; only serialized when state is STATE_SCHEDULED.
     */
    private String startTime;

    private String endTime;

    public int getState() {
        return state;
    }

    public void setState(final int state) {
        this.state = state;
    }

    public OutOfOfficeMessage getInternalMessage() {
        return internalMessage;
    }

    public void setInternalMessage(@NonNull final OutOfOfficeMessage internalMessage) {
        this.internalMessage = internalMessage;
    }

    public OutOfOfficeMessage getExternalKnownMessage() {
        return externalKnownMessage;
    }

    public void setExternalKnownMessage(@NonNull final OutOfOfficeMessage externalKnownMessage) {
        this.externalKnownMessage = externalKnownMessage;
    }

    public OutOfOfficeMessage getExternalUnknownMessage() {
        return externalUnknownMessage;
    }

    public void setExternalUnknownMessage(@NonNull final OutOfOfficeMessage externalUnknownMessage) {
        this.externalUnknownMessage = externalUnknownMessage;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(@NonNull final String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(@NonNull final String endTime) {
        this.endTime = endTime;
    }

    @Nullable
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(KEY_STATE, state);
            // Times are written only for the scheduled state, so serializing any other state drops
            // them.
            if (state == STATE_SCHEDULED) {
                jsonObject.put(KEY_START_TIME, startTime);
                jsonObject.put(KEY_END_TIME, endTime);
            }
            if (internalMessage != null) {
                // The nested message is stored as a string, not a JSON object. If its toJson
                // returns null, the put removes the key and that reply is omitted.
                jsonObject.put(KEY_INTERNAL_MESSAGE, internalMessage.toJson());
            }

            if (externalKnownMessage != null) {
                jsonObject.put(KEY_EXTERNAL_KNOWN_MESSAGE, externalKnownMessage.toJson());
            }

            if (externalUnknownMessage != null) {
                jsonObject.put(KEY_EXTERNAL_UNKNOWN_MESSAGE, externalUnknownMessage.toJson());
            }

            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Updates this instance in place, so fields the JSON does not supply keep their earlier
     * values.
     */
    public boolean fromJson(@NonNull final String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing state becomes -1 rather than STATE_DISABLED.
            state = OutOfOfficeMessage.getIntOrDefault(KEY_STATE, jsonObject);

            // For any state but STATE_SCHEDULED, the current startTime and endTime are left as
            // they were, not cleared.
            if (state == STATE_SCHEDULED) {
                startTime = OutOfOfficeMessage.getStringOrNull(KEY_START_TIME, jsonObject);
                endTime = OutOfOfficeMessage.getStringOrNull(KEY_END_TIME, jsonObject);
            }

            String persistedJson;

            // An absent key leaves the current message field unchanged. A present one replaces it
            // with a freshly parsed message, or with null when that string does not parse.
            if (jsonObject.has(KEY_INTERNAL_MESSAGE)) {
                persistedJson = jsonObject.getString(KEY_INTERNAL_MESSAGE);

                if (persistedJson != null) {
                    internalMessage = new OutOfOfficeMessage();

                    if (!internalMessage.fromJson(persistedJson)) {
                        internalMessage = null;
                    }
                }
            }

            if (jsonObject.has(KEY_EXTERNAL_KNOWN_MESSAGE)) {
                persistedJson = jsonObject.getString(KEY_EXTERNAL_KNOWN_MESSAGE);

                if (persistedJson != null) {
                    externalKnownMessage = new OutOfOfficeMessage();

                    if (!externalKnownMessage.fromJson(persistedJson)) {
                        externalKnownMessage = null;
                    }
                }
            }

            if (jsonObject.has(KEY_EXTERNAL_UNKNOWN_MESSAGE)) {
                persistedJson = jsonObject.getString(KEY_EXTERNAL_UNKNOWN_MESSAGE);

                if (persistedJson != null) {
                    externalUnknownMessage = new OutOfOfficeMessage();

                    if (!externalUnknownMessage.fromJson(persistedJson)) {
                        externalUnknownMessage = null;
                    }
                }
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returned after a JSONException. Invalid outer JSON changes no field, while a failure
        // after the state was read keeps the state and any fields already assigned.
        return false;
    }
}
