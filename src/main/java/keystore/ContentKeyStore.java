/*
 * Implements a Java KeyStoreSpi whose entries live as rows behind an Android ContentResolver at
 * entriesUri, one row per alias with an integer type column that separates private keys, secret
 * keys and certificates. Writers encode certificates, wrap key bytes through cryptUtil with a
 * wrapping key from keyCache, then insert a new row or update an existing one only when its stored
 * type matches. Readers query by alias, unwrap the stored bytes and rebuild Key or Certificate
 * objects. The static appContext must be set through setAppContext before the constructor runs,
 * because the content URI and the resolver both come from it. Most error paths share one shape:
 * build a message and a class name, look up a constructor, instantiate it and throw it as a
 * KeyStoreException, with sneakyThrow letting any checked exception escape undeclared.
 */
package keystore;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;

import app.util2.CertificateChainVerifier2;
import app.util2.CursorUtil;
import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import bytes.ByteUtil;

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

import app.network.ErrorThrower;

import annotation2.NonNull2;
import annotation2.Nullable;

/**
 * {@link KeyStoreSpi} that keeps its entries in a content provider. Keys are stored
 * wrapped, certificates in their encoded form.
 * <p>
 * Column names, messages and class names are decoded at run time, and exceptions are
 * created through reflection.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ContentKeyStore extends KeyStoreSpi {
    /**
     * Passed as the selection string in the per-alias queries of findAliasType,
     * hasCertificateType, hasKeyType, engineGetCertificate, engineGetCertificateChain and
     * engineGetKey, each time paired with the alias as the only selection argument.
     */
    public static final String EMPTY_SELECTION = "";
    /**
     * Returned by findAliasType when the query yields no cursor or no row. It differs from each of
     * the three type codes 0, 1 and 2, so storePrivateKey and storeSecretKey can tell a missing
     * alias apart from every stored type.
     */
    public static final int NOT_FOUND = -1;
    /**
     * Type code written into a new row by storePrivateKey. engineGetKey, engineGetCertificate,
     * engineGetCertificateChain and hasKeyType branch on it when reading.
     */
    public static final int TYPE_PRIVATE_KEY = 0;
    /**
     * Used as the exception and log message text in the readers, engineLoad and the unsupported
     * operations. engineDeleteEntry prefixes it to the alias in its log line.
     */
    public static final String EMPTY_VALUE = "";
    /**
     * Type code written by storeSecretKey. engineGetKey turns rows with it into a SecretKeySpec,
     * and hasKeyType counts it as a key entry just like TYPE_PRIVATE_KEY.
     */
    public static final int TYPE_SECRET_KEY = 1;
    public static final String RAW_FORMAT = "RAW";
    /**
     * Used as every column name in the per-alias readers, as the selection in engineContainsAlias
     * and engineDeleteEntry, and as the name handed to getColumnIndex when those readers pull
     * values out of a row.
     */
    public static final String EMPTY_COLUMN = "";
    /**
     * Type code written by engineSetCertificateEntry for certificate-only rows.
     * engineGetCertificate and engineGetCertificateChain return the single stored blob for it, and
     * hasCertificateType tests for it.
     */
    public static final int TYPE_CERTIFICATE = 2;
    /**
     * Shared by all instances. setAppContext sets it, the constructor reads it to build entriesUri
     * and resolver, and wrapKey and unwrapKey pass it to keyCache.getWrappingKey on each call. A
     * later setAppContext call therefore changes the context that existing instances hand to
     * keyCache, though not their URI or resolver.
     */
    public static Context appContext;
    /**
     * Built once in the constructor. Every query, insert, update and delete in this class targets
     * this one URI, and rows are told apart only by the selection and its alias argument.
     */
    public final Uri entriesUri;
    /**
     * ContentResolver obtained from appContext in the constructor; all storage goes through it.
     * Readers treat a null cursor as no data. Writers treat a null insert URI, or an update count
     * other than 1, as failure.
     */
    public final ContentResolver resolver;
    /**
     * Taken from OpenSSLCryptUtil.getInstance(). wrapKey and unwrapKey both test it for null
     * before use and throw instead of handing back bytes that were not wrapped or unwrapped.
     */
    public final OpenSSLCryptUtil cryptUtil;
    /**
     * Supplies the wrapping key for appContext. wrapKey and unwrapKey fetch it on every call, so
     * both directions must see the same key for stored rows to stay readable.
     */
    public final KeyStoreManager keyCache;

    /**
     * Accepts only the empty load, which is what KeyStore.load(null, null) reaches: with both
     * arguments null it returns at once, because all data already sits behind the provider. Any
     * non-null stream or password goes to ErrorThrower.fail with EMPTY_VALUE. No code path here
     * reads the stream or uses the password.
     */
    @Override
    public void engineLoad(InputStream stream, char[] password)
            throws IOException, NoSuchAlgorithmException,
            CertificateException {
        // a load without stream and password does nothing
        if (stream == null && password == null) {
            return;
        }
        // Reached when either argument is non-null. Nothing is loaded on this path.
        ErrorThrower.fail(EMPTY_VALUE);
    }

    /**
     * Entry point for KeyStore.setKeyEntry with a Key object. With a non-empty alias and a
     * non-null key, it may log a debug line and then dispatches by key class to storePrivateKey or
     * storeSecretKey, which do the encoding, wrapping and row writing. Any other key class gets an
     * exception built and thrown. An empty alias or a null key falls through to ErrorThrower.fail.
     * The password is only tested for emptiness to decide on logging; wrapping uses keyCache
     * instead.
     */
    @Override
    public void engineSetKeyEntry(String alias, Key key, char[] password,
                                  Certificate[] chain) throws KeyStoreException {
        // Every Throwable raised inside leaves through the outer catch and sneakyThrow unchanged.
        // That includes the KeyStoreException built below and reflection errors such as
        // ClassNotFoundException or NoSuchMethodException, so callers may see checked exceptions
        // this method does not declare.
        try {
            if (!TextUtils.isEmpty(alias) && key != null) {
                // A non-empty password only triggers the debug log built below. Storage proceeds
                // the same way with or without one.
                if (!ArrayUtils.isEmpty(password)) {
                    // Each such pair derives 16-bit values from a seed() call. The (short) cast
                    // keeps only the low 16 bits of the XOR, so the leading ffff of the constant
                    // has no effect on the value used.
                    short tagMask = (short) (MersenneRandom.seed() ^ 0xffff8098);
                    short tagStep = (short) (MersenneRandom.seed() ^ 0xffff885a);
                    // Each buffer below is sized before the loop; this one holds 10 code points. A
                    // longer input would index past its end and throw
                    // ArrayIndexOutOfBoundsException, so the buffer size caps the length of the
                    // string being built.
                    int[] tagChars = new int[10];
                    // The cursor walks a literal one code point at a time. IntCodec2 picks a codec
                    // for each code point, and each output entry is that codec's value shifted by
                    // a position-dependent offset and mapped back to a code point.
                    StringCursor2 tagCursor = new StringCursor2("");
                    int tagLength = 0;
                    while (tagCursor.hasNext()) {
                        int point = tagCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        // Java precedence makes the offset (tagLength * tagStep) ^ tagMask,
                        // because multiplication binds before XOR. At position 2 the value
                        // subtracted is (2 * tagStep) ^ tagMask, not 2 * (tagStep ^ tagMask).
                        tagChars[tagLength] = codec.fromValue(codec.toValue(point) - (tagLength * tagStep ^ tagMask));
                        tagLength++;
                    }
                    // Only the first tagLength entries are used, so unfilled slots of the fixed
                    // buffer never reach the string.
                    String tag = new String(tagChars, 0, tagLength);
                    short messageMask = (short) (RandomSource.seed() ^ 0xffffc223);
                    short messageStep = (short) (RandomSource.seed() ^ 0xffffd145);
                    int[] messageChars = new int[79];
                    StringCursor2 messageCursor = new StringCursor2("");
                    int messageLength = 0;
                    while (messageCursor.hasNext()) {
                        int point = messageCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        int value = codec.toValue(point);
                        short[] masks = StringDecoder2.MASKS;
                        messageChars[messageLength] = codec.fromValue(
                                (masks[messageLength % masks.length] ^ messageMask + messageMask + messageLength * messageStep) + value);
                        messageLength++;
                    }
                    // Debug output only. Neither the password nor the key takes part in the
                    // message, which is built solely from the literal.
                    Logger2.debug(tag, new String(messageChars, 0, messageLength));
                }
                // PrivateKey is tested before SecretKey, so an object implementing both interfaces
                // takes the private-key path.
                if (key instanceof PrivateKey) {
                    // storePrivateKey also handles the certificate chain. The return keeps the
                    // exception code below from running after a successful store.
                    storePrivateKey(alias, (PrivateKey) key, chain);
                    return;
                }
                if (key instanceof SecretKey) {
                    // storeSecretKey stores the key without any certificates. The chain argument
                    // is dropped on this path.
                    storeSecretKey(alias, (SecretKey) key);
                    return;
                }
                // Reached for keys that are neither PrivateKey nor SecretKey. The message comes
                // from SdkProbe.decode, the class name from the loop below and the parameter type
                // from StringDecoder3. Together they select a one-argument constructor for the
                // exception.
                String message = SdkProbe.decode("", (short) (RuntimeSeeds.seed() ^ 0x4024));
                short classMask = (short) (RandomSource.seed() ^ 0xffffd95e);
                short classStep = (short) (RandomSource.seed() ^ 0xffffce4e);
                int[] classChars = new int[31];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int point = classCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    // The shift is value - (classMask + i) + classStep, so consecutive positions
                    // differ by exactly one in their offset.
                    classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classLength) + classStep);
                    classLength++;
                }
                // Class.forName throws ClassNotFoundException if the built name cannot be loaded.
                // That checked exception escapes through sneakyThrow.
                Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                Class[] parameterTypes = {Class.forName(StringDecoder3.decode("", (short) (LazyState.seed() ^ 0x3b79)))};
                Object[] arguments = {message};
                // getConstructor finds only public constructors whose parameter types match
                // exactly. setAccessible(true) then skips access checks on the reflective call.
                Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                Object exception;
                try {
                    constructor.setAccessible(true);
                    exception = constructor.newInstance(arguments);
                } catch (InvocationTargetException invocationException) {
                    // Unwrapping InvocationTargetException lets a failure thrown by the
                    // constructor itself reach the caller as its own type, not as a reflection
                    // wrapper.
                    throw invocationException.getCause();
                }
                // The cast expects the built class to be a KeyStoreException or a subclass. Any
                // other class yields a ClassCastException here, which sneakyThrow also passes on.
                throw (KeyStoreException) exception;
            }
            // Reached when the alias is empty or the key is null. It builds a message of at most
            // 13 code points for ErrorThrower.fail.
            short messageMask = (short) (SeedMixer.seed() ^ 0xffff9045);
            int[] messageChars = new int[13];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int point = messageCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                messageChars[messageLength] = codec.fromValue(messageMask + messageLength + codec.toValue(point));
                messageLength++;
            }
            // If ErrorThrower.fail returns normally, the method simply ends without storing
            // anything.
            ErrorThrower.fail(new String(messageChars, 0, messageLength));
        } catch (Throwable t) {
            // sneakyThrow never returns. Putting throw in front tells the compiler that the catch
            // block cannot complete normally.
            throw sneakyThrow(t);
        }
    }

    /**
     * Ignores the parameter object and delegates with two nulls, which always takes the
     * early-return path of the stream overload. Loading with any LoadStoreParameter therefore
     * succeeds without reading anything.
     */
    @Override
    public void engineLoad(KeyStore.LoadStoreParameter param)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        engineLoad(null, null);
    }

    /**
     * Storing pre-encoded key bytes is not supported here. Whatever the alias, key bytes or chain,
     * the body only builds an exception from a message, a class name and a parameter type, then
     * throws it. Callers must pass a Key object to the other overload instead.
     */
    @Override
    public void engineSetKeyEntry(String alias, byte[] key,
                                  Certificate[] chain) throws KeyStoreException {
        try {
            String message = ReflectUtil.decodeWithKeys("",
                    (short) (SecureRandomSource.seed() ^ 0xffffc626), (short) (SecureRandomSource.seed() ^ 0xffffce4e));
            Class<?> exceptionClass = Class.forName(ReflectUtils.decode("",
                    (short) (SecureRandomSource.seed() ^ 0xfffff81a)));
            short paramMask = (short) (SecureRandomSource2.seed() ^ 0xffff8763);
            short paramStep = (short) (SecureRandomSource2.seed() ^ 0xffffa524);
            // Holds up to 16 code points for the constructor's parameter class name. Each code
            // point is shifted by value - (paramMask + i) - paramStep.
            int[] paramChars = new int[16];
            StringCursor2 paramCursor = new StringCursor2("");
            int paramLength = 0;
            while (paramCursor.hasNext()) {
                int point = paramCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                paramChars[paramLength] = codec.fromValue(codec.toValue(point) - (paramMask + paramLength) - paramStep);
                paramLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength))};
            Object[] arguments = {message};
            Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
            Object exception;
            try {
                constructor.setAccessible(true);
                exception = constructor.newInstance(arguments);
            } catch (InvocationTargetException invocationException) {
                // Unwrapping the cause means a constructor failure is reported as itself rather
                // than wrapped.
                throw invocationException.getCause();
            }
            // Thrown on every call. Because the cast comes after construction, a class of the
            // wrong type only fails at this point.
            throw (KeyStoreException) exception;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Builds the provider URI and the resolver from the static appContext, so setAppContext must
     * run first. The URI is head + tail plus one appended path segment. The tail is the String
     * returned by a reflectively found no-argument method of the context plus a built suffix, and
     * the head comes from a 10-code-point loop. The resolver is the result of a second reflective
     * no-argument call on the same context. Any failure leaves through sneakyThrow, so
     * construction either sets all four final fields or throws.
     */
    public ContentKeyStore() {
        try {
            StringBuilder builder = new StringBuilder();
            // Read once here. A later setAppContext call does not change this instance's
            // entriesUri.
            Context context = ContentKeyStore.appContext;
            short classMask = (short) (LazyState.seed() ^ 0x2697);
            short classStep = (short) (LazyState.seed() ^ 0x6685);
            int[] classChars = new int[23];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int point = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classLength) - classStep);
                classLength++;
            }
            // getMethod with a null parameter list looks up a public no-argument method, and
            // invoke with null arguments calls it on context.
            Method method = Class.forName(new String(classChars, 0, classLength))
                    .getMethod(StringDecoder2.decode("", (short) (RuntimeSeeds.seed() ^ 0x332e)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            // The invoked method's result is cast to String and placed first in the tail.
            // StringBuilder.append writes a null String as the four characters null.
            String uriTail = builder.append((String) result)
                    .append(StringDecoder3.unmask("", (short) (SeedMixer.seed() ^ 0xffff838a))).toString();
            StringBuilder uriBuilder = new StringBuilder();
            short headMask = (short) (SecureRandomSource2.seed() ^ 0xffffd6a6);
            int[] headChars = new int[10];
            StringCursor2 headCursor = new StringCursor2("");
            int headLength = 0;
            while (headCursor.hasNext()) {
                int point = headCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                // The value subtracted is three times headMask plus the position: value - (3 *
                // headMask + i).
                headChars[headLength] = codec.fromValue(codec.toValue(point) - (headMask + headMask + headMask + headLength));
                headLength++;
            }
            // Uri.parse takes the head followed by uriTail. appendPath then adds one segment in
            // encoded form, so that segment cannot split into further path parts.
            this.entriesUri = Uri.parse(uriBuilder.append(new String(headChars, 0, headLength)).append(uriTail).toString())
                    .buildUpon().appendPath(
                            SharedUtils.decodeWithKeys("", (short) (RandomSource.seed() ^ 0xfffffa2e),
                                    (short) (RandomSource.seed() ^ 0xffffcefb))).build();
            Context resolverContext = ContentKeyStore.appContext;
            // A second reflective lookup: the class is named by ReflectUtil2 and its no-argument
            // method by ReflectUtil. The method is invoked on appContext, and its result becomes
            // the resolver.
            Method resolverMethod = Class.forName(ReflectUtil2.decodeWithKeys("",
                    (short) (MersenneRandom.seed() ^ 0xffff9f15), (short) (MersenneRandom.seed() ^ 0xffffdec2)))
                    .getMethod(ReflectUtil.decode("", (short) (SecureRandomSource.seed() ^ 0xffffe9eb)), null);
            Object resolverResult;
            try {
                resolverMethod.setAccessible(true);
                resolverResult = resolverMethod.invoke(resolverContext, null);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            // The cast fails with ClassCastException if the invoked method returned something
            // other than a ContentResolver. A null result passes the cast, and the first resolver
            // call would then throw NullPointerException.
            this.resolver = (ContentResolver) resolverResult;
            // cryptUtil may end up null. The constructor does not check it; wrapKey and unwrapKey
            // handle that case themselves.
            this.cryptUtil = OpenSSLCryptUtil.getInstance();
            // The wrapping-key source, read on every wrapKey and unwrapKey call.
            this.keyCache = KeyStoreManager.getInstance();
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores the application context used to reach the key store provider.
     *
     * @param context context whose application context is kept
     */
    public static void setAppContext(Context context) {
        // Looks up a no-argument method by built class and method names, invokes it on the given
        // context, and stores the result cast to Context.
        try {
            Method method = Class.forName(ReflectUtils.decodeWithKeys("",
                    (short) (RandomSource.seed() ^ 0xffffdb05), (short) (RandomSource.seed() ^ 0xffffdcce)))
                    .getMethod(StringDecoder3.decode("", (short) (RandomSource.seed() ^ 0xfffff6db)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            // Assigned only after the invoke and the cast succeed, so a failed call keeps the
            // previous value for every instance.
            appContext = (Context) result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * @param alias The keystore alias
     * @return the stored entry type for the alias, or {@link #NOT_FOUND}
     */
    public final int findAliasType(@NonNull2 String alias) {
        // Starts at NOT_FOUND, so a null cursor and an empty result both report a missing alias.
        // storePrivateKey and storeSecretKey use this result to choose between insert and update.
        int type = NOT_FOUND;
        Cursor cursor = null;
        try {
            cursor = resolver.query(entriesUri, new String[]{ EMPTY_COLUMN },
                    EMPTY_SELECTION, new String[]{ alias }, null);
            // Only the first row counts. If several rows matched the alias, the rest are ignored.
            if (cursor != null && cursor.moveToFirst()) {
                type = cursor.getInt(cursor
                        .getColumnIndex(EMPTY_COLUMN));
            }
        } finally {
            // The finally closes the cursor even when query or getInt throws. CursorUtil.close
            // receives null when the query itself failed.
            CursorUtil.close(cursor);
        }
        return type;
    }

    /**
     * Unwrap a key previously wrapped with {@link #wrapKey(byte[])}.
     *
     * @param wrappedKey Key to be unwrapped
     * @return Returns unwrapped key
     * @throws UnrecoverableKeyException if no crypto util is available or the data is
     *                                   not a wrapped key
     */
    public final byte[] unwrapKey(byte[] wrappedKey)
            throws UnrecoverableKeyException {
        // Both failure checks throw before keyCache is consulted. An unwrapped result is produced
        // only for data that cryptUtil accepts as wrapped.
        byte[] unWrappedKey;
        if (null == cryptUtil) {
            throw new UnrecoverableKeyException(EMPTY_VALUE);
        }
        // isWrappedKey screens the blob first. A row holding unwrapped bytes is rejected with
        // UnrecoverableKeyException instead of being passed to the unwrap.
        boolean result = cryptUtil.isWrappedKey(wrappedKey);
        if (!result) {
            throw new UnrecoverableKeyException(EMPTY_VALUE);
        }
        // The wrapping key is fetched per call using appContext. It must be the same key wrapKey
        // used when the row was written, or the row's original bytes will not come back.
        byte[] wrappedUsing = keyCache.getWrappingKey(appContext);
        // AES unwrap with padding reverses aesWrapKeyWithPadding in wrapKey; the two helpers form
        // the pair used for every stored key.
        unWrappedKey = cryptUtil.aesUnWrapKeyWithPadding(wrappedUsing, wrappedKey);
        // The unwrapped bytes pass through ByteUtil.truncateTo with a limit of 100 before
        // engineGetKey turns them into a key spec.
        return ByteUtil.truncateTo(unWrappedKey, 100);
    }

    /**
     * Wraps a key so that {@link #unwrapKey(byte[])} can recover the original key.
     *
     * @param plainKey Plain key to be wrapped
     * @return Returns wrapped key
     */
    public final byte[] wrapKey(byte[] plainKey)
            throws KeyStoreException {
        // Success requires a non-null cryptUtil and a non-null wrap result. Either failure builds
        // and throws an exception, so callers never receive null. storePrivateKey and
        // storeSecretKey call this before touching the provider, so a wrap failure leaves existing
        // rows as they were.
        try {
            if (null != cryptUtil) {
                // The wrapping key comes from keyCache for appContext on each call, which pairs
                // this call with the one in unwrapKey.
                byte[] wrappedKey = cryptUtil.aesWrapKeyWithPadding(keyCache.getWrappingKey(appContext),
                        plainKey);
                if (null != wrappedKey) {
                    return wrappedKey;
                }
                // A null wrap result is treated as failure: a message, a class name and a
                // parameter type are built, and the constructed exception is thrown.
                String message = Launcher.decode("", (short) (RandomSource.seed() ^ 0xffff9950));
                short classMask = (short) (Random2.seed() ^ 0xffffa70a);
                short classStep = (short) (Random2.seed() ^ 0xffffdd9d);
                int[] classChars = new int[31];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int point = classCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    // The amount added is (i * classStep) ^ classMask. Multiplication binds first,
                    // so only the product is XORed with the mask.
                    classChars[classLength] = codec.fromValue((classLength * classStep ^ classMask) + codec.toValue(point));
                    classLength++;
                }
                Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                short paramMask = (short) (RuntimeSeeds.seed() ^ 0x73a4);
                int[] paramChars = new int[16];
                StringCursor2 paramCursor = new StringCursor2("");
                int paramLength = 0;
                while (paramCursor.hasNext()) {
                    int point = paramCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    // The shift is value - (paramMask + i), a plain per-position offset without a
                    // step.
                    paramChars[paramLength] = codec.fromValue(codec.toValue(point) - (paramMask + paramLength));
                    paramLength++;
                }
                Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength))};
                Object[] arguments = {message};
                Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                Object exception;
                try {
                    constructor.setAccessible(true);
                    exception = constructor.newInstance(arguments);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                // The cast to KeyStoreException matches the throws clause; a different class would
                // raise ClassCastException instead.
                throw (KeyStoreException) exception;
            } else {
                // Branch for a null cryptUtil. The message comes from a 34-code-point buffer, and
                // the class name below cycles through StringDecoder2.MASKS the same way the debug
                // message in engineSetKeyEntry does.
                short messageMask = (short) (SecureRandomSource.seed() ^ 0xffffd856);
                short messageStep = (short) (SecureRandomSource.seed() ^ 0xfffff017);
                int[] messageChars = new int[34];
                StringCursor2 messageCursor = new StringCursor2("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int point = messageCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    messageChars[messageLength] = codec.fromValue(codec.toValue(point) - (messageLength * messageStep ^ messageMask));
                    messageLength++;
                }
                String message = new String(messageChars, 0, messageLength);
                short classMask = (short) (MersenneRandom.seed() ^ 0xffffca19);
                short classStep = (short) (MersenneRandom.seed() ^ 0xffffdd0f);
                int[] classChars = new int[31];
                StringCursor2 classCursor = new StringCursor2("");
                int classLength = 0;
                while (classCursor.hasNext()) {
                    int point = classCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    int value = codec.toValue(point);
                    short[] masks = StringDecoder2.MASKS;
                    classChars[classLength] = codec.fromValue(
                            (masks[classLength % masks.length] ^ classMask + classMask + classLength * classStep) + value);
                    classLength++;
                }
                Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                short paramMask = (short) (LazyState.seed() ^ 0x34af);
                int[] paramChars = new int[16];
                StringCursor2 paramCursor = new StringCursor2("");
                int paramLength = 0;
                while (paramCursor.hasNext()) {
                    int point = paramCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    // The amount added is 2 * paramMask + i.
                    paramChars[paramLength] = codec.fromValue(paramMask + paramMask + paramLength + codec.toValue(point));
                    paramLength++;
                }
                Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength))};
                Object[] arguments = {message};
                Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                Object exception;
                try {
                    constructor.setAccessible(true);
                    exception = constructor.newInstance(arguments);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                // Thrown whenever cryptUtil is null, so no key can be stored without it.
                throw (KeyStoreException) exception;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Runs the same single-column query as findAliasType, but only answers whether the first
     * matching row has TYPE_CERTIFICATE. An empty alias returns false without querying, and a
     * missing row or a null cursor also gives false.
     */
    public final boolean hasCertificateType(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(entriesUri, new String[]{ EMPTY_COLUMN },
                    EMPTY_SELECTION, new String[]{ alias }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int type = cursor.getInt(cursor
                        .getColumnIndex(EMPTY_COLUMN));
                if (type == TYPE_CERTIFICATE) {
                    // Returning from inside try still runs the finally, so the cursor is closed on
                    // this path too.
                    return true;
                }
            }
        } finally {
            CursorUtil.close(cursor);
        }
        return false;
    }

    /**
     * Counts both private-key and secret-key rows as key entries. engineIsKeyEntry and
     * engineSetCertificateEntry rely on this to keep a certificate from being written over a key.
     */
    public final boolean hasKeyType(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(entriesUri, new String[]{ EMPTY_COLUMN },
                    EMPTY_SELECTION, new String[]{ alias }, null);
            if (cursor != null && cursor.moveToFirst()) {
                int type = cursor.getInt(cursor
                        .getColumnIndex(EMPTY_COLUMN));
                // Both key codes are accepted; TYPE_CERTIFICATE and any other value give false.
                if (type == TYPE_PRIVATE_KEY || type == TYPE_SECRET_KEY) {
                    return true;
                }
            }
        } finally {
            CursorUtil.close(cursor);
        }
        return false;
    }

    /**
     * Collects the single column of every row, with no selection. A HashSet removes duplicates, so
     * the enumeration's order is unspecified. An empty store or a null cursor yields an empty
     * enumeration.
     */
    @Override
    public Enumeration<String> engineAliases() {
        Set<String> aliases = new HashSet<>();
        Cursor cursor = resolver.query(entriesUri, new String[]{ EMPTY_COLUMN },
                null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            // A fresh cursor sits before the first row, so moveToNext visits every row starting
            // with the first.
            while (cursor.moveToNext()) {
                aliases.add(cursor.getString(cursor.getColumnIndex(EMPTY_COLUMN)));
            }
        }
        // Closed after the loop. The set keeps the String values, so the returned enumeration does
        // not depend on the cursor.
        CursorUtil.close(cursor);
        return Collections.enumeration(aliases);
    }

    /**
     * Unlike the typed checks, this query passes a null projection, which requests all columns,
     * and EMPTY_COLUMN as the selection. Any row count above zero means the alias exists, whatever
     * its type.
     */
    @Override
    public boolean engineContainsAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = resolver
                    .query(entriesUri, null, EMPTY_COLUMN, new String[]{ alias }, null);
            if (cursor == null) {
                return false;
            } else {
                return cursor.getCount() > 0;
            }
        } finally {
            // Closes the cursor on both return paths, including the null-cursor one where
            // CursorUtil.close receives null.
            CursorUtil.close(cursor);
        }
    }

    /**
     * Deletes by selection with the alias as the argument. A count other than 1, whether 0 for an
     * unknown alias or more than one, is only logged at debug level, so deleting a missing alias
     * is not an error. An empty alias returns without calling the provider.
     */
    @Override
    public void engineDeleteEntry(String alias) throws KeyStoreException {
        if (TextUtils.isEmpty(alias))
            return;
        if (resolver.delete(entriesUri, EMPTY_COLUMN, new String[]{ alias }) != 1) {
            Logger2.debug(EMPTY_VALUE, EMPTY_VALUE + alias);
        }
    }

    /**
     * For a private-key row, the certificate is the stored leaf blob; for a certificate row, it is
     * the single stored blob. Other types only log. In that case, and when no row exists, the
     * still-null encodedCert is passed to CertificateChainVerifier2.parseCertificate.
     */
    @Override
    @Nullable
    public Certificate engineGetCertificate(String alias) {
        if (TextUtils.isEmpty(alias)) {
            // An empty or null alias is logged and answered with null, without querying.
            Logger2.error(EMPTY_VALUE, EMPTY_VALUE);
            return null;
        }
        byte[] encodedCert = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(entriesUri, new String[]{ EMPTY_COLUMN, EMPTY_COLUMN,
                    EMPTY_COLUMN }, EMPTY_SELECTION, new String[]{ alias }, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                if (cursor.getInt(cursor.getColumnIndex(EMPTY_COLUMN))
                        == TYPE_PRIVATE_KEY) {
                    encodedCert = cursor.getBlob(cursor
                            .getColumnIndex(EMPTY_COLUMN));
                } else if (cursor.getInt(cursor
                        .getColumnIndex(EMPTY_COLUMN)) == TYPE_CERTIFICATE) {
                    encodedCert = cursor.getBlob(cursor
                            .getColumnIndex(EMPTY_COLUMN));
                } else {
                    // unsupported type
                    Logger2.error(EMPTY_VALUE, EMPTY_VALUE);
                }
            }
        } finally {
            // The cursor is closed before parsing, because only the byte array is needed
            // afterwards.
            CursorUtil.close(cursor);
        }
        return CertificateChainVerifier2.parseCertificate(encodedCert);
    }

    /**
     * Finds the alias whose stored certificate bytes equal cert's encoding. Column names, a log
     * tag and the expected certificate type are built first. A null cert, or one whose type does
     * not match ignoring case, skips to a debug log and returns null. Otherwise two queries are
     * searched in turn, comparing each row's blob with Arrays.equals, and the first matching alias
     * is returned; no match in either query gives null.
     */
    @Override
    public String engineGetCertificateAlias(Certificate cert) {
        try {
            short keyCertMask = (short) (MersenneRandom.seed() ^ 0xffff84c8);
            short keyCertStep = (short) (MersenneRandom.seed() ^ 0xffff9107);
            int[] keyCertChars = new int[15];
            StringCursor2 keyCertCursor = new StringCursor2("");
            int keyCertLength = 0;
            while (keyCertCursor.hasNext()) {
                int point = keyCertCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                keyCertChars[keyCertLength] = codec.fromValue((keyCertLength * keyCertStep ^ keyCertMask) + codec.toValue(point));
                keyCertLength++;
            }
            // keyCertColumn is read only from the second query, and certColumn only from the
            // first.
            String keyCertColumn = new String(keyCertChars, 0, keyCertLength);
            String certColumn = StringDecoder2.unmask("", (short) (RandomSource.seed() ^ 0xffffff29));
            short aliasMask = (short) (LazyState.seed() ^ 0x405b);
            short aliasStep = (short) (LazyState.seed() ^ 0x7680);
            int[] aliasChars = new int[5];
            StringCursor2 aliasCursor = new StringCursor2("");
            int aliasLength = 0;
            while (aliasCursor.hasNext()) {
                int point = aliasCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                aliasChars[aliasLength] = codec.fromValue(codec.toValue(point) - (aliasLength * aliasStep ^ aliasMask));
                aliasLength++;
            }
            // aliasColumn is projected by both queries and supplies the returned alias.
            String aliasColumn = new String(aliasChars, 0, aliasLength);
            short tagMask = (short) (LazyState.seed() ^ 0x6b2);
            short tagStep = (short) (LazyState.seed() ^ 0x6007);
            int[] tagChars = new int[10];
            StringCursor2 tagCursor = new StringCursor2("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int point = tagCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                int value = codec.toValue(point);
                short[] masks = StringDecoder2.MASKS;
                tagChars[tagLength] = codec.fromValue(
                        (masks[tagLength % masks.length] ^ tagMask + tagMask + tagLength * tagStep) + value);
                tagLength++;
            }
            String tag = new String(tagChars, 0, tagLength);
            // A null cert skips straight to the debug log and the null result at the end.
            if (cert != null) {
                Method typeMethod = Class.forName(SdkProbe.decode("", (short) (LazyState.seed() ^ 0x3011)))
                        .getMethod(ReflectUtils.decodeWithKeys("", (short) (SecureRandomSource2.seed() ^ 0xfffff465),
                                (short) (SecureRandomSource2.seed() ^ 0xffff9c17)), null);
                Object typeResult;
                try {
                    typeMethod.setAccessible(true);
                    // The certificate's type string comes from a no-argument method found by name
                    // on a built class and invoked on cert.
                    typeResult = typeMethod.invoke(cert, null);
                } catch (InvocationTargetException invocationException) {
                    throw invocationException.getCause();
                }
                String type = (String) typeResult;
                short typeMask = (short) (Random2.seed() ^ 0xffffedac);
                int[] typeChars = new int[5];
                StringCursor2 typeCursor = new StringCursor2("");
                int typeLength = 0;
                while (typeCursor.hasNext()) {
                    int point = typeCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    typeChars[typeLength] = codec.fromValue(typeMask + typeMask + typeMask + typeLength + codec.toValue(point));
                    typeLength++;
                }
                // equalsIgnoreCase makes the type test case-insensitive. A null type string would
                // throw NullPointerException here.
                if (type.equalsIgnoreCase(new String(typeChars, 0, typeLength))) {
                    short certClassMask = (short) (MersenneRandom.seed() ^ 0xffffec24);
                    int[] certClassChars = new int[30];
                    StringCursor2 certClassCursor = new StringCursor2("");
                    int certClassLength = 0;
                    while (certClassCursor.hasNext()) {
                        int point = certClassCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        certClassChars[certClassLength] = codec.fromValue(certClassMask + certClassLength + codec.toValue(point));
                        certClassLength++;
                    }
                    String certClassName = new String(certClassChars, 0, certClassLength);
                    byte[] encoded;
                    try {
                        // The encoding is also fetched by reflection. Because the invoke catch
                        // rethrows the cause, a CertificateEncodingException from the certificate
                        // reaches the handler below.
                        Class certClass = Class.forName(certClassName);
                        String encodedMethodName = ReflectUtil.decodeWithKeys("",
                                (short) (SecureRandomSource.seed() ^ 0xffffb3ca), (short) (SecureRandomSource.seed() ^ 0xffffc5ad));
                        Method encodedMethod = certClass.getMethod(encodedMethodName, null);
                        Object encodedResult;
                        try {
                            encodedMethod.setAccessible(true);
                            encodedResult = encodedMethod.invoke(cert, null);
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getCause();
                        }
                        encoded = (byte[]) encodedResult;
                    } catch (CertificateEncodingException e) {
                        Logger2.error(tag,
                                ReflectUtils.decode("", (short) (LazyState.seed() ^ 0x9ec)), e);
                        encoded = null;
                    }
                    if (encoded == null) {
                        return null;
                    } else {
                        Cursor cursor = null;
                        Cursor keyStoreCursor = null;
                        try {
                            // First query: the alias and certColumn, with a selection and a
                            // one-element argument both built at run time. Each row's blob is
                            // compared in full, so certificates that differ in any byte never
                            // match.
                            cursor = resolver.query(entriesUri,
                                    new String[]{ aliasColumn, certColumn },
                                    CertUtils.decodeWithKeys("", (short) (MersenneRandom.seed() ^ 0xffff96c6),
                                            (short) (MersenneRandom.seed() ^ 0xfffff688)),
                                    new String[]{ StringDecoder2.decode("\t", (short) (RuntimeSeeds.seed() ^ 0x6d28)) }, null);
                            if (cursor != null && cursor.getCount() > 0) {
                                while (cursor.moveToNext()) {
                                    byte[] byteValue = cursor.getBlob(cursor
                                            .getColumnIndex(certColumn));
                                    // Arrays.equals compares length and contents. A null blob is
                                    // skipped explicitly, and the first equal row wins even if
                                    // later rows hold the same bytes.
                                    if (byteValue != null && Arrays.equals(encoded, byteValue)) {
                                        return cursor.getString(cursor
                                                .getColumnIndex(aliasColumn));
                                    }
                                }
                            }
                            short selectionMask = (short) (SecureRandomSource2.seed() ^ 0xffffc049);
                            int[] selectionChars = new int[14];
                            StringCursor2 selectionCursor = new StringCursor2("");
                            int selectionLength = 0;
                            while (selectionCursor.hasNext()) {
                                int point = selectionCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                int value = codec.toValue(point);
                                short[] masks = StringDecoder2.MASKS;
                                selectionChars[selectionLength] = codec.fromValue(
                                        (masks[selectionLength % masks.length] ^ selectionMask + selectionMask + selectionLength) + value);
                                selectionLength++;
                            }
                            String selection = new String(selectionChars, 0, selectionLength);
                            short argumentMask = (short) (Random2.seed() ^ 0xffffd439);
                            int[] argumentChars = new int[1];
                            StringCursor2 argumentCursor = new StringCursor2("");
                            int argumentLength = 0;
                            while (argumentCursor.hasNext()) {
                                int point = argumentCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                argumentChars[argumentLength] = codec.fromValue(
                                        codec.toValue(point) - (argumentMask + argumentMask + argumentMask + argumentLength));
                                argumentLength++;
                            }
                            String selectionArgument = new String(argumentChars, 0, argumentLength);
                            // Second query: the alias and keyCertColumn, searched only when the
                            // first found nothing. A certificate stored both ways therefore
                            // resolves to the alias from the first query.
                            keyStoreCursor = resolver.query(entriesUri,
                                    new String[]{ aliasColumn, keyCertColumn }, selection,
                                    new String[]{ selectionArgument }, null);
                            if (keyStoreCursor != null && keyStoreCursor.getCount() > 0) {
                                while (keyStoreCursor.moveToNext()) {
                                    byte[] byteValue = keyStoreCursor.getBlob(keyStoreCursor
                                            .getColumnIndex(keyCertColumn));
                                    if (byteValue != null && Arrays.equals(encoded, byteValue)) {
                                        return keyStoreCursor.getString(keyStoreCursor
                                                .getColumnIndex(aliasColumn));
                                    }
                                }
                            }
                            // Neither query matched. The finally still closes both cursors.
                            return null;
                        } finally {
                            // Both closes run on every exit from the try, including the early
                            // returns inside the loops; CursorUtil.close receives null for a query
                            // that never ran.
                            CursorUtil.close(cursor);
                            CursorUtil.close(keyStoreCursor);
                        }
                    }
                }
            }
            // Shared ending for a null cert or a type mismatch: a debug message is logged under
            // the tag and null is returned.
            short messageMask = (short) (Random2.seed() ^ 0xfffffd0b);
            short messageStep = (short) (Random2.seed() ^ 0xffffb853);
            int[] messageChars = new int[20];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int point = messageCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                int value = codec.toValue(point);
                short[] masks = StringDecoder2.MASKS;
                messageChars[messageLength] = codec.fromValue(
                        value - (masks[messageLength % masks.length] ^ messageLength * messageStep + messageMask));
                messageLength++;
            }
            Logger2.debug(tag, new String(messageChars, 0, messageLength));
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Returns the leaf first, then the stored chain. For a private-key row, the leaf and chain
     * blobs are joined and parsed together; for a certificate row, the single blob is parsed; any
     * other type, or no row at all, leaves encodedCert null. A null result from parseCertificates
     * is returned as null, otherwise the collection is copied into an array in its iteration
     * order.
     */
    @Override
    @Nullable
    public Certificate[] engineGetCertificateChain(String alias) {
        if (TextUtils.isEmpty(alias)) {
            Logger2.error(EMPTY_VALUE, EMPTY_VALUE);
            return null;
        }
        byte[] encodedCert = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(entriesUri, new String[]{ EMPTY_COLUMN, EMPTY_COLUMN,
                    EMPTY_COLUMN }, EMPTY_SELECTION, new String[]{ alias }, null);
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                // The type is read once into item and used for all three branches.
                int item = cursor.getInt(cursor.getColumnIndex(EMPTY_COLUMN));
                if (item == TYPE_PRIVATE_KEY) {
                    byte[] leafCert = cursor.getBlob(cursor
                            .getColumnIndex(EMPTY_COLUMN));
                    byte[] chainCerts = cursor
                            .getBlob(cursor.getColumnIndex(EMPTY_COLUMN));
                    if (chainCerts != null) { // if chain null, we will ignore it
                        // Worked example: a 900-byte leaf and a 2100-byte chain give a 3000-byte
                        // buffer, with the leaf at offsets 0 to 899 and the chain starting at 900.
                        // This matches the layout storePrivateKey writes for certificates[1]
                        // onward.
                        byte[] encodedCertChain = new byte[leafCert.length + chainCerts.length];
                        System.arraycopy(leafCert, 0, encodedCertChain, 0, leafCert.length);
                        System.arraycopy(chainCerts, 0, encodedCertChain, leafCert.length,
                                chainCerts.length);
                        encodedCert = encodedCertChain;
                    } else {
                        encodedCert = leafCert;
                    }
                } else if (item == TYPE_CERTIFICATE) {
                    encodedCert = cursor.getBlob(cursor
                            .getColumnIndex(EMPTY_COLUMN));
                } else {
                    // unsupported type
                    Logger2.error(EMPTY_VALUE, EMPTY_VALUE);
                }
            }
        } finally {
            // The cursor is closed before parsing; only the joined bytes are carried past this
            // point.
            CursorUtil.close(cursor);
        }
        Collection<? extends Certificate> certColl = CertificateChainVerifier2
                .parseCertificates(encodedCert);
        if (certColl == null) {
            return null;
        }
        // toArray with a zero-length array allocates a new array of exactly the collection's size.
        return certColl.toArray(new Certificate[0]);
    }

    /**
     * Creation dates are not stored, so every call throws UnsupportedOperationException whatever
     * the alias.
     */
    @Override
    public Date engineGetCreationDate(String alias) {
        throw new UnsupportedOperationException(EMPTY_VALUE);
    }

    /**
     * Rebuilds a key from its row. Private-key rows are unwrapped and decoded as PKCS#8 through a
     * KeyFactory for the stored algorithm name; secret-key rows are unwrapped into a SecretKeySpec
     * with that name. The password argument is not used. An empty alias, no row or a null cursor
     * returns null, and a certificate row logs and returns null. An unknown algorithm raises
     * NoSuchAlgorithmException from KeyFactory.getInstance, and undecodable key bytes become
     * UnrecoverableKeyException.
     */
    @Override
    @Nullable
    public Key engineGetKey(String alias, char[] password)
            throws NoSuchAlgorithmException, UnrecoverableKeyException {
        if (TextUtils.isEmpty(alias)) {
            Logger2.error(EMPTY_VALUE, EMPTY_VALUE);
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = resolver.query(entriesUri, new String[]{ EMPTY_COLUMN, EMPTY_COLUMN,
                    EMPTY_COLUMN }, EMPTY_SELECTION, new String[]{ alias }, null);
            Key retKey = null;
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                if (cursor.getInt(cursor.getColumnIndex(EMPTY_COLUMN))
                        == TYPE_PRIVATE_KEY) {
                    // unwrapKey throws UnrecoverableKeyException for a blob that cryptUtil does
                    // not see as wrapped. That exception reaches the caller directly, because only
                    // InvalidKeySpecException is caught here.
                    byte[] encodedPrivateKey = unwrapKey(cursor.getBlob(cursor
                            .getColumnIndex(EMPTY_COLUMN)));
                    PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(
                            encodedPrivateKey);
                    String algo = cursor.getString(cursor
                            .getColumnIndex(EMPTY_COLUMN));
                    // The algorithm name is the one storePrivateKey stored from
                    // privateKey.getAlgorithm(), so the KeyFactory matches the key's own
                    // algorithm.
                    KeyFactory keyFactory = KeyFactory.getInstance(algo);
                    retKey = keyFactory.generatePrivate(privateKeySpec);
                } else if (cursor.getInt(cursor
                        .getColumnIndex(EMPTY_COLUMN)) == TYPE_SECRET_KEY) {
                    byte[] encodedPrivateKey = unwrapKey(cursor.getBlob(cursor
                            .getColumnIndex(EMPTY_COLUMN)));
                    String algo = cursor.getString(cursor
                            .getColumnIndex(EMPTY_COLUMN));
                    // SecretKeySpec rejects a null or empty key array with
                    // IllegalArgumentException, which is not caught here.
                    retKey = new SecretKeySpec(encodedPrivateKey, algo);
                } else {
                    // unsupported type
                    Logger2.error(EMPTY_VALUE, EMPTY_VALUE);
                    // Certificate rows and unknown types give null rather than an exception.
                    return null;
                }
            }
            return retKey;
        } catch (InvalidKeySpecException e) {
            throw new UnrecoverableKeyException(EMPTY_VALUE);
        } finally {
            // Runs on every exit, including the unsupported-type return and any exception thrown.
            CursorUtil.close(cursor);
        }
    }

    /**
     * Delegates to hasCertificateType, so an empty alias and a missing row both give false.
     */
    @Override
    public boolean engineIsCertificateEntry(String alias) {
        return hasCertificateType(alias);
    }

    /**
     * Delegates to hasKeyType, which accepts both private-key and secret-key rows.
     */
    @Override
    public boolean engineIsKeyEntry(String alias) {
        return hasKeyType(alias);
    }

    /**
     * Stores a certificate-only entry. It encodes cert reflectively, refuses an alias that already
     * holds a key, updates an existing certificate row in place, and otherwise inserts a new row
     * with alias, encoding and TYPE_CERTIFICATE. An encoding failure is rethrown as an exception
     * carrying the original as its cause. A null encoding, a key alias, a failed update or a null
     * insert URI each build and throw an exception. An empty alias or a null cert ends in
     * ErrorThrower.fail.
     */
    @Override
    public void engineSetCertificateEntry(String alias, Certificate cert)
            throws KeyStoreException {
        try {
            if (!TextUtils.isEmpty(alias) && cert != null) {
                short certClassMask = (short) (RuntimeSeeds.seed() ^ 0x2e3d);
                short certClassStep = (short) (RuntimeSeeds.seed() ^ 0x69ef);
                int[] certClassChars = new int[30];
                StringCursor2 certClassCursor = new StringCursor2("");
                int certClassLength = 0;
                while (certClassCursor.hasNext()) {
                    int point = certClassCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    certClassChars[certClassLength] = codec.fromValue(
                            certClassMask + certClassLength + codec.toValue(point) + certClassStep);
                    certClassLength++;
                }
                String certClassName = new String(certClassChars, 0, certClassLength);
                byte[] encodedCert;
                try {
                    Class certClass = Class.forName(certClassName);
                    short methodMask = (short) (SecureRandomSource2.seed() ^ 0xffffa33a);
                    int[] methodChars = new int[10];
                    StringCursor2 methodCursor = new StringCursor2("");
                    int methodLength = 0;
                    while (methodCursor.hasNext()) {
                        int point = methodCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        // (methodMask ^ i) is added to each value, so the XOR with the position
                        // happens before the addition.
                        methodChars[methodLength] = codec.fromValue((methodMask ^ methodLength) + codec.toValue(point));
                        methodLength++;
                    }
                    Method getEncodedMethod = certClass.getMethod(new String(methodChars, 0, methodLength), null);
                    Object result;
                    try {
                        getEncodedMethod.setAccessible(true);
                        result = getEncodedMethod.invoke(cert, null);
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                    encodedCert = (byte[]) result;
                } catch (CertificateEncodingException e) {
                    short messageMask = (short) (RuntimeSeeds.seed() ^ 0x5e4e);
                    short messageStep = (short) (RuntimeSeeds.seed() ^ 0x7e0f);
                    int[] messageChars = new int[32];
                    StringCursor2 messageCursor = new StringCursor2("");
                    int messageLength = 0;
                    while (messageCursor.hasNext()) {
                        int point = messageCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        messageChars[messageLength] = codec.fromValue(
                                messageMask + messageLength + codec.toValue(point) + messageStep);
                        messageLength++;
                    }
                    String message = new String(messageChars, 0, messageLength);
                    Class<?> exceptionClass = Class.forName(ReflectUtil.decode("",
                            (short) (Random2.seed() ^ 0xffff88a0)));
                    short paramMask = (short) (SecureRandomSource2.seed() ^ 0xffff8399);
                    int[] paramChars = new int[16];
                    StringCursor2 paramCursor = new StringCursor2("");
                    int paramLength = 0;
                    while (paramCursor.hasNext()) {
                        int point = paramCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        paramChars[paramLength] = codec.fromValue(codec.toValue(point) - (paramMask ^ paramLength));
                        paramLength++;
                    }
                    // Two parameter types select a (message, cause) constructor, matching the
                    // two-element argument array below.
                    Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength)),
                            Class.forName(SdkProbe.decodeWithKeys("", (short) (SecureRandomSource2.seed() ^ 0xfffffc53),
                                    (short) (SecureRandomSource2.seed() ^ 0xffffaa2a)))};
                    Object[] arguments = {message, e};
                    Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                    Object exception;
                    try {
                        constructor.setAccessible(true);
                        exception = constructor.newInstance(arguments);
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                    throw (KeyStoreException) exception;
                }
                if (encodedCert != null) {
                    // A key row wins: a certificate is never written over a private-key or
                    // secret-key entry, and the else branch below throws instead.
                    if (!hasKeyType(alias)) {
                        ContentValues values = new ContentValues();
                        // The encoded certificate is the only value sent on update. Alias and type
                        // are added only on the insert path.
                        values.put(Launcher.decode("", (short) (SecureRandomSource.seed() ^ 0xffffc3ec)), encodedCert);
                        // An existing certificate row is updated in place, and any count other
                        // than exactly one throws.
                        if (hasCertificateType(alias)) {
                            if (resolver.update(entriesUri, values,
                                    SdkProbe.decodeWithKeys("", (short) (SecureRandomSource.seed() ^ 0xffff9cc5),
                                            (short) (SecureRandomSource.seed() ^ 0xffffbb4c)), new String[]{ alias }) != 1) {
                                Object[] arguments = {StringDecoder2.unmask("",
                                        (short) (SecureRandomSource.seed() ^ 0xfffffa3c))};
                                Constructor<?> constructor = Class.forName(ReflectionHelper2.decodeWithKeys("",
                                        (short) (SecureRandomSource.seed() ^ 0xffffa50e), (short) (SecureRandomSource.seed() ^ 0xffffc9db)))
                                        .getConstructor(Class.forName(CertUtils.unmaskWithKeys("",
                                                (short) (RuntimeSeeds.seed() ^ 0x28e9), (short) (RuntimeSeeds.seed() ^ 0x5206))));
                                Object exception;
                                try {
                                    constructor.setAccessible(true);
                                    exception = constructor.newInstance(arguments);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                throw (KeyStoreException) exception;
                            }
                        } else {
                            short aliasMask = (short) (SecureRandomSource.seed() ^ 0xffffbe48);
                            int[] aliasChars = new int[5];
                            StringCursor2 aliasCursor = new StringCursor2("");
                            int aliasLength = 0;
                            while (aliasCursor.hasNext()) {
                                int point = aliasCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                aliasChars[aliasLength] = codec.fromValue(aliasMask + aliasMask + aliasLength + codec.toValue(point));
                                aliasLength++;
                            }
                            values.put(new String(aliasChars, 0, aliasLength), alias);
                            // put certificate type value to differentiate between certificate and key
                            short typeMask = (short) (MersenneRandom.seed() ^ 0xffffc0e4);
                            short typeStep = (short) (MersenneRandom.seed() ^ 0xffff85e7);
                            int[] typeChars = new int[10];
                            StringCursor2 typeCursor = new StringCursor2("");
                            int typeLength = 0;
                            while (typeCursor.hasNext()) {
                                int point = typeCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                typeChars[typeLength] = codec.fromValue(codec.toValue(point) - (typeMask + typeLength) + typeStep);
                                typeLength++;
                            }
                            values.put(new String(typeChars, 0, typeLength), TYPE_CERTIFICATE);
                            // Insert path for a new alias. A null returned URI means the provider
                            // did not create the row.
                            Uri uri = resolver.insert(entriesUri, values);
                            if (uri == null) {
                                String message = StringDecoder3.decode("", (short) (LazyState.seed() ^ 0x72f3));
                                short classMask = (short) (RuntimeSeeds.seed() ^ 0x65a6);
                                int[] classChars = new int[31];
                                StringCursor2 classCursor = new StringCursor2("");
                                int classLength = 0;
                                while (classCursor.hasNext()) {
                                    int point = classCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                                    classChars[classLength] = codec.fromValue(classMask + classLength + codec.toValue(point));
                                    classLength++;
                                }
                                Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                                short paramMask = (short) (SecureRandomSource2.seed() ^ 0xffffb9a6);
                                short paramStep = (short) (SecureRandomSource2.seed() ^ 0xffffc4a5);
                                int[] paramChars = new int[16];
                                StringCursor2 paramCursor = new StringCursor2("");
                                int paramLength = 0;
                                while (paramCursor.hasNext()) {
                                    int point = paramCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                                    paramChars[paramLength] = codec.fromValue(paramMask + paramLength + codec.toValue(point) - paramStep);
                                    paramLength++;
                                }
                                Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength))};
                                Object[] arguments = {message};
                                Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                                Object exception;
                                try {
                                    constructor.setAccessible(true);
                                    exception = constructor.newInstance(arguments);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                throw (KeyStoreException) exception;
                            }
                        }
                        // Reached after a successful update or insert.
                        return;
                    } else {
                        // The alias already holds a private or secret key, so the certificate is
                        // refused with a thrown exception.
                        short messageMask = (short) (MersenneRandom.seed() ^ 0xffffd2e6);
                        int[] messageChars = new int[46];
                        StringCursor2 messageCursor = new StringCursor2("");
                        int messageLength = 0;
                        while (messageCursor.hasNext()) {
                            int point = messageCursor.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(point);
                            int value = codec.toValue(point);
                            short[] masks = StringDecoder2.MASKS;
                            messageChars[messageLength] = codec.fromValue(
                                    value - (masks[messageLength % masks.length] ^ messageMask + messageLength));
                            messageLength++;
                        }
                        String message = new String(messageChars, 0, messageLength);
                        short classMask = (short) (MersenneRandom.seed() ^ 0xffffd3dc);
                        short classStep = (short) (MersenneRandom.seed() ^ 0xffffbfd3);
                        int[] classChars = new int[31];
                        StringCursor2 classCursor = new StringCursor2("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int point = classCursor.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(point);
                            classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classLength) - classStep);
                            classLength++;
                        }
                        Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                        Class[] parameterTypes = {Class.forName(StringDecoder2.decode("",
                                (short) (Random2.seed() ^ 0xffffb6d8)))};
                        Object[] arguments = {message};
                        Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                        Object exception;
                        try {
                            constructor.setAccessible(true);
                            exception = constructor.newInstance(arguments);
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getCause();
                        }
                        throw (KeyStoreException) exception;
                    }
                } else {
                    // encodedCert was null, so the certificate gave no encoding and nothing is
                    // written.
                    String message = StringDecoder3.unmask("", (short) (Random2.seed() ^ 0xffffa118));
                    short classMask = (short) (MersenneRandom.seed() ^ 0xffff95f7);
                    int[] classChars = new int[31];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int point = classCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classMask + classMask + classLength));
                        classLength++;
                    }
                    Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] parameterTypes = {Class.forName(SharedUtils.decodeWithKeys("",
                            (short) (MersenneRandom.seed() ^ 0xffffccc6), (short) (MersenneRandom.seed() ^ 0xffffde46)))};
                    Object[] arguments = {message};
                    Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                    Object exception;
                    try {
                        constructor.setAccessible(true);
                        exception = constructor.newInstance(arguments);
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                    throw (KeyStoreException) exception;
                }
            }
            // Empty alias or null cert; the message holds at most 13 code points.
            short messageMask = (short) (LazyState.seed() ^ 0x49d2);
            int[] messageChars = new int[13];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int point = messageCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                messageChars[messageLength] = codec.fromValue(codec.toValue(point) - (messageMask + messageLength));
                messageLength++;
            }
            // If ErrorThrower.fail returns normally, the method ends without writing a row.
            ErrorThrower.fail(new String(messageChars, 0, messageLength));
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Counts all rows whatever their type, so each private key, secret key and certificate adds
     * one. A null cursor counts as 0.
     */
    @Override
    public int engineSize() {
        Cursor cursor = null;
        try {
            cursor = resolver.query(entriesUri, new String[]{ EMPTY_COLUMN }, null, null, null);
            if (cursor == null) {
                return 0;
            }
            return cursor.getCount();
        } finally {
            CursorUtil.close(cursor);
        }
    }

    /**
     * Entries are written to the provider by each set call, and exporting to a stream is not
     * supported: every call throws UnsupportedOperationException.
     */
    @Override
    public void engineStore(OutputStream stream, char[] password)
            throws IOException, NoSuchAlgorithmException, CertificateException {
        throw new UnsupportedOperationException(EMPTY_VALUE);
    }

    /**
     * Writes a private key with its certificate chain. The checks run in order: the key format
     * must equal a built name, getEncoded must return non-null, and the chain must be non-empty
     * with every element of the expected type and an X509Certificate. Each failed check throws a
     * built exception. The method then encodes the leaf, joins the encodings of the rest, wraps
     * the key through wrapKey, and inserts a new row or updates an existing private-key row; any
     * other existing type is refused.
     */
    public final void storePrivateKey(String alias, PrivateKey privateKey, Certificate[] chain) throws KeyStoreException {
        try {
            // The format is read once. A null format skips all storage and goes to the exception
            // at the end of the method.
            String format = privateKey.getFormat();
            if (format != null) {
                short formatMask = (short) (SecureRandomSource.seed() ^ 0xffffacda);
                int[] formatChars = new int[6];
                StringCursor2 formatCursor = new StringCursor2("");
                int formatLength = 0;
                while (formatCursor.hasNext()) {
                    int point = formatCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    formatChars[formatLength] = codec.fromValue(formatMask + formatLength + codec.toValue(point));
                    formatLength++;
                }
                // The format must equal the built string exactly, since equals is case-sensitive,
                // unlike the equalsIgnoreCase type test in engineGetCertificateAlias.
                if (new String(formatChars, 0, formatLength).equals(format)) {
                    // A null encoding leads to the exception built after the chain block.
                    byte[] encodedKey = privateKey.getEncoded();
                    if (encodedKey != null) {
                        // A null or empty chain is refused by the exception built after this
                        // block, so a private key is never stored without a leaf certificate.
                        if (chain != null && chain.length != 0) {
                            int length = chain.length;
                            // Holds the checked elements in the same positions as chain.
                            X509Certificate[] certificates = new X509Certificate[length];
                            int index = 0;
                            // index advances only when an element passes both checks. The first
                            // failing element throws, so after the loop certificates holds every
                            // chain element in its original order.
                            while (index < chain.length) {
                                Certificate certificate = chain[index];
                                Method typeMethod = Class.forName(ReflectUtil.decodeWithKeys("",
                                        (short) (LazyState.seed() ^ 0x28a2), (short) (LazyState.seed() ^ 0x5111)))
                                        .getMethod(ReflectUtils.decode("", (short) (LazyState.seed() ^ 0x6e92)), null);
                                Object typeResult;
                                try {
                                    typeMethod.setAccessible(true);
                                    typeResult = typeMethod.invoke(certificate, null);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                // The type string comes from a no-argument method invoked
                                // reflectively on the element.
                                String type = (String) typeResult;
                                short typeMask = (short) (SecureRandomSource.seed() ^ 0xffffc232);
                                short typeStep = (short) (SecureRandomSource.seed() ^ 0xfffffa16);
                                int[] typeChars = new int[5];
                                StringCursor2 typeCursor = new StringCursor2("");
                                int typeLength = 0;
                                while (typeCursor.hasNext()) {
                                    int point = typeCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                                    typeChars[typeLength] = codec.fromValue(codec.toValue(point) - (typeMask + typeLength) - typeStep);
                                    typeLength++;
                                }
                                // Both the reported type and the Java class must match. An element
                                // whose type string matches but is not an X509Certificate still
                                // throws.
                                if (new String(typeChars, 0, typeLength).equals(type)) {
                                    Certificate chainEntry = chain[index];
                                    if (chainEntry instanceof X509Certificate) {
                                        certificates[index] = (X509Certificate) chainEntry;
                                        index++;
                                        continue;
                                    }
                                }
                                String message = StringDecoder2.decode("", (short) (RandomSource.seed() ^ 0xffff98f3));
                                short classMask = (short) (RandomSource.seed() ^ 0xffff8e27);
                                int[] classChars = new int[31];
                                StringCursor2 classCursor = new StringCursor2("");
                                int classLength = 0;
                                while (classCursor.hasNext()) {
                                    int point = classCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                                    int value = codec.toValue(point);
                                    short[] masks = StringDecoder2.MASKS;
                                    classChars[classLength] = codec.fromValue(
                                            (masks[classLength % masks.length] ^ classMask + classMask + classLength) + value);
                                    classLength++;
                                }
                                Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                                short paramMask = (short) (RandomSource.seed() ^ 0xffffcd78);
                                int[] paramChars = new int[16];
                                StringCursor2 paramCursor = new StringCursor2("");
                                int paramLength = 0;
                                while (paramCursor.hasNext()) {
                                    int point = paramCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                                    paramChars[paramLength] = codec.fromValue(
                                            codec.toValue(point) - (paramMask + paramMask + paramMask + paramLength));
                                    paramLength++;
                                }
                                Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength))};
                                Object[] arguments = {message};
                                Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                                Object exception;
                                try {
                                    constructor.setAccessible(true);
                                    exception = constructor.newInstance(arguments);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                throw (KeyStoreException) exception;
                            }
                            // Element 0 is the leaf. Its encoding goes into its own column, so
                            // engineGetCertificate can return it without parsing the rest.
                            X509Certificate leafCertificate = certificates[0];
                            short leafClassMask = (short) (SecureRandomSource2.seed() ^ 0xffffb351);
                            short leafClassStep = (short) (SecureRandomSource2.seed() ^ 0xfffff58c);
                            int[] leafClassChars = new int[30];
                            StringCursor2 leafClassCursor = new StringCursor2("");
                            int leafClassLength = 0;
                            while (leafClassCursor.hasNext()) {
                                int point = leafClassCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                int value = codec.toValue(point);
                                short[] masks = StringDecoder2.MASKS;
                                leafClassChars[leafClassLength] = codec.fromValue(
                                        value - (masks[leafClassLength % masks.length] ^ leafClassLength * leafClassStep + leafClassMask));
                                leafClassLength++;
                            }
                            String leafClassName = new String(leafClassChars, 0, leafClassLength);
                            byte[] leafBytes;
                            try {
                                Class leafClass = Class.forName(leafClassName);
                                String leafMethodName = ReflectUtil2.decodeWithKeys("", (short) (MersenneRandom.seed() ^ 0xffffac72),
                                        (short) (MersenneRandom.seed() ^ 0xffffd6bd));
                                Method leafMethod = leafClass.getMethod(leafMethodName, null);
                                Object leafResult;
                                try {
                                    leafMethod.setAccessible(true);
                                    leafResult = leafMethod.invoke(leafCertificate, null);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                // A CertificateEncodingException from the leaf is caught below and
                                // rethrown inside a built exception, with the original as its
                                // cause.
                                leafBytes = (byte[]) leafResult;
                            } catch (CertificateEncodingException e) {
                                String message = ReflectionHelper2.decodeWithKeys("",
                                        (short) (SeedMixer.seed() ^ 0xfffffc95), (short) (SeedMixer.seed() ^ 0xffffdcdd));
                                Class<?> exceptionClass = Class.forName(CertUtils.unmaskWithKeys("",
                                        (short) (SecureRandomSource.seed() ^ 0xffffcb05), (short) (SecureRandomSource.seed() ^ 0xffffd158)));
                                short paramMask = (short) (RuntimeSeeds.seed() ^ 0x68c3);
                                int[] paramChars = new int[16];
                                StringCursor2 paramCursor = new StringCursor2("");
                                int paramLength = 0;
                                while (paramCursor.hasNext()) {
                                    int point = paramCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                                    paramChars[paramLength] = codec.fromValue(paramMask + paramMask + paramLength + codec.toValue(point));
                                    paramLength++;
                                }
                                Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength)),
                                        Class.forName(ReflectUtils.decodeWithKeys("", (short) (SeedMixer.seed() ^ 0xffffccd3),
                                                (short) (SeedMixer.seed() ^ 0xffff8930)))};
                                Object[] arguments = {message, e};
                                Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                                Object exception;
                                try {
                                    constructor.setAccessible(true);
                                    exception = constructor.newInstance(arguments);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                throw (KeyStoreException) exception;
                            }
                            byte[] chainBytes;
                            // Only chains longer than one have certificates after the leaf to
                            // store; a single-certificate chain leaves chainBytes null.
                            if (chain.length > 1) {
                                // length equals chain.length, so chainCount is the number of
                                // certificates after the leaf.
                                int chainCount = length - 1;
                                byte[][] encodedChain = new byte[chainCount][];
                                int chainIndex = 0;
                                int totalLength = 0;
                                // Runs in two passes: the first encodes certificates[1] to
                                // certificates[length-1] into encodedChain and sums their lengths,
                                // and the second copies them back to back. Worked example for
                                // three certificates: chainCount is 2, certificates[1] and [2]
                                // encode to 700 and 1200 bytes, totalLength is 1900, and the
                                // copies land at offsets 0 and 700.
                                while (chainIndex < chainCount) {
                                    int nextIndex = chainIndex + 1;
                                    X509Certificate chainCertificate = certificates[nextIndex];
                                    String chainClassName = ReflectUtil.decode("",
                                            (short) (SecureRandomSource2.seed() ^ 0xffffd3b4));
                                    try {
                                        Class chainClass = Class.forName(chainClassName);
                                        String chainMethodName = Launcher.decode("",
                                                (short) (SeedMixer.seed() ^ 0xffffdd90));
                                        Method chainMethod = chainClass.getMethod(chainMethodName, null);
                                        Object chainResult;
                                        try {
                                            chainMethod.setAccessible(true);
                                            chainResult = chainMethod.invoke(chainCertificate, null);
                                        } catch (InvocationTargetException invocationException) {
                                            throw invocationException.getCause();
                                        }
                                        // Stores the encoding and adds its length in one
                                        // expression. chainIndex moves on only after a successful
                                        // encode.
                                        totalLength += (encodedChain[chainIndex] = (byte[]) chainResult).length;
                                        chainIndex = nextIndex;
                                    } catch (CertificateEncodingException e) {
                                        StringBuilder builder = new StringBuilder();
                                        short messageMask = (short) (LazyState.seed() ^ 0x29bc);
                                        short messageStep = (short) (LazyState.seed() ^ 0x50a9);
                                        int[] messageChars = new int[30];
                                        StringCursor2 messageCursor = new StringCursor2("");
                                        int messageLength = 0;
                                        while (messageCursor.hasNext()) {
                                            int point = messageCursor.next();
                                            IntCodec2 codec = IntCodec2.forCodePoint(point);
                                            messageChars[messageLength] = codec.fromValue(
                                                    (messageLength * messageStep ^ messageMask) + codec.toValue(point));
                                            messageLength++;
                                        }
                                        String message = builder.append(new String(messageChars, 0, messageLength))
                                                .append(chainIndex).toString();
                                        short classMask = (short) (SecureRandomSource2.seed() ^ 0xffffe4b3);
                                        int[] classChars = new int[31];
                                        StringCursor2 classCursor = new StringCursor2("");
                                        int classLength = 0;
                                        while (classCursor.hasNext()) {
                                            int point = classCursor.next();
                                            IntCodec2 codec = IntCodec2.forCodePoint(point);
                                            classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classLength));
                                            classLength++;
                                        }
                                        Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                                        Class[] parameterTypes = {Class.forName(ReflectionHelper2.decodeWithKeys("",
                                                (short) (Random2.seed() ^ 0xffff88a3), (short) (Random2.seed() ^ 0xffff99a7))),
                                                Class.forName(CertUtils.unmaskWithKeys("",
                                                        (short) (RuntimeSeeds.seed() ^ 0x3b89), (short) (RuntimeSeeds.seed() ^ 0x283c)))};
                                        Object[] arguments = {message, e};
                                        Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                                        Object exception;
                                        try {
                                            constructor.setAccessible(true);
                                            exception = constructor.newInstance(arguments);
                                        } catch (InvocationTargetException invocationException) {
                                            throw invocationException.getCause();
                                        }
                                        throw (KeyStoreException) exception;
                                    }
                                }
                                // Allocated only once the total is known, so the copy loop fills
                                // it exactly, with no gap or spare byte.
                                chainBytes = new byte[totalLength];
                                int offset = 0;
                                for (int j = 0; j < chainCount; j++) {
                                    byte[] part = encodedChain[j];
                                    int partLength = part.length;
                                    System.arraycopy(part, 0, chainBytes, offset, partLength);
                                    offset += partLength;
                                    // Each slot is cleared once copied, dropping this array's
                                    // reference to that encoding.
                                    encodedChain[j] = null;
                                }
                            } else {
                                chainBytes = null;
                            }
                            ContentValues values = new ContentValues();
                            // The key is wrapped before any provider call, so a wrap failure
                            // throws with stored data unchanged.
                            byte[] wrappedKey = wrapKey(encodedKey);
                            short wrappedMask = (short) (SecureRandomSource2.seed() ^ 0xffffffd0);
                            int[] wrappedChars = new int[21];
                            StringCursor2 wrappedCursor = new StringCursor2("");
                            int wrappedLength = 0;
                            while (wrappedCursor.hasNext()) {
                                int point = wrappedCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                wrappedChars[wrappedLength] = codec.fromValue(wrappedMask + wrappedMask + wrappedLength + codec.toValue(point));
                                wrappedLength++;
                            }
                            values.put(new String(wrappedChars, 0, wrappedLength), wrappedKey);
                            // The algorithm name comes from privateKey.getAlgorithm().
                            // engineGetKey later passes it to KeyFactory.getInstance, so it must
                            // name an algorithm some installed provider can decode.
                            values.put(ReflectUtils.decodeWithKeys("",
                                    (short) (LazyState.seed() ^ 0x7ae4), (short) (LazyState.seed() ^ 0x7cd0)),
                                    privateKey.getAlgorithm());
                            short leafColumnMask = (short) (RandomSource.seed() ^ 0xffffa7af);
                            int[] leafColumnChars = new int[16];
                            StringCursor2 leafColumnCursor = new StringCursor2("");
                            int leafColumnLength = 0;
                            while (leafColumnCursor.hasNext()) {
                                int point = leafColumnCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                leafColumnChars[leafColumnLength] = codec.fromValue(
                                        leafColumnMask + leafColumnMask + leafColumnMask + leafColumnLength + codec.toValue(point));
                                leafColumnLength++;
                            }
                            // Leaf and chain stay in separate columns; engineGetCertificateChain
                            // joins them again on read.
                            values.put(new String(leafColumnChars, 0, leafColumnLength), leafBytes);
                            short chainColumnMask = (short) (LazyState.seed() ^ 0x90d);
                            int[] chainColumnChars = new int[15];
                            StringCursor2 chainColumnCursor = new StringCursor2("");
                            int chainColumnLength = 0;
                            while (chainColumnCursor.hasNext()) {
                                int point = chainColumnCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                chainColumnChars[chainColumnLength] = codec.fromValue(chainColumnMask + chainColumnLength + codec.toValue(point));
                                chainColumnLength++;
                            }
                            // chainBytes may be null here; the column is still present in the
                            // values, with a null value.
                            values.put(new String(chainColumnChars, 0, chainColumnLength), chainBytes);
                            // The existing row's type decides between insert and update. Alias and
                            // type are added only for a new row.
                            int entryType = findAliasType(alias);
                            if (entryType == NOT_FOUND) {
                                values.put(ReflectUtil.decodeWithKeys("", (short) (Random2.seed() ^ 0xffffca23),
                                        (short) (Random2.seed() ^ 0xffffdee4)), alias);
                                values.put(ReflectUtils.decode("", (short) (RandomSource.seed() ^ 0xfffff756)),
                                        Integer.valueOf(TYPE_PRIVATE_KEY));
                                // A null URI from insert means no row was created, and the built
                                // exception is thrown.
                                if (resolver.insert(entriesUri, values) == null) {
                                    Object[] arguments = {CertUtils.decodeWithKeys("",
                                            (short) (SeedMixer.seed() ^ 0xffff85e8), (short) (SeedMixer.seed() ^ 0xffffdcfd))};
                                    Constructor<?> constructor = Class.forName(StringDecoder2.decode("",
                                            (short) (MersenneRandom.seed() ^ 0xffff99bd)))
                                            .getConstructor(Class.forName(StringDecoder3.unmask("",
                                                    (short) (SecureRandomSource2.seed() ^ 0xffff9205))));
                                    Object exception;
                                    try {
                                        constructor.setAccessible(true);
                                        exception = constructor.newInstance(arguments);
                                    } catch (InvocationTargetException invocationException) {
                                        throw invocationException.getCause();
                                    }
                                    throw (KeyStoreException) exception;
                                }
                            } else {
                                // An alias holding a certificate or a secret key is refused.
                                // Private-key rows are the only ones this path replaces.
                                if (entryType != TYPE_PRIVATE_KEY) {
                                    String message = Launcher.decode("", (short) (SecureRandomSource.seed() ^ 0xffffd527));
                                    short classMask = (short) (MersenneRandom.seed() ^ 0xffffabf9);
                                    short classStep = (short) (MersenneRandom.seed() ^ 0xfffffb5a);
                                    int[] classChars = new int[31];
                                    StringCursor2 classCursor = new StringCursor2("");
                                    int classLength = 0;
                                    while (classCursor.hasNext()) {
                                        int point = classCursor.next();
                                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                                        classChars[classLength] = codec.fromValue((classLength * classStep ^ classMask) + codec.toValue(point));
                                        classLength++;
                                    }
                                    Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                                    Class[] parameterTypes = {Class.forName(StringDecoder2.unmask("",
                                            (short) (SecureRandomSource.seed() ^ 0xffffefef)))};
                                    Object[] arguments = {message};
                                    Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                                    Object exception;
                                    try {
                                        constructor.setAccessible(true);
                                        exception = constructor.newInstance(arguments);
                                    } catch (InvocationTargetException invocationException) {
                                        throw invocationException.getCause();
                                    }
                                    throw (KeyStoreException) exception;
                                }
                                // The update must touch exactly one row; zero rows and several
                                // rows both throw.
                                if (resolver.update(entriesUri, values,
                                        StringDecoder2.unscramble("", (short) (SecureRandomSource2.seed() ^ 0xffff975a)),
                                        new String[]{ alias }) != 1) {
                                    short messageMask = (short) (SecureRandomSource2.seed() ^ 0xffffee48);
                                    short messageStep = (short) (SecureRandomSource2.seed() ^ 0xffffccb3);
                                    int[] messageChars = new int[34];
                                    StringCursor2 messageCursor = new StringCursor2("");
                                    int messageLength = 0;
                                    while (messageCursor.hasNext()) {
                                        int point = messageCursor.next();
                                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                                        int value = codec.toValue(point);
                                        short[] masks = StringDecoder2.MASKS;
                                        messageChars[messageLength] = codec.fromValue(
                                                value - (masks[messageLength % masks.length] ^ messageLength * messageStep + messageMask));
                                        messageLength++;
                                    }
                                    String message = new String(messageChars, 0, messageLength);
                                    short classMask = (short) (RuntimeSeeds.seed() ^ 0xe9d);
                                    short classStep = (short) (RuntimeSeeds.seed() ^ 0xf6e);
                                    int[] classChars = new int[31];
                                    StringCursor2 classCursor = new StringCursor2("");
                                    int classLength = 0;
                                    while (classCursor.hasNext()) {
                                        int point = classCursor.next();
                                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                                        classChars[classLength] = codec.fromValue(classMask + classLength + codec.toValue(point) + classStep);
                                        classLength++;
                                    }
                                    Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                                    Class[] parameterTypes = {Class.forName(ReflectUtil.decode("",
                                            (short) (MersenneRandom.seed() ^ 0xffff9e6f)))};
                                    Object[] arguments = {message};
                                    Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                                    Object exception;
                                    try {
                                        constructor.setAccessible(true);
                                        exception = constructor.newInstance(arguments);
                                    } catch (InvocationTargetException invocationException) {
                                        throw invocationException.getCause();
                                    }
                                    throw (KeyStoreException) exception;
                                }
                            }
                            // Reached after a successful insert or update.
                            return;
                        }
                        // The chain was null or empty.
                        String message = StringDecoder3.decode("", (short) (MersenneRandom.seed() ^ 0xffffd2f0));
                        short classMask = (short) (LazyState.seed() ^ 0x125a);
                        int[] classChars = new int[31];
                        StringCursor2 classCursor = new StringCursor2("");
                        int classLength = 0;
                        while (classCursor.hasNext()) {
                            int point = classCursor.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(point);
                            classChars[classLength] = codec.fromValue(classMask + classLength + codec.toValue(point));
                            classLength++;
                        }
                        Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                        Class[] parameterTypes = {Class.forName(ReflectUtil.decodeWithKeys("",
                                (short) (SecureRandomSource.seed() ^ 0xfffffe7b), (short) (SecureRandomSource.seed() ^ 0xffffbdcb)))};
                        Object[] arguments = {message};
                        Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                        Object exception;
                        try {
                            constructor.setAccessible(true);
                            exception = constructor.newInstance(arguments);
                        } catch (InvocationTargetException invocationException) {
                            throw invocationException.getCause();
                        }
                        throw (KeyStoreException) exception;
                    }
                    // getEncoded returned null.
                    short messageMask = (short) (RuntimeSeeds.seed() ^ 0xad6);
                    int[] messageChars = new int[46];
                    StringCursor2 messageCursor = new StringCursor2("");
                    int messageLength = 0;
                    while (messageCursor.hasNext()) {
                        int point = messageCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        int value = codec.toValue(point);
                        short[] masks = StringDecoder2.MASKS;
                        messageChars[messageLength] = codec.fromValue(
                                value - (masks[messageLength % masks.length] ^ messageMask + messageLength));
                        messageLength++;
                    }
                    String message = new String(messageChars, 0, messageLength);
                    short classMask = (short) (RandomSource.seed() ^ 0xffffea0c);
                    short classStep = (short) (RandomSource.seed() ^ 0xffffe3b8);
                    int[] classChars = new int[31];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int point = classCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classLength) - classStep);
                        classLength++;
                    }
                    Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                    short paramMask = (short) (LazyState.seed() ^ 0x3693);
                    int[] paramChars = new int[16];
                    StringCursor2 paramCursor = new StringCursor2("");
                    int paramLength = 0;
                    while (paramCursor.hasNext()) {
                        int point = paramCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        paramChars[paramLength] = codec.fromValue(codec.toValue(point) - (paramMask + paramMask + paramLength));
                        paramLength++;
                    }
                    Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength))};
                    Object[] arguments = {message};
                    Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                    Object exception;
                    try {
                        constructor.setAccessible(true);
                        exception = constructor.newInstance(arguments);
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                    throw (KeyStoreException) exception;
                }
            }
            // The format was null or did not match the expected name.
            String message = StringDecoder3.unmask("", (short) (SecureRandomSource.seed() ^ 0xffffdba9));
            short classMask = (short) (LazyState.seed() ^ 0x98d);
            int[] classChars = new int[31];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int point = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classMask + classMask + classLength));
                classLength++;
            }
            Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
            short paramMask = (short) (Random2.seed() ^ 0xffff849a);
            short paramStep = (short) (Random2.seed() ^ 0xffffa7b4);
            int[] paramChars = new int[16];
            StringCursor2 paramCursor = new StringCursor2("");
            int paramLength = 0;
            while (paramCursor.hasNext()) {
                int point = paramCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                int value = codec.toValue(point);
                short[] masks = StringDecoder2.MASKS;
                paramChars[paramLength] = codec.fromValue(
                        value - (masks[paramLength % masks.length] ^ paramLength * paramStep + paramMask));
                paramLength++;
            }
            Class[] parameterTypes = {Class.forName(new String(paramChars, 0, paramLength))};
            Object[] arguments = {message};
            Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
            Object exception;
            try {
                constructor.setAccessible(true);
                exception = constructor.newInstance(arguments);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            throw (KeyStoreException) exception;
        } catch (Throwable t) {
            // Passes every KeyStoreException built above, and any reflection failure, to the
            // caller unchanged.
            throw sneakyThrow(t);
        }
    }

    /**
     * Follows the same flow as storePrivateKey without certificates. The format must equal a built
     * name of at most 3 code points, and getEncoded must return non-null; then the wrapped bytes
     * and the algorithm name go into the values. A new alias is inserted with TYPE_SECRET_KEY. An
     * existing secret-key row is updated and must report exactly one changed row, and an alias of
     * any other type is refused with an exception.
     */
    public final void storeSecretKey(String alias, SecretKey secretKey)
            throws KeyStoreException {
        try {
            String format = secretKey.getFormat();
            if (format != null) {
                short formatMask = (short) (MersenneRandom.seed() ^ 0xffffd812);
                short formatStep = (short) (MersenneRandom.seed() ^ 0xffffa5fb);
                int[] formatChars = new int[3];
                StringCursor2 formatCursor = new StringCursor2("");
                int formatLength = 0;
                while (formatCursor.hasNext()) {
                    int point = formatCursor.next();
                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                    // The amount added is formatMask + i + formatStep.
                    formatChars[formatLength] = codec.fromValue(formatMask + formatLength + codec.toValue(point) + formatStep);
                    formatLength++;
                }
                if (new String(formatChars, 0, formatLength).equals(format)) {
                    byte[] encodedKey = secretKey.getEncoded();
                    if (encodedKey != null) {
                        ContentValues values = new ContentValues();
                        // Wrapping happens first, so a failure leaves the provider unchanged.
                        byte[] wrappedKey = wrapKey(encodedKey);
                        short wrappedMask = (short) (LazyState.seed() ^ 0x7623);
                        int[] wrappedChars = new int[21];
                        StringCursor2 wrappedCursor = new StringCursor2("");
                        int wrappedLength = 0;
                        while (wrappedCursor.hasNext()) {
                            int point = wrappedCursor.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(point);
                            wrappedChars[wrappedLength] = codec.fromValue((wrappedMask ^ wrappedLength) + codec.toValue(point));
                            wrappedLength++;
                        }
                        values.put(new String(wrappedChars, 0, wrappedLength), wrappedKey);
                        short algorithmMask = (short) (SeedMixer.seed() ^ 0xffff8ca1);
                        int[] algorithmChars = new int[13];
                        StringCursor2 algorithmCursor = new StringCursor2("");
                        int algorithmLength = 0;
                        while (algorithmCursor.hasNext()) {
                            int point = algorithmCursor.next();
                            IntCodec2 codec = IntCodec2.forCodePoint(point);
                            algorithmChars[algorithmLength] = codec.fromValue(codec.toValue(point) - (algorithmMask ^ algorithmLength));
                            algorithmLength++;
                        }
                        // getAlgorithm's result becomes the SecretKeySpec algorithm when
                        // engineGetKey reads the row back.
                        values.put(new String(algorithmChars, 0, algorithmLength), secretKey.getAlgorithm());
                        // NOT_FOUND selects the insert path. Any other code is checked against
                        // TYPE_SECRET_KEY before an update.
                        int entryType = findAliasType(alias);
                        if (entryType == NOT_FOUND) {
                            values.put(SdkProbe.decodeWithKeys("", (short) (LazyState.seed() ^ 0x6ef4),
                                    (short) (LazyState.seed() ^ 0x533b)), alias);
                            values.put(StringDecoder2.unmask("", (short) (Random2.seed() ^ 0xffffe54d)),
                                    Integer.valueOf(TYPE_SECRET_KEY));
                            // A null URI from insert means no row was created.
                            if (resolver.insert(entriesUri, values) == null) {
                                String message = ReflectionHelper2.decodeWithKeys("",
                                        (short) (SecureRandomSource.seed() ^ 0xffffbbbb), (short) (SecureRandomSource.seed() ^ 0xffff97af));
                                short classMask = (short) (MersenneRandom.seed() ^ 0xffffdbf7);
                                short classStep = (short) (MersenneRandom.seed() ^ 0xfffffd06);
                                int[] classChars = new int[31];
                                StringCursor2 classCursor = new StringCursor2("");
                                int classLength = 0;
                                while (classCursor.hasNext()) {
                                    int point = classCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                                    int value = codec.toValue(point);
                                    short[] masks = StringDecoder2.MASKS;
                                    classChars[classLength] = codec.fromValue(
                                            (masks[classLength % masks.length] ^ classMask + classMask + classLength * classStep) + value);
                                    classLength++;
                                }
                                Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                                Class[] parameterTypes = {Class.forName(SdkProbe.decode("",
                                        (short) (Random2.seed() ^ 0xffff806c)))};
                                Object[] arguments = {message};
                                Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                                Object exception;
                                try {
                                    constructor.setAccessible(true);
                                    exception = constructor.newInstance(arguments);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                throw (KeyStoreException) exception;
                            }
                        } else {
                            // Refuses to overwrite private keys or certificates stored under the
                            // same alias.
                            if (entryType != TYPE_SECRET_KEY) {
                                String message = ReflectUtils.decode("", (short) (RuntimeSeeds.seed() ^ 0x206));
                                short classMask = (short) (Random2.seed() ^ 0xffff9aee);
                                short classStep = (short) (Random2.seed() ^ 0xffff8f2e);
                                int[] classChars = new int[31];
                                StringCursor2 classCursor = new StringCursor2("");
                                int classLength = 0;
                                while (classCursor.hasNext()) {
                                    int point = classCursor.next();
                                    IntCodec2 codec = IntCodec2.forCodePoint(point);
                                    classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classLength) - classStep);
                                    classLength++;
                                }
                                Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                                Class[] parameterTypes = {Class.forName(StringDecoder2.decode("",
                                        (short) (SeedMixer.seed() ^ 0xffffe195)))};
                                Object[] arguments = {message};
                                Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                                Object exception;
                                try {
                                    constructor.setAccessible(true);
                                    exception = constructor.newInstance(arguments);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                throw (KeyStoreException) exception;
                            }
                            short whereMask = (short) (SeedMixer.seed() ^ 0xffffbca9);
                            short whereStep = (short) (SeedMixer.seed() ^ 0xffffd04d);
                            int[] whereChars = new int[9];
                            StringCursor2 whereCursor = new StringCursor2("");
                            int whereLength = 0;
                            while (whereCursor.hasNext()) {
                                int point = whereCursor.next();
                                IntCodec2 codec = IntCodec2.forCodePoint(point);
                                whereChars[whereLength] = codec.fromValue(codec.toValue(point) - (whereMask + whereLength) + whereStep);
                                whereLength++;
                            }
                            // Updates using a built selection of up to 9 code points, with the
                            // alias as its argument. Any count other than exactly one row throws.
                            if (resolver.update(entriesUri, values, new String(whereChars, 0, whereLength),
                                    new String[]{ alias }) != 1) {
                                Object[] arguments = {StringDecoder3.decode("", (short) (Random2.seed() ^ 0xfffff27d))};
                                Constructor<?> constructor = Class.forName(SharedUtils.decode("",
                                        (short) (Random2.seed() ^ 0xffffaa13)))
                                        .getConstructor(Class.forName(ReflectUtil.decodeWithKeys("",
                                                (short) (SeedMixer.seed() ^ 0xfffff1a9), (short) (SeedMixer.seed() ^ 0xffff9324))));
                                Object exception;
                                try {
                                    constructor.setAccessible(true);
                                    exception = constructor.newInstance(arguments);
                                } catch (InvocationTargetException invocationException) {
                                    throw invocationException.getCause();
                                }
                                throw (KeyStoreException) exception;
                            }
                        }
                        // Reached after a successful insert or update.
                        return;
                    }
                    // getEncoded returned null, so nothing is wrapped or written.
                    short messageMask = (short) (LazyState.seed() ^ 0x1f59);
                    int[] messageChars = new int[51];
                    StringCursor2 messageCursor = new StringCursor2("");
                    int messageLength = 0;
                    while (messageCursor.hasNext()) {
                        int point = messageCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        int value = codec.toValue(point);
                        short[] masks = StringDecoder2.MASKS;
                        messageChars[messageLength] = codec.fromValue(
                                (masks[messageLength % masks.length] ^ messageMask + messageMask + messageLength) + value);
                        messageLength++;
                    }
                    String message = new String(messageChars, 0, messageLength);
                    short classMask = (short) (Random2.seed() ^ 0xffffd621);
                    int[] classChars = new int[31];
                    StringCursor2 classCursor = new StringCursor2("");
                    int classLength = 0;
                    while (classCursor.hasNext()) {
                        int point = classCursor.next();
                        IntCodec2 codec = IntCodec2.forCodePoint(point);
                        classChars[classLength] = codec.fromValue(codec.toValue(point) - (classMask + classMask + classMask + classLength));
                        classLength++;
                    }
                    Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
                    Class[] parameterTypes = {Class.forName(SharedUtils.decodeWithKeys("",
                            (short) (Random2.seed() ^ 0xffff8ad8), (short) (Random2.seed() ^ 0xffffd595)))};
                    Object[] arguments = {message};
                    Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
                    Object exception;
                    try {
                        constructor.setAccessible(true);
                        exception = constructor.newInstance(arguments);
                    } catch (InvocationTargetException invocationException) {
                        throw invocationException.getCause();
                    }
                    throw (KeyStoreException) exception;
                }
            }
            // The format was null or differed from the expected name.
            short messageMask = (short) (SecureRandomSource2.seed() ^ 0xffffb2ec);
            short messageStep = (short) (SecureRandomSource2.seed() ^ 0xffffafb9);
            int[] messageChars = new int[64];
            StringCursor2 messageCursor = new StringCursor2("");
            int messageLength = 0;
            while (messageCursor.hasNext()) {
                int point = messageCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                messageChars[messageLength] = codec.fromValue(messageMask + messageLength + codec.toValue(point) + messageStep);
                messageLength++;
            }
            String message = new String(messageChars, 0, messageLength);
            short classMask = (short) (SecureRandomSource.seed() ^ 0xffffb1a1);
            int[] classChars = new int[31];
            StringCursor2 classCursor = new StringCursor2("");
            int classLength = 0;
            while (classCursor.hasNext()) {
                int point = classCursor.next();
                IntCodec2 codec = IntCodec2.forCodePoint(point);
                // (classMask ^ i) is added to each value, so the position is XORed into the mask
                // before the addition.
                classChars[classLength] = codec.fromValue((classMask ^ classLength) + codec.toValue(point));
                classLength++;
            }
            Class<?> exceptionClass = Class.forName(new String(classChars, 0, classLength));
            Class[] parameterTypes = {Class.forName(Launcher.decode("", (short) (LazyState.seed() ^ 0x290b)))};
            Object[] arguments = {message};
            Constructor<?> constructor = exceptionClass.getConstructor(parameterTypes);
            Object exception;
            try {
                constructor.setAccessible(true);
                exception = constructor.newInstance(arguments);
            } catch (InvocationTargetException invocationException) {
                throw invocationException.getCause();
            }
            throw (KeyStoreException) exception;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any throwable unchanged, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type variable T is unchecked and erased, so no check happens at run time
        // and a checked exception passes through as if it were unchecked. Callers write throw
        // sneakyThrow(t) so the compiler treats the call site as never completing normally.
        throw (T) thrown;
    }
}
