/*
 * Asks the server through a RensaLiaCheckMessage whether policy signing is available, and turns
 * the answer into one of three result codes for RensaLiaHelper.refreshRensaLiaState. The request
 * is authenticated with an HMAC header built from the session values that
 * RensaLiaHelper.saveSessionInfo stored, so that call has to happen first. When the server reports
 * support, the certificate chain it returns is stored and then checked against the platform trust
 * store before success is reported.
 */
package com.lanrilor.bizlib.rensalia;

import android.content.SharedPreferences;

import com.lanrilor.net.HMACHeader;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.net.MalformedURLException;
import java.util.concurrent.Callable;

/**
 * Checks RensaLia support, then saves and validates the certificate chain if it exists.
 */
public class RensaLiaStateChecker implements Callable
{
    /**
     * RESULT_ERROR makes refreshRensaLiaState report an unknown state and leave the stored enabled
     * flag as it was, while the other two codes each record a definite flag.
     */
    public static final int RESULT_ERROR = -1;
    public static final int RESULT_NOT_SUPPORTED = 0;
    public static final int RESULT_SUCCESS = 1;

    private static final String LOG_TAG = "RensaLiaStateChecker";

    /**
     * Holds the last parsed reply, set only when a reply was received.
     */
    private rensalia.RensaLiaResponse response;

    @Override
    public Object call()
            throws Exception
    {
        Integer checkResponse;

        RensaLiaCheckMessage message = new RensaLiaCheckMessage();
        try
        {
            message.setHMACHeader(buildHmacHeader());
            message.send();
            // A send that gets no reply counts as an error, not as lack of support.
            if(message.isReceived())
            {
                response = message.getParsedResponse();
                if(response.isSupported())
                {
                    Logger.debug(LOG_TAG, "RensaLia supported.");
                    // The chain has to be stored before validation, because
                    // isCertificateChainValid reads it back from preferences and clears it again
                    // if validation fails.
                    RensaLiaHelper.saveCertificateChain(response.getCertificateChain(),
                            response.getCertificateType(),
                            response.getCertificateEncoding());

                    //Checks the stored certificate chain against the trusted certificates
                    if (RensaLiaHelper.isCertificateChainValid())
                    {
                        Logger.debug(LOG_TAG, "Policy Signing certificate validation success.");
                        checkResponse = RESULT_SUCCESS;
                    }
                    else
                    {
                        Logger.debug(LOG_TAG, "Policy signing certificate validation failed");
                        checkResponse = RESULT_ERROR;
                    }
                }
                else
                {
                    Logger.debug(LOG_TAG, "RensaLia not supported.");
                    checkResponse = RESULT_NOT_SUPPORTED;
                }
            }
            else
            {
                Logger.debug(LOG_TAG, "RensaLia endpoint error.");
                checkResponse = RESULT_ERROR;
            }
        }
        catch (MalformedURLException ex)
        {
            // Only a malformed URL is mapped to RESULT_ERROR here; any other exception leaves
            // call, and refreshRensaLiaState rethrows it wrapped in a RuntimeException.
            Logger.error("RensaLiaStateChecker: There was an exception in RensaLiaStateChecker ", ex);
            checkResponse = RESULT_ERROR;
        }

        return checkResponse;
    }

    private HMACHeader buildHmacHeader()
    {
        SharedPreferences prefs = SDKContextManager.getInstance().getSharedPreferences();
        // Keys missing from preferences come back as empty strings, so a header is still built
        // before any session info has been saved.
        String hmacToken = prefs.getString("hmacToken", "");
        String applicationId = prefs.getString("package_name", "");
        String deviceUID = prefs.getString("device_uid", "");

        return new HMACHeader(hmacToken, applicationId, deviceUID);
    }

}
