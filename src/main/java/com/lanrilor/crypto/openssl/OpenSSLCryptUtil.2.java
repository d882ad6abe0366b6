package com.lanrilor.crypto.openssl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;
import com.lanrilor.net.securechannel.SecureChannelUtility;

import crypto.CryptoApi;

import util.AppLog;
import app.util2.ByteArrayUtils;
import util.ByteArrays;
import util.StreamUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.locks.Lock;

import codec.BytesTransform;

import app.network.NullChecks;

import app.loader.CertUtils;
import app.loader.IntCodec2;
import app.loader.LazyState;
import app.loader.Launcher;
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

public class OpenSSLCryptUtil implements CryptoApi {
    private static Context mAppContext;
    private static OpenSSLWrapper sFips;
    private static final Lock mLock;
    public static final byte[] WRAP_HEADER;

    // Runs the operation chosen by the given selector; selectors not handled here are passed on.
    private Object invokeOperation(int operation, Object... args) {
        try {
            int selector = operation % (RandomSource.nextInt() ^ 0xbf99abd);
            switch (selector) {
                case 22: {
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences((Context) args[0]);
                    short seed = (short) (Random2.getValue() ^ 0xffffa57b);
                    short step = (short) (Random2.getValue() ^ 0xffffbc39);
                    int[] codes = new int[15];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        int value = codec.encode(ch);
                        short[] table = StringDecoder2.keyTable;
                        codes[length] = codec.decode((table[length % table.length] ^ seed + seed + length * step) + value);
                        length++;
                    }
                    return preferences.getBoolean(new String(codes, 0, length), false);
                }
                case 23: {
                    byte[] rsa = (byte[]) args[0];
                    String nullMessage = new StringBuilder()
                            .append(SdkProbe.decode("",
                                    (short) (RuntimeSeeds.getHash() ^ 0x417d)))
                            .append(rsa == null).toString();
                    short seed = (short) (RandomSource.nextInt() ^ 0xfffff958);
                    short offset = (short) (RandomSource.nextInt() ^ 0xffffb323);
                    int[] codes = new int[16];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(codec.encode(ch) - (seed + length) + offset);
                        length++;
                    }
                    String tag = new String(codes, 0, length);
                    AppLog.debug(tag, nullMessage);
                    AppLog.debug(tag,
                            new StringBuilder()
                                    .append(StringDecoder3.decode("",
                                            (short) (RandomSource.nextInt() ^ 0xffffde1b)))
                                    .append(rsa == null ? 0 : rsa.length).toString());
                    if (ByteArrayUtils.isNullOrEmpty(rsa)) {
                        AppLog.debug(tag,
                                SharedUtils.decodeOffset("",
                                        (short) (Random2.getValue() ^ 0xffffa183)));
                        return false;
                    }
                    return true;
                }
                case 24: {
                    String pin = (String) args[0];
                    Context context = (Context) args[1];
                    NullChecks.requireNonNull(context);
                    if (!isPuzzleBoxMkConfigured(context)) {
                        return null;
                    }
                    mLock.lock();
                    try {
                        byte[] pinHash = null;
                        if (!TextUtils.isEmpty(pin)) {
                            pinHash = sha256Hash(pin);
                            if (pinHash == null || pinHash.length != 32) {
                                return null;
                            }
                        }
                        return pinHash == null
                                ? sFips.retrieveMasterKeyN(context)
                                : sFips.retrieveMasterKeyByPinN(pinHash, context);
                    } finally {
                        mLock.unlock();
                    }
                }
                case 25: {
                    String devCertPath = (String) args[0];
                    String subject = (String) args[1];
                    byte[] rsaKey = SecureChannelUtility.decryptContent((String) args[2]);
                    if (!isRSAPreconditionCheckPassed(rsaKey)) {
                        short seed = (short) (SecureRandomSource.nextInt2() ^ 0xffffdefa);
                        short offset = (short) (SecureRandomSource.nextInt2() ^ 0xffffa729);
                        int[] codes = new int[16];
                        StringCursor2 cursor = new StringCursor2("");
                        int length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            codes[length] = codec.decode(seed + length + codec.encode(ch) - offset);
                            length++;
                        }
                        AppLog.info(new String(codes, 0, length),
                                ReflectUtils.decode("",
                                        (short) (RandomSource.nextInt() ^ 0xffffb50a)));
                        return null;
                    }
                    mLock.lock();
                    setFipsMode(0);
                    try {
                        sFips.rewriteDeviceCertificate(devCertPath, subject, rsaKey);
                    } finally {
                        setFipsMode(1);
                        mLock.unlock();
                    }
                    return null;
                }
                case 26: {
                    byte[] pkcs12 = (byte[]) args[0];
                    String password = (String) args[1];
                    mLock.lock();
                    try {
                        return sFips.awRotatePKCS12(pkcs12, password);
                    } finally {
                        mLock.unlock();
                    }
                }
                case 27: {
                    String source = (String) args[0];
                    String password = (String) args[1];
                    mLock.lock();
                    try {
                        setFipsMode(0);
                        String exportClassName = CertUtils.decodeWithOffset("",
                                (short) (MersenneRandom.nextInt() ^ 0xffffcb10),
                                (short) (MersenneRandom.nextInt() ^ 0xffffa420));
                        Class<?> exportClass = Class.forName(exportClassName);
                        String exportTypeName = StringDecoder2.decodeIndexed("",
                                (short) (LazyState.nextInt() ^ 0x34b5));
                        Class<?>[] exportTypes = new Class<?>[]{Class.forName(exportTypeName), int.class};
                        Object[] exportArgs = new Object[]{source, 0};
                        String exportMethodName = StringDecoder3.decodeMixed("",
                                (short) (SecureRandomSource2.nextInt4() ^ 0xffff8fc6));
                        Method exportMethod = exportClass.getDeclaredMethod(exportMethodName, exportTypes);
                        Object exported;
                        try {
                            exportMethod.setAccessible(true);
                            exported = exportMethod.invoke(null, exportArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        byte[] rotated = sFips.awRotatePKCS12((byte[]) exported, password);
                        setFipsMode(1);

                        String encoderClassName = StringDecoder2.decodeMirrored("",
                                (short) (RuntimeSeeds.getHash() ^ 0x2117));
                        Class<?> encoderClass = Class.forName(encoderClassName);
                        Class<?>[] encoderTypes = new Class<?>[]{byte[].class, int.class};
                        Object[] encoderArgs = new Object[]{rotated, 0};
                        short seed = (short) (SecureRandomSource2.nextInt4() ^ 0xffff9242);
                        short step = (short) (SecureRandomSource2.nextInt4() ^ 0xffffa922);
                        int[] codes = new int[14];
                        StringCursor2 cursor = new StringCursor2("");
                        int length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            int value = codec.encode(ch);
                            short[] table = StringDecoder2.keyTable;
                            codes[length] = codec.decode(value - (table[length % table.length] ^ length * step + seed));
                            length++;
                        }
                        String encoderMethodName = new String(codes, 0, length);
                        Method encoderMethod = encoderClass.getDeclaredMethod(encoderMethodName, encoderTypes);
                        Object encoded;
                        try {
                            encoderMethod.setAccessible(true);
                            encoded = encoderMethod.invoke(null, encoderArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        return (String) encoded;
                    } finally {
                        mLock.unlock();
                    }
                }
                case 28: {
                    int onOff = (Integer) args[0];
                    mLock.lock();
                    try {
                        sFips.awFipsModeSet(onOff);
                    } finally {
                        mLock.unlock();
                    }
                    return null;
                }
                case 29: {
                    mLock.lock();
                    try {
                        return sFips.awSizeofInt();
                    } finally {
                        mLock.unlock();
                    }
                }
                case 30: {
                    Context context = (Context) args[0];
                    boolean enabled = (Boolean) args[1];
                    PreferenceManager.getDefaultSharedPreferences(context).edit()
                            .putBoolean(ReflectUtil2.decodePair("",
                                    (short) (LazyState.nextInt() ^ 0x5652), (short) (LazyState.nextInt() ^ 0x81a)),
                                    enabled).commit();
                    return null;
                }
                case 31: {
                    String pin = (String) args[0];
                    Context context = (Context) args[1];
                    NullChecks.requireNonNull(context);
                    return !TextUtils.isEmpty(pin) && retrieveKeyFromPuzzleBox(pin, context) != null;
                }
                case 32: {
                    byte[] data = (byte[]) args[0];
                    byte[] signature = (byte[]) args[1];
                    byte[] publicKey = (byte[]) args[2];
                    int hashType = (Integer) args[3];
                    mLock.lock();
                    try {
                        return sFips.awVerifyEcdsaSignature(data, signature, publicKey, hashType);
                    } finally {
                        mLock.unlock();
                    }
                }
                case 5376: {
                    byte[] signedData = (byte[]) args[0];
                    String certificate = (String) args[1];
                    String chainCertificate = (String) args[2];
                    String exitMessage = ReflectUtil.decodeMasked("",
                            (short) (SeedMixer.nextInt() ^ 0xffffe3e4));
                    String enterMessage = Launcher.decodeKeyed("",
                            (short) (RandomSource.nextInt() ^ 0xffffd625));
                    short seed = (short) (RuntimeSeeds.getHash() ^ 0x63cd);
                    short step = (short) (RuntimeSeeds.getHash() ^ 0x1343);
                    int[] codes = new int[16];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode((length * step ^ seed) + codec.encode(ch));
                        length++;
                    }
                    String tag = new String(codes, 0, length);
                    AppLog.info(tag, enterMessage);
                    mLock.lock();
                    try {
                        OpenSSLWrapper wrapper = sFips;
                        return wrapper == null ? new byte[0]
                                : wrapper.awCMSVerifySignatureAndGetMessage(signedData, certificate, chainCertificate);
                    } finally {
                        AppLog.info(tag, exitMessage);
                        mLock.unlock();
                    }
                }
                case 5375: {
                    byte[] keyData = (byte[]) args[0];
                    byte[] extraData = (byte[]) args[1];
                    short algorithm = (Short) args[2];
                    short exitSeed = (short) (SeedMixer.nextInt() ^ 0xffffa8ac);
                    int[] codes = new int[31];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(codec.encode(ch) - (exitSeed + exitSeed + exitSeed + length));
                        length++;
                    }
                    String exitMessage = new String(codes, 0, length);
                    byte[] combined = BytesTransform.combine(extraData, keyData);
                    short enterSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffff8cd0);
                    short enterStep = (short) (SecureRandomSource2.nextInt4() ^ 0xffff8378);
                    codes = new int[33];
                    cursor = new StringCursor2("");
                    length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        int value = codec.encode(ch);
                        short[] table = StringDecoder2.keyTable;
                        codes[length] = codec.decode(value - (table[length % table.length] ^ length * enterStep + enterSeed));
                        length++;
                    }
                    String enterMessage = new String(codes, 0, length);
                    String tag = ReflectUtil2.decodePair("", (short) (Random2.getValue() ^ 0xffff9603),
                            (short) (Random2.getValue() ^ 0xfffffa4e));
                    AppLog.info(tag, enterMessage);
                    mLock.lock();
                    try {
                        return BytesTransform.encode(sFips.awGenAWSECKeyHash(combined,
                                AWSEC.AWSECHashAlgorithmType.fromValue(algorithm)));
                    } finally {
                        AppLog.info(tag, exitMessage);
                        mLock.unlock();
                    }
                }
                case 5324: {
                    String pin = (String) args[0];
                    byte[] keyData = (byte[]) args[1];
                    short sourceSeed = (short) (RuntimeSeeds.getHash() ^ 0x3914);
                    short sourceOffset = (short) (RuntimeSeeds.getHash() ^ 0x1c30);
                    int[] codes = new int[18];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(sourceSeed + length + codec.encode(ch) - sourceOffset);
                        length++;
                    }
                    String sourceFileName = new String(codes, 0, length);
                    String targetFileName = ReflectUtils.decode("", (short) (LazyState.nextInt() ^ 0x2fd1));
                    String exitMessage = CertUtils.decodeWithOffset("",
                            (short) (SecureRandomSource2.nextInt4() ^ 0xffffcbf6),
                            (short) (SecureRandomSource2.nextInt4() ^ 0xffff85bf));
                    short enterSeed = (short) (MersenneRandom.nextInt() ^ 0xffffea65);
                    codes = new int[50];
                    cursor = new StringCursor2("");
                    length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(codec.encode(ch) - (enterSeed + enterSeed + length));
                        length++;
                    }
                    String enterMessage = new String(codes, 0, length);
                    String tag = StringDecoder3.decodeMixed("", (short) (SecureRandomSource.nextInt2() ^ 0xffffcdab));
                    AppLog.verbose(tag, enterMessage);
                    mLock.lock();
                    FileOutputStream stream = null;
                    try {
                        String sourceLookupClassName = StringDecoder2.decodeMirrored("",
                                (short) (SecureRandomSource2.nextInt4() ^ 0xffffd68e));
                        Class<?> sourceLookupClass = Class.forName(sourceLookupClassName);
                        short sourceTypeSeed = (short) (SecureRandomSource.nextInt2() ^ 0xffffb590);
                        short sourceTypeStep = (short) (SecureRandomSource.nextInt2() ^ 0xfffffcec);
                        codes = new int[16];
                        cursor = new StringCursor2("");
                        length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            int value = codec.encode(ch);
                            short[] table = StringDecoder2.keyTable;
                            codes[length] = codec.decode(value - (table[length % table.length] ^ length * sourceTypeStep + sourceTypeSeed));
                            length++;
                        }
                        String sourceTypeName = new String(codes, 0, length);
                        Class<?>[] sourceLookupTypes = new Class<?>[]{Class.forName(sourceTypeName)};
                        Object[] sourceLookupArgs = new Object[]{sourceFileName};
                        String sourceLookupMethodName = ReflectUtil2.decodePair("",
                                (short) (RandomSource.nextInt() ^ 0xffffe812), (short) (RandomSource.nextInt() ^ 0xffffb457));
                        Method sourceLookup = sourceLookupClass.getMethod(sourceLookupMethodName, sourceLookupTypes);
                        Object sourceFile;
                        try {
                            sourceLookup.setAccessible(true);
                            sourceFile = sourceLookup.invoke(mAppContext, sourceLookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!((File) sourceFile).exists()) {
                            return false;
                        }

                        String targetLookupClassName = ReflectUtil.decodeMasked("",
                                (short) (SecureRandomSource.nextInt2() ^ 0xffff8733));
                        Class<?> targetLookupClass = Class.forName(targetLookupClassName);
                        String targetTypeName = Launcher.decodeKeyed("",
                                (short) (Random2.getValue() ^ 0xffff93ba));
                        Class<?>[] targetLookupTypes = new Class<?>[]{Class.forName(targetTypeName)};
                        Object[] targetLookupArgs = new Object[]{targetFileName};
                        short targetSeed = (short) (Random2.getValue() ^ 0xffffb8b9);
                        short targetStep = (short) (Random2.getValue() ^ 0xffff87ef);
                        codes = new int[17];
                        cursor = new StringCursor2("");
                        length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            codes[length] = codec.decode((length * targetStep ^ targetSeed) + codec.encode(ch));
                            length++;
                        }
                        String targetLookupMethodName = new String(codes, 0, length);
                        Method targetLookup = targetLookupClass.getMethod(targetLookupMethodName, targetLookupTypes);
                        Object targetFile;
                        try {
                            targetLookup.setAccessible(true);
                            targetFile = targetLookup.invoke(mAppContext, targetLookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // The target file is opened once so that it exists before the update.
                        if (!((File) targetFile).exists()) {
                            String openClassName = StringDecoder2.decodeWithOffset("",
                                    (short) (Random2.getValue() ^ 0xffff9d00));
                            Class<?> openClass = Class.forName(openClassName);
                            String openTypeName = ReflectionHelper2.decodeText("",
                                    (short) (RandomSource.nextInt() ^ 0xffff9c63),
                                    (short) (RandomSource.nextInt() ^ 0xffffc10f));
                            Class<?>[] openTypes = new Class<?>[]{Class.forName(openTypeName), int.class};
                            Object[] openArgs = new Object[]{targetFileName, 0};
                            short openSeed = (short) (RandomSource.nextInt() ^ 0xffffd0f9);
                            short openStep = (short) (RandomSource.nextInt() ^ 0xffffb24c);
                            codes = new int[14];
                            cursor = new StringCursor2("");
                            length = 0;
                            while (cursor.hasNext()) {
                                int ch = cursor.nextChar();
                                IntCodec2 codec = IntCodec2.forSelector(ch);
                                int value = codec.encode(ch);
                                short[] table = StringDecoder2.keyTable;
                                codes[length] = codec.decode((table[length % table.length] ^ openSeed + openSeed + length * openStep)
                                        + value);
                                length++;
                            }
                            String openMethodName = new String(codes, 0, length);
                            Method openMethod = openClass.getMethod(openMethodName, openTypes);
                            Object opened;
                            try {
                                openMethod.setAccessible(true);
                                opened = openMethod.invoke(mAppContext, openArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                            stream = (FileOutputStream) opened;
                        }

                        OpenSSLWrapper wrapper = sFips;
                        String sourcePathClassName = SdkProbe.decode("",
                                (short) (LazyState.nextInt() ^ 0x6b8f));
                        Class<?> sourcePathClass = Class.forName(sourcePathClassName);
                        String sourcePathTypeName = ReflectUtils.decodeKeyed("", (short) (Random2.getValue() ^ 0xffff9b49),
                                (short) (Random2.getValue() ^ 0xffffd8d6));
                        Class<?>[] sourcePathTypes = new Class<?>[]{Class.forName(sourcePathTypeName)};
                        Object[] sourcePathArgs = new Object[]{sourceFileName};
                        short sourcePathSeed = (short) (SeedMixer.nextInt() ^ 0xffffbb34);
                        codes = new int[17];
                        cursor = new StringCursor2("");
                        length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            codes[length] = codec.decode(sourcePathSeed + sourcePathSeed + sourcePathSeed + length + codec.encode(ch));
                            length++;
                        }
                        String sourcePathMethodName = new String(codes, 0, length);
                        Method sourcePathMethod = sourcePathClass.getMethod(sourcePathMethodName, sourcePathTypes);
                        Object sourcePathFile;
                        try {
                            sourcePathMethod.setAccessible(true);
                            sourcePathFile = sourcePathMethod.invoke(mAppContext, sourcePathArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        String absolutePath = ((File) sourcePathFile).getAbsolutePath();

                        String targetPathClassName = SharedUtils.decodeOffset("",
                                (short) (SecureRandomSource2.nextInt4() ^ 0xffffce66));
                        Class<?> targetPathClass = Class.forName(targetPathClassName);
                        short targetTypeSeed = (short) (RuntimeSeeds.getHash() ^ 0x61ff);
                        short targetTypeOffset = (short) (RuntimeSeeds.getHash() ^ 0x1532);
                        codes = new int[16];
                        cursor = new StringCursor2("");
                        length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            codes[length] = codec.decode(targetTypeSeed + length + codec.encode(ch) - targetTypeOffset);
                            length++;
                        }
                        String targetPathTypeName = new String(codes, 0, length);
                        Class<?>[] targetPathTypes = new Class<?>[]{Class.forName(targetPathTypeName)};
                        Object[] targetPathArgs = new Object[]{targetFileName};
                        short targetPathSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffff9681);
                        codes = new int[17];
                        cursor = new StringCursor2("");
                        length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            int value = codec.encode(ch);
                            short[] table = StringDecoder2.keyTable;
                            codes[length] = codec.decode(value - (table[length % table.length] ^ targetPathSeed + length));
                            length++;
                        }
                        String targetPathMethodName = new String(codes, 0, length);
                        Method targetPathMethod = targetPathClass.getMethod(targetPathMethodName, targetPathTypes);
                        Object targetPathFile;
                        try {
                            targetPathMethod.setAccessible(true);
                            targetPathFile = targetPathMethod.invoke(mAppContext, targetPathArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        return wrapper.awNewUpdateRSAProtection(absolutePath,
                                ((File) targetPathFile).getAbsolutePath(), keyData, getDefaultIV(), pin) == 1;
                    } catch (FileNotFoundException ignored) {
                        // A missing file counts as a failed update.
                        return false;
                    } finally {
                        AppLog.verbose(tag, exitMessage);
                        StreamUtils.closeQuietly(stream);
                        mLock.unlock();
                    }
                }
                case 5323: {
                    String oldPassword = (String) args[0];
                    String newPassword = (String) args[1];
                    short nameSeed = (short) (RuntimeSeeds.getHash() ^ 0x346);
                    int[] codes = new int[18];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode((nameSeed ^ length) + codec.encode(ch));
                        length++;
                    }
                    String fileName = new String(codes, 0, length);
                    String exitMessage = Launcher.decodeKeyed("",
                            (short) (LazyState.nextInt() ^ 0x1089));
                    String enterMessage = SdkProbe.decodePair("", (short) (SecureRandomSource.nextInt2() ^ 0xffff9516),
                            (short) (SecureRandomSource.nextInt2() ^ 0xffffc898));
                    String tag = StringDecoder2.decodeWithOffset("", (short) (Random2.getValue() ^ 0xffffcf8c));
                    AppLog.info(tag, enterMessage);
                    mLock.lock();
                    try {
                        String lookupClassName = ReflectionHelper2.decodeText("",
                                (short) (MersenneRandom.nextInt() ^ 0xffff831f), (short) (MersenneRandom.nextInt() ^ 0xffffb5c2));
                        Class<?> lookupClass = Class.forName(lookupClassName);
                        String lookupTypeName = CertUtils.decodeWithShift("", (short) (Random2.getValue() ^ 0xffffa760),
                                (short) (Random2.getValue() ^ 0xffffddb5));
                        Class<?>[] lookupTypes = new Class<?>[]{Class.forName(lookupTypeName)};
                        Object[] lookupArgs = new Object[]{fileName};
                        String lookupMethodName = SdkProbe.decode("", (short) (SeedMixer.nextInt() ^ 0xffff917d));
                        Method lookup = lookupClass.getMethod(lookupMethodName, lookupTypes);
                        Object file;
                        try {
                            lookup.setAccessible(true);
                            file = lookup.invoke(mAppContext, lookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!((File) file).exists()) {
                            return false;
                        }
                        OpenSSLWrapper wrapper = sFips;
                        short pathClassSeed = (short) (RuntimeSeeds.getHash() ^ 0x1a79);
                        short pathClassOffset = (short) (RuntimeSeeds.getHash() ^ 0x47f3);
                        codes = new int[23];
                        cursor = new StringCursor2("");
                        length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            codes[length] = codec.decode(codec.encode(ch) - (pathClassSeed + length) + pathClassOffset);
                            length++;
                        }
                        String pathClassName = new String(codes, 0, length);
                        Class<?> pathClass = Class.forName(pathClassName);
                        String pathTypeName = StringDecoder3.decode("", (short) (Random2.getValue() ^ 0xffff8788));
                        Class<?>[] pathTypes = new Class<?>[]{Class.forName(pathTypeName)};
                        Object[] pathArgs = new Object[]{fileName};
                        short pathSeed = (short) (SecureRandomSource2.nextInt4() ^ 0xffffd843);
                        codes = new int[17];
                        cursor = new StringCursor2("");
                        length = 0;
                        while (cursor.hasNext()) {
                            int ch = cursor.nextChar();
                            IntCodec2 codec = IntCodec2.forSelector(ch);
                            codes[length] = codec.decode(pathSeed + length + codec.encode(ch));
                            length++;
                        }
                        String pathMethodName = new String(codes, 0, length);
                        Method pathMethod = pathClass.getMethod(pathMethodName, pathTypes);
                        Object pathFile;
                        try {
                            pathMethod.setAccessible(true);
                            pathFile = pathMethod.invoke(mAppContext, pathArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        return wrapper.awUpdateRSAProtection(((File) pathFile).getAbsolutePath(), oldPassword, newPassword) == 1;
                    } finally {
                        AppLog.info(tag, exitMessage);
                        mLock.unlock();
                    }
                }
                case 5362: {
                    String certificate = (String) args[0];
                    String rootCertificate = (String) args[1];
                    short exitSeed = (short) (RandomSource.nextInt() ^ 0xfffff652);
                    short exitOffset = (short) (RandomSource.nextInt() ^ 0xfffffa5f);
                    int[] codes = new int[18];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(codec.encode(ch) - (exitSeed + length) - exitOffset);
                        length++;
                    }
                    String exitMessage = new String(codes, 0, length);
                    String enterMessage = StringDecoder2.decodeIndexed("",
                            (short) (MersenneRandom.nextInt() ^ 0xffffe7a5));
                    String tag = StringDecoder3.decodeMixed("", (short) (RandomSource.nextInt() ^ 0xffff949c));
                    AppLog.info(tag, enterMessage);
                    mLock.lock();
                    try {
                        OpenSSLWrapper wrapper = sFips;
                        if (wrapper == null) {
                            return false;
                        }
                        return wrapper.awValidateX509Certificate(certificate, rootCertificate);
                    } finally {
                        AppLog.info(tag, exitMessage);
                        mLock.unlock();
                    }
                }
                case 3059: {
                    // Checks whether the first eight bytes hash to the wrap header.
                    byte[] data = (byte[]) args[0];
                    if (ByteArrays.isEmpty(data)) {
                        return false;
                    }
                    byte[] header = WRAP_HEADER;
                    if (data.length < header.length) {
                        return false;
                    }
                    byte[] prefix = new byte[8];
                    System.arraycopy(data, 0, prefix, 0, 8);
                    return Arrays.equals(getInstance().generateSHA256(prefix), header);
                }
                default:
                    return invokeOtherOperation(selector, args);
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }
}
