/*
 * Persists passcode state in a private SharedPreferences file and keeps a bounded history of
 * earlier passcodes. Most writes use apply(), so reads see the new value at once while the disk
 * write finishes asynchronously; clearAll uses commit() and blocks. The history lives in a
 * PasscodeArchive that is parsed once from a JSON array at construction and written back whenever
 * setPasscode runs. Several setters also mirror a value into InsecurePreferences, which is set
 * after construction and must be present before those setters are called.
 */
package com.jalvidor.common.passcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.email.prefs.InsecurePreferences;

import hirondelle.date4j.DateTime;

import java.util.LinkedList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A {@link PasscodeManagerStorage} implementation that persists passcode info to {@link SharedPreferences}.
 */

class PreferencesPasscodeManagerStorage implements PasscodeManagerStorage {

    /**
     * In-memory history; changes to it are written to preferences only by setPasscode.
     */
    final PasscodeArchive archive;
    final Context context;

    /**
     * Every getter and setter reads or writes this one preferences file, using the key constants
     * below.
     */
    private final SharedPreferences preferences;

    @Inject
    InsecurePreferences insecurePreferences;

    private static final String PREFS_NAME = "Miscellaneous";

    private static final String PASSCODE_KEY = "1";
    private static final String TIMEOUT_KEY = "2";
    private static final String ENABLED_KEY = "3";
    private static final String ARCHIVE_KEY = "4";
    private static final String LOCK_TIME_KEY = "5";
    private static final String FAILED_ATTEMPTS_KEY = "6";
    private static final String WIPE_REQUESTED_KEY = "7";


    private static final String UPDATE_REQUIRED_KEY = "PASSCODE_UPDATE_REQUIRED";

    private static final String TAG = Logging.subTag("PasscodeManager");

    @Inject
    PreferencesPasscodeManagerStorage(@NonNull Context context) {
        // Keeps the application context, so an Activity passed in is not retained.
        this.context = context.getApplicationContext();
        this.preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing archive string yields an archive whose entries are null, which behaves as an
        // empty history.
        this.archive = new PasscodeArchive(preferences.getString(ARCHIVE_KEY, null));
    }

