/*
 * Collects application log text and posts it to the logging endpoint, either as large text
 * messages or, when MultipartLogHandler allows it, as a multipart upload of log files.
 * sendAppLogsFromReader and sendLogs first copy their arguments into static fields that every
 * later step reads, so one of them must run before sendLog or the background threads use those
 * fields. The legacy path reads each file descriptor into text and posts each chunk through
 * sendLog on its own minimum-priority thread. The multipart path writes the device log to a
 * temporary file and uploads it together with the app files.
 */
package app.logging6;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.lanrilor.log.LogPostMessage;
import com.lanrilor.log.multipart.MultipartLogHandler;
import com.lanrilor.sdk.LogFileInfo;

import app.network.MdmNetworkUtil;
import app.util2.CompressUtils;
import app.util2.Logger2;
import config.SecureChannelConfig;
import logfiles.AppType;
import app.archive.Pair2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public final class AppLogCollector {

    public static final String logTag = "App_Log";
    /**
     * These fields are shared by every call and background thread, and each entry point overwrites
     * them, so overlapping calls for different packages see whichever values were written last.
     */
    public static String packageId = "";
    public static String appVersion = "";
    public static boolean sendOverWifi = false;
    public static SecureChannelConfig configManager = null;
    public static Context context = null;

    public static SecureChannelConfig getConfigManager() {
        return configManager;
    }

    /**
     * Called from the thread built in sendLogInBackground, so the post happens on that thread.
     */
    public static void sendAppLog(final StringBuilder appLog) {
        sendLog(appLog);
    }

    public static void sendAppLogsFromReader(final Context context, final SecureChannelConfig configManager, String pid, BufferedReader br, boolean sendOverWifi) {
        packageId = pid;
        AppLogCollector.sendOverWifi = sendOverWifi;
        AppLogCollector.configManager = configManager;
        AppLogCollector.context = context;
        // No separator follows the package id, so the first log line is joined onto this header
        // line.
        StringBuilder builder = new StringBuilder(" ##### Starting Application Logs for package : " + packageId + "");
        builder.append(readAppLogs(br));
        sendLogInBackground(builder);
    }

    public static StringBuilder readAppLogs(BufferedReader br) {
        String line;
        // The size is only an initial capacity: the builder grows past LogHelper.maxLogBytes if
        // the reader yields more, and on IOException the lines read so far are returned.
        StringBuilder appLog = new StringBuilder(LogHelper.maxLogBytes);
        try {
            while ((line = br.readLine()) != null) {
                appLog.append(line);
                appLog.append(LogHelper.lineSeparator);
            }
            br.close();
        } catch (IOException e) {
            Logger2.error(logTag, "readApplicationLogs failed : ", e);
        }

        return appLog;
    }

    /**
     * This method is used to send the application log files together with the device log.
     */
    public static void sendLogs(Context context, SecureChannelConfig config, String packageId, List<LogFileInfo> fileInfoList, boolean sendOverWifns, DeviceLogCollector deviceLogCollector, String appVersion) {
        AppLogCollector.packageId = packageId;
        AppLogCollector.sendOverWifi = sendOverWifns;
        AppLogCollector.configManager = config;
        AppLogCollector.context = context;
        AppLogCollector.appVersion = appVersion;

        if (fileInfoList == null || fileInfoList.isEmpty()) {
            Logger2.error(logTag, "File info List is invalid");
            return;
        }
        //Add device log
        StringBuilder deviceLog = deviceLogCollector.buildDeviceLog();
        // decide whether to use the multipart or the legacy upload
        if (MultipartLogHandler.canUploadLogs()) {
            Logger2.info(logTag, "Attempting to send logs via Multipart mode");
            sendMultipartLogs(fileInfoList, deviceLog);
        } else {
            Logger2.info(logTag, "Attempting to send logs via Legacy mode");
            sendLegacyLogs(fileInfoList,deviceLog);
        }

    }

    public static void sendMultipartLogs(final List<LogFileInfo> fileInfoList, StringBuilder deviceLog) {
        // When Wi-Fi is required but absent, the descriptors in the list are released before
        // returning, because nothing else will consume them.
        if (sendOverWifi && !MdmNetworkUtil.isWifiConnected(context)) {
            Logger2.error(logTag, "Application Log can not be sent as device is not connected to Wifi");
            CompressUtils.Companion.releaseFileInfos(fileInfoList);
            return;
        }

        LogFileInfo logFileInfo = new LogFileInfo(); // holds the device log file
        Pair2<ParcelFileDescriptor, File> result = AppType.createDeviceLogFile(context, deviceLog);
        // the descriptor is closed when the upload is done
        try (ParcelFileDescriptor pfd = result.first) {
            // Without a descriptor the device log is not added and nothing is uploaded, but the
            // finally block still deletes the temporary file.
            if(pfd != null){
                logFileInfo.fileDescriptor = pfd;
                logFileInfo.fileName = "sdk_device_logs.txt";
                // This changes the caller's list, so the device log travels as the last entry of
                // the same upload.
                fileInfoList.add(logFileInfo);
                new MultipartLogHandler( packageId, appVersion ).uploadFileInfoList(fileInfoList);
            }
        }catch (IOException e){
            Logger2.error(logTag,"Exception occurred while pfd closure: "+e.getMessage());
        }finally {
             // delete the temporary device log file
            if (result.second != null && !AppType.deleteFile(result.second)) {
                Logger2.warn(logTag, "Failed to delete file: " + result.second.getAbsolutePath());
                // Retry later on app exit
                result.second.deleteOnExit();
            }
        }

    }


    /**
     * Sends each application log file, followed by the device log.
     * @param fileInfoList log files to send
     * @param deviceLog device log to send last
     */
    public static void sendLegacyLogs(List<LogFileInfo> fileInfoList,StringBuilder deviceLog) {
        for (int index = 0; index < fileInfoList.size(); index++) {
            ParcelFileDescriptor fileDescriptor = fileInfoList.get(index).fileDescriptor;
            // Closing the AutoCloseInputStream also closes the wrapped ParcelFileDescriptor, so
            // each descriptor is read only once here.
            try (InputStream fileInputStream = new ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor);
                 BufferedReader br = new BufferedReader(new InputStreamReader(fileInputStream))) {
                StringBuilder appLog = readAppLogs(br);
                // Only the first file gets the package header. For example, with files 0 and 1,
                // the header is followed by file 0's text, and file 1's text is sent alone.
                if (index == 0)
                    appLog.insert(0, new StringBuilder(" ##### Starting Application Logs for package : " + packageId + ""));
                // Each file goes out on its own thread, so the server may receive the chunks and
                // the device log in any order.
                sendLogInBackground(appLog);
            } catch (IOException e) {
                Logger2.error(logTag, "Error processing log file at index " + index + ": " + e.getMessage());
            }
        }
        // add device log
        sendLogInBackground(deviceLog);
        CompressUtils.Companion.releaseFileInfos(fileInfoList);
    }

    public static void sendLogInBackground(final StringBuilder a) {
        // The thread reads the static configManager when it runs, not when it is created, so a
        // later call can change which config it uses.
        Thread sendAppLog = new Thread() {
            @Override
            public void run() {
                Logger2.debug(logTag, "Send Application Log  start; appVersion: " + AppLogCollector.getConfigManager().getAppVersion());
                StringBuilder log = a;
                Logger2.debug(logTag, "Send Application Log before send to endpoint");
                AppLogCollector.sendAppLog(log);
                Logger2.debug(logTag, "Send Application Log after send to endpoint");
            }
        };

        // Minimum priority keeps the upload from competing with foreground work; the thread is not
        // joined, so callers return before the send finishes.
        sendAppLog.setPriority(Thread.MIN_PRIORITY);
        sendAppLog.start();
    }

    /**
     * Helper method to initiate the server call and send data to server.
     */
    public static void sendLog(final StringBuilder appLog) {

        if (sendOverWifi && !MdmNetworkUtil.isWifiConnected(context)) {
            Logger2.error(logTag, "Application Log can not be sent as device is not connected to Wifi");
            return;
        }
        // appLogFlag and deviceLogFlag are both 1 in LogHelper, so the message carries the same
        // value in both flag positions.
        LogPostMessage logMessage = new LogPostMessage(context, configManager, packageId, LogHelper.appLogFlag,
                LogHelper.deviceLogFlag, appLog.toString());
        Logger2.debug(logTag, "Application Log before send");
        logMessage.send();

        Logger2.debug(logTag, "Application Log exit");
    }
}
