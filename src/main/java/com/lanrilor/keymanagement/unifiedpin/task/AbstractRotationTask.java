/*
 * Rotates the SDK master key passcode to match a new token, using a fixed sequence in which each
 * step runs only if the one before it succeeded. First prepareSdkContext checks the old passcode
 * against an active SDK context, or initializes an idle context with it, and then calls the
 * subclass's applyRotation. Next the key is escrowed unless the escrow manager already reports
 * ready. Last, finishRotation derives the new passcode from the stored token and swaps it into the
 * context. The old passcode, one escrow data model and the refresh token captured at construction
 * are shared by every step, and that refresh token is restored into the factory whenever a later
 * step fails.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.keymanagement.context.UnifiedPinSDKContext;
import app.notify.AuthPrefKeys;
import com.lanrilor.keymanagement.unifiedpin.escrow.DefaultEscrowKeyManager;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowKeyManger;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.keymanagement.unifiedpin.token.TokenFactory;
import com.lanrilor.keymanagement.unifiedpin.token.TokenStorage;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.util.Logger;

import java.util.Arrays;

/**
 * Subclasses supply applyRotation; callers use rotate, which drives the whole sequence.
 */
abstract class AbstractRotationTask {

	private final EscrowDataModelImpl escrowDataModel;
	private final Context context;
	private final byte[] masterKeyPasscode;
	/**
	 * Snapshot of the factory's refresh token taken at construction, restored into the factory on
	 * rollback; null when no refresh token was present.
	 */
	private final byte[] decodedSeed;

	AbstractRotationTask(Context context, byte[] oldMasterKeyPasscode) {
		this.context = context;
		this.masterKeyPasscode = oldMasterKeyPasscode;

		Context appContext = context.getApplicationContext();
		UnifiedPinContext upContext = (UnifiedPinContext) appContext;
		TokenFactory tokenFactory = upContext.getTokenFactory();

		String encodedSeed = tokenFactory.getRefreshToken();
		// TextUtils.isEmpty treats both null and "" as empty, so either case leaves the seed null
		// instead of decoding.
		this.decodedSeed = (!TextUtils.isEmpty(encodedSeed)) ? Base64.decode(encodedSeed, Base64.DEFAULT) : null;

		// One model per task, handed first to applyRotation and then to escrowKeys, so whatever
		// applyRotation writes into it is what gets escrowed.
		escrowDataModel = new EscrowDataModelImpl(); //launch default escrow model

	}

	/**
	 * Reset master key and try to apply new Token
	 *
	 * @return true if master key has been reset to match given token
	 */
	public Boolean rotate() throws Exception {
		Boolean isRotationTaskSuccessful = false;
		UnifiedPinSDKContext p2pContext = (UnifiedPinSDKContext) SDKContextManager.getInstance();
		Context incomingContext = context.getApplicationContext();
		UnifiedPinContext upContext = (UnifiedPinContext) incomingContext;
		TokenFactory tokenFactory = upContext.getTokenFactory();
		TokenStorage tokenStorage = upContext.getTokenStorage();
		EscrowKeyManger escrowKeyManger = upContext.getEscrowKeyManager();
		Token newToken = null;

		//If sdk context initialization fails dont even bother with token
		//sdk context will work only if all credentials are valid
		isRotationTaskSuccessful = prepareSdkContext(p2pContext, escrowKeyManger, tokenFactory, tokenStorage);
		if (isRotationTaskSuccessful) {
			Logger.debug("PBE: Rotate", "SITH:  isInitAndPrepSuccess is true");
			//since prepare steps are smooth try escrow only when transaction of sdk context is finished
			boolean isEscrowReady = escrowKeyManger.isReady();
			// Short-circuit: escrowKeys runs only when the manager is not ready, and a ready
			// manager counts as success without contacting escrow.
			isRotationTaskSuccessful = isEscrowReady || escrowKeys(p2pContext, escrowKeyManger).equals(DefaultEscrowKeyManager.Result.SUCCESS);
			if (isRotationTaskSuccessful) {
				newToken = finishRotation(p2pContext, (P2PContext) incomingContext, tokenFactory, tokenStorage);
			} else {
				Logger.debug("PBE: Rotate", "SITH:  failed prepare cancel transaction reset cache");
				// Rollback order matters: wipe the factory and clear cached tokens before
				// restoring the seed, so the restored state is not overwritten.
				tokenFactory.wipe();
				tokenStorage.clear();
				tokenFactory.restoreState(decodedSeed);
			}

		}
		Logger.debug("PBE: Rotate", "SITH:  UnifiedInputRotationTask return  newToken" + ((newToken != null) ? newToken.isComplete() : null));
		// finishRotation returns null when the context is idle or no passcode can be exported, so
		// success requires both a clean run and a resulting token.
		return (isRotationTaskSuccessful && newToken != null);
	}

