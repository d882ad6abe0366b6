/*
 * Registers a requesting app with the server using the HMAC and package of a master app. After a
 * connectivity check it builds the registration message if none is set. It signs the message with
 * an HMAC header made from the master key, group and device identifier, then sends it. It reports
 * status 59 with the server reply as text, or status 60 on refusal or a malformed URL.
 */
package com.lanrilor.login.tasks;

import android.content.Context;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.RegisterApplicationHmacMessage;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;

public class ValidateMasterHmacTasks extends AbstractSDKTask {
    private String srvUrl;
    private String requesterAppId;
    private String requesterAppPackage;
    private String masterHmac;
    private String masterPkg;
    private static final String tag = "ValidateMasterHmacTasks";

    /**
     * Package-visible, so a prepared message can be set before execute. A non-null value is reused
     * instead of being built from the constructor arguments.
     */
    RegisterApplicationHmacMessage request;

    public ValidateMasterHmacTasks(Context context, String srvUrl,
                                   String requesterAppId, String requesterAppPackage,
                                   String masterHmac, String masterPkg) {
        super(context);
        this.srvUrl = srvUrl;
        this.requesterAppId = requesterAppId;
        this.requesterAppPackage = requesterAppPackage;
        this.masterHmac = masterHmac;
        this.masterPkg = masterPkg;
    }


    @Override
    public TaskResult execute() {

        Logger.debug(tag, "Executing ValidateMasterHmacTasks Task");
        if(!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(tag, "No internet connectivity");
            setResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return result;
        }

        // The header is rebuilt and attached on every execute, so a reused message carries the
        // current master credentials. masterHmac must be non-null here, because getBytes is called
        // on it using the platform default charset.
        if(request == null)
            request = createRequest();
        // Build the HMAC header for this message
        HMACHeader hmacHeader =
                new HMACHeader.Builder()
                        .setKey(masterHmac.getBytes())
                        .setGroup(masterPkg)
                        .setDeviceUID(LanriLorDevice.getAwDeviceUid(context))
                        .build();
        request.setHMACHeader(hmacHeader);

        try {
            request.send();
            Logger.debug(tag, "response code = " + request.getResponseStatusCode());
            // A refused registration reports an empty string rather than the server reply.
            if (!request.isRegistered()) {
                setResult(false, 60, "");
            } else {
                // The server response bytes are decoded with the platform default charset, both
                // for the log and for the payload.
                Logger.verbose(tag, new String(request.getServerResponse()));
                setResult(true, 59,
                        new String(request.getServerResponse()));
            }

        } catch (MalformedURLException e) {
            Logger.error(tag, "Exception in AuthenticationRequest.", e);
            Logger.debug(tag, "Login Successful");
            setResult(false, 60, "");
        }

        return result;
    }


    private void setResult(boolean success, int code, Object data) {
        result.setSuccess(success);
        result.setStatusCode(code);
        result.setData(data);
    }

    private RegisterApplicationHmacMessage createRequest() {
        return new RegisterApplicationHmacMessage(srvUrl,
                requesterAppId,
                requesterAppPackage,
                masterHmac,
                masterPkg);
    }

    @Override
    public String getTaskKey() {
        return "com.lanrilor.core.login.ACTION_REGISTER_BY_MASTER_HMAC";
    }
}
