/*
 * A background task that returns the profile as a TaskResult. It uses the cached preference unless
 * a fetch is forced, and otherwise sends a MitaNoProfileMessage when the network is up.
 */
package com.lanrilor.mitano;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;

/**
 * This task is used to fetch the mitano profile
 */
class MitaNoProfileFetchTask extends AbstractSDKTask
{

    /**
     * The fetch helper's onTaskComplete switches on this exact string, so changing it stops
     * results from being handled.
     */
    private static final String FETCH_MITANO_PROFILE_KEY = "com.lanrilor.core.login.ACTION_FETCH_MITANO";
    private final String TAG = "MitaNoProfileFetchTask";
    /**
     * Preferences are captured when the task is constructed, not when it executes.
     */
    private SharedPreferences preferences = SDKContextManager.getInstance().getPreferences();
    private boolean forceFetch;
    private MitaNoProfileMessage message;

    MitaNoProfileFetchTask(Context context, boolean toFetch, MitaNoProfileMessage mitaNoProfileMessage)
    {
        super(context);
        // When true, any cached profile is ignored; the fetch helper always passes true.
        forceFetch = toFetch;
        message = mitaNoProfileMessage;
    }

    @Override
    public TaskResult execute()
    {
        Logger.debug(TAG, "Starting mitano profile fetch");

        String settings = preferences.getString("webclipprofile", "");
        // The cache counts only if it is non-empty, does not equal the failure text in any letter
        // case, and no fetch is forced. For example, a stored "unable to fetch SETTINGS" still
        // falls through to the network check.
        if (!TextUtils.isEmpty(settings) && !settings.equalsIgnoreCase("Unable to fetch settings") && !forceFetch)
        {
            setResult(true, 34, settings);
            Logger.debug(TAG, " Application settings already present");
        }
        else if (!NetworkUtility.isNetworkConnected(context))
        {
            Logger.debug(TAG, "No internet connectivity");
            setResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
        }
        else
        {
            try
            {
                message.send();

                // On success the payload is the parsed JSONArray, which is null for an empty 200
                // body; the helper then turns a null payload into "".
                if (message.isSuccess())
                {
                    setResult(true, 31, message.getResponseArray());
                    return result;
                }

            }
            catch (MalformedURLException e)
            {
                Logger.error(TAG, "URL exception", e);
            }
            // Reached both when send throws MalformedURLException and when the message reports
            // failure.
            setResult(false, 32, context.getString(R.string.awsdk_message_sdk_settings_fetch_failed));
        }
        return result;
    }

    private void setResult(boolean isSuccess, int status, Object data)
    {
        result.setSuccess(isSuccess);
        result.setStatus(status);
        result.setPayload(data);
    }

    @Override
    public String getTaskKey()
    {
        return FETCH_MITANO_PROFILE_KEY;
    }
}