	private boolean prepareSdkContext(SDKContext p2PContext, EscrowKeyManger escrowKeyManger, TokenFactory tokenFactory, TokenStorage tokenStorage) {
		boolean isReactivationSuccess = false;
		SDKContext.State state = SDKContextManager.getInstance().getState();

		try {
			Logger.debug("PBE: Rotate", "sdk context state " + state);

			if (masterKeyPasscode == null) {
				Logger.error("PBE: Rotate", "could not getMasterKeyPasscode");
			} else {
				boolean isValidToken = false;
				// do prepare if sdk context is activated .. else do initialize if sdk context is already deactivated
				if (state != SDKContext.State.IDLE) {
					MasterKeyManager masterKeyManager = p2PContext.getKeyManager();
					isValidToken = masterKeyManager.verifyPasscode(masterKeyPasscode);
				} else {

					p2PContext.initializeWithData(context, masterKeyPasscode);
					String hmacToken = p2PContext.getKeyManager().getMasterKeyEncoded();
					isValidToken = !TextUtils.isEmpty(hmacToken);
				}
				if (!isValidToken) {
					Logger.error("PBE: Rotate", "invalid token for master key manager");
				} else {
					isReactivationSuccess = applyRotation(masterKeyPasscode, p2PContext, escrowKeyManger, escrowDataModel, tokenFactory, tokenStorage);

				}
			}

		} catch (Exception sdkE) {
			// Any exception from initializing, verifying or applyRotation is logged and leaves the
			// result false instead of propagating.
			Logger.error("PBE: Rotate", "exception while initializing sdkContext", sdkE);
		}

		return isReactivationSuccess;


	}

	private DefaultEscrowKeyManager.Result escrowKeys(SDKContext p2PContext, EscrowKeyManger escrowKeyManger) {
		SharedPreferences securePrefs = p2PContext.getSecurePreferences();
		// Defaults to FAILURE, so missing secure preferences make rotate fall into the rollback
		// branch.
		DefaultEscrowKeyManager.Result result = DefaultEscrowKeyManager.Result.FAILURE;
		if (securePrefs != null) {
			result = escrowKeyManger.process(context, escrowDataModel);
		} else {
			Logger.debug("PBE: Rotate", "SITH:  skipping escrow");
		}
		return result;
	}

	private Token finishRotation(SDKContext p2PContext, P2PContext incomingContext, TokenFactory tokenFactory, TokenStorage tokenStorage) {


		// This is the token applyRotation placed in storage.
		Token newToken = tokenStorage.peekToken();
		if (p2PContext.getState() == SDKContext.State.IDLE) {
			newToken = null;
		} else if (masterKeyPasscode != null) {

			P2PChannel p2PChannel = incomingContext.getChannel(AuthPrefKeys.channelId(context));
			// The new passcode is exported from the stored token; when it equals the old one,
			// updatePasscode is skipped but the token is still loaded, saved and pushed.
			byte[] updatedKey = tokenFactory.exportToken(newToken);
			if (updatedKey != null) {
				if (!Arrays.equals(masterKeyPasscode, updatedKey)) {
					p2PContext.updatePasscode(context, masterKeyPasscode, updatedKey);
					Logger.debug("PBE: Rotate", "Master Key rotation has been done");
				}
				tokenFactory.load();
				Logger.debug("PBE: Rotate", "SITH:  endTransaction");
				tokenStorage.saveToken(newToken);
				// A missing channel does not fail the rotation; the token is still returned, only
				// the push to peers is skipped.
				if (p2PChannel != null) {

					p2PChannel.pushData();
				} else {
					Logger.error("PBE: Rotate", "Rotation done not broadcasting change of passcode");
				}
				Logger.debug("PBE: Rotate", "SITH:  broadcast done on channel for rotate and token has been stored");
			} else {
				// No exportable passcode: same rollback as in rotate, and null makes rotate return
				// false.
				Logger.debug("PBE: Rotate", "SITH:  cannot get P cancel transaction reset cache");
				tokenFactory.wipe();
				tokenStorage.clear();
				tokenFactory.restoreState(decodedSeed);
				newToken = null;
			}
		}
		return newToken;
	}

	/**
	 * Returning false makes prepareSdkContext, and so rotate, fail before escrow or passcode
	 * update.
	 */
	abstract boolean applyRotation(byte[] oldMasterKeyPasscode, SDKContext p2PContext, EscrowKeyManger escrowKeyManger, EscrowDataModel escrowDataModel, TokenFactory tokenFactory, TokenStorage tokenStorage);

}
