/*
 * Checks a username and password against a console server in the background and reports the
 * outcome in a Bundle. doInBackground reads the first Param and returns status 1 when there is no
 * network. Otherwise it builds one AuthenticationRequest, keeps it in a field and sends it. A
 * successful response's HMAC token and user id are copied into the bundle, and response codes
 * other than 200 and 401 give status 58.
 */
package com.lanrilor.keymanagement.unifiedpin.task;

import android.content.Context;
import android.os.Bundle;

import com.lanrilor.login.AuthenticationRequest;
import com.lanrilor.login.AuthenticationResponse;
import com.lanrilor.login.UserCredential;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.task.AsyncQueueTask;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;

/**
 * Utility class to help validate username and password
 */

public class ValidateUserNamePasswordTask extends AsyncQueueTask<ValidateUserNamePasswordTask.Param, Integer, Bundle> {

    /**
     * Bundle key for status 1 or 58; a bundle without it means the server answered 200 or 401, or
     * the URL was malformed.
     */
    public static final String RESPONSE_STATUS = "response_status";
    private static final String TAG = "ValidateUserNamePasswordTask";
    /**
     * Created on the first run and reused afterwards, so later runs send the first Param's
     * credential and address again.
     */
    private AuthenticationRequest request;

    public ValidateUserNamePasswordTask(String name) {
        super(name);
    }

    @Override
    protected Bundle doInBackground(Param... params) {
        // Null or empty params give null instead of a bundle.
        if (params == null || params.length == 0) {
            return null;
        }

        Bundle bundle = new Bundle(2);
        Logger.debug("PBE: Channel: Token", "PBE: Executing ValidateCredentials Task");

        Param param = params[0];

        if (!NetworkUtility.isNetworkConnected(param.context)) {
            bundle.putInt(RESPONSE_STATUS, 1);
            return bundle;
        }

        if (request == null) {
            request = createRequest(param);
        }

        try {
            request.send();
            AuthenticationResponse response = request.getResponse();
            int responseCode = request.getResponseStatusCode();

            // 401 is handled like 200: the response decides success, and a failed login leaves the
            // bundle without a status or token.
            if ((responseCode == 200) || (responseCode == 401)) {
                if (response != null && response.isSuccess()) {
                    bundle.putString("hmacToken", response.getHmacToken());
                    bundle.putLong("userId", response.getUserId());
                } else {
                    Logger.debug("PBE: Channel: Token", "PBE: Validation Failed");
                }
            } else {
                bundle.putInt(RESPONSE_STATUS, 58);
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only logged; the returned bundle has no status and no token.
            Logger.error("PBE: Channel: Token", "PBE: Exception in AuthenticationRequest.", e);
        }

        return bundle;
    }

    private AuthenticationRequest createRequest(Param param) {
        String consoleURL = param.consoleURL.startsWith("http")
                || param.consoleURL.startsWith("https") ? param.consoleURL : "https://" + param.consoleURL;
        ServerAddress2 conn = ServerAddress2.fromConnectionString(consoleURL, false);

        String groupID = param.groupID;
        return new AuthenticationRequest(param.context, param.credential, param.userAgent, param.authType, conn, groupID);
    }

    /**
     * Fixed inputs for one validation; doInBackground reads only the first Param it receives.
     */
    public static class Param {
        private final String consoleURL;
        private final String groupID;
        private final UserCredential credential;
        private final Context context;
        private final String userAgent;
        private final int authType;

        public Param(final Context context, final String consoleURL, String groupId, final String userAgent,
                     final UserCredential credential, final int authType) {
            this.context = context;
            this.consoleURL = consoleURL;
            groupID = groupId;
            this.userAgent = userAgent;
            this.credential = credential;
            this.authType = authType;
        }
    }
}
