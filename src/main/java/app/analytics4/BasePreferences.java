package app.analytics4;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.jalvidor.common.logging.LogTag;
import com.jalvidor.unified.MailIntentService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui2.SharedPreferencesKt;

/**
 * Base class for application preferences.
 * Provides helper methods shared across all app-specific preferences.
 */
public abstract class BasePreferences {
    public static final String KEY_VERSION_NUMBER = "prefs-version-number";
    /**
     * Stored after every construction and compared with the stored value. Raising it needs a
     * matching step in every subclass onUpgrade.
     */
    public static final int CURRENT_VERSION = 6;

    /**
     * The log tag
     */
    public static final String LOG_TAG = LogTag.getLogTag() + "/Email";

    public final Context context;
    public final SharedPreferences preferences;
    /**
     * One editor lives as long as the instance. Every getEditor() caller stages changes on it, and
     * any apply or commit writes all staged changes together.
     */
    public final SharedPreferences.Editor editor;

    public BasePreferences(final Context context, final String name) {
        this(context, SharedPreferencesKt.sharedPreferences(context, name, Context.MODE_PRIVATE));
    }

    public BasePreferences(@NonNull final Context context,
            @NonNull final SharedPreferences sharedPreferences) {
        // The application context is kept so the instance does not hold an Activity.
        this.context = context.getApplicationContext();
        this.preferences = sharedPreferences;
        this.editor = sharedPreferences.edit();

        // Is this an app update? If so, migrate.
        final int oldVersion = getStoredVersion();
        // A stored version of 0 means the version was never written, so no migration runs.
        if (oldVersion > 0) {
            // Runs from inside this constructor, before subclass constructors finish.
            onUpgrade(oldVersion, CURRENT_VERSION);
        }

        setVersionNumber(CURRENT_VERSION);
    }

    public abstract void onUpgrade(int oldVersion, int newVersion);

    public abstract boolean isKnownKey(String key);

    /**
     * We will need to transform some backed up data as the values might not be compatible with
     * the current version of the preferences. (Especially true when restoring data from an older
     * version of the app.) The transformation needs to be implemented in the subclasses since this
     * is preference specific and the base class cannot reason about it.
     *
     * @param key The key whose value needs to be transformed.
     * @param rawValue The original value.
     * @return Transformed value to be restored.
     */
    public Object transformValueForRestore(final String key, final Object rawValue) {
       return rawValue;
    }

    public Object transformValueForBackup(final String key, final Object rawValue) {
        return rawValue;
    }

    public void commit2() {
        // Synchronous: blocks until staged changes are written, unlike the apply calls elsewhere.
        getEditor().commit();
    }

    /**
     * An accessor for the {@link Context} object.
     */
    public Context getContext() {
        return context;
    }

    /**
     * Clears all preferences, removing all previously saved preferences.
     */
    public void clearAll() {
        getEditor().clear().apply();
    }

    /**
     * Notifies the mail service of changes in preferences.
     */
    public void notifyPrefsChanged() {
        MailIntentService.notifyDataChanged(getContext());
    }

    /**
     * Queries all known keys and returns the relevant values as {@link BackupPreference} objects.
     * <p>
     * <b>Don't</b> override this - only {@link #isKnownKey(String)} and
     * {@link #transformValueForBackup(String, Object)}.
     */
    public List<PreferenceEntry> getBackupEntries() {
        List<PreferenceEntry> backupEntries = new ArrayList<PreferenceEntry>();
        Map<String, ?> allPreferences = getPreferences().getAll();
        for (Map.Entry<String, ?> entry : allPreferences.entrySet()) {
            String key = entry.getKey();
            if (isKnownKey(key)) {
                Object valueForBackup = transformValueForBackup(key, entry.getValue());
                // Returning null from transformValueForBackup leaves the key out of the backup.
                if (valueForBackup != null) {
                    backupEntries.add(new BackupPreference(key, valueForBackup));
                }
            }
        }
        return backupEntries;
    }

    public boolean hasKnownKeys() {
        for (String key : getPreferences().getAll().keySet()) {
            if (isKnownKey(key)) {
                return true;
            }
        }
        return false;
    }

    public final int getStoredVersion() {
        return preferences.getInt(KEY_VERSION_NUMBER, 0 /* defValue */);
    }

    /**
     * @return the editor used for this set of preferences.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public SharedPreferences.Editor getEditor() {
        return editor;
    }

    /**
     * @return the SharedPreferences containing the preferences for a particular account or
     *  the application.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    public SharedPreferences getPreferences() {
        return preferences;
    }

    @VisibleForTesting
    public void setVersionNumber(final int versionNumber) {
        getEditor().putInt(KEY_VERSION_NUMBER, versionNumber);

        // The version is written only when the file already holds a known key. Otherwise it stays
        // staged and goes out with the next apply. Until then the stored version reads 0 and
        // migrations are skipped.
        if (hasKnownKeys()) {
            getEditor().apply();
        }
    }
}
