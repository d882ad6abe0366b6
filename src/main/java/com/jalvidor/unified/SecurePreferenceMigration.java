package com.jalvidor.unified;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.lanrilor.sdk.context.SDKContext;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Migrates legacy non-encrypted preferences to encrypted ones.
 *
 */
public class SecurePreferenceMigration implements FilenameFilter {

    private static final String GET_DEFAULT_PREFS_METHOD = "getDefaultSharedPreferences";
    private static final String PACKAGE_PREFIX = "com.jalvidor.";
    private static final String SHARED_PREFS_DIR = "/shared_prefs";
    private static final String PROVIDERS_PREFS = "Providers";
    private static final String EMAIL_PREFS = "com.jalvidor.email_preferences";

    /**
     * Preferences that callers are never allowed to use in unencrypted form.
     */
    private static final Set<String> EXCLUDED_PREFS = new HashSet<>(Arrays.asList(
            new String[]{PROVIDERS_PREFS, EMAIL_PREFS, "AndroidMail.Main.Normal", "Boxer.Stats"}
    ));

    private static final String MIGRATION_PREFS = "SecurePreferenceMigration";
    private static final String KEY_HAS_MIGRATED = "HasMigrated";
    private static final String TAG = LogTag.getLogTag() + "/SecurePreferenceMigration";

    private final Pattern accountPrefsPattern = Pattern.compile("Account-.*\\.xml");
    private final Pattern folderPrefsPattern = Pattern.compile("Folder-.*\\.xml");
    @NonNull
    private final Context context;
    @NonNull
    private final String prefsDir;
    private final SDKContext sdkContext;

    /**
     * Create a secure preference migration.
     *
     * @param context The application {@link Context}.
     * @param sdkContext The {@link SDKContext}.
     */
    public SecurePreferenceMigration(@NonNull Context context, @NonNull final SDKContext sdkContext) {
        this.context = context;
        // Sibling of the files directory, so "<data dir>/files" gives "<data dir>/shared_prefs",
        // where the legacy XML files are looked up.
        prefsDir = this.context.getFilesDir().getParent() + SHARED_PREFS_DIR;
        this.sdkContext = sdkContext;
    }

    /**
     * Perform the application-level migration of all preferences that require migration,
     * unless it has already been done.
     */
    public void migrate() {
        // The flag is kept in secure preferences under MIGRATION_PREFS, not in a legacy file.
        if (!hasMigrated()) {
            final String[] namesToMigrate = new String[] { "analytics", "AndroidMail.Main",
                    "Experiments", "LicensePreferences", "MailAppProvider",
                    "UnifiedEmail" };

            // Static, non account-specific pref files.
            for (final String prefsName : namesToMigrate) {
                migratePreferences(prefsName);
            }

            // Get the pref files bound to an account or a folder.
            final String[] accountOrFolderPrefsToMigrate = listPreferenceFileNames();
            for (String prefFilename : accountOrFolderPrefsToMigrate) {
                migratePreferences(prefFilename);
            }

            // Set only after every file is processed; if the process stops earlier the next run
            // retries, and files already deleted are skipped by hasLegacyFile.
            markMigrated();
        }
    }

    /**
     * Migrates preferences to a secure {@link SharedPreferences} if a legacy file exists.
     *
     * @param prefsName The name of the preferences.
     */
    public void migratePreferences(@NonNull final String prefsName) {
        // Without a legacy file nothing is copied; after a successful deletion, repeated calls do
        // nothing.
        if (hasLegacyFile(prefsName)) {
            copyPreferences(prefsName);
        }
    }

    private boolean hasMigrated() {
        return getSecurePreferences(MIGRATION_PREFS).getBoolean(KEY_HAS_MIGRATED, false);
    }

    private void markMigrated() {
        getSecurePreferences(MIGRATION_PREFS).edit().putBoolean(KEY_HAS_MIGRATED, true).apply();
    }

