/*
 * Brings the SDK context up from a token found by trying, in order, one rebuilt from fields the
 * token factory holds, one cached in token storage, and one fetched through the token channel from
 * peers or locally. The found token gets wrapped into the escrow manager when escrow is not ready.
 * An idle SDK context is then initialized with the passcode the factory exports from that token,
 * with failures reported and the input manager told to ask for input. The result is true only when
 * a token ends up initialized, and that token is saved again; exceptions are caught and reported,
 * leaving false.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.TokenChannel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.storage.PreferenceErrorListener;
import com.lanrilor.util.ArrayUtils;
import util.ErrorReporter;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * call returns the Boolean from initializeWithAlarmOrChannel.
 */
public class InitWithAlarmManagerOrP2PChannelTask implements Callable {
    private final Context context;
    private final boolean includeP2P;
    private final TimeUnit timeUnit;
    /**
     * Used only on the P2P path, as the number of responses the channel waits for.
     */
    private final int minResponses;
    /**
     * Interpreted in timeUnit by both channel calls.
     */
    private final int timeout;
    private static final String logTag = InitWithAlarmManagerOrP2PChannelTask.class.getSimpleName();

    @Override
    public Object call() throws Exception {
        return initializeWithAlarmOrChannel();
    }

    public InitWithAlarmManagerOrP2PChannelTask(Context context, int timeoutInSeconds, TimeUnit timeUnit, int minResponds, boolean includeP2P) {
        this.context = context;
        this.timeout = timeoutInSeconds;
        this.timeUnit = timeUnit;
        this.minResponses = minResponds;
        this.includeP2P = includeP2P;
    }

    public Boolean initializeWithAlarmOrChannel() throws Exception {
        Token initializedToken = null;
        Logger.debug("PBE: Init", "InitWithAlarmManagerOrP2PChannelTask initializing sdk context");
        Context incomingContext = context.getApplicationContext();
        UnifiedPinContext upContext = (UnifiedPinContext) incomingContext;
        TokenChannel tokenChannel = upContext.getTokenChannel();
        TokenFactory tokenFactory = upContext.getTokenFactory();
        EscrowKeyManger escrowKeyManger = upContext.getEscrowKeyManager();
        TokenStorage tokenStorage = upContext.getTokenStorage();
        try {
            Token newToken = getTokenFromDisk(tokenFactory);
            Logger.debug("PBE: Init", "InitWithAlarmManagerOrP2PChannelTask getTokenFromDisk " + (newToken != null ? newToken.isComplete() : null));

            // Each later source is tried only when the one before yielded nothing.
            if (newToken == null) {

                newToken = tokenStorage.peekToken();
                Logger.debug("PBE: Init", "InitWithAlarmManagerOrP2PChannelTask getCachedToken " + (newToken != null ? newToken.isComplete() : null));

                if (newToken == null) {

                    newToken = fetchToken(tokenChannel);

                    // Unlocked factory: the fetched token is validated and cached only if rs1 is
                    // non-empty; locked factory: it is cached only if its ep1 equals the factory's
                    // server URL; otherwise a non-null token is used below without being cached
                    // here.
                    if (newToken != null && !tokenFactory.isLocked()) {

                        Logger.debug("PBE: Init", "InitWithAlarmManagerOrP2PChannelTask replacing token fresh launch " + (newToken != null ? newToken.isComplete() : null));
                        // fresh launch: the factory holds no token yet
                        tokenFactory.isValidToken(newToken);
                        if (!TextUtils.isEmpty(newToken.rs1))
                            tokenStorage.saveToken(newToken);

                    } else if (newToken != null && tokenFactory.getServerUrl().equals(newToken.ep1)) {

                        Logger.debug("PBE: Init", "InitWithAlarmManagerOrP2PChannelTask replacing token same ep1 " + (newToken != null ? newToken.isComplete() : null));
                        tokenFactory.isValidToken(newToken);
                        tokenStorage.saveToken(newToken);
                    } else if (newToken == null) {
                        Logger.error("PBE: Init", "Token requested is incorrect or not present");
                        return false;
                    }
                }
            }


            // Runs for a token from any of the three sources, so escrow gets a key even when no
            // fetch happened.
            if (!escrowKeyManger.isReady()) {
                Logger.debug("PBE: Init", "InitWithAlarmManagerOrP2PChannelTask recreate EP3 " + (newToken != null ? newToken.isComplete() : null));
                byte[] key = tokenFactory.wrapToken(newToken);
                escrowKeyManger.setKey(key);
            }

            SDKContext sdkContext = SDKContextManager.getInstance();
            // A non-idle context is left as is and the token is accepted without checking its
            // passcode.
            if (sdkContext.getState() == SDKContext.State.IDLE) {
                Logger.debug("PBE: Init", "sdk context in idle state... initializing");
                byte[] masterKeyPasscode = tokenFactory.exportToken(newToken);
                // An empty export means the factory cannot derive a passcode from this token, so
                // input is requested and INVALID_TOKEN reported.
                if (ArrayUtils.isEmptyBytes(masterKeyPasscode)) {
                    Logger.error("PBE: Init", "could not getMasterKeyPasscode received token is not same as expected");
                    upContext.getInputManager().notifyInput();
                    ErrorReporter.report(incomingContext, PreferenceErrorListener.PreferenceErrorCode.INVALID_TOKEN, "could not getMasterKeyPasscode received token is not same as expected");
                    initializedToken = null;
                } else {
                    sdkContext.initializeWithData(incomingContext, masterKeyPasscode);
                    MasterKeyManager masterKeyManager = sdkContext.getKeyManager();
                    if (!masterKeyManager.isKeyValid()) {
                        Logger.error("PBE: Init", "invalid token for master key manager");
                        ErrorReporter.report(incomingContext, PreferenceErrorListener.PreferenceErrorCode.INVALID_TOKEN, "invalid token for master key manager");
                        upContext.getInputManager().notifyInput();
                        initializedToken = null;
                    } else {
                        // Success withdraws any pending request for input raised by an earlier
                        // failure.
                        upContext.getInputManager().cancelNotifyInput();
                        initializedToken = newToken;
                    }
                }

            } else {
                initializedToken = newToken;
            }

        } catch (InterruptedException iex) {
            // Every catch leaves initializedToken null, so the method returns false instead of
            // throwing.
            ErrorReporter.report(incomingContext, PreferenceErrorListener.PreferenceErrorCode.FETCH_EXCEPTION, "interrupted while initializing key chain" + iex.getMessage());
            Logger.warning("PBE: Init", "interrupted while initializing key chain", iex);
        } catch (SDKContextException | IllegalArgumentException sdkE) {
            Logger.error("PBE: Init", "could not init SDK context", sdkE);
            ErrorReporter.report(incomingContext, PreferenceErrorListener.PreferenceErrorCode.FETCH_EXCEPTION, "could not init SDK context " + sdkE.getMessage());
        } catch (Exception exception) {
            Logger.error("PBE: Init", "unknown exception while initializing key chain", exception);
            ErrorReporter.report(incomingContext, PreferenceErrorListener.PreferenceErrorCode.FETCH_EXCEPTION, "unknown exception while initializing " + exception.getMessage());
        }
        Logger.debug("PBE: Init", "finished initializing sdk context");
        if (initializedToken != null) {
            // The token is stored again even if a branch above already saved it.
            tokenStorage.saveToken(initializedToken);
        }
        return (initializedToken != null);
    }

