/*
 * Keeps passcode state in a private SharedPreferences file: the stored hash, failure count, wipe
 * flag, expiration date and days, and numeric and update flags. The file also holds a JSON history
 * of earlier hashes, which the nested PasscodeHistory2 keeps in memory. The constructor opens the
 * file and loads that history once. storeHash pushes the previous hash into the in-memory history
 * and writes both history and new hash through one editor. Failure count, wipe flag and numeric
 * flag are also mirrored to the injected SecurePrefs, which must be set before those setters run.
 */
package passcode;

import static com.jalvidor.common.logging.LogTags.BASE_TAG;
import static com.jalvidor.common.logging.LogTags.prefixTag;
import static storage.SharedPreferencesProvider.sharedPreferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvidor.email.prefs.SecurePrefs;

import hirondelle.date4j.DateTime;

import java.util.LinkedList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;

import app.logging11.Logger2;

import restrictions.AccountSettings;

/**
 * Stores passcode values and passcode state in shared preferences.
 */
public class PreferencesPasscodeManagerStorage implements PasscodeStorage {

    /**
     * Name of the preferences file; changing it leaves every value already stored under the old
     * name unread.
     */
    public static final String PREFS_NAME =
            "Miscellaneous";

    /**
     * Keys within that file are short strings; renaming any of them makes earlier stored values
     * unreachable under the new key.
     */
    public static final String KEY_PASSCODE =
            "1";

    public static final String KEY_FAILED_ATTEMPTS =
            "2";

    public static final String KEY_WIPE_PENDING =
            "3";

    public static final String KEY_HISTORY =
            "4";

    public static final String KEY_EXPIRATION_DATE =
            "5";

    public static final String KEY_EXPIRATION_DAYS =
            "6";

    public static final String KEY_NUMERIC =
            "7";

    /**
     * clear() removes neither this key nor KEY_NUMERIC, so both values survive a clear.
     */
    public static final String KEY_UPDATE_REQUIRED =
            "PASSCODE_UPDATE_REQUIRED";

    public static final String TAG =
            prefixTag("PasscodeManager");

    /**
     * The application context
     */
    public final Context appContext;

    /**
     * The shared preferences holding the passcode data
     */
    public final SharedPreferences prefs;

    /**
     * Loaded once in the constructor and then kept in memory; only storeHash writes it back to
     * prefs.
     */
    public final PasscodeHistory2 history;

    /**
     * Target that the failure count, wipe flag and numeric flag are mirrored to; null until the
     * members injector runs.
     */
    public @Inject SecurePrefs insecurePrefs;

    @Inject
    public PreferencesPasscodeManagerStorage(final @NonNull2 Context context) {

        // Keeps the application context rather than the one passed in, so holding it does not tie
        // this object to an activity's lifetime.
        appContext = context.getApplicationContext();

        prefs = sharedPreferences(context, PREFS_NAME, Context.MODE_PRIVATE);

        // A missing history key yields null, which PasscodeHistory2 treats as an empty history.
        history = new PasscodeHistory2(prefs.getString(KEY_HISTORY, null));
    }

    /**
     * Clear the passcode hash and failure count for the application.
     */
    @Override
    @SuppressLint("ApplySharedPref")
    @Annotated
    public void clear() {

        Logger2.debug(TAG, "Requested to clear Passcode preference data.");

        // commit() writes synchronously, so the removals are stored before clear() returns, unlike
        // the apply() calls elsewhere; the in-memory history field is left as loaded, so a later
        // storeHash on this same instance writes its entries back.
        this.prefs
                .edit()
                .remove(KEY_PASSCODE)
                .remove(KEY_FAILED_ATTEMPTS)
                .remove(KEY_WIPE_PENDING)
                .remove(KEY_HISTORY)
                .remove(KEY_EXPIRATION_DAYS)
                .remove(KEY_EXPIRATION_DATE)
                .commit();
    }

    @Override
    public void setExpirationDate(final @NonNull2 DateTime expirationDate) {

        // Stored in DateTime's string form so that getExpirationDate can parse it back.
        prefs.edit().putString(KEY_EXPIRATION_DATE, expirationDate.toString()).apply();
    }

    @Override
    public void setUpdateRequired(final boolean requiresUpdate) {

        prefs.edit().putBoolean(KEY_UPDATE_REQUIRED, requiresUpdate).apply();
    }

    @Override
    public void reset() {

        // In SharedPreferences, putting null for a key removes it, so getStoredHash then returns
        // null; history, counters and flags are untouched.
        prefs.edit().putString(KEY_PASSCODE, null).apply();
    }

    @Override
    public boolean isUpdateRequired() {

        return prefs.getBoolean(KEY_NUMERIC, false);
    }

    @Nullable
    @Override
    public DateTime getExpirationDate() {

        final String dateString = prefs.getString(KEY_EXPIRATION_DATE, null);

        // Together the two checks keep the constructor below from failing: an absent, empty or
        // unparseable value yields null instead of an exception.
        if (!TextUtils.isEmpty(dateString) && DateTime.isParseable(dateString)) {

            return new DateTime(dateString);
        }

        return null;
    }

