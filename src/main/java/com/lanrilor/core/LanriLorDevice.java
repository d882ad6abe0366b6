/*
 * Provides device identity, installed-package lookups and device-compromise status through static
 * methods, most of which pass a fixed call id and their arguments to dispatch. dispatch reduces
 * the id modulo a value derived from RandomSource and handles native library loading, UID reset,
 * DCD detection and UID saving itself. Other states go to dispatchExtended and then to
 * dispatchLegacy, which returns null for any state it does not match. The static initializer
 * registers a security provider and loads native libraries before any static method runs.
 * sAwDeviceUID and the DEVICE_UID preference are shared state guarded by sLockObject, while
 * status-code work serializes on the class lock.
 */
package com.lanrilor.core;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;

import androidx.preference.PreferenceManager;

import annotation.Keep2;
import annotation.NonNull2;

import com.lanrilor.core.compliance.ComplianceException;
import com.lanrilor.core.security.CompromiseDetector;
import com.lanrilor.core.security.cdd.Manager;
import com.lanrilor.core.security.cdd.EngineCallbacks;
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.provider.AWSecurityProvider;
import com.lanrilor.login.OperationalDataInitializer;
import com.lanrilor.sdk.configuration.AppConfiguration2;
import com.lanrilor.sdk.configuration.ConfigurationFlags2;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.PreferenceErrorListener;
import com.google.android.gms.common.util.Hex;

import dcd.CalendarTypeMapper;

import app.SdkModule;

import device.identity.DeviceUidUtils;

import isolation.SystemServiceCheck;
import security.wizard.SystemlessServiceBinder;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import loader.StringDecoder4;


import compliance.CompromisedProtectionTask;

import restrictions.AppRestrictions;

import root.RootCheckInitializer;

import app.preferences.secure.SDKContextHolder;

import app.util2.ErrorReporter2;
import util.IntArrays;
import app.util2.Logger2;
import app.util2.NotificationUtils;
import util.PreferenceCleaner;
import app.util2.TextUtils2;

