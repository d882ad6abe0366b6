/*
 * Holds an out-of-office setting made of a state, a start and end time, and up to three
 * OutOfOfficeMessage replies, and stores it as one JSON string. toJson writes the state, adds the
 * times only for STATE_SCHEDULED, and embeds each non-null message as the string from that
 * message's own toJson rather than as a nested object. fromJson reverses this, parsing each
 * embedded string into a fresh OutOfOfficeMessage. The alias methods at the end map other names
 * onto the same fields, so getMode, setMode and setOofState all read or write state.
 */
package exchange.ops;

import org.json.JSONException;
import org.json.JSONObject;

import com.jalvidor.common.logging.LogTags;

import annotation2.NonNull2;
import annotation2.Nullable2;

import app.logging11.Logger2;

public class OutOfOfficeResponse {

    /**
     * Values for state; a missing key in fromJson gives -1, which matches none of them.
     */
    public static final int STATE_DISABLED = 0;
    public static final int STATE_ENABLED = 1;
    public static final int STATE_SCHEDULED = 2;

    public static final String KEY_STATE = "oof_state";
    public static final String KEY_START_TIME = "oof_start_time";
    public static final String KEY_END_TIME = "oof_end_time";
    public static final String KEY_INTERNAL_MESSAGE = "oof_internal_message";
    public static final String KEY_EXTERNAL_KNOWN_MESSAGE = "oof_external_known_message";
    public static final String KEY_EXTERNAL_UNKNOWN_MESSAGE = "oof_external_unknown_message";

    public int state;
    /**
     * Only written by toJson, and only read by fromJson, when state is STATE_SCHEDULED.
     */
    public String startTime;
    public String endTime;
    public OutOfOfficeMessage internalMessage;
    public OutOfOfficeMessage externalKnownMessage;
    public OutOfOfficeMessage externalUnknownMessage;
    public static final String TAG = LogTags.prefixTag("OOOResp");

    /**
     * With state 2 and both times set, the output holds oof_state 2 and both times; with state 1
     * the same object writes only oof_state and any messages. A message whose own toJson returns
     * null is put as null, which drops the key, so it reads back as absent. Returns null only when
     * a put throws.
     */
    @Nullable2 public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put(KEY_STATE, state);
            if (state == STATE_SCHEDULED) {
                json.put(KEY_START_TIME, startTime);
                json.put(KEY_END_TIME, endTime);
            }

            if (internalMessage != null) {
                json.put(KEY_INTERNAL_MESSAGE, internalMessage.toJson());
            }
            if (externalKnownMessage != null) {
                json.put(KEY_EXTERNAL_KNOWN_MESSAGE, externalKnownMessage.toJson());
            }
            if (externalUnknownMessage != null) {
                json.put(KEY_EXTERNAL_UNKNOWN_MESSAGE, externalUnknownMessage.toJson());
            }

            return json.toString();
        } catch (JSONException e) {
            Logger2.errorWithThrowable(TAG, e, "Couldn't convert to json.");
            return null;
        }
    }

    public String getEndTime() {
        return endTime;
    }

    public OutOfOfficeMessage getExternalKnownMessage() {
        return externalKnownMessage;
    }

    public OutOfOfficeMessage getExternalUnknownMessage() {
        return externalUnknownMessage;
    }

    public OutOfOfficeMessage getInternalMessage() {
        return internalMessage;
    }

    public int getState() {
        return state;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Absent keys leave their fields as they were: the times keep their old values unless state
     * reads as STATE_SCHEDULED, and each message keeps its old value unless its key is present.
     * Invalid outer JSON throws in the constructor, which is logged and returns false with nothing
     * changed; a throw further on leaves the earlier fields updated.
     */
    public boolean fromJson(@NonNull2 final String json) {
        try {
            JSONObject object = new JSONObject(json);

            state = OutOfOfficeMessage.readInt(KEY_STATE, object);

            if (state == STATE_SCHEDULED) {
                startTime = OutOfOfficeMessage.readString(KEY_START_TIME, object);
                endTime = OutOfOfficeMessage.readString(KEY_END_TIME, object);
            }

            if (object.has(KEY_INTERNAL_MESSAGE)) {
                String body = object.getString(KEY_INTERNAL_MESSAGE);
                if (body != null) {
                    internalMessage = new OutOfOfficeMessage();
                    // A message whose JSON doesn't parse is discarded, so the field ends up null
                    // rather than partly filled.
                    if (!internalMessage.fromJson(body)) {
                        internalMessage = null;
                    }
                }
            }

            if (object.has(KEY_EXTERNAL_KNOWN_MESSAGE)) {
                String body = object.getString(KEY_EXTERNAL_KNOWN_MESSAGE);
                if (body != null) {
                    externalKnownMessage = new OutOfOfficeMessage();
                    if (!externalKnownMessage.fromJson(body)) {
                        externalKnownMessage = null;
                    }
                }
            }

            if (object.has(KEY_EXTERNAL_UNKNOWN_MESSAGE)) {
                String body = object.getString(KEY_EXTERNAL_UNKNOWN_MESSAGE);
                if (body != null) {
                    externalUnknownMessage = new OutOfOfficeMessage();
                    if (!externalUnknownMessage.fromJson(body)) {
                        externalUnknownMessage = null;
                    }
                }
            }

            return true;
        } catch (JSONException e) {
            Logger2.errorWithThrowable(TAG, e, "Couldn't parse json.");
        }

        return false;
    }


    public void setEndTime(@NonNull2 final String endTime) {
        this.endTime = endTime;
    }

    public void setExternalKnownMessage(
            @NonNull2 final OutOfOfficeMessage externalKnownMessage) {
        this.externalKnownMessage = externalKnownMessage;
    }

    public void setExternalUnknownMessage(
            @NonNull2 final OutOfOfficeMessage externalUnknownMessage) {
        this.externalUnknownMessage = externalUnknownMessage;
    }

    public void setInternalMessage(@NonNull2 final OutOfOfficeMessage internalMessage) {
        this.internalMessage = internalMessage;
    }

    /**
     * Any int is stored without a range check, and only 2 makes toJson write the times.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setStartTime(@NonNull2 final String startTime) {
        this.startTime = startTime;
    }

    // The names the settings screen and the EAS settings parser call these by.

    /** The state (STATE_DISABLED, STATE_ENABLED or STATE_SCHEDULED). */
    public int getMode() {
        return getState();
    }

    public void setMode(int mode) {
        setState(mode);
    }

    /**
     * Has the same effect as setMode; both call setState.
     */
    public void setOofState(int oofState) {
        setState(oofState);
    }

    /** The reply to senders known to the mailbox. */
    public OutOfOfficeMessage getExternalMessage() {
        return getExternalKnownMessage();
    }

    public void setExternalMessage(@NonNull2 final OutOfOfficeMessage externalMessage) {
        setExternalKnownMessage(externalMessage);
    }

    /** The reply to all other senders. */
    public OutOfOfficeMessage getExternalAllMessage() {
        return getExternalUnknownMessage();
    }

    public void setExternalAllMessage(@NonNull2 final OutOfOfficeMessage externalAllMessage) {
        setExternalUnknownMessage(externalAllMessage);
    }

    /** Reads the fields from toJson's output; see fromJson. */
    public boolean parse(@NonNull2 final String json) {
        return fromJson(json);
    }
}
