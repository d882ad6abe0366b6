/*
 * Manages the key material behind an app passcode: it derives keys from a passphrase, wraps and
 * unwraps them with OpenSSLCryptUtil, and keeps the wrapped forms, version numbers and flags in a
 * KeyState store. Each public wrapper, including the TokenFactory methods, boxes its arguments
 * into an Object array and calls dispatch with a fixed code, and dispatch picks a case by that
 * code's remainder against a seed-derived divisor; loadStoredKey does the same through the static
 * dispatchStatic. Cases call back into the public wrappers, so one operation usually runs several
 * cases in turn, all sharing the stateStore, context and cryptoUtil set up by the constructor.
 * Many steps load a class and a static method by names assembled from code points at run time and
 * invoke them reflectively, and any failure leaves unchecked through rethrow. Several recovery
 * paths accept a key only when it is 32 bytes long and otherwise report MASTER_KEY_EXCEPTION and
 * return null.
 */
package app.passcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.crypto.openssl.OpenSSLLoadException;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.storage.PreferenceErrorListener;

import annotation.Annotated;
import annotation.NonNullValue;

import component.AppComponent;
import app.preferences.secure.SDKContextHolder;
import device.identity.DeviceUidUtils;

import app.util2.ArrayUtils;
import app.util2.ByteArrayUtilsKt;
import util.ErrorReporter;
import util.Logger;
import app.util2.RandomBytes;
import app.util2.ThrowUtil;

import app.loader.BaseSeed;
import app.loader.CharCodec;
import app.loader.CodePointReader;
import app.loader.DualDecoder;
import app.loader.IndexDecoder;
import app.loader.KeySeed;
import app.loader.MaskSeed;
import app.loader.MixDecoder;
import app.loader.ModulusSeed;
import app.loader.OffsetDecoder;
import app.loader.OffsetSeed;
import app.loader.PairDecoder;
import app.loader.RotateDecoder;
import app.loader.ShiftDecoder;
import app.loader.ShiftSeed;
import app.loader.StepSeed;
import app.loader.SumDecoder;
import app.loader.TableDecoder;
import app.loader.XorDecoder;
import app.loader.XorSeed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Implements TokenFactory entirely through dispatch; cases reach one another only via the public
 * wrappers, so changing one wrapper's code constant reroutes every case that calls that wrapper.
 */
public class PasscodeKeyManager implements TokenFactory
{

    public static final String NO_DEFAULT_CREATOR = "";
    public static final String EMPTY_SALT = "";
    public static final String EMPTY_DIGEST = "";

    /**
     * Assigned in the constructor to a SecurePrefsStore built on the resolved context; the cases
     * read and write wrapped keys, versions and flags through it, and case 2229 hands out this
     * same instance.
     */
    public KeyState stateStore;
    /**
     * Holds the result of the reflective call in the constructor rather than the constructor's
     * argument; it is used for random bytes, the puzzle-box check and error reports.
     */
    public final Context context;

    /**
     * Process-wide OpenSSLCryptUtil singleton; the constructor creates it only when getInstance
     * returns null, so later managers share the instance created first.
     */
    public final OpenSSLCryptUtil cryptoUtil;