import app.compliance.ComplianceVersion;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class LanriLorDevice {

    public static final String MAX_VERSION_AMAZON_OS_SUPPORT = "";
    public static final String CONSOLE_UDID_UPGRADE_VERSION = "";

    public static final String GSERVICES_ID_KEY = "android_id";
    public static final String CONTENT_COM_GOOGLE_ANDROID_GSF_GSERVICES = "content://com.google.android.gsf.gservices";
    public static final String PREVIEW_SDK_SUFFIX = "";
    /**
     * Subtracted from the upper-cased first character of an alphabetic release string in the
     * release-version branch of dispatchLegacy, turning a letter into a number.
     */
    public static final int PREVIEW_SDK_CONSTANT = 71;

    /**
     * Default-shared-preferences key under which the device UID is saved, read and removed by the
     * save, read, cache and reset branches. Renaming it would orphan any UID already stored under
     * the old key.
     */
    private static final String DEVICE_UID = "deviceUID";
    /**
     * Guards sAwDeviceUID and the DEVICE_UID preference together in the cache-read, save and reset
     * branches, so the cached and stored copies change as one step.
     */
    private static Object sLockObject = new Object();
    /**
     * In-memory copy of the device UID. Null or empty means it must be loaded from preferences.
     * Every write to it in this class happens while sLockObject is held.
     */
    private static String sAwDeviceUID;
    public static final int PLATFORM_ID = 5;
    private static final String TAG = "DetailsLog";
    /**
     * Cached app version name. It is null until the first lookup, then either the version name or
     * an empty string when the lookup failed, so a failed lookup is not retried.
     */
    private static String mAppVersion;

    static {
        Logger2.debug(TAG, "Security Provider init!");
        // The provider is built from the context held by SDKContextHolder, so that holder must
        // already have a context when this class is first touched. It is inserted at position 1,
        // the highest priority, and only when no provider of that name is registered yet.
        if (Security.getProvider("AWSecurityProvider") == null) {
            Logger2.info(TAG, "Security provider is null!");
            Security.insertProviderAt(new AWSecurityProvider(SDKContextHolder.getSDKContext().getContext()), 1);
        } else {
            Logger2.info(TAG, "Security provider exists!");
        }
        // Native libraries are loaded last. A failed load is caught and logged in dispatch, so the
        // class still initializes, but the native methods below then throw UnsatisfiedLinkError
        // when called.
        loadNativeLibraries();
    }

    /**
     * Implemented in the native libraries loaded by the static initializer; none of these has a
     * Java body.
     */
    public static native byte[] getSeedValue(String seed);

    public static native byte[] getSeedValueV2(Context context, String seed);

    public static native String getDeviceSalt(String key);

    public static native String getRandomValueNative(Context context, String tag);

    public static void loadNativeLibraries() {
        // Runs from the static initializer, so the dispatch branch it reaches executes during
        // class initialization, before any native method of this class has been called.
        dispatch(266734);
    }

    public static synchronized native void isDeviceCompromised(Context context, EngineCallbacks callbacks);

    public static native int start(Context context);

    private static native boolean checkOTACerts();

    private static native ArrayList<Pair<Integer, String>> getDeviceState();

    public static synchronized int[] getDeviceStatusCodesExtraLog() {
        // Synchronized on the class like the other status-code methods, so it serializes with the
        // dispatch branches that also lock LanriLorDevice.class.
        return (int[]) dispatch(105586);
    }

    public static native int isAppAllowed(PackageManager pm, String packageName, boolean checkSystemPackage);

    public static int compareSignature(byte[] signature, boolean checkSystemPackage) {
        // stated nowhere in the tree; the closed answer (not 1: the signature does not match)
        return 0;
    }

    public static native String getString(Context context, String key);

    public static native String[] getValues(String prefix);

    public static native String[] getValues2(Context context, String prefix);

    public static native String getSystemPropertyHash();

    public static boolean isInstalled(Context ctx, String... packageNames) {
        // The vararg array is passed through as one argument. The cast unboxes to a primitive
        // boolean, so a branch returning null would throw NullPointerException here rather than
        // returning false.
        return (boolean) dispatch(388964, ctx, packageNames);
    }

    public static boolean deleteRecursive(File dir) {
        // The deletion branch of dispatchExtended calls this method for each child of a directory,
        // so every level of that recursion goes back through dispatch.
        return (boolean) dispatch(38899, dir);
    }

    public static void clearApplicationData(Context ctx) {
        dispatch(388926, ctx);
    }

    public static String getDeviceSerialNo() {
        return (String) dispatch(144475);
    }

    public static final boolean isDeviceUDIDInitialized(Context context) {
        // The result is cast to Boolean and then unboxed for the primitive return type.
        return (Boolean) dispatch(461190, context);
    }

    public static String getAppVersion(Context ctx) {
        return (String) dispatch(100020, ctx);
    }

    @Deprecated(since = "Not recommended to use since 17.9, consider using formatString instead")
    public static String formatDeviceUid(String deviceId) {
        return (String) dispatch(366706, deviceId);
    }

    @NonNull2
    public static String formatString(@NonNull2 String string) {
        // Called by the random-UID branch of dispatchLegacy and by the UID-creation branch of
        // dispatchExtended; the latter keeps only the first 42 characters of the result.
        return (String) dispatch(277811, string);
    }

    public static String readDeviceUid(Context context) {
        // Called by the UID-presence and UID-creation branches, both of which treat a null or
        // empty result as no UID stored.
        return (String) dispatch(355619, context);
    }

    public static String getAwDeviceUid(Context ctx) {
        // The data-clearing branch calls this before deleting anything, so the UID can be saved
        // again after the deletion.
        return (String) dispatch(77797, ctx);
    }

    public static String getAwRandomUid() {
        return (String) dispatch(177806);
    }

    /**
     * @deprecated Not recommended to use since 16.8, consider using AWKeyUtils.getAwUniqueUid
     */
    @Deprecated(since = "Not recommended to use since 16.8, consider using AWKeyUtils.getAwUniqueUid")
    public static String getAwUniqueUid(Context ctx) {
        return (String) dispatch(66687, ctx);
    }

    /**
     * @deprecated Not recommended to use since 16.8, consider using AWKeyUtils.getAwUniqueUidV2
     */
    @Deprecated(since = "Not recommended to use since 16.8, consider using AWKeyUtils.getAwUniqueUidV2")
    public static String getAwUniqueUidV2(Context ctx) {
        return (String) dispatch(83356, ctx);
    }

    public static String getSavedDeviceUid(Context ctx) {
        return (String) dispatch(238937, ctx);
    }

    public static String getRandomUid() {
        return (String) dispatch(288938);
    }

    public static void saveDeviceUid(Context ctx, String deviceUid) {
        // Called after a new UID is created and after app data is cleared, so a UID exists again
        // in both cases.
        dispatch(133395, ctx, deviceUid);
    }

    public static String getReleaseVersion() {
        return (String) dispatch(488956);
    }

    public static synchronized boolean isRooted(Context ctx) {
        // Synchronized on the class, so a root check cannot overlap with the status-code
        // computations that hold the same lock.
        return (boolean) dispatch(122277, ctx);
    }

    public static synchronized int[] getDeviceStatusCodes() {
        return (int[]) dispatch(72249);
    }

    public static synchronized List<Integer> rootCheckErrorCodes() {
        // Boxes the int array into a fixed-size list backed by the boxed array: set works, but add
        // and remove throw UnsupportedOperationException. Calling the synchronized
        // getDeviceStatusCodes while already holding the class lock is reentrant and does not
        // block.
        return Arrays.asList(IntArrays.box(getDeviceStatusCodes()));
    }

    public static String getSystemProperty(String key) {
        return (String) dispatch(461181, key);
    }

    @Keep2
    public static boolean isConsoleVersionUpgraded(String currentVersion) {
        return (boolean) dispatch(400071, currentVersion);
    }

    public static String getGsfAndroidId(Context context) {
        return (String) dispatch(23, context);
    }

    public static boolean hasInstalledPackage(Context ctx, String packageName) {
        return (boolean) dispatch(338924, ctx, packageName);
    }

    public static boolean hasPackageAvailable(Context ctx, String packageName) {
        return (boolean) dispatch(305623, ctx, packageName);
    }

    @Keep2
    public static Manager.DCDResult getDcdResult(Context context)  {
        // Called by the any-check-failed branch and the failed-codes branch of the dispatch chain.
        // The second branch also puts entries into the result's check map.
        return (Manager.DCDResult) dispatch(483421, context);
    }

    public static void reportMismatches(Context context, ArrayList<Pair<Integer, String>> legacyReasonCodes,
                                        Map<String, Boolean> dcdResultMap) {
        // Compares legacy results against DCD per-check results and records or reports each
        // disagreement under DCD_RESULT_MISMATCH_WITH_LEGACY. dcdResultMap must be non-null,
        // because both directions call isEmpty on it. Each legacy pair holds a reason code and a
        // name; only the name is used here, mapped to a DCD check name.
        if (legacyReasonCodes != null && !legacyReasonCodes.isEmpty())  {
            // When legacy reports failures but DCD produced no entries at all, one record is
            // written and no per-check comparison is done.
            if (dcdResultMap.isEmpty()) {
                Logger2.error(TAG, "DCD result is empty!");
                ErrorReporter2.record(context, PreferenceErrorListener.PreferenceErrorCode.DCD_RESULT_MISMATCH_WITH_LEGACY,
                        "DCD result empty while legacy result is not");
            } else {
                StringBuilder missedChecks = new StringBuilder();
                for (Pair<Integer, String> pair : legacyReasonCodes) {
                    String check = CalendarTypeMapper.checkNameOf(pair.second);
                    // A legacy name with no DCD counterpart is recorded on its own and skipped, so
                    // it never counts as missed.
                    if (check == null) {
                        ErrorReporter2.record(context, PreferenceErrorListener.PreferenceErrorCode.DCD_RESULT_MISMATCH_WITH_LEGACY,
                                pair.second + " is not recognized by DCD");
                        continue;
                    }

                    Boolean dcdResultPart = dcdResultMap.get(check);
                    // DCD marks a failed check with false, as getFailedCheckCodes shows, so a
                    // missing entry or true means DCD did not flag what legacy flagged. Example:
                    // legacy name X maps to check c and the map holds c=true, so X is appended to
                    // the missed list.
                    if (dcdResultPart == null || dcdResultPart) {
                        missedChecks.append(pair.second).append("");
                    }
                }
                // A single report covers every missed name, and nothing is reported when the list
                // stayed empty.
                if (!TextUtils.isEmpty(missedChecks)) {
                    ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.DCD_RESULT_MISMATCH_WITH_LEGACY,
                            "DCD missed checks: " + missedChecks.toString());
                }
            }

        }

        // The reverse comparison runs only when legacy found nothing and DCD has entries. Together
        // with the block above, at most one direction runs per call. A null value in the map would
        // throw NullPointerException when unboxed below.
        if ((legacyReasonCodes == null || legacyReasonCodes.isEmpty()) && !dcdResultMap.isEmpty()) {
            for (String check : dcdResultMap.keySet()) {
                // Each check DCD marked false, meaning failed, is reported on its own as missed by
                // legacy, giving one report per check.
                if (check != null && !dcdResultMap.get(check)) {
                    ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.DCD_RESULT_MISMATCH_WITH_LEGACY,
                            "Legacy missed checks: " + check);
                }
            }
        }
    }

    public static void resetDeviceUuid(final Context context) {
        dispatch(466751, context);
    }

    public static boolean isDeviceCompromisedUsingLocalRules(Context context) {
        return (boolean) dispatch(100049, context);
    }

    public static int checkCompromisedSystemService(Context context) {
        return (int) dispatch(383367, context);
    }

    public static ArrayList<Pair<Integer, String>> getDeviceStateList(Context context) {
        // The OTA certificate check only decides whether a COMPROMISE_STATUS record is written; it
        // does not change the returned list.
        boolean lds = checkOTACerts();
        if (!lds) {
            ErrorReporter2.record(context, PreferenceErrorListener.PreferenceErrorCode.COMPROMISE_STATUS,
                    "File for verifying OTA update is not found");
        }

        ArrayList<Pair<Integer, String>> deviceState = getDeviceState();
        // A null from native becomes a new empty list, so callers can iterate over the result or
        // addAll it without a null check.
        return deviceState == null ? new ArrayList<Pair<Integer, String>>() : deviceState;
    }

    public static ArrayList<Integer> getFailedCheckCodes(Map<String, Boolean> dcdResultMap) {
        // Collects the reason code of each check whose value is false, because true entries are
        // passes. A null or empty map yields an empty list. Example: {a=true, b=false} yields
        // [reasonCodeOf(b)]. Order follows the map's iteration order, and a null value throws when
        // unboxed.
        ArrayList<Integer> reasonCodes = new ArrayList<>();
        if (dcdResultMap != null && dcdResultMap.size() > 0) {
            for (Map.Entry<String, Boolean> entry : dcdResultMap.entrySet()) {
                if (!entry.getValue()) {
                    reasonCodes.add(CalendarTypeMapper.reasonCodeOf(entry.getKey()));
                }
            }
        }
        return reasonCodes;
    }

    public static boolean checkIsolatedProcess(Context context) {
        return (boolean) dispatch(438928, context);
    }

    public static <T> HashSet<String> getKnownPackages(Context ctx) {
        // The dispatch result is cast to a raw HashSet, so a result of any other type fails here
        // with ClassCastException. The type parameter T is not used.
        return (HashSet) dispatch(300048, ctx);
    }

    public static <T> HashSet<String> toPackageNames(List<T> infoList) {
        // Accepts a list of ResolveInfo or ProviderInfo, even mixed, and returns the distinct
        // package names. Other element types, and ResolveInfo entries without activityInfo, are
        // skipped. A null list yields an empty set. Two activities from one package add one name.
        // The returned set is a new mutable HashSet, which the package-collection branch relies on
        // when it calls addAll.
        if (infoList == null) {
            return new HashSet<>();
        }

        HashSet<String> names = new HashSet<>();
        for (T info : infoList) {
            String name = null;
            if (info instanceof ResolveInfo) {
                ResolveInfo resolveInfo = (ResolveInfo) info;
                if (resolveInfo.activityInfo == null) {
                    continue;
                }
                name = resolveInfo.activityInfo.packageName;
            }
            else if (info instanceof ProviderInfo) {
                ProviderInfo providerInfo = (ProviderInfo) info;
                name = providerInfo.packageName;
            }
            if (name != null) {
                names.add(name);
            }
        }
        return names;
    }

    public static Object dispatchLegacy(int state, Object... args) throws Throwable {
        Object returnValue = null;
        // Last stage of the dispatch chain. The modulus is applied again to the incoming state,
        // and a state matching no case falls through to return null. The method is declared to
        // throw Throwable because reflective failures rethrow the target's own exception;
        // dispatchExtended turns that into an unchecked throw.
        switch (state % (RandomSource.nextInt() ^ 0xbf99abd)) {
        case 22: {
            int[] statusCodes;
            // Holds the class lock for the whole computation, so it serializes with the other
            // synchronized status-code methods.
            synchronized (LanriLorDevice.class) {
                Context sdkContext = SDKContextHolder.getSDKContext().getContext();
                // The class that provides the context accessor is looked up by a name built at run
                // time. Class.forName throws ClassNotFoundException if no such class exists, and
                // that exception propagates out of dispatch.
                Class<?> contextClass = Class.forName(SharedUtils.decodeTable("",
                        (short) (Random2.getValue() ^ 0xffffd472), (short) (Random2.getValue() ^ 0xffffc61f)));
                short key = (short) (LazyState.getSeed() ^ 0xeac);
                short key2 = (short) (LazyState.getSeed() ^ 0x13af);
                int[] ciphertext = new int[21];
                StringCursor2 stringCursor = new StringCursor2("");
                int ciphertextLen = 0;
                // Builds a string one character at a time: each character from the cursor selects
                // an IntCodec2, is encoded, shifted by the two keys and its own index, and decoded
                // again. More characters than the array length would throw
                // ArrayIndexOutOfBoundsException.
                while (stringCursor.hasNext()) {
                    int next = stringCursor.nextChar();
                    IntCodec2 intCodec = IntCodec2.forSelector(next);
                    ciphertext[ciphertextLen] = intCodec.decode(key + ciphertextLen + intCodec.encode(next) + key2);
                    ciphertextLen++;
                }
                // The built name must resolve to a public no-argument method; getMethod throws
                // NoSuchMethodException otherwise.
                Method method = contextClass.getMethod(new String(ciphertext, 0, ciphertextLen), (Class<?>[]) null);
                Object invoked;
                try {
                    method.setAccessible(true);
                    invoked = method.invoke(sdkContext, (Object[]) null);
                } catch (InvocationTargetException ex) {
                    // Unwrapping InvocationTargetException rethrows the invoked method's own
                    // exception, so callers see that exception and not the reflection wrapper. The
                    // same pattern recurs after every reflective invoke below.
                    throw ex.getCause();
                }
                Context appContext = (Context) invoked;
                // The native list is iterated directly, without the null-to-empty substitution
                // that getDeviceStateList applies.
                ArrayList<Pair<Integer, String>> deviceState = getDeviceState();
                Set<Integer> codes = new HashSet<>();
                for (Pair<Integer, String> pair : deviceState) {
                    short key3 = (short) (RuntimeSeeds.getHash() ^ 0x8b6);
                    int[] ciphertext2 = new int[2];
                    StringCursor2 stringCursor2 = new StringCursor2("");
                    int ciphertextLen2 = 0;
                    while (stringCursor2.hasNext()) {
                        int next = stringCursor2.nextChar();
                        IntCodec2 intCodec = IntCodec2.forSelector(next);
                        ciphertext2[ciphertextLen2] = intCodec.decode((key3 ^ ciphertextLen2) + intCodec.encode(next));
                        ciphertextLen2++;
                    }
                    // One COMPROMISE_STATUS record per pair: its code, a separator string built in
                    // the loop above, and its name.
                    ErrorReporter2.record(appContext, PreferenceErrorListener.PreferenceErrorCode.COMPROMISE_STATUS,
                            new StringBuilder().append(pair.first).append(new String(ciphertext2, 0, ciphertextLen2))
                                    .append(pair.second).toString());
                    codes.add(pair.first);
                }
                // Codes are collected in a set first, so a code that appears in several pairs
                // yields one array element; the array order follows the set's iteration order.
                statusCodes = IntArrays.fromSet(codes);
            }
            return statusCodes;
        }
        case 23: {
            Context context = (Context) args[0];
            // Queries a content provider at a URI built at run time, with one selection argument
            // also built at run time. It returns the second column of the first row, parsed as a
            // decimal long and printed in hex. Example: "255" becomes "ff", and "-1" becomes
            // sixteen f characters because toHexString prints the two's-complement value.
            short key = (short) (Random2.getValue() ^ 0xffffce9b);
            int[] ciphertext = new int[42];
            StringCursor2 stringCursor = new StringCursor2("");
            int ciphertextLen = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                ciphertext[ciphertextLen] = intCodec.decode(intCodec.encode(next) - (key ^ ciphertextLen));
                ciphertextLen++;
            }
            Uri uri = Uri.parse(new String(ciphertext, 0, ciphertextLen));
            Class<?> contextClass = Class.forName(SdkProbe.decodeWithKey("",
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffcf05), (short) (SecureRandomSource2.nextInt4() ^ 0xffffb288)));
            short key2 = (short) (SecureRandomSource.nextInt2() ^ 0xffff8165);
            int[] ciphertext2 = new int[18];
            StringCursor2 stringCursor2 = new StringCursor2("");
            int ciphertextLen2 = 0;
            while (stringCursor2.hasNext()) {
                int next = stringCursor2.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                ciphertext2[ciphertextLen2] = intCodec.decode(intCodec.encode(next) - (key2 + ciphertextLen2));
                ciphertextLen2++;
            }
            Method method = contextClass.getMethod(new String(ciphertext2, 0, ciphertextLen2), (Class<?>[]) null);
            Object invoked;
            try {
                method.setAccessible(true);
                invoked = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            ContentResolver resolver = (ContentResolver) invoked;
            short key3 = (short) (SecureRandomSource.nextInt2() ^ 0xffff9e87);
            short key4 = (short) (SecureRandomSource.nextInt2() ^ 0xffffa003);
            int[] ciphertext3 = new int[10];
            StringCursor2 stringCursor3 = new StringCursor2("");
            int ciphertextLen3 = 0;
            while (stringCursor3.hasNext()) {
                int next = stringCursor3.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                ciphertext3[ciphertextLen3] = intCodec.decode(intCodec.encode(next) - (ciphertextLen3 * key4 ^ key3));
                ciphertextLen3++;
            }
            // The projection, selection and sort order are null; only the selection arguments are
            // supplied.
            Cursor cursor = resolver.query(uri, null, null,
                    new String[]{new String(ciphertext3, 0, ciphertextLen3)}, null);
            if (cursor != null) {
                try {
                    // A null cursor, an empty result, fewer than two columns or a non-numeric
                    // value all end at the break below, which makes the branch return null.
                    if (cursor.moveToFirst() && cursor.getColumnCount() >= 2) {
                        return Long.toHexString(Long.parseLong(cursor.getString(1)));
                    }
                } catch (NumberFormatException ex) {
                    // a non-numeric id is treated as missing
                } finally {
                    // Closing in finally releases the cursor on every path, including the early
                    // return of the parsed value.
                    cursor.close();
                }
            }
            break;
        }
        case 24: {
            Context context = (Context) args[0];
            // A boxed zero, used as the flags argument of both reflective queries below;
            // Method.invoke unboxes it for the int parameters.
            Integer noFlags = 0;
            // Collects package names from two PackageManager queries made through reflection: one
            // lists activities matching this intent and the category added below, the other lists
            // providers. The two sets are merged, so a package found by both queries counts once.
            Intent intent = new Intent(CertUtils.decodeForward("",
                    (short) (Random2.getValue() ^ 0xffffa597), (short) (Random2.getValue() ^ 0xffffdd4d)));
            short key = (short) (SecureRandomSource2.nextInt4() ^ 0xffff9782);
            int[] ciphertext = new int[32];
            StringCursor2 stringCursor = new StringCursor2("");
            int ciphertextLen = 0;
            while (stringCursor.hasNext()) {
                int next = stringCursor.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                ciphertext[ciphertextLen] = intCodec.decode(key + key + ciphertextLen + intCodec.encode(next));
                ciphertextLen++;
            }
            intent.addCategory(new String(ciphertext, 0, ciphertextLen));
            Class<?> contextClass = Class.forName(ReflectUtils.decodeShifted("",
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffafb2), (short) (SecureRandomSource2.nextInt4() ^ 0xffffbedb)));
            short key2 = (short) (RandomSource.nextInt() ^ 0xffffffca);
            int[] ciphertext2 = new int[17];
            StringCursor2 stringCursor2 = new StringCursor2("");
            int ciphertextLen2 = 0;
            while (stringCursor2.hasNext()) {
                int next = stringCursor2.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                ciphertext2[ciphertextLen2] = intCodec.decode(key2 + key2 + key2 + ciphertextLen2 + intCodec.encode(next));
                ciphertextLen2++;
            }
            Method method = contextClass.getMethod(new String(ciphertext2, 0, ciphertextLen2), (Class<?>[]) null);
            Object invoked;
            try {
                method.setAccessible(true);
                invoked = method.invoke(context, (Object[]) null);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            PackageManager packageManager = (PackageManager) invoked;
            short key3 = (short) (SecureRandomSource2.nextInt4() ^ 0xffffb82d);
            int[] ciphertext3 = new int[33];
            StringCursor2 stringCursor3 = new StringCursor2("");
            int ciphertextLen3 = 0;
            while (stringCursor3.hasNext()) {
                int next = stringCursor3.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                ciphertext3[ciphertextLen3] = intCodec.decode(key3 + ciphertextLen3 + intCodec.encode(next));
                ciphertextLen3++;
            }
            Class<?> packageManagerClass = Class.forName(new String(ciphertext3, 0, ciphertextLen3));
            Class<?>[] parameterTypes = {Class.forName(ReflectUtil.decodePair("",
                    (short) (LazyState.getSeed() ^ 0x4d34), (short) (LazyState.getSeed() ^ 0x2934))), int.class};
            Object[] queryArgs = {intent, noFlags};
            short key4 = (short) (SecureRandomSource2.nextInt4() ^ 0xffff999b);
            int[] ciphertext4 = new int[21];
            StringCursor2 stringCursor4 = new StringCursor2("");
            int ciphertextLen4 = 0;
            while (stringCursor4.hasNext()) {
                int next = stringCursor4.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                int encoded = intCodec.encode(next);
                short[] keys = StringDecoder2.keyTable;
                // Operator precedence: + binds before ^, so the key table entry is XORed with
                // (key4 + index), not with key4 alone. The table index wraps with the modulo, so a
                // name longer than the table reuses its entries.
                ciphertext4[ciphertextLen4] = intCodec.decode(encoded - (keys[ciphertextLen4 % keys.length] ^ key4 + ciphertextLen4));
                ciphertextLen4++;
            }
            Method activitiesMethod = packageManagerClass.getMethod(new String(ciphertext4, 0, ciphertextLen4), parameterTypes);
            Object activities;
            try {
                activitiesMethod.setAccessible(true);
                activities = activitiesMethod.invoke(packageManager, queryArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // The activities query result is cast to a List; toPackageNames returns an empty set
            // if the query returned null.
            AbstractCollection<String> packages = toPackageNames((List<?>) activities);
            short key5 = (short) (RandomSource.nextInt() ^ 0xffffcfaf);
            short key6 = (short) (RandomSource.nextInt() ^ 0xffffc824);
            int[] ciphertext5 = new int[33];
            StringCursor2 stringCursor5 = new StringCursor2("");
            int ciphertextLen5 = 0;
            while (stringCursor5.hasNext()) {
                int next = stringCursor5.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                ciphertext5[ciphertextLen5] = intCodec.decode(intCodec.encode(next) - (key5 + ciphertextLen5) - key6);
                ciphertextLen5++;
            }
            Class<?> providerManagerClass = Class.forName(new String(ciphertext5, 0, ciphertextLen5));
            short key7 = (short) (RandomSource.nextInt() ^ 0xffffc0d8);
            int[] ciphertext6 = new int[16];
            StringCursor2 stringCursor6 = new StringCursor2("");
            int ciphertextLen6 = 0;
            while (stringCursor6.hasNext()) {
                int next = stringCursor6.nextChar();
                IntCodec2 intCodec = IntCodec2.forSelector(next);
                ciphertext6[ciphertextLen6] = intCodec.decode(intCodec.encode(next) - (key7 + key7 + ciphertextLen6));
                ciphertextLen6++;
            }
            Class<?>[] providerParameterTypes = new Class<?>[3];
            providerParameterTypes[0] = Class.forName(new String(ciphertext6, 0, ciphertextLen6));
            // The chained assignment sets both trailing parameter types to int, matching the two
            // flag arguments.
            providerParameterTypes[2] = providerParameterTypes[1] = int.class;
            // The first argument is null, and both flags are zero.
            Object[] providerArgs = {null, noFlags, noFlags};
            Method providersMethod = providerManagerClass.getMethod(StringDecoder3.decodeKey("",
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffe558)), providerParameterTypes);
            Object providers;
            try {
                providersMethod.setAccessible(true);
                providers = providersMethod.invoke(packageManager, providerArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getCause();
            }
            // Relies on toPackageNames returning a mutable HashSet, typed here as
            // AbstractCollection, so addAll can merge the provider packages into the activity
            // packages.
            packages.addAll(toPackageNames((List<?>) providers));
            return packages;
        }
        case 26: {
            // Formats a fresh random UUID with formatString. Each call produces a new value and
            // nothing is cached.
            returnValue = formatString(UUID.randomUUID().toString());
            break;
        }
        case 28: {
            final String releaseVersion = Build.VERSION.RELEASE;
            // An alphabetic release string becomes the number of its first letter, upper-cased,
            // minus PREVIEW_SDK_CONSTANT; any other release string is returned unchanged. Example:
            // "s" is upper-cased to 'S' (83), and 83 − 71 gives "12". The trailing + "" only
            // concatenates; String.valueOf already returns a String.
            return TextUtils2.isAlpha(releaseVersion) ? (String.valueOf(releaseVersion.toUpperCase().charAt(0) - PREVIEW_SDK_CONSTANT) + "") : releaseVersion;
        }
        case 29: {
            final Context context = (Context) args[0];
            try {
                // Reads the saved UID directly from default preferences, bypassing the
                // sAwDeviceUID cache. The result is null when the key is absent, or when reading
                // throws, for instance the ClassCastException SharedPreferences raises when a
                // non-string value is stored under the key.
                returnValue = PreferenceManager.getDefaultSharedPreferences(context).getString(DEVICE_UID, null);
            } catch (Exception e) {
                Logger2.error("Unable to get saved device UID.", e);
            }
            break;
        }
        case 33: {
            final String key = (String) args[0];
            final Object[] getArgs = {key};
            try {
                // android.os.SystemProperties.get is static, hence the null receiver. Any
                // reflective failure is logged and leaves the result null.
                returnValue = (String) Class.forName("android.os.SystemProperties").getMethod("get", String.class)
                        .invoke(null, getArgs);
            } catch (Exception ex) {
                Logger2.error("Failure when trying to getSystemProperty");
            }
            break;
        }
        case 35: {
            final Context context = (Context) args[0];
            // Reads the cache first, under sLockObject. If the cache is empty it loads the
            // preference, defaulting to an empty string, and caches the value only when it is
            // non-empty.
            synchronized (LanriLorDevice.sLockObject) {
                if (LanriLorDevice.sAwDeviceUID != null && LanriLorDevice.sAwDeviceUID.length() > 0) {
                    Logger2.debug("LanrilorDevice", "sAwDeviceUID not null , returning cached id.");
                    returnValue = LanriLorDevice.sAwDeviceUID;
                } else {
                    final String string = PreferenceManager.getDefaultSharedPreferences(context).getString(DEVICE_UID, "");
                    Logger2.debug("LanrilorDevice", "sAwDeviceUID is null , fetching preference uuid.");
                    if (string.length() > 0) {
                        Logger2.debug("LanrilorDevice", "preference is not null , returning  preference uuid.");
                        LanriLorDevice.sAwDeviceUID = string;
                    } else {
                        Logger2.debug("LanrilorDevice", "preference is  null.");
                    }
                    // When both the cache and the preference are empty, this returns the cache as
                    // it stands, null or an empty string; no new UID is created here.
                    returnValue = LanriLorDevice.sAwDeviceUID;
                }
            }
            break;
        }
        case 39: {
            final String currentVersion = (String) args[0];
            boolean upgraded = false;
            try {
                // The console version counts as upgraded when currentVersion compares equal to or
                // newer than the fixed ComplianceVersion. A version that cannot be parsed is
                // logged and treated as not upgraded.
                if (new ComplianceVersion(currentVersion).compareTo(new ComplianceVersion("")) >= 0) {
                    upgraded = true;
                }
            } catch (ComplianceException ex) {
                Logger2.error(TAG, "Console version comparison failed");
            }
            returnValue = upgraded;
            break;
        }
        case 41: {
            // Each call runs getDcdResult afresh; this branch caches nothing.
            final Manager.DCDResult cddResult = getDcdResult((Context) args[0]);
            returnValue = false;
            for (final String check : cddResult.getChecksResult().keySet()) {
                // True as soon as any check reports false, meaning failed; an empty check map
                // leaves the result false. Each value is looked up again by key and unboxed, so a
                // null value would throw.
                if (!cddResult.getChecksResult().get(check)) {
                    returnValue = true;
                    break;
                }
            }
            break;
        }
        case 42: {
            final String uidValue = readDeviceUid((Context) args[0]);
            // TextUtils.isEmpty treats null as empty, so a missing UID also yields false.
            returnValue = !TextUtils.isEmpty(uidValue);
            break;
        }
        case 43: {
            final Context context = (Context) args[0];
            final String packageName = (String) args[1];
            // Null or blank names are rejected first. A name with surrounding spaces passes that
            // check but is looked up untrimmed. The || short-circuits, so hasInstalledPackage runs
            // only when the known-package set misses, and getKnownPackages rebuilds its set on
            // every call.
            returnValue = (packageName != null && packageName.trim().length() != 0
                    && (getKnownPackages(context).contains(packageName) || hasInstalledPackage(context, packageName)));
            break;
        }
        case 44: {
            final Context context = (Context) args[0];
            // Returns true at the first name hasPackageAvailable accepts and skips the rest; an
            // empty array leaves the result false.
            for (String str : ((String[]) args[1])) {
                if (hasPackageAvailable(context, str)) {
                    return true;
                }
            }

            returnValue = false;
            break;
        }
        case 45: {
            synchronized (LanriLorDevice.class) {
                // The class lock taken here is reentrant with the synchronized
                // getDeviceStatusCodes, so the nested call does not block.
                returnValue = !IntArrays.isEmpty(getDeviceStatusCodes());
            }
            break;
        }
        }
        // Branches that break, rather than return, end here; an unmatched state returns null.
        return returnValue;
    }

    public static Object dispatchExtended(int i, Object... args) {
        try {
            // Middle stage of the chain. It handles its own states and passes any other state to
            // dispatchLegacy. Every Throwable, checked or not, leaves through rethrow, so callers
            // of dispatch need no throws clause yet still receive the original exception object.
            int state = i % (RandomSource.nextInt() ^ 0xbf99abd);
            switch (state) {
                case 3: {
                    final Context context = (Context) args[0];
                    // The check result is boxed to an Integer for the Object return, and callers
                    // cast it back to int.
                    final int result = SystemServiceCheck.INSTANCE.check(context);
                    Logger2.debug(TAG, "checkCompromisedSystemService returns " + result);
                    return result;
                }
                case 4: {
                    final Context context = (Context) args[0];
                    final SystemlessServiceBinder instance = SystemlessServiceBinder.INSTANCE;
                    // Binds the service, asks it whether it is systemless, and unbinds in finally.
                    // Any exception from getService or isSystemless is logged and leaves the
                    // result false.
                    instance.bindService(context);
                    boolean isolated = false;
                    try {
                        isolated = instance.getService().isSystemless();
                        Logger2.debug(TAG, "checkIsolatedProcess value " + isolated);
                    }
                    catch (Exception ex) {
                        Logger2.error(TAG, "Error while starting isolated process " + ex.getMessage());
                    }
                    finally {
                        SystemlessServiceBinder.INSTANCE.unbindService(context);
                    }
                    return isolated;
                }
                case 6: {
                    final Context context = (Context) args[0];
                    // A null context does nothing and returns null.
                    if (context != null) {
                        try {
                            // Clears the entries next to the app's data directory. A File obtained
                            // from the context by reflection gives the parent directory, and every
                            // child whose name differs from three names built at run time is
                            // deleted recursively. Any exception is logged and the branch still
                            // returns null.
                            final Class<?> contextClass = Class.forName(CertUtils.decodeBackward("",
                                    (short) (Random2.getValue() ^ 0xfffffc28),
                                    (short) (Random2.getValue() ^ 0xffff9fd6)));

                            final Method method = contextClass.getMethod(
                                    StringDecoder2.decodeWithDoubling("",
                                            (short) (Random2.getValue() ^ 0xffffb4f8)), (Class<?>[]) null);
                            Object invoked;
                            try {
                                method.setAccessible(true);
                                invoked = method.invoke(context, (Object[]) null);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }

                            final File dataDir = (File) invoked;
                            if (dataDir != null) {
                                // The UID is read before anything is deleted, because afterwards
                                // the stored copy may be gone; it is saved again below only if
                                // something was deleted.
                                final String awDeviceUid = getAwDeviceUid(context);
                                final File appDir = new File(dataDir.getParent());
                                boolean deleted = false;
                                if (appDir.exists()) {
                                    // File.list returns null when the path is not a readable
                                    // directory; iterating it would then throw, and that exception
                                    // lands in the catch below.
                                    for (final String child : appDir.list()) {
                                        short key = (short) (MersenneRandom.nextInt() ^ 0xfffffdc0);
                                        int[] ciphertext = new int[3];
                                        StringCursor2 stringCursor = new StringCursor2("");
                                        int ciphertextLen = 0;
                                        while (stringCursor.hasNext()) {
                                            int next = stringCursor.nextChar();
                                            IntCodec2 intCodec = IntCodec2.forSelector(next);
                                            int encoded = intCodec.encode(next);
                                            short[] keys = StringDecoder2.keyTable;
                                            // Precedence again: the key table entry is XORed with
                                            // (key + key + index), and the encoded character is
                                            // added afterwards.
                                            ciphertext[ciphertextLen] = intCodec.decode((keys[ciphertextLen % keys.length] ^ key + key + ciphertextLen) + encoded);
                                            ciphertextLen++;
                                        }
                                        if (!new String(ciphertext, 0, ciphertextLen).equals(child)) {
                                            short key2 = (short) (SecureRandomSource2.nextInt4() ^ 0xffffde01);
                                            int[] ciphertext2 = new int[9];
                                            StringCursor2 stringCursor2 = new StringCursor2("");
                                            int ciphertextLen2 = 0;
                                            while (stringCursor2.hasNext()) {
                                                int next = stringCursor2.nextChar();
                                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                                ciphertext2[ciphertextLen2] = intCodec.decode(intCodec.encode(next) - (key2 + key2 + key2 + ciphertextLen2));
                                                ciphertextLen2++;
                                            }
                                            if (!new String(ciphertext2, 0, ciphertextLen2).equals(child)) {
                                                if (!SharedUtils.decodeTable("",
                                                        (short) (RuntimeSeeds.getHash() ^ 0x1371),
                                                        (short) (RuntimeSeeds.getHash() ^ 0x563a)).equals(child)) {
                                                    deleteRecursive(new File(appDir, child));
                                                    // Set even when deleteRecursive returns false, so
                                                    // one deletion attempt is enough for the UID to be
                                                    // saved again.
                                                    deleted = true;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (deleted) {
                                    saveDeviceUid(context, awDeviceUid);
                                }
                            }
                        }
                        catch (Exception ex) {
                            short key3 = (short) (SeedMixer.nextInt() ^ 0xffffdf90);
                            short key4 = (short) (SeedMixer.nextInt() ^ 0xffff8294);
                            int[] ciphertext3 = new int[65];
                            StringCursor2 stringCursor3 = new StringCursor2("");
                            int ciphertextLen3 = 0;
                            while (stringCursor3.hasNext()) {
                                int next = stringCursor3.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext3[ciphertextLen3] = intCodec.decode(key3 + ciphertextLen3 + intCodec.encode(next) + key4);
                                ciphertextLen3++;
                            }
                            Logger2.error(new String(ciphertext3, 0, ciphertextLen3), ex);
                        }
                    }
                    return null;
                }
                case 7: {
                    final File file = (File) args[0];
                    boolean deleted;
                    // Deletes depth-first: children first, then the node itself. A null file
                    // counts as deleted. Example: for dir holding a and b, it deletes a, then b,
                    // then dir. The first child that cannot be removed stops the walk with false,
                    // leaving later siblings in place.
                    if (file == null) {
                        deleted = true;
                    }
                    else {
                        if (file.isDirectory()) {
                            final String[] children = file.list();
                            int k = 0;
                            while (k < children.length) {
                                if (!deleteRecursive(new File(file, children[k]))) {
                                    return false;
                                }
                                else {
                                    ++k;
                                }
                            }
                        }
                        deleted = file.delete();
                    }
                    return deleted;
                }
                case 8: {
                    final Context context = (Context) args[0];
                    final String packageName = (String) args[1];
                    boolean found = false;
                    // Null or blank names return false without any lookup.
                    if (packageName != null && packageName.trim().length() != 0) {
                        try {
                            // Calls a PackageManager method, obtained through reflection, with the
                            // package name and flags 0. A normal return means the package is
                            // present; the returned value itself is ignored.
                            final Class<?> contextClass = Class.forName(ReflectUtil.decodeMasked("",
                                    (short) (SeedMixer.nextInt() ^ 0xffff8e9c)));
                            final Method method = contextClass.getMethod(ReflectUtil2.decodeString("",
                                    (short) (SecureRandomSource.nextInt2() ^ 0xffff8a09)), (Class<?>[]) null);
                            Object invoked;
                            try {
                                method.setAccessible(true);
                                invoked = method.invoke(context, (Object[]) null);
                            }
                            catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            final PackageManager packageManager = (PackageManager) invoked;
                            final Class<?> packageManagerClass = Class.forName(SdkProbe.decodeWithKey("",
                                    (short) (LazyState.getSeed() ^ 0x1c), (short) (LazyState.getSeed() ^ 0x4596)));
                            short key = (short) (SecureRandomSource2.nextInt4() ^ 0xffffc397);
                            int[] ciphertext = new int[16];
                            StringCursor2 stringCursor = new StringCursor2("");
                            int ciphertextLen = 0;
                            while (stringCursor.hasNext()) {
                                int next = stringCursor.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext[ciphertextLen] = intCodec.decode(intCodec.encode(next) - (key + ciphertextLen));
                                ciphertextLen++;
                            }
                            final Class<?>[] parameterTypes = new Class<?>[2];
                            parameterTypes[0] = Class.forName(new String(ciphertext, 0, ciphertextLen));
                            parameterTypes[1] = Integer.TYPE;
                            final Object[] packageArgs = { packageName, 0 };
                            final Method packageMethod = packageManagerClass.getMethod(ReflectionHelper2.decodeRotated("",
                                    (short) (RandomSource.nextInt() ^ 0xfffff4df),
                                    (short) (RandomSource.nextInt() ^ 0xffff98eb)), parameterTypes);
                            try {
                                packageMethod.setAccessible(true);
                                packageMethod.invoke(packageManager, packageArgs);
                                // Reached only when invoke returned normally; any exception skips
                                // this assignment.
                                found = true;
                            }
                            catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                        }
                        catch (Exception ex) {
                            // Whatever the invoked method threw, unwrapped from
                            // InvocationTargetException, is caught here if it is an Exception,
                            // logged verbosely together with the package name, and yields false.
                            // An Error from the target still propagates out through rethrow.
                            found = false;
                            short key2 = (short) (LazyState.getSeed() ^ 0x71ef);
                            short key3 = (short) (LazyState.getSeed() ^ 0x95b);
                            int[] ciphertext2 = new int[25];
                            StringCursor2 stringCursor2 = new StringCursor2("");
                            int ciphertextLen2 = 0;
                            while (stringCursor2.hasNext()) {
                                int next = stringCursor2.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                int encoded = intCodec.encode(next);
                                short[] keys = StringDecoder2.keyTable;
                                ciphertext2[ciphertextLen2] = intCodec.decode((keys[ciphertextLen2 % keys.length] ^ key2 + key2 + ciphertextLen2 * key3) + encoded);
                                ciphertextLen2++;
                            }
                            Logger2.verbose(packageName + new String(ciphertext2, 0, ciphertextLen2));
                        }
                    }
                    return found;
                }
                case 10: {
                    final String deviceId = (String) args[0];
                    // Null or empty input returns an empty string without hashing.
                    if (deviceId == null || deviceId.length() == 0) {
                        return "";
                    }
                    String message = "Unable to format UID.";
                    Exception failure;
                    try {
                        final MessageDigest digestInstance = MessageDigest.getInstance("");
                        // getBytes uses the platform default charset, so the digest of a non-ASCII
                        // UID depends on that charset.
                        digestInstance.update(deviceId.getBytes());
                        final byte[] digest = digestInstance.digest();
                        final StringBuilder sb = new StringBuilder(32);
                        for (int l = 0; l < digest.length; ++l) {
                            String hex = Integer.toHexString(digest[l] & 0xFF);
                            // Each byte is masked to 0–255 and printed in lowercase hex, padded to
                            // two digits: 0x0a gives "a", which is padded to "0a", and 0xff gives
                            // "ff".
                            if (hex.length() < 2) {
                                sb.append('0');
                            }
                            sb.append(hex);
                        }
                        return sb.toString();
                    }
                    catch (NoSuchAlgorithmException ex) {
                        // If the digest cannot be created, the error is logged and the input is
                        // returned unchanged. The two catch clauses differ only in the log
                        // message.
                        failure = ex;
                    }
                    catch (Exception ex) {
                        failure = ex;
                        message = "Unable format UID.";
                    }
                    Logger2.error(message, failure);
                    return deviceId;
                }
                case 11: {
                    final String toHash = (String) args[0];
                    // Null or empty input returns an empty string. The uppercase hex from Hex is
                    // lowered, giving a lowercase hex string of OpenSSLCryptUtil.sha256Hash's
                    // output.
                    return TextUtils.isEmpty(toHash) ? "" : Hex.bytesToStringUppercase(OpenSSLCryptUtil.sha256Hash(toHash)).toLowerCase();
                }
                case 12: {
                    final Context context = (Context) args[0];
                    // Computes the app version name once and caches it. PackageManager and the
                    // package name are obtained from the context by reflection, then package info
                    // is fetched with flags 128 and its versionName stored. The cache check is not
                    // synchronized, so concurrent first calls may each perform the lookup.
                    if (LanriLorDevice.mAppVersion == null) {
                        try {
                            short key = (short) (MersenneRandom.nextInt() ^ 0xffffedde);
                            int[] ciphertext = new int[23];
                            StringCursor2 stringCursor = new StringCursor2("");
                            int ciphertextLen = 0;
                            while (stringCursor.hasNext()) {
                                int next = stringCursor.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext[ciphertextLen] = intCodec.decode(key + key + ciphertextLen + intCodec.encode(next));
                                ciphertextLen++;
                            }
                            final Class<?> contextClass = Class.forName(new String(ciphertext, 0, ciphertextLen));
                            short key2 = (short) (SecureRandomSource2.nextInt4() ^ 0xfffff3b9);
                            short key3 = (short) (SecureRandomSource2.nextInt4() ^ 0xffffe71a);
                            int[] ciphertext2 = new int[17];
                            StringCursor2 stringCursor2 = new StringCursor2("");
                            int ciphertextLen2 = 0;
                            while (stringCursor2.hasNext()) {
                                int next = stringCursor2.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext2[ciphertextLen2] = intCodec.decode(intCodec.encode(next) - (key2 + ciphertextLen2) + key3);
                                ciphertextLen2++;
                            }
                            final Method managerMethod = contextClass.getMethod(new String(ciphertext2, 0, ciphertextLen2), (Class<?>[]) null);
                            Object invoked;
                            try {
                                managerMethod.setAccessible(true);
                                invoked = managerMethod.invoke(context, (Object[]) null);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            final PackageManager packageManager = (PackageManager) invoked;
                            final Class<?> contextClass2 = Class.forName(StringDecoder3.decodeIndexed("",
                                    (short) (SecureRandomSource.nextInt2() ^ 0xffffb3b3)));
                            short key4 = (short) (Random2.getValue() ^ 0xffffd2ad);
                            int[] ciphertext3 = new int[14];
                            StringCursor2 stringCursor3 = new StringCursor2("");
                            int ciphertextLen3 = 0;
                            while (stringCursor3.hasNext()) {
                                int next = stringCursor3.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext3[ciphertextLen3] = intCodec.decode(key4 + ciphertextLen3 + intCodec.encode(next));
                                ciphertextLen3++;
                            }
                            final Method nameMethod = contextClass2.getMethod(new String(ciphertext3, 0, ciphertextLen3), (Class<?>[]) null);
                            Object packageNameValue;
                            try {
                                nameMethod.setAccessible(true);
                                packageNameValue = nameMethod.invoke(context, (Object[]) null);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            final String packageName = (String) packageNameValue;
                            short key5 = (short) (SeedMixer.nextInt() ^ 0xffffc2f5);
                            short key6 = (short) (SeedMixer.nextInt() ^ 0xffffda56);
                            int[] ciphertext4 = new int[33];
                            StringCursor2 stringCursor4 = new StringCursor2("");
                            int ciphertextLen4 = 0;
                            while (stringCursor4.hasNext()) {
                                int next = stringCursor4.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext4[ciphertextLen4] = intCodec.decode(key5 + ciphertextLen4 + intCodec.encode(next) - key6);
                                ciphertextLen4++;
                            }
                            final Class<?> packageManagerClass = Class.forName(new String(ciphertext4, 0, ciphertextLen4));
                            short key7 = (short) (Random2.getValue() ^ 0xffff9794);
                            int[] ciphertext5 = new int[16];
                            StringCursor2 stringCursor5 = new StringCursor2("");
                            int ciphertextLen5 = 0;
                            while (stringCursor5.hasNext()) {
                                int next = stringCursor5.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                int encoded = intCodec.encode(next);
                                short[] keys = StringDecoder2.keyTable;
                                ciphertext5[ciphertextLen5] = intCodec.decode(encoded - (keys[ciphertextLen5 % keys.length] ^ key7 + ciphertextLen5));
                                ciphertextLen5++;
                            }
                            final Class<?>[] parameterTypes = new Class<?>[2];
                            parameterTypes[0] = Class.forName(new String(ciphertext5, 0, ciphertextLen5));
                            parameterTypes[1] = int.class;
                            final Object[] infoArgs = { packageName, 128 };
                            final Method infoMethod = packageManagerClass.getMethod(CertUtils.decodeBackward("",
                                    (short) (SecureRandomSource.nextInt2() ^ 0xffffc108),
                                    (short) (SecureRandomSource.nextInt2() ^ 0xffffa0b1)), parameterTypes);
                            Object packageInfo;
                            try {
                                infoMethod.setAccessible(true);
                                packageInfo = infoMethod.invoke(packageManager, infoArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getCause();
                            }
                            // The PackageInfo is cast and its versionName stored, which may itself
                            // be null; the check below replaces null with an empty string.
                            LanriLorDevice.mAppVersion = ((PackageInfo) packageInfo).versionName;
                        } catch (Exception ex) {
                            short key8 = (short) (SeedMixer.nextInt() ^ 0xffffe28c);
                            int[] ciphertext6 = new int[37];
                            StringCursor2 stringCursor6 = new StringCursor2("");
                            int ciphertextLen6 = 0;
                            while (stringCursor6.hasNext()) {
                                int next = stringCursor6.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext6[ciphertextLen6] = intCodec.decode(intCodec.encode(next) - (key8 + key8 + ciphertextLen6));
                                ciphertextLen6++;
                            }
                            Logger2.error(new String(ciphertext6, 0, ciphertextLen6), ex);
                        }
                        // Caching an empty string on failure means later calls return it at once
                        // instead of retrying the lookup.
                        if (LanriLorDevice.mAppVersion == null) {
                            LanriLorDevice.mAppVersion = "";
                        }
                    }
                    return LanriLorDevice.mAppVersion;
                }
                case 13: {
                    final Context context = (Context) args[0];
                    // Returns the stored device UID and creates one when none exists. Creation
                    // reads a Settings.Secure value whose name is built at run time, falls back to
                    // a random UUID when that value is empty, formats the result, keeps its first
                    // 42 characters, saves it and records the event.
                    String uid = readDeviceUid(context);
                    final boolean empty = TextUtils.isEmpty(uid);
                    short key = (short) (Random2.getValue() ^ 0xffff993b);
                    int[] ciphertext = new int[10];
                    StringCursor2 stringCursor = new StringCursor2("");
                    int ciphertextLen = 0;
                    while (stringCursor.hasNext()) {
                        int next = stringCursor.nextChar();
                        IntCodec2 intCodec = IntCodec2.forSelector(next);
                        int encoded = intCodec.encode(next);
                        short[] keys = StringDecoder2.keyTable;
                        ciphertext[ciphertextLen] = intCodec.decode((keys[ciphertextLen % keys.length] ^ key + key + ciphertextLen) + encoded);
                        ciphertextLen++;
                    }
                    final String logTag = new String(ciphertext, 0, ciphertextLen);
                    StringBuilder sb;
                    String prefix;
                    if (!empty) {
                        sb = new StringBuilder();
                        prefix = StringDecoder2.decodeWithOffset("", (short) (Random2.getValue() ^ 0xffffcd4a));
                    }
                    else {
                        final Method resolverMethod = Class.forName(SharedUtils.decodeTable("",
                                (short) (Random2.getValue() ^ 0xffff9795),
                                (short) (Random2.getValue() ^ 0xffffa2ed)))
                                .getMethod(StringDecoder4.decode("",
                                        (short) (SecureRandomSource.nextInt2() ^ 0xffffa018),
                                        (short) (SecureRandomSource.nextInt2() ^ 0xfffffda6)), (Class<?>[]) null);
                        Object resolver;
                        try {
                            resolverMethod.setAccessible(true);
                            resolver = resolverMethod.invoke(context, (Object[]) null);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                        String string = Settings.Secure.getString((ContentResolver) resolver,
                                ReflectUtil.decodeMasked("", (short) (MersenneRandom.nextInt() ^ 0xffffe6fb)));
                        short key2 = (short) (SecureRandomSource.nextInt2() ^ 0xffffc5c0);
                        int[] ciphertext2 = new int[8];
                        StringCursor2 stringCursor2 = new StringCursor2("");
                        int ciphertextLen2 = 0;
                        while (stringCursor2.hasNext()) {
                            int next = stringCursor2.nextChar();
                            IntCodec2 intCodec = IntCodec2.forSelector(next);
                            ciphertext2[ciphertextLen2] = intCodec.decode(intCodec.encode(next) - (key2 ^ ciphertextLen2));
                            ciphertextLen2++;
                        }
                        Logger2.info(logTag, new String(ciphertext2, 0, ciphertextLen2));
                        if (TextUtils.isEmpty(string)) {
                            string = UUID.randomUUID().toString();
                            Logger2.info(logTag, SdkProbe.decodeWithKey("",
                                    (short) (RuntimeSeeds.getHash() ^ 0x1454),
                                    (short) (RuntimeSeeds.getHash() ^ 0xf75)));
                        }
                        // formatString's result must have at least 42 characters, or substring
                        // throws StringIndexOutOfBoundsException. saveDeviceUid then updates both
                        // the preference and the cache.
                        uid = formatString(string).substring(0, 42);
                        saveDeviceUid(context, uid);
                        short key3 = (short) (Random2.getValue() ^ 0xffffb070);
                        int[] ciphertext3 = new int[24];
                        StringCursor2 stringCursor3 = new StringCursor2("");
                        int ciphertextLen3 = 0;
                        while (stringCursor3.hasNext()) {
                            int next = stringCursor3.nextChar();
                            IntCodec2 intCodec = IntCodec2.forSelector(next);
                            ciphertext3[ciphertextLen3] = intCodec.decode(intCodec.encode(next) - (key3 + ciphertextLen3));
                            ciphertextLen3++;
                        }
                        ErrorReporter2.record(context, PreferenceErrorListener.PreferenceErrorCode.AW_DEVICEID_USES_MODEL,
                                new String(ciphertext3, 0, ciphertextLen3));
                        sb = new StringBuilder();
                        prefix = ReflectionHelper2.decodeRotated("",
                                (short) (MersenneRandom.nextInt() ^ 0xffffb65b),
                                (short) (MersenneRandom.nextInt() ^ 0xffffc0db));
                    }
                    // The final log line holds only a prefix and the UID length, never the UID
                    // itself.
                    Logger2.info(logTag, sb.append(prefix).append(uid.length()).toString());
                    return uid;
                }
                case 14: {
                    // A new random value is formatted on every call and nothing is stored.
                    return formatDeviceUid(UUID.randomUUID().toString());
                }
                case 15: {
                    return DeviceUidUtils.getLegacyAwUid((Context) args[0]);
                }
                case 16: {
                    return DeviceUidUtils.getAwUniqueUidV4((Context) args[0]);
                }
                case 19: {
                    String serialNo = "";
                    String value = "";
                    try {
                        final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
                        // The receiver passed to invoke is ignored because SystemProperties.get is
                        // static.
                        value = (String) systemProperties.getMethod("get", String.class)
                                .invoke(systemProperties, "ro.serialno");
                    }
                    catch (Exception ex) {
                        // the serial number stays empty when it cannot be read
                    }
                    // Null, "unknown" in any letter case, or a failed read all yield an empty
                    // string.
                    if (value != null && !"unknown".equalsIgnoreCase(value)) {
                        serialNo = value;
                    }
                    return serialNo;
                }
                case 21: {
                    // The value put into checksResult to mark a check as failed, matching the
                    // false-means-failed convention of getFailedCheckCodes and reportMismatches.
                    final Boolean notPassed = Boolean.FALSE;
                    int[] failedCheckCodes;
                    // Computes the failed compromise-check codes and publishes them. It runs DCD,
                    // optionally adds instrumentation and root failures, then chooses either the
                    // DCD codes or the legacy codes, passes them to AppRestrictions, reports an
                    // OpDataReport and returns them. The whole computation holds the class lock.
                    synchronized (LanriLorDevice.class) {
                        final Context sdkContext = SdkModule.resolve(SDKContext.class).getContext();
                        short key = (short) (RandomSource.nextInt() ^ 0xffffaa15);
                        short key2 = (short) (RandomSource.nextInt() ^ 0xffffbe1e);
                        int[] ciphertext = new int[23];
                        StringCursor2 stringCursor = new StringCursor2("");
                        int ciphertextLen = 0;
                        while (stringCursor.hasNext()) {
                            int next = stringCursor.nextChar();
                            IntCodec2 intCodec = IntCodec2.forSelector(next);
                            int encoded = intCodec.encode(next);
                            short[] keys = StringDecoder2.keyTable;
                            ciphertext[ciphertextLen] = intCodec.decode((keys[ciphertextLen % keys.length] ^ key + key + ciphertextLen * key2) + encoded);
                            ciphertextLen++;
                        }
                        final Method method = Class.forName(new String(ciphertext, 0, ciphertextLen))
                                .getMethod(SdkProbe.decode("", (short) (SeedMixer.nextInt() ^ 0xffffeeb6)), (Class<?>[]) null);
                        Object invoked;
                        try {
                            method.setAccessible(true);
                            invoked = method.invoke(sdkContext, (Object[]) null);
                        } catch (InvocationTargetException ex) {
                            throw ex.getCause();
                        }
                        final Context appContext = (Context) invoked;

                        Manager.DCDResult results = getDcdResult(appContext);
                        // The context returned by the reflective call is cast to
                        // AppConfiguration2, so it must implement that type or this throws
                        // ClassCastException.
                        ConfigurationFlags2 flags = ((AppConfiguration2) appContext).getFlags();
                        // Entries put into checksResult below are read back through this same
                        // reference by getFailedCheckCodes and reportMismatches later in this
                        // branch.
                        Map<String, Boolean> checksResult = results.getChecksResult();
                        ArrayList<Pair<Integer, String>> legacyResult = new ArrayList<>();
                        final boolean dynamicInstrumentationFound = CompromiseDetector.isDynamicInstrumentationFound();
                        boolean containsEntry;
                        boolean rootCheckEnabled;
                        boolean runDcd;
                        // With flags present, runDcd defaults to true when its key is absent, and
                        // the other two use the one-argument getBoolean. Without flags, DCD runs
                        // and both extra checks stay off.
                        if (flags != null) {
                            containsEntry = flags.getBoolean(ReflectUtils.decodeShifted("",
                                    (short) (LazyState.getSeed() ^ 0x1576), (short) (LazyState.getSeed() ^ 0x7cfd)));
                            rootCheckEnabled = flags.getBoolean(StringDecoder3.decodeIndexed("",
                                    (short) (SeedMixer.nextInt() ^ 0xffffee3f)));
                            runDcd = flags.getBoolean(SharedUtils.decodeSingle("",
                                    (short) (Random2.getValue() ^ 0xffff8c19)), true);
                        }
                        else {
                            short key3 = (short) (RuntimeSeeds.getHash() ^ 0x1427);
                            short key4 = (short) (RuntimeSeeds.getHash() ^ 0x526f);
                            int[] ciphertext2 = new int[10];
                            StringCursor2 stringCursor2 = new StringCursor2("");
                            int ciphertextLen2 = 0;
                            while (stringCursor2.hasNext()) {
                                int next = stringCursor2.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext2[ciphertextLen2] = intCodec.decode(key3 + ciphertextLen2 + intCodec.encode(next) - key4);
                                ciphertextLen2++;
                            }
                            Logger2.debug(new String(ciphertext2, 0, ciphertextLen2), ReflectUtils.decodeTable("",
                                    (short) (Random2.getValue() ^ 0xffffcf76)));
                            runDcd = true;
                            containsEntry = false;
                            rootCheckEnabled = false;
                        }
                        // The instrumentation result counts only when its flag is on. It is then
                        // recorded twice: a failed entry in checksResult for the DCD path, and a
                        // reason-code pair in legacyResult for the legacy path.
                        if (containsEntry && dynamicInstrumentationFound) {
                            short key5 = (short) (LazyState.getSeed() ^ 0x184c);
                            short key6 = (short) (LazyState.getSeed() ^ 0x71d8);
                            int[] ciphertext3 = new int[6];
                            StringCursor2 stringCursor3 = new StringCursor2("");
                            int ciphertextLen3 = 0;
                            while (stringCursor3.hasNext()) {
                                int next = stringCursor3.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext3[ciphertextLen3] = intCodec.decode(intCodec.encode(next) - (key5 + ciphertextLen3) - key6);
                                ciphertextLen3++;
                            }
                            checksResult.put(new String(ciphertext3, 0, ciphertextLen3), notPassed);
                            Integer reasonCode = CalendarTypeMapper.reasonCodeOf(StringDecoder2.decodeWithDoubling("",
                                    (short) (RandomSource.nextInt() ^ 0xffffc60a)));
                            short key7 = (short) (LazyState.getSeed() ^ 0x572f);
                            int[] ciphertext4 = new int[6];
                            StringCursor2 stringCursor4 = new StringCursor2("");
                            int ciphertextLen4 = 0;
                            while (stringCursor4.hasNext()) {
                                int next = stringCursor4.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                int encoded = intCodec.encode(next);
                                short[] keys = StringDecoder2.keyTable;
                                ciphertext4[ciphertextLen4] = intCodec.decode((keys[ciphertextLen4 % keys.length] ^ key7 + key7 + ciphertextLen4) + encoded);
                                ciphertextLen4++;
                            }
                            legacyResult.add(new Pair<>(reasonCode, new String(ciphertext4, 0, ciphertextLen4)));
                        }
                        boolean rootDetected;
                        // The root check runs only when enabled, initializing RootCheckInitializer
                        // before asking CompromiseDetector. A detected root is recorded in both
                        // forms like the instrumentation case. When disabled, rootDetected is
                        // false, and that is what the OpDataReport shows.
                        if (rootCheckEnabled) {
                            short key8 = (short) (SeedMixer.nextInt() ^ 0xffffd432);
                            int[] ciphertext5 = new int[10];
                            StringCursor2 stringCursor5 = new StringCursor2("");
                            int ciphertextLen5 = 0;
                            while (stringCursor5.hasNext()) {
                                int next = stringCursor5.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext5[ciphertextLen5] = intCodec.decode(intCodec.encode(next) - (key8 + key8 + key8 + ciphertextLen5));
                                ciphertextLen5++;
                            }
                            Logger2.debug(new String(ciphertext5, 0, ciphertextLen5), SharedUtils.decodeTable("",
                                    (short) (MersenneRandom.nextInt() ^ 0xffffcf4e), (short) (MersenneRandom.nextInt() ^ 0xffffe00a)));
                            ((RootCheckInitializer) SdkModule.get(RootCheckInitializer.class)).initialize();
                            short key9 = (short) (LazyState.getSeed() ^ 0x42dc);
                            short key10 = (short) (LazyState.getSeed() ^ 0x700e);
                            int[] ciphertext6 = new int[10];
                            StringCursor2 stringCursor6 = new StringCursor2("");
                            int ciphertextLen6 = 0;
                            while (stringCursor6.hasNext()) {
                                int next = stringCursor6.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext6[ciphertextLen6] = intCodec.decode(key9 + ciphertextLen6 + intCodec.encode(next) + key10);
                                ciphertextLen6++;
                            }
                            final String rootStartTag = new String(ciphertext6, 0, ciphertextLen6);
                            short key11 = (short) (LazyState.getSeed() ^ 0x6de3);
                            int[] ciphertext7 = new int[25];
                            StringCursor2 stringCursor7 = new StringCursor2("");
                            int ciphertextLen7 = 0;
                            while (stringCursor7.hasNext()) {
                                int next = stringCursor7.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext7[ciphertextLen7] = intCodec.decode((key11 ^ ciphertextLen7) + intCodec.encode(next));
                                ciphertextLen7++;
                            }
                            Logger2.debug(rootStartTag, new String(ciphertext7, 0, ciphertextLen7));
                            rootDetected = CompromiseDetector.isRootDetected();
                            final String rootTag = ReflectUtil2.decodeString("", (short) (RuntimeSeeds.getHash() ^ 0x4994));
                            short key12 = (short) (Random2.getValue() ^ 0xffff9989);
                            short key13 = (short) (Random2.getValue() ^ 0xffffd626);
                            int[] ciphertext8 = new int[11];
                            StringCursor2 stringCursor8 = new StringCursor2("");
                            int ciphertextLen8 = 0;
                            while (stringCursor8.hasNext()) {
                                int next = stringCursor8.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext8[ciphertextLen8] = intCodec.decode((ciphertextLen8 * key13 ^ key12) + intCodec.encode(next));
                                ciphertextLen8++;
                            }
                            Logger2.debug(rootTag, new StringBuilder().append(new String(ciphertext8, 0, ciphertextLen8))
                                    .append(rootDetected).toString());
                            if (rootDetected) {
                                checksResult.put(StringDecoder2.decodeMirrored("", (short) (Random2.getValue() ^ 0xffffd35a)), notPassed);
                                short key14 = (short) (RuntimeSeeds.getHash() ^ 0x7ecd);
                                short key15 = (short) (RuntimeSeeds.getHash() ^ 0x2f2a);
                                int[] ciphertext9 = new int[6];
                                StringCursor2 stringCursor9 = new StringCursor2("");
                                int ciphertextLen9 = 0;
                                while (stringCursor9.hasNext()) {
                                    int next = stringCursor9.nextChar();
                                    IntCodec2 intCodec = IntCodec2.forSelector(next);
                                    ciphertext9[ciphertextLen9] = intCodec.decode(intCodec.encode(next) - (ciphertextLen9 * key15 ^ key14));
                                    ciphertextLen9++;
                                }
                                Integer rootReasonCode = CalendarTypeMapper.reasonCodeOf(new String(ciphertext9, 0, ciphertextLen9));
                                legacyResult.add(new Pair<>(rootReasonCode, CertUtils.decodeForward("",
                                        (short) (SecureRandomSource2.nextInt4() ^ 0xffffdfa5),
                                        (short) (SecureRandomSource2.nextInt4() ^ 0xfffffd9c))));
                            }
                        }
                        else {
                            rootDetected = false;
                        }
                        String logTag;
                        StringBuilder message;
                        // runDcd picks the codes that are returned. With DCD, they come from every
                        // false entry in checksResult, including the entries added above. Without
                        // it, they are the distinct reason codes of legacyResult after the native
                        // device-state list is appended. Example: pairs (3,a), (3,b), (7,c) give
                        // {3, 7}.
                        if (runDcd) {
                            failedCheckCodes = IntArrays.fromList(getFailedCheckCodes(checksResult));
                            short key16 = (short) (RandomSource.nextInt() ^ 0xffffd250);
                            int[] ciphertext10 = new int[10];
                            StringCursor2 stringCursor10 = new StringCursor2("");
                            int ciphertextLen10 = 0;
                            while (stringCursor10.hasNext()) {
                                int next = stringCursor10.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext10[ciphertextLen10] = intCodec.decode(key16 + key16 + ciphertextLen10 + intCodec.encode(next));
                                ciphertextLen10++;
                            }
                            logTag = new String(ciphertext10, 0, ciphertextLen10);
                            message = new StringBuilder();
                            message.append(ReflectUtils.decodeShifted("",
                                    (short) (Random2.getValue() ^ 0xffffbe95), (short) (Random2.getValue() ^ 0xffffacd9)));
                            message.append(Arrays.toString(failedCheckCodes));
                        }
                        else {
                            short key17 = (short) (RuntimeSeeds.getHash() ^ 0x26d6);
                            int[] ciphertext11 = new int[10];
                            StringCursor2 stringCursor11 = new StringCursor2("");
                            int ciphertextLen11 = 0;
                            while (stringCursor11.hasNext()) {
                                int next = stringCursor11.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext11[ciphertextLen11] = intCodec.decode(key17 + key17 + key17 + ciphertextLen11 + intCodec.encode(next));
                                ciphertextLen11++;
                            }
                            final String legacyTag = new String(ciphertext11, 0, ciphertextLen11);
                            short key18 = (short) (MersenneRandom.nextInt() ^ 0xffffadfb);
                            int[] ciphertext12 = new int[25];
                            StringCursor2 stringCursor12 = new StringCursor2("");
                            int ciphertextLen12 = 0;
                            while (stringCursor12.hasNext()) {
                                int next = stringCursor12.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext12[ciphertextLen12] = intCodec.decode(key18 + ciphertextLen12 + intCodec.encode(next));
                                ciphertextLen12++;
                            }
                            Logger2.debug(legacyTag, new String(ciphertext12, 0, ciphertextLen12));
                            // getDeviceStateList never returns null, so this addAll needs no
                            // check.
                            legacyResult.addAll(getDeviceStateList(appContext));
                            Set<Integer> failedReasonCodes = new HashSet<>();
                            for (Pair<Integer, String> pair : legacyResult) {
                                failedReasonCodes.add(pair.first);
                            }
                            short key19 = (short) (RuntimeSeeds.getHash() ^ 0x3ec7);
                            short key20 = (short) (RuntimeSeeds.getHash() ^ 0x3da9);
                            int[] ciphertext13 = new int[10];
                            StringCursor2 stringCursor13 = new StringCursor2("");
                            int ciphertextLen13 = 0;
                            while (stringCursor13.hasNext()) {
                                int next = stringCursor13.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext13[ciphertextLen13] = intCodec.decode(key19 + ciphertextLen13 + intCodec.encode(next) - key20);
                                ciphertextLen13++;
                            }
                            final String codesTag = new String(ciphertext13, 0, ciphertextLen13);
                            short key21 = (short) (SecureRandomSource2.nextInt4() ^ 0xffff9eaf);
                            int[] ciphertext14 = new int[17];
                            StringCursor2 stringCursor14 = new StringCursor2("");
                            int ciphertextLen14 = 0;
                            while (stringCursor14.hasNext()) {
                                int next = stringCursor14.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                int encoded = intCodec.encode(next);
                                short[] keys = StringDecoder2.keyTable;
                                ciphertext14[ciphertextLen14] = intCodec.decode(encoded - (keys[ciphertextLen14 % keys.length] ^ key21 + ciphertextLen14));
                                ciphertextLen14++;
                            }
                            Logger2.debug(codesTag, new StringBuilder().append(new String(ciphertext14, 0, ciphertextLen14))
                                    .append(failedReasonCodes).toString());
                            // Mismatches between the legacy list and the DCD map are reported only
                            // on this path, after legacyResult is complete.
                            reportMismatches(appContext, legacyResult, checksResult);
                            failedCheckCodes = IntArrays.fromSet(failedReasonCodes);
                            logTag = CertUtils.decodeBackward("",
                                    (short) (MersenneRandom.nextInt() ^ 0xffffe9f7), (short) (MersenneRandom.nextInt() ^ 0xffff9bf8));
                            message = new StringBuilder();
                            short key22 = (short) (LazyState.getSeed() ^ 0xcce);
                            int[] ciphertext15 = new int[25];
                            StringCursor2 stringCursor15 = new StringCursor2("");
                            int ciphertextLen15 = 0;
                            while (stringCursor15.hasNext()) {
                                int next = stringCursor15.nextChar();
                                IntCodec2 intCodec = IntCodec2.forSelector(next);
                                ciphertext15[ciphertextLen15] = intCodec.decode(intCodec.encode(next) - (key22 + key22 + ciphertextLen15));
                                ciphertextLen15++;
                            }
                            message.append(new String(ciphertext15, 0, ciphertextLen15));
                            message.append(Arrays.toString(failedCheckCodes));
                        }
                        Logger2.debug(logTag, message.toString());
                        // AppRestrictions receives the same array that this branch returns.
                        SdkModule.resolve(AppRestrictions.class).updateFailedCodes(failedCheckCodes);
                        // Each pair is (check enabled, failure found). For DCD, the failure flag
                        // is whether any failed code was produced, so an empty array reports no
                        // failure.
                        OperationalDataInitializer.INSTANCE.reportState(new CompromisedProtectionTask.OpDataReport(
                                new Pair<>(containsEntry, dynamicInstrumentationFound),
                                new Pair<>(rootCheckEnabled, rootDetected),
                                new Pair<>(runDcd, failedCheckCodes.length > 0)));
                        short key23 = (short) (MersenneRandom.nextInt() ^ 0xffffa704);
                        int[] ciphertext16 = new int[10];
                        StringCursor2 stringCursor16 = new StringCursor2("");
                        int ciphertextLen16 = 0;
                        while (stringCursor16.hasNext()) {
                            int next = stringCursor16.nextChar();
                            IntCodec2 intCodec = IntCodec2.forSelector(next);
                            int encoded = intCodec.encode(next);
                            short[] keys = StringDecoder2.keyTable;
                            ciphertext16[ciphertextLen16] = intCodec.decode((keys[ciphertextLen16 % keys.length] ^ key23 + key23 + ciphertextLen16) + encoded);
                            ciphertextLen16++;
                        }
                        final String resultTag = new String(ciphertext16, 0, ciphertextLen16);
                        short key24 = (short) (SecureRandomSource2.nextInt4() ^ 0xffff9109);
                        int[] ciphertext17 = new int[18];
                        StringCursor2 stringCursor17 = new StringCursor2("");
                        int ciphertextLen17 = 0;
                        while (stringCursor17.hasNext()) {
                            int next = stringCursor17.nextChar();
                            IntCodec2 intCodec = IntCodec2.forSelector(next);
                            ciphertext17[ciphertextLen17] = intCodec.decode(intCodec.encode(next) - (key24 + key24 + key24 + ciphertextLen17));
                            ciphertextLen17++;
                        }
                        Logger2.debug(resultTag, new StringBuilder().append(new String(ciphertext17, 0, ciphertextLen17))
                                .append(Arrays.toString(failedCheckCodes)).toString());
                    }
                    return failedCheckCodes;
                }
                default: {
                    // Any other state goes on to the last stage of the chain.
                    return LanriLorDevice.dispatchLegacy(state, args);
                }
            }
        }
        catch (Throwable thrown) {
            // Java infers RuntimeException for rethrow's type parameter here, so a checked
            // Throwable escapes without a throws clause. The outer throw only satisfies the return
            // requirement, because rethrow never returns normally.
            throw rethrow(thrown);
        }
    }

    // Routes an encoded call id to the matching implementation.
    public static Object dispatch(int i, Object... args) {
        // First stage of the chain. The result of the modulus selects a branch here, in
        // dispatchExtended or in dispatchLegacy. The branches here end by returning dcdResult,
        // which stays null except in the detection branch.
        int state = i % (RandomSource.nextInt() ^ 0xbf99abd);
        Manager.DCDResult dcdResult = null;
        // Loads two native libraries independently. A failure of the first is reported through
        // NotificationUtils, a failure of the second is only logged, and neither failure stops the
        // other load or class initialization.
        if (state == 46) {
            Logger2.debug(TAG, "Native library load started!");
            try {
                System.loadLibrary("coredevice");
            } catch (Throwable e) {
                NotificationUtils.report(e);
            }
            try {
                System.loadLibrary("");
            } catch (Throwable e) {
                Logger2.error(TAG, "Failed to load dyncdd native library: " + e.getMessage());
            }
            Logger2.debug(TAG, "Native library load finished!");
        } else if (state == 47) {
            Context context = (Context) args[0];
            // Clears the UID everywhere under sLockObject: the cache, the key through
            // PreferenceCleaner, and again through an editor whose commit writes synchronously.
            // The old cached value is recorded before it is cleared.
            synchronized (sLockObject) {
                Logger2.debug("LanrilorDevice", "resetting uuid.");
                ErrorReporter2.record(context, PreferenceErrorListener.PreferenceErrorCode.AW_DEVICEID_USES_MODEL,
                        "Clearing the device uid." + sAwDeviceUID);
                sAwDeviceUID = null;
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                PreferenceCleaner.removeKeys(preferences, Arrays.asList(new String[]{DEVICE_UID}));
                preferences.edit().remove(DEVICE_UID).commit();
                Logger2.debug("LanrilorDevice", "reset completed.");
            }
        } else if (state == 49) {
            Context context = (Context) args[0];
            // Creates the result holder, starts the DCD check with a DcdCallback that shares a
            // one-count latch, and waits up to two minutes. The holder is returned whether the
            // callback fired, the wait timed out or it was interrupted, so callers must accept a
            // result that was never filled. A null context skips detection and returns the
            // unfilled holder.
            dcdResult = new Manager.DCDResult();
            if (context == null) {
                Logger2.error(TAG, "Context is null, hence not attempting compromise detection!");
            } else {
                CountDownLatch latch = new CountDownLatch(1);
                Manager.INSTANCE.checkDevice(context, new DcdCallback(context, latch, dcdResult));
                try {
                    // await returns false on timeout; that value is only logged and does not
                    // change what is returned.
                    Logger2.debug(TAG, "results awaited " + latch.await(2L, TimeUnit.MINUTES));
                } catch (InterruptedException ie) {
                    Logger2.error(TAG, "Something went wrong waiting for dcd results", ie);
                }
            }
        } else if (state == 51) {
            Context context = (Context) args[0];
            String deviceUid = (String) args[1];
            // Under sLockObject it records the old stored value, commits the new one synchronously
            // and then updates the cache, so the cache-read branch sees the new UID as soon as
            // this returns. A failure before the cache line is logged and leaves the cache
            // unchanged.
            synchronized (sLockObject) {
                try {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    ErrorReporter2.record(context, PreferenceErrorListener.PreferenceErrorCode.AW_DEVICEID_USES_MODEL,
                            "save new deviceUid" + deviceUid + " old id is " + preferences.getString(DEVICE_UID, ""));
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(DEVICE_UID, deviceUid);
                    editor.commit();
                    sAwDeviceUID = deviceUid;
                } catch (Exception e) {
                    Logger2.error("Unable to persist device UID.", e);
                }
            }
        } else {
            // States not handled here go on to dispatchExtended, which forwards whatever it does
            // not handle to dispatchLegacy.
            return dispatchExtended(state, args);
        }
        return dcdResult;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T has no effect at run time, so the original exception object,
        // with its type and stack trace, is what propagates.
        throw (T) thrown;
    }
}