    /**
     * Returns a token rebuilt from the factory's stored fields when it has a session id and can
     * export a non-empty passcode from it, otherwise null.
     */
    private Token getTokenFromDisk(TokenFactory tokenFactory) {
        Token savedToken = null;
        if (!TextUtils.isEmpty(tokenFactory.getSessionId())) {
            Token token = new Token(tokenFactory.getSessionId(), tokenFactory.getExpiryTime(),
                    tokenFactory.getServerUrl(), tokenFactory.getUsername(), tokenFactory.getAccountName(), tokenFactory.getRefreshToken(), tokenFactory.getAuthMetaData());

            if (!ArrayUtils.isEmptyBytes(tokenFactory.exportToken(token)))
                savedToken = token;
        }
        return savedToken;
    }

    /**
     * The P2P path asks memory, storage or peers with minResponses; the local path builds a token
     * from a local bundle and drops it when rs1 is empty. InterruptedException propagates to the
     * caller's catch.
     */
    private Token fetchToken(TokenChannel tokenChannel) throws InterruptedException {
        Token newToken;
        if (includeP2P) {
            Logger.debug("PBE: Init", "fetch from requestAndSaveTokenFromMemoryOrStorageOrChannel");
            newToken = tokenChannel.requestTokenFromMemoryOrStorage(timeout, timeUnit, minResponses);
        } else {
            Bundle tokenBundle = tokenChannel.fetchLocalData(timeout, timeUnit);
            if (tokenBundle != null) {
                newToken = Token.fromBundle(tokenBundle);
                if (TextUtils.isEmpty(newToken.rs1)) {
                    newToken = null;
                }
                Logger.debug("PBE: Init", "fetched from localOnly " + (newToken != null ? newToken.isComplete() : null));
            } else {
                newToken = null;
            }
            Logger.debug("PBE: Init", "getTokenFromLocalOrPeer " + (newToken != null ? newToken.isComplete() : null));
        }
        return newToken;
    }
}
