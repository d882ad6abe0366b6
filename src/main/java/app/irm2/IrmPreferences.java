/*
 * Keeps one long value for each email address in a private preferences file named by PREFS_NAME.
 * The key is the address plus a fixed suffix, and the value reads back as 0 if it was never
 * written.
 */
package app.irm2;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

import annotation2.NonNull;
import annotation2.Nullable;

import app.ui2.SharedPreferencesKt;

@Singleton
public class IrmPreferences
{
    public static final String PREFS_NAME = "IRMPrefs";

    // Suffix appended to the email address to build preference keys.
    public final String keySuffix = "1";

    public final SharedPreferences prefs;

    @Inject
    public IrmPreferences(@NonNull final Context context)
    {
        // The application context is used, so this singleton does not hold on to a shorter-lived
        // context.
        prefs =  SharedPreferencesKt.sharedPreferences(context.getApplicationContext(), PREFS_NAME, Context
                .MODE_PRIVATE);
    }

    // Build a key for IRM preference based on email address
    @NonNull
    public static String buildKey(@Nullable final String email, @NonNull final String keySuffix)
    {
        return email != null ? email + '-' + keySuffix : keySuffix;
    }

    public long getDateTime(@NonNull final String email)
    {
        final String key = buildKey(email, keySuffix);
        // Returns 0 when no value has been stored for the key.
        return prefs.getLong(key, 0);
    }

    public void setDateTime(String email, long dateTime)
    {
        final SharedPreferences.Editor edit = prefs.edit();
        final String key = buildKey(email, keySuffix);
        edit.putLong(key, dateTime);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously,
        // without reporting failure.
        edit.apply();
    }
}
