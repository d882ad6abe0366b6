/*
 * Supplies the database password as a char array, loading it through the master key manager,
 * recovering it from preferences or a backup file, or generating and storing a fresh one.
 * getPassword caches the value under the instance lock and calls loadPasswordWithKey, which hands
 * loadPassword to MasterKeyManager.withMasterKey as a callback. loadPassword tries decryptPassword
 * on a stored preference string, then recoverPasswordFromBackup when DatabaseMigrator reports a
 * cipher database file, and otherwise generates a password and persists it via storePassword,
 * which commits preferences and then calls writeBackup. Class names, method names, keys and
 * messages are assembled at run time by per-character loops and decode helpers, and many platform
 * calls go through reflection. The context and preferences are held weakly and re-read with get()
 * at each use.
 */
package app.dbkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.storage.databases.PreferenceException;

import annotation.Keep2;
import bootstrap.DatabaseMigrator;
import bytes.ByteUtil;
import com.lanrilor.crypto.MasterKeyManager;
import app.loader.CertUtils;
import app.loader.IntCodec2;
import loader.KeySource;
import loader.KeyedDecoder;
import loader.PairDecoder;
import app.loader.Random2;
import app.loader.RandomSource;
import app.loader.ReflectUtil;
import app.loader.ReflectUtils;
import app.loader.ReflectionHelper2;
import app.loader.RuntimeSeeds;
import app.loader.SdkProbe;
import app.loader.SecureRandomSource;
import app.loader.SecureRandomSource2;
import app.loader.SeedMixer;
import loader.SeedSource;
import app.loader.StringCursor2;
import app.loader.StringDecoder2;
import app.loader.StringDecoder3;
import loader.TextDecoder;
import app.AppProcessChecker;
import app.preferences.secure.SDKContextHolder;
import app.util2.ArrayUtils;
import app.util2.CharsetUtils;
import app.util2.CursorUtil;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.RandomBytes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.BufferUnderflowException;
import java.util.Arrays;
import java.util.Map;

/**
 * Manager class to store database password or reset it.
 * The password is kept encrypted in shared preferences and in a backup file.
 */
@Deprecated(since = "Not recommended since 19.6")
public class DatabasePasswordManager {
    public static final String EMPTY = "";
    /**
     * Matches the 8-byte prefix that decryptPassword copies out of the decoded hash before
     * digesting it; that method uses the literal 8 rather than reading this constant.
     */
    public static final byte HASH_LENGTH = 8;
    /**
     * Holds the loaded password between calls. getPassword fills it under the instance lock, and
     * loadPassword assigns it directly at each stage, so a partly completed load can still leave a
     * value here.
     */
    public char[] cachedPassword;
    /**
     * Final and set only here, so every SHA-256 comparison in decryptPassword is made against the
     * array returned by emptyBytes at construction.
     */
    public final byte[] passwordHash = emptyBytes();
    /**
     * Computed once per instance from a seed-derived short; the (short) cast keeps only the low 16
     * bits of the XOR, so any int from SeedMixer gives a key in the range -32768 to 32767.
     */
    public final String prefKey = SdkProbe.decode("", (short) (SeedMixer.nextInt() ^ 0xffff8138));
    /**
     * Built in the constructor by a per-character loop into a 10-slot array, so at most 10 chars
     * fit.
     */
    public final String tag;
    public final String masterKeyName;
    /**
     * Built in the constructor from a 14-slot array.
     */
    public final String backupFileName;
    /**
     * Holds the Context returned by the reflective call in the constructor rather than the Context
     * passed in; each use calls get() afresh.
     */
    public final WeakReference<Context> contextRef;
    /**
     * The preferences passed to the constructor; loadPassword, storePassword, hasStoredPassword
     * and recoverPasswordFromBackup all read through this reference.
     */
    public final WeakReference<SharedPreferences> preferencesRef;

