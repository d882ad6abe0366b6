/*
 * Sends a EULA acceptance message and turns its outcome into the inherited task result. A
 * connectivity check runs first and stops with status 1. Otherwise the injected message is sent,
 * and its accepted flag picks status 56 (success) or 57 (failure).
 */
package com.lanrilor.login.tasks;

import android.content.Context;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.AcceptEulaMessage;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;

public class AcceptEulaTask extends AbstractSDKTask {

    /**
     * Supplied by the caller and sent once per execute; the task only reads its accepted flag
     * after send returns.
     */
    private AcceptEulaMessage acceptEulaMessage;
    private final String logTag = "Login: AcceptEulaTask: ";

    public AcceptEulaTask(Context context, AcceptEulaMessage acceptEulaMessage) {
        super(context);
        this.acceptEulaMessage = acceptEulaMessage;
    }

    @Override
    public TaskResult execute() {

        if (!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(logTag, "No internet connectivity");
            this.setResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return result;
        }

        try {
            acceptEulaMessage.send();
            if (acceptEulaMessage.isAccepted()) {
                this.setResult(true, 56, context.getString(R.string.awsdk_accept_eula_message_success));
                return result;
            }
        } catch (MalformedURLException e) {
            // A malformed URL is logged and not rethrown, so it falls through to the same status
            // 57 result as a refusal.
            Logger.error(logTag + ": There was an exception in fetch eula task ", e);
        }

        this.setResult(false, 57, context.getString(R.string.awsdk_accept_eula_message_fail));
        return result;
    }

    /**
     * Sets success, status and payload together, so every return path leaves the three fields
     * consistent with one another.
     */
    private void setResult(boolean isSuccess, int taskStatus, Object value) {
        result.setSuccess(isSuccess);
        result.setStatus(taskStatus);
        result.setPayload(value);
    }

    @Override
    public String getTaskKey() {
        return "com.lanrilor.core.login.ACTION_ACCEPT_EULA";
    }
}
