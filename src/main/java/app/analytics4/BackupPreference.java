package app.analytics4;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A class to represent a key/value pair of preferences to be backed up or restored.
 */
public class BackupPreference implements PreferenceEntry {

    public static final String JSON_KEY_FIELD = "key";
    public static final String JSON_VALUE_FIELD = "value";

    public String mKey;
    public Object mValue;

    public BackupPreference(final String key, final Object value) {
        this.mKey = key;
        this.mValue = value;
    }

    /**
     * Throws JSONException if the key or value field is missing. A JSONArray value becomes a
     * HashSet of its raw items: duplicates collapse and item types are not converted.
     */
    public static PreferenceEntry fromJson(final JSONObject json)
            throws JSONException {

        Object value = json.get(JSON_VALUE_FIELD);

        // setStringSet() API requires a data structure of type java.util.Set. However, Json
        // arrays are serialized as JSONArray. We will have to manually change the json type.
        if (value instanceof JSONArray) {
            Set<Object> set = new HashSet<>();
            JSONArray arr = (JSONArray) value;
            int len = arr.length();
            for (int i = 0; i < len; i++) {
                set.add(arr.get(i));
            }
            value = set;
        }

        return new BackupPreference(json.getString(JSON_KEY_FIELD), value);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject jsonPreference = new JSONObject();

        jsonPreference.put(JSON_KEY_FIELD, mKey);

        // Convert a Set to an array to maintain a homogeneous Json structure.
        if (mValue instanceof Set) {
            // Set order is not kept, so the array order may differ between backups of the same
            // set.
            Set<?> set = (Set<?>) mValue;
            JSONArray seializedArray = new JSONArray();
            for (Object item : set) {
                seializedArray.put(item);
            }
            jsonPreference.put(JSON_VALUE_FIELD, seializedArray);
        } else {
            // org.json drops a key put with a null value, so a null value here would make fromJson
            // fail. getBackupEntries already skips null values.
            jsonPreference.put(JSON_VALUE_FIELD, mValue);
        }

        return jsonPreference;
    }

    public void setValue(final Object value) {
        this.mValue = value;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    @Override
    public Object getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "BackupSharedPreference{"
                + "mKey='" + mKey + '\''
                + ", mValue=" + mValue
                + '}';
    }
}
