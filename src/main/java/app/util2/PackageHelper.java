/*
 * Wraps package-manager and context lookups for the host app: a text value and version name for a
 * given package, the app's own target SDK level, an activity component for an intent, and a device
 * description string. Each lookup builds its class and method names at run time, either through
 * static decoder helpers or through inline loops that shift each code point by a key and its
 * index, then reaches the member by reflection and calls it. Reflective calls unwrap
 * InvocationTargetException and rethrow the cause, so a checked exception from the target, such as
 * PackageManager.NameNotFoundException, reaches the catch blocks here directly. Two small helpers
 * save a console version to default preferences and may start an asynchronous security provider
 * update.
 */
package app.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.gms.security.ProviderInstaller;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import annotation2.NonNull2;
import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.KeyTable;
import app.loader.LazyState;
import app.loader.MersenneRandom;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtil2;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.ReflectiveLoader;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import app.loader.SharedUtils;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import app.preferences.secure.SDKContextHolder;

/**
 * Holds only static members and keeps no instance state, so calls may come in any order. The
 * shared logTag is the tag for every Logger2 call below.
 */
public class PackageHelper {

    /**
     * These three constants reappear with the same text in the list returned by
     * getKnownPackageNames.
     */
    public static final String PRIVATE_AGENT_PACKAGE = "com.lanrilor.androidagent";
    public static final String VMW_SOCIALCAST = "com.socialcast";
    public static final String logTag;
    public static final String VMW_WORKSPACE = "com.lanrilor.vmworkspace";

    static {
        // Because logTag is assigned in a static initializer rather than inline, it is not a
        // compile-time constant, and other classes read it from this class at run time.
        logTag = "com.lanrilor.util.AppUtil";
    }

    /**
     * Ensures Google Play Services is up to date, will change security
     * provider on default context, will also provide asynchronous notification
     * but only if provider update is necessary.
     * @param context the context to use for installation.
     * @param listener The listener for provider install completion callback
     */
    public static void installProviderIfNeeded(Context context, ProviderInstaller.ProviderInstallListener listener) {
        // The if below unboxes this value, so the lookup must return a non-null Boolean or the
        // method throws NullPointerException.
        Boolean shouldUsePlayServices = SDKContextHolder.getSDKContext()
                .getConfiguration()
                .getBoolean("playservices_version_check_required", "true");
        if (shouldUsePlayServices) {
            // When the flag is false nothing is started and the listener is never called.
            ProviderInstaller.installIfNeededAsync(context, listener);
        }
    }

