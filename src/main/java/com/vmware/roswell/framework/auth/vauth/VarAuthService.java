package com.vmware.roswell.framework.auth.vauth;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vmware.roswell.framework.etc.ResourceReader;
import com.vmware.roswell.framework.injection.DaggerInjector;
import com.vmware.roswell.framework.json.GsonHolder;
import com.vmware.roswell.framework.logging.Logger;
import com.vmware.roswell.framework.network.NetworkEngine;
import com.vmware.roswell.framework.network.RequestRecord;
import com.vmware.roswell.framework.network.ResponseRecord;

import java.io.IOException;

import javax.inject.Inject;

/**
 * Represents an Android service that handles the two system-level tasks of authenticating a user
 * session and authenticating a connector, based on information in a VarAuth JSON file.
 *
 * <p>Operations that run in a browser, as well as credential prompts, take place in a
 * VarAuthActivity launched by this service. The service is then started again with the result,
 * and continues the flow from there.
 *
 * <p>Results are returned through the ResultReceiver passed in the intent.
 */
public class VarAuthService extends IntentService {

	/**
	 * Intent extra keys shared with VarAuthServiceController. Renaming one side alone makes the
	 * service read defaults or nulls.
	 */
	static final String authContextKey = "authContext";
	static final String resultReceiverKey = "resultReceiver";
	static final String operationIndexKey = "operationIndex";
	static final String isResponseKey = "isResponse";
	static final String browserUriKey = "browserUri";
	static final String browserCallbackUriKey = "browserCallbackUri";
	static final String isRefreshFlowKey = "isRefreshFlow";
	static final String usernameKey = "username";
	static final String passwordKey = "password";

	/**
	 * Receivers compare against these codes. VarAuthServiceController treats any code other than
	 * resultOk as failure.
	 */
	static final int resultError = -1;
	static final int resultOk = 1;

	/**
	 * Constructor visible only for Android.
	 *
	 * @see IntentService#IntentService
	 */
	public VarAuthService() {
		// The name labels the IntentService worker thread.
		super("VarAuthService");
	}

	/**
	 * Starts the VarAuth flow required, based on the action type specified in the initial
	 * intent.
	 */
	@Override
	protected void onHandleIntent(@Nullable Intent intent) {
		// A new FlowHandler per intent, so no state carries over between intents. Each step of a
		// flow rebuilds its state from the extras.
		new FlowHandler().handleIntent(this, intent);
	}

	/**
	 * Does the detailed work of the VarAuthService, holding the state for one handled intent.
	 */
	public static class FlowHandler {

		/**
		 * Shared by all handlers. A Gson instance can be used from several threads.
		 */
		private static final Gson gson = GsonHolder.getGson();

		/* Context: */
		private Context context;
		private Intent intent;

		private ResultReceiver resultReceiver;

		/* Service: */
		@Inject NetworkEngine networkEngine;
		@Inject VarAuthStorage storage;
		@Inject VarAuthServiceController serviceController;

		/* State: */
		private VarAuthContext authContext;
		private VarAuthFlow authFlow;
		private int operationIndex;
		private int operationCount;
		private VarAuthOperation operation;

		FlowHandler() {
			DaggerInjector.getComponent().inject(this);
		}

		/**
		 * Constructor for test classes. Doesn't use Dagger or do anything with Context.
		 *
		 * @param engine            The network engine to use.
		 * @param varAuthStorage    Storage for VarAuthService.
		 * @param controller        Controller used to continue the flow.
		 */
		@VisibleForTesting
		public FlowHandler(@NonNull NetworkEngine engine,
						   @NonNull VarAuthStorage varAuthStorage,
						   @NonNull VarAuthServiceController controller) {
			this.networkEngine = engine;
			this.storage = varAuthStorage;
			this.serviceController = controller;
		}

		/** Handles the intent and executes actions based on the type provided. */
		void handleIntent(@Nullable Context context, @Nullable Intent intent) {
			// Every early return below sends nothing to the result receiver, so its owner is never
			// told the request stopped.
			this.context = context;
			if (context == null) {
				Logger.error("Context was null!");
				return;
			}
			this.intent = intent;
			if (intent == null) {
				Logger.error("Intent was null!");
				return;
			}
			resultReceiver = intent.getParcelableExtra(resultReceiverKey);
			if (resultReceiver == null) {
				Logger.error("Result receiver was null!");
				return;
			}
			authContext = intent.getParcelableExtra(authContextKey);
			if (authContext == null) {
				Logger.error("VarAuthContext was null!");
				return;
			}
			// Defaults to 0. startRefreshFlow sets no index and relies on that default.
			operationIndex = intent.getIntExtra(operationIndexKey, 0);
			boolean isResponse = intent.getBooleanExtra(isResponseKey, false);
			// Basic contexts have no operation list. The first intent prompts for credentials, and
			// the intent carrying isResponse stores them.
			if (authContext.isBasic()) {
				if (isResponse) {
					storeCredentials();
				} else {
					promptCredentials();
				}
			} else {
				int rawId;
				// Only an intent flagged isRefreshFlow loads the refresh resource. An intent
				// without the flag, such as one from sendBrowserResponse, loads the auth resource.
				if (authContext.isBasic() || !intent.getBooleanExtra(isRefreshFlowKey, false)) {
					rawId = authContext.getAuthRawRes();
				} else {
					rawId = authContext.getRefreshRawRes();
				}
				authFlow = null;
				try {
					String authFlowString = ResourceReader.readRawResource(context, rawId);
					// Gson returns null for empty input instead of throwing, so both kinds of
					// failure end in the null check below.
					authFlow = gson.fromJson(authFlowString, VarAuthFlow.FLOW_TYPE);
				} catch (IOException ioe) {
					Logger.error(ioe, "Couldn't reconstitute auth flow with resource ID %d", rawId);
				}
				if (authFlow == null) {
					Logger.error("In onHandleIntent, auth flow with resource ID %d was null", rawId);
				} else {
					operationCount = authFlow.getOperations().size();
					// Guards the get() below. For example, a flow with 3 operations accepts
					// indexes 0 to 2. An invalid index returns without sending a result.
					if (operationIndex < 0 || operationIndex >= operationCount) {
						Logger.error("Operation index %d is invalid for flow '%s' with resource ID %d (has %d operations)",
								operationIndex, authFlow.getName(), rawId, operationCount);
						return;
					}

					operation = authFlow.getOperations().get(operationIndex);

					if (isResponse) {
						handleBrowserCallback();
					} else {
						startOperation();
					}
				}
			}
		}

