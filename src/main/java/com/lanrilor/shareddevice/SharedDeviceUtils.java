/*
 * Sends shared-device check-out, check-in and EULA check-in requests to the server and reads back
 * the device's check-out status. Each public method takes the class-wide lock and looks up the
 * device id and host package. For the three request types it then builds the message, attaches an
 * HMACHeader and hands it to sendMessage, which picks the secure channel or a plain send from the
 * server version and the channel setup. Because the lock is static, these calls run one at a time
 * across every thread in the process. Exceptions that reach a public method are logged and turned
 * into a null return rather than thrown.
 */
package com.lanrilor.shareddevice;

import android.content.Context;

import com.lanrilor.bizlib.callback.IConfigManager;
import com.lanrilor.bizlib.securechannel.SecureChannelSettings;
import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.BaseStagingMessage;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.net.securechannel.SecureMessage;
import com.lanrilor.util.Logger;

import java.net.MalformedURLException;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * @Description : SharedDevice utility class to check in and check out the device
 */

public class SharedDeviceUtils
{
    /**
     * Static and shared by all four public methods, so a status query waits for a running check-in
     * or check-out; being reentrant, it would not deadlock if one of them called another while
     * holding it.
     */
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * Returns the message after sending, so the caller reads its response status from it. Send
     * errors are only logged inside sendMessage, so a returned message does not by itself mean the
     * server accepted the request. Null comes back only when something throws out of the try
     * block.
     */
    public static SharedDeviceCheckoutMsg checkOutDevice(String newUserName, String newPassword, String newDomainName,
                                                         IConfigManager configManager, Context hostContext, String userName, float version)
    {
        try
        {
            lock.lock();
            String deviceId =  LanriLorDevice.getAwDeviceUid(hostContext);
            String hostPackageName = hostContext.getPackageName();
            SharedDeviceCheckoutMsg sharedDeviceCheckoutMsg = new SharedDeviceCheckoutMsg(userName, deviceId, configManager, hostPackageName, newUserName, newPassword, newDomainName);

            // The header takes the SDK app's package from configManager, the host package, the
            // device id and this message's own request path, with every other slot null; it is set
            // before sendMessage so the message carries it when sent.
            HMACHeader hmacHeader = new HMACHeader(configManager.getPackageName(), hostPackageName,
                    deviceId, null, null, sharedDeviceCheckoutMsg.getRequestPath(),
                    null, null, null, null,
                    null);
            sharedDeviceCheckoutMsg.setHMACHeader(hmacHeader);
            sendMessage(configManager, hostContext, sharedDeviceCheckoutMsg, version);
            return sharedDeviceCheckoutMsg;
        }
        catch(Exception e)
        {
            Logger.e("checkOutDevice Exception : " + e);
            return null;
        }
        finally
        {
            lock.unlock();
        }
    }

    /**
     * Takes no lock itself; its only caller, getSharedDeviceStatus, holds the lock around it.
     */
    private static String getCheckOutStatus(IConfigManager configManager, Context hostContext, String userName)
    {
        // Defaults to "{}" so a non-200 reply or a MalformedURLException still yields valid JSON
        // text; any other exception passes up to the caller.
        String response = new JSONObject().toString();
        String deviceId = LanriLorDevice.getAwDeviceUid(hostContext);
        SharedDeviceCheckOutStatusMessage checkOutStatusMessage = new SharedDeviceCheckOutStatusMessage(userName, deviceId, configManager);
        try
        {
            checkOutStatusMessage.send();

            // Only a 200 reply replaces the default; the raw string is read before processResponse
            // runs, so the returned text is the body as received.
            if(checkOutStatusMessage.getResponseStatusCode() == 200)
            {
                response = checkOutStatusMessage.getResponseString();
                checkOutStatusMessage.processResponse();
            }

        }
        catch(MalformedURLException e)
        {
            Logger.d("Exception", e);
        }

        return response;
    }

