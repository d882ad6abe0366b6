/*
 * Asks the MDM status endpoint whether this device is enrolled. fetchMdmStatus builds a status
 * message for the device uid, sends it on the calling thread and returns its parsed response.
 * isDeviceEnrolled reduces that response to a boolean and reports the not-enrolled cases along
 * with the stored host and group id. A status 500 reply also leaves a flag in the SDK's default
 * preferences.
 */
package com.lanrilor.sdk.configuration;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.storage.PreferenceErrorListener;

import org.koin.core.parameter.ParametersHolder;
import app.parameters.ParametersHolderFactory;
import app.preferences.secure.SDKContextHolder;
import app.SdkModule;
import app.network.NullChecks;
import app.util2.ErrorReporter2;
import app.util2.Logger2;

import annotation2.NonNull;
import annotation2.WorkerThread;

import java.net.MalformedURLException;

import sec.ServiceLocator;

public final class EnrollmentStatusUtil {
   /**
    * Blocks on the network call, so it must run off the main thread. The message instance comes
    * from ServiceLocator, which gets the user agent, device uid and URL as creation parameters
    * through createMdmStatusRequest.
    */
   @WorkerThread
   public static MDMStatusV1Message.Response fetchMdmStatus(String userAgent, String serverUrl, Context context) {
      String awDeviceUid = LanriLorDevice.getAwDeviceUid(context);
      MDMStatusV1Message mdmStatusV1Message = (MDMStatusV1Message)ServiceLocator.inject(MDMStatusV1Message.class, null, () -> {
         return createMdmStatusRequest(userAgent, awDeviceUid, serverUrl);
      }).getValue();

      // A malformed server URL surfaces as IllegalArgumentException, so callers do not have to
      // handle the checked exception.
      try {
         mdmStatusV1Message.send();
      } catch (MalformedURLException e) {
         throw new IllegalArgumentException("could not call mdm status", e);
      }

      // Only status 500 sets the flag. It is written with apply, which persists asynchronously,
      // and the response is still returned as usual.
      if (mdmStatusV1Message.getResponseStatusCode() == 500) {
         SDKContext sdkContext = (SDKContext)SdkModule.resolve(SDKContext.class);
         sdkContext.getDefaultSharedPreferences().edit().putBoolean("MDMEnrollmentInternalServerError", true).apply();
      }

      return mdmStatusV1Message.getResponse();
   }

   /**
    * Returns true for every status except UnEnrolled and DeviceNotFound, so a null
    * enrollmentStatus also counts as enrolled. A null response from fetchMdmStatus throws
    * NullPointerException at the field read.
    */
   @WorkerThread
   public static boolean isDeviceEnrolled(@NonNull String userAgent, @NonNull String serverUrl, @NonNull Context context) {
      boolean result = false;
      NullChecks.checkNotNull(context);
      MDMStatusV1Message.Response response = fetchMdmStatus(userAgent, serverUrl, context);
      MDMStatusV1Message.Response.EnrollmentStatus enrollmentStatus = response.enrollmentStatus;
      if (enrollmentStatus != MDMStatusV1Message.Response.EnrollmentStatus.UnEnrolled && enrollmentStatus != MDMStatusV1Message.Response.EnrollmentStatus.DeviceNotFound) {
         result = true;
      } else {
         // The report holds the response text plus the "host" and "groupId" preferences, each an
         // empty string when unset.
         SDKContext sdkContext = SDKContextHolder.getSDKContext();
         SharedPreferences preferences = sdkContext.getDefaultSharedPreferences();
         String preferenceUrl = preferences.getString("host", "");
         String groupId = preferences.getString("groupId", "");
         ErrorReporter2.report(context, PreferenceErrorListener.PreferenceErrorCode.APP_STATUS_ENDPOINT, new String[]{String.format("Enrollment status: %s, server url: %s, group id: %s", response, preferenceUrl, groupId)});
      }

      Logger2.info("EnrolStatusUtil", "EnrollmentStatus" + response.enrollmentStatus + "isDeviceEnrolled = " + result);
      return result;
   }

   /**
    * Packs the three values, in this order, as the parameters given to ServiceLocator.inject in
    * fetchMdmStatus.
    */
   public static ParametersHolder createMdmStatusRequest(String userAgent, String awDeviceUid, String url) {
      return ParametersHolderFactory.createOfValues(userAgent, awDeviceUid, url);
   }

   public static final String TAG = "EnrolStatusUtil";
}
