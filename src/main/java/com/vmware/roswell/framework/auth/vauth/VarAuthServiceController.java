package com.vmware.roswell.framework.auth.vauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import com.vmware.roswell.framework.callbacks.AuthenticationCompletionCallback;
import com.vmware.roswell.framework.callbacks.ConnectorAuthenticationCallback;
import com.vmware.roswell.framework.injection.DaggerInjector;

import javax.inject.Inject;

/** Class that encapsulates the VarAuthService and simplifies its use. */
public class VarAuthServiceController {

	/** Application context. */
	@Inject Context context;

	/** VarAuth instance providing the auth contexts. */
	@Inject VarAuth varAuth;

	/** Empty constructor for injection at runtime. Not for use in tests. */
	public VarAuthServiceController() {
		// Field injection. context and varAuth are filled by
		// VarAuthServiceController_MembersInjector.
		DaggerInjector.getComponent().inject(this);
	}

	/**
	 * Constructor used only in tests.
	 *
	 * @param ctx The application context.
	 * @param va  VarAuth instance providing the auth contexts.
	 */
	@VisibleForTesting
	VarAuthServiceController(@NonNull Context ctx, @NonNull VarAuth va) {
		this.context = ctx;
		this.varAuth = va;
	}


	/**
	 * Starts the user authentication flow in the VarAuthService.
	 * Callbacks are notified if the flow is completed successfully or has failed.
	 *
	 * @param callback The callback to notify.
	 */
	public void authenticate(@NonNull final AuthenticationCompletionCallback callback) {
		// new Handler() binds to the caller's Looper, so the callback runs on the calling thread.
		// Calling from a thread without a Looper throws.
		ResultReceiver receiver = new ResultReceiver(new Handler()) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == VarAuthService.resultOk) {
					callback.onAuthenticationSucceeded();
				} else {
					// Any code other than resultOk counts as failure.
					callback.onAuthenticationFailed();
				}
			}
		};

		startFlow(receiver, varAuth.getDefaultContext());
	}

	/**
	 * Starts the connector authentication flow in the VarAuthService.
	 * Nothing is started if VarAuth has no context for the connector.
	 * Callbacks are notified if the flow is completed successfully or has failed.
	 *
	 * @param connectorId ID of the connector to authenticate.
	 * @param callback The callback to notify.
	 */
	public void authenticateConnector(@NonNull final String connectorId,
										 @NonNull final ConnectorAuthenticationCallback callback) {
		ResultReceiver receiver = new ResultReceiver(new Handler()) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				if (resultCode == VarAuthService.resultOk) {
					callback.onAuthenticated(connectorId);
				} else {
					// Errors carry no detail: the second argument is always null here.
					callback.onAuthenticationError(connectorId, null);
				}
			}
		};

		VarAuthContext context = varAuth.getContext(connectorId);
		// With no context for the connector, nothing starts and the callback is never called.
		if (context != null) {
			startFlow(receiver, context);
		}
	}

	/**
	 * Convenience method; starts a VarAuth flow.
	 *
	 * @param receiver The result receiver to use when receiving updates from the VarAuthService.
	 * @param authContext The context for which to run through the operations, in case there is
	 *                    more than one.
	 */
	public void startFlow(@NonNull ResultReceiver receiver, @NonNull VarAuthContext authContext) {
		startFlowAt(receiver, authContext, 0);
	}

	/**
	 * Convenience method; starts a VarAuth flow at some index.
	 *
	 * @param receiver The result receiver to use when receiving updates from the VarAuthService.
	 * @param authContext The context for which to run through the operations, in case there is
	 *                    more than one.
	 * @param operationIndex The index of the operation to start.
	 */
	public void startFlowAt(@NonNull ResultReceiver receiver, @NonNull VarAuthContext authContext,
							int operationIndex) {
		// Sets no isRefreshFlow extra, so the service loads the context's auth resource rather
		// than its refresh resource.
		Intent intent = new Intent(context, VarAuthService.class);
		intent.putExtra(VarAuthService.authContextKey, authContext);
		intent.putExtra(VarAuthService.resultReceiverKey, receiver);
		intent.putExtra(VarAuthService.operationIndexKey, operationIndex);
		// startService queues the intent. IntentService handles queued intents one at a time on
		// its worker thread.
		context.startService(intent);
	}

	/**
	 * Convenience method; starts a VarAuth <b>refresh</b> flow.
	 *
	 * @param receiver The result receiver to use when receiving updates from the VarAuthService.
	 * @param authContext The context for which to run through the operations, in case there is
	 *                    more than one.
	 */
	public void startRefreshFlow(@NonNull ResultReceiver receiver,
									@NonNull VarAuthContext authContext) {
		// Sets no index extra. The service defaults it to 0, so a refresh flow started here always
		// begins at its first operation.
		Intent intent = new Intent(context, VarAuthService.class);
		intent.putExtra(VarAuthService.authContextKey, authContext);
		intent.putExtra(VarAuthService.resultReceiverKey, receiver);
		intent.putExtra(VarAuthService.isRefreshFlowKey, true);
		context.startService(intent);
	}

	/**
	 * Convenience method; starts a VarAuth <b>refresh</b> flow at some index.
	 *
	 * @param receiver The result receiver to use when receiving updates from the VarAuthService.
	 * @param authContext The context for which to run through the operations, in case there is
	 *                    more than one.
	 * @param operationIndex The index of the operation to start.
	 */
	public void startRefreshFlowAt(@NonNull ResultReceiver receiver,
									  @NonNull VarAuthContext authContext,
									  int operationIndex) {
		Intent intent = new Intent(context, VarAuthService.class);
		intent.putExtra(VarAuthService.authContextKey, authContext);
		intent.putExtra(VarAuthService.resultReceiverKey, receiver);
		intent.putExtra(VarAuthService.isRefreshFlowKey, true);
		intent.putExtra(VarAuthService.operationIndexKey, operationIndex);
		context.startService(intent);
	}

	/**
	 * Convenience method; sends a response from an OAuth browser callback to the
	 * VarAuthService.
	 *
	 * @param browserCallbackUri The URL that was used as the callback for OAuth.
	 */
	public void sendBrowserResponse(@NonNull VarAuthContext authContext,
									   @NonNull ResultReceiver receiver,
									   int operationIndex,
									   @NonNull String browserCallbackUri) {
		// isResponse sends the intent to handleBrowserCallback. operationIndex must be the browser
		// operation's index, because the URL is parsed against that operation.
		Intent intent = new Intent(context, VarAuthService.class);
		intent.putExtra(VarAuthService.authContextKey, authContext);
		intent.putExtra(VarAuthService.operationIndexKey, operationIndex);
		intent.putExtra(VarAuthService.browserCallbackUriKey, browserCallbackUri);
		intent.putExtra(VarAuthService.isResponseKey, true);
		intent.putExtra(VarAuthService.resultReceiverKey, receiver);
		context.startService(intent);
	}

	/**
	 * Convenience method; sends credentials from a login UI to the VarAuthService.
	 */
	public void sendCredentials(@NonNull VarAuthContext authContext,
								   @NonNull ResultReceiver receiver,
								   @Nullable String username,
								   @Nullable String password) {
		// Sets no operationIndex. The service reads credentials only for basic contexts. A
		// non-basic context with isResponse goes to handleBrowserCallback and fails on the missing
		// callback URL.
		Intent intent = new Intent(context, VarAuthService.class);
		intent.putExtra(VarAuthService.authContextKey, authContext);
		intent.putExtra(VarAuthService.usernameKey, username);
		intent.putExtra(VarAuthService.passwordKey, password);
		intent.putExtra(VarAuthService.isResponseKey, true);
		intent.putExtra(VarAuthService.resultReceiverKey, receiver);
		context.startService(intent);
	}

}
