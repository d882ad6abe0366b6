package com.jalvidor.exchange.provider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The entries a global address list (GAL) search returned: one {@link GalData} per result, each a
 * map of the entry's properties ("displayName", "firstName", "lastName", "emailAddress").
 */
public class GalResult {

    /** The entries, in the order of the server's response. */
    public final ArrayList<GalData> galData = new ArrayList<>();

    /** Adds an entry. */
    public void addGalData(final GalData data) {
        galData.add(data);
    }

    /** One GAL entry: its properties by name. */
    public static class GalData {
        private final HashMap<String, String> properties = new HashMap<>();

        public String get(final String name) {
            return properties.get(name);
        }

        public void put(final String name, final String value) {
            properties.put(name, value);
        }

        /**
         * The lookup key of the entry: its properties as a JSON object, so that a lookup can
         * rebuild the entry without asking the server again.
         */
        public String getLookupKey() {
            final JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String, String> entry : properties.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                // put only fails for a null key, which the map never holds
            }
            return json.toString();
        }
    }
}
