/*
 * Decides whether a passcode-expiry notice is due, and either starts its screen or passes the data
 * model along the handler chain. handle first clears the state of the peer channel fetched from
 * the ChannelStore, then calls needsIntimation. needsIntimation reads the passcode set time and
 * last notice time from the default shared preferences, and passcode policy values from the config
 * store. When a notice is due, handle asks the activity launcher for request 778 with this object
 * as callback; otherwise it continues with the next handler.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers;

import android.content.SharedPreferences;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;
import com.lanrilor.sdk.context.awsdkcontext.AwSdkContextManager;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import annotations.NonNull;
import annotations.Nullable;

import chain.BaseHandler;
import loginflow.LoginFlowHost;

import app.channel.BaseP2PChannel;
import app.channel.ChannelStore;
import app.channel.ShiftBasedAccessChannel;

import app.preferences.secure.SDKContextHolder;

import app.util2.Logger2;

/**
 * This handler finds out if passcode expiry details need to be intimated and starts the passcode expiry
 * intimation activity.
 */

public final class
        PasscodeExpiryHandler extends BaseHandler implements AwSdkContextManager.SdkCallback
{
    @NonNull
    public final ChannelStore sdkService;

    @NonNull
    public final String TAG = "PCExpiryIntimateH";

    /**
     * Custom-setting key for the number of days before expiry at which notices begin; it is read
     * as a double and truncated.
     */
    @NonNull
    public final String thresholdKey = "passcodeExpiryNotificationThreshold";

    /**
     * Policy maximum ages of this many days or fewer disable notices.
     */
    public final byte MINIMUM_ALLOWED_MAXIMUM_PASSWORD_AGE = 5;
    /**
     * Equals 24 * 60 * 60 * 1000 milliseconds. It converts day-based policy values and spaces
     * repeated notices more than a day apart.
     */
    public final long MILLIS_PER_DAY = 86400000L;

    public PasscodeExpiryHandler(@NonNull final ChannelStore sdkService, @NonNull final LoginFlowHost.Listener callback)
    {

        super(callback);
        this.sdkService = sdkService;
    }

    /**
     * Returns true only when each check passes: a stored set time above 0, authentication type 1,
     * a threshold above 0, a maximum age above 5 days and above the threshold, the current time
     * within the threshold of expiry, and no notice in the last day. Each failed check returns
     * false early.
     */
    public final boolean needsIntimation()
    {
        boolean needsToIntimate = false;
        final SharedPreferences sharedPreferences = SDKContextHolder.getSDKContext().getDefaultSharedPreferences();
        final long passcodeSetTimeMillis = sharedPreferences.getLong("passcode_set_time", 0L);
        Logger2.debug(TAG, "passcodeSetTimeMillis is " + passcodeSetTimeMillis);
        if (passcodeSetTimeMillis <= 0)
        {
            Logger2.debug(TAG, "passcodeSetTimeMillis is not valid! " + passcodeSetTimeMillis);
            return needsToIntimate;
        }
        final CustomSettingsProvider settingsProvider = SDKContextHolder.getSDKContext().getConfigStore();
        final int authenticationType = settingsProvider.getInt("PasscodePoliciesV2", "AuthenticationType");
        Logger2.debug(TAG, "authType is " + authenticationType);
        if (authenticationType != 1)
        {
            Logger2.debug(TAG, "auth type is not passcode! auth type is " + authenticationType);
            return needsToIntimate;
        }

        // The threshold is a double in days and the cast truncates, so 2.9 becomes 2, while values
        // below 1 become 0 and fail the next check.
        final long passcodeExpiryNotificationThreshold = (long) settingsProvider.getCustomSetting(thresholdKey, 0.0).doubleValue();
        Logger2.debug(TAG, "passcodeExpiryNotificationThreshold is " + passcodeExpiryNotificationThreshold);
        if (passcodeExpiryNotificationThreshold <= 0)
        {
            Logger2.debug(TAG, "passcodeExpiryNotificationThreshold value is not valid! " + passcodeExpiryNotificationThreshold);
            return needsToIntimate;
        }

        final long maximumPasscodeAge = settingsProvider.getLong("PasscodePoliciesV2", "MaximumPasscodeAge");
        Logger2.debug(TAG, "maximumPasscodeAge is " + maximumPasscodeAge);
        if (maximumPasscodeAge <= MINIMUM_ALLOWED_MAXIMUM_PASSWORD_AGE)
        {
            Logger2.debug(TAG, "maximumPasscodeAge is below threshold! " + maximumPasscodeAge);
            return needsToIntimate;
        }

        // A threshold equal to the maximum age is rejected too, since now plus the threshold would
        // reach expiry as soon as the passcode is set.
        if (passcodeExpiryNotificationThreshold >= maximumPasscodeAge)
        {
            Logger2.debug(TAG, "passcode expiry notification threshold is greater than maximumPasscodeAge passcodeExpiryNotificationThreshold is " + passcodeExpiryNotificationThreshold + " maximumPasscodeAge is " + maximumPasscodeAge);
            return needsToIntimate;
        }
        // Example: a passcode set at time S with a 30-day maximum age expires at S + 2,592,000,000
        // ms.
        final long passcodeExpiryTimeMillis = passcodeSetTimeMillis + maximumPasscodeAge * MILLIS_PER_DAY;
        Logger2.debug(TAG, "passcodeExpiryTimeMillis is " + passcodeExpiryTimeMillis);

        final long passcodeExpiryNotificationThresholdMillis = passcodeExpiryNotificationThreshold * MILLIS_PER_DAY;
        Logger2.debug(TAG, "passcodeExpiryNotificationThresholdMillis is " + passcodeExpiryNotificationThresholdMillis);

        final boolean singleSignOn = settingsProvider.getBoolean("PasscodePoliciesV2", "EnableSingleSignOn");
        Logger2.debug(TAG, "singleSignOn is " + singleSignOn);

        final long lastIntimatedTimeMillis = sharedPreferences.getLong("passcode_expiry_intimated_time", 0L);
        Logger2.debug(TAG, "lastIntimatedTimeMillis is " + lastIntimatedTimeMillis);

        final long currentTimeMillis = System.currentTimeMillis();
        Logger2.debug(TAG, "currentTimeMillis is " + currentTimeMillis);

        final long passcodeExpiryCheckValue = passcodeExpiryNotificationThresholdMillis + currentTimeMillis;
        Logger2.debug(TAG, "passcodeExpiryCheckValue= is " + passcodeExpiryCheckValue);

        // With a 7-day threshold, now + 604,800,000 ms reaches S + 30 days once now is at least S
        // + 23 days.
        boolean nearExpiry = passcodeExpiryCheckValue >= passcodeExpiryTimeMillis;
        if (nearExpiry)
        {
            Logger2.debug(TAG, "Nearing expiry!");
            // A stored notice time of 0 or below counts as never notified; this method only reads
            // that preference.
            if (lastIntimatedTimeMillis > 0)
            {
                Logger2.debug(TAG, "Previously intimated!");
                final long oneDayPassed = currentTimeMillis - lastIntimatedTimeMillis;

                // Strictly more than one day: a notice exactly 86,400,000 ms ago does not repeat
                // yet.
                if (oneDayPassed > MILLIS_PER_DAY)
                {
                    Logger2.debug(TAG, "Previously intimated more than 1 day over!");
                    needsToIntimate = true;
                }
            }
            else
            {
                Logger2.debug(TAG, "Not previously intimated!");
                needsToIntimate = true;
            }
        }
        Logger2.debug(TAG, "needsToIntimate is " + needsToIntimate);
        return needsToIntimate;
    }

    @Override
    public void handle(@Nullable final SDKDataModel data)
    {
        Logger2.debug(TAG, "Processing Passcode Expiry Intimation Details!");
        reportProgress(data);
        // The peer channel pulled here: the tree's one Kotlin BaseP2PChannel with a companion getChannelId() (matched by shape).
        final BaseP2PChannel p2pChannel = ((ShiftBasedAccessChannel) sdkService.getChannel(ShiftBasedAccessChannel.Companion.getChannelId()));
        // A missing channel only logs; the expiry check runs either way.
        if (p2pChannel != null)
        {
            Logger2.debug(TAG, "Pulling P2P channel data!");
            p2pChannel.clearState();
        }
        else
        {
            Logger2.debug(TAG, "P2P channel is null, not able to pull data!");
        }

        if (needsIntimation())
        {
            Logger2.debug(TAG, "start Passcode expiry intimation activity!");
            // The chain does not move on here; request 778 goes to the launcher with this object
            // as callback.
            activityLauncher.getDetails(778, this);
        }
        else
        {
            Logger2.debug(TAG, "Passcode expiry intimation is not needed, processing next handler!");
            handleNextHandler(data);
        }
    }

    @Override
    public void onFailed(@Nullable final LanriLorSDKException exception)
    {
        Logger2.debug(TAG, "onFailed! exception is " + exception);
    }

    @Override
    public void onSuccess(final int requestCode, @Nullable final Object data)
    {
        Logger2.debug(TAG, "onSuccess! requestCode is " + requestCode + ", result is " + data);
    }
}
