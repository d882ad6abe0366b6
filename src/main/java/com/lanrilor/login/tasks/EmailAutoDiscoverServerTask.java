/*
 * Looks up the server host and group id for an email address. The domain is extracted and checked
 * locally, then sent in a lookup message. A reply carrying both a URL and a group id becomes a
 * pair of the URL's host and the group id (status 46). An invalid address gives 45, no
 * connectivity 1, and any other failure 42.
 */
package com.lanrilor.login.tasks;

import android.content.Context;
import android.support.v4.util.Pair;

import app.archive.Pair2;
import android.text.TextUtils;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.net.GetServerUrlGroupIdByEmailMessage;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;
import java.net.URL;

public class EmailAutoDiscoverServerTask extends AbstractSDKTask {

    private String emailAddress;
    private static final String TAG = "EmailAutoDiscoverServerTask";

    public EmailAutoDiscoverServerTask(Context context, String emailAddress) {
        super(context);
        this.emailAddress = emailAddress;
    }

    @Override
    public TaskResult execute() {
        String emailDomain = extractDomain(emailAddress);
        if (TextUtils.isEmpty(emailDomain)) {
            Logger.debug(TAG, "Invalid email address, fail to get the domain.");
            this.setResult(false, 45, context.getString(R.string.awsdk_invalid_email));
            return result;
        }

        if (!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(TAG, "No internet connectivity");
            result.setSuccess(false);
            result.setPayload(context.getString(R.string.awsdk_no_internet_connection));
            result.setStatus(1);
            return result;
        }

        // The message gets an empty first argument and the bare domain, such as
        // "mail.example.com", not the full address.
        GetServerUrlGroupIdByEmailMessage getServerUrlGroupIdByEmalMessage = new GetServerUrlGroupIdByEmailMessage("", emailDomain, context);
        try {
            getServerUrlGroupIdByEmalMessage.send();
            Pair2<String, String> urlGroupId = getServerUrlGroupIdByEmalMessage.getServerUrlAndGroupId();

            if (urlGroupId != null && !TextUtils.isEmpty(urlGroupId.first) && !TextUtils.isEmpty(urlGroupId.second)) {
                URL url = new URL(urlGroupId.first);
                setResult(true, 46, new Pair<>(url.getHost(), urlGroupId.second));
                return result;
            }

        } catch (MalformedURLException e) {
            Logger.error(TAG,e.toString());
        }

        setResult(false, 42, context.getString(R.string.awsdk_message_email_validation_fail));
        return result;
    }


    //Validate the email format and extract the domain from the email entered
    private String extractDomain(String emailAddress) {
        String domainName = null;
        int length = emailAddress.length();
        int firstIndexOfAtSign = emailAddress.indexOf('@');
        int lastIndexOfAtSign = emailAddress.lastIndexOf('@');
        int firstIndexOfDot = emailAddress.indexOf('.', lastIndexOfAtSign + 1);
        int lastIndexOfDot = emailAddress.lastIndexOf('.');

        if (firstIndexOfAtSign > 0 &&
                firstIndexOfAtSign == lastIndexOfAtSign &&
                lastIndexOfAtSign + 1 < firstIndexOfDot &&
                firstIndexOfDot <= lastIndexOfDot &&
                lastIndexOfDot < length - 1) {
            String[] list = emailAddress.split("@");
            domainName = list[list.length - 1].trim();
        }
        return domainName;
    }

    private void setResult(boolean isSuccess, int taskStatus, Object value){
        result.setSuccess(isSuccess);
        result.setStatus(taskStatus);
        result.setPayload(value);
    }

    @Override
    public String getTaskKey() {
        return "com.airwtach.core.login.ACTION_GET_SERVER_DETAILS";
    }
}
