/*
 * Exposes the SDK's stored settings, credentials, certificate and related tables to other apps
 * through an Android content provider. onCreate fills a shared UriMatcher with one path per table
 * code, all under an authority built at run time. query, insert, update and delete each map the
 * URI to a code, check that the SDK is initialized and that the calling package is allowed, then
 * send the call to one of two stores: the database from StorageFactory location 1, or UnSecureDB
 * reached through its lazy holder. The clipboard delete is the one exception to the initialization
 * check. Codes double as indexes into tableNames, failures come back as -1 or null, and insert and
 * query also report some failures through ErrorReporter2 using a Context fetched by reflection.
 */
package com.lanrilor.storage;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.databases.UnSecureDB;

import dagger.Lazy;

import com.lanrilor.util.AppPermissionUtility;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import app.dbkey.SqlDatabase;
import app.dbkey.StorageFactory;

import app.sysalio.hub.DebugLog;

import sec.ServiceLocator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.loader.SecureRandomSource;
import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.ReflectUtil;
import app.loader.CertUtils;
import app.loader.SdkProbe;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SecureRandomSource2;

import app.preferences.secure.SDKContextHolder;

/**
 * Instances rely on the framework calling onCreate before any data call. Until then context,
 * accessGuard and packageManager are null and the shared matcher has no paths registered.
 */
public class PreferencesProvider extends ContentProvider {

    public static final String TAG = "PreferenceProvider";
    /**
     * Shared by every instance. It is built with -1 as the root code, so a URI matching no
     * registered path yields -1, which resolveTableCode turns into an exception.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Each code is both the UriMatcher result and the index into tableNames, so a new code needs
     * its table name at that same position.
     */
    public static final int SDK_SETTINGS_CODE = 0;
    public static final int APP_SETTINGS_CODE = 1;
    public static final int CREDENTIAL_CODE = 2;
    public static final int PER_APP_DATA_USAGE_CODE = 3;
    public static final int PER_APP_DATA_USAGE_TEMP_CODE = 4;
    public static final int CLIPBOARD_CODE = 5;
    public static final int CERT_PINNING_HOST_CODE = 7;
    public static final int CERT_PINNING_KEYS_CODE = 8;
    public static final int REVOCATION_STATUS_CODE = 10;
    public static final int CLIENT_TLS_AUTH_CODE = 11;
    public static final int AW_KEYSTORE_CODE = 12;
    public static final int SQLCIPHER_RAW_KEY_CODE = 13;
    public static final int CERTIFICATE_CODE = 14;
    public static final int CERTIFICATE_USAGE_CODE = 15;
    public static final int SCEP_ENROLLMENT_CODE = 16;

    /**
     * Holds the same value as SDK_SETTINGS_CODE and is the code onCreate registers for the SDK
     * settings path, so a match lands in the SDK_SETTINGS_CODE branches.
     */
    public static final int SDK_SETTINGS_URI_CODE = 0;
    /**
     * Backs the certificate pinning, revocation status and client TLS auth tables, plus the raw
     * key table for insert and query; every other table goes to getStorage(1).
     */
    public final Lazy<UnSecureDB> unSecureDbHolder = ServiceLocator.inject(UnSecureDB.class);

    /**
     * Indexed by table code: CERT_PINNING_HOST_CODE 7 selects CertificatePinningHost and
     * CERTIFICATE_CODE 14 selects certificateTable. Positions 5 and 9 hold null, so no branch may
     * pass those codes to a store.
     */
    public static final String[] tableNames = {"sdkSettingsTable", "appSettingsTable", "credentialTable", "perAppDataUsageTable", "perAppDataUsageTempTable", null, "clipboardTable", "CertificatePinningHost", "CertificatePinningKeys", null, "RevocationStatus", "ClientTLSAuthStorageSchema", "AWKeyStoreTable", "SQLCipherRawKey", "certificateTable", "certificateUsageTable", "scepEnrollmentInfoTable"};

    /**
     * Cached from getContext in onCreate and passed to the access checks and to StorageFactory.
     */
    public Context context;
    /**
     * Created in onCreate. It supplies the calling package name and whether that package is
     * allowed, and delete, insert, query and update all consult it.
     */
    public AppPermissionUtility accessGuard = null;
    /**
     * Fetched by reflection in onCreate and handed to the allow check on every data call.
     */
    public PackageManager packageManager = null;

    /**
     * True only when the SDK context state is anything but IDLE and its profile reports
     * initialized. The state is checked first, so the profile is not consulted while the SDK is
     * idle.
     */
    public final boolean isSdkInitialized() {
        return SDKContextHolder.getSDKContext().getState() != SDKContext.State.IDLE
                && SDKContextHolder.getSDKContext().getProfile().isInitialized();
    }

    /**
     * Returns the code registered in onCreate for the URI path, and throws
     * IllegalArgumentException when nothing matched. The exception is raised before any caller
     * check in delete and getType, but only after the check in query, insert and update.
     */
    public final int resolveTableCode(Uri uri, String operation) {
        int code = uriMatcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown uri: " + uri);
        }


        return code;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays 0 when the code has no delete branch, so an unhandled table reports zero rows
        // rather than an error.
        int toBeReturned = 0;

        // Resolved before the initialization and caller checks, so an unknown URI throws even for
        // a caller that would be refused.
        int dbType = resolveTableCode(uri, "delete");


