package com.jalvidor.common.app.locked;

import android.content.Intent;
import android.os.Parcel;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base class for all actions that are only enabled when the app is not locked.
 */
public abstract class AbstractAction implements Action {

    /**
     * The action types.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ActionType {}
    /**
     * These values are stored in the persisted JSON under KEY_TYPE and read back by ActionFactory,
     * so renumbering one breaks actions already saved.
     */
    static final int TYPE_SERVICE = 1;
    static final int TYPE_BROADCAST = 2;
    static final int TYPE_PREFERENCES_CHANGE = 3;

    /** The JSON key that specifies the type of the action. */
    static final String KEY_TYPE = "type";

    /** The JSON key that identifies the action data. */
    static final String KEY_DATA = "data";

    /** The intent associated with this action. */
    @NonNull
    private final Intent intent;

    /**
     * Constructor.
     *
     * @param intent the intent that helps us identify the action.
     */
    AbstractAction(@NonNull Intent intent) {
        this.intent = intent;
    }

    /**
     * For re-deserialization from our preferences.
     *
     * @param intentParcel the string representation of our {@link Intent}
     */
    AbstractAction(@NonNull String intentParcel) {
        // Reverses toString: the Base64 text is decoded with the same NO_WRAP flag and
        // unmarshalled into a parcel.
        final Parcel parcel = Parcel.obtain(); // from pool
        final byte[] bytes = Base64.decode(intentParcel, Base64.NO_WRAP);
        parcel.unmarshall(bytes, 0, bytes.length);
        // Rewind before reading, because unmarshall leaves the position at the end of the data.
        parcel.setDataPosition(0);
        this.intent = Intent.CREATOR.createFromParcel(parcel);
    }

    @NonNull
    protected Intent getIntent() {
        return intent;
    }

    @Override
    public int hashCode() {
        // Kept in step with equals. It uses the type and filterHashCode, which ignores extras, so
        // intents that differ only in extras hash alike.
        return getActionType() ^ intent.filterHashCode();
    }

    @Override
    public boolean equals(Object o) {

        boolean equal = false;

        // Equality ignores the intents' extras. An action whose type and intent filter match a
        // queued one is not added again by the queue's set.
        if (o instanceof AbstractAction) {
            final AbstractAction other = (AbstractAction) o;
            if (getActionType() == other.getActionType()) {
                equal = intent.filterEquals(other.intent);
            }
        }

        return equal;
    }

    @Override
    public String toString() {

        // Produces {"type": n, "data": base64 parcel}. LockedActionsQueue stores this string and
        // the String constructor reads the data back.
        final JSONObject json = new JSONObject();

        try {
            json.put(KEY_TYPE, getActionType());

            final Parcel parcel = Parcel.obtain();
            intent.writeToParcel(parcel, 0);
            final byte[] bytes = parcel.marshall();
            json.put(KEY_DATA, Base64.encodeToString(bytes, Base64.NO_WRAP));

            parcel.recycle();
        } catch (JSONException e) {
            LogUtils.wtf(Logging.tag, e, "Could not serialize ServiceAction");
        }

        return json.toString();
    }
}
