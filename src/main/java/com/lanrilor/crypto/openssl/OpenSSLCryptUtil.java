package com.lanrilor.crypto.openssl;

import android.content.Context;

import annotations.KeepAnnotation;

import crypto.CryptoApi;

import decoder.AliasKeySource;
import decoder.CertNameKeySource;
import decoder.DoubleKeyDecoder;
import decoder.FileNameKeySource;
import app.loader.IntCodec2;
import decoder.LogMessageKeySource;
import decoder.LogTagKeySource;
import decoder.MasterKeyFlagKeySource;
import decoder.SingleKeyDecoder;
import app.loader.StringCursor2;
import decoder.TableDecoder;
import decoder.TagDecoder;
import decoder.TagKeySource;

import app.diagnostic2.SdkFlowDiagnostics;

import java.io.File;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.util2.Logger2;

import app.SdkModule;

/**
 * This class acts as a wrapper class for Cryptographic operations Sdk performs.
 */
public class OpenSSLCryptUtil implements CryptoApi {
    private static final String TAG;
    // Reference to AppContext
    private static Context mAppContext = null;

    private static OpenSSLWrapper sFips;
    private static final String sFipsOpenSSLRSAKeyFileName;

    public static final String ROOT_AW_CERT_NAME;

    public static final int THREAD_COUNT = 4;
    private static final int SHA256_DIGEST_LENGTH = 32;
    private static final int SHA1_DIGEST_LENGTH = 20;
    private static final int KEY_LENGTH = 32;
    public static final int CIPHER_MIN_BLOCK_LENGTH = 16;

    public static final byte[] WRAP_HEADER;

    public static final String PUZZLE_BOX_KEY_ALIAS;
    public static final String PUZZLE_BOX_KEYSTORE_ALIAS;
    private static final String PUZZLEBOX_MASTER_KEY_CONFIGURED;

    private static final String ENCRYPTER_PREFIX;
    private static byte[] ENCRYPTER_DEFAULT;

    public static final int MODE_DECRYPT = 0;
    public static final int MODE_ENCRYPT = 1;

    public static final int PUZZLEBOX_KEY_LENGTH = 32;

    private static volatile OpenSSLCryptUtil mInstance = null;
    private static final Lock mLock = new ReentrantLock();
    private static final Lock mOcspLock = new ReentrantLock();
    private static final Lock mFileHashLock = new ReentrantLock();
    private static final Semaphore mSemLock = new Semaphore(THREAD_COUNT);

    // Decodes the obfuscated string constants.
    static {
        short fileNameKey = (short) (FileNameKeySource.seed() ^ 0xffff998b);
        short fileNameOffset = (short) (FileNameKeySource.seed() ^ 0xffffa5b8);
        int[] fileNameCodes = new int[18];
        StringCursor2 fileNameCursor = new StringCursor2("");
        int fileNameLength = 0;
        while (fileNameCursor.hasNext()) {
            int ch = fileNameCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            fileNameCodes[fileNameLength] = codec.decode(codec.encode(ch) - (fileNameKey + fileNameLength) + fileNameOffset);
            fileNameLength++;
        }
        sFipsOpenSSLRSAKeyFileName = new String(fileNameCodes, 0, fileNameLength);
        TAG = TagDecoder.decode("", (short) (TagKeySource.seed() ^ 0xfffff344));
        short certNameKey = (short) (CertNameKeySource.seed() ^ 0x6737);
        int[] certNameCodes = new int[12];
        StringCursor2 certNameCursor = new StringCursor2("");
        int certNameLength = 0;
        while (certNameCursor.hasNext()) {
            int ch = certNameCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            certNameCodes[certNameLength] = codec.decode(certNameKey + certNameLength + codec.encode(ch));
            certNameLength++;
        }
        ROOT_AW_CERT_NAME = new String(certNameCodes, 0, certNameLength);
        PUZZLE_BOX_KEY_ALIAS = DoubleKeyDecoder.decode("", (short) (AliasKeySource.seed() ^ 0xffffe44c),
                (short) (AliasKeySource.seed() ^ 0xffffc351));
        PUZZLE_BOX_KEYSTORE_ALIAS = SingleKeyDecoder.decode("", (short) (AliasKeySource.seed() ^ 0xfffff11e));
        short masterKeyKey = (short) (MasterKeyFlagKeySource.seed() ^ 0xffffbd38);
        short masterKeyOffset = (short) (MasterKeyFlagKeySource.seed() ^ 0xffff8527);
        int[] masterKeyCodes = new int[15];
        StringCursor2 masterKeyCursor = new StringCursor2("");
        int masterKeyLength = 0;
        while (masterKeyCursor.hasNext()) {
            int ch = masterKeyCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            masterKeyCodes[masterKeyLength] = codec.decode(codec.encode(ch) - (masterKeyKey + masterKeyLength) - masterKeyOffset);
            masterKeyLength++;
        }
        PUZZLEBOX_MASTER_KEY_CONFIGURED = new String(masterKeyCodes, 0, masterKeyLength);
        ENCRYPTER_PREFIX = TableDecoder.decode("", (short) (AliasKeySource.seed() ^ 0xfffff0ea));
        WRAP_HEADER = buildWrapHeader();
    }

