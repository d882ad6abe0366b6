/*
 * Each intent delivered to this IntentService gets a fresh AuthFlowHandler, so no flow state
 * survives between intents and progress travels in the intent extras instead. The handler reads
 * the result receiver, VarAuthContext and operation index from the intent, then either drives
 * basic auth (first showing VarAuthActivity, then checking the credentials sent back) or loads a
 * JSON AuthFlow from a raw resource and runs the operation at that index. A network operation
 * executes its request and hands the response to an OperationResultHandler; a browser operation
 * opens VarAuthActivity and resumes when an intent marked as a response brings the callback URI.
 * After each successful operation the next index is launched through VarAuthServiceController, and
 * the receiver gets RESULT_SUCCESS after the last one or RESULT_FAILURE on any failure.
 */
package com.vmware.roswell.framework.auth;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.annotation.VisibleForTesting;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import javax.inject.Inject;

import lib.connector.framework.core.R;
import lib.connector.framework.core.auth.AuthFlow;
import lib.connector.framework.core.auth.AuthOperation;
import lib.connector.framework.core.auth.BasicAuthDecorator;
import lib.connector.framework.core.auth.CredentialDecorator;
import lib.connector.framework.core.auth.CredentialStore;
import lib.connector.framework.core.auth.OperationRequestBuilder;
import lib.connector.framework.core.auth.OperationResultHandler;
import lib.connector.framework.core.auth.TokenStorage;
import lib.connector.framework.core.di.Injector;
import lib.connector.framework.core.log.Logger;
import lib.connector.framework.core.net.NetworkRequest;
import lib.connector.framework.core.net.NetworkResponse;
import lib.connector.framework.core.net.RequestExecutor;
import lib.connector.framework.core.util.JsonFactory;
import lib.connector.framework.core.util.ResourceReader;

/**
 * Executes a sequence of HTTP requests to assist with basic or advanced authentication flows.
 * <p>
 * Reconstitutes the specified authentication flow (as JSON from raw resources), and runs each
 * request in sequence.  If a particular operation is configured to use a browser, the service
 * launches a <code>VarAuthActivity</code>, which reports the browser's callback URI back for that
 * operation.
 */
public class VarAuthService extends IntentService {
    /**
     * Intent extra keys shared by this service, VarAuthActivity and VarAuthContext.toBundle;
     * values are read and written under these exact strings.
     */
    public static final String EXTRA_AUTH_CONTEXT =
            "authContext";
    public static final String EXTRA_RESULT_RECEIVER =
            "resultReceiver";
    public static final String EXTRA_OPERATION_INDEX =
            "operationIndex";
    public static final String EXTRA_IS_RESPONSE =
            "isResponse";
    public static final String EXTRA_BROWSER_URI =
            "browserUri";
    public static final String EXTRA_BROWSER_CALLBACK_URI =
            "browserCallbackUri";
    public static final String EXTRA_IS_REFRESH_FLOW =
            "isRefreshFlow";
    public static final String EXTRA_USERNAME =
            "username";
    public static final String EXTRA_PASSWORD =
            "password";

    /**
     * Prefixes for log messages, with the resource ID appended by a format argument where they are
     * logged.
     */
    public static final String MSG_INVALID_RESOURCE_ID = "Couldn't reconstitute auth flow. " +
            "Invalid resource ID: ";
    public static final String MSG_JSON_SYNTAX_ERROR = "Couldn't reconstitute auth flow. " +
            "Json syntax error with resource ID: ";

    /**
     * Result code indicating successful processing of the specified auth intent.
     */
    public static final int RESULT_SUCCESS = 1;

    /**
     * Result code indicating failed processing of the specified auth intent.
     */
    public static final int RESULT_FAILURE = -1;

    public VarAuthService() {
        super("VarAuthService");
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        new AuthFlowHandler(this).processIntent(intent);
    }

    public static class AuthFlowHandler {

        /**
         * These fields are filled from the current intent in processIntent and read by the private
         * steps that follow, so those steps depend on processIntent having set them first.
         */
        @VisibleForTesting
        public ResultReceiver resultReceiver;
        @VisibleForTesting
        public VarAuthContext authContext;
        @VisibleForTesting
        public AuthFlow authFlow;
        @VisibleForTesting
        public AuthOperation currentOperation;
        /**
         * operationIndex comes from the intent and defaults to 0, while operationCount is the
         * number of operations in the loaded flow and is set only for resource-driven flows.
         */
        private int operationIndex;
        private int operationCount;
        private Intent intent;


