/*
 * Performs one round of the RSA challenge exchange over HTTP GET and turns the reply into a
 * TaskResult for the presenter. execute first checks connectivity; sendChallengeRequest then
 * attaches the device token and, when present, the base64 answer, and maps the status code: 200 is
 * success, 407 carries a parsed RSADataModel as payload, and other codes carry only the code. The
 * status values set here, 1 for no network and 407 for a challenge, are the ones the presenter's
 * handleResult branches on.
 */
package com.lanrilor.auth.adaptive_auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.auth.adaptive_auth.datamodel.RSADataModel;
import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.gateway.clients.AWHttpClient;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;
import com.google.gson.Gson;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * Perform RSA netwrok checks as an extension of AbstractSDKTask class.
 * This would initiate an http get call to the  aw RSA REST endpoint
 *
 */
public class AdaptiveAuthNetworkTask extends AbstractSDKTask
{

    /**
     * Answer JSON from the presenter, empty before any challenge has given a session id.
     */
    private String answer;

    public AdaptiveAuthNetworkTask(Context context, String answer)
    {
        super(context);
        this.answer = answer;
    }

    @Override
    public String getTaskAction(){
        return "action";
    }


    /**
     * Builds the model from headers: aa-challenge is base64-decoded and parsed as JSON by Gson,
     * aa-user fills the message, and aw-error-code overrides any error from the JSON. Without an
     * aa-challenge header an empty model is returned with only the other headers applied.
     */
    protected RSADataModel parseResponse(HttpResponse response) {
        RSADataModel rsaDataModel = new RSADataModel();
        if (response.getFirstHeader("aa-challenge")!= null) {
            String aaChallenge = new String(Base64.decode(response.getFirstHeader("aa-challenge").getValue(), Base64.NO_WRAP));
            Logger.debug("AAAuth: challenge received = "+ aaChallenge);

            rsaDataModel = new Gson().fromJson(aaChallenge, RSADataModel.class);
        }

        if (response.getFirstHeader("aa-user")!= null) {
            //add user name
            rsaDataModel.setMessage(response.getFirstHeader("aa-user").getValue());
        }

        if (response.getFirstHeader("aw-error-code")!= null) {
            //read the error code directly from the response header.
            rsaDataModel.setError(Integer.parseInt(response.getFirstHeader("aw-error-code").getValue()));
        }

        return rsaDataModel;
    }

    @Override
    public TaskResult execute()
    {
        // Without a network no request is made; status 1 makes the presenter show its
        // no-connection message and disable submit.
        if (!NetworkUtility.isNetworkAvailable(context))     //Check for network connectivity
        {
            Logger.debug("AAAuth: No internet connectivity");
            taskResult.setSuccess(false);
            taskResult.setPayload(context.getString(R.string.awsdk_no_internet_connection));
            taskResult.setStatus(1);
            return taskResult;
        }
        else
        {
            sendChallengeRequest();
        }

        return taskResult;
    }

    protected void sendChallengeRequest()
    {
        AWHttpClient client = new AWHttpClient(context);
        HttpGet getRequest = new HttpGet("https://www.example.com/rsaaachallenge");
        getRequest.addHeader("aa-device-info", MobileSdkWrapper.getInstance().getEncodedToken());

        try
        {
            HttpResponse response;
            if (!TextUtils.isEmpty(answer)) {
                Logger.debug("AAAuth: Sending answer");

                // NO_WRAP keeps the encoded answer on one line, as a header value requires.
                getRequest.addHeader("aa-answer", Base64.encodeToString(answer.getBytes(), Base64.NO_WRAP));
            }

            response = client.execute(getRequest);
            Logger.debug("AAAuth: Challenge Response Code " + response.getStatusLine().getStatusCode());

            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
            {
                taskResult.setSuccess(true);
            }
            else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_PROXY_AUTHENTICATION_REQUIRED)
            {
                taskResult.setSuccess(false);
                taskResult.setPayload(parseResponse(response));
                // 407 matches SC_PROXY_AUTHENTICATION_REQUIRED, the value the presenter compares
                // against.
                taskResult.setStatus(407);
            }
            else
            {
                taskResult.setSuccess(false);
                taskResult.setStatus(response.getStatusLine().getStatusCode());

            }


        }
        catch (IOException io)
        {
            // No status is set on an I/O failure; the payload is the exception's stack trace
            // array.
            Logger.error("AAAuth:",io);
            taskResult.setSuccess(false);
            taskResult.setPayload(io.getStackTrace());
        }
    }
}
