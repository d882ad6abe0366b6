package com.lanrilor.crypto.openssl;

import android.content.Context;
import com.lanrilor.revocationcheck.CertificateChainAsList;
import com.lanrilor.revocationcheck.RevocationCheckResponse;
import com.lanrilor.storage.PreferenceErrorListener;

import cryptoapi.CryptoApi;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;

import stringcodec.CharMapper;
import stringcodec.CodePointCursor;
import stringcodec.DualDecoder;
import stringcodec.KeySource;
import stringcodec.MaskDecoder;
import stringcodec.MaskSource;
import stringcodec.MixDecoder;
import stringcodec.MixSource;
import stringcodec.OffsetDecoder;
import stringcodec.OffsetSource;
import stringcodec.PairDecoder;
import app.loader.RandomSource;
import stringcodec.SaltSource;
import stringcodec.ShiftSource;
import stringcodec.ShortDecoder;
import stringcodec.StepDecoder;
import stringcodec.StepSource;
import stringcodec.SumDecoder;
import stringcodec.TableDecoder;
import stringcodec.XorDecoder;

public class OpenSSLCryptUtil implements CryptoApi
{
    private static byte[] ENCRYPTER_DEFAULT;
    private static Context mAppContext;
    private static OpenSSLWrapper sFips;
    private static final Lock mLock;
    private static final Lock mOcspLock;
    private static final Semaphore mSemLock;