        // Computed up front because both the clipboard branch and the table branches need the
        // answer.
        String packageName = accessGuard.getCallingPackageName(context);
        boolean isAllowed = accessGuard.isPackageAllowedCached(packageName, packageManager, getContext());

        // The clipboard code wipes data through StorageFactory instead of deleting rows, and
        // selection and selectionArgs are ignored. It is handled before the initialization check,
        // so it runs even while the SDK is idle.
        if (dbType == CLIPBOARD_CODE) {
            if (!isAllowed) {
                Logger2.error(TAG, "Unauthorized Access");
                return -1;
            }
            Logger2.debug(TAG, "PreferenceProvider" + "->" + "delete : clear data!!");
            clearAllData();
            // Reports one affected row no matter how much data clearAllData removed.
            return 1;
        }

        // Returns -1 for every non-clipboard delete while the SDK is idle or its profile is not
        // initialized.
        if (!isSdkInitialized()) {
            Logger2.warn(TAG, "sdk not initialized delete returning -1 from provider");
            return -1;
        }

        if (isAllowed) {

            // The first group goes to the location-1 database from StorageFactory and the second
            // to UnSecureDB's writable database. Both return the number of rows removed.
            switch (dbType) {
                case SDK_SETTINGS_CODE:
                case APP_SETTINGS_CODE:
                case CREDENTIAL_CODE:
                case PER_APP_DATA_USAGE_CODE:
                case PER_APP_DATA_USAGE_TEMP_CODE:
                case AW_KEYSTORE_CODE:
                case CERTIFICATE_CODE:
                case CERTIFICATE_USAGE_CODE:
                case SCEP_ENROLLMENT_CODE:
                    toBeReturned = getStorage(1).delete(tableNames[dbType], selection, selectionArgs);
                    break;

                case CERT_PINNING_HOST_CODE:
                case CERT_PINNING_KEYS_CODE:
                case REVOCATION_STATUS_CODE:
                case CLIENT_TLS_AUTH_CODE:
                    toBeReturned = unSecureDbHolder.getValue().getOpenHelper().getWritableDatabase()
                            .delete(tableNames[dbType], selection, selectionArgs);
                    break;

                // The clipboard code never reaches here, but SQLCIPHER_RAW_KEY_CODE does, and
                // delete then returns 0.
                default:
                    DebugLog.log("Not yet implemented");
                    break;
            }
        } else {
            // -1 distinguishes a refused caller from a delete that matched no rows, which returns
            // 0.
            Logger2.error(TAG, "Unauthorized Access");
            toBeReturned = -1;

        }

