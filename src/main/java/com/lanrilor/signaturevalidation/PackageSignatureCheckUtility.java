/*
 * Answers yes/no questions about an Android package or a raw signature by comparing
 * signature-derived strings against registries, allow lists and a fixed anchor key, logging each
 * verdict. Every public check is a thin wrapper that passes a fixed selector and its arguments to
 * one of two routers: dispatchStatic for the two static checks and dispatch for the instance
 * checks. In each router the selector's remainder, modulo a key-derived value, picks a branch.
 * Most branches read the package's signatures, turn each into a string through a static method
 * found by reflection, and look that string up. Branches often call back into other wrappers, so
 * one public call can cross both routers several times. Text, class names and method names are
 * rebuilt from code points at run time, and any throwable is rethrown unchanged.
 */
package com.lanrilor.signaturevalidation;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import codec.CharMapper;
import codec.CodePointIterator;
import codec.KeyBase;
import codec.LabelDecoder;
import codec.LiteralDecoder;
import codec.MaskKey;
import codec.MessageDecoder;
import codec.MixKey;
import codec.NameDecoder;
import codec.OffsetKey;
import codec.PhraseDecoder;
import codec.SaltKey;
import codec.SelectorKey;
import codec.ShiftKey;
import codec.StringDecoder;
import codec.SymbolDecoder;
import codec.TableDecoder;
import codec.TagKey;
import codec.TextDecoder;
import codec.TokenDecoder;

import com.lanrilor.sdk.SdkConstants;

import javax.inject.Singleton;

import kotlin.collections.ArraysKt;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Key;
import java.util.Arrays;
import java.util.List;

import trust.AllowListValidator;
import trust.SignatureKeys;
import trust.SignatureRegistry;
import trust.Ws1Packages;

import ucc.k_2;
import ucc.l_2;

import app.util2.AppSignatureVerifier;
import app.util2.ByteArrayUtilsKt;
import app.util2.Logger2;

/**
 * Stateless apart from the static strings and the shared INSTANCE, so the instance checks can be
 * called on INSTANCE from any caller, including the static router.
 */
public final class PackageSignatureCheckUtility {
    /**
     * Built once by the static initializer from code points shifted by a KeyBase-derived key; it
     * is not read by any method shown here.
     */
    @k_2
    public static final String LABEL;
    /**
     * Created inside the static block after LABEL is built; the static anchor branch calls through
     * this field, and class initialization completes before any static method body runs, so it is
     * set by then.
     */
    @k_2
    public static final PackageSignatureCheckUtility INSTANCE;
    /**
     * Handed to AllowListValidator.isListed by the instance branch that checks a package against
     * this list, so its decoded value selects which list is consulted.
     */
    @k_2
    public static final String INTERNAL_MANAGED_KEY;
    /**
     * Handed to AllowListValidator.isListed by the other allow-list branch; it and
     * INTERNAL_MANAGED_KEY must stay distinct values or the two checks would read the same list.
     */
    @k_2
    public static final String ALLOW_LIST_KEY;

    static {
        // The keys are decoded when the class is loaded.
        short key = (short) (KeyBase.get() ^ 0xfffff674);
        // The array length caps how many code points this loop can write, so the decoded text must
        // fit in 32 code points.
        int[] codePoints = new int[32];
        CodePointIterator iterator = new CodePointIterator("");
        int index = 0;
        while (iterator.hasNext()) {
            int codePoint = iterator.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            // Each code point is mapped to a value by the CharMapper chosen for it, shifted up by
            // twice the key plus its position, and mapped back; for example, position 0 gains
            // 2·key and position 5 gains 2·key+5.
            codePoints[index] = mapper.fromValue(key + key + index + mapper.toValue(codePoint));
            index++;
        }
        // Only the first index entries were written, so the string is built from that prefix
        // rather than the whole buffer.
        LABEL = new String(codePoints, 0, index);
        // Placed between the decodes so that the instance exists before the remaining keys are
        // built; nothing in the later decodes depends on it.
        INSTANCE = new PackageSignatureCheckUtility();
        short key1 = (short) (SaltKey.get() ^ 0xffff888e);
        short key2 = (short) (SaltKey.get() ^ 0xffffbc6e);
        int[] codePoints1 = new int[10];
        CodePointIterator iterator1 = new CodePointIterator("");
        int index1 = 0;
        while (iterator1.hasNext()) {
            int codePoint = iterator1.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            // Here the shift is key2 minus key1 minus the position; at position 2 a value v
            // becomes v − key1 − 2 + key2 before being mapped back.
            codePoints1[index1] = mapper.fromValue(mapper.toValue(codePoint) - (key1 + index1) + key2);
            index1++;
        }
        INTERNAL_MANAGED_KEY = new String(codePoints1, 0, index1);
        short key3 = (short) (SaltKey.get() ^ 0xffffc10f);
        int[] codePoints2 = new int[14];
        CodePointIterator iterator2 = new CodePointIterator("");
        int index2 = 0;
        while (iterator2.hasNext()) {
            int codePoint = iterator2.next();
            CharMapper mapper = CharMapper.forCodePoint(codePoint);
            // The shift is three times key3 plus the position, so successive positions differ by
            // one while the key contributes 3·key3 to each.
            codePoints2[index2] = mapper.fromValue(key3 + key3 + key3 + index2 + mapper.toValue(codePoint));
            index2++;
        }
        ALLOW_LIST_KEY = new String(codePoints2, 0, index2);
    }