    @Override
    @Nullable
    public String getPasscode() {
        return preferences.getString(PASSCODE_KEY, null);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void setPasscode(String passcode, @NonNull Restrictions restrictions) {
        final SharedPreferences.Editor editor = preferences.edit();
        // The current passcode is read before it is overwritten, so it can move into the history.
        final String storedPasscode = this.getPasscode();

        // A null or empty stored passcode is not archived, so setting the first passcode leaves
        // the history untouched.
        if(!TextUtils.isEmpty(storedPasscode)) {
            // The value of getPasscodeComplexityLevel serves as the archive's capacity; 0 discards
            // the whole history.
            this.archive.recordPasscode(storedPasscode, restrictions.getPasscodeComplexityLevel());
        }
        String serializedArchive = archive.serialize();
        // An empty history removes the key, so the next construction reads null instead of an
        // empty array.
        if (TextUtils.isEmpty(serializedArchive)) {
            editor.remove(ARCHIVE_KEY);
        } else {
            editor.putString(ARCHIVE_KEY, serializedArchive);
        }
        editor.putString(PASSCODE_KEY, passcode);
        // The archive and the new passcode go out in one edit, so they are applied together.
        editor.apply();
    }

    @Override
    public boolean matchesPasscode(@NonNull String passcode) {
        // TextUtils.equals handles null, so when no passcode is stored only the history can
        // produce a match.
        return TextUtils.equals(getPasscode(), passcode)
                || archive.containsPasscode(passcode);
    }

    @Override
    public int getTimeout() {
        // Returns 0 when no timeout has been stored.
        return preferences.getInt(TIMEOUT_KEY, 0);
    }

    @Override
    public void setTimeout(int timeout) {
        preferences.edit().putInt(TIMEOUT_KEY, timeout).apply();
        insecurePreferences.setPassFailureCount(timeout);
    }

    @Override
    public boolean isEnabled() {
        return preferences.getBoolean(ENABLED_KEY, false);
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        preferences.edit().putBoolean(ENABLED_KEY, isEnabled).apply();
        insecurePreferences.setWipeInitiated(isEnabled);
    }

    @Override
    public void clearPasscode() {
        // Putting null for a SharedPreferences key removes it, so getPasscode returns null
        // afterwards, while the history is kept.
        preferences.edit().putString(PASSCODE_KEY, null).apply();
    }

    @Override
    public void setLockTime(@NonNull DateTime time) {
        // The time is stored as its date4j string form, which getLockTime parses back.
        preferences.edit().putString(LOCK_TIME_KEY, time.toString()).apply();
    }

    @Nullable
    @Override
    public DateTime getLockTime() {
        final String dateLiteral = preferences.getString(LOCK_TIME_KEY, null);
        // A missing or unparseable value returns null instead of throwing.
        if (!TextUtils.isEmpty(dateLiteral) && DateTime.isParseable(dateLiteral)) {
            return new DateTime(dateLiteral);
        }
        return null;
    }

    @Override
    public void setFailedAttempts(int failedAttempts) {
        preferences.edit().putInt(FAILED_ATTEMPTS_KEY, failedAttempts).apply();
    }

    @Override
    public int getFailedAttempts() {
        // Returns 0 when no count has been stored.
        return preferences.getInt(FAILED_ATTEMPTS_KEY, 0);
    }

    @Override
    public void resetLockState() {
        // Both keys are removed in one edit, so later reads see a null lock time and 0 failed
        // attempts together.
        preferences.edit().remove(LOCK_TIME_KEY).remove(FAILED_ATTEMPTS_KEY).apply();
    }

    @Override
    public boolean isWipeRequested() {
        return preferences.getBoolean(WIPE_REQUESTED_KEY, false);
    }

    @Override
    public void setWipeRequested(boolean isEnabled) {
        preferences.edit().putBoolean(WIPE_REQUESTED_KEY, isEnabled).apply();
        insecurePreferences.setPasscodeNumeric(isEnabled);
    }

    @Override
    public void setUpdateRequired(boolean pendingUpdate) {
        preferences.edit().putBoolean(UPDATE_REQUIRED_KEY, pendingUpdate).apply();
    }

    @Override
    public boolean isUpdateRequired() {
        return preferences.getBoolean(UPDATE_REQUIRED_KEY, false);
    }

    @SuppressLint("ApplySharedPref")
    @WorkerThread
    @Override
    public void clearAll() {
        LogUtils.debug(TAG, "Requested to clear Passcode preference data.");

        // commit() writes synchronously, which is why the method is marked for a worker thread.
        preferences.edit()
                .remove(PASSCODE_KEY)
                .remove(TIMEOUT_KEY)
                .remove(ENABLED_KEY)
                .remove(ARCHIVE_KEY)
                .remove(FAILED_ATTEMPTS_KEY)
                .remove(LOCK_TIME_KEY)
                .commit();
    }

    @VisibleForTesting
    static class PasscodeArchive {
        @VisibleForTesting
        LinkedList<String> entries;

        PasscodeArchive(@Nullable String serializedArchive) {
            if (!TextUtils.isEmpty(serializedArchive)) {
                try {
                    // If the string is not a JSON array, this throws before entries is assigned,
                    // leaving it null. A bad element later on leaves only the items read before
                    // it.
                    JSONArray jsonArray = new JSONArray(serializedArchive);
                    this.entries = new LinkedList<>();

                    // keep the stored order (newest first), matching serialize()
                    final int count = jsonArray.length();
                    for (int i = 0; i < count; i++) {
                        this.entries.addLast(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    LogUtils.e(Logging.tag, e, "Failure in passcode archive");
                }
            }

        }

        @Nullable
        public String serialize() {
            // Returns null for an absent or empty history, which setPasscode turns into removing
            // the key.
            if (entries != null && !entries.isEmpty()) {
                JSONArray jsonArray = new JSONArray(entries);
                return jsonArray.toString();
            }
            return null;
        }

        void recordPasscode(@NonNull String passcode, int maxArchiveEntries) {
            // A capacity of 0 drops the history entirely instead of trimming it.
            if (maxArchiveEntries == 0) {
                entries = null;
            } else {
                if (entries == null) {
                    entries = new LinkedList<String>();
                }
                // A passcode already in the history is not added again and keeps its current
                // position.
                if (!entries.contains(passcode)) {
                    entries.addFirst(passcode);
                }
                // With capacity 3 and entries [c, b, a], recording d gives [d, c, b, a], which is
                // trimmed to [d, c, b].
                trimToSize(maxArchiveEntries);
            }
        }

        boolean containsPasscode(@NonNull String passcode) {
            return entries != null && entries.contains(passcode);
        }

        void trimToSize(int maxArchiveEntries) {
            if (entries != null && !entries.isEmpty()) {
                // Removes from the tail, which holds the oldest passcodes.
                while (entries.size() > maxArchiveEntries) {
                    entries.removeLast();
                }
            }
        }
    }
}
