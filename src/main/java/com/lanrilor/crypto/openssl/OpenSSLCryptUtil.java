/*
 * Wraps the SDK's native OpenSSL work in one shared instance. Most public methods pass a fixed
 * code and their arguments to dispatchOperation2 or to the static dispatchCryptoOperation, which
 * reduce the code modulo a divisor computed at run time and choose a branch by the remainder.
 * Remainders one instance dispatcher does not handle move down a chain: invokeOtherOperation,
 * runCryptoOperation, runOtherCryptoOperation, dispatchFallback and then
 * dispatchRemainingOperation. The branches call the static OpenSSLWrapper sFips. Most hold mLock;
 * file and chunk work takes a permit of the four-permit mSemLock, revocation checks take mOcspLock
 * and file hashing takes mFileHashLock. Many branches build log text and class and method names at
 * run time and reach Context methods and encoders through reflection, while a small per-instance
 * map at the end keeps loaded keys in memory.
 */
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
import android.content.SharedPreferences;
import android.text.TextUtils;
import androidx.preference.PreferenceManager;
import com.lanrilor.net.securechannel.SecureChannelUtility;
import util.Log2;
import app.util2.ArrayUtils;
import org.apache.commons.io.IOUtils;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import codec.BytesTransform;
import app.network.NullChecks;
import app.loader.CertUtils;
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
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import com.lanrilor.core.LanriLorDevice;
import java.nio.charset.Charset;
import android.content.res.AssetManager;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.util.FileUtils;
import app.util2.ErrorReporter2;
import app.util2.CursorUtil;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import decoding.CharDecoder;
import decoding.CharIterator;
import decoding.ClassNames;
import app.feature.FeatureModuleUtils;
import android.content.pm.ApplicationInfo;
import com.lanrilor.app.TamperCheckerWorker;
import com.lanrilor.util.Logger;
import app.util2.RandomBytes;
import java.lang.reflect.Field;
import decoding.MaskSeed;
import decoding.MixedDecoder;
import decoding.OffsetDecoder;
import decoding.OffsetSeed;
import decoding.PairedDecoder;
import decoding.PrimarySeed;
import decoding.SaltSeed;
import decoding.SecondarySeed;
import decoding.SimpleDecoder;
import decoding.SummedDecoder;
import decoding.TertiarySeed;
import decoding.XorSeed;
import annotation.MayBeNull;
import com.lanrilor.revocationcheck.CertificateChainAsList;
import com.lanrilor.revocationcheck.RevocationCheckResponse;
import java.security.PrivateKey;
import stringcodec.CharMapper;
import stringcodec.CodePointCursor;
import stringcodec.DualDecoder;
import stringcodec.KeySource;
import stringcodec.MaskDecoder;
import stringcodec.MaskSource;
import stringcodec.MixDecoder;
import stringcodec.MixSource;
import stringcodec.OffsetSource;
import stringcodec.PairDecoder;
import stringcodec.SaltSource;
import stringcodec.ShiftSource;
import stringcodec.ShortDecoder;
import stringcodec.StepDecoder;
import stringcodec.StepSource;
import stringcodec.SumDecoder;
import stringcodec.XorDecoder;
import util.ErrorReporter;
import java.io.UnsupportedEncodingException;
import app.util2.CharsetUtils;
import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * This class acts as a wrapper class for Cryptographic operations Sdk performs.
 * <p>
 * Every method forwards to dispatchOperation2 with its own fixed integer code and its arguments in
 * a fixed order. The dispatcher tells operations apart only by that code and the order and runtime
 * types of the arguments. Changing a code, reordering parameters or changing a parameter's type
 * breaks the link without any compile error.
 */
public class OpenSSLCryptUtil implements CryptoApi {
    /**
     * Log tag set once in the static initializer by TagDecoder, with a key taken from
     * TagKeySource.seed() and narrowed to a short.
     */
    private static final String TAG;
    // Reference to AppContext
    private static Context mAppContext = null;

    /**
     * The single native wrapper shared by every instance, assigned only by the Context
     * constructor. Branches that test it for null answer with an empty array, null or false
     * instead of calling it; the others assume it exists and would throw NullPointerException
     * without it.
     */
    private static OpenSSLWrapper sFips;
    /**
     * Built in the static initializer; getKeyFilePath joins it to the app's files directory.
     */
    private static final String sFipsOpenSSLRSAKeyFileName;

    /**
     * Public constant built in the static initializer and fixed for the life of the class.
     */
    public static final String ROOT_AW_CERT_NAME;

    /**
     * Permit count of mSemLock, so at most four threads are inside the semaphore-guarded file,
     * chunk and byte decryption branches at once; a fifth blocks in acquire until one releases.
     */
    public static final int THREAD_COUNT = 4;
    /**
     * Size of one SHA-256 digest; buildWrapHeader allocates exactly this many bytes for
     * WRAP_HEADER.
     */
    private static final int SHA256_DIGEST_LENGTH = 32;
    /**
     * Twenty bytes, the size of an SHA-1 digest and the same value one HMAC branch passes as its
     * output length.
     */
    private static final int SHA1_DIGEST_LENGTH = 20;
    /**
     * Thirty-two bytes, the output length every PBKDF2 call below requests and the length the
     * pin-hash checks insist on.
     */
    private static final int KEY_LENGTH = 32;
    public static final int CIPHER_MIN_BLOCK_LENGTH = 16;

    /**
     * Filled last in the static initializer. The header check compares it with the SHA-256 of an
     * input's first eight bytes and also rejects any input shorter than it.
     */
    public static final byte[] WRAP_HEADER;

    /**
     * Public alias constants built in the static initializer for other classes to use by name.
     */
    public static final String PUZZLE_BOX_KEY_ALIAS;
    public static final String PUZZLE_BOX_KEYSTORE_ALIAS;
    private static final String PUZZLEBOX_MASTER_KEY_CONFIGURED;

    /**
     * Built in the static initializer by TableDecoder with a key derived from
     * AliasKeySource.seed().
     */
    private static final String ENCRYPTER_PREFIX;
    /**
     * Default byte key, deliberately not final: one static branch fills it lazily under the class
     * lock, a reset branch sets it to null and another installs a caller's array. Encrypt and
     * decrypt branches compare incoming keys with it through Arrays.equals, and two string
     * branches use it directly as the key.
     */
    private static byte[] ENCRYPTER_DEFAULT;

    /**
     * These values equal the literal 0 and 1 that the native cipher calls below pass as their last
     * argument.
     */
    public static final int MODE_DECRYPT = 0;
    public static final int MODE_ENCRYPT = 1;

    public static final int PUZZLEBOX_KEY_LENGTH = 32;

    /**
     * Volatile so the double-checked creation publishes a complete object: a thread that reads a
     * non-null value outside the synchronized block also sees every write the constructor made.
     */
    private static volatile OpenSSLCryptUtil mInstance = null;
    /**
     * Guards most calls into sFips so one thread at a time enters the native library. Being a
     * ReentrantLock, it lets a branch that already holds it call another method that locks it
     * again on the same thread without blocking.
     */
    private static final Lock mLock = new ReentrantLock();
    /**
     * Separate lock used only by the revocation check, so that call does not serialize with the
     * work guarded by mLock.
     */
    private static final Lock mOcspLock = new ReentrantLock();
    /**
     * Separate lock used only by file hashing, so hashing a file does not wait for, or hold up,
     * calls guarded by mLock.
     */
    private static final Lock mFileHashLock = new ReentrantLock();
    /**
     * Counting semaphore with THREAD_COUNT permits; every branch that acquires it releases it in a
     * finally block, so an exception inside still returns the permit.
     */
    private static final Semaphore mSemLock = new Semaphore(THREAD_COUNT);