    // Routes the static checks by selector.
    public static Object dispatchStatic(int selector, Object... args) {
        try {
            // The divisor comes from SelectorKey and is the same as in dispatch, so every selector
            // lands on a fixed remainder; this router only handles remainders 13 and 14 and
            // returns null for any other, which the boolean wrappers cannot unbox.
            int action = selector % (SelectorKey.get() ^ 0xbf99abd);
            boolean result = false;
            if (action != 13) {
                if (action != 14) {
                    return null;
                }
                // The Context-taking branch; a second argument of another type fails with
                // ClassCastException, which the outer catch rethrows as is.
                String packageName = (String) args[0];
                Context context = (Context) args[1];
                PackageSignatureCheckUtility utility = INSTANCE;
                // A class is looked up by a decoded name, and a no-argument method named by the
                // loop below is invoked on the context; its result is used as the calling package
                // name.
                Class<?> contextClass = Class.forName(NameDecoder.decodeWithKeys("",
                        (short) (MixKey.get() ^ 0x230a), (short) (MixKey.get() ^ 0x3853)));
                short key = (short) (SaltKey.get() ^ 0xffffb3fa);
                short key2 = (short) (SaltKey.get() ^ 0xffffe00b);
                int[] codePoints = new int[14];
                CodePointIterator iterator = new CodePointIterator("");
                int index = 0;
                while (iterator.hasNext()) {
                    int codePoint = iterator.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    codePoints[index] = mapper.fromValue(key + index + mapper.toValue(codePoint) + key2);
                    index++;
                }
                // Passing null as the parameter-types array asks getMethod for the overload that
                // takes no arguments.
                Method method = contextClass.getMethod(new String(codePoints, 0, index), null);
                Object value;
                try {
                    // setAccessible is called before each reflective invoke so that access checks
                    // do not block the call on the method found.
                    method.setAccessible(true);
                    value = method.invoke(context, null);
                } catch (InvocationTargetException e) {
                    // Unwrapping the cause lets the underlying exception reach the caller instead
                    // of the reflection wrapper; the outer catch then passes it on untouched.
                    throw e.getCause();
                }
                String callerPackage = (String) value;
                // The anchor check runs on the caller's package, not on packageName; packageName
                // is only looked up in Ws1Packages once the caller passes, so a listed package
                // still fails when asked by an unrecognized caller.
                if (utility.isAnchorAppValid$AWFramework_release(callerPackage, context)) {
                    return Ws1Packages.INSTANCE.getPackageNames().contains(packageName);
                }
                // On failure another no-argument value is read from the context purely to build
                // the debug message below; it does not affect the outcome.
                Method nameMethod = Class.forName(LabelDecoder.decodeWithKey("", (short) (OffsetKey.get() ^ 0xf6a)))
                        .getMethod(TokenDecoder.decodeWithKey("", (short) (MaskKey.get() ^ 0xffffe44d)), null);
                Object nameValue;
                try {
                    nameMethod.setAccessible(true);
                    nameValue = nameMethod.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                String message = (String) nameValue
                        + MessageDecoder.decodeWithKeys("",
                        (short) (MaskKey.get() ^ 0xffffe205), (short) (MaskKey.get() ^ 0xffffa2ce)) + packageName;
                Logger2.debug(TableDecoder.decode("",
                        (short) (KeyBase.get() ^ 0xffffc852)), message, null, 4, null);
                // The failure always ends in this exception rather than a false result; the outer
                // catch rethrows it, which matches the throws clause on isWS1Package.
                throw new IllegalAccessException(PhraseDecoder.decodeWithKeys("",
                        (short) (MaskKey.get() ^ 0xffffd3ea), (short) (MaskKey.get() ^ 0xfffff58b)));
            }
            // Remainder 13: the second argument is cast to PackageManager, and each signature of
            // the package is checked against the map of signature strings to package lists.
            String packageName = (String) args[0];
            PackageManager manager = (PackageManager) args[1];
            Signature[] signatures = AppSignatureVerifier.getPackageSignatures(packageName, manager);
            // When no signatures come back, both the loop and the log line are skipped and result
            // stays false.
            if (signatures != null) {
                int length = signatures.length;
                result = false;
                for (int position = 0; position < length; position++) {
                    Object[] hashArgs = new Object[2];
                    hashArgs[0] = signatures[position].toByteArray();
                    // The hashing class and method are resolved again on every pass of the loop;
                    // only the signature bytes change between passes.
                    Class<?> hashClass = Class.forName(SymbolDecoder.decodeWithKeys("", (short) (SelectorKey.get() ^ 0xffffcea7),
                            (short) (SelectorKey.get() ^ 0xffff9869)));
                    Class[] parameterTypes = {byte[].class, int.class};
                    // The second argument to the reflective method is the int 2, matching the int
                    // parameter type declared just above.
                    hashArgs[1] = 2;
                    short key = (short) (ShiftKey.get() ^ 0xffffcdb0);
                    int[] codePoints = new int[14];
                    CodePointIterator iterator = new CodePointIterator("");
                    int index = 0;
                    while (iterator.hasNext()) {
                        int codePoint = iterator.next();
                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        // The method name is rebuilt by subtracting twice the key plus the
                        // position from each mapped value, the reverse direction of the shift used
                        // in the static block.
                        codePoints[index] = mapper.fromValue(mapper.toValue(codePoint) - (key + key + index));
                        index++;
                    }
                    Method hashMethod = hashClass.getDeclaredMethod(new String(codePoints, 0, index), parameterTypes);
                    Object value;
                    try {
                        hashMethod.setAccessible(true);
                        value = hashMethod.invoke(null, hashArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    String hash = (String) value;
                    // The registry maps each signature string to the packages allowed to carry it;
                    // a match needs both that the string is a key and that its list holds this
                    // package name.
                    List<String> packages = (List) SignatureRegistry.INSTANCE.getLanriLorSignatures().get(hash);
                    if (packages != null) {
                        // For example, with two signatures where the first string is absent from
                        // the map and the second maps to a list containing packageName, pass one
                        // sets false, pass two sets true, and the loop stops.
                        result = packages.contains(packageName);
                    } else {
                        result = false;
                    }
                    // Stopping at the first match keeps a later non-matching signature from
                    // resetting result to false.
                    if (result) {
                        break;
                    }
                }
                // The log line reads packageName, then the decoded text, then the boolean verdict.
                StringBuilder builder = new StringBuilder().append(packageName);
                short key = (short) (SelectorKey.get() ^ 0xffff9078);
                int[] codePoints = new int[10];
                CodePointIterator iterator = new CodePointIterator("");
                int index = 0;
                while (iterator.hasNext()) {
                    int codePoint = iterator.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int value = mapper.toValue(codePoint);
                    short[] table = TableDecoder.KEY_TABLE;
                    // Each position XORs a KEY_TABLE entry, picked by position modulo the table
                    // length, with 2·key plus the position; Java binds + tighter than ^, so the
                    // sum is taken before the XOR.
                    codePoints[index] = mapper.fromValue((table[index % table.length] ^ key + key + index) + value);
                    index++;
                }
                String message = builder.append(new String(codePoints, 0, index)).append(result).toString();
                Logger2.info(TableDecoder.decodeWithKey("",
                        (short) (TagKey.get() ^ 0xffffb563)), message, null, 4, null);
            }
            // Reached with the loop's verdict, or with false when the package had no signatures.
            return result;
        } catch (Throwable thrown) {
            // Any throwable from either branch, checked or not, leaves through rethrow without
            // being wrapped.
            throw rethrow(thrown);
        }
    }

    @Singleton
    public static final boolean isLanriLorApp(@k_2 String packageName, @k_2 PackageManager packageManager) {
        // The router's Object result is cast and unboxed, so the selector must map to a branch
        // that returns a Boolean.
        return (Boolean) dispatchStatic(355597, packageName, packageManager);
    }

    @Singleton
    public static final boolean isWS1Package(@k_2 String packageName, @k_2 Context context) throws IllegalAccessException {
        // IllegalAccessException reaches the caller when the calling package fails the anchor
        // check, not only on reflection errors.
        return (Boolean) dispatchStatic(83354, packageName, context);
    }

    /**
     * Public entry with the same behaviour as dispatch; it forwards the selector and arguments
     * without change.
     */
    public Object invokeDispatch(int selector, Object... args) {
        return dispatch(selector, args);
    }

    // Routes the instance checks by selector.
    public final Object dispatch(int selector, Object... args) {
        try {
            // Boxed once and reused as the int argument for every reflective call in the switch
            // branches that take (byte[], int).
            Integer flags = 2;
            // Same divisor as dispatchStatic; remainder 12 is handled after the switch, remainders
            // 1 to 9 inside it, and anything else yields null.
            int action = selector % (SelectorKey.get() ^ 0xbf99abd);
            Class<Integer> intType = int.class;
            boolean result = false;
            if (action != 12) {
                // Kept with intType to build the (byte[], int) parameter list used to find each
                // reflective method.
                Class byteArrayType = byte[].class;
                switch (action) {
                    case 1:
                        {
                            String packageName = (String) args[0];
                            PackageManager manager = (PackageManager) args[1];
                            String expected = (String) args[2];
                            Signature[] signatures = AppSignatureVerifier.getPackageSignatures(packageName, manager);
                            boolean matched = false;
                            // Each signature is checked through matchesSignature, which re-enters
                            // this router and reaches the key comparison after the switch with the
                            // signature bytes and the expected string.
                            for (Signature signature : signatures) {
                                matched = matchesSignature(signature.toByteArray(), expected);
                                if (matched) {
                                    break;
                                }
                            }
                            StringBuilder builder = new StringBuilder();
                            short key = (short) (ShiftKey.get() ^ 0xffffb0c9);
                            short key2 = (short) (ShiftKey.get() ^ 0xffffe6f2);
                            int[] codePoints = new int[33];
                            CodePointIterator iterator = new CodePointIterator("");
                            int index = 0;
                            while (iterator.hasNext()) {
                                int codePoint = iterator.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                int value = mapper.toValue(codePoint);
                                short[] table = TableDecoder.KEY_TABLE;
                                // Like the other table-based loops, except the position is
                                // multiplied by key2 before the XOR, so the shift grows by key2
                                // per position.
                                codePoints[index] = mapper.fromValue((table[index % table.length] ^ key + key + index * key2) + value);
                                index++;
                            }
                            // The message is the decoded text followed by the boolean; the package
                            // name is not part of it.
                            String message = builder.append(new String(codePoints, 0, index)).append(matched).toString();
                            short tagKey = (short) (MixKey.get() ^ 0x2541);
                            int[] tagCodePoints = new int[32];
                            CodePointIterator tagIterator = new CodePointIterator("");
                            int tagIndex = 0;
                            while (tagIterator.hasNext()) {
                                int codePoint = tagIterator.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                tagCodePoints[tagIndex] = mapper.fromValue(tagKey + tagKey + tagIndex + mapper.toValue(codePoint));
                                tagIndex++;
                            }
                            Logger2.info(new String(tagCodePoints, 0, tagIndex), message, null, 4, null);
                            return matched;
                        }
                    case 2:
                        {
                            String packageName = (String) args[0];
                            PackageManager manager = (PackageManager) args[1];
                            boolean trusted;
                            // Succeeds if either check passes; the implicit check runs only when
                            // isLanriLorApp returned false, and both calls go back through the
                            // routers.
                            if (!isLanriLorApp(packageName, manager) && !isNonVMwareSDKImplicitTrustedApp(packageName, manager)) {
                                trusted = false;
                            } else {
                                trusted = true;
                            }
                            // The log line reads packageName, then the decoded text, then the
                            // combined verdict.
                            StringBuilder builder = new StringBuilder().append(packageName);
                            short key = (short) (OffsetKey.get() ^ 0x777e);
                            short key2 = (short) (OffsetKey.get() ^ 0x5ccf);
                            int[] codePoints = new int[10];
                            CodePointIterator iterator = new CodePointIterator("");
                            int index = 0;
                            while (iterator.hasNext()) {
                                int codePoint = iterator.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                codePoints[index] = mapper.fromValue(mapper.toValue(codePoint) - (key + index) + key2);
                                index++;
                            }
                            String message = builder.append(new String(codePoints, 0, index)).append(trusted).toString();
                            short tagKey = (short) (KeyBase.get() ^ 0xffffcddd);
                            int[] tagCodePoints = new int[32];
                            CodePointIterator tagIterator = new CodePointIterator("");
                            int tagIndex = 0;
                            while (tagIterator.hasNext()) {
                                int codePoint = tagIterator.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                tagCodePoints[tagIndex] = mapper.fromValue(tagKey + tagKey + tagKey + tagIndex + mapper.toValue(codePoint));
                                tagIndex++;
                            }
                            Logger2.info(new String(tagCodePoints, 0, tagIndex), message, null, 4, null);
                            return trusted;
                        }
                    case 3:
                        {
                            // Works on raw signature bytes rather than on a package, so callers
                            // that already hold the bytes can skip the package lookup.
                            byte[] bytes = (byte[]) args[0];
                            boolean allZero = ByteArrayUtilsKt.isAllZero(bytes);
                            String tag = NameDecoder.decodeWithKey("",
                                    (short) (KeyBase.get() ^ 0xffff9190));
                            boolean trusted;
                            // An all-zero array is rejected before hashing, with a warning, so it
                            // never reaches the registries.
                            if (allZero) {
                                Logger2.warn(tag,
                                        LabelDecoder.decodeWithKeys("",
                                        (short) (ShiftKey.get() ^ 0xfffffd3e), (short) (ShiftKey.get() ^ 0xffffcf51)), null, 4, null);
                                trusted = false;
                            } else {
                                Class<?> hashClass = Class.forName(LiteralDecoder.decodeWithKey("",
                                        (short) (TagKey.get() ^ 0xffffdb54)));
                                Class[] parameterTypes = {byteArrayType, intType};
                                Object[] hashArgs = {bytes, flags};
                                Method hashMethod = hashClass.getDeclaredMethod(SymbolDecoder.decodeWithKeys("",
                                        (short) (KeyBase.get() ^ 0xffffb154), (short) (KeyBase.get() ^ 0xffffb457)), parameterTypes);
                                Object value;
                                try {
                                    hashMethod.setAccessible(true);
                                    value = hashMethod.invoke(null, hashArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                String hash = (String) value;
                                SignatureRegistry registry = SignatureRegistry.INSTANCE;
                                // Passes if the string is any key of the package map, whatever
                                // packages it lists, or is in the implicit set; unlike the static
                                // package check, no package name is compared.
                                if (!registry.getLanriLorSignatures().containsKey(hash) && !registry.getImplicitTrustedSignatures().contains(hash)) {
                                    trusted = false;
                                } else {
                                    trusted = true;
                                }
                                StringBuilder builder = new StringBuilder();
                                short key = (short) (OffsetKey.get() ^ 0x3517);
                                int[] codePoints = new int[31];
                                CodePointIterator iterator = new CodePointIterator("");
                                int index = 0;
                                while (iterator.hasNext()) {
                                    int codePoint = iterator.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    codePoints[index] = mapper.fromValue(mapper.toValue(codePoint) - (key + key + index));
                                    index++;
                                }
                                Logger2.info(tag, builder.append(new String(codePoints, 0, index)).append(trusted).toString(), null, 4, null);
                            }
                            return trusted;
                        }
                    // Remainder 4: confirms that a package is one of the known packages and that
                    // its signatures match the fixed anchor key.
                    case 4:
                        {
                            String packageName = (String) args[0];
                            Context context = (Context) args[1];
                            String tag = TextDecoder.decodeWithKey("",
                                    (short) (MaskKey.get() ^ 0xffffaa3f));
                            short key = (short) (MixKey.get() ^ 0xdbe);
                            int[] codePoints = new int[23];
                            CodePointIterator iterator = new CodePointIterator("");
                            int index = 0;
                            while (iterator.hasNext()) {
                                int codePoint = iterator.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                codePoints[index] = mapper.fromValue(mapper.toValue(codePoint) - (key + key + key + index));
                                index++;
                            }
                            String contextClassName = new String(codePoints, 0, index);
                            try {
                                // The PackageManager is obtained from the context through a
                                // no-argument method found by reflection, not taken from the
                                // arguments.
                                Class contextClass = Class.forName(contextClassName);
                                String getterName = NameDecoder.decodeWithKeys("",
                                        (short) (SelectorKey.get() ^ 0xffffd29f), (short) (SelectorKey.get() ^ 0xffffeb79));
                                Method getter = contextClass.getMethod(getterName, null);
                                Object value;
                                try {
                                    getter.setAccessible(true);
                                    value = getter.invoke(context, null);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                PackageManager manager = (PackageManager) value;
                                String managerClassName = StringDecoder.decodeWithKeys("",
                                        (short) (MaskKey.get() ^ 0xffffd843), (short) (MaskKey.get() ^ 0xffff9bef));
                                Class managerClass = Class.forName(managerClassName);
                                short key2 = (short) (MaskKey.get() ^ 0xfffffbe4);
                                int[] codePoints2 = new int[16];
                                CodePointIterator iterator2 = new CodePointIterator("");
                                int index2 = 0;
                                while (iterator2.hasNext()) {
                                    int codePoint = iterator2.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    // The shift XORs the key with the position rather than adding
                                    // it, so neighbouring positions can shift by very different
                                    // amounts.
                                    codePoints2[index2] = mapper.fromValue((key2 ^ index2) + mapper.toValue(codePoint));
                                    index2++;
                                }
                                Class[] parameterTypes = new Class[2];
                                String parameterClassName = new String(codePoints2, 0, index2);
                                parameterTypes[0] = Class.forName(parameterClassName);
                                parameterTypes[1] = intType;
                                // The package name and the int 64 are the two arguments for the
                                // info lookup whose parameter types are built just above.
                                Object[] infoArgs = new Object[]{packageName, 64};
                                short key3 = (short) (KeyBase.get() ^ 0xffffe5b6);
                                int[] codePoints3 = new int[14];
                                CodePointIterator iterator3 = new CodePointIterator("");
                                int index3 = 0;
                                while (iterator3.hasNext()) {
                                    int codePoint = iterator3.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    // Here the XOR of key3 and the position is subtracted from
                                    // each value, the reverse of the loop above.
                                    codePoints3[index3] = mapper.fromValue(mapper.toValue(codePoint) - (key3 ^ index3));
                                    index3++;
                                }
                                String infoMethodName = new String(codePoints3, 0, index3);
                                Method infoMethod = managerClass.getMethod(infoMethodName, parameterTypes);
                                Object info;
                                try {
                                    infoMethod.setAccessible(true);
                                    info = infoMethod.invoke(manager, infoArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                // The signatures array is read from the PackageInfo returned by
                                // the reflective lookup.
                                Signature[] signatures = ((PackageInfo) info).signatures;
                                String[] anchorPackages = SdkConstants.KNOWN_PACKAGES;
                                boolean valid;
                                // Both tests must pass; the name check comes first, so the anchor
                                // key comparison is skipped for any package not in KNOWN_PACKAGES.
                                if (ArraysKt.contains(anchorPackages, packageName) && AppSignatureVerifier.matchesAnchorKey(signatures, SignatureKeys.ANCHOR_KEY)) {
                                    valid = true;
                                } else {
                                    valid = false;
                                }
                                Logger2.info(tag,
                                        MessageDecoder.decodeWithKeys("",
                                        (short) (ShiftKey.get() ^ 0xffffb999), (short) (ShiftKey.get() ^ 0xffffad0f)) + valid, null,
                                        4, null);
                                return valid;
                            } catch (PackageManager.NameNotFoundException e) {
                                String message = e.getMessage();
                                Logger2.error(tag,
                                        TableDecoder.decode("",
                                        (short) (OffsetKey.get() ^ 0x69a0)) + message, null, 4, null);
                                return false;
                            }
                        }
                    // Remainder 5: tests the package's signatures against the implicit set only,
                    // which is narrower than the raw-bytes branch that also accepts keys of the
                    // package map.
                    case 5:
                        {
                            String packageName = (String) args[0];
                            PackageManager manager = (PackageManager) args[1];
                            Signature[] signatures = AppSignatureVerifier.getPackageSignatures(packageName, manager);
                            boolean trusted;
                            if (signatures != null) {
                                int length = signatures.length;
                                trusted = false;
                                for (int position = 0; position < length; position++) {
                                    // The hashing arguments pair this signature's bytes with the
                                    // shared flags value.
                                    Object[] hashArgs = {signatures[position].toByteArray(), flags};
                                    Class<?> hashClass = Class.forName(PhraseDecoder.decodeWithKeys("",
                                            (short) (OffsetKey.get() ^ 0x2fb6), (short) (OffsetKey.get() ^ 0x5a3c)));
                                    Class[] parameterTypes = {byteArrayType, intType};
                                    short key = (short) (KeyBase.get() ^ 0xffffa05c);
                                    short key2 = (short) (KeyBase.get() ^ 0xfffff1cc);
                                    int[] codePoints = new int[14];
                                    CodePointIterator iterator = new CodePointIterator("");
                                    int index = 0;
                                    while (iterator.hasNext()) {
                                        int codePoint = iterator.next();
                                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                        int value = mapper.toValue(codePoint);
                                        short[] table = TableDecoder.KEY_TABLE;
                                        codePoints[index] = mapper.fromValue((table[index % table.length] ^ key + key + index * key2) + value);
                                        index++;
                                    }
                                    Method hashMethod = hashClass.getDeclaredMethod(new String(codePoints, 0, index), parameterTypes);
                                    Object value;
                                    try {
                                        hashMethod.setAccessible(true);
                                        value = hashMethod.invoke(null, hashArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String hash = (String) value;
                                    // Stops at the first signature whose string is in the implicit
                                    // set; otherwise the last pass leaves false.
                                    trusted = SignatureRegistry.INSTANCE.getImplicitTrustedSignatures().contains(hash);
                                    if (trusted) {
                                        break;
                                    }
                                }
                                StringBuilder builder = new StringBuilder().append(packageName);
                                short key = (short) (SelectorKey.get() ^ 0xffffeaff);
                                int[] codePoints = new int[34];
                                CodePointIterator iterator = new CodePointIterator("");
                                int index = 0;
                                while (iterator.hasNext()) {
                                    int codePoint = iterator.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    codePoints[index] = mapper.fromValue(key + key + index + mapper.toValue(codePoint));
                                    index++;
                                }
                                String message = builder.append(new String(codePoints, 0, index)).append(trusted).toString();
                                Logger2.info(LiteralDecoder.decodeWithKeys("",
                                        (short) (MaskKey.get() ^ 0xffffcd5c), (short) (MaskKey.get() ^ 0xffffde3a)), message, null, 4,
                                        null);
                            } else {
                                // No signatures means false without a log line, unlike a package
                                // whose signatures were all checked.
                                trusted = false;
                            }
                            return trusted;
                        }
                    case 6:
                        {
                            String packageName = (String) args[0];
                            Context context = (Context) args[1];
                            // Delegates entirely to AllowListValidator with ALLOW_LIST_KEY; this
                            // branch only adds logging around the result.
                            boolean listed = AllowListValidator.INSTANCE.isListed(packageName, context, ALLOW_LIST_KEY);
                            StringBuilder builder = new StringBuilder().append(packageName);
                            short key = (short) (MaskKey.get() ^ 0xffffa967);
                            int[] codePoints = new int[30];
                            CodePointIterator iterator = new CodePointIterator("");
                            int index = 0;
                            while (iterator.hasNext()) {
                                int codePoint = iterator.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                codePoints[index] = mapper.fromValue(key + key + key + index + mapper.toValue(codePoint));
                                index++;
                            }
                            String message = builder.append(new String(codePoints, 0, index)).append(listed).toString();
                            short tagKey = (short) (KeyBase.get() ^ 0xffff95c9);
                            int[] tagCodePoints = new int[32];
                            CodePointIterator tagIterator = new CodePointIterator("");
                            int tagIndex = 0;
                            while (tagIterator.hasNext()) {
                                int codePoint = tagIterator.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                tagCodePoints[tagIndex] = mapper.fromValue(tagKey + tagIndex + mapper.toValue(codePoint));
                                tagIndex++;
                            }
                            Logger2.info(new String(tagCodePoints, 0, tagIndex), message, null, 4, null);
                            return listed;
                        }
                    case 7:
                        {
                            String packageName = (String) args[0];
                            Context context = (Context) args[1];
                            // Same shape as the allow-list branch but with INTERNAL_MANAGED_KEY,
                            // so the two checks differ only in which key they pass.
                            boolean listed = AllowListValidator.INSTANCE.isListed(packageName, context, INTERNAL_MANAGED_KEY);
                            String message = packageName
                                    + LabelDecoder.decodeWithKeys("",
                                    (short) (OffsetKey.get() ^ 0x6ce8), (short) (OffsetKey.get() ^ 0x6779)) + listed;
                            Logger2.info(LiteralDecoder.decodeWithKey("",
                                    (short) (OffsetKey.get() ^ 0xb7a)), message, null, 4, null);
                            return listed;
                        }
                    // Remainder 8: tests each signature of the package against the third-party SDK
                    // set and stops at the first match.
                    case 8:
                        {
                            String packageName = (String) args[0];
                            PackageManager manager = (PackageManager) args[1];
                            Signature[] signatures = AppSignatureVerifier.getPackageSignatures(packageName, manager);
                            if (signatures != null) {
                                // Reset before the loop so that a package with signatures starts
                                // from false even though result was already false.
                                result = false;
                                for (Signature signature : signatures) {
                                    byte[] bytes = signature.toByteArray();
                                    short key = (short) (ShiftKey.get() ^ 0xffffbfab);
                                    short key2 = (short) (ShiftKey.get() ^ 0xfffff118);
                                    int[] codePoints = new int[19];
                                    CodePointIterator iterator = new CodePointIterator("");
                                    int index = 0;
                                    while (iterator.hasNext()) {
                                        int codePoint = iterator.next();
                                        CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                        // Both keys are subtracted along with the position, so
                                        // each value drops by key + position + key2.
                                        codePoints[index] = mapper.fromValue(mapper.toValue(codePoint) - (key + index) - key2);
                                        index++;
                                    }
                                    Class<?> hashClass = Class.forName(new String(codePoints, 0, index));
                                    Class[] parameterTypes = {byteArrayType, intType};
                                    Object[] hashArgs = {bytes, flags};
                                    Method hashMethod = hashClass.getDeclaredMethod(TableDecoder.decodeWithSeed("",
                                            (short) (MixKey.get() ^ 0x394c)), parameterTypes);
                                    Object value;
                                    try {
                                        hashMethod.setAccessible(true);
                                        value = hashMethod.invoke(null, hashArgs);
                                    } catch (InvocationTargetException e) {
                                        throw e.getCause();
                                    }
                                    String hash = (String) value;
                                    // Only the third-party SDK set is consulted; the package map
                                    // and the implicit set play no part here.
                                    result = SignatureRegistry.INSTANCE.getThirdPartySdkSignatures().contains(hash);
                                    if (result) {
                                        break;
                                    }
                                }
                                StringBuilder builder = new StringBuilder().append(packageName);
                                short key = (short) (SaltKey.get() ^ 0xffffb5c0);
                                int[] codePoints = new int[28];
                                CodePointIterator iterator = new CodePointIterator("");
                                int index = 0;
                                while (iterator.hasNext()) {
                                    int codePoint = iterator.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    int value = mapper.toValue(codePoint);
                                    short[] table = TableDecoder.KEY_TABLE;
                                    codePoints[index] = mapper.fromValue((table[index % table.length] ^ key + key + index) + value);
                                    index++;
                                }
                                String message = builder.append(new String(codePoints, 0, index)).append(result).toString();
                                short tagKey = (short) (ShiftKey.get() ^ 0xffffb2fb);
                                int[] tagCodePoints = new int[32];
                                CodePointIterator tagIterator = new CodePointIterator("");
                                int tagIndex = 0;
                                while (tagIterator.hasNext()) {
                                    int codePoint = tagIterator.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    // The tag is rebuilt by subtracting three times tagKey plus
                                    // the position from each value.
                                    tagCodePoints[tagIndex] = mapper.fromValue(mapper.toValue(codePoint) - (tagKey + tagKey + tagKey + tagIndex));
                                    tagIndex++;
                                }
                                Logger2.info(new String(tagCodePoints, 0, tagIndex), message, null, 4, null);
                            }
                            // result is still its initial false when the package had no
                            // signatures, and no log line is written in that case.
                            return result;
                        }
                    case 9:
                        {
                            // Remainder 9: the raw-bytes form of the third-party SDK check, with
                            // the same all-zero guard as the other raw-bytes branch.
                            byte[] bytes = (byte[]) args[0];
                            boolean allZero = ByteArrayUtilsKt.isAllZero(bytes);
                            short key = (short) (SaltKey.get() ^ 0xffff8c14);
                            short key2 = (short) (SaltKey.get() ^ 0xffffc88f);
                            int[] codePoints = new int[32];
                            CodePointIterator iterator = new CodePointIterator("");
                            int index = 0;
                            while (iterator.hasNext()) {
                                int codePoint = iterator.next();
                                CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                int value = mapper.toValue(codePoint);
                                short[] table = TableDecoder.KEY_TABLE;
                                codePoints[index] = mapper.fromValue(value - (table[index % table.length] ^ index * key2 + key));
                                index++;
                            }
                            // The tag is built before the branch, so the warning and the info log
                            // share it.
                            String tag = new String(codePoints, 0, index);
                            // All-zero bytes only log a warning; result keeps its initial false.
                            if (allZero) {
                                Logger2.warn(tag,
                                        StringDecoder.decodeWithKeys("",
                                        (short) (OffsetKey.get() ^ 0x68a5), (short) (OffsetKey.get() ^ 0x300f)), null, 4, null);
                            } else {
                                Class<?> hashClass = Class.forName(LabelDecoder.decodeWithKey("",
                                        (short) (SaltKey.get() ^ 0xffffa958)));
                                Class[] parameterTypes = {byteArrayType, intType};
                                Object[] hashArgs = {bytes, flags};
                                short key3 = (short) (KeyBase.get() ^ 0xffffa738);
                                int[] codePoints2 = new int[14];
                                CodePointIterator iterator2 = new CodePointIterator("");
                                int index2 = 0;
                                while (iterator2.hasNext()) {
                                    int codePoint = iterator2.next();
                                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                                    codePoints2[index2] = mapper.fromValue(mapper.toValue(codePoint) - (key3 ^ index2));
                                    index2++;
                                }
                                Method hashMethod = hashClass.getDeclaredMethod(new String(codePoints2, 0, index2), parameterTypes);
                                Object value;
                                try {
                                    hashMethod.setAccessible(true);
                                    value = hashMethod.invoke(null, hashArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                String hash = (String) value;
                                // The verdict is membership of the signature string in the
                                // third-party SDK set.
                                result = SignatureRegistry.INSTANCE.getThirdPartySdkSignatures().contains(hash);
                                Logger2.info(tag,
                                        MessageDecoder.decodeWithKeys("",
                                        (short) (MixKey.get() ^ 0x3639), (short) (MixKey.get() ^ 0x42a0)) + result, null, 4, null);
                            }
                            return result;
                        }
                    default:
                        // The wrappers cast and unbox the result, so a selector that lands here
                        // cannot be used through them.
                        return null;
                }
            }
            // Remainder 12: compares the public key built from the given bytes with one built from
            // bytes returned for the string argument.
            byte[] bytes = (byte[]) args[0];
            String packageName = (String) args[1];
            Key key = AppSignatureVerifier.toPublicKey(bytes);
            boolean equal;
            // If the bytes cannot be turned into a key, the reflective call is skipped and the
            // answer is false.
            if (key != null) {
                short seed = (short) (SaltKey.get() ^ 0xffff9a6c);
                int[] codePoints = new int[19];
                CodePointIterator iterator = new CodePointIterator("");
                int index = 0;
                while (iterator.hasNext()) {
                    int codePoint = iterator.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    codePoints[index] = mapper.fromValue(seed + index + mapper.toValue(codePoint));
                    index++;
                }
                Class<?> targetClass = Class.forName(new String(codePoints, 0, index));
                Class[] parameterTypes = {Class.forName(LabelDecoder.decodeWithKeys("", (short) (ShiftKey.get() ^ 0xffffd677),
                        (short) (ShiftKey.get() ^ 0xffffa929))), intType};
                // The string argument and the int 0 are passed to a static method found by
                // reflection, whose byte array result is converted into the second key.
                Object[] callArgs = {packageName, 0};
                short seed2 = (short) (SelectorKey.get() ^ 0xffff90f0);
                int[] codePoints2 = new int[6];
                CodePointIterator iterator2 = new CodePointIterator("");
                int index2 = 0;
                while (iterator2.hasNext()) {
                    int codePoint = iterator2.next();
                    CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    int value = mapper.toValue(codePoint);
                    short[] table = TableDecoder.KEY_TABLE;
                    // The XOR of the table entry with seed2 plus the position is subtracted from
                    // each value; the addition happens before the XOR.
                    codePoints2[index2] = mapper.fromValue(value - (table[index2 % table.length] ^ seed2 + index2));
                    index2++;
                }
                Method targetMethod = targetClass.getDeclaredMethod(new String(codePoints2, 0, index2), parameterTypes);
                Object value;
                try {
                    targetMethod.setAccessible(true);
                    value = targetMethod.invoke(null, callArgs);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                Key otherKey = AppSignatureVerifier.toPublicKey((byte[]) value);
                if (otherKey != null) {
                    // Keys match only when their encoded byte arrays are the same length with
                    // equal bytes at every position.
                    equal = Arrays.equals(otherKey.getEncoded(), key.getEncoded());
                } else {
                    equal = false;
                }
            } else {
                equal = false;
            }
            return equal;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final boolean matchesSignature(byte[] bytes, String hash) {
        // Reaches the comparison branch after the switch; the string goes to the reflective lookup
        // as its first argument.
        return (Boolean) dispatch(244476, bytes, hash);
    }

    public final boolean comparePackageSignature(@k_2 String packageName, @k_2 PackageManager packageManager, @k_2 String signature) {
        // Loops over the package's signatures and logs whether any of them matched the given
        // string.
        return (Boolean) dispatch(361141, packageName, packageManager, signature);
    }

    public final boolean isLanriLorImplicitTrustedApp(@k_2 String packageName, @k_2 PackageManager packageManager) {
        // Passes only when some signature string is in the implicit set.
        return (Boolean) dispatch(388922, packageName, packageManager);
    }

    public final boolean isLanriLorImplicitTrustedSignature(@l_2 byte[] bytes) {
        // The explicit array keeps args a one-element array even when bytes is null; passing a
        // bare null would make it the varargs array itself.
        return (Boolean) dispatch(333363, new Object[]{bytes});
    }

    public final boolean isAnchorAppValid$AWFramework_release(@k_2 String packageName, @k_2 Context context) {
        // Used by the static Context branch to vet the calling package before any package lookup.
        return (Boolean) dispatch(527824, packageName, context);
    }

    public final boolean isNonVMwareSDKImplicitTrustedApp(@k_2 String packageName, @k_2 PackageManager packageManager) {
        // Also reached from the combined check, which calls it only after isLanriLorApp has
        // returned false.
        return (Boolean) dispatch(38897, packageName, packageManager);
    }

    public final boolean isThirdPartyAllowListedApp(@k_2 String packageName, @k_2 Context context) {
        // Result comes from AllowListValidator with ALLOW_LIST_KEY.
        return (Boolean) dispatch(455598, packageName, context);
    }

    public final boolean isThirdPartyInternalManagedApp(@k_2 String packageName, @k_2 Context context) {
        // Result comes from AllowListValidator with INTERNAL_MANAGED_KEY.
        return (Boolean) dispatch(127795, packageName, context);
    }

    public final boolean isThirdPartySDKListedApp(@k_2 String packageName, @k_2 PackageManager packageManager) {
        // Checks the package's signatures against the third-party SDK set.
        return (Boolean) dispatch(122240, packageName, packageManager);
    }

    public final boolean isThirdPartySDKListedSignature(@l_2 byte[] bytes) {
        // Wrapped in an explicit array for the same reason as the other raw-bytes wrapper, so a
        // null argument reaches the branch as args[0].
        return (Boolean) dispatch(172245, new Object[]{bytes});
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked because of type erasure, so no cast fails and the original
        // throwable escapes as is; callers write throw rethrow(...) so the compiler sees their
        // path end.
        throw (T) thrown;
    }
}
