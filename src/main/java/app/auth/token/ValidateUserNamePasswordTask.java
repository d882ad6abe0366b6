/*
 * Checks a username and password credential against the console server on a background thread. The
 * outcome is reported as a Bundle. With no network, the bundle holds response_status 1. For an
 * HTTP status other than 200 or 401, it holds response_status 58. A MalformedURLException or a
 * failed validation returns the bundle empty. On success, the auth token bytes are stored as the
 * SDK data model's secret key and the bundle carries "userId". Callers therefore tell the outcomes
 * apart by which keys are present. The request is built from ValidationParams on the first run and
 * then kept on the task.
 */
package app.auth.token;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.login.AuthenticationRequest;
import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.Credentials2;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.PreferenceErrorListener;

import app.SdkModule;
import sec.ServiceLocator;
import app.task.BackgroundTask;
import app.util2.ByteArrayUtilsKt;
import app.util2.ErrorReporter2;
import app.util2.Logger2;
import app.util2.NetworkUtils;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

public class ValidateUserNamePasswordTask extends BackgroundTask<ValidateUserNamePasswordTask.ValidationParams, Integer, Bundle> {
    public static final String TASK_NAME = "ValidateUserNamePasswordTask";
    public static final String RESPONSE_STATUS_KEY = "response_status";

    /**
     * Built lazily from the first params. Later runs of the same instance resend this request and
     * ignore their own params apart from the context.
     */
    public AuthenticationRequest request;
    public SDKDataModel sdkDataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);

    public ValidateUserNamePasswordTask(String taskName) {
        super(taskName);
    }

    @Override
    public Bundle doInBackground(ValidationParams... params) {
        // A missing argument yields null, unlike every other outcome, which yields a Bundle.
        if (params == null || params.length == 0) {
            return null;
        }

        // The 2 is a capacity hint. At most one key is ever put into the bundle.
        final Bundle bundle = new Bundle(2);

        Logger2.debug("PBEChannelToken", "PBE: Executing ValidateCredentials Task");

        // Only the first params element is used.
        final ValidationParams validationParams = params[0];
        final Context context = ValidationParams.getContext(validationParams);

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        if (!isNetworkConnected) {
            // The request is not built or sent when offline.
            bundle.putInt(RESPONSE_STATUS_KEY, 1);
            return bundle;
        }

        AuthenticationResponse authenticationResponse;
        int responseStatus;
        if (request == null) {
            request = buildRequest(validationParams);
        }

        try {
            request.send();
            authenticationResponse = request.getResponse();
            responseStatus = request.getResponseStatusCode();
        } catch (MalformedURLException e) {
            Logger2.error("PBEChannelToken", "PBE: Exception in AuthenticationRequest.", e);
            // The bundle is returned empty, the same as a rejected credential.
            return bundle;
        }

        // For example, 500 yields 58. A 401 falls through to the authentication check below.
        if (responseStatus != HttpURLConnection.HTTP_OK && responseStatus != HttpURLConnection.HTTP_UNAUTHORIZED) {
            bundle.putInt(RESPONSE_STATUS_KEY, 58);
            return bundle;
        }

        if (authenticationResponse != null && authenticationResponse.isAuthenticated()) {
            // getBytes() uses the platform default charset.
            byte[] tokenbytes = authenticationResponse.getAuthToken().getBytes();
            sdkDataModel.setSecretKey(tokenbytes);
            bundle.putLong("userId", authenticationResponse.getUserId());
            // An all-zero token is still stored and returned, but it is also reported as an HMAC
            // reset error.
            if (ByteArrayUtilsKt.isAllZero(tokenbytes)) {
                ErrorReporter2.report(SdkModule.resolve(Context.class), PreferenceErrorListener.PreferenceErrorCode.HMAC_RESET, "Error resetting HMAC - User credential validation service");
            }
            // A successful bundle has "userId" but no response_status key.
            return bundle;
        } else {
            Logger2.debug("PBEChannelToken", "PBE: Validation Failed");
            return bundle;
        }

    }

    public final AuthenticationRequest buildRequest(ValidationParams validationParams) {
        String consoleUrl = ValidationParams.getConsoleUrl(validationParams);
        if (!consoleUrl.startsWith("http") && !consoleUrl.startsWith("https")) {
            consoleUrl = "https://" + consoleUrl;
        }

        final ServerAddress2 serverAddress = ServerAddress2.fromConnectionString(consoleUrl, false);
        final String groupId = ValidationParams.getGroupId(validationParams);
        // The context, credential, user agent and auth type pass through unchanged.
        return new AuthenticationRequest(ValidationParams.getContext(validationParams), ValidationParams.getCredential(validationParams),
                ValidationParams.getUserAgent(validationParams),
                ValidationParams.getAuthType(validationParams),
                serverAddress,
                groupId);
    }

    /**
     * Immutable argument holder for the task. Its static getters take the instance explicitly.
     */
    public static class ValidationParams {
        public final Context context;
        public final String consoleUrl;
        public final String groupId;
        public final String userAgent;
        public final Credentials2 credential;
        /**
         * Passed to AuthenticationRequest unchanged.
         */
        public final int authType;

        public ValidationParams(Context context, String consoleURL, String groupID, String userAgent, Credentials2 credential, final int authType) {
            this.context = context;
            consoleUrl = consoleURL;
            groupId = groupID;
            this.userAgent = userAgent;
            this.credential = credential;
            this.authType = authType;
        }

        public static Context getContext(ValidationParams validationParams) {
            return validationParams.context;
        }

        public static String getConsoleUrl(ValidationParams validationParams) {
            return validationParams.consoleUrl;
        }

        public static String getGroupId(ValidationParams validationParams) {
            return validationParams.groupId;
        }

        public static String getUserAgent(ValidationParams validationParams) {
            return validationParams.userAgent;
        }

        public static Credentials2 getCredential(ValidationParams validationParams) {
            return validationParams.credential;
        }

        public static int getAuthType(ValidationParams validationParams) {
            return validationParams.authType;
        }
    }
}