        @VisibleForTesting
        public Context context;
        @Inject
        public RequestExecutor networkClient;
        @Inject
        public TokenStorage tokenStorage;
        @Inject
        public VarAuthServiceController serviceController;

        @Inject
        public CredentialStore credentialStore;

        /**
         * A single Gson instance shared by all handlers for parsing flow JSON.
         */
        private static final Gson gson = JsonFactory.create();

        /**
         * Leaves context null, so processIntent returns at once unless a test sets context;
         * credentialStore is not set here either.
         */
        @VisibleForTesting
        public AuthFlowHandler(
                @NonNull RequestExecutor networkClient,
                @NonNull TokenStorage tokenStorage,
                @NonNull VarAuthServiceController serviceController) {
            this.networkClient = networkClient;
            this.tokenStorage = tokenStorage;

            this.serviceController = serviceController;
        }

        public AuthFlowHandler(Context context) {
            this.context = context;
            Injector.from(context).inject(this);
        }

        public void processIntent(@Nullable Intent intent) {

            // Each missing input below is only logged, and the method returns without sending
            // anything to a result receiver.
            if (context == null) {
                Logger.error("Context was null!");
                return;
            }

            this.intent = intent;
            if (intent == null) {
                Logger.error("Intent was null!");
                return;
            }

            resultReceiver = (ResultReceiver) intent.getParcelableExtra(EXTRA_RESULT_RECEIVER);
            if (resultReceiver == null) {
                Logger.error("Result receiver was null!");
                return;
            }

            authContext = intent.getParcelableExtra(EXTRA_AUTH_CONTEXT);
            if (authContext == null) {
                Logger.error("VarAuthContext was null!");
                return;
            }

            // A missing index defaults to 0, the first operation; isResponse marks an intent that
            // carries the user's or browser's reply rather than a request to start a step.
            operationIndex = intent.getIntExtra(EXTRA_OPERATION_INDEX, 0);
            final boolean isResponse = intent.getBooleanExtra(EXTRA_IS_RESPONSE, false);

            // Basic auth never loads a flow resource: the first intent opens the credential
            // dialog, and a later intent with isResponse set checks the credentials.
            if (authContext.isBasicAuth()) {
                if (isResponse) {
                    handleBasicAuth();
                } else {
                    // We have to send the message to the Activity first, and
                    // defer testing the credentials until the Activity has
                    // responded.
                    sendBasicAuthMessageToActivity();
                }
                return;
            }

            // Load the auth flow for this authentication context.
            int resourceId;
            // EXTRA_IS_REFRESH_FLOW selects the token refresh flow instead of the sign-in flow;
            // either getter returns 0 for contexts with no matching flow.
            if (!authContext.isBasicAuth() && intent.getBooleanExtra(EXTRA_IS_REFRESH_FLOW, false)) {
                resourceId = authContext.getRefreshResourceId();
            } else {
                resourceId = authContext.getAuthResourceId();
            }

            authFlow = null;
            // Any of the caught failures leaves authFlow null, and the check below turns that into
            // a logged return.
            try {
                final String flowJson = ResourceReader.readRaw(context, resourceId);
                authFlow = (AuthFlow) gson.fromJson(flowJson, AuthFlow.TYPE);
            } catch (IOException e) {
                Logger.exception(e, "Couldn't reconstitute auth flow with resource ID %d", resourceId);
            } catch (Resources.NotFoundException e) {
                Logger.exception(e, MSG_INVALID_RESOURCE_ID + "%d", resourceId);
            } catch (JsonSyntaxException e) {
                Logger.exception(e, MSG_JSON_SYNTAX_ERROR + " %d, for type: %s", resourceId,
                  AuthFlow.TYPE);
            }

            if (authFlow == null) {
                Logger.error("In onHandleIntent, auth flow with resource ID %d was null", resourceId);
                return;
            }

            operationCount = authFlow.getOperations().size();
            // Valid indexes run from 0 to operationCount - 1, so for a three-operation flow 0, 1
            // and 2 pass and 3 is rejected.
            if (operationIndex < 0 || operationIndex >= operationCount) {
                Logger.error("Operation index %d is invalid for flow '%s' with resource ID %d (has %d operations)",
                        operationIndex, authFlow.getName(), resourceId, operationCount);
                return;
            }

            // This intent runs only the operation at this index; later operations come in new
            // intents launched by advanceFlow.
            currentOperation = authFlow.getOperations().get(operationIndex);

            // A response intent continues a browser operation that was already started, so its
            // callback is checked against that same operation's rules.
            if (isResponse) {
                handleBrowserCallback();
            } else {
                runRequest();
            }
        }