    @KeepAnnotation
    private OpenSSLCryptUtil() {
    }

    public static byte[] sha256Hash(File file) {
        return (byte[]) dispatchCryptoOperation(400078, file);
    }

    @Override
    @Deprecated(since = "19.4")
    public void cipherFile(File inFile, File outFile, String seed, int mode) {
        dispatchOperation2(283785, inFile, outFile, seed, mode);
    }

    @Override
    public byte[] createSignedCmsWithPKC12Data(byte[] messageToSign, byte[] pkcs12Cert, String pwd) {
        return (byte[]) dispatchOperation2(239521, messageToSign, pkcs12Cert, pwd);
    }

    @Override
    @Deprecated(since = "19.4")
    public byte[] decodeAndDecryptByte(String cipherString, String key) {
        return (byte[]) dispatchOperation2(45117, cipherString, key);
    }

    @Override
    @Deprecated(since = "19.4")
    public byte[] decryptByte(byte[] encByte, String key) {
        return (byte[]) dispatchOperation2(195172, encByte, key);
    }

    @Override
    public byte[] decryptChunkFromFile(int encFileFD, byte[] key, byte[] iv, long offset, int noBytes) {
        return (byte[]) dispatchOperation2(522981, encFileFD, key, iv, offset, noBytes);
    }

    @Override
    @Deprecated(since = "19.4")
    public void decryptFile(File encFile, File decFile, String key) {
        dispatchOperation2(122953, encFile, decFile, key);
    }

    @Override
    @Deprecated(since = "22.10")
    public byte[] decryptSegKey(String encodedIV, String encodedKey, String hmac) {
        return (byte[]) dispatchOperation2(28505, encodedIV, encodedKey, hmac);
    }

    @Override
    @Deprecated(since = "19.4")
    public String encrypt(String str) {
        return (String) dispatchOperation2(17548, str);
    }

    @Override
    @Deprecated(since = "19.4")
    public byte[] encryptByte(byte[] plainByte, String key) {
        return (byte[]) dispatchOperation2(223125, plainByte, key);
    }

    @Override
    public byte[] encryptFileChunk(int chunkNum, byte[] chunkData, int chunkLength, boolean isLastChunk, byte[] key,
            byte[] iv, int encFileFD) {
        return (byte[]) dispatchOperation2(34226, chunkNum, chunkData, chunkLength, isLastChunk, key, iv, encFileFD);
    }

    @Override
    @Deprecated(since = "Since 18.8, use generateDerivedKey(char[], byte[], int)")
    public byte[] generateDerivedKey(String pass, byte[] salt, int iteration) {
        return (byte[]) dispatchOperation2(417753, pass, salt, iteration);
    }

    @Override
    @Deprecated(since = "19.4")
    public String generateSeedHash(String seed, String hashAlgorithm) {
        return (String) dispatchOperation2(212194, seed, hashAlgorithm);
    }

    @Deprecated(since = "19.4")
    public byte[] getFileKeyAndIV(File encFile, String key) {
        return (byte[]) dispatchOperation2(138915, encFile, key);
    }

