/*
 * Keeps event counters as JSON strings in a private SharedPreferences file, with one entry per
 * key. recordEvent reads the stored counter, or makes a new one when none can be read, increments
 * it and writes it back through saveEvent. getEvent is the single read path: it turns a stored
 * string back into a counter and returns null for missing, empty or malformed values. buildDump
 * walks every stored key through getEvent to render text, and recordBreadcrumb sends one counter
 * to the crash reporter. saveEvent stores all fields, while dump and recordBreadcrumb print only
 * fields marked with Expose.
 */
package com.jalvidor.common.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import annotation.Keep;
import annotation.NonNull;
import annotation.Nullable;
import annotation.WorkerThread;

import app.di4.AppComponent;
import log.Logger;
import app.ui2.SharedPreferencesKt;

/**
 * Provides a persistent store to track various simple events and output their values at runtime.
 */
@Singleton
public class EventStatsStore {
    public static final String PREFS_NAME = "Boxer.Stats";

    public static final String ACTION_DUMP_STATS =
            "com.jalvidor.email.intent.action.dump_stats";
    public static final String ACTION_DUMP_STATS_W_TIMESTAMPS =
            "com.jalvidor.email.intent.action.dump_stats_w_timestamps";

    @Keep
    public final SharedPreferences prefs;

    @Inject
    public EventStatsStore(@NonNull final Context context) {
        // The file is opened once here in private mode, and the same instance serves every later
        // read and write.
        prefs = SharedPreferencesKt.sharedPreferences(context, PREFS_NAME, Context.MODE_PRIVATE);

        initialize(context);
    }

    @NonNull
    public EventCounter parseEvent(@NonNull final String json) throws JsonSyntaxException {
        // A malformed string throws JsonSyntaxException, which getEvent catches and logs.
        return new Gson().fromJson(json, EventCounter.class);
    }

    @NonNull
    public EventCounter newEvent() {
        return new EventCounter();
    }

    /**
     * The header is written only when the first readable counter is found, so a file with no
     * parsable entries yields an empty string. For example, with key A holding valid JSON and key
     * B holding garbage, the output is the header, then "A => {...}", then the end marker. Keys
     * come in the order of the map from getAll, not sorted.
     */
    public final String buildDump(@NonNull final Gson gson) {
        final StringBuilder sb = new StringBuilder();

        final Map<String, ?> stats = prefs.getAll();
        for (final String key : stats.keySet()) {
            EventCounter event = getEvent(key);
            if (event != null) {
                if (sb.length() == 0) {
                    sb.append("-- Stats --\n");
                }

                sb.append(key).append(" => ").append(gson.toJson(event, EventCounter.class)).append("\n\n");
            }
        }

        if (sb.length() > 0) {
            sb.append("-- End Stats --\n\n");
        }
        return sb.toString();
    }

    @NonNull
    public String dump() {
        // Unlike toString, this prints only fields annotated with Expose.
        return buildDump(new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create());
    }

    @Nullable
    public EventCounter getEvent(@NonNull final String key) {
        // A null default plus TextUtils.isEmpty makes a missing key and an empty string both give
        // null, with nothing logged.
        final String value = prefs.getString(key, null);
        EventCounter result = null;

        if (!TextUtils.isEmpty(value)) {
            try {
                result = parseEvent(value);
            } catch (JsonSyntaxException e) {
                Logger.errorWithThrowable(LogTags.BASE_TAG, e, "json is invalid (%s)", value);
            }
        }

        return result;
    }

    /**
     * Nothing is sent when no readable counter is stored under the key.
     */
    public void recordBreadcrumb(@NonNull final String key) {
        final EventCounter event = getEvent(key);
        if (event != null) {
            final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            AppComponent.getInstance().getCrashReporter().leaveBreadcrumb(key + "=>" + gson.toJson(event, EventCounter.class));
        }
    }

    @WorkerThread
    public void recordEvent(@NonNull final String key) {
        try {
            // On the first occurrence of a key, or when its stored value fails to parse, counting
            // starts from a fresh counter. Any exception in this block is swallowed, so the caller
            // never sees a failure, and that event is simply not stored.
            EventCounter counter = getEvent(key);
            if (counter == null) {
                counter = newEvent();
            }

            counter.recordEvent();
            saveEvent(key, counter);
        } catch (Exception ignored) {
        }
    }

    public final void initialize(@NonNull final Context context) {
    }

    public void saveEvent(@NonNull final String key, @NonNull final EventCounter counter) {
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // getEvent already sees the new value.
        prefs.edit().putString(key, new Gson().toJson(counter)).apply();
    }

    @Override
    public String toString() {
        // A default Gson prints every serializable field, not only those marked Expose.
        return buildDump(new Gson());
    }
}
