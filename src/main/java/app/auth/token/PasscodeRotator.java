/*
 * Rotates the master key passcode, with subclasses supplying the rotation step in performRotation.
 * The constructor stores the context and old passcode, reads the encrypted master key from the
 * token factory cache and creates a fresh escrow model. call() resolves the AppComponent through
 * reflection and checks the old passcode in canRotate, which then runs performRotation. Next it
 * makes sure the escrow is in place and then either finishes the rotation or rolls back. Both
 * rollback paths reset preferences, clear the stored token and restore the cache from the key
 * captured at construction.
 */
package app.auth.token;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyProvider;
import com.lanrilor.sdk.context.SDKContext;

import app.channel.Channel;
import app.channel.ChannelStore;
import component.AppComponent;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import app.keystore.KeyStoreManager;
import loader.BaseSeed;
import loader.CharDecoder;
import loader.CharIterator;
import loader.ClassNameDecoder;
import loader.KeyTable;
import loader.MessageSeed;
import app.loader.Random2;
import app.loader.RandomSource;
import loader.StringSeed;
import loader.TagDecoder;
import loader.TextDecoder;
import loader.TextSeed;
import logging.Log2;
import app.passcode.Token;
import app.passcode.TokenUtil;
import app.passcode.TokenFactory;
import app.passcode.TokenStore;
import app.notify.AuthPrefKeys;
import app.preferences.secure.SDKContextHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * An abstract helper class to provide basic token rotation
 */
public abstract class PasscodeRotator {
    public final Context context;
    /**
     * Old passcode that rotation moves away from; a null value makes canRotate fail and
     * finishRotation skip its work.
     */
    public final byte[] masterKeyPasscode;
    /**
     * Snapshot taken at construction and used only to restore the token factory cache when
     * rotation is rolled back.
     */
    public final byte[] encryptedMasterKey;
    /**
     * A new escrow model per rotator; it is passed to performRotation and to the escrow request.
     */
    public final EscrowDataModelImpl keyManager;

