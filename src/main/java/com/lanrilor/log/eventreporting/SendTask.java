package com.lanrilor.log.eventreporting;

import android.support.annotation.VisibleForTesting;

import com.lanrilor.net.HttpPostMessage;
import org.apache.commons.io.IOUtils;
import com.lanrilor.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * this task is responsible for sending the log to the server
 */
class SendTask implements Runnable {

    private LogConfig config;
    private LogSendMessageData messageData;
    private BufferedReader reader;
    private static final String logTag = "SendTask";

    /**
     * Constructor for the Send Task class
     */
    public SendTask(LogConfig config,LogSendMessageData messageData) {
        this.config = config;
        this.messageData = messageData;
    }

    @Override
    public void run() {
        File logFile = config.getLogFile();
        // An empty file is never sent.
        if(logFile == null || !logFile.exists() || logFile.length() == 0) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(logFile)));
            String line;
            // Each line is one JSON object. Lines a and b become "[ a,b]".
            builder.append("[ ");
            while ((line = reader.readLine()) != null) {
                builder.append(line).append(",");
            }
            // The file is non-empty, so at least one line was read and the trailing comma exists.
            builder.deleteCharAt(builder.length() - 1); //deleting the last comma
            builder.append("]");
            String logJson = builder.toString();
            // Short-circuit: if the send succeeds, the file is deleted. If it fails, the file is
            // still deleted when over the size limit or older than the send interval.
            if(sendLogs2(logJson) || isOverLimit(logFile)) {
                if(!logFile.delete()) {
                    Logger.warning(logTag, "log file deletion failed");
                }
                Logger.debug(logTag, "logs sent successfully");
            }

        } catch (IOException e) {
            Logger.error(logTag, "error while sending the log file", e);
        }finally {
            IOUtils.closeQuietly(reader);
        }
    }

    private boolean isOverLimit(File logFile) {
        // The interval is measured from the stored last-sent time, e.g. sent again 3,600,000 ms
        // after the last send.
        return logFile.length() > config.getMaxFileSize() || (config.getSendInterval() < (System.currentTimeMillis()-config.getLastSentTime()));
    }

    /**
     * @param data the JSONObject in string format
     * @return the server response. true when server accepts and false otherwise
     */
    private boolean sendLogs2(String data) {
        boolean serverResponse = false;

        Logger.debug(logTag,"sendLogs() called with: " + data);
        try {
            HttpPostMessage httpPostMessage = createMessage(new JSONArray(data));
            httpPostMessage.send();
            Logger.debug(logTag, "file send message status code = " + httpPostMessage.getResponseStatusCode());
            // Only HTTP 201 counts as accepted.
            serverResponse = httpPostMessage.getResponseStatusCode() == 201;
        } catch (JSONException | MalformedURLException e) {
            Logger.error(logTag, "error while sending the log file", e);
        }

        return serverResponse;
    }

    /**
     * just factoring for test cases
     * @param jsonArray json data which needs to be send to the server
     * @return the message which needs to be send to the server
     */
    @VisibleForTesting
    HttpPostMessage createMessage(JSONArray jsonArray) {
        return new EventSendMessage(messageData.getHost(), messageData.getHmacHeader(), jsonArray);
    }
}
