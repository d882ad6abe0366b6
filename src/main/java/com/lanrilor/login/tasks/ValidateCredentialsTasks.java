package com.lanrilor.login.tasks;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.log.eventreporting.Category;
import com.lanrilor.log.eventreporting.EventType;
import com.lanrilor.log.eventreporting.LogEvent;
import com.lanrilor.login.AuthenticationRequest;
import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.UserCredential;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.p2p.P2PChannel;
import com.lanrilor.sdk.p2p.P2PContext;
import com.lanrilor.sdk.p2p.ValidateCredentialP2PChannel;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;

/**
 * Validates a user credential. The username is checked against the cached one first. Without
 * network an offline check runs, otherwise the server is asked. Status is 52 on success, 51 for
 * rejected credentials, 58 for other HTTP statuses, 73 for status 559 and 1 for an offline
 * failure.
 */
public class ValidateCredentialsTasks extends AbstractSDKTask {

    private Context taskContext;
    private UserCredential credential;
    private AuthenticationRequest authRequest;
    private String url;
    private int authType;
    private String groupId;
    private static final String tag = "ValidateCredentialsTask";

    public ValidateCredentialsTasks(Context context, UserCredential credential, int authType, String url, String groupId) {
        super(context);
        this.credential = credential;
        this.taskContext = context;
        this.authType = authType;
        this.url = url;
        this.groupId = groupId;
    }

    @Override
    public TaskResult execute() {

        Logger.debug(tag, "Executing ValidateCredentials Task");

        // Make sure that we have a valid user credential first.
        if(!isLocalUserValid(credential)) {
            setResult(false, 51, AuthenticationResponse.AuthStatusCode.INVALID_CREDS);
            return result;
        }
        if(!NetworkUtility.isNetworkConnected(taskContext)) {
           return authenticateOffline();
        }
        // A request set through setAuthRequest is used as is. Otherwise one is built once and
        // reused on later runs.
        if (authRequest == null) {
            authRequest = createAuthRequest();
        }
        try {
            authRequest.send();
            Logger.debug(tag, "SITH: Validating auth using auth endpoint");
            AuthenticationResponse response = authRequest.getResponse();
            int statusCode = authRequest.getResponseStatusCode();
            // Server status 559 maps to 73, with the raw 559 as data.
            if(statusCode == 559) {
                setResult(false, 73, 559);
                return result;
            }
            else if((statusCode == HttpURLConnection.HTTP_OK) || (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED)) {
                if(!response.authenticated) {
                    Logger.debug(tag, "Validation Failed");
                    setResult(false, 51, response.statusCode);
                    return result;
                }
            }
            else {
                setResult(false, 58, response.statusCode);
                return result;
            }
            Logger.debug("ValidateCredentials", "Login Successful");
            setResult(true, 52, response);
            // After success, data is pushed on the validate-credential channel if the application
            // context is a P2PContext. A missing channel is skipped.
            if (taskContext.getApplicationContext() instanceof P2PContext) {
                String s = ValidateCredentialP2PChannel.getChannelName(taskContext.getApplicationContext());
                P2PChannel channel = ((P2PContext) taskContext.getApplicationContext()).getChannel(s);
                if (channel != null)
                    channel.pushData();
            }
        } catch (MalformedURLException e) {
            Logger.error("Exception in AuthenticationRequest.", e);
            // A malformed URL is reported as invalid credentials with UNKNOWN_ERROR.
            setResult(false, 51, AuthenticationResponse.AuthStatusCode.UNKNOWN_ERROR);
            return result;
        }
        return result;
    }

