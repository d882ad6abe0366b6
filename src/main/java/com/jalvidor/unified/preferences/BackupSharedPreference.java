package com.jalvidor.unified.preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named preference value with a JSON form; implementations supply the name, the raw value and
 * the JSONObject built from them.
 */
public interface BackupSharedPreference {

    /**
     * Gets the name of the shared preference
     * @return The name of the shared preference as an String
     */
    String getName();

    /**
     * Gets the value of the shared preference
     * @return The value of the shared preference as an object
     */
    Object getValue();

    /**
     * Returns a JSONObject representation of the {@link BackupSharedPreference}
     * @return JSONObject
     * @throws JSONException If an exception occurs during the creation of json
     */
    JSONObject toJson() throws JSONException;
}
