package com.lanrilor.crypto.openssl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.lanrilor.app.TamperCheckerWorker;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.securechannel.SecureChannelUtility;
import com.lanrilor.storage.PreferenceErrorListener;

import crypto.CryptoApi;

import util.ByteArrays;
import util.ByteEncoding;
import util.Logger;
import util.PreferenceErrorReporter;
import app.util2.RandomBytes;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;

import app.loader.IntCodec2;
import decoding.MaskSeed;
import decoding.MixedDecoder;
import decoding.OffsetDecoder;
import decoding.OffsetSeed;
import decoding.PairedDecoder;
import decoding.PrimarySeed;
import app.loader.RandomSource;
import decoding.SaltSeed;
import decoding.SecondarySeed;
import decoding.SimpleDecoder;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import decoding.SummedDecoder;
import decoding.TertiarySeed;
import decoding.XorSeed;

import app.network.NullChecks;
import libload.LibLoadListener;
import locator.ServiceLocator;
import annotation.MayBeNull;

public class OpenSSLCryptUtil implements CryptoApi {

    private static final Lock mLock;
    private static Context mAppContext;
    private static OpenSSLWrapper sFips;

    private Object runCryptoOperation(int selector, Object... args) {
        try {
            int operation = selector % (RandomSource.nextInt() ^ 0xbf99abd);
            switch (operation) {
                case 1067 -> {
                    byte[] seed = (byte[]) args[0];
                    String salt = (String) args[1];
                    short seedKey = (short) (XorSeed.value() ^ 0x2723);
                    int[] chars = new int[26];
                    StringCursor2 cursor = new StringCursor2("");
                    int index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        int encoded = decoder.encode(codePoint);
                        short[] keys = StringDecoder2.keyTable;
                        chars[index] = decoder.decode(encoded - (keys[index % keys.length] ^ seedKey + index));
                        index++;
                    }
                    String exitMessage = new String(chars, 0, index);
                    seedKey = (short) (SecondarySeed.value() ^ 0xffffafa0);
                    short subKey = (short) (SecondarySeed.value() ^ 0xffffa7b6);
                    chars = new int[28];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(decoder.encode(codePoint) - (seedKey + index) - subKey);
                        index++;
                    }
                    String enterMessage = new String(chars, 0, index);
                    seedKey = (short) (OffsetSeed.value() ^ 0xffffd5e8);
                    chars = new int[16];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(decoder.encode(codePoint) - (seedKey + seedKey + index));
                        index++;
                    }
                    String tag = new String(chars, 0, index);
                    Logger.debug(tag, enterMessage);
                    if (seed == null) {
                        seedKey = (short) (TertiarySeed.value() ^ 0xffffc1d2);
                        chars = new int[40];
                        cursor = new StringCursor2("");
                        index = 0;
                        while (cursor.hasNext()) {
                            int codePoint = cursor.nextChar();
                            IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                            int encoded = decoder.encode(codePoint);
                            short[] keys = StringDecoder2.keyTable;
                            chars[index] = decoder.decode((keys[index % keys.length] ^ seedKey + seedKey + index) + encoded);
                            index++;
                        }
                        Logger.warn(tag, new String(chars, 0, index));
                        return null;
                    }
                    mLock.lock();
                    byte[] seedHash;
                    try {
                        seedHash = sFips.awGenerateSeedHash(seed, salt);
                    } catch (Throwable e) {
                        Logger.debug(tag, exitMessage);
                        mLock.unlock();
                        throw e;
                    }
                    seedKey = (short) (TertiarySeed.value() ^ 0xffff8cc0);
                    chars = new int[19];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(decoder.encode(codePoint) - (seedKey + seedKey + seedKey + index));
                        index++;
                    }
                    String className = new String(chars, 0, index);
                    Class<?> encoderClass;
                    Class<?>[] paramTypes;
                    Object[] callArgs;
                    try {
                        encoderClass = Class.forName(className);
                        paramTypes = new Class<?>[]{byte[].class, int.class};
                        callArgs = new Object[]{seedHash, 0};
                    } catch (Throwable e) {
                        Logger.debug(tag, exitMessage);
                        mLock.unlock();
                        throw e;
                    }
                    seedKey = (short) (OffsetSeed.value() ^ 0xfffffa94);
                    subKey = (short) (OffsetSeed.value() ^ 0xffff96cc);
                    chars = new int[14];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        int encoded = decoder.encode(codePoint);
                        short[] keys = StringDecoder2.keyTable;
                        chars[index] = decoder.decode(encoded - (keys[index % keys.length] ^ index * subKey + seedKey));
                        index++;
                    }
                    String methodName = new String(chars, 0, index);
                    String encodedHash;
                    try {
                        // Static (byte[], int) -> String converter looked up by reflection
                        Method declaredMethod = encoderClass.getDeclaredMethod(methodName, paramTypes);
                        Object result;
                        try {
                            declaredMethod.setAccessible(true);
                            result = declaredMethod.invoke(null, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        encodedHash = (String) result;
                    } catch (Throwable e) {
                        Logger.debug(tag, exitMessage);
                        mLock.unlock();
                        throw e;
                    }
                    Logger.debug(tag, exitMessage);
                    mLock.unlock();
                    return encodedHash;
                }
                case 1069 -> {
                    String subject = (String) args[0];
                    String password = (String) args[1];
                    String contentKey = (String) args[2];
                    short seedKey = (short) (TertiarySeed.value() ^ 0xffffc363);
                    short subKey = (short) (TertiarySeed.value() ^ 0xffffc7cb);
                    int[] chars = new int[30];
                    StringCursor2 cursor = new StringCursor2("");
                    int index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(seedKey + index + decoder.encode(codePoint) + subKey);
                        index++;
                    }
                    String exitMessage = new String(chars, 0, index);
                    String enterMessage = OffsetDecoder.decode("", (short) (PrimarySeed.value() ^ 0xffff9f3e));
                    String tag = SimpleDecoder.decode("", (short) (TertiarySeed.value() ^ 0xffffbe41));
                    Logger.debug(tag, enterMessage);
                    byte[] rsaKey = generateRSA();
                    byte[] encryptedKey = new byte[0];
                    if (!ByteArrays.isEmpty(rsaKey)) {
                        Logger.debug(tag,
                                MixedDecoder.decodePair("", (short) (TertiarySeed.value() ^ 0xffffcb4b),
                                        (short) (TertiarySeed.value() ^ 0xffffd864)));
                        encryptedKey = SecureChannelUtility.encryptContent(rsaKey, contentKey);
                    } else {
                        Logger.info(tag, StringDecoder2.decodeShifted("", (short) (XorSeed.value() ^ 0x36d)));
                    }
                    boolean created;
                    if (ByteArrays.isEmpty(encryptedKey)) {
                        Logger.warn(tag,
                                PairedDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffffaf78),
                                        (short) (RandomSource.nextInt() ^ 0xffffdc71)));
                        Context appContext = mAppContext;
                        PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.ENCRYPTION_FAIL;
                        seedKey = (short) (SaltSeed.value() ^ 0xffffea08);
                        subKey = (short) (SaltSeed.value() ^ 0xffff9a23);
                        chars = new int[27];
                        cursor = new StringCursor2("");
                        index = 0;
                        while (cursor.hasNext()) {
                            int codePoint = cursor.nextChar();
                            IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                            int encoded = decoder.encode(codePoint);
                            short[] keys = StringDecoder2.keyTable;
                            chars[index] = decoder.decode((keys[index % keys.length] ^ seedKey + seedKey + index * subKey) + encoded);
                            index++;
                        }
                        PreferenceErrorReporter.report(appContext, code, new String(chars, 0, index));
                        created = false;
                    } else {
                        try {
                            mLock.lock();
                            setFipsMode(0);
                            OpenSSLWrapper wrapper = sFips;
                            created = wrapper != null && wrapper.awCreateDeviceIdentity(subject, password, rsaKey) == 1;
                        } finally {
                            Logger.debug(tag, exitMessage);
                            setFipsMode(1);
                            mLock.unlock();
                        }
                    }
                    return created;
                }
                case 1300 -> {
                    byte[] p12File = (byte[]) args[0];
                    String p12Password = (String) args[1];
                    short seedKey = (short) (MaskSeed.value() ^ 0x318f);
                    int[] chars = new int[31];
                    StringCursor2 cursor = new StringCursor2("");
                    int index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(seedKey + seedKey + seedKey + index + decoder.encode(codePoint));
                        index++;
                    }
                    String exitMessage = new String(chars, 0, index);
                    seedKey = (short) (OffsetSeed.value() ^ 0xffffc75e);
                    chars = new int[33];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(seedKey + index + decoder.encode(codePoint));
                        index++;
                    }
                    String enterMessage = new String(chars, 0, index);
                    seedKey = (short) (SecondarySeed.value() ^ 0xffffcf6e);
                    short subKey = (short) (SecondarySeed.value() ^ 0xffffd0dc);
                    chars = new int[16];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(seedKey + index + decoder.encode(codePoint) - subKey);
                        index++;
                    }
                    String tag = new String(chars, 0, index);
                    Logger.debug(tag, enterMessage);
                    if (p12File == null) {
                        return null;
                    }
                    String[] certificatesChains;
                    mLock.lock();
                    try {
                        setFipsMode(0);
                        certificatesChains = sFips.awCertArrayFromPKCS12(p12File, p12Password);
                    } finally {
                        Logger.debug(tag, exitMessage);
                        setFipsMode(1);
                        mLock.unlock();
                    }
                    return certificatesChains;
                }
                case 1330 -> {
                    byte[] keyAndIV;
                    mLock.lock();
                    try {
                        keyAndIV = sFips.awReturnRandomKeyAndIV();
                    } finally {
                        mLock.unlock();
                    }
                    return keyAndIV;
                }
                case 1559 -> {
                    String errorMessage;
                    mLock.lock();
                    try {
                        errorMessage = sFips.awGetErrorMsg();
                    } finally {
                        mLock.unlock();
                    }
                    return errorMessage;
                }
                case 1799 -> {
                    return mLock;
                }
                case 2841 -> {
                    return ((String) args[0])
                            .startsWith(PairedDecoder.decode("", (short) (PrimarySeed.value() ^ 0xffffc928),
                                    (short) (PrimarySeed.value() ^ 0xffffc7a3)));
                }
                case 1209 -> {
                    Context context = (Context) args[0];
                    NullChecks.checkNotNull(context);
                    try {
                        byte[] puzzleKey = generateKeyFromPuzzleBox(null, context);
                        if (puzzleKey != null) {
                            return LanriLorDevice.formatDeviceUid(new String(puzzleKey));
                        }
                        return null;
                    } catch (Exception e) {
                        Logger.error(MixedDecoder.decodeSingle("", (short) (MaskSeed.value() ^ 0x59a0)), e.getCause());
                    }
                    return null;
                }
                case 1210 -> {
                    Context context = (Context) args[0];
                    NullChecks.checkNotNull(context);
                    try {
                        byte[] puzzleKey = generateKeyFromPuzzleBox(null, context);
                        if (puzzleKey != null) {
                            return LanriLorDevice.formatDeviceUid(ByteEncoding.encodeToString(puzzleKey));
                        }
                        return null;
                    } catch (Exception e) {
                        Logger.error(SummedDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffff9313),
                                (short) (RandomSource.nextInt() ^ 0xffffe9d5)), e.getCause());
                    }
                    return null;
                }
                case 15 -> {
                    return getFileKeyAndIV((File) args[0], ((String) args[1]).getBytes());
                }
                case 16 -> {
                    File encFile = (File) args[0];
                    byte[] key = (byte[]) args[1];
                    short seedKey = (short) (PrimarySeed.value() ^ 0xffffc86a);
                    int[] chars = new int[24];
                    StringCursor2 cursor = new StringCursor2("");
                    int index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        int encoded = decoder.encode(codePoint);
                        short[] keys = StringDecoder2.keyTable;
                        chars[index] = decoder.decode(encoded - (keys[index % keys.length] ^ seedKey + index));
                        index++;
                    }
                    String exitMessage = new String(chars, 0, index);
                    seedKey = (short) (RandomSource.nextInt() ^ 0xffffd296);
                    short subKey = (short) (RandomSource.nextInt() ^ 0xffffc816);
                    chars = new int[26];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(decoder.encode(codePoint) - (seedKey + index) - subKey);
                        index++;
                    }
                    String enterMessage = new String(chars, 0, index);
                    String tag = StringDecoder2.decode("", (short) (SecondarySeed.value() ^ 0xffffa00c));
                    Logger.debug(tag, enterMessage);
                    mLock.lock();
                    OpenSSLWrapper wrapper = sFips;
                    Context appContext = mAppContext;
                    seedKey = (short) (RandomSource.nextInt() ^ 0xffffda69);
                    chars = new int[18];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        int encoded = decoder.encode(codePoint);
                        short[] keys = StringDecoder2.keyTable;
                        chars[index] = decoder.decode((keys[index % keys.length] ^ seedKey + seedKey + index)
                                + encoded);
                        index++;
                    }
                    String methodArgument = new String(chars, 0, index);
                    seedKey = (short) (TertiarySeed.value() ^ 0xffff9267);
                    chars = new int[23];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(decoder.encode(codePoint) - (seedKey + seedKey + seedKey + index));
                        index++;
                    }
                    String className = new String(chars, 0, index);
                    Class<?> contextClass;
                    try {
                        contextClass = Class.forName(className);
                    } catch (Throwable e) {
                        Logger.debug(tag, exitMessage);
                        mLock.unlock();
                        throw e;
                    }
                    seedKey = (short) (SecondarySeed.value() ^ 0xffff9cf5);
                    subKey = (short) (SecondarySeed.value() ^ 0xffffc5cc);
                    chars = new int[16];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        int encoded = decoder.encode(codePoint);
                        short[] keys = StringDecoder2.keyTable;
                        chars[index] = decoder.decode(encoded
                                - (keys[index % keys.length] ^ index * subKey + seedKey));
                        index++;
                    }
                    String paramClassName = new String(chars, 0, index);
                    Class<?>[] paramTypes;
                    Object[] callArgs;
                    try {
                        paramTypes = new Class<?>[]{Class.forName(paramClassName)};
                        callArgs = new Object[]{methodArgument};
                    } catch (Throwable e) {
                        Logger.debug(tag, exitMessage);
                        mLock.unlock();
                        throw e;
                    }
                    seedKey = (short) (MaskSeed.value() ^ 0x734d);
                    subKey = (short) (MaskSeed.value() ^ 0x3d9d);
                    chars = new int[17];
                    cursor = new StringCursor2("");
                    index = 0;
                    while (cursor.hasNext()) {
                        int codePoint = cursor.nextChar();
                        IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                        chars[index] = decoder.decode(seedKey + index + decoder.encode(codePoint) + subKey);
                        index++;
                    }
                    String methodName = new String(chars, 0, index);
                    byte[] keyAndIV;
                    try {
                        // The app context yields the base File through a method looked up by reflection
                        Method method = contextClass.getMethod(methodName, paramTypes);
                        Object result;
                        try {
                            method.setAccessible(true);
                            result = method.invoke(appContext, callArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        keyAndIV = wrapper.awFileReturnKeyAndIV(((File) result)
                                        .getAbsolutePath(), encFile.getAbsolutePath(), key,
                                getDefaultIV());
                    } catch (Throwable e) {
                        Logger.debug(tag, exitMessage);
                        mLock.unlock();
                        throw e;
                    }
                    Logger.debug(tag, exitMessage);
                    mLock.unlock();
                    return keyAndIV;
                }
                case 17 -> {
                    int fipsMode;
                    mLock.lock();
                    try {
                        fipsMode = sFips.awFipsMode();
                    } finally {
                        mLock.unlock();
                    }
                    return fipsMode;
                }
                case 18 -> {
                    TamperCheckerWorker.scheduleTamperCheck(mAppContext);
                    sFips.awDoRootDetection();
                    return null;
                }
                case 19 -> {
                    byte[] oldKey = (byte[]) args[0];
                    String pin = (String) args[1];
                    Context context = (Context) args[2];
                    boolean upgraded = false;
                    NullChecks.checkNotNull(context);
                    NullChecks.checkNotNull(oldKey);
                    if (oldKey.length == 32 && !isPuzzleBoxMkConfigured(context)) {
                        mLock.lock();
                        try {
                            byte[] pinHash;
                            if (TextUtils.isEmpty(pin)) {
                                pinHash = RandomBytes.generate((byte) 32);
                            } else {
                                pinHash = sha256Hash(pin);
                            }
                            if (pinHash != null && pinHash.length == 32) {
                                upgraded = sFips.handleAppUpgradeN(oldKey, pinHash, context);
                                if (upgraded) {
                                    updatePuzzleBoxMkConfig(context, true);
                                }
                            }
                        } finally {
                            mLock.unlock();
                        }
                    }
                    return upgraded;
                }
                case 20 -> {
                    int mode = (Integer) args[0];
                    byte[] pass = (byte[]) args[1];
                    long cipherContext;
                    mLock.lock();
                    try {
                        cipherContext = sFips.initCipherContext(mode, pass);
                    } finally {
                        mLock.unlock();
                    }
                    return cipherContext;
                }
                case 21 -> {
                    synchronized (this) {
                        TamperCheckerWorker.scheduleTamperCheck(mAppContext);
                        mLock.lock();
                        long currentTimeMillis = System.currentTimeMillis();
                        try {
                            OpenSSLWrapper wrapper = sFips;
                            Context appContext = mAppContext;
                            short seedKey = (short) (MaskSeed.value() ^ 0x43f7);
                            int[] chars = new int[23];
                            StringCursor2 cursor = new StringCursor2("");
                            int index = 0;
                            while (cursor.hasNext()) {
                                int codePoint = cursor.nextChar();
                                IntCodec2 decoder = IntCodec2.forSelector(codePoint);
                                chars[index] = decoder.decode((seedKey ^ index) + decoder.encode(codePoint));
                                index++;
                            }
                            // The ApplicationInfo is fetched from the app context by reflection
                            Method method = Class.forName(new String(chars, 0, index))
                                    .getMethod(SimpleDecoder.decode("",
                                            (short) (MaskSeed.value() ^ 0x78fd)), null);
                            Object result;
                            try {
                                method.setAccessible(true);
                                result = method.invoke(appContext, null);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            ApplicationInfo info = (ApplicationInfo) result;
                            String infoClassName = MixedDecoder.decodePair("",
                                    (short) (XorSeed.value() ^ 0x7b7b),
                                    (short) (XorSeed.value() ^ 0xed0));
                            String fieldName = StringDecoder2.decodeShifted("",
                                    (short) (TertiarySeed.value() ^ 0xffff8a1e));
                            Object fieldValue = null;
                            try {
                                Field field = Class.forName(infoClassName).getField(fieldName);
                                field.setAccessible(true);
                                fieldValue = field.get(info);
                            } catch (Throwable ignored) {
                                // A missing field leaves the value null
                            }
                            wrapper.awInitializeCryptoLibrary((String) fieldValue);
                            ServiceLocator.get(LibLoadListener.class)
                                    .onLoadResult(LibLoadState.OPENSSL_SUCCESS,
                                            currentTimeMillis, null);
                        } catch (Throwable e) {
                            try {
                                ServiceLocator.get(LibLoadListener.class)
                                        .onLoadResult(LibLoadState.OPENSSL_FAILURE,
                                                currentTimeMillis, e.getMessage());
                                throw e;
                            } finally {
                                mLock.unlock();
                            }
                        }
                        mLock.unlock();
                        return null;
                    }
                }
                default -> {
                    return runOtherCryptoOperation(operation, args);
                }
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public static byte[] aesDecrypt(byte[] message, byte[] iv, byte[] key, short paddingMethod) {
        return (byte[]) dispatchCryptoOperation(183384, message, iv, key, paddingMethod);
    }

    public static boolean deleteOldKeystore(Context context) {
        return (boolean) dispatchCryptoOperation(172275, context);
    }

    @MayBeNull
    public static OpenSSLCryptUtil getInstance() {
        return (OpenSSLCryptUtil) dispatchCryptoOperation(377850);
    }

    public static OpenSSLCryptUtil createInstance(Context context) throws OpenSSLLoadException {
        return (OpenSSLCryptUtil) dispatchCryptoOperation(200053, context);
    }

    private byte[] getDefaultIV() {
        return (byte[]) dispatchOperation2(344513);
    }

    public static boolean isFipsCapable() {
        return (boolean) dispatchCryptoOperation(438967);
    }

    public static void deleteLanriLorRootCertificate() {
        dispatchCryptoOperation(483410);
    }

    public static File getLanriLorRootCertificate() throws IOException {
        return (File) dispatchCryptoOperation(383404);
    }
}
