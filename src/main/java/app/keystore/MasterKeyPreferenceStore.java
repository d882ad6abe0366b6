package app.keystore;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.loader.LazyState;
import app.loader.RandomSource;
import app.loader.ReflectUtil2;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.util2.ActivityContext;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Preference-backed storage implementation of {@link PasscodeStore} for managing the master key.
 */
public class MasterKeyPreferenceStore implements PasscodeStore {
    // Key constant: Indicates if the master key is escrowed.
    public static final String KEY_ESCROWED = "keyIsEscrowed";
    // Key constant: Stores the hashed DK value.
    public static final String HASHED_DK_KEY = "hashed_dk";
    // Key constant: Stores the master encryption key.
    public static final String MASTER_KEY = "master_encryption_key";
    // Key constant: Stores the salt.
    public static final String SALT_KEY = "konami_code";
    // Key constant: Stores the vector value.
    public static final String VECTOR_KEY = "Vector";
    // Key constant: Stores the version number of the keystore.
    public static final String VERSION_KEY = "keystore_version";

    // Preferences instance to store and retrieve key-related data.
    public SharedPreferences prefs;

    public MasterKeyPreferenceStore(Context context) throws Throwable {
        // Resolve the preferences accessor on the context by reflection.
        Object[] args = new Object[2];
        args[0] = StringDecoder3.decodeName("", (short) (LazyState.getSeed() ^ 0x5e6));
        Class<?> contextClass = Class.forName(StringDecoder2.unmask("", (short) (SecureRandomSource2.nextInt4() ^ 0xffff89f0)));
        Class[] parameterTypes = {Class.forName(SharedUtils.decodeTable("", (short) (SeedMixer.nextInt() ^ 0xffff84d6),
                (short) (SeedMixer.nextInt() ^ 0xffff8fc1))), int.class};
        args[1] = 0;
        Method method = contextClass.getMethod(ReflectUtil2.decode("", (short) (RandomSource.nextInt() ^ 0xfffff997),
                (short) (RandomSource.nextInt() ^ 0xffffd8d4)), parameterTypes);

        try {
            // Suppress access checks before the call.
            method.setAccessible(true);

            // Invoke the method to get the SharedPreferences instance.
            prefs = (SharedPreferences) method.invoke(context, args);
        } catch (InvocationTargetException e) {
            // Extract and throw the cause of the invocation exception.
            throw e.getCause();
        }
        initialize(context);
    }

    @Override
    public void initialize(Context context) {
        // Nothing to migrate once the master key is in this store.
        if (prefs.contains(MASTER_KEY)) {
            return;
        }
        // Migrate the stored values from the default preferences to this store.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit()
                .putString(VECTOR_KEY, preferences.getString(VECTOR_KEY, null))
                .putBoolean(KEY_ESCROWED, preferences.getBoolean(KEY_ESCROWED, false))
                .putString(SALT_KEY, preferences.getString(SALT_KEY, null))
                .putString(MASTER_KEY, preferences.getString(MASTER_KEY, null))
                .commit();
        preferences.edit().remove(VECTOR_KEY).remove(KEY_ESCROWED).remove(SALT_KEY).remove(MASTER_KEY).remove(HASHED_DK_KEY).commit();
        Logger2.debug("MasterKeyStore", "Migration Complete");
    }

    @Override
    public boolean isEnabled() {
        return prefs.getBoolean(KEY_ESCROWED, false);
    }

    @Override
    public void setEnabled(boolean enabled) {
        prefs.edit().putBoolean(KEY_ESCROWED, enabled).commit();
    }

    @Override
    public void clear() {
        // Pass the sensitive keys to the helper before they are removed.
        ActivityContext.clearEntries(prefs, Arrays.asList(MASTER_KEY, SALT_KEY, VECTOR_KEY));
        // Remove the stored keys.
        prefs.edit().remove(MASTER_KEY).remove(KEY_ESCROWED).remove(SALT_KEY).remove(VECTOR_KEY).commit();
    }

    @Override
    public void setPasscode(String passcode) {
        // Store the value under the salt key.
        prefs.edit().putString(SALT_KEY, passcode).commit();
    }

    @Override
    public void setSalt(String salt) {
        // Store the value under the master key entry.
        prefs.edit().putString(MASTER_KEY, salt).commit();
    }

    @Override
    public void lock() {
        // Remove the value stored under the salt key.
        prefs.edit().remove(SALT_KEY).commit();
    }

    @Override
    public String getPasscode() {
        // Retrieve the value stored under the master key entry.
        return prefs.getString(MASTER_KEY, null);
    }

    @Override
    public String getSalt() {
        // Retrieve and return the salt from the preferences.
        return prefs.getString(SALT_KEY, "");
    }

    @Override
    public int getVersion() {
        // Retrieve and return the keystore version from the preferences.
        return prefs.getInt(VERSION_KEY, 2);
    }

    @Override
    public void unlock() {
        // Remove the vector value from the preferences.
        prefs.edit().remove(VECTOR_KEY).commit();
    }

    @Override
    public void reset() {
        // Remove the escrow flag from the preferences.
        prefs.edit().remove(KEY_ESCROWED).commit();
    }

    @Override
    public String getHmac() {
        // Retrieve and return the stored vector value.
        return prefs.getString(VECTOR_KEY, "");
    }

    @Override
    public void wipe() {
        // Remove the master key entry from the preferences.
        prefs.edit().remove(MASTER_KEY).commit();
    }

    @Override
    public void setHmac(String hmac) {
        // Store the provided value as the vector value.
        prefs.edit().putString(VECTOR_KEY, hmac).commit();
    }

    @Override
    public void setVersion(int version) {
        // Save the provided keystore version to the preferences.
        prefs.edit().putInt(VERSION_KEY, version).commit();
    }
}
