/*
 * Uploads the collected rolling log files to a logging endpoint and deletes each file once the
 * server confirms it. run hands off to dispatchCollectedLogs, which walks the log directory from
 * getLogDir, reads each non-empty file into one text block and passes it to sendLogs. sendLogs
 * posts the text through a LogPostMessage only while a network is connected and reports success
 * only on HTTP 200. A file that fails to send stays on disk for a later run. An exception anywhere
 * in the loop is logged and ends the pass, so files after it wait for the next run.
 */
package com.lanrilor.log.rollinglogs;

import android.content.Context;
import android.util.Log;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.log.LogPostMessage;
import org.apache.commons.io.IOUtils;
import com.lanrilor.util.NetworkUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class SendRollingLogTask extends AbstractLogTask {

    private static final String TAG = "SendRollingLogTask";
    private IConfigManager configManager;
    private Context context;

    public SendRollingLogTask(Context context, IConfigManager configManager) {
        super(context);
        this.configManager = configManager;
        this.context = context;
    }

    @Override
    public void run() {
        dispatchCollectedLogs();
    }

    /**
     * Files are handled one at a time: read, send, then delete on success. With three files where
     * reading the second throws, the first is already sent and deleted and the third is not tried
     * until the next run.
     */
    void dispatchCollectedLogs() {

        FileInputStream inputStream = null;
        File[] files = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            Log.d(TAG, "Sending Rolling log to server started ");
            File file = getLogDir();

            if (file.isDirectory()) {
                files = file.listFiles();
                String message = " Number of Rolling log files need to be send to server " + files.length;
                Log.d(TAG, message);

                if (files != null && files.length >= 0) {
                    for (File log : files) {

                        String line = null;
                        // Empty files are skipped without being sent or deleted, so they stay in
                        // the directory.
                        if (log.length() == 0)
                            continue;
                        Log.d(TAG, "Sending Rolling logs to server " + log.getName() + ", bytes = " + log.length());
                        // 350000 is only the starting capacity; the builder grows if a file is
                        // larger.
                        StringBuilder builder = new StringBuilder(350000);

                        inputStream = new FileInputStream(log);

                        inputStreamReader = new InputStreamReader(inputStream);
                        bufferedReader = new BufferedReader(inputStreamReader);
                        // readLine strips line terminators, so each line gets "\r\n" again. For
                        // example, a file holding "a\nb" becomes "a\r\nb\r\n", with a trailing
                        // terminator even if the file had none.
                        while ((line = bufferedReader.readLine()) != null) {
                            builder.append(line).append("\r\n");
                        }

                        // Deletion depends on sendLogs returning true, so a file whose upload
                        // failed is kept and retried.
                        if (sendLogs(builder)) {
                            if (log.exists()) {
                                Log.d(TAG, " Rolling logs to server has been sent " + log.getName());
                                log.delete();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "dispatchCollectedLogs()" + " exception " + e);
        } finally {
            // Closed in reverse order of opening. closeQuietly accepts null and swallows
            // IOException, so this is harmless when no file was opened.
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Returns true only when a network is connected and the post comes back with status 200. With
     * no network it returns false without posting. An exception from send is logged and also gives
     * false.
     */
    public boolean sendLogs(StringBuilder logBuffer) {

        boolean isAttached = false;

        if (NetworkUtility.isNetworkConnected(context)) {
            // The post takes the secure channel's settings, which the agent's IConfigManager does not carry (no user agent, HMAC or channel key): null makes it use the SDK data model's server and channel key.
            LogPostMessage logPostMessage = new LogPostMessage(context, (config.SecureChannelConfig) null, context.getPackageName(), (byte) 1, (byte) 1, logBuffer.toString());
            try {
                Log.d(TAG, "Attaching Rolling logs to logging endpoint endpoint");
                logPostMessage.send();
                // Only an exact 200 counts as success. Any other status, such as 204 or 500,
                // leaves the file on disk.
                isAttached = (logPostMessage.getResponseStatusCode() == 200);
            } catch (Exception e) {
                Log.e(TAG, "exception while Attaching Rolling logs to endpoint" + e);
            }
        }
        return isAttached;
    }
}
