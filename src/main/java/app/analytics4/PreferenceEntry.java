package app.analytics4;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One preference (key and value) that is backed up or restored; {@link BackupPreference} is the
 * entry the preferences hand out.
 */
public interface PreferenceEntry {

    /**
     * @return the key of the preference.
     */
    String getKey();

    /**
     * @return the value of the preference: a String, Boolean, Integer, Long, Float or a Set.
     */
    Object getValue();

    /**
     * @return the entry as a JSON object, as the backup stores it.
     */
    JSONObject toJson() throws JSONException;
}