    public static SharedDeviceEulaMessage checkInDeviceWithEula(String newUserEulaResponse, boolean didCancel, IConfigManager configManager, Context hostContext, String userName, String passCode, float version)
    {
        try
        {
            lock.lock();
            String deviceId = LanriLorDevice.getAwDeviceUid(hostContext);
            String hostPackageName = hostContext.getPackageName();
            // newUserEulaResponse must be a decimal integer string: "1" becomes 1, while null or
            // "yes" makes Integer.parseInt throw, which the catch below turns into a null return
            // with nothing sent.
            SharedDeviceEulaMessage sharedDeviceEulaMsg =  new SharedDeviceEulaMessage(userName, deviceId, configManager, passCode, didCancel, Integer.parseInt(newUserEulaResponse));
            HMACHeader hmacHeader = new HMACHeader(configManager.getPackageName(), hostPackageName,
                    deviceId, null, null, sharedDeviceEulaMsg.getRequestPath(),
                    null, null, null, null,
                    null);
            sharedDeviceEulaMsg.setHMACHeader(hmacHeader);
            sendMessage(configManager, hostContext, sharedDeviceEulaMsg, version);
            return sharedDeviceEulaMsg;
        }
        catch(Exception e)
        {
            Logger.e("checkInDevice Exception : " + e);
            return null;
        }
        finally
        {
            lock.unlock();
        }
    }

    public static SharedDeviceCheckinMessage checkInDevice(IConfigManager configManager, Context hostContext, String passCode, float version)
    {
        try
        {
            lock.lock();
            String deviceId = LanriLorDevice.getAwDeviceUid(hostContext);
            String hostPackageName = hostContext.getPackageName();
            // The check-in message gets an empty string as its fourth argument and the host
            // package as its fifth, the same value hostPackageName holds.
            SharedDeviceCheckinMessage sharedDeviceCheckinMsg = new SharedDeviceCheckinMessage(passCode, deviceId, configManager, "", hostContext.getPackageName());
            HMACHeader hmacHeader = new HMACHeader(configManager.getPackageName(), hostPackageName,
                    deviceId, null, null, sharedDeviceCheckinMsg.getRequestPath(),
                    null, null, null, null,
                    null);
            sharedDeviceCheckinMsg.setHMACHeader(hmacHeader);
            sendMessage(configManager, hostContext, sharedDeviceCheckinMsg, version);
            return sharedDeviceCheckinMsg;
        }
        catch(Exception e)
        {
            Logger.e("checkInDevice Exception : " + e);
            return null;
        }
        finally
        {
            lock.unlock();
        }
    }

    public static JSONObject getSharedDeviceStatus(IConfigManager configManager, Context hostContext, String userName)
    {
        try
        {
            lock.lock();
            JSONObject deviceStatusJSON = new JSONObject();
            // The status goes in as a JSON string, not a nested object, so readers must parse the
            // "checkOutStatus" value again; any exception from getCheckOutStatus other than
            // MalformedURLException makes this method return null.
            deviceStatusJSON.put("checkOutStatus", getCheckOutStatus(configManager, hostContext, userName));
            return deviceStatusJSON;
        }
        catch(Exception e)
        {
            Logger.e("getSharedDeviceStatus Exception : " + e);
            return null;
        }
        finally
        {
            lock.unlock();
        }
    }

     /**
      * Send errors are logged and swallowed on every path, so callers learn the outcome only from
      * the message's status code.
      */
     private static void sendMessage(IConfigManager configManager, Context hostContext, BaseStagingMessage baseMessage, float version)
     {
         // version is a float widened to double here: 8.3f becomes 8.300000190734863, which
         // passes, while 8.2f fails and goes to the plain send.
         if(version >= 8.3)
         {
             SecureChannelConfiguration secureConfig = SecureChannelSettings.getSecureChannelConfiguration(hostContext, configManager);
             if (secureConfig.isConfigured())
             {
                 // The secure message wraps the base message and takes its server address from it,
                 // so both go to the same server.
                 SecureMessage secureMessage = new SecureMessage(secureConfig, baseMessage);
                 secureMessage.setServerAddress(baseMessage.getServerAddress());
                 try
                 {
                     secureMessage.send();
                     Logger.i("Sending the Shared Device Message through secure channel.");
                     // Copies the status back so callers reading baseMessage see the secure
                     // channel's result; if send throws, this copy is skipped.
                     baseMessage.setResponseStatusCode(secureMessage.getResponseStatusCode());
                 }
                 catch (Exception e)
                 {
                     Logger.w("Error sending secure channel message : " + e.getMessage());
                 }
             }
             else
             {
                 try
                 {
                     Logger.i("Sending the plain message because secure channel is not available.");
                     baseMessage.send();
                 }
                 catch (Exception ee)
                 {
                     Logger.e("Error sending the message");
                 }
             }
         }
         else
         {
             try
             {
                 Logger.i("Sending the plain message because secure channel is not available for server below 8.2");
                 baseMessage.send();
             }
             catch (Exception ee)
             {
                 Logger.e("Error sending the message");
             }
         }
     }

}
