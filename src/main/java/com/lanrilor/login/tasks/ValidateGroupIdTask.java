/*
 * Validates a group identifier with the server by sending the supplied message once the device is
 * online. A message status of 1 yields status 47 with the response body. Any other status, or a
 * malformed URL, yields status 48 with a localized failure message.
 */
package com.lanrilor.login.tasks;

import android.content.Context;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.ValidateGroupIdMessage;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;

public class ValidateGroupIdTask extends AbstractSDKTask {

    private final String tag = ServerResolutionTask.class.getSimpleName();

    private ValidateGroupIdMessage message;

    public ValidateGroupIdTask(Context context, ValidateGroupIdMessage message) {
        super(context);
        this.message = message;
    }

    @Override
    public TaskResult execute() {
        // With no network the task returns status 1 and skips the send entirely.
        if(!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(tag, "No internet connectivity");
            setResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return result;
        }

        try {
            message.send();
            if(message.getStatus() == 1) { // success
                setResult(true, 47, message.getResponseBody());
                return result;
            }
        } catch (MalformedURLException e) {
            Logger.error(tag + ": There was an error in sending group id check message", e);
        }
        setResult(false, 48, context.getString(R.string.awsdk_message_group_id_validate_failed));
        return result;
    }

    /**
     * Sets success, status code and data together, so callers see a consistent result.
     */
    private void setResult(boolean success, int code, Object data) {
        result.setSuccess(success);
        result.setStatusCode(code);
        result.setData(data);
    }

    @Override
    public String getTaskKey() {
        return "com.lanrilor.core.login.ACTION_VALIDATE_GROUP_ID";
    }
}
