/*
 * Builds a text device-diagnostics report and posts it to the logging endpoint. Subclasses supply
 * the device and settings sections. buildDeviceLog frames these with a header, adds any
 * application log stored for the current package and ends with the tail of logcat output. The
 * constructor and sendDeviceLog write static fields shared by every instance, so the last
 * collector constructed decides the package id, context and config that all sends use.
 * sendDeviceLog builds and posts the report on a new minimum-priority thread.
 */
package app.logging6;

import android.content.Context;

import com.lanrilor.log.LogPostMessage;

import app.network.MdmNetworkUtil;
import app.util2.CursorUtil;
import app.util2.Logger2;
import config.SecureChannelConfig;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@Deprecated
public abstract class DeviceLogCollector {


    /**
     * Device log version 0.1
     */
    public static final float LOG_VERSION = (float) 0.1;
    public static final String logTag = "Abs_Device_Log";
    /**
     * A plain HashMap keyed by package id and shared by all instances.
     */
    public static HashMap<String, String> logsByPackage = new HashMap<>();
    public static String packageId = "";
    public static boolean sendOverWifi = false;
    public static SecureChannelConfig configManager = null;
    public static Context context = null;

    public abstract StringBuilder getSettingsSection();

    public abstract StringBuilder getDeviceSection();


    /**
     * Stores the context, configuration and package id used when sending the device log.
     */
    public DeviceLogCollector(Context context, SecureChannelConfig configManager, String pid) {
        DeviceLogCollector.packageId = pid;
        DeviceLogCollector.context = context;
        DeviceLogCollector.configManager = configManager;
        // Each construction resets the Wi-Fi requirement; sendDeviceLog sets it again.
        DeviceLogCollector.sendOverWifi = false;
    }

    /**
     * The method to add the application log; an empty log removes the stored one.
     */
    public void setAppLog(String pid, String appLog) {
        // Any old log for pid is removed first, so an empty appLog leaves no entry and getAppLog
        // then returns null.
        if (logsByPackage.get(pid) != null) {
            logsByPackage.remove(pid);
        }
        if (appLog.length() != 0) {
            logsByPackage.put(pid, appLog);
        }
    }

    public String getAppLog() {
        // Looks up by the static packageId rather than a parameter, so only the current package's
        // log is read.
        return logsByPackage.get(packageId);
    }

    public void sendDeviceLog(final boolean sendDeviceLogOverWifi) {
        DeviceLogCollector.sendOverWifi = sendDeviceLogOverWifi;

        // Send Device Log in a separate Thread.
        Thread sendDeviceLog = new Thread() {
            @Override
            public void run() {
                Logger2.debug(logTag, "DeviceLog.sendDeviceLog: before send to endpoint");
                StringBuilder deviceLog = buildDeviceLog();
                sendLog(deviceLog);
                Logger2.debug(logTag, "DeviceLog.sendDeviceLog: after send to endpoint");
            }
        };

        sendDeviceLog.setPriority(Thread.MIN_PRIORITY);
        sendDeviceLog.start();
    }

    public StringBuilder buildDeviceLog() {
        Logger2.debug(logTag, "DeviceLog.fetchDeviceLog: start; ");
        StringBuilder deviceLog = new StringBuilder("*****************************************************************" + "\r\n");
        deviceLog.append("*\r\n");
        deviceLog.append("* LanriLor App Diagnostics \r\n");
        deviceLog.append("* Version : " + LOG_VERSION + "\r\n");
        deviceLog.append("* Application Id : " + packageId + "\r\n");
        deviceLog.append("* Timestamp : " + new Date() + "\r\n");
        deviceLog.append("*\r\n");
        deviceLog.append("*****************************************************************" + "\r\n");
        // Logcat is read before the subclass sections are built, though it is appended last.
        StringBuilder log = readLogcat();

        StringBuilder deviceSection = getDeviceSection();

        StringBuilder appSection = getSettingsSection();

        deviceLog.append("\r\n");
        deviceLog.append(deviceSection);
        deviceLog.append("\r\n");
        deviceLog.append(appSection);
        deviceLog.append("\r\n");
        // Section numbers start at 4. With an app log the sections read "4. Log data from
        // Application" then "5. Logcat logs from device"; without one, logcat is section 4.
        int logCount = 4;
        String appLog = getAppLog();
        if (appLog != null) {
            deviceLog.append(" " + logCount++ + ". Log data from Application" + "\r\n");
            deviceLog.append("=============================" + "\r\n");
            deviceLog.append(appLog);
            deviceLog.append("\r\n\r\n");
        }

        // Log data from logcat
        deviceLog.append(" " + logCount++ + ". Logcat logs from device" + "\r\n");
        deviceLog.append("=============================" + "\r\n");
        deviceLog.append(log);
        return deviceLog;
    }

    public StringBuilder readLogcat() {
        BufferedReader br = null;
        StringBuilder log = new StringBuilder(LogHelper.maxLogBytes);
        Process process = null;
        try {
            List<String> cmdList = new ArrayList<String>();
            cmdList.add("logcat");
            cmdList.add("");
            cmdList.add("");
            cmdList.add("time");
            process = Runtime.getRuntime().exec(cmdList.toArray(new String[0]));
            br = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                log.append(line);
                log.append("\r\n");
            }
        } catch (Exception e) {
            Logger2.error(logTag, "getDeviceLog failed: ", e);
        } finally {
            if (process != null) {
                // The process is destroyed whether reading succeeded or failed.
                process.destroy();
            }

            CursorUtil.closeQuietly(br);
        }
        // keep only the last part
        int chopIndex = Math.max(log.length() - LogHelper.maxLogBytes, 0);
        if (chopIndex > 0) {
            log.delete(0, chopIndex);
        }
        return log;
    }

    /**
     * Posts the device log.
     */
    public final void sendLog(final StringBuilder deviceLog) {
        if (sendOverWifi && !MdmNetworkUtil.isWifiConnected(context)) {
            Logger2.error(logTag, "Device Log can not be sent as device is not connected to Wifi");
            return;
        }
        LogPostMessage logMessage = new LogPostMessage(context, configManager, packageId,
                LogHelper.deviceLogType, LogHelper.deviceLogFlag, deviceLog.toString());
        // Unlike AppLogCollector.sendLog, send failures are caught here and logged at debug level,
        // so the thread ends normally.
        try {
            Logger2.debug(logTag, "Device Log before send");
            logMessage.send();
        } catch (Exception e) {
            Logger2.debug(logTag, "Device Log exception: " + e);
        }
        Logger2.debug(logTag, "Device Log exit");
    }
}