    public PasscodeKeyManager(Context context) {
        // Everything inside is wrapped so that checked exceptions from reflection, including the
        // unwrapped cause of an InvocationTargetException, leave the constructor unchecked through
        // rethrow.
        try {
            // The cast to short keeps only the low 16 bits of the XOR, so the key can be negative
            // even when the seed is not.
            short key = (short) (KeySeed.value() ^ 0xffff8458);
            // Room for up to 23 code points; a longer name would overflow the array and the
            // ArrayIndexOutOfBoundsException would leave through rethrow.
            int[] classChars = new int[23];
            CodePointReader reader = new CodePointReader("");
            int count = 0;
            while (reader.hasNext()) {
                int codePoint = reader.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each code point is mapped into its codec's index space, shifted down by the key
                // plus its position, and mapped back, so the shift grows by one per character:
                // position 0 subtracts key, position 3 subtracts key + 3.
                classChars[count] = codec.fromIndex(codec.toIndex(codePoint) - (key + count));
                count++;
            }
            // Looks up a public method with no parameters (a null parameter list counts as empty)
            // on the named class and invokes it on the passed context, so the context must be an
            // instance of that class.
            Method method = Class.forName(new String(classChars, 0, count))
                    .getMethod(ShiftDecoder.decode("", (short) (XorSeed.value() ^ 0xffffcd25),
                    (short) (XorSeed.value() ^ 0xffff8c64)), null);
            Object result;
            try {
                method.setAccessible(true);
                result = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            // From here on the manager is built on the invoked method's result, not on the
            // constructor argument.
            this.context = (Context) result;
            stateStore = new SecurePrefsStore(this.context);
            OpenSSLCryptUtil instance = OpenSSLCryptUtil.getInstance();
            // The first manager in the process creates the singleton; the early return is required
            // because cryptoUtil is final and may be assigned on only one path, so falling through
            // to the later assignment would not compile.
            if (instance == null) {
                try {
                    OpenSSLCryptUtil.createInstance(this.context);
                    cryptoUtil = OpenSSLCryptUtil.getInstance();
                    return;
                } catch (OpenSSLLoadException e) {
                    // A native load failure becomes an IllegalStateException carrying the original
                    // as its cause, so no manager comes into existence without a crypto helper.
                    throw new IllegalStateException(RotateDecoder.decode("",
                            (short) (ShiftSeed.value() ^ 0xffffec72), (short) (ShiftSeed.value() ^ 0xffff97a9)), e);
                }
            }
            cryptoUtil = instance;
        } catch (Throwable thrown) {
            // rethrow always throws; writing throw in front lets the compiler see that this path
            // ends, which the definite assignment of the final fields depends on.
            throw rethrow(thrown);
        }
    }

    /**
     * Static entry point for callers without a manager instance; it passes the context to
     * dispatchStatic, whose one non-default case reaches the manager through the context's
     * AppComponent.
     */
    public static byte[] loadStoredKey(final Context context) {
        // 227808 is below 0xbf99abd (201956029), so this modulo leaves the code unchanged; the
        // case actually reached depends on the divisor dispatchStatic derives from ModulusSeed.
        Integer invoke = 227808 % 0xbf99abd;
        Object result = dispatchStatic(invoke, new Object[]{context});
        return (byte[]) result;
    }

    /**
     * Static counterpart of dispatch with a single case; any other remainder returns null, so a
     * code that misses case 12 silently yields no key.
     */
    public static Object dispatchStatic(int opcode, Object... args) {
        try {
            // The divisor is ModulusSeed's value XORed with 0xbf99abd; changing either the seed or
            // a caller's constant changes which case runs.
            int sel = opcode % (ModulusSeed.value() ^ 0xbf99abd);
            switch(sel) {

                case 12: {

                    final Context context = (Context) args[0];
                    // The same context object is cast to AppComponent here and to SdkInitSettings
                    // below, so it must implement both, or the ClassCastException leaves through
                    // rethrow.
                    AppComponent component = (AppComponent) context;

                    // Without a passcode, the key is the password held by the SDK settings and no
                    // stored state is read.
                    if (!component.getTokenFactory().isPasscodeSet()) {
                        return ((com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager.SdkInitSettings) context).getPassword();
                    }
                    // A cached non-empty token takes priority over the stored salt, and its key is
                    // rebuilt by the component's TokenFactory.
                    Token cachedToken = component.getTokenStore().getToken();
                    if (cachedToken != null && !cachedToken.isEmpty()) {
                        return component.getTokenFactory().loadTokenKey(cachedToken);
                    }
                    // Last resort: a salt string stored in the SDK preferences under a key name
                    // assembled below; a missing or empty entry ends the lookup with null.
                    SharedPreferences preferences = SDKContextHolder.getSDKContext().getPreferences();
                    short prefKey = (short) (BaseSeed.value() ^ 0xffffddf0);
                    int[] prefChars = new int[15];
                    CodePointReader prefReader = new CodePointReader("");
                    int prefCount = 0;
                    while (prefReader.hasNext()) {
                        int codePoint = prefReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // Here the shift is added, not subtracted: twice the key plus the
                        // position, so position 2 adds prefKey + prefKey + 2.
                        prefChars[prefCount] = codec.fromIndex(prefKey + prefKey + prefCount + codec.toIndex(codePoint));
                        prefCount++;
                    }
                    String saltValue = preferences.getString(new String(prefChars, 0, prefCount), null);
                    if (TextUtils.isEmpty(saltValue)) {
                        return null;
                    }
                    TokenFactory tokenFactory = component.getTokenFactory();
                    short classKey = (short) (StepSeed.value() ^ 0x194f);
                    short classOffset = (short) (StepSeed.value() ^ 0x2008);
                    int[] classChars = new int[19];
                    CodePointReader classReader = new CodePointReader("");
                    int classCount = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // Per-position shift is classOffset minus (classKey + position); both
                        // values come from the same seed XORed with different constants.
                        classChars[classCount] = codec.fromIndex(codec.toIndex(codePoint) - (classKey + classCount) + classOffset);
                        classCount++;
                    }
                    Class<?> decoderClass = Class.forName(new String(classChars, 0, classCount));
                    short typeKey = (short) (MaskSeed.value() ^ 0x4e65);
                    int[] typeChars = new int[16];
                    CodePointReader typeReader = new CodePointReader("");
                    int typeCount = 0;
                    while (typeReader.hasNext()) {
                        int codePoint = typeReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // Three times the key plus the position is added to each index.
                        typeChars[typeCount] = codec.fromIndex(typeKey + typeKey + typeKey + typeCount + codec.toIndex(codePoint));
                        typeCount++;
                    }
                    // Resolves a static method whose first parameter type must accept the salt
                    // string and whose second is an int, called with 0, producing the byte array
                    // handed on below.
                    Class[] parameterTypes = {Class.forName(new String(typeChars, 0, typeCount)), int.class};
                    Object[] invokeArgs = {saltValue, 0};
                    Method method = decoderClass.getDeclaredMethod(IndexDecoder.decode("",
                            (short) (KeySeed.value() ^ 0xffffdadb)), parameterTypes);
                    Object decoded;
                    try {
                        method.setAccessible(true);
                        // The receiver is null, so the resolved method must be static or invoke
                        // fails.
                        decoded = method.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The bytes are treated as an escrow key and passed to encryptEscrowKey on the
                    // component's TokenFactory, whose result is returned unchanged.
                    return tokenFactory.encryptEscrowKey((byte[]) decoded);
                }
                default:
                    return null;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @SuppressLint("ApplySharedPref")
    @NonNullValue
    public final Bundle buildAuthBundle(
            final byte[] passcodeUnwrapped,
            final AuthMetaData metaData,
            final boolean amsEnrollment) {
        // 161130 is below 0xbf99abd, so as in every wrapper the modulo is a no-op and the case
        // reached is this constant modulo dispatch's divisor.
        Integer invoke = 161130 % 0xbf99abd;

        // The array order is the order the selected case reads args[0], args[1] and args[2]; the
        // boolean is autoboxed here and unboxed by a cast there.
        Object[] invokeArgs = new Object[]{passcodeUnwrapped, metaData, amsEnrollment};
        Object result = dispatch(invoke, invokeArgs);
        // A result of another type surfaces here as ClassCastException, after dispatch has already
        // made any stored changes.
        return (Bundle) result;
    }

    public final byte[] wrapPasscodeKey(final byte[] passcodeUnwrapped) {
        Integer invoke = 16675 % 0xbf99abd;

        // Callers inside dispatch pass either a derived key or the raw input here, depending on
        // the case.
        Object[] invokeArgs = new Object[]{passcodeUnwrapped};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    public final void storePuzzleBox(final byte[] deviceId, final byte[] ep2, final byte[] passcodeUnwrapped) {
        Integer invoke = 5564 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{deviceId, ep2, passcodeUnwrapped};
        // Any returned value is discarded, so this call matters only for what the selected case
        // writes to stateStore.
        dispatch(invoke, invokeArgs);
    }

    public final String encodeEscrowToken(final byte[] passphrase, final byte[] deviceId) {
        Integer invoke = 105573 % 0xbf99abd;

        // Callers in dispatch pass a freshly generated 32-byte value as deviceId and keep it
        // themselves to return or bundle.
        Object[] invokeArgs = new Object[]{passphrase, deviceId};
        Object result = dispatch(invoke, invokeArgs);
        return (String) result;
    }

    public final void removeStoredState() {
        Integer invoke = 55570 % 0xbf99abd;

        // Empty argument array: a selected case that read args would throw
        // ArrayIndexOutOfBoundsException, rethrown unchanged.
        Object[] invokeArgs = new Object[]{};
        dispatch(invoke, invokeArgs);
    }

    public final byte[] hashPassphrase(final byte[] passphrase) {
        Integer invoke = 400043 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passphrase};
        // Several cases start by calling this on the passphrase and use its result as the key for
        // encodeWithDk and encodePuzzleBox.
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    public final byte[] decryptEp1Key(final byte[] passphrase, String ep1) {
        Integer invoke = 255589 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passphrase, ep1};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    public byte[] getIntermediateKeyEnc(byte[] dk, String wrappedKey2) {
        Integer invoke = 338917 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{dk, wrappedKey2};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    public byte[] unwrapWithEp2(byte[] wrappedPasscodeKey, String ep) {
        Integer invoke = 338918 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{wrappedPasscodeKey, ep};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    public final byte[] decryptWrappedKey(final byte[] passphrase, String wrappedKey2) {
        Integer invoke = 438938 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passphrase, wrappedKey2};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    public final byte[] randomBytes(byte[] dk, int size) {
        Integer invoke = 294483 % 0xbf99abd;

        // Callers in dispatch pass 32 fresh bytes from RandomBytes.generate with size 32; size is
        // autoboxed and unboxed by the case's Integer cast.
        Object[] invokeArgs = new Object[]{dk, size};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @SuppressLint("ApplySharedPref")
    public final byte[] getDeviceSalt() {
        Integer invoke = 433384 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{};
        // Called by case 11 each time a key is derived, so the salt it returns must stay the same
        // across calls for derived keys to match.
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    @Annotated
    public void saveToken(@NonNullValue final Token token) {
        Integer invoke = 109902 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{token};
        // Void operation: dispatch's return value is ignored.
        dispatch(invoke, invokeArgs);
    }

    @Override
    public void setSaveRs1ToDisk(boolean shouldSaveRs1ToDisk) {
        Integer invoke = 70659 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{shouldSaveRs1ToDisk};
        // The flag is boxed to Boolean and unboxed by the selected case's cast.
        dispatch(invoke, invokeArgs);
    }

    @Override
    public KeyState getState() {
        Integer invoke = 280029 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{};
        Object result = dispatch(invoke, invokeArgs);
        // The store is returned without copying, so changes made through it are seen by every
        // case.
        return (KeyState) result;
    }

    @Override
    public void clear() {
        Integer invoke = 28213 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{};
        dispatch(invoke, invokeArgs);
    }

    @Override
    public boolean isConfigured() {
        Integer invoke = 197406 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{};
        Object result = dispatch(invoke, invokeArgs);
        // Unboxing cast: if the selected case returns null instead of a Boolean, this line throws
        // NullPointerException.
        return (Boolean) result;
    }

    @Override
    public byte[] encryptPassphrase(final byte[] passphrase) {
        Integer invoke = 465351 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passphrase};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    public byte[] getRs1() {
        Integer invoke = 468761 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    public boolean verifyPassphrase(
            final byte[] passphrase,
            final String ep1,
            final String dkSalt) {
        Integer invoke = 50423 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passphrase, ep1, dkSalt};
        Object result = dispatch(invoke, invokeArgs);
        // Same unboxing rule as isConfigured: a null result from the selected case throws
        // NullPointerException here.
        return (Boolean) result;
    }

    @Override
    public String encodePuzzleBox(byte[] plainToken, byte[] digest) {
        Integer invoke = 217305 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{plainToken, digest};
        Object result = dispatch(invoke, invokeArgs);
        return (String) result;
    }

    @Override
    @Annotated
    public synchronized byte[] derivePasscodeKey(final byte[] passcodeUnwrapped) {
        // The method is synchronized on this, the same monitor as the synchronized blocks in
        // dispatch; Java monitors are reentrant, so a case already holding the lock can call it
        // again without deadlock.
        Integer invoke = 168631 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passcodeUnwrapped};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    public byte[] encryptEscrowKey(@NonNullValue final byte[] escrowKey) {
        Integer invoke = 485325 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{escrowKey};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    @Annotated
    public synchronized byte[] loadTokenKey(@NonNullValue final Token token) {
        // Also synchronized on this; case 12 and case 4205 call it to obtain a token's key before
        // using it further.
        Integer invoke = 51958 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{token};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    public byte[] unwrapPasscodeKey(@NonNullValue final byte[] passcodeWrappedKey) {
        Integer invoke = 293116 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passcodeWrappedKey};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    public byte[] wrapEp2Key(@NonNullValue final String encodedPasscodeKey, @NonNullValue final Token token) {
        Integer invoke = 301976 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{encodedPasscodeKey, token};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    public boolean isPasscodeSet() {
        Integer invoke = 363661 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{};
        Object result = dispatch(invoke, invokeArgs);
        // Unboxing cast; case 12 in dispatchStatic relies on this to choose between the SDK
        // password and stored keys.
        return (Boolean) result;
    }

    @Override
    public String buildPuzzleString(
            byte[] deviceId,
            byte[] plainBytes,
            byte[] passcodeUnwrapped) {
        Integer invoke = 506183 % 0xbf99abd;
        Object[] invokeArgs = new Object[]{deviceId, plainBytes, passcodeUnwrapped};
        Object result = dispatch(invoke, invokeArgs);
        return (String) result;
    }

    @Override
    public byte[] decryptEpKey(byte[] wrkey2, byte[] wrappedEp1Key) {
        Integer invoke = 490884 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{wrkey2, wrappedEp1Key};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public Bundle createPasscodeBundle(@NonNullValue final byte[] passphrase, @NonNullValue final byte[] plainOldPassword, final AuthMetaData metaData, final boolean    addBinding) {
        Integer invoke = 465279 % 0xbf99abd;
        Object[] invokeArgs = new Object[]{passphrase, plainOldPassword, metaData, addBinding};
        Object result = dispatch(invoke, invokeArgs);
        return (Bundle) result;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    @Annotated
    public synchronized Bundle buildUnlockBundle(final byte[] passcodeBytes, final AuthMetaData metaData, final boolean amsEnrollment) {
        // Synchronized on this like derivePasscodeKey, so reentrant calls from cases that already
        // hold the lock proceed.
        Integer invoke = 456162 % 0xbf99abd;
        Object[] invokeArgs = new Object[]{passcodeBytes, metaData, amsEnrollment};
        Object result = dispatch(invoke, invokeArgs);
        return (Bundle) result;
    }

    @Override
    @SuppressLint("ApplySharedPref")
    public byte[] deriveTokenKey(@NonNullValue final Token token) {
        Integer invoke = 126437 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{token};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    @Override
    public String encodeWithDk(byte[] deviceId, byte[] plainText) {
        Integer invoke = 289498 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{deviceId, plainText};
        Object result = dispatch(invoke, invokeArgs);
        return (String) result;
    }

    @Override
    public byte[] getTokenSecret(@NonNullValue final Token token) {
        Integer invoke = 451991 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{token};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    public Object execute(int opcode, Object... args) {
        // Unlike the typed wrappers it uses the caller's code as is, with no preliminary modulo,
        // and casts nothing.
        return dispatch(opcode, args);
    }

    // Routes each operation code to its implementation.
    public final Object dispatch(int opcode, Object... args) {
        // Exceptions from every case, checked or not, leave through rethrow unchanged, so wrapper
        // callers can receive checked exceptions that no signature declares.
        try {
            // Same divisor as dispatchStatic; a remainder with no matching case falls to default
            // and yields null.
            int sel = opcode % (ModulusSeed.value() ^ 0xbf99abd);
            switch(sel) {

                case 1: {

                    // Case 1 turns dk into text with a reflectively loaded static method called as
                    // (dk, 0) and uses that text as the second argument of decodeAndDecryptByte.
                    final byte[] dk = (byte[]) args[0];
                    String decryptKey = (String) args[1];

                    short classKey = (short) (OffsetSeed.value() ^ 0xffffa4c4);
                    int[] classChars = new int[19];
                    CodePointReader classReader = new CodePointReader("");
                    int classCount = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // The shift added to each index is classKey XOR position; at position 0 it
                        // is classKey itself.
                        classChars[classCount] = codec.fromIndex((classKey ^ classCount) + codec.toIndex(codePoint));
                        classCount++;
                    }
                    Class<?> encoderClass = Class.forName(new String(classChars, 0, classCount));
                    Class[] parameterTypes = {byte[].class, int.class};
                    Object[] invokeArgs = {dk, 0};
                    short methodKey = (short) (ShiftSeed.value() ^ 0xffffb18d);
                    int[] methodChars = new int[14];
                    CodePointReader methodReader = new CodePointReader("");
                    int methodCount = 0;
                    while (methodReader.hasNext()) {
                        int codePoint = methodReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // Subtracts methodKey XOR position, the opposite direction from the
                        // class-name loop above.
                        methodChars[methodCount] = codec.fromIndex(codec.toIndex(codePoint) - (methodKey ^ methodCount));
                        methodCount++;
                    }
                    Method method = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodCount), parameterTypes);
                    Object encoded;
                    try {
                        method.setAccessible(true);
                        encoded = method.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The reflective result is cast to String; a method returning anything else
                    // makes this throw ClassCastException.
                    return cryptoUtil.decodeAndDecryptByte(decryptKey, (String) encoded);
                }
                case 2: {

                    final byte[] passcodeWrappedKey = (byte[]) args[0];
                    String decryptKey = (String) args[1];

                    // Case 2 uses the byte-array overload: the wrapped key is decrypted directly
                    // with the given key string.
                    byte[] plainToken = cryptoUtil.decodeAndDecryptByte(decryptKey, passcodeWrappedKey);
                    return plainToken;
                }
                case 4: {

                    byte[] passcodeUnwrapped = (byte[]) args[0];
                    // Case 4 appends the stored puzzle box after the unwrapped key, so the result
                    // length is the sum of both lengths.
                    return TokenUtil.concat(passcodeUnwrapped, stateStore.getPuzzleBox());
                }
                case 5: {

                    byte[] passphrase = (byte[]) args[0];

                    // Case 5 sets up fresh state from a passphrase: the hashed passphrase dk
                    // encrypts a new 32-byte salt, stored as value 1 when ep1 is enabled and
                    // always as value 2.
                    byte[] dk = hashPassphrase(passphrase);
                    byte[] deviceSalt = randomBytes(RandomBytes.generate(context, (byte) 32), 32);
                    // The version starts at 2 and becomes 3 only if value 1 is written, so it
                    // records which stored values exist.
                    stateStore.setVersion(2);
                    if (stateStore.isEp1Enabled()) {
                        String ep = encodeWithDk(dk, deviceSalt);
                        stateStore.setValue(1, ep);
                        stateStore.setVersion(3);
                    }
                    String puzzle = encodePuzzleBox(dk, deviceSalt);
                    stateStore.setValue(2, puzzle);
                    // The caller receives the plain salt; only its encrypted forms are stored.
                    return deviceSalt;
                }
                case 6: {

                    byte[] passcodeUnwrapped = (byte[]) args[0];
                    AuthMetaData metadata = (AuthMetaData) args[1];
                    boolean updateDeviceBinding = (Boolean) args[2];

                    Logger.d("", "");

                    // Case 6 builds the bundle returned to authentication callers; 12 is only the
                    // initial capacity.
                    Bundle authData = new Bundle(12);

                    // Previous stored state is removed first, so the values read back below come
                    // only from this call.
                    removeStoredState();

                    byte[] passcodeWrappedKey = wrapPasscodeKey(passcodeUnwrapped);

                    // With device binding requested, a fresh 32-byte ep3 is generated, the
                    // unwrapped key is stored with it through encodeEscrowToken, and ep3 itself
                    // goes into the bundle.
                    if (updateDeviceBinding) {
                        byte[] ep3 = randomBytes(RandomBytes.generate(context, (byte) 32), 32);
                        encodeEscrowToken(passcodeUnwrapped, ep3);
                        authData.putByteArray("", ep3);
                    }
                    stateStore.setAuthMetaData(metadata);
                    // The saved time is set before KeyBundleParams reads it back, so the bundle
                    // carries exactly the stored timestamp.
                    stateStore.setSavedTime(TokenUtil.currentUtcTimeMillis());
                    // Snapshot of the store after all writes above: stored values and strings 1
                    // and 2, wrapped key, puzzle box, metadata and version; taking it earlier
                    // would bundle stale values.
                    KeyBundleParams params = new KeyBundleParams(passcodeWrappedKey, stateStore.getSavedTime().longValue(), stateStore.getStoredValue(1), stateStore.getStoredString(1), stateStore.readWrappedKey(), stateStore.getPuzzleBox(), stateStore.getAuthMetaData(), stateStore.getStoredValue(2), stateStore.getStoredString(2), stateStore.getVersion());
                    authData.putBundle("", TokenUtil.toBundle(params));
                    return authData;
                }
                case 7: {

                    byte[] passcodeUnwrapped = (byte[]) args[0];

                    // Case 7 creates a random 32-byte device id, stores the puzzle box with it
                    // through storePuzzleBox, saves the id and returns it.
                    byte[] plainDeviceId = randomBytes(RandomBytes.generate(context, (byte) 32), 32);

                    storePuzzleBox(plainDeviceId, stateStore.getPuzzleBox(), passcodeUnwrapped);
                    stateStore.saveEncryptedKey(plainDeviceId);
                    return plainDeviceId;
                }
                case 8: {

                    byte[] deviceId = (byte[]) args[0];
                    byte[] intermediateKey = (byte[]) args[1];
                    byte[] passcodeWrappedKey = (byte[]) args[2];

                    // Case 8 encodes the device id followed by the intermediate key with the
                    // wrapped key and writes it as value 2, then value 1 only when ep1 is enabled.
                    String puzzle = encodePuzzleBox(TokenUtil.concat(deviceId, intermediateKey), passcodeWrappedKey);
                    stateStore.putValue(2, puzzle);
                    if (stateStore.isEp1Enabled()) {
                        String ep = buildPuzzleString(deviceId, intermediateKey, passcodeWrappedKey);
                        stateStore.putValue(1, ep);
                    }
                    // break leads to the return null after the switch, so this case returns
                    // nothing.
                    break;
                }
                case 9: {

                    byte[] unwrappedPasscodeKey = (byte[]) args[0];
                    byte[] puzzle = (byte[]) args[1];

                    // Case 9 encodes the puzzle with the unwrapped key, saves the string and also
                    // returns it.
                    String encodedPuzzle = encodePuzzleBox(puzzle, unwrappedPasscodeKey);

                    stateStore.putEncryptedString(encodedPuzzle);
                    return encodedPuzzle;
                }
                case 10: {

                    // Case 10: when the puzzle-box master key is not configured,
                    // DeviceUidUtils.isKeyValid receives fresh random bytes and the context, and
                    // its result is ignored; both paths return null.
                    if (!cryptoUtil.isPuzzleBoxMkConfigured(context)) {
                        DeviceUidUtils.isKeyValid(randomBytes(RandomBytes.generate(context, (byte) 32), 32), context);
                        return null;
                    }
                    break;
                }
                case 11: {

                    byte[] plainText = (byte[]) args[0];

                    // Case 11 derives a key from the input with the salt from getDeviceSalt and
                    // the fixed parameter 20000, the same value case 419 passes.
                    return cryptoUtil.generateDerivedKey(plainText, getDeviceSalt(), 20000);
                }
                case 13: {

                    byte[] passphrase = (byte[]) args[0];
                    String ep2 = (String) args[1];

                    // Case 13 recovers the intermediate key from ep2 with the hashed passphrase
                    // and, when it is exactly 32 bytes, re-stores it as value 2, sets version 3
                    // and commits at once.
                    byte[] hashedPassword = hashPassphrase(passphrase);
                    byte[] ep1 = getIntermediateKeyEnc(hashedPassword, ep2);
                    if (ep1 != null && ep1.length == 32) {
                        String encodedR1 = encodePuzzleBox(hashedPassword, ep1);
                        stateStore.setValue(2, encodedR1);
                        stateStore.setVersion(3);
                        stateStore.commit();
                    }
                    // ep1 is returned even when null or of another length; no 32-byte check guards
                    // the return here.
                    return ep1;
                }
                case 14: {

                    byte[] passphrase = (byte[]) args[0];
                    String ep1 = (String) args[1];

                    // Case 14 turns the ep1 string into bytes through a reflectively loaded static
                    // method called as (ep1, 0) and decrypts them with the hashed passphrase.
                    byte[] dk = hashPassphrase(passphrase);

                    short classKey = (short) (XorSeed.value() ^ 0xffffa76e);
                    short classOffset = (short) (XorSeed.value() ^ 0xffffe8a5);
                    int[] classChars = new int[19];
                    CodePointReader classReader = new CodePointReader("");
                    int classCount = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // Adds classKey + position − classOffset to each index.
                        classChars[classCount] = codec.fromIndex(classKey + classCount + codec.toIndex(codePoint) - classOffset);
                        classCount++;
                    }
                    Class<?> decoderClass = Class.forName(new String(classChars, 0, classCount));
                    Class[] parameterTypes = {Class.forName(XorDecoder.decode("",
                            (short) (MaskSeed.value() ^ 0x1a4c))), int.class};
                    Object[] invokeArgs = {ep1, 0};
                    short methodKey = (short) (KeySeed.value() ^ 0xffffbb2e);
                    short methodOffset = (short) (KeySeed.value() ^ 0xffff80d7);
                    int[] methodChars = new int[6];
                    CodePointReader methodReader = new CodePointReader("");
                    int methodCount = 0;
                    while (methodReader.hasNext()) {
                        int codePoint = methodReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // Subtracts (methodKey + position) and then methodOffset; the name has at
                        // most six code points.
                        methodChars[methodCount] = codec.fromIndex(codec.toIndex(codePoint) - (methodKey + methodCount) - methodOffset);
                        methodCount++;
                    }
                    Method method = decoderClass.getDeclaredMethod(new String(methodChars, 0, methodCount), parameterTypes);
                    Object decoded;
                    try {
                        method.setAccessible(true);
                        decoded = method.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    byte[] intermediateKeyEnc = decryptEpKey(dk, (byte[]) decoded);
                    // Value 1 is written only when the key is 32 bytes, ep1 is enabled and no
                    // value 1 exists yet; the double negation reduces to isEmpty, so an existing
                    // value 1 is kept.
                    if (intermediateKeyEnc != null && intermediateKeyEnc.length == 32
                            && stateStore.isEp1Enabled()
                            && !!TextUtils.isEmpty(stateStore.getStoredValue(1))) {
                        String wrappedKey2 = encodeWithDk(dk, intermediateKeyEnc);
                        stateStore.setVersion(3);
                        stateStore.setValue(1, wrappedKey2);
                        stateStore.commit();
                    }
                    return intermediateKeyEnc;
                }
                case 15: {

                    // Case 15 encodes the bytes reflectively as (bytes, 0), keeps the first
                    // substringLength characters and converts them with the platform default
                    // charset; a shorter string makes substring throw.
                    Object[] invokeArgs = {(byte[]) args[0], 0};
                    int substringLength = (Integer) args[1];

                    Class<?> encoderClass = Class.forName(TableDecoder.decode("",
                            (short) (MaskSeed.value() ^ 0x1faa)));
                    Class[] parameterTypes = {byte[].class, int.class};
                    Method method = encoderClass.getDeclaredMethod(OffsetDecoder.decode("",
                            (short) (XorSeed.value() ^ 0xffffc88a)), parameterTypes);
                    Object encoded;
                    try {
                        method.setAccessible(true);
                        encoded = method.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return ((String) encoded).substring(0, substringLength).getBytes();
                }
                case 16: {

                    // Case 16 returns the stored salt, generating and saving 32 random bytes only
                    // while it is empty, so later calls return the saved value.
                    byte[] deviceId = stateStore.readWrappedKey();
                    if (ArrayUtils.isEmpty(deviceId)) {
                        deviceId = RandomBytes.generate(context, (byte) 32);
                        stateStore.setDkSalt(deviceId);
                    }
                    return deviceId;
                }
                case 419: {

                    byte[] passphrase = (byte[]) args[0];
                    // Case 419 verifies a passphrase: dkSalt is turned into bytes, the passphrase
                    // is stretched with them using 20000, and the result must unlock ep1.
                    String ep1 = (String) args[1];
                    String dkSalt = (String) args[2];

                    short classKey = (short) (ShiftSeed.value() ^ 0xffff8a40);
                    int[] classChars = new int[19];
                    CodePointReader classReader = new CodePointReader("");
                    int classCount = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        classChars[classCount] = codec.fromIndex(codec.toIndex(codePoint) - (classKey + classKey + classKey + classCount));
                        classCount++;
                    }
                    Class<?> decoderClass = Class.forName(new String(classChars, 0, classCount));
                    Class[] parameterTypes = {Class.forName(IndexDecoder.decodeWithKey("",
                            (short) (OffsetSeed.value() ^ 0xffff9d77),
                            (short) (OffsetSeed.value() ^ 0xffffbe87))), int.class};
                    // The int argument here is 3, where each other reflective call in this class
                    // passes 0.
                    Object[] invokeArgs = {dkSalt, 3};
                    Method method = decoderClass.getDeclaredMethod(PairDecoder.decode("",
                            (short) (BaseSeed.value() ^ 0xffffbc37),
                            (short) (BaseSeed.value() ^ 0xffffd2a2)), parameterTypes);
                    Object decodedSalt;
                    try {
                        method.setAccessible(true);
                        decodedSalt = method.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    byte[] dk = cryptoUtil.generateDerivedKey(passphrase, (byte[]) decodedSalt, 20000);
                    byte[] key = null;
                    // When stored value 2 exists, ep1 is turned into bytes and decrypted with dk
                    // directly.
                    if (!TextUtils.isEmpty(stateStore.getStoredValue(2))) {
                        short epClassKey = (short) (MaskSeed.value() ^ 0x6d82);
                        int[] epClassChars = new int[19];
                        CodePointReader epClassReader = new CodePointReader("");
                        int epClassCount = 0;
                        while (epClassReader.hasNext()) {
                            int codePoint = epClassReader.next();
                            CharCodec codec = CharCodec.of(codePoint);
                            epClassChars[epClassCount] = codec.fromIndex((epClassKey ^ epClassCount) + codec.toIndex(codePoint));
                            epClassCount++;
                        }
                        Class<?> epDecoderClass = Class.forName(new String(epClassChars, 0, epClassCount));
                        Class[] epParameterTypes = {Class.forName(SumDecoder.decode("",
                                (short) (MaskSeed.value() ^ 0x283d))), int.class};
                        Object[] epInvokeArgs = {ep1, 0};
                        Method epMethod = epDecoderClass.getDeclaredMethod(MixDecoder.decode("",
                                (short) (ShiftSeed.value() ^ 0xffffb684),
                                (short) (ShiftSeed.value() ^ 0xfffff334)), epParameterTypes);
                        Object decodedEp;
                        try {
                            epMethod.setAccessible(true);
                            decodedEp = epMethod.invoke(null, epInvokeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        key = decryptEpKey(dk, (byte[]) decodedEp);
                    }
                    // True when either attempt yields a non-null key; the getIntermediateKeyEnc
                    // fallback runs only when the first attempt gave null or was skipped, and no
                    // length check is made.
                    return (key == null ? getIntermediateKeyEnc(dk, ep1) : key) != null;
                }
                case 433: {

                    // Case 433 clears the whole store.
                    stateStore.clear();
                    return null;
                }
                case 570: {

                    byte[] unwrappedPasscodeKey2 = (byte[]) args[0];
                    AuthMetaData metadata = (AuthMetaData) args[1];
                    boolean amsEnrollment = (Boolean) args[2];

                    Bundle bundle;
                    // Case 570 holds the lock across both steps so the derived key and the bundle
                    // come from the same stored state; if derivePasscodeKey yields null,
                    // deriveFromPassphrase is tried on the same input.
                    synchronized (this) {
                        byte[] passcodeUnwrapped = derivePasscodeKey(unwrappedPasscodeKey2);
                        bundle = buildAuthBundle(passcodeUnwrapped == null ? deriveFromPassphrase(unwrappedPasscodeKey2) : passcodeUnwrapped, metadata, amsEnrollment);
                    }
                    return bundle;
                }
                case 586: {

                    final byte[] dk = (byte[]) args[0];
                    final byte[] plainText = (byte[]) args[1];

                    short classKey = (short) (StepSeed.value() ^ 0x3c59);
                    int[] classChars = new int[19];
                    CodePointReader classReader = new CodePointReader("");
                    int classCount = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        classChars[classCount] = codec.fromIndex(codec.toIndex(codePoint) - (classKey + classCount));
                        classCount++;
                    }
                    // Case 586 turns dk into text reflectively as (dk, 0) and uses it to encrypt
                    // plainText.
                    Class<?> encoderClass = Class.forName(new String(classChars, 0, classCount));
                    Class[] parameterTypes = {byte[].class, int.class};
                    Object[] invokeArgs = {dk, 0};
                    short methodKey = (short) (MaskSeed.value() ^ 0x6038);
                    short methodStep = (short) (MaskSeed.value() ^ 0x6ca9);
                    int[] methodChars = new int[14];
                    CodePointReader methodReader = new CodePointReader("");
                    int methodCount = 0;
                    while (methodReader.hasNext()) {
                        int codePoint = methodReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // Multiplication binds first: position 2 subtracts (2 * methodStep) XOR
                        // methodKey.
                        methodChars[methodCount] = codec.fromIndex(codec.toIndex(codePoint) - (methodCount * methodStep ^ methodKey));
                        methodCount++;
                    }
                    Method method = encoderClass.getDeclaredMethod(new String(methodChars, 0, methodCount), parameterTypes);
                    Object encoded;
                    try {
                        method.setAccessible(true);
                        encoded = method.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    // The result is whatever encryptAndEncodeByte returns for plainText under the
                    // text form of dk.
                    return cryptoUtil.encryptAndEncodeByte(plainText, (String) encoded);
                }
                case 587: {

                    final byte[] passphrase = (byte[]) args[0];
                    final byte[] dk = (byte[]) args[1];
                    final byte[] deviceSalt = (byte[]) args[2];

                    // The secret and salt encodings are concatenated before conversion to bytes;
                    // case 1955 builds the same concatenation from a token's secret and
                    // puzzleBoxSalt.
                    byte[] plainToken = (TokenUtil.encodeSecret(passphrase) +
                            TokenUtil.encodePuzzleBoxSalt(dk)).getBytes();

                    // The concatenated bytes go through encryptByte with deviceSalt, and the
                    // encrypted bytes are then encoded reflectively below.
                    byte[] encryptedToken = cryptoUtil.encryptByte(deviceSalt, plainToken);
                    short classKey = (short) (ShiftSeed.value() ^ 0xfffff2a7);
                    short classStep = (short) (ShiftSeed.value() ^ 0xffff876d);
                    int[] classChars = new int[19];
                    CodePointReader classReader = new CodePointReader("");
                    int classCount = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        int index = codec.toIndex(codePoint);
                        short[] table = TableDecoder.TABLE;
                        // Addition binds tighter than XOR, so this adds table[position mod table
                        // length] XOR (2 * classKey + position * classStep); position 1 uses
                        // table[1] XOR (classKey + classKey + classStep).
                        classChars[classCount] = codec.fromIndex((table[classCount % table.length] ^ classKey + classKey + classCount * classStep) + index);
                        classCount++;
                    }
                    Class<?> encoderClass = Class.forName(new String(classChars, 0, classCount));
                    Class[] parameterTypes = {byte[].class, int.class};
                    Object[] invokeArgs = {encryptedToken, 0};
                    Method method = encoderClass.getDeclaredMethod(MixDecoder.decodeSingle("",
                            (short) (ShiftSeed.value() ^ 0xfffff1a2)), parameterTypes);
                    Object tokenEncryptedWithTwoWayPK;
                    try {
                        method.setAccessible(true);
                        tokenEncryptedWithTwoWayPK = method.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return (String) tokenEncryptedWithTwoWayPK;
                }
                case 621: {

                    final byte[] salt = (byte[]) args[0];
                    final byte[] dk = (byte[]) args[1];

                    // Case 621 passes salt and dk to aesWrapKey, then encodes the wrapped bytes
                    // reflectively as (bytes, 0).
                    byte[] plainToken = cryptoUtil.aesWrapKey(salt, dk);
                    short classKey = (short) (XorSeed.value() ^ 0xffff80f4);
                    short classOffset = (short) (XorSeed.value() ^ 0xfffff0cc);
                    int[] classChars = new int[19];
                    CodePointReader classReader = new CodePointReader("");
                    int classCount = 0;
                    while (classReader.hasNext()) {
                        int codePoint = classReader.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        classChars[classCount] = codec.fromIndex(codec.toIndex(codePoint) - (classKey + classCount) + classOffset);
                        classCount++;
                    }
                    Class<?> encoderClass = Class.forName(new String(classChars, 0, classCount));
                    Class[] parameterTypes = {byte[].class, int.class};
                    Object[] invokeArgs = {plainToken, 0};
                    Method method = encoderClass.getDeclaredMethod(OffsetDecoder.decodeShifted("",
                            (short) (KeySeed.value() ^ 0xfffff959)), parameterTypes);
                    Object tokenEncryptedWithTwoWayPK;
                    try {
                        method.setAccessible(true);
                        tokenEncryptedWithTwoWayPK = method.invoke(null, invokeArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    return (String) tokenEncryptedWithTwoWayPK;
                }
                case 1951: {

                    byte[] unwrappedPasscodeKey2 = (byte[]) args[0];
                    synchronized (this) {
                        // Case 1951 tries stored value 2 first and falls back to value 1 when
                        // value 2 is missing or did not give 32 bytes; the lock excludes the other
                        // synchronized paths meanwhile.
                        String wrappedKey2 = stateStore.getStoredValue(2);
                        byte[] token;
                        if (!TextUtils.isEmpty(wrappedKey2)) {
                            token = decryptWrappedKey(unwrappedPasscodeKey2, wrappedKey2);
                        } else {
                            token = null;
                        }

                        if ((token == null || token.length != 32) && !TextUtils.isEmpty(stateStore.getStoredValue(1))) {
                            token = decryptEp1Key(unwrappedPasscodeKey2, stateStore.getStoredValue(1));
                        }

                        // null passes through; a non-null key of any length other than 32 is
                        // logged, reported as MASTER_KEY_EXCEPTION and replaced by null.
                        if (token == null || token.length == 32) {
                            return token;
                        }
                        Logger.d("", "");
                        ErrorReporter.report(context,
                                PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION, "");
                    }

                    return null;
                }
                case 1952: {

                    String token = (String) args[0];
                    Token t = (Token) args[1];

                    // Case 1952 derives the unwrapping key from the token's secret, then chooses
                    // by the values the token carries: value 2 wins over value 1, and with neither
                    // the result is null.
                    byte[] passcodeWrappedKey = deriveRs1Key(t.secret);

                    if (!TextUtils.isEmpty(t.getValue(2))) {
                        Class<?> decoderClass = Class.forName(IndexDecoder.decode("",
                                (short) (XorSeed.value() ^ 0xffffeaa0)));
                        Class[] parameterTypes = {Class.forName(DualDecoder.decode("",
                                (short) (StepSeed.value() ^ 0x157),
                                (short) (StepSeed.value() ^ 0x2723))), int.class};
                        Object[] invokeArgs = {token, 0};
                        short methodKey = (short) (OffsetSeed.value() ^ 0xffff8be8);
                        int[] methodChars = new int[6];
                        CodePointReader methodReader = new CodePointReader("");
                        int methodCount = 0;
                        while (methodReader.hasNext()) {
                            int codePoint = methodReader.next();
                            CharCodec codec = CharCodec.of(codePoint);
                            int index = codec.toIndex(codePoint);
                            short[] table = TableDecoder.TABLE;
                            // Subtracts table[position mod length] XOR (methodKey + position); the
                            // sum is computed before the XOR.
                            methodChars[methodCount] = codec.fromIndex(index
                                    - (table[methodCount % table.length] ^ methodKey + methodCount));
                            methodCount++;
                        }
                        Method method = decoderClass.getDeclaredMethod(new String(methodChars,
                                0, methodCount), parameterTypes);
                        Object decoded;
                        try {
                            method.setAccessible(true);
                            decoded = method.invoke(null, invokeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        return decryptEpKey(passcodeWrappedKey, (byte[]) decoded);
                    }
                    if (!TextUtils.isEmpty(t.getValue(1))) {
                        // With only value 1 present, the token string is passed to unwrapWithEp2
                        // as is, without the reflective conversion used for value 2.
                        return unwrapWithEp2(passcodeWrappedKey, token);
                    }
                    return null;
                }
                case 1953: {

                    byte[] escrowKey = (byte[]) args[0];

                    byte[] token;
                    // Case 1953 decrypts the stored secret with the escrow key; an empty secret or
                    // an escrow key whose bytes are all zero skips this and yields null.
                    String puzzleBox = stateStore.getSecret();
                    if (!TextUtils.isEmpty(puzzleBox) && !ByteArrayUtilsKt.isAllZero(escrowKey)) {
                        short classKey = (short) (OffsetSeed.value() ^ 0xffff8ec2);
                        short classOffset = (short) (OffsetSeed.value() ^ 0xffffb6c0);
                        int[] classChars = new int[19];
                        CodePointReader classReader = new CodePointReader("");
                        int classCount = 0;
                        while (classReader.hasNext()) {
                            int codePoint = classReader.next();
                            CharCodec codec = CharCodec.of(codePoint);
                            classChars[classCount] = codec.fromIndex(codec.toIndex(codePoint) - (classKey + classCount) - classOffset);
                            classCount++;
                        }
                        Class<?> decoderClass = Class.forName(new String(classChars, 0, classCount));
                        Class[] parameterTypes = {Class.forName(TableDecoder.decode("",
                                (short) (MaskSeed.value() ^ 0x1d97))), int.class};
                        Object[] invokeArgs = {puzzleBox, 0};
                        Method method = decoderClass.getDeclaredMethod(OffsetDecoder.decode("",
                                (short) (MaskSeed.value() ^ 0x87a)), parameterTypes);
                        Object decoded;
                        try {
                            method.setAccessible(true);
                            decoded = method.invoke(null, invokeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        token = decryptEpKey(escrowKey, (byte[]) decoded);
                        // If decryptEpKey gives null, decodeAndDecryptByte is tried with the
                        // stored string and the escrow bytes.
                        if (token == null) {
                            token = cryptoUtil.decodeAndDecryptByte(puzzleBox, escrowKey);
                        }
                    } else {
                        token = null;
                    }

                    // A non-null result of the wrong length is logged with a message assembled
                    // from code points, reported and dropped; null and 32-byte results return
                    // unchanged.
                    if (token != null && token.length != 32) {
                        String tag = TableDecoder.decodeText("",
                                (short) (XorSeed.value() ^ 0xffffd5ed));
                        short messageOffset = (short) (StepSeed.value() ^ 0x39c3);
                        short messageStep = (short) (StepSeed.value() ^ 0x250b);
                        int[] messageChars = new int[43];
                        CodePointReader messageReader = new CodePointReader("");
                        int messageCount = 0;
                        while (messageReader.hasNext()) {
                            int codePoint = messageReader.next();
                            CharCodec codec = CharCodec.of(codePoint);
                            int index = codec.toIndex(codePoint);
                            short[] table = TableDecoder.TABLE;
                            messageChars[messageCount] = codec.fromIndex(index
                                    - (table[messageCount % table.length] ^ messageCount * messageStep + messageOffset));
                            messageCount++;
                        }
                        Logger.d(tag, new String(messageChars, 0, messageCount));
                        ErrorReporter.report(context,
                                PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION,
                                PairDecoder.decode("",
                                (short) (KeySeed.value() ^ 0xffffe5b4),
                                (short) (KeySeed.value() ^ 0xffffdd2a)));
                        return null;
                    }
                    return token;
                }
                case 1954: {

                    Token token = (Token) args[0];
                    synchronized (this) {
                        // Case 1954 passes the token's value 2 with the token to wrapEp2Key under
                        // the lock and applies the same 32-byte rule as case 1951.
                        byte[] passcodeKey = wrapEp2Key(token.getValue(2), token);
                        if (passcodeKey == null || passcodeKey.length == 32) {
                            return passcodeKey;
                        }
                        Logger.d("", "");
                        ErrorReporter.report(context,
                                PreferenceErrorListener.PreferenceErrorCode.MASTER_KEY_EXCEPTION, "");
                    }

                    return null;
                }
                case 1955: {

                    Token token = (Token) args[0];
                    // Case 1955 returns null for a token without value 1 or whose timeout has
                    // expired; otherwise decodeAndDecryptByte gets value 1 and the bytes of the
                    // secret-plus-salt string.
                    if (TextUtils.isEmpty(token.getValue(1)) || token.isTimeoutExpired()) {
                        return null;
                    }
                    return cryptoUtil.decodeAndDecryptByte(token.getValue(1),
                            (TokenUtil.encodeSecret(token.secret) + TokenUtil.encodePuzzleBoxSalt(token.puzzleBoxSalt)).getBytes());
                }
                case 1956: {

                    byte[] passcodeWrappedKey = (byte[]) args[0];
                    byte[] wrappedPasscodeKey = (byte[]) args[1];

                    // Case 1956 passes both arrays to aesUnwrapKey in the order received.
                    return cryptoUtil.aesUnwrapKey(passcodeWrappedKey, wrappedPasscodeKey);
                }
                case 2057: {

                    // Case 2057 returns the store's raw bytes unchanged.
                    return stateStore.getRawBytes();
                }
                case 2229: {

                    // Case 2229 returns the field itself, so callers share state with every case.
                    return stateStore;
                }
                case 2521: {

                    // Case 2521 treats the manager as configured when either stored value 2 or
                    // stored value 1 is non-empty.
                    return !TextUtils.isEmpty(stateStore.getStoredValue(2)) || !TextUtils.isEmpty(stateStore.getStoredValue(1));
                }
                case 2946: {

                    // Case 2946 reports the store's save flag, the value case 3987 sets.
                    return stateStore.isSaveEnabledFlag();
                }
                case 3987: {

                    boolean shouldSaveRs1ToDisk = (Boolean) args[0];

                    // Case 3987 unboxes the flag and stores it; a null argument would throw
                    // NullPointerException at the cast above.
                    stateStore.setSaveToDisk(shouldSaveRs1ToDisk);
                    return null;
                }
                case 4131: {

                    byte[] unwrappedPasscodeKey2 = (byte[]) args[0];
                    byte[] unwrappedPasscodeKey = (byte[]) args[1];
                    AuthMetaData metadata = (AuthMetaData) args[2];
                    boolean updateDeviceBinding = (Boolean) args[3];

                    Logger.d("", "");
                    // Case 4131 re-keys with a new passphrase: the hash encrypts the existing
                    // unwrapped key as value 1 (version 3) when ep1 is enabled, otherwise sets
                    // version 2, always writes value 2, then builds the auth bundle.
                    byte[] passcodeUnwrapped = hashPassphrase(unwrappedPasscodeKey2);

                    if (stateStore.isEp1Enabled()) {
                        String ep1 = encodeWithDk(passcodeUnwrapped, unwrappedPasscodeKey);
                        stateStore.setVersion(3);
                        stateStore.setValue(1, ep1);
                    } else {
                        stateStore.setVersion(2);
                    }

                    String puzzle = encodePuzzleBox(passcodeUnwrapped, unwrappedPasscodeKey);
                    stateStore.setValue(2, puzzle);
                    return buildAuthBundle(unwrappedPasscodeKey, metadata, updateDeviceBinding);
                }
                case 4203: {

                    byte[] unwrappedPasscodeKey2 = (byte[]) args[0];

                    // Case 4203 requires derivePasscodeKey to succeed; on null ThrowUtil.fail is
                    // called, and null is returned only if that call comes back.
                    byte[] passcodeUnwrapped = derivePasscodeKey(unwrappedPasscodeKey2);
                    if (passcodeUnwrapped != null) {
                        return wrapPasscodeKey(passcodeUnwrapped);
                    }
                    ThrowUtil.fail("");
                    return null;
                }
                case 4204: {

                    byte[] unwrappedPasscodeKey2 = (byte[]) args[0];
                    // Case 4204 wraps the input as given, without deriving a key first.
                    return wrapPasscodeKey(unwrappedPasscodeKey2);
                }
                case 4205: {

                    Token token = (Token) args[0];

                    // Case 4205 needs the token's key; with it, a fresh 32-byte ep3 is generated,
                    // the key is stored with it through encodeEscrowToken, and ep3 is returned.
                    byte[] passcodeUnwrapped = loadTokenKey(token);
                    if (passcodeUnwrapped == null) {
                        return null;
                    }
                    byte[] ep3 = randomBytes(RandomBytes.generate(context, (byte) 32), 32);
                    encodeEscrowToken(passcodeUnwrapped, ep3);
                    return ep3;
                }
                case 4338: {

                    Token token = (Token) args[0];

                    // Case 4338 logs the token through string concatenation, which calls its
                    // toString, then saves it as credentials.
                    Logger.d("", "" + token);
                    stateStore.saveCredentials(token);
                    return null;
                }
                default:
                    return null;
            }
            // Reached only by the cases that break out of the switch, case 8 and case 10 when the
            // master key is configured.
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public final byte[] deriveRs1Key(@NonNullValue final byte[] passcodeKey) {
        // Case 1952 calls this on a token's secret to get the key it decrypts with.
        Integer invoke = 211132 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passcodeKey};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    public final byte[] deriveFromPassphrase(final byte[] passcodeUnwrapped) {
        // Fallback used by case 570 when derivePasscodeKey returns null.
        Integer invoke = 344477 % 0xbf99abd;

        Object[] invokeArgs = new Object[]{passcodeUnwrapped};
        Object result = dispatch(invoke, invokeArgs);
        return (byte[]) result;
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable, checked ones included, is
        // thrown as is; the declared RuntimeException is never returned, and callers write throw
        // rethrow(...) only to end the path for the compiler.
        throw (T) thrown;
    }
}