    private Object dispatch2(final int command, final Object... args)
    {
        try
        {
            final Integer zero = 0;
            // Operation codes are taken modulo a value known only at run time
            final int operation = command % (RandomSource.nextInt() ^ 0xbf99abd);
            if (operation == 7)
            {
                synchronized (this)
                {
                    OpenSSLCryptUtil.mLock.lock();
                    try
                    {
                        OpenSSLCryptUtil.sFips.awDeinitializeCryptoLibrary();
                    }
                    finally
                    {
                        OpenSSLCryptUtil.mLock.unlock();
                    }
                }
                return null;
            }
            else if (operation == 8)
            {
                final CertificateChainAsList chain = (CertificateChainAsList) args[0];
                final int mode = (Integer) args[1];
                final String text = (String) args[2];
                final RevocationCheckResponse.Envelope envelope = (RevocationCheckResponse.Envelope) args[3];
                final CertificateChainAsList otherChain = (CertificateChainAsList) args[4];
                OpenSSLCryptUtil.mOcspLock.lock();
                try
                {
                    return OpenSSLCryptUtil.sFips.awSMIMECertValidityCheck(chain, mode, text, envelope, otherChain);
                }
                finally
                {
                    OpenSSLCryptUtil.mOcspLock.unlock();
                }
            }
            else if (operation == 725)
            {
                final String encodedIV = (String) args[0];
                final String encodedKey = (String) args[1];
                return this.decryptSegKey(((String) args[2]).getBytes(), encodedIV, encodedKey);
            }
            else if (operation == 726)
            {
                final byte[] hmac = (byte[]) args[0];
                final String encodedIV = (String) args[1];
                final String encodedKey = (String) args[2];

                final short doneKey = (short) (OffsetSource.nextInt() ^ 0xfffff4be);
                final int[] doneChars = new int[20];
                final CodePointCursor doneCursor = new CodePointCursor("");
                int doneLength = 0;
                while (doneCursor.hasNext())
                {
                    final int codePoint = doneCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    doneChars[doneLength] = mapper.charOf(doneKey + doneKey + doneKey + doneLength + mapper.ordinalOf(codePoint));
                    doneLength++;
                }
                final String doneMessage = new String(doneChars, 0, doneLength);

                final short startKey = (short) (MixSource.nextInt() ^ 0x1ce0);
                final int[] startChars = new int[15];
                final CodePointCursor startCursor = new CodePointCursor("");
                int startLength = 0;
                while (startCursor.hasNext())
                {
                    final int codePoint = startCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    startChars[startLength] = mapper.charOf(startKey + startLength + mapper.ordinalOf(codePoint));
                    startLength++;
                }
                final String startMessage = new String(startChars, 0, startLength);

                final short tagKey = (short) (MixSource.nextInt() ^ 0x6d0b);
                final short tagStep = (short) (MixSource.nextInt() ^ 0x26c6);
                final int[] tagChars = new int[16];
                final CodePointCursor tagCursor = new CodePointCursor("");
                int tagLength = 0;
                while (tagCursor.hasNext())
                {
                    final int codePoint = tagCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    tagChars[tagLength] = mapper.charOf(tagKey + tagLength + mapper.ordinalOf(codePoint) - tagStep);
                    tagLength++;
                }
                final String logTag = new String(tagChars, 0, tagLength);
                Logger2.debug(logTag, startMessage);

                final short ivClassKey = (short) (OffsetSource.nextInt() ^ 0xffffd5a1);
                final int[] ivClassChars = new int[19];
                final CodePointCursor ivClassCursor = new CodePointCursor("");
                int ivClassLength = 0;
                while (ivClassCursor.hasNext())
                {
                    final int codePoint = ivClassCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    final int ordinal = mapper.ordinalOf(codePoint);
                    final short[] table = TableDecoder.TABLE;
                    ivClassChars[ivClassLength] = mapper.charOf(ordinal - (table[ivClassLength % table.length] ^ ivClassKey + ivClassLength));
                    ivClassLength++;
                }
                final Class<?> ivDecoderClass = Class.forName(new String(ivClassChars, 0, ivClassLength));

                final short ivParameterKey = (short) (ShiftSource.nextInt() ^ 0x828);
                final short ivParameterStep = (short) (ShiftSource.nextInt() ^ 0x3377);
                final int[] ivParameterChars = new int[16];
                final CodePointCursor ivParameterCursor = new CodePointCursor("");
                int ivParameterLength = 0;
                while (ivParameterCursor.hasNext())
                {
                    final int codePoint = ivParameterCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    ivParameterChars[ivParameterLength] = mapper.charOf(mapper.ordinalOf(codePoint) - (ivParameterKey + ivParameterLength) - ivParameterStep);
                    ivParameterLength++;
                }
                final Class<?>[] ivParameterTypes = { Class.forName(new String(ivParameterChars, 0, ivParameterLength)), int.class };
                final Object[] ivArguments = { encodedIV, zero };
                final Method ivMethod = ivDecoderClass.getDeclaredMethod(TableDecoder.decodeKeyed("", (short) (ShiftSource.nextInt() ^ 0x5e91)), ivParameterTypes);
                final Object ivResult;
                try
                {
                    ivMethod.setAccessible(true);
                    ivResult = ivMethod.invoke(null, ivArguments);
                }
                catch (InvocationTargetException e5)
                {
                    throw e5.getCause();
                }
                final byte[] decodedIV = (byte[]) ivResult;

                final Class<?> keyDecoderClass = Class.forName(ShortDecoder.decode("", (short) (MaskSource.nextInt() ^ 0xffffe85b)));
                final short keyParameterKey = (short) (MixSource.nextInt() ^ 0x4f1);
                final int[] keyParameterChars = new int[16];
                final CodePointCursor keyParameterCursor = new CodePointCursor("");
                int keyParameterLength = 0;
                while (keyParameterCursor.hasNext())
                {
                    final int codePoint = keyParameterCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    keyParameterChars[keyParameterLength] = mapper.charOf(mapper.ordinalOf(codePoint) - (keyParameterKey + keyParameterKey + keyParameterKey + keyParameterLength));
                    keyParameterLength++;
                }
                final Class<?>[] keyParameterTypes = { Class.forName(new String(keyParameterChars, 0, keyParameterLength)), int.class };
                final Object[] keyArguments = { encodedKey, zero };

                final short keyMethodKey = (short) (OffsetSource.nextInt() ^ 0xffffe0f3);
                final short keyMethodStep = (short) (OffsetSource.nextInt() ^ 0xffffe291);
                final int[] keyMethodChars = new int[6];
                final CodePointCursor keyMethodCursor = new CodePointCursor("");
                int keyMethodLength = 0;
                while (keyMethodCursor.hasNext())
                {
                    final int codePoint = keyMethodCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    final int ordinal = mapper.ordinalOf(codePoint);
                    final short[] table = TableDecoder.TABLE;
                    keyMethodChars[keyMethodLength] = mapper.charOf(ordinal - (table[keyMethodLength % table.length] ^ keyMethodLength * keyMethodStep + keyMethodKey));
                    keyMethodLength++;
                }
                final Method keyMethod = keyDecoderClass.getDeclaredMethod(new String(keyMethodChars, 0, keyMethodLength), keyParameterTypes);
                final Object keyResult;
                try
                {
                    keyMethod.setAccessible(true);
                    keyResult = keyMethod.invoke(null, keyArguments);
                }
                catch (InvocationTargetException e7)
                {
                    throw e7.getCause();
                }
                final byte[] decodedKey = (byte[]) keyResult;

                OpenSSLCryptUtil.mLock.lock();
                try
                {
                    return OpenSSLCryptUtil.sFips.awDecryptSegKey(hmac, decodedIV, decodedKey);
                }
                finally
                {
                    Logger2.debug(logTag, doneMessage);
                    OpenSSLCryptUtil.mLock.unlock();
                }
            }
            else if (operation == 880)
            {
                final String encryptPassword = (String) args[0];
                if (encryptPassword == null || encryptPassword.length() == 0 || this.isEncrypted(encryptPassword))
                {
                    return null;
                }
                final String charsetName = DualDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffffc454), (short) (RandomSource.nextInt() ^ 0xffffd4b1));
                try
                {
                    return this.encrypt(encryptPassword.getBytes(charsetName));
                }
                catch (Exception e5)
                {
                    return null;
                }
            }
            else if (operation == 881)
            {
                final byte[] encryptData = (byte[]) args[0];
                if (encryptData == null || encryptData.length == 0)
                {
                    return null;
                }
                final String prefix = MaskDecoder.decode("", (short) (KeySource.nextInt() ^ 0xfffff1ae));
                final String encoderClassName = SumDecoder.decode("", (short) (KeySource.nextInt() ^ 0xffffa22f));
                final String encoderMethodName = PairDecoder.decodePair("", (short) (SaltSource.nextInt() ^ 0xffffa123), (short) (SaltSource.nextInt() ^ 0xfffffe5b));
                try
                {
                    final StringBuilder encryptedString = new StringBuilder();
                    encryptedString.append(prefix);
                    final Object[] encoderArguments = { this.encryptByte(encryptData, OpenSSLCryptUtil.ENCRYPTER_DEFAULT), zero };
                    final Class<?> encoderClass = Class.forName(encoderClassName);
                    final Class<?>[] encoderTypes = { byte[].class, int.class };
                    final Method encoderMethod = encoderClass.getDeclaredMethod(encoderMethodName, encoderTypes);
                    final Object encoded;
                    try
                    {
                        encoderMethod.setAccessible(true);
                        encoded = encoderMethod.invoke(null, encoderArguments);
                    }
                    catch (InvocationTargetException e1)
                    {
                        throw e1.getCause();
                    }
                    return encryptedString.append((String) encoded).toString();
                }
                catch (Exception e6)
                {
                    return null;
                }
            }
            else if (operation == 883)
            {
                final byte[] rawData = (byte[]) args[0];
                final String key9 = (String) args[1];
                final byte[] encrypted = this.encryptByte(rawData, key9);

                final short classKey = (short) (MaskSource.nextInt() ^ 0xffffa3d3);
                final int[] classChars = new int[19];
                final CodePointCursor classCursor = new CodePointCursor("");
                int classLength = 0;
                while (classCursor.hasNext())
                {
                    final int codePoint = classCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    classChars[classLength] = mapper.charOf(mapper.ordinalOf(codePoint) - (classKey + classLength));
                    classLength++;
                }
                final Class<?> encoderClass = Class.forName(new String(classChars, 0, classLength));
                final Class<?>[] encoderTypes = { byte[].class, int.class };
                final Object[] encoderArguments = { encrypted, zero };

                final short methodKey = (short) (KeySource.nextInt() ^ 0xfffff1c8);
                final short methodStep = (short) (KeySource.nextInt() ^ 0xffff9a6c);
                final int[] methodChars = new int[14];
                final CodePointCursor methodCursor = new CodePointCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext())
                {
                    final int codePoint = methodCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    methodChars[methodLength] = mapper.charOf(mapper.ordinalOf(codePoint) - (methodLength * methodStep ^ methodKey));
                    methodLength++;
                }
                final Method encoderMethod = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodLength), encoderTypes);
                final Object encoded;
                try
                {
                    encoderMethod.setAccessible(true);
                    encoded = encoderMethod.invoke(null, encoderArguments);
                }
                catch (InvocationTargetException e3)
                {
                    throw e3.getCause();
                }
                return (String) encoded;
            }
            else if (operation == 884)
            {
                final String text = (String) args[0];
                final String key10 = (String) args[1];
                final Object[] encoderArguments = { this.encryptByte(text.getBytes(), key10), zero };
                final Class<?> encoderClass = Class.forName(OffsetDecoder.decodeWithSalt("", (short) (RandomSource.nextInt() ^ 0xffffcc9f), (short) (RandomSource.nextInt() ^ 0xfffffbb2)));
                final Class<?>[] encoderTypes = { byte[].class, int.class };

                final short methodKey = (short) (StepSource.nextInt() ^ 0xfffff9be);
                final int[] methodChars = new int[14];
                final CodePointCursor methodCursor = new CodePointCursor("");
                int methodLength = 0;
                while (methodCursor.hasNext())
                {
                    final int codePoint = methodCursor.next();
                    final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                    methodChars[methodLength] = mapper.charOf(methodKey + methodKey + methodLength + mapper.ordinalOf(codePoint));
                    methodLength++;
                }
                final Method encoderMethod = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodLength), encoderTypes);
                final Object encoded;
                try
                {
                    encoderMethod.setAccessible(true);
                    encoded = encoderMethod.invoke(null, encoderArguments);
                }
                catch (InvocationTargetException e2)
                {
                    throw e2.getCause();
                }
                return (String) encoded;
            }
            else if (operation == 885)
            {
                final byte[] rawData2 = (byte[]) args[0];
                final String key11 = (String) args[1];
                return this.encryptByte(rawData2, key11.getBytes());
            }
            else if (operation == 886)
            {
                final byte[] data3 = (byte[]) args[0];
                final byte[] key12 = (byte[]) args[1];
                OpenSSLCryptUtil.mLock.lock();
                try
                {
                    if (!Arrays.equals(key12, OpenSSLCryptUtil.ENCRYPTER_DEFAULT))
                    {
                        return OpenSSLCryptUtil.sFips.awByteCipherRandomIV(data3, key12, 1);
                    }
                    ErrorReporter2.report(OpenSSLCryptUtil.mAppContext, PreferenceErrorListener.PreferenceErrorCode.ENCRYPTION_FAIL, String.format(XorDecoder.decode("", (short) (SaltSource.nextInt() ^ 0xfffffe63), (short) (SaltSource.nextInt() ^ 0xffff8fcc)), ENCRYPTER_DEFAULT == null, key12 == null));
                    return OpenSSLCryptUtil.sFips.awByteCipher(data3, key12, 1);
                }
                finally
                {
                    OpenSSLCryptUtil.mLock.unlock();
                }
            }
            else if (operation == 887)
            {
                final byte[] data4 = (byte[]) args[0];
                final byte[] key13 = (byte[]) args[1];
                final byte[] masterKey = (byte[]) args[2];
                OpenSSLCryptUtil.mLock.lock();
                try
                {
                    return OpenSSLCryptUtil.sFips.awByteCipherMasterkey(data4, key13, masterKey, 1);
                }
                finally
                {
                    OpenSSLCryptUtil.mLock.unlock();
                }
            }
            else if (operation == 888)
            {
                final byte[] data5 = (byte[]) args[0];
                final byte[] key14 = (byte[]) args[1];
                OpenSSLCryptUtil.mLock.lock();
                try
                {
                    return OpenSSLCryptUtil.sFips.awByteCipherRandomIV(data5, key14, 1);
                }
                finally
                {
                    OpenSSLCryptUtil.mLock.unlock();
                }
            }
            else if (operation == 889)
            {
                final File encryptFileV1EncFile = (File) args[0];
                final File encryptFileV1FileToEncrypt = (File) args[1];
                // An interrupted wait is logged and the operation goes on
                try
                {
                    OpenSSLCryptUtil.mSemLock.acquire();
                }
                catch (InterruptedException e7)
                {
                    final short tagKey = (short) (KeySource.nextInt() ^ 0xfffff80b);
                    final int[] tagChars = new int[16];
                    final CodePointCursor tagCursor = new CodePointCursor("");
                    int tagLength = 0;
                    while (tagCursor.hasNext())
                    {
                        final int codePoint = tagCursor.next();
                        final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        tagChars[tagLength] = mapper.charOf(tagKey + tagKey + tagKey + tagLength + mapper.ordinalOf(codePoint));
                        tagLength++;
                    }
                    Logger2.error(new String(tagChars, 0, tagLength), StepDecoder.decodeSingle("", (short) (ShiftSource.nextInt() ^ 0x6ce4)));
                }
                try
                {
                    final short argumentKey = (short) (RandomSource.nextInt() ^ 0xffffd216);
                    final short argumentStep = (short) (RandomSource.nextInt() ^ 0xfffffc0e);
                    final int[] argumentChars = new int[21];
                    final CodePointCursor argumentCursor = new CodePointCursor("");
                    int argumentLength = 0;
                    while (argumentCursor.hasNext())
                    {
                        final int codePoint = argumentCursor.next();
                        final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        argumentChars[argumentLength] = mapper.charOf(argumentKey + argumentLength + mapper.ordinalOf(codePoint) - argumentStep);
                        argumentLength++;
                    }
                    final String contextArgument = new String(argumentChars, 0, argumentLength);

                    final short classKey = (short) (ShiftSource.nextInt() ^ 0x630);
                    final int[] classChars = new int[23];
                    final CodePointCursor classCursor = new CodePointCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext())
                    {
                        final int codePoint = classCursor.next();
                        final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        final int ordinal = mapper.ordinalOf(codePoint);
                        final short[] table = TableDecoder.TABLE;
                        classChars[classLength] = mapper.charOf(ordinal - (table[classLength % table.length] ^ classKey + classLength));
                        classLength++;
                    }
                    // Looks up a file from the application context by reflection
                    final Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    final Class<?>[] parameterTypes = { Class.forName(OffsetDecoder.decodeWithStep("", (short) (ShiftSource.nextInt() ^ 0x4f64), (short) (ShiftSource.nextInt() ^ 0x16a0))) };

                    final short methodKey = (short) (RandomSource.nextInt() ^ 0xffffc001);
                    final int[] methodChars = new int[17];
                    final CodePointCursor methodCursor = new CodePointCursor("");
                    int methodLength = 0;
                    while (methodCursor.hasNext())
                    {
                        final int codePoint = methodCursor.next();
                        final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        methodChars[methodLength] = mapper.charOf(mapper.ordinalOf(codePoint) - (methodKey + methodKey + methodLength));
                        methodLength++;
                    }
                    final Method fileMethod = contextClass.getMethod(new String(methodChars, 0, methodLength), parameterTypes);
                    final Object retAppData;
                    try
                    {
                        fileMethod.setAccessible(true);
                        retAppData = fileMethod.invoke(OpenSSLCryptUtil.mAppContext, new Object[] { contextArgument });
                    }
                    catch (InvocationTargetException e2)
                    {
                        throw e2.getCause();
                    }
                    OpenSSLCryptUtil.sFips.awFileEncrypt(((File) retAppData).getAbsolutePath(), encryptFileV1EncFile.getAbsolutePath(), encryptFileV1FileToEncrypt.getAbsolutePath());
                }
                finally
                {
                    OpenSSLCryptUtil.mSemLock.release();
                }
                return null;
            }
            else if (operation == 890)
            {
                final int symetricAlgorithm = (Integer) args[0];
                final byte[] dataBlockToEncrypt = (byte[]) args[1];
                final int usePredefinedIV = (Integer) args[2];
                final boolean isMasterkey = (Boolean) args[3];
                final byte[] decryptedMasterkey = (byte[]) args[4];
                final byte[] inIV = (byte[]) args[5];
                final int chunkNumber = (Integer) args[6];
                try
                {
                    OpenSSLCryptUtil.mSemLock.acquire();
                }
                catch (InterruptedException e8)
                {
                    Logger2.warn(ShortDecoder.decode("", (short) (OffsetSource.nextInt() ^ 0xffff9d42)));
                }
                try
                {
                    final String contextArgument = TableDecoder.decodeSimple("", (short) (MixSource.nextInt() ^ 0x614d));
                    final Class<?> contextClass = Class.forName(StepDecoder.decodePair("", (short) (StepSource.nextInt() ^ 0xffffd165), (short) (StepSource.nextInt() ^ 0xffffbd84)));
                    final Class<?>[] parameterTypes = { Class.forName(DualDecoder.decode("", (short) (ShiftSource.nextInt() ^ 0x5353), (short) (ShiftSource.nextInt() ^ 0x2489))) };
                    final Method fileMethod = contextClass.getMethod(MaskDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffffb64a)), parameterTypes);
                    final Object retAppData;
                    try
                    {
                        fileMethod.setAccessible(true);
                        retAppData = fileMethod.invoke(OpenSSLCryptUtil.mAppContext, new Object[] { contextArgument });
                    }
                    catch (InvocationTargetException e3)
                    {
                        throw e3.getCause();
                    }
                    return OpenSSLCryptUtil.sFips.awFileChunkEncryptV2(((File) retAppData).getAbsolutePath(), symetricAlgorithm, dataBlockToEncrypt, usePredefinedIV, isMasterkey, decryptedMasterkey, inIV, chunkNumber);
                }
                finally
                {
                    OpenSSLCryptUtil.mSemLock.release();
                }
            }
            else if (operation == 891)
            {
                final int symetricAlgorithm2 = (Integer) args[0];
                final byte[] dataBlockToEncrypt2 = (byte[]) args[1];
                final int usePredefinedIV2 = (Integer) args[2];
                final boolean isMasterkey2 = (Boolean) args[3];
                final byte[] decryptedMasterkey2 = (byte[]) args[4];
                final byte[] inIV2 = (byte[]) args[5];
                final File tmpFileInfo = (File) args[6];
                try
                {
                    OpenSSLCryptUtil.mSemLock.acquire();
                }
                catch (InterruptedException e9)
                {
                    Logger2.warn(SumDecoder.decode("", (short) (MixSource.nextInt() ^ 0x2037)));
                }
                try
                {
                    final short argumentKey = (short) (SaltSource.nextInt() ^ 0xffffcb35);
                    final short argumentStep = (short) (SaltSource.nextInt() ^ 0xffffac0d);
                    final int[] argumentChars = new int[21];
                    final CodePointCursor argumentCursor = new CodePointCursor("");
                    int argumentLength = 0;
                    while (argumentCursor.hasNext())
                    {
                        final int codePoint = argumentCursor.next();
                        final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        argumentChars[argumentLength] = mapper.charOf((argumentLength * argumentStep ^ argumentKey) + mapper.ordinalOf(codePoint));
                        argumentLength++;
                    }
                    final String contextArgument = new String(argumentChars, 0, argumentLength);
                    final Class<?> contextClass = Class.forName(TableDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffff83f2)));
                    final Class<?>[] parameterTypes = { Class.forName(MixDecoder.decode("", (short) (MixSource.nextInt() ^ 0x7a2a), (short) (MixSource.nextInt() ^ 0x3d5a))) };
                    final Method fileMethod = contextClass.getMethod(OffsetDecoder.decodeWithSalt("", (short) (MaskSource.nextInt() ^ 0xffffbb74), (short) (MaskSource.nextInt() ^ 0xfffff81a)), parameterTypes);
                    final Object retAppData;
                    try
                    {
                        fileMethod.setAccessible(true);
                        retAppData = fileMethod.invoke(OpenSSLCryptUtil.mAppContext, new Object[] { contextArgument });
                    }
                    catch (InvocationTargetException e4)
                    {
                        throw e4.getCause();
                    }
                    return OpenSSLCryptUtil.sFips.awFileChunkEncrypt(((File) retAppData).getAbsolutePath(), symetricAlgorithm2, dataBlockToEncrypt2, usePredefinedIV2, isMasterkey2, decryptedMasterkey2, inIV2, tmpFileInfo.getAbsolutePath());
                }
                finally
                {
                    OpenSSLCryptUtil.mSemLock.release();
                }
            }
            else if (operation == 721)
            {
                final File encryptedFile3 = (File) args[0];
                final File decryptedFile3 = (File) args[1];
                final String key15 = (String) args[2];
                this.decryptFile(encryptedFile3, decryptedFile3, key15.getBytes());
                return null;
            }
            else if (operation == 722)
            {
                final File encryptedFile4 = (File) args[0];
                final File decryptedFile4 = (File) args[1];
                final byte[] key16 = (byte[]) args[2];
                try
                {
                    OpenSSLCryptUtil.mSemLock.acquire();
                }
                catch (InterruptedException e10)
                {
                    final String tag = PairDecoder.decodePair("", (short) (MaskSource.nextInt() ^ 0xffffce29), (short) (MaskSource.nextInt() ^ 0xfffff7f0));
                    final short messageKey = (short) (SaltSource.nextInt() ^ 0xffffc3d4);
                    final int[] messageChars = new int[44];
                    final CodePointCursor messageCursor = new CodePointCursor("");
                    int messageLength = 0;
                    while (messageCursor.hasNext())
                    {
                        final int codePoint = messageCursor.next();
                        final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        messageChars[messageLength] = mapper.charOf(mapper.ordinalOf(codePoint) - (messageKey + messageLength));
                        messageLength++;
                    }
                    Logger2.error(tag, new String(messageChars, 0, messageLength));
                }
                try
                {
                    final short argumentKey = (short) (RandomSource.nextInt() ^ 0xffffc551);
                    final short argumentStep = (short) (RandomSource.nextInt() ^ 0xffffbb90);
                    final int[] argumentChars = new int[18];
                    final CodePointCursor argumentCursor = new CodePointCursor("");
                    int argumentLength = 0;
                    while (argumentCursor.hasNext())
                    {
                        final int codePoint = argumentCursor.next();
                        final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        argumentChars[argumentLength] = mapper.charOf(mapper.ordinalOf(codePoint) - (argumentLength * argumentStep ^ argumentKey));
                        argumentLength++;
                    }
                    final String contextArgument = new String(argumentChars, 0, argumentLength);

                    final short classKey = (short) (RandomSource.nextInt() ^ 0xffffb1bb);
                    final short classStep = (short) (RandomSource.nextInt() ^ 0xffffc327);
                    final int[] classChars = new int[23];
                    final CodePointCursor classCursor = new CodePointCursor("");
                    int classLength = 0;
                    while (classCursor.hasNext())
                    {
                        final int codePoint = classCursor.next();
                        final CharMapper mapper = CharMapper.forCodePoint(codePoint);
                        final int ordinal = mapper.ordinalOf(codePoint);
                        final short[] table = TableDecoder.TABLE;
                        classChars[classLength] = mapper.charOf((table[classLength % table.length] ^ classKey + classKey + classLength * classStep) + ordinal);
                        classLength++;
                    }
                    final Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    final Class<?>[] parameterTypes = { Class.forName(PairDecoder.decodeSingle("", (short) (MixSource.nextInt() ^ 0x263c))) };
                    final Method fileMethod = contextClass.getMethod(XorDecoder.decode("", (short) (MixSource.nextInt() ^ 0x1633), (short) (MixSource.nextInt() ^ 0x4f4a)), parameterTypes);
                    final Object retAppData;
                    try
                    {
                        fileMethod.setAccessible(true);
                        retAppData = fileMethod.invoke(OpenSSLCryptUtil.mAppContext, new Object[] { contextArgument });
                    }
                    catch (InvocationTargetException e5)
                    {
                        throw e5.getCause();
                    }
                    OpenSSLCryptUtil.sFips.awFileDecryptUsingKeyIV(((File) retAppData).getAbsolutePath(), encryptedFile4.getAbsolutePath(), decryptedFile4.getAbsolutePath(), key16, this.getDefaultIV());
                }
                finally
                {
                    OpenSSLCryptUtil.mSemLock.release();
                }
                return null;
            }
            else if (operation == 723)
            {
                final byte[] encryptedData2 = (byte[]) args[0];
                final PrivateKey key17 = (PrivateKey) args[1];
                return OpenSSLCryptUtil.sFips.decryptUsingRSAKey(encryptedData2, key17.getEncoded());
            }
            else
            {
                return this.dispatchFallback(operation, args);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrowUnchecked(undeclared);
        }
    }
}
