/*
 * Runs a login type check as a task. Once the device is online it sends the supplied check
 * message, and if a reply was received it reports the login type that the message resolves. Every
 * other outcome becomes a failure with a localized message.
 */
package com.lanrilor.login.tasks;

import android.content.Context;

import com.lanrilor.auth.saml.LoginTypeCheckMessage;
import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;

public class LoginTypeCheckTask extends AbstractSDKTask {
    private static final String tag = "Login: LoginTypeCheckTask:";
    private LoginTypeCheckMessage message;

    public LoginTypeCheckTask(Context context, LoginTypeCheckMessage loginTypeCheckMessage) {
        super(context);
        message = loginTypeCheckMessage;
    }

    @Override
    public TaskResult execute() {
        Logger.debug(tag, "LoginTypeCheck Task started");
        // Checked before sending, so an offline device fails fast with status 1 and never tries
        // the request.
        if(!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(tag, "No internet connectivity");
            setResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return result;
        }

        try {
            message.send();

            // A send that returns without a reply falls through to the status 19 failure below,
            // just as a malformed URL does.
            if(message.isReceived()) {
                setResult(true, 20, message.resolveLoginType());
                return result;
            }

        } catch (MalformedURLException e) {
            Logger.error("Login: LoginTypeCheckTask:: There was an exception in Login Type check message send task ", e);
        }

        setResult(false, 19, context.getString(R.string.awsdk_login_type_not_resolved_error));
        return result;
    }

    /**
     * Fills the inherited result in one place, so each exit sets the success flag, status code and
     * payload together.
     */
    private void setResult(boolean success, int code, Object data) {
        result.setSuccess(success);
        result.withStatus(code);
        result.withPayload(data);
    }

    @Override
    public String getTaskKey() {
        return "com.lanrilor.core.login.ACTION_LOGIN_TYPE";
    }
}
