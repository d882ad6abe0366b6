package com.lanrilor.crypto.openssl;

import android.content.Context;
import android.text.TextUtils;

import crypto.CryptoApi;
import app.util2.CharsetUtils;
import app.util2.RandomBytes;
import app.util2.Logger2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.locks.Lock;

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
import app.loader.Launcher;
import app.loader.RuntimeSeeds;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

import app.network.NullChecks;

public class OpenSSLCryptUtil implements CryptoApi {
    private static OpenSSLWrapper sFips;
    private static final Lock mLock;
    private static final Lock mFileHashLock;

    // Runs the crypto operation selected by the opcode; opcodes not handled here go to the next dispatcher.
    private Object dispatchCryptoOperation(int opcode, Object... args) {
        try {
            Integer option = 2;
            int op = opcode % (RandomSource.seed() ^ 0xbf99abd);
            if (op != 973) {
                if (op != 977) {
                    Class<Integer> intType = int.class;
                    Class byteArrayType = byte[].class;
                    switch (op) {
                        case 9:
                            {
                                byte[] password = (byte[]) args[0];
                                byte[] salt = (byte[]) args[1];
                                int iterations = (Integer) args[2];
                                Lock lock = OpenSSLCryptUtil.mLock;
                                lock.lock();
                                byte[] key;
                                try {
                                    key = OpenSSLCryptUtil.sFips.genPBKDF2_SHA1(password, salt, iterations, 32);
                                } catch (Throwable e) {
                                    OpenSSLCryptUtil.mLock.unlock();
                                    throw e;
                                }
                                lock.unlock();
                                return key;
                            }
                        case 10:
                            {
                                Object[] invokeArgs = {generateHMACSHA256((byte[]) args[0], (byte[]) args[1]), option};
                                Class<?> encoderClass = Class.forName(SdkProbe.decode("",
                                        (short) (SecureRandomSource2.seed() ^ 0xffffdeed)));
                                Class[] paramTypes = {byteArrayType, intType};
                                short key = (short) (RuntimeSeeds.seed() ^ 0x357c);
                                short offset = (short) (RuntimeSeeds.seed() ^ 0x30af);
                                int[] codes = new int[6];
                                StringCursor2 cursor = new StringCursor2("");
                                int length = 0;
                                while (cursor.hasNext()) {
                                    int ch = cursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                    codes[length] = codec.fromValue(codec.toValue(ch) - (key + length) + offset);
                                    length++;
                                }
                                Method declaredMethod = encoderClass.getDeclaredMethod(new String(codes, 0, length), paramTypes);
                                Object result;
                                try {
                                    declaredMethod.setAccessible(true);
                                    result = declaredMethod.invoke(null, invokeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                byte[] encoded = (byte[]) result;
                                return new String(encoded);
                            }
                        case 11:
                            {
                                Lock lock = OpenSSLCryptUtil.mLock;
                                lock.lock();
                                byte[] keyPair;
                                try {
                                    keyPair = OpenSSLCryptUtil.sFips.awCreateRSA();
                                } catch (Throwable e) {
                                    OpenSSLCryptUtil.mLock.unlock();
                                    throw e;
                                }
                                lock.unlock();
                                return keyPair;
                            }
                        case 12:
                            {
                                int randomLength = (Integer) args[0];
                                byte[] seed = (byte[]) args[1];
                                short endKey = (short) (SeedMixer.seed() ^ 0xffffdde0);
                                int[] endCodes = new int[26];
                                StringCursor2 endCursor = new StringCursor2("");
                                int endLength = 0;
                                while (endCursor.hasNext()) {
                                    int ch = endCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                    endCodes[endLength] = codec.fromValue(endKey + endKey + endKey + endLength + codec.toValue(ch));
                                    endLength++;
                                }
                                String endMessage = new String(endCodes, 0, endLength);
                                short startKey = (short) (SecureRandomSource.seed() ^ 0xffffe4d7);
                                int[] startCodes = new int[28];
                                StringCursor2 startCursor = new StringCursor2("");
                                int startLength = 0;
                                while (startCursor.hasNext()) {
                                    int ch = startCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                    startCodes[startLength] = codec.fromValue(startKey + startLength + codec.toValue(ch));
                                    startLength++;
                                }
                                String startMessage = new String(startCodes, 0, startLength);
                                String tag = ReflectUtil.decodeMixed("",
                                        (short) (LazyState.seed() ^ 0x2b2f), (short) (LazyState.seed() ^ 0x3ecb));
                                Logger2.debug(tag, startMessage);
                                if (seed == null) {
                                    seed = String.valueOf(System.currentTimeMillis()).getBytes();
                                }
                                try {
                                    OpenSSLWrapper sFips = OpenSSLCryptUtil.sFips;
                                    if (sFips == null || randomLength <= 0 || seed == null) {
                                        return new byte[0];
                                    }
                                    return sFips.awGenerateRandomByteArray(randomLength, seed);
                                } finally {
                                    Logger2.debug(tag, endMessage);
                                }
                            }
                        case 13:
                            {
                                Object[] invokeArgs = {generateFileHash((File) args[0], OpenSSLHashAlgorithms.FIPS_SHA_256),
                                        option};
                                Class<?> encoderClass = Class.forName(Launcher.decode("",
                                        (short) (RuntimeSeeds.seed() ^ 0x5dd9)));
                                Class[] paramTypes = {byteArrayType, intType};
                                short key = (short) (SecureRandomSource.seed() ^ 0xffffce7b);
                                short step = (short) (SecureRandomSource.seed() ^ 0xffff8255);
                                int[] codes = new int[6];
                                StringCursor2 cursor = new StringCursor2("");
                                int length = 0;
                                while (cursor.hasNext()) {
                                    int ch = cursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                    codes[length] = codec.fromValue((length * step ^ key) + codec.toValue(ch));
                                    length++;
                                }
                                Method declaredMethod = encoderClass.getDeclaredMethod(new String(codes, 0, length), paramTypes);
                                Object result;
                                try {
                                    declaredMethod.setAccessible(true);
                                    result = declaredMethod.invoke(null, invokeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                byte[] encoded = (byte[]) result;
                                return new String(encoded);
                            }
                        case 14:
                            {
                                byte[] hash = generateSHA256((byte[]) args[0]);
                                short key = (short) (LazyState.seed() ^ 0xa0a);
                                int[] codes = new int[19];
                                StringCursor2 cursor = new StringCursor2("");
                                int length = 0;
                                while (cursor.hasNext()) {
                                    int ch = cursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                    codes[length] = codec.fromValue(codec.toValue(ch) - (key + length));
                                    length++;
                                }
                                Class<?> encoderClass = Class.forName(new String(codes, 0, length));
                                Class[] paramTypes = {byteArrayType, intType};
                                Object[] invokeArgs = {hash, option};
                                Method declaredMethod = encoderClass.getDeclaredMethod(ReflectionHelper2.decodeMixed("",
                                        (short) (MersenneRandom.seed() ^ 0xffffc9c5), (short) (MersenneRandom.seed() ^ 0xffffe14b)), paramTypes);
                                Object result;
                                try {
                                    declaredMethod.setAccessible(true);
                                    result = declaredMethod.invoke(null, invokeArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getCause();
                                }
                                byte[] encoded = (byte[]) result;
                                return new String(encoded);
                            }
                        default:
                            switch (op) {
                                case 1053:
                                    {
                                        String password = (String) args[0];
                                        byte[] salt = (byte[]) args[1];
                                        int iterations = (Integer) args[2];
                                        Lock lock = OpenSSLCryptUtil.mLock;
                                        lock.lock();
                                        byte[] key;
                                        try {
                                            key = OpenSSLCryptUtil.sFips.genPBKDF2_SHA1(password.getBytes(), salt, iterations, 32);
                                        } catch (Throwable e) {
                                            OpenSSLCryptUtil.mLock.unlock();
                                            throw e;
                                        }
                                        lock.unlock();
                                        return key;
                                    }
                                case 1054:
                                    {
                                        char[] password = (char[]) args[0];
                                        byte[] salt = (byte[]) args[1];
                                        int iterations = (Integer) args[2];
                                        Lock lock = OpenSSLCryptUtil.mLock;
                                        lock.lock();
                                        byte[] key;
                                        try {
                                            key = OpenSSLCryptUtil.sFips.genPBKDF2_SHA1(CharsetUtils.toBytes(password), salt, iterations, 32);
                                        } catch (Throwable e) {
                                            OpenSSLCryptUtil.mLock.unlock();
                                            throw e;
                                        }
                                        lock.unlock();
                                        return key;
                                    }
                                case 1055:
                                    {
                                        byte[] password = (byte[]) args[0];
                                        byte[] salt = (byte[]) args[1];
                                        int iterations = (Integer) args[2];
                                        if (password != null && password.length != 0 && salt != null && salt.length != 0) {
                                            Lock lock = OpenSSLCryptUtil.mLock;
                                            lock.lock();
                                            byte[] key;
                                            try {
                                                key = OpenSSLCryptUtil.sFips.genPBKDF2_SHA256(password, salt, iterations, 32);
                                            } catch (Throwable e) {
                                                OpenSSLCryptUtil.mLock.unlock();
                                                throw e;
                                            }
                                            lock.unlock();
                                            return key;
                                        }
                                        Logger2.warn(CertUtils.decodeMixed("", (short) (SecureRandomSource.seed() ^ 0xfffff9d5),
                                                (short) (SecureRandomSource.seed() ^ 0xffff8e25)),
                                                StringDecoder2.decode("",
                                                (short) (RuntimeSeeds.seed() ^ 0x37dd)));
                                        return new byte[0];
                                    }
                                case 1056:
                                    {
                                        byte[] password = (byte[]) args[0];
                                        byte[] salt = (byte[]) args[1];
                                        int iterations = (Integer) args[2];
                                        Lock lock = OpenSSLCryptUtil.mLock;
                                        lock.lock();
                                        byte[] key;
                                        try {
                                            key = OpenSSLCryptUtil.sFips.genPBKDF2_SHA512(password, salt, iterations, 32);
                                        } catch (Throwable e) {
                                            OpenSSLCryptUtil.mLock.unlock();
                                            throw e;
                                        }
                                        lock.unlock();
                                        return key;
                                    }
                                case 1057:
                                    {
                                        File file = (File) args[0];
                                        OpenSSLHashAlgorithms algorithms = (OpenSSLHashAlgorithms) args[1];
                                        String endMessage = StringDecoder3.decode("",
                                                (short) (SeedMixer.seed() ^ 0xffffa501));
                                        short key = (short) (LazyState.seed() ^ 0x52b3);
                                        int[] codes = new int[24];
                                        StringCursor2 cursor = new StringCursor2("");
                                        int length = 0;
                                        while (cursor.hasNext()) {
                                            int ch = cursor.next();
                                            IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                            codes[length] = codec.fromValue(codec.toValue(ch) - (key + key + key + length));
                                            length++;
                                        }
                                        String startMessage = new String(codes, 0, length);
                                        String tag = SharedUtils.decodeMixed("",
                                                (short) (Random2.seed() ^ 0xffff9fad), (short) (Random2.seed() ^ 0xfffff91a));
                                        Logger2.debug(tag, startMessage);
                                        Lock fileHashLock = OpenSSLCryptUtil.mFileHashLock;
                                        fileHashLock.lock();
                                        byte[] fileHash;
                                        try {
                                            if (OpenSSLCryptUtil.sFips != null
                                                    && algorithms != OpenSSLHashAlgorithms.UNKNOWN_ALGORITHM) {
                                                fileHash = OpenSSLCryptUtil.sFips.awGenerateFileHash(file.getAbsolutePath(),
                                                        OpenSSLHashAlgorithms.toNativeId(algorithms));
                                                if (fileHash == null || fileHash.length == 0) {
                                                    fileHash = new byte[0];
                                                }
                                            } else {
                                                fileHash = new byte[0];
                                            }
                                        } catch (Throwable e) {
                                            Logger2.debug(tag, endMessage);
                                            OpenSSLCryptUtil.mFileHashLock.unlock();
                                            throw e;
                                        }
                                        Logger2.debug(tag, endMessage);
                                        fileHashLock.unlock();
                                        return fileHash;
                                    }
                                case 1058:
                                    {
                                        byte[] data = (byte[]) args[0];
                                        byte[] hmacKey = (byte[]) args[1];
                                        short endKey = (short) (MersenneRandom.seed() ^ 0xffffd3a5);
                                        short endOffset = (short) (MersenneRandom.seed() ^ 0xffffd688);
                                        int[] endCodes = new int[23];
                                        StringCursor2 endCursor = new StringCursor2("");
                                        int endLength = 0;
                                        while (endCursor.hasNext()) {
                                            int ch = endCursor.next();
                                            IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                            endCodes[endLength] = codec.fromValue(endKey + endLength + codec.toValue(ch) + endOffset);
                                            endLength++;
                                        }
                                        String endMessage = new String(endCodes, 0, endLength);
                                        String startMessage = ReflectUtil.decode("",
                                                (short) (SecureRandomSource.seed() ^ 0xffffc103));
                                        short tagKey = (short) (RandomSource.seed() ^ 0xffff8aed);
                                        int[] tagCodes = new int[16];
                                        StringCursor2 tagCursor = new StringCursor2("");
                                        int tagLength = 0;
                                        while (tagCursor.hasNext()) {
                                            int ch = tagCursor.next();
                                            IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                            tagCodes[tagLength] = codec.fromValue(codec.toValue(ch) - (tagKey ^ tagLength));
                                            tagLength++;
                                        }
                                        String tag = new String(tagCodes, 0, tagLength);
                                        Logger2.debug(tag, startMessage);
                                        Lock lock = OpenSSLCryptUtil.mLock;
                                        lock.lock();
                                        byte[] hmac;
                                        try {
                                            OpenSSLWrapper sFips = OpenSSLCryptUtil.sFips;
                                            hmac = sFips == null ? new byte[0] : sFips.awGenerateHMACSHA(data, hmacKey, 20);
                                        } catch (Throwable e) {
                                            Logger2.debug(tag, endMessage);
                                            OpenSSLCryptUtil.mLock.unlock();
                                            throw e;
                                        }
                                        Logger2.debug(tag, endMessage);
                                        lock.unlock();
                                        return hmac;
                                    }
                                case 1059:
                                    {
                                        byte[] data = (byte[]) args[0];
                                        byte[] hmacKey = (byte[]) args[1];
                                        String endMessage = SdkProbe.decodeMixed("",
                                                (short) (Random2.seed() ^ 0xffffbfe2), (short) (Random2.seed() ^ 0xffff8843));
                                        String startMessage = StringDecoder2.decodeXor("",
                                                (short) (LazyState.seed() ^ 0x7934));
                                        short key = (short) (SecureRandomSource.seed() ^ 0xffffd983);
                                        short step = (short) (SecureRandomSource.seed() ^ 0xffffbdf1);
                                        int[] codes = new int[16];
                                        StringCursor2 cursor = new StringCursor2("");
                                        int length = 0;
                                        while (cursor.hasNext()) {
                                            int ch = cursor.next();
                                            IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                            codes[length] = codec.fromValue(codec.toValue(ch) - (length * step ^ key));
                                            length++;
                                        }
                                        String tag = new String(codes, 0, length);
                                        Logger2.debug(tag, startMessage);
                                        Lock lock = OpenSSLCryptUtil.mLock;
                                        lock.lock();
                                        byte[] hmac;
                                        computed: {
                                            Exception failure;
                                            Throwable error;
                                            try {
                                                try {
                                                    hmac = OpenSSLCryptUtil.sFips.awGenerateHMACSHA(data, hmacKey, 32);
                                                    break computed;
                                                } catch (Exception e) {
                                                    failure = e;
                                                }
                                            } catch (Throwable e) {
                                                error = e;
                                                Logger2.debug(tag, endMessage);
                                                OpenSSLCryptUtil.mLock.unlock();
                                                throw error;
                                            }
                                            String errorMessage = CertUtils.decodeShifted("",
                                                    (short) (SecureRandomSource2.seed() ^ 0xffff9d89), (short) (SecureRandomSource2.seed() ^ 0xffff9ead));
                                            try {
                                                Logger2.error(tag, errorMessage, failure);
                                            } catch (Throwable e) {
                                                error = e;
                                                Logger2.debug(tag, endMessage);
                                                OpenSSLCryptUtil.mLock.unlock();
                                                throw error;
                                            }
                                            Logger2.debug(tag, endMessage);
                                            OpenSSLCryptUtil.mLock.unlock();
                                            return new byte[0];
                                        }
                                        Logger2.debug(tag, endMessage);
                                        lock.unlock();
                                        return hmac;
                                    }
                                case 1060:
                                    {
                                        String pin = (String) args[0];
                                        Context context = (Context) args[1];
                                        NullChecks.checkNotNull(context);
                                        if (isPuzzleBoxMkConfigured(context)) {
                                            return retrieveKeyFromPuzzleBox(pin, context);
                                        }
                                        Lock lock = OpenSSLCryptUtil.mLock;
                                        lock.lock();
                                        byte[] masterKey;
                                        try {
                                            byte[] pinHash;
                                            if (TextUtils.isEmpty(pin)) {
                                                pinHash = RandomBytes.generate((byte) 32);
                                            } else {
                                                pinHash = sha256Hash(pin);
                                            }
                                            if (pinHash != null && pinHash.length == 32) {
                                                masterKey = OpenSSLCryptUtil.sFips.generateMasterKeyN(pinHash, context);
                                                if (masterKey != null) {
                                                    updatePuzzleBoxMkConfig(context, true);
                                                }
                                            } else {
                                                masterKey = null;
                                            }
                                        } catch (Throwable e) {
                                            OpenSSLCryptUtil.mLock.unlock();
                                            throw e;
                                        }
                                        lock.unlock();
                                        return masterKey;
                                    }
                                default:
                                    switch (op) {
                                        case 1064:
                                            {
                                                byte[] input = (byte[]) args[0];
                                                String endMessage = ReflectUtils.decode("",
                                                        (short) (SeedMixer.seed() ^ 0xffffb4ee));
                                                String startMessage = CertUtils.decodeMixed("",
                                                        (short) (SecureRandomSource2.seed() ^ 0xfffff639), (short) (SecureRandomSource2.seed() ^ 0xffffcf17));
                                                short tagKey = (short) (SecureRandomSource2.seed() ^ 0xffff9451);
                                                int[] tagCodes = new int[16];
                                                StringCursor2 tagCursor = new StringCursor2("");
                                                int tagLength = 0;
                                                while (tagCursor.hasNext()) {
                                                    int ch = tagCursor.next();
                                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                                    tagCodes[tagLength] = codec.fromValue(codec.toValue(ch) - (tagKey + tagKey + tagLength));
                                                    tagLength++;
                                                }
                                                String tag = new String(tagCodes, 0, tagLength);
                                                Logger2.debug(tag, startMessage);
                                                OpenSSLCryptUtil.mLock.lock();
                                                byte[] seedHash;
                                                computed: {
                                                    OpenSSLWrapper sFips;
                                                    Throwable error;
                                                    try {
                                                        sFips = OpenSSLCryptUtil.sFips;
                                                        if (sFips == null) {
                                                            seedHash = new byte[0];
                                                            break computed;
                                                        }
                                                    } catch (Throwable e) {
                                                        error = e;
                                                        Logger2.debug(tag, endMessage);
                                                        OpenSSLCryptUtil.mLock.unlock();
                                                        throw error;
                                                    }
                                                    short nameKey = (short) (MersenneRandom.seed() ^ 0xfffffef2);
                                                    int[] nameCodes = new int[5];
                                                    StringCursor2 nameCursor = new StringCursor2("");
                                                    int nameLength = 0;
                                                    while (nameCursor.hasNext()) {
                                                        int ch = nameCursor.next();
                                                        IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                                        int value = codec.toValue(ch);
                                                        short[] keys = StringDecoder2.KEYS;
                                                        nameCodes[nameLength] = codec.fromValue((keys[nameLength % keys.length] ^ nameKey + nameKey + nameLength) + value);
                                                        nameLength++;
                                                    }
                                                    String seedName = new String(nameCodes, 0, nameLength);
                                                    try {
                                                        seedHash = sFips.awGenerateSeedHash(input, seedName);
                                                        break computed;
                                                    } catch (Throwable e) {
                                                        error = e;
                                                    }
                                                    Logger2.debug(tag, endMessage);
                                                    OpenSSLCryptUtil.mLock.unlock();
                                                    throw error;
                                                }
                                                Logger2.debug(tag, endMessage);
                                                OpenSSLCryptUtil.mLock.unlock();
                                                return seedHash;
                                            }
                                        case 1065:
                                            {
                                                byte[] input = (byte[]) args[0];
                                                String endMessage = StringDecoder2.decodeShifted("", (short) (RuntimeSeeds.seed() ^ 0x20ee));
                                                short startOffset = (short) (RuntimeSeeds.seed() ^ 0x64c7);
                                                short startStep = (short) (RuntimeSeeds.seed() ^ 0x1556);
                                                int[] startCodes = new int[22];
                                                StringCursor2 startCursor = new StringCursor2("");
                                                int startLength = 0;
                                                while (startCursor.hasNext()) {
                                                    int ch = startCursor.next();
                                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                                    int value = codec.toValue(ch);
                                                    short[] keys = StringDecoder2.KEYS;
                                                    startCodes[startLength] = codec.fromValue(value - (keys[startLength % keys.length] ^ startLength * startStep + startOffset));
                                                    startLength++;
                                                }
                                                String startMessage = new String(startCodes, 0, startLength);
                                                short tagKey = (short) (RuntimeSeeds.seed() ^ 0x28c1);
                                                short tagOffset = (short) (RuntimeSeeds.seed() ^ 0x50a2);
                                                int[] tagCodes = new int[16];
                                                StringCursor2 tagCursor = new StringCursor2("");
                                                int tagLength = 0;
                                                while (tagCursor.hasNext()) {
                                                    int ch = tagCursor.next();
                                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                                    tagCodes[tagLength] = codec.fromValue(tagKey + tagLength + codec.toValue(ch) + tagOffset);
                                                    tagLength++;
                                                }
                                                String tag = new String(tagCodes, 0, tagLength);
                                                Logger2.debug(tag, startMessage);
                                                Lock lock = OpenSSLCryptUtil.mLock;
                                                lock.lock();
                                                byte[] seedHash;
                                                computed: {
                                                    OpenSSLWrapper sFips;
                                                    Throwable error;
                                                    try {
                                                        sFips = OpenSSLCryptUtil.sFips;
                                                        if (sFips == null) {
                                                            seedHash = new byte[0];
                                                            break computed;
                                                        }
                                                    } catch (Throwable e) {
                                                        error = e;
                                                        Logger2.debug(tag, endMessage);
                                                        OpenSSLCryptUtil.mLock.unlock();
                                                        throw error;
                                                    }
                                                    String seedName = ReflectUtil.decode("", (short) (SecureRandomSource.seed() ^ 0xffffb51f));
                                                    try {
                                                        seedHash = sFips.awGenerateSeedHash(input, seedName);
                                                        break computed;
                                                    } catch (Throwable e) {
                                                        error = e;
                                                    }
                                                    Logger2.debug(tag, endMessage);
                                                    OpenSSLCryptUtil.mLock.unlock();
                                                    throw error;
                                                }
                                                Logger2.debug(tag, endMessage);
                                                lock.unlock();
                                                return seedHash;
                                            }
                                        case 1066:
                                            {
                                                String input = (String) args[0];
                                                String seedName = (String) args[1];
                                                short endKey = (short) (MersenneRandom.seed() ^ 0xffff8d30);
                                                short endStep = (short) (MersenneRandom.seed() ^ 0xffff89b8);
                                                int[] endCodes = new int[23];
                                                StringCursor2 endCursor = new StringCursor2("");
                                                int endLength = 0;
                                                while (endCursor.hasNext()) {
                                                    int ch = endCursor.next();
                                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                                    int value = codec.toValue(ch);
                                                    short[] keys = StringDecoder2.KEYS;
                                                    endCodes[endLength] = codec.fromValue((keys[endLength % keys.length] ^ endKey + endKey + endLength * endStep) + value);
                                                    endLength++;
                                                }
                                                String endMessage = new String(endCodes, 0, endLength);
                                                String startMessage = SdkProbe.decode("",
                                                        (short) (Random2.seed() ^ 0xffff8774));
                                                short tagKey = (short) (LazyState.seed() ^ 0x9f1);
                                                short tagOffset = (short) (LazyState.seed() ^ 0x703e);
                                                int[] tagCodes = new int[16];
                                                StringCursor2 tagCursor = new StringCursor2("");
                                                int tagLength = 0;
                                                while (tagCursor.hasNext()) {
                                                    int ch = tagCursor.next();
                                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                                    tagCodes[tagLength] = codec.fromValue(codec.toValue(ch) - (tagKey + tagLength) + tagOffset);
                                                    tagLength++;
                                                }
                                                String tag = new String(tagCodes, 0, tagLength);
                                                Logger2.debug(tag, startMessage);
                                                if (input == null) {
                                                    short messageKey = (short) (MersenneRandom.seed() ^ 0xffff9182);
                                                    int[] messageCodes = new int[46];
                                                    StringCursor2 messageCursor = new StringCursor2("");
                                                    int messageLength = 0;
                                                    while (messageCursor.hasNext()) {
                                                        int ch = messageCursor.next();
                                                        IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                                        messageCodes[messageLength] = codec.fromValue(messageKey + messageKey + messageKey + messageLength + codec.toValue(ch));
                                                        messageLength++;
                                                    }
                                                    Logger2.info(tag, new String(messageCodes, 0, messageLength));
                                                    return null;
                                                }
                                                OpenSSLCryptUtil.mLock.lock();
                                                byte[] seedHash;
                                                Throwable error;
                                                try {
                                                    seedHash = OpenSSLCryptUtil.sFips.awGenerateSeedHash(input.getBytes(), seedName);
                                                } catch (Throwable e) {
                                                    error = e;
                                                    Logger2.debug(tag, endMessage);
                                                    OpenSSLCryptUtil.mLock.unlock();
                                                    throw error;
                                                }
                                                String encoderClassName = SharedUtils.decode("",
                                                        (short) (LazyState.seed() ^ 0x59c5));
                                                Class encoderClass;
                                                Class[] paramTypes;
                                                Object[] invokeArgs;
                                                try {
                                                    encoderClass = Class.forName(encoderClassName);
                                                    paramTypes = new Class[]{byteArrayType, intType};
                                                    invokeArgs = new Object[]{seedHash, 0};
                                                } catch (Throwable e) {
                                                    error = e;
                                                    Logger2.debug(tag, endMessage);
                                                    OpenSSLCryptUtil.mLock.unlock();
                                                    throw error;
                                                }
                                                short methodKey = (short) (RuntimeSeeds.seed() ^ 0x3ef2);
                                                short methodOffset = (short) (RuntimeSeeds.seed() ^ 0x7104);
                                                int[] methodCodes = new int[14];
                                                StringCursor2 methodCursor = new StringCursor2("");
                                                int methodLength = 0;
                                                while (methodCursor.hasNext()) {
                                                    int ch = methodCursor.next();
                                                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                                                    methodCodes[methodLength] = codec.fromValue(methodKey + methodLength + codec.toValue(ch) - methodOffset);
                                                    methodLength++;
                                                }
                                                String methodName = new String(methodCodes, 0, methodLength);
                                                String encoded;
                                                try {
                                                    Method declaredMethod = encoderClass.getDeclaredMethod(methodName, paramTypes);
                                                    Object result;
                                                    try {
                                                        declaredMethod.setAccessible(true);
                                                        result = declaredMethod.invoke(null, invokeArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getCause();
                                                    }
                                                    encoded = (String) result;
                                                } catch (Throwable e) {
                                                    error = e;
                                                    Logger2.debug(tag, endMessage);
                                                    OpenSSLCryptUtil.mLock.unlock();
                                                    throw error;
                                                }
                                                Logger2.debug(tag, endMessage);
                                                OpenSSLCryptUtil.mLock.unlock();
                                                return encoded;
                                            }
                                        default:
                                            return dispatchRemainingOperation(op, args);
                                    }
                            }
                    }
                }
                byte[] certificate = (byte[]) args[0];
                short endKey = (short) (SecureRandomSource.seed() ^ 0xffffc5ef);
                int[] endCodes = new int[18];
                StringCursor2 endCursor = new StringCursor2("");
                int endLength = 0;
                while (endCursor.hasNext()) {
                    int ch = endCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                    endCodes[endLength] = codec.fromValue(endKey + endLength + codec.toValue(ch));
                    endLength++;
                }
                String endMessage = new String(endCodes, 0, endLength);
                short startKey = (short) (Random2.seed() ^ 0xffff8039);
                short startOffset = (short) (Random2.seed() ^ 0xffff8de2);
                int[] startCodes = new int[20];
                StringCursor2 startCursor = new StringCursor2("");
                int startLength = 0;
                while (startCursor.hasNext()) {
                    int ch = startCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                    startCodes[startLength] = codec.fromValue(startKey + startLength + codec.toValue(ch) - startOffset);
                    startLength++;
                }
                String startMessage = new String(startCodes, 0, startLength);
                short tagKey = (short) (Random2.seed() ^ 0xffffe06c);
                int[] tagCodes = new int[16];
                StringCursor2 tagCursor = new StringCursor2("");
                int tagLength = 0;
                while (tagCursor.hasNext()) {
                    int ch = tagCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(ch);
                    int value = codec.toValue(ch);
                    short[] keys = StringDecoder2.KEYS;
                    tagCodes[tagLength] = codec.fromValue(value - (keys[tagLength % keys.length] ^ tagKey + tagLength));
                    tagLength++;
                }
                String tag = new String(tagCodes, 0, tagLength);
                Logger2.debug(tag, startMessage);
                Lock lock = OpenSSLCryptUtil.mLock;
                lock.lock();
                byte[] publicKey;
                try {
                    OpenSSLWrapper sFips = OpenSSLCryptUtil.sFips;
                    publicKey = sFips == null ? new byte[0] : sFips.awGetPubKeyOfGeneratedX509(certificate);
                } catch (Throwable e) {
                    Logger2.debug(tag, endMessage);
                    OpenSSLCryptUtil.mLock.unlock();
                    throw e;
                }
                Logger2.debug(tag, endMessage);
                lock.unlock();
                return publicKey;
            }
            byte[] certificate = (byte[]) args[0];
            String endMessage = SdkProbe.decode("", (short) (RandomSource.seed() ^ 0xffffd1b7));
            String startMessage = ReflectUtils.decodeMixed("", (short) (SecureRandomSource.seed() ^ 0xffffd58d),
                    (short) (SecureRandomSource.seed() ^ 0xffffbebb));
            short tagKey = (short) (LazyState.seed() ^ 0x4ae8);
            int[] tagCodes = new int[16];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int ch = tagCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(ch);
                tagCodes[tagLength] = codec.fromValue(tagKey + tagKey + tagKey + tagLength + codec.toValue(ch));
                tagLength++;
            }
            String tag = new String(tagCodes, 0, tagLength);
            Logger2.debug(tag, startMessage);
            Lock lock = OpenSSLCryptUtil.mLock;
            lock.lock();
            noWrapper: {
                String ocspUrl;
                try {
                    OpenSSLWrapper sFips = OpenSSLCryptUtil.sFips;
                    if (sFips == null) {
                        break noWrapper;
                    }
                    ocspUrl = sFips.awFetchOCSPUrl(certificate);
                } catch (Throwable e) {
                    Logger2.debug(tag, endMessage);
                    OpenSSLCryptUtil.mLock.unlock();
                    throw e;
                }
                Logger2.debug(tag, endMessage);
                lock.unlock();
                return ocspUrl;
            }
            Logger2.debug(tag, endMessage);
            lock.unlock();
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
}