    /**
     * This function will validate the entered username against the cached username on the client.
     * @param credential the entered credential
     * @return true if the usernames match or no check applies
     */
    private boolean isLocalUserValid(UserCredential credential) {
        boolean isValid = true;
        // If this is token auth, then don't run this check.
        String cachedUsername = SDKContextManager.getInstance().getSdkPreferences().getString("username", "");
        if(authType != 3 && !TextUtils.isEmpty(cachedUsername)) {
            String stripLocalServerUsername = stripDomain(cachedUsername);
            String stripEnteredUsername = stripDomain(credential.getUsername());
            isValid = stripLocalServerUsername.equalsIgnoreCase(stripEnteredUsername);
            Logger.info(tag, "local user validation returns = " + isValid);
        }
        return isValid;
    }

    /**
     * This function is used to strip domain name from the given username.
     * @param givenUsername Entered username with or without the domain name
     * @return the username without the domain name
     */
    private String stripDomain(String givenUsername) {

        // Null, empty, or a name without a backslash is returned unchanged.
        if(TextUtils.isEmpty(givenUsername) || givenUsername.indexOf("\\") == -1)
            return givenUsername;
        // The regex "\\\\" matches one literal backslash, and the last part is kept: "a\b\c" gives
        // "c".
        String[] usernameParts = givenUsername.split("\\\\");
        return usernameParts[usernameParts.length - 1];
    }

    /**
     * This function will return the appropriate error message based on the given auth type
     * @param authType the authentication type
     * @return the error message
     */
    private String getErrorMessage(int authType) {
        if(authType == 3)
            return taskContext.getString(R.string.awsdk_message_token_validation_failed);
        return taskContext.getString(R.string.awsdk_message_username_validation_failed);
    }

    private void setResult(boolean success, int statusCode, Object data) {
        result.setSuccess(success);
        result.setStatusCode(statusCode);
        result.setData(data);
        // Every failure is also logged as an authentication event. The description is picked by
        // auth type.
        if(!success)
            Logger.logAuditEvent(LogEvent.builder()
                .setType(EventType.Information)
                .setCategory(Category.Authentication)
                .setMessage("AuthenticationError")
                .addAttribute("AuthType", ""+authType)
                .setDetails(getErrorMessage(authType))
                .build()
            );
    }

    /**
     * This function will help us create the authentication request message to validate user credentials.
     * @return the authentication request for the stored credentials
     */
    private AuthenticationRequest createAuthRequest() {
        // Prep for the login server connection
        ServerAddress2 serverConn = ServerAddress2.fromConnectionString(url, false);
        return new AuthenticationRequest(taskContext, credential, "", authType, serverConn, groupId);
    }


    /**
     * Tries to authenticate without network: the entered username must match the cached one
     * and the token must be retrievable using the combined key on the device.
     * If that succeeds, success is reported, else a no connectivity failure.
     */
    private TaskResult authenticateOffline() {
        // The key is built on every offline call, before any condition is checked.
        byte[] key = credential.getCombinedKey().getBytes();
        // Auth type 3 never passes offline, and the && short-circuits before the UnifiedPinContext
        // cast. Otherwise the context must implement UnifiedPinContext. Unlike the online check,
        // the username must equal the cached one exactly, domain and case included.
        if (authType != 3
                && ((UnifiedPinContext) taskContext).getTokenFactory()
                .isInitialized()
                && !TextUtils.isEmpty(credential.getUsername()) && credential.getUsername().equals
                (SDKContextManager.getInstance().getSdkPreferences().getString("username", ""))
                && ((UnifiedPinContext) taskContext).getTokenFactory()
                .decryptData(key) != null) {
            Logger.debug(tag, "Offline authentication success.");
            // Offline success carries no response data.
            setResult(true, 52, null);
        } else {
            Logger.debug(tag, "No internet connectivity");
            setResult(false, 1, null);
        }
        return result;
    }

    @Override
    public String getTaskKey() {
        return "com.airwtach.core.login.ACTION_VALIDATE_CREDENTIALS";
    }

    @VisibleForTesting
    protected void setAuthRequest(AuthenticationRequest authRequest) {
        this.authRequest = authRequest;
    }
}