    public DatabasePasswordManager(Context context, SharedPreferences preferences) throws Throwable {
        // Each decode loop here and below follows one pattern: a short key (and sometimes an
        // offset or step) is a seed value XOR a constant, each cursor character picks its own
        // IntCodec2 by selector, and its encoded value is shifted by a term that depends on the
        // position. Here position 3 with key 5 and offset 2 gives encode(ch) - (5 + 3) + 2, that
        // is encode(ch) - 6, before decoding. The array size caps the output; a longer input would
        // overflow codes and throw.
        short key = (short) (SecureRandomSource.nextInt2() ^ 0xfffff694);
        short offset = (short) (SecureRandomSource.nextInt2() ^ 0xffff9412);
        int[] codes = new int[10];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(codec.encode(ch) - (key + length) + offset);
            length++;
        }
        // Only the first length slots are used, so unused tail slots of the array never reach the
        // string.
        this.tag = new String(codes, 0, length);
        // Unlike tag and backupFileName, this value comes from a StringDecoder3 helper rather than
        // an inline loop.
        this.masterKeyName = StringDecoder3.decodeKey("", (short) (SecureRandomSource.nextInt2() ^ 0xffffa05b));
        key = (short) (RandomSource.nextInt() ^ 0xfffffe68);
        codes = new int[14];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            // Here the position term is added rather than subtracted: with key 7, position 0 adds
            // 7 and position 4 adds 11.
            codes[length] = codec.decode(key + length + codec.encode(ch));
            length++;
        }
        this.backupFileName = new String(codes, 0, length);
        key = (short) (Random2.getValue() ^ 0xffff895b);
        offset = (short) (Random2.getValue() ^ 0xfffff61e);
        codes = new int[23];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            // Adds key plus position and then subtracts offset; with key 10 and offset 4, position
            // 2 adds 8.
            codes[length] = codec.decode(key + length + codec.encode(ch) - offset);
            length++;
        }
        // Resolves a class from the 23-slot decoded name and looks up a public method with no
        // parameters on it; passing null as the parameter array is read by getMethod as an empty
        // list.
        Method method = Class.forName(new String(codes, 0, length))
                .getMethod(ReflectUtils.decodeTable("", (short) (RuntimeSeeds.getHash() ^ 0xffffce7c)), null);
        Object result;
        try {
            method.setAccessible(true);
            // The method is invoked on the context given to the constructor, and its return value
            // is the Context that contextRef will hold.
            result = method.invoke(context, null);
        } catch (InvocationTargetException e) {
            // Unwrapping the InvocationTargetException rethrows what the invoked method itself
            // threw, which is why the constructor declares Throwable.
            throw e.getCause();
        }
        Context appContext = (Context) result;
        this.contextRef = new WeakReference<>(appContext);
        this.preferencesRef = new WeakReference<>(preferences);
    }

    /**
     * Returns a new zero-length array on each call, so the passwordHash field of each instance
     * gets its own array.
     */
    public static byte[] emptyBytes() {
        return new byte[]{};
    }

    /**
     * Builds a fresh password: reports DB_PASSWORD_GENERATED, requests 16 random bytes from
     * RandomBytes.generate, maps them one char per byte through Latin-1, and returns whatever
     * ByteUtil.stretchChars produces from those chars with the argument 100. loadPassword calls it
     * only after every recovery path has come up empty.
     */
    @Keep2
    public char[] generateDefaultPassword() {
        Logger2.debug("", "");
        ErrorReporter2.report(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.DB_PASSWORD_GENERATED, "");
        char[] latin1 = CharsetUtils.fromLatin1Chars(RandomBytes.generate(contextRef.get(), (byte) 16));
        return ByteUtil.stretchChars(latin1, 100);
    }

    /**
     * Fetched from the SDK context holder on each call rather than cached, so a replaced manager
     * is picked up by the next call.
     */
    public final MasterKeyManager getMasterKeyManager() {
        return SDKContextHolder.getSDKContext().getMasterKeyManager();
    }

    public char[] getPassword() {
        // Locking on this makes concurrent first callers share one load; the second caller sees
        // the cached array once the first leaves the block.
        synchronized (this) {
            // A load runs whenever ArrayUtils.isEmpty reports the cache empty, so a failed load
            // that left an empty value is retried on the next call.
            if (ArrayUtils.isEmpty(this.cachedPassword)) {
                this.cachedPassword = this.loadPasswordWithKey();
            }
            return this.cachedPassword;
        }
    }

    public boolean hasStoredPassword() {
        SharedPreferences preferences = this.preferencesRef.get();
        // Reads with "" as the default, so a missing entry and an empty stored string both make
        // this return false.
        String value = preferences.getString("", "");
        return !TextUtils.isEmpty(value);
    }

    /**
     * Reads the stored password, falls back to the backup file and finally
     * generates and stores a new password.
     */
    public final char[] loadPassword(MasterKeyManager masterKeyManager) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        // Every Throwable, including the checked reflective ones, goes out through sneakyThrow, so
        // callers can receive exceptions that the throws clause does not list.
        try {
            SharedPreferences preferences = this.preferencesRef.get();
            String hashKey = CertUtils.decodeWithDoubling("", (short) (RuntimeSeeds.getHash() ^ 0xffff8f9f), (short) (RuntimeSeeds.getHash() ^ 0xffffc1aa));
            // A null default means a missing entry reaches decryptPassword as null, which logs,
            // reports DB_PASSCODE_HASH_INVALID and returns null.
            String storedHash = preferences.getString(hashKey, null);
            cachedPassword = this.decryptPassword(storedHash);
            // Backup recovery is tried only when decryption gave nothing and DatabaseMigrator says
            // a cipher database file exists; without that file the code goes straight to
            // generating a new password.
            if (ArrayUtils.isEmpty(cachedPassword) && DatabaseMigrator.hasCipherDatabaseFile(contextRef.get())) {
                Context context = contextRef.get();
                PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DB_EXIST_PASS_NULL;
                short key = (short) (SeedSource.getSeed() ^ 0x4c01);
                int[] codes = new int[27];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    // The key is added twice plus the position: key 3 at position 2 subtracts 3 +
                    // 3 + 2 = 8 from the encoded value.
                    codes[length] = codec.decode(codec.encode(ch) - (key + key + length));
                    length++;
                }
                // The DB_EXIST_PASS_NULL report is sent before recovery is attempted, so it
                // appears even when recovery then succeeds.
                ErrorReporter2.report(context, code, new String(codes, 0, length));
                // The result replaces cachedPassword; null here leads to the generate branch
                // below.
                cachedPassword = recoverPasswordFromBackup();
            }
            // Reached empty when both preference decryption and, where tried, backup recovery
            // returned nothing.
            if (ArrayUtils.isEmpty(cachedPassword)) {
                // A non-empty stored preference that could not be decrypted is reported as
                // FAILED_TO_DECRYPT_EXISTED_DB_PASS; an absent entry leads to generation without
                // this report.
                if (hasStoredPassword()) {
                    ErrorReporter2.report(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.FAILED_TO_DECRYPT_EXISTED_DB_PASS);
                }
                String message = StringDecoder3.decodeName("", (short) (Random2.getValue() ^ 0xfffff34d));
                String logTag = StringDecoder2.decodeWithTriple("", (short) (Random2.getValue() ^ 0xffff8d87));
                Logger2.info(logTag, message);
                // A cipher database file still present at this point has no usable password; the
                // reflective call below runs on the context before a new password is made.
                if (DatabaseMigrator.hasCipherDatabaseFile(contextRef.get())) {
                    Context context = contextRef.get();
                    // The single String argument for the reflective call, decoded from two
                    // seed-derived shorts.
                    String argument = PairDecoder.decodePair("", (short) (SecureRandomSource.nextInt2() ^ 0xfffface0), (short) (SecureRandomSource.nextInt2() ^ 0xffffd1b1));
                    short key = (short) (SecureRandomSource.nextInt2() ^ 0xffffdb50);
                    short offset = (short) (SecureRandomSource.nextInt2() ^ 0xffffc087);
                    int[] codes = new int[23];
                    StringCursor2 cursor = new StringCursor2("");
                    int length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(key + length + codec.encode(ch) + offset);
                        length++;
                    }
                    Class<?> targetClass = Class.forName(new String(codes, 0, length));
                    // The one parameter type is itself resolved by name, so getMethod must find a
                    // public method with exactly that single parameter on the class from the
                    // 23-slot name.
                    Class<?>[] parameterTypes = {Class.forName(ReflectUtil.decodeMasked("", (short) (SeedSource.getSeed() ^ 0x563d)))};
                    Object[] arguments = {argument};
                    key = (short) (SecureRandomSource2.nextInt4() ^ 0x515a);
                    codes = new int[14];
                    cursor = new StringCursor2("");
                    length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        // XOR with the position instead of adding it: key 6 at position 3 gives 6
                        // ^ 3 = 5 subtracted.
                        codes[length] = codec.decode(codec.encode(ch) - (key ^ length));
                        length++;
                    }
                    Method method = targetClass.getMethod(new String(codes, 0, length), parameterTypes);
                    try {
                        method.setAccessible(true);
                        // Invoked on the context itself; its cause is unwrapped and rethrown, and
                        // the outer handler rethrows it through sneakyThrow, ending the load.
                        method.invoke(context, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    Logger2.info(logTag, SdkProbe.decodeWithKey("", (short) (KeySource.nextInt() ^ 0xffffbb9b), (short) (KeySource.nextInt() ^ 0xffffee38)));
                    // Reported after the reflective call succeeds, so this path can produce two
                    // DB_EXIST_PASS_NULL reports in one load when the earlier branch also ran.
                    ErrorReporter2.report(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.DB_EXIST_PASS_NULL);
                }
                // Assigns the new password to cachedPassword before storing it, so a
                // PreferenceException from storePassword leaves the generated value cached
                // although it was never persisted.
                this.storePassword(masterKeyManager, cachedPassword = this.generateDefaultPassword());
            } else {
                // Success branch: a password was read, so only the backup file's existence is
                // checked.
                Context context = contextRef.get();
                Class<?> targetClass = Class.forName(StringDecoder2.decodeWithOffset("", (short) (SeedSource.getSeed() ^ 0x3463)));
                short key = (short) (Random2.getValue() ^ 0xffffc73b);
                short step = (short) (Random2.getValue() ^ 0xffffc545);
                int[] codes = new int[11];
                StringCursor2 cursor = new StringCursor2("");
                int length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    // Multiplication binds before XOR: step 4 and key 1 at position 3 give (3 * 4)
                    // ^ 1 = 13 subtracted.
                    codes[length] = codec.decode(codec.encode(ch) - (length * step ^ key));
                    length++;
                }
                Method method = targetClass.getMethod(new String(codes, 0, length), null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The reflective no-argument call on the context yields the directory that holds
                // the backup file.
                File directory = (File) result;
                String fileName = CertUtils.decodeForward("", (short) (RuntimeSeeds.getHash() ^ 0xffffe629), (short) (RuntimeSeeds.getHash() ^ 0xffff8057));
                // The backup is rewritten only when missing, so a successful load repairs a
                // deleted backup but leaves an existing one untouched.
                if (!new File(directory, fileName).exists()) {
                    // Converts the cached chars to Latin-1 bytes and passes them through
                    // decryptBytesSecure before writing; the boolean from writeBackup is not
                    // checked.
                    this.writeBackup(getMasterKeyManager().decryptBytesSecure(CharsetUtils.toLatin1Bytes(this.cachedPassword)));
                }
            }
            // The same array is kept in cachedPassword, so callers share it with the cache.
            return this.cachedPassword;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Turns a stored string into a password. Empty input is reported as DB_PASSCODE_HASH_INVALID
     * and returns null. Otherwise a reflective static (type, int) call with 0 decodes it to bytes;
     * fewer than 8 bytes is reported and returns null. The SHA-256 of the first 8 bytes is
     * compared with passwordHash: on a match the string is decoded again and passed to
     * encryptBytesSecure, otherwise decryptAndDecodeString handles it. A non-null result is passed
     * to ByteUtil.stretchChars with 100 before it is returned.
     */
    @Keep2
    public char[] decryptPassword(String dbHash) throws Throwable {
        String message = SdkProbe.decode("", (short) (Random2.getValue() ^ 0xffff8a98));
        String logTag = ReflectUtils.decodeRotated("", (short) (SecureRandomSource.nextInt2() ^ 0xffffdcc5), (short) (SecureRandomSource.nextInt2() ^ 0xffffbfc6));
        Logger2.debug(logTag, message);
        // TextUtils.isEmpty treats null and "" alike, so both take the early-return branch.
        boolean empty = TextUtils.isEmpty(dbHash);
        char[] password = null;
        if (empty) {
            short key = (short) (SeedSource.getSeed() ^ 0xb54);
            int[] codes = new int[22];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                // The key is added three times: key 2 at position 1 adds 2 + 2 + 2 + 1 = 7.
                codes[length] = codec.decode(key + key + key + length + codec.encode(ch));
                length++;
            }
            Logger2.error(logTag, new String(codes, 0, length));
            Context context = contextRef.get();
            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DB_PASSCODE_HASH_INVALID;
            StringBuilder builder = new StringBuilder();
            key = (short) (RuntimeSeeds.getHash() ^ 0xffff86c8);
            codes = new int[25];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(key + length + codec.encode(ch));
                length++;
            }
            // The raw input string is appended after the decoded prefix in the detailed report.
            ErrorReporter2.reportDetailed(context, code, builder.append(new String(codes, 0, length)).append(dbHash).toString());
            return null;
        }
        try {
            // Receives only the first 8 decoded bytes; extra bytes are never copied.
            byte[] hash = new byte[8];
            String className = ReflectUtil.decodeShifted("", (short) (Random2.getValue() ^ 0xffff8618), (short) (Random2.getValue() ^ 0xfffffaa5));
            Class<?> decoderClass = Class.forName(className);
            Class<?>[] parameterTypes = new Class<?>[2];
            String typeName = ReflectUtils.decodeTable("", (short) (SecureRandomSource2.nextInt4() ^ 0x3e6f));
            parameterTypes[0] = Class.forName(typeName);
            parameterTypes[1] = int.class;
            // The second argument 0 is passed as an int flags value to the reflectively found
            // method.
            Object[] arguments = new Object[]{dbHash, 0};
            short key = (short) (RandomSource.nextInt() ^ 0xfffffcf4);
            short offset = (short) (RandomSource.nextInt() ^ 0xfffff855);
            int[] codes = new int[6];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(codec.encode(ch) - (key + length) - offset);
                length++;
            }
            String methodName = new String(codes, 0, length);
            // getDeclaredMethod plus setAccessible allows a non-public static method; invoke gets
            // null as the receiver because the method is static.
            Method declaredMethod = decoderClass.getDeclaredMethod(methodName, parameterTypes);
            Object result;
            try {
                declaredMethod.setAccessible(true);
                result = declaredMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            byte[] hashBytes = (byte[]) result;
            int hashLength = ArrayUtils.length(hashBytes);
            // For example a 5-byte result takes this branch and reports a message ending in 5,
            // while a 12-byte result passes and only bytes 0 to 7 are used.
            if (hashLength < 8) {
                key = (short) (RuntimeSeeds.getHash() ^ 0xfffff05e);
                codes = new int[25];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    codes[length] = codec.decode(codec.encode(ch) - (key + key + length));
                    length++;
                }
                String warning = new String(codes, 0, length);
                Logger2.error(logTag, warning);
                Context context = contextRef.get();
                PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DB_PASSCODE_HASH_INVALID;
                StringBuilder builder = new StringBuilder();
                key = (short) (SeedMixer.nextInt() ^ 0xffffa1bc);
                codes = new int[43];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    int encoded = codec.encode(ch);
                    short[] keys = StringDecoder2.KEYS;
                    // Plus binds before XOR, so this is keys[i] ^ (key + key + length); the key
                    // table is cycled by position, so with a 4-entry table position 5 uses
                    // keys[1].
                    codes[length] = codec.decode((keys[length % keys.length] ^ key + key + length) + encoded);
                    length++;
                }
                String[] details = new String[1];
                String prefix = new String(codes, 0, length);
                // The decoded length is appended so the report shows how many bytes the input
                // produced.
                details[0] = builder.append(prefix).append(hashLength).toString();
                ErrorReporter2.reportDetailed(context, code, details);
                return null;
            }
            // Copying exactly 8 bytes is safe only because the check above rejected shorter
            // results.
            System.arraycopy(hashBytes, 0, hash, 0, 8);
            String checkMessage = StringDecoder2.decodeWithTriple("", (short) (RuntimeSeeds.getHash() ^ 0xffff8d93));
            Logger2.info(logTag, checkMessage);
            // The comparison uses the instance's passwordHash, so the outcome depends on this
            // object rather than on stored data.
            boolean equals = Arrays.equals(OpenSSLCryptUtil.getInstance().generateSHA256(hash), this.passwordHash);
            if (equals) {
                String debugMessage = PairDecoder.decodePair("", (short) (RuntimeSeeds.getHash() ^ 0xfffff57e), (short) (RuntimeSeeds.getHash() ^ 0xffffa59f));
                Logger2.debug(logTag, debugMessage);
                MasterKeyManager masterKeyManager = this.getMasterKeyManager();
                className = ReflectionHelper2.decodeText("", (short) (SecureRandomSource.nextInt2() ^ 0xffffb643), (short) (SecureRandomSource.nextInt2() ^ 0xffffb0ee));
                decoderClass = Class.forName(className);
                parameterTypes = new Class<?>[2];
                typeName = ReflectUtil.decodeMasked("", (short) (RandomSource.nextInt() ^ 0xffff984e));
                parameterTypes[0] = Class.forName(typeName);
                parameterTypes[1] = int.class;
                // The same input string is decoded again with a separately resolved class and
                // method, rather than reusing hashBytes from the first call.
                arguments = new Object[]{dbHash, 0};
                key = (short) (RuntimeSeeds.getHash() ^ 0xffffb083);
                codes = new int[6];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    // XOR of key and position: key 9 at position 2 gives 9 ^ 2 = 11 subtracted.
                    codes[length] = codec.decode(codec.encode(ch) - (key ^ length));
                    length++;
                }
                methodName = new String(codes, 0, length);
                declaredMethod = decoderClass.getDeclaredMethod(methodName, parameterTypes);
                try {
                    declaredMethod.setAccessible(true);
                    result = declaredMethod.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The master key manager's encryptBytesSecure output is turned into chars one per
                // byte through Latin-1.
                password = CharsetUtils.fromLatin1Chars(masterKeyManager.encryptBytesSecure((byte[]) result));
                String doneMessage = SdkProbe.decodeWithKey("", (short) (SecureRandomSource2.nextInt4() ^ 0x6972), (short) (SecureRandomSource2.nextInt4() ^ 0x6bee));
                Logger2.debug(logTag, doneMessage);
            } else {
                key = (short) (KeySource.nextInt() ^ 0xffffc972);
                codes = new int[39];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    // Subtracts key plus position: key 4 at position 5 subtracts 9.
                    codes[length] = codec.decode(codec.encode(ch) - (key + length));
                    length++;
                }
                String warning = new String(codes, 0, length);
                Logger2.warn(logTag, warning);
                // Fallback when the digest differs: the whole string goes to
                // decryptAndDecodeString and its chars become the password.
                password = this.getMasterKeyManager().decryptAndDecodeString(dbHash).toCharArray();
            }
        } catch (IndexOutOfBoundsException | ArrayStoreException | NullPointerException | IllegalArgumentException | BufferUnderflowException e) {
            StringBuilder builder = new StringBuilder();
            short key = (short) (SeedMixer.nextInt() ^ 0xffffd8bc);
            short step = (short) (SeedMixer.nextInt() ^ 0xffffcf0c);
            int[] codes = new int[21];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(codec.encode(ch) - (length * step ^ key));
                length++;
            }
            Logger2.error(logTag, builder.append(new String(codes, 0, length)).append(e.getMessage()).toString());
            Context context = contextRef.get();
            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DB_PASSCODE_HASH_INVALID;
            StringBuilder detailBuilder = new StringBuilder();
            key = (short) (SeedSource.getSeed() ^ 0x253d);
            step = (short) (SeedSource.getSeed() ^ 0x6c26);
            codes = new int[36];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                int encoded = codec.encode(ch);
                short[] keys = StringDecoder2.KEYS;
                // Plus binds before XOR again: keys[i] ^ (key + key + length * step), cycling the
                // table by position.
                codes[length] = codec.decode((keys[length % keys.length] ^ key + key + length * step) + encoded);
                length++;
            }
            // The exception message is appended so the report carries the failure text.
            ErrorReporter2.reportDetailed(context, code, detailBuilder.append(new String(codes, 0, length)).append(e.getMessage()).toString());
        }
        // Reached with null after a caught failure, so the stretch step runs only for a real
        // result; its return value is not kept, so only an in-place effect on password can reach
        // the caller.
        if (password != null) {
            ByteUtil.stretchChars(password, 100);
        }
        return password;
    }

    /**
     * Persists a password: logs, checks the process via AppProcessChecker, rejects an empty
     * password with PreferenceException, converts the chars through decryptBytesSecure and
     * ByteUtil.stretchBytes with 100, encodes the bytes to a string by a reflective static call,
     * and puts that string under two computed keys. A committed edit is followed by writeBackup; a
     * failed commit is logged, reported and thrown as PreferenceException. Empty bytes or an empty
     * encoded string are reported and end the call without writing.
     */
    @Keep2
    public void storePassword(final MasterKeyManager masterKeyManager, char[] dbPassword) throws Throwable {
        short key = (short) (Random2.getValue() ^ 0xfffff3f8);
        int[] codes = new int[14];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(key + key + length + codec.encode(ch));
            length++;
        }
        String message = new String(codes, 0, length);
        String logTag = ReflectUtils.decodeRotated("", (short) (SeedSource.getSeed() ^ 0x316a), (short) (SeedSource.getSeed() ^ 0x4f88));
        Logger2.debug(logTag, message);
        Context context = contextRef.get();
        key = (short) (SecureRandomSource.nextInt2() ^ 0xfffffbcc);
        codes = new int[23];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(key + key + key + length + codec.encode(ch));
            length++;
        }
        String[] processNames = new String[1];
        Method method = Class.forName(new String(codes, 0, length))
                .getMethod(PairDecoder.decodeSingle("", (short) (RandomSource.nextInt() ^ 0xffffd8c4)), null);
        Object result;
        try {
            method.setAccessible(true);
            result = method.invoke(context, null);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // The returned String is wrapped in a one-element array because
        // AppProcessChecker.isInAppProcess takes an array.
        processNames[0] = (String) result;
        // Running outside the expected process only produces a NOT_IN_APP_PROCESS report; storing
        // continues.
        if (!AppProcessChecker.isInAppProcess(context, processNames)) {
            ErrorReporter2.report(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.NOT_IN_APP_PROCESS);
        }
        // An empty password is refused before any preference is touched, so nothing is written in
        // that case.
        if (ArrayUtils.isEmpty(dbPassword)) {
            String error = KeyedDecoder.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0x25fa), (short) (SecureRandomSource2.nextInt4() ^ 0x624));
            throw new PreferenceException(error);
        }
        // These bytes are both encoded into the preference value and later written to the backup
        // file, so the two stores hold the same data.
        byte[] passwordBytes = ByteUtil.stretchBytes(masterKeyManager.decryptBytesSecure(CharsetUtils.toLatin1Bytes(dbPassword)), 100);
        // Empty bytes end the call with a report and no exception, leaving both preferences and
        // the backup unchanged.
        if (ArrayUtils.isEmpty(passwordBytes)) {
            Logger2.error(logTag, ReflectUtil.decodeShifted("", (short) (RandomSource.nextInt() ^ 0xffff9af4), (short) (RandomSource.nextInt() ^ 0xffffef6a)));
            Context reportContext = contextRef.get();
            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DB_PASSCODE_HASH_INVALID;
            key = (short) (RandomSource.nextInt() ^ 0xffffccb6);
            codes = new int[31];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                int encoded = codec.encode(ch);
                short[] keys = StringDecoder2.KEYS;
                codes[length] = codec.decode(encoded - (keys[length % keys.length] ^ key + length));
                length++;
            }
            ErrorReporter2.report(reportContext, code, new String(codes, 0, length));
            return;
        }
        // Edits stay pending until commit below, so the early returns that follow the encoding
        // leave preferences as they were.
        SharedPreferences.Editor editor = this.preferencesRef.get().edit();
        key = (short) (RandomSource.nextInt() ^ 0xffff977e);
        short offset = (short) (RandomSource.nextInt() ^ 0xffff9590);
        codes = new int[19];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(codec.encode(ch) - (key + length) - offset);
            length++;
        }
        Class<?> encoderClass = Class.forName(new String(codes, 0, length));
        Class<?>[] parameterTypes = {byte[].class, int.class};
        // The encode call receives the stretched bytes and 0 as its int flags argument.
        Object[] arguments = {passwordBytes, 0};
        key = (short) (RandomSource.nextInt() ^ 0xfffff41e);
        codes = new int[14];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(codec.encode(ch) - (key + key + length));
            length++;
        }
        Method declaredMethod = encoderClass.getDeclaredMethod(new String(codes, 0, length), parameterTypes);
        Object encodedResult;
        try {
            declaredMethod.setAccessible(true);
            encodedResult = declaredMethod.invoke(null, arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        String encodedHash = (String) encodedResult;
        // An empty encoded string is reported and the method returns without committing, so no
        // empty value is ever stored.
        if (TextUtils.isEmpty(encodedHash)) {
            key = (short) (RuntimeSeeds.getHash() ^ 0xffff8bb0);
            codes = new int[29];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                int encoded = codec.encode(ch);
                short[] keys = StringDecoder2.KEYS;
                codes[length] = codec.decode((keys[length % keys.length] ^ key + key + length) + encoded);
                length++;
            }
            Logger2.error(logTag, new String(codes, 0, length));
            Context reportContext = contextRef.get();
            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DB_PASSCODE_HASH_INVALID;
            key = (short) (RandomSource.nextInt() ^ 0xffff8d9e);
            codes = new int[38];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(codec.encode(ch) - (key + key + key + length));
                length++;
            }
            ErrorReporter2.report(reportContext, code, new String(codes, 0, length));
            return;
        }
        key = (short) (SeedSource.getSeed() ^ 0x5a6);
        short step = (short) (SeedSource.getSeed() ^ 0x90);
        codes = new int[10];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            int encoded = codec.encode(ch);
            short[] keys = StringDecoder2.KEYS;
            // Plus binds before XOR: keys[i] ^ (length * step + key), with the table cycled by
            // position.
            codes[length] = codec.decode(encoded - (keys[length % keys.length] ^ length * step + key));
            length++;
        }
        // First of two puts of the same encoded string, each under a key built by its own loop.
        editor.putString(new String(codes, 0, length), encodedHash);
        key = (short) (SecureRandomSource.nextInt2() ^ 0xffff9d3d);
        offset = (short) (SecureRandomSource.nextInt2() ^ 0xffffb140);
        codes = new int[14];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(key + length + codec.encode(ch) + offset);
            length++;
        }
        editor.putString(new String(codes, 0, length), encodedHash);
        // commit writes synchronously and reports success, so the backup file is written only
        // after preferences are known to be saved.
        if (editor.commit()) {
            key = (short) (KeySource.nextInt() ^ 0xffffbc97);
            codes = new int[31];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode((key ^ length) + codec.encode(ch));
                length++;
            }
            Logger2.debug(logTag, new String(codes, 0, length));
            // Written from passwordBytes; the boolean result of writeBackup is not checked, so a
            // failed backup does not fail the store.
            this.writeBackup(passwordBytes);
            return;
        }
        // Commit failed: the following steps log, report DB_PASSCODE_HASH_INVALID and throw, so
        // callers see the failure as a PreferenceException.
        key = (short) (SecureRandomSource.nextInt2() ^ 0xffffea52);
        codes = new int[47];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(codec.encode(ch) - (key ^ length));
            length++;
        }
        Logger2.error(logTag, new String(codes, 0, length));
        ErrorReporter2.report(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.DB_PASSCODE_HASH_INVALID,
                SdkProbe.decodeWithKey("", (short) (SecureRandomSource.nextInt2() ^ 0xffffcadc), (short) (SecureRandomSource.nextInt2() ^ 0xffffb1f3)));
        key = (short) (SeedSource.getSeed() ^ 0x4ccd);
        codes = new int[60];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(codec.encode(ch) - (key + length));
            length++;
        }
        String error = new String(codes, 0, length);
        throw new PreferenceException(error);
    }

    /**
     * withMasterKey receives loadPassword as a callback that takes a MasterKeyManager, so the load
     * runs inside whatever scope that method sets up.
     */
    public final char[] loadPasswordWithKey() {
        Logger2.debug("", "");
        MasterKeyManager masterKeyManager = getMasterKeyManager();
        return masterKeyManager.withMasterKey(this::loadPassword);
    }

    /**
     * Tries the hash stored in preferences first, then the hash kept in the backup file.
     */
    public final char[] recoverPasswordFromBackup() throws Throwable {
        // getAll gives the raw stored values, so the value's type can be checked before getString
        // is called.
        Map<String, ?> allPrefs = this.preferencesRef.get().getAll();
        short key = (short) (RuntimeSeeds.getHash() ^ 0xffff89cd);
        int[] codes = new int[14];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(key + key + length + codec.encode(ch));
            length++;
        }
        String hashKey = new String(codes, 0, length);
        String storedHash;
        // A missing entry is reported as UNEXPECTED_NULL_VALUE and leaves storedHash null for
        // decryptPassword.
        if (allPrefs.get(hashKey) == null) {
            Context context = contextRef.get();
            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.UNEXPECTED_NULL_VALUE;
            key = (short) (SeedMixer.nextInt() ^ 0xffffd8c9);
            short offset = (short) (SeedMixer.nextInt() ^ 0xfffff0fc);
            codes = new int[26];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(codec.encode(ch) - (key + length) + offset);
                length++;
            }
            ErrorReporter2.report(context, code, new String(codes, 0, length));
            storedHash = null;
        } else if (this.preferencesRef.get().getAll().get(hashKey).getClass().equals(String.class)) {
            storedHash = this.preferencesRef.get().getString(hashKey, null);
            // An empty string is reported but kept, so decryptPassword still receives it and
            // returns null.
            if (TextUtils.isEmpty(storedHash)) {
                Context context = contextRef.get();
                PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.UNEXPECTED_NULL_VALUE;
                key = (short) (RandomSource.nextInt() ^ 0xfffff961);
                codes = new int[25];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    codes[length] = codec.decode(key + length + codec.encode(ch));
                    length++;
                }
                ErrorReporter2.report(context, code, new String(codes, 0, length));
            }
        } else {
            Context context = contextRef.get();
            PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND;
            key = (short) (RuntimeSeeds.getHash() ^ 0xffffd95a);
            codes = new int[32];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(key + key + key + length + codec.encode(ch));
                length++;
            }
            ErrorReporter2.report(context, code, new String(codes, 0, length));
            storedHash = null;
        }
        // A non-null result here means the preference entry was enough and the backup file is not
        // opened.
        char[] password = this.decryptPassword(storedHash);
        if (password != null) {
            return password;
        }
        Context context = contextRef.get();
        PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.DECRYPTION_FAIL;
        key = (short) (SeedMixer.nextInt() ^ 0xffff91b0);
        short offset = (short) (SeedMixer.nextInt() ^ 0xffffce60);
        codes = new int[37];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(key + length + codec.encode(ch) - offset);
            length++;
        }
        ErrorReporter2.report(context, code, new String(codes, 0, length));
        String message = ReflectUtils.decodeTable("", (short) (SeedMixer.nextInt() ^ 0xffffc3e0));
        String logTag = CertUtils.decodeWithDoubling("", (short) (RandomSource.nextInt() ^ 0xffffa47e), (short) (RandomSource.nextInt() ^ 0xffff9184));
        Logger2.debug(logTag, message);
        context = contextRef.get();
        // The detailed RECOVERY_VIA_BACKUP_FILE report marks the start of the file attempt, before
        // the file is checked.
        code = PreferenceErrorListener.PreferenceErrorCode.DB_PASSCODE_HASH_RECOVERY_VIA_BACKUP_FILE;
        key = (short) (SecureRandomSource.nextInt2() ^ 0xffff9589);
        codes = new int[37];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(codec.encode(ch) - (key + key + length));
            length++;
        }
        ErrorReporter2.reportDetailed(context, code, new String(codes, 0, length));
        RandomAccessFile file = null;
        try {
            context = contextRef.get();
            String className = StringDecoder3.decodeName("", (short) (SeedMixer.nextInt() ^ 0xffffe61c));
            Class<?> targetClass = Class.forName(className);
            String methodName = StringDecoder2.decodeWithTriple("", (short) (Random2.getValue() ^ 0xffffe429));
            Method method = targetClass.getMethod(methodName, null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            File directory = (File) result;
            String fileName = PairDecoder.decodePair("", (short) (RandomSource.nextInt() ^ 0xfffffc21), (short) (RandomSource.nextInt() ^ 0xffffca4d));
            File backupFile = new File(directory, fileName);
            // A missing file returns null at once; the finally block still runs with file still
            // null.
            if (!backupFile.exists()) {
                context = contextRef.get();
                code = PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND;
                String missingMessage = ReflectionHelper2.decodeText("", (short) (KeySource.nextInt() ^ 0xfffffc68), (short) (KeySource.nextInt() ^ 0xffff9db7));
                ErrorReporter2.report(context, code, missingMessage);
                return null;
            }
            String mode = ReflectUtil.decodeMasked("", (short) (SeedSource.getSeed() ^ 0x76));
            // The open mode string is decoded at run time and passed straight to RandomAccessFile.
            file = new RandomAccessFile(backupFile, mode);
            // The file starts with two longs: the length of the hash block and the length of the
            // check block, in the order writeBackup writes its first two lengths.
            long hashLength = file.readLong();
            long checkLength = file.readLong();
            StringBuilder builder = new StringBuilder();
            String hashLabel = TextDecoder.decode("", (short) (SeedSource.getSeed() ^ 0x1f28));
            StringBuilder lengths = builder.append(hashLabel).append(hashLength);
            String checkLabel = SdkProbe.decodeWithKey("", (short) (RandomSource.nextInt() ^ 0xffffe781), (short) (RandomSource.nextInt() ^ 0xffffbd8e));
            Logger2.debug(logTag, lengths.append(checkLabel).append(checkLength).toString());
            // The long is narrowed to int for the array size; a negative length would throw
            // NegativeArraySizeException, which the IOException handlers below do not catch.
            byte[] hashBytes = new byte[(int) hashLength];
            file.read(hashBytes);
            key = (short) (RandomSource.nextInt() ^ 0xffff9e08);
            codes = new int[19];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(codec.encode(ch) - (key + length));
                length++;
            }
            Class<?> encoderClass = Class.forName(new String(codes, 0, length));
            Class<?>[] parameterTypes = new Class<?>[]{byte[].class, int.class};
            // The hash bytes go through a reflective static (byte[], int) call with 0 to become
            // the string handed to decryptPassword.
            Object[] arguments = new Object[]{hashBytes, 0};
            String encodeMethodName = KeyedDecoder.decode("", (short) (RandomSource.nextInt() ^ 0xffff9282), (short) (RandomSource.nextInt() ^ 0xffffdc00));
            Method declaredMethod = encoderClass.getDeclaredMethod(encodeMethodName, parameterTypes);
            try {
                declaredMethod.setAccessible(true);
                result = declaredMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            char[] backupPassword = this.decryptPassword((String) result);
            // A usable password from the file is reported as a successful recovery and returned;
            // the check block is not read.
            if (backupPassword != null) {
                context = contextRef.get();
                code = PreferenceErrorListener.PreferenceErrorCode.DB_PASSCODE_HASH_RECOVERY_VIA_BACKUP_FILE;
                key = (short) (RandomSource.nextInt() ^ 0xffffa2e9);
                short step = (short) (RandomSource.nextInt() ^ 0xffff84ef);
                codes = new int[56];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    int encoded = codec.encode(ch);
                    short[] keys = StringDecoder2.KEYS;
                    codes[length] = codec.decode((keys[length % keys.length] ^ key + key + length * step) + encoded);
                    length++;
                }
                ErrorReporter2.reportDetailed(context, code, new String(codes, 0, length));
                return backupPassword;
            }
            key = (short) (RandomSource.nextInt() ^ 0xffff9ce5);
            codes = new int[34];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                codes[length] = codec.decode(key + key + length + codec.encode(ch));
                length++;
            }
            Logger2.debug(logTag, new String(codes, 0, length));
            // Reached only when the hash block did not decrypt; the check block follows the hash
            // bytes in the file.
            byte[] checkBytes = new byte[(int) checkLength];
            file.read(checkBytes);
            String expected = ReflectUtils.decodeRotated("", (short) (RandomSource.nextInt() ^ 0xffff8438), (short) (RandomSource.nextInt() ^ 0xffffd072));
            MasterKeyManager masterKeyManager = this.getMasterKeyManager();
            className = StringDecoder3.decodeKey("", (short) (SecureRandomSource.nextInt2() ^ 0xffffa107));
            encoderClass = Class.forName(className);
            parameterTypes = new Class<?>[]{byte[].class, int.class};
            arguments = new Object[]{checkBytes, 0};
            encodeMethodName = PairDecoder.decodeSingle("", (short) (RuntimeSeeds.getHash() ^ 0xffffd3cd));
            declaredMethod = encoderClass.getDeclaredMethod(encodeMethodName, parameterTypes);
            try {
                declaredMethod.setAccessible(true);
                result = declaredMethod.invoke(null, arguments);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // The decrypted check block is compared with a string decoded at run time; a mismatch
            // is only reported and does not change the result.
            if (!expected.equals(masterKeyManager.decryptAndDecodeString((String) result))) {
                context = contextRef.get();
                code = PreferenceErrorListener.PreferenceErrorCode.COMPARE_MISMATCH;
                String mismatchMessage = ReflectUtil.decodeShifted("", (short) (SeedMixer.nextInt() ^ 0xffffd2ba), (short) (SeedMixer.nextInt() ^ 0xffff9bed));
                ErrorReporter2.report(context, code, mismatchMessage);
            }
        } catch (FileNotFoundException e) {
            context = contextRef.get();
            code = PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND;
            String notFoundMessage = CertUtils.decodeWithDoubling("", (short) (SecureRandomSource2.nextInt4() ^ 0x399d), (short) (SecureRandomSource2.nextInt4() ^ 0x4f59));
            ErrorReporter2.report(context, code, notFoundMessage);
        } catch (IOException e) {
            context = contextRef.get();
            code = PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND;
            StringBuilder builder = new StringBuilder();
            key = (short) (KeySource.nextInt() ^ 0xfffff42d);
            codes = new int[13];
            cursor = new StringCursor2("");
            length = 0;
            while (cursor.hasNext()) {
                int ch = cursor.nextChar();
                IntCodec2 codec = IntCodec2.forSelector(ch);
                int encoded = codec.encode(ch);
                short[] keys = StringDecoder2.KEYS;
                // Plus binds before XOR: encoded - (keys[i] ^ (key + length)).
                codes[length] = codec.decode(encoded - (keys[length % keys.length] ^ key + length));
                length++;
            }
            String prefix = new String(codes, 0, length);
            ErrorReporter2.report(context, code, builder.append(prefix).append(e.getMessage()).toString());
        } finally {
            // Runs on every exit from the try, including the early returns, so an opened file is
            // always closed.
            CursorUtil.closeQuietly(file);
        }
        // Reached after a completed check, a check mismatch, or an I/O failure; every such path
        // reports COMPARE_MISMATCH and returns null.
        ErrorReporter2.report(contextRef.get(), PreferenceErrorListener.PreferenceErrorCode.COMPARE_MISMATCH,
                StringDecoder2.decodeInline("", (short) (SeedMixer.nextInt() ^ 0xffffebd4)));
        Logger2.error(logTag, StringDecoder3.decodeName("", (short) (RandomSource.nextInt() ^ 0xfffffa8b)));
        return null;
    }

    /**
     * Writes the password hash and the encrypted check values to the backup file.
     */
    public final boolean writeBackup(byte[] dbHashcode) throws Throwable {
        // Prepared before any file work so that both close-failure paths can log it.
        String closeError = StringDecoder2.decodeWithTriple("", (short) (RandomSource.nextInt() ^ 0xffffdb94));
        short key = (short) (Random2.getValue() ^ 0xfffff5a2);
        short step = (short) (Random2.getValue() ^ 0xffffbd75);
        int[] codes = new int[44];
        StringCursor2 cursor = new StringCursor2("");
        int length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            int encoded = codec.encode(ch);
            short[] keys = StringDecoder2.KEYS;
            // Plus binds before XOR: encoded - (keys[i] ^ (length * step + key)).
            codes[length] = codec.decode(encoded - (keys[length % keys.length] ^ length * step + key));
            length++;
        }
        String message = new String(codes, 0, length);
        key = (short) (RuntimeSeeds.getHash() ^ 0xffff9dee);
        short offset = (short) (RuntimeSeeds.getHash() ^ 0xfffff6ba);
        codes = new int[10];
        cursor = new StringCursor2("");
        length = 0;
        while (cursor.hasNext()) {
            int ch = cursor.nextChar();
            IntCodec2 codec = IntCodec2.forSelector(ch);
            codes[length] = codec.decode(key + length + codec.encode(ch) + offset);
            length++;
        }
        String logTag = new String(codes, 0, length);
        Logger2.debug(logTag, message);
        RandomAccessFile file = null;
        // Stays false unless the final step of the try runs, so a handled I/O failure returns
        // false.
        boolean written = false;
        try {
            try {
                Context context = contextRef.get();
                String className = ReflectUtil.decodeMasked("", (short) (RuntimeSeeds.getHash() ^ 0xffffdf91));
                Class<?> targetClass = Class.forName(className);
                String methodName = TextDecoder.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0x3d8));
                Method method = targetClass.getMethod(methodName, null);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(context, null);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                File directory = (File) result;
                key = (short) (Random2.getValue() ^ 0xffff836b);
                step = (short) (Random2.getValue() ^ 0xffffd0b4);
                codes = new int[16];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    // XOR before the add: ((length * step) ^ key) + encode(ch).
                    codes[length] = codec.decode((length * step ^ key) + codec.encode(ch));
                    length++;
                }
                String fileName = new String(codes, 0, length);
                File backupFile = new File(directory, fileName);
                // RandomAccessFile does not truncate an existing file on open, so deleting first
                // keeps a shorter new record from leaving old bytes at its end; the delete result
                // is not checked.
                if (backupFile.exists()) {
                    backupFile.delete();
                }
                String mode = StringDecoder2.decodeWithOffset("", (short) (SeedSource.getSeed() ^ 0x4d76));
                file = new RandomAccessFile(backupFile, mode);
                // Read once and reused for both the third length field and the final data block,
                // so the two keyInfo != null checks always agree.
                String keyInfo = MasterKeyManager.getKeyInfo(contextRef.get());
                key = (short) (SecureRandomSource.nextInt2() ^ 0xffffd035);
                step = (short) (SecureRandomSource.nextInt2() ^ 0xffffc021);
                codes = new int[27];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    codes[length] = codec.decode(codec.encode(ch) - (length * step ^ key));
                    length++;
                }
                Logger2.debug(logTag, new String(codes, 0, length));
                MasterKeyManager masterKeyManager = this.getMasterKeyManager();
                String checkText = CertUtils.decodeForward("", (short) (Random2.getValue() ^ 0xffffe2e7), (short) (Random2.getValue() ^ 0xffff8873));
                // Encrypted fresh on each write; the same string is converted once for its length
                // and again for its bytes.
                String encryptedCheck = masterKeyManager.encryptString(checkText);
                String writingMessage = SdkProbe.decode("", (short) (SecureRandomSource2.nextInt4() ^ 0x4472));
                Logger2.debug(logTag, writingMessage);
                // The length of dbHashcode is written first; a null dbHashcode would throw
                // NullPointerException here, after the file was opened.
                file.writeLong(dbHashcode.length);
                key = (short) (RuntimeSeeds.getHash() ^ 0xffffb16c);
                offset = (short) (RuntimeSeeds.getHash() ^ 0xffffed53);
                codes = new int[19];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    codes[length] = codec.decode(codec.encode(ch) - (key + length) + offset);
                    length++;
                }
                Class<?> decoderClass = Class.forName(new String(codes, 0, length));
                key = (short) (SeedSource.getSeed() ^ 0x54ee);
                codes = new int[16];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    codes[length] = codec.decode(key + key + key + length + codec.encode(ch));
                    length++;
                }
                String typeName = new String(codes, 0, length);
                Class<?>[] parameterTypes = new Class<?>[]{Class.forName(typeName), int.class};
                Object[] arguments = new Object[]{encryptedCheck, 0};
                key = (short) (SecureRandomSource2.nextInt4() ^ 0x4d78);
                codes = new int[6];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    codes[length] = codec.decode(key + length + codec.encode(ch));
                    length++;
                }
                String decodeMethodName = new String(codes, 0, length);
                // This reflective call is used only to learn the converted length of
                // encryptedCheck; its bytes are produced by a separate call below.
                Method declaredMethod = decoderClass.getDeclaredMethod(decodeMethodName, parameterTypes);
                try {
                    declaredMethod.setAccessible(true);
                    result = declaredMethod.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The second header long must equal the size of the check block written later for
                // recoverPasswordFromBackup to read it back.
                file.writeLong(((byte[]) result).length);
                // With keyInfo present the header grows to three longs; without it the file holds
                // two longs followed by two data blocks.
                if (keyInfo != null) {
                    key = (short) (RandomSource.nextInt() ^ 0xffffcce6);
                    offset = (short) (RandomSource.nextInt() ^ 0xffffd105);
                    codes = new int[19];
                    cursor = new StringCursor2("");
                    length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(key + length + codec.encode(ch) - offset);
                        length++;
                    }
                    decoderClass = Class.forName(new String(codes, 0, length));
                    typeName = ReflectUtils.decodeTable("", (short) (SecureRandomSource2.nextInt4() ^ 0x4fab));
                    parameterTypes = new Class<?>[]{Class.forName(typeName), int.class};
                    arguments = new Object[]{keyInfo, 0};
                    key = (short) (Random2.getValue() ^ 0xffff990b);
                    offset = (short) (Random2.getValue() ^ 0xfffff4f0);
                    codes = new int[6];
                    cursor = new StringCursor2("");
                    length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(codec.encode(ch) - (key + length) - offset);
                        length++;
                    }
                    decodeMethodName = new String(codes, 0, length);
                    declaredMethod = decoderClass.getDeclaredMethod(decodeMethodName, parameterTypes);
                    try {
                        declaredMethod.setAccessible(true);
                        result = declaredMethod.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    file.writeLong(((byte[]) result).length);
                }
                // The hash bytes are written right after the header, where
                // recoverPasswordFromBackup reads them after its two longs.
                file.write(dbHashcode);
                key = (short) (RandomSource.nextInt() ^ 0xfffffb9b);
                codes = new int[19];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    codes[length] = codec.decode(codec.encode(ch) - (key + key + length));
                    length++;
                }
                decoderClass = Class.forName(new String(codes, 0, length));
                typeName = StringDecoder3.decodeName("", (short) (SeedSource.getSeed() ^ 0xf48));
                parameterTypes = new Class<?>[]{Class.forName(typeName), int.class};
                arguments = new Object[]{encryptedCheck, 0};
                decodeMethodName = StringDecoder2.decodeWithTriple("", (short) (KeySource.nextInt() ^ 0xfffff88a));
                declaredMethod = decoderClass.getDeclaredMethod(decodeMethodName, parameterTypes);
                try {
                    declaredMethod.setAccessible(true);
                    result = declaredMethod.invoke(null, arguments);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                // The converted check string follows the hash bytes.
                file.write((byte[]) result);
                if (keyInfo != null) {
                    className = PairDecoder.decodePair("", (short) (RandomSource.nextInt() ^ 0xffffa5a7), (short) (RandomSource.nextInt() ^ 0xffffa185));
                    decoderClass = Class.forName(className);
                    key = (short) (SecureRandomSource.nextInt2() ^ 0xffffd65b);
                    offset = (short) (SecureRandomSource.nextInt2() ^ 0xfffff57e);
                    codes = new int[16];
                    cursor = new StringCursor2("");
                    length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode(key + length + codec.encode(ch) + offset);
                        length++;
                    }
                    typeName = new String(codes, 0, length);
                    parameterTypes = new Class<?>[]{Class.forName(typeName), int.class};
                    arguments = new Object[]{keyInfo, 0};
                    key = (short) (SeedSource.getSeed() ^ 0x2ba);
                    codes = new int[6];
                    cursor = new StringCursor2("");
                    length = 0;
                    while (cursor.hasNext()) {
                        int ch = cursor.nextChar();
                        IntCodec2 codec = IntCodec2.forSelector(ch);
                        codes[length] = codec.decode((key ^ length) + codec.encode(ch));
                        length++;
                    }
                    decodeMethodName = new String(codes, 0, length);
                    declaredMethod = decoderClass.getDeclaredMethod(decodeMethodName, parameterTypes);
                    try {
                        declaredMethod.setAccessible(true);
                        result = declaredMethod.invoke(null, arguments);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // Key info, when present, is the last block in the file.
                    file.write((byte[]) result);
                }
                String doneMessage = TextDecoder.decode("", (short) (SecureRandomSource.nextInt2() ^ 0xfffffa2e));
                Logger2.debug(logTag, doneMessage);
                written = true;
            } catch (FileNotFoundException e) {
                StringBuilder builder = new StringBuilder();
                String prefix = KeyedDecoder.decode("", (short) (SeedSource.getSeed() ^ 0x3894), (short) (SeedSource.getSeed() ^ 0x16ee));
                Logger2.error(logTag, builder.append(prefix).append(e.getMessage()).toString());
                Context context = contextRef.get();
                PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND;
                String reportMessage = CertUtils.decodeForward("", (short) (SeedSource.getSeed() ^ 0x2d5b), (short) (SeedSource.getSeed() ^ 0xe1f));
                ErrorReporter2.report(context, code, reportMessage);
                if (file == null) {
                    return false;
                }
            } catch (IOException e) {
                StringBuilder builder = new StringBuilder();
                String prefix = SdkProbe.decodeWithKey("", (short) (SeedMixer.nextInt() ^ 0xffffeed8), (short) (SeedMixer.nextInt() ^ 0xffff87d6));
                Logger2.error(logTag, builder.append(prefix).append(e.getMessage()).toString());
                Context context = contextRef.get();
                PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.NO_BACKUP_FOUND;
                key = (short) (SeedSource.getSeed() ^ 0x5bed);
                codes = new int[33];
                cursor = new StringCursor2("");
                length = 0;
                while (cursor.hasNext()) {
                    int ch = cursor.nextChar();
                    IntCodec2 codec = IntCodec2.forSelector(ch);
                    codes[length] = codec.decode(codec.encode(ch) - (key + length));
                    length++;
                }
                ErrorReporter2.report(context, code, new String(codes, 0, length));
                // As with the handler above, a file that was opened is closed below and the method
                // returns false.
                if (file == null) {
                    return false;
                }
            }
        } catch (Throwable e) {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException closeFailure) {
                    Logger2.error(logTag, closeError);
                }
            }
            throw e;
        }
        try {
            // Every path that reaches here has a non-null file: success sets it, and the handlers
            // return early when it is null.
            file.close();
        } catch (IOException e) {
            Logger2.error(logTag, closeError);
        }
        return written;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable is thrown unchanged; the
        // RuntimeException return type lets a caller write throw sneakyThrow(...) so Java treats
        // that path as ending.
        throw (T) thrown;
    }
}
