/*
 * Works out the passphrase for an SQLCipher database. It first looks for an encrypted row served
 * by a content provider. If there is none, it migrates a legacy password kept in shared
 * preferences. If that path does not apply either, it generates and stores a new random key.
 * getPassword drives this: readPasswordFromProvider decrypts the row with the master key manager;
 * when a key file exists, loadPassword, getIterationCount and readSalt feed deriveKey,
 * verifyPassword checks the result against the database, and storeKey persists it only on success.
 * Class, method, file, preference and column names are built at runtime from coded strings and
 * reached through reflection; each reflective call unwraps InvocationTargetException and rethrows
 * through sneakyThrow.
 */
package app.dbkey;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.sdk.LockedIntHolder;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.storage.SqlCipherDatabaseHelper;
import com.google.android.gms.common.util.Hex;

import app.util2.ByteArrayUtilsKt;
import app.util2.RandomBytes;
import app.util2.ErrorReporter2;
import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import app.loader.RandomSource;
import app.loader.ReflectionHelper2;
import app.loader.SecureRandomSource;
import app.loader.SeedMixer;
import app.loader.StringDecoder2;
import app.loader.Random2;
import app.loader.StringDecoder3;
import app.loader.ReflectUtils;
import app.loader.CertUtils;
import app.loader.ReflectUtil;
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

import annotations.NonNull2;
import annotations.Nullable;

import annotation2.Keep2;

import app.ComponentMarker;
import app.SdkModule;

import app.preferences.secure.SDKContextHolder;

import com.lanrilor.crypto.MasterKeyManager;

import bootstrap.DatabaseMigrator;

import bytes.ByteUtil;

import streams.CloseHelper;

@ComponentMarker
public class DbPasswordManager {