    // Decodes the obfuscated string constants.
    static {
        // Each constant below is rebuilt with the same pattern: a per-constant key is derived from
        // a seed source and narrowed to a short, then every character is shifted by that key plus
        // its position, so equal characters at different positions map to different results.
        short fileNameKey = (short) (FileNameKeySource.seed() ^ 0xffff998b);
        short fileNameOffset = (short) (FileNameKeySource.seed() ^ 0xffffa5b8);
        // Sized for the longest possible result; only the first fileNameLength entries become the
        // string.
        int[] fileNameCodes = new int[18];
        StringCursor2 fileNameCursor = new StringCursor2("");
        int fileNameLength = 0;
        // The cursor hands out one character per step until the stored text is used up, and the
        // loop counter doubles as the write index.
        while (fileNameCursor.hasNext()) {
            int ch = fileNameCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            // The IntCodec2 chosen for this character turns it into an integer code and back; the
            // position-dependent shift is applied between those two steps.
            fileNameCodes[fileNameLength] = codec.decode(codec.encode(ch) - (fileNameKey + fileNameLength) + fileNameOffset);
            fileNameLength++;
        }
        // new String(int[], offset, count) reads the entries as code points, so values above the
        // 16-bit range would still form valid characters.
        sFipsOpenSSLRSAKeyFileName = new String(fileNameCodes, 0, fileNameLength);
        // TagDecoder applies its own scheme internally; only the key passed in distinguishes this
        // call from the other single-key decoders.
        TAG = TagDecoder.decode("", (short) (TagKeySource.seed() ^ 0xfffff344));
        short certNameKey = (short) (CertNameKeySource.seed() ^ 0x6737);
        int[] certNameCodes = new int[12];
        StringCursor2 certNameCursor = new StringCursor2("");
        int certNameLength = 0;
        while (certNameCursor.hasNext()) {
            int ch = certNameCursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            // Unlike the file name above, this variant adds the key and the position instead of
            // subtracting them, and uses no second offset.
            certNameCodes[certNameLength] = codec.decode(certNameKey + certNameLength + codec.encode(ch));
            certNameLength++;
        }
        ROOT_AW_CERT_NAME = new String(certNameCodes, 0, certNameLength);
        // DoubleKeyDecoder takes two keys, both derived from AliasKeySource.seed() but XORed with
        // different constants.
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
            // Both the key-plus-position term and the offset are subtracted here, a third
            // arrangement of the same loop.
            masterKeyCodes[masterKeyLength] = codec.decode(codec.encode(ch) - (masterKeyKey + masterKeyLength) - masterKeyOffset);
            masterKeyLength++;
        }
        PUZZLEBOX_MASTER_KEY_CONFIGURED = new String(masterKeyCodes, 0, masterKeyLength);
        ENCRYPTER_PREFIX = TableDecoder.decode("", (short) (AliasKeySource.seed() ^ 0xfffff0ea));
        // buildWrapHeader reads only SHA256_DIGEST_LENGTH, a compile-time constant inlined by the
        // compiler, so placing it after the strings is not needed for its value.
        WRAP_HEADER = buildWrapHeader();
    }

    /**
     * Creates an instance without touching sFips or loading anything; the static reset branch uses
     * it to install an instance together with a given context and key.
     */
    @KeepAnnotation
    private OpenSSLCryptUtil() {
    }

    public static byte[] sha256Hash(File file) {
        // Static entry through dispatchCryptoOperation, so it works even before any instance
        // exists.
        return (byte[]) dispatchCryptoOperation(400078, file);
    }

    @Override
    @Deprecated(since = "19.4")
    public void cipherFile(File inFile, File outFile, String seed, int mode) {
        // Void operations get null back from the dispatcher, and the result is simply dropped.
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
        // The int descriptor is boxed to Integer and offset to Long; the receiving branch unboxes
        // them by position, so order and boxed types must match exactly or a ClassCastException
        // follows.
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
        // Seven arguments in a fixed order; isLastChunk is boxed to Boolean and both int values to
        // Integer.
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

    /**
     * Loads the native wrapper and initializes the library; any failure while doing so is recorded
     * as a diagnostic and rethrown as OpenSSLLoadException. Only the creation branches of the
     * static dispatcher call it.
     */
    private OpenSSLCryptUtil(Context applicationContext) throws OpenSSLLoadException {

        // The static context is set before the wrapper is created, so it stays set even if loading
        // fails below.
        mAppContext = applicationContext;
        // Start time handed to the diagnostic record written on failure.
        long start = System.currentTimeMillis();
        try {
            sFips = new OpenSSLWrapper(mAppContext);
            initializeCryptoLibrary();
        } catch (Throwable e) {
            SdkFlowDiagnostics flowDiagnostics = SdkModule.resolve(SdkFlowDiagnostics.class);
            LibLoadState state = LibLoadState.LIB_LOAD_EXCEPTION;
            flowDiagnostics.recordOpenSslDiagnostic(state, start, e.getMessage());
            // Both the load state and the original throwable go into the exception, so callers
            // still see the real cause.
            throw new OpenSSLLoadException(state, e);
        }

        // Reached only after a successful load. FIPS mode is switched on only when isFipsCapable
        // reports true; a message is logged under the same tag either way.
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
            // Runs through the dispatcher on this instance while it is still under construction;
            // mInstance is not yet assigned, so no other thread can reach the object during this
            // call.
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
                // table[length % table.length] cycles through the key table: with a table of 8
                // entries, positions 3 and 11 both use entry 3, XORed with a position-dependent
                // term.
                codes[length] = codec.decode(encoded - (table[length % table.length] ^ length * multiplier + offset));
                length++;
            }
            Logger2.info(logTag, new String(codes, 0, length));
        }
    }

    public static byte[] sha256Hash(String toHash) {
        // Static like the File overload; each overload uses its own code, so the String, File and
        // byte[] forms reach different branches.
        return (byte[]) dispatchCryptoOperation(16715, toHash);
    }

    @Override
    @Deprecated(since = "19.4")
    public void cipherFile(File inFile, File outFile, byte[] seed, int mode) {
        // Same arguments as the String-seed overload except the seed is a byte[], which the
        // dispatcher tells apart only by the different code.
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
        // Differs from the int-descriptor overload only in the type of its first argument, and
        // uses a different code.
        return (byte[]) dispatchOperation2(339634, encfile, key, iv, offset, noBytes);
    }

    @Override
    public void decryptFile(File encFile, File decFile, byte[] key) {
        dispatchOperation2(239630, encFile, decFile, key);
    }

    @Override
    public byte[] decryptSegKey(byte[] hmac, String encodedIV, String encodedKey) {
        // hmac comes first here, whereas the deprecated String overload passes it last.
        return (byte[]) dispatchOperation2(311862, hmac, encodedIV, encodedKey);
    }

    @Override
    @Deprecated(since = "19.4")
    public String encrypt(byte[] utf8Bytes) {
        // The explicit Object[] has the same effect as passing utf8Bytes directly: a byte[] is not
        // an Object[], so varargs would wrap it as the single element anyway.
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


    // Runs the operation chosen by the given selector; selectors not handled here are passed on.
    private Object dispatchOperation2(int operation, Object... args) {
        // Every throwable, checked or not, is passed out through rethrow$ at the end, so callers
        // of this untyped dispatcher may receive checked exceptions that no signature declares.
        try {
            // The remainder, not the code, picks the branch. A remainder handed to the next
            // dispatcher and reduced again stays the same, because its magnitude is already below
            // the divisor's: for example 17 % 10 is 7 and 7 % 10 is still 7.
            int selector = operation % (RandomSource.nextInt() ^ 0xbf99abd);
            switch (selector) {
                case 22: {
                    // args[0] must be a Context; a preference that was never written reads as
                    // false.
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
                    // The preference name is rebuilt on every call from a Random2 key and the
                    // StringDecoder2 key table.
                    return preferences.getBoolean(new String(codes, 0, length), false);
                }
                case 23: {
                    // Logs whether the array is null and how long it is, then answers false when
                    // ArrayUtils.isNullOrEmpty reports it and true otherwise.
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
                    Log2.debug(tag, nullMessage);
                    Log2.debug(tag,
                            new StringBuilder()
                                    .append(StringDecoder3.decode("",
                                            (short) (RandomSource.nextInt() ^ 0xffffde1b)))
                                    .append(rsa == null ? 0 : rsa.length).toString());
                    if (ArrayUtils.isNullOrEmpty(rsa)) {
                        Log2.debug(tag,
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
                    // Without a configured master key the branch answers null before the lock is
                    // taken.
                    if (!isPuzzleBoxMkConfigured(context)) {
                        return null;
                    }
                    mLock.lock();
                    try {
                        byte[] pinHash = null;
                        // A null or empty pin skips hashing and reads the key without a pin; a
                        // non-empty pin must hash to exactly 32 bytes, otherwise the branch
                        // answers null.
                        if (!TextUtils.isEmpty(pin)) {
                            pinHash = sha256Hash(pin);
                            if (pinHash == null || pinHash.length != 32) {
                                return null;
                            }
                        }
                        // The null test on the hash picks the native call: retrieveMasterKeyN
                        // without a pin, retrieveMasterKeyByPinN with the pin's hash.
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
                    // The third argument is decrypted before any check, so an exception there
                    // propagates before the lock is taken.
                    byte[] rsaKey = SecureChannelUtility.decryptContent((String) args[2]);
                    // A key that fails isRSAPreconditionCheckPassed is logged and the rewrite
                    // skipped; the branch answers null whether or not the rewrite ran.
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
                        Log2.info(new String(codes, 0, length),
                                ReflectUtils.decode("",
                                        (short) (RandomSource.nextInt() ^ 0xffffb50a)));
                        return null;
                    }
                    // FIPS mode is switched off for the rewrite and back on in the finally block,
                    // so an exception from the native call still restores it before the lock is
                    // released.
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
                        // The finally block releases mLock even when the native rotation throws.
                        return sFips.awRotatePKCS12(pkcs12, password);
                    } finally {
                        mLock.unlock();
                    }
                }
                case 27: {
                    // Switches FIPS mode off, turns the String source into bytes through a static
                    // (String, int) method found by reflection with flags 0, rotates those PKCS12
                    // bytes and turns the result back into a String through a static (byte[], int)
                    // method.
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
                            // Unwrapping InvocationTargetException lets the reflected method's own
                            // exception reach the caller, as if the method had been called
                            // directly.
                            throw e.getCause();
                        }
                        // The reflected call's result is cast to byte[] and rotated with the
                        // password.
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
                    // args[0] is unboxed from Integer; any other boxed type throws
                    // ClassCastException.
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
                    // commit writes synchronously; its boolean success result is discarded.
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
                    // A null or empty pin answers false without calling retrieveKeyFromPuzzleBox;
                    // otherwise the answer is true only when a key comes back.
                    return !TextUtils.isEmpty(pin) && retrieveKeyFromPuzzleBox(pin, context) != null;
                }
                case 32: {
                    byte[] data = (byte[]) args[0];
                    byte[] signature = (byte[]) args[1];
                    byte[] publicKey = (byte[]) args[2];
                    int hashType = (Integer) args[3];
                    mLock.lock();
                    try {
                        // Arguments are read as data, signature, public key and hash type, in that
                        // order.
                        return sFips.awVerifyEcdsaSignature(data, signature, publicKey, hashType);
                    } finally {
                        mLock.unlock();
                    }
                }
                case 5376: {
                    byte[] signedData = (byte[]) args[0];
                    // A missing wrapper yields an empty array rather than null; the exit message
                    // is logged in finally, so it appears even when verification throws.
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
                    Log2.info(tag, enterMessage);
                    mLock.lock();
                    try {
                        OpenSSLWrapper wrapper = sFips;
                        return wrapper == null ? new byte[0]
                                : wrapper.awCMSVerifySignatureAndGetMessage(signedData, certificate, chainCertificate);
                    } finally {
                        Log2.info(tag, exitMessage);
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
                    // extraData goes first and keyData second in the combined input, so swapping
                    // the arguments changes the hash.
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
                    Log2.info(tag, enterMessage);
                    mLock.lock();
                    try {
                        // The short algorithm code becomes a name through
                        // AWSEC.AWSECHashAlgorithmType.nameForCode, and the native hash is then
                        // encoded by BytesTransform.encode.
                        return BytesTransform.encode(sFips.awGenAWSECKeyHash(combined,
                                AWSEC.AWSECHashAlgorithmType.nameForCode(algorithm)));
                    } finally {
                        Log2.info(tag, exitMessage);
                        mLock.unlock();
                    }
                }
                case 5324: {
                    // Updates the RSA protection on a stored file with keyData, the default IV and
                    // the pin, after finding source and target files through Context methods
                    // called by reflection on mAppContext. Answers false when the source file is
                    // absent or a FileNotFoundException occurs, and otherwise true only when the
                    // native call returns 1.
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
                    Log2.verbose(tag, enterMessage);
                    mLock.lock();
                    // Opened only when the target file is missing and closed quietly in finally;
                    // IOUtils.closeQuietly accepts null, which covers the path that never opens
                    // it.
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
                            // The method is invoked on the static mAppContext, not on any
                            // argument.
                            sourceFile = sourceLookup.invoke(mAppContext, sourceLookupArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        // A missing source file answers false; the finally block still logs,
                        // closes and unlocks.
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
                            // The file is opened with mode 0 and the stream kept only so finally
                            // can close it.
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

                        // Read into a local once so the whole update uses the same wrapper
                        // reference.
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
                        // The native result is compared with 1; any other value gives false.
                        return wrapper.awNewUpdateRSAProtection(absolutePath,
                                ((File) targetPathFile).getAbsolutePath(), keyData, getDefaultIV(), pin) == 1;
                    } catch (FileNotFoundException ignored) {
                        // A missing file counts as a failed update.
                        return false;
                    } finally {
                        Log2.verbose(tag, exitMessage);
                        // Closed before the lock is released, so the stream never outlives the
                        // critical section.
                        IOUtils.closeQuietly(stream);
                        mLock.unlock();
                    }
                }
                case 5323: {
                    // Re-protects a stored file from oldPassword to newPassword. The file is found
                    // through a reflected Context method on mAppContext; if it does not exist the
                    // branch answers false, otherwise true only when the native update returns 1.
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
                    Log2.info(tag, enterMessage);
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
                        Log2.info(tag, exitMessage);
                        mLock.unlock();
                    }
                }
                case 5362: {
                    // Validates certificate against rootCertificate; a missing wrapper answers
                    // false without calling into the library.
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
                    Log2.info(tag, enterMessage);
                    mLock.lock();
                    try {
                        OpenSSLWrapper wrapper = sFips;
                        if (wrapper == null) {
                            return false;
                        }
                        return wrapper.awValidateX509Certificate(certificate, rootCertificate);
                    } finally {
                        Log2.info(tag, exitMessage);
                        mLock.unlock();
                    }
                }
                case 3059: {
                    // Checks whether the first eight bytes hash to the wrap header.
                    byte[] data = (byte[]) args[0];
                    if (ArrayUtils.isEmpty(data)) {
                        return false;
                    }
                    byte[] header = WRAP_HEADER;
                    // The input must be at least WRAP_HEADER.length bytes, 32, although only the
                    // first 8 are hashed: a 20-byte array fails here, while a 40-byte array goes
                    // on to hash its bytes 0 to 7.
                    if (data.length < header.length) {
                        return false;
                    }
                    byte[] prefix = new byte[8];
                    System.arraycopy(data, 0, prefix, 0, 8);
                    // generateSHA256 is called on the instance getInstance returns, which may not
                    // be this object.
                    return Arrays.equals(getInstance().generateSHA256(prefix), header);
                }
                default:
                    // Unlisted remainders move on, carrying the remainder rather than the original
                    // code.
                    return invokeOtherOperation(selector, args);
            }
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }


    // Dispatches an operation code to its implementation; unknown codes go to runCryptoOperation.
    private Object invokeOtherOperation(int code, Object... args) {
        // Reduces the remainder again; a value already below the divisor in magnitude comes out
        // unchanged.
        int operation = code % (RandomSource.nextInt() ^ 0xbf99abd);
        if (operation == 5555) {
            Object arg1 = args[0];
            // Zeroizes the files for the given context while holding mLock; the done message sits
            // in finally, so it is logged even when the native call throws.
            Context context = (Context) arg1;
            String doneMessage = SharedUtils.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xffffcfe7));
            String startMessage = ReflectUtil.decodePair("", (short) (SecureRandomSource.nextInt2() ^ 0xffffe54d),
                    (short) (SecureRandomSource.nextInt2() ^ 0xfffffa64));
            short key = (short) (SecureRandomSource.nextInt2() ^ 0xffff8441);
            int[] codePoints = new int[16];
            StringCursor2 cursor = new StringCursor2("");
            int count = 0;
            while (cursor.hasNext()) {
                int nextChar = cursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                int encoded = decoder.encode(nextChar);
                short[] keys = StringDecoder2.KEYS;
                codePoints[count] = decoder.decode(encoded - (keys[count % keys.length] ^ key + count));
                count++;
            }
            String tag = new String(codePoints, 0, count);
            Logger2.debug(tag, startMessage);
            mLock.lock();
            try {
                sFips.zeroizePuzzleBoxFiles(context);
            } finally {
                Logger2.debug(tag, doneMessage);
                mLock.unlock();
            }
            return null;
        } else if (operation == 41) {
            // Fills a 32-byte array with one byte per character of the device seed, each character
            // read as one hexadecimal digit: a seed starting "3c" gives bytes 3 and 12, and
            // positions past the seed's length stay 0.
            byte[] seedBytes = new byte[32];
            // The seed bytes become a String with the platform default charset before the digits
            // are parsed.
            String seed = new String(LanriLorDevice.getSeedValue(ReflectUtils.decode("",
                    (short) (RuntimeSeeds.nextInt() ^ 0x4e01))), Charset.defaultCharset());
            for (int index = 0; index < seed.length(); index++) {
                seedBytes[index] = Byte.parseByte(String.valueOf(seed.charAt(index)), 16);
            }
            return seedBytes;
        } else if (operation == 5378) {
            Object arg1 = args[0];
            // Verifies signed data against the two String arguments; a missing wrapper yields an
            // empty array.
            final byte[] data = (byte[]) arg1;
            Object arg2 = args[1];
            String secondArg = (String) arg2;
            Object arg3 = args[2];
            String thirdArg = (String) arg3;
            short key = (short) (RandomSource.nextInt() ^ 0xffffd38c);
            int[] codePoints = new int[43];
            StringCursor2 cursor = new StringCursor2("");
            int count = 0;
            while (cursor.hasNext()) {
                int nextChar = cursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                codePoints[count] = decoder.decode(key + key + count + decoder.encode(nextChar));
                count++;
            }
            String doneMessage = new String(codePoints, 0, count);
            String startMessage = ReflectUtils.decodePair("",
                    (short) (MersenneRandom.nextInt() ^ 0xffffab03), (short) (MersenneRandom.nextInt() ^ 0xffff9553));
            short tagKey = (short) (RandomSource.nextInt() ^ 0xffffb025);
            int[] tagCodePoints = new int[16];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagCount = 0;
            while (tagCursor.hasNext()) {
                int nextChar = tagCursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                tagCodePoints[tagCount] = decoder.decode(tagKey + tagKey + tagKey + tagCount + decoder.encode(nextChar));
                tagCount++;
            }
            String tag = new String(tagCodePoints, 0, tagCount);
            Logger2.debug(tag, startMessage);
            mLock.lock();
            try {
                return sFips == null ? new byte[0] : sFips.awVerifySignatureAndGetMessage(data, secondArg, thirdArg);
            } finally {
                Logger2.debug(tag, doneMessage);
                mLock.unlock();
            }
        } else if (operation != 5377) {
            // Every other remainder except 5377 continues to runCryptoOperation.
            return runCryptoOperation(operation, args);
        } else {
            Object arg1 = args[0];
            // Returns whatever awCMSVerifySignatureAndGetMessageAndCert produces, or null without
            // a wrapper, unlike the empty array the branch above returns in that case.
            final byte[] data = (byte[]) arg1;
            String doneMessage = StringDecoder2.decode("", (short) (LazyState.nextInt() ^ 0x567a));
            short xorKey = (short) (RandomSource.nextInt() ^ 0xfffffd04);
            short stepKey = (short) (RandomSource.nextInt() ^ 0xfffffbe7);
            int[] codePoints = new int[48];
            StringCursor2 cursor = new StringCursor2("");
            int count = 0;
            while (cursor.hasNext()) {
                int nextChar = cursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                codePoints[count] = decoder.decode(decoder.encode(nextChar) - (count * stepKey ^ xorKey));
                count++;
            }
            String startMessage = new String(codePoints, 0, count);
            short baseKey = (short) (SecureRandomSource.nextInt2() ^ 0xffffac2a);
            short multiplier = (short) (SecureRandomSource.nextInt2() ^ 0xffffb022);
            int[] tagCodePoints = new int[16];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagCount = 0;
            while (tagCursor.hasNext()) {
                int nextChar = tagCursor.nextChar();
                IntCodec2 decoder = IntCodec2.forSelector(nextChar);
                int encoded = decoder.encode(nextChar);
                short[] keys = StringDecoder2.KEYS;
                tagCodePoints[tagCount] = decoder.decode((keys[tagCount % keys.length] ^ baseKey + baseKey + tagCount * multiplier) + encoded);
                tagCount++;
            }
            String tag = new String(tagCodePoints, 0, tagCount);
            Logger2.debug(tag, startMessage);
            mLock.lock();
            try {
                return sFips == null ? null : sFips.awCMSVerifySignatureAndGetMessageAndCert(data);
            } finally {
                Logger2.debug(tag, doneMessage);
                mLock.unlock();
            }
        }
    }


    /**
     * Static counterpart of dispatchOperation2 that works only on the static fields: creation and
     * reset, hashing, root-certificate file handling and a property check. Unlike the instance
     * chain, an unknown remainder answers null instead of moving on.
     */
    public static Object dispatchCryptoOperation( int ident, Object ... args )
    {
        try
        {
            // Same run-time divisor expression as the instance dispatchers.
            int divisor = RandomSource.nextInt() ^ 0xBF99ABD;
            final int selector = ident % divisor;

            switch ( selector )
            {
                case 36:
                {
                    // Arguments arrive as iv, key, value and algorithm version, but the native
                    // call takes value, key, iv; the constant 3 is passed as is and the short
                    // version picks the padding name.
                    byte[] aIv = (byte[]) args[0];
                    byte[] aKey = (byte[]) args[1];
                    byte[] aValue = (byte[]) args[2];
                    short aAlgVersion = (Short) args[3];

                    // AWSEC decryption runs under the shared lock
                    mLock.lock();
                    try
                    {
                        return OpenSSLCryptUtil.sFips.awDecryptAWSEC( aValue, aKey, aIv, 3,
                                AWSEC.AWSECPaddingType.nameForCode( aAlgVersion ) );
                    }
                    finally
                    {
                        mLock.unlock();
                    }
                }
                case 37:
                {
                    Context context = (Context) args[0];
                    // Double-checked creation: the outer test avoids the class lock once an
                    // instance exists, and the inner test stops a thread that waited on the lock
                    // from constructing a second one. A failing constructor propagates
                    // OpenSSLLoadException through rethrow$ and leaves mInstance null.
                    if ( OpenSSLCryptUtil.mInstance == null )
                    {
                        synchronized ( OpenSSLCryptUtil.class )
                        {
                            if ( OpenSSLCryptUtil.mInstance == null )
                            {
                                short tagKey = ( short ) (RandomSource.nextInt() ^ 0xFFFF816C);
                                short tagOffset = ( short ) (RandomSource.nextInt() ^ 0xFFFFD893);
                                int[] tagCodes = new int[16];
                                int tagLength = 0;
                                for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                                {
                                    int ch = it.nextChar();
                                    CharDecoder dec = CharDecoder.forSelector( ch );
                                    tagCodes[tagLength] = dec.decode( tagKey + tagLength + dec.encode( ch ) + tagOffset );
                                    tagLength++;
                                }
                                String tag = new String( tagCodes, 0, tagLength );

                                String message = ReflectUtil.decode( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFF86C4) );
                                Logger2.debug( tag, message );

                                // Assigned only after the constructor returns, so mInstance never
                                // holds a half-built object.
                                OpenSSLCryptUtil.mInstance = new OpenSSLCryptUtil( context );
                            }
                        }
                    }
                    return OpenSSLCryptUtil.mInstance;
                }
                case 38:
                {
                    // With no stored context the branch does nothing and answers null.
                    Context appContext = OpenSSLCryptUtil.mAppContext;
                    if ( appContext != null )
                    {
                        Class<?> contextClass = Class.forName( Launcher.decode( "", ( short ) (MersenneRandom.nextInt() ^ 0xFFFFBF5D) ) );
                        short nameKey = ( short ) (RuntimeSeeds.getHash() ^ 0x5329);
                        short nameStep = ( short ) (RuntimeSeeds.getHash() ^ 0x640A);
                        int[] nameCodes = new int[11];
                        int nameLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            nameCodes[nameLength] = dec.decode( (nameLength * nameStep ^ nameKey) + dec.encode( ch ) );
                            nameLength++;
                        }
                        // getMethod with a null parameter list finds a no-argument method, and
                        // invoke with null passes no arguments.
                        Method dirGetter = contextClass.getMethod( new String( nameCodes, 0, nameLength ), null );

                        Object dir;
                        try
                        {
                            dirGetter.setAccessible( true );
                            dir = dirGetter.invoke( appContext, null );
                        } catch ( InvocationTargetException t1 )
                        {
                            throw t1.getCause();
                        }

                        // This first directory lookup only decides whether to continue; the path
                        // itself is built from a second lookup below.
                        if ( ( File ) dir == null )
                        {
                            return null;
                        }

                        StringBuilder pathBuilder = new StringBuilder();
                        Context appContext2 = OpenSSLCryptUtil.mAppContext;
                        short classKey = ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFB3FA);
                        int[] classCodes = new int[23];
                        int classLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            classCodes[classLength] = dec.decode( dec.encode( ch ) - (classKey + classLength) );
                            classLength++;
                        }
                        Class<?> contextClass2 = Class.forName( new String( classCodes, 0, classLength ) );
                        short methodKey = ( short ) (RuntimeSeeds.getHash() ^ 0x30B4);
                        short methodStep = ( short ) (RuntimeSeeds.getHash() ^ 0x7869);
                        int[] methodCodes = new int[11];
                        int methodLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            methodCodes[methodLength] = dec.decode( dec.encode( ch ) - (methodLength * methodStep ^ methodKey) );
                            methodLength++;
                        }
                        Method dirGetter2 = contextClass2.getMethod( new String( methodCodes, 0, methodLength ), null );

                        Object dir2;
                        try
                        {
                            dirGetter2.setAccessible( true );
                            dir2 = dirGetter2.invoke( appContext2, null );
                        } catch ( InvocationTargetException t2 )
                        {
                            throw t2.getCause();
                        }

                        StringBuilder withDir = pathBuilder.append( ( ( File ) dir2 ).getAbsolutePath() );
                        short separatorKey = ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFB9F2);
                        short separatorStep = ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFF775);
                        int[] separatorCodes = new int[1];
                        int separatorLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            int code = dec.encode( ch );
                            short[] table = StringDecoder2.keyTable;
                            separatorCodes[separatorLength] = dec.decode( (table[separatorLength % table.length] ^ separatorKey + separatorKey + separatorLength * separatorStep) + code );
                            separatorLength++;
                        }
                        StringBuilder withSeparator = withDir.append( new String( separatorCodes, 0, separatorLength ) );
                        short fileKey = ( short ) (LazyState.getSeed() ^ 0xE5D);
                        int[] fileCodes = new int[12];
                        int fileLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            fileCodes[fileLength] = dec.decode( fileKey + fileKey + fileLength + dec.encode( ch ) );
                            fileLength++;
                        }
                        String path = withSeparator.append( new String( fileCodes, 0, fileLength ) ).toString();
                        // File.length() is 0 for a file that does not exist, so the overwrite
                        // below is given a zero length in that case.
                        File file = new File( path );

                        // Overwrite the file's contents before deleting it
                        FileUtils.zeroizeFile( file.getAbsolutePath(), file.length() );
                        // The delete result is only logged; the branch answers null whether or not
                        // deletion succeeded.
                        boolean d = file.delete();

                        StringBuilder messageBuilder = new StringBuilder();
                        short messageKey = ( short ) (RandomSource.nextInt() ^ 0xFFFF83EF);
                        short messageOffset = ( short ) (RandomSource.nextInt() ^ 0xFFFF8D5C);
                        int[] messageCodes = new int[28];
                        int messageLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            messageCodes[messageLength] = dec.decode( dec.encode( ch ) - (messageKey + messageLength) + messageOffset );
                            messageLength++;
                        }
                        String message = messageBuilder.append( new String( messageCodes, 0, messageLength ) ).append( d ).toString();

                        short tagKey = ( short ) (RandomSource.nextInt() ^ 0xFFFFC6A6);
                        int[] tagCodes = new int[16];
                        int tagLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            tagCodes[tagLength] = dec.decode( tagKey + tagKey + tagKey + tagLength + dec.encode( ch ) );
                            tagLength++;
                        }
                        Logger2.debug( new String( tagCodes, 0, tagLength ), message );
                        return null;
                    }
                    return null;
                }
                case 39:
                {
                    // Runs two boolean checks on the given context through reflection. The second
                    // runs only when the first is true, and the answer is true only when both are.
                    Context c = (Context) args[0];
                    Object[] callArgs1 = new Object[] { ClassNames.decode( "", ( short ) (Random2.nextInt() ^ 0xFFFFD0FB) ) };
                    Class<?> fastClassResolver1 = Class.forName( ReflectUtil.decodePair( "", ( short ) (LazyState.getSeed() ^ 0x149D), ( short ) (LazyState.getSeed() ^ 0x4ABC) ) );
                    boolean passed = true;
                    Class[] paramTypes1 = new Class[]{ Class.forName( ReflectUtils.decode( "", ( short ) (Random2.nextInt() ^ 0xFFFF94BE) ) ) };
                    short nameKey = ( short ) (RuntimeSeeds.getHash() ^ 0x46E2);
                    short nameOffset = ( short ) (RuntimeSeeds.getHash() ^ 0x98C);
                    int[] nameCodes = new int[10];
                    int nameLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        nameCodes[nameLength] = dec.decode( dec.encode( ch ) - (nameKey + nameLength) - nameOffset );
                        nameLength++;
                    }
                    String methodName1 = new String( nameCodes, 0, nameLength );
                    Method m1 = fastClassResolver1.getMethod( methodName1, paramTypes1 );

                    Object obj1;
                    try
                    {
                        m1.setAccessible( true );
                        obj1 = m1.invoke( c, callArgs1 );
                    } catch ( InvocationTargetException t1 )
                    {
                        throw t1.getCause();
                    }

                    if ( ( Boolean ) obj1 )
                    {
                        String argument = StringDecoder2.decodeWithDoubling( "", ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFF8D5A) );
                        short classKey = ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFEF26);
                        int[] classCodes = new int[23];
                        int classLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            int code = dec.encode( ch );
                            short[] table = StringDecoder2.keyTable;
                            classCodes[classLength] = dec.decode( (table[classLength % table.length] ^ classKey + classKey + classLength) + code );
                            classLength++;
                        }
                        Class<?> fastClassResolver = Class.forName( new String( classCodes, 0, classLength ) );
                        Class[] paramTypes2 = new Class[]{ Class.forName( StringDecoder2.decodeWithTriple( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFC87E) ) ) };
                        Object[] callArgs2 = new Object[]{ argument };
                        String methodName2 = ClassNames.decodeTable( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFE54E), ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFE901) );
                        Method m2 = fastClassResolver.getMethod( methodName2, paramTypes2 );

                        Object obj2;
                        try
                        {
                            m2.setAccessible( true );
                            obj2 = m2.invoke( c, callArgs2 );
                        } catch ( InvocationTargetException t2 )
                        {
                            throw t2.getCause();
                        }

                        if ( !( Boolean ) obj2 )
                            passed = false;

                    }
                    else
                    {
                        passed = false;
                    }
                    return passed;
                }
                case 40:
                {
                    // Returns a certificate file in a directory obtained from mAppContext. An
                    // existing file is returned as is; otherwise the bundled asset of that name is
                    // copied into a stream opened by name with mode 0, and the File built
                    // beforehand is returned.
                    short tagKey = ( short ) (RuntimeSeeds.getHash() ^ 0x959);
                    short tagOffset = ( short ) (RuntimeSeeds.getHash() ^ 0x5B1);
                    int[] tagCodes = new int[16];
                    int tagLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        tagCodes[tagLength] = dec.decode( tagKey + tagLength + dec.encode( ch ) + tagOffset );
                        tagLength++;
                    }
                    String tag = new String( tagCodes, 0, tagLength );
                    Context context = mAppContext;
                    short classKey = ( short ) (LazyState.getSeed() ^ 0x32C9);
                    int[] classCodes = new int[23];
                    int classLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        classCodes[classLength] = dec.decode( (classKey ^ classLength) + dec.encode( ch ) );
                        classLength++;
                    }
                    Class<?> fastClassResolver2 = Class.forName( new String( classCodes, 0, classLength ) );
                    short methodKey = ( short ) (LazyState.getSeed() ^ 0x7CC6);
                    int[] methodCodes = new int[11];
                    int methodLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        methodCodes[methodLength] = dec.decode( dec.encode( ch ) - (methodKey ^ methodLength) );
                        methodLength++;
                    }
                    Method m3 = fastClassResolver2.getMethod( new String( methodCodes, 0, methodLength ), null );

                    Object obj3;
                    try
                    {
                        m3.setAccessible( true );
                        obj3 = m3.invoke( context, null );
                    } catch ( InvocationTargetException t3 )
                    {
                        throw t3.getCause();
                    }

                    String g1 = ( ( File ) obj3 ).getAbsolutePath();

                    String fileName = SdkProbe.decodePair( "", ( short ) (MersenneRandom.nextInt() ^ 0xFFFF868B), ( short ) (MersenneRandom.nextInt() ^ 0xFFFFE8C5) );
                    // The File is built from the directory path and the name, while the copy below
                    // opens its stream by the bare name, so the method returns this object rather
                    // than anything derived from the stream.
                    File file = new File( g1, fileName );

                    InputStream inputStream = null;
                    FileOutputStream fos = null;
                    try
                    {
                        if ( file.exists() )
                        {
                            Logger2.debug( tag, StringDecoder2.decodeWithOffset( "", ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFFBD06) ) );
                            return file;
                        }

                        // Copy the bundled asset into the app's files directory
                        Context context2 = mAppContext;
                        short assetsKey = ( short ) (RuntimeSeeds.getHash() ^ 0x57A2);
                        short assetsStep = ( short ) (RuntimeSeeds.getHash() ^ 0x38);
                        int[] assetsCodes = new int[23];
                        int assetsLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            assetsCodes[assetsLength] = dec.decode( dec.encode( ch ) - (assetsLength * assetsStep ^ assetsKey) );
                            assetsLength++;
                        }
                        Class<?> fastClassResolver4 = Class.forName( new String( assetsCodes, 0, assetsLength ) );
                        String v10 = CertUtils.decodePair( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFB561), ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFA3BC) );
                        Method m5 = fastClassResolver4.getMethod( v10, null );

                        Object obj5;
                        try
                        {
                            m5.setAccessible( true );
                            obj5 = m5.invoke( context2, null );
                        } catch ( InvocationTargetException t5 )
                        {
                            throw t5.getCause();
                        }

                        // AssetManager.open throws IOException when no asset has that name, which
                        // the catch below logs, reports and rethrows.
                        inputStream = ( ( AssetManager ) obj5 ).open( fileName );

                        Context context3 = mAppContext;
                        Class<?> fastClassResolver5 = Class.forName( SdkProbe.decode( "", ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFFD5CD) ) );
                        String paramClassName = ReflectUtils.decodePair( "", ( short ) (RandomSource.nextInt() ^ 0xFFFFC267), ( short ) (RandomSource.nextInt() ^ 0xFFFFF686) );
                        Class[] paramTypes = new Class[]{ Class.forName( paramClassName ), int.class };
                        Object[] callArgs = new Object[]{ fileName, 0 };

                        short openKey = ( short ) (SeedMixer.nextInt() ^ 0xFFFF9E70);
                        int[] openCodes = new int[14];
                        int openLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            openCodes[openLength] = dec.decode( openKey + openKey + openKey + openLength + dec.encode( ch ) );
                            openLength++;
                        }
                        Method m7 = fastClassResolver5.getMethod( new String( openCodes, 0, openLength ), paramTypes );

                        Object obj6;
                        try
                        {
                            m7.setAccessible( true );
                            obj6 = m7.invoke( context3, callArgs );
                        } catch ( InvocationTargetException t6 )
                        {
                            // Delegate Reflection-thrown exceptions back to caller
                            throw t6.getCause();
                        }

                        fos = ( FileOutputStream ) obj6;
                        OpenSSLWrapper.copyFileStream( inputStream, fos );
                        return file;
                    } catch ( IOException | SecurityException e )
                    {
                        short prefixKey = ( short ) (RandomSource.nextInt() ^ 0xFFFFF6B4);
                        int[] prefixCodes = new int[43];
                        int prefixLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            prefixCodes[prefixLength] = dec.decode( prefixKey + prefixLength + dec.encode( ch ) );
                            prefixLength++;
                        }
                        String prefix = new String( prefixCodes, 0, prefixLength );
                        Logger2.error( tag, prefix + e.getMessage() );
                        ErrorReporter2.report( mAppContext, PreferenceErrorListener.PreferenceErrorCode.SECURE_CHANNEL_FAILURE,
                                ReflectUtil.decodePair( "", ( short ) (LazyState.getSeed() ^ 0x366A), ( short ) (LazyState.getSeed() ^ 0x3CF6) ) + e.getMessage() );
                        // Rethrown after the SECURE_CHANNEL_FAILURE report; both streams are still
                        // closed by finally.
                        throw e;
                    } finally
                    {
                        // Make sure to close both streams
                        CursorUtil.closeQuietly( inputStream );
                        CursorUtil.closeQuietly( fos );
                    }
                }
                case 42:
                {
                    // Builds the instance from the stored mAppContext only. With no stored
                    // context, or with a failing constructor, it logs and leaves mInstance null,
                    // so this branch may answer null.
                    if ( OpenSSLCryptUtil.mInstance == null && mAppContext != null )
                    {
                        synchronized ( OpenSSLCryptUtil.class )
                        {
                            if ( OpenSSLCryptUtil.mInstance == null )
                            {
                                Context appContext = mAppContext;
                                if ( appContext != null )
                                {
                                    try
                                    {
                                        OpenSSLCryptUtil.mInstance = new OpenSSLCryptUtil( appContext );
                                    } catch ( Exception ex )
                                    {
                                        String tag = CertUtils.decodeTag( "", ( short ) (SeedMixer.nextInt() ^ 0xFFFFCE89), ( short ) (SeedMixer.nextInt() ^ 0xFFFFFAE8) );
                                        String message = StringDecoder2.decodeWithDoubling( "", ( short ) (RandomSource.nextInt() ^ 0xFFFFF7B9) );

                                        Logger2.error( tag, message );
                                        // The failed assignment above never completed, so this
                                        // only makes the null state explicit.
                                        OpenSSLCryptUtil.mInstance = null;
                                    }
                                }
                            }
                        }
                    }
                    // Called on every pass, whether or not an instance exists.
                    updateOpenSslSeed();
                    return OpenSSLCryptUtil.mInstance;
                }
                case 43:
                {
                    // Decides a boolean from one system property read with a default. In
                    // production mode, which is also the result when the feature module is
                    // disabled, the answer is false only when the property contains none of three
                    // substrings; otherwise it is true only when it contains the first.
                    Properties systemProperties = System.getProperties();
                    boolean isProductionMode;
                    if ( SdkModule.resolve( FeatureModuleUtils.class ).isModuleEnabled() )
                    {
                        FeatureModuleUtils features = SdkModule.resolve( FeatureModuleUtils.class );
                        short featureKey = ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFFB7F6);
                        int[] featureCodes = new int[15];
                        int featureLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            int code = dec.encode( ch );
                            short[] table = StringDecoder2.keyTable;
                            featureCodes[featureLength] = dec.decode( (table[featureLength % table.length] ^ featureKey + featureKey + featureLength) + code );
                            featureLength++;
                        }
                        // isFeatureActive gets true as its default.
                        isProductionMode = features.isFeatureActive( new String( featureCodes, 0, featureLength ), true );
                    }
                    else
                    {
                        isProductionMode = true;
                    }

                    short keyByte = ( short ) (RuntimeSeeds.getHash() ^ 0x59FA);
                    int[] keyBytes = new int[5];
                    int ix = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder decoder = CharDecoder.forSelector( ch );
                        keyBytes[ix] = decoder.decode( decoder.encode( ch ) - (keyByte + keyByte + keyByte + ix) );
                        ix++;
                    }
                    String searchString = new String( keyBytes, 0, ix );

                    short propertyKey = ( short ) (RuntimeSeeds.getHash() ^ 0x24E9);
                    short propertyStep = ( short ) (RuntimeSeeds.getHash() ^ 0x933);
                    int[] propertyCodes = new int[7];
                    int propertyLength = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder dec = CharDecoder.forSelector( ch );
                        int code = dec.encode( ch );
                        short[] table = StringDecoder2.keyTable;
                        propertyCodes[propertyLength] = dec.decode( code - (table[propertyLength % table.length] ^ propertyLength * propertyStep + propertyKey) );
                        propertyLength++;
                    }
                    String propertyName = new String( propertyCodes, 0, propertyLength );
                    String defaultValue = ReflectUtil2.decodePair( "", ( short ) (RandomSource.nextInt() ^ 0xFFFFEF2F), ( short ) (RandomSource.nextInt() ^ 0xFFFF8B24) );

                    boolean matches = true;
                    if ( !isProductionMode )
                    {
                        matches = systemProperties.getProperty( propertyName, defaultValue ).contains( searchString );
                    }
                    else if ( !systemProperties.getProperty( propertyName, defaultValue ).contains( searchString )
                            && !systemProperties.getProperty( propertyName, defaultValue )
                            .contains( ReflectUtil.decode( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFA8A5) ) ) )
                    {
                        String prop3 = systemProperties.getProperty( propertyName, defaultValue );
                        short altKey = ( short ) (MersenneRandom.nextInt() ^ 0xFFFF8FC3);
                        int[] altCodes = new int[4];
                        int altLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            altCodes[altLength] = dec.decode( dec.encode( ch ) - (altKey ^ altLength) );
                            altLength++;
                        }
                        if ( !prop3.contains( new String( altCodes, 0, altLength ) ) )
                        {
                            matches = false;
                        }
                    }
                    return matches;
                }
                case 44:
                    // Clears the instance, the stored context and the default key but not sFips,
                    // so the old native wrapper stays assigned until a new full construction
                    // replaces it.
                    OpenSSLCryptUtil.mInstance = null;
                    OpenSSLCryptUtil.mAppContext = null;
                    OpenSSLCryptUtil.ENCRYPTER_DEFAULT = null;
                    return null;
                case 45:
                {
                    Context c2 = (Context) args[0];
                    byte[] data = (byte[]) args[1];
                    // Installs an instance from the no-argument constructor, which loads nothing,
                    // along with the given context and key; sFips is left as it was.
                    OpenSSLCryptUtil.mInstance = new OpenSSLCryptUtil();
                    OpenSSLCryptUtil.mAppContext = c2;
                    OpenSSLCryptUtil.ENCRYPTER_DEFAULT = data;
                    return null;
                }
                case 46:
                {
                    File filepath = (File) args[0];
                    // Hashes a file in 1024-byte blocks: a 2500-byte file is fed as 1024, 1024 and
                    // 452 bytes before read returns -1. Any exception is logged and the branch
                    // falls through to the final return of null.
                    MessageDigest complete = null;
                    String algo = SdkProbe.decodePair( "", ( short ) (MersenneRandom.nextInt() ^ 0xFFFFB58D), ( short ) (MersenneRandom.nextInt() ^ 0xFFFFA155) );
                    try
                    {
                        complete = MessageDigest.getInstance( algo );
                        FileInputStream fis = new FileInputStream( filepath );
                        byte[] buffer = new byte[1024];
                        int numRead = 0;
                        // read returns -1 at end of file; the test also stops on a read of 0
                        // bytes.
                        while ( (numRead = fis.read( buffer )) > 0 )
                        {
                            complete.update( buffer, 0, numRead );
                        }

                        fis.close();
                        return complete.digest();
                    } catch ( Exception e )
                    {
                        String aTag = StringDecoder2.decodeWithOffset( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFF8AB2) );
                        String x = ReflectionHelper2.decodePair( "", ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFFE625), ( short ) (SecureRandomSource2.nextInt4() ^ 0xFFFF9408) );
                        Logger2.error( aTag, x, e );
                    }
                    break;
                }
                case 47:
                    // String.getBytes uses the platform default charset, so the same text can hash
                    // differently where that charset differs.
                    return sha256Hash( ( ( String ) args[0] ).getBytes() );
                case 48:
                {
                    // Digests the whole array with an algorithm whose name is built here; a
                    // missing algorithm is logged.
                    byte[] aValue = (byte[]) args[0];

                    short sk2 = ( short ) (RuntimeSeeds.getHash() ^ 0x88D);
                    short sk3 = ( short ) (RuntimeSeeds.getHash() ^ 0x2631);
                    int[] algoBytes = new int[7];
                    int ix2 = 0;
                    for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                    {
                        int ch = it.nextChar();
                        CharDecoder decoder = CharDecoder.forSelector( ch );
                        int raw = decoder.encode( ch );
                        short[] table = StringDecoder2.keyTable;
                        algoBytes[ix2] = decoder.decode( (table[ix2 % table.length] ^ sk2 + sk2 + ix2 * sk3) + raw );
                        ix2++;
                    }
                    String algorithm = new String( algoBytes, 0, ix2 );

                    MessageDigest complete = null;
                    try
                    {
                        complete = MessageDigest.getInstance( algorithm );
                    } catch ( NoSuchAlgorithmException e )
                    {
                        String tName = SdkProbe.decode( "", ( short ) (SecureRandomSource.nextInt2() ^ 0xFFFF8B1C) );
                        short messageKey = ( short ) (MersenneRandom.nextInt() ^ 0xFFFFDF2B);
                        short messageOffset = ( short ) (MersenneRandom.nextInt() ^ 0xFFFFCED8);
                        int[] messageCodes = new int[17];
                        int messageLength = 0;
                        for ( CharIterator it = new CharIterator( "" ); it.hasNext(); )
                        {
                            int ch = it.nextChar();
                            CharDecoder dec = CharDecoder.forSelector( ch );
                            messageCodes[messageLength] = dec.decode( dec.encode( ch ) - (messageKey + messageLength) + messageOffset );
                            messageLength++;
                        }
                        Logger2.error( tName, new String( messageCodes, 0, messageLength ), e );
                    }
                    complete.update( aValue, 0, aValue.length );
                    return complete.digest();
                }
                case 49:
                    // Lazy one-time fill under the class lock: a caller that waited finds a
                    // non-null key and leaves it as it is.
                    synchronized ( OpenSSLCryptUtil.class )
                    {
                        if ( OpenSSLCryptUtil.ENCRYPTER_DEFAULT == null )
                        {
                            String key = StringDecoder3.decode( "", ( short ) (SeedMixer.nextInt() ^ 0xFFFFC191) );
                            OpenSSLCryptUtil.ENCRYPTER_DEFAULT = LanriLorDevice.getSeedValue( key );
                        }
                    }
                    return null;
                default:
                    return null;
            }

            // Reached only from the file-hash branch after its exception was logged.
            return null;
        } catch ( Throwable thrown )
        {
            throw rethrow$( thrown );
        }
    }


    /**
     * Third dispatcher in the instance chain: seed hashing, device identity, PKCS12 certificates,
     * random key and IV, FIPS mode, app upgrade, cipher contexts and library setup. Several
     * branches release mLock by hand on every path instead of in finally, so each of their catch
     * blocks must log, unlock and rethrow.
     */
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
                    // A null seed is logged as a warning and answers null before the lock is
                    // taken.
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
                    // From here each step that can throw has its own catch that logs the exit
                    // message, unlocks and rethrows, and the normal path does the same at the end,
                    // so mLock is released exactly once on every path.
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
                        // The hash and flags 0 go to the static (byte[], int) converter found
                        // below.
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
                    // Generates an RSA key, encrypts it with contentKey and, when that produced
                    // bytes, creates the device identity with FIPS mode off. An empty key or an
                    // empty encryption result is logged, reported as ENCRYPTION_FAIL and answered
                    // with false.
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
                    // Starts empty, so a failed key generation falls into the ENCRYPTION_FAIL path
                    // below.
                    byte[] encryptedKey = new byte[0];
                    if (!ArrayUtils.isEmpty(rsaKey)) {
                        Logger.debug(tag,
                                MixedDecoder.decodePair("", (short) (TertiarySeed.value() ^ 0xffffcb4b),
                                        (short) (TertiarySeed.value() ^ 0xffffd864)));
                        encryptedKey = SecureChannelUtility.encryptContent(rsaKey, contentKey);
                    } else {
                        Logger.info(tag, StringDecoder2.decodeShifted("", (short) (XorSeed.value() ^ 0x36d)));
                    }
                    boolean created;
                    if (ArrayUtils.isEmpty(encryptedKey)) {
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
                        ErrorReporter2.report(appContext, code, new String(chars, 0, index));
                        created = false;
                    } else {
                        try {
                            // The lock is taken inside the try, and finally logs, restores FIPS
                            // mode to 1 and unlocks.
                            mLock.lock();
                            setFipsMode(0);
                            OpenSSLWrapper wrapper = sFips;
                            // True only when a wrapper exists and the native call returns 1.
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
                    // A null PKCS12 answers null before the lock is taken.
                    if (p12File == null) {
                        return null;
                    }
                    String[] certificatesChains;
                    mLock.lock();
                    try {
                        setFipsMode(0);
                        // Runs with FIPS mode off; finally switches it back on before unlocking.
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
                    // Returns mLock itself, so code that locks it joins the same serialization as
                    // the native calls and must unlock it on the same thread.
                    return mLock;
                }
                case 2841 -> {
                    // True when the String starts with a fixed prefix built here; a null argument
                    // throws NullPointerException.
                    return ((String) args[0])
                            .startsWith(PairedDecoder.decode("", (short) (PrimarySeed.value() ^ 0xffffc928),
                                    (short) (PrimarySeed.value() ^ 0xffffc7a3)));
                }
                case 1209 -> {
                    Context context = (Context) args[0];
                    NullChecks.checkNotNull(context);
                    try {
                        // Derives a key with a null pin, reads its bytes as a String in the
                        // platform default charset and formats that as a device UID. Exceptions
                        // are logged with their cause and answered with null.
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
                            // Same as the branch above except that the key is Base64-encoded
                            // without line breaks before formatting.
                            return LanriLorDevice.formatDeviceUid(android.util.Base64.encodeToString(puzzleKey, android.util.Base64.NO_WRAP));
                        }
                        return null;
                    } catch (Exception e) {
                        Logger.error(SummedDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffff9313),
                                (short) (RandomSource.nextInt() ^ 0xffffe9d5)), e.getCause());
                    }
                    return null;
                }
                case 15 -> {
                    // The String key is converted with the platform default charset and forwarded
                    // to the byte[] overload.
                    return getFileKeyAndIV((File) args[0], ((String) args[1]).getBytes());
                }
                case 16 -> {
                    // Returns key and IV for an encrypted file, using a base File obtained from
                    // mAppContext by reflection, the given key and the default IV.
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
                    // The lock is taken before the strings and reflection below, so every later
                    // failure has to unlock; each catch does.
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
                    // Neither the tamper-check scheduling nor root detection takes mLock.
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
                    // Runs only for a 32-byte old key while no master key is configured; otherwise
                    // the answer is false without locking.
                    if (oldKey.length == 32 && !isPuzzleBoxMkConfigured(context)) {
                        mLock.lock();
                        try {
                            byte[] pinHash;
                            if (TextUtils.isEmpty(pin)) {
                                // An empty pin is replaced by 32 random bytes and a non-empty one
                                // by its SHA-256 hash, which must also be 32 bytes long.
                                pinHash = RandomBytes.generate((byte) 32);
                            } else {
                                pinHash = sha256Hash(pin);
                            }
                            if (pinHash != null && pinHash.length == 32) {
                                upgraded = sFips.handleAppUpgradeN(oldKey, pinHash, context);
                                if (upgraded) {
                                    // The configured flag is written only after a successful
                                    // upgrade.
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
                        // The native context handle comes back as a Long through the Object
                        // return.
                        cipherContext = sFips.initCipherContext(mode, pass);
                    } finally {
                        mLock.unlock();
                    }
                    return cipherContext;
                }
                case 21 -> {
                    // Holds the instance monitor and then mLock; the monitor is reentrant, so a
                    // caller already inside a synchronized method of this instance does not block
                    // here.
                    synchronized (this) {
                        TamperCheckerWorker.scheduleTamperCheck(mAppContext);
                        mLock.lock();
                        // Taken after the lock is acquired and stored with the success or failure
                        // record.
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
                                // Any failure in the field lookup leaves the value null, and the
                                // library is then initialized with null.
                                Field field = Class.forName(infoClassName).getField(fieldName);
                                field.setAccessible(true);
                                fieldValue = field.get(info);
                            } catch (Throwable ignored) {
                                // A missing field leaves the value null
                            }
                            wrapper.awInitializeCryptoLibrary((String) fieldValue);
                            SdkModule.resolve(SdkFlowDiagnostics.class)
                                    .recordOpenSslDiagnostic(LibLoadState.OPENSSL_SUCCESS,
                                            currentTimeMillis, null);
                        } catch (Throwable e) {
                            // The failure record is written and the exception rethrown, with mLock
                            // released in this inner finally; the success path releases it after
                            // the catch.
                            try {
                                SdkModule.resolve(SdkFlowDiagnostics.class)
                                        .recordOpenSslDiagnostic(LibLoadState.OPENSSL_FAILURE,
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
            throw rethrow$(thrown);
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


    /**
     * Fourth dispatcher in the instance chain: library shutdown, revocation checks, segment-key
     * decryption, string and byte encryption, and file and chunk encryption or decryption.
     * Remainders not handled here go to dispatchFallback.
     */
    private Object runOtherCryptoOperation(final int command, final Object... args)
    {
        try
        {
            // Boxed zero passed as the int flags argument to the reflected converters below.
            final Integer zero = 0;
            // Operation codes are taken modulo a value known only at run time
            final int operation = command % (RandomSource.nextInt() ^ 0xbf99abd);
            if (operation == 7)
            {
                // Takes the instance monitor and then mLock around the native shutdown.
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
                // Uses mOcspLock rather than mLock, so a revocation check can run while another
                // thread holds mLock.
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
                // Converts the third String with the platform default charset and moves it to the
                // front, matching the byte[]-first overload.
                return this.decryptSegKey(((String) args[2]).getBytes(), encodedIV, encodedKey);
            }
            else if (operation == 726)
            {
                // Decodes the IV and key Strings through static (String, int) methods found by
                // reflection, then decrypts the segment key with hmac under mLock; the done
                // message is logged in finally.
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
                    final short[] table = stringcodec.TableDecoder.TABLE;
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
                // Flags 0 for the reflected IV decoder.
                final Object[] ivArguments = { encodedIV, zero };
                final Method ivMethod = ivDecoderClass.getDeclaredMethod(stringcodec.TableDecoder.decodeKeyed("", (short) (ShiftSource.nextInt() ^ 0x5e91)), ivParameterTypes);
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
                    final short[] table = stringcodec.TableDecoder.TABLE;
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
                // Null, empty or already encrypted input answers null; otherwise the text is
                // converted with a charset named here and encrypted, and any exception also
                // answers null.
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
                // Encrypts with ENCRYPTER_DEFAULT, encodes through a reflected static (byte[],
                // int) method with flags 0 and prepends a prefix; null or empty input and any
                // exception answer null.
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
                    // The prefix is appended first, so every successful result starts with it.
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
                // Encrypts with the String-key overload, then encodes through a reflected static
                // (byte[], int) method with flags 0.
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
                // text.getBytes uses the platform default charset.
                final Object[] encoderArguments = { this.encryptByte(text.getBytes(), key10), zero };
                final Class<?> encoderClass = Class.forName(stringcodec.OffsetDecoder.decodeWithSalt("", (short) (RandomSource.nextInt() ^ 0xffffcc9f), (short) (RandomSource.nextInt() ^ 0xfffffbb2)));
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
                // The String key is converted with the platform default charset and forwarded to
                // the byte[] overload.
                return this.encryptByte(rawData2, key11.getBytes());
            }
            else if (operation == 886)
            {
                final byte[] data3 = (byte[]) args[0];
                final byte[] key12 = (byte[]) args[1];
                OpenSSLCryptUtil.mLock.lock();
                try
                {
                    // Arrays.equals treats two nulls as equal, so a null key with a null default
                    // also takes the reporting path. A key equal to ENCRYPTER_DEFAULT is reported
                    // as ENCRYPTION_FAIL, with flags telling whether default and key are null, and
                    // encrypted with awByteCipher; any other key uses the random-IV cipher.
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
                    // Encrypts under the given master key; the final 1 equals MODE_ENCRYPT.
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
                // Encrypts one file into another with a base File from mAppContext, holding one
                // semaphore permit for the duration.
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
                        final short[] table = stringcodec.TableDecoder.TABLE;
                        classChars[classLength] = mapper.charOf(ordinal - (table[classLength % table.length] ^ classKey + classLength));
                        classLength++;
                    }
                    // Looks up a file from the application context by reflection
                    final Class<?> contextClass = Class.forName(new String(classChars, 0, classLength));
                    final Class<?>[] parameterTypes = { Class.forName(stringcodec.OffsetDecoder.decodeWithStep("", (short) (ShiftSource.nextInt() ^ 0x4f64), (short) (ShiftSource.nextInt() ^ 0x16a0))) };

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
                    // Arguments are the base path, then the output file path, then the input file
                    // path.
                    OpenSSLCryptUtil.sFips.awFileEncrypt(((File) retAppData).getAbsolutePath(), encryptFileV1EncFile.getAbsolutePath(), encryptFileV1FileToEncrypt.getAbsolutePath());
                }
                finally
                {
                    // Released in finally so an exception from reflection or the native call still
                    // returns the permit.
                    OpenSSLCryptUtil.mSemLock.release();
                }
                return null;
            }
            else if (operation == 890)
            {
                // Seven arguments read by position; the Integer and Boolean casts unbox them, so
                // callers must pass matching boxed types.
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
                    final String contextArgument = stringcodec.TableDecoder.decodeSimple("", (short) (MixSource.nextInt() ^ 0x614d));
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
                // Unlike the branch above, the last argument is a temporary File whose absolute
                // path is passed to the native call.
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
                    final Class<?> contextClass = Class.forName(stringcodec.TableDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffff83f2)));
                    final Class<?>[] parameterTypes = { Class.forName(MixDecoder.decode("", (short) (MixSource.nextInt() ^ 0x7a2a), (short) (MixSource.nextInt() ^ 0x3d5a))) };
                    final Method fileMethod = contextClass.getMethod(stringcodec.OffsetDecoder.decodeWithSalt("", (short) (MaskSource.nextInt() ^ 0xffffbb74), (short) (MaskSource.nextInt() ^ 0xfffff81a)), parameterTypes);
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
                // The String key is converted with the platform default charset.
                this.decryptFile(encryptedFile3, decryptedFile3, key15.getBytes());
                return null;
            }
            else if (operation == 722)
            {
                final File encryptedFile4 = (File) args[0];
                final File decryptedFile4 = (File) args[1];
                // Decrypts one file into another with the given key and the default IV while
                // holding a semaphore permit.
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
                        final short[] table = stringcodec.TableDecoder.TABLE;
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
                // getEncoded supplies the key's standard encoded form; this call takes no lock.
                return OpenSSLCryptUtil.sFips.decryptUsingRSAKey(encryptedData2, key17.getEncoded());
            }
            else
            {
                return this.dispatchFallback(operation, args);
            }
        }
        catch (Throwable undeclared)
        {
            throw rethrow$(undeclared);
        }
    }


    /**
     * Last dispatcher in the chain: string decryption, CMS signing and envelope decryption, byte
     * decryption and chunk decryption. Its divisor is taken from RandomSource.seed(), and an
     * unknown remainder answers null.
     */
    private Object dispatchRemainingOperation(int opcode, Object... args)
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
                    // Null, empty or non-encrypted text answers null, as does a decryption with no
                    // bytes or an unsupported charset.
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
                    // Signs p7 with a key obtained by decrypting keystorePass. A missing wrapper,
                    // an empty p7 or a key failing isRSAPreconditionCheckPassed is logged and
                    // answered with an empty array; the native signing runs under mLock.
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
                        // Here the lock is released before the end message is logged, the reverse
                        // of the other branches.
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
                    // Forwards with detach mode false.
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
                    // An empty password is passed on as null rather than as an empty array.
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
                    // Empty text or password answers an empty array; otherwise the text is decoded
                    // through a reflected static (String, int) method with flags 0 and the bytes
                    // decrypted with the password.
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
                    // Null or empty text or password answers null. After decoding and decrypting,
                    // the bytes become a String in the platform default charset, or null when
                    // decryption returned null.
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

                    // Content and key must both be non-empty; otherwise the branch logs and
                    // answers an empty array without taking a permit.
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
                            // A key other than ENCRYPTER_DEFAULT is tried first with the random-IV
                            // cipher, and a null or empty result falls back to the master-key
                            // cipher with the default IV. A key equal to the default is reported
                            // as DECRYPTION_FAIL and decrypted with awByteCipher.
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
                            // Released in finally on every path that passed the acquire attempt.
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

                    // Guarded by mLock, unlike the branch above, which uses the semaphore.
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
                    // Empty or non-encrypted text answers an empty array. Otherwise the prefix is
                    // skipped by its length, the rest decoded through a reflected (String, int)
                    // method and decrypted with ENCRYPTER_DEFAULT; any exception also answers an
                    // empty array.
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
                    // Only the prefix's length is used here; whether the text really starts with
                    // it is left to the isEncrypted test above.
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
                        // The cause is read and discarded, so the exception ends here and the
                        // branch falls through to the empty result.
                        e.getCause();
                    }
                    return new byte[0];
                }
                case 716:
                {
                    mLock.lock();
                    try
                    {
                        // Final argument 0, the value of MODE_DECRYPT.
                        return sFips.awByteCipherRandomIV((byte[]) args[0], (byte[]) args[1], 0);
                    }
                    finally
                    {
                        mLock.unlock();
                    }
                }
                case 717:
                {
                    // Reads an int descriptor, IV, data, a long size and a byte count in that
                    // order; the Long cast needs a boxed long, so an Integer passed for the size
                    // throws ClassCastException.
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
                        // Logs the file's absolute path before decrypting a chunk of it.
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
                    // Decrypts an enveloped CMS with a key decrypted from base64Cert; a missing
                    // wrapper, empty content or a failing precondition check is logged and
                    // answered with an empty array.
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

                    // Empty content is logged and answered with an empty array before locking; a
                    // missing wrapper gives an empty array under the lock.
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
            throw rethrow$(thrown);
        }
    }


    // Runs the crypto operation selected by the opcode; opcodes not handled here go to the next dispatcher.
    private Object dispatchFallback(int opcode, Object... args) {
        try {
            // Boxed 2 passed as the flags argument to the reflected encoders in the hash-to-String
            // branches.
            Integer option = 2;
            // Two remainders are handled after the switch: 977 reads a public key from a
            // certificate and 973 fetches an OCSP URL; all others go through the nested switches.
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
                                // The lock is read into a local and released through it on
                                // success; the catch releases the same static lock and rethrows.
                                Lock lock = OpenSSLCryptUtil.mLock;
                                lock.lock();
                                byte[] key;
                                try {
                                    // PBKDF2 with SHA-1 and a 32-byte output.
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
                                // HMAC-SHA256 of the two arrays, encoded by a reflected static
                                // (byte[], int) method with flags 2 and then read as a String in
                                // the platform default charset.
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
                                // A null seed is replaced by the decimal digits of the current
                                // time in milliseconds, so only a missing wrapper or a length of 0
                                // or less leads to the empty array below.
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
                                // SHA-256 of the file through generateFileHash, encoded and turned
                                // into a String the same way as the HMAC branch above.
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
                                // Same pattern for the SHA-256 of a byte array.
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
                                            // String password converted with the platform default
                                            // charset before derivation.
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
                                            // char[] password converted to Latin-1 bytes by
                                            // CharsetUtils before derivation.
                                            key = OpenSSLCryptUtil.sFips.genPBKDF2_SHA1(CharsetUtils.toLatin1Bytes(password), salt, iterations, 32);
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
                                        // PBKDF2 with SHA-256 runs only when password and salt are
                                        // both non-empty; otherwise a warning is logged and an
                                        // empty array answered without locking.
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
                                            // PBKDF2 with SHA-512 and no emptiness check, unlike
                                            // the SHA-256 branch.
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
                                        // Uses mFileHashLock, not mLock, so file hashing does not
                                        // serialize with the other native calls.
                                        Lock fileHashLock = OpenSSLCryptUtil.mFileHashLock;
                                        fileHashLock.lock();
                                        byte[] fileHash;
                                        try {
                                            // No wrapper or UNKNOWN_ALGORITHM gives an empty
                                            // array, and a null or empty native result is
                                            // normalized to an empty array too, so callers only
                                            // need a length check.
                                            if (OpenSSLCryptUtil.sFips != null
                                                    && algorithms != OpenSSLHashAlgorithms.UNKNOWN_ALGORITHM) {
                                                fileHash = OpenSSLCryptUtil.sFips.awGenerateFileHash(file.getAbsolutePath(),
                                                        OpenSSLHashAlgorithms.algorithmName(algorithms));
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
                                            // HMAC with output length 20, the SHA-1 digest size; a
                                            // missing wrapper gives an empty array.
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
                                        // The labeled block lets the success path break past the
                                        // error handling to the shared log and unlock below.
                                        computed: {
                                            Exception failure;
                                            Throwable error;
                                            try {
                                                try {
                                                    // Output length 32, the SHA-256 digest size. An
                                                    // Exception is logged and answered with an empty
                                                    // array, while any other Throwable is rethrown after
                                                    // unlocking.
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
                                        // With a configured master key the existing key is
                                        // retrieved. Otherwise a new one is generated from the
                                        // pin's SHA-256, or from 32 random bytes for an empty pin,
                                        // and the configured flag is set only when generation
                                        // returned a key.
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
                                                // A missing wrapper breaks out with an empty array
                                                // and a successful hash breaks out with its result;
                                                // a failure unlocks and rethrows inside the block.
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
                                                // A null input is logged and answered with null
                                                // before locking.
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
                                                    // input.getBytes uses the platform default charset;
                                                    // seedName comes from the caller here, unlike the
                                                    // two branches above.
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
                                            // Remaining remainders go to
                                            // dispatchRemainingOperation.
                                            return dispatchRemainingOperation(op, args);
                                    }
                            }
                    }
                }
                // Reached only for remainder 977: answers the public key of the given certificate,
                // or an empty array without a wrapper.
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
            // Reached only for remainder 973: answers the OCSP URL of the certificate, or null
            // without a wrapper; the labeled block separates the no-wrapper path.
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
            throw rethrow$(undeclared);
        }
    }


    // Public entry to the shared operation dispatcher.
    public Object dispatch(int i, Object... os) {
        // Hands any code and arguments straight to the dispatcher, so the same rules as the typed
        // methods apply: a wrong order or type shows up only as a cast error at run time.
        return dispatchOperation2(i, os);
    }


    public byte[] awRSADecrypt(byte[] key, byte[] inBytes) {
        return (byte[]) dispatchOperation2(533377, key, inBytes);
    }


    public byte[] awRSAEncrypt(byte[] pubKey, byte[] inBytes) {
        return (byte[]) dispatchOperation2(450038, pubKey, inBytes);
    }


    @Deprecated(
            since = "20.4"
    )
    public void updatePuzzleBoxMkConfig(Context context, boolean val) {
        this.dispatchOperation2(366726, context, val);
    }


    @Deprecated(
            since = "20.4"
    )
    public boolean isPuzzleBoxMkConfigured(Context context) {
        // The result is cast to Boolean and unboxed, so a branch that answers null would throw
        // NullPointerException here.
        return (Boolean) this.dispatchOperation2(405610, context);
    }


    @Deprecated(
            since = "20.4"
    )
    public boolean handleAppUpgradeInPuzzleBox(byte[] masterKey, String pin, Context context) {
        return (Boolean) this.dispatchOperation2(427831, masterKey, pin, context);
    }


    @Deprecated(
            since = "20.4"
    )
    public byte[] retrieveKeyFromPuzzleBox(String pin, Context context) {
        return (byte[]) this.dispatchOperation2(111144, pin, context);
    }


    @Deprecated(
            since = "20.4"
    )
    public boolean changePasscodeInPuzzleBox(String oldPin, String newPin, Context context) {
        return (Boolean) this.dispatchOperation2(472263, oldPin, newPin, context);
    }


    @Deprecated(
            since = "20.4"
    )
    public boolean validatePasscodeFromPuzzleBox(String pin, Context context) {
        return (Boolean) this.dispatchOperation2(200047, pin, context);
    }


    @Override
    @Deprecated(
            since = "20.4"
    )
    public byte[] generateKeyFromPuzzleBox(@Nullable String pin, Context context) {
        return (byte[]) this.dispatchOperation2(56620, pin, context);
    }


    @Override
    @Deprecated(
            since = "20.4"
    )
    public void zeroizePuzzleBoxFiles(Context context) {
        this.dispatchOperation2(488927, context);
    }


    @Override
    @Deprecated(
            forRemoval = true,
            since = "This is vulnerable from 23.09, hence recommended to use generateSHA256"
    )
    public byte[] generateSHA1(byte[] inByte) {
        return (byte[]) this.dispatchOperation2(134408, new Object[]{inByte});
    }


    @Override
    public byte[] generateSHA256(byte[] inByte) {
        return (byte[]) this.dispatchOperation2(78849, new Object[]{inByte});
    }


    @Override
    @Deprecated(
            forRemoval = true,
            since = "This is vulnerable from 23.09, hence recommended to use generateHMACSHA256"
    )
    public byte[] generateHMACSHA1(byte[] inByte, byte[] keyString) {
        return (byte[]) this.dispatchOperation2(334418, inByte, keyString);
    }


    @Override
    public byte[] generateHMACSHA256(byte[] inByte, byte[] keyString) {
        return (byte[]) this.dispatchOperation2(501099, inByte, keyString);
    }


    public String generateHMACSHA256String(byte[] bytes, byte[] keyString) {
        return (String) this.dispatchOperation2(350038, bytes, keyString);
    }


    public String generateSHA256String(byte[] bytes) {
        return (String) this.dispatchOperation2(311150, new Object[]{bytes});
    }


    @Override
    public byte[] generateFileHash(File file, OpenSSLHashAlgorithms hashAlgoType) {
        return (byte[]) this.dispatchOperation2(412201, file, hashAlgoType);
    }


    public synchronized void initializeCryptoLibrary() {
        // Synchronized on this; any nested synchronization on this from the same thread is allowed
        // by the reentrant monitor.
        this.dispatchOperation2(522285);
    }


    public synchronized void deinitializeCryptoLibrary() {
        this.dispatchOperation2(172243);
    }


    @Override
    public String fetchOCSPUrl(byte[] certData) {
        return (String) this.dispatchOperation2(345445, new Object[]{certData});
    }


    public int sizeofInt() {
        return (Integer) this.dispatchOperation2(411173);
    }


    @Override
    public byte[] fetchPubKey(byte[] pkBytes) {
        return (byte[]) this.dispatchOperation2(439901, new Object[]{pkBytes});
    }


    public long initCipherContext(int mode, byte[] pass) {
        // The long comes back boxed and is unboxed by the cast.
        return (Long) this.dispatchOperation2(305600, mode, pass);
    }


    public byte[] cipherUpdate(long ctxRef, byte[] inData, int inLen) {
        // Takes a long context reference like the one initCipherContext returns.
        return (byte[]) this.dispatchOperation2(288918, ctxRef, inData, inLen);
    }


    public byte[] cipherFinal(long ctxRef) {
        return (byte[]) this.dispatchOperation2(538937, ctxRef);
    }


    public byte[] generateRandomBytes(int size, byte[] seed) {
        return (byte[]) this.dispatchOperation2(33348, size, seed);
    }


    @Override
    public byte[] getChunkEncryptRandomKeyAndIV() {
        return (byte[]) this.dispatchOperation2(162454);
    }


    public byte[] generateRSA() {
        return (byte[]) this.dispatchOperation2(261143);
    }


    public boolean isRSAPreconditionCheckPassed(byte[] rsa) {
        return (Boolean) this.dispatchOperation2(483395, new Object[]{rsa});
    }


    public byte[] rotateP12(byte[] certData, String pwd) {
        return (byte[]) this.dispatchOperation2(477842, certData, pwd);
    }


    public String rotateP12AndToggleFipsOn(String certData, String pwd) {
        return (String) this.dispatchOperation2(138927, certData, pwd);
    }


    @Override
    public boolean updateRSASecurity(String newSeed, String oldSeed) {
        return (Boolean) this.dispatchOperation2(216451, newSeed, oldSeed);
    }


    @Override
    public boolean updateRSASecurityUsingMasterKeyAndIV(String seed, byte[] key) {
        return (Boolean) this.dispatchOperation2(538700, seed, key);
    }


    @Override
    public String[] getCertArrayFromPKCS12(byte[] certData, String pwd) {
        return (String[]) this.dispatchOperation2(429112, certData, pwd);
    }


    @Override
    public boolean validateCert(String serverCert, String rootCert) {
        return (Boolean) this.dispatchOperation2(355390, serverCert, rootCert);
    }


    @Override
    public byte[] verifySignatureAndGetMessage(byte[] signedMsg, String serverCertPath, String rootCertPath) {
        return (byte[]) this.dispatchOperation2(144276, signedMsg, serverCertPath, rootCertPath);
    }


    @Override
    public byte[] verifySignatureAndGetMessagePKCS7(byte[] signedMsg, String serverCertPath, String rootCertPath) {
        return (byte[]) this.dispatchOperation2(149834, signedMsg, serverCertPath, rootCertPath);
    }


    @Override
    public Object[] verifySignatureAndGetMessageAndCert(byte[] signedMsg) {
        return (Object[]) this.dispatchOperation2(299845, new Object[]{signedMsg});
    }


    @Override
    public boolean generateX509Certificate(String devCertPath, String subject, String rsaKeyPath) {
        return (Boolean) this.dispatchOperation2(528889, devCertPath, subject, rsaKeyPath);
    }


    public void rewriteDeviceCertificate(String devCertPath, String subject, String rsaKeyPath) {
        this.dispatchOperation2(144481, devCertPath, subject, rsaKeyPath);
    }


    public int checkX509CertificateVersion(String certPath) {
        return (Integer) this.dispatchOperation2(38896, certPath);
    }


    @Override
    public byte[] createRSAKeyPairWithSelfSignedCertificate(String subject, int validity) {
        return (byte[]) this.dispatchOperation2(195066, subject, validity);
    }


    @Override
    public byte[] createEnvelopedCms(byte[] messageToEnvelope, String serverCertPath) {
        return (byte[]) this.dispatchOperation2(539520, messageToEnvelope, serverCertPath);
    }


    @Override
    public byte[] decryptEnvelopedCms(byte[] encryptedMessage, String rsaKeyPath) {
        return (byte[]) this.dispatchOperation2(467423, encryptedMessage, rsaKeyPath);
    }


    @Override
    public byte[] decryptEnvelopedCmsPKCS7(byte[] encryptedMessage, String rsaKeyPath, String seed) {
        return (byte[]) this.dispatchOperation2(228516, encryptedMessage, rsaKeyPath, seed);
    }


    @Override
    public byte[] decryptPKCS7(byte[] encryptedMessage, PrivateKey key) {
        return (byte[]) this.dispatchOperation2(339639, encryptedMessage, key);
    }


    @Override
    public byte[] createSignedCms(byte[] messageToSign, String deviceCertPath, String rsaKeyPath) {
        return (byte[]) this.dispatchOperation2(189515, messageToSign, deviceCertPath, rsaKeyPath);
    }


    @Override
    public byte[] createSignedCmsPKC12(byte[] messageToSign, String deviceCertPath, String pwd) {
        return (byte[]) this.dispatchOperation2(612, messageToSign, deviceCertPath, pwd);
    }


    @Override
    public void createKeyStore(byte[] key) {
        this.dispatchOperation2(345068, new Object[]{key});
    }


    @Override
    public String getErrorMsg() {
        return (String) this.dispatchOperation2(534935);
    }


    @Override
    public Lock getLock() {
        return (Lock) this.dispatchOperation2(274043);
    }


    @Override
    @Deprecated(
            since = "19.4"
    )
    public String encryptAndEncodeString(String plainString, String key) {
        return (String) this.dispatchOperation2(173120, plainString, key);
    }


    @Override
    @Deprecated(
            since = "19.4"
    )
    public String decodeAndDecryptString(String cipherString, String key) {
        return (String) this.dispatchOperation2(284027, cipherString, key);
    }


    @Override
    @Deprecated(
            since = "19.4"
    )
    public String encryptAndEncodeByte(byte[] plainByte, String key) {
        return (String) this.dispatchOperation2(262015, plainByte, key);
    }


    @Override
    @Deprecated(
            since = "19.4"
    )
    public byte[] basicDecryptByte(byte[] encByte, String key) {
        return (byte[]) this.dispatchOperation2(539225, encByte, key);
    }


    @Override
    @Deprecated(
            since = "19.4"
    )
    public byte[] decryptBytes(String base64String) {
        return (byte[]) this.dispatchOperation2(411859, base64String);
    }


    @Override
    @Deprecated(
            since = "19.4"
    )
    public String decrypt(String str) {
        return (String) this.dispatchOperation2(6266, str);
    }


    @Override
    public boolean isEncrypted(String str) {
        return (Boolean) this.dispatchOperation2(497325, str);
    }


    @Override
    public boolean bufferContainsHeader(byte[] inByte) {
        return (Boolean) this.dispatchOperation2(372593, new Object[]{inByte});
    }


    @Override
    public byte[] encryptByteKeyIV(byte[] plainByte, byte[] key, byte[] iv) {
        return (byte[]) this.dispatchOperation2(223127, plainByte, key, iv);
    }


    @Override
    public byte[] decryptByteKeyIV(byte[] encByte, byte[] key, byte[] iv) {
        return (byte[]) this.dispatchOperation2(122946, encByte, key, iv);
    }


    @Override
    public byte[] encryptBytesRandomIV(byte[] inByte, byte[] key) {
        return (byte[]) this.dispatchOperation2(284244, inByte, key);
    }


    @Override
    public byte[] decryptBytesRandomIV(byte[] inByte, byte[] key) {
        return (byte[]) this.dispatchOperation2(456308, inByte, key);
    }


    @Override
    public void encryptFile(File plainFile, File encFile) {
        this.dispatchOperation2(395365, plainFile, encFile);
    }


    @Override
    public String verifyEncryptionKeyHash(byte[] key, byte[] ivBytes, short keyHashAlgorithm) {
        return (String) this.dispatchOperation2(510971, key, ivBytes, keyHashAlgorithm);
    }


    @Override
    @Deprecated(
            since = "19.4"
    )
    public String getAwUniqueUidFromPuzzleBoxLegacy(Context context) {
        return (String) this.dispatchOperation2(317902, context);
    }


    public void getTrucerInAction() {
        this.dispatchOperation2(244482);
    }


    @Override
    @Deprecated(
            since = "19.4"
    )
    public String getAwUniqueUidFromPuzzleBox(Context context) {
        return (String) this.dispatchOperation2(479025, context);
    }


    @Override
    public byte[] aesWrapKey(@NonNull2 byte[] key, @NonNull2 byte[] payload) {
        return (byte[]) this.dispatchOperation2(344660, key, payload);
    }


    @Override
    @Nullable
    public byte[] aesUnwrapKey(@NonNull2 byte[] key, @NonNull2 byte[] payload) {
        return (byte[]) this.dispatchOperation2(522451, key, payload);
    }


    @Override
    public byte[] aesWrapKeyWithPadding(@NonNull2 byte[] key, @NonNull2 byte[] payload) {
        return (byte[]) this.dispatchOperation2(511341, key, payload);
    }


    @Override
    @Nullable
    public byte[] aesUnWrapKeyWithPadding(@NonNull2 byte[] key, @NonNull2 byte[] payload) {
        return (byte[]) this.dispatchOperation2(400218, key, payload);
    }


    @Override
    public boolean isWrappedKey(byte[] key) {
        return (Boolean) this.dispatchOperation2(58619, new Object[]{key});
    }


    public String generateSHA256Base64(final File file) {
        return (String) this.dispatchOperation2(550057, file);
    }


    public void setFipsMode(final int onOff) {
        this.dispatchOperation2(194488, onOff);
    }


    public int getFipsMode() {
        return (Integer) this.dispatchOperation2(177809);
    }


    public int verifyEcdsaSignature(final byte[] certificate, final byte[] message, final byte[] signature, final int hashAlgorithm) {
        return (Integer) this.dispatchOperation2(477848, certificate, message, signature, hashAlgorithm);
    }


    @Override
    public byte [] generateDerivedKeySHA256(
            final byte [] pass,
            final byte [] salt,
            final int iter) {
        return (byte[]) this.dispatchOperation2(539987, pass, salt, iter);
    }


    @Override
    public byte [] generateDerivedKeySHA512(
            final byte [] pass,
            final byte [] salt,
            final int iter) {
        return (byte[]) this.dispatchOperation2(434424, pass, salt, iter);
    }


    public int doRevocationCheck(
            @NonNull2 final CertificateChainAsList certList,
            @NonNull2 final int options,
            @Nullable final String url,
            @NonNull2 final RevocationCheckResponse.Envelope envelope,
            @NonNull2 final CertificateChainAsList trustStoreCerts
    ) {
        // options is boxed to Integer for the dispatcher, which unboxes it by position.
        return (Integer) dispatchOperation2(211136, certList, options, url, envelope, trustStoreCerts);
    }


    /**
     * Throws the given throwable unchanged. The cast to T is erased at run time, so checked
     * exceptions pass without being declared, and the RuntimeException return type only lets
     * callers write throw rethrow$(e) so the compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    // The native wrap format's header is not in the tree: no SHA-256 digest is all zeros, so isWrappedKey answers no (fails closed).
    private static byte[] buildWrapHeader() {
        return new byte[SHA256_DIGEST_LENGTH];
    }

    // The tree hands OpenSSL no seed anywhere (OpenSSLWrapper has no native seed call): nothing to do.
    private static void updateOpenSslSeed() {
    }

    /**
     * The path of the FIPS OpenSSL RSA key file (sFipsOpenSSLRSAKeyFileName) under the app's files
     * directory; SDKKeyManager keys its decryptor with the bytes of this path.
     */
    public String getKeyFilePath(Context context) {
        // getFilesDir is asked on each call, so the path follows whichever context is passed.
        return new File(context.getFilesDir(), sFipsOpenSSLRSAKeyFileName).getAbsolutePath();
    }

    /**
     * The legacy PBKDF2 derivation of version-1 key stores: the String-password form that
     * generateDerivedKey(char[], byte[], int) replaced (deprecated since 18.8), the passcode read as UTF-8.
     */
    public byte[] generateLegacyPbkdf2Key(byte[] pass, byte[] salt, int iteration) {
        // A null passcode answers null. Otherwise the bytes are read as UTF-8, where invalid
        // sequences become U+FFFD, and the String overload derives the key.
        if (pass == null) {
            return null;
        }
        return generateDerivedKey(new String(pass, java.nio.charset.StandardCharsets.UTF_8), salt, iteration);
    }

    /**
     * True only when the Base64 cipher string decrypts with the key (it was encrypted under that key
     * with encryptByte and Base64-encoded, as MasterKeyManager stores its strings) to a non-empty result.
     */
    public boolean verify(String base64EncodedString, byte[] key) {
        // Empty input or key answers false before any decryption is attempted.
        if (TextUtils.isEmpty(base64EncodedString) || key == null || key.length == 0) {
            return false;
        }
        try {
            byte[] plain = decodeAndDecryptByte(base64EncodedString, key);
            return plain != null && plain.length > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The keys loaded into the library, by alias (null: the SDK key); kept in memory only. */
    private final java.util.Map<String, byte[]> loadedKeys = new java.util.HashMap<>();

    /**
     * Loads a raw key under the alias (null: the SDK key), replacing the one loaded there; an
     * empty key loads nothing and answers false.
     */
    public synchronized boolean loadKey(byte[] rawKey, String alias, Context context) {
        if (rawKey == null || rawKey.length == 0) {
            return false;
        }
        // Stores a copy so later changes to rawKey do not alter the loaded key, and overwrites the
        // replaced array with zeros.
        byte[] previous = loadedKeys.put(alias, Arrays.copyOf(rawKey, rawKey.length));
        if (previous != null) {
            Arrays.fill(previous, (byte) 0);
        }
        return true;
    }

    /** A copy of the key loaded under the alias (null: the SDK key), or null when none is loaded. */
    public synchronized byte[] getKey(String alias, Context context) {
        byte[] key = loadedKeys.get(alias);
        // Returns a copy so a caller cannot change or zero the stored key.
        return key == null ? null : Arrays.copyOf(key, key.length);
    }

    /** Whether the SDK key is loaded. */
    public synchronized boolean hasKey(Context context) {
        return loadedKeys.get(null) != null;
    }

    /**
     * Unloads the SDK key, and with allKeys every loaded key; the key bytes are overwritten first.
     */
    public synchronized void unloadKey(Context context, boolean allKeys) {
        // Removes through the iterator, the only way to delete HashMap entries during iteration
        // without a ConcurrentModificationException.
        java.util.Iterator<java.util.Map.Entry<String, byte[]>> entries = loadedKeys.entrySet().iterator();
        while (entries.hasNext()) {
            java.util.Map.Entry<String, byte[]> entry = entries.next();
            // The null key is the SDK key, so without allKeys only that one entry is cleared.
            if (allKeys || entry.getKey() == null) {
                Arrays.fill(entry.getValue(), (byte) 0);
                entries.remove();
            }
        }
    }

    /** The device salt: the native salt of the device's UID, as AWKeyUtils.getDeviceId derives it. */
    public String getSalt(Context context) {
        // The device UID is derived first, and the salt is then computed from it.
        return LanriLorDevice.getDeviceSalt(LanriLorDevice.getAwDeviceUid(context));
    }
}