    @Override
    public void setLockedOut(final boolean wipe) {

        // Written locally and mirrored to SecurePrefs; isLockedOut reads only the local value.
        prefs.edit().putBoolean(KEY_WIPE_PENDING, wipe).apply();
        insecurePrefs.setWipeInitiated(wipe);
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void storeHash(final String passcode, final @NonNull2 AccountSettings restrictions) {

        final SharedPreferences.Editor editor = this.prefs.edit();

        // Read before this editor is applied, so this is the hash currently stored, not the one
        // being saved.
        final String previousPasscode = getStoredHash();

        if (!TextUtils.isEmpty(previousPasscode)) {

            // The restrictions set the history length. With a limit of 3 and history [b, a],
            // storing over c gives [c, b, a]; the next store, over d, gives [d, c, b, a], which is
            // trimmed to [d, c, b]. An empty previous hash adds nothing.
            history.add(previousPasscode, restrictions.getPasscodeHistory());
        }

        final String json = history.toJson();

        // toJson returns null when there are no entries, so an empty history removes the key
        // instead of storing an empty value.
        if (TextUtils.isEmpty(json)) {

            editor.remove(KEY_HISTORY);

        } else {

            editor.putString(KEY_HISTORY, json);
        }

        // The new hash and the history go into the same editor and are applied together.
        editor.putString(KEY_PASSCODE, passcode);

        editor.apply();
    }

    @Override
    public int getExpirationDays() {

        // Zero when never set, or after clear() or clearExpiration().
        return prefs.getInt(KEY_EXPIRATION_DAYS, 0);
    }

    @Override
    public int getFailedAttemptCount() {

        // Zero when nothing is stored, for example after clear().
        return prefs.getInt(KEY_FAILED_ATTEMPTS, 0);
    }

    @Override
    public void setNumericOnly(final boolean numeric) {

        prefs.edit().putBoolean(KEY_NUMERIC, numeric).apply();
        insecurePrefs.setPasscodeNumeric(numeric);
    }

    @Nullable
    @Override
    public String getStoredHash() {

        return prefs.getString(KEY_PASSCODE, null);
    }

    @Override
    public void clearExpiration() {

        prefs.edit()
                .remove(KEY_EXPIRATION_DATE)
                .remove(KEY_EXPIRATION_DAYS)
                .apply();
    }

    @Override
    public boolean isLockedOut() {

        return prefs.getBoolean(KEY_WIPE_PENDING, false);
    }

    @Override
    public void setFailedAttemptCount(final int count) {

        this.prefs.edit().putInt(KEY_FAILED_ATTEMPTS, count).apply();
        // The local value is what getFailedAttemptCount reads; the SecurePrefs copy is what
        // InsecurePreferencesPasscodeManagerStorage reads.
        insecurePrefs.setPassFailureCount(count);
    }

    @Override
    public boolean verifyHash(final @NonNull2 String passcode) {

        // TextUtils.equals treats a null stored hash as unequal to the non-null passcode, so with
        // no stored hash this returns false.
        return TextUtils.equals(getStoredHash(), passcode);
    }

    @Override
    public boolean hasPasscode() {

        return prefs.getBoolean(KEY_UPDATE_REQUIRED, false);
    }

    @Override
    public void setExpirationDays(int numOfDays) {

        prefs.edit().putInt(KEY_EXPIRATION_DAYS, numOfDays).apply();
    }

    /**
     * Previous passcodes, newest first.
     */
    @Keep2
    public static class PasscodeHistory2 {

        /**
         * Null when the JSON was absent, empty or unparseable at the array level, and after add
         * with a limit of zero; every method checks for null before use.
         */
        @Keep2
        public LinkedList<String> passcodes;

        public PasscodeHistory2(final @Nullable String json) {

            // Null or empty JSON leaves passcodes null; malformed JSON is logged, leaving
            // passcodes null or filled only with the entries read before the failure.
            if (!TextUtils.isEmpty(json)) {

                try {

                    final JSONArray passcodeArray = new JSONArray(json);

                    passcodes = new LinkedList<>();

                    // The stored array is already ordered newest first, as written by toJson()
                    for (int position = 0, size = passcodeArray.length(); position < size; position++) {

                        // addLast keeps the array order, so index zero stays the newest entry.
                        this.passcodes.addLast(passcodeArray.getString(position));
                    }

                } catch (final JSONException exception) {

                    Logger2.errorWithThrowable(BASE_TAG, exception, "Failure in passcode archive");
                }
            }
        }

        public void add(final @NonNull2 String passcodeHash, final int maxHistoryCount) {

            // A limit of zero drops the whole history rather than trimming it to an empty list, so
            // toJson returns null and storeHash removes the key.
            if (maxHistoryCount == 0) {

                this.passcodes = null;

                return;
            }

            if (this.passcodes == null) {

                this.passcodes = new LinkedList<>();
            }

            // A hash already present keeps its current position instead of moving to the front, so
            // adding it again does not make it newer.
            if (!this.passcodes.contains(passcodeHash)) {

                this.passcodes.addFirst(passcodeHash);
            }

            // Trimming after insertion removes from the oldest end; a negative limit empties the
            // list completely.
            trim(maxHistoryCount);
        }

        public boolean contains(final @NonNull2 String passcodeHash) {

            return this.passcodes != null && this.passcodes.contains(passcodeHash);
        }

        public void trim(final int maxHistoryCount) {

            if (this.passcodes == null || this.passcodes.isEmpty()) {

                return;
            }

            while (this.passcodes.size() > maxHistoryCount) {

                this.passcodes.removeLast();
            }
        }

        @Nullable
        public String toJson() {

            if (this.passcodes == null || this.passcodes.isEmpty()) {

                return null;
            }

            // JSONArray built from the list writes its strings in list order, newest first, which
            // is the order the constructor reads back.
            return new JSONArray(this.passcodes).toString();
        }
    }
}
