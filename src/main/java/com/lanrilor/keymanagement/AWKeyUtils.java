/*
 * Builds device identifiers from stored random values and device salts, and stores or reads back a
 * derived key in a store that lives outside the app's files. On API 24 (N) and later that store is
 * SessionTokenStorage; on older versions it is AWAlarmManager. storeEncryptedKey derives a key
 * from a secret with the OpenSSL util's salt and passes it to persistKey. It returns the key with
 * the salt appended and Base64-encoded, and getKey reads the key back in that same form, blocking
 * for up to ten seconds. Each public method that uses OpenSSLCryptUtil calls initOpenSSL first.
 * Static fields cache the crypto util and the token storage for the process.
 */
package com.lanrilor.keymanagement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.Guard;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.crypto.openssl.OpenSSLWrapper;
import com.lanrilor.keymanagement.unifiedpin.token.SessionTokenStorage;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.storage.SessionDataStorageWorkerReceiver;
import com.lanrilor.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * @exclude
 */
public class AWKeyUtils {
    private static final String LOG_TAG = "AWKeyUtils";
    /**
     * Preference that holds the random part of the id built by getDeviceId.
     */
    private static final String RANDOM_ID_PREF_KEY = "RID851834";

    /**
     * Preference that holds the random value generated and reused by getSecureDeviceId.
     */
    private static final String GCM_TOKEN_PREF_KEY = "awsdk-gcmToken";


    /**
     * Set after the first successful initOpenSSL and used only as an "already loaded" flag.
     */
    private static OpenSSLCryptUtil cryptUtil = null;
    /**
     * Created lazily by getTokenStorage.
     */
    private static SessionTokenStorage tokenStorage;

    /**
     * The id is formatDeviceUid(random value + device salt). Any exception leaves the result as an
     * empty string.
     */
    public static String getDeviceId(Context context) {
        String deviceID = "";
        try {
            SharedPreferences sharedPreferencesKT = PreferenceManager
                    .getDefaultSharedPreferences(context);
            String randomID = sharedPreferencesKT
                    .getString(RANDOM_ID_PREF_KEY, "");

            String mobileID = "";
            // On first use a random value is generated and committed, so later calls rebuild the
            // same id.
            if (randomID == null || randomID.length() == 0) {
                SharedPreferences.Editor edit = sharedPreferencesKT.edit();

                mobileID = LanriLorDevice.getAwRandomUid();
                edit.putString(RANDOM_ID_PREF_KEY, mobileID);
                // commit writes synchronously, so the value is saved before the id is built.
                edit.commit();
            } else {
                mobileID = randomID;
            }

            String salt = LanriLorDevice.getAwDeviceUid(context);
            String deviceSalt = LanriLorDevice.getDeviceSalt(salt);
            deviceID = LanriLorDevice.formatDeviceUid(mobileID + deviceSalt);
        } catch (Exception e) {
        }
        return deviceID;
    }

    /**
     * Variant of getDeviceId that builds the device ID from the native
     * random value and the V2 seed value.
     */
    public static String getSecureDeviceId(Context context) {

        String mobileID = "";

        try {
            String gcmToken = readStoredGcmToken(context);

            // The random value is created once and saved, which keeps the id stable across calls.
            if (TextUtils.isEmpty(gcmToken)) {
                gcmToken = LanriLorDevice.getAwRandomUid();
    
                // Save the new random value
                saveGcmToken(context, gcmToken);
            }

            mobileID = LanriLorDevice.getRandomValueNative(context, gcmToken);
    
            // The seed bytes are decoded with the platform default charset before the salt is
            // derived.
            String seedV2Key = new String(LanriLorDevice.getSeedValueV2(context, OpenSSLWrapper.getAWSeedV2Key()), java.nio.charset.Charset.defaultCharset());
            String deviceSalt = LanriLorDevice.getDeviceSalt(seedV2Key);

            String deviceID = LanriLorDevice.formatDeviceUid(mobileID + deviceSalt);
    
            return deviceID;

        }
        catch(Exception e){
            Logger.error(LOG_TAG, "error while getting id");
        }

        // Reached only when an exception occurred.
        return "";
    }