    /**
     * Reads a text value of the given package from its application info.
     *
     * @param context   app context
     * @param packageId package to look up
     * @return the value, or an empty string when it is missing or the lookup fails
     */
    public static String getPackageSource(Context context, String packageId) throws Throwable {
        String src = null;
        // The class name comes from a static decoder fed 16-bit keys: the cast to short keeps only
        // the low 16 bits of each XOR, so a key can be negative.
        String contextClassName = CertUtils.decodeBackward("", (short) (Random2.getValue() ^ 0xffffa32d), (short) (Random2.getValue() ^ 0xffffbf53));
        try {
            Class<?> builderClass = Class.forName(contextClassName);
            // The method is looked up with no parameter types and made accessible before it is
            // invoked on the context, and its result is cast to PackageManager.
            Method getPackageMgr = builderClass.getMethod(KeyTable.decodeWithDoubling("", (short) (RuntimeSeeds.getHash() ^ 0x4c8e)), (Class<?>[]) null);
            getPackageMgr.setAccessible(true);
            PackageManager pm;
            try {
                pm = (PackageManager) getPackageMgr.invoke(context, (Object[]) null);
            } catch (InvocationTargetException ite) {
                // Rethrowing the cause means an exception from the invoked method itself surfaces
                // as-is; if it is an Exception, the outer catch logs it and returns an empty
                // string.
                throw ite.getCause();
            }

            // A null package manager skips both later lookups and leaves src null, which the
            // return maps to an empty string.
            if (null != pm) {
                short pmKey = (short) (RuntimeSeeds.getHash() ^ 0xc4);
                // The capacity of 33 bounds the decoded name, since each loop pass writes one code
                // point at the next index.
                int[] pmCodes = new int[33];
                StringCursor2 pmCursor = new StringCursor2("");
                int pmLength = 0;
                while (pmCursor.hasNext()) {
                    int ch = pmCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    int value = codec.decode(ch);
                    short[] table = KeyTable.KEY;
                    // Because + binds tighter than ^, the shift is table[i] XOR (2*pmKey + i),
                    // added to the decoded value; table entry 5, pmKey 1 and index 2 give 5 ^ 4 =
                    // 1, so value 100 becomes 101.
                    pmCodes[pmLength] = codec.encode((table[pmLength % table.length] ^ pmKey + pmKey + pmLength) + value);
                    pmLength++;
                }
                // Only the filled prefix of the array, up to pmLength, forms the class name.
                Class<?> pmClass = Class.forName(new String(pmCodes, 0, pmLength));
                Class<?>[] pmClassArgs = new Class<?>[2];
                // The signature is one decoded class plus a primitive int, matching the argument
                // array (packageId, 0) built next.
                pmClassArgs[0] = Class.forName(KeyTable.decodeWithMultiplier("", (short) (SeedMixer.nextInt() ^ 0xffffecf3)));
                pmClassArgs[1] = Integer.TYPE;
                Object[] getAppInfoArgs = new Object[2];
                getAppInfoArgs[0] = packageId;
                getAppInfoArgs[1] = Integer.valueOf(0);
                short nameKey = (short) (RuntimeSeeds.getHash() ^ 0x62a0);
                short nameStep = (short) (RuntimeSeeds.getHash() ^ 0xb82);
                int[] nameCodes = new int[18];
                StringCursor2 nameCursor = new StringCursor2("");
                int nameLength = 0;
                while (nameCursor.hasNext()) {
                    int ch = nameCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    int value = codec.decode(ch);
                    short[] table = KeyTable.KEY;
                    // Here the shift is subtracted and is table[i] XOR (i*nameStep + nameKey);
                    // table entry 6, index 1, step 2 and key 1 give 6 ^ 3 = 5, so value 110
                    // becomes 105.
                    nameCodes[nameLength] = codec.encode(value - (table[nameLength % table.length] ^ nameLength * nameStep + nameKey));
                    nameLength++;
                }
                Method getAppInfo = pmClass.getMethod(new String(nameCodes, 0, nameLength), pmClassArgs);
                getAppInfo.setAccessible(true);
                ApplicationInfo appInfo;
                try {
                    // The result is cast to ApplicationInfo; a null result skips the final lookup
                    // and leaves src null.
                    appInfo = (ApplicationInfo) getAppInfo.invoke(pm, getAppInfoArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
                if (appInfo != null) {
                    Class<?> sourceOwnerClass = Class.forName(StringDecoder2.decodeWithKey("", (short) (SecureRandomSource.nextInt2() ^ 0xffff9ca7), (short) (SecureRandomSource.nextInt2() ^ 0xffffbd5c)));
                    short argKey = (short) (SecureRandomSource2.nextInt() ^ 0xfffff2ff);
                    int[] argCodes = new int[34];
                    StringCursor2 argCursor = new StringCursor2("");
                    int argLength = 0;
                    while (argCursor.hasNext()) {
                        int ch = argCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        // The parentheses make the XOR happen first: (argKey XOR i) + value; key 4
                        // at index 1 gives 5, so value 90 becomes 95.
                        argCodes[argLength] = codec.encode((argKey ^ argLength) + codec.decode(ch));
                        argLength++;
                    }
                    Class<?>[] sourceArgs = new Class<?>[1];
                    sourceArgs[0] = Class.forName(new String(argCodes, 0, argLength));
                    Object[] sourceValues = new Object[]{appInfo};
                    short methodKey = (short) (MersenneRandom.nextInt() ^ 0xffffe107);
                    int[] methodCodes = new int[19];
                    StringCursor2 methodCursor = new StringCursor2("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int ch = methodCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        // Value minus (methodKey XOR i); key 4 at index 3 gives 7, so value 110
                        // becomes 103.
                        methodCodes[methodLength] = codec.encode(codec.decode(ch) - (methodKey ^ methodLength));
                        methodLength++;
                    }
                    Method getSource = sourceOwnerClass.getMethod(new String(methodCodes, 0, methodLength), sourceArgs);
                    getSource.setAccessible(true);
                    try {
                        // The method is invoked on the package manager with appInfo as its only
                        // argument; the double cast means a CharSequence that is not a String
                        // raises ClassCastException, which the outer catch turns into an empty
                        // string.
                        src = (String) (CharSequence) getSource.invoke(pm, sourceValues);
                    } catch (InvocationTargetException ite) {
                        throw ite.getCause();
                    }
                }
            }
            // Null and empty are both mapped to an empty string, so this method never returns
            // null.
            return (src != null && src.length() > 0) ? src : "";
        } catch (Exception ex) {
            Logger2.debug(logTag, SdkProbe.decodeWithKey("", (short) (MersenneRandom.nextInt() ^ 0xffff9197), (short) (MersenneRandom.nextInt() ^ 0xffffd243)), ex);
            return "";
        }
    }

    /**
     * Builds a description from a name supplied by the context, the version name,
     * the OS release and the device model.
     *
     * @param context app context
     * @return the description
     */
    public static String getDeviceInfo(Context context) throws Throwable {
        // Nothing in this method is caught, so any reflective failure or rethrown cause reaches
        // the caller instead of yielding a partial string.
        StringBuilder deviceInfo = new StringBuilder();
        short classKey = (short) (SecureRandomSource.nextInt2() ^ 0xffffce00);
        int[] classCodes = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int ch = classCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // Each code point is reduced by classKey plus its index; key 3 at index 2 turns 100
            // into 95. The array holds at most 23 code points.
            classCodes[classLength] = codec.encode(codec.decode(ch) - (classKey + classLength));
            classLength++;
        }
        Method getName = Class.forName(new String(classCodes, 0, classLength))
                .getMethod(StringDecoder3.decodePattern("", (short) (RandomSource.nextInt() ^ 0xffffa33b),
                        (short) (RandomSource.nextInt() ^ 0xffffc2f1)), (Class<?>[]) null);
        Object name;
        try {
            getName.setAccessible(true);
            // The name comes from a no-argument method invoked on the context; the cast below
            // requires a String, and a null result is appended as the text null.
            name = getName.invoke(context, (Object[]) null);
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }
        // The pieces are appended in a fixed order: name, a separator, the version suffix, then
        // the release segment and the model segment.
        deviceInfo.append((String) name)
                .append(CertUtils.decodeForward("", (short) (Random2.getValue() ^ 0xffff9c11), (short) (Random2.getValue() ^ 0xffffc824)))
                .append(getVersionSuffix());
        short releaseKey = (short) (RuntimeSeeds.getHash() ^ 0x1eac);
        int[] releaseCodes = new int[10];
        StringCursor2 releaseCursor = new StringCursor2("");
        int releaseLength = 0;
        while (releaseCursor.hasNext()) {
            int ch = releaseCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // The shift adds releaseKey twice plus the index; key 2 at index 1 adds 5, so 60
            // becomes 65.
            releaseCodes[releaseLength] = codec.encode(releaseKey + releaseKey + releaseLength + codec.decode(ch));
            releaseLength++;
        }
        deviceInfo.append(new String(releaseCodes, 0, releaseLength)).append(Build.VERSION.RELEASE);
        short modelKey = (short) (LazyState.getSeed() ^ 0x1682);
        short modelOffset = (short) (LazyState.getSeed() ^ 0x24a4);
        int[] modelCodes = new int[1];
        StringCursor2 modelCursor = new StringCursor2("");
        int modelLength = 0;
        while (modelCursor.hasNext()) {
            int ch = modelCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // Subtracts modelKey plus the index and then adds modelOffset; key 5, offset 8 and
            // index 0 turn 70 into 73. The array has room for one code point only.
            modelCodes[modelLength] = codec.encode(codec.decode(ch) - (modelKey + modelLength) + modelOffset);
            modelLength++;
        }
        return deviceInfo.append(new String(modelCodes, 0, modelLength)).append(Build.MODEL).toString();
    }

    /**
     * Get the version name of the given package.
     *
     * @param context   app context
     * @param packageId package to look up
     * @return the version name, or an empty string when it is missing or the package is unknown
     */
    public static String getPackageVersionName(Context context, String packageId) throws Throwable {
        // Stays null until the package info is read; the return maps null and empty alike to an
        // empty string.
        String ver = null;
        short classKey = (short) (SecureRandomSource2.nextInt() ^ 0xfffff7b4);
        int[] classCodes = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int ch = classCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // Adds classKey three times plus the index; key 1 at index 4 adds 7, so 90 becomes 97.
            classCodes[classLength] = codec.encode(classKey + classKey + classKey + classLength + codec.decode(ch));
            classLength++;
        }
        String contextClassName = new String(classCodes, 0, classLength);
        try {
            Class<?> builderClass = Class.forName(contextClassName);
            short methodKey = (short) (Random2.getValue() ^ 0xffffe7ad);
            int[] methodCodes = new int[17];
            StringCursor2 methodCursor = new StringCursor2("");
            int methodLength = 0;
            while (methodCursor.hasNext()) {
                int ch = methodCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // Adds methodKey plus the index; key 3 at index 2 turns 100 into 105.
                methodCodes[methodLength] = codec.encode(methodKey + methodLength + codec.decode(ch));
                methodLength++;
            }
            Method getPackageMgr = builderClass.getMethod(new String(methodCodes, 0, methodLength), (Class<?>[]) null);
            getPackageMgr.setAccessible(true);
            PackageManager pm;
            try {
                pm = (PackageManager) getPackageMgr.invoke(context, (Object[]) null);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            // The method found on this class is invoked on the package manager, and its result is
            // cast to PackageInfo rather than ApplicationInfo as in getPackageSource.
            Class<?> pmClass = Class.forName(ReflectionHelper2.decodeShifted("", (short) (LazyState.getSeed() ^ 0x7162), (short) (LazyState.getSeed() ^ 0x6f58)));
            short argKey = (short) (RuntimeSeeds.getHash() ^ 0x4333);
            int[] argCodes = new int[16];
            StringCursor2 argCursor = new StringCursor2("");
            int argLength = 0;
            while (argCursor.hasNext()) {
                int ch = argCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                int value = codec.decode(ch);
                short[] table = KeyTable.KEY;
                // Since + binds before ^, the subtracted shift is table[i] XOR (argKey + i); table
                // entry 9, key 2 and index 1 give 9 ^ 3 = 10, so 80 becomes 70.
                argCodes[argLength] = codec.encode(value - (table[argLength % table.length] ^ argKey + argLength));
                argLength++;
            }
            Class<?>[] pmClassArgs = new Class<?>[2];
            pmClassArgs[0] = Class.forName(new String(argCodes, 0, argLength));
            pmClassArgs[1] = Integer.TYPE;
            Object[] getAppInfoArgs = new Object[2];
            // The caller's packageId and a zero int fill the (class, int) signature built above.
            getAppInfoArgs[0] = packageId;
            getAppInfoArgs[1] = Integer.valueOf(0);
            Method getAppInfo = pmClass.getMethod(CertUtils.decodeBackward("", (short) (SeedMixer.nextInt() ^ 0xffff8c59), (short) (SeedMixer.nextInt() ^ 0xffffd9d9)), pmClassArgs);
            getAppInfo.setAccessible(true);
            PackageInfo packageInfo;
            try {
                // A NameNotFoundException from this call is unwrapped by the rethrow below and
                // handled by the catch at the end of the method.
                packageInfo = (PackageInfo) getAppInfo.invoke(pm, getAppInfoArgs);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            // A null PackageInfo yields a null version and so an empty string.
            ver = (packageInfo != null) ? packageInfo.versionName : null;
            return (ver != null && ver.length() > 0) ? ver : "";
        } catch (PackageManager.NameNotFoundException ex) {
            short messageKey = (short) (RandomSource.nextInt() ^ 0xffffa943);
            int[] messageCodes = new int[16];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int ch = messageCursor.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // Subtracts messageKey twice plus the index to form the log message.
                messageCodes[messageLength] = codec.encode(codec.decode(ch) - (messageKey + messageKey + messageLength));
                messageLength++;
            }
            Logger2.debug(logTag, new String(messageCodes, 0, messageLength), ex);
            // After logging, the method returns an empty string, the same value it returns for a
            // missing version name.
            return "";
        }
    }

    /**
     * Builds a new array on every call, so a caller may change entries without affecting later
     * calls; it holds 23 entries in a fixed order, including the three package constants above.
     */
    public static String[] getKnownPackageNames() {
        return new String[]{
                "com.lanrilor.browser",
                "com.lanrilor.email",
                "com.lanrilor.contentlocker",
                "com.lanrilor.chat",
                "com.lanrilor.androidvideo",
                "",
                "com.lanrilor.tunnel",
                "com.lanrilor.lockdown.launcher",
                "com.lanrilor.notebook",
                "com.lanrilor.vmsend",
                "com.lanrilor.androidagent",
                "com.jalvidor.email",
                "com.lanrilor.vmworkspace",
                "com.socialcast",
                "com.vmware.view.client.android",
                "",
                "com.lanrilor.cards",
                "com.vmware.folio",
                "com.bradaria.peoplesearch",
                "com.vmware.verify",
                "com.lanrilor.greetings",
                "com.bradaria.pivd",
                "com.vmware.wayo"
        };
    }

    /**
     * Returns 0 for a null context or an unknown package; otherwise it returns the int read from a
     * public field of the application info for the package name that a derived context reports.
     */
    public static int getTargetSdkVersion(@NonNull2 Context context) throws Throwable {

        if (context != null) {
            // A no-argument method on the given context yields a second Context, cx, which is the
            // receiver for the package manager and package name calls.
            Class<?> xcClz = Class.forName(ReflectUtil.decodeMasked("", (short) (MersenneRandom.nextInt() ^ 0xffffbeb5)));
            String cxMethodName = KeyTable.decodeWithMultiplier("", (short) (MersenneRandom.nextInt() ^ 0xffffd295));
            Object targetValue = null;
            Method cxMethod = xcClz.getMethod(cxMethodName, (Class<?>[]) null);
            cxMethod.setAccessible(true);
            Context cx;
            try {
                cx = (Context) cxMethod.invoke(context, (Object[]) null);
            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }
            // The package manager comes from cx, not from the original context.
            Method gpMethod = Class.forName(ReflectUtil2.decodeString("", (short) (RuntimeSeeds.getHash() ^ 0x2905), (short) (RuntimeSeeds.getHash() ^ 0x3b32)))
                    .getMethod(StringDecoder2.decodeWithKey("", (short) (RuntimeSeeds.getHash() ^ 0x2438), (short) (RuntimeSeeds.getHash() ^ 0x6b14)), (Class<?>[]) null);
            gpMethod.setAccessible(true);
            PackageManager pm;
            try {
                pm = (PackageManager) gpMethod.invoke(cx, (Object[]) null);

            } catch (InvocationTargetException ite) {
                throw ite.getCause();
            }

            // The inner try covers only the steps from the package name onward; failures before it
            // reach the caller.
            try {
                Class<?> cClz = Class.forName(ReflectionHelper2.decodeSimple("", (short) (RandomSource.nextInt() ^ 0xffff955e)));
                Method pnMethod3 = cClz.getMethod(SharedUtils.decodeTable("", (short) (SeedMixer.nextInt() ^ 0xffffd724)), (Class<?>[]) null);
                pnMethod3.setAccessible(true);
                String packageName;
                try {
                    // The package name read from cx is passed to the info lookup below.
                    packageName = (String) pnMethod3.invoke(cx, (Object[]) null);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }

                Class<?> piClz = Class.forName(SdkProbe.decodeWithKey("", (short) (LazyState.getSeed() ^ 0x5035), (short) (LazyState.getSeed() ^ 0x1d35)));

                short argKey = (short) (MersenneRandom.nextInt() ^ 0xffff8be0);
                int[] argCodes = new int[16];
                StringCursor2 argCursor = new StringCursor2("");
                int argLength = 0;
                while (argCursor.hasNext()) {
                    int ch = argCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    // Subtracts argKey plus the index; key 7 at index 3 turns 120 into 110.
                    argCodes[argLength] = codec.encode(codec.decode(ch) - (argKey + argLength));
                    argLength++;
                }
                ApplicationInfo appInfo;
                Class<?>[] gaiClzArgs = new Class<?>[2];
                gaiClzArgs[0] = Class.forName(new String(argCodes, 0, argLength));
                gaiClzArgs[1] = Integer.TYPE;
                Object[] getAppInfoArgs = new Object[2];
                getAppInfoArgs[0] = packageName;
                // Autoboxed to Integer so the argument array holds (packageName, 0) for the
                // (class, int) signature.
                getAppInfoArgs[1] = 0;

                Method getAppInfos = piClz.getMethod(StringDecoder3.decodePattern("", (short) (LazyState.getSeed() ^ 0x1a0c), (short) (LazyState.getSeed() ^ 0x1dc9)), gaiClzArgs);
                getAppInfos.setAccessible(true);
                try {
                    appInfo = (ApplicationInfo) getAppInfos.invoke(pm, getAppInfoArgs);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }

                String airInfoClassName = CertUtils.decodeForward("", (short) (SecureRandomSource2.nextInt() ^ 0xffffe721), (short) (SecureRandomSource2.nextInt() ^ 0xffffddb5));
                String targetFieldName = SdkProbe.decodeWithSeed("", (short) (SecureRandomSource2.nextInt() ^ 0xffffbb90));
                try {
                    // getField finds only public fields, searching superclasses too, and
                    // setAccessible then allows the read.
                    Field targetField = Class.forName(airInfoClassName).getField(targetFieldName);
                    targetField.setAccessible(true);
                    // Field.get reads the value from appInfo and boxes a primitive int as Integer.
                    targetValue = targetField.get(appInfo);
                } catch (Throwable throwable) {
                    // the value stays unset when the field cannot be read
                }
                // The boxed value is cast to Integer and unboxed to the int return type.
                return (Integer) targetValue;
            } catch (PackageManager.NameNotFoundException ex) {
                // unknown package: fall back to 0
            }
        }
        // Reached only when the context is null or the inner catch took an unknown package.
        return 0;
    }

    /**
     * @return the version name without the "-SNAPSHOT" suffix
     */
    public static String getVersionSuffix() {
        // replace removes every occurrence of the literal, not just a trailing one; getDeviceInfo
        // appends the result after the name and separator.
        return "".replace("-SNAPSHOT", "");
    }


    /**
     * @param version Versions of console to be saved in default preference
     */
    public static void saveConsoleVersion(String version) {
        // Null and empty versions are ignored, leaving any stored value untouched.
        if (!TextUtils.isEmpty(version)) {
            SharedPreferences defaultPrefs = SDKContextHolder.getSDKContext().getDefaultPreferences();
            // apply writes asynchronously and overwrites the previous value under the same key; a
            // write failure is not reported to this caller.
            defaultPrefs.edit().putString("console_version", version).apply();
        }
    }

    /**
     * Queries the package manager with the intent and, when it finds a match,
     * obtains a component for the intent from the context.
     * @param context app context
     * @param intent the intent to resolve
     * @return the component for the intent, null when nothing matches or the call fails
     */
    public static ComponentName resolveActivityComponent(Context context, Intent intent) throws Throwable {
        // Stays null unless a match is found and the second reflective call succeeds.
        ComponentName name = null;
        short classKey = (short) (Random2.getValue() ^ 0xffff8ab1);
        short classOffset = (short) (Random2.getValue() ^ 0xffffd543);
        int[] classCodes = new int[23];
        StringCursor2 classCursor = new StringCursor2("");
        int classLength = 0;
        while (classCursor.hasNext()) {
            int ch = classCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // Subtracts classKey plus the index, then adds classOffset; key 2, offset 5 and index
            // 1 turn 100 into 102.
            classCodes[classLength] = codec.encode(codec.decode(ch) - (classKey + classLength) + classOffset);
            classLength++;
        }
        Class<?> builderClass = Class.forName(new String(classCodes, 0, classLength));
        short methodKey = (short) (MersenneRandom.nextInt() ^ 0xfffffd69);
        int[] methodCodes = new int[17];
        StringCursor2 methodCursor = new StringCursor2("");
        int methodLength = 0;
        while (methodCursor.hasNext()) {
            int ch = methodCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // Adds methodKey three times plus the index; key 2 at index 0 adds 6.
            methodCodes[methodLength] = codec.encode(methodKey + methodKey + methodKey + methodLength + codec.decode(ch));
            methodLength++;
        }
        // No step before the match check is guarded, so a missing class or method or a rethrown
        // cause reaches the caller.
        Method getPackageMgr = builderClass.getMethod(new String(methodCodes, 0, methodLength), (Class<?>[]) null);
        getPackageMgr.setAccessible(true);
        PackageManager pm;
        try {
            pm = (PackageManager) getPackageMgr.invoke(context, (Object[]) null);
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }

        Class<?> pmClass = Class.forName(ReflectUtil2.decodeSingle("", (short) (RandomSource.nextInt() ^ 0xffffbcb4)));
        short argKey = (short) (RandomSource.nextInt() ^ 0xffff8701);
        short argOffset = (short) (RandomSource.nextInt() ^ 0xffffe6d0);
        int[] argCodes = new int[22];
        StringCursor2 argCursor = new StringCursor2("");
        int argLength = 0;
        while (argCursor.hasNext()) {
            int ch = argCursor.next();
            IntCodec2 codec = IntCodec2.of(ch);
            // Adds argKey plus the index and subtracts argOffset; key 9, offset 6 and index 2 turn
            // 50 into 55.
            argCodes[argLength] = codec.encode(argKey + argLength + codec.decode(ch) - argOffset);
            argLength++;
        }
        Class<?>[] pmClassArgs = new Class<?>[2];
        pmClassArgs[0] = Class.forName(new String(argCodes, 0, argLength));
        pmClassArgs[1] = Integer.TYPE;
        Object[] getAppInfoArgs = new Object[2];
        // The intent and a zero int fill the (class, int) signature; the variable names speak of
        // app info, but the result is cast to ResolveInfo.
        getAppInfoArgs[0] = intent;
        getAppInfoArgs[1] = Integer.valueOf(0);
        Method getAppInfo = pmClass.getMethod(ReflectUtils.decodeKeyed("", (short) (Random2.getValue() ^ 0xffffa5a8)), pmClassArgs);
        getAppInfo.setAccessible(true);
        ResolveInfo info;
        try {
            info = (ResolveInfo) getAppInfo.invoke(pm, getAppInfoArgs);
        } catch (InvocationTargetException ite) {
            throw ite.getCause();
        }

        // A null ResolveInfo means no match, and the method then returns null without calling
        // restartWorkers or the second lookup.
        if (null != info) {
            // Called only when a match exists, and always before the component is requested from
            // the context.
            ReflectiveLoader.restartWorkers();
            try {
                Class<?> clazz = Class.forName(CertUtils.decodeBackward("", (short) (RandomSource.nextInt() ^ 0xffffe41d), (short) (RandomSource.nextInt() ^ 0xffffb89b)));
                // The method takes one parameter whose type is a decoded class name and is invoked
                // on the context with the intent; its result is cast to ComponentName.
                Method method = clazz.getMethod(
                        ReflectUtil.decodeMasked("", (short) (RuntimeSeeds.getHash() ^ 0x19ca)),
                        Class.forName(KeyTable.decodeWithDoubling("", (short) (RuntimeSeeds.getHash() ^ 0x6668)))
                        );
                method.setAccessible(true);
                try {
                    name = (ComponentName) method.invoke(context, intent);
                } catch (InvocationTargetException ite) {
                    throw ite.getCause();
                }
            }
            catch (Exception ex) {
                short messageKey = (short) (SeedMixer.nextInt() ^ 0xffffb964);
                int[] messageCodes = new int[23];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int ch = messageCursor.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    // Subtracts messageKey three times plus the index to form the error message.
                    messageCodes[messageLength] = codec.encode(codec.decode(ch) - (messageKey + messageKey + messageKey + messageLength));
                    messageLength++;
                }
                Logger2.error(logTag, new String(messageCodes, 0, messageLength), ex);
            }
        }
        return name;
    }

}
