/*
 * Runs a server resolution off the main thread and announces the outcome as a broadcast restricted
 * to this app's package. testConnection hands the first URI string to ServerResolutionTask and
 * keeps the URL it returns. It then sends ACTION_CONNECTION_TEST_COMPLETE with a succeeded flag,
 * adding host, scheme and port on success. Callers learn the result only by registering for that
 * action.
 */
package com.lanrilor.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanrilor.core.task.TaskResult;
import com.lanrilor.login.tasks.ServerResolutionTask;

import java.net.URL;

public class LanriLorResolutionTask extends AsyncTask<String, Void, Void> {

    private static final String TAG = "LanriLorResolutionTask";
    public static final String ACTION_CONNECTION_TEST_COMPLETE = "com.lanrilor.intent.action.CONNECTION_TEST_COMPLETE";
    public static final String EXTRA_SUCCEEDED = "succeeded";
    public static final String EXTRA_HOST = "host";
    public static final String EXTRA_SCHEME = "scheme";
    public static final String EXTRA_PORT = "port";
    private static final String DEFAULT_USER_AGENT = "LanriLor Android Agent";
    private final Context context;
    private final String userAgent;

    public LanriLorResolutionTask(Context ctx){
        this(ctx, DEFAULT_USER_AGENT);
    }


    public LanriLorResolutionTask(Context ctx, String userAgent){
        this.context = ctx;
        this.userAgent = userAgent;
    }


    @Override
    protected Void doInBackground(String... params) {
        return testConnection(params);
    }

    protected Void testConnection(String... params){

        // An absent or empty argument list throws before any broadcast is sent, and only params[0]
        // is used.
        if (params == null || params.length == 0){
            throw new NullPointerException("Must pass at least one URI string.");
        }
        URL url = null;
        String connectionUrl = "";

        try {
            ServerResolutionTask serverResolutionTask = new ServerResolutionTask(context, params[0], this.userAgent);
            TaskResult taskResult = serverResolutionTask.execute();
            // A failed result or any exception leaves url null, which the check below turns into
            // succeeded=false.
            if (taskResult.isSuccess()) {
                connectionUrl = taskResult.getPayload().toString();
                if (!"".equalsIgnoreCase(connectionUrl)){
                    url = new URL(connectionUrl);
                    // The string keeps only protocol and host, dropping path and port, while url
                    // itself still holds the port.
                    connectionUrl = String.format("%s://%s/", url.getProtocol(), url.getHost());
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Connection to server fails : ", e);
        }

        final Intent returnIntent = new Intent(ACTION_CONNECTION_TEST_COMPLETE);
        returnIntent.setPackage(context.getPackageName());
        if (TextUtils.isEmpty(connectionUrl) || url == null) {
            returnIntent.putExtra(EXTRA_SUCCEEDED, false);
        } else {
            returnIntent.putExtra(EXTRA_SUCCEEDED, true);
            returnIntent.putExtra(EXTRA_HOST, url.getHost());
            returnIntent.putExtra(EXTRA_SCHEME, url.getProtocol());
            // getPort() is -1 when the URL names no port explicitly, so receivers must map -1 to
            // the scheme's default.
            returnIntent.putExtra(EXTRA_PORT, url.getPort());
        }
        context.sendBroadcast(returnIntent);
        return null;
    }
}
