/*
 * Parses the text of a scanned QR code into a server address and a group identifier for
 * enrollment. The scan must carry query parameters. It must also start either with an http or
 * https scheme or with one of the recognized enroll or agent prefixes, or status 43 is returned.
 * For http or https scans the host part is taken from the text first, and any ServerURL parameter
 * then overrides it. Both values are returned in a Bundle under status 44.
 */
package com.lanrilor.login.tasks;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.util.Logger;
import com.lanrilor.util.UriUtility;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QRCodeDataProcessingTask extends AbstractSDKTask {
    private static final String httpPrefix = "http://";
    private static final String httpsPrefix = "https://";
    private static final String serverUrlKey = "ServerURL";
    private static final String activationCodeKey = "ActivationCode";
    private static final String groupIdKey = "gid";
    private static final String enrollPath = "enroll?";
    private static final String awagentPath = "awagent";
    private static final String awagentComPath = "awagent.com?";
    private static final String lanrilorEnrollPrefix = "lanrilor://enroll?";
    private static final String lanrilorAwagentPrefix = "lanrilor://awagent.com?";

    private Context taskContext;
    private String scannedResult;
    protected String serverUrl = null;
    protected String groupId = null;
    protected boolean resolved = true;

    public QRCodeDataProcessingTask(Context context, String result) {
        super(context);
        this.taskContext = context;
        this.scannedResult = result;
    }

    /**
     * Prefix checks are case-sensitive, while parameter names are matched ignoring case.
     */
    public TaskResult processQrCode() {
        List<Pair<String, String>> params = UriUtility.parseQueryParameters(scannedResult);
        // An empty parameter list leaves nothing to enroll with, so the scan is rejected before
        // any prefix check.
        if(params.size() == 0) {
            Logger.error("Invalid QR code.");
            result.setSuccess(false);
            result.withStatus(43);
            result.withPayload(taskContext.getString(R.string.awsdk_invalid_qr_code));
            return result;
        }

        // We need to strip out the server url from the given string first
        if(scannedResult.startsWith(httpPrefix) || scannedResult.startsWith(httpsPrefix)) {
            Pattern pattern = Pattern.compile("//(.*?)/");
            Matcher matcher = pattern.matcher(scannedResult);
            if(matcher.find()) {
                serverUrl = matcher.group(1);
                Logger.debug("SERVER_URL is:" + serverUrl);
            }
        } else if(!(scannedResult.startsWith(lanrilorEnrollPrefix)
                || scannedResult.startsWith(enrollPath)
                || scannedResult.startsWith(awagentPath) || scannedResult.startsWith(awagentComPath)
                || scannedResult.startsWith(lanrilorAwagentPrefix))) {
            Logger.error("Invalid QR code.");
            result.setSuccess(false);
            result.withStatus(43);
            result.withPayload(taskContext.getString(R.string.awsdk_invalid_qr_code));
            return result;
        }

        // ActivationCode and gid both write groupId, so when both appear the one later in the
        // query wins. Either field may remain null and is put into the Bundle as null.
        for (Pair<String, String> param : params) {
            if (serverUrlKey.equalsIgnoreCase(param.first)) {
                serverUrl = param.second;
                Logger.info("SERVER_URL is: " + serverUrl);
            }

            if (activationCodeKey.equalsIgnoreCase(param.first)) {
                groupId = param.second;
                Logger.debug("Group id is: " + groupId);
            }

            if (groupIdKey.equalsIgnoreCase(param.first)) {
                groupId = param.second;
                Logger.debug("Group id is: " + groupId);
            }
        }
        resolved = true;


        Bundle resultData = new Bundle();
        resultData.putString(serverUrlKey, serverUrl);
        resultData.putString(groupIdKey, groupId);

        result.setSuccess(true);
        result.withStatus(44);
        result.withPayload(resultData);
        return result;
    }

    @Override
    public TaskResult execute() {
        return processQrCode();
    }

    @Override
    public String getTaskKey() {
        return "com.airwtach.core.login.ACTION_PROCESS_QR_CODE";
    }
}
