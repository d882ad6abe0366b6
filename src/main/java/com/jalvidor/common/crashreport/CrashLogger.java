package com.jalvidor.common.crashreport;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import com.jalvidor.common.device.Device;
import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For logging errors to Crittercism.
 */
@Singleton
public class CrashLogger
{

    /**
     * Package-private, so it is built only through injection or the generated factories.
     */
    @Inject
    CrashLogger()
    {}

    // Flag indicating if user has enabled crash reporting
    @VisibleForTesting
    boolean enabled;

    /**
     * Tells whether Crittercism.initialize ran, so repeated opt-ins do not initialize it again.
     */
    @VisibleForTesting
    boolean crittercismStarted;



    /**
     * enabled changes even when context is null. Reporting is then allowed, but the library stays
     * unstarted until a call with a context.
     */
    public synchronized void setOptIn(boolean isOptedIn, Context context)
    {
        enabled = isOptedIn;

        if (isOptedIn && !crittercismStarted && context != null)
        {
            //Crash reporting is being opted into and Critercism hasn't been initialized
            CrittercismConfig config = new CrittercismConfig();
            config.setReportLocationData(false);

            final String appId = "YOUR_CRITTERCISM_APP_ID";

            Crittercism.initialize(context, appId, config);
            Crittercism.setUsername(Device.getAndroidIdDeviceId(context));
            Crittercism.setOptOutStatus(false);
            crittercismStarted = true;
        }
        // Opting out only tears down a started library. Opting out twice does nothing more.
        if (!isOptedIn && crittercismStarted)
        {
            //Crash reporting is being opted out and Critercism has been initialized
            Crittercism.setOptOutStatus(true);
            Crittercism.initialize(null, null, null);
            Crittercism.setUsername(null);
            crittercismStarted = false;
        }
    }

    /**
     * Logs to Crittercism, if user is opted-in
     * @param ex - exception to log
     */
    public void logException(@NonNull final Exception ex)
    {
        // Handled exceptions and breadcrumbs are dropped while the user is opted out.
        if (enabled)
        {
            Crittercism.logHandledException(ex);
        }
    }

    /**
     * Appends a key-value pair to the Crittercism metadata of the crash report
     *
     * @param key   metadata key
     * @param value metadata value
     */
    public void setMetadata(@NonNull final String key, @NonNull final String value)
    {
        // A new one-pair object is built on every call. If putOpt throws, the empty object is
        // still sent.
        JSONObject metadata = new JSONObject();

        try
        {
            metadata.putOpt(key, value);
        }
        catch (JSONException e)
        {
            // Ignore
        }

        // Unlike exceptions and breadcrumbs, metadata is sent whether or not the user opted in.
        Crittercism.setMetadata(metadata);
    }

    /**
     * Leaves a `breadcrumb` of data about the app at a particular moment to help you
     * recreate any unexpected behavior.
     *
     * @param breadcrumb helpful piece of data about the app
     */
    public void leaveBreadcrumb(@NonNull final String breadcrumb)
    {
        if (enabled)
        {
            Crittercism.leaveBreadcrumb(breadcrumb);
        }
    }

    /**
     * Adds a breadcrumb and calls the same method on the builtin logger.
     */
    public void log(int priority, @NonNull final String tag, @NonNull final String message)
    {
        // The breadcrumb is kept only when enabled, but logcat output happens always.
        leaveBreadcrumb(message);
        logToLogcat(priority, tag, message);
    }

    /**
     * Performs the android native log with the given parameters.
     *
     * @param priority Log message priority
     * @param tag Log tag
     * @param message Log message
     */
    private void logToLogcat(int priority, @NonNull String tag, @NonNull String message) {
        switch (priority) {
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message);
                break;
            case Log.ERROR:
                Log.e(tag, message);
                break;
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.ASSERT:
                Log.wtf(tag, message);
                break;

            // Priorities outside the Log constants produce no output.
            default: // Unknown priority, ignore.
                break;
        }
    }
}
