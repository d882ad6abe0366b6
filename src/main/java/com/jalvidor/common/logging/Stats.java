/*
 * Counts named events in a private SharedPreferences file, with one JSON-encoded Event stored
 * under each key. recordEvent loads the stored Event or starts a new one, lets it record the
 * occurrence and writes it back. Any failure goes to the crash logger rather than to the caller.
 * toString and toJson both walk every stored key and list each Event that parses; toJson keeps
 * only the fields marked @Expose.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.jalvidor.injection.ObjectGraphController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

/**
 * Collection point for events that can be tracked anywhere in the codebase. Events are
 * counted locally in shared preferences to help identify issues.
 */

public final class Stats {

    public static final String prefsName = "Boxer.Stats";

    private final SharedPreferences prefs;

    Stats(@NonNull Context context) {
        this.prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    @AnyThread
    public void recordEvent(@NonNull String key) {
        // Declared outside the try so the catch can put whatever state the event had reached into
        // the report.
        Event event = null;
        try {
            event = loadEvent(key);
            if (event == null) {
                event = new Event();
            }
            event.recordEvent();
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so this call does not block on I/O.
            prefs.edit().putString(key, new Gson().toJson(event)).apply();
        } catch (Exception e) {
            final String message = "Failed to save event. " + key + "=(" + (event != null ? event.toString() : "") + ")";
            ObjectGraphController.getObjectGraph().crashLogger().logHandledException(new Exception(message, e));
        }
    }

    @Override
    public String toString() {
        return serialize(new Gson());
    }

    @NonNull
    public String toJson() {
        return serialize(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create());
    }

    @Nullable
    @VisibleForTesting
    Event loadEvent(@NonNull String key) {
        // A missing key, an empty string and JSON that fails to parse all end in null. recordEvent
        // then starts a fresh Event, so a corrupt entry is overwritten on its next record.
        final String json = prefs.getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                return new Gson().fromJson(json, Event.class);
            } catch (JsonSyntaxException e) {
                LogUtils.error(Logging.tag, e, "json is invalid (%s)", json);
                // Failed to parse. Something's wrong but return null to fallback to the default value.
            }
        }
        return null;
    }

    private String serialize(@NonNull Gson gson) {
        final StringBuilder result = new StringBuilder();
        // Keys whose value does not parse as an Event are skipped rather than listed.
        for (final String name : prefs.getAll().keySet()) {
            final Event event = loadEvent(name);
            if (event != null) {
                // The header is added only before the first entry and the footer only when some
                // entry was added, so no stored events gives "". Two events a and b give "-- Stats
                // --", one "name => json" line each, then "-- End Stats --".
                if (result.length() == 0) {
                    result.append("-- Stats --\n");
                }
                result.append(name).append(" => ").append(gson.toJson(event, Event.class)).append("\n");
            }
        }
        if (result.length() > 0) {
            result.append("-- End Stats --\n");
        }
        return result.toString();
    }
}