		/** Starts one of the operations in this flow. */
		private void startOperation() {
			OAuthRequestBuilder requestBuilder = new OAuthRequestBuilder(authContext, operation);
			RequestRecord request = requestBuilder.buildRequest();
			// A request that cannot be built ends the flow with resultError.
			if (request == null) {
				resultReceiver.send(resultError, authContext.toBundle());
			} else {
				// Browser operations are handed to VarAuthActivity. The flow resumes when the
				// callback URL comes back as a new intent with isResponse set.
				if (operation.isRequiresAuth()) {
					launchActivityForUri(request.getFullUrl());
				} else {
					sendRequest(request);
				}
			}
		}

		/** Starts a VarAuthActivity to handle OAuth operations. */
		private void launchActivityForUri(String uri) {
			VarAuthActivity.start(context, authContext, resultReceiver, uri, operationIndex);
		}

		/** Starts a VarAuthActivity with no URI to prompt for credentials. */
		private void promptCredentials() {
			VarAuthActivity.start(context, authContext, resultReceiver);
		}

		/** Sends a network request off to a remote server. */
		private void sendRequest(RequestRecord request) {
			networkEngine.execute(request, new NetworkEngine.Callback() {
				@Override
				public void onResponse(@NonNull RequestRecord request, @Nullable ResponseRecord response) {
					OAuthResponseParser parser = new OAuthResponseParser(authContext, operation);
					if (parser.parseResponse(response)) {
						advanceOrFinish();
					} else {
						Logger.error("Failed to parse results from operation %d of flow %s",
								operationIndex, authFlow.getName());
						resultReceiver.send(resultError, authContext.toBundle());
					}
				}

				@Override
				public void onFailure(@NonNull RequestRecord request, @Nullable Throwable error) {
					Logger.error(error, "Network auth request to %s failed", request.getUrl());
					resultReceiver.send(resultError, authContext.toBundle());
				}

				@Override
				public void onDuplicate(@NonNull RequestRecord request,
										@Nullable String message) {
					// A duplicate sends no result, so the receiver's owner gets no reply for this
					// request.
					Logger.info("Network auth request to %s rejected as duplicate",
							request.getUrl());
				}
			});
		}

		/**
		 * Parses the redirect URL delivered by the browser activity and advances the flow.
		 */
		private void handleBrowserCallback() {
			final String callbackUri = intent.getStringExtra(browserCallbackUriKey);
			if (TextUtils.isEmpty(callbackUri)) {
				Logger.error("Callback URL from browser OAuth was null or empty!");
				resultReceiver.send(resultError, authContext.toBundle());
				return;
			}
			OAuthResponseParser parser = new OAuthResponseParser(authContext, operation);
			if (parser.parseCallbackUrl(callbackUri)) {
				advanceOrFinish();
			} else {
				resultReceiver.send(resultError, authContext.toBundle());
			}
		}

		/** Stores credentials from an auth activity's UI, and reports the result. */
		private void storeCredentials() {
			String username = intent.getStringExtra(usernameKey);
			String password = intent.getStringExtra(passwordKey);
			// Both values must be non-empty. If either is missing, nothing is stored and
			// resultError is sent.
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				resultReceiver.send(resultError, authContext.toBundle());
				return;
			}
			storage.putValue(authContext.getContextId(), usernameKey, username);
			storage.putValue(authContext.getContextId(), passwordKey, password);
			resultReceiver.send(resultOk, authContext.toBundle());
		}

		/**
		 * Tells the service to continue the flow (if there was more than one operation) and advance
		 * the operation index by one. Otherwise, tells the receiver to finish.
		 */
		private void advanceOrFinish() {
			// Example: with operationCount 3, index 1 starts index 2 in a new intent. Index 2
			// sends resultOk, because 3 < 3 is false.
			if ((operationIndex + 1) < operationCount) {
				serviceController.startFlowAt(resultReceiver, authContext, operationIndex + 1);
			} else {
				resultReceiver.send(resultOk, authContext.toBundle());
			}
		}

	}

}
