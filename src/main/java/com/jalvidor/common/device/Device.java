package com.jalvidor.common.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import biweekly.util.IOUtils;

import com.jalvidor.app.BoxerApplication;
import com.jalvidor.common.logging.LogTag;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.injection.ObjectGraphController;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device class provides non platform specific device-related utilities.
 */
public final class Device {

    /**
     * Tag for every log call in this class.
     */
    private static final String TAG = LogTag.getLogTag() + "/Device";

    /** Name of the marker file that flags the database as inaccessible. */
    private static final String DB_INACCESSIBLE_FILE = "dbInaccessible";

    /** Name of the shared preferences holding device data. */
    private static final String PREFS_NAME = "device_data";

    /** Preference key for whether this device is compromised (rooted). */
    private static final String KEY_DEVICE_COMPROMISED = "device_compromised_key";

    /**
     * Filled on the first getDeviceId call and reused for the rest of the process; visible to
     * tests so they can reset or preset it.
     */
    @VisibleForTesting
    static String cachedDeviceId = null;

    /** We only want static utility methods, so no constructor */
    private Device() {}

    /**
     * @return true if this device is running L-MR1 or later.
     */
    public static boolean isLollipopMr1() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * @return true if this device is running Marshmallow or later.
     */
    public static boolean isMarshmallow() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
    }

    /**
     * @return true if this device is running Nougat or later.
     */
    public static boolean isNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /**
     * @return true if this device is running Nougat MR1 or later.
     */
    public static boolean isNougatMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    }

    /**
     * @return true if this device is running Oreo or later.
     */
    public static boolean isOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Get the unique device ID for this device.
     */
    @NonNull
    public static synchronized String getDeviceId(@NonNull Context context) {
        // Synchronized and cached, so the lookup chain below runs at most once per process unless
        // a test clears the cache.
        if (cachedDeviceId == null) {
            // Automation builds never read or persist an ID; each process picks one of a fixed
            // set.
            if (BoxerApplication.isAutomationBuild()) {
                cachedDeviceId = pickAutomationDeviceId();
            } else {
                // Lookup order is legacy file, stored ID, Android ID, then a timestamp. Only a
                // newly generated ID is written back here, because readLegacyDeviceName saves its
                // own result.
                cachedDeviceId = readLegacyDeviceName(context);
                if (TextUtils.isEmpty(cachedDeviceId)) {
                    DeviceIdStorage persistence = ObjectGraphController.getObjectGraph().getDeviceIdStorage();
                    cachedDeviceId = persistence.getDeviceId();

                    if (TextUtils.isEmpty(cachedDeviceId)) {
                        cachedDeviceId = getAndroidIdDeviceId(context);
                        if (TextUtils.isEmpty(cachedDeviceId)) {
                            // Last resort: "boxer" followed by the current time in milliseconds.
                            // Persisting it keeps the value stable across restarts.
                            cachedDeviceId = "boxer" + System.currentTimeMillis();
                        }
                        persistence.setDeviceId(cachedDeviceId);
                    }
                }
            }
        }

        return cachedDeviceId;
    }

    /**
     * Get the device identifier, which may be null.
     */
    @Nullable
    public static String getDeviceIdentifier() {
        return ObjectGraphController.getObjectGraph().getManagedConfig().getDeviceInfo().getDeviceIdentifier();
    }

    /**
     * Returns null rather than a bare prefix when the platform gives no Android ID, so callers can
     * fall through with TextUtils.isEmpty.
     */
    @SuppressLint("HardwareIds")
    @Nullable
    public static String getAndroidIdDeviceId(@NonNull Context context) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The "boxerc" prefix keeps these IDs apart from the timestamp-based "boxer" IDs made in
        // getDeviceId.
        return TextUtils.isEmpty(id) ? null : "boxerc" + id;
    }

    /**
     * Creates or deletes the marker file that flags the database as inaccessible.
     */
    public static void setDbInaccessible(@NonNull Context context, boolean dbInaccessible) {
        // The flag is only the file's existence, with no content. Failures are logged, never
        // thrown, so callers cannot tell whether the flag changed.
        try {
            File f = context.getFileStreamPath(DB_INACCESSIBLE_FILE);
            if (dbInaccessible) {
                if (!f.exists() && !f.createNewFile()) {
                    LogUtils.warn(TAG, "Failed to create %s file", DB_INACCESSIBLE_FILE);
                }
            } else {
                if (f.exists() && !f.delete()) {
                    LogUtils.warn(TAG, "Failed to delete %s file", DB_INACCESSIBLE_FILE);
                }
            }
        } catch (IOException ioex) {
            LogUtils.error(TAG, ioex, "Failure setting %s", DB_INACCESSIBLE_FILE);
        }
    }

    /**
     * @return true if setDbInaccessible(context, true) has been called.  This can be called on any thread.
     */
    public static boolean isDbInaccessible(@NonNull Context context) {
        // Only checks that the file exists and never opens the database, which is why any thread
        // may call it.
        return context.getFileStreamPath(DB_INACCESSIBLE_FILE).exists();
    }

    /**
     * Legacy method to return the value stored in the deviceName file.  The file is removed afterwards and a
     * value found there is moved to {@link DeviceIdStorage}.
     */
    @Nullable
    private static String readLegacyDeviceName(@NonNull Context context) {
        // Stays null if the file is missing, unreadable or throws an IOException.
        String deviceId = null;

        // Get a handle to the file in the app's data directory,
        // if it exists and is readable, return its first line.
        File deviceFile = context.getFileStreamPath("deviceName");
        // The finally block deletes the file even when reading failed, so this migration is tried
        // only once.
        try {
            if (deviceFile.exists()) {
                if (deviceFile.canRead()) {
                    BufferedReader in = null;
                    try {
                        in = new BufferedReader(new FileReader(deviceFile), 128);
                        // Only the first line is used. An empty file gives null, and an empty
                        // first line is not saved.
                        deviceId = in.readLine();
                    } finally {
                        if (in != null) {
                            IOUtils.closeQuietly(in);
                        }
                    }
                } else {
                    LogUtils.warn(TAG, deviceFile.getAbsolutePath() +
                            ": File exists, but can't read?");
                }
            }
        } catch (IOException ignore) {
        } finally {
            if (deviceFile.exists()) {
                LogUtils.debug(TAG, "Removing file \"deviceName\". No longer needed.");
                if (!deviceFile.delete()) {
                    LogUtils.warn(TAG, "Failed to remove file \"deviceId\"");
                }
            }
        }

        if (!TextUtils.isEmpty(deviceId)) {
            // We found a deviceId.  Now save it in the "new" location.
            ObjectGraphController.getObjectGraph().getDeviceIdStorage().setDeviceId(deviceId);
        }

        return deviceId;
    }

    /**
     * Picks one of a small set of fixed device IDs for automation builds.
     */
    private static String pickAutomationDeviceId() {
        String[] ids = {
            "boxerAutomation1111",
            "boxerAutomation2222",
            "boxerAutomation3333",
            "boxerAutomation4444",
            "boxerAutomation5555"
        };
        // Millisecond clock modulo the array length. For example, a time ending in 7 gives 7 % 5 =
        // 2, which selects "boxerAutomation3333".
        int idx = (int) (System.currentTimeMillis() % ids.length);
        return ids[idx];
    }

    /**
     * Stores whether this device has been compromised (rooted), committing synchronously.
     */
    @WorkerThread
    public static void setCompromisedSync(@NonNull Context context, boolean compromised) {
        // commit() blocks on the disk write, hence @WorkerThread.
        getPreferences(context).edit().putBoolean(KEY_DEVICE_COMPROMISED, compromised).commit();
    }

    public static void setCompromisedAsync(@NonNull Context context, boolean compromised) {
        // apply() returns at once and writes in the background.
        getPreferences(context).edit().putBoolean(KEY_DEVICE_COMPROMISED, compromised).apply();
    }

    public static boolean isCompromised(@NonNull Context context) {
        // Defaults to false when never set.
        return getPreferences(context).getBoolean(KEY_DEVICE_COMPROMISED, false);
    }

    private static SharedPreferences getPreferences(@NonNull Context context) {
        // Uses the application context so the preferences handle does not hold on to a caller's
        // Activity.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