        /**
         * Builds the request from the context and the current operation; a null request counts as
         * failure of the whole flow.
         */
        private void runRequest() {
            final OperationRequestBuilder operationRunner =
                    new OperationRequestBuilder(authContext, currentOperation);

            final NetworkRequest request = operationRunner.build();
            if (request == null) {
                resultReceiver.send(RESULT_FAILURE, authContext.toBundle());
                return;
            }

            // If this operation is configured to use a browser, launch an Activity
            // to display it.
            if (currentOperation.usesBrowser()) {
                // The full URL is handed to VarAuthActivity as the page to open, and the flow
                // continues only when a response intent for this same operation index arrives.
                launchBrowserAuthActivity(request.getFullUrl());
            } else {
                performNetworkAuth(request);
            }
        }

        private void advanceFlow() {
            // Start the next operation in the flow, or if there are
            // no more operations report success to the caller.
            if (operationIndex + 1 < operationCount) {
                // For example, with 3 operations, index 0 or 1 launches index 1 or 2 as a new
                // intent, while index 2 reports success with the context bundle.
                serviceController.launchOperation(resultReceiver, authContext, operationIndex + 1);
            } else {
                resultReceiver.send(RESULT_SUCCESS, authContext.toBundle());
            }
        }

        /**
         * Credentials come from the reply intent's extras and both must be non-empty; each outcome
         * is broadcast as a message resource ID and reported to the result receiver, with the test
         * path reporting from its callback.
         */
        private void handleBasicAuth() {
            final String username = intent.getStringExtra(EXTRA_USERNAME);
            final String password = intent.getStringExtra(EXTRA_PASSWORD);

            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                Logger.info("Got empty basic auth username or password for connector %s",
                            authContext.getContextId());
                sendBasicAuthMessage(R.string.basic_auth_empty);
                resultReceiver.send(RESULT_FAILURE, authContext.toBundle());
            } else {
                // Without a test URL the credentials are stored unchecked and reported as success.
                if (TextUtils.isEmpty(authContext.getTestAuthUrl())) {
                    Logger.info("Connector %s has no test-auth endpoint -- " +
                                    "saving unvalidated credentials",
                            authContext.getContextId());
                    sendBasicAuthMessage(R.string.basic_auth_saved_not_verified);
                    saveCredentials(username, password);
                    resultReceiver.send(RESULT_SUCCESS, authContext.toBundle());
                } else {
                    Logger.info("Connector %s has test-auth endpoint -- checking credentials at %s",
                            authContext.getContextId(), authContext.getTestAuthUrl());
                    testBasicAuth(username, password);
                }
            }
        }

        /**
         * Fails the flow if the browser returned no callback URI; otherwise the current
         * operation's result handler decides whether the URI is accepted before the flow advances.
         */
        private void handleBrowserCallback() {
            final String callbackUrl = intent.getStringExtra(EXTRA_BROWSER_CALLBACK_URI);
            if (TextUtils.isEmpty(callbackUrl)) {
                Logger.error("Callback URL from browser OAuth was null or empty!");
                resultReceiver.send(RESULT_FAILURE, authContext.toBundle());
                return;
            }

            // Let the operation's result handler process the callback URI from the browser.
            final OperationResultHandler resultHandler =
                    new OperationResultHandler(authContext, currentOperation);

            if (resultHandler.handleCallbackUri(callbackUrl)) {
                advanceFlow();
            } else {
                resultReceiver.send(RESULT_FAILURE, authContext.toBundle());
            }
        }

        /**
         * Builds an intent with this action and the message's string resource ID, not its text,
         * and passes it to the application-level LocalBroadcastManager instance.
         */
        private void sendBasicAuthMessage(@StringRes final int messageResourceID) {
            final Intent intent =
                    new Intent("com.vmware.roswell.framework.BasicAuthVerificationMessage");
            intent.putExtra("basicAuthVerificationMessageResourceID",
                    messageResourceID);
            LocalBroadcastManager.getInstance(context.getApplicationContext()).d(intent);
        }