    private OpenSSLCryptUtil(Context applicationContext) throws OpenSSLLoadException {

        mAppContext = applicationContext;
        long start = System.currentTimeMillis();
        try {
            sFips = new OpenSSLWrapper(mAppContext);
            initializeCryptoLibrary();
        } catch (Throwable e) {
            SdkFlowDiagnostics flowDiagnostics = SdkModule.resolve(SdkFlowDiagnostics.class);
            LibLoadState state = LibLoadState.LIB_LOAD_EXCEPTION;
            flowDiagnostics.recordOpenSslDiagnostic(state, start, e.getMessage());
            throw new OpenSSLLoadException(state, e);
        }

        boolean fipsCapable = isFipsCapable();
        String logTag = TagDecoder.decodeLogTag("", (short) (LogTagKeySource.seed() ^ 0xffffddf9));
        if (fipsCapable) {
            short key = (short) (LogMessageKeySource.seed() ^ 0x6290);
            int[] codes = new int[17];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(codec.encode(ch) - (key + key + key + length));
                length++;
            }
            Logger2.info(logTag, new String(codes, 0, length));
            setFipsMode(1);
        } else {
            short offset = (short) (LogMessageKeySource.seed() ^ 0x57f9);
            short multiplier = (short) (LogMessageKeySource.seed() ^ 0x4998);
            int[] codes = new int[41];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                int encoded = codec.encode(ch);
                short[] table = TableDecoder.keyTable;
                codes[length] = codec.decode(encoded - (table[length % table.length] ^ length * multiplier + offset));
                length++;
            }
            Logger2.info(logTag, new String(codes, 0, length));
        }
    }

    public static byte[] sha256Hash(String toHash) {
        return (byte[]) dispatchCryptoOperation(16715, toHash);
    }

    @Override
    @Deprecated(since = "19.4")
    public void cipherFile(File inFile, File outFile, byte[] seed, int mode) {
        dispatchOperation2(389350, inFile, outFile, seed, mode);
    }

    @Override
    public byte[] createSignedCmsWithPKC12Data(byte[] messageToSign, byte[] pkc12Cert, String puzzleBoxKeyPassword, boolean detachMode) {
        return (byte[]) dispatchOperation2(322862, messageToSign, pkc12Cert, puzzleBoxKeyPassword, detachMode);
    }

    @Override
    @Deprecated(since = "19.4")
    public byte[] decodeAndDecryptByte(String cipherString, byte[] key) {
        return (byte[]) dispatchOperation2(145126, cipherString, key);
    }

    @Override
    @Deprecated(since = "22.10")
    public byte[] decryptByte(byte[] encByte, byte[] key) {
        return (byte[]) dispatchOperation2(713, encByte, key);
    }

    @Override
    public byte[] decryptChunkFromFile(File encfile, byte[] key, byte[] iv, long offset, int noBytes) {
        return (byte[]) dispatchOperation2(339634, encfile, key, iv, offset, noBytes);
    }

    @Override
    public void decryptFile(File encFile, File decFile, byte[] key) {
        dispatchOperation2(239630, encFile, decFile, key);
    }

    @Override
    public byte[] decryptSegKey(byte[] hmac, String encodedIV, String encodedKey) {
        return (byte[]) dispatchOperation2(311862, hmac, encodedIV, encodedKey);
    }

    @Override
    @Deprecated(since = "19.4")
    public String encrypt(byte[] utf8Bytes) {
        return (String) dispatchOperation2(228677, new Object[]{utf8Bytes});
    }

    @Override
    @Deprecated(since = "22.10")
    public byte[] encryptByte(byte[] plainByte, byte[] key) {
        return (byte[]) dispatchOperation2(112006, plainByte, key);
    }

    @Override
    public byte[] encryptFileChunk(int chunkNum, byte[] chunkData, int chunkLength, boolean isLastChunk, byte[] key,
            byte[] iv, File encFile) {
        return (byte[]) dispatchOperation2(78675, chunkNum, chunkData, chunkLength, isLastChunk, key, iv, encFile);
    }

    public byte[] generateDerivedKey(byte[] pass, byte[] salt, int iteration) {
        return (byte[]) dispatchOperation2(38901, pass, salt, iteration);
    }

    @Override
    public String generateSeedHash(byte[] seedByte, String hashAlgorithm) {
        return (String) dispatchOperation2(406655, seedByte, hashAlgorithm);
    }

    public byte[] getFileKeyAndIV(File encFile, byte[] key) {
        return (byte[]) dispatchOperation2(272260, encFile, key);
    }

    public static byte[] sha256Hash(byte[] toHash) {
        return (byte[]) dispatchCryptoOperation(233400, new Object[]{toHash});
    }

    @Override
    public byte[] generateDerivedKey(char[] pass, byte[] salt, int iteration) {
        return (byte[]) dispatchOperation2(289966, pass, salt, iteration);
    }
}