    public PasscodeRotator(final Context passedContext, final byte[] rotateFromPassword) {
        try {
            context = passedContext;
            masterKeyPasscode = rotateFromPassword;
            Class<?> contextClass = Class.forName(ClassNameDecoder.decode("",
                    (short) (BaseSeed.get() ^ 0xffff9305)));
            short seed = (short) (StringSeed.get() ^ 0xffffd6e7);
            int[] codes = new int[21];
            CharIterator iterator = new CharIterator("");
            int length = 0;
            while (iterator.hasNext()) {
                int ch = iterator.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                // Each code is reduced by three times the seed plus the index.
                codes[length] = decoder.fromCode(decoder.toCode(ch) - (seed + seed + seed + length));
                length++;
            }
            // Reflective call on the passed context
            Method method = contextClass.getMethod(new String(codes, 0, length), null);
            Object invoked;
            try {
                method.setAccessible(true);
                invoked = method.invoke(passedContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            AppComponent anotherBean = (AppComponent) (Context) invoked;
            // The cache is read here, before any rotation step, so rollback restores the key as it
            // stood when the rotator was built.
            encryptedMasterKey = anotherBean.getTokenFactory().getCache().getEncryptedMasterKey();
            keyManager = new EscrowDataModelImpl();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns true only when a token came back from finishRotation. A failed passcode check, a
     * failed escrow or an idle SDK state all lead to false.
     */
    public Boolean call() throws Exception {
        try {
            SDKContext sdkContext = SDKContextHolder.getSDKContext();
            Context localContext = context;
            short classSeed = (short) (StringSeed.get() ^ 0xffff8145);
            short classStep = (short) (StringSeed.get() ^ 0xffff91b6);
            int[] classCodes = new int[23];
            CharIterator classIterator = new CharIterator("");
            int classLength = 0;
            while (classIterator.hasNext()) {
                int ch = classIterator.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                int code = decoder.toCode(ch);
                short[] keys = KeyTable.values;
                // Because multiplication and addition bind tighter than XOR, the shift is keys[i %
                // n] ^ (i * step + seed). For example, with key 4, index 2, step 3 and seed 1, the
                // code drops by 4 ^ 7 = 3. The modulo reuses the key table when the name is
                // longer.
                classCodes[classLength] = decoder.fromCode(code - (keys[classLength % keys.length] ^ classLength * classStep + classSeed));
                classLength++;
            }
            Class<?> contextClass = Class.forName(new String(classCodes, 0, classLength));
            short methodSeed = (short) (RandomSource.nextInt() ^ 0xffffdc96);
            short methodOffset = (short) (RandomSource.nextInt() ^ 0xffff94e0);
            int[] methodCodes = new int[21];
            CharIterator methodIterator = new CharIterator("");
            int methodLength = 0;
            while (methodIterator.hasNext()) {
                int ch = methodIterator.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                methodCodes[methodLength] = decoder.fromCode(methodSeed + methodLength + decoder.toCode(ch) + methodOffset);
                methodLength++;
            }
            // Reflective call on the stored context
            Method method = contextClass.getMethod(new String(methodCodes, 0, methodLength), null);
            Object invoked;
            try {
                method.setAccessible(true);
                invoked = method.invoke(localContext, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            Context applicationContext = (Context) invoked;
            AppComponent appComponent = (AppComponent) applicationContext;
            Token token = null;
            TokenFactory tokenFactory = appComponent.getTokenFactory();
            TokenStore tokenStore = appComponent.getTokenStore();
            EscrowKeyProvider escrowKeyManager = appComponent.getEscrowHandler();
            // canRotate already runs the subclass's performRotation, so the rotation step itself
            // happens inside this call.
            boolean rotatable = canRotate(sdkContext, escrowKeyManager, tokenFactory, tokenStore);
            String tag = TagDecoder.decode("", (short) (Random2.getValue() ^ 0xffffee55));
            if (rotatable) {
                Log2.debug(tag, TextDecoder.decode("", (short) (MessageSeed.get() ^ 0xffffa7da)));
                boolean escrowed = escrowKeyManager.isEscrowed();
                // An escrow request is made only when nothing is escrowed yet and the provider
                // reports it is available.
                if (!escrowed && escrowKeyManager.isAvailable()) {
                    escrowed = rotateEscrowKeys(sdkContext, escrowKeyManager).equals(DefaultEscrowKeyManager.Result.SUCCESS);
                }
                // Rotation proceeds when escrow succeeded or when escrow is not available at all;
                // only a failed escrow on an available provider rolls back.
                if (escrowed || !escrowKeyManager.isAvailable()) {
                    // The application context must also implement ChannelStore, or this cast
                    // throws.
                    token = finishRotation(sdkContext, (ChannelStore) applicationContext, tokenFactory, tokenStore);
                } else {
                    short cancelSeed = (short) (TextSeed.get() ^ 0xffffe33b);
                    short cancelStep = (short) (TextSeed.get() ^ 0xffffb8c7);
                    int[] cancelCodes = new int[50];
                    CharIterator cancelIterator = new CharIterator("");
                    int cancelLength = 0;
                    while (cancelIterator.hasNext()) {
                        int ch = cancelIterator.next();
                        CharDecoder decoder = CharDecoder.forChar(ch);
                        cancelCodes[cancelLength] = decoder.fromCode((cancelLength * cancelStep ^ cancelSeed) + decoder.toCode(ch));
                        cancelLength++;
                    }
                    Log2.debug(tag, new String(cancelCodes, 0, cancelLength));
                    // The rollback order matches the one in finishRotation: reset preferences,
                    // clear the stored token, then restore the cache from the snapshot.
                    tokenFactory.getState().resetPreferences();
                    tokenStore.clearToken();
                    tokenFactory.getCache().resetCache(encryptedMasterKey);
                }
            }
            StringBuilder builder = new StringBuilder();
            short resultSeed = (short) (MessageSeed.get() ^ 0xffffefdb);
            int[] resultCodes = new int[46];
            CharIterator resultIterator = new CharIterator("");
            int resultLength = 0;
            while (resultIterator.hasNext()) {
                int ch = resultIterator.next();
                CharDecoder decoder = CharDecoder.forChar(ch);
                resultCodes[resultLength] = decoder.fromCode(decoder.toCode(ch) - (resultSeed + resultLength));
                resultLength++;
            }
            Boolean encrypted;
            // The logged flag is null when no token exists, which keeps "no token" apart from a
            // false result.
            if (token != null)
                encrypted = TokenUtil.isEncryptedOnly(token);
            else
                encrypted = null;

            Log2.debug(tag, builder.append(new String(resultCodes, 0, resultLength)).append(encrypted).toString());
            return token != null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the stored context and the rotator's own escrow model instead of the application
     * context. It returns FAILURE without asking the provider when the SDK context has no
     * preferences.
     */
    public final DefaultEscrowKeyManager.Result rotateEscrowKeys(final SDKContext sdkContext, final EscrowKeyProvider escrowKeyManager)
    {
        SharedPreferences preferences = sdkContext.getPreferences();
        if (preferences != null) {
            return escrowKeyManager.requestEscrowResult(context, keyManager);
        }
        Log2.debug("PBERotate", "SITH skipping escrow");
        return DefaultEscrowKeyManager.Result.FAILURE;
    }

    /**
     * Checks the old passcode and, only if it is valid, returns the result of performRotation. A
     * null passcode, an invalid passcode or any exception gives false.
     */
    public final boolean canRotate(final SDKContext sdkContext, final EscrowKeyProvider escrowKeyManager, final TokenFactory tokenFactory, final TokenStore tokenStore) {
        // The state is read from the holder's SDK context, not from the sdkContext argument used
        // for the check below.
        SDKContext.State state = SDKContextHolder.getSDKContext().getState();
        try {
            Log2.debug("PBERotate", "sdk context state " + state);
            boolean valid;
            if (masterKeyPasscode == null) {
                Log2.error("PBERotate", "could not getMasterKeyPasscode");
            } else {
                if (state != SDKContext.State.IDLE) {
                    // When the SDK is not idle, its key manager checks the passcode directly.
                    valid = sdkContext.getKeyManager().checkPasscode(masterKeyPasscode);
                } else {
                    KeyStoreManager keyStoreMgr = new KeyStoreManager(context, masterKeyPasscode);
                    // In the idle state a KeyStoreManager is opened with the passcode instead, and
                    // a non-empty key digest counts as valid.
                    valid = (!TextUtils.isEmpty(keyStoreMgr.getKeyDigest()));
                }
                if (valid) {
                    return performRotation(masterKeyPasscode, sdkContext, escrowKeyManager, keyManager, tokenFactory, tokenStore);
                }
                Log2.error("PBERotate", "invalid token for master key manager");
            }
        } catch (Exception e) {
            Log2.error("PBERotate", "exception while initializing sdkContext", e);
        }
        return false;
    }

    /**
     * Subclasses carry out the rotation with the old passcode; the boolean they return decides
     * whether call() goes on to escrow and finish.
     */
    public abstract boolean performRotation(final byte[] password, final SDKContext sdkContext, final EscrowKeyProvider escrowKeyManager, final EscrowDataModel escrowDataModel, final TokenFactory tokenfactory, final TokenStore tokenstorage);

    /**
     * Completes a rotation by moving the SDK to the key held for the stored token, upgrading
     * version 1 tokens and storing the token. It also wipes the passcode channel when one is
     * found.
     */
    public final Token finishRotation(final SDKContext sdkContext, final ChannelStore channelStore, final TokenFactory tokenFactory, final TokenStore tokenStore) {
        // The token is read before the idle check, and it is also returned unchanged when the
        // passcode is null.
        Token token = tokenStore.getToken();
        if (sdkContext.getState() == SDKContext.State.IDLE)
            return null;
        if (masterKeyPasscode != null) {
            Channel channel = channelStore.getChannel(AuthPrefKeys.channelId(context));
            // A null key means the token cannot be opened, and the whole transaction is rolled
            // back below.
            final byte[] reversed = tokenFactory.loadTokenKey(token);
            if (reversed != null) {
                // The SDK passcode is updated only when the new key differs from the old one;
                // equal keys skip straight to ending the transaction.
                if (!Arrays.equals(masterKeyPasscode, reversed)) {
                    sdkContext.updatePasscode(context, masterKeyPasscode, reversed);
                    Log2.debug("PBERotate", "Master Key rotation has been done");
                }
                tokenFactory.getState().endTransaction();
                // A version 1 token moves the state to version 2 and switches the cache to
                // encryption 2 and storage 1 before the token is stored.
                if (token.getVersion() == 1) {
                    tokenFactory.getState().setVersion(2);
                    tokenFactory.getCache().setEncryption(2);
                    tokenFactory.getCache().setStorage(1);
                    Log2.debug("PBERotate", "Rotating to Token with encrypted keys");
                }
                Log2.debug("PBERotate", "SITH endTransaction");
                tokenStore.storeToken(token);
                // A missing channel does not undo the rotation; it is only logged.
                if (null != channel) {
                    channel.wipe();
                } else {
                    Log2.error("PBERotate", "Rotation done not broadcasting change of passcode");
                }
                Log2.debug("PBERotate", "SITH broadcast done on channel for rotate and token has been stored");
                return token;
            } else {
                // This rollback returns the token read before clearToken ran, so call() still sees
                // a non-null token here.
                Log2.debug("PBERotate", "SITH cannot get P cancel transaction reset cache");
                tokenFactory.getState().resetPreferences();
                tokenStore.clearToken();
                tokenFactory.getCache().resetCache(encryptedMasterKey);
            }
        }
        return token;
    }

    /**
     * Rethrows any throwable unwrapped through an unchecked generic cast. The method never
     * actually returns a value.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
