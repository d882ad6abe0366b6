/*
 * Unlocks the SDK with a key derived from the user passphrase and records the resulting token. The
 * constructor reflectively calls a no-argument method on the given context, casts the result to
 * AppComponent, and takes the token factory and escrow handler from it. call() runs in four steps.
 * First, when no passcode is set yet, it builds an unlock bundle and, if that carries both a
 * nested bundle and an escrow key, stores a token and hands the key to the escrow handler. Second,
 * it derives a key and initializes the SDK context. Third, it stores a fresh token from
 * createToken. Fourth, it requests escrow if the key is not yet escrowed. A failure in the later
 * steps resets SDKContextHolder and makes call() return false. Any throwable, checked or not,
 * leaves unwrapped through sneakyThrow.
 */
package app.auth.token;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;

import com.lanrilor.crypto.MasterKeyManager;
import app.loader.CharCodec;
import app.loader.IndexDecoder;
import app.loader.KeySeed;
import app.loader.KeyTable;
import app.loader.MaskDecoder;
import app.loader.MixSeed;
import app.loader.NonceSeed;
import app.loader.OffsetDecoder;
import app.loader.PadSeed;
import app.loader.RotateDecoder;
import app.loader.SaltSeed;
import app.loader.ShiftDecoder;
import app.loader.SpreadSeed;
import app.loader.StepDecoder;
import app.loader.StringCursor;
import app.loader.TableDecoder;
import app.loader.TweakSeed;
import app.loader.XorDecoder;
import app.passcode.KeyBundleParams;
import app.passcode.Token;
import app.passcode.TokenFactory;
import app.preferences.secure.SDKContextHolder;
import component.AppComponent;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import app.util2.ArrayUtils;
import app.util2.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * Single-use unlock job. Every final field is fixed by the constructor, and call() reads them
 * without changing them.
 */
public class PbeInitTask implements Callable<Boolean> {
    public final TokenFactory tokenFactory;
    /**
     * Raw passphrase bytes. An empty or null array skips SDK initialization in call() but still
     * reaches createToken.
     */
    public final byte[] passphrase;
    public Context context;
    /**
     * Same instance as the AppComponent's escrow handler, captured once at construction.
     */
    public final EscrowKeyProvider escrowKeyManager;
    /**
     * May be null. In that case call() never requests escrow and only logs an error when the key
     * is not escrowed.
     */
    public final EscrowDataModel escrowDataModel;
    /**
     * The reflectively resolved application object. It is used again in call() for its token
     * store.
     */
    public final AppComponent sdkHolder;
    public final AuthMetaData authType;
    /**
     * When true, the SDK is initialized even if its state at entry to call() is not IDLE.
     */
    public final boolean forceInit;