    public static String getEncodedKey(@NonNull Context context) {
        initOpenSSL(context);
        // A null key yields an empty string rather than null.
        byte[] key = OpenSSLCryptUtil.getInstance().getKey(null, context);
        if (key != null) {
            return Base64.encodeToString(key, Base64.NO_WRAP);
        } else {
            return "";
        }
    }

    public static byte[] getKeyBytes(@NonNull Context context) {
        initOpenSSL(context);
        return OpenSSLCryptUtil.getInstance().getKey(null, context);
    }

    /**
     * Only a 32-byte key is considered; any other length returns false and leaves the loaded key
     * alone. If the loaded key has the same Base64 form, the method returns true without
     * reloading. Otherwise the old key is unloaded before the new one is loaded.
     */
    public static boolean updateKey(@Size(32) byte[] rawKey, @NonNull Context context) {
        boolean loaded = false;
        Guard.requireNonNull(rawKey);

        if (rawKey.length == 32) {
            initOpenSSL(context);
            final boolean keyPresent = OpenSSLCryptUtil.getInstance().hasKey(context);
            if (keyPresent) {
                //similar to existing key, so no need to load necessarily
                String key = AWKeyUtils.getEncodedKey(context);
                String comparisionRawKey = Base64.encodeToString(rawKey, Base64.NO_WRAP);
                boolean equal = key.equals(comparisionRawKey);
                if(equal) {
                    return true;
                }else {
                    OpenSSLCryptUtil.getInstance().unloadKey(context, false);
                }
            }

            loaded = OpenSSLCryptUtil.getInstance().loadKey(rawKey, null, context);
        }

        return loaded;
    }

    /**
     * stores the key
     *
     * @return base64 encoding of salted and encrypted secret
     */
    public synchronized static String storeEncryptedKey(@NonNull Context context, @NonNull String secret) {
        initOpenSSL(context);
        String encryptedKey = encryptValue(secret, context);
        persistKey(encryptedKey, context);
        // The result is the derived-key string with the salt string appended, encoded as Base64
        // DEFAULT. getKey produces the same shape, so callers can compare the two outputs.
        byte[] bytes = appendDeviceSalt(encryptedKey, context).getBytes();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * Blocking call that reads the stored key, waiting a limited time for the storage component to deliver it.
     * @return the salted, Base64-encoded key, or null/empty if it could not be retrieved
     */
    public synchronized static @WorkerThread String getKey(@NonNull Context context) {
        initOpenSSL(context);
        String key = "";
        
        // This same API-level split appears in persistKey, isKeyPresent and clearKey, so all four
        // must change together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            key = getKeyFromTokenStorage(context);
        } else {
            key = getKeyFromAlarm(context);
        }

        // A null or empty key is returned as it is, with no salt appended and no encoding.
        if(!TextUtils.isEmpty(key)){
            byte[] bytes = appendDeviceSalt(key, context).getBytes();
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        }
        return key;
    }

