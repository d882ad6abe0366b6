/*
 * Decides whether a EULA must be shown and, if so, downloads it. After a connectivity check
 * (status 1), the check message is sent first, and the fetch message only when the check says a
 * EULA is required. Outcomes are 53 with the EULA content, 54 when none is needed, and 55 for a
 * failed fetch or a malformed URL.
 */
package com.lanrilor.login.tasks;

import android.content.Context;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.CheckEulaMessage;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;

public class FetchEulaTask extends AbstractSDKTask {

    private CheckEulaMessage checkEulaMessage;
    private FetchEulaMessage fetchEulaMessage;
    private final String logTag = "Login: FetchEulaTask: ";

    public FetchEulaTask(Context context, CheckEulaMessage checkEulaMessage, FetchEulaMessage fetchEulaMessage) {
        super(context);
        this.checkEulaMessage = checkEulaMessage;
        this.fetchEulaMessage = fetchEulaMessage;
    }

    @Override
    public TaskResult execute() {


        if (!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(logTag, "No internet connectivity");
            this.setResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return result;
        }
        try {
            checkEulaMessage.send();
            // The fetch depends on the check having been sent, since isEulaRequired is read from
            // its reply; a required EULA whose fetch does not report fetched falls through to
            // status 55.
            if (checkEulaMessage.isEulaRequired()) {
                fetchEulaMessage.send();
                if (fetchEulaMessage.isFetched()) {
                    this.setResult(true, 53, fetchEulaMessage.getEulaContent());
                    return result;
                }
            } else {
                this.setResult(true, 54, context.getString(R.string.awsdk_message_eula_not_needed));
                return result;
            }
        } catch (MalformedURLException e) {
            // Logged and not rethrown, so a URL failure in either message ends with status 55.
            Logger.error(logTag + ": There was an exception in fetch eula task ", e);
        }

        this.setResult(false, 55, context.getString(R.string.awsdk_message_eula_failure));
        return result;
    }

    private void setResult(boolean isSuccess, int taskStatus, Object value) {
        result.setSuccess(isSuccess);
        result.setStatus(taskStatus);
        result.setPayload(value);
    }

    @Override
    public String getTaskKey() {
        return "com.lanrilor.core.login.ACTION_FETCH_EULA";
    }
}
