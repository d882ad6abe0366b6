/*
 * Brings the SDK context up from a user passphrase. With an unlocked factory it first creates a
 * token bundle from the passphrase and auth metadata, caching the token and setting the escrow
 * key. With a non-empty passphrase and an idle context, or forceInit, the decrypted passphrase
 * initializes the context, and an invalid key resets the context manager. If that holds, a token
 * built from the unwrapped passphrase is cached and escrow is run if needed, where an escrow
 * failure also resets the context. The result is true only when both initialization and escrow
 * succeed.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.content.Context;
import android.os.Bundle;
import android.util.Base64;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.ArrayUtils;
import com.lanrilor.util.Logger;

import java.util.concurrent.Callable;

public class InitWithPasswordAndEscrowTask implements Callable {

	private final byte[] passphrase;
	private Context context;
	private final AuthMetaData authType;
	private final EscrowDataModel escrowDataModel;
	private final UnifiedPinContext unifiedPinContext;
	private final TokenFactory tokenFactory;
	private final EscrowKeyManger escrowKeyManager;
	private final boolean forceInit;

	@Override
	public Object call() throws Exception {
		return initializeWithPassword();
	}

	public InitWithPasswordAndEscrowTask(Context context, EscrowDataModel escrowDataModel, byte[] passphrase, AuthMetaData authType,
										 boolean forceInit) {
		this.passphrase = passphrase;
		this.context = context;
		this.authType = authType;
		this.escrowDataModel = escrowDataModel;
		this.forceInit = forceInit;
		unifiedPinContext = (UnifiedPinContext) context.getApplicationContext();
		tokenFactory = unifiedPinContext.getTokenFactory();
		escrowKeyManager = unifiedPinContext.getEscrowKeyManager();
	}

	public Boolean initializeWithPassword() throws Exception {
		// Starts true, so an empty passphrase, or an active context without forceInit, skips
		// initialization yet still counts as success.
		Boolean isSdkContextInitializedAndTokenCreated = true;
		SDKContext sdkContext = SDKContextManager.getInstance();
		SDKContext.State sdkContextState = sdkContext.getState();
		Logger.debug("PBE: Init", "InitWithPasswordAndEscrowTask initializing sdk context");

		if (!tokenFactory.isLocked()) {
			Bundle tokenBundleContainer = tokenFactory.createTokenBundle(passphrase, this.authType);
			if (tokenBundleContainer != null) {
				// Both the "token_key" bundle and a non-empty "escrow_key" are required; if either
				// is missing nothing is stored.
				Bundle tokenBundle = tokenBundleContainer.getBundle("token_key");
				byte[] escrowKey = tokenBundleContainer.getByteArray("escrow_key");
				if (tokenBundle != null && !ArrayUtils.isEmptyBytes(escrowKey)) {
					Token token = new Token(tokenBundle);
					escrowKeyManager.setKey(escrowKey);
					unifiedPinContext.getTokenStorage().saveToken(token);
					escrowKeyManager.reset();
					Logger.debug("PBE: Init", "InitWithPasswordAndEscrowTask created token for first time !!!");
				}
			}
		}

		if (!ArrayUtils.isEmptyBytes(passphrase)) {

			if (sdkContextState == SDKContext.State.IDLE || forceInit) {
				Logger.debug("PBE: Init", "sdk context in idle state... initializing");
				byte[] masterKeyPasscode = tokenFactory.decryptData(passphrase);
				if (!ArrayUtils.isEmptyBytes(masterKeyPasscode)) {
					sdkContext.initializeWithData(context, masterKeyPasscode);
					MasterKeyManager masterKeyManager = sdkContext.getKeyManager();
					if (masterKeyManager == null || !masterKeyManager.isKeyValid()) {
						// The manager is reset and its fresh instance given the application
						// context again, so a later initialization starts from a usable context.
						SDKContextManager.reset();
						SDKContextManager.getInstance().setContext(this.context.getApplicationContext());
						Logger.error("PBE: Init", "invalid token for master key manager");
						isSdkContextInitializedAndTokenCreated = false;
					}
				} else {
					isSdkContextInitializedAndTokenCreated = false;
				}
			}
		}

		if (isSdkContextInitializedAndTokenCreated) {
			// create token and store in store
			Token newToken = createToken();
			Logger.debug("PBE: Init", "InitWithAlarmManagerOrP2PChannelTask getToken " + newToken.isComplete());
			unifiedPinContext.getTokenStorage().saveToken(newToken);

		}

		Boolean isEscrowed = true;
		// A null data model is only logged and does not lower the result.
		if (isSdkContextInitializedAndTokenCreated && !escrowKeyManager.isReady() && escrowDataModel != null) {
			DefaultEscrowKeyManager.Result result = escrowKeyManager.process(this.context, escrowDataModel);
			if (result != DefaultEscrowKeyManager.Result.SUCCESS) {
				isEscrowed = false;
				Logger.error("PBE: Init", "unable to escrow ,deinit the sdkContext !!!");
				SDKContextManager.reset();
				SDKContextManager.getInstance().setContext(this.context.getApplicationContext());
			}
		} else {
			if (isSdkContextInitializedAndTokenCreated && !escrowKeyManager.isReady() && escrowDataModel == null) {
				Logger.error("PBE: Init", "Need to escrow dataModel was empty");

			}
		}

		return isSdkContextInitializedAndTokenCreated && isEscrowed;
	}

	private Token createToken() {
		// The unwrapped passphrase, Base64 encoded, becomes the token's first field; the rest is
		// copied from the factory.
		byte[] masterkey = tokenFactory.unwrapData(passphrase);
		return new Token(Base64.encodeToString(masterkey, Base64.DEFAULT), tokenFactory.getExpiryTime(), tokenFactory.getServerUrl(),
				tokenFactory.getUsername(), tokenFactory.getAccountName(), tokenFactory.getRefreshToken(), tokenFactory.getAuthMetaData());
	}


}