    /**
     * @description this function tells if the storage component has the key or not.
     * @param context, base context
     * @return true if key is available, and false for key unavailability
     */
    public static boolean isKeyPresent(@NonNull Context context) {
        // This is only a presence check; it neither reads nor waits for the key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return SessionDataStorageWorkerReceiver.hasScheduledData(context);
        }
        else {
            AWAlarmManager awAlarmManager = AWAlarmManager.getInstance(context);
            return awAlarmManager.hasPendingAlarm();
        }
    }

    /**
     * @description This function is used for clear session data.
     * @param context, base context
     */
    public static void clearKey (Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            getTokenStorage(context).clear();
        }
        else {
            AWAlarmManager awAlarmManager = AWAlarmManager.getInstance(context);
            awAlarmManager.cancelAlarm();
        }
    }

    private static String encryptValue(String secret, Context context) {
        byte[] salt = getSaltBytes(context);
        // The derived bytes become a String using the default charset, and that string is what
        // gets stored and salted.
        byte[] encryptedBytes = OpenSSLCryptUtil.getInstance().generateDerivedKey(secret, salt, 20000);
        return new String(encryptedBytes);
    }

    /**
     * This check is not synchronized. A load failure turns into an unchecked RuntimeException
     * instead of an empty result.
     */
    private static void initOpenSSL(Context context) {
        if (cryptUtil == null) {
            try {
                OpenSSLCryptUtil.createInstance(context);
                cryptUtil = OpenSSLCryptUtil.getInstance();
            } catch (OpenSSLLoadException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static void persistKey(String encryptedKey , Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Wraps the key in a Token stamped with the current UTC time, with its other fields
            // left empty.
            Token token = new Token(encryptedKey, Token.currentTimeMillisUtc(), "", "", "", "", null);
            getTokenStorage(context).containsToken(token);
        } else {
            AWAlarmManager mAlarmManager = AWAlarmManager.getInstance(context.getApplicationContext());
            mAlarmManager.storeKey(encryptedKey);
        }
    }


    private static String appendDeviceSalt(@NonNull String encryptedKey, Context context) {
        String salt = OpenSSLCryptUtil.getInstance().getSalt(context);
        // This is plain concatenation: key "k" and salt "s" give "ks".
        return encryptedKey.concat(salt);
    }

    private static String readStoredGcmToken(Context context) {
        SharedPreferences sharedPreferencesKT = PreferenceManager
                .getDefaultSharedPreferences(context);

        return sharedPreferencesKT.getString(GCM_TOKEN_PREF_KEY, "");
    }

    @SuppressLint("CommitPrefEdits")
    private static void saveGcmToken(Context context, String gcmToken) {
        // An empty token is never saved, so the next call generates a new one.
        if (!TextUtils.isEmpty(gcmToken)) {
            SharedPreferences sdkPrefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor prefEditor = sdkPrefs.edit();
            prefEditor.putString(GCM_TOKEN_PREF_KEY, gcmToken);
            prefEditor.commit();
        }
    }

    private static byte[] getSaltBytes(Context context) {
        return OpenSSLCryptUtil.getInstance().getSalt(context).getBytes();
    }

    /**
     * First it tries to read the key straight from the stored PendingIntent. If that yields null,
     * it fires the stored alarm so the service receives the intent, then waits up to ten seconds
     * for storeKey to deliver the key. The result is null if nothing is stored, the wait is
     * interrupted, or no key arrives.
     */
    private static String getKeyFromAlarm(Context context) {
        String key = null;

        AWAlarmManager awAlarmManager = AWAlarmManager.getInstance(context.getApplicationContext());
        Intent intent = awAlarmManager.getExistingIntent();

        if(intent != null) {
            key = intent.getStringExtra(AWAlarmManager.ALARM_MANAGER_KEY);
        }
        else {

            boolean pending = awAlarmManager.scheduleExistingAlarm();
            if(!pending){
                Logger.debug("the key is not present in alarm manager");
            }
            else{
                try {
                    // blocks until the alarm fires or the timeout expires
                    key = awAlarmManager.waitForKey(10, TimeUnit.SECONDS);
                }catch(InterruptedException e){
                    Logger.error("Unable to get the key from alarm manager");
                }
            }
        }

        return key;
    }


    private static String getKeyFromTokenStorage(Context context) {
        String key = null;

        // A non-blocking peek is tried first; only when it yields no rs1 does the method call
        // isAvailable and then block in pollToken for up to ten seconds.
        Token token = getTokenStorage(context).peekToken();
        if (token != null && !TextUtils.isEmpty(token.rs1)) {
            key = token.rs1;
        } else {
            try {
                getTokenStorage(context).isAvailable();
                token = getTokenStorage(context).pollToken(10, TimeUnit.SECONDS);
                if (token != null ) {
                    // rs1 of a polled token may still be null or empty, and getKey handles both.
                    key = token.rs1;
                }

            } catch (InterruptedException e) {
                Logger.error("Unable to get the key from sessionTokenStorage ");
            }
        }

        return key;
    }

    /**
     * The storage is created lazily, without synchronization, and bound to the main looper.
     */
    private static TokenStorage getTokenStorage (Context context) {
        if(tokenStorage == null) {
            tokenStorage = new SessionTokenStorage(context.getApplicationContext(), context.getMainLooper());
        }

        return tokenStorage;
    }
}
