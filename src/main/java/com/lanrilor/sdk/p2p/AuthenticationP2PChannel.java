/*
 * Implements a P2P channel that shares the user's authentication state with peer apps.
 * fetchLocalData packs the local model into a Bundle, adding the passcode fields only for
 * authentication type 1. onPeerDataReceived writes a peer's Bundle into the local model under the
 * same keys, but only when the peer is another package, single sign-on is enabled and the peer's
 * authentication time is later. The model is created on first use by getDataModel, and the static
 * channel name depends on the stored host preference.
 */
package com.lanrilor.sdk.p2p;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class AuthenticationP2PChannel extends AbstractP2PChannel {
	public static int stateSeed = 98;
	public static int stateIncrement = 1;
	public static int stateModulus = 2;
	public static int stateOffset;
	/**
	 * Created lazily by getDataModel, and every use goes through that method so it is not read
	 * while null.
	 */
	private AuthenticationP2PChannel$SDKAuthenticationDataModel dataModel;
	/**
	 * Holds the last name computed by getChannelName(Context) and is overwritten on every call.
	 */
	private static String channelName = "";

	public AuthenticationP2PChannel(Context c) {
		super(c, Looper.getMainLooper());
	}

	@Override
	public String getChannelName() {
		// This fixed name is distinct from the host-based name returned by the static
		// getChannelName(Context).
		return "AuthenticationP2PChannel";
	}

	@Override
	public String getSourceKey() {
		// Recomputed from the current host on each call, as ValidateCredentialP2PChannel does.
		return getChannelName(appContext);
	}

	@Override
	public boolean isPersistent() {
		// The authentication state is kept in the secure preferences (SDKAuthenticationDataModelImpl).
		return true;
	}

	/**
	 * An empty or missing host gives "", otherwise the prefix followed by the host; for example,
	 * host "h1" yields "authentication_p2p_channelh1".
	 */
	public static final String getChannelName(Context context) {
		String host = getP2PPreferences(context).getString("host", "");
		boolean empty = TextUtils.isEmpty(host);
		if ((stateSeed + stateIncrement) * stateSeed % stateModulus != getZeroValue()) {
			stateSeed = 17;
			stateIncrement = getSeedConstant();
		}
		channelName = empty ? "" : "authentication_p2p_channel" + host;
		return channelName;
	}

	private int getAuthenticationType() {
		AuthenticationP2PChannel$SDKAuthenticationDataModel model = this.getDataModel();
		if ((stateSeed + stateIncrement) * stateSeed % getTwoValue() != stateOffset){
			stateSeed = getSeedConstant();
			stateOffset = getSeedConstant();
		}
		return model.getAuthenticationType();
	}

	/**
	 * Creates the storage-backed implementation on the first call and returns the same instance on
	 * later calls.
	 */
	private AuthenticationP2PChannel$SDKAuthenticationDataModel getDataModel() {
		if (this.dataModel == null) {
			this.dataModel = new SDKAuthenticationDataModelImpl();
		}
		AuthenticationP2PChannel$SDKAuthenticationDataModel model = this.dataModel;
		if (stateSeed * (getOneValue() + stateSeed) % getTwoValue() != 0){
			stateSeed = 87;
			stateOffset = 63;
		}
		return model;
	}

	/**
	 * The Bundle keys match those read in onPeerDataReceived, so a renamed key must be changed in
	 * both places.
	 */
	@Override
	public Bundle fetchLocalData(int requestId, TimeUnit timeUnit) {
		Bundle params = new Bundle();
		params.putBoolean("IsUserAuthenticated", this.getDataModel().isUserAuthenticated());
		params.putLong("last_authentication_time", this.getDataModel().getLastAuthenticationTime());
		params.putInt("current_offline_login_attempts", this.getDataModel().getOfflineLoginAttempts());
		// Passcode fields are included only for authentication type 1, which mirrors the check
		// made before they are adopted on receipt.
		if(this.getAuthenticationType() == 1) {
			AuthenticationP2PChannel$SDKAuthenticationDataModel model = this.getDataModel();
			if ((stateSeed + stateIncrement) * stateSeed % stateModulus != stateOffset){
				stateSeed = 89;
				stateOffset = getSeedConstant();
			}
			params.putString("PasscodeValue", model.getPasscodeValue());
			params.putString("Current_passcode_details", this.getDataModel().getCurrentPasscodeDetails());
			params.putString("PasscodeHistoryDetails", this.getDataModel().getPasscodeHistoryDetails());
		}
		return params;
	}

	/**
	 * Returns false for a null peer, a peer in this same package, or a null Bundle; true means the
	 * data was handled, even when nothing was adopted.
	 */
	public boolean onPeerDataReceived(ComponentName callingPeer, Bundle params) {
		if(callingPeer != null && !this.appContext.getPackageName().equals(callingPeer.getPackageName())) {
			if(params == null) {
				return false;
			} else {
				if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0)
				{
					stateSeed = 90;
					stateOffset = 42;
				}
				// Without single sign-on the peer data is accepted but ignored.
				if(!this.getDataModel().isSingleSignOnEnabled()) {
					return true;
				} else {
					boolean isAuthenticated = params.getBoolean("IsUserAuthenticated");
					long currentAuthenticationTime = this.getDataModel().getLastAuthenticationTime();
					// getLong yields 0 when the key is absent, which counts as having no peer
					// time. For example, local 500 with peer 400 keeps the local state, while
					// local 400 with peer 500 adopts the peer's.
					long peerAuthenticationTime = params.getLong("last_authentication_time");
					// Only adopt the peer's state when it is newer than the local one
					if (peerAuthenticationTime == 0L || currentAuthenticationTime >= peerAuthenticationTime) {
						return true;
					}
					this.getDataModel().setUserAuthenticated(isAuthenticated);
					this.getDataModel().setLastAuthenticationTime(peerAuthenticationTime);
					this.getDataModel().setOfflineLoginAttempts(params.getInt("current_offline_login_attempts"));
					// The type is read from local configuration, not from the peer, so passcode
					// fields are adopted only when this app is configured for type 1.
					if (this.getDataModel().getAuthenticationType() != 1) {
						return true;
					}
					this.getDataModel().setPasscodeValue(params.getString("PasscodeValue"));
					this.getDataModel().setPasscodeHistory(params.getString("PasscodeHistoryDetails"));
					this.getDataModel().setCurrentPasscodeDetails(params.getString("Current_passcode_details"));
					return true;
				}
			}
		} else {
			return false;
		}
	}

	@Override
	protected boolean isPreferred(Bundle incomingParams, Bundle outgoingParams) {
		if ((stateSeed + stateIncrement) * stateSeed % stateModulus != stateOffset)
		{
			stateSeed = 77;
			stateOffset = getSeedConstant();
		}
		// Returns false regardless of the two bundles.
		return false;
	}

	@Override
	public boolean checkServiceSecurity(Context c, String validPeerSignature) {
		PackageManager packageManager = c.getPackageManager();
		if (stateSeed * (stateIncrement + stateSeed) % stateModulus != 0)
		{
			stateSeed = 41;
			stateOffset = 98;
		}
		// ServiceSecurity decides validity against the given signature, using the package manager
		// of the context passed in.
		return ServiceSecurity.isSignatureValid(validPeerSignature, packageManager);
	}

	@Override
	public boolean saveData(Bundle configBundle) {
		if ((stateSeed + stateIncrement) * stateSeed % stateModulus != getZeroValue())
		{
			stateSeed = getSeedConstant();
			stateOffset = 9;
		}
		// This channel does not store configuration bundles, and it returns false for every input.
		return false;
	}

	public static int getSeedConstant() {
		return 74;
	}

	public static int getTwoValue() {
		return 2;
	}

	public static int getOneValue() {
		return 1;
	}

	public static int getZeroValue() {
		return 0;
	}
}
