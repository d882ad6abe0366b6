/*
 * Turns a scanned QR code string into a server URL and group id, plus an optional username, and
 * stores them in the data model. handle parses synchronously and, on a usable result, writes the
 * values and calls its own onSuccess to continue the chain. A null parse result is reported to the
 * outer callback as a QR validation failure. The username field is filled as a side effect of
 * parsing, so it is only meaningful after parseQrCode has run.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers.standalone;

import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKStatusCode;
import com.lanrilor.sdk.context.awsdkcontext.SDKContextHelper;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.util.Logger;
import com.lanrilor.util.UriUtility;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class fetches server url and group id from a QR code.
 */
public class GetSrvDetailsFromQrHandler extends SdkBaseHandler implements SDKContextHelper.AWContextCallBack {
    private SDKContextHelper.AWContextCallBack callBack;
    private SDKDataModel dataModel;
    /**
     * Raw scanned text, parsed again on each handle call.
     */
    private String scanResult;

    private static final String TAG = "GetSrvDetailsFromQrHandler";

    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final String SERVER_URL_KEY = "ServerURL";
    private static final String ACTIVATION_CODE_KEY = "ActivationCode";
    private static final String USERNAME_KEY = "Username";
    private static final String GID_KEY = "gid";
    private static final String ENROLL_PATH = "enroll?";
    private static final String AWAGENT_PATH = "awagent";
    private static final String AWAGENT_QUERY = "awagent.com?";
    private static final String ENROLL_URI = "lanrilor://enroll?";
    private static final String AWAGENT_URI = "lanrilor://awagent.com?";

    /**
     * Set only when a parameter named exactly "Username" appears; since it is never reset, a value
     * from an earlier parse survives later calls.
     */
    private String username = null;

    public GetSrvDetailsFromQrHandler(SDKContextHelper.AWContextCallBack callBack, String scanResult) {
        this.callBack = callBack;
        this.scanResult = scanResult;
    }

    @Override
    public void onSuccess(int i, Object o) {
        Logger.v(TAG, "SITH: server details fetched from QR code");
        proceed(dataModel);
    }

    @Override
    public void onError(LanriLorSDKException e) {
        callBack.onError(e);
    }

    @Override
    public void handle(SDKDataModel dataModel) {
        this.dataModel = dataModel;
        Pair<String, String> srvAndGrp = parseQrCode(scanResult);

        // Null covers three cases: an unrecognised prefix, no query parameters, or a missing
        // server URL or group id.
        if (srvAndGrp == null)
            onError(new LanriLorSDKException(SDKStatusCode.SDK_CONTEXT_VALIDATE_QR_CODE_FAILED));
        else {
            dataModel.setServerAndGroup(srvAndGrp.first, srvAndGrp.second);

            if(!TextUtils.isEmpty(username)) {
                dataModel.setAccountUsername(username);
            }

            // Parsing needs no round trip, so success is signalled directly; the operation type
            // and object are ignored by onSuccess.
            onSuccess(1, null);
        }
    }

    /**
     * Returns (server, group id) or null. For example, when the parsed parameters are ServerURL=S
     * and gid=G on an enroll-style input, the result is (S, G).
     */
    private Pair<String, String> parseQrCode(final String serverUrl) {
        Pair<String, String> serverGroupIds = null;
        // An empty parameter list skips all checks and falls through to return null.
        List<Pair<String, String>> keyValuePairs = UriUtility.parseQueryParameters(serverUrl);

        if (!keyValuePairs.isEmpty()) {
            String SERVER_URL = null;
            String GROUP_ID = null;

            // For http and https input the non-greedy regex takes the text between the first "//"
            // and the next "/" as the server. If no "/" follows the host, there is no match and
            // the server must come from a ServerURL parameter.
            if (serverUrl.startsWith(HTTP_PREFIX) || serverUrl.startsWith(HTTPS_PREFIX)) {
                String regex = "//(.*?)/";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(serverUrl);
                if (matcher.find()) {
                    SERVER_URL = matcher.group(1);
                }
            } else if (serverUrl.startsWith(ENROLL_URI) || serverUrl.startsWith(ENROLL_PATH) || serverUrl.startsWith(AWAGENT_PATH) || serverUrl.startsWith(AWAGENT_QUERY) || serverUrl.startsWith(AWAGENT_URI)) {
                // Server URL is expected among the query parameters
            } else {
                Logger.d(TAG, "Invalid URL.");
                return null;
            }

            // Later keys overwrite earlier ones, so a ServerURL parameter replaces the host taken
            // from the URL, and ActivationCode and gid both set the group id, with the last one
            // seen winning. These keys match case-insensitively, while Username must match
            // exactly.
            for (Pair<String, String> query : keyValuePairs) {
                if (SERVER_URL_KEY.equalsIgnoreCase(query.first)) {
                    SERVER_URL = query.second;
                    Logger.d(TAG, "SERVER_URL is: " + SERVER_URL);
                }
                if (ACTIVATION_CODE_KEY.equalsIgnoreCase(query.first)) {
                    GROUP_ID = query.second;
                    Logger.d(TAG, "Group id is: " + GROUP_ID);
                }
                if (GID_KEY.equalsIgnoreCase(query.first)) {
                    GROUP_ID = query.second;
                    Logger.d(TAG, "Group id is: " + GROUP_ID);
                }
                if (USERNAME_KEY.equals(query.first)){
                    username = query.second;
                    Logger.d(TAG, "Username is: " + GROUP_ID);
                }
            }

            // Both values are required; an empty string counts as missing.
            if (!TextUtils.isEmpty(SERVER_URL) && !TextUtils.isEmpty(GROUP_ID)) {
                serverGroupIds = new Pair<>(SERVER_URL, GROUP_ID);
                return serverGroupIds;
            }
        }
        Logger.d(TAG, "Invalid URL.");
        return serverGroupIds;
    }
}
