/*
 * Sends a beacon as a JSON POST and interprets the server's reply. The payload comes from the
 * BeaconEntity, and the target is the ServerAddress2 given to the constructor. onResponse parses a
 * non-empty reply into responseJson, and parseStatusCode and isSuccess read the nested status from
 * it later. Called before a reply has been parsed, they return UNKNOWN rather than SUCCESS. A
 * missing reply and an unparsable reply are both logged and reported to ErrorReporter2 with
 * BEACON_SEND_FAILURE.
 */
package com.lanrilor.bizlib.beacon;

import android.content.Context;
import android.text.TextUtils;

import com.lanrilor.net.HttpPostMessage;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.storage.PreferenceErrorListener;


import app.util2.ErrorReporter2;
import app.util2.Logger2;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import securechannel.SecureMessageListener;

import app.SdkModule;

public class BeaconMessage extends HttpPostMessage implements SecureMessageListener
{
    public static final String beaconName = "beacon";
    public static final String logTag = BeaconMessage.class.getSimpleName();
    public final ServerAddress2 serverConnection;
    public final BeaconEntity beaconData;
    public JSONObject responseJson;

    public BeaconMessage(String userAgent, BeaconEntity beaconData, ServerAddress2 serverConnection)
    {
        super(userAgent);
        this.beaconData = beaconData;
        this.serverConnection = serverConnection;
    }

    @Override
    public String getRequestType()
    {
        return beaconName;
    }

    @Override
    public String getContentType()
    {
        return "application/json";
    }

    @Override
    public Map<String, String> getHeaders()
    {
        return null;
    }

    @Override
    public byte[] getPostData()
    {
        // The payload string is rebuilt from beaconData on every call and encoded with the
        // platform default charset.
        return beaconData.buildPayload().getBytes();
    }

    @Override
    public ServerAddress2 getServerAddress()
    {
        return this.serverConnection;
    }

    @Override
    public void onResponse(byte[] response)
    {
        // A null, zero-length or blank body falls through to the empty-response warning and report
        // below.
        if ((response != null) && (response.length > 0))
        {
            String unparsedResponse = new String(response);
            if (!TextUtils.isEmpty(unparsedResponse))
            {
                Logger2.debug(logTag, "Beacon response received from server: " + unparsedResponse);

                try
                {
                    // If parsing fails, responseJson keeps whatever it held before, so an earlier
                    // reply's status can still be read.
                    this.responseJson = new JSONObject(unparsedResponse);
                }
                catch (JSONException e)
                {
                    Logger2.error(logTag, "There was an error in parsing the JSON from the response from LanriLor.", e.getMessage());
                    ErrorReporter2.report(SdkModule.resolve(Context.class),
                            PreferenceErrorListener.PreferenceErrorCode.BEACON_SEND_FAILURE, "Malformed beacon response JSON " + e.getMessage());
                }

                // Returning here keeps a malformed but non-empty reply from also being reported as
                // empty.
                return;
            }
        }
        Logger2.warn(logTag, "No beacon response was received from the server.");

        ErrorReporter2.report(SdkModule.resolve(Context.class),
                PreferenceErrorListener.PreferenceErrorCode.BEACON_SEND_FAILURE, "Beacon response is empty!");
    }

    public boolean isSuccess()
    {
        // parseStatusCode runs again on each call, so a malformed status is logged and reported
        // again every time isSuccess runs.
        return parseStatusCode() == BeaconResponseStatusCode.SUCCESS;
    }

    public BeaconResponseStatusCode parseStatusCode()
    {
        BeaconResponseStatusCode statusCode = BeaconResponseStatusCode.UNKNOWN;
        if (this.responseJson != null)
        {
            try
            {
                // Expects a reply shaped like {"d":{"Status":1}}. getJSONObject and getInt throw
                // when d or Status is missing or has the wrong type; the catch reports this and
                // the result stays UNKNOWN.
                JSONObject dataContract = this.responseJson.getJSONObject("d");

                if (dataContract != null)
                {
                    int status = dataContract.getInt("Status");
                    // For example, Status 412 gives HTTP_PRECON_FAILED and -1 gives
                    // DEVICE_RECORD_INVALID. Any unlisted value, such as 200, gives UNKNOWN.
                    switch (status)
                    {
                        case 1:
                            statusCode = BeaconResponseStatusCode.SUCCESS;
                            break;
                        case 412:
                            statusCode = BeaconResponseStatusCode.HTTP_PRECON_FAILED;
                            break;
                        case -1:
                            statusCode = BeaconResponseStatusCode.DEVICE_RECORD_INVALID;
                            break;
                        default:
                            statusCode = BeaconResponseStatusCode.UNKNOWN;
                    }
                }

            }
            catch (JSONException e)
            {
                Logger2.error(logTag, "There was an error in parsing the JSON response from the server.", e.getMessage());
                ErrorReporter2.report(SdkModule.resolve(Context.class),
                        PreferenceErrorListener.PreferenceErrorCode.BEACON_SEND_FAILURE, "Malformed beacon status JSON " + e.getMessage());
            }
        }
        return statusCode;
    }
}
