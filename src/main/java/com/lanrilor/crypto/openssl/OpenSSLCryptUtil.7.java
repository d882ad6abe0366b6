package com.lanrilor.crypto.openssl;

import android.content.Context;
import android.text.TextUtils;
import com.lanrilor.net.securechannel.SecureChannelUtility;
import com.lanrilor.storage.PreferenceErrorListener;

import api.CryptoApi;
import util.ErrorReporter;
import util.Logger;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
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
import app.loader.ReflectUtil2;
import app.loader.MersenneRandom;
import app.loader.IntCodec2;
import app.loader.StringCursor2;
import app.loader.LazyState;
import app.loader.SharedUtils;
import app.loader.SecureRandomSource2;

public class OpenSSLCryptUtil implements CryptoApi
{
    private static OpenSSLWrapper sFips;
    private static final Lock mLock;
    private static final Semaphore mSemLock;

    private static byte[] ENCRYPTER_DEFAULT;

    private static Context mAppContext;

    private Object dispatchCryptoOperation(int opcode, Object... args)
    {
        try
        {
            Integer zero = 0;
            Class<Integer> intType = int.class;
            switch (opcode % (RandomSource.seed() ^ 0xbf99abd))
            {
                case 710:
                {
                    String cipherText = (String) args[0];
                    if (cipherText == null || cipherText.length() == 0)
                    {
                        return null;
                    }
                    if (!isEncrypted(cipherText))
                    {
                        return null;
                    }
                    byte[] decByte = decryptBytes(cipherText);
                    if (decByte != null && decByte.length > 0)
                    {
                        String charset = CertUtils.decode("", (short) (LazyState.seed() ^ 0x2a1),
                                (short) (LazyState.seed() ^ 0x1474));
                        try
                        {
                            return new String(decByte, charset);
                        }
                        catch (UnsupportedEncodingException e)
                        {
                            return null;
                        }
                    }
                    return null;
                }
                case 611:
                {
                    byte[] p7 = (byte[]) args[0];
                    String pwd = (String) args[1];
                    String keystorePass = (String) args[2];

                    String endMessage = CertUtils.decode("", (short) (MersenneRandom.seed() ^ 0xffffad0e),
                            (short) (MersenneRandom.seed() ^ 0xffffd2ac));
                    short startKey = (short) (RandomSource.seed() ^ 0xffffe92e);
                    int[] startChars = new int[22];
                    StringCursor2 startCursor = new StringCursor2("");
                    int startCount = 0;
                    while (startCursor.hasNext())
                    {
                        int ch = startCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        startChars[startCount] = codec.fromCode(codec.toCode(ch) - (startKey + startKey + startCount));
                        startCount++;
                    }
                    String startMessage = new String(startChars, 0, startCount);
                    String tag = StringDecoder3.decode("", (short) (SecureRandomSource.seed() ^ 0xffffbcde));
                    Logger.debug(tag, startMessage);

                    if (sFips == null)
                    {
                        Logger.error(tag, StringDecoder2.decode("", (short) (RuntimeSeeds.seed() ^ 0x7b6d)));
                        return new byte[0];
                    }
                    if (p7 == null || p7.length == 0)
                    {
                        Logger.error(tag, ReflectUtil2.decode("", (short) (SecureRandomSource.seed() ^ 0xffffd33a),
                                (short) (SecureRandomSource.seed() ^ 0xffffeb8c)));
                        return new byte[0];
                    }

                    byte[] certBytes = SecureChannelUtility.decryptContent(keystorePass);

                    if (!isRSAPreconditionCheckPassed(certBytes))
                    {
                        short failKey = (short) (RuntimeSeeds.seed() ^ 0x6610);
                        short failStep = (short) (RuntimeSeeds.seed() ^ 0x2d00);
                        int[] failChars = new int[42];
                        StringCursor2 failCursor = new StringCursor2("");
                        int failCount = 0;
                        while (failCursor.hasNext())
                        {
                            int ch = failCursor.next();
                            IntCodec2 codec = IntCodec2.of(ch);
                            int code = codec.toCode(ch);
                            short[] table = StringDecoder2.keyTable;
                            failChars[failCount] = codec.fromCode(code - (table[failCount % table.length] ^ failCount * failStep + failKey));
                            failCount++;
                        }
                        Logger.debug(tag, new String(failChars, 0, failCount));
                        return new byte[0];
                    }

                    mLock.lock();
                    try
                    {
                        return sFips.awCreateSignedCms(p7, pwd, certBytes);
                    }
                    finally
                    {
                        mLock.unlock();
                        Logger.debug(tag, endMessage);
                    }
                }
                case 612:
                {
                    byte[] p7 = (byte[]) args[0];
                    String pwd = (String) args[1];
                    String keystorePass = (String) args[2];

                    short endKey = (short) (MersenneRandom.seed() ^ 0xffffb622);
                    int[] endChars = new int[28];
                    StringCursor2 endCursor = new StringCursor2("");
                    int endCount = 0;
                    while (endCursor.hasNext())
                    {
                        int ch = endCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        endChars[endCount] = codec.fromCode((endKey ^ endCount) + codec.toCode(ch));
                        endCount++;
                    }
                    String endMessage = new String(endChars, 0, endCount);
                    String startMessage = Launcher.decode("", (short) (SecureRandomSource2.seed() ^ 0xffffdc31));
                    String tag = SdkProbe.decode("", (short) (SecureRandomSource.seed() ^ 0xffffb0c1),
                            (short) (SecureRandomSource.seed() ^ 0xffff8aec));
                    Logger.debug(tag, startMessage);

                    mLock.lock();
                    try
                    {
                        OpenSSLWrapper fips = sFips;
                        return fips == null ? new byte[0]
                                : fips.awCreateSignedCmsPKC12(p7, pwd, keystorePass);
                    }
                    finally
                    {
                        Logger.debug(tag, endMessage);
                        mLock.unlock();
                    }
                }
                case 613:
                {
                    return createSignedCmsWithPKC12Data((byte[]) args[0], (byte[]) args[1], (String) args[2], false);
                }
                case 614:
                {
                    byte[] plainText = (byte[]) args[0];
                    byte[] base64Cms = (byte[]) args[1];
                    boolean detachedMode;
                    String password = (String) args[2];
                    detachedMode = (Boolean) args[3];

                    short endKey = (short) (SecureRandomSource.seed() ^ 0xffffa8b6);
                    int[] endChars = new int[38];
                    StringCursor2 endCursor = new StringCursor2("");
                    int endCount = 0;
                    while (endCursor.hasNext())
                    {
                        int ch = endCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        endChars[endCount] = codec.fromCode(codec.toCode(ch) - (endKey + endCount));
                        endCount++;
                    }
                    String endMessage = new String(endChars, 0, endCount);
                    String startMessage = ReflectionHelper2.decode("", (short) (LazyState.seed() ^ 0x516e),
                            (short) (LazyState.seed() ^ 0x4986));
                    short tagKey = (short) (LazyState.seed() ^ 0x6a73);
                    short tagStep = (short) (LazyState.seed() ^ 0x19ed);
                    int[] tagChars = new int[16];
                    StringCursor2 tagCursor = new StringCursor2("");
                    int tagCount = 0;
                    while (tagCursor.hasNext())
                    {
                        int ch = tagCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        int code = codec.toCode(ch);
                        short[] table = StringDecoder2.keyTable;
                        tagChars[tagCount] = codec.fromCode((table[tagCount % table.length] ^ tagKey + tagKey + tagCount * tagStep) + code);
                        tagCount++;
                    }
                    String tag = new String(tagChars, 0, tagCount);
                    Logger.debug(tag, startMessage);

                    mLock.lock();
                    try
                    {
                        OpenSSLWrapper fips = sFips;
                        return fips == null ? new byte[0]
                                : fips.awCreateSignedCmsWithPKC12Data(plainText, base64Cms, password, detachedMode);
                    }
                    finally
                    {
                        Logger.debug(tag, endMessage);
                        mLock.unlock();
                    }
                }
                case 669:
                {
                    String encString = (String) args[0];
                    String password = (String) args[1];
                    byte[] decryptPwd = null;
                    if (!TextUtils.isEmpty(password))
                    {
                        decryptPwd = password.getBytes();
                    }
                    return decodeAndDecryptByte(encString, decryptPwd);
                }
                case 670:
                {
                    String encString = (String) args[0];
                    byte[] password = (byte[]) args[1];
                    if (encString == null || encString.length() == 0)
                    {
                        return new byte[0];
                    }
                    if (password == null || password.length == 0)
                    {
                        return new byte[0];
                    }

                    Class<?> decoderClass = Class.forName(SdkProbe.unmask("", (short) (Random2.seed() ^ 0xffffcde7)));
                    short typeKey = (short) (RandomSource.seed() ^ 0xfffff713);
                    short typeOffset = (short) (RandomSource.seed() ^ 0xffff9e49);
                    int[] typeChars = new int[16];
                    StringCursor2 typeCursor = new StringCursor2("");
                    int typeCount = 0;
                    while (typeCursor.hasNext())
                    {
                        int ch = typeCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        typeChars[typeCount] = codec.fromCode(codec.toCode(ch) - (typeKey + typeCount) + typeOffset);
                        typeCount++;
                    }
                    Class<?>[] paramTypes = { Class.forName(new String(typeChars, 0, typeCount)), intType };
                    Object[] indexParams = new Object[] { encString, zero };
                    Method method = decoderClass.getDeclaredMethod(
                            StringDecoder3.unmask("", (short) (RuntimeSeeds.seed() ^ 0x1e9c)), paramTypes);
                    Object invoke;
                    try
                    {
                        method.setAccessible(true);
                        invoke = method.invoke(null, indexParams);
                    }
                    catch (InvocationTargetException r)
                    {
                        throw r.getCause();
                    }
                    return decryptByte((byte[]) invoke, password);
                }
                case 671:
                {
                    String encString = (String) args[0];
                    String password = (String) args[1];
                    if (encString == null || encString.length() == 0 || password == null || password.length() == 0)
                    {
                        return null;
                    }

                    Class<?> decoderClass = Class.forName(SharedUtils.decode("", (short) (LazyState.seed() ^ 0x7087)));
                    short typeKey = (short) (RuntimeSeeds.seed() ^ 0x7ed);
                    short typeOffset = (short) (RuntimeSeeds.seed() ^ 0x36d7);
                    int[] typeChars = new int[16];
                    StringCursor2 typeCursor = new StringCursor2("");
                    int typeCount = 0;
                    while (typeCursor.hasNext())
                    {
                        int ch = typeCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        typeChars[typeCount] = codec.fromCode(typeKey + typeCount + codec.toCode(ch) - typeOffset);
                        typeCount++;
                    }
                    Class<?>[] paramTypes = { Class.forName(new String(typeChars, 0, typeCount)), intType };
                    Object[] indexParams = new Object[] { encString, zero };

                    short nameKey = (short) (MersenneRandom.seed() ^ 0xffffcbc3);
                    int[] nameChars = new int[6];
                    StringCursor2 nameCursor = new StringCursor2("");
                    int nameCount = 0;
                    while (nameCursor.hasNext())
                    {
                        int ch = nameCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        int code = codec.toCode(ch);
                        short[] table = StringDecoder2.keyTable;
                        nameChars[nameCount] = codec.fromCode(code - (table[nameCount % table.length] ^ nameKey + nameCount));
                        nameCount++;
                    }
                    Method method = decoderClass.getDeclaredMethod(new String(nameChars, 0, nameCount), paramTypes);
                    Object invoke;
                    try
                    {
                        method.setAccessible(true);
                        invoke = method.invoke(null, indexParams);
                    }
                    catch (InvocationTargetException r)
                    {
                        throw r.getCause();
                    }
                    byte[] decrypt = decryptByte((byte[]) invoke, password);
                    if (decrypt != null)
                    {
                        return new String(decrypt);
                    }
                    return null;
                }
                case 712:
                {
                    byte[] encByte = (byte[]) args[0];
                    String key = (String) args[1];
                    return decryptByte(encByte, key.getBytes());
                }
                case 713:
                {
                    byte[] content = (byte[]) args[0];
                    byte[] vector = (byte[]) args[1];

                    short tagKey = (short) (SeedMixer.seed() ^ 0xffffaf53);
                    int[] tagChars = new int[16];
                    StringCursor2 tagCursor = new StringCursor2("");
                    int tagCount = 0;
                    while (tagCursor.hasNext())
                    {
                        int ch = tagCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        tagChars[tagCount] = codec.fromCode(codec.toCode(ch) - (tagKey + tagKey + tagCount));
                        tagCount++;
                    }
                    String tag = new String(tagChars, 0, tagCount);

                    if (content != null && content.length != 0 && vector != null && vector.length != 0)
                    {
                        try
                        {
                            mSemLock.acquire();
                        }
                        catch (InterruptedException e)
                        {
                            short interruptKey = (short) (SecureRandomSource2.seed() ^ 0xfffff396);
                            int[] interruptChars = new int[44];
                            StringCursor2 interruptCursor = new StringCursor2("");
                            int interruptCount = 0;
                            while (interruptCursor.hasNext())
                            {
                                int ch = interruptCursor.next();
                                IntCodec2 codec = IntCodec2.of(ch);
                                int code = codec.toCode(ch);
                                short[] table = StringDecoder2.keyTable;
                                interruptChars[interruptCount] = codec.fromCode((table[interruptCount % table.length] ^ interruptKey + interruptKey + interruptCount) + code);
                                interruptCount++;
                            }
                            Logger.error(tag, new String(interruptChars, 0, interruptCount));
                        }
                        try
                        {
                            if (!Arrays.equals(vector, ENCRYPTER_DEFAULT))
                            {
                                byte[] cipher = sFips.awByteCipherRandomIV(content, vector, 0);
                                if ((cipher == null) || (cipher.length == 0))
                                {
                                    cipher = sFips.awByteCipherMasterkey(content, vector, getDefaultIV(), 0);
                                }
                                return cipher;
                            }
                            Context context = mAppContext;
                            PreferenceErrorListener.PreferenceErrorCode errorCode = PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL;
                            short formatKey = (short) (RandomSource.seed() ^ 0xffffbd28);
                            int[] formatChars = new int[46];
                            StringCursor2 formatCursor = new StringCursor2("");
                            int formatCount = 0;
                            while (formatCursor.hasNext())
                            {
                                int ch = formatCursor.next();
                                IntCodec2 codec = IntCodec2.of(ch);
                                formatChars[formatCount] = codec.fromCode(codec.toCode(ch) - (formatKey + formatKey + formatKey + formatCount));
                                formatCount++;
                            }
                            String format = new String(formatChars, 0, formatCount);
                            ErrorReporter.report(context, errorCode, String.format(format,
                                    Boolean.valueOf(ENCRYPTER_DEFAULT == null), Boolean.FALSE));
                            return sFips.awByteCipher(content, vector, 0);
                        }
                        finally
                        {
                            mSemLock.release();
                        }
                    }
                    Logger.error(tag, SharedUtils.unmask("", (short) (RandomSource.seed() ^ 0xffffa0fc),
                            (short) (RandomSource.seed() ^ 0xfffff78a)));
                    return new byte[0];
                }
                case 714:
                {
                    byte[] content = (byte[]) args[0];
                    byte[] vector = (byte[]) args[1];
                    byte[] encCertificateData = (byte[]) args[2];

                    mLock.lock();
                    try
                    {
                        return sFips.awByteCipherMasterkey(content, vector, encCertificateData, 0);
                    }
                    finally
                    {
                        mLock.unlock();
                    }
                }
                case 715:
                {
                    String encString = (String) args[0];
                    if (encString == null || encString.length() == 0)
                    {
                        return new byte[0];
                    }
                    if (!isEncrypted(encString))
                    {
                        return new byte[0];
                    }

                    short prefixKey = (short) (SeedMixer.seed() ^ 0xffffdc32);
                    short prefixOffset = (short) (SeedMixer.seed() ^ 0xffffe93f);
                    int[] prefixChars = new int[2];
                    StringCursor2 prefixCursor = new StringCursor2("");
                    int prefixCount = 0;
                    while (prefixCursor.hasNext())
                    {
                        int ch = prefixCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        prefixChars[prefixCount] = codec.fromCode(prefixKey + prefixCount + codec.toCode(ch) + prefixOffset);
                        prefixCount++;
                    }
                    String aesECBString = encString.substring(new String(prefixChars, 0, prefixCount).length());

                    short classKey = (short) (LazyState.seed() ^ 0x3202);
                    int[] classChars = new int[19];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classCount = 0;
                    while (classCursor.hasNext())
                    {
                        int ch = classCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        classChars[classCount] = codec.fromCode((classKey ^ classCount) + codec.toCode(ch));
                        classCount++;
                    }
                    String className = new String(classChars, 0, classCount);
                    try
                    {
                        Class<?> decoderClass = Class.forName(className);

                        short typeKey = (short) (LazyState.seed() ^ 0x7ca1);
                        int[] typeChars = new int[16];
                        StringCursor2 typeCursor = new StringCursor2("");
                        int typeCount = 0;
                        while (typeCursor.hasNext())
                        {
                            int ch = typeCursor.next();
                            IntCodec2 codec = IntCodec2.of(ch);
                            typeChars[typeCount] = codec.fromCode(codec.toCode(ch) - (typeKey ^ typeCount));
                            typeCount++;
                        }
                        Class<?>[] paramTypes = new Class<?>[2];
                        paramTypes[0] = Class.forName(new String(typeChars, 0, typeCount));
                        paramTypes[1] = intType;
                        Object[] indexParams = new Object[] { aesECBString, zero };

                        short nameKey = (short) (RandomSource.seed() ^ 0xfffff4a8);
                        short nameStep = (short) (RandomSource.seed() ^ 0xffffd57f);
                        int[] nameChars = new int[6];
                        StringCursor2 nameCursor = new StringCursor2("");
                        int nameCount = 0;
                        while (nameCursor.hasNext())
                        {
                            int ch = nameCursor.next();
                            IntCodec2 codec = IntCodec2.of(ch);
                            nameChars[nameCount] = codec.fromCode((nameCount * nameStep ^ nameKey) + codec.toCode(ch));
                            nameCount++;
                        }
                        Method method = decoderClass.getDeclaredMethod(new String(nameChars, 0, nameCount), paramTypes);
                        Object invoke;
                        try
                        {
                            method.setAccessible(true);
                            invoke = method.invoke(null, indexParams);
                        }
                        catch (InvocationTargetException e)
                        {
                            throw e.getCause();
                        }
                        return decryptByte((byte[]) invoke, ENCRYPTER_DEFAULT);
                    }
                    catch (Exception e)
                    {
                        e.getCause();
                    }
                    return new byte[0];
                }
                case 716:
                {
                    mLock.lock();
                    try
                    {
                        return sFips.awByteCipherRandomIV((byte[]) args[0], (byte[]) args[1], 0);
                    }
                    finally
                    {
                        mLock.unlock();
                    }
                }
                case 717:
                {
                    int fd = (Integer) args[0];
                    byte[] ivString = (byte[]) args[1];
                    byte[] scriptText = (byte[]) args[2];
                    long fileSize = (Long) args[3];
                    int numOfBytesToDecrypt = (Integer) args[4];

                    short endKey = (short) (RandomSource.seed() ^ 0xffffec61);
                    int[] endChars = new int[28];
                    StringCursor2 endCursor = new StringCursor2("");
                    int endCount = 0;
                    while (endCursor.hasNext())
                    {
                        int ch = endCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        endChars[endCount] = codec.fromCode(codec.toCode(ch) - (endKey + endCount));
                        endCount++;
                    }
                    String endMessage = new String(endChars, 0, endCount);
                    String startMessage = ReflectionHelper2.decode("", (short) (SeedMixer.seed() ^ 0xffffa5fa),
                            (short) (SeedMixer.seed() ^ 0xffffaedb));
                    String tag = CertUtils.unmask("", (short) (SeedMixer.seed() ^ 0xffffcded),
                            (short) (SeedMixer.seed() ^ 0xffffc47d));
                    Logger.debug(tag, startMessage);

                    mLock.lock();
                    try
                    {
                        return sFips.awFileChunkDecryptV2(fd, ivString, scriptText, fileSize, numOfBytesToDecrypt);
                    }
                    finally
                    {
                        Logger.debug(tag, endMessage);
                        mLock.unlock();
                    }
                }
                case 718:
                {
                    File file = (File) args[0];
                    byte[] ivString = (byte[]) args[1];
                    byte[] scriptText = (byte[]) args[2];
                    long fileSize = (Long) args[3];
                    int numOfBytesToDecrypt = (Integer) args[4];

                    short endKey = (short) (MersenneRandom.seed() ^ 0xffff93df);
                    int[] endChars = new int[28];
                    StringCursor2 endCursor = new StringCursor2("");
                    int endCount = 0;
                    while (endCursor.hasNext())
                    {
                        int ch = endCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        endChars[endCount] = codec.fromCode(endKey + endKey + endCount + codec.toCode(ch));
                        endCount++;
                    }
                    String endMessage = new String(endChars, 0, endCount);
                    String startMessage = ReflectUtils.decode("", (short) (SeedMixer.seed() ^ 0xffffd07a),
                            (short) (SeedMixer.seed() ^ 0xffffe011));
                    String tag = StringDecoder3.unmask("", (short) (MersenneRandom.seed() ^ 0xffffac67));
                    Logger.debug(tag, startMessage);

                    mLock.lock();
                    try
                    {
                        StringBuilder builder = new StringBuilder();
                        short pathKey = (short) (RuntimeSeeds.seed() ^ 0x17a1);
                        int[] pathChars = new int[32];
                        StringCursor2 pathCursor = new StringCursor2("");
                        int pathCount = 0;
                        while (pathCursor.hasNext())
                        {
                            int ch = pathCursor.next();
                            IntCodec2 codec = IntCodec2.of(ch);
                            pathChars[pathCount] = codec.fromCode(pathKey + pathCount + codec.toCode(ch));
                            pathCount++;
                        }
                        String pathPrefix = new String(pathChars, 0, pathCount);
                        Logger.debug(tag, builder.append(pathPrefix).append(file.getAbsolutePath()).toString());
                        return sFips.awFileChunkDecrypt(file.getAbsolutePath(), ivString, scriptText, fileSize, numOfBytesToDecrypt);
                    }
                    finally
                    {
                        Logger.debug(tag, endMessage);
                        mLock.unlock();
                    }
                }
                case 719:
                {
                    byte[] encContent = (byte[]) args[0];
                    String base64Cert = (String) args[1];

                    String endMessage = ReflectUtil.decode("", (short) (SecureRandomSource2.seed() ^ 0xffffcd5f),
                            (short) (SecureRandomSource2.seed() ^ 0xffff9f36));
                    short startKey = (short) (SeedMixer.seed() ^ 0xfffffb52);
                    int[] startChars = new int[28];
                    StringCursor2 startCursor = new StringCursor2("");
                    int startCount = 0;
                    while (startCursor.hasNext())
                    {
                        int ch = startCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        int code = codec.toCode(ch);
                        short[] table = StringDecoder2.keyTable;
                        startChars[startCount] = codec.fromCode(code - (table[startCount % table.length] ^ startKey + startCount));
                        startCount++;
                    }
                    String startMessage = new String(startChars, 0, startCount);
                    short tagKey = (short) (RandomSource.seed() ^ 0xffffcd39);
                    short tagOffset = (short) (RandomSource.seed() ^ 0xffff91db);
                    int[] tagChars = new int[16];
                    StringCursor2 tagCursor = new StringCursor2("");
                    int tagCount = 0;
                    while (tagCursor.hasNext())
                    {
                        int ch = tagCursor.next();
                        IntCodec2 codec = IntCodec2.of(ch);
                        tagChars[tagCount] = codec.fromCode(codec.toCode(ch) - (tagKey + tagCount) - tagOffset);
                        tagCount++;
                    }
                    String tag = new String(tagChars, 0, tagCount);
                    Logger.debug(tag, startMessage);

                    if (sFips == null)
                    {
                        Logger.info(tag, StringDecoder2.unmask("", (short) (SecureRandomSource.seed() ^ 0xffffd43e)));
                        return new byte[0];
                    }
                    if (encContent == null || encContent.length == 0)
                    {
                        short emptyKey = (short) (SeedMixer.seed() ^ 0xffffd078);
                        int[] emptyChars = new int[26];
                        StringCursor2 emptyCursor = new StringCursor2("");
                        int emptyCount = 0;
                        while (emptyCursor.hasNext())
                        {
                            int ch = emptyCursor.next();
                            IntCodec2 codec = IntCodec2.of(ch);
                            emptyChars[emptyCount] = codec.fromCode(codec.toCode(ch) - (emptyKey + emptyKey + emptyKey + emptyCount));
                            emptyCount++;
                        }
                        Logger.error(tag, new String(emptyChars, 0, emptyCount));
                        return new byte[0];
                    }

                    byte[] certBytes = SecureChannelUtility.decryptContent(base64Cert);

                    if (!isRSAPreconditionCheckPassed(certBytes))
                    {
                        Logger.debug(tag, StringDecoder3.decode("", (short) (MersenneRandom.seed() ^ 0xffffcdc7)));
                        return new byte[0];
                    }

                    mLock.lock();
                    try
                    {
                        return sFips.awCMSDecryptEnvelopedCms(encContent, certBytes);
                    }
                    finally
                    {
                        Logger.debug(tag, endMessage);
                        mLock.unlock();
                    }
                }
                case 720:
                {
                    byte[] content = (byte[]) args[0];
                    String afwFileName = (String) args[1];
                    String keystorePass = (String) args[2];

                    String endMessage = SharedUtils.unmask("", (short) (LazyState.seed() ^ 0xee1),
                            (short) (LazyState.seed() ^ 0x46d));
                    String startMessage = ReflectUtil2.decode("", (short) (RandomSource.seed() ^ 0xffffa4f0),
                            (short) (RandomSource.seed() ^ 0xfffff7ff));
                    String tag = ReflectUtil.unmask("", (short) (SecureRandomSource.seed() ^ 0xfffff32a));
                    Logger.debug(tag, startMessage);

                    if (content == null || content.length == 0)
                    {
                        short emptyKey = (short) (RuntimeSeeds.seed() ^ 0x6a0d);
                        int[] emptyChars = new int[26];
                        StringCursor2 emptyCursor = new StringCursor2("");
                        int emptyCount = 0;
                        while (emptyCursor.hasNext())
                        {
                            int ch = emptyCursor.next();
                            IntCodec2 codec = IntCodec2.of(ch);
                            emptyChars[emptyCount] = codec.fromCode(codec.toCode(ch) - (emptyKey ^ emptyCount));
                            emptyCount++;
                        }
                        Logger.error(tag, new String(emptyChars, 0, emptyCount));
                        return new byte[0];
                    }

                    mLock.lock();
                    try
                    {
                        OpenSSLWrapper fips = sFips;
                        return fips == null ? new byte[0]
                                : fips.awDecryptEnvelopedCms(content, afwFileName, keystorePass);
                    }
                    finally
                    {
                        Logger.debug(tag, endMessage);
                        mLock.unlock();
                    }
                }
                default:
                    return null;
            }
        }
        catch (Throwable thrown)
        {
            throw rethrow(thrown);
        }
    }

}