    @NonNull
    private String[] listPreferenceFileNames() {
        File preferencesDirectory = new File(prefsDir);
        // Returns only the names that accept() passes, meaning whole names matching Account-*.xml
        // or Folder-*.xml.
        String[] names = preferencesDirectory.list(this);
        if (names == null) {
            // the directory does not exist or cannot be read
            return new String[0];
        }
        for (int i = 0; i < names.length; i++) {
            // The extension is removed because migratePreferences expects a bare name and
            // legacyFilePath adds ".xml" back.
            names[i] = stripExtension(names[i]);
        }
        return names;
    }

    private boolean hasLegacyFile(@NonNull String prefsName) {
        return new File(legacyFilePath(prefsName)).exists();
    }

    private void copyPreferences(@NonNull String prefsName) {
        File prefsFile = new File(legacyFilePath(prefsName));
        SharedPreferences plainTextPrefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        Map<String, ?> entries = plainTextPrefs.getAll();
        SharedPreferences securePrefs = getSecurePreferences(prefsName);
        for (Map.Entry<String, ?> entry : entries.entrySet()) {
            // Each entry is written with its own edit and apply; an existing secure value with the
            // same key is overwritten.
            putValue(securePrefs, entry.getKey(), entry.getValue());
        }
        // The secure copy is kept even if deletion fails; only an error is logged.
        if (!deleteLegacyFile(prefsFile)) {
            LogUtils.e(TAG, "file " + prefsFile.getName() + " is not deleted properly ");
        }
    }

    @NonNull
    private SharedPreferences getSecurePreferences(@NonNull String prefsName) {
        return SecureNamespacePreferences.getPreferences(sdkContext, prefsName);
    }

    @WorkerThread
    private boolean deleteLegacyFile(@NonNull File prefsFile) {
        String prefsName = stripExtension(prefsFile.getName());
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Clearing through the cached SharedPreferences instance also empties it in memory, so old
        // values do not reappear for this name after the file is removed; commit blocks, hence the
        // worker thread.
        prefs.edit().clear().commit();
        return prefsFile.delete();
    }

    @NonNull
    private static String stripExtension(@NonNull String name) {
        // Example: "Account-3.xml" gives "Account-3". A name without a dot throws, but callers
        // here always pass ".xml" names.
        return name.substring(0, name.lastIndexOf('.'));
    }

    /**
     * Test whether the caller is allowed to use the given preference in an unencrypted form.
     * Returns <code>true</code> only when the caller is one of our classes and the preference
     * is not one of the excluded ones.
     *
     * @param prefsName the name of the preference resource to be written.
     * @return <code>true</code> if the caller should be allowed to write and read from the given
     *         preference.
     */
    public static boolean isCallerAllowed(@NonNull String prefsName) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Index 4 assumes a fixed number of frames between the caller of interest and this method,
        // so an added wrapper shifts it; a stack shorter than five frames throws.
        StackTraceElement immediateCaller = stack[4];
        String methodName = immediateCaller.getMethodName();
        if (methodName.equals(GET_DEFAULT_PREFS_METHOD)) {
            // When reached through getDefaultSharedPreferences, the class checked is the one that
            // called it.
            immediateCaller = stack[5];
        }
        String className = immediateCaller.getClassName();
        // Both conditions are required: a caller class under com.jalvidor. and a name outside
        // EXCLUDED_PREFS.
        return className.startsWith(PACKAGE_PREFIX) &&
                !EXCLUDED_PREFS.contains(prefsName);
    }

    private void putValue(
            @NonNull SharedPreferences prefs,
            @NonNull String key,
            @NonNull Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        // Values of any other type are dropped without error; the Set cast relies on
        // SharedPreferences storing only string sets.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        }
        editor.apply();
    }

    private String legacyFilePath(@NonNull String prefsName) {
        return prefsDir + "/" + prefsName + ".xml";
    }

    @Override
    public boolean accept(@NonNull File file, @NonNull String s) {
        // matches() needs the whole name to match, so "Account-1.xml.bak" is rejected.
        return accountPrefsPattern.matcher(s).matches() ||
                folderPrefsPattern.matcher(s).matches();
    }
}
