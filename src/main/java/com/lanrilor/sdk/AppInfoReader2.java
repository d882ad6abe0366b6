/*
 * Fetches the calling app's meta-data Bundle without direct framework calls: it rebuilds class and
 * method names character by character, looks them up with reflection, and chains three
 * invocations. The first two run on the Context and yield a PackageManager and the package name.
 * The third runs on that PackageManager with the package name and GET_META_DATA and yields an
 * ApplicationInfo. A missing package is logged and yields Bundle.EMPTY, so callers never get null.
 * Every other failure, including an exception thrown inside an invoked method, is rethrown
 * unchecked through sneakyThrow, and getBooleanMetaData builds on this to read one flag.
 */
package com.lanrilor.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import decoder.CharCodec;
import decoder.CodePointCursor;
import decoder.DualKeyDecoder;
import decoder.KeyTable;
import decoder.Mask;
import decoder.Nonce;
import decoder.Offset;
import decoder.Pepper;
import decoder.Seed;
import decoder.Shift;
import decoder.Tweak;

import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Static-only helper that keeps no state between calls, so every call rebuilds the names and
 * repeats the reflective lookups.
 */
public final class AppInfoReader2 {

    public static final String TAG = "AppInfoReader";
    /**
     * Meta-data key names; any of them can be given to getBooleanMetaData, which reads false for a
     * key the bundle lacks.
     */
    public static final String KEY_DESTRUCTION = "keyDestruction";
    public static final String COMMON_IDENTITY = "commonIdentity";
    public static final String ENABLE_APP_SUPPORTED = "enableAppSupported";
    public static final String POLICY_SIGNING = "rensaLia";
    public static final String SAFETY_NET_API_KEY = "safetyNetApiKey";
    public static final String ENABLE_TUNNEL_SDK = "enableTunnelSDK";
    public static final String CERT_PINNING_STRICT = "com.lanrilor.solleno.strict";
    public static final String CERT_PINNING_DISABLED = "com.lanrilor.solleno.disabled";
    public static final String ENABLE_OCSP_FOR_DS = "enableOcspForDS";
    public static final String MIXPANEL = "mixpanel";