        /**
         * Stores both values under the context ID with the fixed keys "username" and "password".
         */
        private void saveCredentials(final String username, final String password) {
            tokenStorage.save(authContext.getContextId(),
                    "username", username);
            tokenStorage.save(authContext.getContextId(),
                    "password", password);
        }

        /**
         * Credentials are saved only after the test request succeeds, so a failed check does not
         * write anything to TokenStorage here.
         */
        private void testBasicAuth(final String username, final String password) {
            // Send a test request to check the credentials.
            final NetworkRequest testRequest =
                    new NetworkRequest();
            testRequest.setUrl(authContext.getTestAuthUrl());
            // Retries are turned off for this check, and the typed credentials are added by
            // BasicAuthDecorator after the default-credential decorator.
            testRequest.setRetryEnabled(false);
            testRequest.setMethod("GET");
            testRequest.addDecorator(new CredentialDecorator(credentialStore.getDefaultCredential(),
                    credentialStore));
            testRequest.addDecorator(new BasicAuthDecorator(authContext, username, password));
            networkClient.execute(testRequest, new RequestExecutor.Callback() {
                @Override
                public void onFailure(
                        @NonNull NetworkRequest request, @Nullable Throwable error) {
                    sendBasicAuthMessage(R.string.basic_auth_error);
                    Logger.warn("Test auth failed for connector %s", authContext.getContextId());
                    resultReceiver.send(RESULT_FAILURE, authContext.toBundle());
                }

                @Override
                public void onSuccess(
                        @NonNull NetworkRequest request, @Nullable NetworkResponse response) {
                    sendBasicAuthMessage(R.string.basic_auth_verified);
                    saveCredentials(username, password);
                    Logger.info("Test auth succeeded for connector %s", authContext.getContextId());
                    resultReceiver.send(RESULT_SUCCESS, authContext.toBundle());
                }

                // A duplicate is only logged: no message is broadcast and the result receiver gets
                // no result for this intent.
                @Override
                public void onDuplicate(
                        @NonNull NetworkRequest request, @Nullable String existingRequestId) {
                    Logger.info("Basic auth test request to %s rejected as duplicate",
                            request.getUrl());
                }
            });
        }


        /**
         * Opens the basic-auth dialog; the credentials come back later in a new intent rather than
         * to this handler.
         */
        private void sendBasicAuthMessageToActivity() {
            VarAuthActivity.launchBasicAuth(context, authContext, resultReceiver);
        }

        /**
         * Passes the current index so that the browser's reply can resume the same operation.
         */
        private void launchBrowserAuthActivity(String callbackUri) {
            VarAuthActivity.launch(context, authContext, resultReceiver, callbackUri, operationIndex);
        }

        /**
         * The operation succeeds only when a response arrives and its result handler accepts it; a
         * network failure or a rejected response sends RESULT_FAILURE and stops the flow.
         */
        private void performNetworkAuth(NetworkRequest request) {
            networkClient.execute(request, new RequestExecutor.Callback() {
                @Override
                public void onFailure(@NonNull NetworkRequest request, @Nullable Throwable error) {
                    final String requestUri = request.getUrl();
                    Logger.exception(error, "Network auth request to %s failed", requestUri);
                    resultReceiver.send(RESULT_FAILURE, authContext.toBundle());
                }

                @Override
                public void onSuccess(@NonNull NetworkRequest request, @Nullable NetworkResponse response) {
                    final OperationResultHandler responseHandler =
                            new OperationResultHandler(authContext, currentOperation);

                    if (response == null || !responseHandler.handleResponse(response)) {
                        Logger.error("Failed to parse results from operation %d of flow %s",
                                operationIndex, authFlow.getName());
                        resultReceiver.send(RESULT_FAILURE, authContext.toBundle());
                        return;
                    }

                    advanceFlow();
                }

                // As in testBasicAuth, a duplicate is only logged and no result is sent.
                @Override
                public void onDuplicate(@NonNull NetworkRequest request, @Nullable String existingRequestId) {
                    final String requestUri = request.getUrl();
                    Logger.info("Network auth request to %s rejected as duplicate",
                            requestUri);
                }
            });
        }

    }
}