    @NonNull2
    public final Context context;
    /**
     * Obtained once in the constructor through a reflective call on the context; getPassword reads
     * a boolean flag from it to decide whether the legacy password needs ArrayUtils.process.
     */
    public final SharedPreferences preferences;
    /**
     * Decoded once at construction; every log call in the class goes through getTag, so all
     * messages share this tag.
     */
    @NonNull2
    public final String tag = ReflectUtil.decodeForward("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffd1b4), (short) (SecureRandomSource2.nextInt4() ^ 0xffff963a));
    /**
     * The string returned by a no-argument method called reflectively on the context, followed by
     * a decoded suffix; it forms the authority part of uri.
     */
    @NonNull2
    public final String authority;
    /**
     * Used by both the query in readPasswordFromProvider and the insert in storeKey, so reads and
     * writes always address the same provider path.
     */
    public final Uri uri;

    /**
     * Builds authority before uri because the URI string concatenates it; preferences is resolved
     * last and does not depend on either. Any failure, including checked reflection errors, leaves
     * through sneakyThrow.
     */
    public DbPasswordManager(@NonNull2 Context context) {
        try {
            this.context = context;
            Context baseContext = getContext();
            // Each coded code point is shifted by twice the key plus its index. The array of 23
            // bounds the decoded length, so a longer coded string would throw
            // ArrayIndexOutOfBoundsException.
            short classKey = (short) (LazyState.getSeed() ^ 0xe3d);
            int[] classCodes = new int[23];
            StringCursor2 classReader = new StringCursor2("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int ch = classReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                classCodes[classLength] = codec.encode(classKey + classKey + classLength + codec.decode(ch));
                classLength++;
            }
            // Resolves a public no-argument method on the decoded class and calls it on the
            // context; its result must be a String, because it is cast to one below.
            Method nameMethod = Class.forName(new String(classCodes, 0, classLength))
                    .getMethod(ReflectUtils.decodeRange("", (short) (ReflectionHelper2.getSeed() ^ 0xffff8aab),
                            (short) (ReflectionHelper2.getSeed() ^ 0xffffb7ff)), null);
            Object nameResult;
            try {
                nameMethod.setAccessible(true);
                nameResult = nameMethod.invoke(baseContext, null);
            } catch (InvocationTargetException invocationError) {
                // Rethrows the exception raised inside the invoked method rather than the
                // reflection wrapper, so callers see the real cause.
                throw invocationError.getCause();
            }
            String baseName = (String) nameResult;
            StringBuilder builder = new StringBuilder().append(baseName);
            short suffixKey = (short) (RandomSource.getSeed() ^ 0xfffffb3f);
            int[] suffixCodes = new int[18];
            StringCursor2 suffixReader = new StringCursor2("");
            int suffixLength = 0;
            while (suffixReader.hasNext()) {
                int ch = suffixReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // Same scheme as the class name, but the key is added three times rather than
                // twice before the index.
                suffixCodes[suffixLength] = codec.encode(suffixKey + suffixKey + suffixKey + suffixLength + codec.decode(ch));
                suffixLength++;
            }
            this.authority = builder.append(new String(suffixCodes, 0, suffixLength)).toString();
            // A decoded prefix is joined to the authority, and one decoded path segment is
            // appended through Uri.Builder.
            this.uri = Uri.parse(SharedUtils.decodeOffset("", (short) (LazyState.getSeed() ^ 0x6b72)) + this.authority).buildUpon()
                    .appendPath(CertUtils.decodeShifted("", (short) (SecureRandomSource2.nextInt4() ^ 0xffff9e6b), (short) (SecureRandomSource2.nextInt4() ^ 0xfffff611)))
                    .build();
            Context prefsContext = getContext();
            String prefsName = ReflectUtils.decodeTable("", (short) (RandomSource.getSeed() ^ 0xfffffe13));
            Class<?> contextClass = Class.forName(ReflectUtil.decodeMixed("", (short) (SeedMixer.nextInt() ^ 0xfffff09a),
                    (short) (SeedMixer.nextInt() ^ 0xffffa508)));
            short typeKey = (short) (ReflectionHelper2.getSeed() ^ 0xffff85a2);
            int[] typeCodes = new int[16];
            StringCursor2 typeReader = new StringCursor2("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int ch = typeReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // This loop subtracts the shift instead of adding it, so each coded string uses
                // its own direction and key mix.
                typeCodes[typeLength] = codec.encode(codec.decode(ch) - (typeKey + typeKey + typeLength));
                typeLength++;
            }
            // The looked-up method takes the decoded type and an int; it is invoked with the
            // decoded preferences name and 0.
            Class[] parameterTypes = {Class.forName(new String(typeCodes, 0, typeLength)), int.class};
            Object[] arguments = {prefsName, 0};
            Method prefsMethod = contextClass.getMethod(StringDecoder3.decodeName("", (short) (SeedMixer.nextInt() ^ 0xffff84e9)),
                    parameterTypes);
            Object prefsResult;
            try {
                prefsMethod.setAccessible(true);
                prefsResult = prefsMethod.invoke(prefsContext, arguments);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            // A ClassCastException here would mean the reflected method does not return
            // SharedPreferences; it is rethrown unchanged by the outer catch.
            this.preferences = (SharedPreferences) prefsResult;
        } catch (Throwable undeclared) {
            // Catches everything, checked exceptions included, and rethrows the same object
            // without wrapping it.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Opens a second preferences store with the same reflective pattern as the constructor and
     * hands it to a new DatabasePasswordManager, whose getPassword supplies the legacy password
     * that getPassword migrates.
     */
    @NonNull2
    @Keep2
    public char[] loadPassword() {
        try {
            Context baseContext = getContext();
            String prefsName = Launcher.decodeKeyed("", (short) (SecureRandomSource2.nextInt4() ^ 0xffffd1f0));
            short firstKey = (short) (RandomSource.getSeed() ^ 0xfffffb27);
            short secondKey = (short) (RandomSource.getSeed() ^ 0xffffa717);
            int[] classCodes = new int[23];
            StringCursor2 classReader = new StringCursor2("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int ch = classReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // The shift here is (index times secondKey) XOR firstKey, added to each code
                // point.
                classCodes[classLength] = codec.encode((classLength * secondKey ^ firstKey) + codec.decode(ch));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            Class[] parameterTypes = {Class.forName(StringDecoder2.decodeWithOffset("", (short) (Random2.getValue() ^ 0xffff9d4a))), int.class};
            Object[] arguments = {prefsName, 0};
            Method method = contextClass.getMethod(SecureRandomSource.decodeText("",
                    (short) (SecureRandomSource2.nextInt4() ^ 0xffffa795), (short) (SecureRandomSource2.nextInt4() ^ 0xffff968f)), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(baseContext, arguments);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            SharedPreferences sharedPreferences = (SharedPreferences) result;
            // A fresh DatabasePasswordManager is built on every call, so nothing from a previous
            // load is cached.
            return new DatabasePasswordManager(getContext(), sharedPreferences).getPassword();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Reads an int from a reflectively opened preferences store. When the key is absent the
     * default 3 is returned. getPassword passes the value to deriveKey as its algorithm selector:
     * 3 picks 64000 iterations, 4 picks SHA-512 with 256000, and anything else makes deriveKey
     * throw.
     */
    @Keep2
    public int getIterationCount() {
        try {
            Context baseContext = getContext();
            String prefsName = ReflectUtil.decodeForward("", (short) (SeedMixer.nextInt() ^ 0xffffaf3e),
                    (short) (SeedMixer.nextInt() ^ 0xffffb260));
            short classKey = (short) (ReflectionHelper2.getSeed() ^ 0xffffb6b0);
            int[] classCodes = new int[23];
            StringCursor2 classReader = new StringCursor2("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int ch = classReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                classCodes[classLength] = codec.encode(classKey + classKey + classLength + codec.decode(ch));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            Class[] parameterTypes = {Class.forName(ReflectUtils.decodeRange("", (short) (ReflectionHelper2.getSeed() ^ 0xffff9ea3),
                    (short) (ReflectionHelper2.getSeed() ^ 0xfffff069))), int.class};
            Object[] arguments = {prefsName, 0};
            Method method = contextClass.getMethod(StringDecoder3.decodeKey("",
                    (short) (MersenneRandom.nextInt() ^ 0xffff999f)), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(baseContext, arguments);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            SharedPreferences sharedPreferences = (SharedPreferences) result;
            short keyKey = (short) (RandomSource.getSeed() ^ 0xffffeb6a);
            int[] keyCodes = new int[26];
            StringCursor2 keyReader = new StringCursor2("");
            int keyLength = 0;
            while (keyReader.hasNext()) {
                int ch = keyReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                keyCodes[keyLength] = codec.encode(keyKey + keyLength + codec.decode(ch));
                keyLength++;
            }
            // Example: a store that never wrote this key returns 3, so a legacy install falls into
            // deriveKey's 64000-iteration branch.
            return sharedPreferences.getInt(new String(keyCodes, 0, keyLength), 3);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Tries sources in a fixed order: a provider row, then migration of the legacy password when
     * the key file exists, then an empty result if LockedIntHolder reports its state, and finally
     * a newly generated key. The first source that yields a value wins.
     */
    @NonNull2
    public char[] getPassword() {
        // A stored, decrypted key short-circuits everything else and is returned as uppercase hex
        // chars.
        byte[] storedKey = readPasswordFromProvider(getContext());
        if (storedKey != null) {
            Logger2.warn(getTag(), "", null, 4, null);
            return toHexChars(storedKey);
        }
        // The migration path runs only when the key file exists; loadPassword, getIterationCount
        // and readSalt all depend on that legacy data.
        if (hasKeyFile()) {
            Logger2.warn(getTag(), "", null, 4, null);
            char[] oldPassword = loadPassword();
            int iterationCount = getIterationCount();
            // When this preference flag is set, the legacy password is rewritten by
            // ArrayUtils.process before it is used for derivation or returned.
            if (getPreferences().getBoolean("", false)) {
                Logger2.warn(getTag(), "", null, 4, null);
                oldPassword = ArrayUtils.process(oldPassword);
            }
            try {
                // The password chars are encoded to bytes with toByteArray, then passed through
                // ByteUtil.padBytes with 100 before derivation.
                byte[] padBytes = ByteUtil.padBytes(toByteArray(oldPassword), 100);
                byte[] deriveKey = deriveKey(padBytes, readSalt(), iterationCount);
                char[] charsHex = toHexChars(deriveKey);
                // If the derived key cannot open the database, the legacy password is returned as
                // is and nothing is stored, so the next call repeats the migration attempt.
                if (!verifyPassword(charsHex)) {
                    return oldPassword;
                }
                // The key is stored only after verifyPassword succeeded, so the provider never
                // holds a key that failed to open the database.
                storeKey(deriveKey);
                return charsHex;
            } catch (Exception e) {
                Context baseContext = getContext();
                PreferenceErrorListener.PreferenceErrorCode code = PreferenceErrorListener.PreferenceErrorCode.SQLCIPHER_RAW_KEY_PASSCODE;
                ErrorReporter2.report(baseContext, code, "");
                Logger2.error(getTag(), "", null, 4, null);
                if (oldPassword.length == 0) {
                    ErrorReporter2.report(getContext(), code, "");
                    Logger2.error(getTag(), "", null, 4, null);
                    oldPassword = createPassword();
                }
                return oldPassword;
            }
        }
        // When the resolved LockedIntHolder reports its state, an empty array is returned and no
        // key is generated or stored; the unavailability is reported first.
        if (SdkModule.resolve(LockedIntHolder.class).isState()) {
            ErrorReporter2.report(getContext(), PreferenceErrorListener.PreferenceErrorCode.SECURE_PREF_DB_UNAVAILABLE, "");
            Logger2.info(getTag(), "", null, 4, null);
            return new char[0];
        }
        Logger2.warn(getTag(), "", null, 4, null);
        // Reached when there is no provider row, no key file and no locked state; createPassword
        // both persists and returns the new key.
        return createPassword();
    }

    @NonNull2
    @Keep2
    public byte[] generateKey() {
        // Asks RandomBytes for 32 bytes using the context, then passes them through
        // ByteUtil.padBytes with 100; createPassword stores this exact array and hex-encodes it.
        return ByteUtil.padBytes(RandomBytes.generate(getContext(), (byte) 32), 100);
    }

    /**
     * Returns null in three cases: the query yields no cursor, the cursor is empty, or decryption
     * gives null. Only the empty case returns without logging a warning. The provider is reached
     * through a ContentResolver that a reflectively called no-argument method on the given context
     * returns.
     */
    @Nullable
    @Keep2
    public byte[] readPasswordFromProvider(@NonNull2 Context context) {
        try {
            Class<?> contextClass = Class.forName(StringDecoder3.decodeName("", (short) (LazyState.getSeed() ^ 0x5b23)));
            short methodKey = (short) (SecureRandomSource2.nextInt4() ^ 0xffffe9c1);
            int[] methodCodes = new int[18];
            StringCursor2 methodReader = new StringCursor2("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int ch = methodReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // The shift is three times the key plus the index, subtracted from each code
                // point.
                methodCodes[methodLength] = codec.encode(codec.decode(ch) - (methodKey + methodKey + methodKey + methodLength));
                methodLength++;
            }
            Method resolverMethod = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object resolverResult;
            try {
                resolverMethod.setAccessible(true);
                resolverResult = resolverMethod.invoke(context, null);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            // Queries uri with no projection, selection or sort order, so row order is whatever
            // the provider returns by default.
            Cursor cursor = ((ContentResolver) resolverResult).query(this.uri, null, null, null, null);
            if (cursor == null) {
                Logger2.warn(getTag(), StringDecoder2.decodeWithOffset("", (short) (RuntimeSeeds.getHash() ^ 0x4b24)),
                        null, 4, null);
                return null;
            }
            boolean empty;
            byte[] password = null;
            try {
                // The newest stored entry is the current one
                cursor.moveToLast();
                // moveToLast simply returns false on an empty cursor; emptiness is decided by the
                // count, not by that result.
                empty = cursor.getCount() == 0;
                if (!empty) {
                    MasterKeyManager masterKeyManager = SDKContextHolder.getSDKContext().getMasterKeyManager();
                    String columnName = SharedUtils.decodeTable("", (short) (MersenneRandom.nextInt() ^ 0xffffb351), (short) (MersenneRandom.nextInt() ^ 0xffff822b));
                    // The stored value is read as a string from a decoded column name.
                    String storedValue = cursor.getString(cursor.getColumnIndex(columnName));
                    // A static method taking the decoded type and an int is called with the stored
                    // string and 0; its result must be a byte array, which is then decrypted.
                    Class codecClass = Class.forName(ReflectUtil2.decodeString("", (short) (Random2.getValue() ^ 0xffffed0d),
                            (short) (Random2.getValue() ^ 0xffffcef7)));
                    Class[] parameterTypes = new Class[]{Class.forName(CertUtils.decodeLimited("", (short) (RuntimeSeeds.getHash() ^ 0x480b))), int.class};
                    Object[] arguments = new Object[]{storedValue, 0};
                    Method declaredMethod = codecClass.getDeclaredMethod(Launcher.decodeKeyed("", (short) (LazyState.getSeed() ^ 0x18d1)), parameterTypes);
                    Object decoded;
                    try {
                        declaredMethod.setAccessible(true);
                        decoded = declaredMethod.invoke(null, arguments);
                    } catch (InvocationTargetException invocationError) {
                        throw invocationError.getCause();
                    }
                    // The master key manager decrypts the bytes, and ByteUtil.padBytes with 100 is
                    // applied to the result before the null check below.
                    password = ByteUtil.padBytes(masterKeyManager.decryptBytesSecure((byte[]) decoded), 100);
                    if (password == null) {
                        Logger2.warn(getTag(), SdkProbe.decodeMasked("",
                                (short) (RandomSource.getSeed() ^ 0xffffb4a5), (short) (RandomSource.getSeed() ^ 0xffff914b)), null, 4, null);
                    }
                }
            } catch (Throwable failure) {
                try {
                    throw failure;
                } finally {
                    CloseHelper.closeFinally(cursor, failure);
                }
            }
            // Normal-path close; it is reached only when the try block finished without throwing.
            CloseHelper.closeFinally(cursor, null);
            // Example: a count of 0 gives empty = true and returns null silently; a non-empty
            // cursor with a decrypted key returns that key; a non-empty cursor without one falls
            // through to the warning.
            if (empty || password != null) {
                return password;
            }
            Logger2.warn(getTag(), StringDecoder2.decodeWithOffset("", (short) (RuntimeSeeds.getHash() ^ 0x4b24)), null, 4, null);
            return null;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Encrypts the key with the master key manager, encodes the ciphertext as a string through a
     * reflectively resolved static method, and inserts it into uri with a timestamp. If encryption
     * returns null, it throws a RuntimeException with a decoded message instead of writing
     * anything.
     */
    @Keep2
    public void storeKey(@NonNull2 byte[] key) {
        try {
            byte[] encryptedKey = SDKContextHolder.getSDKContext().getMasterKeyManager().encryptBytesSecure(key);
            if (encryptedKey != null) {
                ContentValues contentValues = new ContentValues();
                Class<?> codecClass = Class.forName(SecureRandomSource.decodeText("",
                        (short) (Random2.getValue() ^ 0xffffe246), (short) (Random2.getValue() ^ 0xffffda83)));
                // The encoder takes the byte array and an int; it is called with 0 and must return
                // a String, because the result is cast.
                Class[] parameterTypes = {byte[].class, int.class};
                Object[] arguments = {encryptedKey, 0};
                Method declaredMethod = codecClass.getDeclaredMethod(ReflectUtil.decodeForward("",
                        (short) (MersenneRandom.nextInt() ^ 0xffff886d), (short) (MersenneRandom.nextInt() ^ 0xffffc83e)), parameterTypes);
                Object encoded;
                try {
                    declaredMethod.setAccessible(true);
                    encoded = declaredMethod.invoke(null, arguments);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                String encodedKey = (String) encoded;
                short valueKey = (short) (SeedMixer.nextInt() ^ 0xfffffdff);
                int[] valueCodes = new int[3];
                StringCursor2 valueReader = new StringCursor2("");
                int valueLength = 0;
                while (valueReader.hasNext()) {
                    int ch = valueReader.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    valueCodes[valueLength] = codec.encode(valueKey + valueKey + valueLength + codec.decode(ch));
                    valueLength++;
                }
                // The encoded ciphertext goes under a decoded column name of at most 3 code
                // points, as bounded by the array size.
                contentValues.put(new String(valueCodes, 0, valueLength), encodedKey);
                // The current wall-clock time in milliseconds is stored beside the key under a
                // second decoded column.
                Long timestamp = System.currentTimeMillis();
                short firstTimeKey = (short) (RuntimeSeeds.getHash() ^ 0xcc8);
                short secondTimeKey = (short) (RuntimeSeeds.getHash() ^ 0x43a8);
                int[] timeCodes = new int[9];
                StringCursor2 timeReader = new StringCursor2("");
                int timeLength = 0;
                while (timeReader.hasNext()) {
                    int ch = timeReader.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    // The index-dependent first key is subtracted and the second key added back
                    // for each code point.
                    timeCodes[timeLength] = codec.encode(codec.decode(ch) - (firstTimeKey + timeLength) + secondTimeKey);
                    timeLength++;
                }
                contentValues.put(new String(timeCodes, 0, timeLength), timestamp);
                Context baseContext = getContext();
                Class<?> contextClass = Class.forName(StringDecoder3.decodeKey("", (short) (LazyState.getSeed() ^ 0x74e9)));
                short methodKey = (short) (Random2.getValue() ^ 0xffff800e);
                int[] methodCodes = new int[18];
                StringCursor2 methodReader = new StringCursor2("");
                int methodLength = 0;
                while (methodReader.hasNext()) {
                    int ch = methodReader.next();
                    IntCodec2 codec = IntCodec2.of(ch);
                    methodCodes[methodLength] = codec.encode(methodKey + methodLength + codec.decode(ch));
                    methodLength++;
                }
                Method resolverMethod = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
                Object resolverResult;
                try {
                    resolverMethod.setAccessible(true);
                    resolverResult = resolverMethod.invoke(baseContext, null);
                } catch (InvocationTargetException invocationError) {
                    throw invocationError.getCause();
                }
                ((ContentResolver) resolverResult).insert(this.uri, contentValues);
                String logTag = getTag();
                String[] messages = new String[1];
                Logger2.warn(logTag,
                        messages[0] = CertUtils.decodeShifted("", (short) (ReflectionHelper2.getSeed() ^ 0xfffff66b),
                        (short) (ReflectionHelper2.getSeed() ^ 0xffffdea0)), null, 4, null);
                // Reports a generation event with the same decoded message that was just logged.
                ErrorReporter2.report(getContext(), PreferenceErrorListener.PreferenceErrorCode.DB_PASSWORD_GENERATED, messages);
                return;
            }
            short errorKey = (short) (LazyState.getSeed() ^ 0x6e30);
            int[] errorCodes = new int[47];
            StringCursor2 errorReader = new StringCursor2("");
            int errorLength = 0;
            while (errorReader.hasNext()) {
                int ch = errorReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                int value = codec.decode(ch);
                short[] table = StringDecoder2.KEY_TABLE;
                // The shift uses a repeating entry of StringDecoder2.KEY_TABLE XOR'd with the key
                // plus index; the index modulo the table length keeps the lookup in range.
                errorCodes[errorLength] = codec.encode(value - (table[errorLength % table.length] ^ errorKey + errorLength));
                errorLength++;
            }
            String message = new String(errorCodes, 0, errorLength);
            throw new RuntimeException(message);
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NonNull2
    @Keep2
    public char[] createPassword() {
        // Stores the key before returning it, so a later getPassword finds it through the provider
        // instead of generating another one.
        byte[] generateKey = generateKey();
        storeKey(generateKey);
        return toHexChars(generateKey);
    }

    /**
     * Builds an SQLCipher helper keyed with the password's bytes and treats a non-null database
     * from DatabaseMigrator.openCipherDatabase as proof the password fits. The helper is closed
     * after the check, and the outcome is logged.
     */
    @Keep2
    public boolean verifyPassword(@NonNull2 char[] password) {
        boolean z;
        SqlCipherDatabaseHelper.SqlCipherHook sqlCipherHook = new SqlCipherDatabaseHelper.SqlCipherHook();
        SqlCipherDatabaseHelper sqlCipherDatabaseHelper = new SqlCipherDatabaseHelper(getContext(), sqlCipherHook, toByteArray(password));
        if (DatabaseMigrator.openCipherDatabase(getContext(), sqlCipherDatabaseHelper) != null) {
            z = true;
        } else {
            z = false;
        }
        sqlCipherDatabaseHelper.close();
        Logger2.warn(getTag(), "" + z, null, 4, null);
        return z;
    }

    /**
     * The algorithm argument chooses the derivation: 3 calls generateDerivedKey with 64000
     * iterations, 4 calls generateDerivedKeySHA512 with 256000, and any other value throws. A
     * blank password, a null OpenSSL instance and an empty output each throw a RuntimeException,
     * which getPassword catches and reports.
     */
    @NonNull2
    @Keep2
    public byte[] deriveKey(@NonNull2 byte[] password, @NonNull2 byte[] salt, int algorithm) {
        byte[] generateDerivedKeySHA512;
        // Rejected before any OpenSSL work, so a blank legacy password never produces a key.
        if (ByteArrayUtilsKt.isBlank(password)) {
            throw new RuntimeException("");
        }
        OpenSSLCryptUtil instance = OpenSSLCryptUtil.getInstance();
        if (instance == null) {
            throw new RuntimeException("");
        }
        switch (algorithm) {
            case 3:
                generateDerivedKeySHA512 = instance.generateDerivedKey(password, salt, 64000);
                break;
            case 4:
                generateDerivedKeySHA512 = instance.generateDerivedKeySHA512(password, salt, 256000);
                break;
            default:
                throw new RuntimeException("");
        }
        // An empty result is treated as a derivation failure rather than returned as a key.
        if (generateDerivedKeySHA512.length == 0) {
            throw new RuntimeException("");
        }
        return generateDerivedKeySHA512;
    }

    /**
     * Resolves a File through a reflectively called one-argument method on the context, passing a
     * decoded file name, and reads up to 16 bytes from it as the salt used by deriveKey.
     */
    @Keep2
    @NonNull2
    public byte[] readSalt() throws IOException, ClassNotFoundException, IllegalAccessException, NoSuchMethodException {
        try {
            Context baseContext = getContext();
            short firstNameKey = (short) (MersenneRandom.nextInt() ^ 0xfffff3f7);
            short secondNameKey = (short) (MersenneRandom.nextInt() ^ 0xfffffcc4);
            int[] nameCodes = new int[8];
            StringCursor2 nameReader = new StringCursor2("");
            int nameLength = 0;
            while (nameReader.hasNext()) {
                int ch = nameReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // Each code point gets the first key plus its index, minus the second key.
                nameCodes[nameLength] = codec.encode(firstNameKey + nameLength + codec.decode(ch) - secondNameKey);
                nameLength++;
            }
            String fileName = new String(nameCodes, 0, nameLength);
            short classKey = (short) (MersenneRandom.nextInt() ^ 0xffffef02);
            int[] classCodes = new int[23];
            StringCursor2 classReader = new StringCursor2("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int ch = classReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                int value = codec.decode(ch);
                short[] table = StringDecoder2.KEY_TABLE;
                // Uses the same KEY_TABLE scheme as storeKey's message, with its own key.
                classCodes[classLength] = codec.encode(value - (table[classLength % table.length] ^ classKey + classLength));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            short firstTypeKey = (short) (SeedMixer.nextInt() ^ 0xffffb481);
            short secondTypeKey = (short) (SeedMixer.nextInt() ^ 0xffffda1c);
            int[] typeCodes = new int[16];
            StringCursor2 typeReader = new StringCursor2("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int ch = typeReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // Both type keys are subtracted, the first one together with the index.
                typeCodes[typeLength] = codec.encode(codec.decode(ch) - (firstTypeKey + typeLength) - secondTypeKey);
                typeLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(typeCodes, 0, typeLength))};
            Object[] arguments = {fileName};
            short methodKey = (short) (LazyState.getSeed() ^ 0x12ca);
            int[] methodCodes = new int[15];
            StringCursor2 methodReader = new StringCursor2("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int ch = methodReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                methodCodes[methodLength] = codec.encode(codec.decode(ch) - (methodKey + methodKey + methodLength));
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(baseContext, arguments);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            File file = (File) result;
            FileInputStream fileInputStream = new FileInputStream(file);
            byte[] salt = new byte[16];
            try {
                // A single read call is made and not retried; any bytes it does not fill keep
                // their initial value in the 16-byte array.
                fileInputStream.read(salt);
            } catch (Throwable failure) {
                try {
                    throw failure;
                } finally {
                    // The stream is closed with the read failure attached before that failure
                    // propagates.
                    CloseHelper.closeFinally(fileInputStream, failure);
                }
            }
            CloseHelper.closeFinally(fileInputStream, null);
            return salt;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Resolves a File through a reflectively called one-argument method on the context and reports
     * whether it exists. getPassword uses the answer to choose the migration path.
     */
    @Keep2
    public boolean hasKeyFile() {
        try {
            Context baseContext = getContext();
            String fileName = StringDecoder2.decodeWithTriple("", (short) (RuntimeSeeds.getHash() ^ 0x6b99));
            short firstClassKey = (short) (RuntimeSeeds.getHash() ^ 0x4035);
            short secondClassKey = (short) (RuntimeSeeds.getHash() ^ 0x1837);
            int[] classCodes = new int[23];
            StringCursor2 classReader = new StringCursor2("");
            int classLength = 0;
            while (classReader.hasNext()) {
                int ch = classReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                int value = codec.decode(ch);
                short[] table = StringDecoder2.KEY_TABLE;
                // The shift is a KEY_TABLE entry XOR'd with index times the second key plus the
                // first key, all subtracted from each code point.
                classCodes[classLength] = codec.encode(value - (table[classLength % table.length] ^ classLength * secondClassKey + firstClassKey));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            short firstTypeKey = (short) (LazyState.getSeed() ^ 0x1761);
            short secondTypeKey = (short) (LazyState.getSeed() ^ 0x5775);
            int[] typeCodes = new int[16];
            StringCursor2 typeReader = new StringCursor2("");
            int typeLength = 0;
            while (typeReader.hasNext()) {
                int ch = typeReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // Both type keys and the index are added to each code point.
                typeCodes[typeLength] = codec.encode(firstTypeKey + typeLength + codec.decode(ch) + secondTypeKey);
                typeLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(typeCodes, 0, typeLength))};
            Object[] arguments = {fileName};
            short methodKey = (short) (LazyState.getSeed() ^ 0x2e19);
            int[] methodCodes = new int[15];
            StringCursor2 methodReader = new StringCursor2("");
            int methodLength = 0;
            while (methodReader.hasNext()) {
                int ch = methodReader.next();
                IntCodec2 codec = IntCodec2.of(ch);
                // The shift is the key XOR'd with the index, then added.
                methodCodes[methodLength] = codec.encode((methodKey ^ methodLength) + codec.decode(ch));
                methodLength++;
            }
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(baseContext, arguments);
            } catch (InvocationTargetException invocationError) {
                throw invocationError.getCause();
            }
            return ((File) result).exists();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    @NonNull2
    @Keep2
    public char[] toHexChars(@NonNull2 byte[] bytes) {
        // Example: bytes 0x0A, 0xFF become "0AFF", which is then passed through ByteUtil.padChars
        // with 100.
        char[] charArray = ("" + Hex.bytesToStringUppercase(bytes) + "").toCharArray();
        return ByteUtil.padChars(charArray, 100);
    }

    @NonNull2
    @Keep2
    public byte[] toByteArray(@NonNull2 char[] chars) {
        // Encodes the chars with the named charset and copies exactly limit() bytes out of the
        // buffer, so any unused capacity beyond the encoded data is not included.
        ByteBuffer encode = Charset.forName("").encode(CharBuffer.wrap(chars));
        byte[] bArr = new byte[encode.limit()];
        encode.get(bArr);
        return bArr;
    }

    @NonNull2
    public Context getContext() {
        return this.context;
    }

    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    @NonNull2
    public String getTag() {
        return this.tag;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the same throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) as the end
        // of a branch.
        throw (T) thrown;
    }
}