    /**
     * Reads the application meta-data through reflection; returns an empty bundle when none is found.
     */
    public static Bundle getAppMetaData(Context context) {
        // The outer try turns any Throwable, checked or not, into an unchecked throw so the method
        // needs no throws clause; the inner try only handles a missing package.
        try {
            // Casting to short keeps only the low 16 bits of the XOR, so the key and the step lie
            // in -32768..32767 whatever the upper bits of the constant are.
            short managerOwnerKey = (short) (Seed.value() ^ 0xffffbd3e);
            short managerOwnerStep = (short) (Seed.value() ^ 0xffffd747);
            // Fixed buffer of 23 code points; managerOwnerLength counts the filled slots and
            // bounds the String built after the loop.
            int[] managerOwnerChars = new int[23];
            CodePointCursor managerOwnerCursor = new CodePointCursor("");
            int managerOwnerLength = 0;
            while (managerOwnerCursor.hasNext()) {
                int codePoint = managerOwnerCursor.next();
                CharCodec codec = CharCodec.forCodePoint(codePoint);
                int decoded = codec.decode(codePoint);
                short[] keys = KeyTable.KEYS;
                // Java binds + tighter than ^, so the table entry is XORed with key + key +
                // position * step as a whole, and the result is added to the decoded value. The
                // table index wraps, so with a 4-entry table position 5 would use entry 1. The sum
                // is re-encoded with the same codec that decoded the code point.
                managerOwnerChars[managerOwnerLength] = codec.encode((keys[managerOwnerLength % keys.length] ^ managerOwnerKey + managerOwnerKey + managerOwnerLength * managerOwnerStep) + decoded);
                managerOwnerLength++;
            }
            String managerOwnerName = new String(managerOwnerChars, 0, managerOwnerLength);
            // Stays null unless the ApplicationInfo step completes, which routes both the
            // not-found case and a null metaData field to Bundle.EMPTY.
            Bundle metaData = null;
            try {
                Class<?> managerOwnerClass = Class.forName(managerOwnerName);
                short managerGetterKey = (short) (Offset.value() ^ 0x6ad4);
                int[] managerGetterChars = new int[17];
                CodePointCursor managerGetterCursor = new CodePointCursor("");
                int managerGetterLength = 0;
                while (managerGetterCursor.hasNext()) {
                    int codePoint = managerGetterCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Each character is shifted by twice the key plus its position, with no table
                    // lookup, unlike the first name.
                    managerGetterChars[managerGetterLength] = codec.encode(managerGetterKey + managerGetterKey + managerGetterLength + codec.decode(codePoint));
                    managerGetterLength++;
                }
                // Looks up a public method with no parameters (null parameter types); its result
                // is later cast to PackageManager, so the lookup must resolve to a method
                // returning one.
                Method managerGetter = managerOwnerClass.getMethod(new String(managerGetterChars, 0, managerGetterLength), null);
                Object managerResult;
                try {
                    // setAccessible is applied before each invoke, and the Context is the receiver
                    // here.
                    managerGetter.setAccessible(true);
                    managerResult = managerGetter.invoke(context, null);
                } catch (InvocationTargetException e) {
                    // Unwrapping the cause lets the original exception, such as
                    // NameNotFoundException, reach the handlers below instead of the reflective
                    // wrapper.
                    throw e.getCause();
                }
                PackageManager pm = (PackageManager) managerResult;

                short nameOwnerKey = (short) (Tweak.value() ^ 0x243e);
                short nameOwnerOffset = (short) (Tweak.value() ^ 0x1750);
                int[] nameOwnerChars = new int[23];
                CodePointCursor nameOwnerCursor = new CodePointCursor("");
                int nameOwnerLength = 0;
                while (nameOwnerCursor.hasNext()) {
                    int codePoint = nameOwnerCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Subtracts key plus position from each decoded code point and then adds a
                    // fixed offset.
                    nameOwnerChars[nameOwnerLength] = codec.encode(codec.decode(codePoint) - (nameOwnerKey + nameOwnerLength) + nameOwnerOffset);
                    nameOwnerLength++;
                }
                Class<?> nameOwnerClass = Class.forName(new String(nameOwnerChars, 0, nameOwnerLength));
                short nameGetterKey = (short) (Nonce.value() ^ 0xffff8bff);
                int[] nameGetterChars = new int[14];
                CodePointCursor nameGetterCursor = new CodePointCursor("");
                int nameGetterLength = 0;
                while (nameGetterCursor.hasNext()) {
                    int codePoint = nameGetterCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Here the key is added three times, plus the position.
                    nameGetterChars[nameGetterLength] = codec.encode(nameGetterKey + nameGetterKey + nameGetterKey + nameGetterLength + codec.decode(codePoint));
                    nameGetterLength++;
                }
                // Second no-argument getter on the Context; its String result is the package name
                // passed on to the meta-data query.
                Method nameGetter = nameOwnerClass.getMethod(new String(nameGetterChars, 0, nameGetterLength), null);
                Object nameResult;
                try {
                    nameGetter.setAccessible(true);
                    nameResult = nameGetter.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String packageName = (String) nameResult;

                short managerClassKey = (short) (Pepper.value() ^ 0xfffff08c);
                int[] managerClassChars = new int[33];
                CodePointCursor managerClassCursor = new CodePointCursor("");
                int managerClassLength = 0;
                while (managerClassCursor.hasNext()) {
                    int codePoint = managerClassCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    // Single key plus position, so consecutive characters differ in shift by
                    // exactly one.
                    managerClassChars[managerClassLength] = codec.encode(managerClassKey + managerClassLength + codec.decode(codePoint));
                    managerClassLength++;
                }
                Class<?> managerClass = Class.forName(new String(managerClassChars, 0, managerClassLength));
                short paramTypeKey = (short) (Shift.value() ^ 0xffff9e76);
                short paramTypeOffset = (short) (Shift.value() ^ 0xffff9dee);
                int[] paramTypeChars = new int[16];
                CodePointCursor paramTypeCursor = new CodePointCursor("");
                int paramTypeLength = 0;
                while (paramTypeCursor.hasNext()) {
                    int codePoint = paramTypeCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    paramTypeChars[paramTypeLength] = codec.encode(paramTypeKey + paramTypeLength + codec.decode(codePoint) - paramTypeOffset);
                    paramTypeLength++;
                }
                // Signature of the meta-data query: a reflectively resolved first parameter type
                // and a primitive int, which must match exactly for getMethod to find the method.
                Class<?>[] parameterTypes = new Class<?>[2];
                parameterTypes[0] = Class.forName(new String(paramTypeChars, 0, paramTypeLength));
                parameterTypes[1] = int.class;
                // Arguments line up with parameterTypes: the package name, then the GET_META_DATA
                // flag so that ApplicationInfo.metaData gets filled.
                Object[] arguments = new Object[]{packageName, PackageManager.GET_META_DATA};
                short appInfoKey = (short) (Pepper.value() ^ 0xfffff313);
                int[] appInfoChars = new int[18];
                CodePointCursor appInfoCursor = new CodePointCursor("");
                int appInfoLength = 0;
                while (appInfoCursor.hasNext()) {
                    int codePoint = appInfoCursor.next();
                    CharCodec codec = CharCodec.forCodePoint(codePoint);
                    int decoded = codec.decode(codePoint);
                    short[] keys = KeyTable.KEYS;
                    // Reverses the first name's rule: the table-derived value is subtracted rather
                    // than added, and the XOR takes key plus position with no step.
                    appInfoChars[appInfoLength] = codec.encode(decoded - (keys[appInfoLength % keys.length] ^ appInfoKey + appInfoLength));
                    appInfoLength++;
                }
                Method appInfoMethod = managerClass.getMethod(new String(appInfoChars, 0, appInfoLength), parameterTypes);
                Object ai;
                try {
                    appInfoMethod.setAccessible(true);
                    // Invoked on the PackageManager obtained above, not on the Context.
                    ai = appInfoMethod.invoke(pm, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // metaData can be null when the app declares no meta-data; the null check below
                // covers that.
                metaData = ((ApplicationInfo) ai).metaData;
            } catch (PackageManager.NameNotFoundException ne) {
                Logger2.error(DualKeyDecoder.decodeTag("",
                                (short) (Mask.value() ^ 0xffff91a4), (short) (Mask.value() ^ 0xfffff2b5)),
                        KeyTable.decode("", (short) (Pepper.value() ^ 0xffffe490)));
            }
            // Bundle.EMPTY is a shared immutable instance, so callers must not put values into the
            // bundle returned in this case.
            if (metaData == null) {
                return Bundle.EMPTY;
            }
            return metaData;
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies Java's rule that this
            // path must end in a return or a throw.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Cannot fail on a null bundle, because getAppMetaData returns Bundle.EMPTY instead;
     * Bundle.getBoolean gives false for an absent key or a non-boolean value.
     */
    public static boolean getBooleanMetaData(Context context, String key) {
        Bundle metaData = getAppMetaData(context);
        return metaData.getBoolean(key);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is and
        // callers' catch blocks see its real type.
        throw (T) thrown;
    }
}