    public PbeInitTask(final Context context, final EscrowDataModel escrowDataModel, final byte[] passphrase, final AuthMetaData authType, final boolean forceInit) {
        try {
            this.passphrase = passphrase;
            this.context = context;
            this.authType = authType;
            this.escrowDataModel = escrowDataModel;
            this.forceInit = forceInit;
            // Resolve the application component through a reflective call on the context
            short base = (short) (KeySeed.value() ^ 0xffffd1a4);
            // The base and step values feed the per-position key in the loop below.
            short step = (short) (KeySeed.value() ^ 0xffffa2e2);
            // Fixed capacity of 23. The loop writes codePoints[length] without a bound check, so a
            // longer input would throw ArrayIndexOutOfBoundsException.
            int[] codePoints = new int[23];
            StringCursor cursor = new StringCursor("");
            int length = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                int value = codec.toValue(codePoint);
                short[] keys = KeyTable.KEYS;
                // By Java precedence this subtracts keys[i % keys.length] ^ (i * step + base) from
                // each character value, where i is the position. The table index wraps once i
                // passes the table length.
                codePoints[length] = codec.fromValue(value - (keys[length % keys.length] ^ length * step + base));
                length++;
            }
            // Passing null as the parameter types finds the public no-argument overload.
            Method method = Class.forName(new String(codePoints, 0, length))
                    .getMethod(XorDecoder.decodePair("", (short) (MixSeed.value() ^ 0xffff93f7),
                    (short) (MixSeed.value() ^ 0xfffff593)), null);
            Object application;
            try {
                method.setAccessible(true);
                // The method is invoked on the context itself with no arguments.
                application = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                // Unwrapping means the caller sees the invoked method's own exception rather than
                // the reflection wrapper.
                throw e.getCause();
            }
            // Throws ClassCastException if the returned object does not implement AppComponent.
            sdkHolder = (AppComponent) (Context) application;
            tokenFactory = sdkHolder.getTokenFactory();
            escrowKeyManager = sdkHolder.getEscrowHandler();
        } catch (Throwable thrown) {
            // The constructor declares no checked exceptions, so sneakyThrow lets
            // ClassNotFoundException and similar failures escape unchanged.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Boolean call() throws Exception {
        try {
            // Starts true and is only ever set to false. If the initialization branch is skipped,
            // it stays true and a token is still created.
            boolean success = true;
            final SDKContext sdkContext = SDKContextHolder.getSDKContext();
            // The state is captured once, before any initialization. The IDLE check below uses the
            // state at entry.
            SDKContext.State state = sdkContext.getState();
            String startMessage = ShiftDecoder.decode("",
                    (short) (MixSeed.value() ^ 0xffffd4dd));
            short tagKey = (short) (MixSeed.value() ^ 0xffffabbd);
            int[] tagCodePoints = new int[7];
            StringCursor tagCursor = new StringCursor("");
            int tagLength = 0;
            while (tagCursor.hasNext()) {
                int codePoint = tagCursor.next();
                CharCodec codec = CharCodec.of(codePoint);
                // Each character is shifted back by tagKey XOR its position. The buffer holds 7
                // characters.
                tagCodePoints[tagLength] = codec.fromValue(codec.toValue(codePoint) - (tagKey ^ tagLength));
                tagLength++;
            }
            String tag = new String(tagCodePoints, 0, tagLength);
            Logger2.debug(tag, startMessage);
            // The unlock bundle is built only on first setup, when no passcode exists yet.
            if (tokenFactory.isPasscodeSet() == false) {
                // The bundle is built with or without escrow material depending on escrow
                // availability. A null result skips the whole branch.
                Bundle bundle = tokenFactory.buildUnlockBundle(passphrase, authType, escrowKeyManager.isAvailable());
                if (bundle != null) {
                    Bundle escrowBundle = bundle.getBundle(RotateDecoder.decodePair("", (short) (SaltSeed.value() ^ 0xffff8a25),
                            (short) (SaltSeed.value() ^ 0xffffa123)));
                    short keyNameKey = (short) (MixSeed.value() ^ 0xffff91c4);
                    int[] keyNameCodePoints = new int[10];
                    StringCursor keyNameCursor = new StringCursor("");
                    int keyNameLength = 0;
                    while (keyNameCursor.hasNext()) {
                        int codePoint = keyNameCursor.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // This loop's per-position shift is keyNameKey plus the index, not an XOR.
                        keyNameCodePoints[keyNameLength] = codec.fromValue(codec.toValue(codePoint) - (keyNameKey + keyNameLength));
                        keyNameLength++;
                    }
                    byte[] escrowKey = bundle.getByteArray(new String(keyNameCodePoints, 0, keyNameLength));
                    // Both the nested bundle and a non-empty escrow key must be present. Otherwise
                    // nothing from this bundle is stored and the method carries on.
                    if (escrowBundle != null && !ArrayUtils.isEmpty(escrowKey)) {
                        KeyBundleParams token = new KeyBundleParams(escrowBundle);
                        escrowKeyManager.setEscrowKey(escrowKey);
                        sdkHolder.getTokenStore().storeToken(token);
                        escrowKeyManager.reset();
                        Logger2.debug(tag, TableDecoder.decodePair("",
                                (short) (NonceSeed.value() ^ 0xfffffcc2), (short) (NonceSeed.value() ^ 0xffffb5f4)));
                    }
                }

            }
            // Requires a non-empty passphrase and either an IDLE state at entry or forceInit.
            if (!ArrayUtils.isEmpty(passphrase) && (state == SDKContext.State.IDLE || forceInit)) {
                Logger2.debug(tag, OffsetDecoder.decodePair("",
                        (short) (MixSeed.value() ^ 0xffffcc06), (short) (MixSeed.value() ^ 0xffff9464)));
                final byte[] key = tokenFactory.derivePasscodeKey(passphrase);
                // A null or empty derived key skips initialization and fails the task through the
                // else branch.
                if (!ArrayUtils.isEmpty(key)) {
                    sdkContext.initialize(context, key);
                    final MasterKeyManager masterkey = sdkContext.getKeyManager();
                    // A missing or uninitialized key manager means the initialization did not
                    // take. The holder is then reset and the new SDK context is rebound to an
                    // object taken reflectively from the context.
                    if (null == masterkey || !masterkey.isInitialized()) {
                        success = false;
                        SDKContextHolder.reset();
                        // Fetched after reset(), so it is the holder's current instance rather
                        // than the one initialized above.
                        SDKContext freshContext = SDKContextHolder.getSDKContext();
                        Method method = Class.forName(RotateDecoder.decode("",
                                (short) (KeySeed.value() ^ 0xffffb282)))
                                .getMethod(StepDecoder.decodePair("", (short) (TweakSeed.value() ^ 0x4eb1),
                                (short) (TweakSeed.value() ^ 0xc44)), null);
                        Object resolved;
                        try {
                            method.setAccessible(true);
                            resolved = method.invoke(context, null);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        freshContext.setContext((Context) resolved);
                        Logger2.error(tag, MaskDecoder.decode("",
                                (short) (TweakSeed.value() ^ 0xed5)));
                    }
                } else {
                    success = false;
                }
            }
            if (success) {
                // Reached only on success. The logged line ends with the token's validity flag.
                final Token activeToken = createToken();
                Logger2.debug(tag, IndexDecoder.decode("",
                        (short) (NonceSeed.value() ^ 0xffffb991)) + activeToken.isValid());
                sdkHolder.getTokenStore().storeToken(activeToken);
            }
            // Escrow is requested only after a successful unlock, when nothing is escrowed yet and
            // a data model was supplied.
            if (success && !escrowKeyManager.isEscrowed() && escrowDataModel != null) {

                if (escrowKeyManager.requestEscrowResult(context, escrowDataModel) != DefaultEscrowKeyManager.Result.SUCCESS) {
                    Logger2.error(tag, ShiftDecoder.decodePair("",
                            (short) (PadSeed.value() ^ 0xffffe8a5), (short) (PadSeed.value() ^ 0xfffff2bf)));
                    // Any result other than SUCCESS undoes the unlock the same way as a failed
                    // initialization, and then turns success false.
                    SDKContextHolder.reset();
                    SDKContext freshContext = SDKContextHolder.getSDKContext();
                    Class<?> contextClass = Class.forName(StepDecoder.decode("",
                            (short) (SaltSeed.value() ^ 0xffffc1e9)));
                    short nameBase = (short) (SpreadSeed.value() ^ 0x2a1c);
                    short nameShift = (short) (SpreadSeed.value() ^ 0x64be);
                    int[] nameCodePoints = new int[21];
                    StringCursor nameCursor = new StringCursor("");
                    int nameLength = 0;
                    while (nameCursor.hasNext()) {
                        int codePoint = nameCursor.next();
                        CharCodec codec = CharCodec.of(codePoint);
                        // Shifts each character back by (nameBase + index) and then by nameShift.
                        // The buffer holds 21 characters.
                        nameCodePoints[nameLength] = codec.fromValue(codec.toValue(codePoint) - (nameBase + nameLength) - nameShift);
                        nameLength++;
                    }
                    Method method = contextClass.getMethod(new String(nameCodePoints, 0, nameLength), null);
                    Object resolved;
                    try {
                        method.setAccessible(true);
                        resolved = method.invoke(context, null);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                    freshContext.setContext((Context) resolved);
                    success = false;
                }
            } else if (success && !escrowKeyManager.isEscrowed() && escrowDataModel == null) {
                short messageKey = (short) (SpreadSeed.value() ^ 0x3dcb);
                int[] messageCodePoints = new int[34];
                StringCursor messageCursor = new StringCursor("");
                int messageLength = 0;
                while (messageCursor.hasNext()) {
                    int codePoint = messageCursor.next();
                    CharCodec codec = CharCodec.of(codePoint);
                    // This shift is twice messageKey plus the index.
                    messageCodePoints[messageLength] = codec.fromValue(codec.toValue(codePoint) - (messageKey + messageKey + messageLength));
                    messageLength++;
                }
                Logger2.error(tag, new String(messageCodePoints, 0, messageLength));
            }

            return success;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final Token createToken() {
        // Packs the encrypted passphrase together with nine values read from the token factory's
        // state. Index 1 and index 2 select two separate stored value and string pairs.
        return new KeyBundleParams(tokenFactory.encryptPassphrase(passphrase),
                tokenFactory.getState().getSavedTime(),
                tokenFactory.getState().getStoredValue(1),
                tokenFactory.getState().getStoredString(1),
                tokenFactory.getState().readWrappedKey(),
                tokenFactory.getState().getPuzzleBox(),
                tokenFactory.getState().getAuthMetaData(),
                tokenFactory.getState().getStoredValue(2),
                tokenFactory.getState().getStoredString(2),
                tokenFactory.getState().getVersion()
                );
    }

    // Rethrows any throwable without wrapping or declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as is. The
        // RuntimeException return type is never produced; it only lets callers write throw
        // sneakyThrow(...) so the compiler treats the path as ending.
        throw (T) thrown;
    }

}