        return toBeReturned;
    }

    /**
     * Returns a single-item MIME type per table without checking SDK state or the caller.
     */
    @Override
    public String getType(Uri uri) {
        String mimeType = null;
        int dbType = resolveTableCode(uri, "getType");
        switch (dbType) {
            case SDK_SETTINGS_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.sdkSettingsTable";
                break;

            case APP_SETTINGS_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.appSettingsTable";
                break;
            case CREDENTIAL_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.credentialTable";
                break;
            case PER_APP_DATA_USAGE_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.perAppDataUsageTable";
                break;
            case PER_APP_DATA_USAGE_TEMP_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.perAppDataUsageTempTable";
                break;

            // These four codes leave mimeType null. The clipboard and raw key codes fall to
            // default and also return null.
            case CERT_PINNING_HOST_CODE:
            case CERT_PINNING_KEYS_CODE:
            case REVOCATION_STATUS_CODE:
            case CLIENT_TLS_AUTH_CODE:
                break;

            case AW_KEYSTORE_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.awKeyStoreTable";
                break;
            case CERTIFICATE_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.certificateTable";
                break;
            case CERTIFICATE_USAGE_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.certificateUsageTable";
                break;
            case SCEP_ENROLLMENT_CODE:
                mimeType = "vnd.android.cursor.item/vnd.com.lanrilor.core.scepEnrollmentInfoTable";
                break;

            default:
                DebugLog.log("Not yet implemented");

        }
        return mimeType;
    }

    /**
     * Runs the initialization check, then the caller check, then the URI lookup, and only then
     * writes. On success it returns the URI with the new row id appended and notifies observers.
     * Every other path returns null after logging and, except for an uninitialized SDK, reporting
     * INSERTION_FAIL. All throwables, including IllegalArgumentException for an unknown URI, leave
     * through the outer catch unchanged.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            Uri objectUri = null;
            // texts below are kept encoded and decoded at run time
            String logTag = SdkProbe.decode("", (short) (RuntimeSeeds.key() ^ 0x2d06));

            if (isSdkInitialized()) {

                String packageName = accessGuard.getCallingPackageName(context);
                boolean isAllowed = accessGuard.isPackageAllowedCached(packageName, packageManager, getContext());

                if (isAllowed) {
                    int dbType = resolveTableCode(uri, ReflectUtils.decode("", (short) (LazyState.key() ^ 0x2b98)));
                    // The short cast keeps only the low 16 bits of each XOR, so the 0xffff prefix
                    // on such constants only flips seed bits that are then dropped. The value is
                    // sign-extended again when used in int arithmetic. The decoded text is passed
                    // as the second argument to both secure-store inserts.
                    String nullColumnHack = CertUtils.decode("", (short) (RandomSource.key() ^ 0xffff8aae),
                            (short) (RandomSource.key() ^ 0xffff81a0));
                    // -1 is the failure value tested after the switch; the default branch returns
                    // before that test.
                    long ret = -1L;

                    switch (dbType) {
                        // Settings and credential rows use insertOrReplace, so the secure store's
                        // replace behaviour applies to them. The other secure tables use plain
                        // insert.
                        case SDK_SETTINGS_CODE:
                        case APP_SETTINGS_CODE:
                        case CREDENTIAL_CODE:
                            ret = getStorage(1).insertOrReplace(tableNames[dbType], nullColumnHack, values);
                            break;

                        case PER_APP_DATA_USAGE_CODE:
                        case PER_APP_DATA_USAGE_TEMP_CODE:
                        case AW_KEYSTORE_CODE:
                        case CERTIFICATE_CODE:
                        case CERTIFICATE_USAGE_CODE:
                        case SCEP_ENROLLMENT_CODE:
                            ret = getStorage(1).insert(tableNames[dbType], nullColumnHack, values);
                            break;
                        // Unlike delete and update, this group includes SQLCIPHER_RAW_KEY_CODE.
                        // The middle argument is the int 0 rather than the decoded text used
                        // above.
                        case CERT_PINNING_HOST_CODE:
                        case CERT_PINNING_KEYS_CODE:
                        case REVOCATION_STATUS_CODE:
                        case CLIENT_TLS_AUTH_CODE:
                        case SQLCIPHER_RAW_KEY_CODE:
                            ret = unSecureDbHolder.getValue().getOpenHelper().getWritableDatabase().insert(tableNames[dbType], 0, values);
                            break;
                        // Reached for codes with no insert table, such as clipboard code 5. It
                        // reports INSERTION_FAIL through a Context obtained reflectively from the
                        // provider's own context, logs a debug line and returns null without
                        // touching storage.
                        default: {
                            Context callerContext = getContext();
                            // Resolves a zero-argument method on a class whose name is decoded at
                            // run time. Its result is cast to Context for the report.
                            Method getter = Class.forName(StringDecoder2.decode("",
                                    (short) (SecureRandomSource2.key() ^ 0xffffde2f)))
                                    .getMethod(StringDecoder3.decode("",
                                    (short) (SeedMixer.key() ^ 0xffff9007)), null);
                            Object reportContext;
                            try {
                                // Every reflective call in this class uses the same pattern.
                                // setAccessible comes first, then InvocationTargetException is
                                // unwrapped so the invoked method's own exception is rethrown
                                // instead of the reflection wrapper. The outer catch then passes
                                // it on unchecked.
                                getter.setAccessible(true);
                                reportContext = getter.invoke(callerContext, null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            ErrorReporter2.report((Context) reportContext, PreferenceErrorListener.PreferenceErrorCode.INSERTION_FAIL,
                                    StringDecoder2.decodeText("", (short) (MersenneRandom.key() ^ 0xffffc3b9)));
                            short debugKey = (short) (SeedMixer.key() ^ 0xffffdcc8);
                            short debugFactor = (short) (SeedMixer.key() ^ 0xffffdfcb);
                            // Each decode loop like this walks the code points of its source text
                            // through StringCursor2 and turns each into a number with IntCodec2.
                            // It shifts that number by an amount built from the 16-bit key and the
                            // position, then turns it back. The array size is the longest text the
                            // loop can hold. Here + binds tighter than ^, so the shift is table[i
                            // % table.length] ^ (i * debugFactor + debugKey). The modulo reuses
                            // table entries once the position passes the table length.
                            int[] debugChars = new int[19];
                            StringCursor2 debugCursor = new StringCursor2("");
                            int debugLength = 0;
                            while (debugCursor.hasNext()) {
                                int codePoint = debugCursor.next();
                                IntCodec2 codec = IntCodec2.of(codePoint);
                                int value = codec.toValue(codePoint);
                                short[] table = StringDecoder2.KEY_TABLE;
                                debugChars[debugLength] = codec.fromValue(value - (table[debugLength % table.length] ^ debugLength * debugFactor + debugKey));
                                debugLength++;
                            }
                            DebugLog.log(new String(debugChars, 0, debugLength));
                            return null;
                        }

                    }

                    // Any id other than -1 becomes the last path segment: a URI ending in /x with
                    // ret 42 yields one ending in /x/42.
                    if (ret != -1L) {
                        objectUri = ContentUris.withAppendedId(uri, ret);
                        Context callerContext = getContext();
                        // Decodes a class and method name and invokes that method on the
                        // provider's context. The result is used as the ContentResolver that sends
                        // the change notification.
                        short classKey = (short) (SecureRandomSource.key() ^ 0xffff936e);
                        short classOffset = (short) (SecureRandomSource.key() ^ 0xffffd636);
                        int[] classChars = new int[23];
                        StringCursor2 classCursor = new StringCursor2("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int codePoint = classCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            // The shift is key + position + offset: with key 5 and offset 1, a
                            // value of 100 at position 3 becomes 109.
                            classChars[classLength] = codec.fromValue(classKey + classLength + codec.toValue(codePoint) + classOffset);
                            classLength++;
                        }
                        Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));
                        short methodKey = (short) (RandomSource.key() ^ 0xffffd69d);
                        int[] methodChars = new int[18];
                        StringCursor2 methodCursor = new StringCursor2("");
                        int methodLength = 0;
                        while (methodCursor.hasNext()) {
                            int codePoint = methodCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            // The XOR is parenthesized, so (methodKey ^ position) is added to the
                            // value and the shift changes unevenly from one position to the next.
                            methodChars[methodLength] = codec.fromValue((methodKey ^ methodLength) + codec.toValue(codePoint));
                            methodLength++;
                        }
                        Method getter = ownerClass.getMethod(new String(methodChars, 0, methodLength), null);
                        Object resolver;
                        try {
                            getter.setAccessible(true);
                            resolver = getter.invoke(callerContext, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        ((ContentResolver) resolver).notifyChange(objectUri, null);
                    } else {
                        // Only a ret of exactly -1 lands here. The report text is a decoded prefix
                        // followed by that value.
                        Context callerContext = getContext();
                        short classKey = (short) (SecureRandomSource.key() ^ 0xffff9ed1);
                        int[] classChars = new int[23];
                        StringCursor2 classCursor = new StringCursor2("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int codePoint = classCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            // Subtracts key ^ position from each value.
                            classChars[classLength] = codec.fromValue(codec.toValue(codePoint) - (classKey ^ classLength));
                            classLength++;
                        }
                        Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));
                        short methodKey = (short) (RuntimeSeeds.key() ^ 0x5054);
                        short methodFactor = (short) (RuntimeSeeds.key() ^ 0x5ffa);
                        int[] methodChars = new int[21];
                        StringCursor2 methodCursor = new StringCursor2("");
                        int methodLength = 0;
                        while (methodCursor.hasNext()) {
                            int codePoint = methodCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            // * binds before ^, so the shift is (position * methodFactor) ^
                            // methodKey, added to the value.
                            methodChars[methodLength] = codec.fromValue((methodLength * methodFactor ^ methodKey) + codec.toValue(codePoint));
                            methodLength++;
                        }
                        Method getter = ownerClass.getMethod(new String(methodChars, 0, methodLength), null);
                        Object reportContext;
                        try {
                            getter.setAccessible(true);
                            reportContext = getter.invoke(callerContext, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Context errorContext = (Context) reportContext;
                        PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.INSERTION_FAIL;
                        StringBuilder builder = new StringBuilder();
                        short prefixKey = (short) (RandomSource.key() ^ 0xffffe9ac);
                        int[] prefixChars = new int[21];
                        StringCursor2 prefixCursor = new StringCursor2("");
                        int prefixLength = 0;
                        while (prefixCursor.hasNext()) {
                            int codePoint = prefixCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            prefixChars[prefixLength] = codec.fromValue(codec.toValue(codePoint) - (prefixKey + prefixLength));
                            prefixLength++;
                        }
                        // StringBuilder.append(long) writes ret in decimal, so the reported text
                        // ends in -1.
                        ErrorReporter2.report(errorContext, code, builder.append(new String(prefixChars, 0, prefixLength)).append(ret).toString());
                    }
                } else {
                    // A refused caller gets null and nothing is written. The decoded message is
                    // both logged under logTag and reported as INSERTION_FAIL.
                    short messageKey = (short) (SeedMixer.key() ^ 0xffffff9a);
                    int[] messageChars = new int[19];
                    StringCursor2 messageCursor = new StringCursor2("");
                    int messageLength = 0;
                    while (messageCursor.hasNext()) {
                        int codePoint = messageCursor.next();
                        IntCodec2 codec = IntCodec2.of(codePoint);
                        // Adds three times the key plus the position to each value.
                        messageChars[messageLength] = codec.fromValue(messageKey + messageKey + messageKey + messageLength + codec.toValue(codePoint));
                        messageLength++;
                    }
                    String message = new String(messageChars, 0, messageLength);
                    Logger2.error(logTag, message);
                    Context callerContext = getContext();
                    Class<?> ownerClass = Class.forName(SharedUtils.decode("", (short) (RandomSource.key() ^ 0xffffd54b)));
                    short methodKey = (short) (SeedMixer.key() ^ 0xffff82d7);
                    short methodOffset = (short) (SeedMixer.key() ^ 0xffffc695);
                    int[] methodChars = new int[21];
                    StringCursor2 methodCursor = new StringCursor2("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int codePoint = methodCursor.next();
                        IntCodec2 codec = IntCodec2.of(codePoint);
                        methodChars[methodLength] = codec.fromValue(methodKey + methodLength + codec.toValue(codePoint) - methodOffset);
                        methodLength++;
                    }
                    Method getter = ownerClass.getMethod(new String(methodChars, 0, methodLength), null);
                    Object reportContext;
                    try {
                        getter.setAccessible(true);
                        reportContext = getter.invoke(callerContext, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    ErrorReporter2.report((Context) reportContext, PreferenceErrorListener.PreferenceErrorCode.INSERTION_FAIL, message);
                }
            } else {
                // With an uninitialized SDK only a warning is logged, objectUri stays null, and no
                // error is reported.
                short warnKey = (short) (SeedMixer.key() ^ 0xffffb03c);
                short warnOffset = (short) (SeedMixer.key() ^ 0xffffdcf3);
                int[] warnChars = new int[55];
                StringCursor2 warnCursor = new StringCursor2("");
                int warnLength = 0;
                while (warnCursor.hasNext()) {
                    int codePoint = warnCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    warnChars[warnLength] = codec.fromValue(codec.toValue(codePoint) - (warnKey + warnLength) + warnOffset);
                    warnLength++;
                }
                Logger2.warn(logTag, new String(warnChars, 0, warnLength));

            }

            // Non-null only when a row was written.
            return objectUri;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler the block ends
            // here.
            throw sneakyThrow(thrown);
        }


    }

    /**
     * Must complete before any data call. It caches the context, registers one path per table code
     * under a run-time authority, creates the access guard and fetches the PackageManager. It
     * returns true on success; any throwable escapes unchecked instead of a false return.
     */
    @Override
    public boolean onCreate() {
        try {
            context = getContext();

            StringBuilder authorityBuilder = new StringBuilder();
            Context ownContext = context;
            Method nameGetter = Class.forName(ReflectionHelper2.decode("",
                    (short) (SecureRandomSource.key() ^ 0xfffff445), (short) (SecureRandomSource.key() ^ 0xffffbd2f)))
                    .getMethod(CertUtils.decodeMember("", (short) (RuntimeSeeds.key() ^ 0x1e07),
                    (short) (RuntimeSeeds.key() ^ 0x5543)), null);
            Object baseName;
            try {
                nameGetter.setAccessible(true);
                baseName = nameGetter.invoke(ownContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The authority is the string from the reflective getter followed by a decoded suffix.
            // Every path below is registered under it, so a URI with any other authority gets -1
            // from the matcher.
            String authority = authorityBuilder.append((String) baseName)
                    .append(SdkProbe.decode("", (short) (SecureRandomSource.key() ^ 0xffffcb5b))).toString();

            short sdkSettingsKey = (short) (LazyState.key() ^ 0x777c);
            short sdkSettingsOffset = (short) (LazyState.key() ^ 0x5ee9);
            int[] sdkSettingsChars = new int[16];
            StringCursor2 sdkSettingsCursor = new StringCursor2("");
            int sdkSettingsLength = 0;
            while (sdkSettingsCursor.hasNext()) {
                int codePoint = sdkSettingsCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Computes value - (key + position) + offset: with key 5 and offset 1, a value of
                // 100 at position 3 becomes 93.
                sdkSettingsChars[sdkSettingsLength] = codec.fromValue(codec.toValue(codePoint) - (sdkSettingsKey + sdkSettingsLength) + sdkSettingsOffset);
                sdkSettingsLength++;
            }
            // Registered with SDK_SETTINGS_URI_CODE, which equals SDK_SETTINGS_CODE, so
            // tableNames[0] serves it.
            uriMatcher.addURI(authority, new String(sdkSettingsChars, 0, sdkSettingsLength), SDK_SETTINGS_URI_CODE);

            short appSettingsKey = (short) (SeedMixer.key() ^ 0xffffb89d);
            int[] appSettingsChars = new int[16];
            StringCursor2 appSettingsCursor = new StringCursor2("");
            int appSettingsLength = 0;
            while (appSettingsCursor.hasNext()) {
                int codePoint = appSettingsCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Adds three times the key plus the position, the same formula as insert's refusal
                // message.
                appSettingsChars[appSettingsLength] = codec.fromValue(appSettingsKey + appSettingsKey + appSettingsKey + appSettingsLength + codec.toValue(codePoint));
                appSettingsLength++;
            }
            uriMatcher.addURI(authority, new String(appSettingsChars, 0, appSettingsLength), APP_SETTINGS_CODE);

            // The remaining registrations pair one decoded path with each table code. These codes
            // must match the tableNames positions the data methods index with.
            uriMatcher.addURI(authority, SharedUtils.decode("", (short) (LazyState.key() ^ 0x5ba1)), CREDENTIAL_CODE);
            uriMatcher.addURI(authority,
                    ReflectUtil.decode("", (short) (MersenneRandom.key() ^ 0xffffbad1),
                    (short) (MersenneRandom.key() ^ 0xffff9b76)), CLIPBOARD_CODE);
            uriMatcher.addURI(authority, ReflectUtils.decode("", (short) (SecureRandomSource.key() ^ 0xffff95f5)), PER_APP_DATA_USAGE_CODE);

            short dataUsageTempKey = (short) (SecureRandomSource2.key() ^ 0xffffaec6);
            short dataUsageTempOffset = (short) (SecureRandomSource2.key() ^ 0xffffd13a);
            int[] dataUsageTempChars = new int[24];
            StringCursor2 dataUsageTempCursor = new StringCursor2("");
            int dataUsageTempLength = 0;
            while (dataUsageTempCursor.hasNext()) {
                int codePoint = dataUsageTempCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Subtracts both the key-plus-position and the offset.
                dataUsageTempChars[dataUsageTempLength] = codec.fromValue(codec.toValue(codePoint) - (dataUsageTempKey + dataUsageTempLength) - dataUsageTempOffset);
                dataUsageTempLength++;
            }
            uriMatcher.addURI(authority, new String(dataUsageTempChars, 0, dataUsageTempLength), PER_APP_DATA_USAGE_TEMP_CODE);

            uriMatcher.addURI(authority, StringDecoder2.decode("", (short) (SecureRandomSource2.key() ^ 0xffffebcf)), CERT_PINNING_HOST_CODE);
            uriMatcher.addURI(authority,
                    StringDecoder3.decode("",
                    (short) (SecureRandomSource.key() ^ 0xfffffb58)), CERT_PINNING_KEYS_CODE);

            uriMatcher.addURI(authority, StringDecoder2.decodeText("", (short) (SeedMixer.key() ^ 0xfffffa75)), REVOCATION_STATUS_CODE);

            uriMatcher.addURI(authority,
                    SharedUtils.decode("",
                    (short) (MersenneRandom.key() ^ 0xffffe58a), (short) (MersenneRandom.key() ^ 0xffff8fd8)), CLIENT_TLS_AUTH_CODE);

            short keyStoreKey = (short) (Random2.key() ^ 0xfffff3cc);
            short keyStoreOffset = (short) (Random2.key() ^ 0xfffff53b);
            int[] keyStoreChars = new int[15];
            StringCursor2 keyStoreCursor = new StringCursor2("");
            int keyStoreLength = 0;
            while (keyStoreCursor.hasNext()) {
                int codePoint = keyStoreCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Adds key + position + offset, the same shape as the class name decode in
                // insert's success path.
                keyStoreChars[keyStoreLength] = codec.fromValue(keyStoreKey + keyStoreLength + codec.toValue(codePoint) + keyStoreOffset);
                keyStoreLength++;
            }
            uriMatcher.addURI(authority, new String(keyStoreChars, 0, keyStoreLength), AW_KEYSTORE_CODE);

            uriMatcher.addURI(authority,
                    ReflectUtil.decode("",
                    (short) (SecureRandomSource2.key() ^ 0xffffd67e)), SQLCIPHER_RAW_KEY_CODE);

            short certificateKey = (short) (RandomSource.key() ^ 0xffffc37e);
            int[] certificateChars = new int[16];
            StringCursor2 certificateCursor = new StringCursor2("");
            int certificateLength = 0;
            while (certificateCursor.hasNext()) {
                int codePoint = certificateCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Subtracts key ^ position.
                certificateChars[certificateLength] = codec.fromValue(codec.toValue(codePoint) - (certificateKey ^ certificateLength));
                certificateLength++;
            }
            uriMatcher.addURI(authority, new String(certificateChars, 0, certificateLength), CERTIFICATE_CODE);

            short certificateUsageKey = (short) (SeedMixer.key() ^ 0xffff8cbf);
            short certificateUsageFactor = (short) (SeedMixer.key() ^ 0xffff9ade);
            int[] certificateUsageChars = new int[21];
            StringCursor2 certificateUsageCursor = new StringCursor2("");
            int certificateUsageLength = 0;
            while (certificateUsageCursor.hasNext()) {
                int codePoint = certificateUsageCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // * binds before ^, so the shift is (position * factor) ^ key.
                certificateUsageChars[certificateUsageLength] = codec.fromValue((certificateUsageLength * certificateUsageFactor ^ certificateUsageKey) + codec.toValue(codePoint));
                certificateUsageLength++;
            }
            uriMatcher.addURI(authority, new String(certificateUsageChars, 0, certificateUsageLength), CERTIFICATE_USAGE_CODE);

            short scepEnrollmentKey = (short) (SeedMixer.key() ^ 0xffffdb7c);
            int[] scepEnrollmentChars = new int[23];
            StringCursor2 scepEnrollmentCursor = new StringCursor2("");
            int scepEnrollmentLength = 0;
            while (scepEnrollmentCursor.hasNext()) {
                int codePoint = scepEnrollmentCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                // Subtracts key + position with no offset.
                scepEnrollmentChars[scepEnrollmentLength] = codec.fromValue(codec.toValue(codePoint) - (scepEnrollmentKey + scepEnrollmentLength));
                scepEnrollmentLength++;
            }
            uriMatcher.addURI(authority, new String(scepEnrollmentChars, 0, scepEnrollmentLength), SCEP_ENROLLMENT_CODE);

            // Created only after the matcher is filled, so accessGuard is still null while any
            // earlier step runs.
            accessGuard = new AppPermissionUtility();
            Context managerOwner = context;
            Method managerGetter = Class.forName(ReflectionHelper2.decode("",
                    (short) (MersenneRandom.key() ^ 0xffffad86), (short) (MersenneRandom.key() ^ 0xffffb1ba)))
                    .getMethod(CertUtils.decodeMember("",
                    (short) (LazyState.key() ^ 0x2ac7), (short) (LazyState.key() ^ 0x1475)), null);
            Object manager;
            try {
                managerGetter.setAccessible(true);
                manager = managerGetter.invoke(managerOwner, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The reflective getter must return a PackageManager, or the cast throws
            // ClassCastException, which escapes onCreate unchecked.
            packageManager = (PackageManager) manager;

            return true;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks initialization before the caller, and looks up the URI only for an allowed caller, so
     * an unknown URI from a refused caller yields null rather than an exception. Returns the
     * store's cursor, or null when the SDK is idle, the caller is refused or the code has no
     * readable table.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        try {
            Cursor cursor = null;
            short tagKey = (short) (SecureRandomSource2.key() ^ 0xffff906e);
            int[] tagChars = new int[18];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                IntCodec2 codec = IntCodec2.of(codePoint);
                tagChars[tagLength] = codec.fromValue(tagKey + tagKey + tagLength + codec.toValue(codePoint));
                tagLength++;
            }
            // Tag for query's log lines, decoded again on each call.
            String logTag = new String(tagChars, 0, tagLength);
            // An idle SDK only logs a warning and returns null, with no error report.
            if (!isSdkInitialized()) {
                short warnKey = (short) (LazyState.key() ^ 0x1cc7);
                short warnOffset = (short) (LazyState.key() ^ 0x407b);
                int[] warnChars = new int[54];
                StringCursor2 warnCursor = new StringCursor2("");
                int warnLength = 0;
                while (warnCursor.hasNext()) {
                    int codePoint = warnCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    warnChars[warnLength] = codec.fromValue(codec.toValue(codePoint) - (warnKey + warnLength) + warnOffset);
                    warnLength++;
                }
                Logger2.warn(logTag, new String(warnChars, 0, warnLength));
                return null;
            }

            String packageName = accessGuard.getCallingPackageName(context);
            boolean isAllowed = accessGuard.isPackageAllowedCached(packageName, packageManager, getContext());

            if (isAllowed) {

                short operationKey = (short) (RuntimeSeeds.key() ^ 0x75fb);
                int[] operationChars = new int[5];
                StringCursor2 operationCursor = new StringCursor2("");
                int operationLength = 0;
                while (operationCursor.hasNext()) {
                    int codePoint = operationCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    int value = codec.toValue(codePoint);
                    short[] table = StringDecoder2.KEY_TABLE;
                    // As in insert's debug text, + applies before ^, so the shift is table[i %
                    // table.length] ^ (operationKey + i), subtracted from the value.
                    operationChars[operationLength] = codec.fromValue(value - (table[operationLength % table.length] ^ operationKey + operationLength));
                    operationLength++;
                }
                int dbType = resolveTableCode(uri, new String(operationChars, 0, operationLength));

                switch (dbType) {
                    case SDK_SETTINGS_CODE:
                    case APP_SETTINGS_CODE:
                    case CREDENTIAL_CODE:
                    case PER_APP_DATA_USAGE_CODE:
                    case PER_APP_DATA_USAGE_TEMP_CODE:
                    case AW_KEYSTORE_CODE:
                    case CERTIFICATE_CODE:
                    case CERTIFICATE_USAGE_CODE:
                    case SCEP_ENROLLMENT_CODE:
                        // groupBy and having are null. The store receives the projection,
                        // selection, arguments and sortOrder as given.
                        cursor = getStorage(1).query(tableNames[dbType], projection, selection, selectionArgs, null, null, sortOrder);
                        break;
                    case CERT_PINNING_HOST_CODE:
                    case CERT_PINNING_KEYS_CODE:
                    case REVOCATION_STATUS_CODE:
                    case CLIENT_TLS_AUTH_CODE:
                    case SQLCIPHER_RAW_KEY_CODE:
                        // UnSecureDB's query takes SQL text plus bind arguments, so the SELECT is
                        // built here. For CertificatePinningHost with projection null, selection
                        // host=? and sortOrder null, this yields SELECT * FROM
                        // CertificatePinningHost WHERE host=?, and selectionArgs fill the
                        // placeholder.
                        String queryString = SQLiteQueryBuilder.buildQueryString(false, tableNames[dbType], projection, selection,
                                null, null, sortOrder, null);
                        cursor = unSecureDbHolder.getValue().query(queryString, selectionArgs);
                        break;
                    // Codes with no readable table, such as clipboard, report QUERY_FAIL, log a
                    // debug line and return null.
                    default: {
                        Context callerContext = getContext();
                        Class<?> ownerClass = Class.forName(CertUtils.decode("",
                                (short) (RuntimeSeeds.key() ^ 0x31d4), (short) (RuntimeSeeds.key() ^ 0xd7e)));
                        short methodKey = (short) (RuntimeSeeds.key() ^ 0x3d9);
                        int[] methodChars = new int[21];
                        StringCursor2 methodCursor = new StringCursor2("");
                        int methodLength = 0;
                        while (methodCursor.hasNext()) {
                            int codePoint = methodCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            // Subtracts twice the key plus the position.
                            methodChars[methodLength] = codec.fromValue(codec.toValue(codePoint) - (methodKey + methodKey + methodLength));
                            methodLength++;
                        }
                        Method getter = ownerClass.getMethod(new String(methodChars, 0, methodLength), null);
                        Object reportContext;
                        try {
                            getter.setAccessible(true);
                            reportContext = getter.invoke(callerContext, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        Context errorContext = (Context) reportContext;
                        PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.QUERY_FAIL;
                        short messageKey = (short) (LazyState.key() ^ 0x30ac);
                        int[] messageChars = new int[19];
                        StringCursor2 messageCursor = new StringCursor2("");
                        int messageLength = 0;
                        while (messageCursor.hasNext()) {
                            int codePoint = messageCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            int value = codec.toValue(codePoint);
                            short[] table = StringDecoder2.KEY_TABLE;
                            // XORs the table entry with (2 * key + position) and adds the result
                            // to the value.
                            messageChars[messageLength] = codec.fromValue((table[messageLength % table.length] ^ messageKey + messageKey + messageLength) + value);
                            messageLength++;
                        }
                        ErrorReporter2.report(errorContext, code, new String(messageChars, 0, messageLength));
                        short debugKey = (short) (LazyState.key() ^ 0x19f7);
                        int[] debugChars = new int[19];
                        StringCursor2 debugCursor = new StringCursor2("");
                        int debugLength = 0;
                        while (debugCursor.hasNext()) {
                            int codePoint = debugCursor.next();
                            IntCodec2 codec = IntCodec2.of(codePoint);
                            // Subtracts three times the key plus the position.
                            debugChars[debugLength] = codec.fromValue(codec.toValue(codePoint) - (debugKey + debugKey + debugKey + debugLength));
                            debugLength++;
                        }
                        DebugLog.log(new String(debugChars, 0, debugLength));
                        return null;
                    }

                }
            } else {
                // A refused caller is logged, reported as QUERY_FAIL, and receives a null cursor.
                short messageKey = (short) (SeedMixer.key() ^ 0xffffdf81);
                int[] messageChars = new int[19];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    messageChars[messageLength] = codec.fromValue(messageKey + messageKey + messageKey + messageLength + codec.toValue(codePoint));
                    messageLength++;
                }
                String message = new String(messageChars, 0, messageLength);
                Logger2.error(logTag, message);
                Context callerContext = getContext();
                short classKey = (short) (LazyState.key() ^ 0x52ac);
                int[] classChars = new int[23];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int codePoint = classCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Adds key + position with no offset.
                    classChars[classLength] = codec.fromValue(classKey + classLength + codec.toValue(codePoint));
                    classLength++;
                }
                Class<?> ownerClass = Class.forName(new String(classChars, 0, classLength));
                short methodKey = (short) (RandomSource.key() ^ 0xffff9bf3);
                short methodOffset = (short) (RandomSource.key() ^ 0xffffda9c);
                int[] methodChars = new int[21];
                StringCursor2 methodCursor = new StringCursor2("");
                int methodLength = 0;
                while (methodCursor.hasNext()) {
                    int codePoint = methodCursor.next();
                    IntCodec2 codec = IntCodec2.of(codePoint);
                    // Adds key + position and subtracts the offset, the same formula as insert's
                    // refusal path.
                    methodChars[methodLength] = codec.fromValue(methodKey + methodLength + codec.toValue(codePoint) - methodOffset);
                    methodLength++;
                }
                Method getter = ownerClass.getMethod(new String(methodChars, 0, methodLength), null);
                Object reportContext;
                try {
                    getter.setAccessible(true);
                    reportContext = getter.invoke(callerContext, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                ErrorReporter2.report((Context) reportContext, PreferenceErrorListener.PreferenceErrorCode.QUERY_FAIL, message);
                cursor = null;
            }

            return cursor;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }

    }

    /**
     * Uses the same gates as delete minus the clipboard case, in the order initialization, caller,
     * URI. Returns the rows changed; -1 when the SDK is idle or the caller is refused; 0 for a
     * code with no branch, such as clipboard or SQLCIPHER_RAW_KEY_CODE.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int toBeReturned = 0;

        if (isSdkInitialized()) {

            String packageName = accessGuard.getCallingPackageName(context);
            boolean isAllowed = accessGuard.isPackageAllowedCached(packageName, packageManager, getContext());

            if (isAllowed) {

                int dbType = resolveTableCode(uri, "insert");


                switch (dbType) {
                    case SDK_SETTINGS_CODE:
                    case APP_SETTINGS_CODE:
                    case CREDENTIAL_CODE:
                    case PER_APP_DATA_USAGE_CODE:
                    case PER_APP_DATA_USAGE_TEMP_CODE:
                    case AW_KEYSTORE_CODE:
                    case CERTIFICATE_CODE:
                    case CERTIFICATE_USAGE_CODE:
                    case SCEP_ENROLLMENT_CODE:
                        // Both stores return the number of rows they changed, which goes back to
                        // the caller unchanged.
                        toBeReturned = getStorage(1).update(tableNames[dbType], values, selection, selectionArgs);
                        break;

                    case CERT_PINNING_HOST_CODE:
                    case CERT_PINNING_KEYS_CODE:
                    case REVOCATION_STATUS_CODE:
                    case CLIENT_TLS_AUTH_CODE:
                        // The int 0 sits between the table name and values, as in the UnSecureDB
                        // insert call.
                        toBeReturned = unSecureDbHolder.getValue().getOpenHelper().getWritableDatabase()
                                .update(tableNames[dbType], 0, values, selection, selectionArgs);
                        break;
                    default:
                        DebugLog.log("Not yet implemented");
                }
            } else {
                Logger2.error(TAG, "Unauthorized Access");
                toBeReturned = -1;
            }

        } else {
            // -1 here is the same value a refused caller gets, so callers cannot tell the two
            // apart from the result.
            Logger2.warn(TAG, "sdk not initialized update returning -1 from provider");
            toBeReturned = -1;
        }

        return toBeReturned;
    }

    /**
     * Every caller in this class passes 1, so all secure-store traffic uses that one location. It
     * needs the context cached by onCreate.
     */
    public final SqlDatabase getStorage(int storageLocation) {
        return StorageFactory.getInstance().getDatabase(context, storageLocation);
    }

    /**
     * Called only by the clipboard delete. It clears through StorageFactory with the cached
     * context rather than deleting from a named table.
     */
    public final void clearAllData() {
        StorageFactory.getInstance().clearData(context);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable, checked or not, is
        // thrown as is. The RuntimeException return type lets callers write throw sneakyThrow(...)
        // to end a block.
        throw (T) thrown;
    }
}
