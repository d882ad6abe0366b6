/*
 * Downloads the EULA text that has to be accepted. The GET goes to the fetch path for the device
 * UID and package name with an HMAC header. onResponse turns a non-empty JSON reply into an
 * EulaContent and sets fetched, and callers read the content id and text from getEulaContent once
 * isFetched is true.
 */
package com.lanrilor.login.net;

import android.text.TextUtils;

import app.util2.Logger2;
import codec.ContentDecoder;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.HttpGetMessage;
import com.lanrilor.net.ServerAddress2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FetchEulaMessage is used to get the Eula details which needs to be accepted at server.
 */
public class FetchEulaMessage extends HttpGetMessage {

    public static final String TAG = "FetchEulaMsg";
    public static final String EULA_FETCH_PATH = "/deviceservices/awmdmsdk/v1/platform/5/uid/%s/eula/fetcheula/appid/%s";

    public String deviceUid;
    public EulaContent eulaContent;
    public String url;
    public boolean fetched;
    public String packageName;

    public FetchEulaMessage(String userAgent, String appBundleId,String serverUrl, String deviceUid, byte[] token) {
        super(userAgent);
        this.deviceUid = deviceUid;
        this.packageName = appBundleId;
        this.url = serverUrl;
        setHMACHeader(new HMACHeader(token, appBundleId, deviceUid));
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public ServerAddress2 getServerAddress() {
        if(!url.startsWith("http") && !url.startsWith("https")){
            url = "https://" + url;
        }
        ServerAddress2 serverAddress2 = ServerAddress2.fromConnectionString(url, true);
        serverAddress2.setPath(String.format(EULA_FETCH_PATH, deviceUid , packageName));
        return serverAddress2;
    }

    @Override
    public void onResponse(byte[] payload) {
        String responseData = new String(payload);
        Logger2.verbose(TAG, "Login: EulaFetchRequest: CheckEula response :" + responseData);
        // fetched becomes true only when the body is non-empty and parses. Any exception that
        // escapes, including one from ContentDecoder, is logged and leaves fetched false and
        // eulaContent unchanged.
        if (!TextUtils.isEmpty(responseData)) {
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                eulaContent = new EulaContent(jsonObject);
                fetched = true;
            } catch (Exception e) {
                Logger2.error("Login: EulaRequest:  Unable to parse server response.", e);
            }
        }
    }

    public EulaContent getEulaContent() {
        return eulaContent;
    }

    public boolean isFetched() {
        return fetched;
    }

    public static class EulaContent {
        public String content;
        public long contentId;
        public JSONObject json;

        /**
         * Missing or wrongly typed fields are logged here rather than thrown, so the message still
         * counts as fetched. A missing EulaContentId leaves contentId at 0 and content null,
         * because the id is read first.
         */
        public EulaContent(JSONObject json) {
            this.json = json;
            try {
                this.contentId = json.getLong("EulaContentId");
                // The EulaContent string is passed through ContentDecoder.decode before it is
                // stored.
                this.content = ContentDecoder.decode(json.getString("EulaContent"));
            } catch (JSONException e) {
                Logger2.error(TAG, "Login: EulaRequest:  Unable to parse server response");
            }
        }

        public String getContent() {
            return content;
        }

        public long getContentId() {
            return contentId;
        }

        public String toJsonString() {
            // Returns the whole JSON object the content was built from, including fields this
            // class doesn't read.
            if (null != json) {
                return json.toString();
            }
            return "";
        }
    }
}
